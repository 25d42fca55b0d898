/*
 * Ties the generated DAOs into one schema at version 12. It creates or drops every table in one
 * fixed list, and it registers each DAO class so that sessions can be built from their configs.
 * The usual path is an OpenHelper opening the database, a DaoMaster wrapping it, and newSession
 * handing out DaoSessions that share that database and the registered configs. OpenHelper creates
 * all tables on first open. DevOpenHelper handles any version change by dropping and recreating
 * every table, so stored rows are lost.
 */
package cn.fenlanix.hw04.entity.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this number to the database helper, and a database stored at a lower
     * version triggers onUpgrade. It must be raised whenever a table's columns change.
     */
    public static final int SCHEMA_VERSION = 12;


    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, this fails if any of these tables already exists. It is
        // therefore meant for an empty database, as in OpenHelper.onCreate.
        BookDao.createTable(db, ifNotExists);
        BookBeanDao.createTable(db, ifNotExists);
        BookBean2Dao.createTable(db, ifNotExists);
        BookCatelogDao.createTable(db, ifNotExists);
        BookChapterDao.createTable(db, ifNotExists);
        BookDownloadDao.createTable(db, ifNotExists);
        BookMarkDao.createTable(db, ifNotExists);
        BookShelfDao.createTable(db, ifNotExists);
        GoogleOrderEntityDao.createTable(db, ifNotExists);
        JiangPinPopDao.createTable(db, ifNotExists);
        JiesuoDbDao.createTable(db, ifNotExists);
        OfflineBeanDao.createTable(db, ifNotExists);
        OfflineRouterBeanDao.createTable(db, ifNotExists);
        PopWindowDao.createTable(db, ifNotExists);
        PopwindowNumbersDao.createTable(db, ifNotExists);
        ReadTimeDbDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        VideNumberEntityDao.createTable(db, ifNotExists);
        VideNumberEntity2Dao.createTable(db, ifNotExists);
        VideNumberEntity3Dao.createTable(db, ifNotExists);
        FileListDao.createTable(db, ifNotExists);
        OfflineRefreshListDao.createTable(db, ifNotExists);
        RouterListDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // This drops the same tables that createAllTables creates. A table added to one list has
        // to be added to the other.
        BookDao.dropTable(db, ifExists);
        BookBeanDao.dropTable(db, ifExists);
        BookBean2Dao.dropTable(db, ifExists);
        BookCatelogDao.dropTable(db, ifExists);
        BookChapterDao.dropTable(db, ifExists);
        BookDownloadDao.dropTable(db, ifExists);
        BookMarkDao.dropTable(db, ifExists);
        BookShelfDao.dropTable(db, ifExists);
        GoogleOrderEntityDao.dropTable(db, ifExists);
        JiangPinPopDao.dropTable(db, ifExists);
        JiesuoDbDao.dropTable(db, ifExists);
        OfflineBeanDao.dropTable(db, ifExists);
        OfflineRouterBeanDao.dropTable(db, ifExists);
        PopWindowDao.dropTable(db, ifExists);
        PopwindowNumbersDao.dropTable(db, ifExists);
        ReadTimeDbDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        VideNumberEntityDao.dropTable(db, ifExists);
        VideNumberEntity2Dao.dropTable(db, ifExists);
        VideNumberEntity3Dao.dropTable(db, ifExists);
        FileListDao.dropTable(db, ifExists);
        OfflineRefreshListDao.dropTable(db, ifExists);
        RouterListDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens a writable database through DevOpenHelper, wraps it in a DaoMaster and returns a
        // default session. A schema version change wipes all data on the next open.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in StandardDatabase, so both constructors reach the same
        // registration code.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass adds that DAO's config to daoConfigMap. A DAO missing from this
        // list gets no config, so sessions built from this master cannot provide it.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BookDao.class);
        registerDaoClass(BookBeanDao.class);
        registerDaoClass(BookBean2Dao.class);
        registerDaoClass(BookCatelogDao.class);
        registerDaoClass(BookChapterDao.class);
        registerDaoClass(BookDownloadDao.class);
        registerDaoClass(BookMarkDao.class);
        registerDaoClass(BookShelfDao.class);
        registerDaoClass(GoogleOrderEntityDao.class);
        registerDaoClass(JiangPinPopDao.class);
        registerDaoClass(JiesuoDbDao.class);
        registerDaoClass(OfflineBeanDao.class);
        registerDaoClass(OfflineRouterBeanDao.class);
        registerDaoClass(PopWindowDao.class);
        registerDaoClass(PopwindowNumbersDao.class);
        registerDaoClass(ReadTimeDbDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(VideNumberEntityDao.class);
        registerDaoClass(VideNumberEntity2Dao.class);
        registerDaoClass(VideNumberEntity3Dao.class);
        registerDaoClass(FileListDao.class);
        registerDaoClass(OfflineRefreshListDao.class);
        registerDaoClass(RouterListDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default Session identity scope makes repeated loads of the same row within one
        // session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example to turn off per-session caching.
        // The database and configs are the same as in the default form.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} 
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Both constructors pass SCHEMA_VERSION, so the version check and any onUpgrade call
            // use the schema defined in this class.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes ifExists true, since a table listed for the new version may not exist in the
            // old one. onCreate then rebuilds every table at the new version, with all rows gone.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
