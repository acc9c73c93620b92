/*
 * Builds one privacy dialog per call: the kit is initialised with the app name, two protocol links
 * and three permission entries, then a new dialog fragment is shown. The positive listener saves
 * which of the three permissions stayed selected, clears the show-window flag, dismisses and runs
 * onAgreed. The second negative listener dismisses and finishes the calling activity, and a
 * protocol tap opens its page without closing the dialog.
 */
package com.lanvitor.jupiter.helper;

import android.Manifest;
import android.app.Activity;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.scs.sdk.privacykit.PrivacyCallbacks;
import com.lanvitor.android.scs.sdk.privacykit.PrivacyDialogFragment;
import com.lanvitor.android.scs.sdk.privacykit.PrivacyManager;
import com.lanvitor.android.scs.sdk.privacykit.SCSPrivacyConstants;
import com.lanvitor.android.scs.sdk.privacykit.bean.PermissionBean;
import com.lanvitor.android.scs.sdk.privacykit.bean.ProtocolBean;
import com.lanvitor.android.scs.sdk.privacykit.bean.SCSPrivacyBean;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.login.config.LoginUrls;

import java.util.Arrays;
import java.util.List;

/**
 * The app's use of the privacy kit: the consent the start asks for while SpfApp says it is still
 * needed. Agreeing keeps the permissions left on (SpfApp's flags) and goes on; refusing on the
 * second page closes the launcher. The protocols open in the app's web page.
 */
public class PrivacyHelper {

    public static void ask(final Activity activity, final Runnable onAgreed) {
        // Created before init so the listeners below can close over it and dismiss it.
        final PrivacyDialogFragment dialog = new PrivacyDialogFragment();
        // Each permission entry pairs a label, a reason shown to the user and the platform
        // permission it stands for.
        PrivacyManager.getInstance().init(activity.getString(R.string.app_name),
                new SCSPrivacyBean(Arrays.asList(new ProtocolBean("用户协议", LoginUrls.agreementUrl),
                        new ProtocolBean("隐私政策", LoginUrls.privacyUrl)),
                        Arrays.asList(new PermissionBean("位置信息", "为您推荐附近的车源和门店", Manifest.permission.ACCESS_FINE_LOCATION),
                                new PermissionBean("电话状态", "识别设备，保障账号安全", Manifest.permission.READ_PHONE_STATE),
                                new PermissionBean("存储空间", "保存和上传图片", Manifest.permission.WRITE_EXTERNAL_STORAGE))),
                new PrivacyCallbacks()
                        .setPositiveListener(new PrivacyCallbacks.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(List<PermissionBean> selectedPermissions) {
                                SpfApp spf = SpfApp.getInstance();
                                // Each flag is true only if a bean of that type is in the
                                // selection; e.g. with location and storage kept, phone state is
                                // saved as false.
                                spf.setPermissionLocationEnable(has(selectedPermissions, SCSPrivacyConstants.LOCATION));
                                spf.setPermissionMobileEnable(has(selectedPermissions, SCSPrivacyConstants.PHONE_STATE));
                                spf.setPermissionStorageEnable(has(selectedPermissions, SCSPrivacyConstants.STORAGE));
                                // Set after the three flags and before onAgreed runs, so the code
                                // that continues sees every saved choice.
                                spf.setShowPrivacyWindow(false);
                                dialog.dismiss();
                                onAgreed.run();
                            }
                        })
                        .setSecondNegativeListener(new PrivacyCallbacks.OnSecondNegativeClickListener() {
                            @Override
                            public void onSecondNegativeClick() {
                                dialog.dismiss();
                                // onAgreed never runs on this path, and the activity that asked is
                                // finished.
                                activity.finish();
                            }
                        })
                        .setProtocolClickListener(new PrivacyCallbacks.OnProtocolClickListener() {
                            @Override
                            public void onProtocolClick(ProtocolBean protocol) {
                                // The protocol opens through the web-view route with its URL, and
                                // the dialog is not dismissed.
                                RouteRequest.create("webv", "open")
                                        .addParam("url", protocol.getUrl())
                                        .execute(activity);
                            }
                        }));
        // Uses the platform fragment manager, not a support one.
        dialog.show(activity.getFragmentManager(), "privacy");
    }

    /**
     * Maps each bean's system permission to a kit type and stops at the first match; an empty
     * selection gives false.
     */
    private static boolean has(List<PermissionBean> permissions, int type) {
        for (PermissionBean permission : permissions) {
            if (SCSPrivacyConstants.permissionTypeOf(permission.getPermissionSysEnum()) == type) {
                return true;
            }
        }
        return false;
    }
}
