/*
 * Robolectric tests of WelcomeActivity's poem list. They cover filtering by author and by type
 * through AlertDialog lists, searching through a dialog with a text field, and resetting with the
 * "all" button. They also check that a row shows a recording icon only when a matching .amr file
 * is in the cache, and that the everyday menu item opens EveryDayADActivity without today's type.
 * The helper row lays the RecyclerView out by hand and reads a row's title, and choose clicks an
 * entry in the newest dialog; both idle the main looper so that posted updates land before the
 * checks.
 */
package org.vv.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.vv.business.Commons;
import org.vv.business.MD5Utils;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private WelcomeActivity activity;
    private RecyclerView list;

    @Before
    public void start() {
        // Commons.language is static and another test leaves it at 1, so it is reset before the
        // activity is built; the titles checked below are in simplified characters.
        Commons.language = 0;
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    private String row(int position) {
        // Runs pending adapter updates before the manual measure and layout that follow.
        ShadowLooper.idleMainLooper();
        // The list is measured and laid out at a fixed 1080 by 4000 pixels so that its rows exist.
        // findViewByPosition returns null for any row that falls outside this height, and the cast
        // below would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View item = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) item.findViewById(R.id.tv_title)).getText().toString();
    }

    private void choose(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the dialog's ListView fires the item listener set on the dialog, and the idle
        // afterwards applies the list change it posts.
        dialog.getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsFiltersAndSearches() {
        // The unfiltered list holds 15 poems.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("《静夜思》 - 李白", row(0));

        activity.findViewById(R.id.btn_author).performClick();
        // authors in pinyin order: 杜甫 first
        choose(0);
        // Choosing the first author leaves 2 poems.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("《春望》 - 杜甫", row(0));

        activity.findViewById(R.id.btn_type).performClick();
        choose(0);
        // The count rises from 2 to 7, so the type filter replaces the author filter rather than
        // narrowing it.
        assertEquals(7, list.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_search).performClick();
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) search.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("明月");
        // Selects the third entry of the dialog's list before confirming.
        search.getListView().performItemClick(null, 2, 2);
        search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The search for the words meaning "bright moon" gives 3 poems, and the poem from row 0 of
        // the full list comes first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("《静夜思》 - 李白", row(0));

        activity.findViewById(R.id.btn_all).performClick();
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void showsRecordingsAndOpensTheCalendar() throws Exception {
        // An empty file in the cache dir, named by the MD5 of author plus title with .amr added,
        // counts as a recording for that poem.
        new File(activity.getCacheDir(), MD5Utils.toMd5("李白静夜思") + ".amr").createNewFile();
        // The file is created after setup, so the list is rebuilt to bind the rows again with the
        // file present.
        activity.findViewById(R.id.btn_all).performClick();
        // Called only for its layout side effect, so that the row views below exist.
        row(0);
        assertEquals(View.VISIBLE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_record).getVisibility());
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_record).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_everyday);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EveryDayADActivity.class.getName(), intent.getComponent().getClassName());
        // today's type is the fallback here, so a missing extra also fails; the intent must carry
        // a different type.
        assertNotEquals(Commons.type_today, intent.getIntExtra("type", Commons.type_today));
    }
}
