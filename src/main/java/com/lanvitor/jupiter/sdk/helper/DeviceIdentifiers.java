/*
 * Gathers device identifiers from system sources as strings that are never null. The Android id,
 * the telephony device id and the Wi-Fi hardware address each fall back to "" when unavailable.
 * getDeviceId alone falls back to a fresh random UUID. getClientId and getHardwareId simply return
 * the Android id and the MAC address.
 */
package com.lanvitor.jupiter.sdk.helper;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.UUID;

/**
 * The identifiers this device is known by to the app's servers.
 */
public class DeviceIdentifiers {

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The Android id, or a random id where the system gives none; callers keep what they get.
     */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        // A new random UUID is made on every call when there is no Android id, so two calls then
        // give different ids; only a caller that keeps the first one has a stable id.
        return TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
    }

    /** The client id the ad-transfer reports send as androidid. */
    public static String getClientId(Context context) {
        return getAndroidId(context);
    }

    /** The telephony device id, "" where the app may not read it. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The Wi-Fi interface's hardware address (aa:bb:..), "" when there is none. */
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two hex digits, with colons between them; for example, bytes
                // 0x0a and 0x1b give "0a:1b". %02x formats a negative byte as its unsigned value,
                // so 0xff prints as "ff".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /** The hardware id the ad-transfer reports send as mac. */
    public static String getHardwareId() {
        return getMacAddress();
    }
}
