/*
 * Tries to show an interstitial ad from Facebook, Unity or AdMob within a one-second window, then
 * forwards to the screen named by the "source" extra. onCreate reads the extras and calls
 * loadIndexIconAds. That method starts the countdown and tries networks in the order AdUtils lists
 * them; when a load fails, reloadFullScreenAdView moves on to the next one. Every load success
 * goes through showFullScreenAd, which applies a stored minimum interval and shows whichever ad is
 * ready. Navigation happens in next(). It is reached from the timer's onFinish when nothing was
 * shown, or from an ad's close callback, and the timeFinsh and noshow flags decide which.
 */
package cn.fenlanix.hw04.ui.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.adview.AdUtils;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.browser.BrowserActivity;
import cn.fenlanix.hw04.newoffline.OfflineUtils;
import cn.fenlanix.hw04.newoffline.web.BroActivity;
import cn.fenlanix.hw04.utils.AppUtils;
import cn.fenlanix.hw04.utils.EventTool;
import cn.fenlanix.hw04.utils.HttpUtils;
import cn.fenlanix.hw04.utils.MyUnityAdsListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.gyf.barlibrary.ImmersionBar;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Method;
import java.util.List;

public class FullScreenAdsActivity extends Activity {
    private SharedPreferences adsConfig;
    /**
     * Becomes true when the countdown ends. From then on, freshly loaded ads are not shown, and
     * reloadFullScreenAdView and showFullScreenAd no longer navigate on their own.
     */
    private boolean timeFinsh = false;
    /**
     * Stays true until an ad is actually shown. The countdown's onFinish navigates only while it
     * is true, so a visible ad leaves navigation to its close callback instead.
     */
    private boolean noshow = true;
    private String sex;
    private TextView loading;
    private String source;
    /**
     * Ordered network names ("facebook", "unity", "google") consumed from the head. Each load
     * removes the entry it tries, so a failure callback moves on to the next one.
     */
    private List<String> index_fullscreen;
    MyCountDownTimer countDownTimer;
    private MyUnityAdsListener myAdsListener;
    private String TAG;
    private String fullpage_unity_pl = "";
    private String unity_pl = "";
    private InterstitialAd interstitialAd_faceBook;
    private String mPlacementId;
    private String facebookidFullScreen;
    private boolean isVip = false;

    /**
     * Preferences come from the application object because the activity has no base context of its
     * own until it is attached, which happens after construction.
     */
    public FullScreenAdsActivity() {
        this.TAG = getClass().getSimpleName();
        adsConfig = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Activity.MODE_PRIVATE);
    }

    /**
     * Hidden Activity methods are reached by reflection, and any failure is only printed. If no
     * nested class matches the name, listenerClass stays null and the lookup throws into the catch.
     */
    private void translucentActivity(Activity activity) {
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.getWindow().getDecorView().setBackground(null);
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);
            Class<?> listenerClass = null;
            for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // The listener argument is passed as null, so no completion callback is received.
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private int time = 0;
    private long entryTime = 0;

    /**
     * Opens a one-second window in which an ad must load. If the list is empty, or its head names
     * no known network, nothing loads and the timer's onFinish navigates after that second.
     */
    private void loadIndexIconAds() {
        //开始计时
        countDownTimer = new MyCountDownTimer(1 * 1000, 1000);
        countDownTimer.start();
        entryTime = System.currentTimeMillis();

        index_fullscreen = AdUtils.getIndexFullscreenAdQuDao("index_icon");
        if (index_fullscreen == null || index_fullscreen.size() == 0) {
            return;
        }
        Log.e(TAG, "index_fullscreen_start" + index_fullscreen.get(0));
        if (index_fullscreen.get(0).equals("facebook")) {
            index_fullscreen.remove(0);
            loadFaceBookFullScreen();
        } else if (index_fullscreen.get(0).equals("unity")) {
            index_fullscreen.remove(0);
            loadChayeFullScreenUnity();
        } else if (index_fullscreen.get(0).equals("google")) {
            index_fullscreen.remove(0);
            loadAdMobFullScreen();
        }


    }


    /**
     * Called from the failure callbacks. With the list used up, it navigates at once only while
     * the timer is still running; after the timer has fired, onFinish has already handled
     * navigation. An unrecognised name at the head ends the chain without navigating.
     */
    private void reloadFullScreenAdView() {
        Log.e(TAG, "fullscreen重新加载");
        if (index_fullscreen == null || index_fullscreen.size() == 0) {
            if (!timeFinsh) {
                countDownTimer.cancel();
                next();
            }
            return;
        }
        if (index_fullscreen.get(0).equals("facebook")) {
            index_fullscreen.remove(0);
            loadFaceBookFullScreen();
        } else if (index_fullscreen.get(0).equals("unity")) {
            index_fullscreen.remove(0);
            loadChayeFullScreenUnity();
        } else if (index_fullscreen.get(0).equals("google")) {
            index_fullscreen.remove(0);
            loadAdMobFullScreen();
        }
    }

    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private String adMobFullId;


    /**
     * Returns silently when no unit id is stored or the activity is destroyed. No callback
     * follows, so the countdown alone drives navigation.
     */
    private void loadAdMobFullScreen() {
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Activity.MODE_PRIVATE);
        adMobFullId = sharedPreferences.getString("index_icon_google_id", "");
        Log.i(TAG, "loadFullScreen Google AdMob: : " + adMobFullId);
        if (TextUtils.isEmpty(adMobFullId)) return;
        if (isDestroyed()) return;
        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(FullScreenAdsActivity.this);
        mInterstitialAdMob.setAdUnitId(adMobFullId);
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG, "插屏广告 插页 Google, onAdLoaded");
                if (!timeFinsh) {
                    showFullScreenAd();
                }
            }

            // Closing the shown ad navigates whether or not the timer has finished, because
            // onFinish skips navigation once an ad has been shown.
            @Override
            public void onAdClosed() {
                countDownTimer.cancel();
                next();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e(TAG, "Google AdMob onAdFailedToLoad: errorCode = " + errorCode);
                reloadFullScreenAdView();
            }


        });
    }

    /**
     * Callbacks go through the shared MyUnityAdsListener instance, so its inner listener is
     * replaced here and removed again in next(). The placement and game id defaults apply when the
     * preferences hold none.
     */
    private void loadChayeFullScreenUnity() {
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Activity.MODE_PRIVATE);
        String unity_id = sharedPreferences.getString("index_icon_unity_id", "YOUR_UNITY_GAME_ID");
        fullpage_unity_pl = sharedPreferences.getString("index_icon_unity_pl", "yueduyechaping");
        unity_pl = fullpage_unity_pl;
        Log.e(TAG, "下发的插页UnityPlaceId:" + fullpage_unity_pl + "unity:" + unity_id);
        UnityAds.setDebugMode(false);
        myAdsListener = MyUnityAdsListener.getInstance();
        myAdsListener.setUnityListener(new MyUnityAdsListener.UnityAdsListener() {
            @Override
            public void adReady(String placementId) {
                mPlacementId = fullpage_unity_pl;
                //广告准备中
                if (placementId.equals(fullpage_unity_pl) && !timeFinsh) {
                    showFullScreenAd();
                }
            }

            @Override
            public void adFinish(String placementId) {
                fullpage_unity_pl = "";
                if (!timeFinsh) {
                    countDownTimer.cancel();
                    next();
                }
            }

            @Override
            public void adError(String s) {
                reloadFullScreenAdView();
            }

            // The placement is cleared on start and again on finish, so later adReady calls no
            // longer match it and cannot trigger another show from that callback.
            @Override
            public void adStart(String placementId) {
                fullpage_unity_pl = "";
            }
        });
        UnityAds.addListener(myAdsListener);
        // A fresh initialisation reports readiness later through adReady. An already initialised
        // SDK may have the placement ready now, so the show is attempted directly;
        // showFullScreenAd falls back to navigation if it is not ready.
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(this, unity_id, false);
        } else {
            mPlacementId = fullpage_unity_pl;
            if (!timeFinsh) {
                showFullScreenAd();
            }
        }
    }


    private void loadFaceBookFullScreen() {
        Log.i(TAG, "loadFullScreendFaceBook: ");
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Activity.MODE_PRIVATE);
        facebookidFullScreen = sharedPreferences.getString("index_icon_facebook_id", "");
        Log.i(TAG, "loadFullScreendFaceBook: " + facebookidFullScreen);
        // Hosts containing "mcdn" ignore the stored id and use the fixed placement id below.
        if (Constant.HOST.contains("mcdn")) {
            facebookidFullScreen = "YOUR_PLACEMENT_ID";
        }
        if (TextUtils.isEmpty(facebookidFullScreen)) return;
        interstitialAd_faceBook = new InterstitialAd(MyApplication.getMyApplication(), facebookidFullScreen);
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "插屏广告 facebook Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Interstitial dismissed callback
                countDownTimer.cancel();
                next();
                Log.e(TAG, "插屏广告 facebook Interstitial ad dismissed." + interstitialAd_faceBook.isAdInvalidated());
            }

            // Load failures are reported through EventTool, then the next network in the list is
            // tried.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "插屏广告 facebook：Interstitial ad failed to load: " + adError.getErrorMessage());
                EventTool.pointCountNotSelf("taskcent_FullScreen_facebook:" + adError.getErrorCode() + " message:" + adError.getErrorMessage());
                reloadFullScreenAdView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (!timeFinsh) {
                    showFullScreenAd();
                }
                Log.d(TAG, "插屏广告 facebook：Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "插屏广告 facebook：Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "插屏广告 facebook：Interstitial ad impression logged!");
            }
        };
        interstitialAd_faceBook.setAdListener(interstitialAdListener);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH_2");
        interstitialAd_faceBook.loadAd();


    }

    /**
     * Enforces a minimum gap between shows, then shows the first ready ad in the fixed order
     * Facebook, Unity, AdMob, whichever network triggered the call. Example: index_icon_time 60000
     * with the last show 30000 ms ago gives 30000 < 60000, so no ad is shown and it navigates if
     * the timer is still running. With the default of 0, any non-negative gap passes.
     */
    private void showFullScreenAd() {
        Log.i(TAG, "开始展示");
        time = adsConfig.getInt("index_icon_time", 0);
        long lastShowTime = adsConfig.getLong("index_fullscreen_show_time", 0);
        if (System.currentTimeMillis() - lastShowTime < time) {
            Log.i(TAG, "showfullscreenAd: " + (System.currentTimeMillis() - lastShowTime));
            if (!timeFinsh) {
                countDownTimer.cancel();
                next();
            }
            return;
        }
        if (interstitialAd_faceBook != null && interstitialAd_faceBook.isAdLoaded()) {
            Log.i(TAG, "facebook 开始展示");
            interstitialAd_faceBook.show();
            noshow = false;
            // Each show stores the current time, which is the lastShowTime the next call checks
            // against.
            adsConfig.edit().putLong("index_fullscreen_show_time", System.currentTimeMillis()).apply();
        } else if (UnityAds.isReady(fullpage_unity_pl)) {
            Log.i(TAG, "unity 开始展示");
            // The Unity show is posted to the UI thread, and noshow is only cleared when that
            // runnable runs.
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    noshow = false;
                    UnityAds.show(FullScreenAdsActivity.this, fullpage_unity_pl);
                    adsConfig.edit().putLong("index_fullscreen_show_time", System.currentTimeMillis()).apply();
                }
            });
        } else if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            noshow = false;
            mInterstitialAdMob.show();
            adsConfig.edit().putLong("index_fullscreen_show_time", System.currentTimeMillis()).apply();
        } else if (!timeFinsh) {
            countDownTimer.cancel();
            next();
        }
        Log.i(TAG, "结束");
    }

    /**
     * Routes by source. Three fixed action names open native list screens carrying sex. Any other
     * value is treated as a URL: it is reported, rewritten by HttpUtils.buildP30, and opened in
     * BroActivity when OfflineUtils can load it, otherwise in BrowserActivity.
     */
    private void next() {
        loading.setVisibility(View.GONE);
        // Detaches this screen's Unity callbacks from the shared listener so they do not fire
        // after navigation.
        if (myAdsListener != null) {
            UnityAds.removeListener(myAdsListener);
        }
        if ("newbooks.do".equals(source)) {
            Intent in = new Intent(FullScreenAdsActivity.this, BoutiqueActivity.class);
            in.putExtra("sex", sex);
            startActivity(in);
        } else {
            if ("ranklists.do".equals(source)) {
                Intent in = new Intent(FullScreenAdsActivity.this, RankActivity.class);
                in.putExtra("sex", sex);
                startActivity(in);
            } else {
                if ("wanben.do".equals(source)) {
                    Intent in = new Intent(FullScreenAdsActivity.this, WanjieActivity.class);
                    in.putExtra("sex", sex);
                    startActivity(in);
                } else {
                    EventTool.submitClientActive(source);
                    source = HttpUtils.buildP30(source);
                    Intent in;
                    if (!OfflineUtils.canLoad(source)) {
                        in = new Intent(FullScreenAdsActivity.this, BrowserActivity.class);
                        in.putExtra("go_url", source);
                    } else {
                        in = new Intent(FullScreenAdsActivity.this, BroActivity.class);
                        in.putExtra("go_url", OfflineUtils.getUrl(source));
                    }
                    // The browser screens start in a new task that is kept out of the recent apps
                    // list.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(in);
                }
            }

        }
    }

    /**
     * Fires onFinish once after the one-second window; onTick does nothing.
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * 构造方法
         *
         * @param millisInFuture    倒计时的总时间  millisUntilFinished
         * @param countDownInterval 间隔时间 onTick() 被调用的间隔时间,也就是说每隔多久调用一次
         *                          <p>
         *                          参数都是毫秒数
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            Log.i(TAG, "倒计时结束");
            // Setting timeFinsh stops later ad loads from showing. Navigation happens here only if
            // no ad was shown.
            timeFinsh = true;
            if (noshow) {
                next();
            }

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onFinish from navigating after the screen is gone.
        countDownTimer.cancel();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Where dark status bar text is supported, only the font is switched; otherwise the status
        // bar is also coloured white.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .navigationBarEnable(false)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .navigationBarEnable(false)
                    .init();
        }
        setContentView(R.layout.fullscreenads_activity);
        source = getIntent().getStringExtra("source");
        sex = getIntent().getStringExtra("sex");
        loading = (TextView) findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        //开始加载插页广告
        loadIndexIconAds();
    }

    /**
     * Handles the same Unity events as the anonymous listener in loadChayeFullScreenUnity. It
     * shows on a matching ready placement while the timer runs, clears the placement on start or
     * finish, navigates on finish only before the timer fires, and tries the next network on
     * error.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String zoneId) {
            Log.e(TAG, "回调返回的插页UnityPlaceId:" + zoneId);
            mPlacementId = fullpage_unity_pl;
            //广告准备中
            if (zoneId.equals(fullpage_unity_pl) && !timeFinsh) {
                showFullScreenAd();
            }


        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            fullpage_unity_pl = "";
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            fullpage_unity_pl = "";
            if (!timeFinsh) {
                countDownTimer.cancel();
                next();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            Log.e(TAG, error.name() + message);
            reloadFullScreenAdView();
        }
    }

}
