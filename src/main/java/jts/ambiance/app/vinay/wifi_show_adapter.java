/*
 * Colours each one-line row from the parallel colours array, which is read at draw time; it must
 * be at least as long as ssids.
 */
package jts.ambiance.app.vinay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Rows of the Wi-Fi grid, one SSID each: green when its colour is "G" (joined), white for "W". It
 * reads the arrays it was given, so tcp_test can change a colour in place and call
 * notifyDataSetChanged.
 */
public class wifi_show_adapter extends ArrayAdapter<String> {
    private final String[] colours;

    public wifi_show_adapter(Context context, String[] ssids, String[] colours) {
        super(context, android.R.layout.simple_list_item_1, ssids);
        this.colours = colours;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Any value but "G", null included, gives white; calling equals on the literal avoids a
        // NullPointerException on a null entry.
        row.setBackgroundColor("G".equals(colours[position]) ? Color.GREEN : Color.WHITE);
        return row;
    }
}
