/*
 * Shows a notification view inside a given container for a web call, and completes the call when
 * that view is clicked. handle reads the timeout, avatar, title, content and button text. With an
 * avatar URL it first loads a 40dp image through Glide and shows the view whether the load
 * succeeds or fails; without one it shows the view at once. The FakePushWindow is inflated once,
 * added to the container and then reused. Each showPush refills its fields, replaces its click
 * listener and restarts its countdown. imageTarget holds the latest load so that a new call or
 * dismissPush can hand it to cancelImageLoad.
 */
package com.lanvitor.jupiter.webview.bridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.o;
import com.bumptech.glide.request.a.l;
import com.bumptech.glide.request.b.f;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.helper.util.MapParams;
import com.lanvitor.jupiter.webview.R;
import com.lanvitor.jupiter.webview.ui.segment.FakePushWindow;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.HashMap;
import java.util.Map;

public class PushViewBridge extends BridgeBase<Map<String, Object>> {

    private Activity activity;
    private ViewGroup container;

    //加载头像需要的内容
    private l<Bitmap> imageTarget;

    //弹出的浮层窗口
    private FakePushWindow pushWindow;

    public PushViewBridge(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    String getBridgeName() {
        return "PushViewBridge";
    }

    @Override
    public void handle(ResponseWrapper<Map<String, Object>, Object> wrapper) {
        Map<String, Object> params = wrapper.getValue();

        if (params == null) {
            return;
        }

        // The timeout defaults to 5000 when absent and is passed unchanged to startCountdown.
        int timeout = MapParams.getInt(params, "timeout", 5000);
        String imageUrl = MapParams.getString(params, "avatar", null);
        String title = MapParams.getString(params, "title", null);
        String content = MapParams.getString(params, "content", null);
        String btnText = MapParams.getString(params, "btnText", null);

        // Runs before either branch, so the previous call's target goes to cancelImageLoad even
        // when the new call has no avatar.
        cancelImageLoad();
        if (!TextUtils.isEmpty(imageUrl)) {
            loadAndShow(imageUrl, title, content, btnText, timeout, wrapper);
        } else {
            showPush((Bitmap) null, title, content, btnText, timeout, wrapper);
        }
    }

    private void cancelImageLoad() {
        // Does nothing before the first image load or once detach has cleared the activity.
        if (imageTarget != null && activity != null) {
            com.bumptech.glide.c_2.a(activity).a(imageTarget);
        }
    }

    public void loadAndShow(String imageUrl, final String title, final String content, final String btnText, final int timeout, final ResponseWrapper<Map<String, Object>, Object> callback) {
        // Both target dimensions use the same pixel value converted from 40dp, so the requested
        // image is square.
        int w = DensityUtils2.dpToPx(activity, 40.0f);
        l<Bitmap> target = new l<Bitmap>(w, w) {
            @Override
            public void a(Bitmap resource, f<? super Bitmap> transition) {
                // On success, the loaded bitmap goes straight into showPush.
                showPush(resource, title, content, btnText, timeout, callback);
            }

            @Override
            public void c(@Nullable Drawable errorDrawable) {
                super.c(errorDrawable);
                // A failed load still shows the notification, but with a null bitmap, so the image
                // view is hidden.
                showPush((Bitmap) null, title, content, btnText, timeout, callback);
            }
        };

        com.bumptech.glide.load.d_2 imgTransformation = new com.bumptech.glide.load.d_2<Bitmap>(new o(), new com.bumptech.glide.load.resource.bitmap.l());

        // The target returned by the request chain is stored so that a later cancelImageLoad can
        // reach this load.
        imageTarget = com.bumptech.glide.c_2.a(activity)
                .j()
                .a(imageUrl)
                .a(com.bumptech.glide.request.f.a(imgTransformation))
                .a(target);
    }

    private void showPush(Bitmap bitmap, String title, String content, String btnText, final int timeout, final ResponseWrapper<Map<String, Object>, Object> callback) {
        // Also guards the delayed image path, so a load that finishes after detach or while the
        // activity is finishing shows nothing.
        if (container == null || activity == null || activity.isFinishing()) {
            return;
        }
        // Inflated with attachToRoot false and added by hand only the first time. Later calls
        // reuse the same view and only update its contents.
        if (pushWindow == null) {
            pushWindow = (FakePushWindow) LayoutInflater.from(activity).inflate(R.layout.webview_car_detail_notice_layout, container, false);
            container.addView(pushWindow);
        }

        ImageView imageView = pushWindow.findViewById(R.id.img_header);
        if (bitmap == null) {
            // A null bitmap, either from no avatar or a failed load, hides the avatar view.
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        }

        TextView btnText2 = pushWindow.findViewById(R.id.btn_agree);
        if (TextUtils.isEmpty(btnText)) {
            // Null or empty button text hides the button.
            btnText2.setVisibility(View.GONE);
        } else {
            btnText2.setVisibility(View.VISIBLE);
            btnText2.setText(btnText);
        }

        // Replaced on every show, so a click completes only the most recent wrapper. In this
        // class, this is the only place a callback is completed.
        pushWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushWindow.dismiss();
                if (callback != null) {
                    callback.complete(new HashMap<String, Object>());
                }
            }
        });

        TextView titleText = pushWindow.findViewById(R.id.tv_title);
        titleText.setText(title);

        TextView contentText = pushWindow.findViewById(R.id.tv_content);
        contentText.setText(content);

        pushWindow.show();
        pushWindow.startCountdown(timeout);
    }

    /**
     * Public and not a bridge hook: it hides the window, if one was ever created, and passes any
     * pending avatar load to cancelImageLoad.
     */
    public void dismissPush() {
        if (pushWindow != null) {
            pushWindow.dismiss();
        }
        cancelImageLoad();
    }

    @Override
    public void detach() {
        super.detach();
        // Clearing the activity turns later showPush and cancelImageLoad calls into no-ops.
        activity = null;
    }
}
