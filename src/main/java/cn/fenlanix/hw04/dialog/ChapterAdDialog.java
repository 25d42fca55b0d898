/*
 * Fills a between-chapters dialog whose ad container keeps its first child while each inflate
 * method swaps in whatever follows it. The host sets the chapter name and one ad through the
 * public methods, hides the spinner, and calls resetBgColor to match the page's colours.
 */
package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.colorfast.kern.core.CFAdvanceNative;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.widght.page.PageStyle;
import cn.fenlanix.hw04.utils.ReadSettingManager;

/**
 * Between chapters: the next chapter's name and the native ad that ChapterAdUtils loaded (a spinner until
 * closeLoading). "继续阅读" closes it and asks for the interstitial (loadFullChaye).
 */
public class ChapterAdDialog extends Dialog {

    public interface loadChayeFullListener {
        void loadFullChaye();
    }

    private final ViewGroup container;
    /**
     * Optional; with no listener the continue button only closes the dialog.
     */
    private loadChayeFullListener listener;

    public ChapterAdDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_chapter_ad);
        container = findViewById(R.id.chapter_ad_container);
        findViewById(R.id.chapter_ad_tv_continue).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.loadFullChaye();
            }
        });
        // Converts every text in the window to the reader's language, so it has to run after
        // setContentView.
        changeLanage();
    }

    public void closeLoading() {
        findViewById(R.id.chapter_ad_loading).setVisibility(View.GONE);
    }

    /** Shows the ad area (its "广告" label, then the ad's own view if it has one) in place of the last ad. */
    private void showAd(View ad) {
        // Keeps child 0 and drops every later child: with three children (the label plus two old
        // ad views), removeViews(1, 2) leaves only the label before the new ad is added.
        container.removeViews(1, container.getChildCount() - 1);
        if (ad != null) {
            container.addView(ad);
        }
        container.setVisibility(View.VISIBLE);
    }

    public void inflateAd(NativeAd ad) {
        // Wraps the Facebook ad in a NativeAdLayout that holds just its AdOptionsView, and that
        // layout is what goes into the container.
        NativeAdLayout layout = new NativeAdLayout(getContext(), null);
        layout.addView(new AdOptionsView(getContext(), ad, layout));
        showAd(layout);
    }

    public void inflateAdmobAd(UnifiedNativeAd ad) {
        // Passes null, so the container is left with only its first child and made visible.
        showAd(null);
    }

    public void inflateMopubAd(com.mopub.nativeads.NativeAd ad) {
        showAd(null);
    }

    public void inflateCloudMobiAd(CFAdvanceNative ad) {
        showAd(ad);
    }

    public void setLoadChayeFullListener(loadChayeFullListener listener) {
        this.listener = listener;
    }

    public void setNextChapterName(String name) {
        ((TextView) findViewById(R.id.chapter_ad_tv_next)).setText(Tools.convertToReadCurrentLanguage("下一章：" + name));
    }

    /** Takes the page's colours (night or the reading style). */
    public void resetBgColor() {
        // Night mode wins over the stored page style, so the dialog matches the night page even
        // when a day style is saved.
        PageStyle style = ReadSettingManager.getInstance().isNightMode() ? PageStyle.NIGHT : ReadSettingManager.getInstance().getPageStyle();
        findViewById(R.id.chapter_ad_root).setBackgroundColor(getContext().getResources().getColor(style.getBgColor()));
        ((TextView) findViewById(R.id.chapter_ad_tv_next)).setTextColor(getContext().getResources().getColor(style.getFontColor()));
    }

    public void changeLanage() {
        Tools.convertReadLanguage(getWindow().getDecorView());
    }
}
