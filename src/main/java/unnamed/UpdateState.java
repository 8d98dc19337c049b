/*
 * Immutable snapshot of an update: an optional offer, whether the update is required, whether the
 * offer should be shown, and the download progress. equals and hashCode cover all four fields; a
 * null offer hashes as 0.
 */
package unnamed;

import java.util.Objects;

public final class UpdateState {
    public final UpdateOffer offer;
    public final boolean isRequired;
    public final boolean showOffer;
    public final DownloadState download;

    public UpdateState() {
        // Starting state: no offer, neither flag set, and the download idle.
        this(null, false, false, DownloadIdle.INSTANCE);
    }

    public UpdateState(UpdateOffer offer, boolean isRequired, boolean showOffer, DownloadState download) {
        // download must be non-null, because hashCode calls download.hashCode() without checking;
        // offer may be null.
        Objects.requireNonNull(download);
        this.offer = offer;
        this.isRequired = isRequired;
        this.showOffer = showOffer;
        this.download = download;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateState)) {
            return false;
        }
        UpdateState updateState = (UpdateState) other;
        if (!Coroutines.areEqual(this.offer, updateState.offer)) {
            return false;
        }
        if (this.isRequired != updateState.isRequired) {
            return false;
        }
        // download is compared last and only after the offer and both flags match.
        return this.showOffer == updateState.showOffer && Coroutines.areEqual(this.download, updateState.download);
    }

    @Override
    public final int hashCode() {
        UpdateOffer updateOffer = this.offer;
        return (((((updateOffer == null ? 0 : updateOffer.hashCode()) * 31) + Boolean.hashCode(this.isRequired)) * 31) + Boolean.hashCode(this.showOffer)) * 31 + this.download.hashCode();
    }

    @Override
    public final String toString() {
        return "UpdateState(offer=" + this.offer + ", isRequired=" + this.isRequired + ", showOffer=" + this.showOffer + ", download=" + this.download + ')';
    }
}
