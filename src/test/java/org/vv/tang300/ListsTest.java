/*
 * Walks the list screens that the home activity leads to: favourites, tag details, the grade
 * catalogue and its poems, and the time axis. Each test starts from a fresh home activity in
 * language 0, with AsyncTask work run inline. It follows the intents the home screen starts by
 * building new activities from them. A recording is simulated by a cache file named from the MD5
 * of author plus title with an .amr suffix, which the screens then show as present. Export is
 * checked by recreating the screen before the document picker's result arrives.
 */
package org.vv.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.vv.TestSupport;
import org.vv.business.Commons;
import org.vv.business.DataLoader;
import org.vv.business.MD5Utils;
import org.vv.vo.Grade;
import org.vv.vo.Poem;
import org.vv.vo.Tag;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private WelcomeActivity home;

    @Before
    public void startHome() throws Exception {
        // Commons.language is static and outlives a single test, so it is reset before each one.
        // The titles asserted below are written in script 0.
        Commons.language = 0;
        // AsyncTask background work runs directly on the calling thread instead of an executor
        // thread, so data loads do not race the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestSupport.forgetFileProviderPaths();
        home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * Clicks an options-menu item on the home activity and returns the intent it started, or null
     * if none was started. Each call takes that intent off Robolectric's queue, so it can be read
     * only once.
     */
    private Intent fromMenu(int id) {
        shadowOf(home).clickMenuItem(id);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * A RecyclerView creates no rows until it is measured and laid out, so the list is first
     * forced into a 1080 by 4000 pixel box. findViewByPosition returns null for a position that is
     * not laid out, and the tall box is there to keep every row of these short lists on screen.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void favouritesKeepOrDropOnReturn() throws Exception {
        // A separate DataLoader for script 0 stores the favourites through the home activity's
        // context, so FavoriteActivity later reads the same stored set. The third favourite comes
        // from the extra list, which gives three rows in all.
        DataLoader loader = new DataLoader(0);
        loader.addFavorite(home, loader.getList().get(0));
        loader.addFavorite(home, loader.getList().get(1));
        loader.addFavorite(home, loader.getExtraList().get(0));
        ActivityController<FavoriteActivity> screen = Robolectric.buildActivity(FavoriteActivity.class, fromMenu(R.id.action_favorite)).setup();
        FavoriteActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The favourites list fills asynchronously, so the test polls until all three rows are
        // bound instead of counting right after setup.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // still a favourite on return: the row stays
        row(list, 1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        // receiveResult hands this to onActivityResult with the request code the activity used, as
        // if the opened poem page had finished with the favoriteState extra set.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("favoriteState", true));
        assertEquals(3, list.getAdapter().getItemCount());
        // no longer one: the row goes
        row(list, 0).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("favoriteState", false));
        assertEquals(2, list.getAdapter().getItemCount());
        // Once row 0 is gone, the former row 1 moves up to position 0. This checks which poem now
        // heads the list.
        assertEquals("《黄鹤楼送孟浩然之广陵》", title(row(list, 0)));

        // long press: remove from the favourites
        row(list, 1).performLongClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // The stored list still holds two, not one. The earlier false favoriteState result only
        // dropped the row on screen, while the long-press removal also changed storage, so three
        // minus one leaves two.
        assertEquals(2, loader.getFavoriteList(activity).size());

        // with a recording, it can be removed, exported or shared
        File record = new File(activity.getCacheDir(), MD5Utils.toMd5("李白黄鹤楼送孟浩然之广陵") + ".amr");
        record.createNewFile();
        row(list, 0).performLongClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // With a recording the long-press menu grows to five entries. The actions asserted below
        // show that index 4 shares, index 2 deletes and index 3 exports.
        assertEquals(5, dialog.getListView().getAdapter().getCount());
        dialog.getListView().performItemClick(null, 4, 4);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        row(list, 0).performLongClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertFalse(record.exists());

        // export, with the screen rebuilt while the picker is open
        Files.write(record.toPath(), "#!AMR".getBytes("UTF-8"));
        row(list, 0).performLongClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(activity).getNextStartedActivity().getAction());
        File saved = new File(activity.getCacheDir(), "saved.amr");
        // recreate() destroys the activity and builds a new instance, so the pending export must
        // still work in the new instance. The result arrives there with request code 100, and the
        // copy written to saved.amr is compared with the bytes written above.
        screen.recreate().get().onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        assertEquals("#!AMR", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void tagsFromHome() {
        // The tag icon opens a dialog whose entries join a group label and a tag name with a
        // middle dot. Clicking entry 0 starts TagDetailsActivity with that Tag as a serializable
        // extra.
        home.findViewById(R.id.iv_tag).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("题材 · 思乡", dialog.getListView().getAdapter().getItem(0));
        dialog.getListView().performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("思乡", ((Tag) intent.getSerializableExtra("tag")).getName());
        TagDetailsActivity tags = Robolectric.buildActivity(TagDetailsActivity.class, intent).setup().get();
        ListView list = tags.findViewById(R.id.lv);
        // The tag lists three poems. Clicking position 2 must start the poem page with that poem
        // as the "poem" extra.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertEquals("枫桥夜泊", ((Poem) shadowOf(tags).getNextStartedActivity().getSerializableExtra("poem")).getTitle());
    }

    @Test
    public void gradesCountAndGroupTheirPoems() throws Exception {
        CatelogGradeActivity grades = Robolectric.buildActivity(CatelogGradeActivity.class, fromMenu(R.id.action_grade)).setup().get();
        // Idles the main looper so that posted work filling the grade list runs before the adapter
        // is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = grades.findViewById(R.id.recyclerView);
        // a header, then the twelve grades
        assertEquals(13, list.getAdapter().getItemCount());
        // Position 0 is the header, so position 1 is the first grade and position 12 the last.
        // Each row's count label shows how many poems that grade holds.
        View first = row(list, 1);
        assertEquals("一年级", ((TextView) first.findViewById(R.id.tv)).getText().toString());
        assertEquals("共2首", ((TextView) first.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("共1首", ((TextView) row(list, 12).findViewById(R.id.tv_count)).getText().toString());
        first.performClick();
        Intent intent = shadowOf(grades).getNextStartedActivity();
        // The first grade, shown at list position 1, carries the level string "0".
        assertEquals("0", ((Grade) intent.getSerializableExtra("grade")).getLevel());

        ActivityController<CatelogGradePoemActivity> screen = Robolectric.buildActivity(CatelogGradePoemActivity.class, intent).setup();
        CatelogGradePoemActivity poems = screen.get();
        ShadowLooper.idleMainLooper();
        assertEquals("一年级古诗", ((TextView) poems.findViewById(R.id.tv_app_title)).getText().toString());
        RecyclerView poemList = poems.findViewById(R.id.recyclerView);
        assertEquals(2, poemList.getAdapter().getItemCount());
        String from0 = ((TextView) row(poemList, 0).findViewById(R.id.tv_from)).getText().toString();
        String from1 = ((TextView) row(poemList, 1).findViewById(R.id.tv_from)).getText().toString();
        // The two poems of the first grade must show different tv_from texts.
        assertFalse(from0.equals(from1));
        row(poemList, 0).performClick();
        Intent opened = shadowOf(poems).getNextStartedActivity();
        assertEquals(ContentExtraActivity.class.getName(), opened.getComponent().getClassName());

        // a recording made on the poem page shows on return; the long press then removes it
        Poem poem = (Poem) opened.getSerializableExtra("poem");
        File record = new File(poems.getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
        record.createNewFile();
        // An empty RESULT_OK result is enough to refresh the row. The screen checks the cache file
        // again on return, so the record icon appears on row 0.
        shadowOf(poems).receiveResult(opened, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, row(poemList, 0).findViewById(R.id.iv_record).getVisibility());
        row(poemList, 0).performLongClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Unlike the favourites menu, this long-press dialog uses buttons: the neutral button
        // deletes the recording and the negative button starts the export. Idling lets the row
        // refresh before its icon is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(record.exists());
        assertEquals(View.GONE, row(poemList, 0).findViewById(R.id.iv_record).getVisibility());

        // export, with the screen rebuilt while the picker is open
        Files.write(record.toPath(), "#!AMR".getBytes("UTF-8"));
        row(poemList, 0).performLongClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(poems).getNextStartedActivity().getAction());
        File saved = new File(poems.getCacheDir(), "saved.amr");
        // Same rebuild-then-deliver path as the favourites export, again with request code 100.
        screen.recreate().get().onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        assertEquals("#!AMR", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void timeAxisPlacesTheTangAuthors() throws Exception {
        TimeAxisActivity axis = Robolectric.buildActivity(TimeAxisActivity.class, fromMenu(R.id.action_time_axis)).setup().get();
        FrameLayout authors = axis.findViewById(R.id.container4);
        // Author markers are added asynchronously, so the test waits until the first one appears.
        TestSupport.waitUntil(() -> authors.getChildCount() > 0);
        // 苏轼 and 王安石 lived after 906 and are left out
        assertEquals(13, authors.getChildCount());
        assertEquals(4, ((ViewGroup) axis.findViewById(R.id.container1)).getChildCount());
        // One child per year from 618 through 906, which gives 907 - 618 = 289 children.
        // container1 holds four children.
        assertEquals(907 - 618, ((ViewGroup) axis.findViewById(R.id.container3)).getChildCount());
        // Child 0 is the first author placed. Clicking it opens the author intro, passing the name
        // and an intro text that starts with that name.
        authors.getChildAt(0).performClick();
        Intent intro = shadowOf(axis).getNextStartedActivity();
        assertEquals(AuthorIntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("李白", intro.getStringExtra("author"));
        assertTrue(intro.getStringExtra("authorIntro").startsWith("李白：字太白"));
    }
}
