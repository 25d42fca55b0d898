package cn.fenlanix.hw04.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.fenlanix.hw04.Mobi.MyCTAdEventListener;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.SampleCustomEventBanner;
import cn.fenlanix.hw04.adview.AdUtils;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.AutoReadSettingDialog;
import cn.fenlanix.hw04.dialog.BookDetailDialog;
import cn.fenlanix.hw04.dialog.BookDetailDialogWithNoGlod;
import cn.fenlanix.hw04.dialog.ChapterAdDialog;
import cn.fenlanix.hw04.dialog.CustomDialog;
import cn.fenlanix.hw04.dialog.DownloadDialog;
import cn.fenlanix.hw04.dialog.HomeDialog;
import cn.fenlanix.hw04.dialog.ReadSettingDialog;
import cn.fenlanix.hw04.dialog.ReadSettingTopMoreMenu;
import cn.fenlanix.hw04.dialog.ReaderViewAddShelfDialog;
import cn.fenlanix.hw04.dialog.RecommendBookDialog;
import cn.fenlanix.hw04.dialog.SpeechDialog;
import cn.fenlanix.hw04.dialog.SpeechResourceDownload;
import cn.fenlanix.hw04.dialog.SpeechTimeSettingDialog;
import cn.fenlanix.hw04.dialog.SpeechVipDialog;
import cn.fenlanix.hw04.dialog.VipOverDialog;
import cn.fenlanix.hw04.dialog.VipOverDialogone;
import cn.fenlanix.hw04.download.DownLoadListener;
import cn.fenlanix.hw04.download.DownLoadManager;
import cn.fenlanix.hw04.download.DownLoadService;
import cn.fenlanix.hw04.download.dbcontrol.bean.SQLDownLoadInfo;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.BookOrderEntity;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.entity.ClientBookInfo;
import cn.fenlanix.hw04.entity.DownloadEntity;
import cn.fenlanix.hw04.entity.FirstBuyDialogEntity;
import cn.fenlanix.hw04.entity.SpeechEntity;
import cn.fenlanix.hw04.entity.db.BookMark;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.notch.NotchTools;
import cn.fenlanix.hw04.speech.MySyntherizer;
import cn.fenlanix.hw04.speech.OfflineResource;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.adapter.AdtipDialog;
import cn.fenlanix.hw04.ui.adapter.CategoryAdapter;
import cn.fenlanix.hw04.ui.adapter.ShuQianAdapter;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.view.xbanner.OnDoubleClickListener;
import cn.fenlanix.hw04.ui.widght.CustomGridLayoutManager;
import cn.fenlanix.hw04.ui.widght.MyViewGroup;
import cn.fenlanix.hw04.ui.widght.animation.ScrollPageAnim;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageMode;
import cn.fenlanix.hw04.ui.widght.page.PageStyle;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.ui.widght.page.TxtPage;
import cn.fenlanix.hw04.utils.AppUtils;
import cn.fenlanix.hw04.utils.BitmapUtils;
import cn.fenlanix.hw04.utils.BrightnessUtils;
import cn.fenlanix.hw04.utils.ChapterAdUtils;
import cn.fenlanix.hw04.utils.EventTool;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.ReadSettingManager;
import cn.fenlanix.hw04.utils.RxBus;
import cn.fenlanix.hw04.utils.SharedPreferencesUtil;
import cn.fenlanix.hw04.utils.SpeechDownloadUtils;
import cn.fenlanix.hw04.utils.StringUtils;
import cn.fenlanix.hw04.utils.SystemBarUtils;
import cn.fenlanix.hw04.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.colorfast.kern.core.CFAdvanceNative;
import com.colorfast.kern.core.CFNative;
import com.colorfast.kern.core.ColorFastSDK;
import com.colorfast.kern.enums.AdSize;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.just.agentweb.LogUtils;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reader screen: ad listeners, the top more-menu, bookmarks, the detail dialogs
 * and the activity start helpers.
 *
 * Reading screen: hosts the page view and loader, chapter and interstitial ads, brightness
 * observation, notch layout, and auto-read pause and resume across the lifecycle.
 *
 * Reading screen: page view, menus, settings and speech dialogs, chapter and interstitial ads, and
 * the exit prompts for shelf or recommendation.
 *
 * Reading screen that receives ReadPresenter results for chapters, book info, order info and
 * comment counts. It drives the page view, the download dialog and the reward panel.
 *
 * Reading screen that shows one top banner at a time, trying ad networks in the order given by
 * reader_banner until one fills ad_view_group or the Facebook native container.
 *
 * Reading screen that unlocks chapters after a rewarded video or a full-page ad. Each ad source
 * list is tried from its head, and a TIME-delayed runnable acts as the fallback.
 */
public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View {

    // 页面加载器
    //内容加载类
    PageLoader mPageLoader;
    /***************view******************/
    //翻页视图
    //完整阅读器
    PageView mPvPage;
    /**
     * MoPub interstitial of the back-exit list. loadFullScreenMoPub creates and loads it,
     * onInterstitialLoaded keeps the instance only when isReady() is true, showFullAd shows it
     * only while isVip is false, and onDestroy destroys it and clears the field.
     */
    private MoPubInterstitial mInterstitial;//mopub

    /**
     * MoPub interstitial kept ready for the chapter ad dialog. loadChayeFullScreenMoPub creates
     * it, the dialog's loadFullChaye callback shows it when the Facebook one is not loaded, and
     * dismissal destroys it and sets the field back to null so a used ad is not shown twice.
     */
    private MoPubInterstitial mInterstitialChaye; // 插页广告
    /**
     * MoPub interstitial of the chapter unlock flow. It is stored when loaded and shown at once;
     * chayeRewordTimeout and closeAd detach its listener so a late callback cannot unlock again or
     * touch a finished screen.
     */
    MoPubInterstitial mInterstitialChayeReword;
    /**
     * Banner view created only inside the MoPub SDK init callback in loadMoPubBanner;
     * bannerAdListener moves it into ad_view_group on success and destroys it on failure.
     */
    private MoPubView moPubView;
    /**
     * Top banner container (R.id.bannerView). Each banner network's success path empties it, adds
     * its own view, pads it by dipTopx and fixes its height at 50dp, so at most one banner is
     * shown at a time.
     */
    private LinearLayout ad_view_group;
    /**
     * Divider under the banner. The MoPub and Google success paths return early when it is null,
     * and the Google failure path, the ad-free event and the no-id case hide it.
     */
    private LinearLayout ad_view_line;
    /**
     * View R.id.shown, made visible together with the banner group and hidden for ad-free readers
     * in configViews and on the closeAdView event.
     */
    private View view_shown;

    /**
     * Set true when a chapter-dialog interstitial finishes loading, either MoPub ready or Facebook
     * onAdLoaded. The one-second check in loadFullChaye calls loadChaye2 only while it is false.
     */
    private boolean fullAdsuccess = false;
    /**
     * Opens or closes the top more-menu. The menu is built on first use with the current page's
     * isVipBook value, then its bookmark marker is refreshed from the database before each toggle,
     * so the first row reflects whether the shown page is marked. Any exception, such as a
     * non-numeric bid or an empty chapter list, is only printed and the menu stays as it was.
     */
    private void showTopMoreMenu() {
        try {
            //顶部更多菜单
            if (settingtopMoreMenu == null) {
                // Without a PageLoader the menu is built with 0 for isVipBook; the bookmark lookup
                // below then throws on the null loader, the exception is caught, and nothing is
                // shown.
                int vipbook=0;
                if (mPageLoader!=null){
                    vipbook = mPageLoader.getmCurPage().isVipBook;
                }
                settingtopMoreMenu = new ReadSettingTopMoreMenu(this,topMoreMenuItemClickListener,Integer.parseInt(bid),vipbook);

            }
            //判断是否有书签 设置状态
            long markCount = DbSeeionHelper.getInstance().isBookMark(Integer.parseInt(bid),mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID,mPageLoader.getPagePos());
            if (markCount>0){
                if (settingtopMoreMenu!=null) {
                    settingtopMoreMenu.isHaveMask(true);
                }
            }else {
                if (settingtopMoreMenu!=null) {
                    settingtopMoreMenu.isHaveMask(false);
                }
            }

            // The same call both opens and closes the menu, so a second tap on the more button
            // dismisses it.
            if (settingtopMoreMenu.isShowing()) {
                settingtopMoreMenu.dismiss();
            } else {
                settingtopMoreMenu.setAnimationStyle(R.style.menu_anim_topmoremenu);
                // Anchored to the top-right of the page view and pushed down by the status bar
                // plus the toolbar height, so the menu opens just under the toolbar; with a 24px
                // status bar and a 56px toolbar the y offset is 80px.
                settingtopMoreMenu.showAtLocation(mPvPage, Gravity.RIGHT | Gravity.TOP, 0, ImmersionBar.getStatusBarHeight(this)+toolbar.getHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so one Handler serves every ReadActivity instance; it is bound to the Looper of the
     * thread that first initializes the class. onDestroy removes videoTimeout and chayeTimeout
     * from it, because a pending Runnable holds the activity and would otherwise still run after
     * the screen is gone.
     */
    private static Handler handler = new Handler();
    /**
     * Built lazily by showTopMoreMenu; the language switch, the download listener and the push
     * toggle update it only when it exists.
     */
    ReadSettingTopMoreMenu settingtopMoreMenu;
    /**
     * Maps the menu row index to an action: 0 toggles the page bookmark, 1 starts the download
     * flow, 2 toggles update notifications, 3 asks the presenter for client book info, which
     * returns through clientGetBookInfoSuccess.
     */
    private AdapterView.OnItemClickListener topMoreMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    addOrDeleteBookMark();
                    break;
                case 1:
                    clickDownalod();
                    break;
                case 2:
                    showPush();
                    break;
                case 3:
                    // The loading overlay shown here is removed by showContextView in
                    // clientGetBookInfoSuccess or showDialogWithNoGlod.
                    showLoadView(0);
                    mPresenter.getClientBookInfo(bid);
                    break;
           }
        }
    };

    /**
     * Its height positions the more-menu in showTopMoreMenu.
     */
    private Toolbar toolbar;
    private BookDetailDialogWithNoGlod detailDialogWithNoGlod;
    /**
     * Banner padding in pixels; initData replaces the initial 5 with the pixel value of 2dp before
     * any banner is laid out.
     */
    int dipTopx=5;
    /**
     * Book id from the launch Intent's "bookId" extra. Many database calls pass it through
     * Integer.parseInt, so it must be numeric, and null or non-numeric values end in caught
     * exceptions.
     */
    String bid;

    /**
     * Whether the book is on the reader's shelf. It starts from the "is_favorite" extra and is
     * updated by onActivityResult, the insertCollect RxBus event and the add-to-shelf button.
     * onPause saves the reading record only when it is true, and finishReaderActivity skips the
     * shelf prompt and keeps the shelf row when it is true.
     */
    boolean  is_favorite = false;//是否收藏小说
    private int loadAdViewFailCount = 0;
    /**
     * Listener of mInterstitialChaye, the interstitial kept ready for the chapter ad dialog.
     */
    MoPubInterstitial.InterstitialAdListener interstitialAdListenerChaye = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // A loaded but not ready interstitial is not kept, and fullAdsuccess stays false, so
            // the delayed check in loadFullChaye may still call loadChaye2.
            if (interstitial.isReady()) {
                mInterstitialChaye = interstitial;
                fullAdsuccess=true;
            }
            Log.i("广告日志", "插屏广告 插页 mopub:  onInterstitialLoaded: " + interstitial.isReady());
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

            Log.i("广告日志", "插屏广告 插页 mopub: onInterstitialFailed: " + errorCode);
            // A failed network is replaced by the next head of the fullpage list through
            // reloadChayeFullScreenAdView; a null or empty list ends the attempt.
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
            // The stored instance is destroyed and cleared after it is closed, so
            // showChapterAdDialog cannot show a used interstitial again; loadChaye2 is called
            // afterwards.
            mInterstitialChaye.destroy();
            mInterstitialChaye=null;
            loadChaye2();
        }
    };
    /**
     * Listener of the back-exit interstitial mInterstitial. It only stores ready ads and moves
     * down fullpage_back on failure; showing is left to showFullAd.
     */
    MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            if (interstitial.isReady())
                mInterstitial = interstitial;
            Log.i("广告日志", "插屏广告 mopub:  onInterstitialLoaded: " + interstitial.isReady());
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Log.i("广告日志", "插屏广告 mopub: onInterstitialFailed: " + errorCode);
            // On failure the next entry of fullpage_back is tried; reloadFullScreenAdView returns
            // at once when that list is null or empty.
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
    /**
     * Time of the last banner request, written by loadAdView and loadgoogleBanner.
     */
    long requestadtime=0;
    private boolean isRequestEnd = false;

    /**
     * Unity banner placement, set by loadUnityBanner and cleared before each banner attempt in
     * loadAdView and reloadAdView. UnityAdsListener.onUnityAdsReady loads the banner only when
     * this placement reports ready and the pending reward placement does not.
     */
    private String untity_banner_pl="";
    /**
     * MoPub banner callbacks. Success places moPubView at the top and pushes the page view down
     * 50dp; failure destroys the view and moves on to the next reader_banner entry.
     */
    MoPubView.BannerAdListener bannerAdListener = new MoPubView.BannerAdListener() {
        @Override
        public void onBannerLoaded(MoPubView banner) {
            try {
                // The callback may arrive after the views or moPubView are gone, so nothing is
                // touched unless all three exist.
                if (ad_view_group==null||ad_view_line==null||moPubView==null){
                    return ;
                }

                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {

                        // Clearing first keeps a single banner in the container even if another
                        // network filled it before.
                        ad_view_group.removeAllViews();
                        ad_view_group.setBackgroundResource(R.drawable.gd_bg_shape1);
                        ad_view_group.addView(moPubView);
                        ad_view_group.setPadding(dipTopx, dipTopx, dipTopx, dipTopx);
                        ViewGroup.LayoutParams layoutParams = ad_view_group.getLayoutParams();
                        // Banner height of 50dp, and the page view gets a matching 50dp top margin
                        // so the text starts under the banner; on a screen with density 3 both
                        // come to 150px.
                        layoutParams.height=Utils.dipTopx(50.0F);
                        ad_view_group.setLayoutParams(layoutParams);

                        RelativeLayout.LayoutParams pageParams = (RelativeLayout.LayoutParams)mPvPage.getLayoutParams();
                        pageParams.setMargins(0,Utils.dip2px(ReadActivity.this,50.0F), 0, 0);
                        mPvPage.setLayoutParams(pageParams);

                        // Visibility is changed only when view_shown exists, so the group and that
                        // view are always shown as a pair here.
                        if (ad_view_group.getVisibility()!=View.VISIBLE){
                            if (view_shown!=null){
                                ad_view_group.setVisibility(View.VISIBLE);
                                view_shown.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mPageLoader != null) {
                            // Tells the loader that a banner is now showing.
                            mPageLoader.setBottomBannerViewVisibity(true);
                        }

                        // Re-checks the night-mode overlay now that the banner is visible.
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
            // The failed view is destroyed before the next network runs, so only one MoPub banner
            // view is alive.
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
    /**
     * Book category id from getClassIdSuccess; the value "2" makes chayeReword unlock
     * Constant.once_num_nv chapters instead of Constant.once_num.
     */
    String classId="";
    /**
     * Download entry from the more-menu. A logged-in user, meaning a user entity with a non-empty
     * usercode, starts a chain: getBookInfo returns through GetBookInfoSuccess, which asks for
     * order info, and getBookOrderSucess then opens the download dialog. Anyone else is sent to
     * the login page. A null bid stops with a toast before any request.
     */
    final void clickDownalod() {
        EventTool.pointCount("bookdetail_download");
        if (bid == null) {
            MyToast.showShortToast(MyApplication.getMyApplication(), "数据错误,请重试");
            return;
        }
        MyApplication context = MyApplication.getMyApplication();
        if (context.getUserEntity(context) != null && context.getUserEntity(context).usercode.length() != 0) {
            // The overlay stays for the whole chain; showDownloadDialog or getBookOrderErro
            // removes it.
            showLoadView(0);
            mPresenter.getBookInfo(bid);

        } else {
            Tools.openBroActivity(this, Constant.PHONE_LOGIN);
        }
    }

    /**
     * Last step of the download chain; a null entity leaves the screen unchanged, overlay
     * included.
     */
    @Override
    public void getBookOrderSucess(BookOrderEntity entity) {
        if (entity!=null){
            showDownloadDialog(entity);
        }
    }
    /**
     * The order request failed: on the UI thread the loading overlay is removed and a toast is
     * shown.
     */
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
        // Toggles a bookmark on the current page. It refuses while the page status is not
        // STATUS_FINISH, deletes the mark for the current book, chapter and page if one exists,
        // and otherwise adds one named after the page's opening lines. It then updates the menu
        // marker and reloads the bookmark list. Any exception ends in the failure toast.
        try {
            if (mPageLoader != null && mPvPage != null) {
                // The readiness check runs only when both loader and page view exist; a null
                // loader falls through, and the exception from the lookup below is caught as a
                // failure.
                if (mPageLoader.getPageStatus() != PageLoader.STATUS_FINISH) {
                    MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToReadCurrentLanguage(Tools.convertToReadCurrentLanguage("页面未准备完成!")));
                    return;
                }
            }
            if (DbSeeionHelper.getInstance().isBookMark(Integer.parseInt(bid),mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID,mPageLoader.getPagePos())>0){
                DbSeeionHelper.getInstance().deleteMark(Integer.parseInt(bid),mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID,mPageLoader.getPagePos());
                MyToast.showShortToast(getApplicationContext(), getApplicationContext().getString(R.string.reader_delete_mark));
                // settingtopMoreMenu exists here, since this method is reached from that menu's
                // first row.
                settingtopMoreMenu.isHaveMask(false);
            }else {
                BookMark bookMark = new BookMark();
                bookMark.setBookid(Integer.parseInt(bid));
                // A missing chapter name is tolerated: the mark is still saved without it.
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
                    if (curPage.lines.size()>2){
                        String line1 = curPage.lines.get(0);
                        String line2 = curPage.lines.get(1);
                        String line3 = curPage.lines.get(2);
                        curmarkname=line1+line2+line3;
                    }else{
                        curmarkname=curPage.lines.get(0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                bookMark.setMarkname(curmarkname);
                DbSeeionHelper.getInstance().addBookMark(bookMark);
                MyToast.showShortToast(getApplicationContext(), MyApplication.getMyApplication().getString(R.string.reader_add_mark));
                settingtopMoreMenu.isHaveMask(true);
            }
            // Refreshes the drawer's bookmark list; the result comes back through
            // getBookMarkSuccess.
            mPresenter.getBookMarks(bid);
        } catch (Exception ex) {
            ex.printStackTrace();
            MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("失败!"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 100 is handled; the "isFav" extra, false when
        // absent, replaces is_favorite. A null data Intent would throw here.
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
    /**
     * Re-entry guard of loadVideoAd, cleared by videoReword and when the MoPub video closes.
     */
    private boolean isInVideoAd = false;
    /**
     * Value passed to mPvPage.setCanTrun after an unlock; both unlock paths set it to true first.
     */
    boolean canTurn = true;
    /**
     * Start time of the current video reward request; rewordTimeout compares the elapsed time with
     * TIME.
     */
    private Long startVideo = 0L;
    /**
     * Unity placement of the video reward, read in loadVideoAd; UnityAdsListener matches incoming
     * placement ids against it to recognise the video.
     */
    private String unityGamePL = "";
    /**
     * Timeout for the video reward flow, cancelled with removeCallbacks(videoTimeout) once a video ad
     * starts or shows, or the reward is granted.
     */
    private Runnable videoTimeout = new Runnable() {
        @Override
        public void run() {
            rewordTimeout();
        }
    };
    /**
     * Start time of the current full-page unlock request, compared with TIME by
     * chayeRewordTimeout.
     */
    private long startChayeReword = 0L;
    /**
     * Re-entry guard of loadChayeReword: while it is true a new request returns at once;
     * chayeReword clears it.
     */
    private boolean isChaye = false;
    /**
     * Timeout for the full-page reward flow, cancelled with removeCallbacks(chayeTimeout) once any
     * network shows its ad, or the reward is granted.
     */
    private Runnable chayeTimeout = new Runnable() {
        @Override
        public void run() {
            chayeRewordTimeout();
        }
    };

    /**
     * Set false when a full-page request starts and true once chayeRewordTimeout runs; the
     * CloudMobi success path refuses to show or unlock after the timeout has fired.
     */
    private boolean isChayeTimeOut = false;
    MoPubInterstitial.InterstitialAdListener interstitialAdListenerChayeReword = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // The ad is not shown once the activity is destroyed. Removing chayeTimeout first stops
            // chayeRewordTimeout from firing after a successful load. chayeReword runs before the ad
            // is shown.
            if (interstitial.isReady() && !isDestroyed()) {
                //已加载，取消超时回调并立即展示
                handler.removeCallbacks(chayeTimeout);
                mInterstitialChayeReword = interstitial;
                chayeReword();
                interstitial.show();
            }
            Log.i("插页奖励", "插屏广告 插页 mopubreword:  onInterstitialLoaded: " + interstitial.isReady());
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Log.i("插页奖励", "插屏广告 插页 mopubreword: onInterstitialFailed: " + errorCode);
            // A load failure moves on to the next reward network; when none is left the chapters
            // are unlocked anyway.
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
            // After the unlock ad closes, the stored instance is destroyed and cleared.
            mInterstitialChayeReword.destroy();
            mInterstitialChayeReword=null;
        }
    };
    /**
     * Unity placement of the full-page unlock, set by loadChayeFullScreenRewordUnity and matched
     * in both Unity listeners.
     */
    private String fullpage_unity_pl = "";
    /**
     * Placement of whichever Unity reward is pending, video or full page. onUnityAdsFinish clears
     * it, and onUnityAdsError uses it to choose which timeout handler ends the pending flow.
     */
    private String unity_pl = "";

    /**
     * Shows book details without the gold line. An empty json only removes the loading overlay.
     * Otherwise the json is parsed with Gson, the dialog is created once and later only given new
     * data, the "share_function_alert" flag is cleared and its marker hidden, and the menu is
     * refreshed before the dialog shows. Parse or dialog errors just remove the overlay.
     */
    final void showDialogWithNoGlod(String json) {
        if (json.isEmpty()) {
            showContextView();
            return;
        }
        try {
            ClientBookInfo clientBookInfo = new Gson().fromJson(json, ClientBookInfo.class);
            if (detailDialogWithNoGlod == null) {
                detailDialogWithNoGlod = new BookDetailDialogWithNoGlod(this, R.style.dialog1, bid + "", clientBookInfo);
            } else {
                detailDialogWithNoGlod.setClientBookInfo(clientBookInfo);
            }
            //关闭新功能提示
            SharedPreferences sf = MyApplication.getMyApplication().getSharedPreferences("share_new_function", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sf.edit();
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
        // A reader without gold gets the details without the gold line.
        if (clientBookinfo.getGold() <= 0) {
            showDialogWithNoGlod(json);
            return;
        }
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
        BookDetailDialog bookDetailDialog = new BookDetailDialog(this, R.style.dialog1, bid + "", clientBookinfo, json, json, callBack);
        // The overlay shown by the menu's fourth row is removed before the dialog appears.
        showContextView();
        bookDetailDialog.show();
    }

    /**
     * Launch with book, chapter and shelf state only. FLAG_ACTIVITY_CLEAR_TOP clears activities
     * above an existing ReadActivity in the task; with the standard launch mode that instance is
     * finished and created again, so configViews reads these extras afresh.
     */
    public static void startActivity(Context context,String bookId,String chapterNId,boolean is_Favorite) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("chapterId", chapterNId).putExtra("is_favorite", is_Favorite)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Adds cover, source and book name to the basic launch; configViews reads all of them, and a
     * missing "source" gets a fixed default there.
     */
    public static void startActivity(Context context,String bookId,String chapterNId,boolean is_Favorite,String bookimg,String from,String bookname) {
        context.startActivity(new Intent(context,ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("cover_img",bookimg).putExtra("source",from)
                .putExtra("chapterId", chapterNId).putExtra("bookname", bookname).putExtra("is_favorite", is_Favorite)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Also passes "recentPos", which configViews parses with Integer.parseInt as the starting
     * position, so it must be numeric when not empty.
     */
    public static void startActivity(Context context,String bookId,String chapterNId,boolean is_Favorite,String bookimg,String from,String recentPos,String bookname) {
        context.startActivity(new Intent(context,ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("cover_img",bookimg).putExtra("source",from)
                .putExtra("chapterId", chapterNId).putExtra("recentPos", recentPos).putExtra("bookname", bookname).putExtra("is_favorite", is_Favorite)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Cover and source come from entity.getData(), so a null entity or null data throws before the
     * activity is started.
     */
    public static void startActivity(Context context,String bookId,String chapterNId,BookEntity entity,boolean is_Favorite,String bookname) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("chapterId", chapterNId).putExtra("cover_img", entity.getData().getDftCover())
                .putExtra("source", entity.getData().getSource()).putExtra("is_favorite", is_Favorite).putExtra("bookname", bookname)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Also puts an "openfirst" extra holding the is_first string.
     */
    public static void startActivity(Context context,String bookId,String chapterNId,String is_first,boolean is_Favorite,String bookimg,String from,String bookname) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("cover_img", bookimg).putExtra("source", from).putExtra("openfirst", is_first)
                .putExtra("chapterId", chapterNId).putExtra("bookname", bookname).putExtra("is_favorite", is_Favorite)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Here the chapternum argument is stored under "chapterId" and author under "author";
     * configViews parses "chapterId" as an integer, so chapternum must be numeric for the shelf
     * lookup to succeed.
     */
    public static void startActivity(Context context,String bookId,String bookname,String author,String chapternum,boolean is_Favorite,String bookimg,String from) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra("bookId", bookId).putExtra("chapterId", chapternum).putExtra("cover_img", bookimg)
                .putExtra("source", from).putExtra("bookname", bookname).putExtra("author", author).putExtra("is_favorite", is_Favorite)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
    /**
     * Page position within the current chapter, from 0 to pageSize - 1; onPageChange sets it and
     * onStopTrackingTouch reads it back as the page to open.
     */
    SeekBar mSbChapterProgress;
    /**
     * Shows "page/total" while the slider moves with the bottom menu open, and is hidden when the
     * drag stops.
     */
    TextView mTvPageTip;
    private LinearLayout mLlBottomMenu;
    /**
     * Auto-read speed dialog, built in initSettringDialog and shown when a touch or the back key
     * pauses auto-read.
     */
    private AutoReadSettingDialog mAutoReadSettingDialog;
    /**
     * Page mode saved when auto-read starts and restored once by finish1.
     */
    private PageMode mPageModeTemp;
    /**
     * Unity ads listener shared by initialization, the banner and both reward flows.
     */
    private UnityAdsListener myAdsListener;//unity广告
    IUnityBannerListener myBannerListener;

    /**
     * Ordered chapter native ad sources from AdUtils; startLoadChapterAd removes entries from the
     * head as it goes.
     */
    private List<String> reader_chapter;
    /**
     * While true, the page view's touch and centre-tap handlers return without doing anything.
     */
    private boolean speechInitIng = false;
    // 广告布局
    MyViewGroup adViewGroup;
    //广告占位view
    RelativeLayout adViewZhanwei;
    private RelativeLayout adViewZhanwei2;
    ImageView iv_loading;
    RelativeLayout rl_load_state;
    TextView tv_state;
    private LinearLayout ll_shuqian_empty;
    private ImageView iv_addShuQian;
    /**
     * Last loader state passed to stateChange.
     */
    private int STATUS = PageLoader.STATUS_LOADING;
    /**
     * Night mode flag, read from ReadSettingManager and flipped by the night-mode button; it
     * chooses overlays, colours and the alpha of chapter-end ads.
     */
    boolean isNightMode = false;//标记是否处于夜间模式
    ///////广告代码
    NativeAdLayout nativeAdLayout;
    /**
     * Destroyed in onDestroy when set.
     */
    NativeAd facebookNativeAd = null;
    /**
     * Read in initData from "fill_page_number", 5 when missing.
     */
    private int showChaye2Num = 0;
    //侧边栏
    private DrawerLayout mDlSlide;
    TextView tv_no_ad;
    /**
     * Whether the reader is ad-free: set from "isAdVip" in configViews, then true on closeAdView
     * and false on openAdView. Scroll page mode is kept only while it is true.
     */
    private boolean isVip = false;
    /**
     * Chapter-end ad views keyed by chapter title; finish and the night-mode button show the one
     * matching mPageLoader.getTitle(). closeAdView clears it.
     */
    Map<String, View> maps = new HashMap<>();
    /**
     * Uses the views and the PageLoader that configViews assigns. It wires the slider, the
     * page-change and touch listeners and the load-state display, starts the chapter list and the
     * chapter ads, sets up bookmarks and Unity ads, and asks for the book's category.
     */
    @Override
    protected void initData() {
        //dp转px
        dipTopx = Utils.dipTopx(2);
        nativeAdLayout = getView(R.id.native_banner_ad_container);
        adViewGroup = getView(R.id.adView);
        adViewZhanwei = getView(R.id.zhanwei);
        adViewZhanwei2 = getView(R.id.zhanwei2);
        ll_shuqian_empty = getView(R.id.ll_shuqian_empty);
        iv_addShuQian = getView(R.id.ic_add_shuqian);
        SharedPreferences xingwxTopOnAd = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        showChaye2Num = xingwxTopOnAd.getInt("fill_page_number", 5);

        btn_link_url = xingwxTopOnAd.getString("reader_video_link_url", "");

        mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mLlBottomMenu.getVisibility() == View.VISIBLE) {
                    //显示
                    mTvPageTip.setText((progress + 1) + "/" + (mSbChapterProgress.getMax() + 1));
                    mTvPageTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A locked chapter (isJiesuo2) refuses the jump, shows a toast and puts the slider
                // back at 0.
                if (mPageLoader != null && mPageLoader.isJiesuo2()) {
                    Toast.makeText(MyApplication.getMyApplication(), Tools.convertToCurrentReadLanguage("请先解锁"), Toast.LENGTH_SHORT).show();
                    seekBar.setProgress(0);
                    return;
                }
                if (mPageLoader != null) {
                    int pagePostion = mSbChapterProgress.getProgress();
                    // Only a different page is opened; if the page reached is not an ad page, the
                    // chapter-end ad container is hidden.
                    if (pagePostion != mPageLoader.getPagePos()) {
                        mPageLoader.skipToPage(pagePostion);
                        if (mPageLoader.getmCurPage() != null) {
                            if (!mPageLoader.getmCurPage().isAd) {
                                adViewGroup.setVisibility(View.GONE);
                            }
                        }
                    }
                    mTvPageTip.setVisibility(View.GONE);
                }
            }
        });
        mDlSlide = getView(R.id.read_dl_slide);
        mDlSlide.setFocusableInTouchMode(true);
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            /**
             * 切换章节
             */
            @Override
            public void onChapterChange(int pos) {
                // A new chapter moves the catalog highlight and refreshes the comment count
                // through getChapterTop, answered by getTopNumSuccess.
                mCategoryAdapter.setSelectChapter(pos);
                mPresenter.getChapterTop(bid, mPageLoader.getmChapterList().get(pos).Chapter_ID);
            }

            /**
             * 请求加载
             */
            @Override
            public void onLoadChapterList() {
                mPresenter.getChapterList(bid);
            }

            /** The chapter's text file is missing: it is fetched. */
            @Override
            public void requestChapter(ChapterEntity chapter) {
                // The chapter is requested with the same book id; the result returns through
                // finishChapter or finishChapterError.
                mPresenter.getChapter(bid, chapter.Chapter_ID);
            }

            /**
             * 分类加载完成
             */
            @Override
            public void categoryFinish(List<ChapterEntity> categortList) {
                // chapterEntities is the list CategoryAdapter was built on, so it is refilled in
                // place rather than replaced; the slider is reset to 0 until onPageChange sets its
                // range.
                chapterEntities.clear();
                chapterEntities.addAll(categortList);
                mCategoryAdapter.setSelectChapter(mPageLoader.getChapterPos());
                mSbChapterProgress.setProgress(0);
                mSbChapterProgress.setMax(0);
            }

            @Override
            public void onPageChange(int pos) {
                // Reaching any page past the first sets a flag through
                // Utils.setReaderBookFalseFalg.
                if (pos > 0) {
                    Utils.setReaderBookFalseFalg(MyApplication.getMyApplication());
                }
                // The range follows the chapter's page count: 12 pages give max 11. A single-page
                // chapter gets progress equal to max, which is 0.
                mSbChapterProgress.setMax(mPageLoader.getPageSize() - 1);
                if (mPageLoader.getPageSize() == 1) {
                    mSbChapterProgress.setProgress(mSbChapterProgress.getMax());
                } else {
                    mSbChapterProgress.setProgress(pos);
                }

            }
        });
        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                if (speechInitIng) {
                    return false;
                }
                // Returns false when this touch closed an open menu, so that tap only hides the
                // menu.
                return !hideReadMenu();
            }

            @Override
            public void center() {
                if (speechInitIng) {
                    return;
                }
                // A tap on a locked chapter's page unlocks it through the reward ad.
                if (mPageLoader.isJiesuo()) {
                    startRewordVideo();
                    return;
                }
                toggleMenu(true);
            }

            @Override
            public void pauseSpeechRead() {
                // A touch while the book is read aloud opens the speech controls, which pause it.
                if (mSpeechDialog != null) {
                    mSpeechDialog.show();
                }
            }

            @Override
            public void pauseAutoRead() {
                // The dialog is given the current speed before it opens.
                mAutoReadSettingDialog.updateSpeed();
                mAutoReadSettingDialog.show();
            }

            @Override
            public void prePage() {
            }

            @Override
            public void nextPage() {  //在下一页
                // The reading position is saved on every forward turn.
                mPageLoader.saveRecord();
                // A forward turn onto a first page entered the next chapter: every fill_chapter_number
                // chapters the chapter-end dialog shows, while its switch is on.
                SharedPreferences ads = getSharedPreferences("gdt_ad_info", MODE_PRIVATE);
                // Short-circuit order matters: the counter only grows when the page is the first
                // of a chapter and the switch is 1. With fill_chapter_number 3 the dialog appears
                // on the 3rd, 6th and 9th chapter entered; Math.max keeps a stored 0 from causing
                // a division by zero.
                if (mPageLoader.getPagePos() == 0 && ads.getInt("chapter_end_switch_ad", 0) == 1
                        && ++chaptersEntered % Math.max(1, ads.getInt("fill_chapter_number", 1)) == 0) {
                    showChapterAdDialog();
                }
            }

            @Override
            public void cancel() {
            }

            /**
             * 页面切换后显示章节广告
             * @param index 延迟毫秒数
             * @param pageName
             */
            @Override
            public void finish(int index, final String pageName) {
                try {
                    // 9：翻页取消
                    if (mPvPage != null && mPvPage.getChangePage() != 9) {//已经翻页

                        // Runs index milliseconds later, after the turn has finished.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The ad is placed only for readers with ads, when a view is
                                // cached for this chapter title, the loader's isFirstStartAuto and
                                // isShowBitmap are both true and its status is 2; otherwise the
                                // container is emptied.
                                SharedPreferences xingwxTopOnAd = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
                                int isAdVip = xingwxTopOnAd.getInt("isAdVip", 0);
                                //是会员不开广告
                                if (isAdVip == 0 && mPageLoader != null && maps.size() > 0 && mPageLoader.getIsFirstStartAuto() && mPageLoader.isShowBitmap() && mPageLoader.getPageStatus() == 2) {
                                    //删除上一个父的容器
                                    adViewZhanwei.removeAllViews();
                                    // A view can have only one parent, so both containers are
                                    // emptied before the cached view is added again.
                                    adViewGroup.removeAllViews();
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adViewGroup.getLayoutParams();
                                    Log.i("ReadActivity", "run:高度 " + mPageLoader.getBitmap_top_charapter_end());
                                    // 15dp side margins; the top margin is the chapter-end
                                    // position reported by the loader plus 50dp, e.g. 900px plus
                                    // 150px gives 1050px at density 3.
                                    params.setMargins(Utils.dipTopx(15), (int) mPageLoader.getBitmap_top_charapter_end() + Utils.dipTopx(50), Utils.dipTopx(15), 0);

                                    View view = maps.get(mPageLoader.getTitle());
                                    if (view != null) {
                                        // In night mode the ad keeps its place but is fully
                                        // transparent.
                                        if (isNightMode) {
                                            view.setAlpha(0.0f);
                                        } else {
                                            view.setAlpha(1.0f);
                                        }
                                        adViewGroup.addView(view);
                                        adViewGroup.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Conditions not met: any old chapter-end ad is removed.
                                    adViewGroup.removeAllViews();
                                }
                            }
                        }, index);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void visibityAdView() {
                // Not shown again when getChangePage() is 9.
                if (mPvPage.getChangePage() != 9) {
                    adViewGroup.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void invisibityAdView() {
                // INVISIBLE keeps the container's space in the layout while it is hidden.
                adViewGroup.setVisibility(View.INVISIBLE);
            }

            @Override
            public void finish1(final int index, final String pageName) {
                try {
                    if (mPageLoader != null && mPageModeTemp != null) {
                        // Restores the mode saved by the auto-read button: SCROLL is restored only
                        // for ad-free readers, any other mode always. A reader with ads who was in
                        // SCROLL stays on COVER, which auto-read switched to.
                        if (isVip && mPageModeTemp == PageMode.SCROLL) {//滚动模式只对会员恢复
                            mPageLoader.setPageMode(mPageModeTemp);
                        } else if (mPageModeTemp != PageMode.SCROLL) {
                            mPageLoader.setPageMode(mPageModeTemp);
                        }
                        // Cleared so the restore happens once per auto-read session.
                        mPageModeTemp = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts loading: the database list arrives in getChapterListFromDBSuccess, which then
        // asks the server.
        mPresenter.getChapterListFromDB(bid);
        try {
            // Half a second later the chapter ad source list is read; startLoadChapterAd runs only
            // if it has entries.
            mPvPage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reader_chapter = AdUtils.getChapterPageAdQuDao();
                    if (reader_chapter != null && reader_chapter.size() != 0) {
                        startLoadChapterAd();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_no_ad = getView(R.id.tv_no_ad);
        iv_loading = getView(R.id.iv_loading);
        rl_load_state = getView(R.id.rl_load_state);
        tv_state = getView(R.id.tv_state);
        SharedPreferences adInfo = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        int toolbar_no_ad = adInfo.getInt("toolbar_no_ad", 0);
        // The no-ads button is shown only when "toolbar_no_ad" is 1.
        if (toolbar_no_ad == 1) {
            tv_no_ad.setVisibility(View.VISIBLE);
        } else {
            tv_no_ad.setVisibility(View.GONE);
        }
        tv_no_ad.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                EventTool.pointCount("reader_no_ad");
                // openNewWebPage recognises this exact template and fills in fromurl, bid and the
                // selected chapter.
                openNewWebPage("buyAdVip.do?fromurl={fromurl}&bid={bid}&chipid={chipid}&@landmine=ad_vip_view");
            }
        });
        if (mPageLoader != null) {
            // The loader gets the window height for its page layout.
            mPageLoader.setScreenHeight(Utils.getWindowHeight(this));
            // Scroll mode is kept only for ad-free readers; everyone else starts in COVER.
            if (!isVip) {
                if (mPageLoader.getPageMode() == PageMode.SCROLL) {
                    mPageLoader.setPageMode(PageMode.COVER);
                }
            }
            // One rotation reused by every loading state: 0 to 359 degrees around the icon's
            // centre.
            final Animation animation = new RotateAnimation(0, 359,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mPageLoader.setStateChangeListener(new PageLoader.pageStateChangeListener() {
                @Override
                public void stateChange(int STATUS) {
                    System.out.println("加载状态：" + STATUS);
                    // Mirrors the state in the activity's STATUS field.
                    ReadActivity.this.STATUS = STATUS;
                    switch (STATUS) {
                        case PageLoader.STATUS_LOADING:
                            // The loading panel is half transparent in night mode.
                            if (isNightMode) {
                                rl_load_state.setAlpha(0.5f);
                            } else {
                                rl_load_state.setAlpha(1f);
                            }
                            rl_load_state.setVisibility(View.VISIBLE);
                            // One turn every 1.5 s, restarting without end at a steady rate until
                            // a later state clears it.
                            animation.setDuration(1500);
                            animation.setRepeatMode(Animation.RESTART);
                            animation.setRepeatCount(Animation.INFINITE);
                            animation.setInterpolator(new LinearInterpolator());
                            iv_loading.startAnimation(animation);
                            tv_state.setText(Tools.convertToCurrentLanguage("拼命加载中"));
                            break;
                        case PageLoader.STATUS_FINISH:
                            // Every other handled state, including the numbered 4 and 7, stops the
                            // spinner and hides the panel.
                            iv_loading.clearAnimation();
                            rl_load_state.setVisibility(View.GONE);
                            break;
                        case PageLoader.STATUS_ERROR:
                            iv_loading.clearAnimation();
                            rl_load_state.setVisibility(View.GONE);
                            break;
                        case 4:
                            iv_loading.clearAnimation();
                            rl_load_state.setVisibility(View.GONE);
                            break;
                        case PageLoader.STATUS_EMPTY:
                            iv_loading.clearAnimation();
                            rl_load_state.setVisibility(View.GONE);
                            break;
                        case 7:
                            iv_loading.clearAnimation();
                            rl_load_state.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        mPvPage.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the guide is shown after the page view is laid out.
                showGuide(mPvPage);
            }
        });
        // Subscribes to first-purchase events; the subscription goes into disposables.
        initFirstBuyDialog();
        // Add-bookmark button in the open menu. Unlike addOrDeleteBookMark it only adds: if a mark
        // already exists for the book, chapter and page it just hides itself. The name is built
        // the same way from the first three lines, and the bookmark list is reloaded in both
        // cases.
        iv_addShuQian.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                try {
                    // Checked only while both loader and view exist; a null loader skips the check
                    // and the later steps throw into the failure toast.
                    if (mPageLoader != null && mPvPage != null && mPageLoader.getPageStatus() != PageLoader.STATUS_FINISH) {
                        MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage(Tools.convertToCurrentLanguage("页面未准备完成!")));
                        return;
                    }
                    boolean addMarks = true;
                    if (DbSeeionHelper.getInstance().isBookMark(Integer.parseInt(bid), mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID, mPageLoader.getPagePos()) > 0) {
                        addMarks=false;
                    }
                    if (!addMarks) {
                        iv_addShuQian.setVisibility(View.GONE);
                    } else {
                        BookMark bookMark = new BookMark();
                        try {
                            bookMark.setChaptername(mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).ChapterName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bookMark.setBookid(Integer.parseInt(bid));
                        bookMark.setChapterid(mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID);
                        bookMark.setPos(mPageLoader.getPagePos());
                        bookMark.setAddtime(new Date());
                        TxtPage txtPage = mPageLoader.getmCurPage();
                        String markName = "";
                        try {
                            if (txtPage.lines.size() > 2) {
                                markName = txtPage.lines.get(0) + txtPage.lines.get(1) + txtPage.lines.get(2);
                            } else {
                                markName = txtPage.lines.get(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bookMark.setMarkname(markName);
                        DbSeeionHelper.getInstance().addBookMark(bookMark);
                        iv_addShuQian.setVisibility(View.GONE);
                        MyToast.showShortToast(getApplicationContext(), MyApplication.getMyApplication().getString(R.string.reader_add_mark));
                    }
                    mPresenter.getBookMarks(bid);

                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("失败!"));
                }
            }

        });
        //banner加载
        myAdsListener = new UnityAdsListener();
        // Banner listener created once; loadUnityBanner registers it again each time it runs.
        myBannerListener = new UnityBannerListener();
        // Unity banners go to the top centre, over the banner area above the page.
        UnityBanners.setBannerPosition(BannerPosition.TOP_CENTER);
        UnityBanners.setBannerListener(myBannerListener);
        //参数：activity、Unity游戏id、回调、是否测试模式
        String reader_banner_unityid = xingwxTopOnAd.getString("reader_banner_unityid", "");
        // Unity is initialised with the banner game id, the shared listener and test mode off;
        // readiness comes back through UnityAdsListener.onUnityAdsReady.
        UnityAds.initialize(this, reader_banner_unityid, myAdsListener, false);
        // The book's category is fetched and later stored in classId by getClassIdSuccess.
        mPresenter.getclassId(bid);
    }
    private void showGuide(View view) {
        // The guide shows while "read_guide_one" is true; a tap stores false, so it does not
        // appear again.
        boolean isGuide = SharedPreferencesUtil.getGuide("read_guide_one",this);
        RelativeLayout guideOne = getView(R.id.guide_one);
        if (isGuide){
           try {
               guideOne.setVisibility(View.VISIBLE);
               guideOne.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       SharedPreferencesUtil.setGuide("read_guide_one",getApplication(),false);
                       guideOne.setVisibility(View.GONE);
                   }
               });
           }catch (Exception e){

           }
        }
    }
    /**
     * Read from "reader_video_link_url", empty when missing.
     */
    String btn_link_url;
    /**
     * 目录(章节)数据
     */
    CategoryAdapter mCategoryAdapter;

    /**
     * Overlay over the banner area in night mode, driven by showBannerViewZheZhao.
     */
    private LinearLayout bannerViewZheZhao;

    boolean subscribe = false;

    /**
     * Set in onResume when the loader's status is 8 and the chapter is reopened.
     */
    boolean isRestart = false;

    boolean isInfial = false;

    /**
     * Facebook interstitial of the chapter dialog; loadFullChaye prefers it over
     * mInterstitialChaye, and it is destroyed and cleared when dismissed.
     */
    private InterstitialAd interstitialAd_faceBook_chaye;

    // 设置界面
    private ReadSettingDialog mSettingDialog;
    /**
     * Screen-dim wake lock created in configViews, acquired in onResume and released in onPause,
     * so it is held only while the reader is in front.
     */
    private PowerManager.WakeLock mWakeLock;
    /** Battery level and the minute tick for the page's status line. */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPageLoader == null) {
                return;
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Level 100 is used if the broadcast lacks EXTRA_LEVEL; any other action, which
                // here is ACTION_TIME_TICK, updates the clock.
                mPageLoader.updateBattery(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100));
            } else {
                mPageLoader.updateTime();
            }
        }
    };
    /**
     * Set in onStart.
     */
    long startTime;
    /** The RxBus subscriptions, disposed in onDestroy. */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** When the reader was last resumed: the time up to the next pause is reported as read. */
    private long resumeTime;
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    /**
     * A third brightness setting, looked up by its name, is watched along with the mode and the
     * level.
     */
    private final Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");
    /** A change of the system brightness is followed while the reader is set to auto brightness. */
    private ContentObserver mBrightObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (ReadSettingManager.getInstance().isBrightnessAuto()) {
                BrightnessUtils.setDefaultBrightness(ReadActivity.this);
            }
        }
    };
    /**
     * Tracks whether mBrightObserver is registered, so onStart registers it and onStop unregisters
     * it only once.
     */
    private boolean isRegistered = false;

    //刘海屏相关
    private boolean isNotchScreen = false;//是否是刘海屏手机
    /**
     * Set in onAttachedToWindow from NotchTools.
     */
    private int notchScreenHeight = 0;//刘海屏的高度

    /**
     * True from onResume until onStop; removeAdSuccess shows its dialog at once only while it is
     * true.
     */
    private boolean resumed = false;

    /**
     * Set when an ad-free grant arrives; onResume shows the tip dialog if it is still pending, and
     * showing it clears the flag.
     */
    private boolean resumeVip = false;

    private boolean isVisibity = false;

    /**
     * True when onPause had to pause a running auto-read.
     */
    private boolean isauto = false;

    private boolean ispause = false;

    /**
     * Captured when the activity is constructed; onRestart compares the current setting against it
     * to detect a page-mode change.
     *
     * This starts from the stored page mode and is overwritten each time auto-read starts.
     */
    private PageMode speechPageModelTemp = ReadSettingManager.getInstance().getPageMode();

    /**
     * 章节间原生广告：按 reader_chapter 的顺序依次尝试，间隔未到的广告源直接跳过
     */
    private void startLoadChapterAd() {
        // Ad-free readers return before anything else. Success callbacks for the four networks are
        // registered before any load starts, so whichever network answers finds the dialog ready;
        // each records its own show time for later runs.
        try{
            if (MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getInt("isAdVip",0) == 1) {
                return;
            }

            // The recursion below ends here once every source was skipped; a head matching none of
            // the four names also stops it, loading nothing.
            if (reader_chapter == null || reader_chapter.size() == 0) return;

            SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("readpage_ad_notes", MODE_PRIVATE);

            // The dialog is also created here, so the success callbacks have a target even before
            // showChapterAdDialog runs.
            if (chapterAdDialog == null){
                chapterAdDialog = new ChapterAdDialog(this);
            }

            //监听中心facebook广告加载
            ChapterAdUtils.getInstance().setListener(new ChapterAdUtils.loadFaceAdSuccess() {
                // Success fills the shared chapter dialog and stores the network's show time in
                // "readpage_ad_notes", which the next run compares with that network's interval.
                @Override
                public void success(NativeAd ad) {
                    if (ad != null && ad.isAdLoaded()){
                        chapterAdDialog.closeLoading();
                        chapterAdDialog.inflateAd(ad); //facebook 广告
                        MyApplication.getMyApplication().getSharedPreferences("readpage_ad_notes", MODE_PRIVATE).edit()
                                .putLong("facebook_native_time", System.currentTimeMillis())
                                .apply();
                    }
                }
            });

            //监听中心admob广告加载
            ChapterAdUtils.getInstance().setListener(new ChapterAdUtils.loadadmobAdSuccess1() {
                @Override
                public void success1(UnifiedNativeAd nativeAd) {
                    if (nativeAd != null){
                        chapterAdDialog.closeLoading();
                        chapterAdDialog.inflateAdmobAd(nativeAd);
                        MyApplication.getMyApplication().getSharedPreferences("readpage_ad_notes", MODE_PRIVATE).edit()
                                .putLong("admob_native_time", System.currentTimeMillis())
                                .apply();
                    }
                }
            });

            //监听中心mopub广告加载
            ChapterAdUtils.getInstance().setListener(new ChapterAdUtils.loadMopubAdSuccess() {

                @Override
                public void success2(com.mopub.nativeads.NativeAd nativeAd) {
                    if (nativeAd != null){
                        chapterAdDialog.closeLoading();
                        chapterAdDialog.inflateMopubAd(nativeAd);
                        MyApplication.getMyApplication().getSharedPreferences("readpage_ad_notes", MODE_PRIVATE).edit()
                                .putLong("mopub_native_time", System.currentTimeMillis())
                                .apply();
                    }
                }
            });

            //监听中心cloudMobi广告加载
            ChapterAdUtils.getInstance().setListener(new ChapterAdUtils.loadCloudMobiAdSuccess() {
                @Override
                public void success(CFAdvanceNative cfAdvanceNative) {
                    if (cfAdvanceNative != null){
                        chapterAdDialog.closeLoading();
                        chapterAdDialog.inflateCloudMobiAd(cfAdvanceNative);
                        MyApplication.getMyApplication().getSharedPreferences("readpage_ad_notes", MODE_PRIVATE).edit()
                                .putLong("cloudMobi_native_time", System.currentTimeMillis())
                                .apply();
                    }
                }
            });

            // Worked case: facebook_native_ad_time_interval 600000 with a last show 300000 ms ago
            // fails the test (300000 > 600000 is false), so the entry is dropped and the rest is
            // tried by recursion. With both values missing they are 0 and any positive current
            // time passes. On a pass the remaining list goes to ChapterAdUtils before the load.
            if (reader_chapter.get(0).equals("facebook_native")){
                Long facebook_native_time = preferences.getLong("facebook_native_time", 0);
                Long facebook_native_ad_time_interval = preferences.getLong("facebook_native_ad_time_interval", 0);
                if (System.currentTimeMillis() - facebook_native_time > facebook_native_ad_time_interval) {
                    reader_chapter.remove(0);
                    ChapterAdUtils.getInstance().setReaderChapter(reader_chapter);
                    ChapterAdUtils.getInstance().loadNativeAd(this);
                }else{
                    reader_chapter.remove(0);
                    startLoadChapterAd();
                }

            }else if (reader_chapter.get(0).equals("admob_native")){
                Long admob_native_time = preferences.getLong("admob_native_time", 0);
                Long admob_native_ad_time_interval = preferences.getLong("admob_native_ad_time_interval", 0);
                if (System.currentTimeMillis() - admob_native_time > admob_native_ad_time_interval) {
                    reader_chapter.remove(0);
                    ChapterAdUtils.getInstance().setReaderChapter(reader_chapter);
                    ChapterAdUtils.getInstance().loadAdmobNativeAd(this);
                }else{
                    reader_chapter.remove(0);
                    startLoadChapterAd();
                }
            }else if (reader_chapter.get(0).equals("mopub_native")){
                Long mopub_native_time = preferences.getLong("mopub_native_time", 0);
                Long mopub_native_ad_time_interval = preferences.getLong("mopub_native_ad_time_interval", 0);
                if (System.currentTimeMillis() - mopub_native_time > mopub_native_ad_time_interval) {
                    reader_chapter.remove(0);
                    ChapterAdUtils.getInstance().setReaderChapter(reader_chapter);
                    ChapterAdUtils.getInstance().loadMopubNativeAd(this);
                }else{
                    reader_chapter.remove(0);
                    startLoadChapterAd();
                }
            }else if (reader_chapter.get(0).equals("cloudMobi_native")) {
                Long cloudMobi_native_time = preferences.getLong("cloudMobi_native_time", 0);
                Long cloudMobi_native_ad_time_interval = preferences.getLong("cloudMobi_native_ad_time_interval", 0);
                if (System.currentTimeMillis() - cloudMobi_native_time > cloudMobi_native_ad_time_interval) {
                    reader_chapter.remove(0);
                    ChapterAdUtils.getInstance().setReaderChapter(reader_chapter);
                    ChapterAdUtils.getInstance().loadCloudMobi(this);
                }else{
                    reader_chapter.remove(0);
                    startLoadChapterAd();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    ChapterAdDialog chapterAdDialog;
    /** Chapters entered by a forward turn, counted for the chapter-end dialog. */
    private int chaptersEntered;

    //插页弹框广告
    final void showChapterAdDialog(){
        try{
            // Shown after a chapter change unless the reader is ad-free. The dialog's full-screen
            // request is wired to the chapter interstitials, the chapter name is set, the dialog
            // shows after 500 ms, auto-read is paused while it is up and resumed on dismissal.
            if (MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getInt("isAdVip",0) == 1) {
                return;
            }

            if (chapterAdDialog == null){
                chapterAdDialog = new ChapterAdDialog(ReadActivity.this);
            }

            chapterAdDialog.setLoadChayeFullListener(new ChapterAdDialog.loadChayeFullListener() {
                @Override
                public void loadFullChaye() {//展示插页广告
                    // Facebook is tried before MoPub, and at most one of them is shown.
                    if (interstitialAd_faceBook_chaye != null && interstitialAd_faceBook_chaye.isAdLoaded()){
                        interstitialAd_faceBook_chaye.show();
                    }else if (mInterstitialChaye != null && mInterstitialChaye.isReady()){
                        mInterstitialChaye.show();
                    }
                    // One second later, if the stored interstitial is still not loaded and
                    // fullAdsuccess is false, loadChaye2 is called.
                    AppUtils.runOnUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(interstitialAd_faceBook_chaye !=null && !interstitialAd_faceBook_chaye.isAdLoaded() && !fullAdsuccess){
                                loadChaye2();
                            }else if (mInterstitialChaye != null && !mInterstitialChaye.isReady() && !fullAdsuccess){
                                loadChaye2();
                            }
                        }
                    },1000);
                }
            });

            // Uses the chapter at the loader's current position, which after a forward turn onto a
            // first page is the chapter just entered.
            String nextChapterName = mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).ChapterName;
            chapterAdDialog.setNextChapterName(nextChapterName);

            chapterAdDialog.resetBgColor();
            // Delayed 500 ms; showing is controlled by "reader_page_showaddialog", true when
            // missing, and a failing show is ignored.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chapterAdDialog.resetBgColor();
                    if (MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getBoolean("reader_page_showaddialog",true)){
                        try{
                            chapterAdDialog.show();
                        }catch(Exception e){}
                    }
                    // Auto-read is paused only while the dialog is up and getChangePage() is 9.
                    if(chapterAdDialog.isShowing() && mPvPage!=null && mPvPage.getChangePage() == 9 && mPageLoader.getIsRunning() && mPageLoader !=null){
                        mPageLoader.pauseAutoRead();
                    }
                }
            },500);

            chapterAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideSystemBar();
                    // The system bars are hidden again, and auto-read restarts if it is stopped
                    // and getChangePage() is 9.
                    if(mPvPage!=null && mPvPage.getChangePage() == 9 && !mPageLoader.getIsRunning() && mPageLoader !=null){
                        mPageLoader.restartAutoRead();
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private AdtipDialog adtipDialog;

    final void openNewWebPage(String url){
        // Opens a web page for a logged-in user, or the login page when there is no user or
        // usercode. The ad-free template gets its placeholders filled: with bid "123" and selected
        // chapter 4 it becomes
        // "buyAdVip.do?fromurl=readerpage&bid=123&chipid=4&@landmine=ad_vip_view". Any other URL
        // is passed unchanged.
        MyApplication application = MyApplication.getMyApplication();
        if(application.getUserEntity(MyApplication.getMyApplication())==null||application.getUserEntity(MyApplication.getMyApplication()).usercode == null ||application.getUserEntity(MyApplication.getMyApplication()).usercode.length() == 0){
            Tools.openBroActivity(this, Constant.PHONE_LOGIN);
        }else{
            if(url.equals("buyAdVip.do?fromurl={fromurl}&bid={bid}&chipid={chipid}&@landmine=ad_vip_view")){
                Tools.openBroActivity(this, "buyAdVip.do?fromurl={fromurl}&bid={bid}&chipid={chipid}&@landmine=ad_vip_view".replace("{fromurl}","readerpage").replace("{bid}", bid).replace("{chipid}",""+mCategoryAdapter.getCurrentSelected()));
            }else{
                Tools.openBroActivity(this, url);
            }
        }

    }

    //夜间模式下有广告显示时，为广告加上遮罩
    final void showBannerViewZheZhao(){
        // Night mode is read again from the settings, so the overlay follows the stored value; it
        // covers the banner only in night mode while the top banner or the native banner is
        // visible.
        isNightMode = ReadSettingManager.getInstance().isNightMode();

        if (isNightMode && (ad_view_group.getVisibility() == View.VISIBLE || nativeAdLayout.getVisibility() == View.VISIBLE)){
            bannerViewZheZhao.setVisibility(View.VISIBLE);
        }else{
            bannerViewZheZhao.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        // Applies a page mode changed elsewhere while this screen was stopped, and records the new
        // mode as an event named "fanye" followed by the mode.
        super.onRestart();

        PageMode pageMode = ReadSettingManager.getInstance().getPageMode();
        if (pageMode != speechPageModelTemp){
            speechPageModelTemp = pageMode;
            EventTool.pointCount("fanye" + speechPageModelTemp);
            mPageLoader.setPageMode(speechPageModelTemp);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here on removeAdSuccess leaves its dialog for onResume.
        resumed = false;
        // The brightness observer is active only between onStart and onStop.
        unregisterBrightObserver();
    }

    private void unregisterBrightObserver() {
        try {
            // The flag keeps a second unregister from running.
            if (mBrightObserver != null && isRegistered) {
                ContentResolver resolver = getContentResolver();
                resolver.unregisterContentObserver(mBrightObserver);
                isRegistered = false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On a notch screen the drawer is moved down by the notch height and a black strip of that
        // height is added to the content frame, so text never sits under the notch; the status bar
        // is then hidden through ImmersionBar.
        if(NotchTools.getFullScreenTools().isNotchScreen(getWindow())){
            isNotchScreen = true;
            notchScreenHeight = NotchTools.getFullScreenTools().getNotchHeight(getWindow());
            // Its layout params are cast to FrameLayout.LayoutParams, so the drawer must sit
            // directly inside a FrameLayout.
            DrawerLayout drawerLayout = findViewById(cn.fenlanix.hw04.R.id.read_dl_slide);

            ((FrameLayout.LayoutParams)drawerLayout.getLayoutParams()).setMargins(0, NotchTools.getFullScreenTools().getNotchHeight(getWindow()),0,0);

            FrameLayout fl_container = findViewById(android.R.id.content);
            View view = new View(this);
            view.setBackgroundColor(Color.BLACK);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NotchTools.getFullScreenTools().getNotchHeight(getWindow())));
            fl_container.addView(view);
            //隐藏状态栏
            ImmersionBar.with(this)
                    .keyboardEnable(false)
                    .statusBarDarkFont(false)
                    .navigationBarEnable(false)
                    .init();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start of this visible period.
        startTime = System.currentTimeMillis();
        registerBrightObserver();
    }

    private void registerBrightObserver() {
        try {
            if (mBrightObserver != null) {
                if (!isRegistered) {
                    ContentResolver resolver = getContentResolver();
                    // Unregistering first leaves one registration even if an earlier one survived;
                    // the three settings URIs are watched without descendants.
                    resolver.unregisterContentObserver(mBrightObserver);
                    resolver.registerContentObserver(BRIGHTNESS_MODE_URI, false, mBrightObserver);
                    resolver.registerContentObserver(BRIGHTNESS_URI, false, mBrightObserver);
                    resolver.registerContentObserver(BRIGHTNESS_ADJ_URI, false, mBrightObserver);
                    isRegistered = true;
                }
            }
        } catch (Exception e) {
            Log.e("ReadActivity", "register mBrightObserver error! " + e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        ispause = false;
        resumed = true ;
        // elapsedRealtime is monotonic, so a wall-clock change cannot distort the read time
        // reported in onPause.
        resumeTime = SystemClock.elapsedRealtime();

        // An ad-free grant that arrived while the screen was in the background shows its tip
        // dialog now.
        if (resumeVip){
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(adtipDialog==null)adtipDialog = new AdtipDialog(ReadActivity.this, cn.fenlanix.hw04.R.style.dialog, 1);
                        if(adtipDialog!=null&&!adtipDialog.isShowing()){
                            adtipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    hideSystemBar();
                                }
                            });
                            adtipDialog.show();
                            resumeVip = false;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        try {
            isVisibity = true ;
            // Paired with mWakeLock.release() in onPause.
            mWakeLock.acquire();

            if(mPageLoader!=null){
                mPageLoader.resetgoFinal();
            }

            //设置显示导航栏
            try{
                // The navigation bar stays visible while the settings dialog or the bottom menu is
                // open, otherwise the bars are hidden.
                if(mSettingDialog.isShowing()||mLlBottomMenu.getVisibility()==View.VISIBLE){
                    showNavigationBar();
                }else{
                    hideSystemBar();
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            Log.e("ReadActivity","onResume");

            if (mPageLoader != null) {
                // 页面状态 8：需要订阅，返回后重新打开章节
                if (mPageLoader != null && mPageLoader.getPageStatus() == 8) {
                    // Coming back to a chapter left in state 8 opens it again.
                    subscribe = false;
                    isRestart = true;
                    mPageLoader.openChapter();
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }

        isInfial = false ;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the seconds read since onResume, outside the try so it runs even if later steps
        // fail: resumed at 10000 ms and paused at 190000 ms gives 180.
        mPresenter.addReadTime(bid, (SystemClock.elapsedRealtime() - resumeTime) / 1000);
        try {

            isVisibity = false;
            ispause = true;
            mWakeLock.release();

            if (mPageLoader != null){
                // Only shelved books save their reading record here; saveRecent and saveRecent2
                // run for every book.
                if (is_favorite){
                    mPageLoader.saveRecord();
                }
            }

            mPageLoader.saveRecent();
            mPageLoader.saveRecent2();

            isauto = false ;

            // A running auto-read is paused unless its own settings dialog is open, and isauto
            // records that it was paused here.
            if (mPageLoader != null && mPageLoader.getIsRunning() && mAutoReadSettingDialog != null && !mAutoReadSettingDialog.isShowing()) {
                mPageLoader.pauseAutoRead();
                isauto = true ;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        if(mPvPage!=null){
            mPvPage.getChangePage();
        }

    }

    private ImageView speechImage;
    //夜间遮罩
    View view_night;
    //阅读页控件
    //顶部toolbar
    private AppBarLayout mAblTopMenu;
    //布局切换顺序按钮
    private ImageView image_paixu;
    /**
     * Catalog list, backed by chapterEntities.
     */
    private RecyclerView mLvCategory;

    /**
     * Static catalog order, so it is shared by every ReadActivity and kept when the screen is
     * opened again in the same process; isReverselayout exposes it.
     */
    private static boolean reverselayout = false;

    // 顶部菜单动画
    private Animation mTopInAnim;
    /**
     * All four menu animations are loaded once by initMenuAnim.
     */
    private Animation mTopOutAnim;
    // 底部菜单动画
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;

    // 是否全屏
    private boolean isFullScreen = true;
    /**
     * Layout manager whose reverse and stack-from-end flags follow reverselayout.
     */
    private CustomGridLayoutManager customGridLayoutManager;
    BitmapUtils bitmapUtils;
    /**
     * Cached bitmaps, recycled in onDestroy and cleared by the closeAdView event.
     */
    private Map<String, Bitmap> map = new HashMap<>();
    Map<String, Bitmap> chayemap = new HashMap<>();
    private RecommendBookDialog recommendBookDialog;

    com.mopub.nativeads.NativeAd mMopubNativeAd = null;

    /**
     * Backing list of CategoryAdapter, refilled by categoryFinish.
     */
    private List<ChapterEntity> chapterEntities = new ArrayList<>();

    @Override
    protected void onDestroy() {
        // Teardown. Each group of steps has its own try block, so a failure in one group does not
        // skip the rest.
        super.onDestroy();
        // Ends every RxBus subscription, so no later event reaches this screen.
        disposables.dispose();
        // The static handler outlives this instance, so both pending reward timeouts are removed.
        handler.removeCallbacks(videoTimeout);
        handler.removeCallbacks(chayeTimeout);
        Log.e("结束ReadActivity", "结束ReadActivity");
        if (synthesizer != null) {
            synthesizer.release();
        }

        try {
            if (recommendBookDialog != null && recommendBookDialog.isShowing()) {
                recommendBookDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An empty layout replaces the reading screen, detaching the page view and ad views,
            // then closeAd detaches the reward listeners.
            setContentView(R.layout.view_null);
            closeAd();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Registered in configViews for battery and time ticks.
            unregisterReceiver(mReceiver);

            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
            // The book is closed and the loader dropped; callbacks that check mPageLoader for null
            // do nothing after this.
            mPageLoader.closeBook();
            mPageLoader = null;

            if (bitmapUtils != null) {
                bitmapUtils.setFinish(true);
            }

            // Every cached bitmap is recycled.
            for (String key : map.keySet()) {
                if (map.get(key) != null) {
                    map.get(key).recycle();
                }
            }
            for (String key : chayemap.keySet()) {
                if (chayemap.get(key) != null) {
                    chayemap.get(key).recycle();
                }
            }

            Runtime.getRuntime().gc();
            UnityBanners.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (facebookNativeAd != null) {
                facebookNativeAd.destroy();
            }
            if (mInterstitial != null) {
                mInterstitial.destroy();
                mInterstitial = null;
            }
            if (mMopubNativeAd != null) {
                mMopubNativeAd.destroy();
                mMopubNativeAd = null;
            }
            // Removes the shared Unity listener.
            if (myAdsListener != null)
                UnityAds.removeListener(myAdsListener);
        } catch (Exception e) {
            Log.e("销毁facebook广告失败", e + "");
        }

    }

    private void toggleMenu(boolean hideStatusBar) {
        // Loads the animations on first use. Closing hides the bars (the status bar only when
        // hideStatusBar is true), animates both menus out and hides the page tip, add-bookmark
        // button and night strip. Opening happens only when the page is loaded and auto-read is
        // not running, and shows the add-bookmark button only for an unmarked page.
        initMenuAnim();

        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            // 关闭
            hideNavigationBar();
            if (hideStatusBar) {
                hideSystemBar();
            }
            mAblTopMenu.startAnimation(mTopOutAnim);
            mLlBottomMenu.startAnimation(mBottomOutAnim);
            view_night.startAnimation(mBottomOutAnim);
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
            mTvPageTip.setVisibility(View.GONE);
            iv_addShuQian.setVisibility(View.GONE);
            view_night.setVisibility(View.GONE);

        } else {

            if (mPageLoader != null && mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH && !mPageLoader.getIsRunning()) {

                if (DbSeeionHelper.getInstance().isBookMark(Integer.parseInt(bid), mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID, mPageLoader.getPagePos()) > 0) {
                    iv_addShuQian.setVisibility(View.GONE);
                } else {
                    iv_addShuQian.setVisibility(View.VISIBLE);
                }

                showNavigationBar();

                // 显示
                showSystemBar();
                // 加载动画

                SharedPreferences shareNewFunction = getSharedPreferences("share_new_function", Context.MODE_PRIVATE);
                boolean isFirstTime = shareNewFunction.getBoolean("share_function_alert", true);
                // Once the "share_function_alert" flag is false, the new-function marker stays
                // hidden.
                if (!isFirstTime) {
                    getView(R.id.reader_top_new_function).setVisibility(View.GONE);
                }

                mAblTopMenu.setVisibility(View.VISIBLE);
                mLlBottomMenu.setVisibility(View.VISIBLE);
                mAblTopMenu.startAnimation(mTopInAnim);
                mLlBottomMenu.startAnimation(mBottomInAnim);
                //夜间遮盖高度未设置时，按底部菜单高度设置
                if (view_night.getHeight() <= 0) {
                    // Before its first layout view_night has no height, so after the bottom menu
                    // is laid out it is given that menu's height.
                    mLlBottomMenu.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = view_night.getLayoutParams();
                            layoutParams.height = mLlBottomMenu.getHeight();
                            view_night.setLayoutParams(layoutParams);
                            Log.i("ReadActivity", "toggleMenu: " + mLlBottomMenu.getHeight());
                        }
                    });
                }

                // The night strip appears only in night mode.
                if (isNightMode) {
                    view_night.startAnimation(mBottomInAnim);
                    view_night.setVisibility(View.VISIBLE);

                } else {
                    view_night.setVisibility(View.GONE);
                }

            }
        }
    }

    /*判断是否存在NavigationBar*/
    @SuppressLint("NewApi")
    public static boolean checkDeviceHasNavigationBar(Context context) {
        // A device with neither a permanent menu key nor a hardware back key is treated as having
        // an on-screen navigation bar.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    private void initMenuAnim() {
        // Loaded once; the closing animations are shortened to 200 ms.
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);

    }

    /**
     * 显示系统栏
     */
    private void showSystemBar() {
        // Only in full-screen mode is there a bar to show.
        if (isFullScreen) {
            SystemBarUtils.showUnStableNavBar(this);
        }
    }

    /**
     * 隐藏状态栏，全屏时同时隐藏导航栏
     */
    final void hideSystemBar() {
        // The status bar is hidden every time, the navigation bar only in full-screen mode.
        SystemBarUtils.hideStableStatusBar(this);

        if (isFullScreen) {
            SystemBarUtils.hideStableNavBar(this);
        }
    }

    @Override
    protected ReadPresenter initPresenter() {
        return new ReadPresenter();
    }

    @Override
    public void finish() {
        super.finish();

    }

    /** The settings dialog's night-mode and auto-read buttons do what the bottom menu's do. */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTvNightMode.performClick();
        }
    };
    private OnDoubleClickListener onDoubleClickListener = new OnDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            mSettingDialog.dismiss();
            mAutoRead.performClick();
        }
    };

    /**
     * Builds the settings and auto-read dialogs around the current loader. Each call replaces both
     * dialogs, so it needs mPageLoader to be set. The settings dialog's VIP request opens the
     * speech VIP dialog with type "1" for readers whose "isAdVip" is 0.
     */
    private void initSettringDialog() {
        mSettingDialog = new ReadSettingDialog(this, mPageLoader, clickListener, onDoubleClickListener, new ReadSettingDialog.UpDownClickListener() {
            @Override
            public void showOpenVipDialog() {
                int flag = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getInt("isAdVip", 0);
                if (flag == 0) {
                    showSpeechVipDialog("1");
                    return;
                }
            }
        });
        // Closing the settings hides the system bars again.
        mSettingDialog.setOnDismissListener(dialog -> hideSystemBar());

        mAutoReadSettingDialog = new AutoReadSettingDialog(this, mPageLoader, new AutoReadSettingDialog.click() {
            @Override
            public void dis() {
                // Closing auto-read through the dialog's own control unlocks the drawer that was
                // locked when auto-read started.
                mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });
        Log.e("自动阅读时间shi", mAutoReadSettingDialog.getSpeed() + "");
        // On dismissal a stopped auto-read restarts with the chosen speed, which is also stored in
        // ReadSettingManager, but only if the page view has an auto bitmap.
        mAutoReadSettingDialog.setOnDismissListener(dialog -> {
            hideSystemBar();//回到正常模式
            if (mPageLoader != null && !mPageLoader.getIsRunning()) {
                if (mPvPage.getAutoBitmap() != null) {
                    mPageLoader.setAutoPlayTime(mAutoReadSettingDialog.getSpeed());
                    ReadSettingManager.getInstance().setAutoPlayTime(mAutoReadSettingDialog.getSpeed());
                    mPageLoader.restartAutoRead();
                }
            }
        });
    }

    public static boolean isReverselayout() {
        return reverselayout;
    }

    private void initCategoryAdapter() {
        // The catalog layout follows reverselayout, the order icon matches it, and tapping a
        // chapter closes the drawer, hides the chapter-end ad and jumps to that chapter.
        image_paixu = getView(R.id.image_paixu);
        speechImage = getView(R.id.speed_reader);
        speechImage.setOnClickListener(v -> startSpeech());
        customGridLayoutManager = new CustomGridLayoutManager(this);
        mLvCategory.setLayoutManager(customGridLayoutManager);

        // Reverse and stack-from-end are set together, so a reversed list fills from the bottom of
        // the view upward.
        customGridLayoutManager.setStackFromEnd(reverselayout);
        customGridLayoutManager.setReverseLayout(reverselayout);
        mCategoryAdapter = new CategoryAdapter(chapterEntities, this);
        //不是反转排序时的初始状态
        if (!reverselayout) {
            image_paixu.setImageDrawable(getResources().getDrawable(R.drawable.ic_reorder_down));

        } else {
            image_paixu.setImageDrawable(getResources().getDrawable(R.drawable.ic_reorder_up));
        }
        mLvCategory.setAdapter(mCategoryAdapter);
        //设置Item是的点击事件
        mCategoryAdapter.setItemClickListener(pos -> {
            mDlSlide.closeDrawer(Gravity.START);
            adViewGroup.setVisibility(View.INVISIBLE);
            mPageLoader.skipToChapter(pos);
        });

        // Sets up the catalog and bookmark tabs next to the list.
        initBulu();
    }
    private String cid;
    private String source;
    private String cover_img;
    private String bookName;
    private String bookAuthor;
    /**
     * Starting position string from "recentPos"; empty means none was given.
     */
    private String recentReadPos = "";
    private LinearLayout mulu_liner;

    private TextView bookname;

    private LinearLayout ll_bottom_menu_four;
    private SpeechVipDialog mSpeechVipDialog;

    VipOverDialogone vipOverDialogone = null;

    long firstTime = 0L;
    private TextView mTvPreChapter;
    private TextView mTvNextChapter;
    private TextView mTvCategory;
    // 白天/夜间切换
    TextView mTvNightMode;
    private TextView mTvSetting;
    private TextView mAutoRead;
    private TextView tv_mulu;
    TextView tv_noshuqian;
    private TextView tv_shuqian;
    private ImageView reader_top_menu_language_img;
    private RelativeLayout reader_top_menu_language;

    private TextView top_nav_comment_tv;
    private View view_one;
    private View view_two;

    /**
     * Minimum gap in milliseconds between back-page interstitial shows, compared against
     * "fullpage_back_show_time".
     *
     * Minimum interval in ms between full-screen ad shows, compared against the stored
     * "fullpage_back_show_time".
     */
    private int time = 0;
    /**
     * Shelf record handed to the PageLoader, built in configViews from the database row and the
     * launch extras.
     */
    private BookShelf bookShelf;
    private ImageView image_pl;
    /**
     * Read from "link_urls", with a default page path.
     */
    String link_url;
    private SpeechDialog mSpeechDialog;
    private SpeechResourceDownload mSpeechDownlodDialog;
    private SpeechTimeSettingDialog mSpeechTimeSettingDialog;
    /**
     * First-purchase dialog; while it is showing, the VIP dialogs are not shown.
     */
    HomeDialog proDialog;
    private ShuQianAdapter shuQianAdapter;
    protected MySyntherizer synthesizer;
    View  view_ad;//章末文本广告样式
    /**
     * Selected drawer tab: true for the catalog, false for bookmarks.
     */
    private boolean isShowMulu = true;

    @Override
    protected void configViews() {
        // Finds the views, reads the ad-free state and launch extras, builds the shelf record and
        // the PageLoader, wires the menu buttons and RxBus subscriptions, lays out the banner area
        // and starts the first ads.
        view_shown = getView(R.id.shown);
        SharedPreferences ad_sp = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                MODE_PRIVATE);
        // A 0 in "isAdVip" means ads are shown; any other value means ad-free.
        if (ad_sp.getInt("isAdVip", 0) == 0) {
            isVip = false;
        } else {
            isVip = true;
        }
        if (isVip) {
            view_shown.setVisibility(View.GONE);
        }
        // Minimum gap in ms between back-exit interstitials, 30000 when missing.
        time = ad_sp.getInt("fullpage_time", 30000);
        link_url = ad_sp.getString("link_urls", "buyAdVip.do?@landmine=ad_vip_view");
        image_pl = getView(R.id.image_pl);
        toolbar = getView(R.id.toolbar);
        bookname = getView(R.id.bookname);

        // The title colour is set after layout, from the current page style.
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

        top_nav_comment_tv = getView(R.id.top_nav_comment_tv);
        reader_top_menu_language_img = getView(R.id.reader_top_menu_language_img);
        reader_top_menu_language = getView(R.id.reader_top_menu_language);
        reader_top_menu_language.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                EventTool.pointCount("fanjian_reader");
                // Allowed only when the page is loaded and auto-read is not running. It flips the
                // reading language between "zh" and the other setting, re-lays out the page,
                // relabels the menus and tells each dialog and adapter to refresh.
                if (mPageLoader != null && mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH && !mPageLoader.getIsRunning()) {
                    if (Tools.getReadLanage().equals("zh")) {
                        Tools.changeReadLanage(false);
                    } else {
                        Tools.changeReadLanage(true);

                    }
                    if (mPvPage != null) {
                        mPvPage.changelanguage();
                    }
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
                    // When one of these dialogs is null, initSettringDialog rebuilds the settings
                    // and auto-read dialogs so their text follows the new language.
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
                    // Refused while auto-reading; the other refusal means the page is not loaded
                    // yet.
                    MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToReadCurrentLanguage(MyApplication.getMyApplication().getString(R.string.page_auto_no)));
                } else {
                    MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToReadCurrentLanguage(MyApplication.getMyApplication().getString(R.string.page_no)));
                }
            }
        });
        changeLanguageIcon();
        //侧滑栏
        mTvCategory = getView(R.id.read_tv_category);
        mLvCategory = getView(R.id.read_iv_category);
        mTvSetting = getView(R.id.read_tv_setting);
        mTvPageTip = getView(R.id.read_tv_page_tip);

        //顶部栏
        mAblTopMenu = getView(R.id.read_abl_top_menu);

        // Shelf state from the launch extra.
        is_favorite = getIntent().getBooleanExtra("is_favorite", false);
        getView(R.id.reader_top_back_rt).setOnClickListener((view) -> {
            finishReaderActivity();
        });
        getView(R.id.read_tv_brief).setOnClickListener((view)->{

            EventTool.pointCount("reade_more");
            showTopMoreMenu();
        });
        // Dims the more button while pressed; returning false lets the click listener still run.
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
            // Comments open only for a loaded chapter; the current chapter's book id, chapter id
            // and name go to ChapterCommentActivity, and a preference records the click.
            if (mPageLoader.getPageStatus() != PageLoader.STATUS_FINISH) {
                MyToast.showShortToast(MyApplication.getMyApplication(), "章节未准备就绪！");
                return;
            }
            try {
                EventTool.pointCount("reader_comment");
                MyApplication.getMyApplication().getSharedPreferences("reader_top_chapter_comment_click", Context.MODE_PRIVATE).edit().putBoolean("reader_top_chapter_comment_click", true).commit();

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
        // Needs mLvCategory from the line above.
        initCategoryAdapter();
        bannerViewZheZhao = getView(R.id.bannerview_zhezhao);
        ad_view_group = getView(R.id.bannerView);
        ad_view_line = getView(R.id.bannerView_line);

        mTvNightMode = getView(R.id.read_tv_night_mode);
        //BottomMenu
        mLlBottomMenu = getView(R.id.read_ll_bottom_menu);
        ll_bottom_menu_four = getView(R.id.ll_bottom_menu_four);

        mTvPreChapter = getView(R.id.read_tv_pre_chapter);
        mSbChapterProgress = getView(R.id.read_sb_chapter_progress);
        mTvNextChapter = getView(R.id.read_tv_next_chapter);

        mTvSetting = getView(R.id.read_tv_setting);
        mAutoRead = getView(R.id.read_tv_auto_read);

        mPvPage = getView(R.id.read_pv_page);

        // A placeholder ad view fills the banner area before any network answers.
        view_ad = getAdView();
        ad_view_group.addView(view_ad);
        view_ad.setFocusable(false);
        ad_view_group.setFocusable(false);

        try {
            if (ImmersionBar.hasNavigationBar(this)) {
                mLlBottomMenu.setPadding(0, 0, 0, ImmersionBar.getNavigationBarHeight(ReadActivity.this));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Software layers only on API 11 through 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        view_night = getView(R.id.view_night);
        // Focus on the page view lets it receive key events.
        mPvPage.requestFocus();
        //获取页面加载参数
        bid = getIntent().getStringExtra("bookId");
        // Chapter id string, parsed as an integer below.
        cid = getIntent().getStringExtra("chapterId");

        cover_img = getIntent().getStringExtra("cover_img");

        source = getIntent().getStringExtra("source");
        recentReadPos = getIntent().getStringExtra("recentPos");
        // A fixed default source is used when the extra is missing.
        if (source == null) {
            source = "红薯授权";

        }

        bookName = getIntent().getStringExtra("bookname");
        bookAuthor = getIntent().getStringExtra("author");

        //夜间模式
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        // The shelf row is given the book id, new Date(), name and cover before it is read back
        // below.
        DbSeeionHelper.getInstance().setBookShelfUpdateData(bid, 0, null, new Date(), bookName, cover_img);

        try {
            // Everything in this try needs a shelf row and numeric ids: no row makes get(0) throw,
            // and a missing or empty chapterId makes parseInt throw, so such launches take the
            // catch branch instead.
            List<BookShelf> shelfList = DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(bid));
            BookShelf shelft = shelfList.get(0);
            bookName = shelft.getBookname();
            bookShelf = new BookShelf();
            // A "recentPos" extra overrides the shelf's saved position.
            if (TextUtils.isEmpty(recentReadPos)) {
                bookShelf.setPos(shelft.getPos());
            } else {
                bookShelf.setPos(Integer.parseInt(recentReadPos));
            }
            bookShelf.setBookid(Integer.parseInt(bid));
            bookShelf.setChapterid(Integer.parseInt(cid));
            if (!TextUtils.isEmpty(bookName)) {
                bookShelf.setBookname(bookName);
            }
            if (!TextUtils.isEmpty(bookAuthor)) {
                bookShelf.setAuthor(bookAuthor);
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
                    // If the launch names a different chapter than the shelf row, the row is moved
                    // to it at position 0.
                    shelft.setChapterid(Integer.parseInt(cid));
                    shelft.setPos(0);
                }
                if (!TextUtils.isEmpty(cid)) {
                    bookShelf.setChapterid(Integer.parseInt(cid));
                }
            }
        } catch (Exception e) {
            // Fallback record from the launch extras alone: position from "recentPos" or 0, plus
            // the book and chapter ids when they parse.
            bookShelf = new BookShelf();
            bookName = getIntent().getStringExtra("bookname");
            if (!TextUtils.isEmpty(bookName)) {
                bookShelf.setBookname(bookName);
            }
            if (!TextUtils.isEmpty(bookAuthor)) {
                bookShelf.setAuthor(bookAuthor);
            }
            if (bookShelf != null) {
                bookname.setVisibility(View.VISIBLE);
                bookname.setText(Tools.convertToReadCurrentLanguage(bookName));

            }
            if (TextUtils.isEmpty(recentReadPos)) {
                bookShelf.setPos(0);
            } else {
                bookShelf.setPos(Integer.parseInt(recentReadPos));

            }
            try {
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

            // The catalog scrolls to the current chapter, the menu closes and the drawer opens.
            if (mCategoryAdapter.getCount() > 0) {
                mLvCategory.scrollToPosition(mPageLoader.getChapterPos());
            }
            toggleMenu(true);
            mDlSlide.openDrawer(Gravity.START);

        });
        // The night-mode button label follows the current mode.
        toggleNightMode();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // Battery and minute ticks feed mReceiver, which updates the page's status line; onDestroy
        // unregisters it.
        registerReceiver(mReceiver, intentFilter);
        mulu_liner = getView(R.id.mulu_liner);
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

        // Follows the system brightness when set to auto, otherwise applies the stored level.
        if (ReadSettingManager.getInstance().isBrightnessAuto()) {
            BrightnessUtils.setDefaultBrightness(ReadActivity.this);
        } else {
            BrightnessUtils.setBrightness(ReadActivity.this, ReadSettingManager.getInstance().getBrightness());
        }

        // The wake lock created from this manager is acquired in onResume; FLAG_KEEP_SCREEN_ON
        // also keeps the screen on while the window is visible.
        PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //保持屏幕常亮
        mWakeLock = manager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "keep bright");
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /**
         * 加载页面
         * */

        mPageLoader = mPvPage.getPageLoader(bookShelf, bookName, bookAuthor, cover_img, source);
        // The loader starts in the loading state until the chapter opens.
        mPageLoader.setPageStatus(PageLoader.STATUS_LOADING);

        mPvPage.post(new Runnable() {
            @Override
            public void run() {
                hideSystemBar();
            }
        });
        // The settings dialogs need mPageLoader, so they are built after it.
        initSettringDialog();

        //下一章
        mTvNextChapter.setOnClickListener((view) -> {
            // The catalog highlight moves only when the jump succeeds.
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

            // Turning night mode on also places the cached chapter-end ad again at the loader's
            // chapter-end position, without the 50dp offset used in finish, and makes it
            // transparent. The new mode is stored, passed to the loader with 1, and the page
            // style, overlays, labels and placeholder ad are refreshed.
            if (isNightMode) {
                isNightMode = false;
                view_night.setVisibility(View.GONE);
            } else {
                isNightMode = true;
                if (mPageLoader != null && maps.size() > 0 && mPageLoader.getIsFirstStartAuto() && mPageLoader.isShowBitmap() && mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH) {

                    adViewZhanwei.removeAllViews();
                    adViewGroup.removeAllViews();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adViewGroup.getLayoutParams();
                    Log.i("ReadActivity", "run:高度 " + mPageLoader.getBitmap_top_charapter_end());
                    layoutParams.setMargins(0, (int) mPageLoader.getBitmap_top_charapter_end(), 0, 0);
                    View adView = maps.get(mPageLoader.getTitle());
                    if (adView != null) {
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
            ReadSettingManager.getInstance().setNightMode(isNightMode);
            mPageLoader.setNightMode(isNightMode, 1);
            mPageLoader.resume();
            mPageLoader.setPageStyleCheck();
            showBannerViewZheZhao();
            toggleNightMode();
            gengxinView();
        });

        // toggleMenu(false) closes the menus without hiding the status bar before the settings
        // open.
        mTvSetting.setOnClickListener((view) -> {
            toggleMenu(false);
            mSettingDialog.show();
        });
        //自动阅读
        mAutoRead.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Auto-read is refused on a locked chapter, on a VIP chapter while the matching
                // SharedPreferencesUtil check is true, and at the last page of the last chapter.
                // Otherwise the current mode is saved for finish1 and onRestart, SCROLL becomes
                // COVER, the drawer is locked and auto-read starts.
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
                mPageModeTemp = mPageLoader.getPageMode();
                speechPageModelTemp = mPageLoader.getPageMode();
                if (mPageLoader.getPageMode() == PageMode.SCROLL) {
                    mPageLoader.setPageMode(PageMode.COVER);
                }
                mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //自动阅读时禁止侧滑
                mPageLoader.startAutoRead();
                hideSystemBar();
                EventTool.pointCount("autoreader");

            }
        });
        // Each subscription is added to disposables, which onDestroy disposes.
        disposables.add(RxBus.getInstance().toObservable(Event.insertCollect.class)
                .subscribe(new Consumer<Event.insertCollect>() {
                    @Override
                    public void accept(Event.insertCollect insertCollect) throws Exception {
                        // Adding this book to the shelf elsewhere marks it shelved here.
                        if (insertCollect.getBids().equals(bid)) {
                            is_favorite = true;
                        }
                    }
                }));
        //评论成功后刷新章节评论数
        disposables.add(RxBus.getInstance().toObservable(Event.CommentSuccess.class)
                .subscribe(commentSuccess -> mPresenter.getChapterTop(bid, mPageLoader.getmChapterList().get(mPageLoader.getChapterPos()).Chapter_ID)));
        //改变字间距
        disposables.add(RxBus.getInstance().toObservable(Event.TextJIANJUChanged.class)
                .subscribe(new Consumer<Event.TextJIANJUChanged>() {
                    @Override
                    public void accept(Event.TextJIANJUChanged textJIANJUChanged) throws Exception {
                        // The new spacing is applied, then guanggao is called on the loader's
                        // page-change listener.
                        mPageLoader.setJianJu(ReadSettingManager.getInstance().getTextJianju());
                        mPageLoader.getmPageChangeListener().guanggao();
                        System.out.println("修改间距++++");

                    }
                }));
        //改变背景
        disposables.add(RxBus.getInstance().toObservable(Event.ReadBackChanged.class)
                .subscribe(new Consumer<Event.ReadBackChanged>() {
                    @Override
                    public void accept(Event.ReadBackChanged readBackChanged) throws Exception {
                        // Posted to the page view; the selected tab keeps R.color.mulu_select and
                        // the other uses the style's colours, or the night colours in night mode.
                        mPvPage.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isNightMode) {
                                        mulu_liner.setBackgroundColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
                                        mCategoryAdapter.notifyDataSetChanged();
                                        bookname.setTextColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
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
                }));

        //开启广告
        disposables.add(RxBus.getInstance().toObservable(Event.openAdView.class)
                .subscribe(new Consumer<Event.openAdView>() {

                    @Override
                    public void accept(Event.openAdView eventOpenAdView) throws Exception {
                        // Ads come back only for a reader currently ad-free: scroll mode is
                        // dropped, the settings dialog refreshes its page mode and the expiry
                        // dialog shows unless the first-purchase dialog is up. If the banner area
                        // is gone it is rebuilt with the placeholder at screen width by 50dp, the
                        // page is pushed down and loadAdView starts; speech ends if
                        // getChangePage() is 9.
                        Log.i("ReadActivity", "收到通知: ");

                        if (isVip) {
                            isVip = false;
                            if (mPvPage != null && mPageLoader != null) {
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

                            if (ad_view_group != null && ad_view_group.getVisibility() == View.GONE) {
                                isVip = false;

                                AppUtils.runOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        ad_view_group.removeAllViews();
                                        ad_view_group = getView(R.id.bannerView);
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
                                            RelativeLayout.LayoutParams pageParams = (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();

                                            // The page's top margin equals the banner group's
                                            // current height.
                                            pageParams.setMargins(0, ad_view_group.getHeight(), 0, 0);
                                            mPvPage.setLayoutParams(pageParams);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        loadAdView();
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
                }));
        //关闭广告
        disposables.add(RxBus.getInstance().toObservable(Event.closeAdView.class)
                .subscribe(new Consumer<Event.closeAdView>() {
                    @Override
                    public void accept(Event.closeAdView closeAdView) throws Exception {
                        Log.e("closeadview--><<-", "close");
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

                                    RelativeLayout.LayoutParams pageParams = (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();

                                    pageParams.setMargins(0, 0, 0, 0);
                                    pageParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    if (mPvPage != null) {
                                        mPvPage.setLayoutParams(pageParams);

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
                }));

        mPvPage.post(new Runnable() {
            @Override
            public void run() {
                // After layout the labels are set in the reading language; readers with ads get
                // the banner area and a 50dp page margin, ad-free readers get neither.
                setLangage();
                SharedPreferences ad_sp = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info",
                        MODE_PRIVATE);
                int isVipInt = ad_sp.getInt("isAdVip", 0);
                RelativeLayout.LayoutParams pageParams = (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();
                if (isVipInt == 1) {
                    pageParams.setMargins(0, 0, 0, 0);
                    mPvPage.setLayoutParams(pageParams);
                    ad_view_group.setVisibility(View.GONE);
                    bannerViewZheZhao.setVisibility(View.GONE);
                    view_shown.setVisibility(View.GONE);
                } else {
                    pageParams.setMargins(0, Utils.dip2px(ReadActivity.this, 50), 0, 0);
                    mPvPage.setLayoutParams(pageParams);
                    ad_view_group.setVisibility(View.VISIBLE);
                    view_shown.setVisibility(View.VISIBLE);
                    showBannerViewZheZhao();
                }
            }
        });

        // First banner request.
        loadAdView();
        // One second later the chapter interstitial is requested for readers with ads.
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
        // Asks whether the ad-free period has ended; the answer arrives in getRenewalVipMessage.
        mPresenter.renewalVip();

    }

    /**
     * Ordered back-exit interstitial sources, consumed from the head.
     */
    List<String>  fullpage_back ;//结束页面插页广告
    /**
     * Facebook back-exit interstitial; showFullAd shows it when MoPub has none ready.
     */
    private InterstitialAd interstitialAd_faceBook; //faceBook广告

    /**
     * Set when the exit recommendation opens; onKeyDown then swallows keys other than back and
     * volume.
     */
    private boolean closeReadactivity=false;

    private void setLangage(){
        // Applies the reading language to labels and dialogs like the language button, but without
        // switching it; a null dialog leads to initSettringDialog.
        try {
            changeLanguageIcon();
            mTvCategory.setText(Tools.convertToReadCurrentLanguage("目录"));
            toggleNightMode();
            mAutoRead.setText(Tools.convertToReadCurrentLanguage("自动阅读"));
            mTvSetting.setText(Tools.convertToReadCurrentLanguage("设置"));
            if (tv_no_ad==null){
                tv_no_ad = getView(R.id.tv_no_ad);
            }
            tv_no_ad.setText(Tools.convertToReadCurrentLanguage("免广告"));
            if (tv_noshuqian!=null){
                tv_noshuqian.setText(Tools.convertToReadCurrentLanguage("本书暂无书签"));
            }
            if (tv_mulu!=null){
                tv_mulu.setText(Tools.convertToReadCurrentLanguage("目录"));
            }
            if (tv_shuqian!=null){
                tv_shuqian.setText(Tools.convertToReadCurrentLanguage("书签"));
            }
            if (bookname!=null){
                bookname.setText(Tools.convertToReadCurrentLanguage(bookname.getText().toString()));
            }
            if (mSpeechDownlodDialog!=null){
                mSpeechDownlodDialog.changeLanage();
            }else {

                initSettringDialog();
            }
            if(vipOverDialogone!=null){
                vipOverDialogone.changeLanage();
            }
            else {
                initSettringDialog();
            }
            if (mSpeechDialog!=null){
                mSpeechDialog.changeLanage();
            }else {
                initSettringDialog();
            }
            if (mSpeechTimeSettingDialog!=null){
                mSpeechTimeSettingDialog.changeLanage();
            }else {
                initSettringDialog();
            }
            if (chapterAdDialog!=null){
                chapterAdDialog.changeLanage();
            }else{
                initSettringDialog();
            }
            if (mAutoReadSettingDialog!=null){
                mAutoReadSettingDialog.changeLanage();
            }else {
                initSettringDialog();
            }
            if (mSettingDialog!=null){
                mSettingDialog.changeLanage();
            }else {
                initSettringDialog();
            }
            if (settingtopMoreMenu!=null){
                settingtopMoreMenu.changeLanage();
            }
            if(shuQianAdapter!=null){
                shuQianAdapter.notifyDataSetChanged();
            }
            if(mCategoryAdapter!=null){
                mCategoryAdapter.notifyDataSetChanged();
            }
            if(mSpeechVipDialog!=null){
                mSpeechVipDialog.chanageLanauge();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 在阅读器加载插页广告
     */
    private void loadFullScreenAdBackDown() {

        // Readers with ads only. The first source from AdUtils is removed and loaded; "facebook1"
        // to "facebook3" pick the matching Facebook id key. Failures continue through
        // reloadFullScreenAdView.
        SharedPreferences sharedPreferences= MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        int isVip=sharedPreferences.getInt("isAdVip",0);
        if(isVip==1)
            return;
        Log.i("ReadActivity", "backdown:全屏插页 请求全屏广告");

        fullpage_back=AdUtils.getFullAdQuDao("fullpage_back");
        if(fullpage_back==null || fullpage_back.size()==0)
            return;
        if(fullpage_back.get(0).equals("facebook1")){
            fullpage_back.remove(0);
            loadFullScreenAdFaceBook(1);
        }
        else   if(fullpage_back.get(0).equals("facebook2")){
            fullpage_back.remove(0);
            loadFullScreenAdFaceBook(2);
        }
        else   if(fullpage_back.get(0).equals("facebook3")){
            fullpage_back.remove(0);
            loadFullScreenAdFaceBook(3);
        }
        else   if(fullpage_back.get(0).equals("moPub")){
            fullpage_back.remove(0);
            loadFullScreenMoPub();
        }
        else   if(fullpage_back.get(0).equals("baidu")){
            fullpage_back.remove(0);
            loadFullScreenBaiDu();
        }

    }

    public View getAdView(){
        // The page view is passed only for layout params; the inflated view is not attached. Style
        // BG_0 uses bookColor[0], BG_2 [1], BG_4 [2], BG_5 [3], BG_6 [4], BG_7 [5], BG_8 [6], and
        // night mode overrides with [8]; any other style keeps the layout's colours.
        if(mPvPage == null){
            return null;
        }
        View adView = LayoutInflater.from(this).inflate(R.layout.xing_ad_view, mPvPage,false);
        RelativeLayout xing_report_ad = adView.findViewById(R.id.xing_read_ad);
        TextView txt_ad = adView.findViewById(R.id.txt_ad);
        String[] bookColor={"#d9cab1","#f8f6f0","#f8f6f6","#d9decf","#d9e3e7","#f7eded","#f6efef","#fdf7f9","#1c1c1c","#1c1c1c"};
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_0.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[0]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_0.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_2.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[1]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_2.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_4.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[2]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_4.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_5.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[3]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_5.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_6.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[4]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_6.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_7.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[5]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_7.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_8.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[6]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_8.getFontColor()));
        }
        if(ReadSettingManager.getInstance().isNightMode()){
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[8]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.NIGHT.getFontColor()));
        }
        return adView;
    }

    public void gengxinView() {
        // Recolours the existing placeholder with the same style mapping as getAdView.
        if (view_ad != null) {
            RelativeLayout xing_report_ad = view_ad.findViewById(R.id.xing_read_ad);
            TextView txt_ad = view_ad.findViewById(R.id.txt_ad);
            String[] bookColor={"#d9cab1","#f8f6f0","#f8f6f6","#d9decf","#d9e3e7","#f7eded","#f6efef","#fdf7f9","#1c1c1c","#1c1c1c"};
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_0.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[0]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_0.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_2.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[1]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_2.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_4.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[2]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_4.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_5.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[3]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_5.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_6.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[4]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_6.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_7.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[5]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_7.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_8.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[6]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_8.getFontColor()));
            }

            if(ReadSettingManager.getInstance().isNightMode()){
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[8]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.NIGHT.getFontColor()));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back while auto-reading pauses it and shows the speed dialog instead of leaving.
                if (mPageLoader.getIsRunning()) {
                    mPageLoader.pauseAutoRead();
                    mAutoReadSettingDialog.updateSpeed();
                    mAutoReadSettingDialog.show();
                    return false;
                }
                // Back closes the menu only on devices judged to have hardware keys; otherwise it
                // closes the drawer or leaves through finishReaderActivity. super is not called,
                // so the default back handling does not start.
                if (mAblTopMenu.getVisibility() == View.VISIBLE && !checkDeviceHasNavigationBar(this)) {
                    //隐藏menu
                    toggleMenu(true);
                } else if (mDlSlide != null && mDlSlide.isDrawerOpen(Gravity.START)) {
                    mDlSlide.closeDrawer(Gravity.START);
                } else {
                    finishReaderActivity();
                }
                return false;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // When getChangePage() is 10 the volume keys keep their normal behaviour.
                if(mPvPage.getChangePage()==10){
                    return super.onKeyDown(keyCode, event);
                }
                // Volume keys turn pages only for ad-free readers with the QUANYI setting on and
                // auto-read stopped; returning true keeps the volume from changing.
                if(MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).getInt("isAdVip",0)==1 && ReadSettingManager.getInstance().getQUANYI()) {
                    //音量键上一页
                    if (mPageLoader != null && !mPageLoader.getIsRunning()) {
                        mPageLoader.skipToPrePage();
                    }
                }
                else
                    return super.onKeyDown(keyCode, event);

                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if(mPvPage.getChangePage()==10){
                    return super.onKeyDown(keyCode, event);
                }
                if(MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).getInt("isAdVip",0)==1 && ReadSettingManager.getInstance().getQUANYI()) {
                    //音量键下键翻页翻页
                    if (mPageLoader != null && !mPageLoader.getIsRunning()) {
                        mPageLoader.skipToNextPage();
                    }
                }
                else
                    return super.onKeyDown(keyCode, event);
                return true;
            default:
                // After the exit recommendation opened, other keys are swallowed.
                if(closeReadactivity)
                    return false;
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示全屏广告
     */
    private void showFullAd() {
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        // Nothing is shown if one was shown within time ms: with time 30000 and a last show 20000
        // ms ago it returns. MoPub is tried before Facebook, and the show time is stored after a
        // show.
        long fullpage_back_show_time=sharedPreferences.getLong("fullpage_back_show_time",0);
        //控制刷新广告时间
        if((System.currentTimeMillis()-fullpage_back_show_time)< time){
            Log.i("ReadActivity", "showFullAd: "+(System.currentTimeMillis()-fullpage_back_show_time));
            return;
        }
        if(!isVip && mInterstitial!=null && mInterstitial.isReady()) {
            mInterstitial.show();
            sharedPreferences.edit().putLong("fullpage_back_show_time",System.currentTimeMillis()).commit();
            return;
        }
        if(!isVip && interstitialAd_faceBook!=null && interstitialAd_faceBook.isAdLoaded()){
            interstitialAd_faceBook.show();
            sharedPreferences.edit().putLong("fullpage_back_show_time",System.currentTimeMillis()).commit();
        }

    }
    private boolean  hadDownload = false;
    // 退出阅读页：按间隔天数弹出加入书架弹窗或推荐弹窗
    private void finishReaderActivity(){
        // Chooses what leaving shows from the whole days since the date stored under
        // "show_recommend"; no stored date counts as 7. Fewer than 6 days offers the add-to-shelf
        // dialog when the book is neither shelved nor downloaded, else leaves at once; 6 or more
        // shows the recommendation. So 3 days gives the shelf dialog, a first exit the
        // recommendation.
        SharedPreferences recommend=MyApplication.getMyApplication().getSharedPreferences("show_recommend",MODE_PRIVATE);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String  currentTime=dayFormat.format(new Date(System.currentTimeMillis()));
        String showtime=recommend.getString("show_recommend","");
        long jiangetian = 0;
        try {
            if (showtime.length() == 0) {
                //说明是第一次，7天才弹起
                jiangetian = 7;
            } else {
                // Both dates are formatted to day precision and parsed back, so the difference is
                // a whole number of days; a parse error leaves it at 0.
                Date nowTime=dayFormat.parse(currentTime);
                Date showtime_time=dayFormat.parse(showtime);
                jiangetian=(nowTime.getTime()-showtime_time.getTime())/(24*60*60*1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //判断此弹框弹起是否符合规则
        if (jiangetian < 6) {
            //未曾加入列表且不是下载
            if (!is_favorite && !hadDownload) {
                ReaderViewAddShelfDialog addShelfDialog = new ReaderViewAddShelfDialog(this, R.style.dialog1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.notadd_lt :
                                //不加入书架
                                Log.e("删除数据","dsakodasdsa");
                                // Declining removes the shelf row written in configViews before
                                // leaving.
                                DbSeeionHelper.getInstance().deleteBookShelf(bid);
                                finish();
                                break;
                            case R.id.add_shelf_lt :
                                //加入书架
                                is_favorite=true;
                                // Accepting records the behaviour, adds the book to the cloud
                                // shelf and leaves.
                                mPresenter.pushUserBehavior(""+bid, "addbook", MyApplication.pushClientID);
                                mPresenter.cloudAddBook(bid);
                                MyToast.showShortToast(MyApplication.getMyApplication(),getString(R.string.reading_add_favorite_success));
                                finish();
                                break;
                        }

                    }
                });
                try {
                    // The dialog shows only while the activity is alive.
                    if (!isDestroyed() && !addShelfDialog.isShowing()) {
                        addShelfDialog.show();
                    }
                } catch(Exception e) {

                    e.printStackTrace();
                }
            } else {
                finish();
            }
        } else {
            //超过了弹窗时间
            closeReadactivity = true;
            recommendBookDialog = new RecommendBookDialog(this, R.style.dialog1,bid);
            recommendBookDialog.show();
            recommendBookDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A book neither shelved nor downloaded is removed from the shelf before
                    // finishing.
                    if (bid != null) {
                        if (!is_favorite && !hadDownload) {
                            DbSeeionHelper.getInstance().deleteBookShelf(bid);
                        }
                    }
                    finish();
                }
            });
        }
    }

    /**
     * 隐藏阅读界面的菜单显示
     *
     * @return 是否隐藏成功
     */
    private boolean hideReadMenu() {
        // Hides the system bars every time, and returns true only when it closed an open menu.
        hideSystemBar();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        }
        return false;
    }
    BookEntity mBookEntity;
    /**
     * Chapters read from the database.
     */
    private List<ChapterEntity> list_db=new ArrayList<>();
    /**
     * True from a download's onStart until its stop, error or success; the more-menu text shows
     * it.
     */
    boolean isDownLoading=false;
    private DownloadDialog downloadDialog;
    private List<DownloadEntity> downloadList;
    private Handler mDownloadHandler;
    /**
     * Bookmarks of this book, backing ShuQianAdapter and refilled by getBookMarkSuccess.
     */
    private List<BookMark> list = new ArrayList<>();
    private void toggleNightMode() {
        try {
            // The button offers the other mode: in night mode it shows the morning label and icon.
            if (isNightMode) {
                mTvNightMode.setText(Tools.convertToReadCurrentLanguage(StringUtils.getString(R.string.nb_mode_morning)));
                Drawable drawableModeNight = ContextCompat.getDrawable(this, R.drawable.ic_read_menu_morning);
                mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawableModeNight, null, null);
            } else {
                mTvNightMode.setText(Tools.convertToReadCurrentLanguage(StringUtils.getString(R.string.nb_mode_night)));
                Drawable drawableModeNight = ContextCompat.getDrawable(this, R.drawable.ic_read_menu_night);
                mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawableModeNight, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        // Also creates bitmapUtils, before the layout is inflated.
        bitmapUtils = new BitmapUtils();
        return R.layout.read_activity;
    }

    @Override
    public void dissmissLoading() {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                showContextView();
            }
        });
    }

    @Override
    public void getChapterListFromDBSuccess(final List<ChapterEntity> list_chapter) {
        // An empty database result is not passed to the page view, and the server list is
        // requested either way.
        if (list_chapter != null && list_chapter.size()>0) {
            list_db.addAll(list_chapter);
            mPvPage.setmChapterList(list_chapter);
        }
        mPresenter.getChapterListFromService(bid);
    }
    @Override
    public void getChapterListFromNetSuccess(final List<ChapterEntity> list_chapter) {
        // The network list replaces the page view's chapter list.
        if (null!= mPvPage&&mPageLoader!=null) {
             mPvPage.setmChapterList(list_chapter);
         }
    }

    @Override
    public void finishChapter() {
        // 1: chapter still loading
        if(mPageLoader!=null&&mPageLoader.getPageStatus()==PageLoader.STATUS_LOADING){
            // On the UI thread the waiting chapter is opened again.
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    if(null!=mPageLoader) {
                        mPageLoader.openChapter();
                    }
                }
            });
        }
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                // The catalog is refreshed for the newly loaded chapter.
                mCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void finishChapterError(int error_code) {
        try {
            // Error 1000 becomes STATUS_ERROR at once.
            if(error_code==1000){
                if(null!= mPageLoader) {
                    mPageLoader.chapterError(PageLoader.STATUS_ERROR);
                }
                return;
            }
            LogUtils.e("下载失败","下载失败"+error_code);
            // A chapter already displayed ignores later errors.
            if(mPageLoader.getPageStatus()==PageLoader.STATUS_FINISH){
                return;
            }
            // Other codes go to the loader on the UI thread; 8 is passed the same way, with
            // STATUS_ERROR if that throws.
            if(error_code!=8) {
                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (null != mPageLoader) {
                                mPageLoader.chapterError(error_code);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }else {

                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                         if (null != mPageLoader) {
                             LogUtils.e("去订阅","去订阅");
                             mPageLoader.chapterError(8);
                         }
                     }catch (Exception e){
                            mPageLoader.chapterError(PageLoader.STATUS_ERROR);
                         e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            if(null!= mPageLoader) {
                mPageLoader.chapterError(PageLoader.STATUS_ERROR);
            }
        }
    }

    @Override
    public void getTopNumSuccess(JSONObject jso) {
        try {
            // Zero comments shows the alternate icon and hides the count; otherwise the count is
            // shown.
            top_nav_comment_tv.setVisibility(View.VISIBLE);
            int pinglun = jso.getInt("commentnums");
            if (pinglun == 0) {
                image_pl.setImageDrawable(getResources().getDrawable(R.drawable.ic_read_topnav_pinglun_30_all));
                top_nav_comment_tv.setVisibility(View.GONE);
            } else {
                image_pl.setImageDrawable(getResources().getDrawable(R.drawable.ic_read_topnav_pinglun_30));
                top_nav_comment_tv.setText(pinglun + "");
            }
        }catch (Exception e){
        }
    }

    @Override
    public void GetBookInfoSuccess(BookEntity mBookEntity, int code) {
        // Keeps the book, sets its ID from the site book id and asks for order info, answered by
        // getBookOrderSucess; a non-numeric site id stops the chain here.
        this.mBookEntity= mBookEntity;
        try {
            this.mBookEntity.getData().ID=Integer.parseInt(mBookEntity.getData().getSiteBookID());
            mPresenter.getOrderInfo(bid);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showDownloadDialog(final BookOrderEntity bookOrderEntity) {
        // Handler messages: 4096 shows the loading overlay, 4097 the content, 4098 starts a thread
        // that sends 4099 100 ms later with result false, and 4099 shows a toast and, when result
        // is true, opens this screen again for the book.
        if (mDownloadHandler == null) {
            mDownloadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 4096://显示加载中页面
                            showLoadView(0);
                            break;
                        case 4097://显示内容页面
                            showContextView();
                            break;
                        case 4098: {
                            new Thread() {
                                @Override
                                public void run() {
                                    Message msg = mHandler.obtainMessage();
                                    Bundle data = new Bundle();
                                    data.putBoolean("result", false);
                                    msg.what = 4099;
                                    msg.obj = data;
                                    mDownloadHandler.sendMessageDelayed(msg, 100);
                                }
                            }.start();
                            break;
                        }

                        case 4099:
                            showContextView();
                            MyToast.showShortToast(MyApplication.getMyApplication(), getResources().getString(R.string.download_added));
                            Bundle data = (Bundle) msg.obj;
                            if (data.getBoolean("result")) {
                                startActivity(ReadActivity.this, bid,"",true);
                            }
                            break;
                        default:
                    }
                }
            };
        }
        // The loading overlay from clickDownalod is removed.
        showContextView();
        if (downloadDialog == null) {
            // A new dialog needs mBookEntity; an existing one is only given the new order data.
            if (mBookEntity != null)
            {
                downloadDialog = new DownloadDialog(ReadActivity.this, R.style.dialog1, bookOrderEntity, mBookEntity,new DownloadDialog.CallBack() {
                    @Override
                    public void showLoadding() {
                        showContextView();
                    }

                    @Override
                    public void dissmissLoadding() {
                        showContextView();
                    }
                });//数据初始化完成传进去
                downloadDialog.show();
            }
        } else {
            downloadDialog.setBookOrderEntity(bookOrderEntity);//已经构建，动态更新界面
            downloadDialog.show();
        }
        // Free download uses type 0, full download type 1.
        downloadDialog.setDownLoadClickListener(new DownloadDialog.DownLoadClickListener() {
            @Override
            public void startDownLoadFree(String url) {
                downloadBook(url,0);
            }

            @Override
            public void startloadAll(String url) {
                downloadBook(url,1);
            }
        });

    }

    private void downloadBook(String bookUrl,int type )
    {
        // Queues a book download. The temp zip is PATH_DATA plus "/<site book id>tmp.zip", e.g.
        // "/5512tmp.zip" for id 5512, and any old file there is deleted. A free download (type 0)
        // of a book already in the download list is refused. The old task is removed before the
        // new one is added, and the listener keeps the menu's download text in step.
        if(null==mBookEntity)
        {
            return;
        }
        // Marks a download, so finishReaderActivity keeps the book on the shelf.
        hadDownload=true;
        final String path = "/" + mBookEntity.getData().getSiteBookID() + "tmp.zip";
        File dataDir = new File(Constant.PATH_DATA);
        if (!dataDir.exists()) {
            // mkdir creates only the last folder of the path.
            dataDir.mkdir();
        }
        File file = new File(Constant.PATH_DATA + path);
        if (file.exists()) {
            file.delete();
        }
        //进行一个下载 获取下载管理器，可直接下载
        final DownLoadManager manager = DownLoadService.getDownLoadManager();
        downloadList = DbSeeionHelper.getInstance().getDownloadList(1);
        if (downloadList != null)
            for (int i = 0; i < downloadList.size(); i++) {
                if (downloadList.get(i).getBookid() == Integer.parseInt("" + bid)&&type==0) {
                    MyToast.showShortToast(null, Tools.convertToReadCurrentLanguage("所选书籍已下载"));
                    return;
                }
            }
        if (manager != null) {
            MyToast.showShortToast(null, "已添加到后台下载列表");
            //先删除任务
            manager.deleteTask(mBookEntity.getData().getSiteBookID());
            manager.addTask(mBookEntity.getData().getSiteBookID(), bookUrl, mBookEntity.getData().getName(), Constant.PATH_DATA + path, mBookEntity,type);
            manager.setSingleTaskListener(mBookEntity.getData().getSiteBookID(), new DownLoadListener() {
                @Override
                public void onStart(SQLDownLoadInfo downLoadInfo) {
                    isDownLoading=true;
                    Log.i("ReadActivity", "onStart: " + downLoadInfo.getUrl());
                    if(settingtopMoreMenu!=null){
                        settingtopMoreMenu.changeDownLoadStateText(isDownLoading);
                    }
                    // When the download starts, a database entry records the book, file size and
                    // type.
                    DbSeeionHelper.getInstance().addToDownloadDb(mBookEntity, true, 0, downLoadInfo.getFileSize(),type);
                }

                @Override
                public void onStop(SQLDownLoadInfo downLoadInfo, boolean userPause) {
                    isDownLoading=false;
                    if(settingtopMoreMenu!=null){
                        settingtopMoreMenu.changeDownLoadStateText(isDownLoading);
                    }
                    Log.i("ReadActivity", "onStop: " + downLoadInfo.getDownloadSize());
                }

                @Override
                public void onError(SQLDownLoadInfo downLoadInfo) {
                    isDownLoading=false;
                    if(settingtopMoreMenu!=null){
                        settingtopMoreMenu.changeDownLoadStateText(isDownLoading);
                    }
                    Log.i("ReadActivity", "onError: " + downLoadInfo.getTaskID() + downLoadInfo.getFileName());
                    MyToast.showShortToast(null, Tools.convertToReadCurrentLanguage("下载出错,请稍后重试"));
                }

                @Override
                public void onProgress(SQLDownLoadInfo downLoadInfo, boolean forceOnProgress) {
                }

                @Override
                public void onSuccess(SQLDownLoadInfo downLoadInfo) {
                    isDownLoading=false;
                    Log.i("ReadActivity", "onSuccess: " + downLoadInfo.getDownloadSize());
                    if(settingtopMoreMenu!=null){
                        settingtopMoreMenu.changeDownLoadStateText(isDownLoading);
                    }
                }

                @Override
                public void onZipOver(SQLDownLoadInfo downLoadInfo) {

                }
            });

        }
    }

    private void showAnimReward(String reward, String closeAdText, int time) {
        // Fills the reward panel with the reward, an optional close-ad line and the minutes read
        // (time is in seconds, so 150 shows 2 minutes), coloured by page style. It slides in from
        // the right over 500 ms and, 5 s later, plays anim_jinbi and hides when that ends. Errors
        // are ignored.
        try {
            LinearLayout ll_gold = getView(R.id.ll_gold);
            ll_gold.setVisibility(View.VISIBLE);
            ll_gold.setAlpha(0.78f);
            ((TextView)getView(R.id.jinbi)).setText(Tools.convertToReadCurrentLanguage("奖励" + reward + "金币"));
            TextView tv_close_ad = getView(R.id.tv_close_ad);
            if(TextUtils.isEmpty(closeAdText))
            {
                tv_close_ad.setVisibility(View.GONE);
            }else
            {
                tv_close_ad.setVisibility(View.VISIBLE);
            }
            tv_close_ad.setText(Tools.convertToReadCurrentLanguage(closeAdText));
            // Tapping the panel opens the ad-free purchase page.
            getView(R.id.ll_gold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTool.pointCount("reward_to_vip");
                    openNewWebPage("buyAdVip.do?fromurl={fromurl}&bid={bid}&chipid={chipid}&@landmine=ad_vip_view");
                }
            });
            ((TextView) getView(R.id.tv_read_time)).setText("已阅读" + time / 60 + "分钟");
            getView(R.id.tv_read_time).setAlpha(0.6f);
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_0.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_1));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_1));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_1));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_2.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_3));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_3));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_3));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_4.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_5));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_5));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_5));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_5.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_7));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_7));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_7));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_6.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_8));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_8));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_8));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_7.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_9));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_9));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_9));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_8.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_10));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_10));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_10));
            }
            //展示动画
             int width = ll_gold.getWidth();
            // Slides from one panel width to the right back to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(ll_gold, "translationX", ll_gold.getTranslationX() +width, 0);
            animator.setDuration(500);
            animator.start();
            ll_gold.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Animation jbAnim = AnimationUtils.loadAnimation(ReadActivity.this, R.anim.anim_jinbi);
                    ll_gold.startAnimation(jbAnim);
                    jbAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ll_gold.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }, 5000);
        } catch (Exception e) {
        }
    }
    //书签和目录的布局
    private RelativeLayout mulu;
    private RelativeLayout shuqian;
    //书签列表
    private RecyclerView iv_shuqian;

    /**
     * URL passed with the last reward.
     */
    private String rewardUrl;

    List<String> fullpage;
    List<String> reader_banner;

    @Override
    public void getBookMarkSuccess(List<BookMark> list) {
        // The list is copied into the adapter's own list, then the empty state is chosen from it.
        this.list.clear();
        this.list.addAll(list);
        if (list == null || list.size() == 0) {
            ll_shuqian_empty.setVisibility(View.VISIBLE);
        } else {
            ll_shuqian_empty.setVisibility(View.GONE);
        }
        shuQianAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRewardSucess(String reward, String message, String rewardUrl, String closeAdText, int time) {
        try {
            // Ignored while the screen is finishing.
            if (!isFinishing()) {
                this.rewardUrl = rewardUrl;
                showAnimReward(reward, closeAdText, time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the drawer's catalog and bookmark tabs and the bookmark list, then requests the
     * marks.
     */
    private void initBulu() {

        mulu = getView(R.id.mulu);
        shuqian = getView(R.id.shuqian);
        tv_mulu = getView(R.id.tv_mulu);
        tv_mulu.setText(Tools.convertToReadCurrentLanguage("目录"));
        tv_shuqian = getView(R.id.tv_shuqian);
        tv_shuqian.setText(Tools.convertToReadCurrentLanguage("书签"));
        view_one = getView(R.id.view_one);
        view_two = getView(R.id.view_two);
        iv_shuqian = getView(R.id.iv_shuqian);
        tv_noshuqian = getView(R.id.tv_no_shuqian);
        tv_noshuqian.setText(Tools.convertToReadCurrentLanguage("本书暂无书签"));
        try {
            tv_mulu.setTextColor(getResources().getColor(R.color.light_red));
            tv_shuqian.setTextColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
            view_one.setBackgroundColor(getResources().getColor(R.color.light_red));
            view_two.setBackgroundColor(
                    getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
            mulu.setOnClickListener(v -> {
                //点击目录
                if (isShowMulu) {
                    // Tapping the catalog tab while it is already selected flips the order, kept
                    // in the static reverselayout.
                    reverselayout = !reverselayout;
                    customGridLayoutManager.setStackFromEnd(reverselayout);
                    customGridLayoutManager.setReverseLayout(reverselayout);
                    mCategoryAdapter.notifyDataSetChanged();
                    if (!reverselayout) {
                        image_paixu.setImageDrawable(getResources().getDrawable(R.drawable.ic_read_reorder_down));
                    } else {
                        image_paixu.setImageDrawable(getResources().getDrawable(R.drawable.ic_read_reorder_up));
                    }
                }
                isShowMulu = true;
                tv_mulu.setTextColor(getResources().getColor(R.color.light_red));
                tv_shuqian.setTextColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                view_one.setBackgroundColor(getResources().getColor(R.color.light_red));
                view_two.setBackgroundColor(
                        getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
                mLvCategory.setVisibility(View.VISIBLE);
                iv_shuqian.setVisibility(View.GONE);
                if (ll_shuqian_empty.getVisibility() == View.VISIBLE){
                    ll_shuqian_empty.setVisibility(View.GONE);
                }
            });

            shuqian.setOnClickListener(v -> {
                //点击书签
                mPresenter.getBookMarks(bid);
                // The bookmark tab requests a fresh list; the empty state below is judged on the
                // list before that answer arrives.
                isShowMulu = false;
                tv_shuqian.setTextColor(getResources().getColor(R.color.light_red));
                tv_mulu.setTextColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                view_two.setBackgroundColor(getResources().getColor(R.color.light_red));
                view_one.setBackgroundColor(
                        getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
                mLvCategory.setVisibility(View.GONE);
                iv_shuqian.setVisibility(View.VISIBLE);
                if (shuQianAdapter != null && shuQianAdapter.getItemCount() == 0) {
                    ll_shuqian_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_shuqian_empty.setVisibility(View.GONE);
                }
            });
            iv_shuqian.setVisibility(View.GONE);
            iv_shuqian.setLayoutManager(new LinearLayoutManager(this));
            shuQianAdapter = new ShuQianAdapter(this, list);
            iv_shuqian.setAdapter(shuQianAdapter);
            shuQianAdapter.setItemClickListener(new ShuQianAdapter.ItemClickListener() {
                @Override
                public void click(int curChapterId, int curPageId, float pos) {
                    try {
                        // A bookmark opens by matching its chapter id to an index in the chapter
                        // list; no match does nothing.
                        for (int i = 0; i < mPageLoader.getmChapterList().size(); i++) {
                            if (curChapterId == mPageLoader.getmChapterList().get(i).Chapter_ID) {
                                mDlSlide.closeDrawer(Gravity.START);
                                mPageLoader.skipToMark(i, curPageId, pos);
                                break;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void delete(Long id) {
                    mPresenter.deleteBookMarks(bid, id);
                }
            });
            mPresenter.getBookMarks(bid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setStatusError() {
        if (mPageLoader != null) {
            // Status 4 is set on the loader with the flag false.
            mPageLoader.chapterError(4, false);
        }
    }

    public void changeLanguageIcon() {
        // The icon shows the script the button would switch to.
        if (Tools.getReadLanage().equals("zh")) {
            reader_top_menu_language_img.setImageDrawable(getResources().getDrawable(R.drawable.traditional_language));
        } else {
            reader_top_menu_language_img.setImageDrawable(getResources().getDrawable(R.drawable.simple_language));
        }
    }

    private String facebookidFullScreenback;
    private void reloadFullScreenAdView() {
        // Removes the head of fullpage_back and loads it; an unknown head is neither removed nor
        // loaded, which ends the chain.
        if (fullpage_back == null || fullpage_back.size() ==0) {
            return;
        }
        if (fullpage_back.get(0).equals("facebook1")) {
            fullpage_back.remove(0);
            loadFullScreenAdFaceBook(1);
        }else if (fullpage_back.get(0).equals("facebook2")){
            fullpage_back.remove(0);
            loadFullScreenAdFaceBook(2);
        }else if (fullpage_back.get(0).equals("facebook3")){
            fullpage_back.remove(0);
            loadFullScreenAdFaceBook(3);
        }else if (fullpage_back.get(0).equals("moPub")){
            fullpage_back.remove(0);
            loadFullScreenMoPub();
        } else  if (fullpage_back.get(0).equals("baidu")){
            fullpage_back.remove(0);
            loadFullScreenBaiDu();
        }

    }
    private void reloadChayeFullScreenAdView() {
        // The same stepping for the chapter interstitial list fullpage.
        if (fullpage == null || fullpage.size() ==0) {
            return;
        }
        if (fullpage.get(0).equals("facebook1")) {
            fullpage.remove(0);
            loadChayeFullScreenAdFaceBook(1);
        }else if (fullpage.get(0).equals("facebook2")){
            fullpage.remove(0);
            loadChayeFullScreenAdFaceBook(2);
        }else if (fullpage.get(0).equals("facebook3")){
            fullpage.remove(0);
            loadChayeFullScreenAdFaceBook(3);
        }else if (fullpage.get(0).equals("moPub")){
            fullpage.remove(0);
            loadChayeFullScreenMoPub();
        } else  if (fullpage.get(0).equals("baidu")){
            fullpage.remove(0);
            loadChayeFullScreenBaiDu();
        }
    }

    private void loadChayeFullScreenMoPub() {
        Log.i("广告日志","loadChayeFullScreenMoPub: ");
        // All ad ids and flags are read from the "gdt_ad_info" preferences file.
        SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        // A host containing "mcdn" swaps in a fixed unit id.
        String fullpage_mopubid = preferences.getString("fullpage_mopubid", "");
        if (Constant.HOST.contains("mcdn")) {
            fullpage_mopubid = "YOUR_MOPUB_AD_UNIT_ID";
        }
        if (TextUtils.isEmpty(fullpage_mopubid)){
            return;
        }
        // The SDK is initialised and the interstitial loads without waiting for the initialisation
        // callback.
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(fullpage_mopubid).build();
        MoPub. initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {

            }
        });
        mInterstitialChaye = new MoPubInterstitial(this, fullpage_mopubid);
        mInterstitialChaye.setInterstitialAdListener(interstitialAdListenerChaye);
        mInterstitialChaye.load();
    }

    private void loadFullScreenMoPub() {
        Log.i("广告日志","loadFullScreenMoPub: ");
        SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        String fullpage_mopub = preferences.getString("fullpage_back_mopubid", "");
        // Inside the show interval this source is skipped for the next one; e.g. time 30000 and a
        // last show 10000 ms ago.
        long beginTime = preferences.getLong("fullpage_back_show_time", 0);
        if (System.currentTimeMillis() - beginTime < time) {
            reloadFullScreenAdView();
        } else {
            if (Constant.HOST.contains("mcdn")) {
                fullpage_mopub = "YOUR_MOPUB_AD_UNIT_ID";
            }
            if (TextUtils.isEmpty(fullpage_mopub)) {
                return;
            }
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(fullpage_mopub).build();
            MoPub.initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {

                }
            });
            mInterstitial = new MoPubInterstitial(this, fullpage_mopub);
            mInterstitial.setInterstitialAdListener(interstitialAdListener);
            mInterstitial.load();

        }
    }

    private void loadFullScreenAdFaceBook(int id) {
        Log.i("广告日志","loadFullScreenAdFaceBook: ");
        SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        // id 2 reads "fullpage_back_facebookid2".
        facebookidFullScreenback = preferences.getString("fullpage_back_facebookid"+id, "");
        if (Constant.HOST.contains("mcdn")) {
            facebookidFullScreenback = "YOUR_PLACEMENT_ID";
        }
        if (TextUtils.isEmpty(facebookidFullScreenback)) {
            return;
        }
        interstitialAd_faceBook = new InterstitialAd(this, facebookidFullScreenback);
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("广告日志", "插屏广告 facebook Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("广告日志", "插屏广告 facebook Interstitial ad dismissed." + interstitialAd_faceBook.isAdInvalidated());
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.e("广告日志", "插屏广告 facebook：Interstitial ad failed to load: " + adError.getErrorMessage());
                EventTool.pointCountNotSelf("reader_fullpage_facebook:" + adError.getErrorCode() + " message:" + adError.getErrorMessage());
                // A load failure moves down fullpage_back.
                reloadFullScreenAdView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("广告日志", "插屏广告 facebook：Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("广告日志", "插屏广告 facebook：Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("广告日志", "插屏广告 facebook：Interstitial ad impression logged!");
            }
        };
        interstitialAd_faceBook.setAdListener(interstitialAdListener);
        interstitialAd_faceBook.loadAd();
    }

    private void loadChayeFullScreenAdFaceBook(int id) {
        Log.i("广告日志","loadChayeFullScreenAdFaceBook: ");
        SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        String fullpage_facebookid = preferences.getString("fullpage_facebookid"+id, "");
        if (Constant.HOST.contains("mcdn")) {
            fullpage_facebookid = "YOUR_PLACEMENT_ID";
        }
        if (TextUtils.isEmpty(fullpage_facebookid)) {
            return;
        }
        interstitialAd_faceBook_chaye = new InterstitialAd(this, fullpage_facebookid);
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("广告日志", "插屏广告 插页 facebook Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("广告日志", "插屏广告 插页 facebook Interstitial ad dismissed." + interstitialAd_faceBook_chaye.isAdInvalidated());
                interstitialAd_faceBook_chaye.destroy();
                interstitialAd_faceBook_chaye = null;
                loadChaye2();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.e("广告日志", "插屏广告 插页 facebook：Interstitial ad failed to load: " + adError.getErrorMessage());
                EventTool.pointCountNotSelf("reader_fullpage_facebook:" + adError.getErrorCode() + " message:" + adError.getErrorMessage());
                reloadChayeFullScreenAdView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("广告日志", "插屏广告 插页 facebook：Interstitial ad is loaded and ready to be displayed!");
                // Marks that a chapter interstitial is available.
                fullAdsuccess = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("广告日志", "插屏广告 插页facebook：Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("广告日志", "插屏广告 插页facebook：Interstitial ad impression logged!");
            }
        };
        interstitialAd_faceBook_chaye.setAdListener(interstitialAdListener);
        interstitialAd_faceBook_chaye.loadAd();
    }

    final void loadAdView() {
        // Starts the top banner chain. An empty list or an ad-free reader stops here. The head is
        // removed and its loader run: "google" moves straight on through reloadAdView, "mintegral"
        // is only removed, and the other names load their network, whose failure callback
        // continues the chain.
        requestadtime = System.currentTimeMillis();
        reader_banner = AdUtils.getReaderBannerAdQuDao("reader_banner");
        if (reader_banner == null || reader_banner.size() ==0) {
            return;
        }

        SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        int isAdvip = preferences.getInt("isAdVip", 0);

        if (isAdvip == 1) {
            return;
        }
        Log.i("ReadActivity", "loadAdView: "+reader_banner.get(0));
        // Clears the Unity banner placement, so a stale one cannot trigger a banner load in
        // onUnityAdsReady.
        untity_banner_pl = "";
        if (reader_banner.get(0).equals("google")) {
            reader_banner.remove(0);
            reloadAdView();
        }else if (reader_banner.get(0).equals("moPub")){
            reader_banner.remove(0);
            loadMoPubBanner();
        } else if (reader_banner.get(0).equals("facebook")){
            reader_banner.remove(0);
            loadFaceBookBanner();
        } else if (reader_banner.get(0).equals("mintegral")){
            reader_banner.remove(0);
        }   else if (reader_banner.get(0).equals("unity")){
            reader_banner.remove(0);
            loadUnityBanner();
        } else if (reader_banner.get(0).equals("cloudMobi")){
            reader_banner.remove(0);
            loadCloudMobi();
        }

    }
    private LinearLayout facebookadView;

    private NativeBannerAd nativeBannerAd;

    private void loadCloudMobi() {
        // CloudMobi 320x50 banner, laid out like the other banners on success. A failure only
        // writes a log line, so the chain does not go on from here.
        SharedPreferences sharedPreferences =
                MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);

        String mobiadid = sharedPreferences.getString("reader_banner_cloud_mobi_id", "");
        if(TextUtils.isEmpty(mobiadid)){
            return;
        }

        ColorFastSDK.getBannerAd(this,
                mobiadid, AdSize.AD_SIZE_320X50, new MyCTAdEventListener() {
                    @Override
                    public void onReceiveAdSucceed(CFNative cfNative) {
                        if (cfNative != null) {
                            if (ad_view_group == null) {
                                return;
                            }

                            try {
                                ad_view_group.removeAllViews();
                            } catch (Exception e) {
                            }

                            ad_view_group.setBackgroundResource(R.drawable.gd_bg_shape1);
                            ad_view_group.addView(cfNative);
                            ad_view_group.setPadding(dipTopx, dipTopx, dipTopx, dipTopx);
                            ViewGroup.LayoutParams params = ad_view_group.getLayoutParams();
                            params.height = Utils.dipTopx(50);
                            ad_view_group.setLayoutParams(params);

                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();
                            layoutParams.setMargins(0, Utils.dip2px(ReadActivity.this, 50), 0, 0);
                            mPvPage.setLayoutParams(layoutParams);
                            if (ad_view_group.getVisibility() != View.VISIBLE) {
                                if (view_shown != null) {
                                    ad_view_group.setVisibility(View.VISIBLE);
                                    view_shown.setVisibility(View.VISIBLE);
                                }
                            }

                            if (mPageLoader != null) {
                                mPageLoader.setBottomBannerViewVisibity(true);
                            }

                            showBannerViewZheZhao();
                        }

                    }

                    @Override
                    public void onReceiveAdFailed(CFNative cfNative) {
                        Log.i("ReadActivity", "onReceiveAdFailed: " + cfNative.getErrorsMsg());
                    }

                    @Override
                    public void onAdClicked(CFNative cfNative) {

                    }

                    @Override
                    public void onAdClosed(CFNative cfNative) {

                    }
                });
    }

    private void reloadAdView() {
        // Next banner source; "google" and "mintegral" entries are only removed.
        if (reader_banner != null && reader_banner.size() != 0) {
            Log.i("ReadActivity", "reloadAdView: 广告获取失败 获取其他广告" + reader_banner.get(0));
            untity_banner_pl = "";
            if (reader_banner.get(0).equals("google")) {
                reader_banner.remove(0);
            } else if (reader_banner.get(0).equals("facebook")) {
                reader_banner.remove(0);
                loadFaceBookBanner();
            } else if (reader_banner.get(0).equals("moPub")) {
                reader_banner.remove(0);
                loadMoPubBanner();
            } else if (reader_banner.get(0).equals("mintegral")) {
                reader_banner.remove(0);
            } else if (reader_banner.get(0).equals("unity")) {
                reader_banner.remove(0);
                loadUnityBanner();
            } else if (reader_banner.get(0).equals("cloudMobi")) {
                reader_banner.remove(0);
                loadCloudMobi();
            }
        }
    }

    private void loadUnityBanner() {
        // Drops any current Unity banner. An uninitialised SDK is initialised, and onUnityAdsReady
        // loads the banner once untity_banner_pl is ready; otherwise placement "readpagebanner"
        // loads at once.
        UnityBanners.destroy();
        UnityBanners.setBannerPosition(BannerPosition.TOP_CENTER);
        UnityBanners.setBannerListener(myBannerListener);

        SharedPreferences sharedPreferences =
                MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);

        String unityId = sharedPreferences.getString("reader_banner_unityid", "");
        untity_banner_pl = sharedPreferences.getString("reader_banner_unity_pl", "");
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(ReadActivity.this, unityId, myAdsListener, false);
            Log.i("ReadActivity", "loadUnityBanner: 初始化");
        } else {
            UnityBanners.loadBanner(ReadActivity.this, "readpagebanner");
        }

    }
    /**
     * 阅读页 facebook原生横幅
     */
    private void loadFaceBookNativeBanner() {
        // The container is shown; on load the top banner group is cleared and hidden and the page
        // is pushed down 80dp before the ad is inflated. Failure continues the banner chain.
        Log.i("广告日志","loadFaceBookNativeBanner: ");
        SharedPreferences sharedPreferences =
                MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);

        String adId = sharedPreferences.getString("reader_banner_facebooknativeid", "");
        if(Constant.HOST.contains("mcdn")){
            adId = "YOUR_PLACEMENT_ID";
        }
        if(TextUtils.isEmpty(adId)){
            return;
        }

        nativeAdLayout = getView(R.id.native_banner_ad_container);
        if (nativeAdLayout != null) {
             nativeAdLayout.setVisibility(View.VISIBLE);
        }

        nativeBannerAd = new NativeBannerAd(this,adId);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e("广告日志","facebook原生横幅 Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("广告日志","facebook原生横幅 Native ad failed to load: " + adError.getErrorMessage());
                EventTool.pointCountNotSelf("reader_banner_facebooknative" + "  errorCode：" + adError.getErrorCode());
                reloadAdView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d("广告日志","facebook原生横幅 Native ad is loaded and ready to be displayed!");

                // Ignore callbacks for an ad that is no longer the current one
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }

                if (ad_view_group != null && ad_view_line != null) {
                    ad_view_group.removeAllViews();
                    ad_view_group.setVisibility(View.GONE);
                    showBannerViewZheZhao();
                }

                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();
                        layoutParams.setMargins(0, Utils.dip2px(ReadActivity.this, 80), 0, 0);
                        mPvPage.setLayoutParams(layoutParams);
                    }
                });

                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d("广告日志","facebook原生横幅 Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("广告日志","facebook原生横幅 Native ad impression logged!");
            }
        };

        nativeBannerAd.setAdListener(nativeAdListener);
        // Request an ad
        nativeBannerAd.loadAd();
    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Clears views registered for an earlier ad before the new layout is bound.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        facebookadView =
                (LinearLayout) inflater.inflate(R.layout.native_ad_layout_banner, nativeAdLayout, false);

        // The container is looked up again; without it nothing is added.
        this.nativeAdLayout = getView(R.id.native_banner_ad_container);
        if(nativeAdLayout == null){
            return;
        }

        nativeAdLayout.addView(facebookadView);

        // Create native UI using the ad metadata.
        // Set the AdChoices icon
        RelativeLayout adChoicesContainer = facebookadView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        TextView nativeAdTitle = facebookadView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = facebookadView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = facebookadView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = facebookadView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = facebookadView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(facebookadView,
                nativeAdIconView, clickableViews);

    }

    private com.google.android.gms.ads.AdView mAdView;
    public void loadgoogleBanner() {
        // Readers with ads only. Loads with MoPub, Facebook and custom-event extras and on success
        // lays out like the other banners; failure hides the divider and moves on. Without an id
        // the banner area is collapsed and the page fills the screen.
        Log.i("广告日志", "loadgoogleBanner: ");
        SharedPreferences sharedPreferences =
                MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);

        String googleAdId = sharedPreferences.getString("reader_ad_id", "");
        int isAdVip = sharedPreferences.getInt("isAdVip", 0);
        if (isAdVip == 1) {
            return;
        }

        if (Constant.HOST.contains("mcdn")) {
            googleAdId = "ca-app-pub-3940256099942544/6300978111";
        }

        requestadtime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(googleAdId) && isAdVip == 0) {
            Bundle extras = new Bundle();
            extras.putBoolean("SampleExtra", true);
            Bundle mopubExtras = new MoPubAdapter.BundleBuilder().build();

            Bundle networkExtrasBundle = new FacebookExtras().setNativeBanner(true).build();
            //google广告加载
            mAdView = new com.google.android.gms.ads.AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            mAdView.setAdUnitId(googleAdId);
            AdRequest adRequest = new AdRequest.Builder()
                    .addCustomEventExtrasBundle(SampleCustomEventBanner.class, extras)
                    .addNetworkExtrasBundle(MoPubAdapter.class, mopubExtras)
                    .addNetworkExtrasBundle(FacebookAdapter.class, networkExtrasBundle)
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("广告日志", "阅读页 google 横幅 谷歌广告加载成功");
                    try {
                        if (ad_view_group == null || ad_view_line == null) {
                            return;
                        }

                        AppUtils.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                ad_view_group.removeAllViews();
                                ad_view_group.setBackgroundResource(R.drawable.gd_bg_shape1);
                                ad_view_group.addView(mAdView);
                                ad_view_group.setPadding(dipTopx, dipTopx, dipTopx, dipTopx);
                                ViewGroup.LayoutParams params = ad_view_group.getLayoutParams();
                                params.height = Utils.dipTopx(50);
                                ad_view_group.setLayoutParams(params);

                                RelativeLayout.LayoutParams layoutParams =
                                        (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();
                                layoutParams.setMargins(0, Utils.dip2px(ReadActivity.this, 50), 0, 0);
                                mPvPage.setLayoutParams(layoutParams);

                                if (ad_view_group.getVisibility() != View.VISIBLE) {
                                    ad_view_group.setVisibility(View.VISIBLE);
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

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("广告日志", "阅读页 google 横幅 onAdFailedToLoad code=" + i);
                    EventTool.pointCountNotSelf("reader_banner_google" + " errorCode：" + i);
                    ad_view_line.setVisibility(View.GONE);
                    reloadAdView();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.e("广告日志", "google 横幅 onAdOpened ");
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e("广告日志", "google 横幅 onAdClosed ");
                }
            });

        } else {
            // No id: everything in the banner area is hidden, the page view gets full height from
            // the top, the loader is told no banner shows and its pages are rebuilt.
            if (ad_view_group != null) {
                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        ad_view_line.setVisibility(View.GONE);
                        ad_view_group.setVisibility(View.GONE);

                        bannerViewZheZhao.setVisibility(View.GONE);

                        ad_view_group.removeAllViews();
                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        if (mPvPage != null) {
                            mPvPage.setLayoutParams(layoutParams);
                        }

                        adViewGroup.setVisibility(View.GONE);
                        try {
                            if (mPageLoader != null) {
                                mPageLoader.setBottomBannerViewVisibity(false);
                                mPageLoader.resetPage();
                            }
                        } catch (Exception e) {

                        }

                    }
                });
            }
        }
    }

    private AdView faceBookAdView;
    String banner_mopubid;

    VipOverDialog vipOverDialog = null;

    private void loadFaceBookBanner() {
        // The Facebook banner has its own show interval: with "reader_banner_fb_time" 60000 and a
        // last show 30000 ms ago, the next source is tried instead.
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Activity.MODE_PRIVATE);
        String reader_banner_facebookid = sharedPreferences.getString("reader_banner_facebookid", "");
        Long reader_banner_fb_time = sharedPreferences.getLong("reader_banner_fb_time", 0);
        Long reader_banner_facebook_last_time = sharedPreferences.getLong("reader_banner_facebook_last_time", 0);
        if (System.currentTimeMillis() - reader_banner_facebook_last_time < reader_banner_fb_time) {
            Log.e("ReadActivity", "fb配置时间内不能重复展示");
            reloadAdView();
            return;
        }
        if (Constant.HOST.contains("mcdn")) {
            reader_banner_facebookid = "YOUR_PLACEMENT_ID";
        }
        if (TextUtils.isEmpty(reader_banner_facebookid)) return;

        AdSettings.addTestDevice("3ce22dd1-44c9-4aab-87ed-004d133b4948");
        AdSettings.addTestDevice("07a920b3-2a6d-417e-9c57-8f895c2c66f3");
        AdSettings.addTestDevice("a4fc215e-5f89-4a85-81aa-674d20dbb4e7");
        AdSettings.addTestDevice("b004dcdc-8f87-441c-b4c0-c7cccaa704ba");
        AdSettings.addTestDevice("269e2116-751e-4823-bbcf-1d1910f8fb3b");
        AdSettings.addTestDevice("cde55aad-ef99-42cf-bbdd-f01e93d301e9");

        try {
            faceBookAdView = new AdView(ReadActivity.this, reader_banner_facebookid, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            // A constructor or load exception moves on to the next source.
            faceBookAdView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            reloadAdView();
            return;
        }
        faceBookAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("广告日志", "横幅广告  facebook onErrorad failed to loa: " + adError.getErrorMessage());
                // A failed view is destroyed before the next source.
                faceBookAdView.destroy();
                reloadAdView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad_view_group != null) {
                    ad_view_group.removeAllViews();
                    ad_view_group.setBackgroundResource(R.drawable.gd_bg_shape1);
                    ad_view_group.addView(faceBookAdView);
                    ad_view_group.setPadding(dipTopx, dipTopx, dipTopx, dipTopx);

                    ViewGroup.LayoutParams params = ad_view_group.getLayoutParams();
                    params.height = Utils.dipTopx(50);
                    ad_view_group.setLayoutParams(params);
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();
                    layoutParams.setMargins(0, Utils.dip2px(ReadActivity.this, 50), 0, 0);
                    mPvPage.setLayoutParams(layoutParams);
                    if (ad_view_group.getVisibility() != View.VISIBLE && view_shown != null) {
                        ad_view_group.setVisibility(View.VISIBLE);
                        view_shown.setVisibility(View.VISIBLE);
                    }
                }
                if (mPageLoader != null) {
                    mPageLoader.setBottomBannerViewVisibity(true);
                }
                showBannerViewZheZhao();
                // Success stores the show time that the interval check reads.
                MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Activity.MODE_PRIVATE)
                        .edit().putLong("reader_banner_facebook_last_time", System.currentTimeMillis()).apply();
                Log.i("广告日志", "横幅广告  facebook onAdLoaded ");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    private void loadMoPubBanner() {
        // The view is created and loaded inside the SDK init callback, using the application
        // context.
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Activity.MODE_PRIVATE);
        banner_mopubid = sharedPreferences.getString("reader_banner_mopubid", "");
        if (Constant.HOST.contains("mcdn")) {
            banner_mopubid = "b195f8dd8ded45fe847ad89ed1d016da";
        }
        if (TextUtils.isEmpty(banner_mopubid)) return;
        final SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(banner_mopubid);
        MoPub.initializeSdk(ReadActivity.this, configBuilder.build(), new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                try {
                    moPubView = new MoPubView(MyApplication.getMyApplication());
                    moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                    moPubView.setAdUnitId(banner_mopubid);
                    moPubView.setBannerAdListener(bannerAdListener);
                    moPubView.loadAd();
                } catch (Exception e) {

                }
            }
        });
    }

    private Bitmap loadBitmapFromView(View view) {
        // Draws a view into a new ARGB_8888 bitmap of its current size after laying it out at 0,0;
        // a view with zero width or height makes createBitmap throw.
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bmp;
    }

    List<String> videoQudao;

    /**
     * Starts the "reader_video" source list; only "moPub" and "baidu" heads lead to a load.
     */
    final void startLoadVideoAD() {
        videoQudao = AdUtils.getVideoAdQuDao("reader_video");
        if (videoQudao == null || videoQudao.size() == 0) return;
        if (videoQudao.get(0).equals("moPub")) {
            videoQudao.remove(0);
            loadMopubVideo();
        } else if (videoQudao.get(0).equals("baidu")) {
            videoQudao.remove(0);
            loadBaiDuVideo();
        }
    }

    private void rewardSuccess() {
        // Reward type 0 turns ads off locally by writing isAdVip 1 and posting closeAdView; other
        // types give gold. The server is told only when the base URL contains "mcdn".
        // removeAdSuccess then shows the tip.
        String uid = "" + MyApplication.getMyApplication().getUserEntity(ReadActivity.this).uid;
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Activity.MODE_PRIVATE);
        if (sharedPreferences.getInt("reader_video_reward_type", 0) == 0) {
            if (Constant.API_BASE_URL.contains("mcdn")) {
                mPresenter.submitVideoAdResult(uid);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("isAdVip", 1);
            editor.commit();
            RxBus.getInstance().post(new Event.closeAdView());
        } else {
            if (Constant.API_BASE_URL.contains("mcdn")) {
                mPresenter.submitVideoAdGoldResult(uid);
            }
        }
        removeAdSuccess();
    }

    @Override
    public void removeAdSuccess() {
        // Marks the tip as pending, shows it now if the screen is resumed (which clears the flag),
        // and adds one to the stored video count.
        resumeVip = true;
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adtipDialog == null) {
                        adtipDialog = new AdtipDialog(ReadActivity.this, R.style.dialog, 1);
                    }
                    if (!adtipDialog.isShowing()) {
                        if (resumed) {
                            adtipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    hideSystemBar();
                                }
                            });
                            adtipDialog.show();
                            resumeVip = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            int videNumber = DbSeeionHelper.getInstance().getVideNumber();
            DbSeeionHelper.getInstance().setVidePlayNumber(videNumber + 1);
        } catch (Exception e) {

        }
    }

    @Override
    public void getVideoResult(String result) {
        Log.e("测试验证-->", result);
        // Only checks that "status" can be read; parse errors are printed.
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRenewalVipMessage(int status, final String message) {
        // Ad-free ended: a scroll animation switches to COVER and the expiry dialog shows unless
        // the first-purchase dialog is up. The dialog is built once, so later calls show the first
        // message.
        if (status == 1 && !TextUtils.isEmpty(message)) {
            if (mPvPage != null && mPageLoader != null) {
                if (mPvPage.getmPageAnim() instanceof ScrollPageAnim) {
                    mPageLoader.setPageMode(PageMode.COVER);
                    if (mSettingDialog != null) {
                        mSettingDialog.initPageMode();
                    }
                }
            }
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {

                    if (vipOverDialog == null) {
                        //如果Vip已经到期这里就显示Vip到期框
                        vipOverDialog = new VipOverDialog(ReadActivity.this, message,
                                R.style.dialog, new VipOverDialog.KnowBtnDismissListener() {
                            @Override
                            public void buyVipListener() {
                                //跳到购买Vip的页面 进行充值
                                openNewWebPage("buyAdVip.do?fromurl={fromurl}&bid={bid}&chipid={chipid}&@landmine=ad_vip_view");
                            }
                        });
                    }

                    if (!isFinishing()) {
                        if (proDialog != null && proDialog.isShowing()) {
                            return;
                        }
                        vipOverDialog.show();
                    }
                    if (mPvPage != null) mPvPage.getChangePage();

                }
            });
        }
    }

    @Override
    public void getClassIdSuccess(ClientBookInfo info) {
        // Stores the category and passes it to the loader.
        classId = info.getClassid();
        if (mPageLoader != null) mPageLoader.setClassid(classId);
    }

    private void showSpeechVipDialog(String mType) {
        // One dialog is reused; its type changes on each call, "1" from settings and "2" from the
        // speech button.
        if (mSpeechVipDialog == null) {
            mSpeechVipDialog = new SpeechVipDialog(this, mType);
        }
        mSpeechVipDialog.setmType(mType);
        mSpeechVipDialog.show();
        mSpeechVipDialog.setmViewClickListener(new SpeechVipDialog.ViewClickListener() {
            @Override
            public void clickListener() {
                //跳到购买Vip的页面 进行充值
                openNewWebPage("buyAdVip.do?fromurl={fromurl}&bid={bid}&chipid={chipid}&@landmine=ad_vip_view");
            }
        });
    }

    private void showSpeechTimeSettingDialog() {
        // Built once when the loader exists; the chosen timer is passed on to the speech dialog.
        if (mSpeechTimeSettingDialog == null && mPageLoader != null) {
            mSpeechTimeSettingDialog = new SpeechTimeSettingDialog(this, mPageLoader);
        }
        mSpeechTimeSettingDialog.show();
        mSpeechTimeSettingDialog.setmLeftBackClick(new SpeechTimeSettingDialog.LeftBackClickListener() {
            @Override
            public void clickLeftBack(int mTimer) {
                if (mSpeechDialog != null) {
                    mSpeechDialog.resetTime(mTimer);
                }
            }
        });
        mSpeechTimeSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private void showDownloadSpeechDialog() {
        if (mSpeechDownlodDialog == null) {
            mSpeechDownlodDialog = new SpeechResourceDownload(this, R.style.dialog);
        }
        mSpeechDownlodDialog.setmListener(new SpeechResourceDownload.SpeechDownloadDialogListener() {
            @Override
            public void ok() {
                // Confirming starts downloading the speech resource zip.
                SpeechDownloadUtils.getInstance().downloadBaiduSpeechResourceZip(ReadActivity.this);
            }

            @Override
            public void cancel() {

            }
        });
        mSpeechDownlodDialog.show();
    }

    protected OfflineResource createOfflineResource(String voiceType) {
        // Returns null when the resource cannot be opened; callers then offer the download.
        OfflineResource offlineResource = null;
        try {
            offlineResource = new OfflineResource(this, voiceType);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("baiduyuyin", e.getMessage());
        }
        return offlineResource;
    }

    /**
     * The speech button: a user without ads (VIP) hears the book from the page shown, with its controls a
     * touch away; anyone else is offered VIP. A missing voice package is offered for download.
     */
    private void startSpeech() {
        // A false result from the loader means speech is not available, so the VIP dialog opens
        // instead.
        if (!mPageLoader.startSpeech()) {
            showSpeechVipDialog("2");
            return;
        }
        OfflineResource resource = createOfflineResource(OfflineResource.VOICE_FEMALE);
        // Without voice files speech is ended and the download is offered.
        if (resource == null) {
            mPageLoader.exitSpeech();
            showDownloadSpeechDialog();
            return;
        }
        toggleMenu(true);
        synthesizer = new MySyntherizer(this, resource, mPageLoader);
        mSpeechDialog = new SpeechDialog(this, synthesizer, new SpeechDialog.SpeechListener() {
            @Override
            public void changeVoice(String voiceType) {
                OfflineResource voice = createOfflineResource(voiceType);
                if (voice == null) {
                    showDownloadSpeechDialog();
                } else {
                    // A voice switch reloads the model; a non-zero result is logged.
                    checkResult(synthesizer.loadModel(voice), "loadModel");
                }
            }

            @Override
            public void showTime() {
                showSpeechTimeSettingDialog();
            }

            @Override
            public void exit() {
                // On exit both references are dropped, so the next start builds new ones.
                synthesizer = null;
                mSpeechDialog = null;
            }
        });
    }

    private void checkResult(int result, String method) {
        // Only non-zero results are logged.
        if (result != 0) {
            Log.e("error code :" + result + " method:" + method, ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

    final void showPush() {
        // When the menu's check is on, a dialog asks to enable updates; if system notifications
        // are off it opens the app's notification settings (package extra on API 26 and up,
        // app_package and app_uid on API 19 to 25). Confirming sets the shelf alert to 1 and the
        // server switch to open. When the check is off and the book is shelved, both are turned
        // off.
        if (settingtopMoreMenu.getCheck()) {
            new CustomDialog.Builder(this)
                    .setTitle(getString(R.string.push_title))
                    .setMessage(R.string.push_alert)
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            boolean isNotificationEnabled = NotificationManagerCompat.from(ReadActivity.this).areNotificationsEnabled();
                            if (!isNotificationEnabled) {

                                MyToast.showShortToast(MyApplication.getMyApplication(), getString(R.string.push_alert));
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // android 8.0引导
                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                                    intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                                    startActivity(intent);
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    // android 4.4以上
                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                    intent.putExtra("app_package", getPackageName());
                                    intent.putExtra("app_uid", getApplicationInfo().uid);
                                    startActivity(intent);
                                }
                                dialog.dismiss();
                            }

                            dialog.dismiss();
                            DbSeeionHelper.getInstance().setBookShelfUpdateAlert(Integer.parseInt(bid), 1);
                            Tools.setBookUpdateSwitch("open", MyApplication.pushClientID, "" + bid);
                            settingtopMoreMenu.notifyDataSetChanged();

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            settingtopMoreMenu.notifyDataSetChanged();
                        }
                    })
                    .create().show();
        } else {
            List<BookShelf> bookshelf = DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(bid));
            if (bookshelf != null && bookshelf.size() > 0) {
                DbSeeionHelper.getInstance().setBookShelfUpdateAlert(Integer.parseInt(bid), 0);
                Tools.setBookUpdateSwitch("close", MyApplication.pushClientID, "" + bid);
                settingtopMoreMenu.notifyDataSetChanged();
            }
        }
    }

    private void initFirstBuyDialog() {
        // Shows a first-purchase dialog only if this activity tops the running task and the
        // event's showposition contains "read".
        disposables.add(RxBus.getInstance()
                .toObservable(Event.FisrtBuy.class)
                .subscribe(new Consumer<Event.FisrtBuy>() {
                    @Override
                    public void accept(Event.FisrtBuy firstBuy) throws Exception {

                        //判断是否在阅读页
                        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                        String currentClassName = cn.getClassName();

                        if (ReadActivity.this.getClass().getName().equals(currentClassName) && firstBuy.getFirstBuyDialogEntity().getData().getShowposition().contains("read")) {
                            showFirstBuyDialog(firstBuy.getFirstBuyDialogEntity());
                        }
                    }
                }));
    }

    // Remaining order of ad networks to try for the full-page reward ad
    private List<String> reader_reword_reward;
    /**
     * Four seconds: a reward flow that has not shown an ad by then unlocks anyway.
     */
    private static final Integer TIME = 4 * 1000;
    private List<String> reader_video_reward;
    private MoPubRewardedVideoListener rewardedVideoListener;

    private InterstitialAd interstitialAd_faceBookReword_chaye;

    /**
     * 弹框
     */
    private void showFirstBuyDialog(FirstBuyDialogEntity entity) {

        // The dialog is skipped when another first-purchase dialog is open, when "pop_" plus the
        // type is already 1 (so each type shows once, e.g. "pop_abc"), or when the expiry dialog
        // is open. It shows only after Glide loads the image.
        if (entity == null) return;
        try {
            final String imageUrl = entity.getData().getImgurl();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("link", entity.getData().getClickurl());
            jsonObject.put("type", entity.getData().getType());

            final String type = entity.getData().getType();

            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    if (proDialog != null && proDialog.isShowing()) {
                        return;
                    }
                    if (SharedPreferencesUtil.getInstance().getInt("pop_" + type) == 1) {
                        return;
                    }
                    if (vipOverDialog != null && vipOverDialog.isShowing()) {
                        return;
                    }
                    proDialog = new HomeDialog(ReadActivity.this, R.style.dialog1, jsonObject);
                    proDialog.setCanceledOnTouchOutside(false);
                    proDialog.setCancelable(false);

                    // With no image the dialog is created but never shown.
                    if (TextUtils.isEmpty(imageUrl)) return;
                    try {

                        if (isDestroyed()) return;

                        Glide.with(ReadActivity.this)
                                .load(imageUrl)
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        Log.e("图片加载好了", "Dedecms" + e.getMessage());
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        Log.e("图片加载好了", "Dedecms");
                                        try {
                                            // The once-only flag is written just before showing.
                                            if (SharedPreferencesUtil.getInstance().getInt("pop_" + type) != 1) {
                                                SharedPreferencesUtil.getInstance().putInt("pop_" + type, 1);
                                                proDialog.show();
                                                mPresenter.commonWindowStatistic("open", type);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return false;
                                    }
                                })
                                .into(proDialog.getImageView());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }

            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startRewordVideo() {
        // Books flagged in the database use the rewarded video; the rest use the full-page ad.
        if (DbSeeionHelper.getInstance().isRewordVideo(bid)) {
            Log.e("显示广告", "激励视频广告");
            loadVideoAd();
        } else {
            Log.e("显示广告", "插页广告");
            loadChayeReword();
        }
    }

    public void videoReword() {

        // Unlocks chapters after the video reward: further callbacks are detached, the guards
        // cleared, and Constant.two_num chapter ids from the current one on are stored, fewer near
        // the end.
        if (mPageLoader == null) {
            return;
        }
        if (reader_video_reward != null) {
            reader_video_reward.clear();
        }
        // Detached first, and the pending timeout dropped, so neither late MoPub callbacks nor the
        // timeout can grant the reward a second time.
        MoPubRewardedVideos.setRewardedVideoListener(null);
        handler.removeCallbacks(videoTimeout);
        canTurn = true;
        isInVideoAd = false;
        int pos = mPageLoader.getChapterPos();
        // Last valid index. With five chapters (lastIndex = 4) and pos = 3, only chapters 3 and 4 are
        // appended, whatever two_num is.
        int lastIndex = mPageLoader.getmChapterList().size() - 1;

        // At or past the last chapter only the current chapter is stored, through chayeReword.
        if (pos >= lastIndex) {

            DbSeeionHelper.getInstance().chayeReword(bid, mPageLoader.getmChapterList().get(pos).Chapter_ID + ",");

        } else {

            StringBuffer buffer = new StringBuffer();
            // Ids are joined with trailing commas, e.g. "11,12,".
            for (int i = 0; i < Constant.two_num; i++) {
                if (pos + i <= lastIndex) {
                    buffer.append(mPageLoader.getmChapterList().get(pos + i).Chapter_ID).append(",");
                }
            }
            DbSeeionHelper.getInstance().jiliReword(bid, buffer.toString());
        }
        // The page is redrawn and turning allowed again.
        mPvPage.drawCurPage(false);
        mPvPage.setCanTrun(canTurn);
    }

    public void chayeReword() {

        try {

            // Unlocks chapters after a full-page ad or a timeout. The count is
            // Constant.once_num_nv for category "2", else Constant.once_num. With 20 chapters
            // (last index 19), position 7 and count 3 store the ids of chapters 7, 8 and 9;
            // position 18 stores 18 and 19.
            if (isDestroyed()) return;
            if (mPageLoader == null) {
                return;
            }

            if (reader_reword_reward != null) {
                // Emptying the list stops further reload attempts.
                reader_reword_reward.clear();
            }

            // Clears the loadChayeReword reentry guard so the next full-page request can start, and
            // drops its pending timeout so it cannot grant the reward a second time.
            isChaye = false;
            handler.removeCallbacks(chayeTimeout);
            canTurn = true;

            int once_num;

            if (classId.equalsIgnoreCase("2")) {
                once_num = Constant.once_num_nv;
            } else {
                once_num = Constant.once_num;
            }

            int pos = mPageLoader.getChapterPos();
            Log.e("奖励解锁多少张:", "" + once_num);
            int lastIndex = mPageLoader.getmChapterList().size() - 1;

            if (pos >= lastIndex) {

                DbSeeionHelper.getInstance().chayeReword(bid, mPageLoader.getmChapterList().get(pos).Chapter_ID + ",");

            } else {
//            子插页当前章节是第几章
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < once_num; i++) {
                    if (pos + i <= lastIndex) {
                        buffer.append(mPageLoader.getmChapterList().get(pos + i).Chapter_ID).append(",");
                    }
                }
                Log.e("奖励解锁多少张:", "" + buffer.toString());
                DbSeeionHelper.getInstance().chayeReword(bid, buffer.toString());

            }

            mPvPage.drawCurPage(false);
            mPvPage.setCanTrun(canTurn);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void loadVideoAd() {

        // An empty source list unlocks at once, and a second call while one runs is ignored.
        // Ad-free readers return before any timeout is posted. Otherwise the head ("moPub" or
        // "unity") loads and videoTimeout is posted for TIME ms.
        startVideo = System.currentTimeMillis();

        reader_video_reward = AdUtils.getVideoRewardQuDao("reader_video_reward");

        if (reader_video_reward == null || reader_video_reward.size() == 0) {
            videoReword();
            return;
        }
        if (isInVideoAd) return;
        isInVideoAd = true;

        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE);

        if (sharedPreferences.getInt("isAdVip", 0) == 1) {
            return;
        }

        //设置数据源
        Log.i("ReadActivity", "loadVideoAdView: " + reader_video_reward.get(0));
        if (reader_video_reward.get(0).equals("moPub")) {
            reader_video_reward.remove(0);
            loadMopubVideo();
        } else if (reader_video_reward.get(0).equals("unity")) {
            reader_video_reward.remove(0);

            String reader_video_reward_unity_id = sharedPreferences.getString("reader_video_reward_unity_id", "");
            unityGamePL = sharedPreferences.getString("reader_video_reward_unity_pl", "");
            unity_pl = unityGamePL;
            if (!UnityAds.isInitialized()) {
                // Unity not ready: it initialises and onUnityAdsReady shows the placement.
                UnityAds.initialize(this, reader_video_reward_unity_id, myAdsListener, false);
            } else {
                UnityAds.setListener(myAdsListener);
                UnityAds.show(this, unityGamePL);
            }

        }

        handler.postDelayed(videoTimeout, TIME);
    }

    /**
     * 重新走激励视频
     */
    private void reloadRewordVideo() {

        // An exhausted list unlocks at once; "mintegral" leads to initHandler.
        if (reader_video_reward == null || reader_video_reward.size() == 0) {
            videoReword();
            return;
        }
        if (Constant.HOST.contains("mcdn")) {
            Toast.makeText(MyApplication.getMyApplication(), "激励视频失败,开始加载下一家", Toast.LENGTH_SHORT).show();
        }
        if (reader_video_reward.get(0).equals("moPub")) {
            reader_video_reward.remove(0);
            loadMopubVideo();
        } else if (reader_video_reward.get(0).equals("unity")) {
            reader_video_reward.remove(0);
            SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE);
            String reader_video_reward_unity_id = sharedPreferences.getString("reader_video_reward_unity_id", "");
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(this, reader_video_reward_unity_id, myAdsListener, false);
            } else {
                // Shows the stored video placement directly.
                UnityAds.show(this, unityGamePL);
            }
        } else if (reader_video_reward.get(0).equals("mintegral")) {
            reader_video_reward.remove(0);
            initHandler();
        }
    }

    /**
     * Mopub视频
     */
    private void loadMopubVideo() {

        // The listener is set and the video loaded only after SDK init. A loaded video is shown
        // and the timeout removed; load or playback failure goes to rewordTimeout; completion
        // unlocks.
        MoPub.onCreate(this);

        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE);
        String reader_video_reward_mopub_id = sharedPreferences.getString("reader_video_reward_mopub_id", "");

        SdkConfiguration.Builder configBuilder;
        configBuilder = new SdkConfiguration.Builder(reader_video_reward_mopub_id);
        MoPub.initializeSdk(this, configBuilder.build(), new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.e("ReadActivity", "onInitializationFinished");

                rewardedVideoListener = new MoPubRewardedVideoListener() {
                    @Override
                    public void onRewardedVideoLoadSuccess(String adUnitId) {
                        Log.e("ReadActivity", "onRewardedVideoLoadSuccess");
                        if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
                            handler.removeCallbacks(videoTimeout);
                            MoPubRewardedVideos.showRewardedVideo(adUnitId);
                        }
                    }

                    @Override
                    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                        Log.e("ReadActivity", "onRewardedVideoLoadFailure" + errorCode);
                        rewordTimeout();
                    }

                    @Override
                    public void onRewardedVideoStarted(String adUnitId) {
                        Log.e("ReadActivity", "onRewardedVideoStarted");
                    }

                    @Override
                    public void onRewardedVideoPlaybackError(String adUnitId,
                                                             MoPubErrorCode errorCode) {
                        Log.e("ReadActivity", "onRewardedVideoPlaybackError" + errorCode);
                        rewordTimeout();
                        MoPub.onDestroy(ReadActivity.this);
                    }

                    @Override
                    public void onRewardedVideoClicked(@NonNull String adUnitId) {
                        Log.e("ReadActivity", "onRewardedVideoClicked");
                    }

                    @Override
                    public void onRewardedVideoClosed(String adUnitId) {
                        Log.e("ReadActivity", "onRewardedVideoClosed");
                        // Closing clears the guard whether or not the video completed.
                        isInVideoAd = false;
                    }

                    @Override
                    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                        Log.e("ReadActivity", "onRewardedVideoCompleted");
                        videoReword();
                        MoPub.onDestroy(ReadActivity.this);
                    }
                };

                MoPubRewardedVideos.setRewardedVideoListener(rewardedVideoListener);

                Log.e("ReadActivity", "loadRewardedVideo");
                MoPubRewardedVideos.loadRewardedVideo(reader_video_reward_mopub_id);
            }
        });
    }

    /**
     * 激励视频超时
     * 直接发放激励
     */
    private void rewordTimeout() {

        // Chooses between unlocking and the next source by time since loadVideoAd: a failure 1500
        // ms in is under 4000, so the next source is tried; the timeout at 4000 ms unlocks.
        // Listeners are detached first in both cases.
        if (System.currentTimeMillis() - startVideo >= TIME) {

            if (Constant.HOST.contains("mcdn")) {
                Toast.makeText(MyApplication.getMyApplication(), "激励视频超时,直接派发奖励", Toast.LENGTH_SHORT).show();
            }
            MoPubRewardedVideos.setRewardedVideoListener(null);
            UnityAds.removeListener(myAdsListener);
            videoReword();
        } else {
            MoPubRewardedVideos.setRewardedVideoListener(null);
            UnityAds.removeListener(myAdsListener);
            reloadRewordVideo();
        }
    }

    final void loadChayeReword() {

        // An empty list unlocks at once, and a running request blocks a new one. Ad-free readers
        // return before any timeout. The head network loads, and chayeTimeout is posted for TIME
        // ms.
        startChayeReword = System.currentTimeMillis();

        reader_reword_reward = AdUtils.getChayeRewardQuDao("reader_fullpage_reward");
        if (reader_reword_reward == null || reader_reword_reward.size() == 0) {
            chayeReword();
            return;
        }
        if (isChaye) return;
        isChaye = true;
        isChayeTimeOut = false;

        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE);

        if (sharedPreferences.getInt("isAdVip", 0) == 1) {
            return;
        }

        //设置数据源
        Log.i("ReadActivity", "loadVideoAdView: " + reader_reword_reward.get(0));
        if (reader_reword_reward.get(0).equals("moPub")) {
            reader_reword_reward.remove(0);
            loadChayeFullScreenRewordMoPub();
        } else if (reader_reword_reward.get(0).equals("unity")) {
            reader_reword_reward.remove(0);
            loadChayeFullScreenRewordUnity();
        } else if (reader_reword_reward.get(0).equals("mintegral")) {
            reader_reword_reward.remove(0);
            loadChayeFullScreenRewordMintegral();
        } else if (reader_reword_reward.get(0).equals("facebook")) {
            reader_reword_reward.remove(0);
            loadChayeFullScreenRewordAdFaceBook();
        } else if (reader_reword_reward.get(0).equals("cloudMobi")) {
            reader_reword_reward.remove(0);
            loadChayeFullScreenRewordCloudMobi();
        } else if (reader_reword_reward.get(0).equals("google")) {
            reader_reword_reward.remove(0);
            loadChayeFullScreenRewordGoogle();
        }

        handler.postDelayed(chayeTimeout, TIME);
    }

    private void chayeRewordTimeout() {
        try {
            // Marks the timeout and detaches every reward listener, then unlocks. The elapsed-time
            // test only chooses which toast an "mcdn" host sees; both branches and the error path
            // end in chayeReword.
            isChayeTimeOut = true;
            if (System.currentTimeMillis() - startChayeReword >= TIME) {

                if (Constant.HOST.contains("mcdn")) {
                    Toast.makeText(MyApplication.getMyApplication(), "插页超时,直接派发奖励", Toast.LENGTH_SHORT).show();
                }
                MoPubRewardedVideos.setRewardedVideoListener(null);
                if (null != interstitialAd_faceBookReword_chaye) {
                    interstitialAd_faceBookReword_chaye.setAdListener(null);
                }
                if (mInterstitialChayeReword != null) {
                    mInterstitialChayeReword.setInterstitialAdListener(null);
                }
                UnityAds.removeListener(myAdsListener);
                chayeReword();
            } else {

                if (Constant.HOST.contains("mcdn")) {
                    Toast.makeText(MyApplication.getMyApplication(), "插页失败,开始加载下一家", Toast.LENGTH_SHORT).show();
                }
                MoPubRewardedVideos.setRewardedVideoListener(null);
                if (null != interstitialAd_faceBookReword_chaye) {
                    interstitialAd_faceBookReword_chaye.setAdListener(null);
                }
                if (mInterstitialChayeReword != null) {
                    mInterstitialChayeReword.setInterstitialAdListener(null);
                }
                UnityAds.removeListener(myAdsListener);
                chayeReword();
            }
        } catch (Exception ex) {

            MoPubRewardedVideos.setRewardedVideoListener(null);
            if (null != interstitialAd_faceBookReword_chaye) {
                interstitialAd_faceBookReword_chaye.setAdListener(null);
            }
            if (mInterstitialChayeReword != null) {
                mInterstitialChayeReword.setInterstitialAdListener(null);
            }
            UnityAds.removeListener(myAdsListener);
            chayeReword();
        }

    }

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdChaye;

    private String fullpage_reward_mopubid;

    private void loadChayeFullScreenRewordCloudMobi() {
        // Shown and unlocked only if the ad is available and the timeout has not run; failure
        // moves on.
        String cloudMobiId = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getString("reader_fullpage_reward_cloud_mobi_id", "");
        if (TextUtils.isEmpty(cloudMobiId)) {
            return;
        }
        ColorFastSDK.preloadInterstitialAd(this, cloudMobiId, new MyCTAdEventListener() {
            @Override
            public void onReceiveAdSucceed(CFNative result) {
                if (result != null && result.isLoaded() && !isDestroyed()) {
                    Log.w("ReadActivity", "onReceiveAdSucceed");
                    if (ColorFastSDK.isInterstitialAvailable(result) && !isChayeTimeOut) {
                        handler.removeCallbacks(chayeTimeout);
                        chayeReword();
                        ColorFastSDK.showInterstitialAd(result);
                    }
                }
                super.onReceiveAdSucceed(result);
            }

            @Override
            public void onLandpageShown(CFNative result) {
                super.onLandpageShown(result);
                Log.e("ReadActivity", "onLandpageShown:");
            }

            @Override
            public void onReceiveAdFailed(CFNative result) {
                Log.w("ReadActivity", "onReceiveAdFailed: " + result.getErrorsMsg());
                reloadChayeFullScreenRewordAdView();
                super.onReceiveAdFailed(result);
            }

            @Override
            public void onAdClosed(CFNative result) {
                super.onAdClosed(result);
                Log.e("ReadActivity", "onAdClosed:");
            }
        });
    }

    private void loadChayeFullScreenRewordMintegral() {

    }
    private UnityAdsListener1 myAdsListenerReword;
    private void loadChayeFullScreenRewordUnity() {
        // The placement goes into fullpage_unity_pl and unity_pl; an uninitialised SDK shows it
        // from onUnityAdsReady, otherwise it shows now.
        SharedPreferences gdt_ad_info = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE);
        fullpage_unity_pl = gdt_ad_info.getString("reader_fullpage_reward_unity_pl", "");
        String unity_id = gdt_ad_info.getString("reader_fullpage_reward_unity_id", "");
        unity_pl = fullpage_unity_pl;
        Log.e("下发的插页UnityPlaceId:", unity_pl);
        myAdsListenerReword = new UnityAdsListener1();
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(this, unity_id, myAdsListener, false);
        } else {
            UnityAds.setListener(myAdsListener);
            UnityAds.show(this, fullpage_unity_pl);
        }
    }

    private void loadChayeFullScreenRewordGoogle() {
        // Loaded shows, unlocks and removes the timeout; an exception still unlocks; failure moves
        // on.
        SharedPreferences gdt_ad_info = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE);
        String google_id = gdt_ad_info.getString("reader_fullpage_reward_google_id", "");
        mInterstitialAdChaye = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdChaye.setAdUnitId(google_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdChaye.loadAd(adRequest);
        mInterstitialAdChaye.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAdChaye = null;
                Log.i("广告日志", "插屏广告 插页 Google, onAdClosed");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    if (!isDestroyed()) {
                        Log.i("广告日志", "onAdLoaded: 谷歌插页广告加载成功 activity存在");
                        mInterstitialAdChaye.show();
                        chayeReword();
                        handler.removeCallbacks(chayeTimeout);
                    } else {
                        Log.i("广告日志", "onAdLoaded: 谷歌插页广告加载成功 activity不存在");
                    }
                } catch (Exception e) {
                    chayeReword();
                }
                Log.i("广告日志", "插屏广告 插页 Google, onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                reloadChayeFullScreenRewordAdView();
                Log.i("广告日志", "插屏广告 Google,插页 onAdFailedToLoad code=" + errorCode);
            }
        });
    }

    private void loadChayeFullScreenRewordAdFaceBook() {
        // An empty id returns, leaving the timeout to end the flow.
        SharedPreferences gdtInfo = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE);
        String FACEBOOK_INTERSTITIAL_PLACEMENT_ID = gdtInfo.getString("reader_fullpage_reward_facebook_id", "");
        if (TextUtils.isEmpty(FACEBOOK_INTERSTITIAL_PLACEMENT_ID)) {
            return;
        }
        interstitialAd_faceBookReword_chaye = new InterstitialAd(this, FACEBOOK_INTERSTITIAL_PLACEMENT_ID);
        interstitialAd_faceBookReword_chaye.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("广告日志", "插屏广告 插页 facebook Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("广告日志", "插屏广告 插页 facebook Interstitial ad dismissed." + interstitialAd_faceBookReword_chaye.isAdInvalidated());
                interstitialAd_faceBookReword_chaye.destroy();
                interstitialAd_faceBookReword_chaye = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("广告日志", "插屏广告 插页 facebook：Interstitial ad failed to load: " + adError.getErrorMessage());
                EventTool.pointCountNotSelf("reader_fullpage_facebook:" + adError.getErrorCode() + " message:" + adError.getErrorMessage());
                reloadChayeFullScreenRewordAdView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (isDestroyed()) {
                    // Ignored after the activity is destroyed.
                    return;
                }
                // The timeout is removed before showing, then chapters unlock.
                handler.removeCallbacks(chayeTimeout);
                Log.d("广告日志", "插屏广告 插页 facebook：Interstitial ad is loaded and ready to be displayed!");
                interstitialAd_faceBookReword_chaye.show();
                chayeReword();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked callback
                Log.d("广告日志", "插屏广告 插页facebook：Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
                Log.d("广告日志", "插屏广告 插页facebook：Interstitial ad impression logged!");
            }
        });
        AdSettings.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");
        interstitialAd_faceBookReword_chaye.loadAd();
    }

    private void loadChayeFullScreenRewordMoPub() {
        // The interstitial is created inside the SDK init callback unless the activity is
        // finishing.
        Log.i("广告日志", "loadChayeFullScreenRewordMoPub: ");
        fullpage_reward_mopubid = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getString("reader_fullpage_reward_mopub_id", "");
        if (Constant.HOST.contains("mcdn")) {
            fullpage_reward_mopubid = "MOPUB_AD_UNIT_ID_PLACEHOLDER";
        }
        if (TextUtils.isEmpty(fullpage_reward_mopubid)) {
            return;
        }
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(fullpage_reward_mopubid)
                .build();
        SdkInitializationListener sdkInitializationListener = new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.e("插页奖励", "onInitializationFinished");
                if (isFinishing()) {
                    return;
                }
                mInterstitialChayeReword = new MoPubInterstitial(ReadActivity.this, fullpage_reward_mopubid);
                mInterstitialChayeReword.setInterstitialAdListener(interstitialAdListenerChayeReword);
                mInterstitialChayeReword.load();
            }
        };

        MoPub.onCreate(this);
        MoPub.initializeSdk(this, sdkConfiguration, sdkInitializationListener);
    }

    // Tries the next ad network in the list; when none is left the reward is granted anyway
    private void reloadChayeFullScreenRewordAdView() {
        // Ignored after destroy. Heads other than the four listed leave the list unchanged and
        // return without loading, so the pending chayeTimeout ends the flow; only an empty list
        // unlocks at once.
        if (isDestroyed()) {
            return;
        }
        if (reader_reword_reward != null && reader_reword_reward.size() != 0) {
            if (reader_reword_reward.get(0).equals("moPub")) {
                reader_reword_reward.remove(0);
                loadChayeFullScreenRewordMoPub();
            } else if (reader_reword_reward.get(0).equals("unity")) {
                reader_reword_reward.remove(0);
                loadChayeFullScreenRewordUnity();
            } else if (reader_reword_reward.get(0).equals("mintegral")) {
                reader_reword_reward.remove(0);
                loadChayeFullScreenRewordMintegral();
            } else if (reader_reword_reward.get(0).equals("facebook")) {
                reader_reword_reward.remove(0);
                loadChayeFullScreenRewordAdFaceBook();
            }
            return;
        }
        chayeReword();
    }

    private void closeAd() {
        // Detaches the reward listeners so SDK callbacks cannot reach this screen.
        try {
            MoPubRewardedVideos.setRewardedVideoListener(null);
            if (interstitialAd_faceBookReword_chaye != null) {
                interstitialAd_faceBookReword_chaye.setAdListener(null);
            }
            if (mInterstitialChayeReword != null) {
                mInterstitialChayeReword.setInterstitialAdListener(null);
            }
            UnityAds.removeListener(myAdsListenerReword);
        } catch (Exception e) {

        }
    }

    private void loadFullScreenBaiDu() {

    }

    private void loadChaye2() {

    }

    private void initHandler() {

    }

    private void loadChayeFullScreenBaiDu() {

    }

    private void hideNavigationBar() {

    }

    private void showNavigationBar() {

    }

    private void writeStringToSD(final String string) {

    }

    private void loadMinBanner() {

    }

    private void loadDuBanner() {

    }

    private void loadBaiDuVideo() {

    }

    /**
     * A loaded Unity banner replaces the top banner content with the same layout as the other
     * networks; an error destroys it.
     */
    private class UnityBannerListener implements IUnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            Log.i("ReadActivity", "onUnityBannerLoaded: " + placementId);
            if (ad_view_group != null) {
                ad_view_group.removeAllViews();
                ad_view_group.addView(view);
                ad_view_group.setBackgroundResource(R.drawable.gd_bg_shape1);
                ad_view_group.setPadding(dipTopx, dipTopx, dipTopx, dipTopx);
                ViewGroup.LayoutParams adGroupParams = ad_view_group.getLayoutParams();
                adGroupParams.height = Utils.dipTopx(50);
                ad_view_group.setLayoutParams(adGroupParams);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();
                layoutParams.setMargins(0, Utils.dip2px(ReadActivity.this, 50), 0, 0);
                mPvPage.setLayoutParams(layoutParams);
                if (ad_view_group.getVisibility() != View.VISIBLE) {
                    ad_view_group.setVisibility(View.VISIBLE);
                }
                if (view_shown != null) {
                    view_shown.setVisibility(View.VISIBLE);
                }
                if (mPageLoader != null) {
                    mPageLoader.setBottomBannerViewVisibity(true);
                }

                showBannerViewZheZhao();
            }
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {

        }

        @Override
        public void onUnityBannerShow(String placementId) {

        }

        @Override
        public void onUnityBannerClick(String placementId) {

        }

        @Override
        public void onUnityBannerHide(String placementId) {

        }

        @Override
        public void onUnityBannerError(String placementId) {
            Log.i("ReadActivity", "onUnityBannerError: " + placementId);
            UnityBanners.destroy();
        }
    }

    /**
     * Full-page unlock listener: shows the stored placement when ready, and removes itself on
     * finish or error, after moving to the next source on error.
     */
    private class UnityAdsListener1 implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.e("回调返回的插页UnityPlaceId:", placementId);
            // Readiness is checked for the full-page placement, and that placement is what gets
            // shown.
            if (UnityAds.isReady(fullpage_unity_pl)) {
                handler.removeCallbacks(chayeTimeout);
                chayeReword();
                UnityAds.show(ReadActivity.this, fullpage_unity_pl);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
            UnityAds.removeListener(myAdsListenerReword);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
            reloadChayeFullScreenRewordAdView();
            UnityAds.removeListener(myAdsListenerReword);
        }
    }

    /**
     * Shared Unity listener, routing by placement: a ready reward placement unlocks and shows,
     * otherwise a ready banner placement loads; start removes the matching timeout, finish unlocks
     * and clears unity_pl.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.e("ReadActivity", "onUnityAdsReady:" + placementId + "  == " + unity_pl + " == " + untity_banner_pl);
            if (isDestroyed()) {
                return;
            }
            // A pending reward placement takes priority over the banner.
            if (UnityAds.isReady(unity_pl)) {
                if (placementId.contains(fullpage_unity_pl)) {
                    chayeReword();
                    handler.removeCallbacks(chayeTimeout);
                    UnityAds.show(ReadActivity.this, placementId);
                } else if (placementId.contains(unityGamePL)) {
                    videoReword();
                    handler.removeCallbacks(videoTimeout);
                    UnityAds.show(ReadActivity.this, placementId);
                }
            } else if (UnityAds.isReady(untity_banner_pl)) {
                UnityBanners.destroy();
                UnityBanners.setBannerPosition(BannerPosition.TOP_CENTER);
                UnityBanners.loadBanner(ReadActivity.this, untity_banner_pl);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.e("ReadActivity", "onUnityAdsStart::" + placementId);
            if (placementId.contains(fullpage_unity_pl)) {
                handler.removeCallbacks(chayeTimeout);
            } else if (placementId.contains(unityGamePL)) {
                handler.removeCallbacks(videoTimeout);
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            Log.e("ReadActivity", "onUnityAdsFinish::" + placementId + "  ==" + unity_pl);
            if (placementId.contains(fullpage_unity_pl)) {
                chayeReword();
            } else if (placementId.contains(unityGamePL)) {
                videoReword();
            }
            // No reward is pending after a finish.
            unity_pl = "";
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
            Log.e("ReadActivity", "onUnityAdsError:" + placementId);
            if (isDestroyed()) {
                return;
            }
            // On error, the pending flow is ended at once through its timeout handler, chosen by
            // unity_pl. With no flow pending (unity_pl empty) there is nothing to end.
            if (unity_pl.isEmpty()) {
                return;
            }
            if (unity_pl.contains(fullpage_unity_pl)) {
                chayeRewordTimeout();
            } else if (unity_pl.contains(unityGamePL)) {
                rewordTimeout();
            }
        }
    }
}
