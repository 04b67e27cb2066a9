/*
 * Shares a picture through one shared instance. init stores the activity, the picture, the chooser
 * flag and the listener. share then writes the Bitmap as a new PNG in the media store and sends
 * that entry's URI in an ACTION_SEND intent. init must be called before share, and its values stay
 * in place until the next init, so each share uses the latest ones.
 */
package com.ixrora.videoeditor.sharetest.normal_share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.editor.core.share.model.ShareImage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Hands a picture to the system's share sheet.
 */
public class ShareUtils {
    public static final ShareUtils INSTANCE = new ShareUtils();

    private Activity activity;
    private ShareImage shareImage;
    private boolean chooser;
    private OnShareListener listener;

    public interface OnShareListener {
        void onShare();
    }

    // chooser: show the system's chooser rather than the default app; listener (may be null): told once the sheet is opened
    public ShareUtils init(Activity activity, ShareImage shareImage, boolean chooser, OnShareListener listener) {
        this.activity = activity;
        this.shareImage = shareImage;
        this.chooser = chooser;
        this.listener = listener;
        return this;
    }

    public void share() {
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each shared picture its own display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality of 100 is ignored. A write failure is only logged,
            // and the intent is still sent with the URI.
            shareImage.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ShareUtils", "store the picture", e);
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(chooser ? Intent.createChooser(intent, null) : intent);
        // Runs right after startActivity returns, so it cannot tell whether the user went on to
        // share.
        if (listener != null) {
            listener.onShare();
        }
    }
}
