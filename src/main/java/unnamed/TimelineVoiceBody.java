/*
 * Immutable value for a voice message in a timeline: its mxc URL, duration, stated size, download
 * status, playback progress, local file path and detected MIME type. Only mxcUrl is null-checked
 * at construction. equals compares all seven fields, and statedSizeBytes, localFilePath and
 * detectedMimeType may be null.
 */
package unnamed;

public final class TimelineVoiceBody {
  public final String mxcUrl;
  public final long durationMs;
  public final Long statedSizeBytes;
  public final DownloadState4 status;
  public final float playbackProgress;
  public final String localFilePath;
  public final String detectedMimeType;

  public TimelineVoiceBody(
      String mxcUrl,
      long durationMs,
      Long statedSizeBytes,
      DownloadState4 status,
      float playbackProgress,
      String localFilePath,
      String detectedMimeType) {
    // Rejects a null mxcUrl with a NullPointerException. The other references are stored as given.
    mxcUrl.getClass();
    this.mxcUrl = mxcUrl;
    this.durationMs = durationMs;
    this.statedSizeBytes = statedSizeBytes;
    this.status = status;
    this.playbackProgress = playbackProgress;
    this.localFilePath = localFilePath;
    this.detectedMimeType = detectedMimeType;
  }

  @Override
  public final boolean equals(Object o) {
    if (this != o) {
      if (o instanceof TimelineVoiceBody) {
        TimelineVoiceBody other = (TimelineVoiceBody) o;
        // Float.compare is used instead of ==, so NaN progress equals NaN and 0.0f differs from
        // -0.0f. This keeps equals consistent with Float.hashCode in hashCode.
        if (vw.d(this.mxcUrl, other.mxcUrl)
            && this.durationMs == other.durationMs
            && vw.d(this.statedSizeBytes, other.statedSizeBytes)
            && this.status == other.status
            && Float.compare(this.playbackProgress, other.playbackProgress) == 0
            && vw.d(this.localFilePath, other.localFilePath)
            && vw.d(this.detectedMimeType, other.detectedMimeType)) {
          return true;
        }
        return false;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    // Folds the fields in declaration order with multiplier 31. Nullable fields add 0 when null,
    // but status is dereferenced directly, so a null status throws here.
    int result = this.mxcUrl.hashCode() * 31;
    result = Strings.mixLongHash(this.durationMs, result, 31);
    Long size = this.statedSizeBytes;
    result = (result + (size == null ? 0 : size.hashCode())) * 31;
    result = (this.status.hashCode() + result) * 31;
    result = (Float.hashCode(this.playbackProgress) + result) * 31;
    String path = this.localFilePath;
    result = (result + (path == null ? 0 : path.hashCode())) * 31;
    String mimeType = this.detectedMimeType;
    return result + (mimeType != null ? mimeType.hashCode() : 0);
  }

  @Override
  public final String toString() {
    return "TimelineVoiceBody(mxcUrl="
        + this.mxcUrl
        + ", durationMs="
        + this.durationMs
        + ", statedSizeBytes="
        + this.statedSizeBytes
        + ", status="
        + this.status
        + ", playbackProgress="
        + this.playbackProgress
        + ", localFilePath="
        + this.localFilePath
        + ", detectedMimeType="
        + this.detectedMimeType
        + ")";
  }
}
