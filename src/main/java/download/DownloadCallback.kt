package download

/** The end of a document's download: the saved file's path, or why it failed. */
interface DownloadCallback {
    fun onDownloadComplete(downloadFilePath: String)

    fun onDownloadFailed(errorMessage: String)
}
