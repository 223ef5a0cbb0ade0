/*
 * Exercises the screen without a link. A preset button and its selected twin swap visibility and
 * set presets, the slider texts, the third slider, the picture and the spectrum graph. The flip
 * button swaps the preset row for the graph. A node tap toggles check_selsw and the row colour,
 * while add and remove only raise alerts.
 */
package jts.ambiance.app.vinay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.Series;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The parts that need no device: presets, the flip and node rows. */
public class ControlsTest extends AppTest {
    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String sliders() {
        // Builds a string such as "000,000,100/100": the three slider texts, then the third
        // SeekBar's progress, so one assert checks both the texts and the bar.
        return ((TextView) activity.findViewById(R.id.t1)).getText() + "," + ((TextView) activity.findViewById(R.id.t2)).getText()
                + "," + ((TextView) activity.findViewById(R.id.t3)).getText() + "/" + ((SeekBar) activity.findViewById(R.id.sd3)).getProgress();
    }

    @Test
    public void aPresetSelectsItselfDrawsItsSpectrumAndSetsTheSliders() {
        launch();
        activity.findViewById(R.id.tyeloid).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.tyelosid));
        assertEquals(View.GONE, visibility(R.id.tyeloid));
        assertEquals("000,000,100/100", sliders());
        assertEquals(R.drawable.grapthpick1, shadowOf(activity.findViewById(R.id.dimgid).getBackground()).getCreatedFromResId());
        GraphView graph = activity.findViewById(R.id.graph);
        Series<?> spectrum = graph.getSeries().get(0);
        // The drawn spectrum spans 380 to 780 on x, and the viewport's y maximum is 100.
        assertEquals(380, spectrum.getLowestValueX(), 0);
        assertEquals(780, spectrum.getHighestValueX(), 0);
        assertEquals(100, graph.getViewport().getMaxY(false), 0);

        activity.findViewById(R.id.tblueid).performClick();
        assertEquals(View.GONE, visibility(R.id.tyelosid));
        assertEquals(View.VISIBLE, visibility(R.id.tbluesid));
        // Choosing blue clears the yellow choice, leaving only the fifth flag set.
        assertEquals(Arrays.asList(false, false, false, false, true), activity.presets);
        assertEquals("100,000,000/0", sliders());
        assertEquals(R.drawable.graph4, shadowOf(activity.findViewById(R.id.dimgid).getBackground()).getCreatedFromResId());

        // Tapping the selected twin deselects it: all flags are false, the sliders read zero and
        // the graph has no series.
        activity.findViewById(R.id.tbluesid).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.tblueid));
        assertEquals(Collections.nCopies(5, false), activity.presets);
        assertEquals("000,000,000/0", sliders());
        assertEquals(0, graph.getSeries().size());
    }

    @Test
    public void theFlipSwitchesBetweenThePresetRowAndTheGraph() {
        launch();
        // The graph starts hidden; each tap on the flip toggles between it and the preset row.
        assertEquals(View.GONE, visibility(R.id.grfid));
        activity.findViewById(R.id.flpid).performClick();
        assertEquals(View.GONE, visibility(R.id.yeloskyid));
        assertEquals(View.VISIBLE, visibility(R.id.grfid));
        activity.findViewById(R.id.flpid).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.yeloskyid));
        assertEquals(View.GONE, visibility(R.id.grfid));
    }

    @Test
    public void aTapTogglesANodeAndNodesNeedTheDeviceToBeAddedOrRemoved() {
        savedNodes("1");
        launch();
        GridView nodes = activity.findViewById(R.id.ndlst);
        nodes.performItemClick(null, 0, 0);
        // check_selsw holds one flag per saved node, and the tap sets this node's flag.
        assertEquals(Arrays.asList(true), activity.check_selsw);
        assertEquals(Color.CYAN, rowColour(R.id.ndlst, 0));
        nodes.performItemClick(null, 0, 0);
        assertEquals(Color.WHITE, rowColour(R.id.ndlst, 0));

        activity.findViewById(R.id.addndid).performClick();
        // Without a link, adding and removing are both refused with an alert, and nd_dynamic keeps
        // its one node.
        assertEquals("you are not connected to device to add nodes", alert());
        nodes.getOnItemLongClickListener().onItemLongClick(nodes, null, 0, 0);
        assertEquals("you are not connected to remove ", alert());
        assertEquals(Arrays.asList("1"), activity.nd_dynamic);
    }
}
