/*
 * Passes connectivity changes on to registered listeners. init stores a Context and registers a
 * receiver for CONNECTIVITY_ACTION, and each broadcast calls onNetworkChanged on every live
 * listener. Listeners are held by soft references, so reclaimed ones are skipped and pruned during
 * later lookups. release unregisters the receiver; init must run first, because without a Context
 * nothing is registered or unregistered.
 */
package com.lanvitor.jupiter.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.bugtags.library.Bugtags;
import com.lanvitor.jupiter.prompt.listener.NetStateChangedBroadcastReceiver;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkStateMonitor {

    private static NetworkStateMonitor instance;
    /**
     * Soft references let listeners be garbage collected without being removed. Adding and
     * removing compare listeners by identity.
     */
    private List<SoftReference<Listener>> listeners = new ArrayList<>();

    public interface Listener {
        void onNetworkChanged();
    }

    private NetworkStateMonitor() {
    }

    public static NetworkStateMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkStateMonitor();
        }
        return instance;
    }

    /**
     * Returns null if getInstance has never been called, so callers can check for the monitor
     * without creating it.
     */
    public static NetworkStateMonitor peekInstance() {
        return instance;
    }

    /**
     * Scans linearly and compares referents with ==. While scanning it removes each entry whose
     * referent was cleared, but it stops at the first match, so entries after that match are not
     * pruned.
     */
    private SoftReference<Listener> findReference(Listener listener) {
        if (listeners != null) {
            Iterator<SoftReference<Listener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                SoftReference<Listener> listenerSoftReference = iterator.next();
                if (listenerSoftReference != null) {
                    Listener l = listenerSoftReference.get();
                    if (l == null) {
                        iterator.remove();
                    } else {
                        if (l == listener) {
                            return listenerSoftReference;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void addListener(Listener listener) {
        SoftReference<Listener> reference = findReference(listener);
        // Adding a listener that is already present does nothing, so each listener is notified
        // once per change.
        if (reference == null) {
            listeners.add(new SoftReference<>(listener));
        }
    }

    public void removeListener(Listener listener) {
        SoftReference<Listener> reference = findReference(listener);
        if (reference != null) {
            if (listeners.contains(reference)) {
                listeners.remove(reference);
            }
        }
    }

    private Context context;

    /**
     * The Context is kept for both registering and unregistering the receiver. A null Context
     * leaves monitoring off.
     */
    public void init(Context context) {
        this.context = context;
        startMonitoring();
    }

    public void release() {
        unregisterReceiver();
    }

    private void startMonitoring() {
        if (context != null) {
            registerReceiver();
        }
    }

    /**
     * Runs on each connectivity broadcast. Reclaimed listeners are skipped here but not removed.
     */
    private void notifyListeners() {
        if (listeners != null) {
            for (SoftReference<Listener> listenerSoftReference : listeners) {
                if (listenerSoftReference != null) {
                    Listener listener = listenerSoftReference.get();
                    if (listener != null) {
                        listener.onNetworkChanged();
                    }
                }
            }
        }
    }

    private void unregisterNetworkCallback() {
        if (context != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm != null) {
                        if (networkCallback != null) {
                            cm.unregisterNetworkCallback(networkCallback);
                            networkCallback = null;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Bugtags.sendException(e);
            }
        }
    }

    private ConnectivityManager.NetworkCallback networkCallback;

    private NetStateChangedBroadcastReceiver receiver;
    /**
     * The bridge is created once and reused across registrations. It forwards every receiver
     * callback to notifyListeners.
     */
    private NetStateChangedBroadcastReceiver.OnNetStateChangedListener listener;

    private void registerReceiver() {
        if (context != null) {
            if (listener == null) {
                listener = new NetStateChangedBroadcastReceiver.OnNetStateChangedListener() {
                    @Override
                    public void onNetStateChanged() {
                        notifyListeners();
                    }
                };
            }

            // A new receiver is built on each registration, and unregisterReceiver targets
            // whichever receiver was registered last.
            receiver = new NetStateChangedBroadcastReceiver(listener);

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (context != null) {

            if (receiver != null) {
                try {
                    // Android throws when the receiver is not registered. Such exceptions are
                    // printed and sent to Bugtags rather than rethrown.
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                    Bugtags.sendException(e);
                }
            }
            // The receiver is cleared even when unregistering fails, so a repeat release does
            // nothing until a receiver is registered again.
            receiver = null;
        }
    }
}
