/*
 * Walks BizRouter's interceptor list one step at a time. Each process call passes the interceptor
 * at index a new processor for the next index, and past the end hands the string to
 * RealProtocolProcessor.
 */
package com.lanvitor.biz_router;

import java.util.ArrayList;

public class ChainProtocolProcessor extends ProtocolProcessor {

    private ArrayList<BizRouter.Interceptor> interceptors;
    private int index;

    ChainProtocolProcessor(String biz_protocol, ArrayList<BizRouter.Interceptor> interceptors, int index) {
        this.bizProtocol = biz_protocol;
        this.interceptors = interceptors;
        this.index = index;
    }

    @Override
    public String process() throws Exception {
        if (index >= interceptors.size()) {
            return new RealProtocolProcessor(bizProtocol).process();
        }
        BizRouter.Interceptor interceptor = interceptors.get(index);
        return interceptor.chain(new ChainProtocolProcessor(bizProtocol, interceptors, ++index));
    }
}
