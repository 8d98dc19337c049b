/*
 * Calls the Matrix client-server HTTP API through OkHttp. Endpoint methods build a URL on baseUrl
 * from encoded ids, attach a JSON or file body and a bearer header where needed, and pass the
 * request and a decoder to executeRequest, which enqueues the call and suspends the caller until a
 * callback resumes it. GET requests run on getClient and other methods on httpClient; the two
 * share one dispatcher and connection pool. Media downloads go through fetchMedia, which runs a
 * task on the IO dispatcher, and downloadToFile, which streams a body to disk under an optional
 * size limit. close and cancelRequestsWithToken cancel calls through the shared dispatcher.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class MatrixClient implements Closeable {
    /**
     * Content type for every JSON request body built here. The bodies are sent as UTF-8.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    /**
     * Root that every endpoint path is appended to. It comes from a system property, or from the
     * built-in default when the property is unset.
     */
    public final HttpUrl baseUrl;
    /**
     * Client for every non-GET call. Its dispatcher and connection pool are also used by
     * getClient, because OkHttp's newBuilder shares them. Cancelling through this dispatcher in
     * close or cancelRequestsWithToken therefore reaches GET calls too.
     */
    public final OkHttpClient httpClient;
    public final OkHttpClient getClient;

    public MatrixClient() {
        // Trailing slashes are removed before parsing. HttpUrl.get throws IllegalArgumentException
        // if the value is not an http or https URL, so a bad property value makes the constructor
        // fail.
        String url = StringUtils.trimEnd(System.getProperty("miledex.server", "https://matrix-test.example"), '/');
        this.baseUrl = HttpUrl.get(url);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        // The read timeout applies to each wait for bytes. A sync whose server-side timeout is 60
        // s or more can hit it before the server answers.
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        // With retries off, a POST or PUT that fails on a broken connection is reported to the
        // caller rather than silently sent a second time.
        builder.retryOnConnectionFailure(false);
        this.httpClient = builder.build();
        // A GET goes again on a new connection: a pooled connection that the server closed while it
        // was idle fails the first request sent on it, and OkHttp looks for that before reusing a
        // connection only for the other methods.
        this.getClient = this.httpClient.newBuilder().retryOnConnectionFailure(true).build();
    }

    // True when the error chain or the free space left in the directory points to a full disk
    public static boolean isOutOfSpace(IOException error, File file) {
        // Walks the whole cause chain, so a disk-full message wrapped inside another IOException
        // still counts.
        Throwable current = error;
        while (current != null) {
            String message = current.getMessage();
            // Messages are lower-cased with Locale.ROOT so a message such as "No space left on
            // device" matches "no space". A null message becomes "" and matches none of the
            // patterns.
            String lowered = message == null ? null : message.toLowerCase(Locale.ROOT);
            if (lowered == null) {
                lowered = "";
            }
            if (StringUtils.contains(lowered, "no space", false)
                    || StringUtils.contains(lowered, "enospc", false)
                    || StringUtils.contains(lowered, "edquot", false)
                    || StringUtils.contains(lowered, "disk full", false)) {
                return true;
            }
            current = current.getCause();
        }

        // This fallback runs when no message matched. It checks the free space of the given path,
        // which downloadToFile passes as the target's parent directory. Example: 4096 usable bytes
        // returns true, 4097 returns false. A null or missing path skips the check.
        if (file != null && file.exists()) {
            long usableSpace = file.getUsableSpace();
            if (0L <= usableSpace && usableSpace < 4097L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Streams the response body into file in 8 KiB chunks and reports the running byte total after
     * each chunk is written. It returns DownloadSuccess, SizeExceededResult, OutOfSpaceResult or a
     * FailureResult carrying NoInternetError. Cancellation seen through isActive is rethrown as
     * CancellationException. Every exit except success deletes the partly written file.
     */
    public static DownloadResult downloadToFile(Call call, Response response, File file, Long maxBytes, Function0 isActive, ProgressCallback onProgress) {
        File parent = file.getParentFile();
        // The result of mkdirs is ignored. If the directory still cannot be used, opening the
        // stream below throws an IOException, which is handled by the outer catch.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream inputStream = response.body().byteStream();
        // Set only after the output stream has been closed on the success path. The finally block
        // uses it to decide whether the file is deleted.
        boolean completed = false;
        try {
            long bytesRead = 0L;
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                while (true) {
                    // Polled before every read. Cancelling the OkHttp call stops the network side,
                    // and the exception then passes through the catch below and the finally block,
                    // which deletes the file.
                    if (!(Boolean) isActive.invoke()) {
                        call.cancel();
                        throw new CancellationException("Media download cancelled");
                    }
                    // With a limit, read at most one byte past it so an oversized body is noticed
                    int requested = maxBytes == null
                            ? buffer.length
                            : (int) Math.max(1L, Math.min(buffer.length, maxBytes + 1 - bytesRead));
                    // Worked example with maxBytes 10000. After 8192 bytes the request is
                    // min(8192, 10001 - 8192) = 1809 bytes. At exactly 10000 bytes it is 1 byte,
                    // and if that byte arrives the total of 10001 triggers the size result.
                    // Math.max keeps the length at 1 or more, so a read of zero bytes is never
                    // asked for.
                    int read = inputStream.read(buffer, 0, requested);
                    // End of stream: the data is flushed before the try-with-resources block
                    // closes the file.
                    if (read == -1) {
                        outputStream.flush();
                        break;
                    }
                    bytesRead += read;
                    // The size check comes before the write, so at most maxBytes bytes reach the
                    // disk. The partial file is then removed in finally, because completed stays
                    // false.
                    if (maxBytes != null && bytesRead > maxBytes) {
                        call.cancel();
                        return new SizeExceededResult(bytesRead, maxBytes);
                    }
                    try {
                        outputStream.write(buffer, 0, read);
                    } catch (IOException error) {
                        call.cancel();
                        if (isOutOfSpace(error, parent)) {
                            return new OutOfSpaceResult(error);
                        }
                        throw error;
                    }
                    onProgress.onProgress(bytesRead);
                }
            }
            // Reached only after the output stream has closed, so a failure while closing still
            // leaves completed false.
            completed = true;
            return new DownloadSuccess(bytesRead);
        } catch (CancellationException error) {
            throw error;
        } catch (IOException error) {
            // Read errors, errors opening the file and rethrown write errors all land here. A full
            // disk is checked first; every other IOException becomes a NoInternetError failure.
            if (isOutOfSpace(error, parent)) {
                return new OutOfSpaceResult(error);
            }
            return new FailureResult(NoInternetError.INSTANCE);
        } finally {
            // Deletes the file after a size overrun, a full disk, a failure, cancellation or any
            // unchecked exception.
            if (!completed) {
                file.delete();
            }
        }
    }

    /**
     * Downloads Matrix media, by default as a thumbnail, into file. The client is passed
     * explicitly, and defaultsMask picks default argument values. An mxc value that parseMxcUri
     * cannot read returns a 400 FailureResult at once, without suspending. Otherwise the result is
     * whatever the download task produces on the IO dispatcher.
     */
    public static Object fetchMedia(MatrixClient client, String token, String mxc, File file,
                                    Long maxBytes,
                                    ProgressCallback onProgress,
                                    Continuation continuation,
                                    int defaultsMask) {
        // Bit 0x10 of the defaults mask turns thumbnail mode off, bit 0x20 selects the default progress callback
        boolean thumbnail = (defaultsMask & 0x10) == 0;
        // The default progress callback ignores every update.
        ProgressCallback progress = (defaultsMask & 0x20) != 0 ? (ProgressCallback) bytesRead -> { } : onProgress;
        MediaId mediaId = KotlinUtils.parseMxcUri(mxc);
        if (mediaId == null) {
            return new FailureResult(new MatrixError(400, null));
        }

        // These are the authenticated media endpoints under client v1. Thumbnail mode chooses the
        // thumbnail path, otherwise the full download path.
        String endpoint = thumbnail ? "_matrix/client/v1/media/thumbnail" : "_matrix/client/v1/media/download";
        HttpUrl.Builder urlBuilder = client.baseUrl.newBuilder();
        urlBuilder.addPathSegments(endpoint);
        // Both parts are added with addEncodedPathSegment, so OkHttp keeps the output of
        // encodePathSegment as it is rather than encoding it again.
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(mediaId.serverName));
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(mediaId.mediaId));
        if (thumbnail) {
            // Asks for a 96 by 96 thumbnail cropped to fill that size.
            urlBuilder.addQueryParameter("width", "96");
            urlBuilder.addQueryParameter("height", "96");
            urlBuilder.addQueryParameter("method", "crop");
        }
        Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.build());
        builder.get();
        builder.header("Authorization", "Bearer " + token);
        Request request = builder.build();
        // The blocking file I/O of the download task runs on Dispatchers.IO, so the calling
        // coroutine's thread is not blocked.
        return KotlinUtils.withContext(
                Dispatchers.getIO(),
                new MediaDownloadTask(client, request, file, maxBytes, progress, null, (byte) 1),
                continuation
        );
    }


    /**
     * Builds the URL rooms/{roomId}/state/{eventType} with Accept and bearer headers but no
     * method. getRoomState adds GET and setRoomState adds PUT with a body.
     */
    public final Request.Builder buildStateRequest(String token, String roomId, String eventType) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/rooms");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(roomId));
        urlBuilder.addPathSegments("state/" + eventType); // Event type is appended unencoded
        // These state events are addressed with an empty state key
        if (KotlinUtils.areEqual(eventType, "m.room.power_levels")
                || KotlinUtils.areEqual(eventType, "m.room.history_visibility")) {
            // Appends an empty segment, giving a trailing slash. Example:
            // .../state/m.room.power_levels/. Every other event type ends without a slash.
            urlBuilder.addPathSegment("");
        }
        builder.url(urlBuilder.build());
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        return builder;
    }

    public final Object inviteUser(String token, String roomId, String userId,
                                   Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/rooms");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(roomId));
        urlBuilder.addPathSegment("invite");
        HttpUrl request = urlBuilder.build();
        // The request body is built from InviteUserRequestBody by its serializer, so the JSON
        // field names come from that class.
        String body = JsonConfig.json.encodeToString(InviteUserRequestBody.Companion.serializer(), new InviteUserRequestBody(userId));
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(request);
        reqBuilder.method("POST", KotlinUtils.toRequestBody(body, JSON_MEDIA_TYPE));
        reqBuilder.header("Accept", "application/json");
        reqBuilder.header("Authorization", "Bearer " + token);
        return executeRequest(
                reqBuilder.build(),
                new ResponseDecoder((byte) 10),
                continuation);
    }

    public final Object kickUser(String token, String roomId, String targetUserId,
                                 String reason,
                                 Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/rooms");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(roomId));
        urlBuilder.addPathSegment("kick");
        HttpUrl request = urlBuilder.build();
        // LinkedHashMap keeps user_id ahead of reason in the JSON. A null reason leaves the key
        // out instead of sending a JSON null.
        LinkedHashMap payload = new LinkedHashMap();
        payload.put("user_id", JsonElementKt.JsonPrimitive(targetUserId));
        if (reason != null) {
            payload.put("reason", JsonElementKt.JsonPrimitive(reason));
        }
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(request);
        reqBuilder.method("POST", KotlinUtils.toRequestBody(new JsonObject(payload).toString(), JSON_MEDIA_TYPE));
        reqBuilder.header("Accept", "application/json");
        reqBuilder.header("Authorization", "Bearer " + token);
        return executeRequest(reqBuilder.build(), new ResponseDecoder((byte) 14), continuation);
    }

    public final Object leaveRoom(String token, String roomId,
                                  Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/rooms");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(roomId));
        urlBuilder.addPathSegment("leave");
        HttpUrl request = urlBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        // OkHttp requires a body for POST, so an empty JSON object is sent.
        builder.method("POST", KotlinUtils.toRequestBody("{}", JSON_MEDIA_TYPE));
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        return executeRequest(builder.build(), new ResponseDecoder((byte) 24), continuation);
    }

    public final Object redactEvent(String token, String roomId, String eventId, String requestId,
                                    Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/rooms");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(roomId));
        urlBuilder.addPathSegment("redact");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(eventId));
        // requestId is the final path segment. Under the Matrix spec a resend with the same id is
        // taken as the same redaction, so callers reusing it on retry avoid duplicates.
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(requestId));
        HttpUrl request = urlBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        // PUT with an empty JSON object, so no reason is sent with the redaction.
        builder.method("PUT", KotlinUtils.toRequestBody("{}", JSON_MEDIA_TYPE));
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        return executeRequest(builder.build(), new ResponseDecoder((byte) 16), continuation);
    }

    public final Object register(String username, String password,
                                 String authType, String session,
                                 Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/register");
        HttpUrl request = urlBuilder.build();
        RegisterRequestBody requestBody = new RegisterRequestBody(
                username, password, new RegisterAuth(authType, session));
        String body = JsonConfig.json.encodeToString(RegisterRequestBody.Companion.serializer(), requestBody);
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        builder.method("POST", KotlinUtils.toRequestBody(body, JSON_MEDIA_TYPE));
        builder.header("Accept", "application/json");
        // No Authorization header is sent. ResponseParser receives this client. The auth block is
        // always included, with authType and session as given, even when session is null.
        return executeRequest(builder.build(), new ResponseParser(this, (byte) 1), continuation);
    }

    public final Object sendReaction(String token, String roomId, String requestId,
                                     String eventId, String reaction,
                                     Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/rooms");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(roomId));
        urlBuilder.addPathSegments("send/m.reaction");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(requestId));
        HttpUrl request = urlBuilder.build();
        String body = JsonConfig.json.encodeToString(
                SendReactionRequestBody.Companion.serializer(),
                new SendReactionRequestBody(new AnnotationRelatesToPayload(eventId, reaction))
        );
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        builder.method("PUT", KotlinUtils.toRequestBody(body, JSON_MEDIA_TYPE));
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        return executeRequest(
                builder.build(),
                new ResponseDecoder((byte) 21),
                continuation);
    }

    public final Object sendMessage(String token, String roomId, String requestId, String body,
                                    Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/rooms");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(roomId));
        // The event type is fixed, and requestId is appended as the last segment after it.
        urlBuilder.addPathSegments("send/m.room.message");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(requestId));
        HttpUrl request = urlBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        // body is sent as given, so the caller must pass already-serialized event content.
        builder.method("PUT", KotlinUtils.toRequestBody(body, JSON_MEDIA_TYPE));
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        return executeRequest(
                builder.build(),
                new ResponseDecoder((byte) 20),
                continuation);
    }

    public final Object setRoomState(String token, String roomId, String eventType, JsonObject content,
                                     Continuation continuation) {
        Request.Builder builder = buildStateRequest(token, roomId, eventType);
        // JsonObject.toString yields the JSON text that is sent.
        RequestBody body = KotlinUtils.toRequestBody(content.toString(), JSON_MEDIA_TYPE);
        builder.method("PUT", body);
        return executeRequest(builder.build(), new ResponseDecoder((byte) 11), continuation);
    }

    public final Object setDisplayName(String token, String userId, String newName,
                                       Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/profile");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(userId));
        urlBuilder.addPathSegment("displayname");
        HttpUrl request = urlBuilder.build();
        // The new name is wrapped in SetDisplayNameRequestBody and serialized before the PUT.
        String body = JsonConfig.json.encodeToString(SetDisplayNameRequestBody.Companion.serializer(), new SetDisplayNameRequestBody(newName));
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        builder.method("PUT", KotlinUtils.toRequestBody(body, JSON_MEDIA_TYPE));
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        return executeRequest(builder.build(), new ResponseDecoder((byte) 25), continuation);
    }

    public final Object sync(String token, String filterId, String since,
                             Long timeoutMs,
                             Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/sync");
        // The filter parameter is added on every call. since is left out on the first sync, which
        // has no token yet.
        urlBuilder.addQueryParameter("filter", filterId);
        if (since != null) {
            urlBuilder.addQueryParameter("since", since);
        }
        if (timeoutMs != null) {
            // The value is in milliseconds, e.g. 30000 becomes timeout=30000. Being a GET, this
            // call goes to getClient.
            urlBuilder.addQueryParameter("timeout", String.valueOf(timeoutMs.longValue()));
        }
        Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.build());
        builder.get();
        builder.header("Authorization", "Bearer " + token);
        return executeRequest(builder.build(), new SyncParser((byte) 0), continuation);
    }

    public final Object uploadMedia(String token, String filename, String mimeType, File file,
                                    Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        // Uploads use the media v3 path, unlike downloads in fetchMedia, which use client v1.
        urlBuilder.addPathSegments("_matrix/media/v3/upload");
        urlBuilder.addQueryParameter("filename", filename);
        HttpUrl request = urlBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        // MediaType.get throws IllegalArgumentException for a malformed mimeType, so a bad type
        // fails before any request is made.
        MediaType mediaType = MediaType.get(mimeType);
        // The file is read when OkHttp writes the body, not here. Because this is a POST it runs
        // on httpClient and is not resent after a connection failure.
        builder.method("POST", RequestBody.create(file, mediaType));
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        return executeRequest(builder.build(), new ResponseDecoder((byte) 28), continuation);
    }

    public final Request buildPostRequest(String token, String endpoint, String jsonBody) {
        Request.Builder builder = new Request.Builder();
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        // endpoint may contain slashes, because addPathSegments splits on them. Example:
        // "account/password" becomes _matrix/client/v3/account/password.
        urlBuilder.addPathSegments("_matrix/client/v3/".concat(endpoint));
        builder.url(urlBuilder.build());
        builder.method("POST", KotlinUtils.toRequestBody(jsonBody, JSON_MEDIA_TYPE));
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        return builder.build();
    }

    @Override
    public final void close() {
        // Cancel every queued and running call
        Dispatcher dispatcher = this.httpClient.dispatcher();
        // The dispatcher lock is held across both loops, so OkHttp's dispatcher cannot move a call
        // from the queue to the running list in the middle of the sweep.
        synchronized (dispatcher) {
            Iterator readyIterator = dispatcher.queuedCalls().iterator();
            while (readyIterator.hasNext()) {
                ((Call) readyIterator.next()).cancel();
            }
            Iterator runningAsyncIterator = dispatcher.runningCalls().iterator();
            while (runningAsyncIterator.hasNext()) {
                ((Call) runningAsyncIterator.next()).cancel();
            }
        }
        // After shutdown the executor rejects new work, so calls enqueued later on this client or
        // on getClient cannot run.
        this.httpClient.dispatcher().executorService().shutdown();

        // Close the sockets of pooled connections that no call is using
        this.httpClient.connectionPool().evictAll();
    }

    public final void cancelRequestsWithToken(String token) {
        // Example: token "abc" gives "Bearer abc". Only calls whose Authorization header equals
        // this exactly are cancelled, so calls sent without the header, such as register, never
        // match.
        String authHeader = "Bearer ".concat(token);
        Dispatcher dispatcher = this.httpClient.dispatcher();
        List queuedCalls;
        synchronized (dispatcher) {
            // queuedCalls and runningCalls return snapshot lists. Iterating them after the locks
            // are released does not race with the dispatcher.
            queuedCalls = dispatcher.queuedCalls();
        }
        Dispatcher runningDispatcher = this.httpClient.dispatcher();
        List runningCalls;
        synchronized (runningDispatcher) {
            runningCalls = runningDispatcher.runningCalls();
        }
        List allCalls = kotlin.collections.CollectionsKt.plus((java.util.Collection) queuedCalls, (Iterable) runningCalls);

        for (Object item : allCalls) {
            Call call = (Call) item;
            Request request = call.request();
            String auth = request.header("Authorization");

            if (KotlinUtils.areEqual(auth, authHeader)) {
                // Cancelling a call that is already finished or cancelled has no further effect in
                // OkHttp.
                call.cancel();
            }
        }
    }

    public final Object changePassword(String token, String newPassword,
                                       String userId, String password, String session,
                                       Continuation continuation) {
        PasswordAuth auth = null;
        // The auth block is built only when a session is given; without one the request goes out
        // with auth null. The parser receives the session and this client.
        if (session != null) {
            auth = new PasswordAuth(new LoginIdentifierPayload(userId), password, session);
        }
        PasswordChangeRequest request = new PasswordChangeRequest(newPassword, auth);
        String body = JsonConfig.json.encodeToString(PasswordChangeRequest.Companion.serializer(), request);
        // buildPostRequest adds the client v3 prefix and the bearer header.
        Request httpRequest = buildPostRequest(token, "account/password", body);
        PasswordChangeParser parser = new PasswordChangeParser(session, this);
        return executeRequest(httpRequest, parser, continuation);
    }

    public final Object checkUsernameAvailable(String username,
                                               Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        // An unauthenticated GET, so it runs on getClient with no Authorization header.
        urlBuilder.addPathSegments("_matrix/client/v3/register/available");
        urlBuilder.addQueryParameter("username", username);
        HttpUrl request = urlBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        builder.get();
        builder.header("Accept", "application/json");
        return executeRequest(
                builder.build(),
                new ResponseDecoder((byte) 26),
                continuation);
    }

    public final Object createFilter(String token, String userId, String filterDef,
                                     Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/user");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(userId));
        urlBuilder.addPathSegment("filter");
        HttpUrl request = urlBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        // filterDef is sent as the raw JSON body, so the caller supplies valid JSON.
        builder.method("POST", KotlinUtils.toRequestBody(filterDef, JSON_MEDIA_TYPE));
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        return executeRequest(builder.build(), new ResponseDecoder((byte) 8), continuation);
    }

    /**
     * Bridges OkHttp's callback API to a coroutine. The continuation is wrapped in a cancellable
     * one with resume mode 1, and ResponseCallback resumes it with the decoder's result. The
     * return value is either that result, if the callback has already run, or the suspension
     * marker.
     */
    public final Object executeRequest(Request request, Function2 decoder,
                                       Continuation continuation) {
        // Turn the callback-based HttpCall into a suspending call
        CancellableContinuationImpl cont =
                new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        // Must run before invokeOnCancellation and getResult, because it links the wrapper to the
        // caller's job so that the job's cancellation reaches it.
        cont.initCancellability();

        Call call = ("GET".equals(request.method()) ? this.getClient : this.httpClient).newCall(request);
        // Registered before enqueue, so cancelling the coroutine at any point after this also
        // cancels the OkHttp call.
        cont.invokeOnCancellation(cause -> { call.cancel(); return kotlin.Unit.INSTANCE; });
        call.enqueue(new ResponseCallback(cont, decoder));
        return cont.getResult();
    }

    public final Object getMessages(String token, String roomId, String from,
                                    String to,
                                    Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/rooms");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(roomId));
        urlBuilder.addPathSegment("messages");
        // dir=b pages backwards in time from the from token, up to 30 events per page. to, when
        // given, is the token where paging stops.
        urlBuilder.addQueryParameter("from", from);
        urlBuilder.addQueryParameter("dir", "b");
        urlBuilder.addQueryParameter("limit", "30");

        if (to != null) {
            urlBuilder.addQueryParameter("to", to);
        }

        Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.build());
        builder.get();
        builder.header("Authorization", "Bearer " + token);
        return executeRequest(builder.build(), new ResponseDecoder((byte) 18), continuation);
    }

    public final Object getFilter(String token, String userId, String filterId,
                                  Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/user");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(userId));
        urlBuilder.addPathSegment("filter");
        // Both the user id and the filter id are encoded as single path segments.
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(filterId));
        HttpUrl request = urlBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        builder.get();
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        return executeRequest(builder.build(), new ResponseDecoder((byte) 27), continuation);
    }

    public final Object getRoomState(String token, String roomId, String eventType,
                                     Continuation continuation) {
        Request.Builder builder = buildStateRequest(token, roomId, eventType);
        // The method is set explicitly to match setRoomState, which puts PUT on the same builder.
        builder.get();
        return executeRequest(builder.build(), new ResponseDecoder((byte) 17), continuation);
    }

    public final Object getJoinedMembers(String token, String roomId,
                                         Continuation continuation
) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/rooms");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(roomId));
        urlBuilder.addPathSegment("joined_members");
        HttpUrl request = urlBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        builder.get();
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        return executeRequest(
                builder.build(),
                new ResponseDecoder((byte) 22),
                continuation);
    }

    public final Object getProfile(String token, String userId, boolean local,
                                   Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/profile");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(userId));
        HttpUrl request = urlBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(request);
        builder.get();
        builder.header("Accept", "application/json");
        builder.header("Authorization", "Bearer " + token);
        // The local flag is not sent to the server; it goes to ProfileParser along with this
        // client.
        return executeRequest(builder.build(), new ProfileParser(this, local), continuation);
    }

    // people:
    /** POST createRoom for a direct chat with userId: {is_direct, preset, invite:[userId]}; answers the room id. */
    public final Object createDirectRoom(String token, String userId, Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/createRoom");
        String body = JsonConfig.json.encodeToString(CreateDirectRoomRequestBodySerializer.INSTANCE,
                new CreateDirectRoomRequestBody(Collections.singletonList(userId)));
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(urlBuilder.build());
        reqBuilder.method("POST", KotlinUtils.toRequestBody(body, JSON_MEDIA_TYPE));
        reqBuilder.header("Accept", "application/json");
        reqBuilder.header("Authorization", "Bearer " + token);
        // Uses the same decoder code as joinRoom and createGroupRoom, so all three share one
        // result type.
        return executeRequest(reqBuilder.build(), new ResponseDecoder((byte) 6), continuation);
    }

    /** POST join/{roomIdOrAlias} with an empty body; answers the room id. */
    public final Object joinRoom(String token, String roomIdOrAlias, Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/join");
        // An alias is encoded as one segment just like a room id.
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(roomIdOrAlias));
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(urlBuilder.build());
        reqBuilder.method("POST", KotlinUtils.toRequestBody("{}", JSON_MEDIA_TYPE));
        reqBuilder.header("Accept", "application/json");
        reqBuilder.header("Authorization", "Bearer " + token);
        return executeRequest(reqBuilder.build(), new ResponseDecoder((byte) 6), continuation);
    }

    /** PUT user/{userId}/account_data/{type} with the whole content object (m.direct: {peer: [roomIds]}). */
    public final Object setAccountData(String token, String userId, String type, JsonObject content,
                                       Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/user");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(userId));
        urlBuilder.addPathSegment("account_data");
        // addPathSegment encodes type itself, while userId is passed through encodePathSegment
        // first. The PUT replaces the whole stored content for that type.
        urlBuilder.addPathSegment(type);
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(urlBuilder.build());
        reqBuilder.method("PUT", KotlinUtils.toRequestBody(content.toString(), JSON_MEDIA_TYPE));
        reqBuilder.header("Accept", "application/json");
        reqBuilder.header("Authorization", "Bearer " + token);
        return executeRequest(reqBuilder.build(), new ResponseDecoder((byte) 13), continuation);
    }
    // new group:
    /** POST createRoom with the body ChatRepository.groupRoomRequest builds (A21); answers the room id. */
    public final Object createGroupRoom(String token, JsonObject body, Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/createRoom");
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(urlBuilder.build());
        // The caller's JsonObject is sent unchanged as the body.
        reqBuilder.method("POST", KotlinUtils.toRequestBody(body.toString(), JSON_MEDIA_TYPE));
        reqBuilder.header("Accept", "application/json");
        reqBuilder.header("Authorization", "Bearer " + token);
        return executeRequest(reqBuilder.build(), new ResponseDecoder((byte) 6), continuation);
    }
    // conversation:
    /** POST rooms/{roomId}/receipt/m.read.private/{eventId} with an empty body (A25): the private read receipt. */
    public final Object sendReadReceipt(String token, String roomId, String eventId, Continuation continuation) {
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        urlBuilder.addPathSegments("_matrix/client/v3/rooms");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(roomId));
        urlBuilder.addPathSegment("receipt");
        // The receipt type is fixed to the private read receipt. This POST shares decoder code 24
        // with leaveRoom.
        urlBuilder.addPathSegment("m.read.private");
        urlBuilder.addEncodedPathSegment(JsonConfig.encodePathSegment(eventId));
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(urlBuilder.build());
        reqBuilder.method("POST", KotlinUtils.toRequestBody("{}", JSON_MEDIA_TYPE));
        reqBuilder.header("Accept", "application/json");
        reqBuilder.header("Authorization", "Bearer " + token);
        return executeRequest(reqBuilder.build(), new ResponseDecoder((byte) 24), continuation);
    }
}
