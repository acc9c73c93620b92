/*
 * Precomputed EventBus subscriber lookup. A static map from each subscriber class to its handler
 * methods is filled once at class load. getSubscriberInfo answers EventBus with a plain map lookup
 * and returns null for any class not listed.
 */
package com.lanvitor.splash.index;

import com.lanvitor.jupiter.data.event.SplashEvent;
import com.lanvitor.jupiter.ui.MainActivity;
import com.lanvitor.jupiter.ui.SplashActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** EventBus subscriber index for the app's subscribers. */
public class EventSubscriberIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> infoByClass = new HashMap<>();

    static {
        // The true argument to SimpleSubscriberInfo asks EventBus to also check superclasses. The
        // final true marks onSplashEvent as sticky, so it also receives the last posted
        // SplashEvent when the activity registers.
        addInfo(new SimpleSubscriberInfo(SplashActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSplashEvent", SplashEvent.class, ThreadMode.POSTING, 0, true),
        }));

        // Methods given without a ThreadMode get the SubscriberMethodInfo defaults: POSTING,
        // priority 0, not sticky. EventBus looks the methods up by name on MainActivity, so
        // renaming one breaks registration.
        addInfo(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("login", com.lanvitor.jupiter.event.AccountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchTab", com.lanvitor.jupiter.ui.AppEventHelper.CarListFilterEvent.class),
            new SubscriberMethodInfo("onRefreshMsgCountEvent", com.lanvitor.jupiter.ui.AppEventHelper.ResetEvent.class),
        }));

    }

    /**
     * A second entry for the same class replaces the first.
     */
    private static void addInfo(SubscriberInfo info) {
        infoByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = infoByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
