/*
 * Acts as a shell for a car booking sheet. It parses the car clue JSON from the intent and puts a
 * SheetWebviewDialog built from that clue into R.id.container, and without the extra it finishes
 * at once. The enter and exit animations depend on whether the user is logged in. When the
 * activity was opened through the router with a positive id, it answers that router callback on
 * destroy.
 */
package com.lanvitor.jupiter.image.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;
import com.lanvitor.apps.destiny.imageviwer.vo.CarClueVO;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.image.SheetWebviewDialog;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.webview.helper.SoftKeyboardResizer;

import java.util.HashMap;

/**
 * 汽车预定页面
 */
public class CarBookingActivity extends AppCompatActivity {


    /**
     * This is the router callback id from the intent, with -1 when none was passed, and only
     * positive ids are answered in onDestroy.
     */
    private int routerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // For logged-in users the entering transition is replaced with none, and this call is made
        // before super.onCreate.
        if (AppSessionManager.getInstance().getUser().isLogined()) {
            overridePendingTransition(0, 0);
        }
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        setContentView(R.layout.app_activity_carbooking);

        routerId = getIntent().getIntExtra("__RouterId__", -1);

        String carClueJson = getIntent().getStringExtra("EXTRA_CAR_CLUE");
        // Without clue JSON there is nothing to show, so the activity closes once the layout is
        // set.
        if (carClueJson == null) {
            finish();
        } else {
            // The listener ignores every keyboard change and always returns false.
            SoftKeyboardResizer.attach(this, new SoftKeyboardResizer.KeyboardListener() {
                @Override
                public boolean onKeyboardChanged(boolean visible, int keyboardHeight) {
                    return false;
                }
            });
            // The clue is parsed with the Gson instance registered in ServiceLocator.
            CarClueVO carClueVO = ServiceLocator.getInstance().get(Gson.class).fromJson(carClueJson, CarClueVO.class);
            SheetWebviewDialog dialogFragment = SheetWebviewDialog.newInstance(this, carClueVO);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, dialogFragment).commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Only users who are not logged in get the consult_pop_out exit animation.
        if (!AppSessionManager.getInstance().getUser().isLogined()) {
            overridePendingTransition(0, R.anim.consult_pop_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (routerId > 0) {
            // An empty result map is sent to the router for the caller that passed the id.
            Router.getCallback(routerId, new HashMap());
        }
    }
}
