/*
 * Each callback receives the Call, so one instance can tell several calls apart.
 */
package retrofit2;

/**
 * Receives the running byte count of a call's request body (upload) or response body (download);
 * the total is the body's content length, -1 when unknown.
 */
public interface ProgressCallback {

    void onUpload(Call call, long bytesWritten, long contentLength);

    void onDownload(Call call, long bytesRead, long contentLength);
}
