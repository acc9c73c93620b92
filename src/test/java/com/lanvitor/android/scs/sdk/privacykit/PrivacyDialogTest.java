/*
 * Shows the privacy dialog for two protocols and two permissions, then checks its rows, its
 * protocol text, and what the positive and negative buttons do. PrivacyManager is a shared
 * instance set up before the dialog is created, and the dialog takes its content and callbacks
 * from it. The positive listener receives the permissions still turned on, collected in agreed.
 */
package com.lanvitor.android.scs.sdk.privacykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.scs.sdk.privacykit.bean.PermissionBean;
import com.lanvitor.android.scs.sdk.privacykit.bean.ProtocolBean;
import com.lanvitor.android.scs.sdk.privacykit.bean.SCSPrivacyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    @Test
    public void consentWithOnePermissionTurnedOffAndTheSecondPage() {
        PermissionBean location = new PermissionBean("位置", "推荐附近的车", Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionBean phone = new PermissionBean("电话", "识别设备", Manifest.permission.READ_PHONE_STATE);
        final List<PermissionBean> agreed = new ArrayList<>();
        PrivacyManager.getInstance().init("Jupiter",
                new SCSPrivacyBean(Arrays.asList(new ProtocolBean("用户协议", "https://m.example/user"),
                        new ProtocolBean("隐私政策", "https://m.example/privacy")), Arrays.asList(location, phone)),
                new PrivacyCallbacks().setPositiveListener(agreed::addAll));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDialogFragment dialog = new PrivacyDialogFragment();
        dialog.show(activity.getFragmentManager(), "privacy");
        // Commits the show transaction at once and idles the looper so the dialog's view exists
        // before getView.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();

        RecyclerView rows = root.findViewById(R.id.rv_content);
        // Measured unspecified and laid out 2000px tall so all five rows are bound and
        // findViewHolderForAdapterPosition can return each of them.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 2000);
        // header, separator, two permissions, separator
        assertEquals(5, rows.getAdapter().getItemCount());
        String protocol = ((TextView) root.findViewById(R.id.tv_protocol)).getText().toString();
        // The protocol titles are listed in the order given, each in book-title brackets, joined
        // and ended with a full stop.
        assertTrue(protocol, protocol.endsWith("《用户协议》、《隐私政策》。"));

        // The phone permission is turned off before agreeing.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        root.findViewById(R.id.btn_positive).performClick();
        // Only location is passed on, so the click turned phone off.
        assertEquals(Arrays.asList(location), agreed);

        // Without a listener of its own, "disagree" turns to the second page.
        root.findViewById(R.id.btn_negative).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.rl_first_page).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_second_page).getVisibility());
    }
}
