/*
 * Keeps one shared OkHttpClient behind a singleton and uses it to fetch a URL synchronously,
 * streaming the body to a file in 8 KB chunks.
 */
package org.vv.business;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OKHttpUtils {
    private static final OKHttpUtils INSTANCE = new OKHttpUtils();
    private final OkHttpClient client = new OkHttpClient();

    public static OKHttpUtils get() {
        return INSTANCE;
    }

    /**
     * Downloads the body of url into file on the calling thread. True only when the whole body was
     * written; a failed write leaves no file behind.
     */
    public boolean downloadSmallFileSynchronous(String url, File file) {
        // execute() blocks, so on Android this must run off the main thread. Closing the Response
        // in try-with-resources releases the connection whatever the outcome.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                file.delete();
                // Rethrown after the partial file is deleted, so the outer catch logs it and
                // returns false.
                throw e;
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
