/*
 * Carries the Bitmap that ShareUtils.share writes to the media store as a PNG.
 */
package com.editor.core.share.model;

import android.graphics.Bitmap;

/** The picture to share. */
public class ShareImage {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
