/*
 * The downlink side of the call audio: the frames the server sends (Opus payloads with the ids of
 * the mic slots heard in them), the jitter buffer the playout loop (MultiTaskRunnable kind 0)
 * drains, its clock, the tracker of who was heard lately, and the handler that parses a binary
 * socket message into the buffer and wakes the loop.
 */
package unnamed

import java.util.ArrayDeque

/** One 20 ms Opus frame and the mic slots (CallMicInfo.index) heard in it. */
class EncodedFrame(@JvmField val payload: ByteArray, @JvmField val sourceIds: List<Int>)

/** What one playout pass did: waited (NOTHING), decoded a frame (PLAYED) or filled silence. */
enum class DecodeOutcome { NOTHING, PLAYED, SILENCE }

class DecodeOption(@JvmField val outcome: DecodeOutcome, @JvmField val frames: Collection<*>)

/** A monotonic clock in milliseconds; kind names its user (1 the buffer, 2 the speaking tracker). */
class PlayoutClock(@JvmField val kind: Byte) {
    fun get(): Long = System.nanoTime() / 1_000_000L
}

/**
 * The jitter buffer. The playout loop reads and changes its fields while holding its monitor;
 * feed queues a frame under the same monitor. Past 50 queued frames the oldest are decoded and
 * dropped until 12 remain, so the decoder state follows the stream while the delay shrinks.
 */
class PlayoutBuffer(@JvmField val decoder: NativeHandle, @JvmField val clock: PlayoutClock) {
    @JvmField var buffering: Boolean = true
    @JvmField val queue: ArrayDeque<EncodedFrame> = ArrayDeque()
    @JvmField var queuedSince: Long? = null
    @JvmField var missedFrames: Int = 0
    private val scratch = ShortArray(320)

    @Synchronized
    fun feed(frame: EncodedFrame) {
        if (queue.isEmpty()) queuedSince = clock.get()
        queue.addLast(frame)
        if (queue.size <= 50) return
        while (queue.size > 12) {
            val old = queue.removeFirst()
            val handle = decoder.handle
            if (handle == 0L) throw IllegalStateException("CallDecoder is closed")
            org.miledex.android.engine.call.QlCallNative.decoderDecode(handle, old.payload, old.payload.size, scratch)
        }
    }
}

/**
 * Who was heard lately: mic slot id to the last time a frame carried it. currentState gives the
 * ids heard within the last HEARD_MS.
 */
class SpeakingTracker(@JvmField val clock: PlayoutClock) {
    @JvmField val lock = Any()
    @JvmField val pending: HashMap<Int, Long> = HashMap()

    /** Caller holds lock: forgets the ids not heard within HEARD_MS of now. */
    fun updateClock(now: Long) {
        pending.values.removeAll { now - it > HEARD_MS }
    }

    fun currentState(): Set<Int> {
        val now = clock.get()
        synchronized(lock) {
            updateClock(now)
            return HashSet(pending.keys)
        }
    }

    companion object {
        const val HEARD_MS = 400L
    }
}

/**
 * Takes the server's binary audio messages for the running call: one byte with the count of mic
 * slots heard, their ids (a byte each), one byte with the frame count, then per frame a length
 * byte and the Opus bytes. Each frame goes into the buffer and the playout loop is woken.
 */
class IncomingFrameHandler(
    @JvmField val audio: CallAudio,
    @JvmField val buffer: PlayoutBuffer,
    @JvmField val kind: Byte
) {
    fun handle(message: ByteArray) {
        var at = 0
        fun next(): Int = if (at < message.size) message[at++].toInt() and 0xFF else throw IllegalArgumentException("short audio message")
        val frames = ArrayList<EncodedFrame>()
        try {
            val sources = ArrayList<Int>()
            repeat(next()) { sources.add(next()) }
            repeat(next()) {
                val len = next()
                if (at + len > message.size) throw IllegalArgumentException("short audio message")
                frames.add(EncodedFrame(message.copyOfRange(at, at + len), sources))
                at += len
            }
        } catch (e: IllegalArgumentException) {
            return
        }
        if (frames.isEmpty()) return
        for (frame in frames) buffer.feed(frame)
        val lock = audio.lock
        lock.lock()
        try {
            audio.frameArrived = true
            audio.stateChanged.signalAll()
        } finally {
            lock.unlock()
        }
    }
}
