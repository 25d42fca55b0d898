/*
 * Robolectric tests launch MainActivity with two books already stored in the database. They check
 * the shelf rows, the update check, chapter orders, long-press delete, whole-book download,
 * opening the reader, and the recommendation, read-time and sign-in views. A last test calls
 * ShelfPresenter directly with a recording view. setUp starts the server, seeds the shelf, creates
 * DownLoadService and then sets up the activity. The screen fills in after its requests answer, so
 * every check polls with waitFor, and helpers read row views by index.
 */
package cn.fenlanix.hw04.ui.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.download.DownLoadService;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.BookListEntity;
import cn.fenlanix.hw04.entity.BookShelfBean;
import cn.fenlanix.hw04.entity.BookShelfRecommendEntity;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.activity.MainActivity;
import cn.fenlanix.hw04.ui.activity.ReadActivity;
import cn.fenlanix.hw04.ui.view.ShelfView;

import static hw04host.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookshelf's jobs on the home screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShelfPresenterTest {

    /**
     * The controller is kept so tests can drive the lifecycle again and tearDown can destroy the
     * activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        hw04host.AppHost.startServer();
        // Two books on the shelf: book 1 read to chapter 2 with 3 of its 5 chapters known, book 3 up to date.
        DbSeeionHelper db = DbSeeionHelper.getInstance();
        // The arguments are book id, a 0, the known chapter count, a date, the title and an empty
        // string; book 1 starts with 3 chapters known.
        db.setBookShelfUpdateData("1", 0, "3", new Date(), "山城夜行", "");
        // Sets book 1's reading record: chapter 1002 with the chapter title shown later and 40%
        // progress, the values checked in the first test.
        db.setBookShelfRecord(1, 1002, "第二章", 0, 40f, null);
        // The tests expect book 3 in row 1, after book 1 in row 0.
        db.setBookShelfUpdateData("3", 0, "4", new Date(0), "星港守夜人", "");
        // Created before the activity so the download service exists when a download button is
        // pressed.
        Robolectric.buildService(DownLoadService.class).create();
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Ends the screen's requests, so that none of them answers into the next test. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * The container that holds one child view per shelf book.
     */
    private LinearLayout shelf() {
        return activity.findViewById(R.id.ll_shelf);
    }

    /**
     * The info text of a row, which holds the chapter name, progress, chapter order and update
     * mark.
     */
    private String info(int index) {
        return ((TextView) shelf().getChildAt(index).findViewById(R.id.tv_shelf_info)).getText().toString();
    }

    /** The label of the row's download button as the screen shows it now. */
    private boolean downloaded(int index) {
        return ((Button) shelf().getChildAt(index).findViewById(R.id.btn_shelf_download)).getText().toString()
                .equals(Tools.convertToCurrentLanguage("已下载"));
    }

    /**
     * Reads the text of any TextView on the activity by id.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shelfListsBooksWithChapterAndProgress() {
        assertTrue(waitFor(() -> shelf().getChildCount() == 2));
        assertEquals(Tools.convertToCurrentLanguage("山城夜行"),
                ((TextView) shelf().getChildAt(0).findViewById(R.id.tv_shelf_name)).getText().toString());
        // The row begins with the recorded chapter title and the 40f progress, shown as "40.0%".
        assertTrue(info(0).startsWith(Tools.convertToCurrentLanguage("第二章 · 已读40.0%")));
    }

    @Test
    public void updateCheckMarksTheBookAndStoresItsChapters() {
        // The update count starts with "1 ", because only book 1 has chapters on the server beyond
        // its known count.
        assertTrue(waitFor(() -> text(R.id.tv_shelf_update).startsWith("1 ")));
        assertTrue(waitFor(() -> info(0).contains(Tools.convertToCurrentLanguage("有更新"))));
        // The update check also raised book 1's stored chapter count from 3 to 5.
        assertEquals(5, DbSeeionHelper.getInstance().getBookShelf(1).get(0).getChaptercount());
        // All five chapters of book 1 end up in the local chapter list.
        assertTrue(waitFor(() -> DbSeeionHelper.getInstance().getChapterList(1).size() == 5));
    }

    @Test
    public void chapterOrdersAreShown() {
        // Book 1 is read to chapter 2, shown as "2/5".
        assertTrue(waitFor(() -> info(0).contains("2/5")));
    }

    @Test
    public void longPressDeletesTheBookAndItsFiles() throws Exception {
        // The folder is made first so its removal by the delete can be checked.
        File dir = new File(Constant.PATH_DATA + "book/3");
        dir.mkdirs();
        assertTrue(waitFor(() -> shelf().getChildCount() == 2));
        // Row 1 is book 3; a long press removes the row, the database entry and the folder.
        shelf().getChildAt(1).performLongClick();
        assertTrue(waitFor(() -> shelf().getChildCount() == 1));
        assertTrue(DbSeeionHelper.getInstance().getBookShelf(3).isEmpty());
        assertFalse(dir.exists());
    }

    @Test
    public void wholeBookIsDownloadedUnpackedAndRecorded() {
        assertTrue(waitFor(() -> shelf().getChildCount() == 2));
        // Downloads book 1 from row 0.
        shelf().getChildAt(0).findViewById(R.id.btn_shelf_download).performClick();
        assertTrue(waitFor(() -> downloaded(0)));
        // 1005.txt is book 1's fifth chapter file, which must not be empty after unpacking.
        assertTrue(new File(Constant.PATH_DATA + "book/1/1005.txt").length() > 0);
        assertEquals(1, DbSeeionHelper.getInstance().getDownloadList(1).size());
        // Drawn again, the row still shows the finished download; the other book's does not.
        View row = shelf().getChildAt(0);
        // Running the lifecycle again redraws the shelf, so the rows are new views built from
        // stored state.
        controller.pause().stop().restart().resume();
        // Waits for a new row object, so the check below reads the rebuilt row and not the old
        // one.
        assertTrue(waitFor(() -> shelf().getChildCount() == 2 && shelf().getChildAt(0) != row));
        assertTrue(downloaded(0));
        assertFalse(downloaded(1));
    }

    /** Deleted from the shelf and put back, a downloaded book downloads again once the home screen shows again. */
    @Test
    public void aDeletedBookDownloadsAgain() {
        assertTrue(waitFor(() -> shelf().getChildCount() == 2));
        // Downloads book 3 from row 1 so that it has a finished download before the delete.
        shelf().getChildAt(1).findViewById(R.id.btn_shelf_download).performClick();
        assertTrue(waitFor(() -> downloaded(1)));
        shelf().getChildAt(1).performLongClick();
        assertTrue(waitFor(() -> shelf().getChildCount() == 1));
        assertTrue(DbSeeionHelper.getInstance().getDownloadList(1).isEmpty());
        // Puts book 3 back with the same data setUp used.
        DbSeeionHelper.getInstance().setBookShelfUpdateData("3", 0, "4", new Date(0), "星港守夜人", "");
        controller.pause().stop().restart().resume();
        assertTrue(waitFor(() -> shelf().getChildCount() == 2));
        shelf().getChildAt(1).findViewById(R.id.btn_shelf_download).performClick();
        assertTrue(waitFor(() -> downloaded(1)));
        // The second download makes book 3's folder again.
        assertTrue(new File(Constant.PATH_DATA + "book/3").isDirectory());
    }

    @Test
    public void tapOpensTheBookInTheReader() {
        assertTrue(waitFor(() -> shelf().getChildCount() == 2));
        // Tapping row 0 opens book 1.
        shelf().getChildAt(0).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("山城夜行", read.getStringExtra("bookname"));
        // A book opened from the shelf is marked as a favorite.
        assertTrue(read.getBooleanExtra("is_favorite", false));
    }

    @Test
    public void recommendationsReadTimeAndSignInAreShown() {
        // The check needs more than one child in the recommendation layout, not just one.
        assertTrue(waitFor(() -> ((LinearLayout) activity.findViewById(R.id.ll_shelf_recommend)).getChildCount() > 1));
        assertTrue(waitFor(() -> activity.findViewById(R.id.tv_read_time).getVisibility() == View.VISIBLE));
        // The server reports no sign-in today, so the label shows the not-signed-in text.
        assertTrue(waitFor(() -> text(R.id.tv_qiandao).equals(Tools.convertToCurrentLanguage("今日未签到"))));
    }

    /** The rules under the jobs, through the presenter with a recording view. */
    @Test
    public void presenterRules() {
        RecordingView view = new RecordingView();
        ShelfPresenter presenter = new ShelfPresenter();
        presenter.attachView(view);
        // Book ids go in as one comma-separated string.
        presenter.getOrderInfo("1,3");
        assertTrue(waitFor(() -> view.orders != null));
        // The server reports the first book as not ordered.
        assertEquals(0, view.orders.data.get(0).isorder);
        // A book already downloaded whole is not queued again.
        BookShelf book = DbSeeionHelper.getInstance().getBookShelf(3).get(0);
        // Records book 3 as downloaded whole, so the next downloadBook call should do nothing.
        DbSeeionHelper.getInstance().addToDownloadDb(new BookEntity(book), true, 1, 10, 1);
        // No assertion here; the missing book/3 folder checked below shows nothing was downloaded.
        presenter.downloadBook(book, activity);
        // Only a higher chapter count marks a book, and ids of zero or less are skipped.
        BookShelfBean zero = new BookShelfBean();
        // An empty BookShelf supplies the zero id that the update check skips.
        zero.setBookShelf(new BookShelf());
        BookShelfBean upToDate = new BookShelfBean();
        upToDate.setBookShelf(book);
        presenter.checkAllBookUpdate(new ArrayList<>(List.of(zero, upToDate)), "");
        assertTrue(waitFor(() -> view.updates != null));
        // Book 3's count is not higher than the server's, so no books are marked.
        assertEquals(0, (int) view.updates);
        assertFalse(new File(Constant.PATH_DATA + "book/3").exists());
        // The field is cleared to tell a new callback from the old value.
        view.updates = null;
        // With only the skipped book in the list, showUpdateBookNums is not called at all; the
        // check runs at once, without waiting.
        presenter.checkAllBookUpdate(Collections.singletonList(zero), "");
        assertNull(view.updates);
    }

    /**
     * Keeps the last order list and update count; null means the callback has not come yet.
     */
    private static class RecordingView implements ShelfView.View {
        BookListEntity orders;
        Integer updates;

        public void getBookOrderSucess(BookListEntity e) { orders = e; }
        public void getBookOrderErro() { }
        public void getAllBookShelfSuccess(List<BookShelfBean> list) { }
        public void getChapterOrder(Map<Integer, String> map) { }
        public void showUpdateBookNums(int n) { updates = n; }
        public void GetBookInfoSuccess(BookEntity e, int chapterId) { }
        public void getBookShelfRecommendSuccess(BookShelfRecommendEntity e) { }
        public void getBookShelfRecommendError() { }
        public void getReadTimeSuccess(int readTimes) { }
        public void getUserInfo(int hasqiandao) { }
    }
}
