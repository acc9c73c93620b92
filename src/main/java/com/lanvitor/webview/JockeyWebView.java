/*
 * A WebView preconfigured for hybrid pages. Construction turns on JavaScript, storage, file access
 * and zoom, installs a chrome client, and hands a private WebViewClient to the Jockey bridge,
 * which attaches itself to this view. The two clients pass navigation, page lifecycle, titles,
 * progress and console output to listeners registered on the view. URL loads go through the Jockey
 * check, an optional external override, then intent and custom-scheme handling. File-upload
 * requests from the page are held as pending callbacks until the host forwards its result to
 * onActivityResult.
 */
package com.lanvitor.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jockey.Jockey;
import com.jockey.JockeyImpl;

import com.lanvitor.webview.client.ConsoleMessageListener;
import com.lanvitor.webview.client.ScrollListener;
import com.lanvitor.webview.client.WebEventListener;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class JockeyWebView extends WebView {

    private static final String TAG = JockeyWebView.class.getSimpleName();
    /**
     * Request code passed to FileChooserListener. onActivityResult ignores results that carry any
     * other code.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10087;
    private Jockey jockey;

    public JockeyWebView(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so init runs once, through the three-argument constructor.
        this(context, attrs, 0);
    }

    public JockeyWebView(Context context) {
        super(context);
        init(context);
    }

    public JockeyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Stored in init and used to start activities for links that leave the WebView.
     */
    private Context context;
    /**
     * Field initializers such as webViewClient, webChromeClient and pageListeners run after
     * super() returns and before init. They are therefore non-null here even though they are
     * declared further down.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        this.context = context;
        initWebSettings();
        initJockey();
    }

    /**
     * When set, every resource request is offered to it first and its answer is returned as is. A
     * null answer lets the WebView load the resource normally.
     */
    public WebResourceInterceptor requestInterceptor;

    public void setOnShouldOverrideUrlLoadingListener(ShouldOverrideUrlListener shouldOverrideUrlListener) {
        this.shouldOverrideUrlListener = shouldOverrideUrlListener;
    }

    /**
     * Asked after the Jockey check and before any scheme handling. Returning true stops the load.
     */
    private ShouldOverrideUrlListener shouldOverrideUrlListener;

    /**
     * js console 的弱引用监听
     */
    private WeakReference<ConsoleMessageListener> consoleMessageListener;

    /**
     * A null argument is ignored and leaves any earlier listener in place. Only a weak reference
     * is kept, so the listener stops receiving messages once it is collected.
     */
    public void setConsoleMessageListener(ConsoleMessageListener consoleMessageListener) {
        if (consoleMessageListener != null) {
            this.consoleMessageListener = new WeakReference<>(consoleMessageListener);
        }
    }

    /**
     * Receives every scroll change forwarded from onScrollChanged. Passing null stops the
     * forwarding.
     */
    public void setOnScrollListener(ScrollListener l) {
        this.scrollListener = l;
    }

    private ScrollListener scrollListener;

    /**
     * 检测到用户想要打开文件夹选择文件的时候的监听器
     */
    public FileChooserListener fileChooserListener;

    /**
     * The listener is expected to open a picker with the given request code and later pass its
     * result to onActivityResult.
     */
    public void setChooseFileListener(FileChooserListener fileChooserListener) {
        this.fileChooserListener = fileChooserListener;
    }

    public Jockey getJockey() {
        return jockey;
    }

    /**
     * Null is ignored. The same listener can be added twice and is then notified twice.
     */
    public void addPageListener(WebEventListener pageEventListener) {
        if (pageEventListener != null) {
            this.pageListeners.add(pageEventListener);
        }
    }

    public void removePageListener(WebEventListener pageEventListener) {
        if (pageEventListener != null) {
            this.pageListeners.remove(pageEventListener);
        }
    }

    private boolean hasPageListeners() {
        return (this.pageListeners != null && this.pageListeners.size() > 0);
    }

    /**
     * Listeners are notified in insertion order. Adding or removing a listener from inside one of
     * their callbacks can throw ConcurrentModificationException from the loops below.
     */
    private List<WebEventListener> pageListeners = new ArrayList<>();

    /**
     * The private WebViewClient is handed to Jockey and never passed to setWebViewClient here. Its
     * page, error and URL callbacks therefore run only through Jockey.
     */
    private void initJockey() {
        jockey = JockeyImpl.getDefault();
        jockey.setWebViewClient(this.webViewClient);
        jockey.configure(this);
    }

    private void initWebSettings() {

        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        // 开启 JS 代码中直接打开新窗口的功能
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置 WebView 可以访问文件数据
        settings.setAllowFileAccess(true);
        // 开启 database storage 功能
        settings.setDatabaseEnabled(true);
        // 开启 DOM storage 功能
        settings.setDomStorageEnabled(true);
        //支持缩放，默认为true   
        settings.setSupportZoom(true);
        //设置内置的缩放控件   
        settings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件   
        settings.setDisplayZoomControls(false);
        // Wide viewport with overview mode lays the page out at its viewport width, then zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // 支持http与https混合    
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Both file-URL permissions exist only from API 16, so older releases skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            settings.setAllowContentAccess(true);
        }

        // Only the chrome client is installed directly. The WebViewClient goes through Jockey in
        // initJockey.
        setWebChromeClient(webChromeClient);
        requestFocus();
    }

    /**
     * With no listener set, nothing is launched, and the pending callback stays stored until a
     * later chooser request or result replaces it.
     */
    private void notifyFileChooser() {
        if (fileChooserListener != null) {
            fileChooserListener.requestFileChooser(FILE_CHOOSER_REQUEST_CODE);
        }
    }

    /**
     * The host activity must forward its results here. The call does nothing unless the code is
     * FILE_CHOOSER_REQUEST_CODE and a callback is pending. The pending callback is answered once,
     * with a value or null, and then cleared, because the page's file input waits until it is
     * answered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == FILE_CHOOSER_REQUEST_CODE && fileCallbackLollipop != null) {
                Uri[] result = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    String result_string = intent.getDataString();
                    if (result_string != null) {
                        result = new Uri[]{Uri.parse(result_string)};
                    }
                }
                fileCallbackLollipop.onReceiveValue(result);
                fileCallbackLollipop = null;
            }
        } else {
            if (requestCode == FILE_CHOOSER_REQUEST_CODE && fileCallback != null) {
                Uri result = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        }
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets in pixels; oldl and oldt are the
     * previous ones.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    @Override
    public void destroy() {
        // The listener list is cleared after the native view is destroyed, so old listeners get no
        // further page events.
        super.destroy();
        this.pageListeners.clear();
    }

    /**
     * android 5.0 以下文件选择回调
     */
    private ValueCallback<Uri> fileCallback;

    /**
     * android 5.0 或者以上 文件选择回调
     */
    private ValueCallback<Uri[]> fileCallbackLollipop;

    /**
     * Navigation and page-lifecycle hooks, reached through Jockey rather than set directly on the
     * view.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (UrlUtils.isJockeyUrl(url)) {
                return false;
            }

            // The external listener is asked before any built-in rule, so it can claim http links
            // too. A false answer falls through to the rules below.
            if (shouldOverrideUrlListener != null && shouldOverrideUrlListener.shouldOverrideUrl(view, url)) {
                return true;
            }

            //根据不同的规则来进行处理
            if (!UrlUtils.isHttpUrl(url)) {

                WebViewLog.logDebug("startActivity:" + url);

                try {
                    Intent intent;
                    if (UrlUtils.isIntentUrl(url)) {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        restrictToBrowsable(intent);
                    } else if (UrlUtils.isAndroidAppUrl(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                        restrictToBrowsable(intent);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                    // Returning true after a launch keeps the WebView from trying to load the
                    // scheme itself.
                    context.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // If no app takes the intent or parsing fails, returning false hands the URL
                    // back to the WebView.
                    WebViewLog.logDebug("startActivity failed:" + url);
                }

                return false;

            } else if (url.contains("platformapi") && url.contains("startapp")) {    //支付宝内部WebView唤起支付客户端
                try {
                    String alipays = null;
                    String prefix = "scheme=";
                    String[] sections = url.split(prefix);
                    if (sections.length > 1) {
                        alipays = URLDecoder.decode(sections[1]);
                    }

                    if (alipays != null && alipays.startsWith("alipays")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alipays));
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any other URL of this kind, or one that fails to launch, is left to the WebView.
                return false;
            }

            WebViewLog.logDebug("Url: " + url);

            //直链下载apk
            if (url.endsWith(".apk")){
                // A direct .apk link is opened with an ACTION_VIEW intent so another app can
                // download it.
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                context.startActivity(intent);
            }



            // Ordinary http(s) pages load inside this WebView.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Page events go to every listener in registration order. The same pattern is used for
            // start, error, title and progress.
            if (hasPageListeners()) {
                for (WebEventListener pageListener : pageListeners) {
                    pageListener.onPageFinished(url);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (hasPageListeners()) {
                for (WebEventListener pageListener : pageListeners) {
                    pageListener.onPageStarted(url);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            WebViewLog.logDebug("errorCode: " + errorCode + "   description: " + description + "   failingUrl: " + failingUrl);
            // The load is stopped before listeners hear of the error, so they see a stopped page.
            stopLoading();

            if (hasPageListeners()) {
                for (WebEventListener pageListener : pageListeners) {
                    pageListener.onReceivedError(errorCode, description, failingUrl);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // WebView calls this on a background thread, not the UI thread, so the interceptor
            // must tolerate that.
            if (requestInterceptor != null) {
                return requestInterceptor.intercept(view, url);
            }
            return super.shouldInterceptRequest(view, url);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (title == null) title = "";
            else if (("http://" + title).equals(view.getUrl()) || title.equals(view.getUrl()))
                title = "";

            if (hasPageListeners()) {
                for (WebEventListener pageListener : pageListeners) {
                    pageListener.onReceivedTitle(title);
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (hasPageListeners()) {
                for (WebEventListener pageListener : pageListeners) {
                    pageListener.onProgressChanged(newProgress);
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            // Every non-empty console line is logged whatever WebViewLog.DEBUG says.
            String logString = consoleMessage.message();
            if (!TextUtils.isEmpty(logString)) {
                Log.d(TAG, "ConsoleMessage: " + logString);
            }

            if (consoleMessageListener != null && consoleMessageListener.get() != null) {
                ConsoleMessageListener listener = consoleMessageListener.get();
                listener.onConsoleMessage(consoleMessage);
            }
            // Returning true marks the message as handled by this client.
            return true;
        }

        // Android 5.0 以下
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // This is not an override: older WebView versions find this hidden method by name, so
            // its signature must stay exactly as written.
            JockeyWebView.this.fileCallback = valueCallback;
            JockeyWebView.this.notifyFileChooser();
        }

        // Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A request still pending is answered with null first, so the earlier request is
            // closed before the new one is stored.
            if (JockeyWebView.this.fileCallbackLollipop != null) {
                JockeyWebView.this.fileCallbackLollipop.onReceiveValue(null);
            }
            JockeyWebView.this.fileCallbackLollipop = filePathCallback;
            JockeyWebView.this.notifyFileChooser();
            // Returning true tells WebView the chooser is handled here, so the callback must later
            // be answered through onActivityResult.
            return true;
        }
    };

    /**
     * Narrows a parsed intent so it can reach only activities that declare BROWSABLE. The explicit
     * component, and from API 15 the selector, are cleared, so a URL cannot name a specific
     * activity.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.setSelector(null);
        }
    }

    /**
     * Implemented by the host to open a picker for the given request code.
     */
    public static interface FileChooserListener {
        void requestFileChooser(int request_code);
    }

    /**
     * Return a response to serve the request from it, or null to let the WebView fetch it
     * normally.
     */
    public static interface WebResourceInterceptor {
        WebResourceResponse intercept(WebView view, String url);
    }
}
