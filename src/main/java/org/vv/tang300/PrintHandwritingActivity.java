/*
 * Shows an image given by the URI in the imageUri extra, with buttons to share or print that same
 * URI. The image is decoded once for display; share and print each read from the URI again.
 */
package org.vv.tang300;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.print.PrintHelper;

import java.io.FileNotFoundException;

import org.vv.business.ShareUtils;
import org.vv.tang300.databinding.ActivityPrintHandwritingBinding;

/**
 * The handwriting page that ContentActivity drew: zoom it, share it or print it.
 */
public class PrintHandwritingActivity extends AdActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_handwriting);
        ActivityPrintHandwritingBinding binding = ActivityPrintHandwritingBinding.bind(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle("");
        binding.toolbar.setNavigationIcon(R.drawable.ic_left);
        binding.toolbar.setNavigationOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
        });

        Uri imageUri = getIntent().getParcelableExtra("imageUri");
        try {
            // If the URI cannot be opened, the view stays empty, but the share and print buttons
            // are still set up with the same URI.
            binding.iv.setImageBitmap(BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        binding.fabShare.setOnClickListener(v -> new ShareUtils().share(this, imageUri));
        binding.fabPrint.setOnClickListener(v -> {
            PrintHelper printHelper = new PrintHelper(this);
            // Fit scaling sizes the whole image to the page without cropping.
            printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            try {
                // The print job is named with the hand_writing string; if the URI cannot be
                // opened, the exception message is shown in a toast.
                printHelper.printBitmap(getString(R.string.hand_writing), imageUri);
            } catch (FileNotFoundException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
