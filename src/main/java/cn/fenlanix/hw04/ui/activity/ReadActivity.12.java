package cn.fenlanix.hw04.ui.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.fenlanix.hw04.Mobi.MyCTAdEventListener;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.utils.EventTool;
import cn.fenlanix.hw04.utils.Utils;
import com.colorfast.kern.core.CFNative;
import com.colorfast.kern.core.ColorFastSDK;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;
import java.util.List;

public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View {
    PageView mPvPage;
    int dipTopx = 5;

    private LinearLayout ad_view_group;
    private View view_shown;

    PageLoader mPageLoader;

    MoPubInterstitial mInterstitialChayeReword;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdChaye;

    private String fullpage_mopubid1;
    private String untity_banner_pl = "";

    // Remaining order of ad networks to try for the full-page reward ad
    private List<String> reader_reword_reward;
    private String unityGamePL = "";

    private static Handler handler = new Handler();
    /**
     * Timeout for the video reward flow, cancelled with removeCallbacks(runnable) once a video ad
     * starts or shows.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            rewordTimeout();
        }
    };
    /**
     * Timeout for the full-page reward flow, cancelled with removeCallbacks(runnable1) once any
     * network shows its ad.
     */
    private Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            rewordTimeout1();
        }
    };

    /**
     * Read only in the CloudMobi callback, which will not show an ad once this is set.
     */
    private boolean isChayeTimeOut = false;
    private String fullpage_unity_pl = "";
    private String unity_pl = "";

    private void loadChayeFullScreenRewordCloudMobi() {
        String cloudMobiId = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getString("reader_fullpage_reward_cloud_mobi_id", "");
        // An empty id returns without moving on to the next network in the waterfall.
        if (TextUtils.isEmpty(cloudMobiId)) {
            return;
        }
        ColorFastSDK.preloadInterstitialAd(this, cloudMobiId, new MyCTAdEventListener() {
            @Override
            public void onReceiveAdSucceed(CFNative result) {
                if (result != null && result.isLoaded() && !isDestroyed()) {
                    Log.w("ReadActivity", "onReceiveAdSucceed");
                    // The reward is granted before the ad is shown, and only while the full-page
                    // flow has not timed out.
                    if (ColorFastSDK.isInterstitialAvailable(result) && !isChayeTimeOut) {
                        handler.removeCallbacks(runnable1);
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
                // A failed load hands over to the next network in the waterfall.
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

    private UnityAdsListener myAdsListener;
    private UnityAdsListener1 myAdsListenerReword;
    private void loadChayeFullScreenRewordUnity() {
        SharedPreferences gdt_ad_info = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE);
        fullpage_unity_pl = gdt_ad_info.getString("reader_fullpage_reward_unity_pl", "");
        String unity_id = gdt_ad_info.getString("reader_fullpage_reward_unity_id", "");
        unity_pl = fullpage_unity_pl;
        Log.e("下发的插页UnityPlaceId:", unity_pl);
        myAdsListenerReword = new UnityAdsListener1();
        // Before init the ad is shown later from the listener's ready callback. After init it is
        // shown right away.
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(this, unity_id, myAdsListener, false);
        } else {
            UnityAds.setListener(myAdsListener);
            UnityAds.show(this, fullpage_unity_pl);
        }
    }

    private void loadChayeFullScreenRewordGoogle() {
        SharedPreferences gdt_ad_info = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE);
        String google_id = gdt_ad_info.getString("reader_fullpage_reward_google_id", "");
        mInterstitialAdChaye = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdChaye.setAdUnitId(google_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdChaye.loadAd(adRequest);
        mInterstitialAdChaye.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Dropped so a closed ad is not shown again.
                mInterstitialAdChaye = null;
                Log.i("广告日志", "插屏广告 插页 Google, onAdClosed");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Any exception while showing still grants the reward, so the reader is not left
                // waiting.
                try {
                    if (!isDestroyed()) {
                        Log.i("广告日志", "onAdLoaded: 谷歌插页广告加载成功 activity存在");
                        mInterstitialAdChaye.show();
                        chayeReword();
                        handler.removeCallbacks(runnable1);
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

    private InterstitialAd interstitialAd_faceBookReword_chaye;

    private void loadChayeFullScreenRewordAdFaceBook() {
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
                // The ad object is used once. It is destroyed and cleared after dismissal.
                interstitialAd_faceBookReword_chaye.destroy();
                interstitialAd_faceBookReword_chaye = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("广告日志", "插屏广告 插页 facebook：Interstitial ad failed to load: " + adError.getErrorMessage());
                EventTool.pointCountNotSelf("reader_fullpage_facebook:" + adError.getErrorCode() + " message:" + adError.getErrorMessage());
                // Logged as an event, then the next network in the waterfall is tried.
                reloadChayeFullScreenRewordAdView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (isDestroyed()) {
                    return;
                }
                // The timeout is cancelled before showing, so it cannot fire while the ad is on
                // screen.
                handler.removeCallbacks(runnable1);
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
        Log.i("广告日志", "loadChayeFullScreenRewordMoPub: ");
        fullpage_mopubid1 = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getString("reader_fullpage_reward_mopub_id", "");
        // For hosts containing "mcdn", the preference value is replaced with a fixed ad unit id.
        if (Constant.HOST.contains("mcdn")) {
            fullpage_mopubid1 = "MOPUB_AD_UNIT_ID_PLACEHOLDER";
        }
        if (TextUtils.isEmpty(fullpage_mopubid1)) {
            return;
        }
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(fullpage_mopubid1)
                .build();
        SdkInitializationListener sdkInitializationListener = new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.e("插页奖励", "onInitializationFinished");
                // Initialization finishes asynchronously. An activity that is finishing by then
                // gets no interstitial.
                if (isFinishing()) {
                    return;
                }
                mInterstitialChayeReword = new MoPubInterstitial(ReadActivity.this, fullpage_mopubid1);
                mInterstitialChayeReword.setInterstitialAdListener(interstitialAdListenerChayeReword);
                mInterstitialChayeReword.load();
            }
        };

        // MoPub is given the activity lifecycle before the SDK is initialized with the same unit
        // id.
        MoPub.onCreate(this);
        MoPub.initializeSdk(this, sdkConfiguration, sdkInitializationListener);
    }

    // Tries the next ad network in the list; when none is left the reward is granted anyway
    private void reloadChayeFullScreenRewordAdView() {
        // Callbacks can arrive after the activity is gone, so nothing is loaded or granted then.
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

    /**
     * Detaches this activity's listeners from every ad network so later callbacks do not reach it.
     * Exceptions here are ignored.
     */
    private void closeAd() {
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
     * Puts a loaded Unity banner at the top of the reading screen.
     */
    private class UnityBannerListener implements IUnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            Log.i("ReadActivity", "onUnityBannerLoaded: " + placementId);
            if (ad_view_group != null) {
                // Any earlier banner view is replaced rather than stacked.
                ad_view_group.removeAllViews();
                ad_view_group.addView(view);
                ad_view_group.setBackgroundResource(R.drawable.gd_bg_shape1);
                // dipTopx is used directly as pixel padding, 5 on each side.
                ad_view_group.setPadding(dipTopx, dipTopx, dipTopx, dipTopx);
                ViewGroup.LayoutParams adGroupParams = ad_view_group.getLayoutParams();
                // The container is fixed at 50dp. The page view gets a 50dp top margin so the
                // banner does not cover the text.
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
            // Clears the failed banner so a later load starts fresh.
            UnityBanners.destroy();
        }
    }

    /**
     * Listener for the full-page reward placement only. It removes itself after finish or error so
     * other placements do not trigger it again.
     */
    private class UnityAdsListener1 implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.e("回调返回的插页UnityPlaceId:", placementId);
            // Readiness is checked for the full-page placement. The placement id from the callback
            // is what gets shown.
            if (UnityAds.isReady(fullpage_unity_pl)) {
                handler.removeCallbacks(runnable1);
                chayeReword();
                UnityAds.show(ReadActivity.this, placementId);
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
     * One listener shared by the full-page reward, the video reward (unityGamePL) and the banner
     * placement. Callbacks are routed by whether the placement id contains the stored id.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.e("ReadActivity", "onUnityAdsReady:" + placementId + "  == " + unity_pl + " == " + untity_banner_pl);
            if (isDestroyed()) {
                return;
            }
            // unity_pl holds the pending full-page or video request. The banner is only loaded
            // when no such request is ready.
            if (UnityAds.isReady(unity_pl)) {
                // For the full-page placement, the reward is granted and its timeout cancelled
                // before the ad is shown.
                if (placementId.contains(fullpage_unity_pl)) {
                    chayeReword();
                    handler.removeCallbacks(runnable1);
                    UnityAds.show(ReadActivity.this, placementId);
                } else if (placementId.contains(unityGamePL)) {
                    videoReword();
                    handler.removeCallbacks(runnable);
                    UnityAds.show(ReadActivity.this, placementId);
                }
            } else if (UnityAds.isReady(untity_banner_pl)) {
                // Any existing banner is destroyed before loading at top center, so only one is
                // active.
                UnityBanners.destroy();
                UnityBanners.setBannerPosition(BannerPosition.TOP_CENTER);
                UnityBanners.loadBanner(ReadActivity.this, untity_banner_pl);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.e("ReadActivity", "onUnityAdsStart::" + placementId);
            // Once an ad starts, the timeout for that flow is cancelled so it cannot also end the
            // flow.
            if (placementId.contains(fullpage_unity_pl)) {
                handler.removeCallbacks(runnable1);
            } else if (placementId.contains(unityGamePL)) {
                handler.removeCallbacks(runnable);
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
            // Cleared so a later error is not routed to the flow that just finished.
            unity_pl = "";
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
            Log.e("ReadActivity", "onUnityAdsError:" + placementId);
            if (isDestroyed()) {
                return;
            }
            // On error, the pending flow is ended at once through its timeout handler, chosen by
            // unity_pl.
            if (unity_pl.contains(fullpage_unity_pl)) {
                rewordTimeout1();
            } else if (unity_pl.contains(unityGamePL)) {
                rewordTimeout();
            }
        }
    }

}
