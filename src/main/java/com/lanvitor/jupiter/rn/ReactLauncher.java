package com.lanvitor.jupiter.rn;

import android.content.Context;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.naughty.RNManager;

import java.util.Map;

public class ReactLauncher {


    public static void launchComponent(Context context, int callbackId, String moduleName, Map<String, Object> props) {
        RNManager rnManager = RNManager.getInstance();
        rnManager.setComponentName(moduleName);
        rnManager.setProps(props);
        rnManager.setCallBackId(callbackId);

        StringBuilder builder = new StringBuilder();
        // Props appear in the log message through the map's toString.
        builder.append("jpt://log/BTLog?tag=Info&module=RN&msg=")
                .append("ModuleName: ").append(moduleName)
                .append(" Props: ").append(props)
                .append(" CallbackId: ").append(callbackId);
        Router.open(context, builder.toString());

        rnManager.startActivity(context, JupiterReactActivity.createIntent(context));
    }

}
