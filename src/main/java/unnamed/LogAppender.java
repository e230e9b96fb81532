package unnamed;

/** Something that takes the library's log lines; LogCallback says how. */
public interface LogAppender {
}
