/*
 * Builds one greenDAO session over a Database. For each of its 23 DAO classes it clones the
 * DaoConfig from the supplied map, gives the clone an identity scope of the requested type,
 * constructs the DAO on that clone and registers the DAO under its entity class. Configs and DAOs
 * are kept in final fields for the whole life of the session. clear() empties the per-session
 * identity scopes without touching stored rows, and each getter returns the DAO built in the
 * constructor.
 */
package cn.fenlanix.hw04.entity.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.fenlanix.hw04.entity.DownloadEntity;
import cn.fenlanix.hw04.entity.db.Book;
import cn.fenlanix.hw04.entity.db.BookBean2;
import cn.fenlanix.hw04.entity.db.BookBean;
import cn.fenlanix.hw04.entity.db.BookCatelog;
import cn.fenlanix.hw04.entity.db.BookChapter;
import cn.fenlanix.hw04.entity.db.BookMark;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.entity.db.FileList;
import cn.fenlanix.hw04.entity.db.GoogleOrderEntity;
import cn.fenlanix.hw04.entity.db.JiangPinPop;
import cn.fenlanix.hw04.entity.db.JiesuoDb;
import cn.fenlanix.hw04.entity.db.OfflineBean;
import cn.fenlanix.hw04.entity.db.OfflineRefreshList;
import cn.fenlanix.hw04.entity.db.OfflineRouterBean;
import cn.fenlanix.hw04.entity.db.PopWindow;
import cn.fenlanix.hw04.entity.db.PopwindowNumbers;
import cn.fenlanix.hw04.entity.db.ReadTimeDb;
import cn.fenlanix.hw04.entity.db.RouterList;
import cn.fenlanix.hw04.entity.db.SearchHistory;
import cn.fenlanix.hw04.entity.db.VideNumberEntity2;
import cn.fenlanix.hw04.entity.db.VideNumberEntity3;
import cn.fenlanix.hw04.entity.db.VideNumberEntity;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * There is one config per DAO, cloned for this session. After initIdentityScope each one also
     * holds that DAO's identity scope. The constructor assigns all 23, and clear() walks the same
     * 23.
     */
    private final DaoConfig bookDaoConfig;
    private final DaoConfig bookBeanDaoConfig;
    private final DaoConfig bookBean2DaoConfig;
    private final DaoConfig bookCatelogDaoConfig;
    private final DaoConfig bookChapterDaoConfig;
    private final DaoConfig bookDownloadDaoConfig;
    private final DaoConfig bookMarkDaoConfig;
    private final DaoConfig bookShelfDaoConfig;
    private final DaoConfig googleOrderEntityDaoConfig;
    private final DaoConfig jiangPinPopDaoConfig;
    private final DaoConfig jiesuoDbDaoConfig;
    private final DaoConfig offlineBeanDaoConfig;
    private final DaoConfig offlineRouterBeanDaoConfig;
    private final DaoConfig popWindowDaoConfig;
    private final DaoConfig popwindowNumbersDaoConfig;
    private final DaoConfig readTimeDbDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig videNumberEntityDaoConfig;
    private final DaoConfig videNumberEntity2DaoConfig;
    private final DaoConfig videNumberEntity3DaoConfig;
    private final DaoConfig fileListDaoConfig;
    private final DaoConfig offlineRefreshListDaoConfig;
    private final DaoConfig routerListDaoConfig;

    /**
     * Each DAO is built once in the constructor on the config field of the same name and bound to
     * this session. The getters below return these instances.
     */
    private final BookDao bookDao;
    private final BookBeanDao bookBeanDao;
    private final BookBean2Dao bookBean2Dao;
    private final BookCatelogDao bookCatelogDao;
    private final BookChapterDao bookChapterDao;
    private final BookDownloadDao bookDownloadDao;
    private final BookMarkDao bookMarkDao;
    private final BookShelfDao bookShelfDao;
    private final GoogleOrderEntityDao googleOrderEntityDao;
    private final JiangPinPopDao jiangPinPopDao;
    private final JiesuoDbDao jiesuoDbDao;
    private final OfflineBeanDao offlineBeanDao;
    private final OfflineRouterBeanDao offlineRouterBeanDao;
    private final PopWindowDao popWindowDao;
    private final PopwindowNumbersDao popwindowNumbersDao;
    private final ReadTimeDbDao readTimeDbDao;
    private final SearchHistoryDao searchHistoryDao;
    private final VideNumberEntityDao videNumberEntityDao;
    private final VideNumberEntity2Dao videNumberEntity2Dao;
    private final VideNumberEntity3Dao videNumberEntity3Dao;
    private final FileListDao fileListDao;
    private final OfflineRefreshListDao offlineRefreshListDao;
    private final RouterListDao routerListDao;

    /**
     * daoConfigMap must hold an entry for every one of the 23 DAO classes. If one is missing, get
     * returns null and the clone call throws a NullPointerException, so the session is never
     * built. type chooses whether loaded entities are cached per session
     * (IdentityScopeType.Session) or not cached at all (None).
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session a config of its own. Initialising the identity scope on the
        // shared map entry instead would let separate sessions hand out the same cached entity
        // objects.
        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        // This call must come before the DAO is constructed, because AbstractDao takes its
        // identity scope from the config in its constructor.
        bookDaoConfig.initIdentityScope(type);

        bookBeanDaoConfig = daoConfigMap.get(BookBeanDao.class).clone();
        bookBeanDaoConfig.initIdentityScope(type);

        bookBean2DaoConfig = daoConfigMap.get(BookBean2Dao.class).clone();
        bookBean2DaoConfig.initIdentityScope(type);

        bookCatelogDaoConfig = daoConfigMap.get(BookCatelogDao.class).clone();
        bookCatelogDaoConfig.initIdentityScope(type);

        bookChapterDaoConfig = daoConfigMap.get(BookChapterDao.class).clone();
        bookChapterDaoConfig.initIdentityScope(type);

        // The lookup key is always the DAO class. Here that is BookDownloadDao.class, even though
        // the entity it serves is DownloadEntity.
        bookDownloadDaoConfig = daoConfigMap.get(BookDownloadDao.class).clone();
        bookDownloadDaoConfig.initIdentityScope(type);

        bookMarkDaoConfig = daoConfigMap.get(BookMarkDao.class).clone();
        bookMarkDaoConfig.initIdentityScope(type);

        bookShelfDaoConfig = daoConfigMap.get(BookShelfDao.class).clone();
        bookShelfDaoConfig.initIdentityScope(type);

        googleOrderEntityDaoConfig = daoConfigMap.get(GoogleOrderEntityDao.class).clone();
        googleOrderEntityDaoConfig.initIdentityScope(type);

        jiangPinPopDaoConfig = daoConfigMap.get(JiangPinPopDao.class).clone();
        jiangPinPopDaoConfig.initIdentityScope(type);

        jiesuoDbDaoConfig = daoConfigMap.get(JiesuoDbDao.class).clone();
        jiesuoDbDaoConfig.initIdentityScope(type);

        offlineBeanDaoConfig = daoConfigMap.get(OfflineBeanDao.class).clone();
        offlineBeanDaoConfig.initIdentityScope(type);

        offlineRouterBeanDaoConfig = daoConfigMap.get(OfflineRouterBeanDao.class).clone();
        offlineRouterBeanDaoConfig.initIdentityScope(type);

        popWindowDaoConfig = daoConfigMap.get(PopWindowDao.class).clone();
        popWindowDaoConfig.initIdentityScope(type);

        popwindowNumbersDaoConfig = daoConfigMap.get(PopwindowNumbersDao.class).clone();
        popwindowNumbersDaoConfig.initIdentityScope(type);

        readTimeDbDaoConfig = daoConfigMap.get(ReadTimeDbDao.class).clone();
        readTimeDbDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        videNumberEntityDaoConfig = daoConfigMap.get(VideNumberEntityDao.class).clone();
        videNumberEntityDaoConfig.initIdentityScope(type);

        videNumberEntity2DaoConfig = daoConfigMap.get(VideNumberEntity2Dao.class).clone();
        videNumberEntity2DaoConfig.initIdentityScope(type);

        videNumberEntity3DaoConfig = daoConfigMap.get(VideNumberEntity3Dao.class).clone();
        videNumberEntity3DaoConfig.initIdentityScope(type);

        fileListDaoConfig = daoConfigMap.get(FileListDao.class).clone();
        fileListDaoConfig.initIdentityScope(type);

        offlineRefreshListDaoConfig = daoConfigMap.get(OfflineRefreshListDao.class).clone();
        offlineRefreshListDaoConfig.initIdentityScope(type);

        // This is the last of the 23 clone-and-initialise pairs. Once it has run, every config has
        // its identity scope before any DAO exists.
        routerListDaoConfig = daoConfigMap.get(RouterListDao.class).clone();
        routerListDaoConfig.initIdentityScope(type);

        // Construction follows all the config setup. Passing this lets each DAO reach back to the
        // session that owns it.
        bookDao = new BookDao(bookDaoConfig, this);
        bookBeanDao = new BookBeanDao(bookBeanDaoConfig, this);
        bookBean2Dao = new BookBean2Dao(bookBean2DaoConfig, this);
        bookCatelogDao = new BookCatelogDao(bookCatelogDaoConfig, this);
        bookChapterDao = new BookChapterDao(bookChapterDaoConfig, this);
        bookDownloadDao = new BookDownloadDao(bookDownloadDaoConfig, this);
        bookMarkDao = new BookMarkDao(bookMarkDaoConfig, this);
        bookShelfDao = new BookShelfDao(bookShelfDaoConfig, this);
        googleOrderEntityDao = new GoogleOrderEntityDao(googleOrderEntityDaoConfig, this);
        jiangPinPopDao = new JiangPinPopDao(jiangPinPopDaoConfig, this);
        jiesuoDbDao = new JiesuoDbDao(jiesuoDbDaoConfig, this);
        offlineBeanDao = new OfflineBeanDao(offlineBeanDaoConfig, this);
        offlineRouterBeanDao = new OfflineRouterBeanDao(offlineRouterBeanDaoConfig, this);
        popWindowDao = new PopWindowDao(popWindowDaoConfig, this);
        popwindowNumbersDao = new PopwindowNumbersDao(popwindowNumbersDaoConfig, this);
        readTimeDbDao = new ReadTimeDbDao(readTimeDbDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        videNumberEntityDao = new VideNumberEntityDao(videNumberEntityDaoConfig, this);
        videNumberEntity2Dao = new VideNumberEntity2Dao(videNumberEntity2DaoConfig, this);
        videNumberEntity3Dao = new VideNumberEntity3Dao(videNumberEntity3DaoConfig, this);
        fileListDao = new FileListDao(fileListDaoConfig, this);
        offlineRefreshListDao = new OfflineRefreshListDao(offlineRefreshListDaoConfig, this);
        routerListDao = new RouterListDao(routerListDaoConfig, this);

        // Registration maps each entity class to its DAO. Session-level calls inherited from
        // AbstractDaoSession, such as insert(entity) or load(Class, key), find the DAO by the
        // entity's class, and an unregistered class cannot be handled that way.
        registerDao(Book.class, bookDao);
        registerDao(BookBean.class, bookBeanDao);
        registerDao(BookBean2.class, bookBean2Dao);
        registerDao(BookCatelog.class, bookCatelogDao);
        registerDao(BookChapter.class, bookChapterDao);
        // Because DownloadEntity is routed to bookDownloadDao, a session-level insert of a
        // DownloadEntity writes to the BOOK_DOWNLOAD table.
        registerDao(DownloadEntity.class, bookDownloadDao);
        registerDao(BookMark.class, bookMarkDao);
        registerDao(BookShelf.class, bookShelfDao);
        registerDao(GoogleOrderEntity.class, googleOrderEntityDao);
        registerDao(JiangPinPop.class, jiangPinPopDao);
        registerDao(JiesuoDb.class, jiesuoDbDao);
        registerDao(OfflineBean.class, offlineBeanDao);
        registerDao(OfflineRouterBean.class, offlineRouterBeanDao);
        registerDao(PopWindow.class, popWindowDao);
        registerDao(PopwindowNumbers.class, popwindowNumbersDao);
        registerDao(ReadTimeDb.class, readTimeDbDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(VideNumberEntity.class, videNumberEntityDao);
        registerDao(VideNumberEntity2.class, videNumberEntity2Dao);
        registerDao(VideNumberEntity3.class, videNumberEntity3Dao);
        registerDao(FileList.class, fileListDao);
        registerDao(OfflineRefreshList.class, offlineRefreshListDao);
        registerDao(RouterList.class, routerListDao);
    }
    
    /**
     * Only cached entity instances are dropped; database rows are unchanged. After clear(),
     * loading an id that was seen before builds a new object from the cursor instead of returning
     * the earlier instance. With IdentityScopeType.None there is no scope, and the calls do
     * nothing.
     */
    public void clear() {
        // This list must cover the same 23 configs as the constructor. A config left out would
        // keep serving its old cached objects after clear().
        bookDaoConfig.clearIdentityScope();
        bookBeanDaoConfig.clearIdentityScope();
        bookBean2DaoConfig.clearIdentityScope();
        bookCatelogDaoConfig.clearIdentityScope();
        bookChapterDaoConfig.clearIdentityScope();
        bookDownloadDaoConfig.clearIdentityScope();
        bookMarkDaoConfig.clearIdentityScope();
        bookShelfDaoConfig.clearIdentityScope();
        googleOrderEntityDaoConfig.clearIdentityScope();
        jiangPinPopDaoConfig.clearIdentityScope();
        jiesuoDbDaoConfig.clearIdentityScope();
        offlineBeanDaoConfig.clearIdentityScope();
        offlineRouterBeanDaoConfig.clearIdentityScope();
        popWindowDaoConfig.clearIdentityScope();
        popwindowNumbersDaoConfig.clearIdentityScope();
        readTimeDbDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        videNumberEntityDaoConfig.clearIdentityScope();
        videNumberEntity2DaoConfig.clearIdentityScope();
        videNumberEntity3DaoConfig.clearIdentityScope();
        fileListDaoConfig.clearIdentityScope();
        offlineRefreshListDaoConfig.clearIdentityScope();
        routerListDaoConfig.clearIdentityScope();
    }

    /**
     * Every getter returns the instance created in the constructor. Repeated calls therefore share
     * one DAO and its identity scope for the life of the session.
     */
    public BookDao getBookDao() {
        return bookDao;
    }

    public BookBeanDao getBookBeanDao() {
        return bookBeanDao;
    }

    public BookBean2Dao getBookBean2Dao() {
        return bookBean2Dao;
    }

    public BookCatelogDao getBookCatelogDao() {
        return bookCatelogDao;
    }

    public BookChapterDao getBookChapterDao() {
        return bookChapterDao;
    }

    /**
     * Callers reach the DownloadEntity table through this getter, whose name follows the DAO class
     * rather than the entity.
     */
    public BookDownloadDao getBookDownloadDao() {
        return bookDownloadDao;
    }

    public BookMarkDao getBookMarkDao() {
        return bookMarkDao;
    }

    public BookShelfDao getBookShelfDao() {
        return bookShelfDao;
    }

    public GoogleOrderEntityDao getGoogleOrderEntityDao() {
        return googleOrderEntityDao;
    }

    public JiangPinPopDao getJiangPinPopDao() {
        return jiangPinPopDao;
    }

    public JiesuoDbDao getJiesuoDbDao() {
        return jiesuoDbDao;
    }

    public OfflineBeanDao getOfflineBeanDao() {
        return offlineBeanDao;
    }

    public OfflineRouterBeanDao getOfflineRouterBeanDao() {
        return offlineRouterBeanDao;
    }

    public PopWindowDao getPopWindowDao() {
        return popWindowDao;
    }

    public PopwindowNumbersDao getPopwindowNumbersDao() {
        return popwindowNumbersDao;
    }

    public ReadTimeDbDao getReadTimeDbDao() {
        return readTimeDbDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public VideNumberEntityDao getVideNumberEntityDao() {
        return videNumberEntityDao;
    }

    public VideNumberEntity2Dao getVideNumberEntity2Dao() {
        return videNumberEntity2Dao;
    }

    public VideNumberEntity3Dao getVideNumberEntity3Dao() {
        return videNumberEntity3Dao;
    }

    public FileListDao getFileListDao() {
        return fileListDao;
    }

    public OfflineRefreshListDao getOfflineRefreshListDao() {
        return offlineRefreshListDao;
    }

    /**
     * This is the last getter. Adding a DAO to this session takes six matching pieces: a config
     * field, a clone-and-initialise pair, construction, a registerDao call, a clearIdentityScope
     * line in clear() and a getter like this one.
     */
    public RouterListDao getRouterListDao() {
        return routerListDao;
    }

}
