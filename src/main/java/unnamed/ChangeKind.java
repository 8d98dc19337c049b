/*
 * Enumerates three change kinds: info edits, history changes and announcement changes.
 */
package unnamed;

public enum ChangeKind {
    EDIT_INFO, CHANGE_HISTORY, CHANGE_ANNOUNCEMENT
}
