package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// The parts of the photo (m.image) and voice (m.audio) message contents that the first commit
// names but does not hold: the info blocks' serializers and companions, the voice message's info
// and its waveform. The bodies themselves are the first commit's SendImageMessageRequestBody and
// SendVoiceMessageRequestBody serializers. These contents are only written, never read back.

/** Writes a value as the JSON object its function builds. */
class JsonContentSerializer<T>(name: String, private val toJson: (T) -> JsonElement) : KSerializer<T> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(name)

    override fun serialize(encoder: Encoder, value: T) {
        (encoder as JsonEncoder).encodeJsonElement(toJson(value))
    }

    override fun deserialize(decoder: Decoder): T = throw UnsupportedOperationException("$descriptor is only sent")
}

/** A photo's thumbnail_info: mimetype, w, h, size. */
private fun thumbnailJson(t: ImageThumbnailInfo): JsonElement = buildJsonObject {
    put("mimetype", t.mimetype)
    put("w", t.width)
    put("h", t.height)
    put("size", t.size)
}

object ImageThumbnailInfoSerializer : KSerializer<ImageThumbnailInfo> by JsonContentSerializer("SendImageThumbnailInfoPayload", ::thumbnailJson)

class ImageThumbnailInfoCompanion {
    fun serializer(): KSerializer<ImageThumbnailInfo> = ImageThumbnailInfoSerializer
}

/** A photo's info: mimetype, w, h, size, thumbnail_url and thumbnail_info. */
object SendImageInfoPayloadSerializer : KSerializer<SendImageInfoPayload> by JsonContentSerializer("SendImageInfoPayload", { i ->
    buildJsonObject {
        put("mimetype", i.mimetype)
        put("w", i.width)
        put("h", i.height)
        put("size", i.size)
        put("thumbnail_url", i.thumbnailUrl)
        put("thumbnail_info", thumbnailJson(i.thumbnailInfo))
    }
})

class SendImageInfoPayloadCompanion {
    fun serializer(): KSerializer<SendImageInfoPayload> = SendImageInfoPayloadSerializer
}

/** A voice message's info: its type, length in milliseconds and size. */
class VoiceInfo(@JvmField val mimeType: String, @JvmField val duration: Long, @JvmField val size: Long)

object VoiceInfoSerializer : KSerializer<VoiceInfo> by JsonContentSerializer("VoiceInfo", { i ->
    buildJsonObject {
        put("mimetype", i.mimeType)
        put("duration", i.duration)
        put("size", i.size)
    }
})

/** The waveform DataStoreHandle hands to a voice message (always empty; the body does not carry it). */
class Waveform(@JvmField val samples: List<Int>)
