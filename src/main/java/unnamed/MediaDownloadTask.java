/*
 * Runs a media request synchronously inside its coroutine. A completion handler on the coroutine's
 * job cancels the HTTP call when the job ends with a cause. A 2xx body is streamed into file; an
 * error status or an I/O failure deletes the file and becomes a FailureResult. The handler is
 * disposed in finally so it never outlives the call.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.JobKt;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The block MatrixClient.fetchMedia runs on the IO dispatcher (kind 1): executes the request,
 * streams a 2xx body into file with MatrixClient.downloadToFile, and maps an error status to
 * FailureResult(MatrixError or UnauthorizedError) and a connection that fails before the body to
 * FailureResult(NoInternetError, retryableBeforeBody). Cancelling the coroutine cancels the call.
 */
public final class MediaDownloadTask implements Function2 {
    public final MatrixClient client;
    public final Request request;
    public final File file;
    public final Long maxBytes;
    public final ProgressCallback progress;
    public final byte kind;

    public MediaDownloadTask(MatrixClient client, Request request, File file, Long maxBytes, ProgressCallback progress, Continuation completion, byte kind) {
        this.client = client;
        this.request = request;
        this.file = file;
        this.maxBytes = maxBytes;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        if (this.kind != 1) {
            throw new IllegalStateException("kind " + this.kind + " is not in the build yet");
        }
        CoroutineContext context = ((CoroutineScope) scope).getCoroutineContext();
        Call call = this.client.httpClient.newCall(this.request);
        // A non-null cause means the job was cancelled or failed. Cancelling the call makes a
        // blocked execute or body read throw IOException, which lands in the catch below.
        DisposableHandle onCancel = JobKt.getJob(context).invokeOnCompletion(cause -> {
            if (cause != null) {
                call.cancel();
            }
            return kotlin.Unit.INSTANCE;
        });
        // try-with-resources closes the response and its body on every path, including the early
        // error return.
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                // The target file is removed so an error status leaves no partial file behind.
                this.file.delete();
                return new FailureResult(PathSegmentEncoder.toError(response.code(), response.body().string()));
            }
            // The isActive check lets downloadToFile stop streaming once the coroutine is no
            // longer active.
            return MatrixClient.downloadToFile(call, response, this.file, this.maxBytes, () -> JobKt.isActive(context), this.progress);
        } catch (IOException error) {
            this.file.delete();
            // An IOException caused by cancellation is rethrown as CancellationException, so the
            // coroutine ends cancelled rather than reporting no internet.
            if (!JobKt.isActive(context)) {
                throw new CancellationException("Media download cancelled");
            }
            return new FailureResult(NoInternetError.INSTANCE, true);
        } finally {
            // Disposing removes the handler from the job, so a later completion of the job cannot
            // cancel this finished call.
            onCancel.dispose();
        }
    }
}
