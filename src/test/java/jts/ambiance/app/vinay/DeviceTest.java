/*
 * Runs the app against the separate device process over a real loopback socket. connect() waits
 * for TCPClient1, and each action's command is then awaited through Device.received. Alerts and
 * lists are checked after idling the main looper. Device.received discards the commands it passes
 * over, so the expected commands must be awaited in the order they are sent.
 */
package jts.ambiance.app.vinay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.SeekBar;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;

/** The link, nodes, sliders and the presets' commands: the app and the ESP8266's stand-in together. */
public class DeviceTest extends AppTest {
    private GridView nodes() {
        return activity.findViewById(R.id.ndlst);
    }

    /** Adds a node, and the device hears of it. */
    private void addNode(int number) throws InterruptedException {
        activity.findViewById(R.id.addndid).performClick();
        // The app sends the command and the device's output echoes it; the idle afterwards lets
        // the app show its "added" alert.
        Device.received("$AN#");
        idle(1);
        assertEquals("node " + number + " added", alert());
    }

    @Test
    public void theLinkComesUpOnTheDevicesNetworkAndStopsWhenThePhoneLeavesIt() throws Exception {
        connect();
        assertEquals("connected", alert());
        // The phone leaves Wi-Fi, and within the two idled seconds the app alerts and clears
        // conec.
        Host.joined(null);
        idle(2);
        assertEquals("wifi disconnected to selected esp", alert());
        assertFalse(tcp_test.conec);
    }

    @Test
    public void anUnreachableDeviceAlertsConnectionFailure() throws Exception {
        // Binds a free port and closes it at once, so a connect there is refused; newPhone has
        // already run, so this value replaces the one Device.start set.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("esp8266.port", String.valueOf(closed.getLocalPort()));
        }
        join();
        until(() -> tcp_test.conxcp);
        idle(1);
        assertEquals("connection failure", alert());
    }

    @Test
    public void nodesAreAddedUpToFourAndALongPressRemovesOne() throws Exception {
        connect();
        for (int number = 1; number <= 4; number++)
            addNode(number);
        activity.findViewById(R.id.addndid).performClick();
        assertEquals("cannot add more nodes", alert());
        assertEquals(Arrays.asList("1", "2", "3", "4"), activity.nd_dynamic);

        // A long press at position 1 removes id 2, which the device receives as $RMN2#.
        nodes().getOnItemLongClickListener().onItemLongClick(nodes(), null, 1, 1);
        Device.received("$RMN2#");
        assertEquals(Arrays.asList("1", "3", "4"), activity.nd_dynamic);
        assertEquals(Arrays.asList("SDS1", "SDS3", "SDS4"), activity.switch_swlec);
        assertEquals(3, nodes().getAdapter().getCount());

        // Ids stay with their nodes: a new node takes a free id, a long press removes by id.
        nodes().getOnItemLongClickListener().onItemLongClick(nodes(), null, 0, 0);
        Device.received("$RMN1#");
        // With ids 3 and 4 left, the new node is numbered 2 and appended, so position 0 is still
        // id 3 and is removed as $RMN3#.
        addNode(2);
        assertEquals(Arrays.asList("SDS3", "SDS4", "SDS2"), activity.switch_swlec);
        nodes().getOnItemLongClickListener().onItemLongClick(nodes(), null, 0, 0);
        Device.received("$RMN3#");
    }

    @Test
    public void aReleasedSliderReachesEachSelectedNode() throws Exception {
        connect();
        addNode(1);
        addNode(2);
        addNode(3);
        nodes().performItemClick(null, 0, 0);
        nodes().performItemClick(null, 2, 2);
        ((SeekBar) activity.findViewById(R.id.sd1)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.sd2)).setProgress(100);
        SeekBar third = activity.findViewById(R.id.sd3);
        third.setProgress(5);
        // Calls the release callback directly, as lifting a finger would; the commands are checked
        // only after the idle.
        shadowOf(third).getOnSeekBarChangeListener().onStopTrackingTouch(third);
        idle(3);
        // Positions 0 and 2 are ids 1 and 3, and each receives $SDS<id>,r,g,b# with the values
        // padded to three digits, so 30, 100 and 5 become 030,100,005.
        Device.received("$SDS1,030,100,005#");
        Device.received("$SDS3,030,100,005#");
        // savedList keeps the third slider's value unpadded, at index 2.
        assertEquals("5", activity.savedList.get(2));
    }

    @Test
    public void aPresetSendsItsTripleAndItsTwinSendsZeros() throws Exception {
        connect();
        addNode(1);
        nodes().performItemClick(null, 0, 0);
        activity.findViewById(R.id.lyelo2id).performClick();
        idle(1);
        // lyelo2id sends 000,100,000 to the one selected node, and its twin lyelo2sid sends zeros.
        Device.received("$SDS1,000,100,000#");
        activity.findViewById(R.id.lyelo2sid).performClick();
        idle(1);
        Device.received("$SDS1,000,000,000#");
    }
}
