/*
 * The small parts of the call audio that CallAudio, CallService and the capture and playout loops
 * use: the native codec handles, the encoder settings, the uplink packetizer, the call's focus
 * listener, the device callback that re-routes on plug and unplug, and the ongoing phone call that
 * holds the route.
 */
package unnamed

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import java.io.ByteArrayOutputStream
import org.miledex.android.engine.call.QlCallNative

/**
 * A native codec handle: kind 0 the Opus decoder (the call service's CallDecoder), 1 the echo
 * canceller, 2 the Opus encoder. handle 0 means closed; close frees the native object once.
 */
class NativeHandle(@JvmField val kind: Byte) {
    @JvmField
    @Volatile
    var handle: Long = 0L

    @Synchronized
    fun close() {
        val h = handle
        if (h == 0L) return
        handle = 0L
        when (kind.toInt()) {
            0 -> QlCallNative.decoderDestroy(h)
            1 -> QlCallNative.aecDestroy(h)
            else -> QlCallNative.encoderDestroy(h)
        }
    }
}

/**
 * The capture settings the server gives for a call: Opus bitrate and complexity, how many 20 ms
 * frames go in one uplink packet, the echo canceller ("aecm" is the native one, anything else the
 * platform effects) and a manual echo delay in ms.
 */
data class EncoderConfig(
    @JvmField val bitrate: Int,
    @JvmField val complexity: Int,
    @JvmField val packetSize: Int,
    @JvmField val echoMode: String,
    @JvmField val echoDelay: Int
)

/**
 * Groups packetSize encoded 20 ms frames into one uplink message: one byte with the frame count,
 * then per frame one length byte and the Opus bytes. A null frame (silence the encoder left out)
 * goes in with length 0. packetize returns the message once packetSize frames are in, else null.
 */
class Packetizer(@JvmField val packetSize: Int) {
    private val frames = ArrayList<ByteArray?>()

    fun packetize(frame: ByteArray?): ByteArray? {
        frames.add(frame)
        if (frames.size < maxOf(packetSize, 1)) return null
        val out = ByteArrayOutputStream()
        out.write(frames.size)
        for (f in frames) {
            out.write(f?.size ?: 0)
            if (f != null) out.write(f)
        }
        frames.clear()
        return out.toByteArray()
    }
}

/** The call's audio focus: a loss pauses the call's audio, a gain resumes it. */
class CallFocusListener(@JvmField val audio: CallAudio) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> audio.onFocusLost()
            AudioManager.AUDIOFOCUS_GAIN -> audio.onFocusGained()
        }
    }
}

/** Output devices come and go (a headset plugged in or out): the route is chosen again. */
class FrameSink(@JvmField val audio: CallAudio) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
        audio.updateRoute(false)
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
        audio.updateRoute(false)
    }
}

/**
 * A phone (carrier) call in progress, or null: while one is set the call's route and focus are
 * left to it.
 */
object PhoneState {
    @JvmField
    @Volatile
    var activeCall: Any? = null
}
