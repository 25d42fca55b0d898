/*
 * Builds the VIP prompt from its layout, wires its two buttons in the constructor, and refills all
 * four labels through the current-language conversion each time the type is set. The close button
 * only dismisses the dialog, while buy dismisses it and then calls the listener, if one is
 * registered.
 */
package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.tools.Tools;

/** Type "1": the up-down page mode, any other: speech, is for VIP users; buy hands over to clickListener. */
public class SpeechVipDialog extends Dialog {

    public interface ViewClickListener {
        void clickListener();
    }

    private ViewClickListener mViewClickListener;
    private String mType;

    public SpeechVipDialog(Context context, String mType) {
        super(context, R.style.dialog1);
        setContentView(R.layout.dialog_speech_vip);
        // Dismissal comes first, so the dialog is already closing when the listener runs; with no
        // listener set, buy just closes it.
        findViewById(R.id.speech_vip_buy).setOnClickListener(v -> {
            dismiss();
            if (mViewClickListener != null) {
                mViewClickListener.clickListener();
            }
        });
        findViewById(R.id.speech_vip_close).setOnClickListener(v -> dismiss());
        // The constructor sets the content view first because chanageLanauge finds its TextViews
        // in that view.
        setmType(mType);
    }

    public void setmType(String mType) {
        this.mType = mType;
        chanageLanauge();
    }

    public void setmViewClickListener(ViewClickListener listener) {
        mViewClickListener = listener;
    }

    private void set(int viewId, int stringId) {
        ((TextView) findViewById(viewId)).setText(Tools.convertToCurrentLanguage(getContext().getString(stringId)));
    }

    /**
     * Public, so a caller can refresh the text after the language changes; only the exact string
     * "1" picks the page text, so "2" or null both pick the speech text.
     */
    public void chanageLanauge() {
        set(R.id.speech_vip_title, R.string.speech_vip_title);
        set(R.id.speech_vip_msg, "1".equals(mType) ? R.string.speech_vip_page : R.string.speech_vip_speech);
        set(R.id.speech_vip_buy, R.string.speech_vip_buy);
        set(R.id.speech_vip_close, R.string.speech_later);
    }
}
