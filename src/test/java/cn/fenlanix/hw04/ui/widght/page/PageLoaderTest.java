/*
 * Robolectric tests with native graphics place a PageView inside a plain Activity at 1080x1920
 * pixels and drive its PageLoader. They cover how chapter text is laid out into pages, turning
 * pages and chapters by call and by swipe, locked chapters, and saving and restoring the reading
 * position. setUp clears two singletons, builds the chapter list, writes text files for three
 * chapters, lays out the view and then opens the loader. Chapters without a file are requested
 * through the listener and recorded in asked. tearDown resets the two lock limits, since one test
 * lowers them.
 */
package cn.fenlanix.hw04.ui.widght.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.utils.ReadSettingManager;

/** The page engine on a 360x640dp screen, with a book (id 77) of 12 chapters of which 101-103 have text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PageLoaderTest {
    /**
     * The 12-entry chapter list the loader reads from.
     */
    private final List<ChapterEntity> chapters = new ArrayList<>();
    /**
     * Every chapter the loader asked for because it had no text file.
     */
    private final List<ChapterEntity> asked = new ArrayList<>();
    private Activity activity;
    private PageView view;
    private PageLoader loader;

    /**
     * Thirty paragraphs, each ending in a blank line; the layout test rebuilds this exact string
     * from the pages.
     */
    private static String text(int chapter) {
        StringBuilder sb = new StringBuilder();
        for (int j = 0; j < 30; j++) {
            sb.append("第").append(chapter).append("章第").append(j).append("段：山路很长，他一步一步往上走，天色慢慢暗了下来。\n\n");
        }
        return sb.toString();
    }

    private void write(int chapterId) throws Exception {
        File file = new File(Constant.PATH_DATA + "book/77/" + chapterId + ".txt");
        file.getParentFile().mkdirs();
        // The id less 100 gives the chapter number, so file 101 holds chapter 1's text, whose
        // title is "第1章".
        Files.write(file.toPath(), text(chapterId - 100).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The BookShelf carries only book id 77. The listener is set before the chapter list, and it
     * only records requests.
     */
    private PageLoader open(PageView pageView) {
        BookShelf shelf = new BookShelf();
        shelf.setBookid(77);
        PageLoader pageLoader = pageView.getPageLoader(shelf, "书", "作者", "", "");
        pageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            public void onChapterChange(int pos) {
            }

            public void onLoadChapterList() {
            }

            public void categoryFinish(List<ChapterEntity> list) {
            }

            public void onPageChange(int pos) {
            }

            public void requestChapter(ChapterEntity chapter) {
                asked.add(chapter);
            }
        });
        pageView.setmChapterList(chapters);
        return pageLoader;
    }

    @Before
    public void setUp() throws Exception {
        // Clears the static "instance" field of both singletons, so each test starts fresh instead
        // of with a cached object.
        for (Class<?> c : new Class<?>[]{DbSeeionHelper.class, ReadSettingManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Tools.changeReadLanage(true);
        for (int i = 0; i < 12; i++) {
            // Index i holds chapter id 101+i and the title numbered i+1.
            chapters.add(new ChapterEntity(77, 101 + i, "第" + (i + 1) + "章"));
        }
        for (int id = 101; id <= 103; id++) {
            write(id);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        view = new PageView(activity);
        // -1 is MATCH_PARENT on both sides.
        root.addView(view, new RelativeLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        // 360dp by 640dp at xxhdpi (3x) gives 1080 by 1920 pixels, the size the layout is forced
        // to.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        loader = open(view);
    }

    @After
    public void tearDown() {
        Constant.CUR_NUM = Constant.CUR_NUM_NV = 10;
    }

    /**
     * Visits every page of the current chapter in order, leaving the loader on the last page.
     */
    private List<TxtPage> chapterPages() {
        List<TxtPage> pages = new ArrayList<>();
        for (int i = 0; i < loader.getPageSize(); i++) {
            loader.skipToPage(i);
            pages.add(loader.getmCurPage());
        }
        return pages;
    }

    @Test
    public void opensTheBookAndLaysTheChapterOutIntoPagesThatFit() throws Exception {
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
        assertEquals(0, loader.getChapterPos());
        List<TxtPage> pages = chapterPages();
        assertTrue(pages.size() > 2);
        // Page 0 opens with the chapter title as its first line.
        assertEquals("第1章", pages.get(0).lines.get(0));
        StringBuilder all = new StringBuilder();
        for (TxtPage page : pages) {
            // Each page's text stays above the bottom of the visible area.
            assertTrue(page.textBottom <= loader.mMarginTop + loader.mVisibleH);
            // Lines before titleLines are the title; only body lines must fit the view width and
            // count toward the text.
            for (int i = page.titleLines; i < page.lines.size(); i++) {
                assertTrue(loader.mTextPaint.measureText(page.lines.get(i)) <= view.getWidth());
                // Strips the ideographic spaces (U+3000) and doubles each newline; the result must
                // match the source exactly, so no text is lost or repeated.
                all.append(page.lines.get(i).replace("\u3000", "").replace("\n", "\n\n"));
            }
        }
        assertEquals(text(1), all.toString());

        loader.skipToPage(0);
        // Renders the whole window into a bitmap and saves it as target/page-engine.png for
        // viewing; nothing asserts on it.
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/page-engine.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void turnsPagesAndChaptersByCallAndTouch() throws Exception {
        int last = loader.getPageSize() - 1;
        loader.skipToPage(last);
        // Turning past the last page moves on to chapter 1, page 0; abortAnim ends the animation
        // so the positions settle.
        assertTrue(loader.skipToNextPage());
        view.getmPageAnim().abortAnim();
        assertEquals(1, loader.getChapterPos());
        assertEquals(0, loader.getPagePos());
        assertTrue(loader.skipToPrePage());
        view.getmPageAnim().abortAnim();
        assertEquals(0, loader.getChapterPos());
        assertEquals(last, loader.getPagePos());

        loader.skipToPage(0);
        long t = SystemClock.uptimeMillis();
        // A right-to-left swipe from x 1000 to x 200 at y 1500 turns forward one page.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 1500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 600, 1500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 1500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, 1500, 0));
        view.getmPageAnim().abortAnim();
        assertEquals(1, loader.getPagePos());
        assertEquals(0, view.getChangePage());

        assertTrue(loader.skipNextChapter());
        assertEquals(1, loader.getChapterPos());
        assertTrue(loader.skipPreChapter());
        assertEquals(0, loader.getChapterPos());
        // Jumps to chapter 2, page 1.
        loader.skipToMark(2, 1, 1f);
        assertEquals(2, loader.getChapterPos());
        assertEquals(1, loader.getPagePos());

        // Chapter index 3 (id 104) has no file, so the loader waits and asks for it through the
        // listener.
        loader.skipToChapter(3);
        assertEquals(PageLoader.STATUS_LOADING, loader.getPageStatus());
        assertEquals(104, asked.get(asked.size() - 1).Chapter_ID);
        write(104);
        // With the file written, reopening the chapter finishes the layout.
        loader.openChapter();
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
        // chapterError sets the status to the value given and clears the current page.
        loader.chapterError(4);
        assertEquals(4, loader.getPageStatus());
        assertNull(loader.getmCurPage());
    }

    @Test
    public void aLockedChapterWaitsForItsUnlockRecord() {
        // A limit of 2 locks chapter index 2 (id 103), whose page then shows the lock notice.
        Constant.CUR_NUM = 2;
        loader.skipToChapter(2);
        assertTrue(loader.isJiesuo());
        assertTrue(String.join("", loader.getmCurPage().lines).contains("本章待解锁"));

        // Records chapter 103 as unlocked for book 77; the redraw then lays out the full chapter.
        DbSeeionHelper.getInstance().chayeReword("77", "103,");
        view.drawCurPage(false);
        assertFalse(loader.isJiesuo());
        assertTrue(loader.getPageSize() > 2);

        // With sex "2", the limit CUR_NUM_NV of 1 locks chapter index 1.
        activity.getSharedPreferences("user", 0).edit().putString("sex", "2").commit();
        Constant.CUR_NUM_NV = 1;
        loader.skipToChapter(1);
        assertTrue(loader.isJiesuo2());
        assertTrue(loader.isJiesuo());
    }

    @Test
    public void saveRecordWritesThePositionAndReopeningRestoresIt() {
        // A shelf row for book 77 must exist so saveRecord has a row to write into.
        DbSeeionHelper.getInstance().setBookShelfUpdateData("77", 0, null, new Date(), "书", "");
        loader.skipToMark(1, 2, 2f);
        loader.saveRecord();
        BookShelf row = DbSeeionHelper.getInstance().getBookShelf(77).get(0);
        assertEquals(102, row.getChapterid());
        assertEquals("第2章", row.getChaptername());
        assertEquals(2, row.getPos());
        // Progress is (chapter position + 1) × 100 / 12 chapters: (1 + 1) × 100 / 12 ≈ 16.67.
        assertEquals(2 * 100f / 12, row.getProgress(), 0.01f);

        // A second view with the same size; opening it reads the saved row and restores chapter 1,
        // page 2.
        PageView again = new PageView(activity);
        again.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        again.layout(0, 0, 1080, 1920);
        PageLoader reopened = open(again);
        assertEquals(1, reopened.getChapterPos());
        assertEquals(2, reopened.getPagePos());
    }
}
