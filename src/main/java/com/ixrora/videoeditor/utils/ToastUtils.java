/*
 * Shows centered toasts from any thread by posting the work to a handler bound to the main looper.
 * The int overloads look up the text through the application context before posting. Empty text,
 * or a missing application context, means nothing is shown.
 */
package com.ixrora.videoeditor.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.ixrora.videoeditor.BaseApplication;

public class ToastUtils {
    /**
     * Bound to the main looper, so toasts are always created on the UI thread whatever thread
     * calls in.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());


    public ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showShort(int resId) {
        // An unknown id throws Resources.NotFoundException here, on the caller's thread.
        CharSequence text = BaseApplication.getContext().getResources().getText(resId);
        showToast(text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showLong(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public static void showLong(int resId) {
        CharSequence text = BaseApplication.getContext().getResources().getText(resId);
        showToast(text, Toast.LENGTH_LONG, Gravity.CENTER);
    }


    private static void showToast(CharSequence content, int duration, int gravity) {
        if (!TextUtils.isEmpty(content) && BaseApplication.getContext() != null) {
            sHandler.post(new Runnable() {
                public void run() {
                    // Any failure while building or showing the toast is caught and printed, so it
                    // cannot crash the main thread.
                    try {
                        Toast toast = Toast.makeText(BaseApplication.getContext(), content, duration);
                        toast.setGravity(gravity, 0, 0);
                        toast.show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

}
