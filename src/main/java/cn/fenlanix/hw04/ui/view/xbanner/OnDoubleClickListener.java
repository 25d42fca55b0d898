package cn.fenlanix.hw04.ui.view.xbanner;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second click coming within MIN_CLICK_DELAY ms of the last one it took. */
public abstract class OnDoubleClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_DELAY = 1000;
    private long lastClickTime = -MIN_CLICK_DELAY;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
