/*
 * Routes action names from the fragment to the bridge that handles them. dispatch asks the menu,
 * image, share, alert and misc bridges in that fixed order and stops at the first that returns
 * true, so an action name claimed by an earlier bridge never reaches a later one. Callback-style
 * actions go only to DeviceBridge. Bridges are built on first use and keep the component they were
 * built with, so components need to be set before the first dispatch that creates their bridge.
 */
package com.lanvitor.android.webview.component.bridge;

import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.component.AlertComponent;
import com.lanvitor.android.webview.component.GpsComponent;
import com.lanvitor.android.webview.component.ImageComponent;
import com.lanvitor.android.webview.component.MenuComponent;
import com.lanvitor.android.webview.component.ShareComponent;

import java.util.Map;

/**
 * Holds the components and lazily creates the bridges that dispatch actions to them.
 */
public class BridgeManager {

    private AlertComponent alertComponent;
    private GpsComponent gpsComponent;
    private ShareComponent shareComponent;
    private MenuComponent toolbarComponent;
    private ImageComponent imageComponent;


    private MenuBridge menuBridge;
    private DeviceBridge deviceBridge;

    private BaseBridge imageBridge;
    private BaseBridge shareBridge;
    private BaseBridge alertBridge;
    private BaseBridge miscBridge;


    private TowerFragment fragment;

    public BridgeManager(TowerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The || chain short-circuits: for an action ImageBridge claims, getShareBridge and the later
     * getters are not even called, so those bridges stay unbuilt until some action reaches them.
     */
    public boolean dispatch(String action) {

        return getMenuBridge().dispatch(action) ||
                getImageBridge().dispatch(action) ||
                getShareBridge().dispatch(action) ||
                getAlertBridge().dispatch(action) ||
                getMiscBridge().dispatch(action);
    }

    /**
     * Unlike dispatch, the caller's ResponseWrapper travels with the action so DeviceBridge can
     * reply directly through it.
     */
    public boolean dispatchWithCallback(String action, ResponseWrapper<Map, Object> responseWrapper) {

        return getDeviceBridge().dispatchWithCallback(action, responseWrapper);
    }

    public void setAlertComponent(AlertComponent alertComponent) {
        this.alertComponent = alertComponent;
    }

    public void setImageComponent(ImageComponent imageComponent) {
        this.imageComponent = imageComponent;
    }

    public void setGpsComponent(GpsComponent gpsComponent) {
        this.gpsComponent = gpsComponent;
    }

    public void setShareComponent(ShareComponent shareComponent) {
        this.shareComponent = shareComponent;
    }

    public void setMenuComponent(MenuComponent toolbarComponent) {
        this.toolbarComponent = toolbarComponent;

        // Builds the menu bridge eagerly here; if one already exists it is kept, still holding the
        // component it was first given, so a second call only changes the value getMenuComponent
        // returns.
        if (menuBridge == null) {
            menuBridge = new MenuBridge(fragment, this.toolbarComponent);
        }
    }

    public MenuComponent getMenuComponent() {
        return toolbarComponent;
    }

    private BaseBridge getMenuBridge() {

        if (menuBridge == null) {
            menuBridge = new MenuBridge(fragment, this.toolbarComponent);
        }
        return menuBridge;
    }

    private DeviceBridge getDeviceBridge() {

        if (deviceBridge == null) {
            deviceBridge = new DeviceBridge(fragment);
        }
        return deviceBridge;
    }

    private BaseBridge getImageBridge() {

        if (imageBridge == null) {
            imageBridge = new ImageBridge(fragment, imageComponent);
        }
        return imageBridge;
    }

    private BaseBridge getShareBridge() {

        if (shareBridge == null) {
            shareBridge = new ShareBridge(fragment, shareComponent);
        }
        return shareBridge;
    }

    private BaseBridge getAlertBridge() {

        if (alertBridge == null) {
            alertBridge = new AlertBridge(fragment, alertComponent);
        }
        return alertBridge;
    }

    private BaseBridge getMiscBridge() {

        // MiscBridge also receives the GPS component, so setGpsComponent must run before this
        // first call for GPS requests to be served.
        if (miscBridge == null) {
            miscBridge = new MiscBridge(fragment, gpsComponent);
        }
        return miscBridge;
    }
}
