/*
 * Asserts nothing. It starts the activity with no network and sends one scan of the -Dssids list,
 * which defaults to ESP8266_A,HomeNet,ESP8266_B. It then idles the main looper for three seconds
 * so delayed work runs, and prints each item the Wi-Fi grid holds.
 */
package jts.ambiance.app.vinay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;
import android.widget.GridView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts tcp_test under Robolectric, its host here, and does the host's part: it delivers one
 * Wi-Fi scan of the SSIDs given as -Dssids, lets the main looper run the poll for a few seconds
 * and prints what the Wi-Fi grid then lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Set before the activity is built, so onCreate already sees no network.
        Host.joined(null);
        tcp_test activity = Robolectric.buildActivity(tcp_test.class).setup().get();
        Host.scan(System.getProperty("ssids", "ESP8266_A,HomeNet,ESP8266_B").split(","));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Adapter listed = ((GridView) activity.findViewById(R.id.wflstid)).getAdapter();
        for (int i = 0; i < listed.getCount(); i++) {
            System.out.println("wflstid: " + listed.getItem(i));
        }
    }
}
