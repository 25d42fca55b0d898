package cn.fenlanix.hw04.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.fenlanix.hw04.application.MyApplication;

/** The app's general settings, in one preferences file. */
public class SharedPreferencesUtil {

    private static final String NAME = "settings";
    private static SharedPreferencesUtil instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SharedPreferencesUtil(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null || instance.context != MyApplication.getMyApplication()) {
            instance = new SharedPreferencesUtil(MyApplication.getMyApplication());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** True while the user has not bought the VIP book right, so VIP books' chapters are held back. */
    public static boolean canShowVipBook() {
        return getInstance().getInt("vip_book") != 1;
    }

    /** True while the user's VIP time ("vip_date", epoch seconds) is not running, so VIP chapters are held back. */
    public static boolean canShowVipDate() {
        return getInstance().prefs.getLong("vip_date", 0) * 1000 < System.currentTimeMillis();
    }

    /** A guide shows until it is set false. */
    public static boolean getGuide(String key, Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void setGuide(String key, Context context, boolean show) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, show).apply();
    }
}
