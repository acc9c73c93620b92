/*
 * Drives a web page share end to end under Robolectric. A route opens the app's web screen, and
 * the scripted page either calls shareToFriend or sends a Jockey message. The app answers by
 * starting ShareDispatchActivity, which runShare builds, lets finish, and then reads the result
 * code the page stored. The steps must run in this order because each one leaves state behind: the
 * package installed in the second step stays installed for the third, and the page's result
 * variable is reset before it is used again.
 */
package com.lanvitor.jupiter.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.destiny.model.ShareSDKParams;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivityTest;
import com.lanvitor.webview.ShadowScriptedWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptedWebView.class)
public class ShareDispatchActivityTest {

    /**
     * The Robolectric application; its shadow queues every activity the app starts, which is how
     * the share intents are picked up.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the share screen the app started, and gives the code the page heard. */
    private String runShare(ShadowScriptedWebView page) {
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareDispatchActivity.class.getName(), share.getComponent().getClassName());
        ShareDispatchActivity dispatch = Robolectric.buildActivity(ShareDispatchActivity.class, share).create().get();
        // Runs the posted main-thread work through which the dispatch activity reports back to the
        // page and finishes.
        ShadowLooper.idleMainLooper();
        assertTrue(dispatch.isFinishing());
        return page.eval("result.result");
    }

    private static String toastText() {
        // The toast has a custom view, so its text is read from the widget's own TextView rather
        // than a standard toast layout.
        View toast = ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(com.lanvitor.android.sdk.widget.R.id.widget_toast_text)).getText().toString();
    }

    @Test
    public void pageSharesToWeChatAndHearsTheResultCode() throws Exception {
        // Uri.encode keeps the page URL, with its slashes and colon, as one query value of the
        // route.
        Router.parseRoute("jpt://open/webv?url=" + Uri.encode("http://127.0.0.1/web/share.html")).execute(app);
        JupiterWebViewActivity activity = Robolectric.buildActivity(JupiterWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Lets the page load and its scripts register before eval is called on it.
        ShadowLooper.idleMainLooper();
        ShadowScriptedWebView page = Shadow.extract(JupiterWebViewActivityTest.find(activity.getWindow().getDecorView(), WebView.class));

        // WeChat is not on the device: the page hears code 3
        page.eval("shareToFriend({ title: 'Audi A4L 2019', desc: '15.8万', shareURLString: 'https://m.example/car/1001' })");
        // The share request is posted to the main looper and only starts the dispatch activity
        // once it runs.
        ShadowLooper.idleMainLooper();
        assertEquals("3", runShare(page));
        assertEquals("微信未安装", toastText());

        // an app under WeChat's name but not signed as WeChat: the request is not sent: the share failed, code 1
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).installPackage(weixin);
        // result is cleared first so the read below cannot return the earlier "3".
        page.eval("result = null; shareToFriend({ title: 'Audi A4L 2019' })");
        ShadowLooper.idleMainLooper();
        assertEquals("1", runShare(page));
        assertEquals("分享失败", toastText());

        // the page's share button: the sheet offers WeChat's three targets for the page's content
        page.eval("Jockey.send('H5ShareBridge', {})");
        ShadowLooper.idleMainLooper();
        // The share sheet is a PopupWindow, found as the latest one the shadow application
        // recorded.
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        RecyclerView targets = sheet.getContentView().findViewById(R.id.recy_up);
        assertEquals(3, targets.getAdapter().getItemCount());
        // A RecyclerView binds no view holders until it is measured and laid out; 1080 wide and at
        // most 600 high gives position 1 a holder to click.
        targets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        targets.layout(0, 0, 1080, targets.getMeasuredHeight());
        // Position 1 is the moments target, as the WxCir extra checked below shows.
        targets.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent moments = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareDispatchActivity.ShareTo.WxCir, moments.getSerializableExtra("shareTo"));
        ShareSDKParams params = (ShareSDKParams) moments.getSerializableExtra("shareSDKParams");
        // These are the title, desc and URL the page gave in its first shareToFriend call, joined
        // with single spaces.
        assertEquals("Audi A4L 2019 15.8万 https://m.example/car/1001",
                params.getTitle() + " " + params.getContent() + " " + params.getUrl());
    }
}
