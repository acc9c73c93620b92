package com.lanvitor.biz_router;

import com.lanvitor.android.router.core.Uri;

public class RealProtocolProcessor extends ProtocolProcessor {
    public RealProtocolProcessor(String biz_protocol) {
        this.bizProtocol = biz_protocol;
    }

    @Override
    public String process() throws Exception {
        // Everything from the first '#' is set aside so it does not affect the lookup key.
        int hashIndex = bizProtocol.indexOf('#');
        //取出域名 #
        String domain = null;
        if (hashIndex != -1) {
            domain = bizProtocol.substring(hashIndex);
        }

        Uri uri;
        if (domain == null) {
            uri = Uri.parse(bizProtocol);
        } else {
            uri = Uri.parse(bizProtocol.substring(0, hashIndex));
        }

        String key = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        //过滤不是自定义的路由
        ProtocolHandler handler = BizRouter.ROUTER_MAP.get(key);
        if (handler != null) {
            // Handlers are shared per route, so domain and cache carry over between calls.
            handler.domain = domain;
            return handler.parse(uri);
        }
        return bizProtocol;
    }
}
