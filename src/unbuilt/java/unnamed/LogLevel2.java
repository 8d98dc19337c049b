/*
 * Five log severities, in order from Verbose to Error, so ordinal() grows with severity.
 */
package unnamed;

public enum LogLevel2 {
    Verbose,
    Debug,
    Info,
    Warn,
    Error,
}
