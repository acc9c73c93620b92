/*
 * Subclasses read the current bizProtocol in process and return a route string; any exception
 * thrown goes to the caller.
 */
package com.lanvitor.biz_router;

/**
 * One step of turning a business protocol into the real route: interceptors may change
 * bizProtocol before the next step's process runs.
 */
public abstract class ProtocolProcessor {
    public String bizProtocol;

    public abstract String process() throws Exception;
}
