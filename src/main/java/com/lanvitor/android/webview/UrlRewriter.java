package com.lanvitor.android.webview;

/**
 * Holds a global {@link Rewriter} that may pre-process urls.
 */
public class UrlRewriter {

    /**
     * Replaces the global rewriter, and null is accepted. The field is static and unsynchronized,
     * so setting it from another thread has no ordering guarantee.
     */
    public static void setResolver(Rewriter resolver) {
        UrlRewriter.resolver = resolver;
    }

    /**
     * Read by package code, which may see null when no rewriter has been set.
     */
    static Rewriter resolver;

    public interface Rewriter {
        /**
         * @param url The url before rewriting.
         * @return The url after rewriting. You can return the original url.
         */
        public String rewrite(String url);
    }
}
