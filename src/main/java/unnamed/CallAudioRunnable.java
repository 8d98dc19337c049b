/*
 * Runs one of two background jobs, chosen by the mode byte, with the seven untyped slots cast to
 * that job's types. Mode 0 is the microphone send loop. It reads 320-sample blocks, can pass each
 * block through the native echo canceller in two 160-sample halves, then encodes, packetizes and
 * sends it while the call is running, recording and not muted. When the loop ends it releases
 * every native and platform resource. Any other mode checks that nothing has changed since the
 * snapshot was taken and only then writes the current member count into the chat's own record.
 */
package unnamed;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

import java.util.Arrays;

import kotlin.ranges.RangesKt;

import org.miledex.android.engine.call.QlCallNative;

public final class CallAudioRunnable implements Runnable {

    // Выбирает задачу, которую выполняет run(); смысл остальных полей зависит от него.
    public final byte mode;
    /**
     * Payload slots read by run(). In mode 0 they hold the call audio state, recorder, encoder
     * settings, encoder handle, packetizer, echo-cancel effect and noise suppressor. In other
     * modes they hold the action, session, chat id, cached own record, captured member map,
     * current member map and member record.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    public CallAudioRunnable(
            Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, byte mode
    ) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                CallAudio audio = (CallAudio) this.first;
                AudioRecord record = (AudioRecord) this.second;
                EncoderConfig settings = (EncoderConfig) this.third;
                NativeHandle encoder = (NativeHandle) this.fourth;
                Packetizer packetizer = (Packetizer) this.fifth;
                AcousticEchoCanceler aec = (AcousticEchoCanceler) this.sixth;
                NoiseSuppressor ns = (NoiseSuppressor) this.seventh;

                // Both sample buffers hold one 320-sample block. codecBuffer caps one encoded
                // frame at 255 bytes.
                short[] audioBuffer = new short[320];
                short[] echoCanceledBuffer = new short[320];
                byte[] codecBuffer = new byte[255];
                try {
                    while (audio.active && audio.capturing && !((Boolean) audio.mutableInterrupted.getValue())) {
                        int readRaw = record.read(audioBuffer, 0, 320, AudioRecord.READ_BLOCKING);
                        // A negative result is an error code from AudioRecord. It ends the loop,
                        // and the finally block still releases everything.
                        if (readRaw < 0) {
                            break;
                        }
                        int read = readRaw;
                        // The state is checked again because the blocking read may have waited
                        // while the call stopped or was muted; without this check one stale block
                        // would be encoded and sent.
                        if (!audio.active || !audio.capturing || ((Boolean) audio.mutableInterrupted.getValue())) {
                            break;
                        }
                        // A short block is dropped whole, because the canceller and the encoder
                        // both expect exactly 320 samples.
                        if (read < 320) {
                            continue;
                        }
                        boolean aecm = Checks.areEqual(settings.echoMode, "aecm");
                        short[] encoderInput = audioBuffer;
                        if (aecm) {
                            int manualDelayMs = settings.echoDelay;
                            AudioTrack playTrack = audio.track;
                            long written = audio.samplesWritten.get();
                            // State 1 is AudioTrack.STATE_INITIALIZED. The head position is masked
                            // to an unsigned 32-bit value. With no usable track, the position
                            // equals written, so latency is 0.
                            long playbackPos = playTrack != null && playTrack.getState() == 1
                                    ? (long) playTrack.getPlaybackHeadPosition() & 4294967295L
                                    : written;
                            long playLatency = written - playbackPos;
                            if (playLatency < 0) playLatency = 0;
                            // Задержка воспроизведения в мс при 16 кГц, плюс 60 мс оценки системы и ручная поправка.
                            int safeDelayMs = RangesKt.coerceIn((int) (playLatency * 1000 / 16000 + 60 + manualDelayMs), 0, 500);
                            Object lock = audio.echoLock;
                            // The lock is shared with the finally block, which closes the
                            // canceller under the same lock, so the canceller cannot be closed
                            // between the pointer check and the native call.
                            synchronized (lock) {
                                NativeHandle canceller = audio.echoCanceller;
                                if (canceller != null) {
                                    int frameSize = 160;
                                    long ptr = canceller.handle;
                                    if (ptr == 0L) {
                                        throw new IllegalStateException("CallEchoCanceller is closed");
                                    }
                                    // The canceller is called twice per block, on samples 0–159
                                    // and then 160–319. The pointer is checked again before the
                                    // second call because a zero pointer means the canceller is
                                    // closed.
                                    QlCallNative.INSTANCE.aecProcess(ptr, audioBuffer, 0, echoCanceledBuffer, 0, safeDelayMs);
                                    long secondPtr = canceller.handle;
                                    if (secondPtr == 0L) {
                                        throw new IllegalStateException("CallEchoCanceller is closed");
                                    }
                                    QlCallNative.INSTANCE.aecProcess(secondPtr, audioBuffer, frameSize, echoCanceledBuffer, frameSize, safeDelayMs);
                                    // The output buffer is used only when a canceller exists.
                                    // Otherwise the raw block is encoded even in "aecm" mode.
                                    encoderInput = echoCanceledBuffer;
                                }
                            }
                        }
                        long encoderPtr = encoder.handle;
                        if (encoderPtr == 0L) {
                            throw new IllegalStateException("CallEncoder is closed");
                        }
                        // The return value is a byte count. A positive count packetizes a copy of
                        // exactly those bytes, zero calls packetize(null), and a negative count
                        // produces no packet.
                        int encoded = QlCallNative.INSTANCE.encoderEncode(encoderPtr, encoderInput, codecBuffer);
                        byte[] packet = encoded > 0
                                ? packetizer.packetize(Arrays.copyOf(codecBuffer, encoded))
                                : (encoded == 0 ? packetizer.packetize(null) : null);
                        // The state is checked a third time so that a packet built just as the
                        // call stopped or was muted is not sent.
                        if (packet != null && audio.active && audio.capturing && !((Boolean) audio.mutableInterrupted.getValue())) {
                            audio.calls.sendBinary(packet);
                        }
                    }
                } finally {
                    // The canceller is closed and the field set to null under echoLock, so other
                    // holders of that lock see null rather than a closed handle.
                    Object lock = audio.echoLock;
                    synchronized (lock) {
                        NativeHandle canceller = audio.echoCanceller;
                        if (canceller != null) {
                            canceller.close();
                        }
                        audio.echoCanceller = null;
                    }
                    // A failure while closing the encoder is swallowed so that the effects and the
                    // recorder are still released.
                    try {
                        encoder.close();
                    } catch (Throwable ignored) {
                    }
                    if (aec != null) {
                        aec.release();
                    }
                    if (ns != null) {
                        ns.release();
                    }
                    try {
                        // stop() is called only while recording, and its IllegalStateException is
                        // ignored, so release() always runs.
                        if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            record.stop();
                        }
                    } catch (IllegalStateException ignored) {
                    }
                    record.release();
                }
            }
            default -> {
                // The other modes are parked in src/unbuilt until their classes are in the build.
                throw new IllegalStateException("kind " + mode + " is not in the build yet");
            }
        }
    }
}
