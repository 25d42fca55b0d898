package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.BookOrderEntity;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.utils.MyToast;

/**
 * Downloading a book: its free chapters, or the whole book. The whole book downloads when nothing in it is
 * left to buy (price 0); otherwise the price is shown and the book is not downloaded.
 */
public class DownloadDialog extends Dialog {

    /** The reader's loading view; the order comes ready, so this dialog has no loading of its own. */
    public interface CallBack {
        void showLoadding();

        void dissmissLoadding();
    }

    public interface DownLoadClickListener {
        void startDownLoadFree(String url);

        void startloadAll(String url);
    }

    private final TextView free, all;
    private BookOrderEntity order;
    private DownLoadClickListener listener;

    public DownloadDialog(Context context, int themeResId, BookOrderEntity order, BookEntity book, CallBack callBack) {
        super(context, themeResId);
        setContentView(R.layout.dialog_download);
        ((TextView) findViewById(R.id.download_tv_title)).setText(Tools.convertToReadCurrentLanguage("下载《" + book.getData().getName() + "》"));
        free = findViewById(R.id.download_tv_free);
        all = findViewById(R.id.download_tv_all);
        free.setOnClickListener(v -> {
            dismiss();
            listener.startDownLoadFree(this.order.getFreeurl());
        });
        all.setOnClickListener(v -> {
            if (this.order.getPrice() > 0) {
                MyToast.showShortToast(context, Tools.convertToReadCurrentLanguage("全本需购买后下载，请先下载免费章节"));
                return;
            }
            dismiss();
            listener.startloadAll(this.order.getAllurl());
        });
        setBookOrderEntity(order);
    }

    public void setBookOrderEntity(BookOrderEntity order) {
        this.order = order;
        free.setText(Tools.convertToReadCurrentLanguage("免费下载（前" + order.getFreecount() + "章）"));
        all.setText(Tools.convertToReadCurrentLanguage(order.getPrice() > 0 ? "全本下载（" + order.getPrice() + "金币）"
                : "全本下载（共" + order.getChaptercount() + "章）"));
    }

    public void setDownLoadClickListener(DownLoadClickListener listener) {
        this.listener = listener;
    }
}
