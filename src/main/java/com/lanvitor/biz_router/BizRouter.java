/*
 * Installs a custom-protocol layer in front of the app router. Routes whose host is "page" or
 * "service" are run through an interceptor chain and ROUTER_MAP lookups, which rewrite them into
 * real container routes; the previously installed parser then handles the result. install
 * registers that parser, a default marker interceptor and a global failure reporter. It then loads
 * route tables on a background thread, first from a bundled asset and then from a remote patch
 * service, falling back to a per-version file cached in private storage. ROUTER_MAP, the
 * interceptor list and the config are static and shared with the processors and ProtocolHandler.
 */
package com.lanvitor.biz_router;

import android.content.Context;
import android.content.pm.PackageManager;


import com.google.gson.Gson;
import com.lanvitor.android.router.core.FailedRoute;
import com.lanvitor.android.router.core.RouteExecutor;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.RouteInterceptor;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.router.core.Uri;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class BizRouter {

    public interface Config {
        String getHostMapping(String mappingUrl);
    }

    /**
     * Query parameter name that the default interceptor appends to each rewritten route.
     * ProtocolHandler sets it aside and re-appends it to the outer route, and the global router
     * interceptor looks for the same literal to decide whether a failure is reported.
     */
    public static String BIZ_ROUTER_KEY = "fromBizRouter";
    public static HashMap<String, ProtocolHandler> ROUTER_MAP = new HashMap<>();
    /**
     * When false, the parser skips rewriting and hands the route straight to the previous parser.
     */
    public static volatile boolean ENABLE = true;

    public interface ErrorUploader {
        void upload(Exception e);
    }

    public interface Interceptor {
        String chain(ProtocolProcessor processor) throws Exception;
    }

    private static final String HOST = "https://patch-server.example/api/v1/publish/bizRoutePatch";
    private static ArrayList<Interceptor> interceptors = new ArrayList<>();
    /**
     * Parser that was installed before this one, as returned by Router.setParser; null means
     * Router.defaultParser receives the rewritten route.
     */
    private static Router.Parser lastRouterParser = null;
    private static ErrorUploader ERROR_UPLOADER;
    static Config mConfig = null;
    static Router.Parser BIZ_ROUTER_PARSER = new Router.Parser() {
        @Override
        public RouteIntent[] parse(String intentUri) throws Exception {
            try {
                //默认情况只处理开关开启时，且 scheme host 为 page,service的业务方自定义 router 协议
                if (ENABLE && isBizRouter(Uri.parse(intentUri).getHost())) {
                    //执行拦截器指令将业务自定义路由协议解析为真实协议
                    ProtocolProcessor processor = new ChainProtocolProcessor(intentUri, interceptors, 0);
                    intentUri = processor.process();
                }

                if (lastRouterParser == null) {
                    return Router.defaultParser.parse(intentUri);
                } else {
                    return lastRouterParser.parse(intentUri);
                }
            } catch (Exception ex) {
                if (ERROR_UPLOADER != null) {
                    ERROR_UPLOADER.upload(ex);
                }
                throw ex;
            }

        }
    };

    private static OnInstallListener onInstallListener;

    public static void install(final Context context, Config config) {
        install(context, config, onInstallListener);
    }

    /**
     * config is required because installPatch and ProtocolHandler's HOST_ placeholders call its
     * getHostMapping. Listener callbacks run on the loader thread, not the caller's.
     */
    public static void install(final Context context, Config config, final OnInstallListener listener) {
        if (config == null) {
            throw new NullPointerException("config不能为null");
        }

        BizRouter.mConfig = config;

        // Keeping the replaced parser lets this one delegate to it instead of discarding it.
        lastRouterParser = Router.setParser(BIZ_ROUTER_PARSER);

        //添加默认拦截器
        addInterceptor(new Interceptor() {
            @Override
            public String chain(ProtocolProcessor processor) throws Exception {
                processor.bizProtocol += (processor.bizProtocol.contains("?") ? '&' : '?') + BIZ_ROUTER_KEY + "=1";
                return processor.process();
            }

        });

        //添加全局拦截器，发现没解析成，上报
        Router.addInterceptor(new RouteInterceptor() {
            @Override
            public RouteExecutor<?> intercept(InterceptorChain chain) {
                RouteIntent[] intents = chain.getIntents();
                RouteExecutor<?> executor = chain.proceed(intents);
                if (executor instanceof FailedRoute) {
                    if (ERROR_UPLOADER != null) {
                        for (RouteIntent intent : intents) {
                            for (String param : intent.getRawParams()) {
                                if ("fromBizRouter".equals(param)) {
                                    ERROR_UPLOADER.upload(((FailedRoute) executor).getException());
                                    // Ends only the scan of this intent's params, so each marked
                                    // intent in a failed batch uploads the same exception once.
                                    break;
                                }
                            }
                        }
                    }
                }
                return executor;
            }
        });
        // Bundle runs before patch, so patch entries overwrite bundle entries with the same key. A
        // bundle failure skips the patch and onPatchInstalled, while onFinish runs in every case.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                try {
                    installBundle(context, gson);
                    if (listener != null) {
                        listener.onBundleInstalled();
                    }
                    installPatch(context, gson);
                    if (listener != null) {
                        listener.onPatchInstalled();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ERROR_UPLOADER != null) {
                        ERROR_UPLOADER.upload(e);
                    }
                } finally {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        });
        t.start();

    }


    private static void installBundle(Context c, Gson gson) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getApplicationContext().getAssets().open("BizRouterBundle")));
        readAndFill(in, gson);
    }

    private static void installPatch(Context c, Gson gson) throws Exception {
        // 先从服务端读取补丁，失败时再从应用私有目录读一张
        // 获取版本号
        String versionName = "1.0.0";
        try {
            versionName = c.getApplicationContext().getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            String app = Sdk.getHostInfo().getScheme();
            // A host choice may map the patch server the code names to another; without one it is used as it is.
            String host = mConfig.getHostMapping(HOST);
            String url = (host == null ? HOST : host) + "?app=" + app + "&appVersion=" + versionName + "&platform=android";


            HttpURLConnection conn = null;
            URL url1 = new URL(url);
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(url1.openConnection());
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // ROUTER_MAP is filled before anything is cached, so a response that fails to parse is
            // never written to disk.
            String content = readAndFill(br, gson);

            //读取成功写到应用私有目录中去（有多个版本的文件，所以拼了版本号） 覆盖之前的版本号
            File f = new File(c.getApplicationContext().getFilesDir(), versionName);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fileInputStream = new FileOutputStream(f);
            OutputStreamWriter w = new OutputStreamWriter(fileInputStream);
            w.append(content);
            w.close();
            fileInputStream.flush();
            fileInputStream.close();
        } catch (Exception e) {
            //异常时，尝试读取应用私有目录中的文件。
            File f = new File(c.getApplicationContext().getFilesDir(), versionName);
            if (f.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(f));
                    readAndFill(br, gson);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    throw e2;
                }
            }
            throw e;
        }
    }

    /**
     * Lines are joined without separators, which the JSON parse tolerates. Gson yields null for
     * empty input, leaving ROUTER_MAP unchanged. Returns the raw text so the caller can cache it.
     */
    private static String readAndFill(BufferedReader br, Gson gson) throws Exception {
        String s;
        StringBuilder builder = new StringBuilder();
        while ((s = br.readLine()) != null) {
            builder.append(s);
        }
        br.close();
        RouterWrapperDTO dto = gson.fromJson(builder.toString(), RouterWrapperDTO.class);

        if (dto != null) {
            dto.data.fillRouterMap();
        }
        return builder.toString();
    }

    /**
     * Receives a host; only the exact lowercase values "page" and "service" qualify.
     */
    public static boolean isBizRouter(String uri) {
        return "page".equals(uri) || "service".equals(uri);
    }

    public static void setErrorUploader(ErrorUploader errorUploader) {
        ERROR_UPLOADER = errorUploader;
    }

    public static void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public static void removeInterceptor(Interceptor interceptor) {
        interceptors.remove(interceptor);
    }

    /**
     * Only the two-argument install reads this field, and only at call time, so set it before
     * calling that overload.
     */
    public static void setOnInstallListener(OnInstallListener l) {
        onInstallListener = l;
    }

    public interface OnInstallListener {
        void onBundleInstalled();

        void onPatchInstalled();

        void onFinish();
    }

}
