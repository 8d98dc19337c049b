package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Decodes the status code and body of one MatrixClient request; kind is the request:
 * 8 create filter (filter_id), 9 registration token validity (Boolean: valid), 10 invite, 11 put room state (event_id), 14 kick, 16 redact
 * (event_id), 17 get room state (the content object), 18 messages (MatrixMessagesResponse), 20 send
 * message (event_id), 21 send reaction (event_id), 22 joined members (MatrixJoinedMembersResponse),
 * 24 leave, 25 set display name, 26 username available (UsernameStatus), 27 get filter (Boolean:
 * false on 404), 28 upload (content_uri); people: 6 create room / join (room_id), 13 set account
 * data.
 * A 2xx answer gives Success(value); an error status gives Failure(PathSegmentEncoder.toError);
 * a 2xx body that does not decode gives Failure(MatrixError(status, null)).
 */
public final class ResponseDecoder implements Function2 {
    public final byte kind;

    public ResponseDecoder(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object statusCode, Object body) {
        int code = ((Integer) statusCode).intValue();
        String text = (String) body;
        byte kind = this.kind;
        if (code < 200 || code >= 300) {
            MatrixErrorBody error = PathSegmentEncoder.parseError(text);
            String errcode = error != null ? error.errcode : null;
            if (kind == 26 && code == 400 && "M_USER_IN_USE".equals(errcode)) {
                return new Success(UsernameStatus.Taken);
            }
            if (kind == 26 && code == 400 && "M_INVALID_USERNAME".equals(errcode)) {
                return new Success(UsernameStatus.Invalid);
            }
            if (kind == 27 && code == 404) {
                return new Success(Boolean.FALSE);
            }
            return new Failure(PathSegmentEncoder.toError(code, text));
        }
        try {
            return new Success(decode(kind, text));
        } catch (RuntimeException error) {
            return new Failure(new MatrixError(code, null));
        }
    }

    private static Object decode(byte kind, String text) {
        switch (kind) {
            case 10:
            case 13:
            case 24:
            case 25:
                return Unit.INSTANCE;
            case 27:
                return Boolean.TRUE;
            case 11:
            case 16:
            case 20:
            case 21:
                return ((SendMessageResponse) JsonConfig.json.decodeFromString(SendMessageResponseSerializer.INSTANCE, text)).eventId;
            case 8:
                return stringField(text, "filter_id", true);
            case 6:
                return ((CreateRoomResponse) JsonConfig.json.decodeFromString(CreateRoomResponseSerializer.INSTANCE, text)).roomId;
            case 9:
                return ((TokenValidityResponse) JsonConfig.json.decodeFromString(TokenValidityResponseSerializer.INSTANCE, text)).valid;
            case 14:
                // Kick answers {}; its caller reads the value as an event id string.
                return stringField(text, "event_id", false);
            case 17:
                return JsonElementKt.getJsonObject(JsonConfig.json.parseToJsonElement(text));
            case 26: {
                UsernameAvailableResponse response = (UsernameAvailableResponse) JsonConfig.json.decodeFromString(UsernameAvailableResponse.Companion.serializer(), text);
                return response.available ? UsernameStatus.Available : UsernameStatus.Taken;
            }
            case 28:
                return ((MediaUploadResponse) JsonConfig.json.decodeFromString(MediaUploadResponse.Companion.serializer(), text)).contentUri;
            case 18:
                return JsonConfig.json.decodeFromString(MatrixMessagesResponseSerializer.INSTANCE, text);
            case 22:
                return JsonConfig.json.decodeFromString(MatrixJoinedMembersResponseSerializer.INSTANCE, text);
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }

    private static String stringField(String text, String name, boolean required) {
        JsonObject object = JsonElementKt.getJsonObject(JsonConfig.json.parseToJsonElement(text));
        JsonElement value = (JsonElement) object.get(name);
        String content = value instanceof JsonPrimitive ? JsonElementKt.getContentOrNull((JsonPrimitive) value) : null;
        if (content == null && required) {
            throw new IllegalArgumentException("missing " + name);
        }
        return content == null ? "" : content;
    }
}
