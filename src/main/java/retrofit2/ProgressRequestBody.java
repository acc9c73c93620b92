/*
 * Wraps another request body so that uploads report progress. Type and length pass straight
 * through, while writeTo sends the wrapped body's bytes through a counting sink layered over the
 * real sink. After each forwarded chunk, the callback, if one was given, receives the call, the
 * running byte total and the length.
 */
package retrofit2;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

final class ProgressRequestBody<T> extends RequestBody {

    private final Call<T> call;
    private final RequestBody requestBody;
    private final ProgressCallback progressCallback;

    ProgressRequestBody(Call<T> call, RequestBody requestBody, ProgressCallback progressCallback) {
        this.call = call;
        this.requestBody = requestBody;
        this.progressCallback = progressCallback;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapped body writes into a buffer over the counting sink, so the counter sees chunks
        // only as that buffer emits them.
        BufferedSink bufferedSink = Okio.buffer(sink(sink));
        requestBody.writeTo(bufferedSink);
        // Without this flush, bytes still held in the local buffer would never reach the counting
        // sink or the real one.
        bufferedSink.flush();
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (progressCallback != null) {
                    // contentLength() here is the outer body's, so it delegates to the wrapped
                    // body on every chunk.
                    progressCallback.onUpload(call, bytesWritten, contentLength());
                }
            }
        };
    }

}
