package garteto;

import java.util.HashMap;
import java.util.Map;

/** Builds a log line (or a short string) piece by piece. */
public final class LogBuilder {
    private final StringBuilder text;

    private LogBuilder(String start) {
        text = new StringBuilder(start);
    }

    public static LogBuilder newBuilder(String start) {
        return new LogBuilder(start);
    }

    /** Appends the value as text (a char as that character). */
    public LogBuilder append(Object value) {
        // A null value appends as "null", as StringBuilder does.
        text.append(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }

    /** Logs the message and hands back an empty map for a command's results. */
    public static Map<String, String> logMap(String tag, String msg) {
        // A new mutable map each call, for the caller to fill.
        PacketUtil.log(tag, msg);
        return new HashMap<>();
    }

    /** Logs the prefix followed by the bytes in hex ("null" when there are none). */
    public static void logBytes(byte[] bytes, LogBuilder prefix, String tag) {
        // The prefix builder itself is appended to, so it holds the hex afterwards.
        PacketUtil.log(tag, prefix.append(bytes == null ? "null" : PacketUtil.toHex(bytes)).toString());
    }
}
