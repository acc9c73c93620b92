/*
 * Uploads a file and reports progress and the result through a CountdownTask, caching the returned
 * remote path per file content. The key is built from the MD5 of the original file and looked up
 * in SpfMine first. On a hit, the stored path is returned without a request; otherwise the file is
 * optionally compressed, uploaded through the order API, and its path is saved under that key
 * after a success. Each cache hit, response or failure ends with one callback.onTerminate.
 */
package com.lanvitor.jupiter.mine.repository;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.apps.destiny.image.compress.ImageCompressor;
import com.lanvitor.jupiter.mine.api.ApiManager;
import com.lanvitor.jupiter.mine.data.dto.UploadDTO;
import com.lanvitor.jupiter.mine.data.spf.SpfMine;
import com.lanvitor.jupiter.mine.helper.CountdownTask;
import com.lanvitor.jupiter.sdk.helper.DigestUtils;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.ProgressCallback;
import retrofit2.Response;

/**
 * 文件上传
 * 
 */

public class FileUploader extends RxViewModel {
    /**
     * Prefix for the SpfMine keys; the file's MD5 follows it.
     */
    private static final String REMOTE_URL_PREFIX = "REMOTE_URL_MAP_";
    private static final String TAG = FileUploader.class.getSimpleName();

    /**
     * Used only to build the image compressor.
     */
    private Context context;
    private SpfMine spf;

    public FileUploader(Context context) {
        this.context = context;
        spf = SpfMine.getInstance();
    }

    /**
     * 上传文件；同一文件上传过则直接返回之前的地址
     *
     * @param originalFile 要上传的文件
     * @param compress 是否先压缩再上传
     * @param callback 上传结果回调
     */
    public void upload(final File originalFile, final boolean compress, final CountdownTask<String> callback) {
        // The key is hashed from the original, so a compressed and an uncompressed upload of the
        // same file share one cache entry.
        final String key = REMOTE_URL_PREFIX + DigestUtils.fileMd5(originalFile);
        final String remoteUrl = spf.getRemoteUrl(key, "");
        UploadDTO result = new UploadDTO();
        result.path = remoteUrl;
        // Cache hit: report full progress (1 of 1) and return the stored URL without uploading. On
        // this path onComplete and onTerminate are called as for a normal upload.
        if (!TextUtils.isEmpty(remoteUrl)) {
            Log.d(TAG, "originalFile:" + originalFile.getAbsolutePath() + " had upload before,url=" + remoteUrl);
            try {
                callback.onProgress(1, 1);
                callback.onNext(result.path);
                callback.onComplete();
            } catch (Exception e) {
                // An exception thrown by the callback's onProgress, onNext or onComplete is passed
                // to its onError with a null message, before onTerminate.
                e.printStackTrace();
                callback.onError(null, e);
            }
            callback.onTerminate();
            return;
        }

        File file = originalFile;
        if (compress) {
            // The compressed file, not originalFile, is what gets uploaded.
            file = new ImageCompressor.Builder(context).build().compress(originalFile);
        }

        ApiManager.getInstance().getOrderApi()
                .uploadFile(file, new ProgressCallback() {
                    @Override
                    public void onUpload(retrofit2.Call call, long l, long l1) {
                        callback.onProgress(l, l1);
                    }

                    @Override
                    public void onDownload(retrofit2.Call call, long l, long l1) {
                        callback.onProgress(l, l1);
                    }
                }).enqueue(new Callback<UploadDTO>() {
            @Override
            public void onResponse(Call<UploadDTO> call, Response<UploadDTO> response) {
                try {
                    // A null body throws on the next line and is caught below, so it reaches
                    // onError instead of escaping.
                    UploadDTO body = response.body();
                    // A result id of 11003 is reported as an error carrying the server message;
                    // nothing is cached.
                    if(body.resultId == 11003){
                        callback.onError(body.message,null);
                        callback.onTerminate();
                        return;
                    }
                    String value = body.path;
                    callback.onNext(value);
                    callback.onComplete();
                    // The path is cached only after onNext and onComplete return without throwing;
                    // if either one throws, nothing is stored and onError follows.
                    spf.setRemoteUrl(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(null, e);
                }
                callback.onTerminate();
            }

            @Override
            public void onFailure(Call<UploadDTO> call, Throwable e) {
                // Network failures call onError, then onTerminate.
                callback.onError(null, e);
                callback.onTerminate();
            }
        });
    }
}
