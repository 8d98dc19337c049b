/*
 * The call socket's text messages. The client's hello carries the fields HelloPayload's
 * serializer names (t, v, token, room, client, audio, device); what the server sends back is not
 * in the first commit, so its shape is the one the local stand-in serves (stubs/java/.../CallHost):
 *   {"t":"welcome"|"state","self"?,"peers","mics":[{index,user,name,client,admin}],"mic":"ON"|"OFF"|"ASKED","codec"?:{...}}
 *   {"t":"mic_status","status":"LIMIT"|"FAILED"|"MUTED"}
 * A welcome or state makes the call active (ActiveCallState) with its mics, peers and the own mic,
 * and a codec gives the capture settings (EncoderConfig); a mic status goes out on the manager's
 * events for the call screen's snackbar.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The device the hello names: SDK level, app version code, maker and model. */
class DeviceInfo(
    @JvmField val sdk: Int,
    @JvmField val app: Int,
    @JvmField val manufacturer: String,
    @JvmField val model: String
)

/** The hello's "device" element, written as {sdk, app, manufacturer, model}. */
object DeviceInfoSerializer : KSerializer<DeviceInfo> by JsonMapped("org.miledex.android.engine.call.DeviceInfo",
    { d -> JsonObject(mapOf("sdk" to JsonPrimitive(d.sdk), "app" to JsonPrimitive(d.app),
        "manufacturer" to JsonPrimitive(d.manufacturer), "model" to JsonPrimitive(d.model))) },
    { e ->
        val d = e.jsonObject
        DeviceInfo(d.getValue("sdk").jsonPrimitive.int, d.getValue("app").jsonPrimitive.int,
            d.getValue("manufacturer").jsonPrimitive.content, d.getValue("model").jsonPrimitive.content)
    })

/**
 * The first message on the call socket: type "hello", protocol version, call token, room, client
 * id, audio, device; HelloPayloadSerializer writes it.
 */
class HelloPayload(
    @JvmField val type: String?,
    @JvmField val version: Int,
    @JvmField val token: String?,
    @JvmField val room: String?,
    @JvmField val client: String?,
    @JvmField val audio: Boolean,
    @JvmField val device: DeviceInfo?
) {
    /** Deserialization constructor: bit i of seen says element i was read; all seven are required. */
    constructor(seen: Int, type: String?, version: Int, token: String?, room: String?, client: String?, audio: Boolean, device: DeviceInfo?) :
        this(type, version, token, room, client, audio, device) {
        if (seen and 127 != 127) CoreUtils.throwMissingField(seen, 127, HelloPayloadSerializer.INSTANCE.descriptor)
    }
}

/** The protocol version the hello announces. */
const val CALL_PROTOCOL_VERSION = 1

/**
 * The hello for session's socket, or null when the session has no fetched call (its token) yet.
 * The client id is the signed-in device's id (the same account may be in the call from two phones).
 */
fun CallApiClient.helloFor(session: CallSession2): String? {
    val call = synchronized(lock) { session.call } ?: return null
    val hello = HelloPayload("hello", CALL_PROTOCOL_VERSION, call.token, call.roomId,
        tokenProvider.deviceId() ?: "", true,
        DeviceInfo(appInfo.sdkVersion, appInfo.appVersion, appInfo.manufacturer, appInfo.model))
    return PathSegmentEncoder.json.encodeToString(HelloPayloadSerializer.INSTANCE, hello)
}

/** One text message from session's socket; messages of another session, or unknown ones, are dropped. */
fun CallApiClient.onServerText(session: CallSession2, text: String) {
    val msg = try {
        PathSegmentEncoder.json.parseToJsonElement(text).jsonObject
    } catch (e: RuntimeException) {
        return
    }
    fun str(o: JsonObject, key: String): String? = (o[key] as? JsonPrimitive)?.contentOrNull
    when (str(msg, "t")) {
        "welcome", "state" -> synchronized(lock) {
            if (currentSession !== session || session.isClosing) return
            val before = stateFlow.value as? ActiveCallState
            val self = str(msg, "self") ?: before?.selfUserId ?: return
            (msg["codec"] as? JsonObject)?.let { c ->
                encoderConfig = EncoderConfig(
                    (c["bitrate"] as? JsonPrimitive)?.intOrNull ?: 16000,
                    (c["complexity"] as? JsonPrimitive)?.intOrNull ?: 5,
                    (c["packetSize"] as? JsonPrimitive)?.intOrNull ?: 1,
                    str(c, "echoMode") ?: "aecm",
                    (c["echoDelay"] as? JsonPrimitive)?.intOrNull ?: 0)
            }
            val mics = (msg["mics"] as? JsonArray)?.map {
                val m = it.jsonObject
                CallMicInfo((m["index"] as? JsonPrimitive)?.intOrNull ?: 0, str(m, "user") ?: "", str(m, "name"),
                    str(m, "client") ?: "", (m["admin"] as? JsonPrimitive)?.booleanOrNull ?: false)
            } ?: before?.participants ?: emptyList()
            val peers = (msg["peers"] as? JsonPrimitive)?.intOrNull ?: before?.peerCount ?: mics.size
            val mic = str(msg, "mic")?.let { name -> CallState.values().firstOrNull { it.name == name } }
                ?: before?.micState ?: CallState.OFF
            stateFlow.value = ActiveCallState(session.callId, session.callId, mics, peers, self, mic, false,
                before?.muted ?: false)
        }
        "mic_status" -> {
            val status = str(msg, "status")?.let { name -> MicStatus.values().firstOrNull { it.name == name } } ?: return
            if (currentSession === session) eventChannel.tryEmit(status)
        }
    }
}
