package unnamed

/** No update download is running, finished or failed. */
object DownloadIdle : DownloadState
