/*
 * Builds a two-button question dialog: Builder gathers the texts and listeners, and create hands
 * them to set. set fills each text view through text and wires each button through click.
 * changeLanage converts the whole window again after a language switch.
 */
package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.tools.Tools;

/** A question in the reader: title, message and two buttons, in the reader's language. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_custom);
    }

    /** A button without text is hidden; one without listener dismisses the dialog. */
    protected void set(String title, String message, String negative, OnClickListener onNegative,
                       String positive, OnClickListener onPositive) {
        text(R.id.custom_tv_title, title);
        text(R.id.custom_tv_message, message);
        text(R.id.custom_tv_negative, negative).setOnClickListener(v -> click(onNegative, BUTTON_NEGATIVE));
        text(R.id.custom_tv_positive, positive).setOnClickListener(v -> click(onPositive, BUTTON_POSITIVE));
    }

    /**
     * Hides the view for null or empty text and shows it otherwise. Null is written as an empty
     * string so setText never gets null, and the view is returned so set can chain a click
     * listener.
     */
    private TextView text(int id, String text) {
        TextView view = findViewById(id);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text == null ? "" : Tools.convertToReadCurrentLanguage(text));
        return view;
    }

    /**
     * A listener that is given gets this dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE, but the
     * dialog stays open, so that listener has to dismiss it itself.
     */
    private void click(OnClickListener listener, int which) {
        if (listener == null) {
            dismiss();
        } else {
            listener.onClick(this, which);
        }
    }

    public void changeLanage() {
        Tools.convertReadLanguage(getWindow().getDecorView());
    }

    public static class Builder {
        private final Context context;
        private String title, message, positive, negative;
        private OnClickListener onPositive, onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Takes a string resource id and resolves it at once through the builder's context.
         */
        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            positive = text;
            onPositive = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            negative = text;
            onNegative = listener;
            return this;
        }

        public CustomDialog create() {
            // Always uses R.style.dialog; the builder has no way to pick another theme.
            CustomDialog dialog = new CustomDialog(context, R.style.dialog);
            dialog.set(title, message, negative, onNegative, positive, onPositive);
            return dialog;
        }
    }
}
