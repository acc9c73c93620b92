/*
 * Resets by reflection the static singletons, flags and registries that the app and its libraries
 * fill once per process, so each Robolectric test starts its application against empty state.
 * Fields are nulled, set back to their starting flag values, or emptied in place, through three
 * small helpers. A few resets go through public calls instead: SoLoader's test mode, Router's
 * default parser and BizRouter's map. Every field must exist under that exact name on that exact
 * class, otherwise setup fails for every test.
 */
package com.lanvitor.jupiter;

import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.soloader.SoLoader;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.sdk.network.NetworkSdk;
import com.lanvitor.android.sdk.splash.db.DbHelper;
import com.lanvitor.android.sdk.sccroadmap.SCCRoadmap;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.biz_router.BizRouter;
import com.lanvitor.jupiter.api.ApiClient;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.prompt.PromptManager;
import com.lanvitor.jupiter.util.NetworkStateMonitor;
import com.lanvitor.network.RetrofitManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * Robolectric makes a new Application for each test but keeps one process: this clears, before
 * each test's App starts, the once-per-process state App.onCreate sets up (the default EventBus,
 * the network interface and client, the API clients, the router's parser and interceptors, the tracking interceptors), so each test starts the app as a fresh
 * process would.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    /**
     * Robolectric calls this before each test's application is set up, so these resets are in
     * place before App.onCreate runs.
     */
    @Override
    public void onSetupApplicationState() {
        // An owner of null means a static field. getDeclaredField looks only at fields declared on
        // the named class itself, so a field that is renamed or moved to a superclass throws
        // NoSuchFieldException.
        try {
            set(EventBus.class, null, "defaultInstance", null);
            set(NetworkSdk.class, null, "isSetup", false);
            set(NetworkSdk.class, null, "sNetworkInterface", null);
            // Registries are emptied in place, so the field keeps pointing at the same collection
            // object.
            clear(get(NetworkSdk.class, null, "sOnConfigList"));
            // Both maps of the pool held in NetworkSdk.SERVICE_POOL are emptied: the cached
            // instances as well as the factories.
            clear(get(ServiceLocator.class, NetworkSdk.SERVICE_POOL, "mFactories"));
            clear(get(ServiceLocator.class, NetworkSdk.SERVICE_POOL, "mInstances"));
            set(RetrofitManager.class, null, "sClient", null);
            clear(get(RetrofitManager.class, null, "sRxRetrofits"));
            set(ApiClient.class, null, "instance", null);
            set(com.lanvitor.jupiter.login.api.LoginApiManager.class, null, "instance", null);
            set(com.lanvitor.jupiter.mall.api.MallApiProvider.class, null, "instance", null);
            set(com.lanvitor.jupiter.mall.data.spf.SpfCity.class, null, "INSTANCE", null);
            set(com.lanvitor.jupiter.mall.data.spf.SpfMenu.class, null, "INSTANCE", null);
            set(com.lanvitor.jupiter.mall.data.spf.SpfMenu.class, null, "INSTANCE_FOR_CAR_LIST", null);
            set(com.lanvitor.jupiter.mall.data.spf.SpfMode.class, null, "INSTANCE", null);
            set(com.lanvitor.jupiter.mall.data.spf.SpfHistory.class, null, "INSTANCE", null);
            set(SpfApp.class, null, "INSTANCE", null);
            // A ButterKnife click turns clicks off until the view's posted task turns them on again;
            // a test that ends first leaves them off for every later test.
            set(butterknife.internal.DebouncingOnClickListener.class, null, "enabled", true);
            // Its preference files are opened on the first app's context and kept by name.
            clear(get(com.lanvitor.apps.destiny.util.LoggerFactory.class, null, "INSTANCES"));
            set(com.lanvitor.citypicker.api.RetrofitManager.class, null, "instance", null);
            set(DbHelper.class, null, "instance", null);
            set(PromptManager.class, null, "instance", null);
            set(NetworkStateMonitor.class, null, "instance", null);
            set(com.lanvitor.jupiter.mine.api.ApiManager.class, null, "instance", null);
            set(LocalBroadcastManager.class, null, "mInstance", null);
            // Its roots are read from the first app's directories and kept.
            clear(get(FileProvider.class, null, "sCache"));
            // Fresco's native loader has nothing to load on this host.
            SoLoader.setInTestMode();
            // The parser is put back to Router.defaultParser instead of being nulled, which undoes
            // any parser set by an earlier app.
            Router.setParser(Router.defaultParser);
            // The interceptors fields of Router and BizRouter are read reflectively, while
            // ROUTER_MAP is reachable directly and is cleared through it.
            clear(get(Router.class, null, "interceptors"));
            clear(get(BizRouter.class, null, "interceptors"));
            BizRouter.ROUTER_MAP.clear();
            set(com.lanvitor.api.RetrofitClient.class, null, "retrofit", null);
            // ServiceProvider keeps each of its three services in its own static field, and each
            // one is nulled.
            for (String service : new String[]{"regInfoService", "sysMsgService", "settingsService"}) {
                set(com.lanvitor.sysmsglib.network.ServiceProvider.class, null, service, null);
            }
            set(MobStat.class, null, "sInterceptor", null);
            set(MobStat.class, null, "sPreEventId", null);
            // SCCRoadmap's pages and PluginCenter's plugins are emptied the same way as the
            // network registries.
            clear(get(SCCRoadmap.class, null, "sPages"));
            clear(get(com.lanvitor.watchdog.service.PluginCenter.class, null, "plugins"));
            set(com.lanvitor.android.appcenter.trackplugin.TrackPlugin.class, null, "instance", null);
            set(com.lanvitor.android.appcenter.scanplugin.ScanPlugin.class, null, "instance", null);
            set(com.lanvitor.networkplugin.capture.NetworkCapturePlugin.class, null, "instance", null);
            set(com.lanvitor.android.sdk.media.SCPicker.class, null, "option", null);
            set(com.lanvitor.android.sdk.media.util.DoubleUtils.class, null, "lastClickTime", 0L);
            set(com.lanvitor.android.upload.OssUploader.class, null, "defaultInstance", null);
            set(com.lanvitor.videoplayer.DnsCache.class, null, "dnsFlag", false);
            set(com.shuyu.gsyvideoplayer.GSYVideoManager.class, null, "videoManager", null);
            set(com.lanvitor.android.sdk.scmedia.cache.SCCache.class, null, "isInit", false);
            set(com.lanvitor.android.sdk.scmedia.cache.okdownload.OkDownload.class, null, "singleton", null);
            set(com.lanvitor.android.sdk.scmedia.api.uploader.SCMediaUploaderManager.class, null, "instance", null);
            set(com.lanvitor.apps.destiny.pay.api.RetrofitClient.class, null, "instance", null);
            set(com.lanvitor.apps.destiny.pay.c.WeChatPayer.class, null, "wxApi", null);
            set(com.lanvitor.android.sdk.naughty.RNManager.class, null, "sHasInit", false);
            set(com.lanvitor.android.sdk.naughty.RNManager.class, null, "sInstance", null);
            set(com.lanvitor.android.sdk.naughty.core.UpdaterContext.class, null, "instance", null);
            set(com.lanvitor.android.sdk.chat.ui.IMUIClientImpl.class, com.lanvitor.android.sdk.chat.ui.IMUIClientImpl.getInstance(), "context", null);
            // getInstance() is called here, so the IMUIClientImpl singleton itself survives; only
            // its instance fields context and pluginFactories are reset.
            clear(get(com.lanvitor.android.sdk.chat.ui.IMUIClientImpl.class, com.lanvitor.android.sdk.chat.ui.IMUIClientImpl.getInstance(), "pluginFactories"));
            set(com.lanvitor.android.carcard.FastClickUtil.class, null, "lastClickTime", -1000L);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure stops the setup instead of letting a test run on state left
            // over from an earlier one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads a field of owner, or a static field when owner is null; setAccessible opens private
     * fields.
     */
    private static Object get(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Writes a field the same way as get. Primitive fields take boxed values such as false or 0L,
     * which Field.set unwraps.
     */
    private static void set(Class<?> type, Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * A value that is not a Map is cast to Collection. A null field value therefore throws
     * NullPointerException, and any other type throws ClassCastException; either one fails the
     * setup.
     */
    private static void clear(Object collectionOrMap) {
        if (collectionOrMap instanceof Map) {
            ((Map<?, ?>) collectionOrMap).clear();
        } else {
            ((Collection<?>) collectionOrMap).clear();
        }
    }
}
