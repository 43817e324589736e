/*
 * Drives the poem page and the pages it opens. Each test starts from the home list's first item,
 * so the poem arrives in the same intent extra the home screen sends. AsyncTask work is run inline
 * in @Before, and the main looper is idled after taps so posted UI updates land before the
 * assertions. Started activities are taken from the Robolectric shadow queue and, where a page
 * must be checked, built from those intents. Shared helpers press the toolbar arrow, read view
 * text, write recorded takes and read PYView's highlighted lines by reflection.
 */
package org.vv.tang300;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.vv.TestSupport;
import org.vv.business.AISoundUtils;
import org.vv.business.Commons;
import org.vv.business.DataLoader;
import org.vv.business.MD5Utils;
import org.vv.vo.Poem;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
    /**
     * Set in openFromHome from the home screen's intent; a test may replace it before calling
     * open().
     */
    private Poem poem;

    @Before
    public void openFromHome() throws Exception {
        TestSupport.forgetFileProviderPaths();
        // Commons.language is a static shared by every test in the JVM, so it is reset here to
        // simplified text.
        Commons.language = 0;
        // AsyncTask work runs at once, on the thread that starts it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Exact measure and layout make the LayoutManager create item views; without them
        // findViewByPosition(0) has no view to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        poem = (Poem) intent.getSerializableExtra("poem");
        assertEquals("静夜思", poem.getTitle());
    }

    private ContentActivity open() {
        // setup() takes the activity through create, start and resume with the poem extra; idling
        // afterwards runs work posted during setup.
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("poem", poem)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Presses every ImageButton in the toolbar; the toolbar's navigation button is an ImageButton,
     * so this presses the back arrow without knowing its id.
     */
    static void clickNavigation(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePoemWithPinyinAndTextSize() {
        ContentActivity activity = open();
        // With pinyin on, the title shows its readings above the characters, in the same two-line
        // form formatPY builds.
        assertEquals("jìng yè sī\n静夜思", text(activity, R.id.tv_title));
        assertEquals("唐  李白", text(activity, R.id.tv_author));
        assertEquals("lǐ bái", text(activity, R.id.tv_author_py));
        assertTrue(text(activity, R.id.tv_desc).startsWith("诗人望见床前月光"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_enter).getVisibility());

        // Turning pinyin off drops the reading line, changes the button label to show_py and
        // stores show_py as false in the "config" preferences.
        activity.findViewById(R.id.btn_py).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("静夜思", text(activity, R.id.tv_title));
        assertEquals(activity.getString(R.string.show_py), text(activity, R.id.btn_py));
        assertFalse(activity.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("show_py", true));

        // the text size stays within 0..6
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.iv_font_small).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Five presses of the smaller button end at 0 and eight presses of the larger end at 6;
        // the presses beyond the bounds change nothing.
        assertEquals(0, activity.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("poem_font_size_mode", -1));
        for (int i = 0; i < 8; i++) {
            activity.findViewById(R.id.iv_font_big).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(6, activity.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("poem_font_size_mode", -1));
    }

    @Test
    public void relatedPoemsAuthorIntroAndFavourite() throws Exception {
        ContentActivity activity = open();
        LinearLayout container = activity.findViewById(R.id.container);
        // Finds the child just before the relation_poems header; when the loop ends the header
        // sits at index before + 1.
        int before = 0;
        while (!(container.getChildAt(before + 1) instanceof TextView && activity.getString(R.string.relation_poems)
                .equals(((TextView) container.getChildAt(before + 1)).getText().toString()))) {
            before++;
        }
        // a header and the author's three other poems, never the poem itself
        assertEquals(before + 5, container.getChildCount());
        List<String> related = new ArrayList<>();
        for (int i = before + 2; i < container.getChildCount(); i++) {
            related.add(((TextView) container.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        assertFalse(related.contains("《静夜思》 - 李白"));
        // The first related item opens another ContentActivity carrying that poem.
        container.getChildAt(before + 2).performClick();
        assertEquals("黄鹤楼送孟浩然之广陵", ((Poem) shadowOf(activity).getNextStartedActivity().getSerializableExtra("poem")).getTitle());

        activity.findViewById(R.id.tv_author).performClick();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorIntroActivity.class.getName(), intro.getComponent().getClassName());
        // Built from the intent the author tap started, so the author extra reaches the intro page
        // unchanged.
        AuthorIntroActivity introActivity = Robolectric.buildActivity(AuthorIntroActivity.class, intro).setup().get();
        assertTrue(text(introActivity, R.id.tv_content).startsWith("李白：字太白"));
        ShadowLooper.idleMainLooper();
        LinearLayout poems = introActivity.findViewById(R.id.container);
        // the intro, the ad container, a header and the author's four poems
        int introBefore = 1;
        // Seven children: the intro, the ad container at index introBefore, the header, and four
        // poems; introBefore + 2 is the first poem row (shown in the next comment) only if the
        // header sits at introBefore + 1.
        assertEquals(introBefore + 6, poems.getChildCount());
        poems.getChildAt(introBefore + 2).performClick();
        Intent opened = shadowOf(introActivity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), opened.getComponent().getClassName());
        // The author's own list does include this poem, unlike the related list on the poem page.
        assertEquals("静夜思", ((Poem) opened.getSerializableExtra("poem")).getTitle());

        activity.findViewById(R.id.tv_favorite).performClick();
        // The favourite is stored where DataLoader reads it, not only shown in the label.
        assertTrue(new DataLoader(0).hasFavorite(activity, poem));
        assertEquals(activity.getString(R.string.already_favorite), text(activity, R.id.tv_favorite));
        // the toolbar arrow reports the favourite as the back key does
        clickNavigation(activity);
        // The result intent carries favoriteState true, which the calling page can read.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("favoriteState", false));
    }

    @Test
    public void longPressCopiesAndShares() {
        ContentActivity activity = open();
        activity.findViewById(R.id.tv_content).performLongClick();
        // Item 0 of the long-press dialog copies the title, the dynasty and author joined by " ·
        // ", and the lines with one couplet per row.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("静夜思\n唐 · 李白\n床前明月光，疑是地上霜。\n举头望明月，低头思故乡。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.tv_content).performLongClick();
        // Item 1 shares the text through a chooser instead.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void showPageAndHandwritingPage() throws Exception {
        ContentActivity activity = open();
        activity.findViewById(R.id.tv_to_show).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        PoemShowActivity showActivity = Robolectric.buildActivity(PoemShowActivity.class, show).setup().get();
        assertEquals("静夜思", text(showActivity, R.id.tv_title));
        assertEquals("唐 · 李白", text(showActivity, R.id.tv_author));
        assertEquals("床前明月光，疑是地上霜。\n举头望明月，低头思故乡。", text(showActivity, R.id.tv_content));
        showActivity.onBackPressed();
        // Back on the show page finishes it.
        assertTrue(showActivity.isFinishing());

        activity.findViewById(R.id.btn_hand_writing).performClick();
        ShadowLooper.idleMainLooper();
        Intent[] started = {shadowOf(activity).getNextStartedActivity()};
        assertEquals(PrintHandwritingActivity.class.getName(), started[0].getComponent().getClassName());
        // The handwriting page receives the image as a content Uri under the "imageUri" extra;
        // reading one byte proves it resolves to a non-empty stream.
        Uri imageUri = started[0].getParcelableExtra("imageUri");
        try (InputStream image = activity.getContentResolver().openInputStream(imageUri)) {
            assertTrue(image.read() != -1);
        }

        PrintHandwritingActivity page = Robolectric.buildActivity(PrintHandwritingActivity.class, started[0]).setup().get();
        page.findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // Sharing from the handwriting page streams the same Uri it was given.
        assertEquals(imageUri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        page.findViewById(R.id.fab_print).performClick();
    }

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /**
     * One take: start, the recorder writes tmp.amr, stop after three seconds.
     */
    private static void record(ContentActivity activity, String frames) throws Exception {
        // The first tap starts a take and relabels the button record_stop; the test then writes
        // tmp.amr itself, and advancing the looper clock three seconds runs tasks posted with a
        // delay before the stopping tap.
        activity.findViewById(R.id.btnRecord).performClick();
        assertEquals(activity.getString(R.string.record_stop), text(activity, R.id.btnRecord));
        write(new File(activity.getCacheDir(), "tmp.amr"), "#!AMR\n" + frames);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        activity.findViewById(R.id.btnRecord).performClick();
    }

    @Test
    @Config(instrumentedPackages = "org.vv.tang300")
    public void recordsKeepsOverwritesAndAppends() throws Exception {
        ContentActivity activity = open();
        // without the permission the first tap asks for it
        activity.findViewById(R.id.btnRecord).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Granting the permission lets the following takes record instead of asking again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // The kept take is named by the MD5 of the author followed by the title, with .amr
        // appended.
        File kept = new File(activity.getCacheDir(), MD5Utils.toMd5("李白静夜思") + ".amr");
        record(activity, "one");
        // With no earlier take the first recording is saved directly, with no dialog.
        assertEquals("#!AMR\none", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));

        record(activity, "two");
        // The neutral choice appends: the new frames follow the kept ones after a single header,
        // "one" + "two".
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("#!AMR\nonetwo", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));

        record(activity, "three");
        // The negative choice discards the new take and leaves the kept file as it was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("#!AMR\nonetwo", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));

        record(activity, "four");
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("#!AMR\nfour", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
        // The positive choice replaces the kept take, and tmp.amr is deleted once it has been
        // used.
        assertFalse(new File(activity.getCacheDir(), "tmp.amr").exists());
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> highlighted(Activity activity) throws Exception {
        java.lang.reflect.Field field = PYView.class.getDeclaredField("highLightLines");
        field.setAccessible(true);
        return new ArrayList<>((List<Integer>) field.get(activity.findViewById(R.id.tv_content)));
    }

    @Test
    public void aiReadingFetchesPlaysInOrderAndHighlights() throws Exception {
        // The fourth poem in the list splits into two paragraphs with the argument 4.
        poem = new DataLoader(0).getList().get(3);
        ContentActivity activity = open();
        List<String> paragraphs = new AISoundUtils().getParagraphs(poem, 4);
        assertEquals(2, paragraphs.size());
        List<File> files = new ArrayList<>();
        for (String paragraph : paragraphs) {
            files.add(new File(activity.getCacheDir(), MD5Utils.toMd5(paragraph)));
            // Each cache path is given a 100 ms duration with no preparation delay, so
            // ShadowMediaPlayer can play it and then report completion.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(files.get(files.size() - 1).getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        activity.findViewById(R.id.btn_ai_read).performClick();
        TestSupport.waitUntil(() -> activity.getString(R.string.ai_sound_reading).equals(text(activity, R.id.btn_ai_read)));
        // speech from the stand-in server, one cached file per paragraph
        for (File file : files) {
            assertTrue(file.length() > 500);
        }
        assertEquals(asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), highlighted(activity));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(asList(10, 11, 12, 13), highlighted(activity));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(highlighted(activity).isEmpty());
        assertEquals(activity.getString(R.string.ai_read), text(activity, R.id.btn_ai_read));
        // After the last file the highlight clears, the button shows ai_read again and recording
        // is enabled again.
        assertTrue(activity.findViewById(R.id.btnRecord).isEnabled());
    }

    @Test
    public void extraPageShowsTranslationAndNotes() {
        // Found by title and author among all poems, so it opens on the extra page with its
        // translation and notes.
        Poem extra = new DataLoader(0).searchAllPoem("咏鹅", "骆宾王");
        ContentExtraActivity activity = Robolectric.buildActivity(ContentExtraActivity.class, new Intent().putExtra("poem", extra)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("唐  骆宾王", text(activity, R.id.tv_author));
        assertTrue(text(activity, R.id.tv_desc).startsWith("鹅啊鹅"));
        assertTrue(text(activity, R.id.tv_zhu).startsWith("曲项"));

        // offline: no download, the buttons come back
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_ai_read).performClick();
        assertTrue(activity.findViewById(R.id.btn_ai_read).isEnabled());
        assertTrue(activity.findViewById(R.id.btnRecord).isEnabled());
        // Offline, the read tap downloads nothing and all three buttons stay enabled.
        assertTrue(activity.findViewById(R.id.ib_play).isEnabled());

        activity.findViewById(R.id.tv_favorite).performClick();
        clickNavigation(activity);
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("favoriteState", false));
    }
}
