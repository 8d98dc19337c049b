/*
 * The call service's JSON bodies (/call/v1). Keys are the field names. The build has no
 * serialization compiler plugin, so each class gives its serializer() through JsonMapped, which
 * maps the class to and from a JsonObject.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/** A serializer that maps a value to and from a JSON element. */
class JsonMapped<T>(name: String, private val toJson: (T) -> JsonElement, private val fromJson: (JsonElement) -> T) : KSerializer<T> {
    /**
     * The descriptor has only the given name and no declared elements; the JSON shape is set
     * entirely by toJson and fromJson.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(name)
    /**
     * The encoder is cast to JsonEncoder, so these serializers work only with kotlinx Json; any
     * other format's encoder throws ClassCastException.
     */
    override fun serialize(encoder: Encoder, value: T) = (encoder as JsonEncoder).encodeJsonElement(toJson(value))
    /**
     * The whole element is decoded first and then handed to fromJson, so fromJson sees the full
     * object and can look keys up in any order.
     */
    override fun deserialize(decoder: Decoder): T = fromJson((decoder as JsonDecoder).decodeJsonElement())
}

/**
 * Reads a required key as text. getValue throws NoSuchElementException when the key is absent. A
 * non-string primitive gives its text, so 5 reads as "5" and JSON null reads as "null".
 */
private fun JsonElement.str(key: String): String = jsonObject.getValue(key).jsonPrimitive.content

/**
 * One entry of the calls list, holding only its name.
 */
class MyCall(@JvmField val name: String)

class MyCallsResponse(@JvmField val calls: List<MyCall>) {
    companion object {
        /**
         * The JSON shape is {"calls":[{"name":...}]}. Decoding needs the calls array and a name in
         * every entry; any other keys are ignored.
         */
        fun serializer(): KSerializer<MyCallsResponse> = JsonMapped("MyCallsResponse",
            { v -> JsonObject(mapOf("calls" to JsonArray(v.calls.map { JsonObject(mapOf("name" to JsonPrimitive(it.name))) }))) },
            { e -> MyCallsResponse(e.jsonObject.getValue("calls").jsonArray.map { MyCall(it.str("name")) }) })
    }
}

/** One person in a call's roster as the app keeps it (the call people screen's list entry). */
class RosterMember(
    @JvmField val userId: String,
    @JvmField val name: String,
    @JvmField val number: String?,
    @JvmField val role: String?,
    @JvmField val joinedAt: Long
)

/** One page of a call's roster: its members, and the offset and limit the server answered with. */
class RosterResult(@JvmField val items: List<RosterMember>, @JvmField val offset: Int, @JvmField val limit: Int) {
    /** How many members the page brought; an empty page is the roster's end. */
    val count: Int get() = items.size
}

/** A roster member as the JSON has it (id for the user id). */
class WireRosterMember(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val number: String?,
    @JvmField val role: String?,
    @JvmField val joinedAt: Long
)

/**
 * The roster page as it comes over the wire, with the JSON id still named id.
 */
class RosterResponse(@JvmField val members: List<WireRosterMember>, @JvmField val offset: Int, @JvmField val limit: Int) {
    companion object {
        /**
         * Encodes as {"members":[...],"offset":n,"limit":n}, with every member's five keys written
         * out.
         */
        fun serializer(): KSerializer<RosterResponse> = JsonMapped("RosterResponse",
            { v ->
                JsonObject(mapOf(
                    "members" to JsonArray(v.members.map {
                        // JsonPrimitive of a null String gives JSON null, so a missing number or
                        // role is written as "number": null rather than left out.
                        JsonObject(mapOf("id" to JsonPrimitive(it.id), "name" to JsonPrimitive(it.name),
                            "number" to JsonPrimitive(it.number), "role" to JsonPrimitive(it.role),
                            "joinedAt" to JsonPrimitive(it.joinedAt)))
                    }),
                    "offset" to JsonPrimitive(v.offset), "limit" to JsonPrimitive(v.limit)))
            },
            { e ->
                val o = e.jsonObject
                // Decoding requires members, offset and limit. offset and limit must parse as Int,
                // so a value such as 2.5 throws.
                RosterResponse(o.getValue("members").jsonArray.map {
                    val m = it.jsonObject
                    // id and name are required. number and role become null when they are absent,
                    // JSON null or not a primitive. A missing joinedAt reads as 0, so
                    // {"id":"a","name":"b"} gives WireRosterMember("a", "b", null, null, 0).
                    WireRosterMember(m.getValue("id").jsonPrimitive.content, m.getValue("name").jsonPrimitive.content,
                        (m["number"] as? JsonPrimitive)?.takeIf { p -> p !is JsonNull }?.content,
                        (m["role"] as? JsonPrimitive)?.takeIf { p -> p !is JsonNull }?.content,
                        m["joinedAt"]?.jsonPrimitive?.long ?: 0L)
                }, o.getValue("offset").jsonPrimitive.int, o.getValue("limit").jsonPrimitive.int)
            })
    }
}

class UsersByNumbersRequest(@JvmField val numbers: List<String>) {
    companion object {
        /**
         * The shape is {"numbers":[...]}. Each entry is read by its text, so a numeric entry 42
         * comes back as "42".
         */
        fun serializer(): KSerializer<UsersByNumbersRequest> = JsonMapped("UsersByNumbersRequest",
            { v -> JsonObject(mapOf("numbers" to JsonArray(v.numbers.map { JsonPrimitive(it) }))) },
            { e -> UsersByNumbersRequest(e.jsonObject.getValue("numbers").jsonArray.map { it.jsonPrimitive.content }) })
    }
}

class UsersByNumbersResponse(@JvmField val users: List<String>) {
    companion object {
        /**
         * The same one-array shape as the request, under the key users, read as text in the same
         * way.
         */
        fun serializer(): KSerializer<UsersByNumbersResponse> = JsonMapped("UsersByNumbersResponse",
            { v -> JsonObject(mapOf("users" to JsonArray(v.users.map { JsonPrimitive(it) }))) },
            { e -> UsersByNumbersResponse(e.jsonObject.getValue("users").jsonArray.map { it.jsonPrimitive.content }) })
    }
}

/** A room's running call: its room, start time, id, name and the token the socket's hello sends. */
class CallInfo(
    @JvmField val roomId: String,
    @JvmField val createdAt: Long,
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val token: String
)

/**
 * A null call means the room has no running call.
 */
class CallResponse(@JvmField val call: CallInfo?) {
    companion object {
        fun serializer(): KSerializer<CallResponse> = JsonMapped("CallResponse",
            { v ->
                val c = v.call
                // A null call is written as "call": null rather than dropped, so the key is always
                // present in the output.
                JsonObject(mapOf("call" to (if (c == null) JsonNull else JsonObject(mapOf(
                    "roomId" to JsonPrimitive(c.roomId), "createdAt" to JsonPrimitive(c.createdAt),
                    "id" to JsonPrimitive(c.id), "name" to JsonPrimitive(c.name), "token" to JsonPrimitive(c.token))))))
            },
            { e ->
                val c = e.jsonObject["call"]
                // A missing call key and JSON null both decode to no call. A present call needs
                // all five fields, and createdAt must parse as a Long.
                CallResponse(if (c == null || c is JsonNull) null else CallInfo(c.str("roomId"),
                    c.jsonObject.getValue("createdAt").jsonPrimitive.long, c.str("id"), c.str("name"), c.str("token")))
            })
    }
}

class MediaStateRequest(@JvmField val muted: Boolean) {
    companion object {
        /**
         * The shape is {"muted":true}. boolean accepts only true or false, so any other value
         * throws.
         */
        fun serializer(): KSerializer<MediaStateRequest> = JsonMapped("MediaStateRequest",
            { v -> JsonObject(mapOf("muted" to JsonPrimitive(v.muted))) },
            { e -> MediaStateRequest(e.jsonObject.getValue("muted").jsonPrimitive.boolean) })
    }
}

/**
 * The device description that WirePushRequest nests under its device key.
 */
class WirePushDevice(
    @JvmField val sdkVersion: Int,
    @JvmField val appVersion: Int,
    @JvmField val manufacturer: String,
    @JvmField val model: String
)

class WirePushRequest(
    @JvmField val token: String,
    @JvmField val deviceId: String,
    @JvmField val device: WirePushDevice,
    @JvmField val regToken: String
) {
    companion object {
        /**
         * The four device fields go inside a nested "device" object, next to the three top-level
         * strings.
         */
        fun serializer(): KSerializer<WirePushRequest> = JsonMapped("WirePushRequest",
            { v ->
                JsonObject(mapOf("token" to JsonPrimitive(v.token), "deviceId" to JsonPrimitive(v.deviceId),
                    "device" to JsonObject(mapOf("sdkVersion" to JsonPrimitive(v.device.sdkVersion),
                        "appVersion" to JsonPrimitive(v.device.appVersion),
                        "manufacturer" to JsonPrimitive(v.device.manufacturer), "model" to JsonPrimitive(v.device.model))),
                    "regToken" to JsonPrimitive(v.regToken)))
            },
            { e ->
                val d = e.jsonObject.getValue("device").jsonObject
                // Decoding requires token, deviceId and regToken, plus all four device fields;
                // sdkVersion and appVersion must parse as Int.
                WirePushRequest(e.str("token"), e.str("deviceId"),
                    WirePushDevice(d.getValue("sdkVersion").jsonPrimitive.int, d.getValue("appVersion").jsonPrimitive.int,
                        d.getValue("manufacturer").jsonPrimitive.content, d.getValue("model").jsonPrimitive.content),
                    e.str("regToken"))
            })
    }
}
