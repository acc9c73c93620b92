package com.logging.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for an in-house logging facade (on no registry): log hands each message to every added
 * adapter; with none added, messages are dropped.
 */
public final class LogFacade {

    public interface LogAdapter {
        void log(String message);
    }

    private static final List<LogAdapter> sAdapters = new CopyOnWriteArrayList<>();

    private LogFacade() {
    }

    public static void addAdapter(LogAdapter adapter) {
        sAdapters.add(adapter);
    }

    public static void log(String message) {
        for (LogAdapter adapter : sAdapters) {
            adapter.log(message);
        }
    }
}
