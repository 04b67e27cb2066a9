package com.ixrora.videoeditor.sharetest.normal_share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.editor.core.share.model.ShareImage;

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
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), shareImage.getBitmap(), "share", null);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        activity.startActivity(chooser ? Intent.createChooser(intent, null) : intent);
        if (listener != null) {
            listener.onShare();
        }
    }
}
