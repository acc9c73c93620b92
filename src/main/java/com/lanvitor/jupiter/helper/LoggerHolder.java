package com.lanvitor.jupiter.helper;

import com.lanvitor.apps.destiny.util.LocalStore;
import com.lanvitor.jupiter.App;

public class LoggerHolder {

    private LoggerHolder() {
    }

    private static final String logTag = "BillInfo";

    /**
     * Built when the class loads, so App.getInstance() must already be set before getLogger is
     * first called.
     */
    private static LocalStore logger = new LocalStore(App.getInstance(),"App");


    public static LocalStore getLogger() {
        return logger;
    }


}
