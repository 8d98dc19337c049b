/*
 * Immutable snapshot of media state. It holds maps of assets and download states by key, sets of
 * thumbnail, voice and attachment mxc values that are in flight or failed, and a map of in-flight
 * attachment bytes. It also holds the data saver flag, the network kind, and the playing voice
 * message id with its progress. The constructor stores every argument as passed, without copying.
 * Beyond that, the class only adds field-by-field equals, hashCode and toString, so two snapshots
 * built from equal contents compare equal and hash alike.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class MediaStoreSnapshot {
    public final Map assetsByKey;
    public final Map downloadStatesByKey;
    public final Set inFlightThumbMxc;
    public final Set sessionFailedThumbMxc;
    public final boolean dataSaverEnabled;
    public final ConnectivityState networkKind;
    public final Set inFlightVoiceMxc;
    public final Set failedVoiceMxc;
    public final String playingVoiceMessageId;
    public final float playingVoiceProgress;
    public final Map inFlightAttachmentBytes;
    public final Set failedAttachmentMxc;

    /**
     * Every argument except playingVoiceMessageId must be non-null. equals and hashCode
     * dereference those fields without checks, so a null collection or networkKind throws
     * NullPointerException there.
     */
    public MediaStoreSnapshot(Map assetsByKey, Map downloadStatesByKey, Set inFlightThumbMxc, Set sessionFailedThumbMxc, boolean dataSaverEnabled, ConnectivityState networkKind, Set inFlightVoiceMxc, Set failedVoiceMxc, String playingVoiceMessageId, float voiceProgress, Map inFlightAttachmentBytes, Set failedAttachmentMxc) {
        this.assetsByKey = assetsByKey;
        this.downloadStatesByKey = downloadStatesByKey;
        this.inFlightThumbMxc = inFlightThumbMxc;
        this.sessionFailedThumbMxc = sessionFailedThumbMxc;
        this.dataSaverEnabled = dataSaverEnabled;
        this.networkKind = networkKind;
        this.inFlightVoiceMxc = inFlightVoiceMxc;
        this.failedVoiceMxc = failedVoiceMxc;
        this.playingVoiceMessageId = playingVoiceMessageId;
        this.playingVoiceProgress = voiceProgress;
        this.inFlightAttachmentBytes = inFlightAttachmentBytes;
        this.failedAttachmentMxc = failedAttachmentMxc;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaStoreSnapshot)) {
            return false;
        }
        MediaStoreSnapshot mediaStoreSnapshot = (MediaStoreSnapshot) obj;
        // networkKind is compared with ==, so two equal but distinct instances would not match.
        // playingVoiceProgress goes through Float.compare, so NaN equals NaN while 0.0f and -0.0f
        // differ, which matches Float.hashCode in hashCode.
        return this.assetsByKey.equals(mediaStoreSnapshot.assetsByKey) && this.downloadStatesByKey.equals(mediaStoreSnapshot.downloadStatesByKey) && this.inFlightThumbMxc.equals(mediaStoreSnapshot.inFlightThumbMxc) && this.sessionFailedThumbMxc.equals(mediaStoreSnapshot.sessionFailedThumbMxc) && this.dataSaverEnabled == mediaStoreSnapshot.dataSaverEnabled && this.networkKind == mediaStoreSnapshot.networkKind && this.inFlightVoiceMxc.equals(mediaStoreSnapshot.inFlightVoiceMxc) && this.failedVoiceMxc.equals(mediaStoreSnapshot.failedVoiceMxc) && vw.d(this.playingVoiceMessageId, mediaStoreSnapshot.playingVoiceMessageId) && Float.compare(this.playingVoiceProgress, mediaStoreSnapshot.playingVoiceProgress) == 0 && this.inFlightAttachmentBytes.equals(mediaStoreSnapshot.inFlightAttachmentBytes) && this.failedAttachmentMxc.equals(mediaStoreSnapshot.failedAttachmentMxc);
    }

    /**
     * Folds all twelve fields in declaration order, multiplying by 31 between them. Only
     * playingVoiceMessageId is null-checked, and it counts as 0 when absent.
     */
    public int hashCode() {
        int result = ((((((this.assetsByKey.hashCode() * 31) + this.downloadStatesByKey.hashCode()) * 31) + this.inFlightThumbMxc.hashCode()) * 31) + this.sessionFailedThumbMxc.hashCode()) * 31;
        result = HashCodes.mixBoolean(result, 31, this.dataSaverEnabled);
        result = (((((result + this.networkKind.hashCode()) * 31) + this.inFlightVoiceMxc.hashCode()) * 31) + this.failedVoiceMxc.hashCode()) * 31;
        String str = this.playingVoiceMessageId;
        return ((((((result + (str == null ? 0 : str.hashCode())) * 31) + Float.hashCode(this.playingVoiceProgress)) * 31) + this.inFlightAttachmentBytes.hashCode()) * 31) + this.failedAttachmentMxc.hashCode();
    }

    public String toString() {
        return "MediaStoreSnapshot(assetsByKey=" + this.assetsByKey + ", downloadStatesByKey=" + this.downloadStatesByKey + ", inFlightThumbMxc=" + this.inFlightThumbMxc + ", sessionFailedThumbMxc=" + this.sessionFailedThumbMxc + ", dataSaverEnabled=" + this.dataSaverEnabled + ", networkKind=" + this.networkKind + ", inFlightVoiceMxc=" + this.inFlightVoiceMxc + ", failedVoiceMxc=" + this.failedVoiceMxc + ", playingVoiceMessageId=" + this.playingVoiceMessageId + ", playingVoiceProgress=" + this.playingVoiceProgress + ", inFlightAttachmentBytes=" + this.inFlightAttachmentBytes + ", failedAttachmentMxc=" + this.failedAttachmentMxc + ")";
    }
}
