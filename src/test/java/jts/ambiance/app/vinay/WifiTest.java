/*
 * Checks the Wi-Fi grid. It shows "No data" until a scan arrives, lists the ESP8266 networks of
 * each scan in white while leaving HomeNet out, and scans again from the rescan area. Tapping a
 * row opens the password dialog. A submitted password is added through WifiManager in quotes and
 * turns the row green. A second tap on a joined row enables a new network entry with the same key
 * and shows no password dialog.
 */
package jts.ambiance.app.vinay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The list of ESP8266 networks and joining one of them. */
public class WifiTest extends AppTest {
    private GridView networks() {
        return activity.findViewById(R.id.wflstid);
    }

    private WifiConfiguration lastJoined() {
        // The first element of getLastEnabledNetwork is the id given to enableNetwork; its stored
        // configuration shows the SSID and key the app added.
        return shadowOf(Host.wifiManager()).getWifiConfiguration(shadowOf(Host.wifiManager()).getLastEnabledNetwork().first);
    }

    @Test
    public void eachScanListsTheEsp8266NetworksAndTheRescanAreaScansAgain() {
        launch();
        assertEquals(1, networks().getAdapter().getCount());
        assertEquals("No data", networks().getAdapter().getItem(0));

        Host.scan("ESP8266_A", "HomeNet", "ESP8266_B");
        idle(1);
        assertEquals(2, networks().getAdapter().getCount());
        assertTrue(networks().getAdapter().getItem(1).toString().contains("ESP8266_B"));
        assertEquals(Color.WHITE, rowColour(R.id.wflstid, 0));

        Host.results("ESP8266_C");
        activity.findViewById(R.id.wifirstid).performClick();
        idle(1);
        assertEquals(1, networks().getAdapter().getCount());
        assertTrue(networks().getAdapter().getItem(0).toString().contains("ESP8266_C"));
    }

    @Test
    public void joiningAsksForThePasswordTurnsTheRowGreenAndRejoinsWithoutAsking() {
        launch();
        Host.scan("ESP8266_A");
        idle(1);
        tapNetwork(0);
        Dialog password = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) password.findViewById(R.id.espid)).getText().toString().contains("ESP8266_A"));

        submit(password, "");
        // An empty password is refused with an alert, and the same dialog takes the second try.
        assertEquals("please enter password", alert());

        submit(password, "secret");
        assertEquals("connecting ...", alert());
        assertTrue(lastJoined().SSID.contains("ESP8266_A"));
        // The key is wrapped in double quotes, the form WifiConfiguration uses for a WPA
        // passphrase.
        assertEquals("\"secret\"", lastJoined().preSharedKey);
        assertEquals(Color.GREEN, rowColour(R.id.wflstid, 0));

        int joined = shadowOf(Host.wifiManager()).getLastEnabledNetwork().first;
        int dialogs = ShadowDialog.getShownDialogs().size();
        tapNetwork(0);
        // The rejoin enables a different network id, so the app adds the network again instead of
        // reusing the old entry.
        assertNotEquals(joined, (int) shadowOf(Host.wifiManager()).getLastEnabledNetwork().first);
        assertEquals("\"secret\"", lastJoined().preSharedKey);
        // None of the dialogs shown after the second tap has the password button, so no password
        // was asked for.
        for (Dialog shown : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size()))
            assertNull(shown.findViewById(R.id.adid));
    }

    @Test
    public void landingOnAnotherNetworkAlertsCannotConnect() {
        Host.joined("HomeNet");
        // addNetwork fails and the phone stays on HomeNet, so the app alerts and the row stays
        // white.
        shadowOf(Host.wifiManager()).setAddNetworkFailure();
        join();
        assertEquals("cannot conect", alert());
        assertEquals(Color.WHITE, rowColour(R.id.wflstid, 0));
    }
}
