/*
 * Coordinates getting a device's SPM channel value from a server and handing it to a host-supplied
 * listener. init stores the listener and a mode flag and, when SpfSpm holds no spm yet, seeds it
 * with the listener's default values. fetchConfig decides whether reporting is switched on, either
 * forcing it on in flag mode or reading a remote configuration, and then calls report through
 * reportIfEnabled. report starts a request chain kept in the shared disposable and refuses to
 * start another while it is active: in flag mode through SpmReporter, otherwise by calling
 * spm.json and then spmV2.json. init must run before report, which returns early while no listener
 * is set.
 */
package com.lanvitor.spmlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.datacenter_setting.ConfigurationCallback;
import com.lanvitor.datacenter_setting.ConfigurationManager;
import com.lanvitor.datacenter_setting.vo.Configuration;
import com.lanvitor.spmlibrary.api.ApiClient;
import com.lanvitor.spmlibrary.api.SpmServerConfig;
import com.lanvitor.spmlibrary.data.SpmDAO;
import com.lanvitor.spmlibrary.data.SpmInfo;
import com.lanvitor.spmlibrary.data.dto.SpmDTO;
import com.lanvitor.spmlibrary.data.dto.SpmDTOV2;
import com.lanvitor.spmlibrary.data.spf.SpfSpm;
import com.lanvitor.spmlibrary.data.to.SpmTO;
import com.lanvitor.spmlibrary.data.to.SpmTOV2;
import com.lanvitor.spmlibrary.report.SpmReporter;
import com.lanvitor.jupiter.mine.helper.StringUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import retrofit2.ext.bean.StdResponse;

public class SpmManager {
    public static final String TAG = SpmManager.class.getSimpleName();
    /**
     * Mode flag set by init: true skips the remote configuration, routes report through
     * SpmReporter and makes SpmServerConfig pick its URL from the selector.
     */
    private static boolean spmConfigEnabled;
    /**
     * Host callback; supplies default device values and receives every accepted spm result.
     */
    private static SpmListener listener;
    /**
     * Created on the first flag-mode report and then reused.
     */
    private static SpmReporter spmReporter;
    /**
     * Subscription of the latest report chain; while it is not disposed, fetchConfig and report
     * return without doing anything.
     */
    private static Disposable disposable;

    static {
        spmConfigEnabled = false;
    }

    /**
     * 设置Spm设置的监听信息
     *
     * @param application 使用ApplicationContext
     * @param _listener   Spm Listener
     */
    public static void init(Context application, SpmListener _listener) {
        // Same as the three-argument init with the flag false, so the remote configuration is read
        // and the two-request path is used.
        init(application, _listener, false);
    }

    /**
     * 设置Spm设置的监听信息
     *
     * @param application 使用ApplicationContext
     * @param _listener   Spm Listener
     * @param enabled     是否关闭远程获取SPM配置
     */
    public static void init(Context application, SpmListener _listener, boolean enabled) {
        if (_listener == null) {
            throw new NullPointerException("SpmListener can not be null!");
        }
        // Set before anything reads it, since SpmServerConfig.getBaseUrl checks this flag and
        // ApiClient reads the base URL only once, when it is built.
        spmConfigEnabled = enabled;
        listener = _listener;
        // Seeding happens only when the cached spm is empty, so a value stored by an earlier run
        // or result is not overwritten by the defaults.
        if (TextUtils.isEmpty(SpfSpm.getInstance().getSpm().spm)) {
            //如果没有缓存数据，设置默认值
            SpmDAO spmDao = new SpmDAO();
            spmDao.spm = _listener.getSpmInfo().getSpm();
            spmDao.spmName = _listener.getSpmInfo().getChannel();

            SpfSpm.getInstance().putSpm(spmDao);
            // The listener hears the default at once, before any server round trip.
            _listener.onSpmResult(spmDao);
            Log.d(TAG, "---> 设置默认Spm: " + spmDao.spmName);
        }
    }

    /**
     * Replaces the selector SpmServerConfig uses while the flag is true.
     */
    public static void setBaseUrlSelector(BaseUrlSelector urlSelector) {
        SpmServerConfig.getInstance().setUrlSelector(urlSelector);
    }

    /**
     * The context is only passed on to report; the network check uses the host application
     * context.
     */
    public static void fetchConfig(final Context context) {
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        final Context app = Sdk.getHostInfo().getApplication();
        if (!StringUtils2.isNetworkConnected(app)) {
            return;
        }
        // In flag mode the stored switch is forced on and no remote configuration is requested.
        if (spmConfigEnabled) {
            //如果关闭SPM配置获取，那么默认打开
            SpfSpm.getInstance().setSpmConfig(true);
            reportIfEnabled(context);
        } else {
            ConfigurationCallback callback = new ConfigurationCallback() {
                @Override
                public void onSuccess(Configuration configuration) {
                    // The remote isOpenSpm value overwrites the stored switch, so a false value
                    // stops this and later reports.
                    SpfSpm.getInstance().setSpmConfig(configuration.isOpenSpm);
                    reportIfEnabled(context);
                }

                @Override
                public void onFailure(Throwable tr) {
                    // On failure the stored switch keeps its earlier value and reporting still
                    // proceeds if it allows it.
                    reportIfEnabled(context);
                }
            };
            ConfigurationManager.getInstance().loadConfiguration(callback);
        }
    }

    /**
     * SPM 上报
     */
    public static void report(final Context context) {
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        Context application = Sdk.getHostInfo()
                .getApplication();
        if (!StringUtils2.isNetworkConnected(application)) {
            return;
        }

        // Reporting needs both the stored switch on and a listener from init.
        if (!SpfSpm.getInstance().isOpenSpmConfig() || listener == null) {
            return;
        }

        //获取上报前需要的信息
        final SpmInfo spmInfo = listener.getSpmInfo();

        if (spmConfigEnabled) {
            if (spmReporter == null) {
                spmReporter = new SpmReporter();
            }
            // The flag-mode result goes straight to the listener without the empty-spm checks of
            // the other path.
            disposable = spmReporter.reportSpm(spmInfo, new ResultCallback(context) {
                @Override
                public void onNext(Object o) {
                    handleSpm((SpmDAO) o);
                }

                public void handleSpm(SpmDAO spmDao) {
                    if (listener != null) {
                        listener.onSpmResult(spmDao);
                    }
                }
            });
        } else {
            // Captured as final locals because both request steps below need them, the second to
            // resend the defaults and coordinates.
            final String udid = spmInfo.getUdid();
            final String appName = spmInfo.getAppName();
            final String defaultSpm = spmInfo.getSpm();
            final String defaultSpmName = spmInfo.getChannel();
            final double lng = spmInfo.getLng();
            final double lat = spmInfo.getLat();
            // Chain: fetchSpm with retries, converted to an SpmDAO through SpmTO, listener
            // notified, then reportSpmV2 with the returned values, converted through SpmTOV2 and
            // delivered on the main thread.
            disposable = ApiClient.getInstance().getSpmApi()
                    .fetchSpm(udid, appName, defaultSpm, defaultSpmName)
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        public ObservableSource<?> apply(@NonNull Observable<Throwable> errors) throws Exception {
                            // Pairs each error with 1 to 6; the first five are retried and the
                            // sixth error is passed on, so the chain ends with it.
                            return errors.zipWith(Observable.range(1, 6), new BiFunction<Throwable, Integer, Object>() {
                                public Object apply(@NonNull Throwable throwable, @NonNull Integer integer) throws Exception {
                                    return integer > 5 ? throwable : integer;
                                }
                            }).flatMap(new Function<Object, ObservableSource<?>>() {
                                public ObservableSource<?> apply(@NonNull Object o) throws Exception {
                                    if (o instanceof Throwable) {
                                        return Observable.error((Throwable) o);
                                    }
                                    // Delay before retry n is 3^n seconds: 3, 9, 27, 81 and 243
                                    // seconds for the five retries, about six minutes in total
                                    // before the sixth error ends the chain.
                                    return Observable.timer((long) Math.pow(3, (Integer) o), TimeUnit.SECONDS);
                                }
                            });
                        }
                    })
                    .compose(RxStreamHelper.<SpmDTO, SpmDAO>unwrapAndTransformVerified(new SpmTO(udid)))
                    .flatMap(new Function<SpmDAO, ObservableSource<StdResponse<SpmDTOV2>>>() {
                        public ObservableSource<StdResponse<SpmDTOV2>> apply(@NonNull SpmDAO spmDAO) throws Exception {
                            // An empty spm from spm.json is not passed to the listener but routed
                            // to the monitor reportError route; the chain continues to the V2 call
                            // either way.
                            if (!TextUtils.isEmpty(spmDAO.spm)) {
                                SpmManager.listener.onSpmResult(spmDAO);
                            } else {
                                RouteRequest.create("monitor", "reportError")
                                        .addParam("type", "responseSpm")
                                        .addParam("url", (SpmServerConfig.getInstance().getBaseUrl() +
                                                "/api/appLogApi/spm.json"))
                                        .addParam("message", "response spm is NULL")
                                        .execute();
                            }
                            // A missing uuid is only reported; the V2 request is still sent with
                            // it as the usertag field.
                            if (TextUtils.isEmpty(spmDAO.uuid)) {
                                RouteRequest.create("monitor", "reportError")
                                        .addParam("type", "responseSpm")
                                        .addParam("url", (SpmServerConfig.getInstance().getBaseUrl() +
                                                "/api/appLogApi/spm.json"))
                                        .addParam("message", "response uuid is NULL")
                                        .execute();
                            }
                            // Combines the server's first answer (spm, spmName, type,
                            // firstVisitTime, uuid) with the device defaults and coordinates in
                            // one V2 report.
                            return ApiClient.getInstance()
                                    .getSpmApi()
                                    .reportSpmV2(udid, appName, spmDAO.spm, spmDAO.spmName, spmDAO
                                            .type, spmDAO.firstVisitTime, spmDAO.uuid, defaultSpm,
                                            defaultSpmName, lng, lat);
                        }
                    })
                    .compose(RxStreamHelper.<SpmDTOV2, SpmDAO>unwrapAndTransformVerified(new SpmTOV2()))
                    .compose(RxStreamHelper.<SpmDAO>ioToMain())
                    .subscribeWith(new RxSubscriber<>(new ResultCallback(context) {
                        @Override
                        public void onNext(Object o) {
                            handleSpm((SpmDAO) o);
                        }

                        public void handleSpm(SpmDAO spmDao) {
                            // The V2 result reaches the listener only when its spm is non-empty,
                            // so the listener may receive two results per report, one from each
                            // request.
                            if (!TextUtils.isEmpty(spmDao.spm)) {
                                listener.onSpmResult(spmDao);
                            } else {
                                RouteRequest.create("monitor", "reportError")
                                        .addParam("type", "responseSpm")
                                        .addParam("url", (SpmServerConfig.getInstance().getBaseUrl() +
                                                "/api/appLogApi/spmV2.json"))
                                        .addParam("message", "response spm is NULL")
                                        .execute();
                            }
                            // An empty type also triggers a monitor error report against the
                            // spmV2.json URL, independently of the spm check.
                            if (TextUtils.isEmpty(spmDao.type)) {
                                RouteRequest.create("monitor", "reportError")
                                        .addParam("type", "responseSpm")
                                        .addParam("url", (SpmServerConfig.getInstance().getBaseUrl() +
                                                "/api/appLogApi/spmV2.json"))
                                        .addParam("message", "response spm is NULL")
                                        .execute();
                            }
                            Log.e(TAG, "---> 获取到Spm:" + spmDao.spm);
                        }
                    }));
        }
    }

    /**
     * Only disposes; the field keeps the disposed subscription, which the guards treat as
     * finished, so a new report can start afterwards.
     */
    public static void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Reports only while the stored switch is on and the cached SpmDAO is not marked finished.
     */
    private static void reportIfEnabled(Context context) {
        if (SpfSpm.getInstance().isOpenSpmConfig() && !SpfSpm.getInstance().getSpm().isFinished) {
            report(context);
        }
    }

    /**
     * Read by SpmServerConfig to choose between the selector URL and the build-type URL.
     */
    public static boolean isEnabled() {
        return spmConfigEnabled;
    }

    /**
     * getSpmInfo is called at init and at each report for defaults; onSpmResult receives the
     * seeded default and each accepted server result.
     */
    public interface SpmListener {
        SpmInfo getSpmInfo();

        void onSpmResult(SpmDAO spmDAO);
    }
}
