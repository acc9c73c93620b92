/*
 * Starts the login screen directly, or picks between the auth page and the loading screen; a null
 * useAuth counts as false and opens LoginLoadingActivity.
 */
package com.lanvitor.jupiter.login.router;

import android.content.Context;

import com.lanvitor.jupiter.login.ui.AliyunAuthActivity;
import com.lanvitor.jupiter.login.ui.LoginActivity;
import com.lanvitor.jupiter.login.ui.LoginLoadingActivity;

public class LoginLauncher {
    public static void startLoginPage(Context context, int requestCode) {
        // Passes 0 and null for the other newIntent arguments.
        context.startActivity(LoginActivity.newIntent(context, 0, requestCode, null));
    }

    public static void startLoginOrAuth(Context context,Boolean useAuth,int requestCode){
        if (useAuth != null && useAuth){
            AliyunAuthActivity.start(context,requestCode);
        }else{
            LoginLoadingActivity.start(context,true,false,requestCode);
        }

    }
}
