package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Merged static helpers of MatrixClient and AvatarView: each hands on to the library (kotlin,
 * kotlinx.coroutines, OkHttp) except parseMxcUri, which is the app's own. Only the members called
 * are here.
 */
public final class KotlinUtils {
    private KotlinUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static RequestBody toRequestBody(String content, MediaType mediaType) {
        return RequestBody.create(content, mediaType);
    }

    public static Object withContext(CoroutineContext context, Function2 block, Continuation continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask) {
        return Coroutines.launch(scope, context, start, block, mask);
    }

    /**
     * Splits "mxc://server/mediaId" into its two parts. Anything else, or an empty part, gives null.
     */
    public static MediaId parseMxcUri(String uri) {
        if (uri == null || !uri.startsWith("mxc://")) {
            return null;
        }
        String rest = uri.substring("mxc://".length());
        int slash = rest.indexOf('/');
        if (slash <= 0 || slash == rest.length() - 1) {
            return null;
        }
        String mediaId = rest.substring(slash + 1);
        if (mediaId.indexOf('/') >= 0) {
            return null;
        }
        return new MediaId(rest.substring(0, slash), mediaId);
    }
}
