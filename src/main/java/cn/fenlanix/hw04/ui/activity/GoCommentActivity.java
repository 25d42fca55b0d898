/*
 * Lets the user write a comment of up to 1000 characters for the book in the bid extra, optionally
 * with a chapterid, and submits it. configViews reads the intent extras and wires the back button,
 * the submit button with its pressed-state dimming, and a watcher that truncates over-long input
 * and updates the counter. A non-blank submit shows the loading view and calls addComment. Its
 * Retrofit response either announces success on RxBus and closes the screen, or shows the server
 * or error message and returns to the form.
 */
package cn.fenlanix.hw04.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.api.RetrofitWithGsonHelper;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.base.BaseContract;
import cn.fenlanix.hw04.entity.Comment;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.RxBus;
import cn.fenlanix.hw04.utils.RxUtil;

import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GoCommentActivity extends BaseActivity {

    private String bid;
    private String chapterid;
    private String chaptername;
    private EditText editText;
    private TextView top_title;
    private String bookname;
    private boolean isbook;
    private TextView num_text;

    // 添加小说短评
    private Button addcomment;

    @Override
    protected int getLayoutId() {
        return R.layout.go_comment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void configViews() {
        try {
            // Any failure is only printed, so the rest of the screen is still set up.
            ImmersionBar.setTitleBar(this, getView(R.id.top_nav));     //解决状态栏和布局重叠问题
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editText = (EditText) findViewById(R.id.content);
        top_title = (TextView) findViewById(R.id.top_title);
        bid = getIntent().getStringExtra("bid");
        bookname = getIntent().getStringExtra("bookname");
        // Defaults to false. When true, a successful post also opens the full comment list.
        isbook = getIntent().getBooleanExtra("isbook", false);
        num_text = (TextView) findViewById(R.id.num_text);
        chapterid = getIntent().getStringExtra("chapterid");
        chaptername = getIntent().getStringExtra("chapter_name");
        // chapter_name is optional; without it, the title keeps the layout's text.
        if (!TextUtils.isEmpty(chaptername)) {
            top_title.setText(chaptername);
        }
        addcomment = (Button) findViewById(R.id.addcomment);
        findViewById(R.id.addcomment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed first, so text made only of spaces counts as empty and only
                // triggers the toast.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("请输入评论内容"));
                } else {
                    // The loading view stays up until addComment's response or error restores the
                    // content view.
                    showLoadView(0);
                    addComment();
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            // The limit is counted in chars, as Editable.length() returns them.
            private final int charMaxNum = 1000;//最大输入长度

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                Editable editable = editText.getText();

                // 获取当前输入框字数
                int len = editable.length();
                // Over the limit, the text is cut to its first 1000 chars. setText fires this
                // watcher again, which then sees exactly 1000 and takes the else branch. Example:
                // pasting up to 1005 chars with the cursor at 1005 leaves 1000 chars, moves the
                // cursor to 1000 and shows a toast naming 1000. A cursor at 200 stays at 200 and
                // no toast appears.
                if (len > charMaxNum) {
                    // 获取光标所在位置
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    //截取新字符串
                    String newStr = editable.toString().substring(0, charMaxNum);
                    editText.setText(newStr);
                    editable = editText.getText();
                    //光标跟随
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                        MyToast.showShortToast(GoCommentActivity.this, Tools.convertToCurrentLanguage("最多只能输入" + selEndIndex + "个字哦"));
                    }
                    Selection.setSelection(editable, selEndIndex);
                    num_text.setText(charMaxNum + "/" + charMaxNum);

                } else {
                    num_text.setText(len + "/" + charMaxNum);
                }

            }
        });

        // Dims the button while pressed. Returning false lets the click listener still fire.
        addcomment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1.0f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setAlpha(0.6f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    /**
     * Does nothing when bid is missing. The request sends bid, the optional chapterid and the
     * trimmed text through the Retrofit service.
     */
    private void addComment() {
        if (TextUtils.isEmpty(bid)) return;
        final List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("bid", bid));
        if (!TextUtils.isEmpty(chapterid)) {
            nvps.add(new BasicNameValuePair("chapterid", chapterid));
        }
        nvps.add(new BasicNameValuePair("ajax", "1"));
        nvps.add(new BasicNameValuePair("content", editText.getText().toString().trim()));
        RetrofitWithGsonHelper.getService()
                .addComment(bid, chapterid, editText.getText().toString().trim())
                .doOnSuccess(new Consumer<Comment>() {
                    @Override
                    public void accept(Comment comment) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(comment -> {
                    // Status 1 means accepted: the server message is shown, RxBus subscribers
                    // receive updateComment and CommentSuccess, and the screen closes.
                    if (comment.getStatus() == 1) {
                        MyToast.showShortToast(MyApplication.getMyApplication(), comment.getMessage());
                        RxBus.getInstance().post(new Event.updateComment());
                        RxBus.getInstance().post(new Event.CommentSuccess());
                        showContextView();
                        // The full list is opened only for book comments. A failure there is
                        // printed, and finish() still runs.
                        if (isbook) {
                            try {
                                Intent intent = new Intent(GoCommentActivity.this, AllCommentActivity.class);
                                // A null bookname is sent as an empty string.
                                if (TextUtils.isEmpty(bookname)) {
                                    bookname = "";
                                }
                                intent.putExtra("bookname", bookname);
                                intent.putExtra("bid", bid);
                                intent.putExtra("goall", true);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        finish();
                    } else {
                        // Any other status keeps the screen and its text, so the user can submit
                        // again.
                        MyToast.showShortToast(MyApplication.getMyApplication(), comment.getMessage());
                        showContextView();
                    }
                }, error -> {
                    // Request errors show a fixed message instead of a server one.
                    error.printStackTrace();
                    MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("评论失败，请稍后再试"));
                    showContextView();
                });
    }
}
