package org.vv.tang300;

import android.os.Bundle;
import android.widget.TextView;

import java.text.MessageFormat;

import org.vv.vo.Poem;

/**
 * The poem on a page of its own: title, dynasty · author, and the lines of the content.
 */
public class PoemShowActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poem_show);
        Poem poem = (Poem) getIntent().getSerializableExtra("poem");
        ((TextView) findViewById(R.id.tv_title)).setText(poem.getTitle());
        ((TextView) findViewById(R.id.tv_author)).setText(MessageFormat.format("{0} · {1}", poem.getChaodai(), poem.getAuthor()));
        ((TextView) findViewById(R.id.tv_content)).setText(poem.getContent().replaceAll("<br/>", "\n"));
    }
}
