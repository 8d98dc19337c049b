/*
 * Six style constants; CancelInvitationRow uses TEXT for its cancel button.
 */
package unnamed;

/**
 * Visual styles of an {@link ActionButton}.
 */
public enum ButtonStyle {
    FILLED,
    TONAL,
    OUTLINED,
    TEXT,
    TOP_BAR_TEXT,
    ON_PHOTO,
}
