/*
 * Wipes the poem table and refills it from the bundled poem data when the single button is
 * pressed. The click starts an ExportTask whose background step loads two lists per data set, one
 * through DataLoader in Commons.JTLanguage and one in Commons.FTLanguage. It pairs the lists by
 * index into PoemData rows, with the F-suffixed fields taken from the second list, then inserts
 * the main set and afterwards the extra set through PoemDao. A toast appears once the task returns
 * true.
 */
package org.vv.tang300;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.vv.business.Commons;
import org.vv.business.DataLoader;
import org.vv.database.AppDatabase;
import org.vv.database.PoemDao;
import org.vv.database.PoemData;
import org.vv.vo.Poem;

public class DataExportActivity extends AppCompatActivity {

    private static final String TAG = "DataExportActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_export);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                export();
            }
        });
    }

    /**
     * Each click creates a fresh task because an AsyncTask instance can run only once. Tasks
     * started with execute() run one after another on the default serial executor, so repeated
     * clicks repeat the whole wipe-and-reload in turn.
     */
    private void export() {
       new ExportTask().execute();
    }

    class ExportTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // doInBackground returns true only after both batches are inserted, so the toast marks
            // that the whole export finished.
            if (aBoolean){
                Toast.makeText(DataExportActivity.this,"complete!",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            PoemDao poemDao = AppDatabase.getInstance(DataExportActivity.this).getPoemDao();

            // Clearing first means every run starts from an empty table instead of adding to rows
            // from an earlier run.
            poemDao.deleteAll();
            List<Poem> poemList = new DataLoader(Commons.JTLanguage).getList();
            List<Poem> poemFList = new DataLoader(Commons.FTLanguage).getList();

            List<PoemData> poemDatas = new ArrayList<>();
            // Both lists are read at the same index, so the second list must hold at least as many
            // entries as the first, in the same order. A shorter one throws
            // IndexOutOfBoundsException at poemFList.get(i).
            for (int i = 0; i < poemList.size(); i++) {
                Poem poem = poemList.get(i);
                Poem poemF = poemFList.get(i);
                PoemData poemData = new PoemData();
                // The string id becomes the row id. A non-numeric id throws NumberFormatException
                // after deleteAll has already run, which leaves the table empty.
                poemData.setId(Integer.parseInt(poem.getId()));
                poemData.setFavorite(0);
                poemData.setFrom(TextUtils.isEmpty(poem.getFrom()) ? null : poem.getFrom());
                // An empty grade defaults to 100, and "85" is stored as 85.
                poemData.setGrade(TextUtils.isEmpty(poem.getGrade()) ? 100 : Integer.parseInt(poem.getGrade()));
                poemData.setImg(poem.getImg());
                poemData.setHot(0);
                poemData.setLocation(null);
                poemData.setLove(0);
                poemData.setNote(null);
                poemData.setType(TextUtils.isEmpty(poem.getType()) ? null : poem.getType());
                poemData.setTypeF(TextUtils.isEmpty(poemF.getType()) ? null : poemF.getType());
                // Descriptions go to the Sx columns here, whereas the extra loop stores them in
                // the Yw columns.
                poemData.setSx(TextUtils.isEmpty(poem.getDesc()) ? null : poem.getDesc());
                poemData.setSxF(TextUtils.isEmpty(poemF.getDesc()) ? null : poemF.getDesc());
                poemData.setTitle(poem.getTitle());
                poemData.setTitleF(poemF.getTitle());
                poemData.setAuthor(poem.getAuthor());
                poemData.setAuthorF(poemF.getAuthor());
                poemData.setChaodai(TextUtils.isEmpty(poem.getChaodai()) ? "唐" : poem.getChaodai());
                poemData.setChaodaiF(TextUtils.isEmpty(poemF.getChaodai()) ? "唐" : poemF.getChaodai());
                poemData.setPy(poem.getPy());
                poemData.setPyF(poemF.getPy());
                poemData.setContent(poem.getContent());
                poemData.setContentF(poemF.getContent());
                poemDatas.add(poemData);
            }
            // The main batch is inserted before the extra lists are loaded, so these rows exist
            // even if the extra step throws.
            poemDao.insertAll(poemDatas);


            List<Poem> extraPoemList = new DataLoader(Commons.JTLanguage).getExtraList();
            List<Poem> extraFPoemList = new DataLoader(Commons.FTLanguage).getExtraList();

            List<PoemData> poemDatas1 = new ArrayList<>();
            for (int i = 0; i < extraPoemList.size(); i++) {
                Poem poem = extraPoemList.get(i);
                Poem poemF = extraFPoemList.get(i);
                PoemData poemData = new PoemData();
                // Extra rows get ids from 1000 upward, so index 0 gives 1000 and index 5 gives
                // 1005. They stay apart from the main rows only while the parsed main ids are
                // below 1000.
                poemData.setId(i + 1000);

                poemData.setAuthor(poem.getAuthor());
                poemData.setChaodai(TextUtils.isEmpty(poem.getChaodai()) ? "唐" : poem.getChaodai());
                poemData.setContent(poem.getContent());
                poemData.setFavorite(0);
                // Unlike the main loop, an empty source here falls back to "唐诗三百首" instead of
                // null. Later calls with the same expression, and the repeated title, author,
                // chaodai, py and content setters, set the same value again.
                poemData.setFrom(TextUtils.isEmpty(poem.getFrom()) ? "唐诗三百首" : poem.getFrom());
                poemData.setGrade(TextUtils.isEmpty(poem.getGrade()) ? 100 : Integer.parseInt(poem.getGrade()));
                poemData.setImg(poem.getImg());
                poemData.setHot(0);
                poemData.setLocation(null);
                poemData.setLove(0);
                poemData.setNote(null);
                poemData.setPy(poem.getPy());
                poemData.setTitle(poem.getTitle());
                poemData.setFrom(TextUtils.isEmpty(poem.getFrom()) ? "唐诗三百首" : poem.getFrom());
                poemData.setFromF(TextUtils.isEmpty(poemF.getFrom()) ? null : poemF.getFrom());
                poemData.setType(TextUtils.isEmpty(poem.getType()) ? null : poem.getType());
                poemData.setTypeF(TextUtils.isEmpty(poemF.getType()) ? null : poemF.getType());
                // Descriptions land in the Yw columns and notes in the Zhu columns, which the main
                // loop never sets. FromF is also filled only for these rows.
                poemData.setYw(TextUtils.isEmpty(poem.getDesc()) ? null : poem.getDesc());
                poemData.setYwF(TextUtils.isEmpty(poemF.getDesc()) ? null : poemF.getDesc());
                poemData.setZhu(TextUtils.isEmpty(poem.getZhu()) ? null : poem.getZhu());
                poemData.setZhuF(TextUtils.isEmpty(poemF.getZhu()) ? null : poemF.getZhu());
                poemData.setTitle(poem.getTitle());
                poemData.setTitleF(poemF.getTitle());
                poemData.setAuthor(poem.getAuthor());
                poemData.setAuthorF(poemF.getAuthor());
                poemData.setChaodai(TextUtils.isEmpty(poem.getChaodai()) ? "唐" : poem.getChaodai());
                poemData.setChaodaiF(TextUtils.isEmpty(poemF.getChaodai()) ? "唐" : poemF.getChaodai());
                poemData.setPy(poem.getPy());
                poemData.setPyF(poemF.getPy());
                poemData.setContent(poem.getContent());
                poemData.setContentF(poemF.getContent());
                poemDatas1.add(poemData);
            }
            poemDao.insertAll(poemDatas1);
            return true;
        }
    }
}
