package com.fengmap.android.data;

/** Stand-in for the indoor-map SDK's download listener. */
public interface OnFMDownloadProgressListener {
    void onCompleted(String path);

    void onProgress(long bytesWritten, long totalSize);

    void onFailure(String path, int errorCode);
}
