/*
 * Hosts a JockeyWebView in a lazily shown fragment and bridges page events to native code.
 * onAttach picks the activity and config and initializes the user agent once per process, onCreate
 * builds the back helper, and onCreateView creates the view, installs a Jockey event interceptor
 * and loads the start URL. Page events are answered by handlers registered when first intercepted,
 * or by the BridgeManager. Bindings made before the Jockey exists wait in pendingBindings. The
 * URL, readiness flag and pending callbacks are fields shared across lifecycle steps and activity
 * results.
 */
package com.lanvitor.android.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jockey.Jockey;
import com.jockey.JockeyCallback;
import com.jockey.JockeyHandler;
import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.utils.useragent.UserAgent;
import com.lanvitor.android.webview.component.AlertComponent;
import com.lanvitor.android.webview.component.BaseComponent;
import com.lanvitor.android.webview.component.GpsComponent;
import com.lanvitor.android.webview.component.ImageComponent;
import com.lanvitor.android.webview.component.JsBridgeComponent;
import com.lanvitor.android.webview.component.MenuComponent;
import com.lanvitor.android.webview.component.ShareComponent;
import com.lanvitor.android.webview.component.bridge.BridgeManager;
import com.lanvitor.android.webview.helper.TypeHandler;
import com.lanvitor.android.webview.helper.jockey.JockeyBinding;
import com.lanvitor.android.webview.helper.jockey.JockeyOff;
import com.lanvitor.android.webview.helper.jockey.JockeyOn;
import com.lanvitor.android.webview.helper.jockey.JockeySend;
import com.lanvitor.android.webview.helper.util.WebViewUtils;
import com.lanvitor.android.webview.helper.util.JsonUtils;
import com.lanvitor.android.webview.helper.util.MapParams;
import com.lanvitor.android.webview.menu.MoreMenu;
import com.lanvitor.webview.JockeyWebView;
import com.lanvitor.webview.client.ConsoleMessageListener;
import com.lanvitor.webview.client.WebEventAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements FileChooserListener so the web view's file picks are started from, and return to,
 * this fragment.
 */
public class TowerFragment extends LazyFragment implements JockeyWebView.FileChooserListener {
    /**
     * Intent extra holding the start URL; also set on intents this fragment launches for
     * PushWebVCBridge.
     */
    public static final String EXTRA_URL = "Tower_EXTRA_URL";
    private static final String ARG_URL = "Tower_ARG_URL";
    /**
     * Key for a tag string in page data and result intents, used to finish a chain of activities
     * until one whose webViewTag matches.
     */
    private static final String KEY_TAG_STR = "tagStr";

    /**
     * Request code for the activity started by PushWebVCBridge; onActivityResult uses it to tell
     * that result apart from the file chooser's.
     */
    private static final int Callback_OpenVC_Request_Code = 32767;
    private static final String KEY_USER_TOKEN = "userToken";

    protected Activity activity;
    protected JockeyWebView webView;
    /**
     * URL to load; once set it is changed only by setUrlAndLoad or the rewriter in loadCurrentUrl.
     */
    protected String url;
    private Jockey jockey;
    /**
     * True after the page calls JockeyExistBridge and reset on every page start; while false, back
     * presses skip asking the page.
     */
    private boolean jockeyReady;
    private BackStackHelper backHelper;

    public static TowerFragment newInstance() {
        return new TowerFragment();
    }


    /**
     * Static and weak, so one listener serves every instance created afterwards and this class
     * does not keep it alive.
     */
    private static WeakReference<ConsoleMessageListener> sConsoleListener;

    public static void setConsoleMessageListener(ConsoleMessageListener listener) {
        // A null listener leaves any previous one in place.
        if (listener != null) {
            sConsoleListener = new WeakReference<>(listener);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to getActivity when the context is not an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = getActivity();
        }
        // Keeps a config set through setConfig before attach; otherwise prefers
        // TowerConfig.instance and only then calls getInstance.
        if (config == null) {
            config = TowerConfig.instance;
            if (config == null) {
                config = TowerConfig.getInstance();
            }
        }
        // The flag is static, so UserAgent.init runs once per process; if the application context
        // is not an Application, the flag stays false and the next attach tries again.
        if (!sUserAgentInitialized){
            Context applicationContext = context.getApplicationContext();
            if (applicationContext instanceof Application) {
                UserAgent.init((Application) applicationContext, config.getAppName(), JsonUtils.getVersionName(context));
                sUserAgentInitialized = true;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a FragmentActivity; any other activity throws
        // ClassCastException here.
        backHelper = new BackStackHelper((FragmentActivity) activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // createWebView reuses a view built earlier, for example by getJockeySafe; after
        // onDestroyView nulls the field, a fresh one is built.
        webView = createWebView(getActivity());
        webView.setChooseFileListener(this);
        jockey = webView.getJockey();

        // Handlers and queued bindings go onto the jockey before the first load, so the first page
        // can already use them.
        initWebView();
        registerJockeyHandlers();
        loadInitialUrl();
        return webView;
    }

    private void initWebView() {
        // Each new navigation clears readiness until the new page reports itself through
        // JockeyExistBridge.
        webView.addPageListener(new WebEventAdapter() {
            @Override
            public void onPageStarted(String currentUrl) {
                jockeyReady = false;
            }
        });

        // The user agent is replaced only when an app name is configured and UserAgent yields a
        // non-empty string; otherwise the default stays. setConfig runs this again once the view
        // exists.
        if (!TextUtils.isEmpty(config.getAppName())) {
            String append = UserAgent.getFullUserAgent();
            if (!TextUtils.isEmpty(append)){
                // 对destiny应用，将UA里的destiny替换成buyerapp
                if ("destiny".equals(config.getAppName())){
                    append = append.replace("destiny","buyerapp");
                }
                webView.getSettings().setUserAgentString(append);
            }
        }
    }

    /**
     * JSON last sent by TriggleWebVCCallbackBridge; onDestroy passes it to the config's bridge
     * callback.
     */
    private String callbackData;
    private Handler mainHandler;

    private void registerJockeyHandlers() {
        // A MenuComponent added before the view existed is handed to the bridge manager here,
        // unless the manager already has one.
        if (menuComponent != null && bridgeManager.getMenuComponent() == null) {
            bridgeManager.setMenuComponent(menuComponent);
        }
        // Known event names register their handler on the jockey when intercepted and report the
        // event handled. Any other name goes to bridgeManager.dispatch, whose result decides
        // whether it counts as handled.
        jockey.setOnInterceptEventListener(new Jockey.OnInterceptEventListener() {
            @Override
            public boolean onIntercept(String event) {
                switch (event) {
                    case "JockeyExistBridge":
                        jockey.on("JockeyExistBridge", new JockeyHandler() {
                            @Override
                            protected void doPerform(Map<Object, Object> data, OnCompletedListener onCompletedListener) {
                                // Marks the page as bridge-aware, which makes handleBackPress ask
                                // it through GoBackEvent.
                                jockeyReady = true;
                                onCompletedListener.onCompleted(null);
                            }
                        });
                        return true;

                    case "GetWebVCDataBridge":
                        jockey.on("GetWebVCDataBridge", new JockeyHandler() {
                            @Override
                            protected void doPerform(Map<Object, Object> data, OnCompletedListener onCompletedListener) {
                                // Replies with the JSON the opener put under Tower_h5_data, or
                                // null if absent; with no activity or intent, the page gets no
                                // reply.
                                if (activity != null && activity.getIntent() != null)
                                    onCompletedListener.onCompleted(activity.getIntent().getStringExtra(Tower_h5_data));
                            }
                        });
                        return true;

                    case "OpenVCBridge":
                        jockey.on("OpenVCBridge", new JockeyHandler() {
                            @Override
                            protected void doPerform(Map<Object, Object> data, OnCompletedListener onCompletedListener) {
                                // protocol defaults to the empty string; the completion listener
                                // travels inside the wrapper so the component can answer later.
                                if (jsBridgeComponent != null) {
                                    String protocol = MapParams.getString(data, "protocol", "");
                                    Map param = MapParams.getMap(data, "data");
                                    ResponseWrapper wrapper = new ResponseWrapper(param, onCompletedListener);
                                    jsBridgeComponent.registerHandler(protocol, wrapper);
                                }
                            }
                        });
                        return true;

                    case "moduleHandler":
                        jockey.on("moduleHandler", new JockeyHandler() {
                            @Override
                            protected void doPerform(Map<Object, Object> data, OnCompletedListener onCompletedListener) {
                                if (jsBridgeComponent != null) {
                                    String protocol = MapParams.getString(data, "protocol", "");
                                    Map param = MapParams.getMap(data, "data");
                                    ResponseWrapper wrapper = new ResponseWrapper(param, onCompletedListener);
                                    // A component registered with the bridge manager gets the
                                    // first try; only if it reports failure does the JS bridge
                                    // component take the request asynchronously.
                                    boolean invokeSuccess = bridgeManager.dispatchWithCallback(protocol, wrapper);
                                    if (!invokeSuccess) {
                                        jsBridgeComponent.registerAsyncHandler(protocol, wrapper);
                                    }
                                }
                            }
                        });
                        return true;

                    case "PushWebVCBridge":
                        jockey.on("PushWebVCBridge", new JockeyHandler() {
                            @Override
                            protected void doPerform(Map<Object, Object> data, OnCompletedListener onCompletedListener) {
                                // Only one push is awaited at a time: a second push before the
                                // first result replaces the stored callback.
                                pushCallback = onCompletedListener;
                                String url = MapParams.getString(data, "url", "");
                                Map<Object, Object> param = MapParams.getMap(data, "data");
                                if (activity != null) {
                                    Intent intent = new Intent();
                                    // Opens the bridge component's activity class when it has one,
                                    // otherwise another instance of the current activity class,
                                    // passing the URL and the data as JSON.
                                    if (jsBridgeComponent != null && jsBridgeComponent.getBridgeClass() != null) {
                                        intent.setClass(activity, jsBridgeComponent.getBridgeClass());
                                    } else {
                                        intent.setClass(activity, activity.getClass());
                                    }
                                    intent.putExtra(EXTRA_URL, url);
                                    intent.putExtra(Tower_h5_data, JsonUtils.getGson().toJson(param));
                                    startActivityForResult(intent, Callback_OpenVC_Request_Code);
                                }
                            }
                        });
                        return true;

                    case "PopAndPushVCBridge":
                        jockey.on("PopAndPushVCBridge", new JockeyHandler() {
                            @Override
                            protected void doPerform(Map<Object, Object> data, OnCompletedListener onCompletedListener) {
                                if (jsBridgeComponent != null) {
                                    String protocol = MapParams.getString(data, "protocol", "");
                                    Map param = MapParams.getMap(data, "data");
                                    ResponseWrapper wrapper = new ResponseWrapper(param, onCompletedListener);
                                    jsBridgeComponent.registerHandler(protocol, wrapper);
                                    // The request reaches the component before the activity
                                    // finishes, so any reply comes through the wrapper the
                                    // component holds.
                                    activity.finish();
                                }
                            }
                        });
                        return true;

                    case "TriggleWebVCCallbackBridge":
                        jockey.on("TriggleWebVCCallbackBridge", new JockeyHandler() {
                            @Override
                            protected void doPerform(Map<Object, Object> data, OnCompletedListener onCompletedListener) {
                                // The whole event data becomes this activity's OK result and
                                // reaches the opener's onActivityResult as Tower_h5_data. The page
                                // is acknowledged at once, and the JSON is kept for onDestroy.
                                String json = JsonUtils.getGson().toJson(data);
                                Intent intent = new Intent();
                                intent.putExtra(Tower_h5_data, json);
                                activity.setResult(Activity.RESULT_OK, intent);
                                onCompletedListener.onCompleted(null);
                                callbackData = json;
                            }
                        });
                        return true;

                    case "StackManager":
                        jockey.on("StackManager", new JockeyHandler() {
                            @Override
                            protected void doPerform(Map<Object, Object> data, OnCompletedListener onCompletedListener) {
                                // Finishes with the tag as result; each opener compares it with
                                // its own webViewTag in onActivityResult and keeps finishing until
                                // one matches. Example: A (tag "a") opened B, which opened C; C
                                // sends "a", so C finishes, B differs and finishes, and A matches
                                // and stays.
                                String tagStr = MapParams.getString(data, KEY_TAG_STR, null);
                                Intent intent = new Intent();
                                intent.putExtra(KEY_TAG_STR, tagStr);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        });
                        return true;

                    case "UserBridge":
                        jockey.on("UserBridge", new JockeyHandler() {
                            @Override
                            protected void doPerform(Map<Object, Object> data, OnCompletedListener onCompletedListener) {
                                // Replies with {"userToken": token} only when a provider exists
                                // and the token is non-empty; otherwise no reply is sent, and an
                                // empty token is logged as an error.
                                if (config.getUserProvider() != null) {
                                    String userToken = config.getUserProvider().getUserToken();
                                    JsonUtils.debug("UserBridge: UserToken:" + (TextUtils.isEmpty(userToken) ? "empty" : "***"));
                                    if (TextUtils.isEmpty(userToken)){
                                        Log.e("Tower","UserToken为空！！");
                                    }else {
                                        Map<String, Object> dataNeedBack = new HashMap<>();
                                        dataNeedBack.put(KEY_USER_TOKEN, userToken);
                                        onCompletedListener.onCompleted(JsonUtils.getGson().toJson(dataNeedBack));
                                    }
                                }
                            }
                        });
                        return true;

                    case "SetWebViewTag":
                        jockey.on("SetWebViewTag", new JockeyHandler() {
                            @Override
                            protected void doPerform(Map<Object, Object> data, OnCompletedListener onCompletedListener) {
                                // Stores this page's tag for StackManager unwinding, replacing the
                                // default "NONE".
                                webViewTag = (String) data.get(KEY_TAG_STR);
                                onCompletedListener.onCompleted(null);
                            }
                        });
                        return true;

                    default:

                }
                return bridgeManager.dispatch(event);
            }
        });
        // Bindings made before the jockey existed are bound now; send bindings first receive the
        // web view they send through.
        if (pendingBindings.size() > 0) {
            for (JockeyBinding binding : pendingBindings) {
                if (binding instanceof JockeySend) {
                    JockeySend<?, ?> fullEventBinding = (JockeySend<?, ?>) binding;
                    fullEventBinding.setWebView(webView);
                }
                binding.bind(jockey);
            }
        }
    }


    /**
     * Completion listener from the last PushWebVCBridge call; it is answered and cleared when that
     * activity returns OK.
     */
    private JockeyHandler.OnCompletedListener pushCallback;

    /**
     * When url is still null, the intent URL is only stored here, not loaded; a URL set before the
     * view existed is loaded now.
     */
    private void loadInitialUrl() {
        if (url == null) {
            if (activity != null && activity.getIntent() != null) {
                url = activity.getIntent().getStringExtra(EXTRA_URL);
            }
        } else {
            setUrlAndLoad(url);
        }
    }


    private TowerConfig config;
    private static boolean sUserAgentInitialized = false;

    /**
     * Replaces the config chosen at attach; if the view already exists, the user agent is applied
     * again.
     */
    public void setConfig(TowerConfig config) {
        this.config = config;
        if (webView != null) {
            initWebView();
        }
    }

    public BackStackHelper getBackHelper() {
        return backHelper;
    }

    /**
     * Builds the view only once; the console listener is attached only if its weak reference is
     * still alive.
     */
    public JockeyWebView createWebView(Context context) {
        if (webView == null) {
            webView = new JockeyWebView(context);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (sConsoleListener != null && sConsoleListener.get() != null) {
                webView.setConsoleMessageListener(sConsoleListener.get());
            }
        }
        return webView;
    }

    @Nullable
    public String resolveArgUrl(Activity activity) {
        // Reads the intent URL only while url is unset, so a URL set earlier wins.
        if (url == null && activity != null) {
            if (activity.getIntent() != null) {
                url = activity.getIntent().getStringExtra(EXTRA_URL);
            }
        }
        return url;
    }

    public void loadUrlWhenReady() {
        // With neither URL nor view yet, defers to the next main-loop turn and loads only if a URL
        // has appeared by then; otherwise openUrl runs now with the current url.
        if (url == null && webView == null) {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (url != null) {
                        openUrl(url);
                    }
                }
            });
        } else {
            openUrl(url);
        }
    }

    /**
     * 加载URL到WebView
     * <br/>如果之前已有URL，将不再加载
     *
     * @param url URL地址
     */
    public void openUrl(String url) {
        // Once a URL is stored, the argument is ignored and the stored URL is loaded again.
        // Example: openUrl("a") then openUrl("b") loads "a" both times.
        if (!TextUtils.isEmpty(this.url)) {
            loadPageWhenReady();
        } else {
            setUrlAndLoad(url);
        }
    }

    private Handler getMainHandler() {
        // Created lazily on the main looper, so posted work runs on the UI thread from any caller.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void setUrlAndLoad(String u) {
        url = u;
        loadPageWhenReady();
    }

    private void loadPageWhenReady() {
        // Loads at once only with both view and config; otherwise retries once on the main thread,
        // loading only if the view exists by then.
        if (webView != null && config != null) {
            loadCurrentUrl();
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        loadCurrentUrl();
                    }
                }
            });
        }
    }

    private void loadCurrentUrl() {
        // The static rewriter, when set, may change the URL, and the result is stored back into
        // url.
        if (UrlRewriter.resolver != null) {
            url = UrlRewriter.resolver.rewrite(url);
        }
        TowerConfig.DataProvider headerProvider = config.getHeaderProvider();
        // Header values become cookies only when the URL's host equals an allowed host or is a
        // subdomain of it. Example: allowed "example.com" matches "example.com" and
        // "m.example.com" but not "badexample.com", because the suffix check includes the dot.
        if (headerProvider != null && url != null) {
            List<String> allowedHosts = headerProvider.getAllowedHosts();
            boolean needSetHeader = false;
            String host = Uri.parse(url).getHost();
            if (allowedHosts != null && host != null) {
                for (String allowedHost : allowedHosts) {
                    if (host.equals(allowedHost) || host.endsWith("." + allowedHost)) {
                        needSetHeader = true;
                        break;
                    }
                }
            }
            if (needSetHeader) {
                Map<String, String> headers = headerProvider.getHeaders();
                if (headers != null) {
                    Set<String> keys = headers.keySet();
                    for (String key : keys) {
                        String value = headers.get(key);
                        // Each header becomes one "key=value" cookie for this URL, written before
                        // loadUrl starts the request.
                        WebViewUtils.setCookie(activity, url, key + "=" + value);
                    }
                }
            }
        }
        webView.loadUrl(url);
    }


    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    public TowerFragment addComponent(BaseComponent tower) {
        // One component is kept per kind, and a later one replaces it. MenuComponent and
        // ShareComponent also create the MoreMenu. A menu added before the view exists reaches the
        // bridge manager in registerJockeyHandlers.
        if (tower instanceof JsBridgeComponent) {
            jsBridgeComponent = (JsBridgeComponent) tower;
        } else if (tower instanceof MenuComponent) {
            menuComponent = (MenuComponent) tower;
            ensureRouter();
            if (webView != null) {
                bridgeManager.setMenuComponent(menuComponent);
            }
        } else if (tower instanceof ImageComponent) {
            bridgeManager.setImageComponent((ImageComponent) tower);
        } else if (tower instanceof ShareComponent) {
            ensureRouter();
            bridgeManager.setShareComponent((ShareComponent) tower);
        } else if (tower instanceof AlertComponent) {
            bridgeManager.setAlertComponent((AlertComponent) tower);
        } else if (tower instanceof GpsComponent) {
            bridgeManager.setGpsComponent((GpsComponent) tower);
        }
        return this;
    }

    public void setWebViewCallback(JockeyWebView.WebResourceInterceptor callback) {
        // Has no effect before onCreateView or after onDestroyView, because the interceptor lives
        // on the web view.
        if (webView != null) {
            webView.requestInterceptor = callback;
        }
    }

    @Nullable
    public Map<Object, Object> getIntentData() {
        // Null with no activity or intent; otherwise the JSON the opener put under Tower_h5_data,
        // parsed into a map.
        Map<Object, Object> result = null;
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                String data = intent.getStringExtra(Tower_h5_data);
                Gson gson = JsonUtils.getGson();
                Type type = new TypeToken<Map<Object, Object>>() {
                }.getType();
                result = gson.fromJson(data, type);
            }
        }
        return result;
    }

    public boolean isJockeyReady() {
        return jockeyReady;
    }

    private void ensureRouter() {
        if (moreMenu == null) {
            moreMenu = new MoreMenu(this);
        }
    }

    public <T> void registerValueEvent(String event, TypeHandler<T> handler) {
        // Like the other register methods, binds at once when the jockey exists and otherwise
        // queues until onCreateView.
        JockeyBinding binding = new JockeyOn<>(event, handler);
        if (jockey == null) {
            pendingBindings.add(binding);
        } else {
            binding.bind(jockey);
        }
    }

    public void registerEvent(String event) {
        JockeyBinding binding = new JockeyOff(event);
        if (jockey == null) {
            pendingBindings.add(binding);
        } else {
            binding.bind(jockey);
        }
    }

    public void registerSimpleEvent(String event) {
        registerFullEvent(event, null, null);
    }

    public <T> void registerFullEvent(String event, T valueHandler) {
        registerFullEvent(event, valueHandler, null);
    }

    public <C> void registerCallbackEvent(String event, TypeHandler<C> callbackHandler) {
        registerFullEvent(event, null, callbackHandler);
    }

    /**
     * Value and callback handlers are both optional; the send binding gets the web view before
     * binding so it can deliver.
     */
    public <T, C> void registerFullEvent(String event, T valueHandler, TypeHandler<C> callbackHandler) {
        JockeyBinding binding = new JockeySend<>(event, valueHandler, callbackHandler);
        if (jockey == null) {
            pendingBindings.add(binding);
        } else {
            ((JockeySend) binding).setWebView(webView);
            binding.bind(jockey);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the pushed activity answers the waiting page with its Tower_h5_data.
        // If it carries a tag other than this page's, this activity finishes too and passes the
        // tag up.
        if (requestCode == Callback_OpenVC_Request_Code && resultCode == Activity.RESULT_OK) {
            String str = data.getStringExtra(Tower_h5_data);
            if (pushCallback != null) {
                pushCallback.onCompleted(str);
                pushCallback = null;
            }
            String tagStr = data.getStringExtra(KEY_TAG_STR);
            if (tagStr != null && !tagStr.equals(webViewTag)) {
                Intent intent = new Intent();
                intent.putExtra(KEY_TAG_STR, tagStr);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
        // Every result, including the file chooser's, is also forwarded to the web view.
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void requestFileChooser(int requestCode) {
        // Opens a system chooser for any openable file; the pick returns through onActivityResult
        // with the web view's request code.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                requestCode);
    }




    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Tells the page it became visible; this relies on onCreateView having set jockey.
        jockey.send("AppearAction", webView);
    }

    @Override
    public void onSupportInvisible() {
        // Sends the counterpart of AppearAction before the superclass handles invisibility.
        jockey.send("DisappearAction", webView);
        super.onSupportInvisible();
    }


    @Override
    public void onDestroyView() {
        // Detaches the view from its parent before destroying it; teardown exceptions are ignored
        // and the field is nulled, so later calls see no view.
        if (webView != null) {
            try {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (null != parent) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                //ignore
            }
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // As the fragment is destroyed, hands the last callback JSON and the activity's extras to
        // the configured bridge callback, if both exist.
        TowerConfig.BundleCallback callback = config.getBridgeCallback();
        if (callback != null && callbackData != null) {
            if (activity != null && activity.getIntent() != null) {
                callback.onEvent(activity.getIntent().getExtras(), callbackData);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; onCreate builds a new helper.
        backHelper = null;
    }

    /**
     * 页面结束时关闭统一页面
     */
    public void finishActivity() {
        if (activity != null) activity.finish();
    }

    public boolean handleBackPress() {
        // Always reports the press as handled. Before the page is ready it goes back natively.
        // Otherwise it asks the page through GoBackEvent and acts only if the reply's goback is 1,
        // which is also the default when the key is missing; any other value leaves the press to
        // the page.
        if (!jockeyReady) {
            goBackOrFinish();
        } else {
            jockey.send("GoBackEvent", webView, new JockeyCallback() {
                @Override
                public void call(Map<Object, Object> obj) {
                    int isGoback = MapParams.getInt(obj, "goback", 1);
                    if (1 == isGoback) {
                        goBackOrFinish();
                    }
                }
            });
        }
        return true;
    }

    private void goBackOrFinish() {
        // Web history comes first; when it is empty, the helper's dispatchBack runs its stored
        // action or pops or finishes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            backHelper.dispatchBack();
        }
    }


    /**
     * 得到路由类
     */
    public MoreMenu getRouterHelper() {
        return moreMenu;
    }


    public TowerConfig getConfig() {
        return config;
    }
        /**
     * 得到Jockey
     */
    private JsBridgeComponent jsBridgeComponent;

    public Jockey getJockey() {
        if (jockey == null) {
            // Throws until onCreateView has created the web view; getJockeySafe avoids this.
            throw new NullPointerException("TowerFragment异步执行中，FragmentManager加载未完成，请使用getJockeySafe(context)或者handler.post(()->" +
                    " getJockey())方式获取");
        }
        return jockey;
    }

    public Jockey getJockeySafe(Context context) {
        // Builds the view early when needed; onCreateView later reuses that same view.
        if (jockey == null) {
            createWebView(context);
            return webView.getJockey();
        } else {
            return jockey;
        }
    }

    private MoreMenu moreMenu;
    private MenuComponent menuComponent;
    /**
     * Bindings waiting for the jockey; the list is never cleared, so the bindings are bound again
     * whenever the view is recreated.
     */
    private List<JockeyBinding> pendingBindings = new ArrayList<>();
    private BridgeManager bridgeManager = new BridgeManager(this);
    /**
     * Default tag; a StackManager tag equal to it stops the unwinding at this page.
     */
    private String webViewTag = "NONE";
    /**
     * Extra key for JSON passed between pages: data sent to a pushed page and results returned to
     * its opener.
     */
    private static final String Tower_h5_data = "Tower_h5_data";
}
