/*
 * Shows the about screen: a toolbar with a back arrow, a randomly chosen encrypted background
 * image, and the text of the about.txt asset. onCreate must set the layout before any findViewById
 * call. The AES cipher has to be obtained before the background stream is opened, because the
 * stream decrypts through it. The toolbar arrow and the back key both finish the screen with the
 * same right-slide animation.
 */
package org.vv.tang300;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.vv.business.BackgroundUtils;
import org.vv.business.FileEncryptUtils;

public class AboutActivity extends AppCompatActivity {
    private static final String TAG = "AuthorIntroActivity";
    /**
     * Decrypts the background asset. Stays null if getDecodeAESCipher throws.
     */
    Cipher cipher;
    LinearLayout container;
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_left);
        // Plays the transition right after finish so the screen slides out to the right.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        try {
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One of the assets bg/bg0 to bg/bg85 is picked.
        int mNumber = new Random().nextInt(BackgroundUtils.MAX_IMAGES);
        Bitmap bm = null;
        // The asset name is "bg/bg" plus the index with no extension, e.g. index 7 opens "bg/bg7".
        // The bytes are decrypted as they are read, and try-with-resources closes the stream.
        try (InputStream input = new CipherInputStream(getResources().getAssets().open("bg/bg" + mNumber), cipher)) {
            // decodeStream returns null when the data is not a decodable image, so the layout
            // keeps its default background.
            bm = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ConstraintLayout constraintLayout = findViewById(R.id.ll_root);
        if (null != bm) {
            constraintLayout.setBackground(new BitmapDrawable(getResources(), bm));
        }


        tvContent = findViewById(R.id.tv_content);
        container = findViewById(R.id.container);
        // about.txt is read synchronously on the main thread.
        tvContent.setText(readAbout());
    }

    private String readAbout() {
        StringBuilder result = new StringBuilder();

        BufferedReader br = null;
        try {
            // With no charset given, the reader uses the platform default.
            br = new BufferedReader(new InputStreamReader(getAssets().open("about.txt")));
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
                // A separator follows every line, including the last, so the text ends with one;
                // an empty file gives "".
                result.append(System.getProperty("line.separator"));
            }
        } catch (IOException e) {
            // If reading fails, the lines read so far are still returned.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            // Returning true consumes the back key, so the default handling does not run after the
            // custom transition.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
