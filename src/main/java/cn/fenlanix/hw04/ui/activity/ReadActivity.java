package cn.fenlanix.hw04.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.BookDetailDialog;
import cn.fenlanix.hw04.dialog.BookDetailDialogWithNoGlod;
import cn.fenlanix.hw04.dialog.ReadSettingTopMoreMenu;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.BookOrderEntity;
import cn.fenlanix.hw04.entity.ClientBookInfo;
import cn.fenlanix.hw04.entity.SpeechEntity;
import cn.fenlanix.hw04.entity.db.BookMark;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.ui.widght.page.TxtPage;
import cn.fenlanix.hw04.utils.AppUtils;
import cn.fenlanix.hw04.utils.EventTool;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.Utils;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reader screen: ad listeners, the top more-menu, bookmarks, the detail dialogs
 * and the activity start helpers.
 */
public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View {
    PageLoader mPageLoader;
    PageView mPvPage;
    private MoPubInterstitial mInterstitial;
    private MoPubInterstitial mInterstitialChaye;
    MoPubInterstitial mInterstitialChayeReword;
    private MoPubView moPubView;
    private LinearLayout ad_view_group;
    private LinearLayout ad_view_line;
    private View view_shown;
    private boolean fullAdsuccess = false;
    /**
     * Creates the top menu once and reuses it, so the VIP flag is read only on first creation. The
     * bookmark state is refreshed on every call. A call while the menu is open closes it. A
     * non-numeric bid or an empty chapter list throws here and is swallowed, so the menu simply
     * does not appear.
     */
    private void showTopMoreMenu() {
        try {
            //顶部更多菜单
            if (settingtopMoreMenu == null) {
                int vipbook=0;
                if (mPageLoader!=null){
                    vipbook = mPageLoader.getmCurPage().isVipBook;
                }
                settingtopMoreMenu = new ReadSettingTopMoreMenu(this,topMoreMenuItemClickListener,Integer.parseInt(bid),vipbook);

            }
            //判断是否有书签 设置状态
            long l = DbSeeionHelper.getInstance().isBookMark(Integer.parseInt(bid),mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID,mPageLoader.getPagePos());
            // A positive result means a mark already exists for this book, chapter id and page
            // position.
            if (l>0){
                if (settingtopMoreMenu!=null) {
                    settingtopMoreMenu.isHaveMask(true);
                }
            }else {
                if (settingtopMoreMenu!=null) {
                    settingtopMoreMenu.isHaveMask(false);
                }
            }

            if (settingtopMoreMenu.isShowing()) {
                settingtopMoreMenu.dismiss();
            } else {
                settingtopMoreMenu.setAnimationStyle(R.style.menu_anim_topmoremenu);
                // The y offset puts the menu just under the status bar and toolbar, e.g. 72 px +
                // 168 px = 240 px from the top.
                settingtopMoreMenu.showAtLocation(mPvPage, Gravity.RIGHT | Gravity.TOP, 0, ImmersionBar.getStatusBarHeight(this)+toolbar.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This handler is static and shared by every instance. Callbacks posted to it outlive the
     * activity unless removed with the same Runnable instance.
     */
    private static Handler handler = new Handler();
    ReadSettingTopMoreMenu settingtopMoreMenu;
    private AdapterView.OnItemClickListener topMoreMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    addOrDeleteBookMark();
                    break;
           }
        }
    };

    private Toolbar toolbar;
    private BookDetailDialogWithNoGlod detailDialogWithNoGlod;
    int dipTopx=5;
    String bid;
    boolean is_favorite = false;
    private int loadAdViewFailCount = 0;
    MoPubInterstitial.InterstitialAdListener interstitialAdListenerChaye = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // The ad is kept only if it is ready. fullAdsuccess is set only in that case.
            if (interstitial.isReady()) {
                mInterstitialChaye = interstitial;
                fullAdsuccess=true;
            }
            Log.i("广告日志", "插屏广告 插页 mopub:  onInterstitialLoaded: " + interstitial.isReady());
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

            Log.i("广告日志", "插屏广告 插页 mopub: onInterstitialFailed: " + errorCode);
            reloadChayeFullScreenAdView();
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            // The finished ad is destroyed and dropped before loading the next one, so a fresh ad
            // is ready for the next use.
            mInterstitialChaye.destroy();
            mInterstitialChaye=null;
            loadChaye2();
        }
    };
    MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // Only a ready ad replaces mInterstitial. A failure triggers a reload, and dismissal
            // leaves the field as is.
            if (interstitial.isReady())
                mInterstitial = interstitial;
            Log.i("广告日志", "插屏广告 mopub:  onInterstitialLoaded: " + interstitial.isReady());
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Log.i("广告日志", "插屏广告 mopub: onInterstitialFailed: " + errorCode);
            reloadFullScreenAdView();
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {

        }
    };
    long requestadtime=0;
    private boolean isRequestEnd = false;

    private String untity_banner_pl="";
    MoPubView.BannerAdListener bannerAdListener = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(MoPubView banner) {
            try {
                // These views may already be gone when the callback arrives. Returning early keeps
                // the posted runnable from touching null views.
                if (ad_view_group==null||ad_view_line==null||moPubView==null){
                    return ;
                }

                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {

                        // Clearing first lets moPubView be re-added on a repeated load. Adding a
                        // view that is already a child of this group would throw.
                        ad_view_group.removeAllViews();
                        ad_view_group.setBackgroundResource(R.drawable.gd_bg_shape1);
                        ad_view_group.addView(moPubView);
                        // setPadding takes pixels, so dipTopx is applied as 5 px on each side.
                        ad_view_group.setPadding(dipTopx, dipTopx, dipTopx, dipTopx);
                        ViewGroup.LayoutParams layoutParams = ad_view_group.getLayoutParams();
                        // The banner slot height and the page view's top margin (205) both use 50,
                        // so the page starts right below the banner.
                        layoutParams.height=Utils.dipTopx(50.0F);
                        ad_view_group.setLayoutParams(layoutParams);


                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)mPvPage.getLayoutParams();
                        layoutParams1.setMargins(0,Utils.dip2px(ReadActivity.this,50.0F), 0, 0);
                        mPvPage.setLayoutParams(layoutParams1);

                        // The group becomes visible only together with view_shown. Without
                        // view_shown it stays in its current state.
                        if (ad_view_group.getVisibility()!=View.VISIBLE){
                            if (view_shown!=null){
                                ad_view_group.setVisibility(View.VISIBLE);
                                view_shown.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mPageLoader != null) {
                            mPageLoader.setBottomBannerViewVisibity(true);
                        }

                        showBannerViewZheZhao();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("广告日志", "阅读页 横幅 mopub  onBannerLoaded: Mopub Banner LoadSuccessed");
        }

        @Override
        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            Log.i("广告日志", "阅读页 横幅"+"  mopub   onBannerFailed: " + errorCode);
            // The failed banner is destroyed before the reload.
            moPubView.destroy();
            reloadAdView();
        }

        @Override
        public void onBannerClicked(MoPubView banner) {

        }

        @Override
        public void onBannerExpanded(MoPubView banner) {

        }

        @Override
        public void onBannerCollapsed(MoPubView banner) {
        }
    };
    boolean videoClick = true;
    String classId="";
    /**
     * Needs a bid and a logged-in user with a non-empty usercode. Otherwise the login screen opens
     * instead. The loading view stays up until the presenter answers.
     */
    final void clickDownalod() {
        EventTool.pointCount("bookdetail_download");
        if (bid == null) {
            MyToast.showShortToast(MyApplication.getMyApplication(), "数据错误,请重试");
            return;
        }
        MyApplication context = MyApplication.getMyApplication();
        if (context.getUserEntity(context) != null && context.getUserEntity(context).usercode.length() != 0) {
            showLoadView(0);
            mPresenter.getBookInfo(bid);

        } else {
            Tools.openBroActivity(this, Constant.PHONE_LOGIN);
        }
    }

    @Override
    public void getBookOrderSucess(BookOrderEntity entity) {
        if (entity!=null){
            showDownloadDialog(entity);
        }
    }
    @Override
    public void getBookOrderErro() {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                showContextView();
                MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToReadCurrentLanguage(Tools.convertToReadCurrentLanguage("连接失败,请检查网络")));
            }
        });
    }
    //添加或删除书签
    final void addOrDeleteBookMark() {
        try {
            if (mPageLoader != null && mPvPage != null) {
                if (mPageLoader.getPageStatus() != 2) {
                    MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToReadCurrentLanguage(Tools.convertToReadCurrentLanguage("页面未准备完成!")));
                    return;
                }
            }
            if (DbSeeionHelper.getInstance().isBookMark(Integer.parseInt(bid),mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID,mPageLoader.getPagePos())>0){
                DbSeeionHelper.getInstance().deleteMark(Integer.parseInt(bid),mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID,mPageLoader.getPagePos());
                MyToast.showShortToast(getApplicationContext(), getApplicationContext().getString(R.string.reader_delete_mark));
                settingtopMoreMenu.isHaveMask(false);
            }else {
                BookMark bookMark = new BookMark();
                bookMark.setBookid(Integer.parseInt(bid));
                // A missing chapter name does not block saving. The mark is stored without it.
                try{
                    bookMark.setChaptername(mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).ChapterName);
                }catch (Exception e){
                    e.printStackTrace();
                }
                bookMark.setChapterid(mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID);
                bookMark.setPos(mPageLoader.getPagePos());
                bookMark.setAddtime(new Date());
                TxtPage curPage = mPageLoader.getmCurPage();
                String curmarkname="";
                try {
                    // The mark name is the first three lines joined when the page has more than
                    // two lines, else the first line. On an empty page it stays "".
                    if (curPage.lines.size()>2){
                        String line1 = curPage.lines.get(0);
                        String line2 = curPage.lines.get(1);
                        String line3 = curPage.lines.get(2);
                        curmarkname=line1+line2+line3;
                    }else{
                        String line1 = curPage.lines.get(0);
                        curmarkname=line1;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                bookMark.setMarkname(curmarkname);
                DbSeeionHelper.getInstance().addBookMark(bookMark);
                MyToast.showShortToast(getApplicationContext(), MyApplication.getMyApplication().getString(R.string.reader_add_mark));
                settingtopMoreMenu.isHaveMask(true);
            }
            // The mark list is fetched again after both adding and deleting.
            mPresenter.getBookMarks(bid);
        } catch (Exception ex) {
            ex.printStackTrace();
            MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("失败!"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request and result code must be 100. data is assumed non-null in that case.
        if (requestCode == 100 && resultCode == 100){
            boolean isFav = data.getBooleanExtra("isFav",false);
            if (isFav){
                is_favorite = true;
            }else{
                is_favorite = false;
            }

        }
    }

    protected String appId = "YOUR_APP_ID";

    protected String appKey = "YOUR_APP_KEY";

    protected String secretKey = "YOUR_SECRET_KEY";

    List<SpeechEntity> speechs = new ArrayList<>();
    private boolean isInVideoAd = false;
    boolean canTurn = true;
    private Long startVideo = 0L;
    private String unityGamePL = "";
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            rewordTimeout();
        }
    };
    private long startChayeReword = 0L;
    private boolean isChaye = false;
    private Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            rewordTimeout1();
        }
    };
    private boolean isChayeTimeOut = false;
    MoPubInterstitial.InterstitialAdListener interstitialAdListenerChayeReword = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // The ad is not shown once the activity is destroyed. Removing runnable1 first stops
            // rewordTimeout1 from firing after a successful load. chayeReword runs before the ad
            // is shown.
            if (interstitial.isReady() && !isDestroyed()) {
                //已加载，取消超时回调并立即展示
                handler.removeCallbacks(runnable1);
                mInterstitialChayeReword = interstitial;
                chayeReword();
                interstitial.show();
            }
            Log.i("插页奖励", "插屏广告 插页 mopubreword:  onInterstitialLoaded: " + interstitial.isReady());
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Log.i("插页奖励", "插屏广告 插页 mopubreword: onInterstitialFailed: " + errorCode);
            reloadChayeFullScreenRewordAdView();
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            // The ad is destroyed and cleared on dismissal, so each reward ad is shown at most
            // once.
            mInterstitialChayeReword.destroy();
            mInterstitialChayeReword=null;
        }
    };
    private String fullpage_unity_pl = "";
    private String unity_pl = "";

    /**
     * json must not be null. An empty string only restores the content view.
     */
    final void showDialogWithNoGlod(String json) {
        if (json.isEmpty()) {
            showContextView();
            return;
        }
        try {
            ClientBookInfo clientBookInfo = new Gson().fromJson(json, ClientBookInfo.class);
            // The dialog is built once and then reused with the new book info.
            if (detailDialogWithNoGlod == null) {
                detailDialogWithNoGlod = new BookDetailDialogWithNoGlod(this, R.style.dialog1, bid + "", clientBookInfo);
            } else {
                detailDialogWithNoGlod.setClientBookInfo(clientBookInfo);
            }
            //关闭新功能提示
            SharedPreferences sf = MyApplication.getMyApplication().getSharedPreferences("share_new_function", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sf.edit();
            // The flag is committed synchronously and the badge hidden, so the new-function hint
            // does not return. The menu is refreshed to drop it too.
            edit.putBoolean("share_function_alert", false);
            getView(R.id.reader_top_new_function).setVisibility(View.GONE);
            edit.commit();
            if (settingtopMoreMenu != null)
                settingtopMoreMenu.notifyDataSetChanged();
            detailDialogWithNoGlod.show();
            showContextView();
        } catch (Exception e) {
            showContextView();
            e.printStackTrace();
        }
    }


    @Override
    public void clientGetBookInfoSuccess(ClientBookInfo clientBookinfo, String json) {
        BookDetailDialog.CallBack callBack = new BookDetailDialog.CallBack() {
            @Override
            public void showLoadding() {
                showLoadView(0);
            }

            @Override
            public void dissmissLoadding() {
                showContextView();
            }
        };
        // A new dialog is built on every success. Its callback toggles the loading view while the
        // dialog works.
        BookDetailDialog bookDetailDialog = new BookDetailDialog(this, R.style.dialog1, bid + "", clientBookinfo, json, json, callBack);
        showContextView();
        bookDetailDialog.show();
    }

    /**
     * CLEAR_TOP reuses an existing reader in the task and removes the activities above it. All
     * overloads share the extra keys bookId, chapterId and is_favorite.
     */
    public static void startActivity(Context context,String bookId,String chapterNId,boolean is_Favorite) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("chapterId", chapterNId).putExtra("is_favorite", is_Favorite)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static void startActivity(Context context,String bookId,String chapterNId,boolean is_Favorite,String bookimg,String from,String bookname) {
        context.startActivity(new Intent(context,ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("cover_img",bookimg).putExtra("source",from)
                .putExtra("chapterId", chapterNId).putExtra("bookname", bookname).putExtra("is_favorite", is_Favorite)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Same as the overload above, plus recentPos.
     */
    public static void startActivity(Context context,String bookId,String chapterNId,boolean is_Favorite,String bookimg,String from,String recentPos,String bookname) {
        context.startActivity(new Intent(context,ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("cover_img",bookimg).putExtra("source",from)
                .putExtra("chapterId", chapterNId).putExtra("recentPos", recentPos).putExtra("bookname", bookname).putExtra("is_favorite", is_Favorite)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * entity and entity.getData() must be non-null. Cover and source come from them.
     */
    public static void startActivity(Context context,String bookId,String chapterNId,BookEntity entity,boolean is_Favorite,String bookname) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("chapterId", chapterNId).putExtra("cover_img", entity.getData().getDftCover())
                .putExtra("source", entity.getData().getSource()).putExtra("is_favorite", is_Favorite).putExtra("bookname", bookname)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static void startActivity(Context context,String bookId,String chapterNId,String is_first,boolean is_Favorite,String bookimg,String from,String bookname) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("cover_img", bookimg).putExtra("source", from).putExtra("openfirst", is_first)
                .putExtra("chapterId", chapterNId).putExtra("bookname", bookname).putExtra("is_favorite", is_Favorite)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * The parameter order differs from the other overloads: bookname comes before author.
     * chapternum is stored under the chapterId key.
     */
    public static void startActivity(Context context,String bookId,String bookname,String author,String chapternum,boolean is_Favorite,String bookimg,String from) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("chapterId", chapternum).putExtra("cover_img", bookimg)
                .putExtra("source", from).putExtra("bookname", bookname).putExtra("author", author).putExtra("is_favorite", is_Favorite)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

}
