package cn.fenlanix.hw04.ui.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.adview.AdUtils;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.BaseActivity;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.AutoReadSettingDialog;
import cn.fenlanix.hw04.dialog.ChapterAdDialog;
import cn.fenlanix.hw04.dialog.ReadSettingDialog;
import cn.fenlanix.hw04.dialog.ReadSettingTopMoreMenu;
import cn.fenlanix.hw04.dialog.ReaderViewAddShelfDialog;
import cn.fenlanix.hw04.dialog.RecommendBookDialog;
import cn.fenlanix.hw04.dialog.SpeechDialog;
import cn.fenlanix.hw04.dialog.SpeechResourceDownload;
import cn.fenlanix.hw04.dialog.SpeechTimeSettingDialog;
import cn.fenlanix.hw04.dialog.SpeechVipDialog;
import cn.fenlanix.hw04.dialog.VipOverDialogone;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.adapter.CategoryAdapter;
import cn.fenlanix.hw04.ui.adapter.ShuQianAdapter;
import cn.fenlanix.hw04.ui.presenter.ReadPresenter;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageStyle;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.ReadSettingManager;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.mopub.mobileads.MoPubInterstitial;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Reading screen: page view, menus, settings and speech dialogs, chapter and interstitial ads, and
 * the exit prompts for shelf or recommendation.
 */
public class ReadActivity extends BaseActivity<ReadPresenter> implements ReadView.View{
    //阅读页控件
    //顶部toolbar
    private AppBarLayout mAblTopMenu;
    private TextView mTvSetting;
    //侧边栏
    private DrawerLayout mDlSlide;

    private TextView mTvCategory;
    //完整阅读器
    PageView mPvPage;

    private TextView mAutoRead;
    private ReadSettingDialog mSettingDialog;
    private AutoReadSettingDialog mAutoReadSettingDialog;
    private SpeechDialog mSpeechDialog;
    private TextView bookname;
    private SpeechResourceDownload mSpeechDownlodDialog;
    VipOverDialogone  vipOverDialogone=null;
    private SpeechTimeSettingDialog mSpeechTimeSettingDialog;
    private SpeechVipDialog mSpeechVipDialog;
    private RecommendBookDialog recommendBookDialog;
    ReadSettingTopMoreMenu settingtopMoreMenu;
    private ShuQianAdapter shuQianAdapter;
    private TextView tv_mulu;
    TextView tv_no_ad;
    TextView tv_noshuqian;
    private TextView tv_shuqian;
    String bid;

    List<String>  fullpage_back ;//结束页面插页广告

    CategoryAdapter mCategoryAdapter;
    PageLoader mPageLoader;
    private MoPubInterstitial mInterstitial;//mopub
    private InterstitialAd interstitialAd_faceBook; //faceBook广告


    private boolean isVip=false;
    /**
     * Minimum interval in ms between full-screen ad shows, compared against the stored
     * "fullpage_back_show_time".
     */
    private int time=0;

    /**
     * Once set, other keys are ignored by onKeyDown's default branch.
     */
    private boolean closeReadactivity=false;
    ChapterAdDialog  chapterAdDialog;
    View  view_ad;//章末文本广告样式


    /**
     * Re-applies the current reading language to menu labels and dialogs. Everything runs inside
     * one try, so an exception stops the remaining updates.
     */
    private void setLangage(){
        try {
            changeLanguageIcon();
            mTvCategory.setText(Tools.convertToReadCurrentLanguage("目录"));
            toggleNightMode();
            mAutoRead.setText(Tools.convertToReadCurrentLanguage("自动阅读"));
            mTvSetting.setText(Tools.convertToReadCurrentLanguage("设置"));
            // tv_no_ad is looked up lazily on first use.
            if (tv_no_ad==null){
                tv_no_ad = (TextView) getView(R.id.tv_no_ad);
            }
            tv_no_ad.setText(Tools.convertToReadCurrentLanguage("免广告"));
            if (tv_noshuqian!=null){
                tv_noshuqian.setText(Tools.convertToReadCurrentLanguage("本书暂无书签"));
            }
            if (tv_mulu!=null){
                tv_mulu.setText(Tools.convertToReadCurrentLanguage("目录"));
            }
            if (tv_shuqian!=null){
                tv_shuqian.setText(Tools.convertToReadCurrentLanguage("书签"));
            }
            if (bookname!=null){
                // The book name is converted from whatever text it currently shows.
                bookname.setText(Tools.convertToReadCurrentLanguage(bookname.getText().toString()));
            }
            // Each missing dialog triggers initSettringDialog, so a single call may run it several
            // times.
            if (mSpeechDownlodDialog!=null){
                mSpeechDownlodDialog.changeLanage();
            }else {

                initSettringDialog();
            }
            if(vipOverDialogone!=null){
                vipOverDialogone.changeLanage();
            }
            else {
                initSettringDialog();
            }
            if (mSpeechDialog!=null){
                mSpeechDialog.changeLanage();
            }else {
                initSettringDialog();
            }
            if (mSpeechTimeSettingDialog!=null){
                mSpeechTimeSettingDialog.changeLanage();
            }else {
                initSettringDialog();
            }
            if (chapterAdDialog!=null){
                chapterAdDialog.changeLanage();
            }else{
                initSettringDialog();
            }
            if (mAutoReadSettingDialog!=null){
                mAutoReadSettingDialog.changeLanage();
            }else {
                initSettringDialog();
            }
            if (mSettingDialog!=null){
                mSettingDialog.changeLanage();
            }else {
                initSettringDialog();
            }
            if (settingtopMoreMenu!=null){
                settingtopMoreMenu.changeLanage();
            }
            if(shuQianAdapter!=null){
                shuQianAdapter.notifyDataSetChanged();
            }
            if(mCategoryAdapter!=null){
                mCategoryAdapter.notifyDataSetChanged();
            }
            if(mSpeechVipDialog!=null){
                mSpeechVipDialog.chanageLanauge();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 在阅读器加载插页广告
     */
    private void loadFullScreenAdBackDown() {

        SharedPreferences sharedPreferences= MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        // Users with "isAdVip" set to 1 get no reader interstitial at all.
        int isVip=sharedPreferences.getInt("isAdVip",0);
        if(isVip==1)
            return;
        Log.i("ReadActivity", "backdown:全屏插页 请求全屏广告");

        fullpage_back=AdUtils.getFullAdQuDao("fullpage_back");
        // Only the head of the channel list is examined. An empty, null or unrecognised head loads
        // nothing.
        if(fullpage_back==null || fullpage_back.size()==0)
            return;
        if(fullpage_back.get(0).equals("facebook1")){
            // The chosen entry is removed from fullpage_back before its loader runs, so the field
            // keeps only the remaining entries.
            fullpage_back.remove(0);
            loadFullScreenAdFaceBook(1);
        }
        else   if(fullpage_back.get(0).equals("facebook2")){
            fullpage_back.remove(0);
            loadFullScreenAdFaceBook(2);
        }
        else   if(fullpage_back.get(0).equals("facebook3")){
            fullpage_back.remove(0);
            loadFullScreenAdFaceBook(3);
        }
        else   if(fullpage_back.get(0).equals("moPub")){
            fullpage_back.remove(0);
            loadFullScreenMoPub();
        }
        else   if(fullpage_back.get(0).equals("baidu")){
            fullpage_back.remove(0);
            loadFullScreenBaiDu();
        }



    }

    public View getAdView(){
        if(mPvPage == null){
            return null;
        }
        // Inflated with mPvPage as parent for layout params but not attached (attachToRoot false).
        // Returns null before mPvPage exists.
        View adView = LayoutInflater.from(this).inflate(R.layout.xing_ad_view, mPvPage,false);
        RelativeLayout xing_report_ad = adView.findViewById(R.id.xing_read_ad);
        TextView txt_ad = adView.findViewById(R.id.txt_ad);
        String[] bookColor={"#d9cab1","#f8f6f0","#f8f6f6","#d9decf","#d9e3e7","#f7eded","#f6efef","#fdf7f9","#1c1c1c","#1c1c1c"};
        // Each style is tested separately, and a style that matches none keeps the layout's own
        // colours.
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_0.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[0]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_0.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_2.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[1]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_2.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_4.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[2]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_4.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_5.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[3]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_5.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_6.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[4]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_6.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_7.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[5]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_7.getFontColor()));
        }
        if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_8.getBgColor()) {
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[6]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.BG_8.getFontColor()));
        }
        // Night mode is applied last, so it overrides any day-style colours set above.
        if(ReadSettingManager.getInstance().isNightMode()){
            xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[8]));
            txt_ad.setTextColor(getResources().getColor(PageStyle.NIGHT.getFontColor()));
        }
        return adView;
    }

    /**
     * Recolours the existing view_ad with the same style-to-colour mapping as getAdView. The two
     * tables must be kept in step. Does nothing when view_ad is null.
     */
    public void gengxinView() {
        if (view_ad != null) {
            RelativeLayout xing_report_ad = view_ad.findViewById(R.id.xing_read_ad);
            TextView txt_ad = view_ad.findViewById(R.id.txt_ad);
            String[] bookColor={"#d9cab1","#f8f6f0","#f8f6f6","#d9decf","#d9e3e7","#f7eded","#f6efef","#fdf7f9","#1c1c1c","#1c1c1c"};
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_0.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[0]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_0.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_2.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[1]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_2.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_4.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[2]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_4.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_5.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[3]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_5.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_6.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[4]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_6.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_7.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[5]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_7.getFontColor()));
            }
            if (ReadSettingManager.getInstance().getPageStyle().getBgColor() == PageStyle.BG_8.getBgColor()) {
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[6]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.BG_8.getFontColor()));
            }

            if(ReadSettingManager.getInstance().isNightMode()){
                xing_report_ad.setBackgroundColor(Color.parseColor(bookColor[8]));
                txt_ad.setTextColor(getResources().getColor(PageStyle.NIGHT.getFontColor()));
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back during auto-read only pauses it and opens the speed dialog. The activity
                // stays open.
                if (mPageLoader.getIsRunning()) {
                    mPageLoader.pauseAutoRead();
                    mAutoReadSettingDialog.updateSpeed();
                    mAutoReadSettingDialog.show();
                    return false;
                }
                // The top menu is closed by back only on devices without a navigation bar.
                // Otherwise back goes on to the drawer check and then to the exit flow.
                if (mAblTopMenu.getVisibility() == View.VISIBLE && !checkDeviceHasNavigationBar(this)) {
                    //隐藏menu
                    toggleMenu(true);
                } else if (mDlSlide != null && mDlSlide.isDrawerOpen(Gravity.START)) {
                    mDlSlide.closeDrawer(Gravity.START);
                } else {
                    finishReaderActivity();
                }
                // Back always returns false, so the activity is never closed by the superclass
                // here. It closes only through finish() calls in the exit flow.
                return false;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // When getChangePage() is 10, volume keys keep their default behaviour.
                if(mPvPage.getChangePage()==10){
                    return super.onKeyDown(keyCode, event);
                }
                // Volume-key paging needs both the "isAdVip" flag equal to 1 and getQUANYI().
                // Without both, the key falls through to the default volume handling.
                if(MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).getInt("isAdVip",0)==1 && ReadSettingManager.getInstance().getQUANYI()) {
                    //音量键上一页
                    if (mPageLoader != null && !mPageLoader.getIsRunning()) {
                        mPageLoader.skipToPrePage();
                    }
                }
                else
                    return super.onKeyDown(keyCode, event);

                // The event is consumed even when auto-read is running and no page is turned, so
                // the system volume does not change.
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if(mPvPage.getChangePage()==10){
                    return super.onKeyDown(keyCode, event);
                }
                if(MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).getInt("isAdVip",0)==1 && ReadSettingManager.getInstance().getQUANYI()) {
                    //音量键下键翻页翻页
                    if (mPageLoader != null && !mPageLoader.getIsRunning()) {
                        mPageLoader.skipToNextPage();
                    }
                }
                else
                    return super.onKeyDown(keyCode, event);
                return true;
            default:
                if(closeReadactivity)
                    return false;
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示全屏广告
     */
    private void showFullAd() {
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE);
        long fullpage_back_show_time=sharedPreferences.getLong("fullpage_back_show_time",0);
        //控制刷新广告时间
        if((System.currentTimeMillis()-fullpage_back_show_time)< time){
            Log.i("ReadActivity", "showFullAd: "+(System.currentTimeMillis()-fullpage_back_show_time));
            return;
        }
        // MoPub is checked first. At most one interstitial is shown per call, and nothing is shown
        // while isVip is set.
        if(!isVip && mInterstitial!=null && mInterstitial.isReady()) {
            mInterstitial.show();
            // commit() writes the show time synchronously, so the next call's interval check sees
            // it.
            sharedPreferences.edit().putLong("fullpage_back_show_time",System.currentTimeMillis()).commit();
            return;
        }
        if(!isVip && interstitialAd_faceBook!=null && interstitialAd_faceBook.isAdLoaded()){
            interstitialAd_faceBook.show();
            sharedPreferences.edit().putLong("fullpage_back_show_time",System.currentTimeMillis()).commit();
        }

    }


    /**
     * Either flag being true keeps the book on the shelf when the reader closes.
     */
    boolean  is_favorite = false;
    private boolean  hadDownload = false;
    // 退出阅读页：按间隔天数弹出加入书架弹窗或推荐弹窗
    private void finishReaderActivity(){
        SharedPreferences recommend=MyApplication.getMyApplication().getSharedPreferences("show_recommend",MODE_PRIVATE);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        String  currentTime=sdf1.format(new Date(System.currentTimeMillis()));
        String showtime=recommend.getString("show_recommend","");
        long jiangetian = 0;
        try {
            // An empty stored value gives 7, which is not below 6. The first exit therefore always
            // takes the recommendation branch.
            if (showtime.length() == 0) {
                //说明是第一次，7天才弹起
                jiangetian = 7;
            } else {
                Date nowTime=sdf1.parse(currentTime);
                Date showtime_time=sdf1.parse(showtime);
                // Both dates are parsed back from day-only strings, so the time of day is dropped
                // and the result counts whole calendar days. For example, a stored date on the 1st
                // and today on the 4th gives 3, which shows the shelf prompt.
                jiangetian=(nowTime.getTime()-showtime_time.getTime())/(24*60*60*1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //判断此弹框弹起是否符合规则
        if (jiangetian < 6) {
            //未曾加入列表且不是下载
            if (!is_favorite && !hadDownload) {
                ReaderViewAddShelfDialog redis = new ReaderViewAddShelfDialog(this, R.style.dialog1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.notadd_lt :
                                //不加入书架
                                Log.e("删除数据","dsakodasdsa");
                                DbSeeionHelper.getInstance().deleteBookShelf(bid);
                                finish();
                                break;
                            case R.id.add_shelf_lt :
                                //加入书架
                                is_favorite=true;
                                mPresenter.pushUserBehavior(""+bid, "addbook", MyApplication.pushClientID);
                                mPresenter.cloudAddBook(bid);
                                MyToast.showShortToast(MyApplication.getMyApplication(),getString(R.string.reading_add_favorite_success));
                                finish();
                                break;
                        }

                    }
                });
                // If the prompt is already showing or the activity is destroyed, nothing is shown
                // and the activity does not finish on this key press.
                try {
                    if (!isDestroyed() && !redis.isShowing()) {
                        redis.show();
                    }
                } catch(Exception e) {

                    e.printStackTrace();
                }
            } else {
                finish();
            }
        } else {
            //超过了弹窗时间
            closeReadactivity = true;
            recommendBookDialog = new RecommendBookDialog(this, R.style.dialog1,bid);
            recommendBookDialog.show();
            recommendBookDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On dismiss the book is removed from the shelf unless it was favorited or
                    // downloaded. The activity finishes in every case.
                    if (bid != null) {
                        if (!is_favorite && !hadDownload) {
                            DbSeeionHelper.getInstance().deleteBookShelf(bid);
                        }
                    }
                    finish();
                }
            });
        }
    }





    /**
     * 隐藏阅读界面的菜单显示
     *
     * @return 是否隐藏成功
     */
    private boolean hideReadMenu() {
        // The system bar is hidden on every call. The method returns true only when the top menu
        // was visible and has been toggled away.
        hideSystemBar();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        }
        return false;
    }
}
