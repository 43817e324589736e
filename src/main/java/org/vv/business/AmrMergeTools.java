package org.vv.business;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Appends one AMR-NB recording to another.
 */
public class AmrMergeTools {
    /**
     * Writes the frames of appended, after its 6-byte "#!AMR\n" header, at the end of existing.
     */
    public boolean merge(File existing, File appended) {
        try (InputStream in = new FileInputStream(appended); OutputStream out = new FileOutputStream(existing, true)) {
            byte[] buffer = new byte[8192];
            int skip = "#!AMR\n".length();
            int n;
            while ((n = in.read(buffer)) != -1) {
                int from = Math.min(skip, n);
                skip -= from;
                out.write(buffer, from, n - from);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
