/*
 * A pair of overlay windows: a draggable button and a plugin menu, both added straight to the
 * WindowManager. The constructor builds both views but shows nothing. show adds the button, a
 * click on it toggles the menu in and out, and choosing a row closes the menu before calling that
 * plugin's onPluginClick. menuShown records whether the menu window is attached, so toggleMenu
 * knows whether to add or remove it, and dismiss can take the menu down before the button. These
 * overlay window types need the app to hold the draw-over-other-apps permission.
 */
package com.lanvitor.watchdog.service.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvitor.watchdog.WatchdogResources;
import com.lanvitor.watchdog.service.adapter.CheckedItemAdapter;
import com.lanvitor.watchdog.service.plugin.WatchdogPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Watchdog的悬浮窗：一个可拖动的按钮，点击后展开插件菜单，点击菜单项交给对应插件。
 */
public class FloatingMenu {

    private final WindowManager windowManager;
    private final ImageView button;
    private final View menu;
    /**
     * True exactly while the menu is attached. Adding a view twice, or removing one that is not
     * attached, throws, so every menu add and remove goes through toggleMenu.
     */
    private boolean menuShown;

    public FloatingMenu(Context context, final List<WatchdogPlugin> plugins) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        button = new ImageView(context);
        button.setImageResource(WatchdogResources.DrawableRes.ic_app_center);
        // Stored as the button's layout params, so show hands these same params to addView.
        button.setLayoutParams(windowParams(Gravity.START | Gravity.TOP));
        button.setOnTouchListener(new FloatingViewTouchListener(button, windowManager));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });

        menu = LayoutInflater.from(context).inflate(WatchdogResources.LayoutRes.menu_checked_window_layout, null);
        RecyclerView recyclerView = (RecyclerView) menu.findViewById(WatchdogResources.IdRes.recy_function_checked);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Menu rows are the plugin names in list order, so a row position is also an index into
        // plugins.
        List<String> names = new ArrayList<>();
        for (WatchdogPlugin plugin : plugins) {
            names.add(plugin.getPluginName());
        }
        CheckedItemAdapter adapter = new CheckedItemAdapter(names);
        adapter.setListener(new CheckedItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A click whose row position is no longer valid does nothing.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The menu closes first, then the chosen plugin runs.
                toggleMenu();
                plugins.get(position).onPluginClick(view);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void show() {
        windowManager.addView(button, button.getLayoutParams());
    }

    public void dismiss() {
        // The menu window is removed first, so no overlay is left attached after the button goes.
        if (menuShown) {
            toggleMenu();
        }
        windowManager.removeView(button);
    }

    private void toggleMenu() {
        if (menuShown) {
            windowManager.removeView(menu);
        } else {
            windowManager.addView(menu, windowParams(Gravity.CENTER));
        }
        menuShown = !menuShown;
    }

    private static WindowManager.LayoutParams windowParams(int gravity) {
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key input, such as Back, going to the window below. TRANSLUCENT
        // lets the views have transparent parts.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }
}
