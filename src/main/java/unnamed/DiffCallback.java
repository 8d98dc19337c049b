package unnamed;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

/**
 * The lifecycle-bound coroutine scope of a screen (start part).
 */
public class DiffCallback {
    protected DiffCallback() {
    }

    // start:
    public static LifecycleCoroutineScope lifecycleScope(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    // calls:
    /** Starts (joins) the call of chatId in CallService; groupName titles its notification. */
    public static android.content.Intent joinIntent(android.content.Context context, String chatId, String groupName) {
        return new android.content.Intent(context, org.miledex.android.call.CallService.class)
                .setAction("org.miledex.android.call.ACTION_JOIN")
                .putExtra("chatId", chatId)
                .putExtra("groupName", groupName);
    }

    /** Leaves the running call (the notification's Leave action). */
    public static android.content.Intent leaveIntent(android.content.Context context) {
        return new android.content.Intent(context, org.miledex.android.call.CallService.class)
                .setAction("org.miledex.android.call.ACTION_LEAVE");
    }

    // media2:
    /**
     * The voice media of an m.audio content: its mxc url (which must be one), the stated duration
     * (0 when none) and size. Null for any other content.
     */
    public static VoiceMedia voiceMediaOf(kotlinx.serialization.json.JsonObject content) {
        kotlinx.serialization.json.JsonElement type = content.get("msgtype");
        kotlinx.serialization.json.JsonElement url = content.get("url");
        if (!(type instanceof kotlinx.serialization.json.JsonPrimitive) || !"m.audio".equals(((kotlinx.serialization.json.JsonPrimitive) type).getContent())
                || !(url instanceof kotlinx.serialization.json.JsonPrimitive)) {
            return null;
        }
        String mxc = ((kotlinx.serialization.json.JsonPrimitive) url).getContent();
        if (KotlinUtils.parseMxcUri(mxc) == null) {
            return null;
        }
        kotlinx.serialization.json.JsonElement info = content.get("info");
        Long duration = null;
        Long size = null;
        if (info instanceof kotlinx.serialization.json.JsonObject) {
            duration = longOf(((kotlinx.serialization.json.JsonObject) info).get("duration"));
            size = longOf(((kotlinx.serialization.json.JsonObject) info).get("size"));
        }
        return new VoiceMedia(mxc, duration != null ? duration : 0L, size);
    }

    private static Long longOf(kotlinx.serialization.json.JsonElement element) {
        return element instanceof kotlinx.serialization.json.JsonPrimitive
                ? kotlinx.serialization.json.JsonElementKt.getLongOrNull((kotlinx.serialization.json.JsonPrimitive) element) : null;
    }

    /** A stated size a download may expect: positive sizes only, else unknown (null). */
    public static Long expectedSizeOf(Long size) {
        return size != null && size > 0L ? size : null;
    }

    /**
     * The file of an m.file (or m.video) content: its mxc url (which must be one), its file name
     * (filename, else body), the stated type and size. Null for any other content.
     */
    public static ResolvedFile fileMediaOf(kotlinx.serialization.json.JsonObject content) {
        String type = stringOf(content.get("msgtype"));
        String url = stringOf(content.get("url"));
        if ((!"m.file".equals(type) && !"m.video".equals(type)) || url == null || KotlinUtils.parseMxcUri(url) == null) {
            return null;
        }
        String name = stringOf(content.get("filename"));
        if (name == null || name.isEmpty()) {
            name = stringOf(content.get("body"));
        }
        kotlinx.serialization.json.JsonElement info = content.get("info");
        String mimeType = null;
        Long size = null;
        if (info instanceof kotlinx.serialization.json.JsonObject) {
            mimeType = stringOf(((kotlinx.serialization.json.JsonObject) info).get("mimetype"));
            size = longOf(((kotlinx.serialization.json.JsonObject) info).get("size"));
        }
        return new ResolvedFile(url, name != null ? name : "", mimeType, size);
    }

    private static String stringOf(kotlinx.serialization.json.JsonElement element) {
        return element instanceof kotlinx.serialization.json.JsonPrimitive && ((kotlinx.serialization.json.JsonPrimitive) element).isString()
                ? ((kotlinx.serialization.json.JsonPrimitive) element).getContent() : null;
    }
}
