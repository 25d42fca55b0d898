package cn.fenlanix.hw04.ui.activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.adview.AdUtils;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.AutoReadSettingDialog;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.entity.db.BookMark;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.view.xbanner.OnDoubleClickListener;
import cn.fenlanix.hw04.ui.widght.MyViewGroup;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageMode;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.ui.widght.page.TxtPage;
import cn.fenlanix.hw04.utils.EventTool;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.SharedPreferencesUtil;
import cn.fenlanix.hw04.utils.Utils;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View {
    String bid;

    //翻页视图
    PageView mPvPage;
    //页面加载器
    PageLoader mPageLoader;
    SeekBar mSbChapterProgress;
    TextView mTvPageTip;
    private LinearLayout mLlBottomMenu;
    private AutoReadSettingDialog mAutoReadSettingDialog;
    private PageMode mPageModeTemp;
    private UnityAdsListener myAdsListener;
    IUnityBannerListener myBannerListener;
    private List<String> reader_chapter;
    private boolean speechInitIng = false;
    //广告布局
    MyViewGroup adViewGroup;
    //广告占位view
    RelativeLayout adViewZhanwei;
    private RelativeLayout adViewZhanwei2;
    ImageView iv_loading;
    RelativeLayout rl_load_state;
    TextView tv_state;
    private LinearLayout ll_shuqian_empty;
    private ImageView iv_addShuQian;
    private int STATUS = 1;
    boolean isNightMode = false;//标记是否处于夜间模式
    ///////广告代码
    NativeAdLayout nativeAdLayout;
    int dipTopx = 5;
    NativeAd adView = null;
    private int showChaye2Num = 0;
    private DrawerLayout mDlSlide;
    TextView tv_no_ad;
    private boolean isVip = false;

    Map<String, View> maps = new HashMap<>();
    @Override
    protected void initData() {
        //dp转px
        dipTopx = Utils.dipTopx(2);
        nativeAdLayout = getView(R.id.native_banner_ad_container);
        adViewGroup = getView(R.id.adView);
        adViewZhanwei = getView(R.id.zhanwei);
        adViewZhanwei2 = getView(R.id.zhanwei2);
        ll_shuqian_empty = getView(R.id.ll_shuqian_empty);
        iv_addShuQian = getView(R.id.ic_add_shuqian);
        SharedPreferences xingwxTopOnAd = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        showChaye2Num = xingwxTopOnAd.getInt("fill_page_number", 5);

        btn_link_url = xingwxTopOnAd.getString("reader_video_link_url", "");

        mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mLlBottomMenu.getVisibility() == View.VISIBLE) {
                    //显示
                    mTvPageTip.setText((progress + 1) + "/" + (mSbChapterProgress.getMax() + 1));
                    mTvPageTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A chapter still locked cannot be jumped within. The thumb snaps back to 0 and no
                // skip happens.
                if (mPageLoader != null && mPageLoader.isJiesuo2()) {
                    Toast.makeText(MyApplication.getMyApplication(), Tools.convertToCurrentReadLanguage("请先解锁"), Toast.LENGTH_SHORT).show();
                    seekBar.setProgress(0);
                    return;
                }
                if (mPageLoader != null) {
                    int pagePostion = mSbChapterProgress.getProgress();
                    // Skips only when the thumb landed on a different page, so releasing in place
                    // does not reload the current page.
                    if (pagePostion != mPageLoader.getPagePos()) {
                        mPageLoader.skipToPage(pagePostion);
                        if (mPageLoader.getmCurPage() != null) {
                            // If the destination page is not an ad page, the chapter ad left from
                            // the previous page is hidden.
                            if (!mPageLoader.getmCurPage().isAd) {
                                adViewGroup.setVisibility(View.GONE);
                            }
                        }
                    }
                    mTvPageTip.setVisibility(View.GONE);
                }
            }
        });
        mDlSlide = getView(R.id.read_dl_slide);
        mDlSlide.setFocusableInTouchMode(true);
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            /**
             * 切换章节
             */
            @Override
            public void onChapterChange(int pos) {
                mAdapter.setSelectChapter(pos);
            }

            /**
             * 请求加载
             */
            @Override
            public void onLoadChapterList() {
                mPresenter.getChapterList(bid);
            }


            /**
             * 分类加载完成
             */
            @Override
            public void categoryFinish(List<ChapterEntity> categortList) {
                mAdapter.setSelectChapter(mPageLoader.getChapterPos());
                // Progress and max both go to 0 until onPageChange reports the real page count of
                // the new chapter.
                mSbChapterProgress.setProgress(0);
                mSbChapterProgress.setMax(0);
            }


            @Override
            public void onPageChange(int pos) {
                // Only pages after the first one trigger setReaderBookFalseFalg.
                if (pos > 0) {
                    Utils.setReaderBookFalseFalg(MyApplication.getMyApplication());
                }
                // With pageSize 1, max becomes 0 and the thumb is set to 0. With pageSize 0, max
                // would be -1.
                mSbChapterProgress.setMax(mPageLoader.getPageSize() - 1);
                if (mPageLoader.getPageSize() == 1) {
                    mSbChapterProgress.setProgress(mSbChapterProgress.getMax());
                } else {
                    mSbChapterProgress.setProgress(pos);
                }

            }
        });
        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // While speechInitIng is set, touches are refused. Otherwise a touch goes ahead
                // only when hideReadMenu() returns false.
                if (speechInitIng) {
                    return false;
                }
                return !hideReadMenu();
            }

            @Override
            public void center() {
                if (speechInitIng) {
                    return;
                }
                toggleMenu(true);
            }

            @Override
            public void pauseSpeechRead() {


            }

            @Override
            public void pauseAutoRead() {
                mAutoReadSettingDialog.updateSpeed();
                mAutoReadSettingDialog.show();
            }

            @Override
            public void prePage() {
            }

            @Override
            public void nextPage() {  //在下一页
                mPageLoader.saveRecord();
            }

            @Override
            public void cancel() {
            }

            /**
             * 页面切换后显示章节广告
             * @param index 延迟毫秒数
             * @param pageName
             */
            @Override
            public void finish(int index, final String pageName) {
                try {
                    // 9：翻页取消
                    if (mPvPage != null && mPvPage.getChangePage() != 9) {//已经翻页

                        // The delay is the index argument in milliseconds. All conditions are
                        // checked after the delay, against the state at that moment, not at the
                        // time of the turn.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Preferences are read again on every turn, so a change to isAdVip
                                // applies from the next turn on.
                                SharedPreferences xingwxTopOnAd = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
                                int isAdVip = xingwxTopOnAd.getInt("isAdVip", 0);
                                //是会员不开广告
                                if (isAdVip == 0 && mPageLoader != null && maps.size() > 0 && mPageLoader.getIsFirstStartAuto() && mPageLoader.isShowBitmap() && mPageLoader.getPageStatus() == 2) {
                                    //删除上一个父的容器
                                    adViewZhanwei.removeAllViews();
                                    adViewGroup.removeAllViews();
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adViewGroup.getLayoutParams();
                                    Log.i("ReadActivity", "run:高度 " + mPageLoader.getBitmap_top_charapter_end());
                                    // Places the ad 50dp below where the chapter text ends, with
                                    // 15dp on each side. For example, an end of 800px at density 3
                                    // gives a 950px top margin and 45px side margins.
                                    params.setMargins(Utils.dipTopx(15), (int) mPageLoader.getBitmap_top_charapter_end() + Utils.dipTopx(50), Utils.dipTopx(15), 0);

                                    View view = maps.get(mPageLoader.getTitle());
                                    if (view != null) {
                                        // In night mode the ad stays in the layout but becomes
                                        // fully transparent.
                                        if (isNightMode) {
                                            view.setAlpha(0.0f);
                                        } else {
                                            view.setAlpha(1.0f);
                                        }
                                        adViewGroup.addView(view);
                                        adViewGroup.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // On any failed condition the container is emptied, so a stale
                                    // ad is not carried to the next page.
                                    adViewGroup.removeAllViews();
                                }
                            }
                        }, index);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void visibityAdView() {
                // The ad is shown again only if the turn was not cancelled (9).
                if (mPvPage.getChangePage() != 9) {
                    adViewGroup.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void invisibityAdView() {
                adViewGroup.setVisibility(View.INVISIBLE);
            }

            @Override
            public void finish1(final int index, final String pageName) {
                try {
                    if (mPageLoader != null && mPageModeTemp != null) {
                        // A stored SCROLL mode is restored only for members. Any other stored mode
                        // is always restored. Clearing it afterwards makes this a one-time
                        // restore.
                        if (isVip && mPageModeTemp == PageMode.SCROLL) {//滚动模式只对会员恢复
                            mPageLoader.setPageMode(mPageModeTemp);
                        } else if (mPageModeTemp != PageMode.SCROLL) {
                            mPageLoader.setPageMode(mPageModeTemp);
                        }
                        mPageModeTemp = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPresenter.getChapterListFromDB(bid);
        try {
            // Ad channels are read 500ms later, and chapter ads load only when at least one
            // channel is returned.
            mPvPage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reader_chapter = AdUtils.getChapterPageAdQuDao();
                    if (reader_chapter != null && reader_chapter.size() != 0) {
                        startLoadChapterAd();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_no_ad = getView(R.id.tv_no_ad);
        iv_loading = getView(R.id.iv_loading);
        rl_load_state = getView(R.id.rl_load_state);
        tv_state = getView(R.id.tv_state);
        SharedPreferences tryAdAvtivity = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        int toolbar_no_ad = tryAdAvtivity.getInt("toolbar_no_ad", 0);
        if (toolbar_no_ad == 1) {
            tv_no_ad.setVisibility(View.VISIBLE);
        } else {
            tv_no_ad.setVisibility(View.GONE);
        }
        tv_no_ad.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                EventTool.pointCount("reader_no_ad");
                openNewWebPage("buyAdVip.do?fromurl={fromurl}&bid={bid}&chipid={chipid}&@landmine=ad_vip_view");
            }
        });
        if (mPageLoader != null) {
            mPageLoader.setScreenHeight(Utils.getWindowHeight(this));
            // Non-members cannot stay in SCROLL mode, so COVER is used in its place.
            if (!isVip) {
                if (mPageLoader.getPageMode() == PageMode.SCROLL) {
                    mPageLoader.setPageMode(PageMode.COVER);
                }
            }
            // 359 degrees rather than 360, so the last frame does not repeat the first when the
            // spin restarts.
            final Animation animation = new RotateAnimation(0, 359,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mPageLoader.setStateChangeListener(new PageLoader.pageStateChangeListener() {
                @Override
                public void stateChange(int STATUS) {
                    System.out.println("加载状态：" + STATUS);
                    // Stores the latest loader status. Status 1 starts the spinner. Statuses 2, 3,
                    // 4, 6 and 7 hide the overlay. Other values leave it unchanged.
                    ReadActivity.this.STATUS = STATUS;
                    switch (STATUS) {
                        case 1:
                            // In night mode the loading overlay is half transparent.
                            if (isNightMode) {
                                rl_load_state.setAlpha(0.5f);
                            } else {
                                rl_load_state.setAlpha(1f);
                            }
                            rl_load_state.setVisibility(View.VISIBLE);
                            // Set up again on every status 1, so it does not matter which status
                            // came before.
                            animation.setDuration(1500);
                            animation.setRepeatMode(Animation.RESTART);
                            animation.setRepeatCount(Animation.INFINITE);
                            animation.setInterpolator(new LinearInterpolator());
                            iv_loading.startAnimation(animation);
                            tv_state.setText(Tools.convertToCurrentLanguage("拼命加载中"));
                            break;
                        case 2:
                            rl_load_state.clearAnimation();
                            rl_load_state.setVisibility(View.GONE);
                            break;
                        case 3:
                            iv_loading.clearAnimation();
                            rl_load_state.setVisibility(View.GONE);
                            break;
                        case 4:
                            iv_loading.clearAnimation();
                            rl_load_state.setVisibility(View.GONE);
                            break;
                        case 6:
                            iv_loading.clearAnimation();
                            rl_load_state.setVisibility(View.GONE);
                            break;
                        case 7:
                            iv_loading.clearAnimation();
                            rl_load_state.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Posted so that the guide is shown after the page view has been laid out.
        mPvPage.post(new Runnable() {
            @Override
            public void run() {
                showGuide(mPvPage);
            }
        });
        initFirstBuyDialog();
        iv_addShuQian.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                try {
                    // Bookmarks can be added only when the page status is 2.
                    if (mPageLoader != null && mPvPage != null && mPageLoader.getPageStatus() != 2) {
                        MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage(Tools.convertToCurrentLanguage("页面未准备完成!")));
                        return;
                    }
                    boolean addMarks = true;
                    // A result above 0 means this book, chapter and page already has a mark. The
                    // icon is then only hidden and no second mark is written.
                    if (DbSeeionHelper.getInstance().isBookMark(Integer.parseInt(bid), ((ChapterEntity) mPageLoader.getmChapterList().get(mPageLoader.getChapterPos())).Chapter_ID, mPageLoader.getPagePos()) > 0) {
                        addMarks=false;
                    }
                    if (!addMarks) {
                        iv_addShuQian.setVisibility(View.GONE);
                    } else {
                        BookMark bookMark = new BookMark();
                        try {
                            bookMark.setChaptername(((ChapterEntity) mPageLoader.getmChapterList().get(mPageLoader.getChapterPos())).ChapterName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A bid that is not numeric throws here. The outer catch turns this into
                        // the "失败!" toast.
                        bookMark.setBookid(Integer.parseInt(bid));
                        bookMark.setChapterid(((ChapterEntity) mPageLoader.getmChapterList().get(mPageLoader.getChapterPos())).Chapter_ID);
                        bookMark.setPos(mPageLoader.getPagePos());
                        bookMark.setAddtime(new Date());
                        TxtPage txtPage = mPageLoader.getmCurPage();
                        String chapterName = "";
                        try {
                            // The mark name is the first three lines joined together, or only the
                            // first line when there are two or fewer. An empty page throws and
                            // leaves the name "".
                            if (txtPage.lines.size() > 2) {
                                chapterName = txtPage.lines.get(0) + txtPage.lines.get(1) + txtPage.lines.get(2);
                            } else {
                                chapterName = txtPage.lines.get(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bookMark.setMarkname(chapterName);
                        DbSeeionHelper.getInstance().addBookMark(bookMark);
                        iv_addShuQian.setVisibility(View.GONE);
                        MyToast.showShortToast(getApplicationContext(), MyApplication.getMyApplication().getString(R.string.reader_add_mark));
                    }
                    // The bookmark list is refreshed whether or not a mark was added.
                    mPresenter.getBookMarks(bid);

                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.showShortToast(MyApplication.getMyApplication(), Tools.convertToCurrentLanguage("失败!"));
                }
            }

        });
        //banner加载
        myAdsListener = new UnityAdsListener();
        myBannerListener = new UnityBannerListener();
        // Position and listener are set before UnityAds.initialize.
        UnityBanners.setBannerPosition(BannerPosition.TOP_CENTER);
        UnityBanners.setBannerListener(myBannerListener);
        //参数：activity、Unity游戏id、回调、是否测试模式
        String reader_banner_unityid = xingwxTopOnAd.getString("reader_banner_unityid", "");
        UnityAds.initialize(this, reader_banner_unityid, myAdsListener, false);
        mPresenter.getclassId(bid);
    }
    private void showGuide(View view) {
        // The guide shows while the stored flag is true. The first click clears the flag, so the
        // guide appears only once.
        boolean isGuide = SharedPreferencesUtil.getGuide("read_guide_one",this);
        RelativeLayout guideOne = getView(R.id.guide_one);
        if (isGuide){
           try {
               guideOne.setVisibility(View.VISIBLE);
               guideOne.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       SharedPreferencesUtil.setGuide("read_guide_one",getApplication(),false);
                       guideOne.setVisibility(View.GONE);
                   }
               });
           }catch (Exception e){

           }
        }
    }
    String btn_link_url;
}
