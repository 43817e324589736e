/*
 * Lets the user pick one poem for the share card from DataLoader.getSelectPoem(). The full list
 * stays in all, while poems holds what the list shows. The show-all, author and search buttons
 * each build a new list from all and pass it to show, which the adapter reads. Tapping a row turns
 * that poem into an EverydayPoem and returns it to the caller as the activity result.
 */
package org.vv.tang300;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.vv.business.Commons;
import org.vv.business.DataLoader;
import org.vv.business.EverydayPoemUtils;
import org.vv.tang300.databinding.ActivitySelectPoemBinding;
import org.vv.tang300.databinding.ListItemBinding;
import org.vv.vo.EverydayPoem;
import org.vv.vo.Poem;

/**
 * Picks a poem for the share card: all of DataLoader.getSelectPoem(), one author's, or those
 * whose title, author or text holds a search text. The chosen one goes back as an EverydayPoem.
 */
public class PoemSelectActivity extends AdActivity {
    /**
     * The complete list, loaded once in onCreate; the filters never change it.
     */
    private List<Poem> all;
    /**
     * The adapter's backing list; show replaces its contents in place, so the adapter keeps the
     * same reference.
     */
    private final List<Poem> poems = new ArrayList<>();
    private RecyclerView.Adapter<?> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_poem);
        // The layout's root is the first child of the content frame, so binding it reuses the
        // views that setContentView already inflated.
        ActivitySelectPoemBinding binding = ActivitySelectPoemBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("");
        binding.toolbar.setNavigationIcon(R.drawable.ic_left);
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        all = new DataLoader(Commons.language).getSelectPoem();
        adapter = new PoemAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        show(all);

        binding.btnAll.setOnClickListener(v -> show(all));
        binding.btnAuthor.setOnClickListener(v -> {
            // A LinkedHashSet drops repeated authors and keeps the order in which each author's
            // first poem appears in all.
            LinkedHashSet<String> authors = new LinkedHashSet<>();
            for (Poem poem : all) {
                authors.add(poem.getAuthor());
            }
            String[] names = authors.toArray(new String[0]);
            new AlertDialog.Builder(this).setItems(names, (dialog, which) -> show(matching(names[which], true))).show();
        });
        binding.btnSearch.setOnClickListener(v -> {
            EditText editText = new EditText(this);
            new AlertDialog.Builder(this).setTitle(R.string.search).setView(editText)
                    .setPositiveButton(R.string.search, (dialog, which) -> show(matching(editText.getText().toString().trim(), false)))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        });
    }

    /**
     * With authorOnly, the author must equal text exactly; otherwise a poem matches if its title,
     * author or content contains text. An empty search text therefore matches every poem, since
     * every string contains the empty one.
     */
    private List<Poem> matching(String text, boolean authorOnly) {
        List<Poem> list = new ArrayList<>();
        for (Poem poem : all) {
            if (authorOnly ? poem.getAuthor().equals(text)
                    : poem.getTitle().contains(text) || poem.getAuthor().contains(text) || poem.getContent().contains(text)) {
                list.add(poem);
            }
        }
        return list;
    }

    private void show(List<Poem> list) {
        poems.clear();
        poems.addAll(list);
        // Every row is refreshed, since the new list can differ in length and order.
        adapter.notifyDataSetChanged();
    }

    private void choose(Poem poem) {
        EverydayPoem everydayPoem = new EverydayPoem();
        everydayPoem.setT(poem.getTitle());
        everydayPoem.setC(poem.getAuthor());
        // Drops the first two characters of the image name, the length of "bg"; the name must have
        // at least two characters.
        everydayPoem.setD(poem.getImg().substring("bg".length()));
        // Line-break markup is removed, not turned into newlines, so the lines run together.
        everydayPoem.setContent(poem.getContent().replaceAll("<br/>", ""));
        new EverydayPoemUtils(Commons.language).fillCustomShowData(everydayPoem);
        // The caller reads the poem from the "everydayPoem" extra of a RESULT_OK result.
        setResult(RESULT_OK, new Intent().putExtra("everydayPoem", everydayPoem));
        finish();
        overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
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
            // Rows are numbered from 1 in the order of the current filtered list.
            holder.item.tvSum.setText(String.valueOf(position + 1));
            holder.item.tvTitle.setText(MessageFormat.format("《{0}》 - {1}", poem.getTitle(), poem.getAuthor()));
            holder.item.tvType.setText(poem.getChaodai());
            // The recording marker of the shared row layout is always hidden here.
            holder.item.ivRecord.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> choose(poem));
        }

        @Override
        public int getItemCount() {
            return poems.size();
        }
    }
}
