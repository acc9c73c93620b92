/*
 * Handles four miscellaneous page events: location requests, opening a map app by keyword,
 * downloading and unpacking an H5 bundle, and reporting the bridge version. As with the other
 * bridges, dispatch registers a Jockey handler named after the action, and the handler runs when
 * the page fires it. The download path is the involved one: it checks connectivity, downloads a
 * zip into the app's files directory, drives a progress dialog from the downloader's callbacks,
 * and on success flags local H5 in TowerPrefs and reloads the fragment from the unpacked files.
 */
package com.lanvitor.android.webview.component.bridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.jockey.JockeyHandler;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.bean.ResultGPSItem;
import com.lanvitor.android.webview.component.GpsComponent;
import com.lanvitor.android.webview.helper.TowerPrefs;
import com.lanvitor.android.webview.helper.download.ZipDownloader;
import com.lanvitor.android.webview.helper.util.JsonUtils;
import com.lanvitor.android.webview.helper.util.MapParams;

import java.util.Map;

class MiscBridge extends BaseBridge {

    private static final String GPS_ACTION = "GPSBridge";
    private static final String MAP_ACTION = "MapBridge";
    private static final String DOWNLOAD_H5_ACTION = "DownLoadH5Handler";
    private static final String JOCKEY_VERSION_ACTION = "JockeyVersionBridge";

    private GpsComponent gpsComponent;
    /**
     * Created in onStart of each download and used by the later callbacks, so onStart has to fire
     * before onProgress or any completion callback.
     */
    private ProgressDialog progressDialog;
    private Context context;

    public MiscBridge(TowerFragment fragment, GpsComponent gpsComponent) {
        super(fragment);
        this.gpsComponent = gpsComponent;
        context = fragment.getContext();
    }

    @Override
    protected boolean dispatch(String action) {

        switch (action) {
            case GPS_ACTION:
                requestGps();
                return true;
            case MAP_ACTION:
                showMap();
                return true;
            case DOWNLOAD_H5_ACTION:
                downloadH5();
                return true;
            case JOCKEY_VERSION_ACTION:
                registerVersionBridge();
                return true;
        }
        return false;
    }

    private void showMap() {
        getJockey().on(MAP_ACTION, new JockeyHandler() {
            @Override
            protected void doPerform(final Map<Object, Object> payload, final OnCompletedListener listener) {

                String mapKeyword = MapParams.getString(payload, "keyword", "");

                // Context is fetched from the fragment at event time rather than from the field,
                // and the map is opened only while the fragment still has one.
                Context context = getFragment().getContext();
                if (context != null) {
                    JsonUtils.openMapApp(context, mapKeyword);
                }
            }
        });
    }

    private void requestGps() {

        getJockey().on(GPS_ACTION, new JockeyHandler() {
            @Override
            protected void doPerform(final Map<Object, Object> payload, final OnCompletedListener listener) {

                // With no GPS component the event is dropped and the listener is never called; the
                // wrapper carries a null request value since the location request needs no input.
                if (gpsComponent != null) {
                    ResponseWrapper<Void, ResultGPSItem> responseWrapper = new ResponseWrapper<>(null, listener);
                    gpsComponent.requestLocation(responseWrapper);
                }
            }
        });
    }

    private void downloadH5() {
        getJockey().on(DOWNLOAD_H5_ACTION, new JockeyHandler() {
            @Override
            protected void doPerform(final Map<Object, Object> payload, final OnCompletedListener listener) {

                ConnectivityManager cm = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // No active network, or one not yet connected, shows a short toast and returns
                // without calling the listener.
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnected();
                if (!isConnected) {
                    Toast.makeText(context, "无法连接网络!", Toast.LENGTH_SHORT).show();
                    return;
                }

                String urlStr = MapParams.getString(payload, "url", "");

                ZipDownloader zipDownloader = new ZipDownloader();
                // The zip is named after the current time in milliseconds and written into the
                // files directory, which is also passed as the second target path.
                String zipPath = System.currentTimeMillis() + ".zip";
                String filePath = context.getFilesDir().getAbsolutePath() + "/";
                zipDownloader.download(urlStr, filePath + zipPath, filePath,
                        new ZipDownloader.ZipListener() {
                            /**
                             * 开始
                             */
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            /***
                             * 进度
                             */
                            @Override
                            public void onProgress(int progress) {

                                // progress is expected as 0 to 100 to match setMax; e.g. 42 shows
                                // 42/100, while exactly 100 switches the text to a fixed status
                                // message.
                                progressDialog.setProgress(progress);

                                if (progress != 100) {
                                    progressDialog.setMessage(progress + "/" + 100);
                                } else {
                                    progressDialog.setMessage("解压中...");
                                }
                            }

                            /***
                             * 成功
                             */
                            @Override
                            public void onComplete(String success) {

                                progressDialog.cancel();
                                // Marks the local H5 copy usable before reloading, so the flag is
                                // set even when no fragment remains to reload.
                                TowerPrefs.getInstance(context).setLocalH5(true);
                                if (getFragment() != null) {
                                    String url = getFragment().resolveArgUrl((Activity) context);

                                    url = url.replace("file:///android_asset/",
                                            "file://" + context.getFilesDir().getAbsolutePath() + "/");
                                    getFragment().setUrlAndLoad(url);
                                }
                            }

                            /***
                             * 失败
                             */
                            @Override
                            public void onDownloadError(Exception e) {

                                // A download failure only closes the dialog; the local H5 flag
                                // keeps its earlier value.
                                e.printStackTrace();
                                progressDialog.cancel();
                            }

                            /***
                             * 失败
                             */
                            @Override
                            public void onUnzipError(Exception e) {

                                e.printStackTrace();
                                progressDialog.cancel();
                                // An unzip failure, unlike a download failure, also clears the
                                // local H5 flag.
                                TowerPrefs.getInstance(context).setLocalH5(false);
                            }
                        });
            }
        });
    }

    private void registerVersionBridge() {
        getJockey().on(JOCKEY_VERSION_ACTION, new JockeyHandler() {
            @Override
            protected void doPerform(final Map<Object, Object> payload, final OnCompletedListener listener) {
                // The page's own payload is mutated and echoed back, so any keys it sent return
                // too, with H5JockeyVersion and platform overwritten if present.
                payload.put("H5JockeyVersion", "1");
                payload.put("platform", "android");
                listener.onCompleted(JsonUtils.getGson().toJson(payload));
            }
        });
    }

    private void showProgressDialog() {

        // A new horizontal dialog per download, fixed at 0 to 100 and not cancelable, so only the
        // completion or error callbacks close it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setTitle("更新中");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
