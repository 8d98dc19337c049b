package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

/**
 * The app's JSON format and URL path-segment encoding for the Matrix client. Servers add keys the
 * app does not model, so unknown keys are ignored; nulls are left out of what is sent.
 */
public final class JsonConfig {
    public static final Json json = JsonKt.Json(Json.Default, builder -> {
        builder.setIgnoreUnknownKeys(true);
        builder.setExplicitNulls(false);
        return Unit.INSTANCE;
    });

    private JsonConfig() {
    }

    /** Percent-encodes every byte outside the unreserved set, so "!room:server" stays one segment. */
    public static String encodePathSegment(String segment) {
        return URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20").replace("%7E", "~");
    }
}
