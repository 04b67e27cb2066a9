/*
 * Holds OUTPUT_DIR: a VideoEditor folder inside the public DCIM folder, with a trailing separator,
 * fixed when the class loads.
 */
package com.editor.core.util.file;

import android.os.Environment;

import java.io.File;

public class PathConfig {
    /** 保存的视频放在相册目录下 */
    public static final String OUTPUT_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + File.separator + "VideoEditor" + File.separator;
}
