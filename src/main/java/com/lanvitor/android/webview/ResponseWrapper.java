/*
 * Carries a request value from the web page to native code and returns the native result. complete
 * first hands the result to an optional in-process ResultSink. If a Jockey completion listener was
 * given, it then sends the result as a string: null stays null, a String passes unchanged, and any
 * other object becomes JSON through the shared Gson.
 */
package com.lanvitor.android.webview;

import com.jockey.JockeyHandler;
import com.lanvitor.android.webview.helper.util.JsonUtils;

public class ResponseWrapper<T, R> {

    private T value;

    private ResultSink<R> sink;

    private JockeyHandler.OnCompletedListener completedListener;

    public ResponseWrapper(T value) {
        this.value = value;
    }

    public ResponseWrapper(T value, JockeyHandler.OnCompletedListener onCompletedListener) {
        this.value = value;
        this.completedListener = onCompletedListener;
    }

    public T getValue() {
        return value;
    }

    /**
     * Either target may be absent; with neither set, the call does nothing.
     */
    public void complete(R r) {
        if (sink != null) {
            sink.accept(r);
        }
        if (completedListener != null) {
            if (r == null) {
                completedListener.onCompleted(null);
            } else if (r instanceof String) {
                completedListener.onCompleted(((String) r));
            } else {
                completedListener.onCompleted(JsonUtils.getGson().toJson(r));
            }
        }
    }

    public void setSink(ResultSink<R> sink) {
        this.sink = sink;
    }

    public interface ResultSink<R> {

        void accept(R value);

    }
}
