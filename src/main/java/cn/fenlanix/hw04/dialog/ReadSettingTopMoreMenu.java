package cn.fenlanix.hw04.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.utils.Utils;

/**
 * The reader's top "more" menu. Items: 0 add or delete the page's bookmark, 1 download the book (its text
 * says whether a download runs), 2 the book's update alert (a click turns the check over: getCheck; the
 * shelf row's alert is shown again by notifyDataSetChanged), 3 the book's details. A click closes the menu and
 * goes to the listener.
 */
public class ReadSettingTopMoreMenu extends PopupWindow {
    private final int bookId;
    private final ArrayAdapter<String> adapter;
    private boolean haveMask, downLoading, check;

    public ReadSettingTopMoreMenu(Activity activity, AdapterView.OnItemClickListener listener, int bookId, int vipBook) {
        super(activity);
        this.bookId = bookId;
        adapter = new ArrayAdapter<>(activity, R.layout.item_reader_text);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 2) {
                check = !check;
            }
            dismiss();
            listener.onItemClick(parent, view, position, id);
        });
        setContentView(list);
        setWidth(Utils.dip2px(activity, 160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        setFocusable(true);
        notifyDataSetChanged();
    }

    /** Whether the page shown has a bookmark (item 0 then deletes it). */
    public void isHaveMask(boolean haveMask) {
        this.haveMask = haveMask;
        fill();
    }

    public void changeDownLoadStateText(boolean downLoading) {
        this.downLoading = downLoading;
        fill();
    }

    /** Whether the update alert is chosen (after a click on item 2). */
    public boolean getCheck() {
        return check;
    }

    /** Reads the book's update alert from its shelf row again. */
    public void notifyDataSetChanged() {
        List<BookShelf> rows = DbSeeionHelper.getInstance().getBookShelf(bookId);
        check = !rows.isEmpty() && rows.get(0).getKeyid2() == 1;
        fill();
    }

    public void changeLanage() {
        fill();
    }

    private void fill() {
        adapter.clear();
        adapter.add(Tools.convertToReadCurrentLanguage(haveMask ? "删除书签" : "添加书签"));
        adapter.add(Tools.convertToReadCurrentLanguage(downLoading ? "正在下载…" : "下载本书"));
        adapter.add(Tools.convertToReadCurrentLanguage(check ? "更新提醒：已开启" : "更新提醒：已关闭"));
        adapter.add(Tools.convertToReadCurrentLanguage("书籍详情"));
    }
}
