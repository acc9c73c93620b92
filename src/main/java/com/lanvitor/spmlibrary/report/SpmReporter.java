/*
 * Fetches an spm record from the server for a SpmInfo and then reports it back with a second
 * request, all in one RxJava chain. The fetch retries errors with growing delays, and its response
 * is checked against a SpmTO built from the udid before moving on as a SpmDAO. handleSpm hands
 * that record to the callback, reports an empty spm or uuid to the monitor route and calls
 * reportLogSpmV2. The second response is checked with SpmTOV2, switched to the main thread and
 * delivered through onSpmReceived, so the callback can get onNext twice per call.
 */
package com.lanvitor.spmlibrary.report;

import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.spmlibrary.SpmManager;
import com.lanvitor.spmlibrary.api.ApiClient;
import com.lanvitor.spmlibrary.api.SpmServerConfig;
import com.lanvitor.spmlibrary.data.SpmDAO;
import com.lanvitor.spmlibrary.data.SpmInfo;
import com.lanvitor.spmlibrary.data.dto.SpmDTOV2;
import com.lanvitor.spmlibrary.data.to.SpmTO;
import com.lanvitor.spmlibrary.data.to.SpmTOV2;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import retrofit2.ext.bean.StdResponse;

public class SpmReporter {
    public static final String TAG = SpmManager.class.getSimpleName();

    /**
     * Returns the subscriber as a Disposable so the caller can cancel both requests and any
     * pending retry timer; callback may be null, and then only the monitor reports and the log
     * line run.
     */
    public Disposable reportSpm(SpmInfo spmInfo, ResultCallback<SpmDAO> callback) {

        final String udid = spmInfo.getUdid();
        final String appName = spmInfo.getAppName();
        final String spm = spmInfo.getSpm();
        final String channel = spmInfo.getChannel();
        final double lng = spmInfo.getLng();
        final double lat = spmInfo.getLat();

        return (Disposable) ApiClient.getInstance().getSpmLogApi()
                .fetchLogSpm(udid, appName, spm, channel)
                .retryWhen(new Function() {
                    @Override
                    public Object apply(@NonNull Object throwableFlowable) throws Exception {
                        return retryOnError((Observable<Throwable>) throwableFlowable);
                    }

                    // retries up to 5 times, waiting 3^n seconds before the n-th retry
                    public ObservableSource<?> retryOnError(@NonNull Observable<Throwable> errors) throws Exception {
                        // Each error is paired with the next number from 1 to 6, so the first
                        // error gets 1, the second gets 2, and so on.
                        return errors.zipWith(Observable.range(1, 6), new BiFunction() {
                            @Override
                            public Object apply(@NonNull Object o, @NonNull Object o2) throws Exception {
                                // The sixth error gets 6 and passes through unchanged, so the
                                // flatMap below turns it into an error and retrying stops; after
                                // five failed retries, the next failure reaches the subscriber.
                                if ((Integer) o2 > 5) {
                                    return o;
                                }
                                return retryCount((Throwable) o, (Integer) o2);
                            }

                            public Integer retryCount(@NonNull Throwable throwable, @NonNull Integer retryCount) throws Exception {
                                return retryCount;
                            }
                        }).flatMap(new Function() {
                            @Override
                            public Object apply(@NonNull Object o) throws Exception {
                                if (o instanceof Throwable) {
                                    return Observable.error((Throwable) o);
                                }
                                return retryDelay((Integer) o);
                            }

                            public ObservableSource<?> retryDelay(@NonNull Integer retryCount) throws Exception {
                                // The single emission of the timer makes retryWhen resubscribe;
                                // the delays run 3, 9, 27, 81 and 243 seconds, which is 363
                                // seconds across all five retries.
                                return Observable.timer((long) Math.pow(3, retryCount), TimeUnit.SECONDS);
                            }
                        });
                    }

                })
                .compose(RxStreamHelper.unwrapAndTransformVerified(new SpmTO(udid)))
                .flatMap(new Function() {
                    @Override
                    public Object apply(@NonNull Object spmTO) throws Exception {
                        return handleSpm((SpmDAO) spmTO);
                    }

                    public ObservableSource<StdResponse<SpmDTOV2>> handleSpm(@NonNull SpmDAO dao) throws Exception {
                        // The spm of the first response decides whether the callback hears about
                        // it now; the chain goes on to the second request either way.
                        if (!TextUtils.isEmpty(dao.spm)) {
                            if (callback != null) {
                                callback.onNext(dao);
                            }
                        } else {
                            // An empty spm is reported to the monitor route with the URL of the
                            // first endpoint, and this does not stop the chain.
                            RouteRequest.create("monitor", "reportError")
                                    .addParam("type", "responseSpm")
                                    .addParam("url", (SpmServerConfig.getInstance().getBaseUrl() + "/api/logApi/spm.json"))
                                    .addParam("message", "response spm is NULL")
                                    .execute();
                        }

                        // An empty uuid is reported separately, so one response can trigger both
                        // reports.
                        if (TextUtils.isEmpty(dao.uuid)) {
                            RouteRequest.create("monitor", "reportError")
                                    .addParam("type", "responseSpm")
                                    .addParam("url", (SpmServerConfig.getInstance().getBaseUrl() + "/api/logApi/spm.json"))
                                    .addParam("message", "response uuid is NULL")
                                    .execute();
                        }

                        // Sends the fetched spm, spmName, type, firstVisitTime and uuid together
                        // with the caller's udid, appName, original spm, channel and coordinates.
                        return ApiClient.getInstance().getSpmLogApi().reportLogSpmV2(udid, appName, dao.spm, dao.spmName,
                                dao.type, dao.firstVisitTime, dao.uuid, spm, channel, lng, lat);
                    }
                })
                .compose(RxStreamHelper.unwrapAndTransformVerified(new SpmTOV2()))
                .compose(RxStreamHelper.ioToMain())
                .subscribeWith(new RxSubscriber<SpmDAO>(new ResultCallback<SpmDAO>(callback == null ? null : callback.getContext()) {
                    @Override
                    public void onNext(SpmDAO spmDAO) {
                        onSpmReceived(spmDAO);
                    }

                    public void onSpmReceived(SpmDAO dao) {
                        // On the second response, a set spm reaches the callback again, this time
                        // carrying the values from the second endpoint.
                        if (!TextUtils.isEmpty(dao.spm)) {
                            if (callback != null) {
                                callback.onNext(dao);
                            }
                        } else {
                            RouteRequest.create("monitor", "reportError")
                                    .addParam("type", "responseSpm")
                                    .addParam("url", (SpmServerConfig.getInstance().getBaseUrl() + "/api/logApi/spmV2.json"))
                                    .addParam("message", "response spm is NULL")
                                    .execute();
                        }

                        // An empty type is reported on its own, under the URL of the second
                        // endpoint.
                        if (TextUtils.isEmpty(dao.type)) {
                            RouteRequest.create("monitor", "reportError")
                                    .addParam("type", "responseSpm")
                                    .addParam("url", (SpmServerConfig.getInstance().getBaseUrl() + "/api/logApi/spmV2.json"))
                                    .addParam("message", "response spm is NULL")
                                    .execute();
                        }
                        // Logs the spm at error level for every delivered response, whether or not
                        // it was empty.
                        Log.e(TAG, "---> 获取到Spm:" + dao.spm);
                    }

                }));
    }
}
