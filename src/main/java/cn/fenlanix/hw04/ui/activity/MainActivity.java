/*
 * The home screen shared by two presenters. mPresenter drives the home data and the invite, popup,
 * update and exit flows; a separately attached ShelfPresenter drives the bookshelf. initData
 * starts every request, and each answer arrives in one of the view callbacks, which fill in the
 * screen. Callbacks that run off the main thread switch to it through AppUtils.runOnUI. The shelf
 * is redrawn by getAllBookShelfSuccess, which also stores each book's row in shelfItems. Later
 * answers, such as download progress, subscriptions and chapter orders, update those rows by book
 * id.
 */
package cn.fenlanix.hw04.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.HomeDialog;
import cn.fenlanix.hw04.download.DownLoadListener;
import cn.fenlanix.hw04.download.DownLoadService;
import cn.fenlanix.hw04.download.dbcontrol.bean.SQLDownLoadInfo;
import cn.fenlanix.hw04.entity.BookListEntity;
import cn.fenlanix.hw04.entity.BookShelfBean;
import cn.fenlanix.hw04.entity.BookShelfRecommendEntity;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.CheckVersionBean;
import cn.fenlanix.hw04.entity.DownloadEntity;
import cn.fenlanix.hw04.entity.InviteResult;
import cn.fenlanix.hw04.entity.InvitedStatusBean;
import cn.fenlanix.hw04.entity.ListmodulesBean;
import cn.fenlanix.hw04.entity.MoneyStatus;
import cn.fenlanix.hw04.entity.UserMessageEntity;
import cn.fenlanix.hw04.entity.VersionEntity;
import cn.fenlanix.hw04.entity.db.PopWindow;
import cn.fenlanix.hw04.newoffline.OfflineUtils;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.presenter.HomePresenter;
import cn.fenlanix.hw04.ui.presenter.ShelfPresenter;
import cn.fenlanix.hw04.ui.view.HomeView;
import cn.fenlanix.hw04.ui.view.ShelfView;
import cn.fenlanix.hw04.utils.AppUtils;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.UpgradeHelper;
import cn.fenlanix.hw04.utils.Utils_Parse;
import cn.fenlanix.hw04.utils.onRequestPermissionsListener;

/** The home screen with the bookshelf: runs the home and shelf jobs when it starts and shows what each one brings. */
public class MainActivity extends BaseActivity<HomePresenter> implements HomeView.View, ShelfView.View {

    /**
     * The page key sent with the invite code and with the popup request.
     */
    private static final String PAGE = "index";

    /**
     * Set only between requestPermissions and its result, then cleared.
     */
    private onRequestPermissionsListener permissionsListener;
    /**
     * Kept so that a second popup isn't opened while one is still showing.
     */
    HomeDialog popDialog;
    /**
     * Not managed by BaseActivity: it is attached in configViews and detached in onDestroy.
     */
    private final ShelfPresenter shelfPresenter = new ShelfPresenter();
    /** Each shelf book's row, by book id. */
    private final Map<Integer, View> shelfItems = new HashMap<>();
    /**
     * Becomes true on the first non-empty shelf draw, so the server checks there run once; later
     * redraws, including those from onRestart and getChapterOrder, skip them.
     */
    private boolean shelfChecked;
    /**
     * Replaced as a whole by getChapterOrder; in each row the leading digits and dash are
     * stripped, so "12-34/120" is shown as "34/120".
     */
    private Map<Integer, String> chapterOrders = new HashMap<>();
    /** The invite code last submitted, registered once the server accepts it. */
    private String inviteCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void configViews() {
        // Attached before initData's shelf requests, so their callbacks have a view.
        shelfPresenter.attachView(this);
        findViewById(R.id.btn_invite).setOnClickListener(v -> {
            String code = ((EditText) findViewById(R.id.et_invite)).getText().toString().trim();
            // The input is trimmed, so a blank or whitespace-only code sends nothing.
            if (!code.isEmpty()) {
                // Kept so that inviteCodeResult registers exactly the code that was checked.
                inviteCode = code;
                mPresenter.submitInviteCode(code, PAGE);
            }
        });
    }

    @Override
    protected void initData() {
        // None of these requests waits for another here; each result is handled independently in
        // its own callback.
        mPresenter.getadvertises();
        mPresenter.renewalVip();
        mPresenter.getOfflineVersinon(MyApplication.getMyApplication().mVersionName);
        mPresenter.getMoneyStatus();
        mPresenter.getPopWindowConfig();
        mPresenter.requestVersionUpdate();
        mPresenter.getUserMessageNumber();
        mPresenter.getInviteInfo();
        mPresenter.commitChannel();
        mPresenter.gdtAdActivate(MyApplication.mDeviceId);
        mPresenter.getButtomRecommend();
        // Started here so that the shelf's download buttons can use
        // DownLoadService.getDownLoadManager.
        startService(new Intent(this, DownLoadService.class));
        shelfPresenter.getAllBookShelf();
        shelfPresenter.getBookShelfRecommend();
        shelfPresenter.getReadTime();
        // The result of checkUserCode arrives in getUserInfo.
        shelfPresenter.checkUserCode();
    }

    /** Back from the reader: the shelf and the reading time as it left them. */
    @Override
    protected void onRestart() {
        // Only the shelf and the reading time are reloaded; shelfChecked stays true, so the
        // one-time shelf checks are not repeated.
        super.onRestart();
        shelfPresenter.getAllBookShelf();
        shelfPresenter.getReadTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shelfPresenter.detachView();
    }

    /**
     * Converts the text to the app's language and shows the view whatever its visibility was. It
     * touches views, so background callbacks wrap it in runOnUI.
     */
    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(Tools.convertToCurrentLanguage(text));
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void getRenewalVipMessage(int status, String message) {
        AppUtils.runOnUI(() -> setText(R.id.tv_vip, message));
    }

    /** Called off the main thread: the newer offline package is fetched and unpacked here. */
    @Override
    public void getOfflineVerSuccess(CheckVersionBean bean) {
        // Null or a status other than 1 means there is no package to install.
        if (bean == null || bean.status != 1) {
            return;
        }
        try {
            // If install throws, the label is not updated and the exception is only printed.
            OfflineUtils.install(bean.url, bean.version);
            AppUtils.runOnUI(() -> setText(R.id.tv_offline, "离线包 " + bean.version));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMoneyStatusSuccess(MoneyStatus moneyStatus) {
        setText(R.id.tv_money, "金币 " + moneyStatus.gold + " · 余额 " + moneyStatus.money);
    }

    @Override
    public void getPopConfigSucess() {
        // Once the popup config is loaded, asks for this page's popup, which arrives in
        // getPopInfoSucess.
        mPresenter.getPopWindoInfo(PAGE);
    }

    @Override
    public void getPopInfoSucess(String page, JSONObject json, String popupPage) {
        // A non-empty page turns the popup into a page button and opens no dialog.
        if (!page.isEmpty()) {
            setText(R.id.tv_button, json.optString("title"));
            // The page button opens the full-screen gate, which then opens the button's url.
            findViewById(R.id.tv_button).setOnClickListener(v -> startActivity(new Intent(this, FullScreenAdsActivity.class)
                    .putExtra("source", json.optString("url"))
                    .putExtra("sex", MyApplication.getMyApplication().getSexFlag(this))));
            return;
        }
        // Only one popup is open at a time; a new one arriving while another is shown is dropped.
        if (popDialog != null && popDialog.isShowing()) {
            return;
        }
        String type = json.optString("type");
        popDialog = new HomeDialog(this, R.style.dialog1, json);
        Glide.with(this).load(json.optString("img")).into(popDialog.getImageView());
        popDialog.show();
        // Records the opening under the popup's type.
        mPresenter.commonWindowStatistic("open", type);
        // The time and the day's count that getPopWindoInfo reads before it offers the next popup.
        long now = System.currentTimeMillis();
        getSharedPreferences("last_pop_window_time_file", Context.MODE_PRIVATE).edit()
                .putLong("last_pop_window_time", now).apply();
        DbSeeionHelper.getInstance().addPopWindowNumber(Tools.formatCurrentDay());
        // Each stored config whose type matches keeps its title and cycle and gets the new time in
        // seconds: now = 12345678 ms is stored as "12345".
        for (PopWindow window : DbSeeionHelper.getInstance().getPopConfigList()) {
            if (window.getType().equals(type)) {
                DbSeeionHelper.getInstance().setPoupConfig(type, window.getTitle(), window.getCycle(), String.valueOf(now / 1000));
            }
        }
    }

    @Override
    public void requestVersionUpdateSucess(VersionEntity versionEntity) {
        // Choosing update first goes through the storage permission check, then downloads; both
        // listener paths lead to the same upgrade.
        new AlertDialog.Builder(this)
                .setTitle(Tools.convertToCurrentLanguage("发现新版本 " + versionEntity.version))
                .setMessage(Tools.convertToCurrentLanguage(versionEntity.message))
                .setPositiveButton(Tools.convertToCurrentLanguage("更新"), (d, w) -> requestStoragePermission(new onRequestPermissionsListener() {
                    @Override
                    public void onRequestLater() {
                        upgrade(versionEntity.url);
                    }

                    @Override
                    public void onRequestBefore() {
                        upgrade(versionEntity.url);
                    }
                }))
                .setNegativeButton(Tools.convertToCurrentLanguage("以后再说"), null)
                .show();
    }

    /** onRequestBefore: the permission was already held; onRequestLater: the user has just granted it. */
    private void requestStoragePermission(onRequestPermissionsListener listener) {
        // The listener is called right away when the permission is already granted; otherwise it
        // waits for onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            listener.onRequestBefore();
        } else {
            permissionsListener = listener;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since only one permission is requested. A denial or an
        // empty result drops the listener without calling it.
        if (permissionsListener != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionsListener.onRequestLater();
        }
        // Cleared in every case, so a later permission result can't start an old download again.
        permissionsListener = null;
    }

    private void upgrade(String url) {
        // The download runs on a plain thread and the result is handled on the UI thread; a null
        // file counts as a failure.
        new Thread(() -> {
            File file = UpgradeHelper.downLoadFile(this, url);
            AppUtils.runOnUI(() -> {
                if (file == null) {
                    MyToast.showShortToast(this, Tools.convertToCurrentLanguage("下载失败"));
                } else {
                    UpgradeHelper.openFile(this, file);
                }
            });
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back doesn't finish the screen; the presenter fetches the exit data, and only the exit
        // dialog's positive button finishes the activity.
        mPresenter.requestExitData();
    }

    @Override
    public void exitData(JSONObject result) {
        StringBuilder books = new StringBuilder();
        JSONArray list = result.optJSONArray("books");
        // A missing "books" array leaves the message empty; otherwise each book name goes on its
        // own line.
        for (int i = 0; list != null && i < list.length(); i++) {
            books.append(list.optJSONObject(i).optString("name")).append('\n');
        }
        new AlertDialog.Builder(this)
                .setTitle(Tools.convertToCurrentLanguage(result.optString("title")))
                .setMessage(Tools.convertToCurrentLanguage(books.toString()))
                .setPositiveButton(Tools.convertToCurrentLanguage("退出"), (d, w) -> finish())
                .setNegativeButton(Tools.convertToCurrentLanguage("再看看"), null)
                .show();
    }

    @Override
    public void getUserMsgNum(UserMessageEntity userMessageEntity) {
        // A null entity leaves the counter as it was.
        if (userMessageEntity != null) {
            setText(R.id.tv_msg_num, String.valueOf(userMessageEntity.num));
        }
    }

    @Override
    public void getInviteInfoSucess(InvitedStatusBean invitedStatusBean) {
        setText(R.id.tv_invite, "我的邀请码 " + invitedStatusBean.invitecode);
        // The invite entry is shown only while invited is 0.
        findViewById(R.id.ll_invite).setVisibility(invitedStatusBean.invited == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void inviteCodeResult(InviteResult inviteResult) {
        setText(R.id.tv_invite_result, inviteResult.message);
        // Only status 1 registers the stored code and hides the entry; any other status just shows
        // the message.
        if (inviteResult.status == 1) {
            mPresenter.inviteregister(inviteCode);
            findViewById(R.id.ll_invite).setVisibility(View.GONE);
        }
    }

    @Override
    public void getButtomRecommendSuccess(ListmodulesBean listmodulesBean) {
        showBooks(R.id.ll_recommend, listmodulesBean.data);
    }

    /** A list of the site's books under its title; a tap on a book asks for its information. */
    private void showBooks(int listId, List<ListmodulesBean.Book> books) {
        // Clears and rebuilds the list each time; it is shared by the bottom recommendations and
        // the shelf recommendations.
        LinearLayout list = findViewById(listId);
        list.removeAllViews();
        TextView title = new TextView(this);
        title.setText(R.string.recommend);
        title.setTypeface(null, android.graphics.Typeface.BOLD);
        list.addView(title);
        for (ListmodulesBean.Book book : books) {
            TextView item = new TextView(this);
            item.setText(Tools.convertToCurrentLanguage(book.name));
            // The padding is in pixels, not dp.
            item.setPadding(0, 12, 0, 12);
            item.setOnClickListener(v -> mPresenter.getBookInfo(book.bid));
            list.addView(item);
        }
        list.setVisibility(View.VISIBLE);
    }

    @Override
    public void getButtomRecommendError() {
        findViewById(R.id.ll_recommend).setVisibility(View.GONE);
    }

    @Override
    public void GetBookInfoSuccess(BookEntity bookEntity, int chapterId) {
        if (bookEntity == null) {
            MyToast.showShortToast(this, Tools.convertToCurrentLanguage("获取书籍信息失败"));
            return;
        }
        // A book on the shelf opens where its shelf row says; any other at the server's chapter.
        String bid = bookEntity.getData().getSiteBookID();
        // The book's site id must parse as an int to look up the shelf.
        boolean onShelf = !DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(bid)).isEmpty();
        // For example, with chapterId 57, a book that is not on the shelf opens at "57", while a
        // shelved book gets "".
        ReadActivity.startActivity(this, bid, onShelf ? "" : chapterId + "", bookEntity, onShelf, bookEntity.getData().getName());
    }

    @Override
    public void getAllBookShelfSuccess(List<BookShelfBean> list) {
        // Each call rebuilds every row and the id-to-row map from scratch.
        LinearLayout shelf = findViewById(R.id.ll_shelf);
        shelf.removeAllViews();
        shelfItems.clear();
        StringBuilder ids = new StringBuilder();
        // The download records are read once per redraw, not once per book.
        List<DownloadEntity> downloads = DbSeeionHelper.getInstance().getDownloadList(1);
        for (BookShelfBean bean : list) {
            BookShelf book = bean.getBookShelf();
            View item = getLayoutInflater().inflate(R.layout.item_shelf, shelf, false);
            ((TextView) item.findViewById(R.id.tv_shelf_name)).setText(Tools.convertToCurrentLanguage(book.getBookname() + ""));
            ((TextView) item.findViewById(R.id.tv_shelf_info)).setText(Tools.convertToCurrentLanguage(
                    (book.getChaptername() == null ? "未读" : book.getChaptername()) + " · 已读" + Utils_Parse.getOneDecimalsStr(book.getProgress()) + "%"
                            + (book.getNeedupdate() == 1 ? " · 有更新" : "")
                            + (chapterOrders.containsKey(book.getBookid()) ? " · " + chapterOrders.get(book.getBookid()).replaceFirst("^\\d+-", "") : "")));
            // A tap asks shelfPresenter for the book's information; a long press deletes the book
            // from the shelf.
            item.setOnClickListener(v -> shelfPresenter.getBookInfo(book.getBookid() + ""));
            item.setOnLongClickListener(v -> {
                shelfPresenter.deleteShelf(bean);
                return true;
            });
            item.findViewById(R.id.btn_shelf_download).setOnClickListener(v -> {
                // The shared listener is set before the download starts, so the task's progress
                // reaches the rows.
                DownLoadService.getDownLoadManager().setAllTaskListener(downLoadListener);
                shelfPresenter.downloadBook(book, this);
            });
            shelf.addView(item);
            // Put into the map before the download check below, because setShelfState finds the
            // row through this map.
            shelfItems.put(book.getBookid(), item);
            for (DownloadEntity download : downloads) {
                // A whole-book download that is recorded and finished keeps its label when the row is drawn again.
                if (download.getBookid() == book.getBookid() && download.getIsQuanben() == 1 && download.getStatus() == 1) {
                    setShelfState(book.getBookid(), "已下载");
                }
            }
            // Builds a comma-joined id list, for example "3,8,15", for getOrderInfo.
            ids.append(ids.length() == 0 ? "" : ",").append(book.getBookid());
        }
        // Runs only on the first draw that has books, so an empty shelf doesn't use up the check.
        if (!shelfChecked && !list.isEmpty()) {
            shelfChecked = true;
            shelfPresenter.checkBookInfo(list);
            shelfPresenter.checkAllBookUpdate(list, "");
            shelfPresenter.getOrderInfo(ids.toString());
        }
    }

    private void setShelfState(int bid, String state) {
        // A task id or bid with no row on the current shelf is ignored.
        View item = shelfItems.get(bid);
        if (item != null) {
            Button button = item.findViewById(R.id.btn_shelf_download);
            button.setText(Tools.convertToCurrentLanguage(state));
        }
    }

    private final DownLoadListener downLoadListener = new DownLoadListener() {
        @Override
        public void onStart(SQLDownLoadInfo info) {
            // Task ids are book ids in string form and are parsed back to find the row.
            setShelfState(Integer.parseInt(info.getTaskID()), "0%");
        }

        @Override
        public void onProgress(SQLDownLoadInfo info, boolean hasNetwork) {
            // Integer percent: 250 of 1000 gives "25%". Math.max keeps a file size of 0 from
            // dividing by zero and shows "0%".
            setShelfState(Integer.parseInt(info.getTaskID()), info.getDownloadSize() * 100 / Math.max(1, info.getFileSize()) + "%");
        }

        @Override
        public void onStop(SQLDownLoadInfo info, boolean pause) {
            // Stopped or paused, the button goes back to its download label.
            setShelfState(Integer.parseInt(info.getTaskID()), "下载");
        }

        @Override
        public void onError(SQLDownLoadInfo info) {
            setShelfState(Integer.parseInt(info.getTaskID()), "下载失败");
        }

        // The downloaded label is set in onZipOver instead.
        @Override
        public void onSuccess(SQLDownLoadInfo info) {
        }

        @Override
        public void onZipOver(SQLDownLoadInfo info) {
            setShelfState(Integer.parseInt(info.getTaskID()), "已下载");
        }
    };

    /** Called off the main thread: null asks for the shelf again, a map brings each book's "bid-order/count". */
    @Override
    public void getChapterOrder(Map<Integer, String> map) {
        AppUtils.runOnUI(() -> {
            // A null map keeps the current orders, but the shelf is still redrawn.
            if (map != null) {
                chapterOrders = map;
            }
            // The redraw puts the orders on the rows; shelfChecked is already true by then, so the
            // checks, and getOrderInfo with them, don't run again.
            shelfPresenter.getAllBookShelf();
        });
    }

    @Override
    public void showUpdateBookNums(int num) {
        setText(R.id.tv_shelf_update, num + " 本书有更新");
    }

    @Override
    public void getBookOrderSucess(BookListEntity bookListEntity) {
        for (BookListEntity.Order order : bookListEntity.data) {
            // Only books with isorder 1 are marked as subscribed; the others keep their current
            // label.
            if (order.isorder == 1) {
                setShelfState(Integer.parseInt(order.bid), "已订阅");
            }
        }
    }

    @Override
    public void getBookOrderErro() {
    }

    @Override
    public void getBookShelfRecommendSuccess(BookShelfRecommendEntity entity) {
        showBooks(R.id.ll_shelf_recommend, entity.data);
    }

    @Override
    public void getBookShelfRecommendError() {
        findViewById(R.id.ll_shelf_recommend).setVisibility(View.GONE);
    }

    /** Called off the main thread. */
    @Override
    public void getReadTimeSuccess(int readTimes) {
        // Integer division by 60 drops the remainder: 150 shows 2.
        AppUtils.runOnUI(() -> setText(R.id.tv_read_time, "已阅读 " + readTimes / 60 + " 分钟"));
    }

    @Override
    public void getUserInfo(int hasqiandao) {
        // Any value other than 1 shows the not-signed-in text.
        setText(R.id.tv_qiandao, hasqiandao == 1 ? "今日已签到" : "今日未签到");
    }
}
