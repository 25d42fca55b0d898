package cn.fenlanix.hw04.ui.activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.dialog.AutoReadSettingDialog;
import cn.fenlanix.hw04.dialog.ChapterAdDialog;
import cn.fenlanix.hw04.dialog.ReadSettingDialog;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.notch.NotchTools;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.adapter.AdtipDialog;
import cn.fenlanix.hw04.ui.adapter.CategoryAdapter;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageMode;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.utils.AppUtils;
import cn.fenlanix.hw04.utils.ChapterAdUtils;
import cn.fenlanix.hw04.utils.EventTool;
import cn.fenlanix.hw04.utils.ReadSettingManager;
import com.colorfast.kern.core.CFAdvanceNative;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.gyf.barlibrary.ImmersionBar;
import com.mopub.mobileads.MoPubInterstitial;
import java.util.List;

/**
 * Reading screen: hosts the page view and loader, chapter and interstitial ads, brightness
 * observation, notch layout, and auto-read pause and resume across the lifecycle.
 */
public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View{

    CategoryAdapter mCategoryAdapter;

    private LinearLayout bannerViewZheZhao;

    NativeAdLayout nativeAdLayout;

    String bid;
    private LinearLayout mLlBottomMenu;
    private LinearLayout ad_view_group;
    PageView mPvPage;

    boolean isNightMode = false;

    boolean subscribe = false;

    boolean isRestart = false;

    boolean isInfial = false;

    PageLoader mPageLoader;

    private InterstitialAd interstitialAd_faceBook_chaye;

    private MoPubInterstitial mInterstitialChaye; // 插页广告

    private ReadSettingDialog mSettingDialog;
    private AutoReadSettingDialog mAutoReadSettingDialog;
    private PowerManager.WakeLock mWakeLock;
    long startTime;
    private final Uri BRIGHTNESS_MODE_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri BRIGHTNESS_URI = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri BRIGHTNESS_ADJ_URI = Settings.System.getUriFor("screen_auto_brightness_adj");
    /**
     * Tracks whether mBrightObserver is registered, keeping onStart and onStop balanced.
     */
    private boolean isRegistered = false;

    //刘海屏相关
    private boolean isNotchScreen = false;//是否是刘海屏手机
    private int notchScreenHeight = 0;//刘海屏的高度

    private boolean resumed = false;

    /**
     * When true, the next onResume shows the ad tip dialog.
     */
    private boolean resumeVip = false;

    private boolean isVisibity = false;

    private boolean isauto = false;

    private boolean ispause = false;

    /**
     * Captured when the activity is constructed; onRestart compares the current setting against it
     * to detect a page-mode change.
     */
    private PageMode speechPageModelTemp = ReadSettingManager.getInstance().getPageMode();

    boolean is_favorite = false;//是否收藏小说

    /**
     * Once true, the delayed check in loadFullChaye no longer calls loadChaye2.
     */
    private boolean fullAdsuccess = false;

    /**
     * Ordered ad-source names; startLoadChapterAd removes entries as it tries them.
     */
    private List<String> reader_chapter;


    /**
     * 章节间原生广告：按 reader_chapter 的顺序依次尝试，间隔未到的广告源直接跳过
     */
    private void startLoadChapterAd() {
        try{
            // Accounts with isAdVip set to 1 get no chapter ads.
            if (MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getInt("isAdVip",0) == 1) {
                return;
            }

            if (reader_chapter == null || reader_chapter.size() == 0) return;

            SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("readpage_ad_notes", MODE_PRIVATE);

            if (chapterAdDialog == null){
                chapterAdDialog = new ChapterAdDialog(this);
            }

            //监听中心facebook广告加载
            ChapterAdUtils.getInstance().setListener(new ChapterAdUtils.loadFaceAdSuccess() {
                @Override
                public void success(NativeAd ad) {
                    // The shown time is stored only after a loaded ad is placed in the dialog, so
                    // a failed load does not restart the interval.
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
                    }
                }
            });


            // Each branch drops the head of reader_chapter before acting, so the list is used up
            // in place. If that source's interval has not passed, the method recurses on the next
            // name, and once the list is empty the size check above returns. A name matching no
            // branch is not removed, and nothing loads.
            if (reader_chapter.get(0).equals("facebook_native")){
                Long facebook_native_time = preferences.getLong("facebook_native_time", 0);
                Long facebook_native_ad_time_interval = preferences.getLong("facebook_native_ad_time_interval", 0);
                // A source loads only when more time than its stored interval has passed since it
                // last filled the dialog. For example, last shown at 1,000,000 ms with an interval
                // of 60,000 ms, it loads again only after 1,060,000 ms. With nothing stored both
                // values are 0, so the source loads.
                if (System.currentTimeMillis() - facebook_native_time > facebook_native_ad_time_interval) {
                    reader_chapter.remove(0);
                    // ChapterAdUtils receives the order with the chosen source already removed.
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


    //插页弹框广告
    final void showChapterAdDialog(){
        try{
            // Same ad-free check as in startLoadChapterAd.
            if (MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getInt("isAdVip",0) == 1) {
                return;
            }

            if (chapterAdDialog == null){
                chapterAdDialog = new ChapterAdDialog(ReadActivity.this);
            }

            chapterAdDialog.setLoadChayeFullListener(new ChapterAdDialog.loadChayeFullListener() {
                @Override
                public void loadFullChaye() {//展示插页广告
                    // The Facebook interstitial takes priority; MoPub is shown only if Facebook's
                    // is missing or not loaded.
                    if (interstitialAd_faceBook_chaye != null && interstitialAd_faceBook_chaye.isAdLoaded()){
                        interstitialAd_faceBook_chaye.show();
                    }else if (mInterstitialChaye != null && mInterstitialChaye.isReady()){
                        mInterstitialChaye.show();
                    }
                    // One second after the show attempt, a second interstitial load starts if the
                    // ad checked is still not loaded and fullAdsuccess is false. The MoPub check
                    // is reached only when the Facebook interstitial is null or loaded.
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

            // If the chapter list or position is not valid this throws, the outer catch logs it,
            // and the dialog is never scheduled.
            String nextChapterName = ((ChapterEntity) mPageLoader.getmChapterList().get(mPageLoader.getChapterPos())).ChapterName;
            chapterAdDialog.setNextChapterName(nextChapterName);

            chapterAdDialog.resetBgColor();
            // The dialog appears after 500 ms, and its colors are reset again just before showing
            // so they match the state at that moment.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chapterAdDialog.resetBgColor();
                    // The dialog is shown unless reader_page_showaddialog has been stored as
                    // false.
                    if (MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getBoolean("reader_page_showaddialog",true)){
                        try{
                            chapterAdDialog.show();
                        }catch(Exception e){}
                    }
                    // Auto-read is paused while the dialog is up when getChangePage() is 9; the
                    // dismiss listener below restarts it under the same condition.
                    if(mPvPage!=null && mPvPage.getChangePage() == 9 && mPageLoader.getIsRunning() && mPageLoader !=null){
                        mPageLoader.pauseAutoRead();
                    }
                }
            },500);

            chapterAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideSystemBar();
                    if(mPvPage!=null && mPvPage.getChangePage() == 9 && !mPageLoader.getIsRunning() && mPageLoader !=null){
                        mPageLoader.restartAutoRead();
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private AdtipDialog adtipDialog1;

    final void openNewWebPage(String url){
        MyApplication application = MyApplication.getMyApplication();
        // A missing user, or a null or empty usercode, sends the user to the login page instead of
        // the requested URL.
        if(application.getUserEntity(MyApplication.getMyApplication())==null||application.getUserEntity(MyApplication.getMyApplication()).usercode == null ||application.getUserEntity(MyApplication.getMyApplication()).usercode.length() == 0){
            Tools.openBroActivity(this, Constant.PHONE_LOGIN);
        }else{
            if(url.equals("buyAdVip.do?fromurl={fromurl}&bid={bid}&chipid={chipid}&@landmine=ad_vip_view")){
                // The placeholders are filled in: bid "123" with selected index 5 gives
                // "buyAdVip.do?fromurl=readerpage&bid=123&chipid=5&@landmine=ad_vip_view". bid
                // must be non-null, since String.replace throws on a null replacement.
                Tools.openBroActivity(this, "buyAdVip.do?fromurl={fromurl}&bid={bid}&chipid={chipid}&@landmine=ad_vip_view".replace("{fromurl}","readerpage").replace("{bid}", bid).replace("{chipid}",""+mCategoryAdapter.getCurrentSelected()));
            }else{
                Tools.openBroActivity(this, url);
            }
        }

    }

    //夜间模式下有广告显示时，为广告加上遮罩
    final void showBannerViewZheZhao(){
        isNightMode = ReadSettingManager.getInstance().isNightMode();

        // Night mode is re-read on every call; the mask is shown when either ad container is
        // visible and hidden otherwise.
        if (isNightMode && (ad_view_group.getVisibility() == View.VISIBLE || nativeAdLayout.getVisibility() == View.VISIBLE)){
            bannerViewZheZhao.setVisibility(View.VISIBLE);
        }else{
            bannerViewZheZhao.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        PageMode pageMode = ReadSettingManager.getInstance().getPageMode();
        // The page mode may have changed in settings while the activity was stopped. A change is
        // counted as a "fanye" event with the mode appended, then applied to the loader.
        if (pageMode != speechPageModelTemp){
            speechPageModelTemp = pageMode;
            EventTool.pointCount("fanye" + speechPageModelTemp);
            mPageLoader.setPageMode(speechPageModelTemp);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
        unregisterBrightObserver();
    }

    private void unregisterBrightObserver() {
        try {
            // Skipped when nothing is registered, so onStop without a matching registration does
            // no work.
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
        if(NotchTools.getFullScreenTools().isNotchScreen(getWindow())){
            isNotchScreen = true;
            notchScreenHeight = NotchTools.getFullScreenTools().getNotchHeight(getWindow());
            // On a notched screen the drawer is pushed down by the notch height, and a black view
            // of the same height is added over the top of the content frame to fill the cutout
            // area. The cast below requires the drawer's parent to be a FrameLayout.
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(cn.fenlanix.hw04.R.id.read_dl_slide);

            ((FrameLayout.LayoutParams)drawerLayout.getLayoutParams()).setMargins(0, NotchTools.getFullScreenTools().getNotchHeight(getWindow()),0,0);

            FrameLayout fl_container = (FrameLayout) findViewById(android.R.id.content);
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
        startTime = System.currentTimeMillis();
        registerBrightObserver();
    }

    private void registerBrightObserver() {
        try {
            if (mBrightObserver != null) {
                if (!isRegistered) {
                    ContentResolver resolver = getContentResolver();
                    // Registration is guarded by isRegistered and preceded by an unregister, so
                    // repeated onStart calls never register the observer twice; onStop undoes it
                    // and clears the flag.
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

        if (resumeVip){
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(adtipDialog1==null)adtipDialog1 = new AdtipDialog(ReadActivity.this, cn.fenlanix.hw04.R.style.dialog, 1);
                        if(adtipDialog1!=null&&!adtipDialog1.isShowing()){
                            adtipDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    hideSystemBar();
                                }
                            });
                            adtipDialog1.show();
                            // Cleared only once the dialog is actually shown; if it was already
                            // showing, the flag stays set and the next onResume tries again.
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
            // Paired with release() in onPause. A wake lock is reference-counted by default, so
            // every acquire needs a matching release or the lock stays held.
            mWakeLock.acquire();

            if(mPageLoader!=null){
                mPageLoader.resetgoFinal();
            }

            //设置显示导航栏
            try{
                // The navigation bar stays visible while the settings dialog or bottom menu is
                // open and is hidden otherwise; a null dialog falls into the inner catch.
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
                    subscribe = false;
                    isRestart = true;
                    mPageLoader.openChapter();
                }

            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // Outside the try, so it is cleared even when the resume steps above throw.
        isInfial = false ;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {

            isVisibity = false;
            ispause = true;
            mWakeLock.release();

            if (mPageLoader != null){
                // The reading record is saved only for books marked favorite; recent-reading
                // entries are saved for every book.
                if (is_favorite){
                    mPageLoader.saveRecord();
                }
            }

            mPageLoader.saveRecent();
            mPageLoader.saveRecent2();

            // Reset first so the flag reflects only this pause: it is true just when auto-read was
            // running and onPause paused it. Auto-read is left running while its settings dialog
            // is showing.
            isauto = false ;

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


}
