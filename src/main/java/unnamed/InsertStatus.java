/*
 * Two-valued status; declaration order gives NOT_FOUND ordinal 0 and ALREADY_IN ordinal 1.
 */
package unnamed;

public enum InsertStatus {
    NOT_FOUND,
    ALREADY_IN;
}
