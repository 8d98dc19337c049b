/*
 * Enumerates three placement options, center, start and end, in that declared order.
 */
package unnamed;

public enum Alignment {
    CENTER,
    START,
    END;
}
