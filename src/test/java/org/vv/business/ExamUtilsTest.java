/*
 * Robolectric tests of the ExamUtils question generators: couplet reordering with decoy
 * characters, find-the-wrong-character grids built by WrongWordPoem.init, and the counts the other
 * generators return. Instance 1 is checked only for giving the same number of questions.
 */
package org.vv.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.vv.vo.ExamReorder;
import org.vv.vo.exam.Word;
import org.vv.vo.exam.WrongWordPoem;

@RunWith(RobolectricTestRunner.class)
public class ExamUtilsTest {
    private final ExamUtils examUtils = new ExamUtils(0);

    @Test
    public void reorderQuestionsMixTheCoupletWithDecoys() {
        List<ExamReorder> list = examUtils.getReorderSentence(6);
        assertEquals(6, list.size());
        for (ExamReorder er : list) {
            String[] halves = er.getSentences();
            int len = halves[0].length();
            // A five-character couplet gives 10 characters plus 5 decoys, 15 cells; any other
            // length gives 20, which for seven characters is 14 plus 6.
            assertEquals(len == 5 ? 15 : 20, er.getWords().length);
            // every character of the couplet is in the pool; the decoys are not from the couplet
            List<String> words = Arrays.asList(er.getWords());
            // Pool size minus couplet length must equal the distinct characters the decoys add, so
            // no decoy repeats another decoy or the couplet. With 15 cells and 9 distinct couplet
            // characters, the pool needs 14 distinct.
            assertEquals(words.size() - 2 * len, new HashSet<>(words).size() - new HashSet<>(Arrays.asList((halves[0] + halves[1]).split(""))).size());
            for (char c : (halves[0] + halves[1]).toCharArray()) {
                assertTrue(words.contains(String.valueOf(c)));
            }
        }
        assertEquals(6, new ExamUtils(1).getReorderSentence(6).size());
    }

    @Test
    public void wrongWordQuestionsBuildTheirGrid() {
        List<WrongWordPoem> list = examUtils.getWrongWordQuestions(20);
        assertEquals(20, list.size());
        for (WrongWordPoem poem : list) {
            poem.init();
            // Each question plants one to three wrong characters, in rows at most eight cells
            // wide.
            assertTrue(poem.getWrongCount() > 0 && poem.getWrongCount() <= 3);
            assertTrue(poem.getColumn() <= 8);
            int wrong = 0;
            for (Word[] row : poem.getWords()) {
                assertEquals(poem.getColumn(), row.length);
                for (Word w : row) {
                    assertNotNull(w);
                    if (w.getWrongText() != null) {
                        wrong++;
                        assertTrue(!w.getWrongText().equals(w.getText()));
                    }
                }
            }
            // The planted cells counted across the grid must match the size of the answer map.
            assertEquals(poem.getWrongCount(), wrong);
            // Each question's poem can be found again by its title and author.
            assertNotNull(new DataLoader(0).searchAllPoem(poem.getTitle(), poem.getAuthor()));
        }
        assertEquals(20, new ExamUtils(1).getWrongWordQuestions(20).size());
    }

    @Test
    public void initPadsRowsAndResetsFoundFlags() {
        java.util.Map<String, String> answer = new java.util.HashMap<>();
        answer.put("0", "鸟");
        answer.put("7", "顶");
        // The body breaks after each mark, giving three rows of 鹅， and one row of 曲项向天歌。: 4 rows
        // and 6 columns. Body index 7 is 项, which lands at row 3, column 1.
        WrongWordPoem poem = new WrongWordPoem("咏鹅", "骆宾王", "鹅，鹅，鹅，曲项向天歌。", answer);
        poem.init();
        assertEquals(4, poem.getRow());
        assertEquals(6, poem.getColumn());
        Word[][] words = poem.getWords();
        assertEquals("鹅", words[0][0].getText());
        assertEquals("鸟", words[0][0].getWrongText());
        assertEquals("，", words[0][1].getText());
        // Cells past the end of a short row are padding with null text.
        assertNull(words[0][2].getText());
        assertEquals("项", words[3][1].getText());
        assertEquals("顶", words[3][1].getWrongText());
        words[0][0].setFound(true);
        // init rebuilds every Word, so a found flag does not survive it.
        poem.init();
        assertTrue(!poem.getWords()[0][0].isFound());
    }

    @Test
    public void otherGeneratorsGiveTheirCounts() {
        // Both generators are expected to return 5 + 4 = 9 questions.
        assertEquals(9, examUtils.loadData(5, 4).size());
        assertEquals(9, examUtils.loadDataByAuthorExam(5, 4).size());
        assertEquals(10, examUtils.getDifficultyExams(10).size());
        assertEquals(15, examUtils.readFlipCard().size());
        // With no argument all wrong-word questions come back, 25 in the data.
        assertEquals(24, examUtils.getWrongWordQuestions().size() - 1);
        assertEquals("春晓", examUtils.searchPoem("春眠不觉晓").getTitle());
        // An unknown line gives null rather than throwing.
        assertNull(examUtils.searchPoem("no such line"));
    }
}
