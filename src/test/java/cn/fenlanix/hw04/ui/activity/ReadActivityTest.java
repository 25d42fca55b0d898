/*
 * Drives the reader the way a user reaches it: open() stores a shelf row for a book (or uses the
 * home screen's recommendations), builds MainActivity, taps the row, and builds ReadActivity from
 * the intent that tap started. It then waits until the page loader's status is 2. Tests act
 * through synthetic swipes and taps on mPvPage, menu clicks followed by layout(), and direct
 * page-loader calls. They check page text, database rows, files under PATH_DATA, dialogs and
 * server records. Shared state is reset around each test: the DbSeeionHelper and
 * ReadSettingManager singletons are cleared by reflection, the book folder is deleted,
 * Constant.CUR_NUM is restored, and every built controller is destroyed. The qualifiers give
 * 360x640 dp at xxhdpi (3x), i.e. 1080x1920 px, the size layout() measures with.
 */
package cn.fenlanix.hw04.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.api.RetrofitWithGsonHelper;
import cn.fenlanix.hw04.dialog.BookDetailDialog;
import cn.fenlanix.hw04.dialog.BookDetailDialogWithNoGlod;
import cn.fenlanix.hw04.dialog.ChapterAdDialog;
import cn.fenlanix.hw04.dialog.DownloadDialog;
import cn.fenlanix.hw04.dialog.HomeDialog;
import cn.fenlanix.hw04.dialog.ReaderViewAddShelfDialog;
import cn.fenlanix.hw04.dialog.SpeechResourceDownload;
import cn.fenlanix.hw04.dialog.SpeechVipDialog;
import cn.fenlanix.hw04.download.DownLoadService;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.widght.page.PageStyle;
import cn.fenlanix.hw04.utils.FileUtils;
import cn.fenlanix.hw04.utils.HttpUtils;
import cn.fenlanix.hw04.utils.ReadSettingManager;
import cn.fenlanix.hw04.utils.SharedPreferencesUtil;
import hw04server.Server;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.Request;

import static hw04host.AppHost.readerOnTop;
import static hw04host.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's jobs, each from the shelf (or the home screen) as a user opens a book, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReadActivityTest {
    private Server server;
    private MainActivity main;
    private ReadActivity a;
    /**
     * In build order, so after one open() index 0 is the home screen and index 1 the reader; tests
     * use those indices.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private <T extends android.app.Activity> T built(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.get();
    }

    @Before
    public void setUp() throws Exception {
        server = hw04host.AppHost.startServer();
        for (Class<?> c : new Class<?>[]{DbSeeionHelper.class, ReadSettingManager.class}) {
            // Each singleton's static instance field is set to null, so getInstance builds a new
            // object for this test instead of reusing one tied to the last test's data; a class
            // without that field throws NoSuchFieldException here.
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Removes cached chapter files, so file checks and downloads start from an empty book
        // folder.
        FileUtils.deleteFile(new File(Constant.PATH_DATA + "book"));
        Tools.changeReadLanage(true);
    }

    @After
    public void tearDown() {
        // open() sets CUR_NUM to 3 and one test sets 0; the static field would otherwise carry
        // into later tests.
        Constant.CUR_NUM = 10;
        // Ends the screens' requests, so that none of them answers into the next test.
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
    }

    /** Opens book bid from the shelf (or, when onShelf is false, from the home screen's recommendations). */
    private void open(int bid, boolean onShelf) {
        if (onShelf) {
            // A shelf row for the bid, with chapter id 0, the current date and the name "书" plus
            // the bid, e.g. "书1".
            DbSeeionHelper.getInstance().setBookShelfUpdateData("" + bid, 0, null, new Date(), "书" + bid, "");
        }
        main = built(Robolectric.buildActivity(MainActivity.class).setup());
        LinearLayout list = main.findViewById(onShelf ? R.id.ll_shelf : R.id.ll_recommend);
        // The shelf needs one row and the row at index 0 is tapped; the recommendations need two
        // and the one at index 1 is tapped.
        assertTrue(waitFor(() -> list.getChildCount() > (onShelf ? 0 : 1)));
        list.getChildAt(onShelf ? 0 : 1).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Set after the home screen has started and before the reader is built, so the reader sees
        // 3 whatever the home screen's start-up wrote.
        Constant.CUR_NUM = 3;
        a = built(Robolectric.buildActivity(ReadActivity.class, intent).setup());
        // Every test starts only after the loader reports status 2.
        assertTrue(waitFor(() -> a.mPageLoader.getPageStatus() == 2));
    }

    private String page() {
        // The current page's lines joined into one string, so tests can match a chapter's opening
        // text.
        return String.join("", a.mPageLoader.getmCurPage().lines);
    }

    private void touch(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // All events sit at y 1000 on the 1920 px screen. touch(1000, 200) sends down at 1000,
        // moves at 600 and 200, and up at 200 after 100 ms; equal coordinates send no moves, which
        // makes a tap.
        a.mPvPage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 1000, 0));
        for (int i = 1; fromX != toX && i <= 2; i++) {
            a.mPvPage.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 2, 1000, 0));
        }
        a.mPvPage.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 1000, 0));
    }

    /** A tap in the page's middle: the menus (or, on a locked chapter, the unlock). */
    private void tapMiddle() {
        // 540 is half the 1080 px width.
        touch(540, 540);
        layout();
    }

    /** Lays the screen out and draws a few frames (the drawer slides in them). */
    private void layout() {
        View root = a.getWindow().getDecorView();
        // Twenty rounds of measure, layout, draw and a 20 ms idle give 400 ms of frames, enough
        // for the drawer to slide open.
        for (int i = 0; i < 20; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            root.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        layout();
    }

    /** Item i of the top "more" menu. */
    private void moreMenu(int i) {
        tapMiddle();
        click(R.id.read_tv_brief);
        ((ListView) a.settingtopMoreMenu.getContentView()).performItemClick(null, i, i);
    }

    private <T extends Dialog> T shown(Class<T> type) {
        // Null when no dialog of that type is showing before waitFor gives up; callers use the
        // result directly.
        return waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing())
                ? type.cast(ShadowDialog.getLatestDialog()) : null;
    }

    @Test
    public void aBookOpensAtItsFirstChapter() {
        open(1, true);
        assertEquals(0, a.mPageLoader.getChapterPos());
        assertTrue(page().startsWith("第一章 雾里的邮差　　山城的雾总是在傍晚升起来"));
        // Chapter 1001 of book 1 is cached as book/1/1001.txt.
        assertTrue(new File(Constant.PATH_DATA + "book/1/1001.txt").isFile());
        assertTrue(server.records("read").stream().anyMatch(r -> "1001".equals(r.get("chapterid"))));
    }

    @Test
    public void pagesAndChaptersTurn() {
        open(1, true);
        // A right-to-left swipe turns forward; abortAnim ends the animation at once so the turn is
        // applied.
        touch(1000, 200);
        a.mPvPage.getmPageAnim().abortAnim();
        assertTrue(waitFor(() -> a.mPageLoader.getPageStatus() == 2 && page().startsWith("第二章")));
        // The shelf row's chapter id follows the reader to 1002.
        assertEquals(1002, DbSeeionHelper.getInstance().getBookShelf(1).get(0).getChapterid());
        touch(200, 1000);
        a.mPvPage.getmPageAnim().abortAnim();
        assertEquals(0, a.mPageLoader.getChapterPos());
        tapMiddle();
        click(R.id.read_tv_next_chapter);
        // Two next-chapter clicks from position 0 reach position 2, the third chapter; one
        // previous-chapter click then gives position 1.
        click(R.id.read_tv_next_chapter);
        assertTrue(waitFor(() -> a.mPageLoader.getPageStatus() == 2 && page().startsWith("第三章")));
        click(R.id.read_tv_pre_chapter);
        assertEquals(1, a.mPageLoader.getChapterPos());
    }

    /** Back on the home screen, the shelf shows the chapter the reader left. */
    @Test
    public void theShelfShowsWhereTheReaderLeft() {
        open(1, true);
        a.mPageLoader.skipToChapter(1);
        assertTrue(waitFor(() -> a.mPageLoader.getPageStatus() == 2 && page().startsWith("第二章")));
        // The reader (index 1) is paused and stopped, then the home screen (index 0) is restarted
        // and resumed so it rebuilds the shelf.
        controllers.get(1).pause().stop();
        controllers.get(0).pause().stop().restart().resume();
        ViewGroup shelf = main.findViewById(R.id.ll_shelf);
        assertTrue(waitFor(() -> ((TextView) shelf.getChildAt(0).findViewById(R.id.tv_shelf_info)).getText().toString()
                .startsWith(Tools.convertToCurrentLanguage("第二章"))));
    }

    /** The time between resume and pause reaches the server, and the home screen shows the sum. */
    @Test
    public void readingTimeIsReportedAndShown() {
        open(1, true);
        // Two minutes of looper time pass while the reader is resumed, so the report sent on pause
        // covers at least 120 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        controllers.get(1).pause().stop();
        assertTrue(waitFor(() -> server.records("readtime").stream().anyMatch(r -> Integer.parseInt(r.get("seconds")) >= 120)));
        String user = server.records("readtime").get(server.records("readtime").size() - 1).get("user");
        // The sum of all seconds the server logged for that user; the label shows it in whole
        // minutes, e.g. 150 seconds gives "已阅读 2 分钟".
        int total = server.records("readtime").stream().filter(r -> r.get("user").equals(user)).mapToInt(r -> Integer.parseInt(r.get("seconds"))).sum();
        controllers.get(0).pause().stop().restart().resume();
        TextView time = main.findViewById(R.id.tv_read_time);
        assertTrue(waitFor(() -> time.getText().toString().equals(Tools.convertToCurrentLanguage("已阅读 " + total / 60 + " 分钟"))));
    }

    @Test
    public void aBookmarkIsAddedListedAndDeleted() {
        open(1, true);
        // Item 0 of the more menu adds a bookmark for the current page.
        moreMenu(0);
        assertEquals(1, DbSeeionHelper.getInstance().getBookMarks(1).size());
        click(R.id.read_tv_category);
        click(R.id.shuqian);
        ViewGroup marks = a.findViewById(R.id.iv_shuqian);
        assertEquals(1, marks.getChildCount());
        marks.getChildAt(0).findViewById(R.id.shuqian_tv_delete).performClick();
        assertTrue(DbSeeionHelper.getInstance().getBookMarks(1).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_shuqian_empty).getVisibility());
    }

    @Test
    public void theCatalogueJumpsToAChapter() {
        open(1, true);
        tapMiddle();
        click(R.id.read_tv_category);
        DrawerLayout drawer = a.findViewById(R.id.read_dl_slide);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ViewGroup list = a.findViewById(R.id.read_iv_category);
        // Book 1 has five chapters in the catalogue.
        assertEquals(5, a.mCategoryAdapter.getCount());
        // Row 2 is the third chapter, so the loader moves to position 2.
        list.getChildAt(2).performClick();
        assertTrue(waitFor(() -> a.mPageLoader.getPageStatus() == 2 && page().startsWith("第三章")));
        assertEquals(2, a.mPageLoader.getChapterPos());
    }

    @Test
    public void nightModeAndAStyleChangeRecolourTheReader() {
        open(1, true);
        tapMiddle();
        click(R.id.read_tv_setting);
        RadioGroup styles = ShadowDialog.getLatestDialog().findViewById(R.id.read_setting_rg_page_bg);
        styles.check(styles.getChildAt(2).getId());
        assertEquals(PageStyle.BG_2, ReadSettingManager.getInstance().getPageStyle());
        View drawer = a.findViewById(R.id.mulu_liner);
        // The catalogue drawer's background takes the chosen style's colour.
        assertTrue(waitFor(() -> a.getResources().getColor(PageStyle.BG_2.getBgColor()) == ((ColorDrawable) drawer.getBackground()).getColor()));
        ShadowDialog.getLatestDialog().dismiss();
        tapMiddle();
        click(R.id.read_tv_night_mode);
        assertTrue(ReadSettingManager.getInstance().isNightMode());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view_night).getVisibility());
        // In night mode the button's label switches to the morning-mode string.
        assertEquals(Tools.convertToReadCurrentLanguage(a.getString(R.string.nb_mode_morning)),
                ((TextView) a.findViewById(R.id.read_tv_night_mode)).getText().toString());
    }

    @Test
    public void aLockedChapterOpensByTheAdRewardFallback() {
        open(1, true);
        // Only mopub is set for the reward flow, with rule type 0, written after the reader is
        // open.
        a.getSharedPreferences("gdt_ad_info", 0).edit().putInt("reader_fullpage_reward_rule_type", 0)
                .putInt("reader_fullpage_reward_mopub", 1).commit();
        // Position 3 is chapter 1004, which shows its lock text until unlocked.
        a.mPageLoader.skipToChapter(3);
        assertTrue(a.mPageLoader.isJiesuo());
        assertTrue(page().contains("本章待解锁"));
        tapMiddle();
        // Five seconds let the mopub attempt fail; the fallback then unlocks the chapter, which
        // the loader opens and the database records as unlocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(waitFor(() -> a.mPageLoader.getPageStatus() == 2 && page().startsWith("第四章")));
        assertTrue(DbSeeionHelper.getInstance().isChapterUnlocked("1", 1004));
    }

    /** A full-page, then a video unlock, each granted at once when its only network fails: the chapter read next stays locked. */
    @Test
    public void aFailedAdUnlocksOnlyItsOwnChapters() {
        open(1, true);
        // CUR_NUM 0 is written before the ad settings.
        Constant.CUR_NUM = 0;
        SharedPreferences.Editor ads = a.getSharedPreferences("gdt_ad_info", 0).edit();
        for (String flow : new String[]{"reader_fullpage_reward", "reader_video_reward"}) {
            ads.putInt(flow + "_rule_type", 0);
            for (String network : new String[]{"google", "unity", "mopub", "mintegral", "facebook", "cloud"}) {
                // For both flows, every network is 0 except mopub, which is 1.
                ads.putInt(flow + "_" + network, network.equals("mopub") ? 1 : 0);
            }
        }
        ads.commit();
        for (int chapter : new int[]{0, 2}) {
            // First round: a tap on chapter 0, then chapter 2 is still locked. Second round: a tap
            // on chapter 2, then chapter 4 is still locked.
            a.mPageLoader.skipToChapter(chapter);
            tapMiddle();
            assertFalse(a.mPageLoader.isJiesuo2());
            a.mPageLoader.skipToChapter(chapter + 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(a.mPageLoader.isJiesuo2());
        }
    }

    @Test
    public void theBookIsDownloadedFromTheReader() {
        // The download service exists before the reader opens, so the dialog's request can be
        // handled.
        Robolectric.setupService(DownLoadService.class);
        open(1, true);
        // A stored user with usercode u1 and uid 7 is read when the download is requested.
        a.getSharedPreferences("user", 0).edit().putString("user", "{\"usercode\":\"u1\",\"uid\":\"7\"}").commit();
        moreMenu(1);
        DownloadDialog dialog = shown(DownloadDialog.class);
        dialog.findViewById(R.id.download_tv_all).performClick();
        // The last chapter, 1005, appearing as a file shows the whole book was saved.
        assertTrue(waitFor(() -> new File(Constant.PATH_DATA + "book/1/1005.txt").isFile()));
        assertTrue(waitFor(() -> !DbSeeionHelper.getInstance().getDownloadList(1).isEmpty()));
        assertTrue(server.records("download").stream().anyMatch(r -> "1".equals(r.get("bid"))));
    }

    @Test
    public void aChapterCommentOpens() {
        open(1, true);
        tapMiddle();
        click(R.id.reader_top_menu_comment_rt);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ChapterCommentActivity.class.getName(), intent.getComponent().getClassName());
        // The comment screen gets the current chapter, 1001, and the book id as strings.
        assertEquals("1001", intent.getStringExtra("chapterid"));
        assertEquals("1", intent.getStringExtra("bid"));
    }

    @Test
    public void leavingABookNotOnTheShelfOffersToAddIt() {
        open(1, false);
        String bid = a.bid;
        a.getSharedPreferences("show_recommend", 0).edit()
                .putString("show_recommend", new SimpleDateFormat("yyyy年MM月dd日").format(new Date())).commit();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown(ReaderViewAddShelfDialog.class).findViewById(R.id.add_shelf_lt).performClick();
        assertTrue(a.isFinishing());
        assertTrue(waitFor(() -> server.records("cloudbook").stream().anyMatch(r -> bid.equals(r.get("bid")))));
        // After the add, the local shelf holds the bid too, besides the cloudbook record on the
        // server.
        assertFalse(DbSeeionHelper.getInstance().getBookShelf(Integer.parseInt(bid)).isEmpty());
    }

    @Test
    public void theFirstBuyOfferShowsOnceInTheReader() {
        readerOnTop();
        open(1, true);
        assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof HomeDialog && d.isShowing()
                && "firstbuy".equals(((HomeDialog) d).getJson().optString("type")))));
        assertTrue(waitFor(() -> server.records("tanchuang").stream().anyMatch(r -> "firstbuy".equals(r.get("keys")))));
        // pop_firstbuy counts showings of the offer, and it is 1 after one.
        assertEquals(1, SharedPreferencesUtil.getInstance().getInt("pop_firstbuy"));
    }

    /** Item 3 of the top menu: the details, without the gold line for a reader with no gold, with it once there is gold. */
    @Test
    public void theBookDetailsOpenFromTheMenu() throws Exception {
        open(1, true);
        // A usercode made unique by System.nanoTime means the server holds no gold for this user
        // at first.
        a.getSharedPreferences("user", 0).edit().putString("user", "{\"usercode\":\"d" + System.nanoTime() + "\"}").commit();
        moreMenu(3);
        BookDetailDialogWithNoGlod details = shown(BookDetailDialogWithNoGlod.class);
        // shown() accepts any instance of the requested class, so the test also checks that this
        // is not a BookDetailDialog.
        assertFalse(details instanceof BookDetailDialog);
        assertEquals(Tools.convertToReadCurrentLanguage("山城夜行"), ((TextView) details.findViewById(R.id.detail_tv_name)).getText().toString());
        assertFalse(a.getSharedPreferences("share_new_function", 0).getBoolean("share_function_alert", true));
        details.dismiss();
        // The gold reward is requested before the menu opens again, so the second details dialog
        // is the one with the gold line.
        HttpUtils.getOkhttpClick().newCall(new Request.Builder().url(Constant.HOST + "rewardchaye.do").build()).execute().close();
        moreMenu(3);
        BookDetailDialog withGold = shown(BookDetailDialog.class);
        assertEquals(View.VISIBLE, withGold.findViewById(R.id.detail_tv_gold).getVisibility());
    }

    @Test
    public void theBookDetailsOpenTheBooksCommentsAndANewOne() {
        open(1, true);
        moreMenu(3);
        BookDetailDialogWithNoGlod details = shown(BookDetailDialogWithNoGlod.class);
        details.findViewById(R.id.detail_tv_comments).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1", all.getStringExtra("bid"));
        assertEquals("山城夜行", all.getStringExtra("bookname"));
        details.findViewById(R.id.detail_tv_write).performClick();
        Intent write = shadowOf(a).getNextStartedActivity();
        assertEquals(GoCommentActivity.class.getName(), write.getComponent().getClassName());
        assertTrue(write.getBooleanExtra("isbook", false));
    }

    /** A chapter read from the book's folder shows its count, and a comment just posted counts. */
    @Test
    public void theChapterCommentCountFollowsTheChapterAndNewComments() throws Exception {
        open(1, true);
        // blockingGet waits until the comment is stored, so the server's count already includes
        // it.
        RetrofitWithGsonHelper.getService().addComment("1", "1002", "雾散了").blockingGet();
        // Overwriting the cached file of chapter 1002 makes the reader load it from the book
        // folder.
        Files.write(new File(Constant.PATH_DATA + "book/1/1002.txt").toPath(), "第二章 断桥\n桥下的水很急。".getBytes("UTF-8"));
        a.mPageLoader.skipToChapter(1);
        TextView count = a.findViewById(R.id.top_nav_comment_tv);
        // The label must equal the server's comment count for chapter 1002.
        assertTrue(waitFor(() -> count.getText().toString().equals("" + comments(1002))));
        GoCommentActivity go = built(Robolectric.buildActivity(GoCommentActivity.class, new Intent()
                .putExtra("bid", "1").putExtra("chapterid", "1002")).setup());
        ((EditText) go.findViewById(R.id.content)).setText("桥还在");
        go.findViewById(R.id.addcomment).performClick();
        assertTrue(waitFor(go::isFinishing));
        assertTrue(waitFor(() -> count.getText().toString().equals("" + comments(1002))));
    }

    private long comments(int chapterId) {
        // Counts "comment" records whose chapterid equals the id as a string.
        return server.records("comment").stream().filter(r -> ("" + chapterId).equals(r.get("chapterid"))).count();
    }

    /** Every fill_chapter_number chapters entered by a forward turn, the chapter-end dialog shows the chapter's name. */
    @Test
    public void theChapterEndDialogShowsEveryFillChapterNumberChapters() {
        open(1, true);
        // Chapter-end ads are switched on with fill_chapter_number 2.
        a.getSharedPreferences("gdt_ad_info", 0).edit().putInt("chapter_end_switch_ad", 1).putInt("fill_chapter_number", 2).commit();
        for (String chapter : new String[]{"第二章", "第三章"}) {
            // Jumping to the last page makes the forward swipe enter the next chapter.
            a.mPageLoader.skipToPage(a.mPageLoader.getPageSize() - 1);
            touch(1000, 200);
            a.mPvPage.getmPageAnim().abortAnim();
            assertTrue(waitFor(() -> a.mPageLoader.getPageStatus() == 2 && page().startsWith(chapter)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // With fill 2, entering the second chapter shows no dialog and entering the third
            // does.
            assertEquals(chapter.equals("第三章"), ShadowDialog.getLatestDialog() instanceof ChapterAdDialog);
        }
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.chapter_ad_tv_next)).getText().toString()
                .startsWith(Tools.convertToReadCurrentLanguage("下一章：第三章")));
    }

    /** A reader that was closed takes no more events: a spacing change in the next one raises no error. */
    @Test
    public void aClosedReaderTakesNoMoreEvents() {
        List<Throwable> errors = new ArrayList<>();
        // RxJava errors are collected instead of handled by default, and RxJavaPlugins.reset in
        // finally restores the default for other tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        readerOnTop();
        try {
            open(1, true);
            // The first reader (index 1) is removed from the list before it is destroyed, so
            // tearDown does not destroy it a second time.
            controllers.remove(1).pause().stop().destroy();
            // The second open builds another home screen and reader, appended after the first home
            // screen.
            open(1, true);
            tapMiddle();
            click(R.id.read_tv_setting);
            ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.read_setting_rg_jianju)).getChildAt(2).performClick();
            // The third spacing option sets text spacing 15.
            assertEquals(15, ReadSettingManager.getInstance().getTextJianju());
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** The rules under the jobs: a VIP chapter asks for a subscription; speech is VIP only and needs its voices. */
    @Test
    public void chapterAndSpeechRules() {
        open(2, true);
        a.mPageLoader.skipToChapter(2);
        // Chapter 2 of book 2 leaves the loader at status 8; going back to chapter 0 returns it to
        // status 2.
        assertTrue(waitFor(() -> a.mPageLoader.getPageStatus() == 8));
        a.mPageLoader.skipToChapter(0);
        assertTrue(waitFor(() -> a.mPageLoader.getPageStatus() == 2));

        tapMiddle();
        click(R.id.speed_reader);
        assertTrue(shown(SpeechVipDialog.class) != null);
        // Setting isAdVip 1 and deleting the speech folder makes the next tap ask to download the
        // voices.
        a.getSharedPreferences("gdt_ad_info", 0).edit().putInt("isAdVip", 1).commit();
        FileUtils.deleteFile(new File(Constant.PATH_DATA + "speech"));
        click(R.id.speed_reader);
        shown(SpeechResourceDownload.class).findViewById(R.id.speech_download_ok).performClick();
        assertTrue(waitFor(() -> new File(Constant.PATH_DATA + "speech/voice_female.dat").isFile()));
        click(R.id.speed_reader);
        // Once speech starts, the page view's change-page value is 9, the bottom menu is hidden
        // and a synthesizer exists.
        assertEquals(9, a.mPvPage.getChangePage());
        assertEquals(View.GONE, a.findViewById(R.id.read_ll_bottom_menu).getVisibility());
        assertTrue(a.synthesizer != null);
    }
}
