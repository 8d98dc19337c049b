/*
 * Holds the state of one voice note in progress. The chat id, destination file, format and start
 * time are fixed when the instance is made, while phase, timerJob and stoppedDurationMs are public
 * and changed in place. A new instance starts in RECORDING with no timer job and a zero stopped
 * duration. Equality, hashing and the text form read every field.
 */
package unnamed;

import java.io.File;

import kotlinx.coroutines.Job;

/**
 * A voice note being captured into [destFile].
 */
public final class ActiveVoiceRecording {

    public final String chatId;
    public final File destFile;
    public final RecordingFormat format;
    public final long startedAtElapsedMs;

    /**
     * Starts as RECORDING and is reassigned directly; it takes part in equals and hashCode.
     */
    public RecordingState phase;
    public Job timerJob;

    public int stoppedDurationMs;

    public ActiveVoiceRecording(String chatId, File destFile, RecordingFormat format, long startedAtElapsedMs) {
        this.chatId = chatId;
        this.destFile = destFile;
        this.format = format;
        this.startedAtElapsedMs = startedAtElapsedMs;
        RecordingState recordingState = RecordingState.RECORDING;
        this.phase = recordingState;
        this.timerJob = null;
        this.stoppedDurationMs = 0;
    }

    /**
     * Compares all seven fields, the mutable ones included, so two recordings of the same file
     * stop being equal once their phase, timer job or stopped duration differ.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ActiveVoiceRecording)) {
            return false;
        }
        ActiveVoiceRecording other = (ActiveVoiceRecording) o;
        return UiUtils.areEqual(chatId, other.chatId) && destFile.equals(other.destFile) && format == other.format && startedAtElapsedMs == other.startedAtElapsedMs && phase == other.phase && UiUtils.areEqual(timerJob, other.timerJob) && (long) stoppedDurationMs == other.stoppedDurationMs;
    }

    /**
     * Mixes the same seven fields as equals, so the hash changes whenever a mutable field changes;
     * an instance should not be mutated while it is a key in a hash-based collection.
     */
    @Override
    public final int hashCode() {
        int result = chatId.hashCode() * 31;
        result = (destFile.hashCode() + result) * 31;
        result = (format.hashCode() + result) * 31;
        result = HashHelper.combineLong(startedAtElapsedMs, result, 31);
        result = (phase.hashCode() + result) * 31;
        Job timerJob = this.timerJob;
        result = (result + (timerJob == null ? 0 : timerJob.hashCode())) * 31;
        return Long.hashCode(stoppedDurationMs) + result;
    }

    @Override
    public final String toString() {
        String chatId = this.chatId;
        File destFile = this.destFile;
        RecordingFormat format = this.format;
        long startedAtElapsedMs = this.startedAtElapsedMs;
        RecordingState phase = this.phase;
        Job timerJob = this.timerJob;
        long stoppedDurationMs = this.stoppedDurationMs;
        return "ActiveVoiceRecording(chatId=" + chatId + ", destFile=" + destFile + ", format=" + format + ", startedAtElapsedMs=" + startedAtElapsedMs + ", phase=" + phase + ", timerJob=" + timerJob + ", stoppedDurationMs=" + stoppedDurationMs + ")";
    }
}
