package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.entity.ClientBookInfo;
import cn.fenlanix.hw04.tools.Tools;

/** The book's details: name, author, chapters and introduction. */
public class BookDetailDialogWithNoGlod extends Dialog {

    public BookDetailDialogWithNoGlod(Context context, int themeResId, String bid, ClientBookInfo info) {
        super(context, themeResId);
        setContentView(R.layout.dialog_book_detail);
        findViewById(R.id.detail_tv_close).setOnClickListener(v -> dismiss());
        setClientBookInfo(info);
    }

    public void setClientBookInfo(ClientBookInfo info) {
        text(R.id.detail_tv_name, info.getName());
        text(R.id.detail_tv_author, "作者：" + info.getAuthor());
        text(R.id.detail_tv_count, "共" + info.getChaptercount() + "章");
        text(R.id.detail_tv_gold, "我的金币：" + info.getGold());
        text(R.id.detail_tv_intro, info.getIntro());
        Tools.convertReadLanguage(findViewById(R.id.detail_tv_close));
    }

    private void text(int id, String text) {
        ((TextView) findViewById(id)).setText(Tools.convertToReadCurrentLanguage(text == null ? "" : text));
    }
}
