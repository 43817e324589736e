/*
 * Turns a bitmap into a shareable image URI and opens the system share chooser for it, or shares a
 * URI the caller already has. The bitmap share overloads call saveImage, which writes a fixed-name
 * file in the app cache. On Android N and later that file is wrapped as a FileProvider content
 * URI, and before N as a file URI. sharePrepare picks a path by API level; on the MediaStore path
 * it copies the source through exportFileFromUri before passing the new entry to goShare.
 */
package org.vv.business;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.vv.tang300.Constants;
import org.vv.tang300.R;

public class ShareUtils {

    /**
     * Tag for the debug log of the MediaStore URI created in sharePrepare.
     */
    private static final String TAG = ShareUtils.class.getSimpleName();

    /**
     * Request code for the create-document picker that sharePrepare starts; results carrying this
     * code are that picker's reply.
     */
    public static final int REQUEST_CODE_FOR_CREATE_FILE = 100;

    /**
     * 快速分享图片，调用系统分享面板
     *
     * @param context activity
     * @param bitmap  要分享的图片
     */
    public void share(Context context, Bitmap bitmap) {
        // PNG at quality 100; PNG is lossless, so the quality value does not change the output.
        Uri uri = saveImage(context, bitmap, Bitmap.CompressFormat.PNG, 100);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the app chosen in the chooser read the content URI through a temporary grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_and_print)));
        }
    }

    public void share(Context context, Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        // Quality 85 affects lossy formats such as JPEG; the file extension follows the chosen
        // format.
        Uri uri = saveImage(context, bitmap, compressFormat, 85);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_and_print)));
        }
    }

    /**
     * Shares the given URI without writing any file, so the receiving app must be able to open it
     * with the read grant added below.
     */
    public void share(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_and_print)));
    }

    /**
     * 保存bitmap图片到文件中
     *
     * @param context       activity
     * @param bitmap        要分享的bitmap图片
     * @param compressFormat 图片类型
     * @param quality       图片质量
     * @return 返回文件Uri
     */
    public Uri saveImage(Context context, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        Uri uri;
        File parentFile = context.getCacheDir();
        // The file name comes from the enum name in lower case: JPEG gives shareImage.jpeg and PNG
        // gives shareImage.png. Each format therefore keeps one file, which every later save
        // overwrites.
        File outputFile = new File(parentFile, "shareImage." + compressFormat.name().toLowerCase());
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            bitmap.compress(compressFormat, quality, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From Android N, passing a file URI to another app raises FileUriExposedException, so a
        // FileProvider content URI is used instead; getUriForFile throws if the cache directory is
        // not covered by the paths configured for that authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, Constants.FILE_CONTENT_FILEPROVIDER, outputFile);
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(outputFile);
        }
        return uri;
    }

    /**
     * Same as the four-argument overload called with PNG at quality 100, and it writes to the same
     * shareImage.png.
     */
    public Uri saveImage(Context context, Bitmap bitmap) {
        Uri uri;
        File parentFile = context.getCacheDir();
        File outputFile = new File(parentFile, "shareImage.png");
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, Constants.FILE_CONTENT_FILEPROVIDER, outputFile);
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(outputFile);
        }
        return uri;
    }

    /**
     * On Q and later the source is copied into MediaStore under Pictures/CalcPractice, then the
     * new entry is shared; if MediaStore makes no entry, a toast says so. On M through P the
     * source URI is shared directly. Below M a create-document picker opens, and its result
     * returns with REQUEST_CODE_FOR_CREATE_FILE.
     */
    public void sharePrepare(Activity context, Uri srcUri, String destFileName, String fileType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "share");
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, destFileName);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, fileType);
            values.put(MediaStore.Images.ImageColumns.TITLE, destFileName);
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/CalcPractice");
            // The insert creates an empty MediaStore row under Pictures/CalcPractice and returns
            // its URI, which exportFileFromUri then opens for writing.
            Uri destUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (destUri == null) {
                Toast.makeText(context, R.string.share_failure, Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d(TAG, destUri.toString());

            // The bytes are copied before goShare so that the receiving app finds the entry
            // already filled.
            exportFileFromUri(context, srcUri, destUri);
            goShare(context, destUri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            goShare(context, srcUri);
        } else {
            Intent createFile = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            createFile.addCategory(Intent.CATEGORY_DEFAULT);
            createFile.setType("image/*");
            createFile.putExtra(Intent.EXTRA_TITLE, destFileName);
            // Nothing is shared on this path; the chosen destination arrives later as the activity
            // result.
            context.startActivityForResult(createFile, REQUEST_CODE_FOR_CREATE_FILE);
        }
    }

    public void goShare(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Same send intent as share, except that the chooser is titled with R.string.share instead
        // of share_and_print.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public void exportFileFromUri(Context context, Uri srcUri, Uri destUri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(srcUri);
             OutputStream outputStream = context.getContentResolver().openOutputStream(destUri)) {
            // Copies in 4 KB chunks. read returns -1 at the end of the stream, which ends the
            // loop, and writing only bytesRead bytes keeps the last partial chunk exact.
            byte[] buffer = new byte[1024 * 4];
            int bytesRead;
            // If either openInputStream or openOutputStream returns null, nothing is copied and
            // the destination is left as it was.
            if (inputStream != null && outputStream != null) {
                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
