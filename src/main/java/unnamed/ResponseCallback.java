package unnamed;

import java.io.IOException;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Resumes the suspended MatrixClient.executeRequest with what decoder makes of the status code and
 * body text. A call that gets no HTTP answer resumes with Failure(NoInternetError); a decoder that
 * throws on the body gives Failure(MatrixError(status, null)). A resume after cancellation is
 * dropped by the continuation.
 */
public final class ResponseCallback implements Callback {
    public final CancellableContinuation continuation;
    public final Function2 decoder;

    public ResponseCallback(CancellableContinuation continuation, Function2 decoder) {
        this.continuation = continuation;
        this.decoder = decoder;
    }

    @Override
    public void onFailure(Call call, IOException error) {
        this.continuation.resumeWith(new Failure(NoInternetError.INSTANCE));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Object result;
        int code = response.code();
        try (ResponseBody body = response.body()) {
            String text = body.string();
            try {
                result = this.decoder.invoke(code, text);
            } catch (RuntimeException error) {
                result = new Failure(new MatrixError(code, null));
            }
        } catch (IOException error) {
            result = new Failure(NoInternetError.INSTANCE);
        }
        this.continuation.resumeWith(result);
    }
}
