package app.download;

/** The end of a file download: the saved file's path, or the reason it failed. */
public interface DownloadCallback {
    void onFailure(String error);

    void onSuccess(String path);
}
