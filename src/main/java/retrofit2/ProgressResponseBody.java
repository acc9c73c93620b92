/*
 * Wraps a response body so that reading it reports download progress. Type and length come from
 * the wrapped body. The first call to source() wraps the wrapped source in a counting layer behind
 * one buffer. Each successful read adds to a running total, which is passed with the length and
 * the call to the callback when one is set.
 */
package retrofit2;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

final class ProgressResponseBody<T> extends ResponseBody {

    private final ResponseBody responseBody;
    private final Call<T> call;
    private final ProgressCallback progressCallback;

    private BufferedSource bufferedSource;

    ProgressResponseBody(Call<T> call, ResponseBody responseBody, ProgressCallback progressCallback) {
        this.call = call;
        this.responseBody = responseBody;
        this.progressCallback = progressCallback;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapper is built once and cached, so repeated source() calls share one buffer and
        // one running total instead of restarting the count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks end of stream; it adds nothing and sends no callback, so a
                // 10-byte body read as 4 then 6 reports 4, then 10.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressCallback != null && bytesRead != -1) {
                    progressCallback.onDownload(call, totalBytesRead, contentLength());
                }
                return bytesRead;
            }
        };
    }

}
