/*
 * The base class for event handlers. perform is the entry point JockeyImpl calls, and it forwards
 * directly to the doPerform that subclasses implement.
 */
package com.jockey;

import java.util.Map;

/** Handles one event type sent by the page; the answer goes back through the listener. */
public abstract class JockeyHandler {

    public void perform(Map<Object, Object> payload, OnCompletedListener listener) {
        doPerform(payload, listener);
    }

    /**
     * May call the listener later and from any thread, because the reply script is posted to the
     * main thread.
     */
    protected abstract void doPerform(Map<Object, Object> payload, OnCompletedListener listener);

    public interface OnCompletedListener {
        /** @param json the answer as JSON text, or null for none */
        void onCompleted(String json);
    }
}
