package cn.fenlanix.hw04.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.AutoReadSettingDialog;
import cn.fenlanix.hw04.dialog.ChapterAdDialog;
import cn.fenlanix.hw04.dialog.HomeDialog;
import cn.fenlanix.hw04.dialog.ReadSettingDialog;
import cn.fenlanix.hw04.dialog.ReadSettingTopMoreMenu;
import cn.fenlanix.hw04.dialog.SpeechDialog;
import cn.fenlanix.hw04.dialog.SpeechResourceDownload;
import cn.fenlanix.hw04.dialog.SpeechTimeSettingDialog;
import cn.fenlanix.hw04.dialog.SpeechVipDialog;
import cn.fenlanix.hw04.dialog.VipOverDialogone;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.speech.MySyntherizer;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.adapter.CategoryAdapter;
import cn.fenlanix.hw04.ui.adapter.ShuQianAdapter;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.view.xbanner.OnDoubleClickListener;
import cn.fenlanix.hw04.ui.widght.MyViewGroup;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageMode;
import cn.fenlanix.hw04.ui.widght.page.PageStyle;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.utils.AppUtils;
import cn.fenlanix.hw04.utils.BrightnessUtils;
import cn.fenlanix.hw04.utils.EventTool;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.ReadSettingManager;
import cn.fenlanix.hw04.utils.RxBus;
import cn.fenlanix.hw04.utils.SharedPreferencesUtil;
import cn.fenlanix.hw04.utils.SystemBarUtils;
import cn.fenlanix.hw04.utils.Utils;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.functions.Consumer;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader screen.
 */
public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View {
    String bid;
    private String cid;
    private String source;
    private String cover_img;
    private String bookName;
    //夜间遮罩
    View view_night;
    private String bookAuthor;
    private String recentReadPos = "";
    private LinearLayout mulu_liner;
    PageView mPvPage;

    private TextView bookname;
    private LinearLayout ad_view_line;
    private LinearLayout ad_view_group;
    MyViewGroup adViewGroup;
    RelativeLayout adViewZhanwei;
    private Toolbar toolbar;

    private LinearLayout ll_bottom_menu_four;
    private SpeechVipDialog mSpeechVipDialog;
    private RecyclerView mLvCategory;
    //内容加载类
    PageLoader mPageLoader;

    private LinearLayout bannerViewZheZhao;


    VipOverDialogone vipOverDialogone = null;


    private Map<String, Bitmap> map = new HashMap<>();
    Map<String, Bitmap> chayemap = new HashMap<>();
    boolean isNightMode = false;
    boolean subscribe = false;
    private PageMode mPageModeTemp;


    long firstTime = 0L;

    private AppBarLayout mAblTopMenu;
    private LinearLayout mLlBottomMenu;
    SeekBar mSbChapterProgress;
    TextView mTvPageTip;
    private TextView mTvPreChapter;
    private TextView mTvNextChapter;
    private TextView mTvCategory;
    TextView mTvNightMode;
    private TextView mTvSetting;
    private TextView mAutoRead;
    private TextView tv_mulu;
    TextView tv_noshuqian;
    private TextView tv_shuqian;


    TextView tv_no_ad;
    private ImageView reader_top_menu_language_img;
    private RelativeLayout reader_top_menu_language;

    private TextView top_nav_comment_tv;
    private View view_one;
    private View view_two;
    private boolean isVip = false;
    private int time = 0;
    private View view_shown;

    ReadSettingTopMoreMenu settingtopMoreMenu;
    /**
     * This starts from the stored page mode and is overwritten each time auto-read starts.
     */
    private PageMode speechPageModelTemp = ReadSettingManager.getInstance().getPageMode();

    ChapterAdDialog chapterAdDialog;
    private BookShelf bookShelf;
    private ImageView image_pl;
    String link_url;
    private AutoReadSettingDialog mAutoReadSettingDialog;
    CategoryAdapter mCategoryAdapter;
    private DrawerLayout mDlSlide;
    private ReadSettingDialog mSettingDialog;
    private SpeechDialog mSpeechDialog;
    private SpeechResourceDownload mSpeechDownlodDialog;
    private SpeechTimeSettingDialog mSpeechTimeSettingDialog;
    private PowerManager.WakeLock mWakeLock;
    NativeAdLayout nativeAdLayout;
    HomeDialog proDialog;
    private ShuQianAdapter shuQianAdapter;
    protected MySyntherizer synthesizer;
    View view_ad;
    boolean is_favorite = false;
    /**
     * Ad views are keyed by chapter title. All three maps are cleared together when ads are turned
     * off.
     */
    Map<String, View> maps = new HashMap<>();
    private boolean isShowMulu = true;


    /**
     * Lambdas and listeners set up here read mPageLoader when they run, not when they are
     * registered. The loader is created near the end of this method, before any click can arrive.
     */
    @Override
    protected void configViews() {
        view_shown = getView(R.id.shown);
        // Any nonzero "isAdVip" value counts as VIP here. The posted layout pass further down
        // removes the banner space only when the value is exactly 1.
        SharedPreferences ad_sp = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                MODE_PRIVATE);
        if (ad_sp.getInt("isAdVip", 0) == 0) {
            isVip = false;
        } else {
            isVip = true;
        }
        if (isVip) {
            view_shown.setVisibility(View.GONE);
        }
        time = ad_sp.getInt("fullpage_time", 30000);
        link_url = ad_sp.getString("link_urls", "buyAdVip.do?@landmine=ad_vip_view");
        image_pl = (ImageView) getView(R.id.image_pl);
        toolbar = (Toolbar) getView(R.id.toolbar);
        bookname = (TextView) getView(R.id.bookname);

        // Posted so the colour is applied after the view is attached. A failure to look up the
        // colour is only logged.
        bookname.post(new Runnable() {
            @Override
            public void run() {
                try {
                    bookname.setTextColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        top_nav_comment_tv = (TextView) getView(R.id.top_nav_comment_tv);
        reader_top_menu_language_img = (ImageView) getView(R.id.reader_top_menu_language_img);
        reader_top_menu_language = (RelativeLayout) getView(R.id.reader_top_menu_language);
        reader_top_menu_language.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                EventTool.pointCount("fanjian_reader");
                // The language switch is allowed only when the page status is 2 and auto-read is
                // not running. Otherwise a toast explains which condition failed.
                if (mPageLoader != null && mPageLoader.getPageStatus() == 2 && !mPageLoader.getIsRunning()) {
                    // The setting flips between "zh" and the other language, so every click
                    // toggles.
                    if (Tools.getReadLanage().equals("zh")) {
                        Tools.changeReadLanage(false);
                    } else {
                        Tools.changeReadLanage(true);

                    }
                    if (mPvPage != null) {
                        mPvPage.changelanguage();
                    }
                    // A failed page reset is ignored so the labels and dialogs below are still
                    // relabeled.
                    try {
                        mPageLoader.resetPage();
                    } catch (Exception e) {
                    }
                    changeLanguageIcon();
                    mTvCategory.setText(Tools.convertToReadCurrentLanguage("目录"));
                    toggleNightMode();
                    mAutoRead.setText(Tools.convertToReadCurrentLanguage("自动阅读"));
                    mTvSetting.setText(Tools.convertToReadCurrentLanguage("设置"));
                    tv_no_ad.setText(Tools.convertToReadCurrentLanguage("免广告"));
                    if (tv_noshuqian != null) {
                        tv_noshuqian.setText(Tools.convertToReadCurrentLanguage("本书暂无书签"));
                    }
                    if (tv_mulu != null) {
                        tv_mulu.setText(Tools.convertToReadCurrentLanguage("目录"));
                    }
                    if (tv_shuqian != null) {
                        tv_shuqian.setText(Tools.convertToReadCurrentLanguage("书签"));
                    }
                    if (bookname != null) {
                        bookname.setText(Tools.convertToReadCurrentLanguage(bookname.getText().toString()));
                    }
                    // Each dialog that exists is relabeled. Each one that is still null makes
                    // initSettringDialog() run instead, so a single click can call it several
                    // times.
                    if (mSpeechDownlodDialog != null) {
                        mSpeechDownlodDialog.changeLanage();
                    } else {
                        initSettringDialog();
                    }
                    if (vipOverDialogone != null) {
                        vipOverDialogone.changeLanage();
                    } else {
                        initSettringDialog();
                    }

                    if (mSpeechDialog != null) {
                        mSpeechDialog.changeLanage();
                    } else {
                        initSettringDialog();
                    }
                    if (mSpeechTimeSettingDialog != null) {
                        mSpeechTimeSettingDialog.changeLanage();
                    } else {
                        initSettringDialog();
                    }
                    if (chapterAdDialog != null) {
                        chapterAdDialog.changeLanage();
                    } else {
                        initSettringDialog();
                    }
                    if (mAutoReadSettingDialog != null) {
                        mAutoReadSettingDialog.changeLanage();
                    } else {
                        initSettringDialog();
                    }
                    if (mSettingDialog != null) {
                        mSettingDialog.changeLanage();
                    } else {
                        initSettringDialog();
                    }
                    // These are only relabeled when present and are never built here.
                    if (settingtopMoreMenu != null) {
                        settingtopMoreMenu.changeLanage();
                    }
                    if (shuQianAdapter != null) {
                        shuQianAdapter.notifyDataSetChanged();
                    }
                    if (mCategoryAdapter != null) {
                        mCategoryAdapter.notifyDataSetChanged();
                    }
                    if (mSpeechVipDialog != null) {
                        mSpeechVipDialog.chanageLanauge();
                    }

                } else if (mPageLoader.getIsRunning()) {
                    MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToReadCurrentLanguage(MyApplication.getMyApplication().getString(R.string.page_auto_no)));
                } else {
                    MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToReadCurrentLanguage(MyApplication.getMyApplication().getString(R.string.page_no)));
                }
            }
        });
        changeLanguageIcon();
        //侧滑栏
        mTvCategory = (TextView) getView(R.id.read_tv_category);
        mLvCategory = (RecyclerView) getView(R.id.read_iv_category);
        mTvSetting = (TextView) getView(R.id.read_tv_setting);
        mTvPageTip = (TextView) getView(R.id.read_tv_page_tip);


        //顶部栏
        mAblTopMenu = (AppBarLayout) getView(R.id.read_abl_top_menu);

        // This starts from the intent and becomes true later if a favourite event arrives for this
        // bid.
        is_favorite = getIntent().getBooleanExtra("is_favorite", false);
        getView(R.id.reader_top_back_rt).setOnClickListener((view) -> {
            finishReaderActivity();
        });
        getView(R.id.read_tv_brief).setOnClickListener((view)->{

            EventTool.pointCount("reade_more");
            showTopMoreMenu();
        });
        getView(R.id.read_tv_brief).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setAlpha(0.5f);
                        break;
                }
                return false;
            }
        });
        getView(R.id.reader_top_menu_comment_rt).setOnClickListener((view)->{
            // Comments need a ready chapter (status 2). The chapter is looked up in the list by
            // the current chapter position, and any lookup failure is swallowed.
            if (mPageLoader.getPageStatus() != 2) {
                MyToast.showShortToast(MyApplication.getMyApplication(), "章节未准备就绪！");
                return;
            }
            try {
                EventTool.pointCount("reader_comment");
                // commit() writes this flag synchronously before the comment screen opens.
                MyApplication.getMyApplication().getSharedPreferences("reader_top_chapter_comment_click", 0).edit().putBoolean("reader_top_chapter_comment_click", true).commit();

                Intent intent = new Intent();
                intent.putExtra("bid", "" + mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).BookID);
                intent.putExtra("chapterid", "" + mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID);
                intent.putExtra("chapter_name", "" + mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).ChapterName);
                intent.setClass(ReadActivity.this, ChapterCommentActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        firstTime = System.currentTimeMillis();
        initCategoryAdapter();
        bannerViewZheZhao = (LinearLayout) getView(R.id.bannerview_zhezhao);
        ad_view_group = (LinearLayout) getView(R.id.bannerView);
        ad_view_line = (LinearLayout) getView(R.id.bannerView_line);

        mTvNightMode = (TextView) getView(R.id.read_tv_night_mode);
        //BottomMenu
        mLlBottomMenu = (LinearLayout) getView(R.id.read_ll_bottom_menu);
        ll_bottom_menu_four = (LinearLayout) getView(R.id.ll_bottom_menu_four);

        mTvPreChapter = (TextView) getView(R.id.read_tv_pre_chapter);
        mSbChapterProgress = (SeekBar) getView(R.id.read_sb_chapter_progress);
        mTvNextChapter = (TextView) getView(R.id.read_tv_next_chapter);

        mTvSetting = (TextView) getView(R.id.read_tv_setting);
        mAutoRead = (TextView) getView(R.id.read_tv_auto_read);

        mPvPage = (PageView) getView(R.id.read_pv_page);

        // Neither the ad view nor its container takes focus, so key focus stays on mPvPage after
        // requestFocus below.
        view_ad = getAdView();
        ad_view_group.addView(view_ad);
        view_ad.setFocusable(false);
        ad_view_group.setFocusable(false);

        try {
            // The bottom menu is padded by the navigation bar height so the bar does not cover it.
            // Failures only skip the padding.
            if (ImmersionBar.hasNavigationBar(this)) {
                mLlBottomMenu.setPadding(0, 0, 0, ImmersionBar.getNavigationBarHeight(ReadActivity.this));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The software layer applies only from API 11 through 17. LAYER_TYPE_SOFTWARE does not
        // exist before API 11.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 18) {
            mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        view_night = getView(R.id.view_night);
        mPvPage.requestFocus();
        //获取页面加载参数
        bid = getIntent().getStringExtra("bookId");
        cid = getIntent().getStringExtra("chapterId");

        cover_img = getIntent().getStringExtra("cover_img");

        source = getIntent().getStringExtra("source");
        recentReadPos = getIntent().getStringExtra("recentPos");
        // With no "source" extra, a fixed default source label is used.
        if (source == null) {
            source = "红薯授权";

        }


        bookName = getIntent().getStringExtra("bookname");
        bookAuthor = getIntent().getStringExtra("author");

        //夜间模式
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        // The shelf row for this book is written before it is read back below, so the lookup that
        // follows sees this visit.
        DbSeeionHelper.getInstance().setBookShelfUpdateData(bid, 0, null, new Date(), bookName, cover_img);

        try {
            // An empty shelf list makes get(0) throw, and so does a bid that is not a number.
            // Either way the catch branch builds a fresh BookShelf from the intent extras alone.
            List<BookShelf> shelfList = DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(bid));
            BookShelf shelft = shelfList.get(0);
            bookName = shelft.getBookname();
            bookShelf = new BookShelf();
            // A recentPos extra overrides the saved position. Without it the shelf row's position
            // is kept.
            if (TextUtils.isEmpty(recentReadPos)) {
                bookShelf.setPos(shelft.getPos());
            } else {
                bookShelf.setPos(Integer.parseInt(recentReadPos));
            }
            bookShelf.setBookid(Integer.parseInt(bid));
            // Setting the chapter parses cid, so a null or empty cid throws into the catch branch
            // here. The position is then taken from recentPos, or 0.
            bookShelf.setChapterid(Integer.parseInt(cid));
            if (!TextUtils.isEmpty(bookName)) {
                bookShelf.setBookname(bookName);
            }
            if (!TextUtils.isEmpty(bookAuthor)) {
                bookShelf.setBookname(bookAuthor);
            }
            if (shelft != null) {
                bookname.setVisibility(View.VISIBLE);
                bookname.setText(Tools.convertToReadCurrentLanguage(shelft.getBookname()));

            }
            // 指定了章节时，从该章节开头阅读
            if (!TextUtils.isEmpty(cid)) {
                bookShelf.setPos(0);

                // 章节与书架记录不同时，重置书架记录的章节和位置
                if (shelft.getChapterid() != Integer.parseInt(cid)) {
                    shelft.setChapterid(Integer.parseInt(cid));
                    shelft.setPos(0);
                }
                if (!TextUtils.isEmpty(cid)) {
                    bookShelf.setChapterid(Integer.parseInt(cid));
                }
            }
        } catch (Exception e) {
            bookShelf = new BookShelf();
            bookName = getIntent().getStringExtra("bookname");
            if (!TextUtils.isEmpty(bookName)) {
                bookShelf.setBookname(bookName);
            }
            if (!TextUtils.isEmpty(bookAuthor)) {
                bookShelf.setBookname(bookAuthor);
            }
            if (bookShelf != null) {
                bookname.setVisibility(View.VISIBLE);
                bookname.setText(Tools.convertToReadCurrentLanguage(bookName));

            }
            // A missing recentPos starts at position 0. A missing cid leaves the chapter unset.
            if (TextUtils.isEmpty(recentReadPos)) {
                bookShelf.setPos(0);
            } else {
                bookShelf.setPos(Integer.parseInt(recentReadPos));

            }
            try {
                // A bid or cid that fails to parse is only logged, leaving those fields at their
                // defaults.
                bookShelf.setBookid(Integer.parseInt(bid));
                if (!TextUtils.isEmpty(cid)) {
                    bookShelf.setChapterid(Integer.parseInt(cid));
                }
            } catch (Exception x) {
                x.printStackTrace();
            }


        }
        //目录
        mTvCategory.setOnClickListener((view) -> {

            // The list only scrolls to the current chapter when the adapter has entries. The menus
            // are then hidden and the drawer opens from the start edge.
            if (mCategoryAdapter.getCount() > 0) {
                mLvCategory.scrollToPosition(mPageLoader.getChapterPos());
            }
            toggleMenu(true);
            mDlSlide.openDrawer(Gravity.START);

        });
        toggleNightMode();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so mReceiver gets the current battery
        // state as soon as it is registered. ACTION_TIME_TICK arrives once a minute and only
        // reaches receivers registered in code. The receiver is tied to this activity and must be
        // unregistered before it is destroyed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mReceiver, intentFilter);
        mulu_liner = (LinearLayout) getView(R.id.mulu_liner);
        isNightMode = ReadSettingManager.getInstance().isNightMode();

        mulu_liner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isNightMode) {
                        mulu_liner.setBackgroundColor(getResources().getColor(PageStyle.NIGHT.getBgColor()));
                    } else {
                        mulu_liner.setBackgroundColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Automatic brightness falls back to the system default. Otherwise the stored level is
        // applied.
        if (ReadSettingManager.getInstance().isBrightnessAuto()) {
            BrightnessUtils.setDefaultBrightness(ReadActivity.this);
        } else {
            BrightnessUtils.setBrightness(ReadActivity.this, ReadSettingManager.getInstance().getBrightness());
        }

        // The wake lock is only created here. The screen is kept on by the window flag below,
        // which applies only while this window is visible.
        PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //保持屏幕常亮
        mWakeLock = manager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep bright");
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /**
         * 加载页面
         * */

        mPageLoader = mPvPage.getPageLoader(bookShelf, bookName, bookAuthor, cover_img, source);
        mPageLoader.setPageStatus(1);

        // Posted so the system bars are hidden after the first layout pass.
        mPvPage.post(new Runnable() {
            @Override
            public void run() {
                hideSystemBar();
            }
        });
        initSettringDialog();

        //下一章
        mTvNextChapter.setOnClickListener((view) -> {
            // The adapter highlight moves only when the skip actually changed chapter.
            if (mPageLoader.skipNextChapter()) {
                mCategoryAdapter.setChapter(mPageLoader.getChapterPos());
            }
        });

        //上一章
        mTvPreChapter.setOnClickListener((view) -> {
            if (mPageLoader.skipPreChapter()) {
                mCategoryAdapter.setChapter(mPageLoader.getChapterPos());
            }
        });
        //夜间模式按钮的点击
        mTvNightMode.setOnClickListener((view) -> {

            if (isNightMode) {
                isNightMode = false;
                view_night.setVisibility(View.GONE);
            } else {
                isNightMode = true;
                // The chapter ad is re-placed only when cached ads exist and the loader is showing
                // a ready chapter bitmap. Its top margin matches where the chapter text ends.
                if (mPageLoader != null && maps.size() > 0 && mPageLoader.getIsFirstStartAuto() && mPageLoader.isShowBitmap() && mPageLoader.getPageStatus() == 2) {

                    adViewZhanwei.removeAllViews();
                    adViewGroup.removeAllViews();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adViewGroup.getLayoutParams();
                    Log.i("ReadActivity", "run:高度 " + mPageLoader.getBitmap_top_charapter_end());
                    layoutParams.setMargins(0, (int) mPageLoader.getBitmap_top_charapter_end(), 0, 0);
                    // Cached ad views are keyed by chapter title. A chapter with no cached view
                    // leaves the ad area empty.
                    View adView = maps.get(mPageLoader.getTitle());
                    if (adView != null) {
                        // This branch runs only while turning night mode on, so the ad view is
                        // always made transparent here.
                        if (isNightMode) {
                            adView.setAlpha(0);
                        } else {
                            adView.setAlpha(1);
                        }
                        adViewGroup.addView(adView);
                        adViewGroup.setVisibility(View.VISIBLE);
                    }

                }
                view_night.setVisibility(View.VISIBLE);
            }
            // The new mode is stored before the loader and helpers run, so anything below that
            // reads ReadSettingManager sees it.
            ReadSettingManager.getInstance().setNightMode(isNightMode);
            mPageLoader.setNightMode(isNightMode, 1);
            mPageLoader.resume();
            mPageLoader.setPageStyleCheck();
            showBannerViewZheZhao();
            toggleNightMode();
            gengxinView();
        });

        mTvSetting.setOnClickListener((view) -> {
            toggleMenu(false);
            mSettingDialog.show();
        });
        //自动阅读
        mAutoRead.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Auto-read is refused while the chapter is locked, while a VIP chapter is held
                // back by the stored VIP flags, and at the end of the book.
                if (mPageLoader != null && mPageLoader.isJiesuo()) {
                    Toast.makeText(MyApplication.getMyApplication(), Tools.convertToCurrentReadLanguage("请先解锁"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mPageLoader != null) {
                    if (mPageLoader.getmCurPage() != null && mPageLoader.getmCurPage().isVipBook == 1 && mPageLoader.getmCurPage().isVip == 1) {
                        if (SharedPreferencesUtil.canShowVipBook()) {
                            MyToast.showShortToast(MyApplication.getMyApplication(), "当前章节未准备好");
                            return;
                        }
                    }
                    if (mPageLoader.getmCurPage() != null && mPageLoader.getmCurPage().isVip == 1) {
                        if (SharedPreferencesUtil.canShowVipDate()) {
                            MyToast.showShortToast(MyApplication.getMyApplication(), "当前章节未准备好");
                            return;
                        }
                    }
                    if (mPageLoader.getNextPage() == null && !mPageLoader.hasNextChapter()) {
                        MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToReadCurrentLanguage("已阅读到最后一页"));
                        return;
                    }
                }
                toggleMenu(false);
                SystemBarUtils.hideStableStatusBar(ReadActivity.this);
                // The current page mode is saved in both fields before auto-read changes it.
                // Auto-read always runs in COVER mode when SCROLL was chosen.
                mPageModeTemp = mPageLoader.getPageMode();
                speechPageModelTemp = mPageLoader.getPageMode();
                if (mPageLoader.getPageMode() == PageMode.SCROLL) {
                    mPageLoader.setPageMode(PageMode.COVER);
                }
                // The drawer stays locked closed for the whole auto-read session.
                mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //自动阅读时禁止侧滑
                mPageLoader.startAutoRead();
                hideSystemBar();
                EventTool.pointCount("autoreader");

            }
        });
        RxBus.getInstance().toObservable(Event.insertCollect.class)
                .subscribe(new Consumer<Event.insertCollect>() {
                    @Override
                    public void accept(Event.insertCollect insertCollect) throws Exception {
                        // Only an event for this book's id marks it as a favourite.
                        if (insertCollect.getBids().equals(bid)) {
                            is_favorite = true;
                        }
                    }
                });
        //改变字间距
        RxBus.getInstance().toObservable(Event.TextJIANJUChanged.class)
                .subscribe(new Consumer<Event.TextJIANJUChanged>() {
                    @Override
                    public void accept(Event.TextJIANJUChanged textJIANJUChanged) throws Exception {
                        // The new spacing goes to the loader first, then the ad placement is
                        // recomputed for it.
                        mPageLoader.setJianJu(ReadSettingManager.getInstance().getTextJianju());
                        mPageLoader.getmPageChangeListener().guanggao();
                        System.out.println("修改间距++++");

                    }
                });
        //改变背景
        RxBus.getInstance().toObservable(Event.ReadBackChanged.class)
                .subscribe(new Consumer<Event.ReadBackChanged>() {
                    @Override
                    public void accept(Event.ReadBackChanged readBackChanged) throws Exception {
                        // View.post runs the recolouring on the UI thread whatever thread
                        // delivered the event.
                        mPvPage.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isNightMode) {
                                        mulu_liner.setBackgroundColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
                                        mCategoryAdapter.notifyDataSetChanged();
                                        bookname.setTextColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                                        // The selected tab (table of contents or bookmarks) gets
                                        // the highlight colour. The other tab uses the style's
                                        // font and background colours.
                                        if (isShowMulu) {
                                            tv_mulu.setTextColor(getResources().getColor(R.color.mulu_select));
                                            tv_shuqian.setTextColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                                            view_one.setBackgroundColor(getResources().getColor(R.color.mulu_select));
                                            view_two.setBackgroundColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));

                                        } else {
                                            tv_shuqian.setTextColor(getResources().getColor(R.color.mulu_select));
                                            tv_mulu.setTextColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                                            view_two.setBackgroundColor(getResources().getColor(R.color.mulu_select));
                                            view_one.setBackgroundColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));

                                        }
                                        shuQianAdapter.notifyDataSetChanged();

                                    } else {
                                        mulu_liner.setBackgroundColor(getResources().getColor(PageStyle.NIGHT.getBgColor()));
                                        mCategoryAdapter.notifyDataSetChanged();
                                        bookname.setTextColor(getResources().getColor(PageStyle.NIGHT.getFontColor()));
                                        if (isShowMulu) {
                                            tv_mulu.setTextColor(getResources().getColor(R.color.mulu_select));
                                            tv_shuqian.setTextColor(getResources().getColor(PageStyle.NIGHT.getFontColor()));
                                            view_one.setBackgroundColor(getResources().getColor(R.color.mulu_select));
                                            view_two.setBackgroundColor(getResources().getColor(PageStyle.NIGHT.getBgColor()));

                                        } else {
                                            tv_shuqian.setTextColor(getResources().getColor(R.color.mulu_select));
                                            tv_mulu.setTextColor(getResources().getColor(PageStyle.NIGHT.getFontColor()));
                                            view_two.setBackgroundColor(getResources().getColor(R.color.mulu_select));
                                            view_one.setBackgroundColor(getResources().getColor(PageStyle.NIGHT.getBgColor()));

                                        }
                                        shuQianAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });

        //开启广告
        RxBus.getInstance().toObservable(Event.openAdView.class)
                .subscribe(new Consumer<Event.openAdView>() {

                    @Override
                    public void accept(Event.openAdView eventOpenAdView) throws Exception {
                        Log.i("ReadActivity", "收到通知: ");

                        // This only acts on a change from VIP to non-VIP. A repeat event finds
                        // isVip already false and does nothing.
                        if (isVip) {
                            isVip = false;
                            if (mPvPage != null && mPageLoader != null) {
                                // SCROLL mode is swapped for COVER when ads come back. The
                                // settings dialog is then told to refresh its page-mode choice.
                                if (mPageLoader.getPageMode() == PageMode.SCROLL) {
                                    mPageLoader.setPageMode(PageMode.COVER);
                                }
                            }
                            if (mSettingDialog != null) {
                                mSettingDialog.initPageMode();
                            }
                            AppUtils.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    // The expiry dialog is built once and reused. It is not shown
                                    // while proDialog is on screen or the activity is finishing.
                                    if (vipOverDialogone == null) {
                                        vipOverDialogone = new VipOverDialogone(ReadActivity.this, R.style.dialog, new VipOverDialogone.KnowBtnDismissListener() {
                                            @Override
                                            public void buyVipListener() {
                                                openNewWebPage("buyAdVip.do?fromurl={fromurl}&bid={bid}&chipid={chipid}&@landmine=ad_vip_view");
                                            }
                                        });
                                    }
                                    if (!isFinishing()) {
                                        if (proDialog != null && proDialog.isShowing()) {
                                            return;
                                        }
                                        vipOverDialogone.show();
                                    }
                                    if (mPvPage != null) {
                                        mPvPage.getChangePage();
                                    }
                                }
                            });

                            // The banner is rebuilt only if it was hidden. Its height is fixed at
                            // 50dp and its width is the full display width.
                            if (ad_view_group != null && ad_view_group.getVisibility() == View.GONE) {
                                isVip = false;

                                AppUtils.runOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        ad_view_group.removeAllViews();
                                        ad_view_group = (LinearLayout) getView(R.id.bannerView);
                                        if (view_ad == null) {
                                            view_ad = getAdView();//展示广告--开启广告
                                        }
                                        DisplayMetrics outMetrics = new DisplayMetrics();
                                        //获取手机的宽度及高度。
                                        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
                                        int width = outMetrics.widthPixels;
                                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, Utils.dip2px(MyApplication.getMyApplication(), 50));
                                        if (ad_view_group != null && view_ad != null && view_shown != null) {
                                            ad_view_group.addView(view_ad, lp);
                                            view_ad.setFocusable(false);
                                            ad_view_group.setVisibility(View.VISIBLE);
                                            view_shown.setVisibility(View.VISIBLE);
                                            ad_view_group.setFocusable(false);
                                        }
                                        try {
                                            RelativeLayout.LayoutParams laptem = (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();

                                            laptem.setMargins(0, ad_view_group.getHeight(), 0, 0);
                                            mPvPage.setLayoutParams(laptem);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        loadAdView();
                                        // When the page view reports change-page state 9, speech
                                        // is shut down and the speech dialogs are dropped so they
                                        // are built again on next use.
                                        if (mPvPage != null && mPvPage.getChangePage() == 9) {
                                            try {
                                                if (synthesizer != null) {
                                                    synthesizer = null;
                                                }
                                                if (mPageLoader != null) {
                                                    mPageLoader.exitSpeech();
                                                }
                                                mSpeechDialog = null;
                                                mSpeechTimeSettingDialog = null;
                                            } catch (Exception e) {

                                            }
                                        }
                                    }
                                });

                            }
                        }
                    }
                });
        //关闭广告
        RxBus.getInstance().toObservable(Event.closeAdView.class)
                .subscribe(new Consumer<Event.closeAdView>() {
                    @Override
                    public void accept(Event.closeAdView closeAdView) throws Exception {
                        Log.e("closeadview--><<-", "close");
                        // The ad caches are cleared even when the UI branch below is skipped
                        // because nativeAdLayout or view_shown is still null.
                        isVip = true;
                        map.clear();
                        maps.clear();
                        chayemap.clear();
                        if (ad_view_group != null && nativeAdLayout != null && view_shown != null) {
                            AppUtils.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("closeadview-->", "close");

                                    ad_view_line.setVisibility(View.GONE);
                                    ad_view_group.setVisibility(View.GONE);
                                    view_shown.setVisibility(View.GONE);

                                    nativeAdLayout.setVisibility(View.GONE);
                                    nativeAdLayout.removeAllViews();

                                    //章节广告遮罩
                                    bannerViewZheZhao.setVisibility(View.GONE);
                                    ad_view_group.removeAllViews();

                                    RelativeLayout.LayoutParams laptem = (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();

                                    laptem.setMargins(0, 0, 0, 0);
                                    // -1 is MATCH_PARENT, so once the banner is gone the page view
                                    // fills its parent from the top.
                                    laptem.height = -1;
                                    if (mPvPage != null) {
                                        mPvPage.setLayoutParams(laptem);

                                    }
                                    adViewGroup.setVisibility(View.GONE);
                                    try {
                                        if (mSpeechVipDialog != null) {
                                            mSpeechVipDialog.dismiss();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }
                });


        // Posted so it runs after the first layout, when mPvPage has layout params. The same
        // preference is read again here, so the margin follows the value at that moment.
        mPvPage.post(new Runnable() {
            @Override
            public void run() {
                setLangage();
                SharedPreferences ad_sp = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                        MODE_PRIVATE);
                int isVipInt = ad_sp.getInt("isAdVip", 0);
                RelativeLayout.LayoutParams laptem = (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();
                if (isVipInt == 1) {
                    laptem.setMargins(0, 0, 0, 0);
                    mPvPage.setLayoutParams(laptem);
                    ad_view_group.setVisibility(View.GONE);
                    bannerViewZheZhao.setVisibility(View.GONE);
                    view_shown.setVisibility(View.GONE);
                } else {
                    // This reserves a 50dp strip above the page for the banner. At a density of
                    // 3.0 that is about 150px.
                    laptem.setMargins(0, Utils.dip2px(ReadActivity.this, 50), 0, 0);
                    mPvPage.setLayoutParams(laptem);
                    ad_view_group.setVisibility(View.VISIBLE);
                    view_shown.setVisibility(View.VISIBLE);
                    showBannerViewZheZhao();
                }
            }
        });


        loadAdView();
        // The preference is read when the delayed task runs, one second later, not when it is
        // scheduled. A VIP flag stored during that second therefore stops loadChaye2.
        mPvPage.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences ad_sp = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                        MODE_PRIVATE);
                int isVipInt = ad_sp.getInt("isAdVip", 0);
                if (isVipInt == 0) {
                    loadChaye2();
                }
            }
        }, 1000);
        showBannerViewZheZhao();
        mPresenter.renewalVip();

    }


}
