/*
 * Requests one kind of book list from the server for the "sex" extra and adds a tappable line for
 * each book. The kind and the title come in through the protected constructor: the public
 * no-argument constructor gives the new-books list, and subclasses pass their own pair. Android
 * creates activities through their public no-argument constructor, so each kind of list needs its
 * own subclass. The request starts in onCreate and is disposed in onDestroy.
 */
package cn.fenlanix.hw04.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.api.RetrofitWithStringHelper;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.RxUtil;
import io.reactivex.disposables.CompositeDisposable;

/** The site's new books for the "sex" extra; RankActivity and WanjieActivity list the other kinds. */
public class BoutiqueActivity extends AppCompatActivity {

    /**
     * The list type sent to getBookList, for example "new", "rank" or "finished".
     */
    private final String kind;
    /**
     * The simplified-Chinese title, converted to the app's language when it is shown.
     */
    private final String title;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The entry point Android uses when it starts this activity directly.
     */
    public BoutiqueActivity() {
        this("new", "新书");
    }

    protected BoutiqueActivity(String kind, String title) {
        this.kind = kind;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        ((TextView) findViewById(R.id.tv_list_title)).setText(Tools.convertToCurrentLanguage(title));
        // A missing "sex" extra is passed on as null; a failed request only shows a toast and
        // leaves the list empty.
        disposables.add(RetrofitWithStringHelper.getService().getBookList(kind, getIntent().getStringExtra("sex"))
                .compose(RxUtil::toSimpleSingle).subscribe(this::showBooks,
                        e -> MyToast.showShortToast(this, Tools.convertToCurrentLanguage("书单加载失败"))));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    private void showBooks(String answer) throws JSONException {
        LinearLayout list = findViewById(R.id.ll_book_list);
        // The answer must be a JSON object with a "data" array; otherwise getJSONObject or
        // getJSONArray throws JSONException.
        JSONArray books = new JSONObject(answer).getJSONArray("data");
        for (int i = 0; i < books.length(); i++) {
            JSONObject book = books.getJSONObject(i);
            // Each book is a plain TextView styled with HomeLine, and the text shows "name —
            // author".
            TextView item = new TextView(this, null, 0, R.style.HomeLine);
            item.setText(Tools.convertToCurrentLanguage(book.getString("name") + " — " + book.getString("author")));
            // Read once, when the line is built, and captured by the click listener.
            String bid = book.optString("bid");
            // Whether the book is on the shelf is checked at tap time, so a book added to the
            // shelf after the list loaded counts as shelved.
            item.setOnClickListener(v -> ReadActivity.startActivity(this, bid, book.optString("name"), book.optString("author"), "",
                    !DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(bid)).isEmpty(), null, null));
            list.addView(item);
        }
    }
}
