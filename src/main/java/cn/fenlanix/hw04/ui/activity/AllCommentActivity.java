/*
 * Reads the book id, and the chapter id when there is one, from the launching intent, then asks
 * the server for the matching comments and fills a list with one inflated row per comment.
 * loadComments depends on the bid and chapterid fields that configViews sets. The first load, and
 * every later reload triggered by the update event, goes through loadComments and then
 * showComments. All network and bus subscriptions are collected in one CompositeDisposable, which
 * is disposed when the screen is destroyed.
 */
package cn.fenlanix.hw04.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.api.RetrofitWithGsonHelper;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.base.BaseContract;
import cn.fenlanix.hw04.entity.CommentListEntity;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.utils.RxBus;
import cn.fenlanix.hw04.utils.RxUtil;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A book's own comments (extras "bid", "bookname", "goall"), newest first, with a button that
 * opens GoCommentActivity for the book. ChapterCommentActivity reuses it with "chapterid" and
 * "chapter_name". The list reloads on Event.updateComment.
 */
public class AllCommentActivity extends BaseActivity {

    /**
     * Holds the bus subscription and every load started so far; each reload adds another entry.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String bid;
    /**
     * Null on the book screen, because getStringExtra returns null when the "chapterid" extra is
     * absent.
     */
    private String chapterid;

    @Override
    protected int getLayoutId() {
        return R.layout.comment_list;
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void configViews() {
        ImmersionBar.setTitleBar(this, getView(R.id.top_nav));
        bid = getIntent().getStringExtra("bid");
        chapterid = getIntent().getStringExtra("chapterid");
        // The title comes from "bookname" when there is no chapter id and from "chapter_name"
        // otherwise; an empty or missing title leaves the layout's own text in place.
        String title = getIntent().getStringExtra(chapterid == null ? "bookname" : "chapter_name");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.top_title)).setText(Tools.convertToCurrentLanguage(title));
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The extras this screen got name the book (and chapter) that GoCommentActivity comments on;
        // isbook stays false, as this list refreshes itself after the post.
        findViewById(R.id.btn_write_comment).setOnClickListener(v ->
                startActivity(new Intent(this, GoCommentActivity.class).putExtras(getIntent())));
        // Every updateComment event reloads the whole list; showComments clears the old rows
        // first, so repeated events don't duplicate comments.
        disposables.add(RxBus.getInstance().toObservable(Event.updateComment.class).subscribe(e -> loadComments()));
    }

    @Override
    protected void initData() {
        loadComments();
    }

    private void loadComments() {
        // The same request serves both screens: chapterid is passed through as it is, null
        // included.
        disposables.add(RetrofitWithGsonHelper.getService().getCommentList(bid, chapterid)
                .compose(RxUtil::toSimpleSingle)
                .subscribe(this::showComments, error -> showEmpty("评论加载失败")));
    }

    private void showComments(CommentListEntity entity) {
        LinearLayout list = findViewById(R.id.ll_comments);
        // The rows are cleared before either branch, so a reload that comes back empty doesn't
        // leave stale comments under the empty message.
        list.removeAllViews();
        // A status other than 1, a null list and an empty list all lead to the same empty message.
        if (entity.status != 1 || entity.data == null || entity.data.isEmpty()) {
            showEmpty("暂无评论，快来抢沙发吧");
            return;
        }
        // Hides an empty or failure message left behind by an earlier load.
        findViewById(R.id.tv_comment_empty).setVisibility(View.GONE);
        for (CommentListEntity.Item item : entity.data) {
            // Inflated with the list as parent but not attached to it, so the row gets the list's
            // layout params and is added exactly once by addView.
            View view = getLayoutInflater().inflate(R.layout.item_comment, list, false);
            ((TextView) view.findViewById(R.id.tv_comment_user)).setText(Tools.convertToCurrentLanguage(item.user + "  " + item.time));
            ((TextView) view.findViewById(R.id.tv_comment_content)).setText(Tools.convertToCurrentLanguage(item.content));
            list.addView(view);
        }
    }

    /**
     * Used both for the no-comments case and for a failed request; only the text differs.
     */
    private void showEmpty(String text) {
        TextView empty = findViewById(R.id.tv_comment_empty);
        empty.setText(Tools.convertToCurrentLanguage(text));
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Disposing first ends the pending requests and the bus subscription, so no result reaches
        // the views of a destroyed screen.
        disposables.dispose();
        super.onDestroy();
    }
}
