/*
 * Lists nearby access points whose SSID contains "ESP8266", joins the one the user taps, and then
 * drives light nodes through a TCPClient1 that connectTask creates on a background thread. A
 * Runnable reposted on mHandler each second compares the joined SSID with the tapped one, colours
 * the list and shows one-shot alerts; while joined, it starts a new connectTask on every tick in
 * which the static conec flag is false. Three seek bars and five preset buttons build messages of
 * the form "$<switch>,xxx,xxx,xxx#" and queue one per selected node, a second apart; presets also
 * plot a fixed curve on the GraphView. Node ids, switch names, selection flags, bar values and
 * preset flags live in lists that onStop, onBackPressed and onDestroy write to SharedPreferences
 * and that onCreate reads back before the listeners are attached.
 */
package jts.ambiance.app.vinay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Most connection state sits in static fields, so it outlives a single instance of this activity
 * within the process, while the node lists, adapters and views are per-instance fields rebuilt in
 * onCreate.
 */
public class tcp_test extends AppCompatActivity {
    /**
     * Request code of the location permission request, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int REQUEST_FINE_LOCATION = 0;
    /**
     * conec decides whether a joined polling tick reconnects. snd_dn and adnd each ask for one
     * alert and are cleared after it. dialogbul is recomputed by check_conectwif at the end of
     * every tick. strnbl arms the "wifi disconnected" alert and is cleared once that fires.
     * enough, once true, stops further "connection failure" alerts for the rest of the process,
     * because this class never resets it.
     */
    static boolean conec = false, adnd = false, snd_dn = false, chcked = false, connectd_chck = false, stopcanoper = true, conxcp = false, enough = false, dialogbul = false, probul = false, paswordbul = false, dismis_prog = false, strnbl = false, frst_tm = false;
    /**
     * Next node number, computed in the add-node handler; onCreate sets it to the node count when
     * no selection flags were stored, and a long-press removal lowers it by one.
     */
    static int index = 0;
    private static ServerSocket ss;
    private static Socket s;
    private static InputStreamReader isr;
    private static BufferedReader br;
    private static PrintWriter printWriter;
    static String ip = "192.168.4.1";
    static int poart = 888;
    // Polls the Wi-Fi and TCP connection state once a second
    public Runnable runnable = new Runnable() {
        // Each tick takes one of three paths, chosen by dialogbul from the previous tick or from a
        // caller that set it before a direct run. The paths are: joined to the tapped SSID, which
        // updates colours, alerts and the TCP link; on Wi-Fi elsewhere, which resets the colour
        // and closes the dialog; or dialogbul false, which tears the client down once after a
        // connection was seen. It then recomputes dialogbul and reposts itself.
        @Override
        public void run() {
            // Only NullPointerException is caught here, for example when dialog is still null
            // because no password dialog has been opened. The recheck and repost after this try
            // still run, so one failing tick does not stop polling.
            try {
                if (dialogbul) {
                    Log.d("dialogbul ", String.valueOf(dialogbul));
                    String connection = haveNetworkConnection();
                    Log.d("i..... ", connection);
                    // The literal must match the string returned by haveNetworkConnection exactly;
                    // any other result, mobile data included, falls through to the frst_tm branch.
                    if (connection.contentEquals("connected to wifi")) {
                        String currentSsid = getCurrentSsid(getApplicationContext());
                        Log.d("Wifiname ", currentSsid);
                        // wifiname holds the tapped SSID in double quotes, and getCurrentSsid
                        // returns the WifiInfo.getSSID value, which Android quotes for UTF-8
                        // names. Tapping ESP8266_1 therefore tests "\"ESP8266_1\"" against
                        // "\"ESP8266_1\"" and gives true. Because the test is contains rather than
                        // equals, any current SSID that is a substring of the quoted tapped name
                        // also passes.
                        boolean correct = wifiname.contains(currentSsid);
                        Log.d("Wifiname correct ", String.valueOf(correct));
                        if (correct) {
                            paswordbul = false;
                            for (int sw = 0; sw < selec_wifi.length; sw++) {
                                // Marks the tapped entry green and records it in alrd_slc. The
                                // joined SSID and its password become the pair that a later tap
                                // on that same SSID reconnects with, showing no dialog.
                                if (selec_wifi[sw].contentEquals(colou_wifi)) {
                                    alrd_slc = colou_wifi;
                                    temp_pdw = checkPassword;
                                    temp_ssid = alrd_slc;
                                    Colour[sw] = "G";
                                    wifi_show_adp.notifyDataSetChanged();
                                }
                            }
                            // conec true means the TCP side counts as connected, so no new
                            // connectTask is started on this tick.
                            if (conec) {
                                frst_tm = true;
                                Log.d("im inside ", "connected ");
                                // The progress dialog is dismissed here only when dismis_prog was
                                // set and the dialog is showing; if either is false, it is left as
                                // is.
                                if (dismis_prog && dialog_progress.isShowing()) {
                                    dialog_progress.dismiss();
                                    dismis_prog = false;
                                }
                                // connectd_chck is the flag every preset button checks before
                                // sending, so presets stay local until some tick has seen conec
                                // true.
                                connectd_chck = true;
                                // snd_dn and adnd are one-shot requests: each shows its alert on
                                // the next connected tick and is then cleared, so one request
                                // gives one alert. The node alert names nm, the number the add
                                // handler chose.
                                if (snd_dn) {
                                    snd_dn = false;
                                    Log.d("im inside ", "connected send");
                                    Alert_show("connected");
                                }
                                if (adnd) {
                                    Log.d("im inside ", "connected node added ");
                                    Alert_show("node " + nm + " added");
                                    adnd = false;
                                }
                            } else {
                                // conxcp reports a failed connection attempt. The alert and dialog
                                // dismissal happen only the first time because enough then stays
                                // true, while conxcp itself is cleared every time it is seen.
                                if (conxcp) {
                                    if (!enough) {
                                        Alert_show("connection failure");
                                        enough = true;
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                    conxcp = false;
                                }
                                // A fresh connectTask is created and executed on every tick in
                                // which conec is false, because an AsyncTask instance can execute
                                // only once. ct keeps only the newest task, which is the one the
                                // teardown and lifecycle code cancel.
                                ct = new connectTask();
                                ct.execute();
                                // mTcpClient is assigned inside doInBackground, so right after
                                // execute it may still be null or may belong to an earlier task;
                                // when present, "$GDS#" is sent on the UI thread on each
                                // reconnecting tick.
                                if (mTcpClient != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTcpClient.sendMessage("$GDS#");
                                        }
                                    });
                                }
                                // probul is raised only by the password dialog's add button, so
                                // the "connecting ..." progress dialog appears once after a
                                // password is submitted; on other ticks the progress dialog is
                                // only dismissed, and only if dismis_prog allows it.
                                if (!probul) {
                                    if (dismis_prog && dialog_progress.isShowing()) {
                                        dialog_progress.dismiss();
                                        dismis_prog = false;
                                    }
                                    Log.d("dismis_prog", String.valueOf(dismis_prog));
                                } else {
                                    probul = false;
                                    Log.d("dialog_progress", "connecting ...");
                                    dialog_progress.setMessage("connecting ...");
                                    dialog_progress.show();
                                }
                            }
                            // Reaching the joined branch closes the password dialog whether or not
                            // the TCP side is connected yet.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // strnbl arms the teardown in the dialogbul-false branch, so losing
                            // this network later shows "wifi disconnected to selected esp" once
                            // per loss.
                            strnbl = true;
                            Log.d("dismis", String.valueOf(correct));
                        } else {
                            for (int sw = 0; sw < selec_wifi.length; sw++) {
                                if (selec_wifi[sw].contentEquals(colou_wifi)) {
                                    Colour[sw] = "W";
                                    wifi_show_adp.notifyDataSetChanged();
                                }
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            strnbl = true;
                            // paswordbul is set by the add button just before it calls this
                            // runnable directly. When a tick with dialogbul set finds the phone on
                            // Wi-Fi but not on the tapped SSID, the user gets "cannot conect".
                            // Otherwise dialogbul is cleared, although check_conectwif recomputes
                            // it at the end of this same tick.
                            if (paswordbul) {
                                Alert_show("cannot conect");
                                paswordbul = false;
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                dialogbul = false;
                            }
                        }
                    } else if (frst_tm) {
                        // Off Wi-Fi after a first connection: strnbl is armed and frst_tm cleared.
                        // The next tick then finds dialogbul false and runs the teardown.
                        strnbl = true;
                        frst_tm = false;
                    }
                } else {
                    // Teardown runs only when strnbl was armed. The client is stopped, the newest
                    // task is cancelled with interruption and dropped, and conec is cleared so
                    // that a later joined tick reconnects. Clearing strnbl afterwards keeps the
                    // alert to one per loss.
                    if (strnbl) {
                        try {
                            if (mTcpClient != null) {
                                mTcpClient.stopClient();
                                ct.cancel(true);
                                ct = null;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // The alert and the conec reset run even when the stop or cancel above
                        // threw a NullPointerException, because that catch only prints it.
                        Alert_show("wifi disconnected to selected esp");
                        conec = false;
                    }
                    strnbl = false;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // dialogbul for the next tick is decided here, after the branches, so it overrides
            // whatever the branches set; a caller that sets dialogbul before a direct run()
            // affects only that run.
            check_conectwif();
            // Reposting from inside run keeps the loop alive. onStop and onBackPressed remove the
            // pending post to end it, and every direct caller removes it first, so only one chain
            // is queued.
            mHandler.postDelayed(runnable, 1000L);
        }
    };
    /**
     * mHandler is created on the main thread in onCreate, so the polling runnable and every dialog
     * it shows run on the UI thread.
     */
    public Handler mHandler, lighthandr;
    GridView grdv, nodelst;
    wifi_show_adapter wifi_show_adp;
    node_show_adapter node_sw_adp;
    String[] Slect_ratio;
    String[] dummylist = {"No data"};
    String[] dummycolour = {"W"};
    /**
     * selec_wifi and Colour are parallel arrays rebuilt by mywfi after each scan: Colour[i] is "W"
     * or "G" for the SSID at selec_wifi[i], and the list adapter reads both.
     */
    String[] selec_wifi;
    String[] Colour;
    String[] wifis;
    /**
     * wifiname is the tapped SSID wrapped in quotes for comparison with getCurrentSsid, and
     * colou_wifi is the bare tapped SSID. temp_ssid with temp_pdw is the last pair the runnable
     * confirmed as joined, which a repeat tap reuses without asking for a password. "nodata" is
     * the value before any tap or join.
     */
    String wifiname = "nodata", colou_wifi = "nodata", temp_pdw = "nodata", temp_ssid = "nodata", matr = "";
    /**
     * Password dialog; it stays null until connectToWifi runs, which is one reason the polling
     * runnable catches NullPointerException around its dismiss calls.
     */
    Dialog dialog;
    private final int REQUEST_PERMISSION_PHONE_STATE = 1;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    String ipAddressOfServerDevice = "192.168.4.1";
    int nm = 0;
    WifiManager mainWifiObj;
    /**
     * alrd_slc is the last SSID the runnable saw as joined, and it is copied into temp_ssid.
     */
    String alrd_slc = "nodata", message = "";
    WifiScanReceiver wifiReciever;
    /**
     * Three-digit strings for the three seek bars, shared by every seek bar send, so releasing one
     * bar also resends the current values of the other two; each stays "000" until its bar moves.
     */
    String[] str1 = new String[1];
    String[] str2 = new String[1];
    String[] str3 = new String[1];

    /**
     * nd_dynamic (node ids as strings), switch_swlec ("SDS" plus the id) and check_selsw (selected
     * or not) are parallel by position. Add and remove change all three together, and the send
     * loops index check_selsw with positions taken from switch_swlec.
     */
    List<String> nd_dynamic = new ArrayList<>();
    List<String> li;
    ArrayList<String> svdextli;
    List<String> switch_swlec = new ArrayList<>();
    List<String> emptyid = new ArrayList<>();
    List<String> colourid = new ArrayList<>();
    /**
     * Seek bar values as decimal strings at positions 0, 1 and 2, persisted under "savedList" and
     * parsed in onCreate to restore the bars.
     */
    List<String> savedList = new ArrayList<>();
    /**
     * One flag per preset button: 0 thickyello, 1 lightyellow1, 2 lightyellow2, 3 lightblue, 4
     * thickblue. A preset button sets its own flag and clears the other four, so the buttons leave
     * at most one true; onCreate uses the flags to show the selected variant.
     */
    List<Boolean> presets = new ArrayList<>();
    List<Boolean> check_selsw = new ArrayList<>();
    String[] arry = new String[]{"ESP", "C00"};
    private ProgressDialog dialog_progress;
    ImageButton lightyellow1, thickyello, thickyellow, lightyellow2, lightblue, thickblue;
    ImageButton lightyellow1s, thickyellos, lightyellow2s, lightblues, thickblues;
    LinearLayout esplyt, yellowsky, swr, seekfun, grflyt, manual, timline;
    GraphView graph;
    RelativeLayout resetwifi, adnode;
    EditText pass, tryit;
    ImageButton tstbtn;
    //TCPClient
    TCPClient1 mTcpClient;
    /**
     * Newest connectTask started by the polling runnable; lifecycle methods and the teardown
     * cancel it and set it to null.
     */
    connectTask ct;
    Thread mythread;
    ImageView grphvw, flipoption;
    String[] filtered;
    /**
     * Password last typed in the dialog; the runnable copies it into temp_pdw once the tapped SSID
     * is confirmed as joined.
     */
    String checkPassword;

    /**
     * Builds the screen in a fixed order: choose the layout, restore stored lists and bar values,
     * load presets, start Wi-Fi scanning, then attach the listeners. The restore happens before
     * the seek bar listeners exist, so restoring the bars triggers no sends. Polling starts in
     * onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        lighthandr = new Handler();
        Configuration config = getResources().getConfiguration();
        Log.d("config.smtScrWidthDp", String.valueOf(config.smallestScreenWidthDp));
        // A smallestScreenWidthDp below 700 selects small_phone and anything else selects
        // tcp_test, so a 411dp phone gets small_phone and an 800dp tablet gets tcp_test; both
        // layouts must contain every id looked up below.
        int value = config.smallestScreenWidthDp;

        // Height and width are only logged.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        Log.d("--height+width", height + "_" + width);

        if (value < 700)
            setContentView(R.layout.small_phone);
        else
            setContentView(R.layout.tcp_test);

        // Requests fine location permission when it is not granted; Android delivers Wi-Fi scan
        // results only to apps holding location permission, so without it the list can stay empty.
        // The boolean result is not used here.
        checkPermission();
        grphvw = findViewById(R.id.dimgid);
        esplyt = findViewById(R.id.esplyid);

        resetwifi = findViewById(R.id.wifirstid);
        adnode = findViewById(R.id.addndid);
        graph = findViewById(R.id.graph);
        graph.getGridLabelRenderer().setGridStyle(GridLabelRenderer.GridStyle.NONE);
        yellowsky = findViewById(R.id.yeloskyid);
        swr = findViewById(R.id.swsrid);
        seekfun = findViewById(R.id.seeklit);
        grflyt = findViewById(R.id.grfid);
        flipoption = findViewById(R.id.flpid);
        thickyello = findViewById(R.id.tyeloid);
        lightyellow1 = findViewById(R.id.lyelo1id);
        lightyellow2 = findViewById(R.id.lyelo2id);
        lightblue = findViewById(R.id.lblueid);
        thickblue = findViewById(R.id.tblueid);
        thickyellos = findViewById(R.id.tyelosid);
        lightyellow1s = findViewById(R.id.lyelo1sid);
        lightyellow2s = findViewById(R.id.lyelo2sid);
        lightblues = findViewById(R.id.lbluesid);
        thickblues = findViewById(R.id.tbluesid);

        grdv = findViewById(R.id.wflstid);
        nodelst = findViewById(R.id.ndlst);

        SeekBar sk1 = findViewById(R.id.sd1);
        SeekBar sk2 = findViewById(R.id.sd2);
        SeekBar sk3 = findViewById(R.id.sd3);
        TextView txt1 = findViewById(R.id.t1);
        TextView txt2 = findViewById(R.id.t2);
        TextView txt3 = findViewById(R.id.t3);

        // permitAll removes the main-thread checks, so socket I/O done on the UI thread, such as
        // any I/O sendMessage performs when posted through runOnUiThread, does not throw
        // NetworkOnMainThreadException. On API 17 and below the policy is left as it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // seekval must run before the parse below because it refills savedList from preferences;
        // when nothing is stored, three "0" entries are added so that indices 0 to 2 exist. Only
        // NullPointerException and NoSuchElementException are caught, so any other failure here
        // ends onCreate.
        try {
            seekval();
            if (savedList.size() == 0) {
                savedList.add("0");
                savedList.add("0");
                savedList.add("0");
            }
            sk1.setProgress(Integer.parseInt(savedList.get(0)));
            sk2.setProgress(Integer.parseInt(savedList.get(1)));
            sk3.setProgress(Integer.parseInt(savedList.get(2)));
            // Labels are zero-padded to three digits: 7 shows "007", 42 shows "042" and 100 shows
            // "100"; a value above 100 matches no branch, and the label keeps its layout text.
            if (Integer.parseInt(savedList.get(0)) < 10) {
                txt1.setText("00" + savedList.get(0));
            } else if (Integer.parseInt(savedList.get(0)) >= 10 && Integer.parseInt(savedList.get(0)) < 100) {
                txt1.setText("0" + savedList.get(0));
            } else if (Integer.parseInt(savedList.get(0)) == 100) {
                txt1.setText(savedList.get(0));
            }

            if (Integer.parseInt(savedList.get(1)) < 10) {
                txt2.setText("00" + savedList.get(1));
            } else if (Integer.parseInt(savedList.get(1)) >= 10 && Integer.parseInt(savedList.get(1)) < 100) {
                txt2.setText("0" + savedList.get(1));
            } else if (Integer.parseInt(savedList.get(1)) == 100) {
                txt2.setText(savedList.get(1));
            }

            if (Integer.parseInt(savedList.get(2)) < 10) {
                txt3.setText("00" + savedList.get(2));
            } else if (Integer.parseInt(savedList.get(2)) >= 10 && Integer.parseInt(savedList.get(2)) < 100) {
                txt3.setText("0" + savedList.get(2));
            } else if (Integer.parseInt(savedList.get(2)) == 100) {
                txt3.setText(savedList.get(2));
            }
            // swnm and nd_dyna reload the switch names and node ids, then loadArray appends the
            // stored selection flags to check_selsw, which is still empty at this point.
            swnm();
            nd_dyna();
            loadArray("nodes_state", tcp_test.this);
            // With no stored flags, one false is added per node so that check_selsw matches
            // nd_dynamic by position, and index starts at the node count.
            if (check_selsw.size() == 0) {
                check_selsw.clear();
                index = nd_dynamic.size();
                for (int g = 0; g < nd_dynamic.size(); g++) {
                    check_selsw.add(false);
                }
            }
            // The adapter is rebuilt around the lists rather than notified; the node handlers
            // below follow the same pattern after every change.
            node_sw_adp = new node_show_adapter(tcp_test.this, nd_dynamic, check_selsw);
            nodelst.setAdapter(node_sw_adp);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchElementException e) {
            e.printStackTrace();
        }


        // preset_loadArray appends the stored flags; when none exist, five false entries are
        // added, because the visibility checks below read presets at indices 0 to 4.
        preset_loadArray("presets", tcp_test.this);
        if (presets.size() == 0) {
            for (int i = 0; i < 5; i++) {
                Log.d("preset_new", "false");
                presets.add(false);
            }
        }

        // Wi-Fi is switched on before scanning; the null check covers only the enable call, and
        // the scan below calls the manager directly.
        mainWifiObj = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mainWifiObj != null) {
            mainWifiObj.setWifiEnabled(true);
        }
        // The receiver is registered here and again in onResume, and onPause unregisters it; each
        // SCAN_RESULTS_AVAILABLE_ACTION broadcast rebuilds the list through mywfi.
        wifiReciever = new WifiScanReceiver();
        registerReceiver(wifiReciever, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        mainWifiObj.startScan();


        // Until the first scan arrives, the list shows one white "No data" entry. Tapping it finds
        // selec_wifi null, and the click handler catches the resulting NullPointerException.
        wifi_show_adp = new wifi_show_adapter(tcp_test.this, dummylist, dummycolour);
        grdv.setAdapter(wifi_show_adp);
        // A tap stores the chosen SSID in colou_wifi and, quoted, in wifiname, which the polling
        // runnable and check_conectwif compare with the joined network.
        grdv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                try {
                    if (!isWifiOn()) {
                        mainWifiObj.setWifiEnabled(true);
                    }
                    String ssid = selec_wifi[position];
                    colou_wifi = selec_wifi[position];
                    wifiname = "\"" + ssid + "\"";
                    // Tapping the SSID last confirmed as joined reconnects with temp_pdw and skips
                    // the password dialog. The pending post is removed before dialogbul is forced
                    // true and run() is called directly, so the chain restarts from this tick
                    // without a second copy.
                    if (temp_ssid.contentEquals(colou_wifi)) {
                        mHandler.removeCallbacks(runnable);
                        colou_wifi = temp_ssid;
                        wifiname = "\"" + temp_ssid + "\"";
                        finallyConnect(temp_pdw, temp_ssid);
                        dialogbul = true;
                        runnable.run();
                    } else
                        connectToWifi(ssid);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        // The next node number is the highest free one up to the current count plus one, and only
        // numbers below 5 are accepted, so at most four nodes exist. With nodes 1, 2 and 3, "4"
        // and "SDS4" are appended; with nodes 3 and 4, "2" and "SDS2". With four, the add is
        // refused. The node is still appended when mTcpClient is null; only the "$AN#" send is
        // skipped.
        adnode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (conec) {
                    index = nd_dynamic.size() + 1;
                    while (nd_dynamic.contains(String.valueOf(index))) index--;
                    Log.d("----index", String.valueOf(index));
                    if (index < 5) {
                        nm = index;
                        if (mTcpClient != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTcpClient.sendMessage("$AN#");
                                }
                            });
                        } else Alert_show(" please restart everything");

                        // All three parallel lists grow together and the new node starts
                        // unselected, so positions stay aligned for the send loops and for the
                        // long-press removal.
                        switch_swlec.add("SDS" + index);
                        nd_dynamic.add(String.valueOf(index));
                        check_selsw.add(false);
                        Log.d("switch_swlec", String.valueOf(switch_swlec));
                        Log.d("nd_dynamic", String.valueOf(nd_dynamic));
                        Log.d("check_selsw", String.valueOf(check_selsw));
                        node_sw_adp = new node_show_adapter(tcp_test.this, nd_dynamic, check_selsw);
                        nodelst.setAdapter(node_sw_adp);

                    } else {
                        Alert_show("cannot add more nodes");
                    }

                } else Alert_show("you are not connected to device to add nodes");
            }
        });

        // A tap flips the node's selection flag, which decides whether seek bar and preset
        // messages go to that node; the adapter is rebuilt to show the new state.
        nodelst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (check_selsw.get(position)) {
                    check_selsw.set(position, false);
                } else if (check_selsw.get(position) == false) {
                    check_selsw.set(position, true);
                }
                Toast.makeText(getApplicationContext(), "you main  clicked node", Toast.LENGTH_LONG).show();
                node_sw_adp = new node_show_adapter(tcp_test.this, nd_dynamic, check_selsw);
                nodelst.setAdapter(node_sw_adp);

            }
        });

        // Sends "$RMN<node id>#": a long press on a row showing "3" sends "$RMN3#". It then
        // removes that position from all three parallel lists, and only when a client exists. The
        // remaining entries keep their ids, and the next add takes a free id.
        nodelst.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> arg0, View arg1, final int pos, long id) {
                if (mTcpClient != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("long clicked", "pos: " + pos);
                            int val_nm = Integer.parseInt(nd_dynamic.get(pos));
                            Log.d("val_nm", String.valueOf(val_nm));
                            mTcpClient.sendMessage("$RMN" + val_nm + "#");
                            switch_swlec.remove(pos);
                            nd_dynamic.remove(pos);
                            Toast.makeText(getApplicationContext(), "you long main clicked node", Toast.LENGTH_LONG).show();
                            check_selsw.remove(pos);
                            // index is recomputed from nd_dynamic on the next add, so this
                            // decrement does not decide which id is reused.
                            index--;
                            node_sw_adp = new node_show_adapter(tcp_test.this, nd_dynamic, check_selsw);
                            nodelst.setAdapter(node_sw_adp);
                        }
                    });
                } else Alert_show("you are not connected to remove ");

                return true;
            }
        });
        // Created after the listeners and before onResume starts polling, so the runnable's
        // progress dialog calls find it set.
        dialog_progress = new ProgressDialog(this);

        // Starts a new scan; the results come back through WifiScanReceiver and rebuild the list,
        // resetting every colour to white except the entry for the currently joined tapped SSID.
        resetwifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainWifiObj.startScan();
            }
        });


        // These listeners are attached after the restored setProgress calls above, so those calls
        // never reached them, and the three strings start at "000" whatever the bars show.
        str1[0] = "000";
        str2[0] = "000";
        str3[0] = "000";
        // Moving the bar only updates str1 and the label; releasing it stores the value and sends.
        // With bars at 5, 37 and 100 and node SDS2 selected, the message is "$SDS2,005,037,100#".
        sk1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress1 = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress1 = progress;
                // Padding: 5 becomes "005", 37 becomes "037", and 100 stays "100".
                if (progress1 < 100 && progress1 >= 10) {
                    str1[0] = "0" + String.valueOf(progress1);
                } else if (progress1 < 10) {
                    str1[0] = "00" + String.valueOf(progress1);
                } else str1[0] = String.valueOf(progress1);
                txt1.setText(str1[0]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progress1 < 100 && progress1 >= 10) {
                    str1[0] = "0" + String.valueOf(progress1);
                } else if (progress1 < 10) {
                    str1[0] = "00" + String.valueOf(progress1);
                } else str1[0] = String.valueOf(progress1);
                savedList.set(0, String.valueOf(progress1));
                // Sends are staggered: list position f is posted f * 1000 ms after release, so
                // three nodes are sent at 0, 1 and 2 seconds. Each runnable reads check_selsw and
                // str1 to str3 when it fires, so a change within that delay alters what is sent.
                Handler handler1 = new Handler();
                for (int f = 0; f < switch_swlec.size(); f++) {
                    final int finalF = f;
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (check_selsw.get(finalF)) {
                                final String destin = "$" + switch_swlec.get(finalF) + "," + str1[0] + "," + str2[0] + "," + str3[0] + "#";
                                Log.d("seekbar1", destin);
                                // With no client, the message is dropped silently, and nothing
                                // retries it later.
                                if (mTcpClient != null)
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTcpClient.sendMessage(destin);
                                        }
                                    });
                            }
                        }
                    }, f * 1000);

                }
            }
        });

        // Same as the first bar, but for the second value, stored at savedList index 1.
        sk2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress2 = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress2 = progress;
                if (progress2 < 100 && progress2 >= 10) {
                    str2[0] = "0" + String.valueOf(progress2);
                } else if (progress2 < 10) {
                    str2[0] = "00" + String.valueOf(progress2);
                } else str2[0] = String.valueOf(progress2);
                txt2.setText(str2[0]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progress2 < 100 && progress2 >= 10) {
                    str2[0] = "0" + String.valueOf(progress2);
                } else if (progress2 < 10) {
                    str2[0] = "00" + String.valueOf(progress2);
                } else str2[0] = String.valueOf(progress2);
                savedList.set(1, String.valueOf(progress2));
                Handler handler1 = new Handler();
                for (int f = 0; f < switch_swlec.size(); f++) {
                    final int finalF = f;
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (check_selsw.get(finalF)) {
                                final String destin = "$" + switch_swlec.get(finalF) + "," + str1[0] + "," + str2[0] + "," + str3[0] + "#";
                                Log.d("seekbar1", destin);
                                if (mTcpClient != null)
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTcpClient.sendMessage(destin);
                                        }
                                    });
                            }
                        }
                    }, f * 1000);
                }
            }
        });

        // Same again for the third value, stored at savedList index 2.
        sk3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress3 = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress3 = progress;
                if (progress3 < 100 && progress3 >= 10) {
                    str3[0] = "0" + String.valueOf(progress3);
                } else if (progress3 < 10) {
                    str3[0] = "00" + String.valueOf(progress3);
                } else str3[0] = String.valueOf(progress3);
                txt3.setText(str3[0]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progress3 < 100 && progress3 >= 10) {
                    str3[0] = "0" + String.valueOf(progress3);
                } else if (progress3 < 10) {
                    str3[0] = "00" + String.valueOf(progress3);
                } else str3[0] = String.valueOf(progress3);
                savedList.set(2, String.valueOf(progress3));
                Handler handler1 = new Handler();
                for (int f = 0; f < switch_swlec.size(); f++) {
                    final int finalF = f;
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (check_selsw.get(finalF)) {
                                final String destin = "$" + switch_swlec.get(finalF) + "," + str1[0] + "," + str2[0] + "," + str3[0] + "#";
                                Log.d("seekbar1", destin);
                                if (mTcpClient != null)
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTcpClient.sendMessage(destin);
                                        }
                                    });
                            }
                        }
                    }, f * 1000);
                }
            }
        });
        // Swaps which of yellowsky and grflyt is shown; if both are visible or both are gone, a
        // tap changes nothing.
        flipoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (yellowsky.getVisibility() == View.VISIBLE && grflyt.getVisibility() == View.GONE) {
                    yellowsky.setVisibility(View.GONE);
                    grflyt.setVisibility(View.VISIBLE);
                } else if (yellowsky.getVisibility() == View.GONE && grflyt.getVisibility() == View.VISIBLE) {
                    yellowsky.setVisibility(View.VISIBLE);
                    grflyt.setVisibility(View.GONE);
                }
            }
        });

        // Restores the selected look of preset 0 from the stored flags; only the image pair and
        // background change here, and the bars keep their restored values.
        if (presets.get(0)) {
            thickyello.setVisibility(View.GONE);
            thickyellos.setVisibility(View.VISIBLE);
            grphvw.setBackgroundResource(R.drawable.grapthpick1);
        } else {
            thickyellos.setVisibility(View.GONE);
            thickyello.setVisibility(View.VISIBLE);
        }
        if (presets.get(0)) {
            thickyello.setVisibility(View.GONE);
            thickyellos.setVisibility(View.VISIBLE);
            grphvw.setBackgroundResource(R.drawable.grapthpick1);
        } else {
            thickyellos.setVisibility(View.GONE);
            thickyello.setVisibility(View.VISIBLE);
        }
        // Each preset has a plain button and a selected twin with an "s" suffix. Tapping the plain
        // one shows its twin, returns the other four presets to plain, sets only its own flag,
        // plots its curve, moves the bars and, when connected, sends its fixed levels to each
        // selected node. This one uses 0, 0 and 100.
        thickyello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thickyello.getVisibility() == View.VISIBLE) {
                    thickyello.setVisibility(View.GONE);
                    thickyellos.setVisibility(View.VISIBLE);
                    lightyellow1s.setVisibility(View.GONE);
                    lightyellow1.setVisibility(View.VISIBLE);
                    lightyellow2s.setVisibility(View.GONE);
                    lightyellow2.setVisibility(View.VISIBLE);
                    lightblues.setVisibility(View.GONE);
                    lightblue.setVisibility(View.VISIBLE);
                    thickblues.setVisibility(View.GONE);
                    thickblue.setVisibility(View.VISIBLE);

                    presets.set(0, true);
                    presets.set(4, false);
                    presets.set(2, false);
                    presets.set(1, false);
                    presets.set(3, false);
                }
                // The background image is set even when the button was not visible, because the
                // visibility check covers only the swap above.
                grphvw.setBackgroundResource(R.drawable.grapthpick1);
                // Fixed curve samples for this preset; sample i is plotted at x = 380 + i.
                double[] intensity = {0.9618, 1.135, 0.9467, 0.8382, 0.879, 0.8327, 0.8297, 0.809, 0.7215, 0.7367, 0.7429, 0.7979, 0.7311,
                        0.7498, 0.8216, 0.8085, 0.7831, 0.906, 0.9505, 0.9693, 1.061, 1.165, 1.183, 1.304, 1.402,
                        1.574, 1.781, 1.981, 2.267, 2.59, 2.97, 3.331, 3.789, 4.397, 4.964, 5.7, 6.462, 7.382, 8.3, 9.393,
                        10.51, 11.69, 12.89, 14.22, 15.55, 17.03, 18.37, 19.9, 21.48, 23.0, 24.84, 26.4, 28.08, 29.82, 31.74,
                        33.36, 35.44, 37.65, 39.73, 41.85, 44.19, 46.17, 48.03, 49.81, 50.6, 51.43, 51.45, 50.7, 49.38, 47.26,
                        44.62, 41.71, 38.81, 35.49, 32.5, 29.72, 27.22, 25.05, 23.05, 21.34, 19.71,
                        18.33, 17.11, 15.92, 14.84, 13.85, 12.84, 11.88, 11.06, 10.2, 9.483, 8.689, 8.148, 7.656, 7.293, 6.964,
                        6.703, 6.444, 6.244, 6.118, 6.015, 5.981, 5.931, 5.913, 5.975, 6.056, 6.188, 6.334, 6.512, 6.819, 7.167, 7.481,
                        7.914, 8.421, 8.92, 9.489, 10.13, 10.79, 11.46, 12.25, 13.05, 13.86, 14.7, 15.6, 16.51, 17.4, 18.36, 19.33, 20.21,
                        21.18, 22.09, 22.97, 23.88, 24.79, 25.67, 26.47, 27.33, 28.11, 28.89, 29.68, 30.35, 31.07, 31.76, 32.36, 32.89, 33.51,
                        34.1, 34.65, 35.1, 35.56, 36.08, 36.49, 36.93, 37.36, 37.71, 38.07, 38.44, 38.72, 39.08, 39.32, 39.66, 39.96, 40.18,
                        40.37, 40.67, 40.79, 41.05, 41.15, 41.33, 41.51, 41.74, 41.83, 41.96, 42.05, 42.16, 42.28, 42.32, 42.44, 42.55, 42.64,
                        42.71, 42.73, 42.89, 42.95, 43.12, 43.14, 43.27, 43.35, 43.37, 43.49, 43.5, 43.72, 43.73, 43.79, 43.92, 43.93, 43.96,
                        44.08, 44.05, 44.24, 44.19, 44.22, 44.25, 44.29, 44.33, 44.26, 44.26, 44.24, 44.2, 44.15, 44.09, 44.11, 43.94, 43.92,
                        43.76, 43.62, 43.55, 43.34, 43.28, 43.08, 42.93, 42.84, 42.61, 42.4, 42.19, 42.06, 41.87, 41.75, 41.46, 41.33, 41.2,
                        41.03, 40.8, 40.61, 40.36, 40.22, 40.07, 39.87, 39.74, 39.55, 39.42, 39.18, 39.15, 38.83, 38.75, 38.52, 38.32, 38.16,
                        37.95, 37.73, 37.53, 37.25, 37.07, 36.91, 36.6, 36.34, 36.07, 35.81, 35.61, 35.27, 34.89, 34.48, 34.14, 33.85, 33.54,
                        33.16, 32.72, 32.5, 32.14, 31.73, 31.38, 30.96, 30.6, 30.2, 29.83, 29.36, 29.01, 28.57, 28.1, 27.76, 27.28, 26.94, 26.51,
                        26.11, 25.68, 25.32, 24.93, 24.51, 24.08, 23.72, 23.28, 22.88, 22.46, 22.07, 21.68, 21.3, 20.95, 20.45, 20.16, 19.7, 19.36,
                        18.95, 18.5, 18.22, 17.81, 17.46, 17.07, 16.72, 16.36, 16.01, 15.7, 15.3, 15.02, 14.62, 14.34, 13.97, 13.67, 13.38, 13.05,
                        12.74, 12.4, 12.11, 11.88, 11.54, 11.25, 10.98, 10.69, 10.42, 10.16, 9.923, 9.622, 9.388, 9.149, 8.928, 8.692, 8.471, 8.229,
                        8.043, 7.816, 7.67, 7.49, 7.262, 7.083, 6.905, 6.803, 6.605, 6.431, 6.265, 6.078, 5.976, 5.788, 5.661, 5.459, 5.312, 5.252,
                        5.095, 4.929, 4.826, 4.666, 4.591, 4.472, 4.349, 4.263, 4.159, 4.009, 3.935, 3.838, 3.738, 3.639, 3.555, 3.477, 3.331, 3.285,
                        3.191, 3.094, 3.007, 2.988, 2.888, 2.827, 2.764, 2.683, 2.607, 2.548, 2.482, 2.393, 2.337, 2.266, 2.225, 2.166, 2.121, 2.043,
                        1.966, 1.935, 1.862, 1.836, 1.8, 1.727, 1.697, 1.679, 1.682, 1.685
                };

                // The old series is removed and the new empty one is added before points are
                // appended. Both axes are fixed, x from 380 to 780 and y from 0 to 100, so the
                // view does not rescale to the data.
                LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>();
                graph.removeAllSeries();
                graph.addSeries(series);
                series.setAnimated(true);
                series.setDrawBackground(true);
                graph.getViewport().setXAxisBoundsManual(true);
                graph.getViewport().setMinX(380);
                graph.getViewport().setMaxX(780);
                graph.getViewport().setYAxisBoundsManual(true);
                graph.getViewport().setMinY(0);
                graph.getViewport().setMaxY(100);
                int j = 380;
                for (int i = 0; i < intensity.length; i++) {
                    // maxDataPoints is the array length, so no point scrolls out: the first value
                    // lands at x 380, the next at 381, and so on.
                    series.appendData(new DataPoint(j, intensity[i]), true, intensity.length);
                    Log.d("(i, intensity[i])", j + 1 + "---" + intensity[i]);
                    j++;
                }

                // setProgress now reaches each bar's onProgressChanged, which updates str1 to str3
                // and the labels, but not onStopTrackingTouch. The bars therefore send nothing,
                // and the loop below does the sending. savedList is updated by hand because only
                // onStopTrackingTouch writes it.
                sk1.setProgress(0);
                sk2.setProgress(0);
                sk3.setProgress(100);
                savedList.set(0, String.valueOf(0));
                savedList.set(1, String.valueOf(0));
                savedList.set(2, String.valueOf(100));
                txt1.setText("000");
                txt2.setText("000");
                txt3.setText("100");
                // Sends only after a connected tick has set connectd_chck and while a client
                // exists; otherwise the preset changes only the screen and savedList.
                if (connectd_chck && mTcpClient != null) {
                    // One array slot is shared by all the posted runnables; each writes it just
                    // before queuing its own send, and the sends are one second apart.
                    final String[] destin = new String[1];
                    Handler handler1 = new Handler();
                    for (int f = 0; f < switch_swlec.size(); f++) {
                        final int finalF = f;
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (check_selsw.get(finalF)) {
                                    // For node SDS1 this builds "$SDS1,000,000,100#".
                                    destin[0] = "$" + switch_swlec.get(finalF) + "," + "000" + "," + "000" + "," + "100" + "#";
                                    Log.d("seekbar1", destin[0]);
                                    if (mTcpClient != null)
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTcpClient.sendMessage(destin[0]);
                                            }
                                        });
                                }
                            }
                        }, f * 1000);
                    }
                }
            }
        });

        // The selected twin undoes the preset: all five buttons return to plain and every flag is
        // cleared. The graph is emptied and the bars go to zero, and when connected "000,000,000"
        // is sent to each selected node.
        thickyellos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thickyellos.getVisibility() == View.VISIBLE) {
                    thickyellos.setVisibility(View.GONE);
                    thickyello.setVisibility(View.VISIBLE);
                    lightyellow1s.setVisibility(View.GONE);
                    lightyellow1.setVisibility(View.VISIBLE);
                    lightyellow2s.setVisibility(View.GONE);
                    lightyellow2.setVisibility(View.VISIBLE);
                    lightblues.setVisibility(View.GONE);
                    lightblue.setVisibility(View.VISIBLE);
                    thickblues.setVisibility(View.GONE);
                    thickblue.setVisibility(View.VISIBLE);
                    presets.set(0, false);
                    presets.set(4, false);
                    presets.set(2, false);
                    presets.set(1, false);
                    presets.set(3, false);
                }

                graph.removeAllSeries();
                sk1.setProgress(0);
                sk2.setProgress(0);
                sk3.setProgress(0);
                savedList.set(0, String.valueOf(0));
                savedList.set(1, String.valueOf(0));
                savedList.set(2, String.valueOf(0));
                txt1.setText("000");
                txt2.setText("000");
                txt3.setText("000");
                if (connectd_chck && mTcpClient != null) {
                    Handler handler1 = new Handler();
                    for (int f = 0; f < switch_swlec.size(); f++) {
                        final int finalF = f;
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (check_selsw.get(finalF)) {
                                    final String destin = "$" + switch_swlec.get(finalF) + "," + "000" + "," + "000" + "," + "000" + "#";
                                    Log.d("seekbar1", destin);
                                    if (mTcpClient != null)
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTcpClient.sendMessage(destin);
                                            }
                                        });
                                }
                            }
                        }, f * 1000);
                    }
                }
            }
        });

        // Restores the selected look of preset 1 from the stored flags.
        if (presets.get(1)) {
            lightyellow1.setVisibility(View.GONE);
            lightyellow1s.setVisibility(View.VISIBLE);
        } else {
            lightyellow1s.setVisibility(View.GONE);
            lightyellow1.setVisibility(View.VISIBLE);
        }

        // Preset 1 plots its curve with line thickness 1 and sets the bars to 50, 50 and 0,
        // sending "$<switch>,050,050,000#" to each selected node when connected.
        lightyellow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (lightyellow1.getVisibility() == View.VISIBLE) {
                    lightyellow1.setVisibility(View.GONE);
                    lightyellow1s.setVisibility(View.VISIBLE);
                    thickyellos.setVisibility(View.GONE);
                    thickyello.setVisibility(View.VISIBLE);
                    lightyellow2s.setVisibility(View.GONE);
                    lightyellow2.setVisibility(View.VISIBLE);
                    lightblues.setVisibility(View.GONE);
                    lightblue.setVisibility(View.VISIBLE);
                    thickblues.setVisibility(View.GONE);
                    thickblue.setVisibility(View.VISIBLE);
                    presets.set(1, true);
                    presets.set(3, false);
                    presets.set(2, false);
                    presets.set(4, false);
                    presets.set(0, false);
                }
                // Curve samples for this preset, plotted from x 380 upward, one per step.
                double[] intensity = {0.7544, 0.6931, 0.6816, 0.3924, 0.4323, 0.4636, 0.3813, 0.4759, 0.4518, 0.4239,
                        0.4001, 0.4383, 0.4746, 0.4477, 0.3752, 0.4035, 0.4267, 0.465, 0.4687, 0.4908, 0.5065, 0.5912,
                        0.6109, 0.6419, 0.6839, 0.7647, 0.822, 0.9421, 1.074, 1.218, 1.328, 1.536, 1.732, 1.971,
                        2.24, 2.597, 2.936, 3.373, 3.78, 4.371, 4.891, 5.491, 6.185, 6.863, 7.62, 8.395, 9.209, 10.18, 11.13, 12.2, 13.25,
                        14.4, 15.6, 16.83, 18.19, 19.63, 21.26, 23.09, 24.97, 27.04, 29.19, 31.28, 33.38, 35.26, 36.48,
                        37.45, 37.66, 37.13, 35.88, 34.05, 31.69, 29.05, 26.47, 23.86, 21.55, 19.37, 17.7, 16.3, 15.11,
                        14.04, 13.22, 12.42, 11.65, 10.86, 10.17, 9.38, 8.658, 7.934, 7.38, 6.814, 6.284, 5.829,
                        5.49, 5.22, 5.039, 4.91, 4.746, 4.703, 4.597, 4.579, 4.57, 4.586, 4.603, 4.615, 4.724, 4.82, 4.971,
                        5.092, 5.27, 5.534, 5.772, 6.075, 6.418, 6.762, 7.114, 7.529, 7.999, 8.446, 8.905, 9.453, 9.91,
                        10.42, 10.97, 11.56, 12.12, 12.68, 13.23, 13.84, 14.41, 15.01, 15.54, 16.17, 16.72, 17.28, 17.8, 18.36,
                        18.93, 19.38, 19.89, 20.42, 20.84, 21.38, 21.85, 22.32, 22.65, 23.09, 23.56, 23.95, 24.32, 24.68,
                        25.1, 25.41, 25.85, 26.15, 26.48, 26.84, 27.23, 27.51, 27.83, 28.19, 28.55, 28.78, 29.04, 29.4, 29.68,
                        29.97, 30.28, 30.59, 30.85, 31.1, 31.49, 31.74, 31.98, 32.35, 32.61, 32.86, 33.16, 33.49, 33.77, 34.08,
                        34.39, 34.76, 35.09, 35.39, 35.74, 36.08, 36.37, 36.8, 37.23, 37.58, 38.0, 38.37, 38.74, 39.07, 39.55,
                        39.92, 40.36, 40.75, 41.12, 41.54, 41.96, 42.32, 42.79, 43.16, 43.58, 43.9, 44.27, 44.64, 45.01, 45.31, 45.71,
                        46.0, 46.33, 46.63, 46.85, 47.12, 47.29, 47.57, 47.75, 47.95, 48.15, 48.41, 48.44, 48.59, 48.81, 48.83, 48.96,
                        49.05, 49.12, 49.25, 49.4, 49.52, 49.54, 49.6, 49.74, 49.75, 49.86, 49.89, 50.01, 49.99, 50.08, 50.11, 50.08,
                        50.13, 50.16, 50.18, 50.09, 50.09, 50.12, 49.98, 49.94, 49.78, 49.81, 49.61, 49.5, 49.27, 49.09, 48.97, 48.74,
                        48.49, 48.19, 47.86, 47.54, 47.2, 46.88, 46.62, 46.15, 45.81, 45.48, 45.02, 44.61, 44.17, 43.73, 43.3, 42.76,
                        42.32, 41.89, 41.26, 40.84, 40.29, 39.79, 39.32, 38.72, 38.16, 37.58, 37.09, 36.58, 35.96, 35.42, 34.9, 34.38,
                        33.77, 33.24, 32.63, 32.07, 31.56, 30.94, 30.37, 29.86, 29.24, 28.73, 28.19, 27.6, 27.07, 26.58, 26.06, 25.45,
                        24.85, 24.44, 23.89, 23.39, 22.94, 22.34, 21.86, 21.38, 20.93, 20.36, 19.98, 19.54, 19.07, 18.56, 18.15, 17.69,
                        17.31, 16.87, 16.41, 16.01, 15.59, 15.17, 14.81, 14.48, 14.1, 13.72, 13.33, 13.0, 12.68, 12.35, 12.09, 11.77, 11.52,
                        11.19, 10.92, 10.65, 10.4, 10.13, 9.864, 9.627, 9.392, 9.14, 8.888, 8.623, 8.414, 8.144, 7.977, 7.775, 7.557, 7.368,
                        7.189, 6.985, 6.815, 6.625, 6.477, 6.304, 6.117, 5.977, 5.811, 5.619, 5.501, 5.357, 5.201, 5.088,
                        4.951, 4.817, 4.686, 4.577, 4.466, 4.327, 4.203, 4.078, 4.01, 3.929, 3.799, 3.701, 3.585, 3.491, 3.388,
                        3.305, 3.203, 3.129, 3.002, 2.961, 2.907, 2.789, 2.731, 2.65, 2.58, 2.508, 2.448, 2.389, 2.393,
                        2.398
                };
                LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>();
                graph.removeAllSeries();
                graph.addSeries(series);
                series.setAnimated(true);
                series.setDrawBackground(true);
                series.setThickness(1);
                graph.getViewport().setXAxisBoundsManual(true);
                graph.getViewport().setMinX(380);
                graph.getViewport().setMaxX(780);
                graph.getViewport().setYAxisBoundsManual(true);
                graph.getViewport().setMinY(0);
                graph.getViewport().setMaxY(100);
                int j = 380;
                for (int i = 0; i < intensity.length; i++) {
                    series.appendData(new DataPoint(j, intensity[i]), true, intensity.length);
                    Log.d("(i, intensity[i])", j + 1 + "---" + intensity[i]);
                    j++;
                }

                sk1.setProgress(50);
                sk2.setProgress(50);
                sk3.setProgress(0);
                txt1.setText("050");
                txt2.setText("050");
                txt3.setText("000");
                savedList.set(0, String.valueOf(50));
                savedList.set(1, String.valueOf(50));
                savedList.set(2, String.valueOf(0));
                if (connectd_chck && mTcpClient != null) {
                    final String[] destin = new String[1];
                    Handler handler1 = new Handler();
                    for (int f = 0; f < switch_swlec.size(); f++) {
                        final int finalF = f;
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (check_selsw.get(finalF)) {
                                    destin[0] = "$" + switch_swlec.get(finalF) + "," + "050" + "," + "050" + "," + "000" + "#";
                                    Log.d("seekbar1", destin[0]);
                                    if (mTcpClient != null)
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTcpClient.sendMessage(destin[0]);
                                            }
                                        });
                                }
                            }
                        }, f * 1000);
                    }
                }
            }
        });

        // Undoes preset 1 the same way the other selected twins do: plain buttons, cleared flags,
        // an empty graph, zeroed bars and, when connected, a zero message to the selected nodes.
        lightyellow1s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lightyellow1s.getVisibility() == View.VISIBLE) {
                    lightyellow1s.setVisibility(View.GONE);
                    lightyellow1.setVisibility(View.VISIBLE);
                    thickyellos.setVisibility(View.GONE);
                    thickyello.setVisibility(View.VISIBLE);
                    lightyellow2s.setVisibility(View.GONE);
                    lightyellow2.setVisibility(View.VISIBLE);
                    lightblues.setVisibility(View.GONE);
                    lightblue.setVisibility(View.VISIBLE);
                    thickblues.setVisibility(View.GONE);
                    thickblue.setVisibility(View.VISIBLE);

                    presets.set(1, false);
                    presets.set(3, false);
                    presets.set(2, false);
                    presets.set(4, false);
                    presets.set(0, false);
                }

                graph.removeAllSeries();
                sk1.setProgress(0);
                sk2.setProgress(0);
                sk3.setProgress(0);
                txt1.setText("000");
                txt2.setText("000");
                txt3.setText("000");
                savedList.set(0, String.valueOf(0));
                savedList.set(1, String.valueOf(0));
                savedList.set(2, String.valueOf(0));
                if (connectd_chck && mTcpClient != null) {
                    Handler handler1 = new Handler();
                    for (int f = 0; f < switch_swlec.size(); f++) {
                        final int finalF = f;
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (check_selsw.get(finalF)) {
                                    final String destin = "$" + switch_swlec.get(finalF) + "," + "000" + "," + "000" + "," + "000" + "#";
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTcpClient.sendMessage(destin);
                                        }
                                    });
                                }
                            }
                        }, f * 1000);
                    }
                }

            }
        });

        // Restores the selected look of preset 2 from the stored flags.
        if (presets.get(2)) {
            lightyellow2.setVisibility(View.GONE);
            lightyellow2s.setVisibility(View.VISIBLE);
        } else {
            lightyellow2s.setVisibility(View.GONE);
            lightyellow2.setVisibility(View.VISIBLE);
        }
        // Preset 2 sets the bars to 0, 100 and 0, so a selected node SDS3 receives
        // "$SDS3,000,100,000#".
        lightyellow2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (lightyellow2.getVisibility() == View.VISIBLE) {
                    lightyellow2.setVisibility(View.GONE);
                    lightyellow2s.setVisibility(View.VISIBLE);
                    lightyellow1s.setVisibility(View.GONE);
                    lightyellow1.setVisibility(View.VISIBLE);
                    thickyellos.setVisibility(View.GONE);
                    thickyello.setVisibility(View.VISIBLE);
                    lightblues.setVisibility(View.GONE);
                    lightblue.setVisibility(View.VISIBLE);
                    thickblues.setVisibility(View.GONE);
                    thickblue.setVisibility(View.VISIBLE);
                    presets.set(2, true);
                    presets.set(3, false);
                    presets.set(4, false);
                    presets.set(1, false);
                    presets.set(0, false);
                }
                grphvw.setBackgroundResource(R.drawable.graph5);
                double[] intensity = {0.7544, 0.6931, 0.6816, 0.3924, 0.4323, 0.4636, 0.3813, 0.4759, 0.4518, 0.4239,
                        0.4001, 0.4383, 0.4746, 0.4477, 0.3752, 0.4035, 0.4267, 0.465, 0.4687, 0.4908, 0.5065, 0.5912,
                        0.6109, 0.6419, 0.6839, 0.7647, 0.822, 0.9421, 1.074, 1.218, 1.328, 1.536, 1.732, 1.971,
                        2.24, 2.597, 2.936, 3.373, 3.78, 4.371, 4.891, 5.491, 6.185, 6.863, 7.62, 8.395, 9.209, 10.18, 11.13, 12.2, 13.25,
                        14.4, 15.6, 16.83, 18.19, 19.63, 21.26, 23.09, 24.97, 27.04, 29.19, 31.28, 33.38, 35.26, 36.48,
                        37.45, 37.66, 37.13, 35.88, 34.05, 31.69, 29.05, 26.47, 23.86, 21.55, 19.37, 17.7, 16.3, 15.11,
                        14.04, 13.22, 12.42, 11.65, 10.86, 10.17, 9.38, 8.658, 7.934, 7.38, 6.814, 6.284, 5.829,
                        5.49, 5.22, 5.039, 4.91, 4.746, 4.703, 4.597, 4.579, 4.57, 4.586, 4.603, 4.615, 4.724, 4.82, 4.971,
                        5.092, 5.27, 5.534, 5.772, 6.075, 6.418, 6.762, 7.114, 7.529, 7.999, 8.446, 8.905, 9.453, 9.91,
                        10.42, 10.97, 11.56, 12.12, 12.68, 13.23, 13.84, 14.41, 15.01, 15.54, 16.17, 16.72, 17.28, 17.8, 18.36,
                        18.93, 19.38, 19.89, 20.42, 20.84, 21.38, 21.85, 22.32, 22.65, 23.09, 23.56, 23.95, 24.32, 24.68,
                        25.1, 25.41, 25.85, 26.15, 26.48, 26.84, 27.23, 27.51, 27.83, 28.19, 28.55, 28.78, 29.04, 29.4, 29.68,
                        29.97, 30.28, 30.59, 30.85, 31.1, 31.49, 31.74, 31.98, 32.35, 32.61, 32.86, 33.16, 33.49, 33.77, 34.08,
                        34.39, 34.76, 35.09, 35.39, 35.74, 36.08, 36.37, 36.8, 37.23, 37.58, 38.0, 38.37, 38.74, 39.07, 39.55,
                        39.92, 40.36, 40.75, 41.12, 41.54, 41.96, 42.32, 42.79, 43.16, 43.58, 43.9, 44.27, 44.64, 45.01, 45.31, 45.71,
                        46.0, 46.33, 46.63, 46.85, 47.12, 47.29, 47.57, 47.75, 47.95, 48.15, 48.41, 48.44, 48.59, 48.81, 48.83, 48.96,
                        49.05, 49.12, 49.25, 49.4, 49.52, 49.54, 49.6, 49.74, 49.75, 49.86, 49.89, 50.01, 49.99, 50.08, 50.11, 50.08,
                        50.13, 50.16, 50.18, 50.09, 50.09, 50.12, 49.98, 49.94, 49.78, 49.81, 49.61, 49.5, 49.27, 49.09, 48.97, 48.74,
                        48.49, 48.19, 47.86, 47.54, 47.2, 46.88, 46.62, 46.15, 45.81, 45.48, 45.02, 44.61, 44.17, 43.73, 43.3, 42.76,
                        42.32, 41.89, 41.26, 40.84, 40.29, 39.79, 39.32, 38.72, 38.16, 37.58, 37.09, 36.58, 35.96, 35.42, 34.9, 34.38,
                        33.77, 33.24, 32.63, 32.07, 31.56, 30.94, 30.37, 29.86, 29.24, 28.73, 28.19, 27.6, 27.07, 26.58, 26.06, 25.45,
                        24.85, 24.44, 23.89, 23.39, 22.94, 22.34, 21.86, 21.38, 20.93, 20.36, 19.98, 19.54, 19.07, 18.56, 18.15, 17.69,
                        17.31, 16.87, 16.41, 16.01, 15.59, 15.17, 14.81, 14.48, 14.1, 13.72, 13.33, 13.0, 12.68, 12.35, 12.09, 11.77, 11.52,
                        11.19, 10.92, 10.65, 10.4, 10.13, 9.864, 9.627, 9.392, 9.14, 8.888, 8.623, 8.414, 8.144, 7.977, 7.775, 7.557, 7.368,
                        7.189, 6.985, 6.815, 6.625, 6.477, 6.304, 6.117, 5.977, 5.811, 5.619, 5.501, 5.357, 5.201, 5.088,
                        4.951, 4.817, 4.686, 4.577, 4.466, 4.327, 4.203, 4.078, 4.01, 3.929, 3.799, 3.701, 3.585, 3.491, 3.388,
                        3.305, 3.203, 3.129, 3.002, 2.961, 2.907, 2.789, 2.731, 2.65, 2.58, 2.508, 2.448, 2.389, 2.393,
                        2.398
                };

                LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>();
                graph.removeAllSeries();
                graph.addSeries(series);
                series.setAnimated(true);
                series.setDrawBackground(true);
                series.setThickness(1);
                graph.getViewport().setXAxisBoundsManual(true);
                graph.getViewport().setMinX(380);
                graph.getViewport().setMaxX(780);
                graph.getViewport().setYAxisBoundsManual(true);
                graph.getViewport().setMinY(0);
                graph.getViewport().setMaxY(100);

                int j = 380;
                for (int i = 0; i < intensity.length; i++) {
                    series.appendData(new DataPoint(j, intensity[i]), true, intensity.length);
                    Log.d("(i, intensity[i])", j + 1 + "---" + intensity[i]);
                    j++;
                }

                sk1.setProgress(0);
                sk2.setProgress(100);
                sk3.setProgress(0);
                txt1.setText("000");
                txt2.setText("100");
                txt3.setText("000");
                savedList.set(0, String.valueOf(0));
                savedList.set(1, String.valueOf(100));
                savedList.set(2, String.valueOf(0));

                if (connectd_chck && mTcpClient != null) {
                    Handler handler1 = new Handler();
                    for (int f = 0; f < switch_swlec.size(); f++) {
                        final int finalF = f;
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (check_selsw.get(finalF)) {
                                    final String destin = "$" + switch_swlec.get(finalF) + "," + "000" + "," + "100" + "," + "000" + "#";
                                    Log.d("button", destin);
                                    if (mTcpClient != null)
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTcpClient.sendMessage(destin);
                                            }
                                        });
                                }
                            }
                        }, f * 1000);
                    }
                }
            }
        });

        // Undoes preset 2: plain buttons, cleared flags, an empty graph, zeroed bars and a zero
        // message to the selected nodes when connected.
        lightyellow2s.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (lightyellow2s.getVisibility() == View.VISIBLE) {
                    lightyellow2s.setVisibility(View.GONE);
                    lightyellow2.setVisibility(View.VISIBLE);
                    lightyellow1s.setVisibility(View.GONE);
                    lightyellow1.setVisibility(View.VISIBLE);
                    thickyellos.setVisibility(View.GONE);
                    thickyello.setVisibility(View.VISIBLE);
                    lightblues.setVisibility(View.GONE);
                    lightblue.setVisibility(View.VISIBLE);
                    thickblues.setVisibility(View.GONE);
                    thickblue.setVisibility(View.VISIBLE);
                    presets.set(2, false);
                    presets.set(3, false);
                    presets.set(4, false);
                    presets.set(1, false);
                    presets.set(0, false);
                }

                graph.removeAllSeries();
                sk1.setProgress(0);
                sk2.setProgress(0);
                sk3.setProgress(0);
                txt1.setText("000");
                txt2.setText("000");
                txt3.setText("000");
                savedList.set(0, String.valueOf(0));
                savedList.set(1, String.valueOf(0));
                savedList.set(2, String.valueOf(0));
                if (connectd_chck && mTcpClient != null) {
                    Handler handler1 = new Handler();
                    for (int f = 0; f < switch_swlec.size(); f++) {
                        final int finalF = f;
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (check_selsw.get(finalF)) {
                                    final String destin = "$" + switch_swlec.get(finalF) + "," + "000" + "," + "000" + "," + "000" + "#";
                                    Log.d("seekbar1", destin);
                                    if (mTcpClient != null)

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTcpClient.sendMessage(destin);
                                            }
                                        });
                                }
                            }
                        }, f * 1000);
                    }
                }
            }
        });

        // Restores the selected look of preset 3 from the stored flags.
        if (presets.get(3)) {
            lightblue.setVisibility(View.GONE);
            lightblues.setVisibility(View.VISIBLE);
        } else {
            lightblues.setVisibility(View.GONE);
            lightblue.setVisibility(View.VISIBLE);
        }
        // Preset 3 sets the bars to 50, 10 and 0 and, when connected, sends
        // "$<switch>,050,010,000#" to each selected node.
        lightblue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lightblue.getVisibility() == View.VISIBLE) {
                    lightblue.setVisibility(View.GONE);
                    lightblues.setVisibility(View.VISIBLE);
                    lightyellow2.setVisibility(View.VISIBLE);
                    lightyellow2s.setVisibility(View.GONE);
                    lightyellow1.setVisibility(View.VISIBLE);
                    lightyellow1s.setVisibility(View.GONE);
                    thickyello.setVisibility(View.VISIBLE);
                    thickyellos.setVisibility(View.GONE);
                    thickblues.setVisibility(View.GONE);
                    thickblue.setVisibility(View.VISIBLE);
                    lightblue.setVisibility(View.GONE);
                    lightblues.setVisibility(View.VISIBLE);
                    presets.set(3, true);
                    presets.set(4, false);
                    presets.set(2, false);
                    presets.set(1, false);
                    presets.set(0, false);
                }
                grphvw.setBackgroundResource(R.drawable.graph3);

                double[] intensity = {1.765, 1.883, 1.279, 1.18, 1.039, 1.062, 1.021, 0.8116, 0.8038, 0.8042, 0.6753, 0.7742, 0.7743, 0.6778, 0.6653, 0.6489,
                        0.6155, 0.6965, 0.6618, 0.699, 0.7258, 0.7502, 0.8061, 0.8517, 0.9073, 0.9896, 1.099, 1.222, 1.392, 1.541, 1.759, 1.952, 2.194, 2.499, 2.874,
                        3.29, 3.765, 4.294, 4.895, 5.613, 6.382, 7.199, 8.155, 9.095, 10.2, 11.46, 12.88, 14.48, 16.23, 18.2, 20.37, 22.87, 25.55,
                        28.46, 31.87, 35.76, 39.9, 44.59, 49.83, 55.36, 61.7, 69.15, 77.26, 86.14, 96.2, 107.4, 118.9, 130.6, 142.7, 153.9,
                        163.5, 170.5, 175.5, 175.8, 173.1, 168.1, 160.1, 150.5, 140.2, 130.2, 121.0, 112.6, 105.7, 99.89, 95.39, 91.78, 87.98,
                        84.91, 81.82, 78.37, 74.77, 70.2, 66.47, 63.02, 59.4, 56.29, 53.64, 51.44, 49.68, 48.38, 47.41, 46.93, 46.67, 46.57,
                        46.62, 46.84, 47.07, 47.41, 47.91, 48.41, 48.98, 49.67, 50.45, 51.49, 52.37, 53.47, 54.58, 55.89, 57.14, 58.39, 59.64,
                        60.94, 62.19, 63.42, 64.5, 65.68, 66.8, 67.83, 68.81, 69.69, 70.67, 71.58, 72.22, 73.06, 73.81, 74.45, 75.08,
                        75.72, 76.19, 76.8, 77.22, 77.82, 78.1, 78.61, 78.89, 79.32, 79.52, 79.86, 80.14, 80.49, 80.67, 80.9, 81.31,
                        81.45, 81.7, 81.93, 82.23, 82.41, 82.64, 82.93, 83.18, 83.42, 83.64, 83.81, 84.15, 84.43, 84.62, 84.97, 85.25,
                        85.49, 85.67, 85.86, 86.23, 86.45, 86.67, 87.02, 87.25, 87.4, 87.82, 88.15, 88.38, 88.74, 88.92, 89.23,
                        89.51, 89.69, 89.91, 90.31, 90.46, 90.69, 90.88, 91.14, 91.27, 91.4, 91.64, 91.7, 91.76, 91.92, 91.96,
                        91.96, 91.99, 92.05, 91.98, 91.93, 91.87, 91.72, 91.68, 91.53, 91.11, 91.01, 90.71, 90.42, 90.11,
                        89.78, 89.39, 88.99, 88.57, 88.12, 87.58, 87.1, 86.53, 85.95, 85.28, 84.7, 83.97, 83.24, 82.51, 81.75,
                        80.89, 80.07, 79.23, 78.3, 77.41, 76.45, 75.52, 74.48, 73.47, 72.45, 71.42, 70.41, 69.37, 68.29,
                        67.19, 66.19, 65.0, 63.93, 62.78, 61.68, 60.59, 59.44, 58.31, 57.17, 56.02, 54.93, 53.82, 52.69, 51.58,
                        50.49, 49.35, 48.3, 47.21, 45.84, 44.81, 43.76, 42.73, 41.67, 40.66, 39.65, 38.65, 37.71, 36.73, 35.81, 34.89, 33.96, 33.1, 32.23,
                        31.34, 30.53, 29.68, 28.9, 28.08, 27.3, 26.52, 25.84, 25.12, 24.41, 23.71, 23.06, 22.39, 21.72, 21.11, 20.49, 19.92,
                        19.34, 18.78, 18.21, 17.66, 17.13, 16.6, 16.1, 15.63, 15.14, 14.67, 14.24, 13.79, 13.37, 12.95, 12.56, 12.17, 11.77,
                        11.44, 11.06, 10.71, 10.39, 10.06, 9.749, 9.458, 9.142, 8.86, 8.581, 8.326, 8.071, 7.804, 7.548, 7.339, 7.09, 6.867,
                        6.632, 6.441, 6.235, 6.058, 5.829, 5.643, 5.488, 5.315, 5.132, 4.978, 4.829, 4.689, 4.533, 4.382, 4.242,
                        4.134, 3.99, 3.86, 3.744, 3.626, 3.529, 3.406, 3.294, 3.208, 3.095, 3.005, 2.916, 2.818, 2.741, 2.663, 2.569,
                        2.488, 2.417, 2.344, 2.276, 2.185, 2.137, 2.081, 2.024, 1.953, 1.893, 1.829, 1.797, 1.729, 1.68, 1.622,
                        1.586, 1.546, 1.492, 1.45, 1.417, 1.36, 1.337, 1.294, 1.257, 1.209, 1.175, 1.136, 1.101, 1.079, 1.046,
                        1.016, 0.9764, 0.9531, 0.9366, 0.9068, 0.8704, 0.8474, 0.8248, 0.7989, 0.7777, 0.7617, 0.7632, 0.7646
                };

                LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>();
                graph.removeAllSeries();
                graph.addSeries(series);
                series.setAnimated(true);
                series.setDrawBackground(true);
                series.setThickness(1);
                graph.getViewport().setXAxisBoundsManual(true);
                graph.getViewport().setMinX(380);
                graph.getViewport().setMaxX(780);
                graph.getViewport().setYAxisBoundsManual(true);
                graph.getViewport().setMinY(0);
                graph.getViewport().setMaxY(100);
                int j = 380;
                for (int i = 0; i < intensity.length; i++) {
                    series.appendData(new DataPoint(j, intensity[i]), true, intensity.length);
                    Log.d("(i, intensity[i])", j + 1 + "---" + intensity[i]);
                    j++;
                }

                sk1.setProgress(50);
                sk2.setProgress(10);
                sk3.setProgress(0);
                txt1.setText("050");
                txt2.setText("010");
                txt3.setText("000");
                savedList.set(0, String.valueOf(50));
                savedList.set(1, String.valueOf(10));
                savedList.set(2, String.valueOf(0));
                if (connectd_chck && mTcpClient != null) {
                    Handler handler1 = new Handler();
                    for (int f = 0; f < switch_swlec.size(); f++) {
                        final int finalF = f;
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (check_selsw.get(finalF)) {
                                    final String destin = "$" + switch_swlec.get(finalF) + "," + "050" + "," + "010" + "," + "000" + "#";
                                    Log.d("button", destin);
                                    if (mTcpClient != null)
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTcpClient.sendMessage(destin);
                                            }
                                        });
                                }
                            }
                        }, f * 1000);
                    }
                }
            }
        });

        // Undoes preset 3 the same way as the other selected twins.
        lightblues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (lightblues.getVisibility() == View.VISIBLE) {
                    lightblues.setVisibility(View.GONE);
                    lightblue.setVisibility(View.VISIBLE);
                    lightyellow2.setVisibility(View.VISIBLE);
                    lightyellow2s.setVisibility(View.GONE);
                    lightyellow1.setVisibility(View.VISIBLE);
                    lightyellow1s.setVisibility(View.GONE);
                    thickyello.setVisibility(View.VISIBLE);
                    thickyellos.setVisibility(View.GONE);
                    thickblues.setVisibility(View.GONE);
                    thickblue.setVisibility(View.VISIBLE);
                    lightblues.setVisibility(View.GONE);
                    lightblue.setVisibility(View.VISIBLE);
                    presets.set(3, false);
                    presets.set(4, false);
                    presets.set(2, false);
                    presets.set(1, false);
                    presets.set(0, false);
                }

                graph.removeAllSeries();
                sk1.setProgress(0);
                sk2.setProgress(0);
                sk3.setProgress(0);
                txt1.setText("000");
                txt2.setText("000");
                txt3.setText("000");
                savedList.set(0, String.valueOf(0));
                savedList.set(1, String.valueOf(0));
                savedList.set(2, String.valueOf(0));

                if (connectd_chck && mTcpClient != null) {
                    Handler handler1 = new Handler();
                    for (int f = 0; f < switch_swlec.size(); f++) {
                        final int finalF = f;
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (check_selsw.get(finalF)) {
                                    final String destin = "$" + switch_swlec.get(finalF) + "," + "000" + "," + "000" + "," + "000" + "#";
                                    Log.d("button", destin);
                                    if (mTcpClient != null)

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTcpClient.sendMessage(destin);
                                            }
                                        });
                                }
                            }
                        }, f * 1000);
                    }
                }
            }
        });

        // Restores the selected look of preset 4 from the stored flags.
        if (presets.get(4)) {
            thickblue.setVisibility(View.GONE);
            thickblues.setVisibility(View.VISIBLE);
        } else {
            thickblues.setVisibility(View.GONE);
            thickblue.setVisibility(View.VISIBLE);
        }
        // Preset 4 sets the bars to 100, 0 and 0 and, when connected, sends
        // "$<switch>,100,000,000#" to each selected node.
        thickblue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (thickblue.getVisibility() == View.VISIBLE) {
                    thickblue.setVisibility(View.GONE);
                    thickblues.setVisibility(View.VISIBLE);
                    lightyellow2.setVisibility(View.VISIBLE);
                    lightyellow2s.setVisibility(View.GONE);
                    lightyellow1.setVisibility(View.VISIBLE);
                    lightyellow1s.setVisibility(View.GONE);
                    thickyello.setVisibility(View.VISIBLE);
                    thickyellos.setVisibility(View.GONE);
                    lightblues.setVisibility(View.GONE);
                    lightblue.setVisibility(View.VISIBLE);
                    presets.set(4, true);
                    presets.set(3, false);
                    presets.set(2, false);
                    presets.set(1, false);
                    presets.set(0, false);
                }

                grphvw.setBackgroundResource(R.drawable.graph4);
                double[] intensity = {2.162, 1.997, 1.729, 1.653, 1.619, 1.512, 1.344, 1.382, 1.38, 1.366,
                        1.412, 1.311, 1.439, 1.429, 1.494, 1.5, 1.517, 1.616, 1.746, 1.779, 1.899, 1.999, 2.233,
                        2.374, 2.598, 2.823, 3.157, 3.589, 4.09, 4.641, 5.161, 5.942, 6.685, 7.656, 8.773, 10.02, 11.41, 13.05, 14.77,
                        16.86, 18.98, 21.02, 23.52, 26.09, 28.55, 31.42, 34.25, 37.51, 40.79, 44.25, 47.9, 51.3, 55.01, 59.0,
                        63.06, 67.12, 71.67, 76.73, 81.45, 86.31, 91.41, 95.4, 99.44, 102.8, 104.2, 104.6, 103.6, 100.9, 96.39, 91.25,
                        84.71, 78.17, 71.7, 65.04, 59.39, 54.3, 49.86, 46.34, 42.98, 40.04, 37.54, 34.97, 32.71, 30.52, 28.33, 26.35, 24.39,
                        22.46, 20.87, 19.35, 18.12, 16.75, 15.85, 15.13, 14.62, 14.15, 13.8, 13.51, 13.31, 13.13, 13.14, 13.12, 13.16, 13.31, 13.51,
                        13.72, 14.09, 14.47, 14.97, 15.58, 16.12, 16.81, 17.54, 18.3, 19.15, 19.96, 20.9, 21.75, 22.66, 23.62, 24.57, 25.46,
                        26.35, 27.3, 28.24, 29.08, 29.94, 30.9, 31.68, 32.34, 33.25, 34.04, 34.66, 35.39, 36.03, 36.61,
                        37.15, 37.84, 38.19, 38.71, 39.15, 39.64, 40.05, 40.43, 40.78, 41.13, 41.42, 41.75, 41.9, 42.19, 42.41, 42.66,
                        42.84, 43.06, 43.27, 43.43, 43.49, 43.6, 43.75, 43.83, 43.87, 43.87, 43.92, 43.89, 43.89, 43.78, 43.87, 43.88, 43.72, 43.64,
                        43.63, 43.35, 43.27, 43.11, 42.91, 42.77, 42.66, 42.38, 42.29, 42.09, 41.9, 41.73, 41.51, 41.34, 41.09, 40.9,
                        40.73, 40.49, 40.31, 40.11, 39.88, 39.62, 39.44, 39.14, 38.95, 38.77, 38.48, 38.28, 37.99, 37.74, 37.44, 37.22, 36.85,
                        36.67, 36.44, 36.12, 35.8, 35.47, 35.13, 34.81, 34.5, 34.21, 33.97, 33.57, 33.28, 32.85, 32.53, 32.19, 31.84, 31.45, 31.11, 30.77,
                        30.42, 30.07, 29.76, 29.42, 29.02, 28.71, 28.38, 28.05, 27.82, 27.42, 27.17, 26.83, 26.54, 26.23, 25.95, 25.68, 25.38,
                        25.14, 24.9, 24.67, 24.44, 24.08, 23.9, 23.62, 23.39, 23.14, 22.9, 22.72, 22.43, 22.15, 21.91, 21.63, 21.42, 21.09, 20.83,
                        20.63, 20.38, 20.15, 19.82, 19.5, 19.23, 18.94, 18.62, 18.4, 18.15, 17.86, 17.59, 17.3, 17.05, 16.7, 16.5, 16.18, 15.92, 15.66,
                        15.46, 15.09, 14.86, 14.62, 14.34, 14.09, 13.87, 13.56, 13.36, 13.15, 12.93, 12.63, 12.47, 12.23, 11.97, 11.78, 11.54,
                        11.33, 11.08, 10.85, 10.64, 10.47, 10.28, 10.01, 9.797, 9.644, 9.419, 9.245, 9.016, 8.859, 8.649, 8.479, 8.248, 8.075, 7.9, 7.727, 7.567, 7.379,
                        7.186, 7.041, 6.89, 6.723, 6.557, 6.39, 6.239, 6.118, 5.913, 5.783, 5.624, 5.529, 5.35, 5.24, 5.086, 4.932, 4.809, 4.683, 4.574, 4.427,
                        4.312, 4.196, 4.117, 4.013, 3.92, 3.812, 3.729, 3.65, 3.554, 3.457, 3.389, 3.304, 3.179, 3.12, 3.081, 2.962, 2.902, 2.842,
                        2.752, 2.67, 2.608, 2.547, 2.485, 2.455, 2.363, 2.302, 2.272, 2.214, 2.142, 2.11, 2.039, 1.988, 1.967, 1.886, 1.862, 1.824,
                        1.776, 1.717, 1.658, 1.632, 1.596, 1.566, 1.523, 1.495, 1.441, 1.404, 1.35, 1.329, 1.313, 1.297, 1.26, 1.218, 1.179, 1.154, 1.117, 1.107,
                        1.059, 1.027, 1.002, 1.013, 0.9513, 0.909, 0.917, 0.8884, 0.8699, 0.8716, 0.8732
                };

                LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>();
                graph.removeAllSeries();
                graph.addSeries(series);
                series.setAnimated(true);
                series.setDrawBackground(true);
                series.setThickness(1);
                graph.getViewport().setXAxisBoundsManual(true);
                graph.getViewport().setMinX(380);
                graph.getViewport().setMaxX(780);
                graph.getViewport().setYAxisBoundsManual(true);
                graph.getViewport().setMinY(0);
                graph.getViewport().setMaxY(100);
                int j = 380;
                for (int i = 0; i < intensity.length; i++) {
                    series.appendData(new DataPoint(j, intensity[i]), true, intensity.length);
                    Log.d("(i, intensity[i])", j + 1 + "---" + intensity[i]);
                    j++;
                }

                sk1.setProgress(100);
                sk2.setProgress(0);
                sk3.setProgress(0);

                txt1.setText("100");
                txt2.setText("000");
                txt3.setText("000");
                savedList.set(0, String.valueOf(100));
                savedList.set(1, String.valueOf(0));
                savedList.set(2, String.valueOf(0));
                if (connectd_chck && mTcpClient != null) {
                    Handler handler1 = new Handler();
                    for (int f = 0; f < switch_swlec.size(); f++) {
                        final int finalF = f;
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (check_selsw.get(finalF)) {
                                    final String destin = "$" + switch_swlec.get(finalF) + "," + "100" + "," + "000" + "," + "000" + "#";
                                    Log.d("button", destin);
                                    if (mTcpClient != null)
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTcpClient.sendMessage(destin);
                                            }
                                        });
                                }
                            }
                        }, f * 1000);
                    }
                }
            }
        });

        // Undoes preset 4 the same way as the other selected twins.
        thickblues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (thickblues.getVisibility() == View.VISIBLE) {
                    thickblues.setVisibility(View.GONE);
                    thickblue.setVisibility(View.VISIBLE);
                    lightyellow2.setVisibility(View.VISIBLE);
                    lightyellow2s.setVisibility(View.GONE);
                    lightyellow1.setVisibility(View.VISIBLE);
                    lightyellow1s.setVisibility(View.GONE);
                    thickyello.setVisibility(View.VISIBLE);
                    thickyellos.setVisibility(View.GONE);
                    lightblues.setVisibility(View.GONE);
                    lightblue.setVisibility(View.VISIBLE);
                    presets.set(4, false);
                    presets.set(3, false);
                    presets.set(2, false);
                    presets.set(1, false);
                    presets.set(0, false);
                }

                graph.removeAllSeries();
                sk1.setProgress(0);
                sk2.setProgress(0);
                sk3.setProgress(0);
                txt1.setText("000");
                txt2.setText("000");
                txt3.setText("000");
                savedList.set(0, String.valueOf(0));
                savedList.set(1, String.valueOf(0));
                savedList.set(2, String.valueOf(0));

                if (connectd_chck && mTcpClient != null) {
                    Handler handler1 = new Handler();
                    for (int f = 0; f < switch_swlec.size(); f++) {
                        final int finalF = f;
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (check_selsw.get(finalF)) {
                                    final String destin = "$" + switch_swlec.get(finalF) + "," + "000" + "," + "000" + "," + "000" + "#";
                                    Log.d("seekbar1", destin);
                                    if (mTcpClient != null) {
                                        // matr keeps the last message queued from this button.
                                        matr = destin;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTcpClient.sendMessage(destin);
                                            }
                                        });
                                    }
                                }
                            }
                        }, f * 1000);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when fine location is already granted; otherwise it asks and returns false
     * at once, and the answer arrives later in onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        boolean ret = false;
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "permissions granted", Toast.LENGTH_LONG).show();
            ret = true;
        } else {
            requestPermission();
        }
        return ret;
    }

    private void requestPermission() {
        // When Android says a rationale should be shown, only a toast appears and no request is
        // made, so the user has to grant the permission in settings.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(this, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Only the answer for PERMISSION_REQUEST_CODE is handled, and only the first result is read,
     * since one permission was requested. An empty result, as when the request is interrupted,
     * counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission Granted, Now you can access location data.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied, You cannot access location data.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Writes booleans to the "preferencename" file as a size key plus one key per index, for
     * example presets_size 5 and presets_0 to presets_4; commit writes synchronously and returns
     * whether it succeeded. Keys beyond a smaller new size stay behind but are never read, because
     * readers stop at the stored size.
     */
    public boolean storeArray(List<Boolean> array, String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(arrayName + "_size", array.size());
        for (int i = 0; i < array.size(); i++) {
            editor.putBoolean(arrayName + "_" + i, array.get(i));
            Log.d("arrayName + \"_\" + i", arrayName + "_" + String.valueOf(i));
        }
        return editor.commit();
    }

    /**
     * Reads the flags saved by storeArray under arrayName and appends them to the check_selsw
     * field rather than to a new list, then returns that same field. With no stored size, the loop
     * runs zero times, and an absent index reads as false.
     */
    public List<Boolean> loadArray(String arrayName, Context mContext) {
        try {
            SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
            int size = prefs.getInt(arrayName + "_size", 0);
            for (int i = 0; i < size; i++) {
                check_selsw.add(prefs.getBoolean(arrayName + "_" + i, false));
                Log.d("arrayName + \"_\" + i", arrayName + "_" + String.valueOf(i));
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return check_selsw;
    }

    /**
     * Reads flags the same way as loadArray, but appends them to presets and returns it; onCreate
     * calls it while presets is still empty.
     */
    public List<Boolean> preset_loadArray(String arrayName, Context mContext) {
        try {
            SharedPreferences prefs = mContext.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
            int size = prefs.getInt(arrayName + "_size", 0);
            for (int i = 0; i < size; i++) {
                presets.add(prefs.getBoolean(arrayName + "_" + i, false));
                Log.d("arrayName + \"_\" + i", arrayName + "_" + presets);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return presets;
    }

    protected boolean isWifiOn() {
        return mainWifiObj.isWifiEnabled();
    }

    /**
     * Unregisters the scan receiver registered in onResume; polling is not stopped here but in
     * onStop.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(wifiReciever);
        super.onPause();
    }

    /**
     * Leaving by back clears adnd and conec, saves all five lists, stops the TCP client, cancels
     * its task and ends polling before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        adnd = false;
        conec = false;
        // String lists go to "preference1" through saveArray and boolean lists to "preferencename"
        // through storeArray; onCreate reads each list from the same file it was written to.
        saveArray(savedList, "savedList", getApplicationContext());
        storeArray(presets, "presets", tcp_test.this);
        storeArray(check_selsw, "nodes_state", tcp_test.this);
        saveArray(switch_swlec, "switch_swlec", getApplicationContext());
        saveArray(nd_dynamic, "nd_dynamic", getApplicationContext());
        // This runs on the UI thread, so runOnUiThread executes the block at once, and a
        // NullPointerException from an absent client or task lands in the catch below.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("onDestroy.");
                    mTcpClient.stopClient();
                    ct.cancel(true);
                    ct = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.removeCallbacks(runnable);
        super.onBackPressed();
    }

    /**
     * Saves the same state and stops the client and polling like onBackPressed, but leaves conec
     * unchanged; onResume restarts polling if the activity comes back.
     */
    @Override
    public void onStop() {
        adnd = false;
        saveArray(savedList, "savedList", getApplicationContext());
        storeArray(presets, "presets", tcp_test.this);
        storeArray(check_selsw, "nodes_state", tcp_test.this);
        saveArray(switch_swlec, "switch_swlec", getApplicationContext());
        saveArray(nd_dynamic, "nd_dynamic", getApplicationContext());
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("onDestroy.");
                    mTcpClient.stopClient();
                    ct.cancel(true);
                    ct = null;

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.removeCallbacks(runnable);
        super.onStop();
    }

    /**
     * Walks every network the ConnectivityManager reports and returns at the first connected Wi-Fi
     * or mobile one, in the order the array lists them. Callers compare only against "connected to
     * wifi", so the mobile result and "no internet" both count as not on Wi-Fi.
     */
    private String haveNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        assert cm != null;
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected()) {
                    return "connected to wifi";
                }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected()) {
                    return "connecter to mobile";
                }
        }
        return "no internet";
    }

    /**
     * Sets dialogbul true only when the phone is on Wi-Fi and the quoted tapped SSID contains the
     * current SSID; before any tap wifiname is "nodata", so dialogbul stays false. Called at the
     * end of each polling tick, it decides the next tick's branch.
     */
    public void check_conectwif() {
        String connection = haveNetworkConnection();
        Log.d("i..... ", connection);
        if (connection.contentEquals("connected to wifi")) {
            String currentSsid = getCurrentSsid(getApplicationContext());
            Log.d("Wifiname ", currentSsid);
            boolean correct = wifiname.contains(currentSsid);
            Log.d("Wifiname correct ", String.valueOf(correct));
            if (correct) {
                dialogbul = true;
            } else dialogbul = false;
        } else dialogbul = false;
    }

    /**
     * Keeps only scanned names containing "ESP8266", in scan order, builds the parallel selec_wifi
     * and Colour arrays with every colour "W", and installs a new adapter. If the phone is already
     * on the tapped SSID, that entry turns green again, so a rescan keeps the mark. Scans of Home,
     * ESP8266_1 and ESP8266_2 give the list ESP8266_1 and ESP8266_2, both white.
     */
    public void mywfi() {
        colourid.clear();
        emptyid.clear();
        for (int i = 0; i < filtered.length; i++) {
            if (filtered[i].contains("ESP8266")) {
                Log.d("filtered[i]", filtered[i]);
                emptyid.add(filtered[i]);
                colourid.add("W");
            }
        }
        selec_wifi = new String[emptyid.size()];
        for (int l = 0; l < emptyid.size(); l++) {
            selec_wifi[l] = emptyid.get(l);
            Log.d("!....", selec_wifi[l]);
        }
        Colour = new String[colourid.size()];
        for (int l = 0; l < colourid.size(); l++) {
            Colour[l] = colourid.get(l);
            Log.d("!colour....", Colour[l]);
        }
        wifi_show_adp = new wifi_show_adapter(tcp_test.this, selec_wifi, Colour);
        grdv.setAdapter(wifi_show_adp);

        String connection = haveNetworkConnection();
        Log.d("i..... ", connection);
        if (connection.contentEquals("connected to wifi")) {
            String currentSsid = getCurrentSsid(getApplicationContext());
            Log.d("Wifiname_oncreat ", currentSsid);
            boolean correct = wifiname.contains(currentSsid);
            Log.d("Wifinmcorrect_oncreat  ", String.valueOf(correct));
            if (correct) {
                for (int sw = 0; sw < selec_wifi.length; sw++) {
                    if (selec_wifi[sw].contentEquals(colou_wifi)) {
                        Colour[sw] = "G";
                        wifi_show_adp.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Adds a WPA configuration with the SSID and key both wrapped in quotes, so ESP8266_1 becomes
     * "\"ESP8266_1\"". It then disconnects, enables the new network id with disableOthers true and
     * reconnects. A second configuration with the same SSID and key is added afterwards. The join
     * is not awaited; the polling runnable later checks which network was joined.
     */
    private void finallyConnect(String networkPass, String networkSSID) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = String.format("\"%s\"", networkSSID);
        wifiConfig.preSharedKey = String.format("\"%s\"", networkPass);
        int netId = mainWifiObj.addNetwork(wifiConfig);
        mainWifiObj.disconnect();
        mainWifiObj.enableNetwork(netId, true);
        mainWifiObj.reconnect();
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = "\"" + networkSSID + "\"";
        conf.preSharedKey = "\"" + networkPass + "\"";
        mainWifiObj.addNetwork(conf);
    }

    /**
     * Clears dialogbul, then opens a new untitled password dialog for the SSID on every call. The
     * add button answers an empty password with an alert. Otherwise it removes the pending post,
     * starts the join, raises dialogbul, paswordbul and probul, shows the spinner and runs one
     * polling tick directly, which then reposts itself.
     */
    private void connectToWifi(final String wifiSSID) {
        dialogbul = false;
        dialog = new Dialog(tcp_test.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_dialog_room);
        Button adbtn = dialog.findViewById(R.id.adid);
        TextView espname = dialog.findViewById(R.id.espid);
        final ProgressBar progressBar = dialog.findViewById(R.id.progrid);
        final EditText rmdisp = dialog.findViewById(R.id.pwdisid);
        espname.setText(wifiSSID);
        adbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword = rmdisp.getText().toString();
                if (!checkPassword.contentEquals("")) {
                    mHandler.removeCallbacks(runnable);
                    finallyConnect(checkPassword, wifiSSID);

                    dialogbul = true;
                    paswordbul = true;
                    probul = true;
                    progressBar.setVisibility(View.VISIBLE);
                    runnable.run();
                } else Alert_show("please enter password");

            }
        });
        dialog.show();
    }


    /**
     * Each call builds and shows a new alert with one OK button that only dismisses it, so
     * repeated calls stack separate dialogs.
     */
    private void Alert_show(String smtxt) {
        AlertDialog alertDialog = new AlertDialog.Builder(tcp_test.this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage(smtxt);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Returns "none" unless the Wi-Fi NetworkInfo reports connected and the WifiInfo SSID is
     * non-empty; otherwise it returns that SSID as Android gives it, quoted for UTF-8 names, which
     * is why wifiname is stored with quotes.
     */
    public String getCurrentSsid(Context context) {
        String ssid = "none";
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connManager != null;
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            assert wifiManager != null;
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !connectionInfo.getSSID().equals("")) {
                ssid = connectionInfo.getSSID();
            }
        }
        return ssid;
    }

    /**
     * Registers the scan receiver, removes any pending post and runs one polling tick at once;
     * that tick reposts itself, so a single chain runs while the activity is in front.
     */
    @Override
    public void onResume() {
        registerReceiver(wifiReciever, new IntentFilter(
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        mHandler.removeCallbacks(runnable);
        runnable.run();
        super.onResume();
    }

    /**
     * Reads a string list written by saveArray from "preference1": the size key gives the count,
     * defaulting to 0, and each index key gives its value, or null when absent. nd_dynamic_size 2
     * with nd_dynamic_0 "1" and nd_dynamic_1 "3" gives {"1", "3"}; no stored size gives an empty
     * array.
     */
    public String[] retar(String arrayName, Context mContext) {
        Log.d("!==retar", arrayName);
        SharedPreferences prefs = mContext.getSharedPreferences("preference1", Context.MODE_PRIVATE);
        Log.d("!==retar2", arrayName);
        int size = prefs.getInt(arrayName + "_size", 0);
        Log.d("!==retar3", arrayName);
        String array[] = new String[size];
        Log.d("!==retar4", arrayName);
        for (int i = 0; i < size; i++) {
            array[i] = prefs.getString(arrayName + "_" + i, null);
            Log.d("!==retar2", array[i]);
        }
        return array;
    }

    /**
     * Removes the size key and one key per element of the given array, so the array's length
     * decides how many index keys are removed. A null array raises NullPointerException in the log
     * loop before any removal is queued, and the commit then writes nothing.
     */
    public static boolean deletearray(String[] array, String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preference1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            for (int i = 0; i < array.length; i++) {
                Log.d("!==array", array[i]);
            }
            editor.remove(arrayName + "_size");
            for (int i = 0; i < array.length; i++) {
                editor.remove(arrayName + "_" + i);
            }
            Log.d("in svae", "saved");
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
        return editor.commit();
    }

    /**
     * Replaces nd_dynamic with the stored node ids, skipping null and empty entries; li receives
     * the same values. With nothing stored, the list stays empty, and the branch only reads and
     * logs again.
     */
    public void nd_dyna() {
        Log.d("nd_dynamic", "started");
        li = new ArrayList<>();
        nd_dynamic.clear();
        try {
            if (retar("nd_dynamic", getApplicationContext()).length <= 0) {
                Log.d("nd_dynamic", "started");
                retar("nd_dynamic", getApplicationContext());
                Log.d("!==nd_dynamic", String.valueOf(retar("nd_dynamic", getApplicationContext()).length));
            } else {
                Log.d("!==nd_dynamic", "im in my else func");
                li.clear();
                for (String b : retar("nd_dynamic", getApplicationContext())) {
                    if (b != null && b.length() > 0) {
                        li.add(b);
                        nd_dynamic.add(b);
                        Log.d("check_selsw", String.valueOf(nd_dynamic));
                    }
                    Log.d("nd_dynamic", String.valueOf(li));
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces savedList with the stored bar values in the same way; onCreate adds three zeros
     * when this leaves it empty.
     */
    public void seekval() {
        Log.d("savedList", "started");
        li = new ArrayList<>();
        savedList.clear();
        try {
            if (retar("savedList", getApplicationContext()).length <= 0) {
                Log.d("savedList", "started");
                retar("savedList", getApplicationContext());
                Log.d("!==savedList", String.valueOf(retar("savedList", getApplicationContext()).length));
            } else {
                Log.d("!==savedList", "im in my else func");
                li.clear();
                for (String b : retar("savedList", getApplicationContext())) {
                    if (b != null && b.length() > 0) {
                        li.add(b);
                        savedList.add(b);
                        Log.d("savedList", String.valueOf(savedList));
                    }
                    Log.d("!==savedList", String.valueOf(li));
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces switch_swlec with the stored switch names in the same way.
     */
    public void swnm() {
        Log.d("switch_swlec", "started");
        li = new ArrayList<>();
        switch_swlec.clear();
        try {
            if (retar("switch_swlec", getApplicationContext()).length <= 0) {
                Log.d("switch_swlec", "started");
                retar("switch_swlec", getApplicationContext());
                Log.d("!==switch_swlec", String.valueOf(retar("switch_swlec", getApplicationContext()).length));
            } else {
                Log.d("!==switch_swlec", "im in my else func");
                li.clear();
                for (String b : retar("switch_swlec", getApplicationContext())) {
                    if (b != null && b.length() > 0) {
                        li.add(b);
                        switch_swlec.add(b);
                        Log.d("!==switch_swlec", String.valueOf(switch_swlec));
                    }
                    Log.d("!==switch_swlec", String.valueOf(li));
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a string list to "preference1" as a size key plus one key per index, the layout retar
     * reads back, and returns the commit result. A null list is caught before any key is written,
     * and the commit then writes nothing.
     */
    public static boolean saveArray(List<String> array, String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preference1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            for (int i = 0; i < array.size(); i++) {
                Log.d(arrayName, array.get(i));
            }
            editor.putInt(arrayName + "_size", array.size());
            for (int i = 0; i < array.size(); i++) {
                editor.putString(arrayName + "_" + i, array.get(i));
            }
            Log.d(arrayName, String.valueOf(array));
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
        return editor.commit();
    }

    /**
     * Saves the same five lists and stops the client and its task once more; the pending poll post
     * was already removed in onStop, which runs before onDestroy.
     */
    @Override
    protected void onDestroy() {
        saveArray(savedList, "savedList", getApplicationContext());
        storeArray(presets, "presets", tcp_test.this);
        storeArray(check_selsw, "nodes_state", tcp_test.this);
        saveArray(switch_swlec, "switch_swlec", getApplicationContext());
        saveArray(nd_dynamic, "nd_dynamic", getApplicationContext());
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("onDestroy.");
                    mTcpClient.stopClient();
                    ct.cancel(true);
                    ct = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Turns scan results into bare SSIDs. Each ScanResult's text is cut at its first comma, its
     * first five characters, the "SSID:" label, are dropped, and the rest is trimmed, so "SSID:
     * ESP8266_1, BSSID: ..." gives "ESP8266_1". An SSID that contains a comma is cut at that
     * comma. filtered gets one entry per result, and mywfi then filters and shows them.
     */
    class WifiScanReceiver extends BroadcastReceiver {
        // Called when new Wi-Fi scan results are available
        @Override
        @SuppressLint("UseValueOf")
        public void onReceive(Context c, Intent intent) {
            List<ScanResult> wifiScanList = mainWifiObj.getScanResults();
            wifis = new String[wifiScanList.size()];
            for (int i = 0; i < wifiScanList.size(); i++) {
                wifis[i] = wifiScanList.get(i).toString();
                Log.d(" wifis[i]", wifis[i]);
            }

            filtered = new String[wifiScanList.size()];
            int counter = 0;
            for (String eachWifi : wifis) {
                String[] temp = eachWifi.split(",");
                // substring(5) assumes the text starts with the five-character label, and trim
                // drops the space that follows it.
                filtered[counter] = temp[0].substring(5).trim();
                Log.d("filtered[counter] ", filtered[counter]);
                counter++;
            }
            mywfi();
        }
    }

    /**
     * Runs a TCPClient1 on the AsyncTask's background thread. doInBackground stores the new client
     * in mTcpClient, which the UI code reads to send messages, and then calls run. Received
     * messages go through publishProgress to onProgressUpdate on the UI thread, which only prints
     * them.
     */
    @SuppressLint("StaticFieldLeak")
    public class connectTask extends AsyncTask<String, String, TCPClient1> {
        @Override
        protected TCPClient1 doInBackground(String... message) {
            // create the TCP client and run it on this background thread
            mTcpClient = new TCPClient1(new TCPClient1.OnMessageReceived() {
                @Override
                public void messageReceived(String message) {
                    //this method calls the onProgressUpdate
                    System.out.println("Return Message from Socket::::: >>>>> " + message);
                    try {
                        // If publishing throws, the node adapter is rebuilt and conec and probul
                        // are cleared, so a later joined polling tick starts a new task.
                        publishProgress(message);
                        if (message != null)
                            System.out.println("Return Message from Socket::::: >>>>> " + message);
                    } catch (Exception e) {
                        node_sw_adp = new node_show_adapter(tcp_test.this, nd_dynamic, check_selsw);
                        nodelst.setAdapter(node_sw_adp);
                        conec = false;
                        probul = false;
                        e.printStackTrace();
                    }
                }
            });
            // run is called on this background thread, and cancel(true) from the UI code
            // interrupts this thread while run is in progress.
            mTcpClient.run();
            if (mTcpClient == null) {
                node_sw_adp = new node_show_adapter(tcp_test.this, nd_dynamic, check_selsw);
                nodelst.setAdapter(node_sw_adp);
                conec = false;
            }
            // The task's result is always null; callers reach the client through mTcpClient
            // instead.
            return null;
        }

        /**
         * Prints only the first value of each published batch; nothing here parses replies.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            System.out.println("Return Message from Socket::::: >>>>> " + values[0]);
        }
    }
}
