/*
 * The main screen: a list of Tang poems from a DataLoader for the current language. Buttons swap
 * the list for all poems, one author's, one type's or a search result; a tag picker opens a tag
 * page, and an options menu leads to the other screens. Every filter goes through showPoems, which
 * refills the poems list that the adapter reads. Tapping a row opens the poem's content page, and
 * rows mark poems that have a cached recording.
 */
package org.vv.tang300;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.vv.business.Commons;
import org.vv.business.DataLoader;
import org.vv.business.MD5Utils;
import org.vv.tang300.databinding.ActivityCatelogBinding;
import org.vv.tang300.databinding.ListItemBinding;
import org.vv.vo.Category;
import org.vv.vo.Poem;
import org.vv.vo.Tag;

/**
 * 主页: the Tang poem catalogue, filtered by author, type or a search, and the way to the other
 * screens.
 */
public class WelcomeActivity extends AdActivity {
    /**
     * Indexed by the position chosen in the search dialog, so its order must match the fields
     * array there: title, author, content, description.
     */
    private static final int[] SEARCH_TYPES = {DataLoader.SEARCH_TITLE, DataLoader.SEARCH_AUTHOR,
            DataLoader.SEARCH_CONTENT, DataLoader.SEARCH_DESC};
    ActivityCatelogBinding binding;
    DataLoader dataLoader;
    /**
     * Shared with PoemAdapter, which reads it on every bind; only showPoems changes it.
     */
    final List<Poem> poems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catelog);
        // The layout's root is the content frame's first child, so bind reuses the views that
        // setContentView inflated.
        binding = ActivityCatelogBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("");
        dataLoader = new DataLoader(Commons.language);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(new PoemAdapter());
        // The full list shows first, and the All button restores it.
        showPoems(dataLoader.getList());

        binding.btnAll.setOnClickListener(v -> showPoems(dataLoader.getList()));
        binding.btnAuthor.setOnClickListener(v -> {
            // Each entry is an author name and a count; the chosen name is passed to getList to
            // load that author's poems.
            List<Map.Entry<String, Integer>> authors = dataLoader.sortAuthors(dataLoader.getAuthors(), 0, 0);
            showChoices(authors, which -> showPoems(dataLoader.getList(authors.get(which).getKey())));
        });
        binding.btnType.setOnClickListener(v -> {
            List<Map.Entry<String, Integer>> types = dataLoader.getTypes();
            // Types follow the same pattern: the key of the chosen entry selects the poems.
            showChoices(types, which -> showPoems(dataLoader.getListByType(types.get(which).getKey())));
        });
        binding.btnSearch.setOnClickListener(v -> showSearchDialog());
        binding.ivTag.setOnClickListener(v -> showTags());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A recording made on a poem page shows on return.
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void showPoems(List<Poem> list) {
        // The list is cleared and refilled in place, so the adapter keeps the same list object.
        poems.clear();
        poems.addAll(list);
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    interface OnChoice {
        void choose(int which);
    }

    /**
     * Lists "name (count)" entries and passes the index of the chosen one.
     */
    private void showChoices(List<Map.Entry<String, Integer>> entries, OnChoice onChoice) {
        String[] items = new String[entries.size()];
        for (int i = 0; i < items.length; i++) {
            // MessageFormat formats the count with the locale's number grouping, so a count of
            // 1234 shows as, for example, "1,234".
            items[i] = MessageFormat.format("{0} ({1})", entries.get(i).getKey(), entries.get(i).getValue());
        }
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> onChoice.choose(which)).show();
    }

    /**
     * Every tag of every category, as "category · tag"; the chosen one opens its poems.
     */
    private void showTags() {
        List<Tag> tags = new ArrayList<>();
        List<String> items = new ArrayList<>();
        for (Category category : dataLoader.readTags()) {
            // tags and items are filled in step, so the dialog index which points at the matching
            // Tag.
            for (Tag tag : category.getTags()) {
                tags.add(tag);
                items.add(category.getName() + " · " + tag.getName());
            }
        }
        new AlertDialog.Builder(this).setItems(items.toArray(new String[0]), (dialog, which) -> {
            startActivity(new Intent(this, TagDetailsActivity.class).putExtra("tag", tags.get(which)));
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        }).show();
    }

    private void showSearchDialog() {
        EditText editText = new EditText(this);
        // A one-element array, because the lambda cannot assign a captured local; it starts at 0
        // to match the preselected first field.
        int[] field = {0};
        String[] fields = {getString(R.string.search_title), getString(R.string.author),
                getString(R.string.search_content), getString(R.string.search_desc)};
        // Choosing the third field sets field[0] to 2, so the search uses SEARCH_CONTENT; the text
        // is trimmed before it is passed on.
        new AlertDialog.Builder(this)
                .setTitle(R.string.search)
                .setView(editText)
                .setSingleChoiceItems(fields, 0, (dialog, which) -> field[0] = which)
                .setPositiveButton(R.string.search, (dialog, which) ->
                        showPoems(dataLoader.search(editText.getText().toString().trim(), SEARCH_TYPES[field[0]])))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_welcome, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        if (id == R.id.action_everyday) {
            // Only the daily page gets an extra: its type, set to Commons.type_before_all.
            intent = new Intent(this, EveryDayADActivity.class).putExtra("type", Commons.type_before_all);
        } else if (id == R.id.action_favorite) {
            intent = new Intent(this, FavoriteActivity.class);
        } else if (id == R.id.action_grade) {
            intent = new Intent(this, CatelogGradeActivity.class);
        } else if (id == R.id.action_time_axis) {
            intent = new Intent(this, TimeAxisActivity.class);
        } else if (id == R.id.action_exam_reorder) {
            intent = new Intent(this, ExamReorderActivity.class);
        } else if (id == R.id.action_exam_wrong_word) {
            intent = new Intent(this, ExamWrongWordActivity.class);
        } else if (id == R.id.action_settings) {
            intent = new Intent(this, SettingsActivity.class);
        } else if (id == R.id.action_data_export) {
            intent = new Intent(this, DataExportActivity.class);
        } else {
            // Unknown items go to the superclass and start nothing here.
            return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        // Every screen opened from the menu uses the same left slide animation.
        overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        return true;
    }

    class PoemAdapter extends RecyclerView.Adapter<PoemAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final ListItemBinding item;

            Holder(ListItemBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Poem poem = poems.get(position);
            // Numbering starts at 1 and follows the current filtered list, not a fixed catalogue
            // number.
            holder.item.tvSum.setText(String.valueOf(position + 1));
            holder.item.tvTitle.setText(MessageFormat.format("《{0}》 - {1}", poem.getTitle(), poem.getAuthor()));
            holder.item.tvType.setText(poem.getType());
            // The recording file name is the one every screen uses: MD5 of author and title.
            File file = new File(getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
            // The file check runs on every bind; a poem without a cached file shows no marker.
            holder.item.ivRecord.setVisibility(file.exists() ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(WelcomeActivity.this, ContentActivity.class);
                intent.putExtra("poem", poem);
                startActivity(intent);
                overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            });
        }

        @Override
        public int getItemCount() {
            return poems.size();
        }
    }
}
