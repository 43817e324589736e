/*
 * Reads a raw Android resource line by line as UTF-8 into one string; on an IOException it returns
 * whatever was read so far.
 */
package org.vv.business;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ContentUtils {
    /**
     * The whole raw resource as UTF-8 text, lines joined with '\n'.
     */
    public String readTextFile(Context context, int rawResId) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(rawResId), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A separator goes before every line but the first, so there is no trailing
                // newline, and \r\n endings come out as \n because readLine strips them.
                if (sb.length() > 0) sb.append('\n');
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
