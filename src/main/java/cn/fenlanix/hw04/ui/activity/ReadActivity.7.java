package cn.fenlanix.hw04.ui.activity;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.DownloadDialog;
import cn.fenlanix.hw04.dialog.ReadSettingTopMoreMenu;
import cn.fenlanix.hw04.download.DownLoadListener;
import cn.fenlanix.hw04.download.DownLoadManager;
import cn.fenlanix.hw04.download.DownLoadService;
import cn.fenlanix.hw04.download.dbcontrol.bean.SQLDownLoadInfo;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.BookOrderEntity;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.entity.DownloadEntity;
import cn.fenlanix.hw04.entity.db.BookMark;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.adapter.CategoryAdapter;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageStyle;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.utils.AppUtils;
import cn.fenlanix.hw04.utils.BitmapUtils;
import cn.fenlanix.hw04.utils.EventTool;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.ReadSettingManager;
import cn.fenlanix.hw04.utils.StringUtils;
import com.just.agentweb.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Reading screen that receives ReadPresenter results for chapters, book info, order info and
 * comment counts. It drives the page view, the download dialog and the reward panel.
 */
public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View {
    PageView mPvPage;

    PageLoader mPageLoader;
    BookEntity mBookEntity;
    CategoryAdapter mCategoryAdapter;
    // 白天/夜间切换
    TextView mTvNightMode;
    boolean isNightMode = false;
    String bid;
    private List<ChapterEntity> list_db=new ArrayList<>();
    ReadSettingTopMoreMenu settingtopMoreMenu;
    boolean isDownLoading=false;
    private DownloadDialog downloadDialog;
    private List<DownloadEntity> downloadList;
    private boolean hadDownload = false;
    private TextView top_nav_comment_tv;
    private ImageView image_pl;
    private Handler mHandler1;
    private List<BookMark> list = new ArrayList<>();
    BitmapUtils bitmapUtils;
    long startTime;
    private void toggleNightMode() {
        // The label names the mode a tap switches to: in night mode it shows the morning text and
        // icon. isNightMode is not flipped here, so the caller must flip it.
        try {
            if (isNightMode) {
                mTvNightMode.setText(Tools.convertToReadCurrentLanguage(StringUtils.getString(R.string.nb_mode_morning)));
                Drawable drawableModeNight = ContextCompat.getDrawable(this, R.drawable.ic_read_menu_morning);
                mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawableModeNight, null, null);
            } else {
                mTvNightMode.setText(Tools.convertToReadCurrentLanguage(StringUtils.getString(R.string.nb_mode_night)));
                Drawable drawableModeNight = ContextCompat.getDrawable(this, R.drawable.ic_read_menu_night);
                mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawableModeNight, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        // bitmapUtils is set only here, so it stays null until the layout id has been requested.
        bitmapUtils = new BitmapUtils();
        return R.layout.read_activity;
    }


    @Override
    public void dissmissLoading() {
        // The view update is posted so it runs on the UI thread whatever thread calls this.
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                showContextView();
            }
        });
    }

    @Override
    public void getChapterListFromDBSuccess(final List<ChapterEntity> list_chapter) {
        if (list_chapter != null && list_chapter.size()>0) {
            list_db.addAll(list_chapter);
            mPvPage.setmChapterList(list_chapter);
        }
        mPresenter.getChapterListFromService(bid);
    }
    @Override
    public void getChapterListFromNetSuccess(final List<ChapterEntity> list_chapter) {
        if (null!= mPvPage&&mPageLoader!=null) {
             mPvPage.setmChapterList(list_chapter);
         }
    }

    @Override
    public void finishChapter() {
        // 1: chapter still loading
        if(mPageLoader!=null&&mPageLoader.getPageStatus()==1){
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    if(null!=mPageLoader) {
                        mPageLoader.openChapter();
                    }
                }
            });
        }
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                mCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void finishChapterError(int error_code) {
        try {
            if(error_code==1000){
                if(null!= mPageLoader) {
                    mPageLoader.chapterError(3);
                }
                return;
            }
            final int code=error_code;
            LogUtils.e("下载失败","下载失败"+error_code);
            if(mPageLoader.getPageStatus()==2){
                return;
            }
            if(code!=8) {
                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (null != mPageLoader) {
                                mPageLoader.chapterError(code);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }else {

                AppUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                         if (null != mPageLoader) {
                             LogUtils.e("去订阅","去订阅");
                         }
                     }catch (Exception e){
                            mPageLoader.chapterError(3);
                         e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            if(null!= mPageLoader) {
                mPageLoader.chapterError(3);
            }
        }
    }

    @Override
    public void getTopNumSuccess(JSONObject jso) {
        try {
            top_nav_comment_tv.setVisibility(View.VISIBLE);
            int pinglun = jso.getInt("commentnums");
            if (pinglun == 0) {
                image_pl.setImageDrawable(getResources().getDrawable(R.drawable.ic_read_topnav_pinglun_30_all));
                top_nav_comment_tv.setVisibility(View.GONE);
            } else {
                image_pl.setImageDrawable(getResources().getDrawable(R.drawable.ic_read_topnav_pinglun_30));
                top_nav_comment_tv.setText(pinglun + "");
            }
        }catch (Exception e){
        }
    }

    @Override
    public void GetBookInfoSuccess(BookEntity mBookEntity, int code) {
        this.mBookEntity= mBookEntity;
        try {
            this.mBookEntity.getData().ID=Integer.parseInt(mBookEntity.getData().getSiteBookID());
            mPresenter.getOrderInfo(bid);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showDownloadDialog(final BookOrderEntity bookOrderEntity) {
        // The handler is created once and reused by later calls. 4098 always sends 4099 with
        // result false after 100 ms, so that path only shows the content view and the toast.
        if (mHandler1 == null) {
            mHandler1 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 4096://显示加载中页面
                            showLoadView(0);
                            break;
                        case 4097://显示内容页面
                            showContextView();
                            break;
                        case 4098: {
                            final int chapterID = msg.arg1;
                            new Thread() {
                                @Override
                                public void run() {
                                    Message msg = mHandler.obtainMessage();
                                    Bundle data = new Bundle();
                                    data.putBoolean("result", false);
                                    msg.what = 4099;
                                    msg.obj = data;
                                    mHandler1.sendMessageDelayed(msg, 100);
                                }
                            }.start();
                            break;
                        }

                        case 4099:
                            showContextView();
                            MyToast.showShortToast(MyApplication.getMyApplication(), getResources().getString(R.string.download_added));
                            Bundle data = (Bundle) msg.obj;
                            if (data.getBoolean("result")) {
                                startActivity(ReadActivity.this, bid,"",true);
                            }
                            break;
                        default:
                    }
                }
            };
        }
        showContextView();
        // The dialog is built once, and only after book info has arrived. Later calls push the
        // fresh order data into the existing dialog.
        if (downloadDialog == null) {
            if (mBookEntity != null)
            {
                downloadDialog = new DownloadDialog(ReadActivity.this, R.style.dialog1, bookOrderEntity, mBookEntity,new DownloadDialog.CallBack() {
                    @Override
                    public void showLoadding() {
                        showContextView();
                    }

                    @Override
                    public void dissmissLoadding() {
                        showContextView();
                    }
                });//数据初始化完成传进去
                downloadDialog.show();
            }
        } else {
            downloadDialog.setBookOrderEntity(bookOrderEntity);//已经构建，动态更新界面
            downloadDialog.show();
        }
        // The listener is set again on every call, so the latest one wins.
        downloadDialog.setDownLoadClickListener(new DownloadDialog.DownLoadClickListener() {
            @Override
            public void startDownLoadFree(String url) {
                downloadBook(url,0);
            }

            @Override
            public void startloadAll(String url) {
                downloadBook(url,1);
            }
        });

    }

    /**
     * type 0 comes from the free-download button and type 1 from the download-all button. The
     * temporary zip goes to PATH_DATA plus "/<siteBookID>tmp.zip". For example, site id 123 gives
     * PATH_DATA + "/123tmp.zip". Any old file at that path is deleted so each download starts from
     * an empty file.
     */
    private void downloadBook(String bookUrl,int type )
    {
        if(null==mBookEntity)
        {
            return;
        }
        hadDownload=true;
        final String path = "/" + mBookEntity.getData().getSiteBookID() + "tmp.zip";
        File file1 = new File(Constant.PATH_DATA);
        if (!file1.exists()) {
            // mkdir creates only the last directory level, so the parent of PATH_DATA has to exist
            // already.
            file1.mkdir();
        }
        File file = new File(Constant.PATH_DATA + path);
        if (file.exists()) {
            file.delete();
        }
        //进行一个下载 获取下载管理器，可直接下载
        final DownLoadManager manager = DownLoadService.getDownLoadManager();
        // Only a type 0 request is refused when the book is already in the download list. A type 1
        // request always goes ahead. bid must parse as an int here, or the loop throws.
        downloadList = DbSeeionHelper.getInstance().getDownloadList(1);
        if (downloadList != null)
            for (int i = 0; i < downloadList.size(); i++) {
                if (downloadList.get(i).getBookid() == Integer.parseInt("" + bid)&&type==0) {
                    MyToast.showShortToast(null, Tools.convertToReadCurrentLanguage("所选书籍已下载"));
                    return;
                }
            }
        if (manager != null) {
            MyToast.showShortToast(null, "已添加到后台下载列表");
            //先删除任务
            manager.deleteTask(mBookEntity.getData().getSiteBookID());
            manager.addTask(mBookEntity.getData().getSiteBookID(), bookUrl, mBookEntity.getData().getName(), Constant.PATH_DATA + path, mBookEntity,type);
            manager.setSingleTaskListener(mBookEntity.getData().getSiteBookID(), new DownLoadListener() {
                // Each callback mirrors isDownLoading into the settings menu when it is open.
                // onStart also records the book, its file size and the type in the download table.
                @Override
                public void onStart(SQLDownLoadInfo downLoadInfo) {
                    isDownLoading=true;
                    Log.i("ReadActivity", "onStart: " + downLoadInfo.getUrl());
                    if(settingtopMoreMenu!=null){
                        settingtopMoreMenu.changeDownLoadStateText(isDownLoading);
                    }
                    DbSeeionHelper.getInstance().addToDownloadDb(mBookEntity, true, 0, downLoadInfo.getFileSize(),type);
                }

                @Override
                public void onStop(SQLDownLoadInfo downLoadInfo, boolean userPause) {
                    isDownLoading=false;
                    if(settingtopMoreMenu!=null){
                        settingtopMoreMenu.changeDownLoadStateText(isDownLoading);
                    }
                    Log.i("ReadActivity", "onStop: " + downLoadInfo.getDownloadSize());
                }

                @Override
                public void onError(SQLDownLoadInfo downLoadInfo) {
                    isDownLoading=false;
                    if(settingtopMoreMenu!=null){
                        settingtopMoreMenu.changeDownLoadStateText(isDownLoading);
                    }
                    Log.i("ReadActivity", "onError: " + downLoadInfo.getTaskID() + downLoadInfo.getFileName());
                    MyToast.showShortToast(null, Tools.convertToReadCurrentLanguage("下载出错,请稍后重试"));
                }

                @Override
                public void onProgress(SQLDownLoadInfo downLoadInfo, boolean forceOnProgress) {
                }

                @Override
                public void onSuccess(SQLDownLoadInfo downLoadInfo) {
                    isDownLoading=false;
                    Log.i("ReadActivity", "onSuccess: " + downLoadInfo.getDownloadSize());
                    if(settingtopMoreMenu!=null){
                        settingtopMoreMenu.changeDownLoadStateText(isDownLoading);
                    }
                }

                @Override
                public void onZipOver(SQLDownLoadInfo downLoadInfo) {

                }
            });

        }
    }

    /**
     * time is divided by 60 using integer division before it is shown as minutes. For example, 150
     * shows 2 minutes. Any exception is swallowed, so the panel may be left half set up.
     */
    private void showAnimReward(String reward, String adads, int time) {
        try {
            LinearLayout ll_gold = getView(R.id.ll_gold);
            ll_gold.setVisibility(View.VISIBLE);
            ll_gold.setAlpha(0.78f);
            ((TextView)getView(R.id.jinbi)).setText(Tools.convertToReadCurrentLanguage("奖励" + reward + "金币"));
            TextView tv_close_ad = getView(R.id.tv_close_ad);
            if(TextUtils.isEmpty(adads))
            {
                tv_close_ad.setVisibility(View.GONE);
            }else
            {
                tv_close_ad.setVisibility(View.VISIBLE);
            }
            tv_close_ad.setText(Tools.convertToReadCurrentLanguage(adads));
            getView(R.id.ll_gold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTool.pointCount("reward_to_vip");
                    openNewWebPage("buyAdVip.do?fromurl={fromurl}&bid={bid}&chipid={chipid}&@landmine=ad_vip_view");
                }
            });
            long endTime =System.currentTimeMillis();
            //观看时间
            long s = (endTime - startTime);
            ((TextView) getView(R.id.tv_read_time)).setText("已阅读" + time / 60 + "分钟");
            getView(R.id.tv_read_time).setAlpha(0.6f);
            // The panel takes the current page style's font colour as its background and the
            // matching background colour for its text. Styles not listed keep whatever colours the
            // panel already had.
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_0.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_1));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_1));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_1));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_2.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_3));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_3));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_3));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_4.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_5));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_5));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_5));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_5.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_7));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_7));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_7));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_6.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_8));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_8));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_8));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_7.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_9));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_9));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_9));
            } else if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_8.getBgColor()) {
                ll_gold.setBackgroundColor(getResources().getColor(R.color.nb_read_font_10));
                ((TextView)getView(R.id.jinbi)).setTextColor(getResources().getColor(R.color.nb_read_bg_10));
                ((TextView) getView(R.id.tv_read_time)).setTextColor(getResources().getColor(R.color.nb_read_bg_10));
            }
            //展示动画
             int width = ll_gold.getWidth();
            ObjectAnimator animator = ObjectAnimator.ofFloat(ll_gold, "translationX", ll_gold.getTranslationX() +width, 0);
            animator.setDuration(500);
            animator.start();
            // The panel stays visible for 5 s. Then anim_jinbi plays and the panel is hidden when
            // that animation ends.
            ll_gold.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Animation jbAnim = AnimationUtils.loadAnimation(ReadActivity.this, R.anim.anim_jinbi);
                    ll_gold.startAnimation(jbAnim);
                    jbAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ll_gold.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }, 5000);
        } catch (Exception e) {
        }
    }

}
