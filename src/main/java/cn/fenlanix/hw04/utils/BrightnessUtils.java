/*
 * Sets or clears the brightness override of one activity's window through its layout params, so
 * the change lasts only for that window.
 */
package cn.fenlanix.hw04.utils;

import android.app.Activity;
import android.view.WindowManager;

/** The brightness of the activity's window. */
public class BrightnessUtils {

    /** Follows the system brightness again. */
    public static void setDefaultBrightness(Activity activity) {
        apply(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    /** brightness: 0 to 255. */
    public static void setBrightness(Activity activity, int brightness) {
        // Clamps to 1..255 before scaling to 0..1, so 0 becomes 1/255 instead of 0; for example,
        // 120 gives about 0.47.
        apply(activity, Math.max(1, Math.min(255, brightness)) / 255f);
    }

    private static void apply(Activity activity, float value) {
        // The params object must be passed back through setAttributes before the window applies
        // the new value.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value;
        activity.getWindow().setAttributes(lp);
    }
}
