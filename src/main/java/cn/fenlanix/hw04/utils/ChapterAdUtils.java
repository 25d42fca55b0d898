/*
 * Loads native ads for the reader's chapter pages from several ad networks through one shared
 * instance. Each network's ad unit id is read from the gdt_ad_info preferences, and a load returns
 * early when that id is empty. Each load method stores the ad it receives and hands it to the
 * callback registered for that network through the overloaded setListener methods. When a
 * Facebook, AdMob or MoPub request fails, reloadAdView walks the fallback list given to
 * setReaderChapter and starts the next network whose cooldown in readpage_ad_notes has passed.
 * Listeners and the fallback list should be set before a load starts, since the callbacks read
 * those fields when they fire.
 */
package cn.fenlanix.hw04.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.fenlanix.hw04.Mobi.MyCTAdEventListener;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.Constant;

import com.colorfast.kern.core.CFAdvanceNative;
import com.colorfast.kern.core.CFNative;
import com.colorfast.kern.core.ColorFastSDK;
import com.colorfast.kern.utils.SLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InstreamVideoAdView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import java.util.List;

public class ChapterAdUtils {

    private final String TAG = ChapterAdUtils.class.getSimpleName();

    /**
     * Single shared instance, created lazily by getInstance and holding every listener and the
     * fallback list.
     */
    private static ChapterAdUtils chapterAdUtils;
    /**
     * Most recent Facebook native ad requested; onAdLoaded compares incoming ads against it, so
     * callbacks from an earlier, replaced request are ignored.
     */
    private com.facebook.ads.NativeAd nativeAd;
    /**
     * Context from the most recent load call; every load method and reloadAdView overwrite it.
     */
    private Context mContext;
    private ViewGroup adLayout;
    loadFaceAdSuccess loadFaceAdSuccess;
    loadFaceAdSuccess1 loadFaceAdSuccess1;
    private LinearLayout adContainer;//广告容器布局
    private int reader_page_trycount;
    private int facebookADCount = 0;
    private int loadadViewFailcount = 0;
    /**
     * Ordered fallback network names such as facebook_native or mopub_native. reloadAdView removes
     * entries from the front of this same list object, so the list the caller passed in shrinks
     * too.
     */
    private List<String> reader_chapter;
    private InstreamVideoAdView adView;
    //mopub广告
    private NativeAd mopubNativeAd;
    private MoPubNative moPubNative;
    /**
     * Ad unit id read by loadMopubNativeAd and reused inside the SDK initialization callback to
     * build the MoPubNative request.
     */
    private String mopub_adid = null;

    private MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener;
    loadCloudMobiAdSuccess cloudMobiAdSuccess;
    loadadmobAdSuccess1 loadadmobAdSuccess1;
    /**
     * Last AdMob native ad received, which is also what the loadadmobAdSuccess1 callback gets.
     */
    private UnifiedNativeAd mUnifiedNativeAd;
    loadMopubAdSuccess loadMopubAdSuccess;

    /**
     * Creates the instance on first use and returns the stored one afterwards, so state set
     * through one caller is seen by all others.
     */
    public static ChapterAdUtils getInstance() {
        if (chapterAdUtils == null) {
            synchronized (ChapterAdUtils.class) {
                chapterAdUtils = new ChapterAdUtils();
            }
        }
        return chapterAdUtils;
    }

    private InterstitialAd mInterstitialAd;

    /**
     * Each setListener overload fills the single callback slot for its network type. Calling it
     * again replaces the previous listener, and passing null silences that network's success
     * callback.
     */
    public void setListener(loadFaceAdSuccess loadFaceAdSuccess) {
        this.loadFaceAdSuccess = loadFaceAdSuccess;
    }

    public void setListener(loadFaceAdSuccess1 loadFaceAdSuccess1) {
        this.loadFaceAdSuccess1 = loadFaceAdSuccess1;
    }

    public com.facebook.ads.NativeAd getmNativeAd() {
        return nativeAd;
    }

    /**
     * Requests a ColorFast native ad. adLayout is inflated before the id check, so it is replaced
     * even when no id is configured and the method returns early. Failures are only logged and,
     * unlike the other networks, do not continue through reloadAdView.
     */
    public void loadCloudMobi(Context context) {
        adLayout = (ViewGroup) View.inflate(context, R.layout.advance_native_layout, null);
        String reader_page_cloud_mobi_id = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).getString("reader_page_cloud_mobi_id", "");
        if (TextUtils.isEmpty(reader_page_cloud_mobi_id))
            return;
        ColorFastSDK.getNativeAd(reader_page_cloud_mobi_id, context, new MyCTAdEventListener() {
            @Override
            public void onReceiveAdSucceed(CFNative cfNative) {
                // A null result is dropped without notifying the listener.
                if (cfNative == null) {
                    return;
                }
                // This cast throws ClassCastException if the SDK delivers a different CFNative
                // subtype.
                CFAdvanceNative cfAdvanceNative = (CFAdvanceNative) cfNative;
                if (cloudMobiAdSuccess != null)
                    cloudMobiAdSuccess.success(cfAdvanceNative);
                SLog.e("onReceiveAdSucceed");
                super.onReceiveAdSucceed(cfNative);
            }

            @Override
            public void onReceiveAdFailed(CFNative adInfo) {
                SLog.e("onReceiveAdFailed");
                super.onReceiveAdFailed(adInfo);
            }

            @Override
            public void onAdClicked(CFNative adInfo) {
                SLog.e("onAdClicked");
                super.onAdClicked(adInfo);
            }
        });

    }

    /**
     * Requests a Facebook native ad, with MediaCacheFlag.ALL so that media is cached as part of
     * the load. A new NativeAd replaces the field on every call, which is what lets onAdLoaded
     * discard results of older requests.
     */
    public void loadNativeAd(final Context mContext) {

        Log.i(TAG, "loadNativeAd: ");
        this.mContext = mContext;
        String reader_page_facebookidnativeid = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).getString("reader_page_facebookidnativeid", "");
        Log.e(TAG, "reader_page_facebookidnativeid1" + reader_page_facebookidnativeid);
        if (TextUtils.isEmpty(reader_page_facebookidnativeid))
            return;

        // Registers these device hashes as test devices for the Facebook SDK.
        AdSettings.addTestDevice("3ce22dd1-44c9-4aab-87ed-004d133b4948");
        AdSettings.addTestDevice("07a920b3-2a6d-417e-9c57-8f895c2c66f3");
        AdSettings.addTestDevice("a4fc215e-5f89-4a85-81aa-674d20dbb4e7");
        AdSettings.addTestDevice("b004dcdc-8f87-441c-b4c0-c7cccaa704ba");
        AdSettings.addTestDevice("269e2116-751e-4823-bbcf-1d1910f8fb3b");
        AdSettings.addTestDevice("cde55aad-ef99-42cf-bbdd-f01e93d301e9");
        Log.e(TAG, "reader_page_facebookidnativeid" + reader_page_facebookidnativeid);
        nativeAd = new com.facebook.ads.NativeAd(mContext, reader_page_facebookidnativeid);
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorCode() + adError.getErrorMessage());
                // On failure, moves on to the next network in the fallback list.
                reloadAdView(mContext);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // Ignore callbacks for an ad that is no longer the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                nativeAd = (com.facebook.ads.NativeAd) ad;
                if (loadFaceAdSuccess != null)
                    loadFaceAdSuccess.success(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad was clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        });

        // Request an ad
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

    }

    /**
     * Stores the list by reference without copying; reloadAdView both consumes it and passes it
     * back through here.
     */
    public void setReaderChapter(List<String> chapter) {
        this.reader_chapter = chapter;
    }

    /**
     * 该平台广告加载失败 加载集合中的其他广告
     */
    private void reloadAdView(Context mContext) {
        // For a known network at the head of the list, the head is removed. That network is then
        // loaded only if more than its stored interval has passed since its stored time; otherwise
        // the method recurses to try the next entry. Example: time 1000, interval 60000 and now
        // 50000 give 49000, which is not more than 60000, so that entry is skipped. When both keys
        // are missing, the defaults of 0 make the check pass on any current clock.
        this.mContext = mContext;
        // An empty or null list ends the fallback chain, and this is also where the recursion
        // stops. A head entry that matches none of the names below is left in place, and nothing
        // is loaded.
        if (reader_chapter == null || reader_chapter.size() == 0)
            return;
        Log.i(TAG, "reloadAdView: 广告获取失败 获取其他广告" + reader_chapter.get(0));
        SharedPreferences readpage_ad_notes = MyApplication.getMyApplication().getSharedPreferences("readpage_ad_notes", Context.MODE_PRIVATE);
        if (reader_chapter.get(0).equals("facebook_native")) {
            Long facebook_native_time = readpage_ad_notes.getLong("facebook_native_time", 0l);
            Long facebook_native_ad_time_interval = readpage_ad_notes.getLong("facebook_native_ad_time_interval", 0l);

            if ((System.currentTimeMillis() - facebook_native_time) > facebook_native_ad_time_interval) {
                reader_chapter.remove(0);
                // The list passed back is the same object, already trimmed, so if this Facebook
                // request fails too, the chain resumes from the following entry.
                ChapterAdUtils.getInstance().setReaderChapter(reader_chapter);
                ChapterAdUtils.getInstance().loadNativeAd(mContext);
            } else {
                reader_chapter.remove(0);
                reloadAdView(mContext);
            }
        } else if (reader_chapter.get(0).equals("mopub_native")) {

            Long mopub_native_time = readpage_ad_notes.getLong("mopub_native_time", 0l);
            Long mopub_native_ad_time_interval = readpage_ad_notes.getLong("mopub_native_ad_time_interval", 0l);
            if ((System.currentTimeMillis() - mopub_native_time) > mopub_native_ad_time_interval) {
                reader_chapter.remove(0);
                ChapterAdUtils.getInstance().setReaderChapter(reader_chapter);
                // A MoPub failure calls reloadAdView again, continuing down the same trimmed list.
                ChapterAdUtils.getInstance().loadMopubNativeAd(mContext);

            } else {
                reader_chapter.remove(0);
                reloadAdView(mContext);
            }
        } else if (reader_chapter.get(0).equals("baidu_native")) {
            Long baidu_native_time = readpage_ad_notes.getLong("baidu_native_time", 0l);
            Long baidu_native_ad_time_interval = readpage_ad_notes.getLong("baidu_native_ad_time_interval", 0l);
            if ((System.currentTimeMillis() - baidu_native_time) > baidu_native_ad_time_interval) {
                reader_chapter.remove(0);
                ChapterAdUtils.getInstance().setReaderChapter(reader_chapter);

            } else {
                reader_chapter.remove(0);
                reloadAdView(mContext);
            }
        }

    }


    public interface loadFaceAdSuccess1 {
        public void success1(InstreamVideoAdView ad);
    }


    /**
     * Receives the loaded Facebook ad from onAdLoaded; only the ad of the current request is
     * delivered.
     */
    public interface loadFaceAdSuccess {
        public void success(com.facebook.ads.NativeAd ad);
    }

    /**
     * Starts two AdMob requests with the same unit id: an interstitial kept in mInterstitialAd and
     * a unified native ad built by AdLoader. Only the native loader's failure triggers the
     * fallback chain, and that failure also clears the interstitial. Any exception while building
     * the requests is printed and swallowed, so no fallback happens in that case.
     */
    public void loadAdmobNativeAd(final Context mContext) {
        this.mContext = mContext;
        Log.i(TAG, "loadAdmobNativeAd: ");
        try {
            String reader_page_google_id = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).getString("reader_page_google_id", "");
            // mcdn hosts use Google's sample native ad unit
            if (Constant.HOST.contains("mcdn"))
                reader_page_google_id = "ca-app-pub-3940256099942544/2247696110";
            // The empty check comes after the host override, so mcdn hosts still load even with no
            // id stored.
            if (TextUtils.isEmpty(reader_page_google_id))
                return;
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(reader_page_google_id);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            AdLoader.Builder builder = new AdLoader.Builder(mContext, reader_page_google_id);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    Log.e(TAG, "hasloadAdmobNativeAd");
                    mUnifiedNativeAd = unifiedNativeAd;
                    if (loadadmobAdSuccess1 != null)
                        loadadmobAdSuccess1.success1(mUnifiedNativeAd);
                }
            });
            // Video assets in the native ad start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e(TAG, errorCode + "loadAdmobNativeAd");
                    mInterstitialAd = null;
                    reloadAdView(mContext);
                }
            }).build().loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each AdMob unified native ad as it arrives.
     */
    public interface loadadmobAdSuccess1 {
        public void success1(UnifiedNativeAd ad);
    }

    public void setListener(loadadmobAdSuccess1 loadadmobAdSuccess1) {
        this.loadadmobAdSuccess1 = loadadmobAdSuccess1;
    }

    //mopub广告
    public interface loadMopubAdSuccess {
        public void success2(NativeAd ad);
    }

    public void setListener(loadMopubAdSuccess loadMopubAdSuccess) {
        this.loadMopubAdSuccess = loadMopubAdSuccess;
    }

    /**
     * Reads the MoPub id and initializes the SDK with it on every call. The listener, the
     * MoPubNative and the renderer are all created inside the initialization callback, so the ad
     * request starts only after MoPub reports that it is ready.
     */
    public void loadMopubNativeAd(final Context mContext) {
        this.mContext = mContext;
        this.mopub_adid = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).getString("reader_page_mopubidnativeid", "");
        // mcdn hosts use MoPub's sample native ad unit
        if (Constant.HOST.contains("mcdn"))
            this.mopub_adid = "11a17b188668469fb0412708c3d16813";
        // As with AdMob, the empty check follows the host override.
        if (TextUtils.isEmpty(mopub_adid))
            return;
        MoPub.initializeSdk(mContext, new SdkConfiguration.Builder(mopub_adid).build(), new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                /* MoPub SDK initialized. */


                // Set up a listener for the ad request. The listener can be used to attach callbacks for handling success or failure.
                moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
                    // Implement the required callbacks for the network listener.
                    @Override
                    public void onNativeLoad(final NativeAd nativeAd) {
                        Log.d("MoPub", "Native ad has loaded.");
                        mopubNativeAd = nativeAd;
                        if (loadMopubAdSuccess != null)
                            loadMopubAdSuccess.success2(mopubNativeAd);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                        Log.d("MoPub", "````` MoPub Native ad failed to load with error: " + errorCode.toString());
                        reloadAdView(mContext);
                    }
                };

                moPubNative = new MoPubNative(mContext, mopub_adid, moPubNativeNetworkListener);
                // Maps the ad's title, text, images, privacy icon and call-to-action to view ids
                // in mopub_native_ad_layout, which the static renderer fills when the ad is shown.
                ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_ad_layout)
                        .mainImageId(R.id.native_ad_main_image)
                        .iconImageId(R.id.native_ad_icon_image)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_text)
                        .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                        .callToActionId(R.id.ad_call_to_action)
                        .build();
                MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
                // The renderer is registered before makeRequest, so it is in place when the ad
                // arrives.
                moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);


                moPubNative.makeRequest();
            }
        });
    }


    /**
     * Receives the ColorFast ad after it has been cast in loadCloudMobi.
     */
    public interface loadCloudMobiAdSuccess {
        public void success(CFAdvanceNative cfAdvanceNative);
    }

    public void setListener(loadCloudMobiAdSuccess cloudMobiAdSuccess) {
        this.cloudMobiAdSuccess = cloudMobiAdSuccess;
    }

}
