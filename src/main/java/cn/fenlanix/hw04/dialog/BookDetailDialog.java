package cn.fenlanix.hw04.dialog;

import android.content.Context;
import android.view.View;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.entity.ClientBookInfo;

/** The book's details with the reader's gold. */
public class BookDetailDialog extends BookDetailDialogWithNoGlod {

    /** The reader's loading view; the details come ready, so this dialog has no loading of its own. */
    public interface CallBack {
        void showLoadding();

        void dissmissLoadding();
    }

    public BookDetailDialog(Context context, int themeResId, String bid, ClientBookInfo info, String json, String json2, CallBack callBack) {
        super(context, themeResId, bid, info);
        findViewById(R.id.detail_tv_gold).setVisibility(View.VISIBLE);
    }
}
