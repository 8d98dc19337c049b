package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Character sets the media code reads headers with: an MP4 brand is four ASCII bytes.
 */
public final class TextEncodings {
    public static final Charset brandCharset = StandardCharsets.US_ASCII;

    private TextEncodings() {
    }
}
