package com.lanvitor.android.sdk.dataupload.collect;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Stand-in for the data-upload SDK's device information: the device's IPv4 addresses.
 */
public final class InformationCollector {

    private static final InformationCollector INSTANCE = new InformationCollector();

    public static InformationCollector getInstance() {
        return INSTANCE;
    }

    private InformationCollector() {
    }

    /**
     * wifiIp from the Wi-Fi connection, cellIp from the first other non-loopback IPv4 interface;
     * either is null when there is none.
     */
    public NetworkInformation getNetworkInformation(Context context) {
        NetworkInformation information = new NetworkInformation();
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = wifi == null ? null : wifi.getConnectionInfo();
        if (connection != null && connection.getIpAddress() != 0) {
            int ip = connection.getIpAddress();
            information.wifiIp = String.format(Locale.US, "%d.%d.%d.%d",
                    ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isLoopback() || !nif.isUp() || nif.getName().startsWith("wlan")) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        information.cellIp = address.getHostAddress();
                        return information;
                    }
                }
            }
        } catch (Exception ignored) {
            // No interface list: cellIp stays null.
        }
        return information;
    }

    public static class NetworkInformation {
        public String cellIp;
        public String wifiIp;
    }
}
