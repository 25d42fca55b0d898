package cn.fenlanix.hw04.utils;

import android.app.Activity;
import android.view.View;

/** Shows and hides the status and navigation bars of the reader. */
public class SystemBarUtils {
    private static final int STABLE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void hideStableStatusBar(Activity activity) {
        flags(activity, STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN, 0);
    }

    public static void hideStableNavBar(Activity activity) {
        flags(activity, STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, 0);
    }

    /** Shows the navigation bar over the page, without moving the layout. */
    public static void showUnStableNavBar(Activity activity) {
        flags(activity, 0, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private static void flags(Activity activity, int add, int clear) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility((decor.getSystemUiVisibility() | add) & ~clear);
    }
}
