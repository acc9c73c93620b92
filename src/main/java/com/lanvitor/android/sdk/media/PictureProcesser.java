/*
 * Downloads each image in a list, draws the entity's introduce text onto it and passes each result
 * to a callback on the main thread. The work runs on the io scheduler. Each URL is fetched with a
 * token header and decoded, and the image is merged with the drawing cache of a TextView laid out
 * at screen width by 100 dp. One callback fires per entity, in list order.
 */
package com.lanvitor.android.sdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.sdk.media.model.PictureMergeEntity;
import com.lanvitor.android.sdk.media.util.BitmapUtils;
import com.lanvitor.android.sdk.media.util.ScreenUtils;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import io.bugtags.agent.instrumentation.HttpInstrumentation;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class PictureProcesser {
    /**
     *图片绑定说明
     */
    public static void mergePicturewithText(final Context context,final List<PictureMergeEntity> pictureMergeEntities,final MergeCallBack callBack){
        Observable.create(new ObservableOnSubscribe<PictureMergeEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<PictureMergeEntity> e) throws Exception {
                // Outside the null check the token keeps its initial value, and the header is
                // still sent.
                String token = "";
                if(Sdk.getLazyPattern()!=null){
                    token=Sdk.getLazyPattern().getAccountInfo().getToken();
                }
                int screenWidth= ScreenUtils.getScreenWidth(context);
                // The view is inflated once and reused for every entity in the loop.
                View introduceView=View.inflate(context,R.layout.bottom_introduce,null);
                TextView introduce = (TextView)introduceView.findViewById(R.id.tv_introduce);
                // The drawing cache is what turns the TextView's text into a Bitmap for the merge.
                introduce.setDrawingCacheEnabled(true);
                for (PictureMergeEntity p : pictureMergeEntities){
                    URL url = new URL(p.getImgUrl());
                    // HttpInstrumentation wraps the connection so that the Bugtags agent can
                    // record the request.
                    URLConnection con = HttpInstrumentation.openConnection(url.openConnection());
                    con.setRequestProperty("Lanvitor-Security-Token",token);
                    InputStream inputStream = null;
                    Bitmap bitmap;
                    try {
                        inputStream = con.getInputStream();
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (con instanceof HttpURLConnection) {
                            ((HttpURLConnection) con).disconnect();
                        }
                    }
                    introduce.setText(p.getIntroduce());
                    // The view is never attached to a window, so its size must be set by hand
                    // before it can draw. It gets the full screen width and 100 dp of height.
                    introduce.layout(0,0,screenWidth,ScreenUtils.dip2px(context,100f));
                    Bitmap mb = BitmapUtils.mergeBitmap(bitmap,introduce.getDrawingCache());
                    // Destroying the cache means the next entity's text is drawn into a new cache
                    // rather than the one built here.
                    introduce.destroyDrawingCache();
                    // The downloaded bitmap is freed after merging; only the merged bitmap mb is
                    // kept on the entity.
                    bitmap.recycle();
                    p.setBitmap(mb);
                    // If any step throws, the stream ends and the remaining entities get no
                    // callback.
                    e.onNext(p);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PictureMergeEntity>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull PictureMergeEntity pictureMergeEntity) {
                        callBack.mergeFinished(pictureMergeEntity);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The callback is invoked on the main thread, once for each successfully merged entity.
     */
    public interface MergeCallBack{
        void mergeFinished(PictureMergeEntity entity);
    }
}
