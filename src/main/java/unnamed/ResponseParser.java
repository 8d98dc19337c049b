/*
 * Maps a status code and a body to result objects in two branches chosen by id. The branches
 * differ in the success type they build and in the error codes they recognise. A 2xx body is
 * decoded as AuthResponse. Otherwise the body is parsed as an ErrorBody, and specific status and
 * errcode pairs map to fixed objects. Everything else becomes a Failure built by
 * PathSegmentEncoder.toError.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;

/**
 * Turns a status code and response body into a result value. Parse failures and
 * server errors are returned as results instead of being thrown.
 */
public final class ResponseParser implements Function2 {

   public final byte id;

   public final MatrixClient converter;

   public ResponseParser(MatrixClient converter, byte id) {
      this.id = id;
      this.converter = converter;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      byte id = this.id;
      MatrixClient httpClient = this.converter;
      int statusCode = ((Integer) obj).intValue();
      String body = (String) obj2;
      switch (id) {
         case 0:
            body.getClass();
            // The body null check runs first, so a null body throws before any status check.
            if (200 <= statusCode && statusCode < 300) {
               Object parsed = null;
               try {
                  Json json = JsonConfig.json;
                  AuthSessionResponse response = (AuthSessionResponse) json.decodeFromString(AuthSessionResponse.Companion.serializer(), body);
                  parsed = new ServerLoginError(response.userId, response.accessToken, response.deviceId);
               } catch (Throwable th) {
                  parsed = ResultKt.createFailure(th);
               }
               // A decode exception is kept as a j61. When k61.a reports a throwable, the result
               // is a Failure holding MatrixError with the status code and null; otherwise the
               // decoded object is wrapped in Success.
               Throwable failure = parsed instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) parsed).exception : null;
               return failure == null ? new Success(parsed) : new Failure(new MatrixError(statusCode, null));
            }
            httpClient.getClass();
            MatrixErrorBody loginError = PathSegmentEncoder.parseError(body);
            // With 403, the three listed errcodes map to fixed objects; other 403 codes fall
            // through to the generic check below.
            if (statusCode == 403) {
               String errcode = loginError != null ? loginError.errcode : null;
               if (errcode != null) {
                  switch (errcode) {
                     case "M_USER_DEACTIVATED":
                        return new Success(UserDeactivated.INSTANCE);
                     case "M_FORBIDDEN":
                        return new Success(LoginForbidden.INSTANCE);
                     case "ORG.MILEDEX.ADMIN_CONSOLE_ONLY":
                        return new Success(AdminConsoleOnly.INSTANCE);
                  }
               }
            }
            // For example, 401 with M_USER_LOCKED gives UserLocked, while 401 with any other code
            // or no error body gives a Failure from PathSegmentEncoder.toError.
            return statusCode == 401 && Intrinsics.areEqual(loginError != null ? loginError.errcode : null, "M_USER_LOCKED") ? new Success(UserLocked.INSTANCE) : new Failure(PathSegmentEncoder.toError(statusCode, body));
         default:
            body.getClass();
            if (200 <= statusCode && statusCode < 300) {
               Object parsed = null;
               try {
                  Json json = JsonConfig.json;
                  AuthSessionResponse response = (AuthSessionResponse) json.decodeFromString(AuthSessionResponse.Companion.serializer(), body);
                  parsed = new RegisterSuccess(response.userId, response.accessToken, response.deviceId);
               } catch (Throwable th2) {
                  parsed = ResultKt.createFailure(th2);
               }
               Throwable failure = parsed instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) parsed).exception : null;
               return failure == null ? new Success(parsed) : new Failure(new MatrixError(statusCode, null));
            }
            httpClient.getClass();
            MatrixErrorBody registerError = PathSegmentEncoder.parseError(body);
            // For a 401, M_FORBIDDEN maps directly. With no errcode, the body is read again as an
            // AuthFlowsResponse to see whether a token stage is required.
            if (statusCode == 401) {
               if (Intrinsics.areEqual(registerError != null ? registerError.errcode : null, "M_FORBIDDEN")) {
                  return new Success(RegistrationForbidden.INSTANCE);
               }
               if ((registerError != null ? registerError.errcode : null) == null) {
                  Object parsedFlows = null;
                  try {
                     Json json = JsonConfig.json;
                     parsedFlows = (AuthFlowsResponse) json.decodeFromString(AuthFlowsResponse.Companion.serializer(), body);
                  } catch (Throwable th3) {
                     parsedFlows = ResultKt.createFailure(th3);
                  }
                  // A decode failure leaves flowsResponse null, which means no token requirement
                  // and no session.
                  AuthFlowsResponse flowsResponse = (AuthFlowsResponse) (parsedFlows instanceof kotlin.Result.Failure ? null : parsedFlows);
                  // A registration token is needed when any flow has the token stage
                  boolean needsToken = false;
                  if (flowsResponse != null) {
                     List flows = flowsResponse.flows;
                     if (flows != null && !flows.isEmpty()) {
                        Iterator iterator = flows.iterator();
                        while (iterator.hasNext()) {
                           if (((UiaaFlow) iterator.next()).stages.contains("m.login.registration_token")) {
                              needsToken = true;
                              break;
                           }
                        }
                     }
                  }
                  String session;
                  // A session for which if1.u0 holds is treated as absent, the same as a missing
                  // one.
                  if (flowsResponse == null || (session = flowsResponse.session) == null || StringsKt.isBlank(session)
) {
                     session = null;
                  }
                  // A token stage and a session are both needed; otherwise the 401 falls through
                  // to the generic Failure.
                  if (needsToken && session != null) {
                     return new Success(new RegistrationTokenRequired(session));
                  }
               }
            }
            // Besides 401, only 400 with M_USER_IN_USE and 403 with the errcode that maps to
            // AdminConsoleOnly in the other branch get fixed objects. For example, 400 with
            // M_FORBIDDEN yields a Failure.
            return statusCode == 400 && Intrinsics.areEqual(registerError != null ? registerError.errcode : null, "M_USER_IN_USE") ? new Success(UserInUse.INSTANCE) : (statusCode == 403 && Intrinsics.areEqual(registerError != null ? registerError.errcode : null, "ORG.MILEDEX.ADMIN_CONSOLE_ONLY")) ? new Success(RegistrationAdminConsoleOnly.INSTANCE) : new Failure(PathSegmentEncoder.toError(statusCode, body));
      }
   }
}
