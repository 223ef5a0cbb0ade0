/*
 * Base for the Robolectric tests. Before each test it resets tcp_test's static state, empties the
 * device process's output queue and takes the phone off every network. The helpers then drive the
 * activity as a user would: join chains launch, scan, tap and password, and connect adds the wait
 * for the background link. After each test the TCP client is stopped, so its thread does not
 * outlive the test.
 */
package jts.ambiance.app.vinay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: a phone on no network, tcp_test's static flags as a new process has them,
 * the device's stand-in, and the steps a person takes on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<tcp_test> controller;
    tcp_test activity;

    @Before
    public void newPhone() throws Exception {
        for (Field flag : tcp_test.class.getDeclaredFields()) {
            // Only fields whose modifiers are exactly static match, so private, public or final
            // static booleans are skipped; stopcanoper becomes true and every other match false.
            if (flag.getModifiers() == Modifier.STATIC && flag.getType() == boolean.class)
                flag.setBoolean(null, flag.getName().equals("stopcanoper"));
        }
        // Reset by hand because the loop above touches only booleans.
        tcp_test.index = 0;
        // Also sets esp8266.host and esp8266.port to the local device process, so a test that
        // wants another port must set it after this.
        Device.start();
        Host.joined(null);
    }

    @After
    public void dropLink() {
        if (activity != null && activity.mTcpClient != null)
            activity.mTcpClient.stopClient();
    }

    void launch() {
        controller = Robolectric.buildActivity(tcp_test.class).setup();
        activity = controller.get();
    }

    /** The background colour of a row of the grid with this id. */
    int rowColour(int grid, int row) {
        GridView list = activity.findViewById(grid);
        // getView is given no recycled view, so the row shows what the adapter sets for this
        // position; the cast fails if the background is not a ColorDrawable.
        return ((ColorDrawable) list.getAdapter().getView(row, null, list).getBackground()).getColor();
    }

    /** Saves nodes as tcp_test does, so that the next launch lists them. */
    static void savedNodes(String... ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids)
            names.add("SDS" + id);
        // Uses the keys tcp_test reads at launch: ids under nd_dynamic and names under
        // switch_swlec, so ids 1 and 2 give SDS1 and SDS2.
        tcp_test.saveArray(Arrays.asList(ids), "nd_dynamic", RuntimeEnvironment.getApplication());
        tcp_test.saveArray(names, "switch_swlec", RuntimeEnvironment.getApplication());
    }

    static void idle(int seconds) {
        // Advances Robolectric's clock, running main-looper tasks posted with delays up to this
        // many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the main looper run while a background thread works, for up to five seconds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give the five seconds; the assert after the loop fails the test if
        // the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String alert() {
        // Uses the most recently shown AlertDialog, so an assertion made right after a step checks
        // that step's alert.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    void tapNetwork(int row) {
        GridView list = activity.findViewById(R.id.wflstid);
        // Passes the row as both position and id, which fires the grid's item click listener as a
        // tap would.
        list.performItemClick(null, row, row);
    }

    /** Types the password into the password dialog and presses its button. */
    static void submit(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.pwdisid)).setText(password);
        dialog.findViewById(R.id.adid).performClick();
    }

    /** Launches the app, which finds ESP8266_A, and joins that network with a password. */
    void join() {
        launch();
        Host.scan("ESP8266_A");
        idle(1);
        tapNetwork(0);
        // The latest dialog is the password dialog that the tap just opened.
        submit(ShadowDialog.getLatestDialog(), "secret");
    }

    /** Joins ESP8266_A and waits for the link to the device. */
    void connect() throws InterruptedException {
        join();
        // TCPClient1 sets conec on its own thread once the socket opens; idle then lets the main
        // thread react to it.
        until(() -> tcp_test.conec);
        idle(1);
    }
}
