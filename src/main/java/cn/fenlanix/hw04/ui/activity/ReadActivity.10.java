package cn.fenlanix.hw04.ui.activity;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.app.NotificationManagerCompat;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.adview.AdUtils;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.CustomDialog;
import cn.fenlanix.hw04.dialog.HomeDialog;
import cn.fenlanix.hw04.dialog.ReadSettingDialog;
import cn.fenlanix.hw04.dialog.ReadSettingTopMoreMenu;
import cn.fenlanix.hw04.dialog.SpeechDialog;
import cn.fenlanix.hw04.dialog.SpeechResourceDownload;
import cn.fenlanix.hw04.dialog.SpeechTimeSettingDialog;
import cn.fenlanix.hw04.dialog.SpeechVipDialog;
import cn.fenlanix.hw04.dialog.VipOverDialog;
import cn.fenlanix.hw04.entity.ClientBookInfo;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.speech.OfflineResource;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.adapter.AdtipDialog;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.widght.MyViewGroup;
import cn.fenlanix.hw04.ui.widght.animation.ScrollPageAnim;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageMode;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.utils.AppUtils;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.RxBus;
import cn.fenlanix.hw04.utils.SpeechDownloadUtils;
import cn.fenlanix.hw04.utils.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubView;

import io.reactivex.functions.Consumer;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View {

    private BookShelf bookShelf;

    private View view_shown;

    private SpeechDialog mSpeechDialog;
    private SpeechVipDialog mSpeechVipDialog;
    private SpeechResourceDownload mSpeechDownlodDialog;
    private SpeechTimeSettingDialog mSpeechTimeSettingDialog;

    private AdView faceBookAdView;
    private MoPubView moPubView;

    MyViewGroup adViewGroup;
    String banner_mopubid;
    PageLoader mPageLoader;
    PageView mPvPage;
    private ReadSettingDialog mSettingDialog;
    ReadSettingTopMoreMenu settingtopMoreMenu;

    VipOverDialog vipOverDialog = null;
    HomeDialog proDialog;
    int dipTopx = 5;
    boolean subscribe = false;
    private boolean resumed = false;
    private boolean resumeVip = false;

    String bid;
    String classId = "";

    private LinearLayout ad_view_group;

    private AdtipDialog adtipDialog1;

    private void loadFaceBookBanner() {
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Activity.MODE_PRIVATE);
        String reader_banner_facebookid = sharedPreferences.getString("reader_banner_facebookid", "");
        Long reader_banner_fb_time = sharedPreferences.getLong("reader_banner_fb_time", 0);
        Long reader_banner_facebook_last_time = sharedPreferences.getLong("reader_banner_facebook_last_time", 0);
        // Frequency cap: a Facebook banner is not shown again until reader_banner_fb_time ms have
        // passed since the last successful load. For example, with a cap of 60000 and a last load
        // 20000 ms ago, 20000 < 60000, so this load is skipped and reloadAdView is called instead.
        // With both stored values at their default 0, the check never blocks.
        if (System.currentTimeMillis() - reader_banner_facebook_last_time < reader_banner_fb_time) {
            Log.e("ReadActivity", "fb配置时间内不能重复展示");
            reloadAdView();
            return;
        }
        // When HOST contains "mcdn", the stored placement id is replaced by this fixed one.
        if (Constant.HOST.contains("mcdn")) {
            reader_banner_facebookid = "YOUR_PLACEMENT_ID";
        }
        // An empty id returns without calling reloadAdView, so no other banner is tried from here.
        if (TextUtils.isEmpty(reader_banner_facebookid)) return;

        // These ids are registered as test devices before the AdView is created and loaded.
        AdSettings.addTestDevice("3ce22dd1-44c9-4aab-87ed-004d133b4948");
        AdSettings.addTestDevice("07a920b3-2a6d-417e-9c57-8f895c2c66f3");
        AdSettings.addTestDevice("a4fc215e-5f89-4a85-81aa-674d20dbb4e7");
        AdSettings.addTestDevice("b004dcdc-8f87-441c-b4c0-c7cccaa704ba");
        AdSettings.addTestDevice("269e2116-751e-4823-bbcf-1d1910f8fb3b");
        AdSettings.addTestDevice("cde55aad-ef99-42cf-bbdd-f01e93d301e9");

        try {
            faceBookAdView = new AdView(ReadActivity.this, reader_banner_facebookid, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            faceBookAdView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        faceBookAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("广告日志", "横幅广告  facebook onErrorad failed to loa: " + adError.getErrorMessage());
                // On error the view is destroyed and reloadAdView is called to try the next banner
                // source.
                faceBookAdView.destroy();
                reloadAdView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (adViewGroup != null) {
                    ad_view_group.removeAllViews();
                    ad_view_group.setBackgroundResource(R.drawable.gd_bg_shape1);
                    ad_view_group.addView(faceBookAdView);
                    // setPadding takes pixels, so this is 5 px on each side, not 5 dp.
                    ad_view_group.setPadding(dipTopx, dipTopx, dipTopx, dipTopx);

                    ViewGroup.LayoutParams params = ad_view_group.getLayoutParams();
                    params.height = Utils.dipTopx(50);
                    ad_view_group.setLayoutParams(params);
                    // The page view is pushed down by the banner's 50 dp so the banner does not
                    // cover the text.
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
                // Stores the load time that the frequency-cap check at the top of this method
                // reads. It is written only on a successful load, so errors do not start the cap.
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

    /**
     * Loads a MoPub banner. The unit id comes from preferences, is overridden for "mcdn" hosts,
     * and an empty id returns early. The view is created only after the SDK reports that
     * initialization has finished.
     */
    private void loadMoPubBanner() {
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
                    // Uses the application context rather than this activity. Any exception while
                    // building or loading is dropped silently.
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

    /**
     * The view must already be measured. A width or height of 0 makes createBitmap throw
     * IllegalArgumentException. layout() also moves the view to origin 0,0 until the next layout
     * pass.
     */
    private Bitmap loadBitmapFromView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmp);
        view.layout(0, 0, w, h);
        view.draw(c);
        return bmp;
    }


    List<String> videoQudao;

    /**
     * The channel list is consumed from the front. The channel being tried is removed, so whatever
     * remains is the fallback order. Only "moPub" and "baidu" are recognised. Any other first
     * entry loads nothing and leaves the list unchanged. A null or empty list returns at once.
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

    /**
     * Reward type 0, which is also the default, grants the ad-free flag isAdVip=1 and posts
     * closeAdView. Other types report a gold reward instead. The server is told only when
     * API_BASE_URL contains "mcdn". Both paths end in removeAdSuccess.
     */
    private void rewardSuccess() {
        String uid = "" + MyApplication.getMyApplication().getUserEntity(ReadActivity.this).uid;
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Activity.MODE_PRIVATE);
        if (sharedPreferences.getInt("reader_video_reward_type", 0) == 0) {
            if (Constant.API_BASE_URL.contains("mcdn")) {
                mPresenter.submitVideoAdResult(uid);
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("isAdVip", 1);
            // commit() writes synchronously, so the flag is stored before closeAdView is posted.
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
        // Set before the tip is shown. If the activity is not resumed, the dialog is not shown and
        // resumeVip stays true, leaving the tip pending.
        resumeVip = true;
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adtipDialog1 == null) {
                        adtipDialog1 = new AdtipDialog(ReadActivity.this, R.style.dialog, 1);
                    }
                    if (!adtipDialog1.isShowing()) {
                        if (resumed) {
                            adtipDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Dismissing the tip hides the system bars again to restore
                                    // the full-screen reader.
                                    hideSystemBar();
                                }
                            });
                            adtipDialog1.show();
                            resumeVip = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs on the calling thread, whether or not the tip is shown. Example: a stored count of
        // 3 becomes 4. Database failures are ignored.
        try {
            int videNumber = DbSeeionHelper.getInstance().getVideNumber();
            DbSeeionHelper.getInstance().setVidePlayNumber(videNumber + 1);
        } catch (Exception e) {

        }
    }

    @Override
    public void getVideoResult(String result) {
        Log.e("测试验证-->", result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when status is 1 and there is a message. Scroll mode is switched to COVER before
     * the dialog appears, and the settings dialog is refreshed so it shows the new mode.
     */
    @Override
    public void getRenewalVipMessage(int status, final String message) {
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

                    // The dialog is built once, so it keeps the message and listener from the
                    // first call.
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

                    // Nothing is shown if the activity is finishing or proDialog is showing. The
                    // early return also skips getChangePage.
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
        classId = info.getClassid();
        if (mPageLoader != null) mPageLoader.setClassid(classId);
    }

    /**
     * The dialog is reused, and the type and click listener are set again on every call.
     */
    private void showSpeechVipDialog(String mType) {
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
        // The dialog is created only when mPageLoader exists, because it is constructed with it.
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
                SpeechDownloadUtils.getInstance().downloadBaiduSpeechResourceZip(ReadActivity.this);
            }

            @Override
            public void cancel() {

            }
        });
        mSpeechDownlodDialog.show();
    }

    /**
     * Returns null if the voice resource cannot be opened. Callers must handle null.
     */
    protected OfflineResource createOfflineResource(String voiceType) {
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
     * Any result other than 0 is an error code and is only logged.
     */
    private void checkResult(int result, String method) {
        if (result != 0) {
            Log.e("error code :" + result + " method:" + method, ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

    /**
     * A checked menu item asks before turning on update alerts for this book. Otherwise alerts are
     * turned off, but only if the book is on the shelf. bid must be numeric, or Integer.parseInt
     * throws NumberFormatException.
     */
    final void showPush() {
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
                                // API 26 and above use the platform extra names. API 19 to 25 use
                                // app_package and app_uid. Below 19 no settings screen is opened.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    // android 8.0引导
                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                                    intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                                    startActivity(intent);
                                } else if (Build.VERSION.SDK_INT >= 19) {
                                    // android 4.4以上
                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                    intent.putExtra("app_package", getPackageName());
                                    intent.putExtra("app_uid", getApplicationInfo().uid);
                                    startActivity(intent);
                                }
                                dialog.dismiss();
                            }

                            // The alert is switched on locally and remotely even if system
                            // notifications stay disabled.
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
            // The remote switch is closed only for books already in the local shelf table.
            List<BookShelf> bookshelf = DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(bid));
            if (bookshelf != null && bookshelf.size() > 0) {
                DbSeeionHelper.getInstance().setBookShelfUpdateAlert(Integer.parseInt(bid), 0);
                Tools.setBookUpdateSwitch("close", MyApplication.pushClientID, "" + bid);
                settingtopMoreMenu.notifyDataSetChanged();
            }
        }
    }

    /**
     * The first-buy dialog appears only when this activity is the top of the task and the event's
     * showposition contains "read". getRunningTasks(1) is assumed to return at least one entry.
     */
    private void initFirstBuyDialog() {
        RxBus.getInstance()
                .toObservable(Event.FisrtBuy.class)
                .subscribe(new Consumer<Event.FisrtBuy>() {
                    @Override
                    public void accept(Event.FisrtBuy firstBuy) throws Exception {

                        //判断是否在阅读页
                        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                        String currentClassName = cn.getClassName();

                        if (getClass().getName().equals(currentClassName) && firstBuy.getFirstBuyDialogEntity().getData().getShowposition().contains("read")) {
                            showFirstBuyDialog(firstBuy.getFirstBuyDialogEntity());
                        }
                    }
                });
    }

}
