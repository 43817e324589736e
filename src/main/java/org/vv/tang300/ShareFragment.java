/*
 * Shows one EverydayPoem as a card and can share that card as a picture. When the view is created,
 * it fills the date, lunar and festival labels, loads a decrypted background image from assets and
 * builds the poem columns in vPoem. It then places vPoem by its top and right margins once layout
 * has run. shareImage draws the card into a larger white bitmap with a QR drawable and a caption,
 * and saves it as a PNG in the cache directory. Depending on the API level, it then copies the
 * file into MediaStore, shares a FileProvider URI, or asks the user to create a document and
 * copies the file in onActivityResult before sending an ACTION_SEND chooser.
 */
package org.vv.tang300;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.graphics.TypefaceCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.vv.business.FileEncryptUtils;
import org.vv.vo.EverydayPoem;
import org.vv.vo.ShowData;

public class ShareFragment extends Fragment {
    /**
     * Read from the arguments in onCreate and dereferenced in onViewCreated, so it must be set
     * through newInstance or setEverydayPoem before the view is created.
     */
    EverydayPoem everydayPoem;

    /**
     * Pixel size of the fragment's root view, recorded by the first global layout listener; it
     * stays 0 until then.
     */
    int viewWidth, viewHeight;
    /**
     * Margins in pixels computed from the view sizes and applied to vPoem by
     * setLayoutMarginTopAndRight.
     */
    float poemTop, poemRight;

    LinearLayout vPoem;
    FrameLayout llRoot;
    View vMask;
    TextView tvLeft, tvCenter, tvRight;
    /**
     * Matched in onActivityResult to tell the create-document result apart from other results.
     */
    private static final int REQUEST_CODE_FOR_CREATE_FILE = 100;
    /**
     * The cached PNG written by share; onActivityResult reads it later, so the field must still
     * point at it when the picker returns.
     */
    File file;

    public static ShareFragment newInstance(EverydayPoem everydayPoem) {
        ShareFragment showPoemFragment = new ShareFragment();
        Bundle args = new Bundle();
        // The key must match the lookup in onCreate, and EverydayPoem must be Serializable for
        // putSerializable to accept it.
        args.putSerializable("everydayPoem", everydayPoem);
        showPoemFragment.setArguments(args);
        return showPoemFragment;
    }

    public EverydayPoem getEverydayPoem() {
        return everydayPoem;
    }

    public void setEverydayPoem(EverydayPoem everydayPoem) {
        this.everydayPoem = everydayPoem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            everydayPoem = (EverydayPoem) getArguments().getSerializable("everydayPoem");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share, container, false);
    }

    /**
     * Builds the display list from two header entries made from getT() and getC() with fixed size
     * and spacing values, followed by the poem's own ShowData entries.
     */
    public void setPoemView(EverydayPoem everydayPoem) {
        List<ShowData> showDataList = new ArrayList<>();

        ShowData tShowData = new ShowData(everydayPoem.getT(), 16.0f, 12);
        showDataList.add(tShowData);
        tShowData = new ShowData(everydayPoem.getC(), 12.0f, 24);
        showDataList.add(tShowData);

        showDataList.addAll(everydayPoem.getShowDatas());

        // Clears earlier children so that calling this again replaces the columns instead of
        // adding to them.
        vPoem.removeAllViews();
        for (ShowData showData : showDataList) {
            // Inflated with a null parent, so any layout params from the XML root are dropped;
            // mParams supplies them when the view is added.
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tv_v, null);
            textView.setText(showData.getStr());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, showData.getTextSize());
            //设置LinearLayout的参数
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With ten or more entries, every column gets the same 8dp left gap; with fewer, each
            // entry uses its own margin, e.g. 12dp at density 2.625 gives 32px.
            int margin = showDataList.size() >= 10 ? dip2px(8) : dip2px(showData.getMarginLeft());
            mParams.setMargins(margin, 0, 0, 0);
            // Inserting at index 0 reverses the list, so the getT() entry ends up as the last
            // child and the poem entries come before it.
            vPoem.addView(textView, 0, mParams);
        }
    }

    public void setMaskVisibility(int visibility){
        vMask.setVisibility(visibility);
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vPoem = view.findViewById(R.id.v_poem);
        llRoot = view.findViewById(R.id.ll_root);
        vMask = view.findViewById(R.id.v_mask);
        // The mask starts hidden; setMaskVisibility is the only other place that changes it.
        vMask.setVisibility(View.GONE);
        tvLeft = view.findViewById(R.id.tv_left);
        tvCenter = view.findViewById(R.id.tv_center);
        tvRight = view.findViewById(R.id.tv_right);

        tvLeft.setText(everydayPoem.getDateName());
        tvRight.setText(everydayPoem.getLunarName());
        // The center label is set only when there is a festival name; otherwise it keeps the text
        // from the layout.
        if (everydayPoem.getFestivalName() != null) {
            tvCenter.setText(everydayPoem.getFestivalName());
        }
        Bitmap image = null;
        Cipher cipher = null;
        try {
            // A failure here is only printed and does not stop the view setup below.
            cipher = FileEncryptUtils.getDecodeAESCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The asset path is "bg/bg" followed by getD(); the stream is decrypted by the cipher
        // before BitmapFactory decodes it. On IOException, image stays null and the layout's own
        // background is kept.
        try (InputStream input = new CipherInputStream(getResources().getAssets().open("bg/bg" + everydayPoem.getD()), cipher)) {
            image = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This local looks up the same view as the llRoot field and shadows it inside this method.
        FrameLayout llRoot = view.findViewById(R.id.ll_root);
        if (image != null) {
            llRoot.setBackground(new BitmapDrawable(getResources(), image));
        }
        setPoemView(everydayPoem);

        // Runs once, because it removes itself, and records the root's measured size for the vPoem
        // listener.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Log.d("onGlobalLayout", " view onGlobalLayout");
                        view.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        viewHeight = view.getHeight();
                        viewWidth = view.getWidth();
                    }
                });

        // The order of the two listeners is not fixed by this code, so viewHeight may still be 0
        // here; in that case the display size is used instead.
        vPoem.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Log.d("onGlobalLayout", " vPoem onGlobalLayout");
                        vPoem.getViewTreeObserver().removeOnGlobalLayoutListener(
                                this);
                        int vPoemHeight = vPoem.getHeight();
                        int vPoemWidth = vPoem.getWidth();

                        if (viewHeight == 0) {
                            DisplayMetrics dm = getResources().getDisplayMetrics();
                            viewWidth = dm.widthPixels;
                            viewHeight = dm.heightPixels;
                        }

                        float factor;
                        // The factor depends on how many times the poem's height fits in the root.
                        // For example, 1800/900 = 2.0 gives .4 and poemTop = 900 × .4 = 360, 2.4
                        // gives .37, and 2.5 or more gives .33. A vPoemHeight of 0 gives an
                        // infinite ratio in float division, which falls to .33.
                        if (viewHeight * 1.0f / vPoemHeight < 2.2) {
                            factor = .4f;
                        } else if (viewHeight * 1.0f / vPoemHeight >= 2.2
                                && viewHeight * 1.0f / vPoemHeight < 2.5) {
                            factor = .37f;
                        } else {
                            factor = .33f;
                        }
                        poemTop = (viewHeight - vPoemHeight) * factor;
                        // The right margin is a fifth of the free width, e.g. (1080 − 600) × .2 =
                        // 96px.
                        poemRight = (viewWidth - vPoemWidth) * .2f;
                        setLayoutMarginTopAndRight(poemTop, poemRight);

                        Log.d("onGlobalLayout vPoem", vPoemHeight + "\t" + vPoemWidth);
                    }
                });

    }

    public void setBackground(Drawable background) {
        llRoot.setBackground(background);
    }

    /**
     * Keeps the current left and bottom margins, truncates top and right to int, and uses
     * TOP|RIGHT gravity so that both margins are measured from the top-right corner.
     */
    private void setLayoutMarginTopAndRight(float margin, float right) {
        final ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(vPoem.getLayoutParams());
        margins.setMargins(margins.leftMargin, (int) margin, (int) right, margins.bottomMargin);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margins);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        vPoem.setLayoutParams(layoutParams);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result is rounded, e.g. 12dp × 2.625 = 31.5 becomes
        // 32px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    private int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // The inverse of dip2px with the same rounding, e.g. 32px / 2.625 ≈ 12.19 becomes 12dp.
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void onDestroy() {
        Log.d("EveryDayFragment", "onDestroy()");

        super.onDestroy();
        vPoem.setBackground(null);
    }

    public Point getCropWH() {
        // Matches the 900×1500 rectangle that shareImage draws the card into, from (30,30) to
        // (930,1530).
        return new Point(900, 1500);
    }

    public Bitmap getImage() {
        // Draws llRoot at its measured size into an RGB_565 bitmap, which has no alpha. The view
        // must already be measured, because createBitmap throws on a width or height of 0.
        llRoot.setDrawingCacheEnabled(true);
        llRoot.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(llRoot.getMeasuredWidth(), llRoot.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        llRoot.draw(canvas);
        return bitmap;
    }

    public void shareImage() {
        // The 960×1800 output leaves a 30px white border around the scaled card and a strip from y
        // = 1560 downwards for the caption and the QR code.
        Bitmap outBitmap = Bitmap.createBitmap(960, 1800, Bitmap.Config.RGB_565);
        Canvas outCanvas = new Canvas(outBitmap);
        //设置底色
        outCanvas.drawColor(getResources().getColor(android.R.color.white));
        Bitmap poemBitmap = getImage();
        outCanvas.drawBitmap(poemBitmap, new Rect(0, 0, poemBitmap.getWidth(), poemBitmap.getHeight()),
                new Rect(30, 30, 930, 1530), null);

        // The QR code is 200×200 and is translated to (730,1560), so it ends at x = 930, in line
        // with the card's right edge.
        Drawable qrCodeDrawable = getResources().getDrawable(R.drawable.qrcode200);
        qrCodeDrawable.setBounds(0, 0, 200, 200);
        outCanvas.save();
        outCanvas.translate(730, 1560);
        qrCodeDrawable.draw(outCanvas);
        outCanvas.restore();

        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getResources().getColor(R.color.black));
        textPaint.setTypeface(TypefaceCompat.createFromResourcesFontFile(
                Objects.requireNonNull(getContext()), getResources(), R.font.jt, "", Typeface.NORMAL));
        textPaint.setTextSize(60.0f);
        // The caption starts at (30,1560) and wraps within 670px, ending at x = 700, which leaves
        // 30px before the QR code. Lines are spaced at 1.5 times the text height.
        StaticLayout layout = new StaticLayout("扫码体验唐诗宋词", textPaint, 670, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0.0f, true);
        outCanvas.save();
        outCanvas.translate(30, 1560);
        layout.draw(outCanvas);
        outCanvas.restore();

        // share compresses the bitmap before it returns, so both bitmaps can be recycled
        // afterwards; neither may be drawn after this point.
        share(outBitmap);
        if (!outBitmap.isRecycled()) {
            outBitmap.recycle();
        }

        if (!poemBitmap.isRecycled()) {
            poemBitmap.recycle();
        }
    }

    private void share(Bitmap bitmap) {
        Bitmap.CompressFormat format;
        format = Bitmap.CompressFormat.PNG;

        File cacheDir = Objects.requireNonNull(getContext()).getCacheDir();

        // The fixed name means each share overwrites the previous cached image.
        file = new File(cacheDir, "shareImage.png");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect. If writing fails, the
            // error is only printed and the steps below still run.
            bitmap.compress(format, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On Q and later, a MediaStore entry is inserted under Pictures/screen, the cached file is
        // copied into it through its FileProvider URI, and the MediaStore URI is shared. If the
        // insert returns null, a toast is shown and nothing is shared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            //设置文件描述、显示的文件名称
            contentValues.put(MediaStore.Images.Media.DESCRIPTION, "Poem Tang image");
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "poem_tang.png");

            //设置文件的存储格式、文件名称
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.Images.Media.TITLE, "poem_tang.png");
            //设置文件路径相对路径
            String RELATIVE_PATH = "Pictures/screen";
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, RELATIVE_PATH);

            Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri insertUri = getContext().getContentResolver().insert(external, contentValues);
            if (insertUri == null) {
                Toast.makeText(getContext(), R.string.share_failure, Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("", insertUri.toString());

            // The authority must match a FileProvider declared in the manifest that covers the
            // cache directory; otherwise getUriForFile throws IllegalArgumentException.
            Uri copyFile = FileProvider.getUriForFile(getContext().getApplicationContext(), Constants.FILE_CONTENT_FILEPROVIDER, file);

            exportFileFromUri(copyFile, insertUri);
            goShare(insertUri);
        } else {
            Uri shareFileUri;
            // From M up to before Q, the FileProvider URI is shared directly. Below M, the user
            // picks a target document and sharing continues in onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                shareFileUri = FileProvider.getUriForFile(getContext().getApplicationContext(), Constants.FILE_CONTENT_FILEPROVIDER, file);
                goShare(shareFileUri);

            } else {
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TITLE, "poem_tang.png");
                startActivityForResult(intent, REQUEST_CODE_FOR_CREATE_FILE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only this fragment's create-document request when it succeeded with data; if the
        // picker is cancelled, nothing is copied or shared.
        if (requestCode == REQUEST_CODE_FOR_CREATE_FILE && resultCode == Activity.RESULT_OK && data != null) {
            Uri targetFile = data.getData();
            Uri shareFileUri;
            // On N and later, a FileProvider URI is used for the cached file; on earlier versions,
            // a plain file URI is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareFileUri = FileProvider.getUriForFile(Objects.requireNonNull(getContext()).getApplicationContext(), Constants.FILE_CONTENT_FILEPROVIDER, file);
            } else {
                shareFileUri = Uri.fromFile(file);
            }
            exportFileFromUri(shareFileUri, targetFile);
            goShare(targetFile);
        }
    }

    private void goShare(Uri shareFileUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setDataAndType(shareFileUri, "image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        // Lets the app the user chooses read the content URI without holding its own permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "share"));
    }

    private void exportFileFromUri(Uri uriExport, Uri uriTarget) {
        // Both streams come from the ContentResolver, so FileProvider, MediaStore and document
        // URIs are handled the same way.
        try (InputStream in = Objects.requireNonNull(getContext()).getContentResolver().openInputStream(uriExport);
             OutputStream out = getContext().getContentResolver().openOutputStream(uriTarget)) {
            byte[] buffer = new byte[4096];

            // If either stream is null, nothing is copied and no error is reported.
            if (in != null && out != null) {
                int readBytes;
                // Copies up to 4096 bytes at a time until read returns 0 or −1. An IOException is
                // only printed, and the callers still go on to goShare.
                while ((readBytes = in.read(buffer)) > 0) {
                    out.write(buffer, 0, readBytes);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
