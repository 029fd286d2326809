/*
 * Static readers of device identifiers, each getting the application context through reflection on
 * ActivityThread rather than a passed Context. OAID and IP are loaded asynchronously into volatile
 * fields, so getOaid and getIp return "" until their load has delivered a value. IMEI, Android ID,
 * MAC and the two user agents are read fresh on each call. Any exception there, including the one
 * from a null context, becomes "".
 */
package com.norvofen.union.extend.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Device identifiers read from the device's own APIs; "" where the device has none or refuses access. */
public class UTDid {
    /**
     * Volatile so a value written by the OAID callback or the pool thread is seen by readers on
     * other threads. They start as "" rather than null, so the getters never return null.
     */
    private static volatile String sOaid = "";
    private static volatile String sIp = "";

    /** The application context, through the hidden ActivityThread.currentApplication(); null when none. */
    private static Context context() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            // currentApplication is static, so invoke gets a null receiver. Any reflection failure
            // yields null, which callers handle like a missing context.
            return (Context) at.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Asks the device's OAID service in the background; getOaid() returns what it handed over. */
    public static void loadOaid() {
        Context ctx = context();
        if (ctx == null) {
            // Without a context nothing is requested, and sOaid keeps its previous value.
            return;
        }
        MdidSdkHelper.getOaid(ctx, new MdidSdkHelper.Listener() {
            @Override
            public void onOaid(String oaid) {
                sOaid = orEmpty(oaid);
            }
        });
    }

    public static String getOaid() {
        return sOaid;
    }

    /** Loads the first non-loopback IPv4 address of the network interfaces in the background. */
    public static void loadIp() {
        FJThread.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stops at the first match in interface order. When none matches or the scan
                    // throws, sIp keeps its previous value.
                    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                            if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                                sIp = addr.getHostAddress();
                                return;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    public static String getIp() {
        return sIp;
    }

    public static String getImei() {
        Context ctx = context();
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and later use getImei, earlier versions getDeviceId. A SecurityException from
            // a missing phone permission lands in the catch and gives "".
            return orEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID() {
        Context ctx = context();
        try {
            return orEmpty(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /** Hardware address as aa:bb:..: wlan0 first, else the first other interface that has one, else WifiInfo. */
    public static String getMac() {
        String mac = "";
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] hw = ni.getHardwareAddress();
                if (hw == null || hw.length == 0 || ni.isLoopback()) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : hw) {
                    // Masking gives 0 to 255, e.g. byte -86 becomes 170 and prints "aa". Colons go
                    // only between bytes.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                }
                // wlan0 wins at once. Otherwise the first other interface with an address is
                // remembered while the scan keeps looking for wlan0.
                if ("wlan0".equals(ni.getName())) {
                    return sb.toString();
                }
                if (mac.length() == 0) {
                    mac = sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        if (mac.length() > 0) {
            return mac;
        }
        try {
            // Reached only when no interface gave an address. A null context throws here and is
            // caught.
            WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            String m = info == null ? null : info.getMacAddress();
            // Newer Android hands every app this fixed placeholder instead of the real address.
            return m == null || "02:00:00:00:00:00".equals(m) ? "" : m.toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUa1() {
        return orEmpty(System.getProperty("http.agent"));
    }

    public static String getUa2() {
        try {
            // Unlike getUa1, which reads the http.agent system property, this asks WebView for its
            // default agent and needs the context.
            return orEmpty(WebSettings.getDefaultUserAgent(context()));
        } catch (Exception e) {
            return "";
        }
    }
}
