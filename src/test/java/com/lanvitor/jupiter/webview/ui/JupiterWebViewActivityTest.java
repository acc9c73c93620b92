package com.lanvitor.jupiter.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.webview.menu.sheet.MenuAdapter;
import com.lanvitor.jupiter.webview.R;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.webview.ShadowScriptedWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScriptedWebView.class)
public class JupiterWebViewActivityTest {

    private static final String PLAIN = "http://127.0.0.1/web/plain.html";
    /**
     * This page keeps a log array of what the app sends it, read back with eval.
     */
    private static final String BRIDGE = "http://127.0.0.1/web/bridge.html";

    /**
     * Set by open, which every test calls first.
     */
    private JupiterWebViewActivity activity;
    private ShadowScriptedWebView page;

    private void open(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.parseRoute("jpt://open/webv?url=" + Uri.encode(url)).execute(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<JupiterWebViewActivity> controller = Robolectric.buildActivity(JupiterWebViewActivity.class, intent);
        activity = controller.setup().get();
        // Runs the load posted during setup before the WebView is looked up.
        ShadowLooper.idleMainLooper();
        page = Shadow.extract(find(activity.getWindow().getDecorView(), WebView.class));
    }

    @Test
    public void pageOpensFromItsRouteWithTitleHistoryAndMenu() throws Exception {
        open(PLAIN);
        TitleBar titleBar = activity.findViewById(R.id.title_bar);
        assertEquals("Price guide", titleOf(titleBar));
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

        // a link to a page that talks to the app: its title, then its own title through the bridge
        page.navigate(BRIDGE);
        assertEquals("Sell it today", titleOf(titleBar));
        assertEquals("ready", page.eval("log[0]"));

        // the menu: the app's refresh entry at once, then the page's own entries with it
        titleBar.getRightBar().performClick();
        ShadowLooper.idleMainLooper();
        // The menu is a PopupWindow, so it is taken from the application shadow's latest popup
        // rather than from the activity's view tree.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        RecyclerView items = sheet.getContentView().findViewById(com.lanvitor.jupiter.R.id.recy_down);
        MenuAdapter adapter = (MenuAdapter) items.getAdapter();
        // The item IDs are checked by position, so the order in which the entries are added
        // matters.
        assertEquals(3, adapter.getItemCount());
        assertEquals(7, adapter.getMenuItemId(0));
        assertEquals(8, adapter.getMenuItemId(1));
        assertEquals(32767, adapter.getMenuItemId(2));

        // back asks the page first: it may keep the page, or let the app go back in the history
        page.eval("keepPage = true");
        activity.onBackPressed();
        assertEquals("goBack", page.eval("log[log.length - 1]"));
        assertEquals("Sell it today", titleOf(titleBar));
        page.eval("keepPage = false");
        // With keepPage false, the WebView steps back to PLAIN, so the earlier title returns and
        // the screen stays open.
        activity.onBackPressed();
        assertEquals("Price guide", titleOf(titleBar));
        assertFalse(activity.isFinishing());

        // with no page left to go back to, back closes the screen
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageAlertAnswersTheTappedButtonOrACancel() throws Exception {
        open(BRIDGE);
        // The alert script is a format string whose %d fills cancelAble: 0 here, and 1 for the
        // cancel case.
        String alert = "Jockey.send('AlertViewBridge', { title: 'Leave?', message: 'The form is not sent', "
                + "leftButtonTitle: 'Stay', rightButtonTitle: 'Leave', cancelAble: %d }, function (a) { tap = a.tap; })";
        page.eval("var tap = null;" + String.format(alert, 0));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Leave?", ((TextView) dialog.findViewById(com.lanvitor.jupiter.R.id.tv_title)).getText().toString());
        // Tapping the right button answers "right" and dismisses the dialog.
        dialog.findViewById(com.lanvitor.jupiter.R.id.tv_btn_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("right", page.eval("tap"));
        assertFalse(dialog.isShowing());

        // a dialog the page lets the user cancel answers "cancel"
        page.eval(String.format(alert, 1));
        ShadowLooper.idleMainLooper();
        // Cancelling, which cancelAble 1 allows, makes the page's callback receive "cancel".
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel", page.eval("tap"));
    }

    /**
     * Returns the text of the first direct child whose class is exactly TextView, so subclasses
     * are skipped. It returns null when there is none.
     */
    static String titleOf(TitleBar bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).getClass() == TextView.class) {
                return ((TextView) bar.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
