/*
 * Shows one interstitial ad for a channel, picking the ad network from a configured order, then
 * asks the server for a reward when the ad is closed. loadChaPinAd takes the network list from
 * AdUtils, removes the first entry and starts the Facebook, Unity or AdMob loader. Each loader
 * reads its ids from the gdt_ad_info preferences. A shared ten-second timeout runnable tears down
 * pending ads and shows a timeout toast unless a load or start callback removes it first. Closing
 * an ad calls rewardQianDaoChaye, which starts RequestVipService and reports the server reply
 * through RxBus and a toast.
 */
package cn.fenlanix.hw04.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.fenlanix.hw04.adview.AdUtils;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.otherapp.JiFenTool;
import cn.fenlanix.hw04.service.RequestVipService;
import cn.fenlanix.hw04.tools.Tools;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.UnityAds;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5
 */
public class WebAdUtils {

    /**
     * These three fields are held so the timeout runnable can destroy or drop whichever network is
     * still loading.
     */
    private MyUnityAdsListener myChayeAdsListener;//是否监听UnityAds回调   插屏广告
    private InterstitialAd interstitialAd_faceBook;//  facebook 插屏广告
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;// Google AdMob 插屏广告

    private String facebookidFullScreen;
    private String unity_pl_full;

    /**
     * A single shared instance serves every screen.
     */
    private static WebAdUtils instance;
    /**
     * Created on the thread that first initializes the class and bound to that thread's Looper.
     * The timeout post and all of its removals go through this one handler.
     */
    private static Handler handler = new Handler();
    private static String TAG = "WebAdUtils";
     /**
      * Filled by AdUtils.getWebChayeRewardQuDao. loadChaPinAd removes the entry it starts, so each
      * call takes only the first network.
      */
     private List<String> requestAdList;// 请求广告商顺序的队列   facebook   unity   google

    private String p_code;// 广告位置
    private String t_id;   //   加载广告的唯一标识

    /**
     * Double-checked locking builds the instance once. The Activity is replaced outside the lock
     * on every call, so Unity show calls use whichever Activity asked last.
     */
    public static WebAdUtils getInstance(Activity activity) {
        if (instance == null) {
            synchronized (WebAdUtils.class) {
                if (instance == null) {
                    instance = new WebAdUtils(activity);
                }
            }
        }
        instance.activity = activity;
        return instance;
    }

    private Activity activity;
    private WebAdUtils(Activity activity) {
        this.activity = activity;
    }

    //插屏广告  加载等待超时计时器
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs when no callback cancelled it within ten seconds. It destroys the Facebook ad,
            // detaches the Unity listener and clears the AdMob field.
            if(interstitialAd_faceBook != null){
                interstitialAd_faceBook.destroy();
            }
            if (myChayeAdsListener !=null){
                UnityAds.removeListener(myChayeAdsListener);
            }
            if (mInterstitialAdMob !=null){
                mInterstitialAdMob = null;
            }

            // The timeout toast is skipped once the screen has set isDestory.
            if (!isDestory){
                MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("广告加载超时，请稍后再试"));
            }

        }
    };


    private boolean testMode = false; // 测试模式
    /**
     * Public flag the hosting screen sets when it stops. loadChaPinAd resets it to false, and the
     * load callbacks skip showing while it is true.
     */
    public  boolean isDestory = false; // 所在界面是否停止

    /**
     *      加载插屏广告
     * @param channel  渠道号
     */
    public void loadChaPinAd(String channel) {
        isDestory = false;
        requestAdList = AdUtils.getWebChayeRewardQuDao(channel);
        // A missing or empty network list returns before the timeout is posted, so nothing is
        // shown and no toast appears.
        if (requestAdList == null || requestAdList.size() == 0) {
            return;
        }
        // Removing the runnable first keeps only one timeout pending if a new load starts before
        // the previous one fired. 10*1000 is ten seconds in milliseconds.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 10*1000);// 请求广告超时
        // Matches the names facebook, unity and google exactly. Any other first entry starts no
        // loader, yet the timeout is already posted and will still show its toast.
        if (requestAdList.get(0).equals("facebook")) {
            requestAdList.remove(0);
            loadFaceBookAdChaPin(channel);
        } else if (requestAdList.get(0).equals("unity")) {
            requestAdList.remove(0);
            loadUnityAdChaPin(channel);
        } else if (requestAdList.get(0).equals("google")) {
            requestAdList.remove(0);
            loadAdMobFullScreen(channel);

        }
    }

    /**
     * 显示AdMob 插页广告
     */
    public void show() {
        // Shows the AdMob ad only once it has finished loading. The Facebook and Unity paths show
        // their ads from their own callbacks.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     *   google AdMob  插页
     * @param channel
     */
    private void loadAdMobFullScreen(String channel) {
        Log.i(TAG, "loadFullScreen Google AdMob: ");
        // The preference key is channel + "_google_id". An empty value returns here and leaves the
        // already posted timeout to report the failure.
        String AdMobId = MyApplication.getMyApplication()
                .getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).
                        getString(channel + "_google_id", "");
        Log.i(TAG, "loadFullScreen Google AdMob: : " + AdMobId);
        if (TextUtils.isEmpty(AdMobId))
            return;

        mInterstitialAdMob = new com.google.android.gms.ads.InterstitialAd(MyApplication.getMyApplication());
        mInterstitialAdMob.setAdUnitId(AdMobId);
        // loadAd is posted through AppUtils.runOnUI, while the listener below is attached on the
        // calling thread.
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
            }
        });

        mInterstitialAdMob.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!isDestory) {
                    mInterstitialAdMob.show();
                }
                // The timeout is removed only on a successful load. A failed load leaves it to
                // fire and show the timeout toast.
                handler.removeCallbacks(runnable);
                // Code to be executed when an ad finishes loading.
                Log.i(TAG, "插屏广告 插页 Google, onAdLoaded and ready to be shown");
            }

            public void onAdClosed() {
                // Closing the ad triggers the server reward.
                rewardQianDaoChaye();
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Code to be executed when an ad request fails.
                Log.e(TAG, "Google AdMob onAdFailedToLoad: errorCode = " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i(TAG, "插页 Google, onAdLeftApplication");
            }

            public void onAdImpression() {
                super.onAdImpression();
                Log.i(TAG, "插页 Google, onAdImpression");
            }
        });
    }

    /**
     *   Facebook 插页
     * @param channel  渠道
     */
    private void loadFaceBookAdChaPin(String channel) {
        facebookidFullScreen = MyApplication.getMyApplication()
                .getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE)
                .getString(channel + "_facebook_id", "");
        Log.i(TAG, "loadFullScreendFaceBook: " + facebookidFullScreen);
        // When Constant.HOST contains "mcdn", the stored Facebook id is replaced by a fixed
        // placement id.
        if(Constant.HOST.contains("mcdn")){
            facebookidFullScreen = "YOUR_PLACEMENT_ID";// 测试账号id
        }

        if (TextUtils.isEmpty(facebookidFullScreen))
            return;
        interstitialAd_faceBook = new InterstitialAd(MyApplication.getMyApplication(), facebookidFullScreen);
        interstitialAd_faceBook.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "插屏广告 facebook Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                rewardQianDaoChaye();
                Log.e(TAG, "插屏广告 facebook Interstitial ad dismissed." + interstitialAd_faceBook.isAdInvalidated());
            }

            @Override
            public void onError(Ad ad, AdError e) {
                // Ad error callback
                Log.e(TAG, "插屏广告 facebook：Interstitial ad failed to load: " + e.getErrorMessage());
                // Load errors are reported through EventTool with the code and message. The
                // timeout stays pending and fires later.
                EventTool.pointCountNotSelf("taskcent_FullScreen_facebook:" + e.getErrorCode() + " message:" + e.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (!isDestory) {
                    handler.removeCallbacks(runnable);
                    interstitialAd_faceBook.show();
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
        });

        // Registers these device ids with the Facebook SDK as test devices before the load starts.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_1");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_2");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_3");
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID_4");
        interstitialAd_faceBook.loadAd();
    }

    //  unity 插屏
    private void loadUnityAdChaPin(String channel) {

        SharedPreferences sp = MyApplication.getMyApplication()
                .getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        // The null default separates a missing Unity app id, which ends the load, from an empty
        // one, which continues.
        final String unity_appid = sp.getString(channel + "_unity_id", null);
        if (unity_appid == null)
            return;
        // The placement id also filters callbacks. adFinish and adError clear it, so later
        // callbacks for the same placement no longer match.
        unity_pl_full = sp.getString(channel + "_unity_pl", "");
        myChayeAdsListener = MyUnityAdsListener.getInstance();
        myChayeAdsListener.setUnityListener(new MyUnityAdsListener.UnityAdsListener() {

            @Override
            public void adReady(String divId) {
                // adReady can fire for any placement, so the stored placement is checked for
                // readiness before it is shown and the timeout cancelled.
                if (UnityAds.isReady(unity_pl_full)) {
                    UnityAds.show(activity, unity_pl_full);
                    handler.removeCallbacks(runnable);
                }
            }

            @Override
            public void adFinish(String divId) {
                // Only the stored placement earns the reward, but the id is cleared on every
                // finish regardless.
                if (divId.equals(unity_pl_full)) {
                    rewardQianDaoChaye();
                    Log.i(TAG, "adFinish: " + divId);
                }
                unity_pl_full = "";
            }

            @Override
            public void adError(String error) {
                Log.i(TAG, "UnityadError: " + error);
                unity_pl_full = "";
                UnityAds.removeListener(myChayeAdsListener);
            }

            @Override
            public void adStart(String divId) {
                if (divId.equals(unity_pl_full)) {
                    handler.removeCallbacks(runnable);

                }
            }
        });
        UnityAds.addListener(myChayeAdsListener);
        // On first use the SDK is initialized and the ad is shown later from adReady. When the SDK
        // is already initialized, the ad is shown at once on the UI thread without an isReady
        // check.
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(activity, unity_appid, testMode);
        } else {
            handler.removeCallbacks(runnable);
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    UnityAds.show(activity, unity_pl_full);

                }
            });
        }
    }

    /**
     * 奖励插页广告
     */
    private void rewardQianDaoChaye() {

        // RequestVipService is started alongside the reward request each time an ad closes.
        MyApplication.getMyApplication().startService(new Intent(MyApplication.getMyApplication(), RequestVipService.class));

        JiFenTool.rewordChayeAd(new JiFenTool.ChayeAdReword() {
            @Override
            public void rewordChayeAns(String result) {
                try {
                    // A reply that is not JSON, or lacks an integer status, lands in the outer
                    // catch and shows the failure toast.
                    final JSONObject jsonObject = new JSONObject(result);
                    final int status = jsonObject.getInt("status");
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The refresh event is posted before the message is read, so web
                                // pages refresh even when the reply has no message. In that case
                                // status picks the fallback toast, with 1 meaning success.
                                RxBus.getInstance().post(new Event.RefreshAllWeb());
                                Toast.makeText(MyApplication.getMyApplication(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (status == 1)
                                    Toast.makeText(MyApplication.getMyApplication(), "奖励发放成功", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(MyApplication.getMyApplication(), "奖励发放失败,请稍后重试", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyApplication.getMyApplication(), "奖励发放失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }


    public void setP_code(String p_code) {
        this.p_code = p_code;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    /**
     * 奖励插屏
     */
    private void rewardChaPin() {
        // Without a placement code no reward request is sent. t_id is passed as given, possibly
        // null.
        if (TextUtils.isEmpty(p_code)) {
            return;
        }
        // Reply handling matches rewardQianDaoChaye: a refresh event plus the server message,
        // falling back to a status-based toast.
        JiFenTool.rewordAd(p_code, t_id,new JiFenTool.AdReword() {
            @Override
            public void rewordAns(String result) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    final int status = jsonObject.getInt("status");
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                RxBus.getInstance().post(new Event.RefreshAllWeb());
                                Toast.makeText(MyApplication.getMyApplication(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (status == 1)
                                    Toast.makeText(MyApplication.getMyApplication(), "奖励发放成功", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(MyApplication.getMyApplication(), "奖励发放失败,请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyApplication.getMyApplication(), "奖励发放失败,请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

}
