// Parked part of TaskCallbackAdapter (TaskCallbackAdapter.java): the roles other than the activity
// results (kinds 0, 5 and the default of onEvent, built as onActivityResult). Copies of
// firebase-messaging (retryAfterFidConflict, kinds 9, 10 and the default of onTokenTaskComplete)
// and of firebase-datatransport (runInBackground's kind 8 and default on its event store,
// postRequest, the CCT backend's upload), which the build does not take (push is a device service
// here, see stubs/host); and kind 3, the app's push token result, which needs Play services' Task
// (firebase-messaging's token request, absent from the stand-in: a token reaches the app through
// onNewToken). Paste these back, with the interfaces and imports, when their classes compile.
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class TaskCallbackAdapter implements ResultCallback, SocketAdapterFactory, Handler, Consumer, Cancelable {
    @Override
    public final Object retryAfterFidConflict(Task task) {
        CallSessionManager callSessionManager = (CallSessionManager) this.payload;
        callSessionManager.getClass();
        if (!task.isSuccessful()) {
            Throwable exception = task.getException();
            if (exception != null && !TextUtils.isEmpty(exception.getMessage()) && exception.getMessage().contains("FID_ALREADY_USED:")) {
                Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");
                FidCache fidCache = (FidCache) callSessionManager.secondary;
                fidCache.store.cacheFile().delete();
                return callSessionManager.requestToken();
            }
        }
        return task;
    }

    @Override
    public final Object runInBackground() {
        int i = this.kind;
        Object obj = this.payload;
        switch (i) {
            case 8: {
                EventStore eventStore = (EventStore) ((ImageRequestBuilder) obj).eventStore;
                SQLiteDatabase database = eventStore.openDatabase();
                // Both statements run in one transaction, so dropped-event rows are cleared and
                // the upload time is stamped together or not at all. endTransaction in finally
                // rolls back if either statement throws.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                CallSessionManager callSessionManager = (CallSessionManager) obj;
                SQLiteDatabase database = ((EventStore) callSessionManager.secondary).openDatabase();
                database.beginTransaction();
                ArrayList list;
                try {
                    // Selects each transport context that has at least one row in events, once per
                    // context.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            EventRecordBuilder builder = EventRecord.builder();
                            builder.setBackendName(cursor.getString(1));
                            builder.priority = Priority.fromInt(cursor.getInt(2));
                            String string = cursor.getString(3);
                            // extras is stored Base64-encoded; a null column stays null instead of
                            // being decoded.
                            builder.extras = string == null ? null : Base64.decode(string, 0);
                            list.add(builder.build());
                        }
                    } finally {
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Scheduling starts only after the cursor is closed and the transaction has ended,
                // and it works from the collected list.
                int size = list.size();
                int i2 = 0;
                while (i2 < size) {
                    Object o = list.get(i2);
                    i2++;
                    EventRecord eventRecord = (EventRecord) o;
                    ((EventRecordBuilder) callSessionManager.tertiary).schedule(eventRecord, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public final void onTokenTaskComplete(Task task) {
        int i = this.kind;
        String str = null;
        Object obj = this.payload;
        switch (i) {
            case 3:
                Context context = (Context) obj;
                AtomicBoolean atomicBoolean = PushTokenHelper.inProgress;
                if (task.isSuccessful()) {
                    str = (String) task.getResult();
                }
                // A failed task or an empty token records NO_TOKEN only when the
                // com.google.android.gms package is missing. If that package is installed, the
                // method returns without recording any state.
                if (str == null || StringUtils2.isEmpty(str)) {
                    context.getClass();
                    boolean z = true;
                    try {
                        context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                    } catch (PackageManager.NameNotFoundException unused) {
                        z = false;
                    }
                    if (!z) {
                        PushTokenHelper.record(context, TokenState.NO_TOKEN);
                        return;
                    }
                    return;
                }
                PushTokenRegistrar pushTokenRegistrar = PushTokenRegistrar.INSTANCE;
                context.getClass();
                if (!StringUtils2.isEmpty(str)) {
                    SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("miledex_push", 0);
                    sharedPreferences.getClass();
                    // commit writes the token synchronously, before the state is recorded and
                    // refreshToken runs.
                    sharedPreferences.edit().putString("fcm_token", str).commit();
                }
                PushTokenHelper.record(context, TokenState.HAS_TOKEN);
                PushTokenRegistrar.refreshToken(context);
                return;
            case 9:
                ErrorUtils.handleIntent((Intent) obj);
                return;
            case 10:
                ((TaskHolder) obj).completion.trySetResult(null);
                return;
            default:
                ((ScheduledFuture) obj).cancel(false);
                return;
        }
    }

    /**
     * Posts request.tertiary as gzipped JSON to the URL in request.secondary. The outcome is
     * mapped to an HttpResult of status, redirect URL, next request delay and NID cookie.
     * Connection failures become status 500, and encoding or other write failures become 400,
     * instead of throwing.
     */
    public final HttpResult postRequest(CallSessionManager request) throws IOException {
        JsonHolder jsonHolder = (JsonHolder) this.payload;
        URL url = (URL) request.secondary;
        if (Log.isLoggable("TRuntime.CctTransportBackend", 4)) {
            Log.i("TRuntime.CctTransportBackend", String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Allows 30 s to connect and 130 s to read the response.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(130000);
        connection.setDoOutput(true);
        // Redirects are not followed here; statuses 301, 302 and 307 are returned to the caller
        // with the Location URL.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/5.0.0 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        // request.primary is an optional NID cookie value and request.quaternary an optional API
        // key; each header is sent only when its value is present.
        String cookie = (String) request.primary;
        if (cookie != null) {
            connection.setRequestProperty("Cookie", "NID=".concat(cookie));
        }
        String apiKey = (String) request.quaternary;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // The JSON writer streams through a BufferedWriter into the GZIP stream.
        // Try-with-resources closes the GZIP stream first, which writes its trailer before the
        // response is read.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            BaseSchedulers schedulers = jsonHolder.schedulers;
            LogRecord logRecord = (LogRecord) request.tertiary;
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);
            JsonSettings settings = (JsonSettings) schedulers.state;
            HashMap objectEncoders = settings.objectEncoders;
            HashMap valueEncoders = settings.valueEncoders;
            FallbackEncoder fallback = settings.fallback;
            boolean ignoreNull = settings.ignoreNull;
            JsonWriter jsonWriter = new JsonWriter(bufferedWriter, objectEncoders, valueEncoders, fallback, ignoreNull);
            jsonWriter.encode(logRecord);
            jsonWriter.finish();
            // The BufferedWriter is never closed, so this flush is what pushes the buffered JSON
            // into the GZIP stream.
            jsonWriter.out.flush();
        } catch (ConnectException | UnknownHostException e) {
            ErrorUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new HttpResult(500, null, 0L, null);
        } catch (EncodingException | IOException e) {
            ErrorUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new HttpResult(400, null, 0L, null);
        }
        int responseCode = connection.getResponseCode();
        Integer integer = responseCode;
        if (Log.isLoggable("TRuntime.CctTransportBackend", 4)) {
            Log.i("TRuntime.CctTransportBackend", String.format("Status Code: %d", integer));
        }
        ErrorUtils.logInfo("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        ErrorUtils.logInfo("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new HttpResult(responseCode, new URL(location), 0L, null);
        }
        // Any other status besides 200 returns just the code, with no body read and a next request
        // delay of 0.
        if (responseCode != 200) {
            return new HttpResult(responseCode, null, 0L, null);
        }
        try (InputStream inputStream = connection.getInputStream();
             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            InputStreamReader reader = new InputStreamReader(stream);
            // Only nextRequestMillis is kept from the parsed response.
            long nextRequestMillis = ResponseParser.parse(new BufferedReader(reader)).nextRequestMillis;
            // Picks the NID value out of the Set-Cookie header, if present.
            String headerField = connection.getHeaderField("Set-Cookie");
            String nid = null;
            if (headerField != null) {
                for (String part : headerField.split(";")) {
                    // Splitting with limit 2 keeps any further = in the value; for example,
                    // NID=a=b; Path=/ yields a=b. The first NID part found wins.
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("NID")) {
                        nid = pair[1];
                        break;
                    }
                }
            }
            return new HttpResult(responseCode, null, nextRequestMillis, nid);
        }
    }
}
