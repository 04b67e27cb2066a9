/*
 * Stores the app's settings as key-value pairs in the private "app_config" SharedPreferences,
 * through one shared instance. Each call looks the preferences up again through
 * BaseApplication.getContext, so nothing may call it before BaseApplication.onCreate has set that
 * context. Writes use apply, so a get right after a put already sees the new value.
 */
package com.editor.core.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrora.videoeditor.BaseApplication;

/**
 * The app's settings (membership, plan, trial start), kept in its SharedPreferences.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return BaseApplication.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public boolean get(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public String get(String key, String defValue) {
        return preferences().getString(key, defValue);
    }
}
