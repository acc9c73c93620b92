/*
 * Builds a confirm dialog whose message depends on the target mode. Only the OK button acts,
 * asking MineRouter to switch mode with the same flag. Cancel just closes the dialog. The
 * constructor is package-private, so other packages go through Launcher.show2, which builds and
 * shows in one step.
 */
package com.lanvitor.jupiter.mine.segment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lanvitor.jupiter.mine.MineRouter;
import com.lanvitor.jupiter.mine.R;

/**
 * 切换模式：确认后切到门店模式或车主模式，回到主页
 */
public class SwitchModeDialog2 {

    private final AlertDialog dialog;

    /**
     * isShopMode picks both the message and the flag sent on OK, so what the user reads always
     * matches the switch that happens.
     */
    SwitchModeDialog2(final Context context, final boolean isShopMode) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(isShopMode ? R.string.mine_switch_to_shop_mode : R.string.mine_switch_to_owner_mode)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        MineRouter.getInstance().switchShopMode(context, isShopMode);
                    }
                })
                .create();
    }

    public static class Launcher {

        /** Asks to switch to shop mode (isShopMode) or to car owner mode. */
        public static void show2(Context context, boolean isShopMode) {
            // The dialog is not kept anywhere, so every call builds and shows a new one.
            new SwitchModeDialog2(context, isShopMode).dialog.show();
        }
    }
}
