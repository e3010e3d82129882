/*
 * Robolectric tests of the app's dialog classes, run through AppTest. The first test builds
 * several dialogs from one AlertDialogBuilder. It checks which panels show, that a single-choice
 * list records the tapped item, and that the negative button added with false leaves the dialog
 * open while the positive one closes it. The second walks DistrictPickerDialog from the top level
 * into a province and back. It checks the labels, the back button and the code-plus-name string
 * that each pick reports.
 */
package com.hn.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.client.AppTest;
import com.hn.client.agent.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * AlertController's panels and buttons; DistrictPickerDialog's drill-down and its 不限 entry.
 */
public class DialogTest extends AppTest {

    /**
     * Collects code followed by name from every pick in the picker test, so each later assertion
     * also lists all earlier picks.
     */
    private final List<String> picked = new ArrayList<String>();

    /**
     * Looks the view up through the dialog's controller and reports whether it is VISIBLE, using
     * AppTest.shown.
     */
    private static boolean shownIn(AlertDialog dialog, int id) {
        return shown(dialog.controller.findViewById(id));
    }

    /**
     * Renders one grid cell with no recycled view and reads its text, which relies on the
     * adapter's cells being TextViews.
     */
    private static String label(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    @Test
    public void alertPanelsFollowWhatIsSet() {
        AlertDialogBuilder builder = new AlertDialogBuilder(RuntimeEnvironment.getApplication());
        // A builder with nothing set gives a dialog whose title, content and button areas are all
        // hidden.
        AlertDialog empty = builder.create();
        assertFalse(shownIn(empty, R.id.top));
        assertFalse(shownIn(empty, R.id.content_view));
        assertFalse(shownIn(empty, R.id.bottom));

        AlertDialog message = builder.setTitle("t").setMessage("m").setPositiveButton("ok").create();
        assertTrue(shownIn(message, R.id.top));
        assertTrue(shownIn(message, R.id.content_text));
        assertEquals("m", ((TextView) message.controller.findViewById(R.id.content_text)).getText().toString());
        assertTrue(shownIn(message, R.id.button1));
        assertFalse(shownIn(message, R.id.button2));

        final List<Integer> which = new ArrayList<Integer>();
        DialogInterface.OnClickListener listener = (d, w) -> which.add(w);
        // The builder is reused, so the positive button set above is still present and is the
        // button1 clicked at the end. With items set, content_text is hidden even though a message
        // is still set.
        AlertDialog choice = builder.setSingleChoiceItems(new String[]{"a", "b", "c"}, 0, listener)
                .setNegativeButton("keep", listener, false).create();
        choice.show();
        assertFalse(shownIn(choice, R.id.content_text));
        // The single-choice list is the first child of the content area.
        ListView list = (ListView) ((ViewGroup) choice.controller.findViewById(R.id.content_view)).getChildAt(0);
        assertEquals(3, list.getCount());
        // Clicking position 2 both checks that row and calls the listener with which set to 2.
        list.performItemClick(null, 2, 2);
        assertEquals(2, list.getCheckedItemPosition());
        choice.controller.findViewById(R.id.button2).performClick();
        // The listener sees the item index first, then BUTTON_NEGATIVE from the button.
        assertEquals(List.of(2, DialogInterface.BUTTON_NEGATIVE), which);
        // The negative button was added with false, and the dialog is still showing after its
        // click; the positive button then dismisses it.
        assertTrue(choice.controller.dialog.isShowing());
        choice.controller.findViewById(R.id.button1).performClick();
        assertFalse(choice.controller.dialog.isShowing());
    }

    @Test
    public void districtPickerDrillsDownWithUnlimitedEntry() {
        // With true, every level gets a 不限 entry at position 0, which the plain picker below
        // lacks.
        DistrictPickerDialog dialog = new DistrictPickerDialog(RuntimeEnvironment.getApplication(), true,
                (code, name) -> picked.add(code + name));
        dialog.show();
        GridView grid = (GridView) dialog.findViewById(R.id.gv_districts);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        // Four cells: the 不限 entry plus three top-level entries from the app's district data.
        assertEquals(4, grid.getCount());
        assertEquals("不限", label(grid, 0));
        assertEquals("广东省", label(grid, 1));

        // Tapping a province drills down instead of picking: the title takes its name and the back
        // button shows.
        grid.performItemClick(null, 1, 1);
        assertEquals("广东省", title.getText().toString());
        assertTrue(shown(dialog.findViewById(R.id.dialog_btn_left)));
        assertEquals(4, grid.getCount());
        assertEquals("不限", label(grid, 0));
        assertEquals("广州市", label(grid, 1));
        // Picking 不限 inside a province calls the listener and closes the dialog. The listener's
        // code and name are joined, so the expected string is the code followed by the label.
        grid.performItemClick(null, 0, 0);
        assertEquals(List.of("5不限"), picked);
        assertFalse(dialog.params.dialog.isShowing());

        // Shown again, the dialog is taken back with the left button. The title then reads 全国 and
        // the top level lists the same cells as before.
        dialog.show();
        dialog.findViewById(R.id.dialog_btn_left).performClick();
        assertEquals("全国", title.getText().toString());
        assertEquals(4, grid.getCount());
        assertEquals("不限", label(grid, 0));
        assertEquals("广东省", label(grid, 1));
        // At the top level the same entry reports the string 0不限.
        grid.performItemClick(null, 0, 0);
        assertEquals(List.of("5不限", "0不限"), picked);
        assertFalse(dialog.params.dialog.isShowing());

        DistrictPickerDialog plain = new DistrictPickerDialog(RuntimeEnvironment.getApplication(), false,
                (code, name) -> picked.add(code + name));
        plain.show();
        grid = (GridView) plain.findViewById(R.id.gv_districts);
        // Without the unlimited entry the top level has three cells, and the second one here opens
        // a level holding two cities.
        assertEquals(3, grid.getCount());
        grid.performItemClick(null, 1, 1);
        assertEquals(2, grid.getCount());
        assertEquals("株洲市", label(grid, 1));
        // A city opens no further level, so tapping it picks it and closes the dialog.
        grid.performItemClick(null, 1, 1);
        assertEquals(List.of("5不限", "0不限", "602株洲市"), picked);
        assertFalse(plain.params.dialog.isShowing());
    }
}
