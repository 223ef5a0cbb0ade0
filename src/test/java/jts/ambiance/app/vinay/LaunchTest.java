/*
 * Checks both ends of tcp_test's lifecycle. On launch: what it restores from shared preferences
 * and saved arrays, the location request and the toasts for its result, and turning Wi-Fi on while
 * listing only the ESP8266 network. On leaving: what stop or back writes. A second launch in a
 * test builds a new activity over the same application preferences, so it shows what the first one
 * saved.
 */
package jts.ambiance.app.vinay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** What a launch restores, asks for and starts, and what leaving saves. */
public class LaunchTest extends AppTest {
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launchRestoresStateAsksForLocationAndScans() {
        // savedList holds the three slider values as strings; the texts show them padded to three
        // digits, so 7 appears as 007.
        tcp_test.saveArray(Arrays.asList("7", "42", "100"), "savedList", RuntimeEnvironment.getApplication());
        savedNodes("1", "2");
        // Selections are stored under preferencename as a size plus one boolean per index; this
        // marks preset 3 and node 1 as selected.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferencename", 0).edit()
                .putInt("presets_size", 5).putBoolean("presets_3", true)
                .putInt("nodes_state_size", 2).putBoolean("nodes_state_1", true).commit();
        // Wi-Fi is off before launch, so the isWifiEnabled check at the end shows that launching
        // turned it on.
        Host.wifiManager().setWifiEnabled(false);
        Host.results("ESP8266_A", "HomeNet");
        launch();
        idle(1);

        assertEquals(Arrays.asList("007", "042", "100"), Arrays.asList(text(R.id.t1), text(R.id.t2), text(R.id.t3)));
        assertEquals(42, ((SeekBar) activity.findViewById(R.id.sd2)).getProgress());
        // Preset 3 restores as the lblue pair, with its selected twin shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lbluesid).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lblueid).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tyeloid).getVisibility());
        assertEquals(Arrays.asList("1", "2"), activity.nd_dynamic);
        // Node 1's saved flag selects the second of the two nodes.
        assertEquals(Arrays.asList(false, true), activity.check_selsw);
        assertEquals(2, ((GridView) activity.findViewById(R.id.ndlst)).getAdapter().getCount());

        // The permission is not granted, so the launch requests ACCESS_FINE_LOCATION.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The result callback is called directly, first granted and then denied, to see both
        // toasts.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted, Now you can access location data.", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied, You cannot access location data.", ShadowToast.getTextOfLatestToast());

        assertTrue(Host.wifiManager().isWifiEnabled());
        GridView networks = activity.findViewById(R.id.wflstid);
        // HomeNet from the scan results is left out; only the ESP8266 network is listed.
        assertEquals(1, networks.getAdapter().getCount());
        assertTrue(networks.getAdapter().getItem(0).toString().contains("ESP8266_A"));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletOpensTheSameScreenAndGrantedLocationIsNotAskedAgain() {
        // Granting before launch makes the activity show a toast instead of requesting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch();
        // The sw720dp qualifier selects tablet resources, which must still contain the graph.
        assertNotNull(activity.findViewById(R.id.graph));
        assertEquals("permissions granted", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void stopSavesWhatTheNextLaunchRestores() {
        savedNodes("1");
        launch();
        activity.findViewById(R.id.lblueid).performClick();
        ((GridView) activity.findViewById(R.id.ndlst)).performItemClick(null, 0, 0);
        // pause then stop saves the state; the next launch shows the lblue preset's sliders
        // 050,010,000 and the node still selected.
        controller.pause().stop();

        launch();
        assertEquals(Arrays.asList("050", "010", "000"), Arrays.asList(text(R.id.t1), text(R.id.t2), text(R.id.t3)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lbluesid).getVisibility());
        assertEquals(Arrays.asList("1"), activity.nd_dynamic);
        assertEquals(Arrays.asList("SDS1"), activity.switch_swlec);
        assertEquals(Arrays.asList(true), activity.check_selsw);
    }

    @Test
    public void backSavesAReleasedSlider() {
        launch();
        SeekBar slider = activity.findViewById(R.id.sd1);
        slider.setProgress(30);
        // Only the release callback is fired; back then saves, so the slider's 30 returns on the
        // next launch as 030.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        activity.onBackPressed();

        launch();
        assertEquals("030", text(R.id.t1));
        assertEquals(30, ((SeekBar) activity.findViewById(R.id.sd1)).getProgress());
    }
}
