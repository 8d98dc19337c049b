/*
 * The downlink side of the call audio: the frames the server sends (Opus payloads with the ids of
 * the mic slots heard in them), the clock of the jitter buffer (PlayoutBuffer) that the playout
 * loop (MultiTaskRunnable kind 0) drains, the tracker of who was heard lately, and the handler that
 * parses a binary socket message into the buffer and wakes the loop.
 */
package unnamed

/** One 20 ms Opus frame and the mic slots (CallMicInfo.index) heard in it. */
class EncodedFrame(@JvmField val payload: ByteArray, @JvmField val sourceIds: List<*>)

/** What one playout pass did: waited (NOTHING), decoded a frame (PLAYED) or filled silence. */
enum class DecodeOutcome { NOTHING, PLAYED, SILENCE }

class DecodeOption(@JvmField val outcome: DecodeOutcome, @JvmField val frames: Collection<*>)

/** A monotonic clock in milliseconds; kind names its user (1 the buffer, 2 the speaking tracker). */
class PlayoutClock(@JvmField val kind: Byte) : () -> Long {
    override fun invoke(): Long = System.nanoTime() / 1_000_000L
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
        val now = clock()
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
        val frames = ArrayList<ByteArray>()
        val sources = ArrayList<Int>()
        try {
            repeat(next()) { sources.add(next()) }
            repeat(next()) {
                val len = next()
                if (at + len > message.size) throw IllegalArgumentException("short audio message")
                frames.add(message.copyOfRange(at, at + len))
                at += len
            }
        } catch (e: IllegalArgumentException) {
            return
        }
        if (frames.isEmpty()) return
        for (frame in frames) buffer.feed(frame, sources)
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
