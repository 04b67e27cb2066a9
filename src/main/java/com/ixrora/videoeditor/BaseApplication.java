/*
 * Keeps the application context in a static field for code that has no Context, such as AppConfig.
 * On first launch it also records when the trial started.
 */
package com.ixrora.videoeditor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.editor.core.pay.AppConfig;
import com.ixrora.videoeditor.utils.PayHelper;

public class BaseApplication extends Application {
    private static Context context;
    // 试用天数
    public static int iAppstoreDay = 3;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the AppConfig calls below, which reach the preferences through
        // getContext.
        context = getApplicationContext();
        // 首次启动记录试用开始时间
        if (TextUtils.isEmpty(AppConfig.getInstance().get("isAppStoreCheck", ""))) {
            AppConfig.getInstance().put("isAppStoreCheck", PayHelper.getDateNow("yyyy-MM-dd HH:mm:ss"));
        }
    }

    public static Context getContext() {
        return context;
    }
}
