package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.tools.Tools;

/** Asked on leaving a book that is not on the shelf: the listener gets notadd_lt or add_shelf_lt. */
public class ReaderViewAddShelfDialog extends Dialog {

    public ReaderViewAddShelfDialog(Context context, int themeResId, View.OnClickListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_add_shelf);
        Tools.convertReadLanguage(getWindow().getDecorView());
        View.OnClickListener click = v -> {
            dismiss();
            listener.onClick(v);
        };
        findViewById(R.id.notadd_lt).setOnClickListener(click);
        findViewById(R.id.add_shelf_lt).setOnClickListener(click);
    }
}
