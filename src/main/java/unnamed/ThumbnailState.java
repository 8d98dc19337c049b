/*
 * Thumbnail states: none or unavailable, eligible but not loaded, loading, or ready from the
 * server or from the phone.
 */
package unnamed;

public enum ThumbnailState {
    NO_THUMBNAIL_OR_UNAVAILABLE,
    NOT_LOADED_ELIGIBLE,
    LOADING,
    READY_SERVER_THUMB,
    READY_PHONE_THUMB
}
