/*
 * A bottom dialog for auto-read. It maps a SeekBar to seconds per page, showing the speed as
 * progress plus one, and starts from the saved speed. Its stop button ends auto-read through the
 * PageLoader, tells the listener, then closes. The dialog does not save the speed; callers read
 * getSpeed().
 */
package cn.fenlanix.hw04.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.utils.ReadSettingManager;

/** Shown when auto-read is paused: the seconds a page takes (1 to 30), or stop auto-read. */
public class AutoReadSettingDialog extends Dialog {

    public interface click {
        /** Auto-read was stopped. */
        void dis();
    }

    private final SeekBar speed;
    private final TextView speedText;

    public AutoReadSettingDialog(Activity activity, PageLoader pageLoader, click listener) {
        super(activity, R.style.dialog);
        setContentView(R.layout.dialog_auto_read);
        // Anchored to the bottom of the screen, full width and as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        speed = findViewById(R.id.auto_read_sb_speed);
        speedText = findViewById(R.id.auto_read_tv_speed);
        speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Also runs for programmatic setProgress calls, which keeps the label in step with
                // updateSpeed.
                showSpeed();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // The PageLoader stops auto-read before the listener hears of it, and only then does the
        // dialog close.
        findViewById(R.id.auto_read_tv_stop).setOnClickListener(v -> {
            pageLoader.stopAutoRead();
            listener.dis();
            dismiss();
        });
        // Runs after the listener is set, so the label shows the saved value.
        updateSpeed();
        changeLanage();
    }

    /** Shows the saved speed. */
    public void updateSpeed() {
        // Progress is one below the seconds. For example, a saved 5 gives progress 4, and getSpeed
        // returns 4 + 1 = 5.
        speed.setProgress(ReadSettingManager.getInstance().getAutoPlayTime() - 1);
        showSpeed();
    }

    private void showSpeed() {
        // The label is converted into the reading language each time it changes.
        speedText.setText(Tools.convertToReadCurrentLanguage("每页" + getSpeed() + "秒"));
    }

    /** The seconds a page takes. */
    public int getSpeed() {
        return speed.getProgress() + 1;
    }

    public void changeLanage() {
        Tools.convertReadLanguage(getWindow().getDecorView());
    }
}
