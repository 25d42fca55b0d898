/*
 * Builds a bottom sheet of reading settings in its constructor. Each control is set from
 * ReadSettingManager before it gets its listener, so filling it posts no events. A change writes
 * the new value to ReadSettingManager and, for text size, style and page mode, also to the
 * PageLoader passed in. Spacing and style changes are also posted on RxBus. pageMode is a field
 * because initPageMode resets it both at start and when a scroll choice is refused.
 */
package cn.fenlanix.hw04.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.view.xbanner.OnDoubleClickListener;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageMode;
import cn.fenlanix.hw04.ui.widght.page.PageStyle;
import cn.fenlanix.hw04.utils.BrightnessUtils;
import cn.fenlanix.hw04.utils.ReadSettingManager;
import cn.fenlanix.hw04.utils.RxBus;
import cn.fenlanix.hw04.utils.Utils;

/**
 * The reader's settings, kept by ReadSettingManager and applied to the page engine: brightness, text size,
 * text spacing (the reader hears Event.TextJIANJUChanged and lays the pages out again), background style
 * (Event.ReadBackChanged) and page mode (up-down scrolling only with the ad-free VIP). Its night-mode button
 * goes to clickListener and its auto-read button to onDoubleClickListener, as the reader's own buttons do.
 */
public class ReadSettingDialog extends Dialog {
    /** Text spacings (dp) of the three choices: 紧凑, 适中, 宽松. */
    private static final int[] JIANJU = {5, 10, 15};
    /**
     * Inclusive bounds that setTextSize clamps every new size to.
     */
    private static final int MIN_TEXT_SIZE = 12, MAX_TEXT_SIZE = 36;

    public interface UpDownClickListener {
        /** A reader without the ad-free VIP chose the up-down page mode. */
        void showOpenVipDialog();
    }

    private final PageLoader pageLoader;
    private final TextView fontSize;
    private final RadioGroup pageMode;

    public ReadSettingDialog(Activity activity, PageLoader pageLoader, View.OnClickListener clickListener,
                             OnDoubleClickListener onDoubleClickListener, UpDownClickListener upDownClickListener) {
        super(activity, R.style.dialog);
        this.pageLoader = pageLoader;
        setContentView(R.layout.dialog_read_setting);
        // Anchors the window to the bottom of the screen at full width, with a height that fits
        // its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ReadSettingManager settings = ReadSettingManager.getInstance();

        SeekBar brightness = findViewById(R.id.read_setting_sb_brightness);
        CheckBox auto = findViewById(R.id.read_setting_cb_brightness_auto);
        brightness.setProgress(settings.getBrightness());
        auto.setChecked(settings.isBrightnessAuto());
        // Checking the box hands brightness back to the system default; unchecking it restores the
        // stored manual level.
        auto.setOnCheckedChangeListener((view, checked) -> {
            settings.setAutoBrightness(checked);
            if (checked) {
                BrightnessUtils.setDefaultBrightness(activity);
            } else {
                BrightnessUtils.setBrightness(activity, settings.getBrightness());
            }
        });
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags apply, so a programmatic setProgress is ignored. The level is stored
                // before auto is unchecked, so if auto was on, its listener reads and applies this
                // same new level.
                if (fromUser) {
                    settings.setBrightness(progress);
                    auto.setChecked(false);
                    BrightnessUtils.setBrightness(activity, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        fontSize = findViewById(R.id.read_setting_tv_font);
        fontSize.setText(String.valueOf(settings.getTextSize()));
        findViewById(R.id.read_setting_tv_font_minus).setOnClickListener(v -> setTextSize(settings.getTextSize() - 1));
        findViewById(R.id.read_setting_tv_font_plus).setOnClickListener(v -> setTextSize(settings.getTextSize() + 1));

        RadioGroup jianju = findViewById(R.id.read_setting_rg_jianju);
        for (int i = 0; i < JIANJU.length; i++) {
            ((RadioButton) jianju.getChildAt(i)).setChecked(JIANJU[i] == settings.getTextJianju());
        }
        // The checked button's position picks the spacing: the second of three buttons stores 10.
        jianju.setOnCheckedChangeListener((group, id) -> {
            settings.setTextJianju(JIANJU[group.indexOfChild(group.findViewById(id))]);
            RxBus.getInstance().post(new Event.TextJIANJUChanged());
        });

        RadioGroup styles = findViewById(R.id.read_setting_rg_page_bg);
        // Each swatch is 24dp square with a 3dp end margin (24 / 8).
        int size = Utils.dip2px(activity, 24);
        for (PageStyle style : PageStyle.values()) {
            if (style != PageStyle.NIGHT) {
                RadioButton button = new RadioButton(activity);
                button.setButtonDrawable(null);
                StateListDrawable bg = new StateListDrawable();
                // The checked state is added before the empty-state fallback, because a
                // StateListDrawable uses the first state that matches.
                bg.addState(new int[]{android.R.attr.state_checked}, circle(style, R.color.mulu_select));
                bg.addState(new int[0], circle(style, R.color.reader_line));
                button.setBackground(bg);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(size, size);
                lp.setMarginEnd(size / 8);
                styles.addView(button, lp);
                button.setChecked(style == settings.getPageStyle());
            }
        }
        styles.setOnCheckedChangeListener((group, id) -> {
            // The checked button's position in the group is used as the PageStyle ordinal.
            PageStyle style = PageStyle.values()[group.indexOfChild(group.findViewById(id))];
            settings.setPageStyle(style);
            pageLoader.setPageStyle(style);
            RxBus.getInstance().post(new Event.ReadBackChanged());
        });

        pageMode = findViewById(R.id.read_setting_rg_page_mode);
        initPageMode();
        pageMode.setOnCheckedChangeListener((group, id) -> {
            // Any id other than the scroll button counts as cover mode.
            PageMode mode = id == R.id.read_setting_rb_scroll ? PageMode.SCROLL : PageMode.COVER;
            // Returning on an unchanged mode also ends the second call this listener gets when
            // initPageMode re-checks the engine's current button below.
            if (mode == pageLoader.getPageMode()) {
                return;
            }
            // Scroll mode needs the int isAdVip in the gdt_ad_info preferences to be exactly 1.
            // Otherwise the radio is put back to the engine's mode and the VIP offer is shown,
            // with nothing stored.
            if (mode == PageMode.SCROLL && activity.getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).getInt("isAdVip", 0) != 1) {
                initPageMode();
                upDownClickListener.showOpenVipDialog();
                return;
            }
            settings.setPageMode(mode);
            pageLoader.setPageMode(mode);
        });

        // The night and auto-read buttons do nothing here themselves; the listeners passed in
        // handle them.
        findViewById(R.id.read_setting_tv_night).setOnClickListener(clickListener);
        findViewById(R.id.read_setting_tv_auto).setOnClickListener(onDoubleClickListener);
        changeLanage();
    }

    /**
     * Fills the circle with the style's background colour and draws a 2dp ring in strokeColor.
     */
    private GradientDrawable circle(PageStyle style, int strokeColor) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getContext().getResources().getColor(style.getBgColor()));
        circle.setStroke(Utils.dip2px(getContext(), 2), getContext().getResources().getColor(strokeColor));
        return circle;
    }

    private void setTextSize(int size) {
        // Clamps to 12..36, so a plus tap at 36 stores 36 again and a minus tap at 12 stays at 12.
        size = Math.max(MIN_TEXT_SIZE, Math.min(MAX_TEXT_SIZE, size));
        ReadSettingManager.getInstance().setTextSize(size);
        pageLoader.setTextSize(size);
        fontSize.setText(String.valueOf(size));
    }

    /** Checks the page mode that the page engine uses now. */
    public void initPageMode() {
        // Any mode other than SCROLL checks the cover button.
        pageMode.check(pageLoader.getPageMode() == PageMode.SCROLL ? R.id.read_setting_rb_scroll : R.id.read_setting_rb_cover);
    }

    public void changeLanage() {
        Tools.convertReadLanguage(getWindow().getDecorView());
    }
}
