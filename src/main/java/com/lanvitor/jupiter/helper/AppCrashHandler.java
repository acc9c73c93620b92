/*
 * Process-wide crash handler and activity registry, used through one eagerly created instance.
 * init must run first: it stores the application context, registers this object for activity
 * lifecycle callbacks so activities are added on creation and removed on destruction, saves the
 * previous default handler and installs this one. On an uncaught exception the throwable goes to
 * Bugtags. Then either the saved handler takes over, or the app shows a toast (foreground) or
 * stops its own services (background), waits, finishes every tracked activity and kills its
 * process.
 */
package com.lanvitor.jupiter.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.lanvitor.jupiter.App;
import com.lanvitor.apps.destiny.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 崩溃时处理并记录
 */
public class AppCrashHandler implements Application.ActivityLifecycleCallbacks, Thread.UncaughtExceptionHandler {

    private static AppCrashHandler instance = new AppCrashHandler();
    private Context context;
    /**
     * Holds each activity from creation to destruction. addActivity skips duplicates, so
     * finishActivities calls finish at most once per instance.
     */
    private List<Activity> activities = new ArrayList<>();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private AppCrashHandler() {
    }

    public static AppCrashHandler getInstance() {
        return instance;
    }


    private void stopRunningServices() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 running services and stops only those whose package equals this app's
        // package name. context must already be set by init.
        List<ActivityManager.RunningServiceInfo> procList = am.getRunningServices(100);
        String packageName = context.getPackageName();
        if (procList != null) {
            for (ActivityManager.RunningServiceInfo appProcess : procList) {
                String pkgName = appProcess.service.getPackageName();
                if (packageName.equals(pkgName)) {
                    //stop software service
                    Intent intent = new Intent();
                    intent.setClassName(pkgName, appProcess.service.getClassName());
                    context.stopService(intent);
                }
            }
        }
    }

    public void init(App appContext) {
        context = appContext;
        registerLifecycleCallbacks(appContext);
        // Read before it is replaced, so the previous handler can still be delegated to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void finishActivities() {
        if (activities != null) {
            for (Activity activity : activities) {
                if (null != activity && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            // Cleared after finishing, so a second call finishes nothing.
            activities.clear();
        }
    }


    private void addActivity(Activity activity) {
        if (activities != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }


    private void removeActivity(Activity activity) {
        if (activities != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }


    @Override
    public void uncaughtException(Thread t, Throwable ex) {

        Bugtags.sendException(ex);

        // handleException returns false only for a null throwable, so the saved handler is used
        // only then. Any non-null throwable, or a null one with no saved handler, takes the
        // shutdown path below.
        if (!handleException(ex) && defaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(t, ex);
        } else {
            if (ex != null) {
                ex.printStackTrace();
            }
            try {
                // The 3000 ms pause gives the toast thread time to show its message before the
                // process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finishActivities();
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(-1);
        }
    }

    /**
     * 处理异常：应用在前台时提示用户，否则停止本应用的服务.
     *
     * @return true:如果处理了该异常信息;否则返回false
     */
    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        if (AppUtils.isAppForeground(context)) {
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    // A Toast needs a thread with a Looper, so this thread prepares its own and
                    // loops while the crashed thread is blocked.
                    Toast.makeText(context,
                            "很抱歉,程序出现异常即将退出.", Toast.LENGTH_SHORT)
                            .show();
                    Looper.loop();
                }
            }.start();
        } else {
            // Runs on the crashing thread, before the sleep and the kill.
            stopRunningServices();
        }
        return true;
    }


    /**
     * 注册Activity lifecycle callback
     */
    private void registerLifecycleCallbacks(App appContext) {
        if (appContext != null) {
            // Registering on the Application makes onActivityCreated and onActivityDestroyed fire
            // for every activity, which keeps the activities list filled.
            appContext.registerActivityLifecycleCallbacks(AppCrashHandler.this);
        }
    }
}
