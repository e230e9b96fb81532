/*
 * Receives the class doing the logging, plus info and error entries, each carrying its call-site
 * stack frame and three strings.
 */
package unnamed;

public abstract interface LogCallback extends LogAppender
{
  public abstract void setLogClass(Class paramClass);

  public abstract void logInfo(StackTraceElement paramStackTraceElement, String paramString1, String paramString2, String paramString3);

  public abstract void logError(StackTraceElement paramStackTraceElement, String paramString1, String paramString2, String paramString3);
}
