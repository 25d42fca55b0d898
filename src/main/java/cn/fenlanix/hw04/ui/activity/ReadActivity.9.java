package cn.fenlanix.hw04.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenlanix.hw04.Mobi.MyCTAdEventListener;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.SampleCustomEventBanner;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.entity.db.BookMark;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.widght.MyViewGroup;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.utils.AppUtils;
import cn.fenlanix.hw04.utils.EventTool;
import cn.fenlanix.hw04.utils.Utils;
import com.colorfast.kern.core.CFNative;
import com.colorfast.kern.core.ColorFastSDK;
import com.colorfast.kern.enums.AdSize;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;
import java.util.ArrayList;
import java.util.List;

/**
 * Reading screen that shows one top banner at a time, trying ad networks in the order given by
 * reader_banner until one fills ad_view_group or the Facebook native container.
 */
public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View{

    private LinearLayout bannerViewZheZhao;
    private LinearLayout facebookadView;


    private LinearLayout ad_view_group;
    private LinearLayout ad_view_line;
    private View view_shown;

    MyViewGroup adViewGroup;
    int dipTopx = 5;
    List<String> reader_banner;
    private List<BookMark> list = new ArrayList<>();

    private NativeBannerAd nativeBannerAd;






    /**
     * CloudMobi banner. Does nothing when no id is stored under "reader_banner_cloud_mobi_id".
     */
    private void loadCloudMobi() {
        SharedPreferences sharedPreferences =
                MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);

        String mobiadid = sharedPreferences.getString("reader_banner_cloud_mobi_id", "");
        if(TextUtils.isEmpty(mobiadid)){
            return;
        }

        // The 320x50 size matches the 50 dp height given to ad_view_group and the 50 dp top margin
        // given to the page below.
        ColorFastSDK.getBannerAd(this,
                mobiadid, AdSize.AD_SIZE_320X50, new MyCTAdEventListener() {
                    @Override
                    public void onReceiveAdSucceed(CFNative cfNative) {
                        if (cfNative != null) {
                            if (ad_view_group == null) {
                                return;
                            }

                            // Failures while clearing a previous banner are swallowed so the new
                            // ad is still added.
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
                            // The group is only made visible when view_shown exists, so both views
                            // change visibility together.
                            if (ad_view_group.getVisibility() != View.VISIBLE) {
                                if (view_shown != null) {
                                    ad_view_group.setVisibility(View.VISIBLE);
                                    view_shown.setVisibility(View.VISIBLE);
                                }
                            }

                            // Lets the page loader know a banner is showing before the page is
                            // laid out again.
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


    /**
     * Fallback chain, called when a banner fails to load. The head entry is removed before its
     * loader runs, so a network that fails is not tried again. For example, with ["facebook",
     * "unity"], "facebook" is removed and that loader runs; if it fails too, "unity" is next. A
     * null or empty list, or an unknown name at the head, does nothing and leaves the list
     * unchanged.
     */
    private void reloadAdView() {
        if (reader_banner != null && reader_banner.size() != 0) {
            Log.i("ReadActivity", "reloadAdView: 广告获取失败 获取其他广告" + reader_banner.get(0));
            // Cleared so a placement left over from an earlier Unity attempt does not stay set;
            // loadUnityBanner reads it again.
            untity_banner_pl = "";
            // "google" and "mintegral" only drop their entry here; no load is started for them.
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


    private String untity_banner_pl = "";


    private UnityAdsListener myAdsListener;
    PageLoader mPageLoader;
    PageView mPvPage;
    IUnityBannerListener myBannerListener;


    /**
     * Destroying any existing Unity banner first keeps only one in place. The position and
     * listener are set before any load is requested.
     */
    private void loadUnityBanner() {
        UnityBanners.destroy();
        UnityBanners.setBannerPosition(BannerPosition.TOP_CENTER);
        UnityBanners.setBannerListener(myBannerListener);

        SharedPreferences sharedPreferences =
                MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);

        String unityId = sharedPreferences.getString("reader_banner_unityid", "");
        untity_banner_pl = sharedPreferences.getString("reader_banner_unity_pl", "");
        // On first use this only initializes the SDK; loadBanner is called here only when the SDK
        // was already initialized.
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(ReadActivity.this, unityId, myAdsListener, false);
            Log.i("ReadActivity", "loadUnityBanner: 初始化");
        } else {
            UnityBanners.loadBanner(ReadActivity.this, "readpagebanner");
        }

    }





    NativeAdLayout nativeAdLayout;
    /**
     * 阅读页 facebook原生横幅
     */
    private void loadFaceBookNativeBanner() {
        // Facebook native banner, shown in its own container rather than in ad_view_group.
        Log.i("广告日志","loadFaceBookNativeBanner: ");
        SharedPreferences sharedPreferences =
                MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);

        String adId = sharedPreferences.getString("reader_banner_facebooknativeid", "");
        if(Constant.HOST.contains("mcdn")){
            adId = "YOUR_PLACEMENT_ID";
        }
        // With no id there is no request, and the container's visibility is left as it was.
        if(TextUtils.isEmpty(adId)){
            return;
        }


        // The container is shown before the request so the inflated ad has a visible parent.
        nativeAdLayout = (NativeAdLayout) getView(R.id.native_banner_ad_container);
        if (nativeAdLayout != null) {
             nativeAdLayout.setVisibility(View.VISIBLE);
        }


        // Replacing the field means callbacks from an earlier request fail the identity check in
        // onAdLoaded.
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

                // Any other banner in ad_view_group is removed and hidden, because this ad appears
                // in the separate native container.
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
                        // 80 dp instead of 50 dp, leaving room for the taller native banner
                        // layout.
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

    /**
     * Builds the native banner view and registers it with the SDK.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Releases views registered for an earlier ad before new ones are registered.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        facebookadView =
                (LinearLayout) inflater.inflate(R.layout.native_ad_layout_banner, nativeAdLayout, false);

        // Looked up again after inflation; with no container, nothing is added or registered.
        this.nativeAdLayout = (NativeAdLayout) getView(R.id.native_banner_ad_container);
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
        // INVISIBLE rather than GONE keeps the layout's space for the button when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button take clicks; the icon is passed separately as the icon
        // view.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(facebookadView,
                nativeAdIconView, clickableViews);

    }


    long requestadtime = 0;

    private com.google.android.gms.ads.AdView mAdView;
    /**
     * AdMob banner. It may come back through mediation adapters (MoPub, Facebook, custom event),
     * whose extras are attached to the request.
     */
    public void loadgoogleBanner() {
        Log.i("广告日志", "loadgoogleBanner: ");
        SharedPreferences sharedPreferences =
                MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);

        String googleAdId = sharedPreferences.getString("reader_ad_id", "");
        int isAdVip = sharedPreferences.getInt("isAdVip", 0);
        // An isAdVip value of 1 returns before any change to the layout. Any other nonzero value
        // falls through to the else branch, which removes the banner area.
        if (isAdVip == 1) {
            return;
        }

        // When the host contains "mcdn", the stored id is replaced by a fixed unit id.
        if (Constant.HOST.contains("mcdn")) {
            googleAdId = "ca-app-pub-3940256099942544/6300978111";
        }

        // Recorded even when no request follows.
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
                        // Checked before posting to the UI thread, so a missing container skips
                        // the whole layout update.
                        if (ad_view_group == null || ad_view_line == null) {
                            return;
                        }

                        AppUtils.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                ad_view_group.removeAllViews();
                                ad_view_group.setBackgroundResource(R.drawable.gd_bg_shape1);
                                ad_view_group.addView(mAdView);
                                // dipTopx is passed straight to setPadding, which takes pixels.
                                ad_view_group.setPadding(dipTopx, dipTopx, dipTopx, dipTopx);
                                ViewGroup.LayoutParams params = ad_view_group.getLayoutParams();
                                params.height = Utils.dipTopx(50);
                                ad_view_group.setLayoutParams(params);

                                RelativeLayout.LayoutParams layoutParams =
                                        (RelativeLayout.LayoutParams) mPvPage.getLayoutParams();
                                // Pushes the page down by the banner's 50 dp height so text is not
                                // drawn under it.
                                layoutParams.setMargins(0, Utils.dip2px(ReadActivity.this, 50), 0, 0);
                                mPvPage.setLayoutParams(layoutParams);

                                if (ad_view_group.getVisibility() != View.VISIBLE) {
                                    ad_view_group.setVisibility(View.VISIBLE);
                                }

                                if (mPageLoader != null) {
                                    mPageLoader.setBottomBannerViewVisibity(true);
                                }

                                // Called only after the banner is added and the group made
                                // visible.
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
                    // The separator is hidden before the next network in reader_banner is tried.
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
            // No usable id or ad-free flag: the banner area is removed and the page gets the full
            // screen back. It gets zero margins and MATCH_PARENT height, and resetPage lets the
            // loader lay the page out again without the banner.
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


}
