package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// The contents of the photo (m.image) and voice (m.audio) messages the outgoing queue sends, with
// the Matrix field names. They are only written, never read back.

/** Writes a value as the JSON object its function builds. */
class JsonContentSerializer<T>(name: String, private val toJson: (T) -> JsonElement) : KSerializer<T> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(name)

    override fun serialize(encoder: Encoder, value: T) {
        (encoder as JsonEncoder).encodeJsonElement(toJson(value))
    }

    override fun deserialize(decoder: Decoder): T = throw UnsupportedOperationException("$descriptor is only sent")
}

/** The event a message answers. */
class MessageReference(@JvmField val eventId: String)

/** m.relates_to of an answer: m.in_reply_to with the event it answers. */
class ReplyInfo(@JvmField val inReplyTo: MessageReference) {
    fun toJson(): JsonObject = buildJsonObject {
        put("m.in_reply_to", buildJsonObject { put("event_id", inReplyTo.eventId) })
    }
}

/** A photo's thumbnail as its info tells it. */
class ThumbnailInfo(@JvmField val width: Int, @JvmField val height: Int, @JvmField val size: Long, @JvmField val mimeType: String)

/** A photo's info: its type, sides and length, and its thumbnail's url and info. */
class ImageInfo(
    @JvmField val mimeType: String,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val size: Long,
    @JvmField val thumbnailUrl: String,
    @JvmField val thumbnail: ThumbnailInfo
)

/** An m.image message: the file name as its body, the mxc url, the info, and what it answers. */
class ImageMessageBody(@JvmField val body: String, @JvmField val url: String, @JvmField val info: ImageInfo, @JvmField val reply: ReplyInfo?) {
    companion object {
        fun serializer(): KSerializer<ImageMessageBody> = JsonContentSerializer("ImageMessageBody") { message ->
            buildJsonObject {
                put("msgtype", "m.image")
                put("body", message.body)
                put("url", message.url)
                put("info", buildJsonObject {
                    put("mimetype", message.info.mimeType)
                    put("w", message.info.width)
                    put("h", message.info.height)
                    put("size", message.info.size)
                    put("thumbnail_url", message.info.thumbnailUrl)
                    put("thumbnail_info", buildJsonObject {
                        put("mimetype", message.info.thumbnail.mimeType)
                        put("w", message.info.thumbnail.width)
                        put("h", message.info.thumbnail.height)
                        put("size", message.info.thumbnail.size)
                    })
                })
                message.reply?.let { put("m.relates_to", it.toJson()) }
            }
        }
    }
}

/** A voice message's info: its type, length in milliseconds and size. */
class AudioInfo(@JvmField val mimeType: String, @JvmField val duration: Long, @JvmField val size: Long)

/** The waveform a voice message carries (sent empty). */
class Waveform(@JvmField val samples: List<Int>)

/**
 * An m.audio message marked as a voice message (org.matrix.msc3245.voice), with its length and
 * waveform (org.matrix.msc1767.audio) and what it answers.
 */
class VoiceMessageBody(@JvmField val url: String, @JvmField val info: AudioInfo, @JvmField val waveform: Waveform, @JvmField val reply: ReplyInfo?) {
    companion object {
        fun serializer(): KSerializer<VoiceMessageBody> = JsonContentSerializer("VoiceMessageBody") { message ->
            buildJsonObject {
                put("msgtype", "m.audio")
                put("body", "Voice message")
                put("url", message.url)
                put("info", buildJsonObject {
                    put("mimetype", message.info.mimeType)
                    put("duration", message.info.duration)
                    put("size", message.info.size)
                })
                put("org.matrix.msc1767.audio", buildJsonObject {
                    put("duration", message.info.duration)
                    put("waveform", buildJsonArray { message.waveform.samples.forEach { add(kotlinx.serialization.json.JsonPrimitive(it)) } })
                })
                put("org.matrix.msc3245.voice", buildJsonObject { })
                message.reply?.let { put("m.relates_to", it.toJson()) }
            }
        }
    }
}
