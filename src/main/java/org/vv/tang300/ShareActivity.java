/*
 * Builds a screen where the user composes a shareable poem image. A ShareFragment draws the poem
 * over a background, and this activity feeds it new backgrounds and new poems. Backgrounds come
 * from encrypted pictures in the assets "bg" folder, or from a camera or album photo that is saved
 * into the cache directory, cropped with UCrop at 3:5 and decoded into a bitmap. Poems come either
 * from PoemSelectActivity through an activity result or from a dialog whose typed title, author
 * and content are kept in SharedPreferences. Two small button menus, one opened by tvBG and one by
 * tvCustomPoem, slide in with a fade and close whenever another action is taken.
 */
package org.vv.tang300;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import org.vv.business.Commons;
import org.vv.business.EverydayPoemUtils;
import org.vv.business.FileEncryptUtils;
import org.vv.business.PhotoUtils;
import org.vv.vo.EverydayPoem;

public class ShareActivity extends AdActivity {
    /**
     * Runs on the main looper and routes every message to MyHandlerCallback, which consumes the
     * two image-creation codes below.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new MyHandlerCallback());
    /**
     * Handler message codes; END is START + 1, so the two values stay distinct.
     */
    private final static int CREATE_IMG_START = 4098;
    private final static int CREATE_IMG_END = CREATE_IMG_START + 1;

    /**
     * These request codes are case labels in onActivityResult next to UCrop.RESULT_ERROR and
     * UCrop.REQUEST_CROP, so all of them must be distinct values.
     */
    private final static int REQUEST_CODE_CAMERA = 0x100;
    private final static int REQUEST_CODE_CROP = 0x101;
    private final static int REQUEST_CODE_ALBUM = 0x102;
    public final static int REQUEST_CODE_SELECT_POEM = 0x0C8;

    /**
     * tvBG opens and closes the background menu (tvMeitu, tvAlbum, tvCamera). tvCustomPoem opens
     * and closes the poem menu (tvSelectPoem, tvWritePoem).
     */
    TextView tvBG, tvMeitu, tvCamera, tvAlbum, tvShare, tvCustomPoem, tvSelectPoem, tvWritePoem;
    /**
     * The poem currently on display. A poem-picker result replaces it and the custom dialog
     * rewrites it. Its getD() value picks which bundled background is preselected.
     */
    EverydayPoem everydayPoem;
    ShareFragment shareFragment;

    /**
     * Kept as a field because onActivityResult needs this URI as the crop source after the camera
     * app returns.
     */
    private Uri cameraImageUri;
    File cameraImageFile;

    /**
     * Destination of UCrop's output; it is set just before each crop starts.
     */
    private Uri cropImageUri;
    File cropImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The launching intent must carry this extra, since the click handlers call methods on
        // everydayPoem.
        everydayPoem = (EverydayPoem) getIntent().getSerializableExtra("everydayPoem");
        tvShare = findViewById(R.id.tv_share);
        tvCamera = findViewById(R.id.tv_camera);
        tvAlbum = findViewById(R.id.tv_album);
        tvCustomPoem = findViewById(R.id.tv_custom_poem);
        tvMeitu = findViewById(R.id.tv_meitu);
        tvBG = findViewById(R.id.tv_bg);
        tvWritePoem = findViewById(R.id.tv_write_poem);
        tvSelectPoem = findViewById(R.id.tv_select_poem);

        // All menu buttons start hidden; the two toggle buttons reveal them.
        tvSelectPoem.setVisibility(View.INVISIBLE);
        tvWritePoem.setVisibility(View.INVISIBLE);
        tvMeitu.setVisibility(View.INVISIBLE);
        tvAlbum.setVisibility(View.INVISIBLE);
        tvCamera.setVisibility(View.INVISIBLE);

        // Opens the bundled-background picker. The entry named "bg" plus getD() is preselected;
        // for example, getD() returning 5 preselects "bg5". If no entry matches, position 0 is
        // used.
        tvMeitu.setOnClickListener(v -> {
            tvMeitu.setVisibility(View.INVISIBLE);
            tvAlbum.setVisibility(View.INVISIBLE);
            tvCamera.setVisibility(View.INVISIBLE);

            // The mask is hidden for bundled backgrounds and shown again once a cropped photo is
            // applied.
            shareFragment.setMaskVisibility(View.GONE);
            String[] bgA = null;
            try {
                bgA = getAssets().list("bg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("", Arrays.toString(bgA));
            ArrayList<String> imgs = new ArrayList<>();
            Collections.addAll(imgs, bgA);
            String selImg = "bg" + everydayPoem.getD();
            int selPos = 0;
            for (int i = 0; i < bgA.length; i++) {
                if (bgA[i].equals(selImg)) {
                    selPos = i;
                    break;
                }
            }
            MeituSelectDialog dialog = MeituSelectDialog.newInstance(imgs, selPos);
            // Receives the chosen asset name. The file is stored encrypted, so it is read through
            // a CipherInputStream with the AES decode cipher and decoded while streaming.
            dialog.setiMeituSelectDialog(path -> {
                Cipher aesCipher = null;
                try {
                    aesCipher = FileEncryptUtils.getDecodeAESCipher();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = null;
                try {
                    InputStream inputStream = new CipherInputStream(getResources().getAssets().open("bg/" + path), aesCipher);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                shareFragment.setBackground(new BitmapDrawable(getResources(), bitmap));
            });
            dialog.show(getSupportFragmentManager(), "select");
        });

        // If the background menu is hidden, it is shown and animated; otherwise it is hidden.
        // Either way the poem menu is closed, so at most one menu is open.
        tvBG.setOnClickListener(v -> {
            if (tvMeitu.getVisibility() == View.INVISIBLE) {
                tvMeitu.setVisibility(View.VISIBLE);
                tvAlbum.setVisibility(View.VISIBLE);
                tvCamera.setVisibility(View.VISIBLE);

                // The distance from the album button to tvBG is the start offset of each slide, so
                // the buttons seem to come out of tvBG. The sets are built on first use and then
                // reused, so this distance is measured only once. Delays of 0, 150 and 300 ms
                // stagger album, camera and meitu.
                int length = tvBG.getLeft() - tvAlbum.getLeft();
                if (animationSetAlbum == null) {
                    animationSetAlbum = getAnimationSet2(length, 0);
                }
                if (animationSetCamera == null) {
                    animationSetCamera = getAnimationSet2(length, 150);
                }
                if (animationSetMeitu == null) {
                    animationSetMeitu = getAnimationSet2(length, 150 + 150);
                }
                tvMeitu.startAnimation(animationSetMeitu);
                tvAlbum.startAnimation(animationSetAlbum);
                tvCamera.startAnimation(animationSetCamera);
            } else {
                tvMeitu.setVisibility(View.INVISIBLE);
                tvAlbum.setVisibility(View.INVISIBLE);
                tvCamera.setVisibility(View.INVISIBLE);
            }
            if (tvWritePoem.getVisibility() == View.VISIBLE) {
                tvSelectPoem.setVisibility(View.INVISIBLE);
                tvWritePoem.setVisibility(View.INVISIBLE);
            }
        });

        // The fragment gets the initial poem and fills container_poem. Every click handler here
        // calls into shareFragment.
        shareFragment = ShareFragment.newInstance(everydayPoem);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_poem, shareFragment);
        transaction.commit();

        // Works like the background toggle, but first closes the background menu.
        tvCustomPoem.setOnClickListener(v -> {
            if (tvMeitu.getVisibility() == View.VISIBLE) {
                tvMeitu.setVisibility(View.INVISIBLE);
                tvAlbum.setVisibility(View.INVISIBLE);
                tvCamera.setVisibility(View.INVISIBLE);
            }
            if (tvWritePoem.getVisibility() == View.INVISIBLE) {
                tvSelectPoem.setVisibility(View.VISIBLE);
                tvWritePoem.setVisibility(View.VISIBLE);

                int length = tvCustomPoem.getLeft() - tvSelectPoem.getLeft();
                if (animationSetWritePoem == null) {
                    animationSetWritePoem = getAnimationSet2(length, 0);
                }
                if (animationSetSelectPoem == null) {
                    animationSetSelectPoem = getAnimationSet2(length, 150);
                }
                // tvSelectPoem starts at once using animationSetWritePoem; tvWritePoem follows
                // after 150 ms using animationSetSelectPoem.
                tvSelectPoem.startAnimation(animationSetWritePoem);
                tvWritePoem.startAnimation(animationSetSelectPoem);
            } else {
                tvSelectPoem.setVisibility(View.INVISIBLE);
                tvWritePoem.setVisibility(View.INVISIBLE);
            }
        });
        tvSelectPoem.setOnClickListener(view -> {
            tvSelectPoem.setVisibility(View.INVISIBLE);
            tvWritePoem.setVisibility(View.INVISIBLE);

            // The picker's choice comes back under REQUEST_CODE_SELECT_POEM and is applied in
            // onActivityResult.
            Intent intent = new Intent(this, PoemSelectActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT_POEM);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
        });
        tvWritePoem.setOnClickListener(view -> {
            showCustomPoemDialog();

            tvSelectPoem.setVisibility(View.INVISIBLE);
            tvWritePoem.setVisibility(View.INVISIBLE);
        });

        // Album, camera and share each close both menus before acting.
        tvAlbum.setOnClickListener(v -> {
            tvMeitu.setVisibility(View.INVISIBLE);
            tvAlbum.setVisibility(View.INVISIBLE);
            tvCamera.setVisibility(View.INVISIBLE);

            tvSelectPoem.setVisibility(View.INVISIBLE);
            tvWritePoem.setVisibility(View.INVISIBLE);

            takePhotoFromAlbum();
        });

        tvCamera.setOnClickListener(v -> {
            tvMeitu.setVisibility(View.INVISIBLE);
            tvAlbum.setVisibility(View.INVISIBLE);
            tvCamera.setVisibility(View.INVISIBLE);

            tvSelectPoem.setVisibility(View.INVISIBLE);
            tvWritePoem.setVisibility(View.INVISIBLE);

            takePhotoFromCamera();
        });
        // Building and sending the image is left entirely to the fragment.
        tvShare.setOnClickListener(v -> {
            tvMeitu.setVisibility(View.INVISIBLE);
            tvAlbum.setVisibility(View.INVISIBLE);
            tvCamera.setVisibility(View.INVISIBLE);

            tvSelectPoem.setVisibility(View.INVISIBLE);
            tvWritePoem.setVisibility(View.INVISIBLE);

            shareFragment.shareImage();
        });
    }

    AnimationSet animationSetMeitu;
    AnimationSet animationSetCamera;
    AnimationSet animationSetAlbum;
    AnimationSet animationSetWritePoem;
    AnimationSet animationSetSelectPoem;


    /**
     * Builds a slide-plus-fade entrance. X moves from len pixels to 0, Y stays at 0, and alpha
     * goes from 0 to 1 over 200 ms after the given delay. The set shares its linear interpolator
     * with both children. Example: len 300 and delay 150 hold for 150 ms, then slide the view from
     * 300 px right of its spot into place.
     */
    private AnimationSet getAnimationSet2(int len, int delay) {
        AnimationSet animationSet = new AnimationSet(true);
        LinearInterpolator lin = new LinearInterpolator();
        animationSet.setInterpolator(lin);

        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, len, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        AlphaAnimation animationAlpha = new AlphaAnimation(0f, 1f);

        animationSet.addAnimation(animation);
        animationSet.addAnimation(animationAlpha);
        animationSet.setDuration(200);
        animationSet.setStartOffset(delay);
        return animationSet;
    }

    private void takePhotoFromCamera() {
        initTmpImageFile();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(this, Constants.FILE_CONTENT_FILEPROVIDER, cameraImageFile);
        } else {
            cameraImageUri = Uri.fromFile(cameraImageFile);
        }
        PhotoUtils.takePicture(this, cameraImageUri, REQUEST_CODE_CAMERA);
    }

    /**
     * The album pick returns only a URI; the temp files are set up here because the crop step
     * needs cropImageFile.
     */
    private void takePhotoFromAlbum() {
        initTmpImageFile();
        PhotoUtils.openPic(this, REQUEST_CODE_ALBUM);
    }

    /**
     * Creates the two cache file handles once and keeps them. Because the same paths are reused,
     * each new photo and crop overwrites the last.
     */
    private void initTmpImageFile() {
        if (cameraImageFile == null) {
            cameraImageFile = new File(getCacheDir(), "/photo.jpg");
        }
        if (cropImageFile == null) {
            cropImageFile = new File(getCacheDir(), "/crop_photo.jpg");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("", requestCode + "");
        // Cancelled results are ignored, so the current background and poem stay unchanged. A
        // crop error comes back as a result code and is shown.
        if (resultCode != RESULT_OK && resultCode != UCrop.RESULT_ERROR) {
            return;
        }
        // Switches on RESULT_ERROR when the crop failed and on the request code otherwise, so crop
        // errors and normal results share one switch.
        switch (resultCode == UCrop.RESULT_ERROR ? resultCode : requestCode) {
            // Crops the saved camera photo into the crop file at a 3:5 ratio, at most 900 by 1500
            // pixels. UCrop reports back under UCrop.REQUEST_CROP.
            case REQUEST_CODE_CAMERA:
                cropImageUri = Uri.fromFile(cropImageFile);
                UCrop.of(cameraImageUri, cropImageUri)
                        .withAspectRatio(3f, 5f)
                        .withMaxResultSize(900, 1500)
                        .start(this);
                break;
            case REQUEST_CODE_CROP: {
                Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                shareFragment.setBackground(new BitmapDrawable(getResources(), bitmap));
                shareFragment.setMaskVisibility(View.VISIBLE);
                break;
            }
            case UCrop.RESULT_ERROR://裁剪错误
                // UCrop.getError pulls the Throwable out of the result intent; its message is
                // shown as a toast.
                final Throwable cropError = UCrop.getError(data);
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            // A successful UCrop run arrives under UCrop's own request code.
            case UCrop.REQUEST_CROP:
                handleCropResult(data);
                break;
            // The picked content URI is first copied to cache "tmp.jpg", so UCrop gets a local
            // file as its source. If no URI is returned or the copy fails, no crop starts and the
            // background stays as it was.
            case REQUEST_CODE_ALBUM:
                if (data.getData() != null) {
                    cropImageUri = Uri.fromFile(cropImageFile);
                    Uri srcUri = data.getData();
                    File file = new File(getCacheDir(), "tmp.jpg");
                    Uri destUri = Uri.fromFile(file);
                    if (copyFile(srcUri, destUri)) {
                        UCrop.of(destUri, cropImageUri)
                                .withAspectRatio(3f, 5f)
                                .withMaxResultSize(900, 1500)
                                .start(this);
                    }
                }
                break;
            // The chosen poem replaces the current one, and the fragment redraws with it.
            case REQUEST_CODE_SELECT_POEM:
                everydayPoem = (EverydayPoem) data.getExtras().getSerializable("everydayPoem");
                Log.d("", everydayPoem.toString());
                shareFragment.setPoemView(everydayPoem);
                break;
            default:
                break;
        }

    }

    /**
     * 处理裁剪成功返回的数据
     */
    private void handleCropResult(Intent data) {
        // getOutput returns the destination URI given when the crop started. The decoded bitmap
        // becomes the background, and the mask is turned back on, as in the REQUEST_CODE_CROP
        // case.
        Uri resultUri = UCrop.getOutput(data);
        Bitmap bitmap = PhotoUtils.getBitmapFromUri(resultUri, this);
        shareFragment.setBackground(new BitmapDrawable(getResources(), bitmap));
        shareFragment.setMaskVisibility(View.VISIBLE);
    }

    /**
     * Copies in 8 KB chunks. If either stream cannot be opened, nothing is copied. IO errors are
     * logged; the result says whether the whole file was copied.
     */
    private boolean copyFile(Uri srcUri, Uri destUri) {
        // Try-with-resources closes both streams on every path, so the copy is flushed to tmp.jpg
        // before UCrop reads it.
        try (InputStream in = getContentResolver().openInputStream(srcUri);
             OutputStream out = getContentResolver().openOutputStream(destUri)) {
            byte[] buffer = new byte[8192];
            int read;
            if (in != null && out != null) {
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, not auto-repeats. It closes the screen with a
        // right-slide transition that mirrors the left slide used when the poem picker opens, and
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The three draft fields share one private preferences file. apply() writes in the background,
     * and showCustomPoemDialog reads these keys to prefill its fields.
     */
    private void saveCustomPoemCache(String title, String author, String content) {
        SharedPreferences sharedPreferences = getSharedPreferences("custom_poem", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("title", title);
        edit.putString("author", author);
        edit.putString("content", content);
        edit.apply();
    }

    /**
     * The dialog is shown first and then given the inflated layout as its content. The fields are
     * prefilled with the last saved draft, or left empty the first time.
     */
    public void showCustomPoemDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
        dialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom_poem, null);
        EditText etTitle = view.findViewById(R.id.et_poem_title);
        EditText etAuthor = view.findViewById(R.id.et_poem_author);
        EditText etContent = view.findViewById(R.id.et_poem_content);
        Button btnCreate = view.findViewById(R.id.btn_create);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        SharedPreferences sharedPreferences = getSharedPreferences("custom_poem", MODE_PRIVATE);
        etTitle.setText(sharedPreferences.getString("title", ""));
        etAuthor.setText(sharedPreferences.getString("author", ""));
        etContent.setText(sharedPreferences.getString("content", ""));

        // Cancel saves whatever is typed in both branches, so the draft survives for next time
        // while the displayed poem stays unchanged.
        btnCancel.setOnClickListener(view1 -> {
            String title = etTitle.getText().toString();
            String author = etAuthor.getText().toString();
            String content = etContent.getText().toString();

            if (TextUtils.isEmpty(title.trim()) || TextUtils.isEmpty(title.trim()) || TextUtils.isEmpty(title.trim())) {
                saveCustomPoemCache(title, author, content);
            } else {
                saveCustomPoemCache(title, author, content);
            }
            dialog.dismiss();
        });

        btnCreate.setOnClickListener(view12 -> {
            String title = etTitle.getText().toString();
            String author = etAuthor.getText().toString();
            String content = etContent.getText().toString();
            // Create needs all three fields non-blank after trimming. Otherwise the tap is ignored
            // and the dialog stays open.
            if (TextUtils.isEmpty(title.trim()) || TextUtils.isEmpty(author.trim()) || TextUtils.isEmpty(content.trim())) {
                return;
            }
            saveCustomPoemCache(title, author, content);
            // The current poem is changed in place: the title goes to setT and the author to setC.
            // clearShowDatas runs before EverydayPoemUtils fills display data for
            // Commons.language, and the object returned becomes the current poem.
            everydayPoem.setT(title);
            everydayPoem.setC(author);
            everydayPoem.setContent(content);
            everydayPoem.clearShowDatas();

            everydayPoem = new EverydayPoemUtils(Commons.language).fillCustomShowData(everydayPoem);
            shareFragment.setPoemView(everydayPoem);
            dialog.dismiss();
        });
        dialog.setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts inside this AlertDialog bring up the
        // soft keyboard.
        Objects.requireNonNull(dialog.getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 80% of the screen width; a 1080 px wide display gives 864 px.
        params.width = (int) (0.8f * dm.widthPixels);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Both known codes just break, and every message returns true, so the Handler's own
     * handleMessage is never reached.
     */
    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case CREATE_IMG_START:
                    break;
                case CREATE_IMG_END:
                    break;

            }
            return true;
        }
    }
}
