package unnamed

import java.io.File
import java.io.FileOutputStream
import okhttp3.Response

/**
 * Writes a /download/ response into the part file. A 200 starts the file over; a 206 is appended
 * only when its Content-Range starts at the part file's length and names the expected total.
 */
class DownloadProgress(
    val file: UpdateVersionFile,
    val offset: Long,
    val output: File,
    val listener: DownloadProgressListener,
) : (Response) -> DownloadOutcome {
    override fun invoke(response: Response): DownloadOutcome {
        val start = when (response.code) {
            200 -> 0L
            206 -> {
                val range = FileDownloader.contentRangePattern.matchEntire(response.header("Content-Range") ?: "")
                    ?: return DownloadOutcome.CORRUPTED
                if (range.groupValues[1].toLong() != offset || range.groupValues[3].toLong() != file.apkSize) {
                    return DownloadOutcome.CORRUPTED
                }
                offset
            }
            // The part file does not fit the file on the server any more.
            416 -> return DownloadOutcome.CORRUPTED
            else -> return DownloadOutcome.FAILED
        }
        var written = start
        FileOutputStream(output, start > 0L).use { out ->
            val input = response.body.byteStream()
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) {
                    break
                }
                if (written + read > file.apkSize) {
                    return DownloadOutcome.CORRUPTED
                }
                out.write(buffer, 0, read)
                written += read
                listener.onProgress(written)
            }
        }
        return if (written == file.apkSize) DownloadOutcome.COMPLETED else DownloadOutcome.FAILED
    }
}
