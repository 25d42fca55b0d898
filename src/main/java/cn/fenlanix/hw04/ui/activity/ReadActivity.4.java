package cn.fenlanix.hw04.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.AutoReadSettingDialog;
import cn.fenlanix.hw04.dialog.ReadSettingDialog;
import cn.fenlanix.hw04.dialog.RecommendBookDialog;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.ui.adapter.CategoryAdapter;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.widght.CustomGridLayoutManager;
import cn.fenlanix.hw04.ui.widght.MyViewGroup;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.utils.BitmapUtils;
import cn.fenlanix.hw04.utils.ReadSettingManager;
import cn.fenlanix.hw04.utils.SystemBarUtils;
import com.facebook.ads.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.mopub.mobileads.MoPubInterstitial;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBanners;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View {

    private ImageView speechImage;
    boolean isNightMode = false;

    // 页面加载器
    PageLoader mPageLoader;
    View view_night;
    // 广告布局
    MyViewGroup adViewGroup;

    private AutoReadSettingDialog mAutoReadSettingDialog;

    // 设置界面
    private ReadSettingDialog mSettingDialog;
    /***************view******************/
    PageView mPvPage;
    TextView mTvPageTip;


    private AppBarLayout mAblTopMenu;
    private LinearLayout mLlBottomMenu;

    private ImageView image_paixu;
    private ImageView iv_addShuQian;
    private RecyclerView mLvCategory;

    private static boolean reverselayout = false;
    private DrawerLayout mDlSlide;

    // 顶部菜单动画
    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    // 底部菜单动画
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;

    // 是否全屏
    private boolean isFullScreen = true;

    CategoryAdapter mCategoryAdapter;
    private UnityAdsListener myAdsListener;
    private CustomGridLayoutManager customGridLayoutManager;
    NativeAd adView = null;
    BitmapUtils bitmapUtils;
    private Map<String, Bitmap> map = new HashMap<>();
    Map<String, Bitmap> chayemap = new HashMap<>();
    private RecommendBookDialog recommendBookDialog;
    private MoPubInterstitial mInterstitial;

    com.mopub.nativeads.NativeAd mMopubNativeAd = null;

    private List<ChapterEntity> chapterEntities = new ArrayList<>();


    String bid;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("结束ReadActivity", "结束ReadActivity");

        // Each cleanup step sits in its own try block, so one failing step does not skip the ones
        // after it.
        try {
            if (recommendBookDialog != null && recommendBookDialog.isShowing()) {
                recommendBookDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Swapping in an empty layout drops the reading views before their bitmaps are
            // recycled further down.
            setContentView(R.layout.view_null);
            closeAd();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            unregisterReceiver(mReceiver);

            // Pending handler messages 1 and 2 are removed before the loader is closed and set to
            // null, so a queued message cannot reach the closed loader.
            mHandler.removeMessages(1);
            mHandler.removeMessages(2);
            mPageLoader.closeBook();
            mPageLoader = null;



            // The bitmap helper is marked finished before the cached bitmaps below are recycled.
            if (bitmapUtils != null) {
                bitmapUtils.setFinish(true);
            }

            // Both caches may hold null values, so each entry is checked before it is recycled.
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
            if (adView != null) {
                adView.destroy();
            }
            if (mInterstitial != null) {
                mInterstitial.destroy();
                mInterstitial = null;
            }
            if (mMopubNativeAd != null) {
                mMopubNativeAd.destroy();
                mMopubNativeAd = null;
            }
            // The listener is removed only if it was ever created.
            if (myAdsListener != null)
                UnityAds.removeListener(myAdsListener);
        } catch (Exception e) {
            Log.e("销毁facebook广告失败", e + "");
        }


    }

    /**
     * Hides the menus when the top menu is visible. Otherwise it shows them, but only when the
     * page status is 2 and the loader is not running.
     */
    private void toggleMenu(boolean hideStatusBar) {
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

            // While the loader is running, or before the page reaches status 2, tapping does not
            // open the menu.
            if (mPageLoader != null && mPageLoader.getPageStatus() == 2 && !mPageLoader.getIsRunning()) {


                // bid must parse as a decimal integer. A bookmark count above 0 for the current
                // chapter and page hides the add-bookmark icon.
                if (DbSeeionHelper.getInstance().isBookMark(Integer.parseInt(bid), ((ChapterEntity) mPageLoader.getmChapterList().get(mPageLoader.getChapterPos())).Chapter_ID, mPageLoader.getPagePos()) > 0) {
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
                // The new-function hint stays visible until the preference is set to false. A
                // missing key counts as the first time.
                if (!isFirstTime) {
                    View viewById = getView(R.id.reader_top_new_function);
                    viewById.setVisibility(View.GONE);
                }

                mAblTopMenu.setVisibility(View.VISIBLE);
                mLlBottomMenu.setVisibility(View.VISIBLE);
                mAblTopMenu.startAnimation(mTopInAnim);
                mLlBottomMenu.startAnimation(mBottomInAnim);
                //夜间遮盖高度未设置时，按底部菜单高度设置
                if (view_night.getHeight() <= 0) {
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

                // The night overlay is shown only in night mode. It is hidden in every other case.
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
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(4);
        return !hasMenuKey && !hasBackKey;
    }


    /**
     * All four animations are loaded together, so checking only mTopInAnim is enough to know they
     * all exist.
     */
    private void initMenuAnim() {
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        // Only the closing animations are shortened to 200 ms. The opening ones keep their
        // resource durations.
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);


    }

    /**
     * 显示系统栏
     */
    private void showSystemBar() {
        // The navigation bar is shown again only in full-screen mode.
        if (isFullScreen) {
            SystemBarUtils.showUnStableNavBar(this);
        }
    }

    /**
     * 隐藏状态栏，全屏时同时隐藏导航栏
     */
    final void hideSystemBar() {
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

    private void initSettringDialog() {
        mSettingDialog = new ReadSettingDialog(this, mPageLoader, clickListener, onDoubleClickListener, new ReadSettingDialog.UpDownClickListener() {
            @Override
            public void showOpenVipDialog() {
                int flag = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", MODE_PRIVATE).getInt("isAdVip", 0);
                // The VIP dialog appears only when isAdVip is 0, which is also the value when the
                // key is missing. Any other value does nothing.
                if (flag == 0) {
                    showSpeechVipDialog("1");
                    return;
                }
            }
        });
        mSettingDialog.setOnDismissListener(dialog -> hideSystemBar());


        mAutoReadSettingDialog = new AutoReadSettingDialog(this, mPageLoader, new AutoReadSettingDialog.click() {
            @Override
            public void dis() {
                mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });
        Log.e("自动阅读时间shi", mAutoReadSettingDialog.getSpeed() + "");
        mAutoReadSettingDialog.setOnDismissListener(dialog -> {
            hideSystemBar();//回到正常模式
            // Auto-read restarts only if the loader exists, is not already running, and an
            // auto-read bitmap is present. The chosen speed is applied to the loader and also
            // saved in the settings.
            if (mPageLoader != null && !mPageLoader.getIsRunning()) {
                if (mPvPage.getAutoBitmap() != null) {
                    mPageLoader.setAutoPlayTime(mAutoReadSettingDialog.getSpeed());
                    ReadSettingManager.getInstance().setAutoPlayTime(mAutoReadSettingDialog.getSpeed());
                    mPageLoader.restartAutoRead();
                }
            }
        });
    }


    /**
     * The flag is static, so the chosen chapter order is shared by every instance for the life of
     * the process.
     */
    public static boolean isReverselayout() {
        return reverselayout;
    }

    private void initCategoryAdapter() {
        image_paixu = (ImageView) getView(R.id.image_paixu);
        speechImage = (ImageView) getView(R.id.speed_reader);
        customGridLayoutManager = new CustomGridLayoutManager(this);
        mLvCategory.setLayoutManager(customGridLayoutManager);

        // Stacking from the end and reversing are set together, so the reversed list still starts
        // at its first item.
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
            // A chapter tap closes the drawer, hides the ad area and jumps to that chapter
            // position.
            mDlSlide.closeDrawer(Gravity.START);
            adViewGroup.setVisibility(View.INVISIBLE);
            mPageLoader.skipToChapter(pos);
        });

        initBulu();
    }

}
