/*
 * Names two image compression choices, JPEG and lossy WebP.
 */
package unnamed;

public enum ImageCompressFormat {
    JPEG,
    WEBP_LOSSY;
}
