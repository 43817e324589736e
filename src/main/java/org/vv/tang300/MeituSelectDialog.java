/*
 * Lets the user page through a list of background images and confirm one. The asset names and the
 * starting index arrive as arguments. One radio button per name is added under a ViewPager, and
 * the pager and the radio group are kept in step in both directions. Each page decrypts its image
 * from the bg asset folder as the page is created. On OK, the name of the current page goes to the
 * listener set by setiMeituSelectDialog, if there is one, and the dialog closes.
 */
package org.vv.tang300;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.crypto.CipherInputStream;

import org.vv.business.FileEncryptUtils;
import org.vv.tang300.databinding.FragmentMeituSelectBinding;
import org.vv.tang300.databinding.ItemRadioBinding;

/**
 * Pages through the built-in backgrounds, starting at the given one; the chosen asset name goes
 * to the listener.
 */
public class MeituSelectDialog extends DialogFragment {
    public interface IMeituSelectDialog {
        void select(String path);
    }

    /**
     * This listener is not part of the arguments bundle; it must be set on the instance before OK
     * is pressed, or the choice is not reported.
     */
    private IMeituSelectDialog iMeituSelectDialog;

    public static MeituSelectDialog newInstance(ArrayList<String> imgs, int selPos) {
        MeituSelectDialog dialog = new MeituSelectDialog();
        Bundle args = new Bundle();
        args.putStringArrayList("imgs", imgs);
        args.putInt("selPos", selPos);
        dialog.setArguments(args);
        return dialog;
    }

    public void setiMeituSelectDialog(IMeituSelectDialog iMeituSelectDialog) {
        this.iMeituSelectDialog = iMeituSelectDialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> imgs = requireArguments().getStringArrayList("imgs");
        View view = inflater.inflate(R.layout.dialog_meitu_select, container, false);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        RadioGroup radioGroup = view.findViewById(R.id.radio_group);
        for (int i = 0; i < imgs.size(); i++) {
            ItemRadioBinding radio = ItemRadioBinding.inflate(inflater, radioGroup, true);
            // Each radio gets a distinct id so that RadioGroup.check can tell the buttons apart.
            radio.getRoot().setId(View.generateViewId());
            int page = i;
            radio.getRoot().setOnClickListener(v -> viewPager.setCurrentItem(page));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page is attached to the container at once, because the pager expects
                // instantiateItem to add the page view itself; destroyItem removes the same view.
                FragmentMeituSelectBinding page = FragmentMeituSelectBinding.inflate(inflater, container, true);
                // Asset bytes are read through the decrypting cipher from FileEncryptUtils; if
                // opening fails, the page stays without an image.
                try (InputStream input = new CipherInputStream(
                        requireContext().getAssets().open("bg/" + imgs.get(position)), FileEncryptUtils.getDecodeAESCipher())) {
                    page.iv.setImageBitmap(BitmapFactory.decodeStream(input));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The page view is its own key object, which isViewFromObject checks by identity.
                return page.getRoot();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Child index equals page index, since the radios were added in the same order as
                // imgs.
                radioGroup.check(radioGroup.getChildAt(position).getId());
            }
        });
        int selPos = requireArguments().getInt("selPos");
        // Requires imgs to be non-empty and selPos to lie within 0..size-1, or the radio lookup
        // below gets no child. When selPos is already the current page (0 on a fresh pager),
        // ViewPager reports no page change, so the radio is checked directly as well.
        viewPager.setCurrentItem(selPos);
        radioGroup.check(radioGroup.getChildAt(selPos).getId());
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            if (iMeituSelectDialog != null) {
                iMeituSelectDialog.select(imgs.get(viewPager.getCurrentItem()));
            }
            dismiss();
        });
        return view;
    }
}
