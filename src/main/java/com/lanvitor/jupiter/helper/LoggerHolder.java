/*
 * Holds one Preferences instance named "App", created when the class is first used, so
 * App.getInstance() must already be available then.
 */
package com.lanvitor.jupiter.helper;

import com.lanvitor.jupiter.sdk.helper.Preferences;
import com.lanvitor.jupiter.App;

public class LoggerHolder {

    private LoggerHolder() {
    }

    private static final String logTag = "BillInfo";

    private static Preferences logger = new Preferences(App.getInstance(),"App");


    public static Preferences getLogger() {
        return logger;
    }


}
