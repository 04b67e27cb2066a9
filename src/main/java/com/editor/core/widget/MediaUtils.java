/*
 * Finds a file's extension from the last path segment only, so "/x.y/clip" gives "" and
 * "/a/b.tar.gz" gives ".gz".
 */
package com.editor.core.widget;

import java.io.File;

public class MediaUtils {

    /** The extension with its dot (".mp4"), or "" where the name has none. */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
