/*
 * Stand-in for the app's native call codec library (QlCallNative: Opus encoder and decoder and
 * the WebRTC mobile echo canceller, behind external functions), which a JVM host cannot load. The
 * same signatures run here on the JVM: Opus through Concentus, a pure-Java Opus codec; the echo
 * canceller passes the near-end audio through unchanged. A handle is a key into a map of codec
 * objects; 0 means creation failed. Audio is 16 kHz mono, 20 ms (320-sample) frames.
 */
package org.miledex.android.engine.call

import io.github.jaredmdobson.concentus.OpusApplication
import io.github.jaredmdobson.concentus.OpusDecoder
import io.github.jaredmdobson.concentus.OpusEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object QlCallNative {
    private val handles = ConcurrentHashMap<Long, Any>()
    private val nextHandle = AtomicLong(1L)

    private fun keep(codec: Any): Long {
        val handle = nextHandle.getAndIncrement()
        handles[handle] = codec
        return handle
    }

    /** A 16 kHz mono Opus decoder, or 0. */
    fun decoderCreate(): Long = try {
        keep(OpusDecoder(16000, 1))
    } catch (e: Exception) {
        0L
    }

    /** Decodes one packet into out (320 samples); an empty packet conceals a lost frame. */
    fun decoderDecode(handle: Long, data: ByteArray?, len: Int, out: ShortArray): Int {
        val decoder = handles[handle] as? OpusDecoder ?: return -1
        return try {
            if (data == null || len <= 0) decoder.decode(null, 0, 0, out, 0, 320, false)
            else decoder.decode(data, 0, len, out, 0, 320, false)
        } catch (e: Exception) {
            -1
        }
    }

    fun decoderDestroy(handle: Long) {
        handles.remove(handle)
    }

    /** A 16 kHz mono VoIP Opus encoder at bitrate (bits/s) and complexity (0..10), or 0. */
    fun encoderCreate(bitrate: Int, complexity: Int): Long = try {
        val encoder = OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP)
        encoder.setBitrate(bitrate)
        encoder.setComplexity(complexity)
        keep(encoder)
    } catch (e: Exception) {
        0L
    }

    /** Encodes 320 samples into out; the byte count, 0 for no packet, below 0 on an error. */
    fun encoderEncode(handle: Long, pcm: ShortArray, out: ByteArray): Int {
        val encoder = handles[handle] as? OpusEncoder ?: return -1
        return try {
            encoder.encode(pcm, 0, 320, out, 0, out.size)
        } catch (e: Exception) {
            -1
        }
    }

    fun encoderDestroy(handle: Long) {
        handles.remove(handle)
    }

    /** An echo canceller of the given mode: here one that passes audio through. */
    fun aecCreate(mode: Int): Long = keep(mode)

    /** Copies the 160 near-end samples at nearOff to out at outOff. */
    fun aecProcess(handle: Long, near: ShortArray, nearOff: Int, out: ShortArray, outOff: Int, delayMs: Int) {
        System.arraycopy(near, nearOff, out, outOff, 160)
    }

    /** The far-end (played) samples; the pass-through canceller does not use them. */
    fun aecFarend(handle: Long, far: ShortArray, off: Int) {
    }

    fun aecDestroy(handle: Long) {
        handles.remove(handle)
    }
}
