package cn.fenlanix.hw04.ui.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.adview.AdUtils;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.entity.db.BookMark;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.adapter.CategoryAdapter;
import cn.fenlanix.hw04.ui.adapter.ShuQianAdapter;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.widght.CustomGridLayoutManager;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.utils.EventTool;
import cn.fenlanix.hw04.utils.ReadSettingManager;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;
import java.util.ArrayList;
import java.util.List;

public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View {

    private ImageView reader_top_menu_language_img;

    private DrawerLayout mDlSlide;
    //书签和目录的布局
    private RelativeLayout mulu;
    private TextView tv_mulu;
    private RelativeLayout shuqian;
    private TextView tv_shuqian;
    private View view_one;
    private View view_two;
    //书签列表
    private RecyclerView iv_shuqian;

    private RecyclerView mLvCategory;

    private ShuQianAdapter shuQianAdapter;
    private CustomGridLayoutManager customGridLayoutManager;
    //布局切换顺序按钮
    private ImageView image_paixu;
    /**
     * 目录(章节)数据
     */
    CategoryAdapter mCategoryAdapter;

    PageLoader mPageLoader;
    private boolean isShowMulu = true;

    /**
     * Static, so the catalog sort order survives leaving and reopening the reader within the same
     * process.
     */
    private static boolean reverselayout = false;

    private List<BookMark> list = new ArrayList<>();

    private String rewardUrl;

    TextView tv_noshuqian;
    private LinearLayout ll_shuqian_empty;

    /**
     * Ordered lists of ad network names. The loaders read and remove the first entry on each
     * attempt.
     */
    List<String> fullpage;
    List<String> reader_banner;
    List<String> fullpage_back;
    String bid;
    private String untity_banner_pl = "";

    @Override
    public void getBookMarkSuccess(List<BookMark> list) {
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
    public void getRewardSucess(String chapterTitle, String m, String rewardUrl, String rewardType, int gold) {
        try {
            // Ignored once the activity is finishing. rewardUrl is stored before the animation
            // starts so it can be read when the reward is shown.
            if (!isFinishing()) {
                this.rewardUrl = rewardUrl;
                showAnimReward(chapterTitle, rewardType, gold);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the catalog and bookmark tabs in the side drawer. The catalog starts selected and the
     * bookmark list hidden. Any exception during setup is printed and swallowed, leaving the later
     * steps undone.
     */
    private void initBulu() {

        mulu = (RelativeLayout) getView(R.id.mulu);
        shuqian = (RelativeLayout) getView(R.id.shuqian);
        tv_mulu = (TextView) getView(R.id.tv_mulu);
        tv_mulu.setText(Tools.convertToReadCurrentLanguage("目录"));
        tv_shuqian = (TextView) getView(R.id.tv_shuqian);
        tv_shuqian.setText(Tools.convertToReadCurrentLanguage("书签"));
        view_one = getView(R.id.view_one);
        view_two = getView(R.id.view_two);
        iv_shuqian = (RecyclerView) getView(R.id.iv_shuqian);
        tv_noshuqian = (TextView) getView(R.id.tv_no_shuqian);
        tv_noshuqian.setText(Tools.convertToReadCurrentLanguage("本书暂无书签"));
        // Selected tab: red text and red underline. Other tab: page-style font color, with the
        // underline painted in the page background color.
        try {
            tv_mulu.setTextColor(getResources().getColor(R.color.light_red));
            tv_shuqian.setTextColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
            view_one.setBackgroundColor(getResources().getColor(R.color.light_red));
            view_two.setBackgroundColor(
                    getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
            mulu.setOnClickListener(v -> {
                //点击目录
                if (isShowMulu) {
                    // Pressing the catalog tab while the catalog is already showing flips its
                    // order. Pressing it from the bookmark tab only switches back and keeps the
                    // order.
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
                // The bookmark empty placeholder sits beside the catalog list, so it must be
                // hidden when the catalog is shown.
                if (ll_shuqian_empty.getVisibility() == View.VISIBLE){
                    ll_shuqian_empty.setVisibility(View.GONE);
                }
            });

            shuqian.setOnClickListener(v -> {
                //点击书签
                mPresenter.getBookMarks(bid);
                isShowMulu = false;
                tv_shuqian.setTextColor(getResources().getColor(R.color.light_red));
                tv_mulu.setTextColor(getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
                view_two.setBackgroundColor(getResources().getColor(R.color.light_red));
                view_one.setBackgroundColor(
                        getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getBgColor()));
                mLvCategory.setVisibility(View.GONE);
                iv_shuqian.setVisibility(View.VISIBLE);
                // The empty state uses whatever the adapter holds right now. getBookMarkSuccess
                // corrects it once the fresh bookmarks arrive.
                if (shuQianAdapter != null && shuQianAdapter.getItemCount() == 0) {
                    ll_shuqian_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_shuqian_empty.setVisibility(View.GONE);
                }
            });
            iv_shuqian.setVisibility(View.GONE);
            iv_shuqian.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is created after the click listeners are set, which is why the bookmark
            // click checks it for null.
            shuQianAdapter = new ShuQianAdapter(this, list);
            iv_shuqian.setAdapter(shuQianAdapter);
            shuQianAdapter.setItemClickListener(new ShuQianAdapter.ItemClickListener() {
                @Override
                public void click(int curChapterId, int curPageId, float pos) {
                    try {
                        // Bookmarks store a chapter id, not an index, so the matching position is
                        // searched for. If no chapter matches, nothing happens and the drawer
                        // stays open.
                        for (int i = 0; i < mPageLoader.getmChapterList().size(); i++) {
                            if (curChapterId == ((ChapterEntity) mPageLoader.getmChapterList().get(i)).Chapter_ID) {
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
            // Loads the bookmarks once up front so the list is filled before the tab is first
            // opened.
            mPresenter.getBookMarks(bid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setStatusError() {
        // Called before mPageLoader exists, this does nothing.
        if (mPageLoader != null) {
            mPageLoader.chapterError(4, false);
        }
    }

    public void changeLanguageIcon() {
        // Only an exact "zh" shows the traditional icon. Any other value shows the simple one.
        if (Tools.getReadLanage().equals("zh")) {
            reader_top_menu_language_img.setImageDrawable(getResources().getDrawable(R.drawable.traditional_language));
        } else {
            reader_top_menu_language_img.setImageDrawable(getResources().getDrawable(R.drawable.simple_language));
        }
    }

    private String facebookidFullScreenback;
    private void reloadFullScreenAdView() {
        // Fallback chain for the back-page interstitial. Each attempt removes the head entry
        // first, so every network is tried at most once per list, and a failure callback moves on
        // to the next one. An empty list ends the chain. A head value matching no branch stays in
        // place and also ends it.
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
        // Same consume-the-head fallback chain as reloadFullScreenAdView, but over the fullpage
        // list for the chaye interstitial.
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
        // Mode 0 is Context.MODE_PRIVATE. All ad ids and flags are read from the "gdt_ad_info"
        // preferences file.
        SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", 0);
        String fullpage = preferences.getString("fullpage_mopubid", "");
        // When the host contains "mcdn", the stored unit id is replaced by the fixed one.
        if (Constant.HOST.contains("mcdn")) {
            fullpage = "YOUR_MOPUB_AD_UNIT_ID";
        }
        // An empty unit id ends the chaye chain without trying the next network.
        if (TextUtils.isEmpty(fullpage)){
            return;
        }
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(fullpage).build();
        MoPub. initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {

            }
        });
        mInterstitialChaye = new MoPubInterstitial(this, fullpage);
        mInterstitialChaye.setInterstitialAdListener(interstitialAdListenerChaye);
        mInterstitialChaye.load();
    }

    private void loadFullScreenMoPub() {
        Log.i("广告日志","loadFullScreenMoPub: ");
        SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", 0);
        String fullpage_mopub = preferences.getString("fullpage_back_mopubid", "");
        long beginTime = preferences.getLong("fullpage_back_show_time", 0);
        // With time at 0, this branch only fires when the stored show time lies ahead of the
        // clock. In that case this network is skipped and the next entry is tried.
        if (System.currentTimeMillis() - beginTime < time) {
            reloadFullScreenAdView();
        } else {
            if (Constant.HOST.contains("mcdn")) {
                fullpage_mopub = "YOUR_MOPUB_AD_UNIT_ID";
            }
            // An empty id returns without calling the reload method, so the fallback chain stops
            // here instead of moving on.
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
        SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", 0);
        // The key suffix is the slot number 1 to 3 taken from "facebook1" to "facebook3" in the
        // list.
        facebookidFullScreenback = preferences.getString("fullpage_back_facebookid"+id, "");
        if (Constant.HOST.contains("mcdn")) {
            facebookidFullScreenback = "YOUR_PLACEMENT_ID";
        }
        // An empty id stops the chain here. Only onError below advances to the next network.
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
                // A load failure hands over to the next network still in fullpage_back.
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
        SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", 0);
        String fullPage = preferences.getString("fullpage_facebookid"+id, "");
        if (Constant.HOST.contains("mcdn")) {
            fullPage = "YOUR_PLACEMENT_ID";
        }
        // An empty id ends the chaye chain without trying the next network.
        if (TextUtils.isEmpty(fullPage)) {
            return;
        }
        interstitialAd_faceBook_chaye = new InterstitialAd(this, fullPage);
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
                // The dismissed ad is destroyed and the field cleared before loadChaye2 runs. Any
                // later load then starts from a fresh InterstitialAd instance.
                interstitialAd_faceBook_chaye.destroy();
                interstitialAd_faceBook_chaye = null;
                loadChaye2();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.e("广告日志", "插屏广告 插页 facebook：Interstitial ad failed to load: " + adError.getErrorMessage());
                EventTool.pointCountNotSelf("reader_fullpage_facebook:" + adError.getErrorCode() + " message:" + adError.getErrorMessage());
                // A load failure advances to the next network left in fullpage.
                reloadChayeFullScreenAdView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("广告日志", "插屏广告 插页 facebook：Interstitial ad is loaded and ready to be displayed!");
                // Set only here, once the chaye interstitial has finished loading.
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

    /**
     * Minimum gap in milliseconds between back-page interstitial shows, compared against
     * "fullpage_back_show_time".
     */
    private int time = 0;
    private boolean fullAdsuccess = false;
    long requestadtime = 0;

    private InterstitialAd interstitialAd_faceBook;
    private InterstitialAd interstitialAd_faceBook_chaye;
    private MoPubInterstitial mInterstitialChaye;
    private MoPubInterstitial mInterstitial;


    final void loadAdView() {
        // The request time is recorded before the early returns, so it updates even when no banner
        // is loaded.
        requestadtime = System.currentTimeMillis();
        reader_banner = AdUtils.getReaderBannerAdQuDao("reader_banner");
        if (reader_banner == null || reader_banner.size() ==0) {
            return;
        }

        SharedPreferences preferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", 0);
        int isAdvip = preferences.getInt("isAdVip", 0);

        // Ad-VIP users (isAdVip == 1) get no reader banner. The network list is still fetched
        // first.
        if (isAdvip == 1) {
            return;
        }
        Log.i("ReadActivity", "loadAdView: "+reader_banner.get(0));
        // Cleared before each banner attempt so nothing from an earlier request carries over.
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
            // "mintegral" is consumed, but nothing is loaded and no further network is tried.
            reader_banner.remove(0);
        }   else if (reader_banner.get(0).equals("unity")){
            reader_banner.remove(0);
            loadUnityBanner();
        } else if (reader_banner.get(0).equals("cloudMobi")){
            reader_banner.remove(0);
            loadCloudMobi();
        }



    }

}
