/*
 * Holds dp-to-px and screen-height helpers, plus one flag written to the "settings" preferences.
 */
package cn.fenlanix.hw04.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import cn.fenlanix.hw04.application.MyApplication;

public class Utils {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipTopx(float dpValue) {
        return dip2px(MyApplication.getMyApplication(), dpValue);
    }

    public static int getWindowHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /** Marks that the reader has turned past a book's first page. */
    public static void setReaderBookFalseFalg(Context context) {
        // Writes to the same "settings" file that SharedPreferencesUtil reads, so this key is
        // visible there.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("reader_book", false).apply();
    }
}
