/*
 * Shows a book's name, author, chapter count, gold and introduction from a ClientBookInfo. It
 * opens the comment list or the comment editor for the book. The info passed to setClientBookInfo
 * is kept so that the comment screens receive its name, and the dialog's text is converted into
 * the reading language.
 */
package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.entity.ClientBookInfo;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.activity.AllCommentActivity;
import cn.fenlanix.hw04.ui.activity.GoCommentActivity;

/** The book's details: name, author, chapters and introduction, with the book's comments and 写评论. */
public class BookDetailDialogWithNoGlod extends Dialog {

    /**
     * Set by setClientBookInfo; comments() reads the book name from it.
     */
    private ClientBookInfo info;

    public BookDetailDialogWithNoGlod(Context context, int themeResId, String bid, ClientBookInfo info) {
        super(context, themeResId);
        setContentView(R.layout.dialog_book_detail);
        findViewById(R.id.detail_tv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.detail_tv_comments).setOnClickListener(v -> comments(AllCommentActivity.class, bid, false));
        findViewById(R.id.detail_tv_write).setOnClickListener(v -> comments(GoCommentActivity.class, bid, true));
        // Must run before any click, because comments() dereferences info.
        setClientBookInfo(info);
    }

    /** The book's comment list, or a new book comment (isbook: the list opens after it is posted). */
    private void comments(Class<?> screen, String bid, boolean isbook) {
        // isbook is false for the list and true for the editor.
        getContext().startActivity(new Intent(getContext(), screen)
                .putExtra("bid", bid).putExtra("bookname", info.getName()).putExtra("isbook", isbook));
    }

    public void setClientBookInfo(ClientBookInfo info) {
        this.info = info;
        text(R.id.detail_tv_name, info.getName());
        // Concatenating first means a null author shows as "作者：null"; text() only replaces a whole
        // null value.
        text(R.id.detail_tv_author, "作者：" + info.getAuthor());
        text(R.id.detail_tv_count, "共" + info.getChaptercount() + "章");
        // Always filled in; BookDetailDialog makes this view visible.
        text(R.id.detail_tv_gold, "我的金币：" + info.getGold());
        text(R.id.detail_tv_intro, info.getIntro());
        // Converts the whole container of the close button, after every text has been set.
        Tools.convertReadLanguage((View) findViewById(R.id.detail_tv_close).getParent());
    }

    /**
     * A null text is shown as empty.
     */
    private void text(int id, String text) {
        ((TextView) findViewById(id)).setText(Tools.convertToReadCurrentLanguage(text == null ? "" : text));
    }
}
