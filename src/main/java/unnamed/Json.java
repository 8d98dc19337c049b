package unnamed;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Reads of single values out of an event's content object.
 */
public final class Json {
    private Json() {
    }

    /** The string under key, or null when content is null or the value is absent, null or not a string. */
    public static String getStringOrNull(JsonObject content, String key) {
        JsonElement element = content == null ? null : content.get(key);
        if (element instanceof JsonPrimitive && !(element instanceof JsonNull) && ((JsonPrimitive) element).isString()) {
            return ((JsonPrimitive) element).getContent();
        }
        return null;
    }

    /** A member event's is_direct flag, or null when it is absent or not a boolean. */
    public static Boolean isDirect(JsonObject content) {
        JsonElement element = content == null ? null : content.get("is_direct");
        if (element instanceof JsonPrimitive && !(element instanceof JsonNull) && !((JsonPrimitive) element).isString()) {
            return kotlinx.serialization.json.JsonElementKt.getBooleanOrNull((JsonPrimitive) element);
        }
        return null;
    }
}
