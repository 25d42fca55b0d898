/*
 * Exercises the database helper against Robolectric's storage. Each test writes rows (bookshelf
 * entries, bookmarks, popup settings and daily counts, reward-unlocked chapters and video plays,
 * or downloads), then swaps in a fresh helper before reading back. The reopen between writing and
 * reading makes the assertions check stored rows. setUp reopens as well, so no test starts from a
 * session another test left behind.
 */
package cn.fenlanix.hw04.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.DownloadEntity;
import cn.fenlanix.hw04.entity.db.BookMark;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.entity.db.PopWindow;

@RunWith(RobolectricTestRunner.class)
public class DbSeeionHelperTest {
    /**
     * The helper under test; each reopen() replaces it, so later calls go through the new session.
     */
    private DbSeeionHelper db;

    /** A new session over the same file, so what follows reads the stored rows, not cached ones. */
    private static DbSeeionHelper reopen() throws Exception {
        // Nulling the static singleton field by reflection makes getInstance() build a new helper;
        // if the helper's field were renamed, getDeclaredField would throw NoSuchFieldException.
        Field instance = DbSeeionHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DbSeeionHelper.getInstance();
    }

    @Before
    public void setUp() throws Exception {
        db = reopen();
    }

    @Test
    public void shelfRowsAreAddedUpdatedListedAndDeleted() throws Exception {
        db.setBookShelfUpdateData("7", 0, null, new Date(1000), "Book A", "a.png");
        db.setBookShelfUpdateData("8", 0, null, new Date(2000), "Book B", "b.png");
        // The id "x" is not numeric, and the listing below expects no row for it: only books 7 and
        // 8 come back.
        db.setBookShelfUpdateData("x", 0, null, new Date(), "not a book", "");
        // A second call for book 7 updates its row; the assertions expect the blank name and image
        // to leave "Book A" and "a.png" in place, while needupdate becomes 1 and the count string
        // "12" reads back as 12.
        db.setBookShelfUpdateData("7", 1, "12", new Date(3000), "", "");
        db.setBookShelfUpdateAlert(7, 1);
        db = reopen();
        BookShelf a = db.getBookShelf(7).get(0);
        assertEquals("Book A", a.getBookname());
        assertEquals("a.png", a.getImageurl());
        assertEquals(1, a.getNeedupdate());
        assertEquals(12, a.getChaptercount());
        assertEquals(1, a.getKeyid2());
        List<BookShelf> all = db.getBookShelfWithSingle().blockingGet();
        assertEquals(2, all.size());
        // Book 7 is expected first of the two rows.
        assertEquals(7, all.get(0).getBookid());
        // Deletes once by id string and once by entity, covering both overloads; a reopened
        // listing must then be empty.
        db.deleteBookShelf("7");
        db.deleteBookShelf(all.get(1));
        assertTrue(reopen().getBookShelfWithSingle().blockingGet().isEmpty());
    }

    private static BookMark mark(int bid, int chapterId, int pos) {
        BookMark mark = new BookMark();
        mark.setBookid(bid);
        mark.setChapterid(chapterId);
        mark.setPos(pos);
        // The add time is the chapter id in milliseconds, so chapter 102's mark is the later one,
        // and getBookMarks is expected to list it first.
        mark.setAddtime(new Date(chapterId));
        return mark;
    }

    @Test
    public void bookmarksAreAddedFoundAndDeleted() throws Exception {
        db.addBookMark(mark(5, 101, 2));
        db.addBookMark(mark(5, 102, 0));
        db = reopen();
        // isBookMark answers 1 only when book, chapter and position all match; position 3 or book
        // 6 gives 0.
        assertEquals(1, db.isBookMark(5, 101, 2));
        assertEquals(0, db.isBookMark(5, 101, 3));
        assertEquals(0, db.isBookMark(6, 101, 2));
        assertEquals(102, db.getBookMarks(5).get(0).getChapterid());
        db.deleteMark(5, 101, 2);
        assertEquals(0, db.isBookMark(5, 101, 2));
        // The one mark left is deleted by its row id.
        db.deleteBookMark(db.getBookMarks(5).get(0).getId());
        assertTrue(reopen().getBookMarks(5).isEmpty());
    }

    @Test
    public void popupSettingsAndDailyCounts() throws Exception {
        assertNull(db.getPopupWindow("vip"));
        db.setPoupConfig("vip", "VIP", 86400, "");
        // A second call with the same key overwrites title, cycle and last time, so the list below
        // has two entries, not three.
        db.setPoupConfig("vip", "VIP 2", 0, "1700000000");
        // A null last time reads back as an empty string for "sign".
        db.setPoupConfig("sign", "Sign", 3600, null);
        // Each call adds one to the count kept for that day string; a day never counted reads 0.
        db.addPopWindowNumber("2024-01-02");
        db.addPopWindowNumber("2024-01-02");
        db.addPopWindowNumber("2024-01-03");
        db = reopen();
        assertEquals("1700000000", db.getPopupWindow("vip").lasttime);
        List<PopWindow> list = db.getPopConfigList();
        assertEquals(2, list.size());
        assertEquals("VIP 2", list.get(0).getTitle());
        assertEquals(0, list.get(0).getCycle());
        assertEquals("", list.get(1).getLasttime());
        assertEquals(2, db.getPopWindowNumbers("2024-01-02"));
        assertEquals(1, db.getPopWindowNumbers("2024-01-03"));
        assertEquals(0, db.getPopWindowNumbers("2024-01-04"));
    }

    @Test
    public void chaptersUnlockedAndVideoPlays() throws Exception {
        assertFalse(db.isRewordVideo("9"));
        // The reward-video flag holds only within the session: after reopen it reads false. The
        // chapters unlocked by both calls (101 and 103) stay unlocked, and only for book 9.
        db.chayeReword("9", "101,102,");
        assertTrue(db.isRewordVideo("9"));
        db.jiliReword("9", "103,");
        // Reads the play count and stores it plus 3; from an empty store the reopened value is 3.
        db.setVidePlayNumber(db.getVideNumber() + 3);
        db = reopen();
        assertFalse(db.isRewordVideo("9"));
        assertTrue(db.isChapterUnlocked("9", 101));
        assertTrue(db.isChapterUnlocked("9", 103));
        assertFalse(db.isChapterUnlocked("9", 10));
        assertFalse(db.isChapterUnlocked("8", 101));
        assertEquals(3, db.getVideNumber());
    }

    @Test
    public void downloadsAreListedByType() throws Exception {
        BookShelf shelf = new BookShelf();
        shelf.setBookid(42);
        shelf.setBookname("Forty-two");
        BookEntity book = new BookEntity(shelf);
        db.addToDownloadDb(book, true, 0, 100L, 1);
        // A second whole-book download of the same book replaces the first, leaving one row with
        // size 250.
        db.addToDownloadDb(book, true, 0, 250L, 1);
        // A partial download (type 0) is kept apart and listed by getDownloadList(0).
        db.addToDownloadDb(book, false, 0, 10L, 0);
        db = reopen();
        List<DownloadEntity> whole = db.getDownloadList(1);
        assertEquals(1, whole.size());
        assertEquals(42, whole.get(0).getBookid());
        assertEquals(1, whole.get(0).getIsQuanben());
        assertEquals(250L, whole.get(0).getSize());
        assertEquals("Forty-two", whole.get(0).getBookname());
        assertEquals(0, db.getDownloadList(0).get(0).getIsQuanben());
    }
}
