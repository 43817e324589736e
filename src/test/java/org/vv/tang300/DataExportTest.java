/*
 * Runs the data export from the home menu twice and then reads the poem table straight from
 * AppDatabase with SQL. A "complete!" toast marks the end of each run. The toast is reset before
 * each tap so a toast left from the first run cannot end the second wait.
 */
package org.vv.tang300;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.vv.TestSupport;
import org.vv.business.Commons;
import org.vv.database.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class DataExportTest {
    @Test
    public void exportFillsThePoemTableFromBothLanguages() throws Exception {
        Commons.language = 0;
        WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_data_export);
        // The export page is built from the intent that the menu item started.
        DataExportActivity export = Robolectric.buildActivity(DataExportActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // run twice: the table is rebuilt, not appended to
        for (int run = 0; run < 2; run++) {
            ShadowToast.reset();
            export.findViewById(R.id.button).performClick();
            TestSupport.waitUntil(() -> "complete!".equals(ShadowToast.getTextOfLatestToast()));
        }
        try (Cursor rows = AppDatabase.getInstance(export).getOpenHelper().getReadableDatabase()
                .query("SELECT id, title, title_f, grade, yw, sx FROM poem ORDER BY id")) {
            // 15 rows from the first set plus 13 extra poems make 28; two runs leave 28, not 56,
            // so the table is rebuilt each time.
            assertEquals(15 + 13, rows.getCount());
            rows.moveToFirst();
            // tangshi rows keep their ids, with the appreciation in sx and no grade
            assertEquals(1, rows.getInt(0));
            assertEquals("静夜思", rows.getString(1));
            // title_f holds the traditional title next to the simplified one.
            assertEquals("靜夜思", rows.getString(2));
            // These rows carry 100 in the grade column and a null yw.
            assertEquals(100, rows.getInt(3));
            assertEquals(true, rows.isNull(4));
            // Position 15 is the first extra poem, right after the 15 rows of the first set.
            rows.moveToPosition(15);
            // extra poems are numbered from 1000, with their grade and translation
            assertEquals(1000, rows.getInt(0));
            assertEquals("咏鹅", rows.getString(1));
            assertEquals(0, rows.getInt(3));
            assertEquals(true, rows.getString(4).startsWith("鹅啊鹅"));
            rows.moveToLast();
            // 1000 + 13 − 1 = 1012, so the extra ids run on without gaps.
            assertEquals(1012, rows.getInt(0));
        }
    }
}
