/*
 * A lazily built singleton over the private "read_setting" preferences. Each getter returns a
 * fixed default until its setter stores a value. All setters go through put, which picks the typed
 * editor call by the boxed value's class and saves with apply, which updates the in-memory values
 * at once and writes to disk later. So a get right after a set already sees the new value.
 */
package cn.fenlanix.hw04.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.ui.widght.page.PageMode;
import cn.fenlanix.hw04.ui.widght.page.PageStyle;

/** The reader's settings, kept in the "read_setting" preferences. */
public class ReadSettingManager {
    private static ReadSettingManager instance;
    private final SharedPreferences sp;

    /**
     * The application object must already exist, because the first getInstance reads the
     * preferences through it.
     */
    private ReadSettingManager() {
        sp = MyApplication.getMyApplication().getSharedPreferences("read_setting", Context.MODE_PRIVATE);
    }

    public static synchronized ReadSettingManager getInstance() {
        if (instance == null) {
            instance = new ReadSettingManager();
        }
        return instance;
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // Booleans and Integers go to their typed slots. Anything else, including enum names, is
        // stored as its string. A getter must read with the same type its setter stored, or
        // SharedPreferences throws ClassCastException.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public PageMode getPageMode() {
        // COVER is the default when nothing is stored. valueOf throws IllegalArgumentException if
        // the stored name matches no PageMode constant.
        return PageMode.valueOf(sp.getString("page_mode", PageMode.COVER.name()));
    }

    public void setPageMode(PageMode mode) {
        put("page_mode", mode.name());
    }

    /** The day style; night mode is kept apart (isNightMode). */
    public PageStyle getPageStyle() {
        // BG_0 is the default, and the same valueOf rule applies as for the page mode.
        return PageStyle.valueOf(sp.getString("page_style", PageStyle.BG_0.name()));
    }

    public void setPageStyle(PageStyle style) {
        put("page_style", style.name());
    }

    public boolean isNightMode() {
        return sp.getBoolean("night_mode", false);
    }

    public void setNightMode(boolean night) {
        put("night_mode", night);
    }

    public boolean isBrightnessAuto() {
        // Defaults to true until setAutoBrightness stores a value.
        return sp.getBoolean("brightness_auto", true);
    }

    public void setAutoBrightness(boolean auto) {
        put("brightness_auto", auto);
    }

    /** Screen brightness, 0 to 255. */
    public int getBrightness() {
        // Defaults to 120, in the same 0 to 255 range that BrightnessUtils.setBrightness clamps
        // to.
        return sp.getInt("brightness", 120);
    }

    public void setBrightness(int brightness) {
        put("brightness", brightness);
    }

    /** Text size in dp. */
    public int getTextSize() {
        // Defaults to 18 dp.
        return sp.getInt("text_size", 18);
    }

    public void setTextSize(int size) {
        put("text_size", size);
    }

    /** Space between lines in dp. */
    public int getTextJianju() {
        // Defaults to 10 dp.
        return sp.getInt("text_jianju", 10);
    }

    public void setTextJianju(int jianju) {
        put("text_jianju", jianju);
    }

    /** Seconds that auto-read takes for one page. */
    public int getAutoPlayTime() {
        // Defaults to 15 seconds per page.
        return sp.getInt("auto_play_time", 15);
    }

    public void setAutoPlayTime(int seconds) {
        put("auto_play_time", seconds);
    }

    /** Whether the volume keys turn pages (a VIP right). */
    public boolean getQUANYI() {
        // Defaults to on.
        return sp.getBoolean("quanyi", true);
    }

    public void setQUANYI(boolean on) {
        put("quanyi", on);
    }
}
