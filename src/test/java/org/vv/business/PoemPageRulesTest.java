/*
 * Checks the rules behind the poem page: how a poem is split into speech paragraphs, when cached
 * speech is reused, how failed downloads are reported, how AMR files are merged, the author and
 * pinyin lookups, and how PYView counts rows and columns. Files are written into the app cache
 * directory by a small helper, and PYView's private counters are read by reflection.
 */
package org.vv.business;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vv.tang300.PYView;
import org.vv.vo.Poem;

@RunWith(RobolectricTestRunner.class)
public class PoemPageRulesTest {
    /**
     * Overwrites the file with exactly these bytes and returns it, so a test can create a file and
     * keep a reference in one step.
     */
    private static File write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void paragraphsTakeSevenPiecesThenFour() {
        Poem poem = new Poem("0", "题", "某", "唐", "", "一。二。三。四。<br/>五。六。七。八。九。", "", "", "bg0");
        // Title, dynasty and author open the first paragraph, in that order. With 4 as the
        // argument the first paragraph takes 3 header pieces plus 4 lines, which is 7; the next
        // takes 4 lines, and the leftover "九。" forms a third.
        assertEquals(asList("题。唐。某。一。二。三。四。", "五。六。七。八。", "九。"), new AISoundUtils().getParagraphs(poem, 4));
        assertEquals(asList(4, 5, 6, 7), new AISoundUtils().getParagraphLines(asList("题。唐。某。一。二。三。四。", "五。六。七。八。"), 1));
    }

    @Test
    public void cachedSpeechUnder500BytesIsFetchedAgain() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        List<String> paragraphs = asList("床前明月光。", "疑是地上霜。");
        // Cache files are named by the MD5 of their paragraph text; this one is 501 bytes and the
        // next is 500.
        File big = write(new File(dir, MD5Utils.toMd5(paragraphs.get(0))), new byte[501]);
        File small = write(new File(dir, MD5Utils.toMd5(paragraphs.get(1))), new byte[500]);
        List<Integer> progress = new ArrayList<>();
        List<File> files = new AISoundUtils().getAllSounds(paragraphs, 3, dir, true, progress::add);
        // Both files come back in paragraph order whether they were reused or fetched again.
        assertEquals(asList(big, small), files);
        // 501 bytes is kept untouched, while 500 bytes is fetched again, so the cache only counts
        // a file larger than 500 bytes.
        assertEquals(501, big.length());
        assertTrue(small.length() > 500);
        // Only the re-fetched second paragraph reports progress (1 * 100 / 2 = 50); the cached
        // first one reports nothing.
        assertEquals(asList(50), progress);
        // without the cache every paragraph is fetched
        new AISoundUtils().getAllSounds(paragraphs, 3, dir, false, progress::add);
        assertTrue(big.length() > 501);
        // With the cache off both paragraphs are fetched, so 0 and 50 are appended to the earlier
        // 50.
        assertEquals(asList(50, 0, 50), progress);
    }

    @Test
    public void failedDownloadsReportFalse() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File file = new File(dir, "x");
        // The speech URL with no text query fails; the false result leaves no partial file behind.
        assertFalse(OKHttpUtils.get().downloadSmallFileSynchronous(System.getProperty("org.vv.tts.baidu"), file));
        assertFalse(file.exists());
        // Port 1 on the loopback address refuses the connection, which also gives false instead of
        // an exception.
        assertFalse(OKHttpUtils.get().downloadSmallFileSynchronous("http://127.0.0.1:1/none", file));
        assertTrue(OKHttpUtils.get().downloadSmallFileSynchronous(System.getProperty("org.vv.tts.baidu") + "?text=%E6%9C%88", file));
        // A successful download holds a RIFF container, the header that WAV audio uses.
        assertEquals("RIFF", new String(Files.readAllBytes(file.toPath()), "US-ASCII").substring(0, 4));
        // A target directory that does not exist gives null for the whole list, not a partial one.
        assertTrue(new AISoundUtils().getAllSounds(asList("月。"), 3, new File(dir, "missing"), false, p -> { }) == null);
    }

    @Test
    public void mergeAppendsFramesAfterTheHeader() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File first = write(new File(dir, "a.amr"), "#!AMR\n12".getBytes("US-ASCII"));
        File second = write(new File(dir, "b.amr"), "#!AMR\n345".getBytes("US-ASCII"));
        // The second file's "#!AMR\n" header is dropped and its frames are appended in place to
        // the first: "#!AMR\n12" plus "345" gives "#!AMR\n12345".
        assertTrue(new AmrMergeTools().merge(first, second));
        assertArrayEquals("#!AMR\n12345".getBytes("US-ASCII"), Files.readAllBytes(first.toPath()));
    }

    @Test
    public void authorsTitlesAndPolyphonicCharacters() {
        // getDYZ is true only for a listed polyphonic character with that reading: a wrong
        // reading, a character with one reading, or punctuation gives false. Language 1 looks up
        // the traditional form 還.
        assertTrue(AuthorUtils.getDYZ("还", "huán", 0));
        assertFalse(AuthorUtils.getDYZ("还", "hén", 0));
        assertFalse(AuthorUtils.getDYZ("月", "yuè", 0));
        assertFalse(AuthorUtils.getDYZ("，", "", 0));
        assertTrue(AuthorUtils.getDYZ("還", "huán", 1));
        assertEquals("鹿(lù)柴(zhài)", AuthorUtils.getTitlePY("鹿柴", 0));
        // A title with no annotated character gives null, while an unknown author's pinyin is an
        // empty string.
        assertNull(AuthorUtils.getTitlePY("无题", 0));
        assertEquals("", AuthorUtils.getAuthorPY("佚名", 0));
        assertNull(new AuthorUtils().getIntro("佚名", 0));
        assertEquals(701, new AuthorUtils().getIntro("李白", 0).getYearStart());
        assertEquals(15, new AuthorUtils().getAll(1).size());
        // formatPY moves the readings onto a first line, joined by spaces, above the bare
        // characters.
        assertEquals("lù zhài\n鹿柴", PaintUtils.formatPY("鹿(lù)柴(zhài)").toString());
    }

    @Test
    public void pinyinTextBreaksRowsAtEveryMark() throws Exception {
        PYView view = new PYView(RuntimeEnvironment.getApplication());
        view.setPyContent("鹅(é)，鹅(é)，鹅(é)，曲(qǔ)项(xiàng)向(xiàng)天(tiān)歌(gē)。");
        // Each of the four marks (three "，" and one "。") ends a row; the widest row, 曲项向天歌。, has
        // five characters plus its mark, which is 6 columns.
        assertEquals(4, field(view, "rowSize"));
        assertEquals(6, field(view, "columnSize"));
        // a new content replaces the old one; characters after the last mark make a row
        view.setPyContent("鹅(é)，鹅(é)，鹅(é)，曲(qǔ)项(xiàng)向(xiàng)天(tiān)歌(gē)。");
        // Setting the same content again still gives 4 rows, not 8, so the counts are rebuilt
        // rather than added to.
        assertEquals(4, field(view, "rowSize"));
        view.setPyContent("鹅(é)，曲(qǔ)项(xiàng)向(xiàng)");
        assertEquals(2, field(view, "rowSize"));
        // Rows are "鹅，" (2 columns) and the unmarked tail "曲项向" (3), so the column count is the
        // widest row, 3.
        assertEquals(3, field(view, "columnSize"));
    }

    /**
     * Reads an int field of PYView by name; setAccessible allows reading it even when it is not
     * public.
     */
    private static int field(PYView view, String name) throws Exception {
        java.lang.reflect.Field field = PYView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(view);
    }
}
