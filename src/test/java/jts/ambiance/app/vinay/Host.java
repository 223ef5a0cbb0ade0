/*
 * Sets the phone's network state through Robolectric shadows. joined changes which networks
 * ConnectivityManager reports and which SSID WifiManager's connection info carries. results sets
 * the list that WifiManager returns from getScanResults. scan also sends the broadcast so that the
 * app's receiver runs, while results alone waits for the app to read the list itself.
 */
package jts.ambiance.app.vinay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The phone's part of the host: the Wi-Fi network that it is joined to, and its scan results.
 */
final class Host {
    private Host() {
    }

    /** Puts the phone on the Wi-Fi network ssid, or on no network when ssid is null; it has no mobile data. */
    static void joined(String ssid) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is always reported as available; only its state switches between CONNECTED and
        // DISCONNECTED.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_WIFI, 0, true, ssid == null ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED));
        // Mobile is always DISCONNECTED, so with Wi-Fi off the app sees no connected network at
        // all.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // A fresh WifiInfo on each call, so a null ssid leaves no SSID behind from an earlier
        // join.
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null)
            shadowOf(info).setSSID(ssid);
        shadowOf(wifiManager()).setConnectionInfo(info);
    }

    /** Makes these SSIDs the results of the phone's next scan. */
    static void results(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult result = new ScanResult();
            // Only the SSID is filled in; every other ScanResult field keeps its default.
            result.setWifiSsid(WifiSsid.fromBytes(ssid.getBytes(StandardCharsets.UTF_8)));
            results.add(result);
        }
        shadowOf(wifiManager()).setScanResults(results);
    }

    /** Delivers one scan of these SSIDs as the SCAN_RESULTS_AVAILABLE broadcast. */
    static void scan(String... ssids) {
        results(ssids);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }
}
