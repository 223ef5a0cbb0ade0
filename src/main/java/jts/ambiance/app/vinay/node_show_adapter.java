/*
 * Colours each one-line row by the flag at the same position in selected. The two lists must stay
 * the same length, because getView indexes selected by the row's position.
 */
package jts.ambiance.app.vinay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of the node grid, one node id each: cyan when the node is selected, white otherwise.
 */
public class node_show_adapter extends ArrayAdapter<String> {
    private final List<Boolean> selected;

    public node_show_adapter(Context context, List<String> nodes, List<Boolean> selected) {
        super(context, android.R.layout.simple_list_item_1, nodes);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // The colour is set on every call because a recycled convertView would otherwise keep
        // another row's background.
        row.setBackgroundColor(selected.get(position) ? Color.CYAN : Color.WHITE);
        return row;
    }
}
