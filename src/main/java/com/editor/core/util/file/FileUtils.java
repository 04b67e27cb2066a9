/*
 * Copies one file to another path in 8 KB chunks, creating the target's parent folders first.
 */
package com.editor.core.util.file;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Copies the file's bytes, making the target's folder where it is missing. */
    public static void copy(String from, String to) {
        File target = new File(to);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            Log.e("FileUtils", "copy " + from + " to " + to, e);
        }
    }
}
