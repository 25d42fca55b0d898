package cn.fenlanix.hw04.ui.activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.adview.AdUtils;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.HomeDialog;
import cn.fenlanix.hw04.dialog.VipOverDialog;
import cn.fenlanix.hw04.entity.FirstBuyDialogEntity;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.utils.AppUtils;
import cn.fenlanix.hw04.utils.SharedPreferencesUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.InterstitialAd;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.unity3d.ads.UnityAds;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading screen that unlocks chapters after a rewarded video or a full-page ad. Each ad source
 * list is tried from its head, and a TIME-delayed runnable acts as the fallback.
 */
public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View {

    PageView mPvPage;
    PageLoader mPageLoader;
    String bid;
    VipOverDialog vipOverDialog = null;
    private static Handler handler = new Handler();
    HomeDialog proDialog;
    String classId = "";
    private List<String> reader_reword_reward;
    private boolean isInVideoAd = false;
    boolean canTurn = true;
    private Long startVideo = 0L;
    /**
     * Ad wait limit of 4 * 1000 = 4000 ms. It is used both as the postDelayed delay and as the
     * elapsed-time threshold in the timeout handlers.
     */
    private static final Integer TIME = 4 * 1000;
    private List<String> reader_video_reward;
    private String unityGamePL = "";
    private String unity_pl = "";
    private UnityAdsListener myAdsListener;//unity广告
    private MoPubRewardedVideoListener rewardedVideoListener;

    private InterstitialAd interstitialAd_faceBookReword_chaye;
    MoPubInterstitial mInterstitialChayeReword;


    /**
     * 弹框
     */
    private void showFirstBuyDialog(FirstBuyDialogEntity entity) {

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
                    // Each popup type is shown at most once; "pop_" + type is set to 1 just before
                    // show().
                    if (SharedPreferencesUtil.getInstance().getInt("pop_" + type) == 1) {
                        return;
                    }
                    if (vipOverDialog != null && vipOverDialog.isShowing()) {
                        return;
                    }
                    // The dialog is built before the image URL check, so an empty URL leaves it
                    // created but never shown.
                    proDialog = new HomeDialog(ReadActivity.this, R.style.dialog1, jsonObject);
                    proDialog.setCanceledOnTouchOutside(false);
                    proDialog.setCancelable(false);

                    if (TextUtils.isEmpty(imageUrl)) return;
                    try {


                        // Glide refuses to start a load for a destroyed activity, so bail out
                        // first.
                        if (isDestroyed()) return;

                        Glide.with(ReadActivity.this)
                                .load(imageUrl)
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                                        Log.e("图片加载好了", "Dedecms" + e.getMessage());
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                                        Log.e("图片加载好了", "Dedecms");
                                        try {
                                            // Rechecked because the image arrives asynchronously
                                            // and the flag may have been set since the first
                                            // check.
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

    /**
     * Per book (bid), the stored flag picks the rewarded-video path or the full-page-ad path.
     */
    private void startRewordVideo() {
        if (DbSeeionHelper.getInstance().isRewordVideo(bid)) {
            Log.e("显示广告", "激励视频广告");
            loadVideoAd();
        } else {
            Log.e("显示广告", "插页广告");
            loadChayeReword();
        }
    }

    /**
     * Grants the video reward. It clears the reentry guard and unlocks chapters starting at the
     * current one.
     */
    public void videoReword() {

        if (mPageLoader == null) {
            return;
        }
        if (reader_video_reward != null) {
            reader_video_reward.clear();
        }
        // Detached first so late MoPub callbacks cannot grant the reward a second time.
        MoPubRewardedVideos.setRewardedVideoListener(null);
        canTurn = true;
        isInVideoAd = false;
        int pos = mPageLoader.getChapterPos();
        // Last valid index. With five chapters (si = 4) and pos = 3, only chapters 3 and 4 are
        // appended, whatever two_num is.
        int si = mPageLoader.getmChapterList().size() - 1;

        // On the last chapter only the current chapter is stored, through chayeReword rather than
        // jiliReword.
        if (pos >= si) {

            DbSeeionHelper.getInstance().chayeReword(bid, mPageLoader.getmChapterList().get(pos).Chapter_ID + ",");

        } else {

            // IDs are comma-terminated, e.g. "101,102,".
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < Constant.two_num; i++) {
                if (pos + i <= si) {
                    buffer.append(mPageLoader.getmChapterList().get(pos + i).Chapter_ID).append(",");
                }
            }
            DbSeeionHelper.getInstance().jiliReword(bid, buffer.toString());
        }
        mPvPage.drawCurPage(false);
        mPvPage.setCanTrun(canTurn);
    }

    public void chayeReword() {

        try {

            if (isDestroyed()) return;
            if (mPageLoader == null) {
                return;
            }

            if (reader_reword_reward != null) {
                reader_reword_reward.clear();
            }

            // Clears the loadChayeReword reentry guard so the next full-page request can start.
            isChaye = false;
            canTurn = true;


            int once_num;

            // classId "2" uses the once_num_nv unlock count instead of once_num.
            if (classId.equalsIgnoreCase("2")) {
                once_num = Constant.once_num_nv;
            } else {
                once_num = Constant.once_num;
            }

            int pos = mPageLoader.getChapterPos();
            Log.e("奖励解锁多少张:", "" + once_num);
            int si = mPageLoader.getmChapterList().size() - 1;

            if (pos >= si) {

                DbSeeionHelper.getInstance().chayeReword(bid, mPageLoader.getmChapterList().get(pos).Chapter_ID + ",");

            } else {
//            子插页当前章节是第几章
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < once_num; i++) {
                    if (pos + i <= si) {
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

        // Set before the list lookup so rewordTimeout measures elapsed time from this request.
        startVideo = System.currentTimeMillis();

        reader_video_reward = AdUtils.getVideoRewardQuDao("reader_video_reward");

        // No video sources configured: unlock immediately instead of waiting.
        if (reader_video_reward == null || reader_video_reward.size() == 0) {
            videoReword();
            return;
        }
        // Reentry guard. It is cleared by videoReword and onRewardedVideoClosed.
        if (isInVideoAd) return;
        isInVideoAd = true;


        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE);

        if (sharedPreferences.getInt("isAdVip", 0) == 1) {
            return;
        }

        //设置数据源
        Log.i("ReadActivity", "loadVideoAdView: " + reader_video_reward.get(0));
        // The head is removed before loading, so reloadRewordVideo continues with the next source.
        if (reader_video_reward.get(0).equals("moPub")) {
            reader_video_reward.remove(0);
            loadMopubVideo();
        } else if (reader_video_reward.get(0).equals("unity")) {
            reader_video_reward.remove(0);

            String reader_video_reward_unity_id = sharedPreferences.getString("reader_video_reward_unity_id", "");
            unityGamePL = sharedPreferences.getString("reader_video_reward_unity_pl", "");
            unity_pl = unityGamePL;
            // When Unity is not yet initialized, only initialize is called here with the listener.
            // When it is initialized, the listener is reattached and the placement shown.
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(this, reader_video_reward_unity_id, myAdsListener, false);
            } else {
                UnityAds.setListener(myAdsListener);
                UnityAds.show(this, unityGamePL);
            }

        }

        // Any head other than moPub or unity loads nothing here, yet this timeout still fires and
        // goes through rewordTimeout.
        handler.postDelayed(runnable, TIME);
    }


    /**
     * 重新走激励视频
     */
    private void reloadRewordVideo() {

        // Sources exhausted: grant the reward directly.
        if (reader_video_reward == null || reader_video_reward.size() == 0) {
            videoReword();
            return;
        }
        // The toast appears only when the host contains "mcdn".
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

        // The listener is set and the load started only inside the init-finished callback.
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
                            // Cancels the pending timeout so it cannot grant the reward while the
                            // video is playing.
                            handler.removeCallbacks(runnable);
                            MoPubRewardedVideos.showRewardedVideo(adUnitId);
                        }
                    }

                    @Override
                    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                        Log.e("ReadActivity", "onRewardedVideoLoadFailure" + errorCode);
                        // Goes through rewordTimeout. Under TIME it tries the next source;
                        // otherwise it grants the reward.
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
                        // Closing only clears the guard; the unlock comes from
                        // onRewardedVideoCompleted.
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

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            rewordTimeout();
        }
    };

    /**
     * 激励视频超时
     * 直接发放激励
     */
    private void rewordTimeout() {

        // Called by the delayed runnable and by failure callbacks. Once TIME has elapsed the
        // reward is granted; earlier, the next source is tried. Listeners are detached in both
        // branches so the abandoned network cannot call back.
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

    private long startChayeReword = 0;
    private boolean isChaye = false;

    /**
     * Full-page-ad counterpart of loadVideoAd, using the "reader_fullpage_reward" source list and
     * the isChaye guard.
     */
    final void loadChayeReword() {

        startChayeReword = System.currentTimeMillis();

        reader_reword_reward = AdUtils.getChayeRewardQuDao("reader_fullpage_reward");
        // No full-page sources configured: unlock at once.
        if (reader_reword_reward == null || reader_reword_reward.size() == 0) {
            chayeReword();
            return;
        }
        // Reentry guard, cleared by chayeReword.
        if (isChaye) return;
        isChaye = true;
        isChayeTimeOut = false;


        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE);

        // An ad-VIP returns here, before any source loads and before the timeout below is posted.
        if (sharedPreferences.getInt("isAdVip", 0) == 1) {
            return;
        }

        //设置数据源
        Log.i("ReadActivity", "loadVideoAdView: " + reader_reword_reward.get(0));
        // The head is removed before loading. An unmatched name loads nothing, but the timeout
        // below still fires.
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

        handler.postDelayed(runnable1, TIME);
    }

    private Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            rewordTimeout1();
        }
    };


    private boolean isChayeTimeOut = false;

    /**
     * Every path, both branches and the catch, ends in chayeReword, so the full-page flow always
     * unlocks when this timer fires. The branches differ only in the toast text. All ad listeners
     * are detached first.
     */
    private void rewordTimeout1() {
        try {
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


}
