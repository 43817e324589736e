/*
 * Plays the two quiz screens opened from the home menu: putting a couplet's characters in order,
 * and finding planted wrong characters in a poem. The tests read and drive the activities'
 * package-visible fields directly (choice boxes, answer cells, counters). They advance the paused
 * main looper by set amounts so that delayed UI work and the countdown run. tap imitates a real
 * press, and unchecked and cell choose their targets from the quiz's own answer model, so the
 * tests can solve whichever questions are drawn.
 */
package org.vv.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.vv.TestSupport;
import org.vv.business.Commons;
import org.vv.custom.SquareCheckBox;
import org.vv.vo.Poem;
import org.vv.vo.exam.Word;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private WelcomeActivity home;

    @Before
    public void startHome() throws Exception {
        // The static language is reset so the text comparisons use script 0.
        Commons.language = 0;
        TestSupport.forgetFileProviderPaths();
        home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private Intent fromMenu(int id) {
        shadowOf(home).clickMenuItem(id);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * A tap as the user makes it: checkboxes act only while pressed.
     */
    private static void tap(SquareCheckBox box) {
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        // Advancing 300 ms of simulated time runs work that the click posts with a delay before
        // the next assertion.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the first still-unchecked box showing c. Taking only unchecked boxes lets a
     * character that repeats in the answer use a different box each time. If no such box is left,
     * the test fails.
     */
    private static SquareCheckBox unchecked(ExamReorderActivity quiz, char c) {
        for (SquareCheckBox box : quiz.tvs) {
            if (!box.isChecked() && box.getText().toString().equals(String.valueOf(c))) {
                return box;
            }
        }
        throw new AssertionError("no choice " + c);
    }

    @Test
    public void reorderSixCouplets() {
        ExamReorderActivity quiz = Robolectric.buildActivity(ExamReorderActivity.class, fromMenu(R.id.action_exam_reorder)).setup().get();
        for (int q = 0; q < 6; q++) {
            // correctWordsOrder holds the answer characters in order. A 10-character couplet is
            // offered 15 boxes and any other length 20; for example, two 5-character lines give 15
            // choices.
            String answer = quiz.correctWordsOrder;
            assertEquals(answer.length() == 10 ? 15 : 20, quiz.tvs.length);
            // a hint shows the character of the next blank
            quiz.tvHint.performClick();
            assertEquals(answer.substring(0, 1), quiz.tvHintContent.getText().toString());
            // a wrong character first, sent back by tapping its blank
            for (SquareCheckBox box : quiz.tvs) {
                // A box whose character does not occur in the answer at all is placed first. It
                // lands in blank 0, and tapping that blank sends it back and unchecks it.
                if (answer.indexOf(box.getText().charAt(0)) < 0) {
                    tap(box);
                    assertEquals(box.getText(), quiz.tvAs[0].getText());
                    quiz.tvAs[0].performClick();
                    ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
                    assertFalse(box.isChecked());
                    assertEquals("", quiz.tvAs[0].getText().toString());
                    break;
                }
            }
            // Next stays disabled while any blank is empty and is enabled only once every answer
            // character is placed in order.
            for (char c : answer.toCharArray()) {
                assertFalse(quiz.tvNext.isEnabled());
                tap(unchecked(quiz, c));
            }
            assertTrue(quiz.tvNext.isEnabled());
            assertEquals(View.VISIBLE, quiz.tvDetails.getVisibility());
            // Next is not clicked after the sixth question. By then its label has become the
            // play-again text and the success dialog is open.
            if (q < 5) {
                quiz.tvNext.performClick();
            }
        }
        assertEquals(quiz.getString(R.string.exam_reorder_play_again), quiz.tvNext.getText().toString());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertNotNull(((TextView) success.findViewById(R.id.tv)).getText());

        quiz.tvDetails.performClick();
        Intent details = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), details.getComponent().getClassName());
        // The poem content marks line breaks with <br/>. Removing them lets the first two
        // sentences, joined by a full-width comma, be found as one run.
        assertTrue(((Poem) details.getSerializableExtra("poem")).getContent().replace("<br/>", "")
                .contains(quiz.examReorder.getSentences()[0] + "，" + quiz.examReorder.getSentences()[1]));
    }

    /**
     * Scans the grid row by row for the first enabled, not-yet-found cell that holds a character
     * rather than punctuation. With wrong true it picks planted cells (those with a wrongText);
     * with wrong false it picks correct cells. Returns null when no cell matches.
     */
    private static TextView cell(ExamWrongWordActivity quiz, boolean wrong) {
        Word[][] words = quiz.wrongWordPoem.getWords();
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < words[i].length; j++) {
                Word w = words[i][j];
                if (w.getText() != null && "，。？！".indexOf(w.getText()) < 0 && !w.isFound()
                        && (w.getWrongText() != null) == wrong && quiz.tvAs[i][j].isEnabled()) {
                    return quiz.tvAs[i][j];
                }
            }
        }
        return null;
    }

    @Test
    public void findTheWrongCharacters() {
        ExamWrongWordActivity quiz = Robolectric.buildActivity(ExamWrongWordActivity.class, fromMenu(R.id.action_exam_wrong_word)).setup().get();
        assertEquals(20, quiz.list.size());
        int wrong = quiz.wrongWordPoem.getWrongCount();
        // Each question starts with twice as many chances as planted characters; for example, 3
        // planted characters give 6 chances.
        assertEquals(wrong * 2, quiz.tipCount);
        assertEquals("1 / 20", quiz.tvNvg.getText().toString());

        // a wrong tap uses up a chance
        cell(quiz, false).performClick();
        assertEquals(wrong * 2 - 1, quiz.tipCount);
        // help reveals a planted character, taps find the rest
        quiz.tvHelp.performClick();
        // After one use of help, helpCount reads 2 and findCount 1, since help counts the revealed
        // character as found.
        assertEquals(2, quiz.helpCount);
        assertEquals(1, quiz.findCount);
        assertFalse(quiz.tvNext.isEnabled());
        // Clicking a planted cell marks it found and disables it, so each pass of cell() moves on
        // to the next one. The loop ends when findCount reaches the planted total.
        while (quiz.findCount < wrong) {
            TextView planted = cell(quiz, true);
            planted.performClick();
            assertFalse(planted.isEnabled());
        }
        assertTrue(quiz.tvNext.isEnabled());
        assertEquals(View.VISIBLE, quiz.tvDetails.getVisibility());
        quiz.tvDetails.performClick();
        Intent details = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ContentExtraActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(quiz.wrongWordPoem.getTitle(), ((Poem) details.getSerializableExtra("poem")).getTitle());

        quiz.tvNext.performClick();
        assertEquals("2 / 20", quiz.tvNvg.getText().toString());
        // the interstitial stand-in has no ad: the clock keeps running
        quiz.tvTime.performClick();
        // Advancing 61 simulated seconds runs the one-minute countdown out, which brings up the
        // share dialog.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // out of time: share for another try
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(quiz).getNextStartedActivity().getAction());
        // After the share, helpCount is 1, one less than before the timeout.
        assertTrue(quiz.isShare);
        assertEquals(1, quiz.helpCount);
        // with a new minute on the clock
        assertEquals("60", quiz.tvTime.getText().toString());
        // out of chances after sharing: failure, then a new set
        int chances = quiz.tipCount;
        // Taps chances + 1 wrong cells, for example 5 taps when 4 chances remain, enough to use
        // every chance up.
        for (int i = 0; i <= chances; i++) {
            cell(quiz, false).performClick();
        }
        AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failure != share && failure.isShowing());
        failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the failure dialog starts a new set, back at question 1 of 20.
        assertEquals("1 / 20", quiz.tvNvg.getText().toString());
    }
}
