/*
 * Drives the poem-sharing screen opened from the daily-poem calendar's custom button. Setup builds
 * the calendar for all types, reads the EverydayPoem it passes on and checks that it is the poem
 * on the current page, then builds ShareActivity from that same intent. The tests change the card
 * background with a built-in image, an album photo or a camera photo, write or pick a poem, and
 * share. They read the outcome from shareFragment's views: the poem column container and the root
 * background.
 */
package org.vv.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.vv.TestSupport;
import org.vv.business.Commons;
import org.vv.vo.EverydayPoem;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ShareActivity share;
    private EverydayPoem poem;

    @Before
    public void openFromTheCalendar() throws Exception {
        Commons.language = 0;
        TestSupport.forgetFileProviderPaths();
        EveryDayADActivity calendar = Robolectric.buildActivity(EveryDayADActivity.class,
                new Intent().putExtra("type", Commons.type_all)).setup().get();
        calendar.findViewById(R.id.tv_custom).performClick();
        Intent intent = shadowOf(calendar).getNextStartedActivity();
        poem = (EverydayPoem) intent.getSerializableExtra("everydayPoem");
        // The poem passed on must be the one on the calendar's current page, matched by date name.
        assertEquals(calendar.adapter.getEverydayPoem(calendar.viewPager.getCurrentItem()).getDateName(), poem.getDateName());
        share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Idling lets posted fragment and layout work finish before the tests read the card.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Counts back from the last child of the poem container: 0 is the title, 1 the author, and
     * after them come the poem's lines, as the assertions show.
     */
    private String column(int fromRight) {
        LinearLayout columns = share.shareFragment.vPoem;
        return ((TextView) columns.getChildAt(columns.getChildCount() - 1 - fromRight)).getText().toString();
    }

    private Drawable background() {
        return share.shareFragment.llRoot.getBackground();
    }

    /**
     * Copies the asset bg/bg1 to a cache file under the given name, giving a real image file for
     * album and crop results. The loop writes each chunk until read returns -1 at the end of the
     * stream.
     */
    private File copyOfAsset(String name) throws Exception {
        File file = new File(share.getCacheDir(), name);
        try (InputStream in = share.getAssets().open("bg/bg1"); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    @Test
    public void builtInBackgroundStartsAtThePoemsOwn() {
        // The background sheet must be open before its built-in option shows.
        share.findViewById(R.id.tv_bg).performClick();
        assertEquals(View.VISIBLE, share.findViewById(R.id.tv_meitu).getVisibility());
        share.findViewById(R.id.tv_meitu).performClick();
        ShadowLooper.idleMainLooper();
        MeituSelectDialog dialog = (MeituSelectDialog) share.getSupportFragmentManager().findFragmentByTag("select");
        ViewPager pages = dialog.requireView().findViewById(R.id.view_pager);
        // The picker opens on the image named "bg" plus the poem's d value; for example, d 3
        // starts at the index of "bg3" in the imgs list.
        assertEquals(dialog.requireArguments().getStringArrayList("imgs").indexOf("bg" + poem.getD()), pages.getCurrentItem());
        Drawable before = background();
        pages.setCurrentItem(0);
        dialog.requireView().findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        // assertNotSame compares identity, so confirming page 0 must install a new Drawable
        // object. The picker fragment must also be removed.
        assertNotSame(before, background());
        assertNull(share.getSupportFragmentManager().findFragmentByTag("select"));
    }

    @Test
    public void albumAndCameraPhotosAreCroppedThreeToFive() throws Exception {
        share.findViewById(R.id.tv_bg).performClick();
        share.findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI points at the copied asset. The screen writes it to tmp.jpg in the cache
        // and starts the uCrop activity on it.
        shadowOf(share).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copyOfAsset("picked.png"))));
        Intent crop = shadowOf(share).getNextStartedActivity();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        // The crop request fixes the aspect ratio at 3 wide to 5 high.
        assertEquals(3f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(5f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertTrue(new File(share.getCacheDir(), "tmp.jpg").length() > 0);

        Drawable before = background();
        Uri cropped = Uri.fromFile(copyOfAsset("crop_photo.jpg"));
        shadowOf(share).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertNotSame(before, background());
        // A cropped custom background turns the mask view on.
        assertEquals(View.VISIBLE, share.shareFragment.vMask.getVisibility());

        share.findViewById(R.id.tv_bg).performClick();
        share.findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(share).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result carries no data. The screen uses the URI it put in EXTRA_OUTPUT, which
        // must arrive at the crop as its input URI.
        shadowOf(share).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(share).getNextStartedActivity().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void writtenPoemKeepsItsDraft() {
        share.findViewById(R.id.tv_custom_poem).performClick();
        share.findViewById(R.id.tv_write_poem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_poem_title)).setText("自题");
        ((EditText) dialog.findViewById(R.id.et_poem_author)).setText("某人");
        ((EditText) dialog.findViewById(R.id.et_poem_content)).setText("春山一路鸟空啼，\n风过林梢月在溪。");
        // Cancelling still saves the draft in the custom_poem preferences, so reopening the dialog
        // shows it again.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("自题", share.getSharedPreferences("custom_poem", Context.MODE_PRIVATE).getString("title", null));

        share.findViewById(R.id.tv_custom_poem).performClick();
        share.findViewById(R.id.tv_write_poem).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("春山一路鸟空啼，\n风过林梢月在溪。", ((EditText) dialog.findViewById(R.id.et_poem_content)).getText().toString());
        dialog.findViewById(R.id.btn_create).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("自题", column(0));
        assertEquals("某人", column(1));
        // Each line becomes a column with its trailing punctuation dropped. Two lines plus the
        // title and the author give four children.
        assertEquals("春山一路鸟空啼", column(2));
        assertEquals("风过林梢月在溪", column(3));
        assertEquals(4, share.shareFragment.vPoem.getChildCount());

        share.findViewById(R.id.tv_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
    }

    @Test
    public void pickAnotherPoem() {
        share.findViewById(R.id.tv_custom_poem).performClick();
        share.findViewById(R.id.tv_select_poem).performClick();
        Intent intent = shadowOf(share).getNextStartedActivity();
        PoemSelectActivity select = Robolectric.buildActivity(PoemSelectActivity.class, intent).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerView);
        // The picker lists 26 poems. The search text goes into the EditText inside the dialog's
        // appcompat custom frame.
        assertEquals(26, list.getAdapter().getItemCount());
        select.findViewById(R.id.btn_search).performClick();
        AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((android.view.ViewGroup) search.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("明月");
        search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The search narrows the list to three matches; picking author entry 0 then narrows it to
        // one.
        assertEquals(3, list.getAdapter().getItemCount());
        select.findViewById(R.id.btn_author).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        // The list must be measured and laid out before findViewByPosition returns a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.getLayoutManager().findViewByPosition(0).performClick();
        // Choosing a poem finishes the picker and returns the EverydayPoem as the "everydayPoem"
        // extra of its result.
        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        EverydayPoem chosen = (EverydayPoem) result.getSerializableExtra("everydayPoem");
        assertEquals("咏鹅", chosen.getT());

        // Delivering the picker's result to the share screen redraws the card with the chosen
        // poem.
        shadowOf(share).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals("咏鹅", column(0));
        assertEquals("骆宾王", column(1));
        // title, author and a column per clause: 鹅 鹅 鹅 曲项向天歌 白毛浮绿水 红掌拨清波
        assertEquals(2 + 6, share.shareFragment.vPoem.getChildCount());
    }
}
