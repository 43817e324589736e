/*
 * Robolectric tests of DataLoader over its two data sets: 15 tangshi poems, and extra poems graded
 * by school level. They cover author, type and dynasty counts and sorting, search by field, tags
 * and categories, favourites kept in the config SharedPreferences, and the select list that merges
 * both sets. Loader 1 is checked only for giving traditional characters.
 */
package org.vv.business;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.vv.vo.Category;
import org.vv.vo.Grade;
import org.vv.vo.Poem;
import org.vv.vo.Tag;

@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {
    /**
     * JUnit makes a new instance of this class for each test, so every test starts from a fresh
     * loader.
     */
    private final DataLoader loader = new DataLoader(0);

    /**
     * Keeps list order, so comparing against asList checks order as well as content.
     */
    private static List<String> titles(List<Poem> poems) {
        List<String> titles = new ArrayList<>();
        for (Poem p : poems) {
            titles.add(p.getTitle());
        }
        return titles;
    }

    @Test
    public void listsPoemsWithEveryField() {
        List<Poem> list = loader.getList();
        assertEquals(15, list.size());
        Poem first = list.get(0);
        assertEquals("1", first.getId());
        assertEquals("静夜思", first.getTitle());
        assertEquals("李白", first.getAuthor());
        assertEquals("唐", first.getChaodai());
        assertEquals("五言绝句", first.getType());
        assertEquals("床前明月光，疑是地上霜。<br/>举头望明月，低头思故乡。", first.getContent());
        // Each character is followed by its pinyin in parentheses.
        assertTrue(first.getPy().startsWith("床(chuáng)前(qián)"));
        assertTrue(first.getDesc().startsWith("<p>"));
        assertEquals("bg12", first.getImg());
        assertEquals("靜夜思", new DataLoader(1).getList().get(0).getTitle());
    }

    @Test
    public void authorsAreCountedAndSortedBothWays() {
        // A second argument of 1 sorts by count and 0 by name; a third argument of 0 puts the most
        // first and 1 the fewest. By name, the first entry of one order is the last entry of the
        // other.
        List<Map.Entry<String, Integer>> byCount = loader.sortAuthors(loader.getAuthors(), 1, 0);
        assertEquals("李白", byCount.get(0).getKey());
        assertEquals(4, (int) byCount.get(0).getValue());
        List<Map.Entry<String, Integer>> fewest = loader.sortAuthors(loader.getAuthors(), 1, 1);
        assertEquals(1, (int) fewest.get(0).getValue());
        List<Map.Entry<String, Integer>> byName = loader.sortAuthors(loader.getAuthors(), 0, 0);
        List<Map.Entry<String, Integer>> byNameDesc = loader.sortAuthors(loader.getAuthors(), 0, 1);
        assertEquals(byName.get(0).getKey(), byNameDesc.get(byNameDesc.size() - 1).getKey());
        // getList with an author returns only that author's poems.
        assertEquals(titles(loader.getList("王维")), asList("相思", "鹿柴"));
    }

    @Test
    public void typesMostFirstAndListByType() {
        List<Map.Entry<String, Integer>> types = loader.getTypes();
        // getTypes comes back already sorted with the most poems first; the top type has 7.
        assertEquals("五言绝句", types.get(0).getKey());
        assertEquals(7, (int) types.get(0).getValue());
        assertEquals(asList("出塞", "凉州词"), titles(loader.getListByType("乐府")));
    }

    @Test
    public void searchTestsTheChosenField() {
        assertEquals(asList("相思", "鹿柴"), titles(loader.search("王维", DataLoader.SEARCH_AUTHOR)));
        // Title search matches any title containing the text, so the single character 春 finds both
        // titles.
        assertEquals(asList("春望", "春晓"), titles(loader.search("春", DataLoader.SEARCH_TITLE)));
        assertEquals(asList("静夜思"), titles(loader.search("疑是地上霜", DataLoader.SEARCH_CONTENT)));
        assertEquals(asList("相思"), titles(loader.search("红豆寄托", DataLoader.SEARCH_DESC)));
        // an unknown type filters nothing, in both files
        assertEquals(15, loader.search("no such text", 0).size());
        assertEquals(13, loader.searchExtra("no such text", 0).size());
        // extra poems: SEARCH_DESC looks in the translation
        assertEquals(asList("咏鹅"), titles(loader.searchExtra("弯着脖子", DataLoader.SEARCH_DESC)));
        // searchAll looks in both sets, so a poem held in each is found twice.
        assertEquals(2, loader.searchAll("静夜思", DataLoader.SEARCH_TITLE).size());
    }

    @Test
    public void searchAllPoemPrefersTangshiThenExtra() {
        // A match needs both title and author. The tangshi set is searched first, and a title with
        // the wrong author gives null.
        Poem tang = loader.searchAllPoem("静夜思", "李白");
        assertEquals("1", tang.getId());
        Poem extra = loader.searchAllPoem("咏鹅", "骆宾王");
        assertEquals("0", extra.getGrade());
        assertEquals("鹅，鹅，鹅，曲项向天歌。<br/>白毛浮绿水，红掌拨清波。", extra.getContent());
        assertTrue(extra.getDesc().startsWith("鹅啊鹅"));
        assertTrue(extra.getZhu().contains("曲项"));
        assertNull(loader.searchAllPoem("静夜思", "杜甫"));
    }

    @Test
    public void tagsAndPoemsOfATag() {
        List<Tag> tags = loader.getTags();
        Tag moon = null;
        for (Tag t : tags) {
            if ("月亮".equals(t.getName())) moon = t;
        }
        assertEquals(asList("1", "10", "13", "14"), moon.getIds());
        List<Category> categories = loader.readTags();
        assertEquals(2, categories.size());
        assertEquals("题材", categories.get(0).getName());
        Tag homesick = categories.get(0).getTags().get(0);
        assertEquals("思乡", homesick.getName());
        // getPoemByIds resolves a tag's ids to the poems they name.
        assertEquals(asList("静夜思", "宿建德江", "枫桥夜泊"), titles(loader.getPoemByIds(homesick)));
        assertEquals("思鄉", new DataLoader(1).readTags().get(0).getTags().get(0).getName());
    }

    @Test
    public void favoritesAddHasRemoveAndList() {
        // Robolectric gives each test a new application, so the favourite preferences start empty
        // here.
        Context context = RuntimeEnvironment.getApplication();
        Poem tang = loader.getList().get(1);
        Poem extra = loader.getExtraList().get(0);
        assertFalse(loader.hasFavorite(context, tang));
        loader.addFavorite(context, extra);
        loader.addFavorite(context, tang);
        assertTrue(loader.hasFavorite(context, tang));
        List<Poem> favorites = loader.getFavoriteList(context);
        // The extra poem was added first, yet the list is expected to show the tangshi favourite
        // ahead of it.
        assertEquals(asList("黄鹤楼送孟浩然之广陵", "咏鹅"), titles(favorites));
        // extra favourites: category in the dynasty slot, translation in desc, notes in zhu
        Poem fromExtra = favorites.get(1);
        assertEquals("唐", fromExtra.getChaodai());
        assertEquals("", fromExtra.getType());
        assertEquals(extra.getDesc(), fromExtra.getDesc());
        assertEquals(extra.getZhu(), fromExtra.getZhu());
        loader.removeFavorite(context, tang);
        loader.removeFavorite(context, extra);
        assertFalse(loader.hasFavorite(context, extra));
        assertTrue(loader.getFavoriteList(context).isEmpty());
        // Removing the last favourite must drop the favorite1 key from the config preferences
        // rather than leave an empty value behind.
        assertFalse(context.getSharedPreferences("config", Context.MODE_PRIVATE).contains("favorite1"));
    }

    @Test
    public void extraPoemsByGradeGroupedBySource() {
        Grade grade = new Grade();
        grade.setLevel("0");
        // Level 0 holds two poems from different sources, each tagged with its grade and given
        // pinyin.
        List<Poem> first = loader.getExtraListByGrade(grade);
        assertEquals(2, first.size());
        assertFalse(first.get(0).getFrom().equals(first.get(1).getFrom()));
        for (Poem p : first) {
            assertEquals("0", p.getGrade());
            assertTrue(p.getPy().length() > 0);
        }
        // All twelve levels, 0 to 11, have at least one poem.
        for (int level = 0; level < 12; level++) {
            grade.setLevel(String.valueOf(level));
            assertFalse(loader.getExtraListByGrade(grade).isEmpty());
        }
    }

    @Test
    public void extraPoemsByDynastyAndAuthor() {
        assertEquals(asList("题西林壁", "泊船瓜洲"), titles(loader.getListByCHaodai("宋")));
        List<Map.Entry<String, Integer>> dynasties = loader.getCDs();
        // getCDs sorts dynasties with the most poems first; the top one has 8.
        assertEquals("唐", dynasties.get(0).getKey());
        assertEquals(8, (int) dynasties.get(0).getValue());
        assertEquals(asList("绝句", "望岳", "春夜喜雨"), titles(loader.getExtraList("杜甫")));
        int dufu = 0;
        for (Map.Entry<String, Integer> e : loader.getExtraAuthors()) {
            if (e.getKey().equals("杜甫")) dufu = e.getValue();
        }
        assertEquals(3, dufu);
    }

    @Test
    public void selectListKeepsTheExtraVersionAndSkipsLongPoems() {
        // Where a poem is in both sets, the select list keeps the extra copy; 宣州谢朓楼饯别校书叔云 is left
        // out.
        List<Poem> select = loader.getSelectPoem();
        List<String> titles = titles(select);
        assertEquals(1, titles.indexOf("静夜思"));
        assertEquals(titles.indexOf("静夜思"), titles.lastIndexOf("静夜思"));
        // Grade 0 shows that the surviving 静夜思 is the extra copy.
        assertEquals("0", select.get(1).getGrade());
        assertFalse(titles.contains("宣州谢朓楼饯别校书叔云"));
        // 13 extra plus 15 tangshi, less the shared 静夜思 and the poem left out, gives 26.
        assertEquals(13 + 15 - 1 - 1, select.size());
    }
}
