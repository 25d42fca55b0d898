/*
 * Shows a download prompt whose two buttons each dismiss it and then call ok or cancel on the
 * listener.
 */
package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.tools.Tools;

/** Asks whether to download the voice package that speech needs. */
public class SpeechResourceDownload extends Dialog {

    public interface SpeechDownloadDialogListener {
        void ok();

        void cancel();
    }

    /**
     * Must be set through setmListener before either button is tapped, because both click handlers
     * call it without a null check.
     */
    private SpeechDownloadDialogListener mListener;

    public SpeechResourceDownload(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_speech_download);
        findViewById(R.id.speech_download_ok).setOnClickListener(v -> {
            dismiss();
            mListener.ok();
        });
        findViewById(R.id.speech_download_cancel).setOnClickListener(v -> {
            dismiss();
            mListener.cancel();
        });
        changeLanage();
    }

    public void setmListener(SpeechDownloadDialogListener listener) {
        mListener = listener;
    }

    /**
     * Converts a string resource with Tools.convertToCurrentLanguage and writes it into the given
     * text view.
     */
    private void set(int viewId, int stringId) {
        ((TextView) findViewById(viewId)).setText(Tools.convertToCurrentLanguage(getContext().getString(stringId)));
    }

    /**
     * Also called from the constructor, so the texts are in place before the dialog is first
     * shown.
     */
    public void changeLanage() {
        set(R.id.speech_download_msg, R.string.speech_download_msg);
        set(R.id.speech_download_ok, R.string.speech_download_ok);
        set(R.id.speech_download_cancel, R.string.speech_later);
    }
}
