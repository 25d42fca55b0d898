/*
 * Offers sleep-timer lengths as radio buttons built from MINUTES. A pick stores its minutes and,
 * like the back row, hands the current value to the listener and dismisses the dialog.
 */
package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;

/** The sleep timer's choices; a choice, or the back arrow, hands its minutes (0: off) to clickLeftBack. */
public class SpeechTimeSettingDialog extends Dialog {

    public interface LeftBackClickListener {
        void clickLeftBack(int mTimer);
    }

    /**
     * Minutes for each choice in display order; 0 is the off choice.
     */
    private static final int[] MINUTES = {0, 15, 30, 60, 90};
    private final RadioGroup mGroup;
    private LeftBackClickListener mLeftBackClick;
    /**
     * The last picked minutes, 0 until a pick is made, so the back row alone reports 0.
     */
    private int mTimer;

    public SpeechTimeSettingDialog(Context context, PageLoader pageLoader) {
        super(context, R.style.dialog1);
        setContentView(R.layout.dialog_speech_time);
        mGroup = findViewById(R.id.speech_time_group);
        for (int minutes : MINUTES) {
            RadioButton button = new RadioButton(context);
            // Each id is minutes + 1 (0 gives 1, 90 gives 91), so the listener gets the minutes
            // back with id - 1.
            button.setId(minutes + 1);
            mGroup.addView(button);
        }
        // Checks the off choice before the listener is attached, so no callback fires at start.
        mGroup.check(1);
        mGroup.setOnCheckedChangeListener((group, id) -> {
            mTimer = id - 1;
            back();
        });
        findViewById(R.id.speech_time_back).setOnClickListener(v -> back());
        changeLanage();
    }

    private void back() {
        // Without a listener the choice is only kept in mTimer, and the dialog still closes.
        if (mLeftBackClick != null) {
            mLeftBackClick.clickLeftBack(mTimer);
        }
        dismiss();
    }

    public void setmLeftBackClick(LeftBackClickListener listener) {
        mLeftBackClick = listener;
    }

    public void changeLanage() {
        Context c = getContext();
        ((TextView) findViewById(R.id.speech_time_back)).setText(Tools.convertToCurrentLanguage(c.getString(R.string.speech_time_title)));
        for (int i = 0; i < MINUTES.length; i++) {
            ((RadioButton) mGroup.getChildAt(i)).setText(Tools.convertToCurrentLanguage(MINUTES[i] == 0
                    ? c.getString(R.string.speech_time_off) : c.getString(R.string.speech_minutes, MINUTES[i])));
        }
    }
}
