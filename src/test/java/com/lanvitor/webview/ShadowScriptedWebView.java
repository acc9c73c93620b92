/*
 * loadUrl reads an HTML file from the class path by the url's path and keeps a back history with
 * an index. open() calls the clients in order: started, title, progress and finished, with the
 * page's scripts run in a fresh Rhino scope between them. A JavaScript prelude turns assignments
 * to location.href into navigate(), which asks the WebViewClient before loading. eval runs later
 * scripts in that same scope. Only javascript: urls record their failures in errors, while script
 * errors during a page load propagate to the caller.
 */
package com.lanvitor.webview;

import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A WebView for tests that runs pages from the test resources: a {@code http://127.0.0.1/web/x.html} url is
 * read from the class path, its title goes to the chrome client, its scripts run in Rhino, and a
 * script that sets {@code location.href} navigates as a page would (through the web view client
 * first). {@code javascript:} urls the app loads run in the page's scope. History is kept for
 * back navigation.
 */
@Implements(WebView.class)
public class ShadowScriptedWebView extends ShadowWebView {

    /**
     * Only the first title is used, and DOTALL lets a title or a script span lines. A script tag
     * with attributes, such as src or type, does not match the literal <script> and never runs.
     */
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
    private static final Pattern SCRIPT = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL);

    @RealObject
    private WebView realView;
    /**
     * Rhino scope of the current page. It is null until the first page is found, and each page
     * that is found replaces it, so globals don't carry across pages.
     */
    private Scriptable scope;
    private String title;
    private final List<String> history = new ArrayList<>();
    /**
     * Position of the current page in history, where -1 means nothing is loaded. Entries after it
     * are the forward pages.
     */
    private int index = -1;
    /** The errors of the scripts the app ran in the page. */
    public final List<String> errors = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // A javascript: url neither enters history nor reopens the page.
        if (url.startsWith("javascript:")) {
            // as in a browser, a script error stays in the page, and there is none before a page
            if (scope == null) {
                errors.add("no page for " + url);
                return;
            }
            try {
                eval(url.substring("javascript:".length()));
            } catch (RhinoException e) {
                errors.add(e.getMessage());
            }
            return;
        }
        // Lets ShadowWebView record the url as its last loaded one as well.
        super.loadUrl(url);
        // As in a browser, loading after going back drops the forward pages. With history [a, b,
        // c] at index 0, loading d leaves [a, d] at index 1.
        while (history.size() > index + 1) {
            history.remove(history.size() - 1);
        }
        history.add(url);
        index++;
        // A page that isn't found still enters history, so back and reload reach it again.
        open(url);
    }

    @Implementation
    @Override
    protected boolean canGoBack() {
        return index > 0;
    }

    @Implementation
    @Override
    protected void goBack() {
        // The earlier page is opened from scratch, so its scripts run again and the callbacks fire
        // again. The forward entries stay.
        if (index > 0) {
            index--;
            open(history.get(index));
        }
    }

    @Implementation
    @Override
    protected void reload() {
        if (index >= 0) {
            open(history.get(index));
        }
    }

    @Implementation
    @Override
    protected String getUrl() {
        // The history entry as loaded, even when no file was found for it.
        return index < 0 ? null : history.get(index);
    }

    @Implementation
    @Override
    protected String getTitle() {
        // The title text of the last page found, or that page's url when it has no title. It is
        // null before any page, and a page that isn't found leaves the previous title.
        return title;
    }

    /** What a link or script of the page does: the client may take the url, else it loads. */
    public void navigate(String url) {
        // Page scripts call this through __nav. If the client returns true, it has taken the url
        // and nothing loads.
        WebViewClient client = getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(realView, url)) {
            loadUrl(url);
        }
    }

    /** Runs a script in the current page and gives its value as text. */
    public String eval(String script) {
        // Needs a page first, because scope is null until one is found. loadUrl checks this for
        // javascript: urls, but eval itself does not. A script error reaches the caller as a
        // RhinoException. The value is turned to text as JavaScript's String() would, so eval("1 +
        // 1") gives "2".
        Context cx = enter();
        try {
            return Context.toString(cx.evaluateString(scope, script, "script", 1, null));
        } finally {
            // Every enter() is paired with this exit in finally, because Rhino binds a Context to
            // the calling thread.
            Context.exit();
        }
    }

    private void open(String url) {
        WebViewClient client = getWebViewClient();
        WebChromeClient chrome = getWebChromeClient();
        // Callback order: onPageStarted, then onReceivedTitle and onProgressChanged(100) before
        // any page script runs, then onPageFinished after the last script.
        client.onPageStarted(realView, url, null);
        String html = read(Uri.parse(url).getPath());
        if (html == null) {
            // A missing file ends here without onPageFinished, and the previous page's scope and
            // title stay.
            client.onReceivedError(realView, WebViewClient.ERROR_FILE_NOT_FOUND, "not found", url);
            return;
        }
        Matcher titleMatcher = TITLE.matcher(html);
        title = titleMatcher.find() ? titleMatcher.group(1).trim() : url;
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            // window is the global scope. location has only an href setter, so assigning to it
            // navigates, while reading location.href gives undefined.
            scope.put("__nav", scope, Context.javaToJS(this, scope));
            cx.evaluateString(scope, "var window = this;"
                    + "var location = { set href(u) { __nav.navigate(String(u)); } };", "prelude", 1, null);
            if (chrome != null) {
                chrome.onReceivedTitle(realView, title);
                chrome.onProgressChanged(realView, 100);
            }
            Matcher scripts = SCRIPT.matcher(html);
            while (scripts.find()) {
                // Scripts run in document order, and each takes the page url as its name in error
                // messages. A script that sets location.href opens the next page at once, inside
                // this loop. That page's callbacks then come before this page's onPageFinished,
                // and this page's remaining scripts run in the new scope. An error in any script
                // leaves open() and loadUrl, skipping later scripts and onPageFinished.
                cx.evaluateString(scope, scripts.group(1), url, 1, null);
            }
        } finally {
            Context.exit();
        }
        client.onPageFinished(realView, url);
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setLanguageVersion(Context.VERSION_ES6);
        // Level -1 runs scripts in Rhino's interpreter instead of compiling them to Java classes.
        cx.setOptimizationLevel(-1);
        return cx;
    }

    private static String read(String path) {
        // The path starts with a slash, such as /web/x.html, so it is looked up from the
        // class-path root rather than from this class's package.
        try (InputStream in = ShadowScriptedWebView.class.getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Stops on a read that returns 0 or -1. The text is decoded as UTF-8 whatever the page
            // declares.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure is treated the same as a missing page.
            return null;
        }
    }
}
