/*
 * Checks business helpers that need no screen of their own: the daily quote for each language,
 * speech fetched through its own setting with progress reports, the wrong-word exam questions, and
 * saving and sharing an image through content Uris. The sharing test runs one fixed sequence on a
 * single activity. After each share call it takes the next started activity from the Robolectric
 * shadow queue, so every intent is checked right after the call that made it, and the final null
 * shows that nothing else was queued.
 */
package org.vv.business;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.vv.TestSupport;
import org.vv.vo.exam.WrongWordPoem;

@RunWith(RobolectricTestRunner.class)
public class NoScreenCallsTest {
    /**
     * A match on any line of the resource passes, so the test holds whichever line is chosen for
     * today; language 0 reads the plain resource and language 1 the _tw one.
     */
    @Test
    public void randomQuoteForBothLanguages() throws Exception {
        assertTrue(lines("org/vv/data/s0").contains(new StartPoem(0).getTodayPoem()));
        assertTrue(lines("org/vv/data/s0_tw").contains(new StartPoem(1).getTodayPoem()));
    }

    /**
     * Reads a classpath resource as UTF-8 lines in file order; try-with-resources closes the
     * reader even when an assertion later fails.
     */
    private List<String> lines(String resource) throws Exception {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Test
    public void aliyunSpeechThroughItsSetting() {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        List<Integer> progress = new ArrayList<>();
        // The voice argument is 3, the files go to the JVM temp directory, and the false flag
        // turns the cache off, so both sentences are fetched.
        List<File> files = new AISoundUtils().getAllSoundsFromAliyun(asList("床前明月光。", "疑是地上霜。"), 3, dir, false, progress::add);
        assertEquals(2, files.size());
        assertTrue(files.get(0).length() > 500 && files.get(1).length() > 500);
        // Progress is reported once per fetched paragraph as index * 100 / count: 0 * 100 / 2 = 0,
        // then 1 * 100 / 2 = 50; 100 is never reported.
        assertEquals(asList(0, 50), progress);
    }

    @Test
    public void wrongWordQuestionsInFileOrder() {
        // Questions for language 1; the first title proves they come back in the order they are
        // read, not shuffled.
        List<WrongWordPoem> list = new ExamUtils(1).getWrongWordQuestions();
        assertEquals(25, list.size());
        assertEquals("静夜思", list.get(0).getTitle());
    }

    @Test
    public void shareUtilsAndTheInterstitial() throws Exception {
        // Called before the activity exists, so file-provider paths are resolved fresh for this
        // test's cache directory.
        TestSupport.forgetFileProviderPaths();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        ShareUtils utils = new ShareUtils();
        Uri saved = utils.saveImage(activity, bitmap);
        assertEquals("content", saved.getScheme());
        // The PNG overload writes shareImage.png in the cache directory and returns a content Uri
        // for it.
        assertTrue(new File(activity.getCacheDir(), "shareImage.png").length() > 0);
        // File.length() is 0 for a missing file, so this passes whether the JPEG file is absent or
        // empty; only the PNG was written.
        assertTrue(new File(activity.getCacheDir(), "shareImage.jpeg").length() == 0);
        utils.saveImage(activity, bitmap, Bitmap.CompressFormat.JPEG, 90);
        assertTrue(new File(activity.getCacheDir(), "shareImage.jpeg").length() > 0);

        utils.share(activity, bitmap);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose stream is the same Uri that saveImage returned, so
        // share reuses the PNG path.
        assertEquals(saved, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        utils.share(activity, bitmap, Bitmap.CompressFormat.JPEG);
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        utils.goShare(activity, saved);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // from Android Q on, the image goes through the media store before it is shared
        utils.sharePrepare(activity, saved, "poem.png", "image/png");
        Intent prepared = shadowOf(activity).getNextStartedActivity();
        // The streamed Uri's authority is "media", which shows sharePrepare inserted the image
        // into the media store instead of passing the cache Uri on.
        assertEquals("media", ((Uri) ((Intent) prepared.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // a media store that makes no entry: a toast, and nothing is shared
        Robolectric.setupContentProvider(NoEntryProvider.class, "media");
        // The provider now registered under "media" returns null from insert, which is the failure
        // case.
        utils.sharePrepare(activity, saved, "poem.png", "image/png");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // assertNull proves that no chooser was queued after the failed insert.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the ad stand-in answers "no ad"; the activity goes on
        new GDTInterstitialAD(activity, 1);
        assertTrue(!activity.isFinishing());
    }

    /**
     * Registered by the test under the "media" authority; insert always returns null, query
     * returns null, and delete and update report zero rows. It must be public and static so
     * Robolectric can create it.
     */
    public static class NoEntryProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
