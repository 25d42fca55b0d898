package cn.fenlanix.hw04.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.api.RetrofitWithGsonHelper;
import cn.fenlanix.hw04.entity.ListmodulesBean;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.utils.RxUtil;

/**
 * On leaving the reader: the books that the site recommends for this one. Showing it stores the day in
 * "show_recommend", which the reader reads to ask "add to shelf" instead during the next days.
 */
public class RecommendBookDialog extends Dialog {

    public RecommendBookDialog(Context context, int themeResId, String bid) {
        super(context, themeResId);
        setContentView(R.layout.dialog_recommend_book);
        Tools.convertReadLanguage(getWindow().getDecorView());
        findViewById(R.id.recommend_tv_exit).setOnClickListener(v -> dismiss());
        ViewGroup books = findViewById(R.id.recommend_ll_books);
        RxUtil.toSimpleSingle(RetrofitWithGsonHelper.getService().getRecommendBooks(bid)).subscribe(entity -> {
            for (ListmodulesBean.Book book : entity.data) {
                TextView line = (TextView) LayoutInflater.from(context).inflate(R.layout.item_reader_text, books, false);
                line.setText(Tools.convertToReadCurrentLanguage("《" + book.name + "》"));
                books.addView(line);
            }
        }, Throwable::printStackTrace);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getContext().getSharedPreferences("show_recommend", Context.MODE_PRIVATE).edit()
                .putString("show_recommend", new SimpleDateFormat("yyyy年MM月dd日").format(new Date())).apply();
    }
}
