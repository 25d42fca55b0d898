package cn.fenlanix.hw04.db;

import android.text.TextUtils;

import java.util.Date;
import java.util.List;

import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.DownloadEntity;
import cn.fenlanix.hw04.entity.db.BookChapter;
import cn.fenlanix.hw04.entity.db.BookMark;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.entity.db.JiesuoDb;
import cn.fenlanix.hw04.entity.db.PopWindow;
import cn.fenlanix.hw04.entity.db.PopwindowNumbers;
import cn.fenlanix.hw04.entity.db.VideNumberEntity;
import cn.fenlanix.hw04.entity.gen.BookChapterDao;
import cn.fenlanix.hw04.entity.gen.BookDownloadDao;
import cn.fenlanix.hw04.entity.gen.BookMarkDao;
import cn.fenlanix.hw04.entity.gen.BookShelfDao;
import cn.fenlanix.hw04.entity.gen.DaoMaster;
import cn.fenlanix.hw04.entity.gen.DaoSession;
import cn.fenlanix.hw04.entity.gen.JiesuoDbDao;
import cn.fenlanix.hw04.entity.gen.PopWindowDao;
import cn.fenlanix.hw04.entity.gen.PopwindowNumbersDao;
import cn.fenlanix.hw04.entity.popupWindowEntity;
import io.reactivex.Single;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The app's one database session. Book ids that are not numbers match no row.
 */
public class DbSeeionHelper {
    private static DbSeeionHelper instance;
    private final MyApplication app = MyApplication.getMyApplication();
    private final DaoSession session;

    private DbSeeionHelper() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, "hw04.db");
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DbSeeionHelper getInstance() {
        if (instance == null || instance.app != MyApplication.getMyApplication()) {
            instance = new DbSeeionHelper();
        }
        return instance;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /* 章节目录 */
    /** Replaces the book's stored chapter list. */
    public void saveChapterList(int bid, List<BookChapter> chapters) {
        session.getBookChapterDao().queryBuilder().where(BookChapterDao.Properties.Bookid.eq(bid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session.getBookChapterDao().insertInTx(chapters);
    }

    /** The book's stored chapter list, in reading order. */
    public List<BookChapter> getChapterList(int bid) {
        return session.getBookChapterDao().queryBuilder().where(BookChapterDao.Properties.Bookid.eq(bid))
                .orderAsc(BookChapterDao.Properties.Chapterorder).list();
    }

    /* 书架 */
    public List<BookShelf> getBookShelf(int bid) {
        return session.getBookShelfDao().queryBuilder().where(BookShelfDao.Properties.Bookid.eq(bid)).list();
    }

    /** The whole shelf, the book opened or updated last first. */
    public Single<List<BookShelf>> getBookShelfWithSingle() {
        return Single.fromCallable(() -> session.getBookShelfDao().queryBuilder()
                .orderDesc(BookShelfDao.Properties.Updatedate).list());
    }

    /**
     * Adds the book's shelf row when it has none, then stores the update flag and date, and the
     * chapter count, name and cover when they are given (null or "" keeps the stored value).
     */
    public void setBookShelfUpdateData(String bid, int needupdate, String chaptercount, Date date, String bookName, String cover) {
        int id = toInt(bid);
        if (id <= 0) {
            return;
        }
        List<BookShelf> rows = getBookShelf(id);
        BookShelf shelf = rows.isEmpty() ? new BookShelf() : rows.get(0);
        if (shelf.getId() == null) {
            shelf.setBookid(id);
            shelf.setReaddate(date);
        }
        shelf.setNeedupdate(needupdate);
        shelf.setUpdatedate(date);
        if (!TextUtils.isEmpty(chaptercount)) {
            shelf.setChaptercount(Integer.parseInt(chaptercount));
        }
        if (!TextUtils.isEmpty(bookName)) {
            shelf.setBookname(bookName);
        }
        if (!TextUtils.isEmpty(cover)) {
            shelf.setImageurl(cover);
        }
        session.getBookShelfDao().insertOrReplace(shelf);
    }

    /** Writes the reading position into the book's shelf row, if it has one; a null readDate keeps the stored one. */
    public void setBookShelfRecord(int bid, int chapterId, String chapterName, int pos, float progress, Date readDate) {
        List<BookShelf> rows = getBookShelf(bid);
        for (BookShelf shelf : rows) {
            shelf.setChapterid(chapterId);
            shelf.setChaptername(chapterName);
            shelf.setPos(pos);
            shelf.setProgress(progress);
            if (readDate != null) {
                shelf.setReaddate(readDate);
            }
        }
        session.getBookShelfDao().updateInTx(rows);
    }

    /** Update alerts on (1) or off (0) for the book, kept in keyid2. */
    public void setBookShelfUpdateAlert(int bid, int alert) {
        List<BookShelf> rows = getBookShelf(bid);
        for (BookShelf shelf : rows) {
            shelf.setKeyid2(alert);
        }
        session.getBookShelfDao().updateInTx(rows);
    }

    /** The book leaves the shelf with its download rows, so that it can be downloaded again. */
    public void deleteBookShelf(BookShelf shelf) {
        session.getBookShelfDao().deleteInTx(getBookShelf(shelf.getBookid()));
        session.getBookDownloadDao().deleteInTx(session.getBookDownloadDao().queryBuilder()
                .where(BookDownloadDao.Properties.Bookid.eq(shelf.getBookid())).list());
    }

    public void deleteBookShelf(String bid) {
        session.getBookShelfDao().deleteInTx(getBookShelf(toInt(bid)));
    }

    /* 书签 */
    private QueryBuilder<BookMark> marks(int bid) {
        return session.getBookMarkDao().queryBuilder().where(BookMarkDao.Properties.Bookid.eq(bid));
    }

    private QueryBuilder<BookMark> marks(int bid, int chapterId, int pos) {
        return marks(bid).where(BookMarkDao.Properties.Chapterid.eq(chapterId), BookMarkDao.Properties.Pos.eq(pos));
    }

    public void addBookMark(BookMark mark) {
        session.getBookMarkDao().insert(mark);
    }

    /** The number of marks on this page of the chapter; above 0 means it is marked. */
    public long isBookMark(int bid, int chapterId, int pos) {
        return marks(bid, chapterId, pos).count();
    }

    public void deleteMark(int bid, int chapterId, int pos) {
        session.getBookMarkDao().deleteInTx(marks(bid, chapterId, pos).list());
    }

    /** The book's marks, newest first. */
    public List<BookMark> getBookMarks(int bid) {
        return marks(bid).orderDesc(BookMarkDao.Properties.Addtime).list();
    }

    public void deleteBookMark(long id) {
        session.getBookMarkDao().deleteByKey(id);
    }

    /* 下载 */
    public List<DownloadEntity> getDownloadList(int type) {
        return session.getBookDownloadDao().queryBuilder().where(BookDownloadDao.Properties.Type.eq(type)).list();
    }

    /** Records (or replaces) the book's download of this type. */
    public synchronized void addToDownloadDb(BookEntity book, boolean isQuanben, int status, long size, int type) {
        int bid = toInt(book.getData().getSiteBookID());
        DownloadEntity old = session.getBookDownloadDao().queryBuilder().where(BookDownloadDao.Properties.Bookid.eq(bid),
                BookDownloadDao.Properties.Type.eq(type)).limit(1).unique();
        session.getBookDownloadDao().insertOrReplace(new DownloadEntity(old == null ? null : old.getId(), bid,
                book.getData().getName(), isQuanben ? 1 : 0, status, size, type));
    }

    /* 弹窗 */
    private PopWindow popWindow(String type) {
        return session.getPopWindowDao().queryBuilder().where(PopWindowDao.Properties.Type.eq(type)).limit(1).unique();
    }

    public List<PopWindow> getPopConfigList() {
        return session.getPopWindowDao().loadAll();
    }

    /** The type's stored settings, or null when it has none. */
    public popupWindowEntity getPopupWindow(String type) {
        PopWindow window = popWindow(type);
        if (window == null) {
            return null;
        }
        popupWindowEntity ent = new popupWindowEntity();
        ent.lasttime = window.getLasttime();
        return ent;
    }

    /** Adds or replaces the settings of a popup type; lasttime is epoch seconds, or "" if never shown. */
    public void setPoupConfig(String type, String title, int cycle, String lasttime) {
        PopWindow old = popWindow(type);
        session.getPopWindowDao().insertOrReplace(new PopWindow(old == null ? null : old.getId(), type, title, cycle,
                lasttime == null ? "" : lasttime));
    }

    private PopwindowNumbers popNumbers(String day) {
        return session.getPopwindowNumbersDao().queryBuilder().where(PopwindowNumbersDao.Properties.Day.eq(day)).limit(1).unique();
    }

    /** How many popups were shown on the day. */
    public int getPopWindowNumbers(String day) {
        PopwindowNumbers numbers = popNumbers(day);
        return numbers == null ? 0 : numbers.getCount();
    }

    /** Counts one more popup shown on the day. */
    public void addPopWindowNumber(String day) {
        PopwindowNumbers old = popNumbers(day);
        session.getPopwindowNumbersDao().insertOrReplace(old == null ? new PopwindowNumbers(null, day, 1)
                : new PopwindowNumbers(old.getId(), day, old.getCount() + 1));
    }

    /* 章节解锁: ids are comma-terminated, e.g. "101,102," */
    private JiesuoDb jiesuo(String bid) {
        return session.getJiesuoDbDao().queryBuilder().where(JiesuoDbDao.Properties.Bookid.eq(bid)).limit(1).unique();
    }

    private void unlock(String bid, String ids, int video) {
        JiesuoDb old = jiesuo(bid);
        session.getJiesuoDbDao().insertOrReplace(old == null ? new JiesuoDb(null, bid, ids, video)
                : new JiesuoDb(old.getId(), bid, old.getChapterids() + ids, video));
    }

    /** Unlocked by a full-page ad; the book's next unlock asks for a rewarded video. */
    public void chayeReword(String bid, String ids) {
        unlock(bid, ids, 1);
    }

    /** Unlocked by a rewarded video; the book's next unlock asks for a full-page ad. */
    public void jiliReword(String bid, String ids) {
        unlock(bid, ids, 0);
    }

    /** Whether the book's next unlock uses a rewarded video (true) or a full-page ad (false). */
    public boolean isRewordVideo(String bid) {
        JiesuoDb row = jiesuo(bid);
        return row != null && row.getVideo() == 1;
    }

    public boolean isChapterUnlocked(String bid, int chapterId) {
        JiesuoDb row = jiesuo(bid);
        return row != null && ("," + row.getChapterids()).contains("," + chapterId + ",");
    }

    /* 视频播放次数 */
    public int getVideNumber() {
        VideNumberEntity row = session.getVideNumberEntityDao().load(1L);
        return row == null ? 0 : row.getNumber();
    }

    public void setVidePlayNumber(int number) {
        session.getVideNumberEntityDao().insertOrReplace(new VideNumberEntity(1L, number));
    }
}
