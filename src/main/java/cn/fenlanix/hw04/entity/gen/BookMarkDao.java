/*
 * Maps BookMark entities onto the BOOK_MARK table through greenDAO, including a Date addtime
 * stored as epoch milliseconds. There are seven columns in one order, shared by Properties,
 * createTable, both bindValues overloads and both readEntity overloads. id, chaptername, markname
 * and addtime may be NULL, while bookid, chapterid and pos are NOT NULL ints. The base class binds
 * on insert, reads rows through readKey and readEntity, and writes the assigned rowid back with
 * updateKeyAfterInsert.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.db.BookMark;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_MARK".
 */
public class BookMarkDao extends AbstractDao<BookMark, Long> {

    public static final String TABLENAME = "BOOK_MARK";

    /**
     * Properties of entity BookMark.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Bookid = new Property(1, int.class, "bookid", false, "bookid");
        /**
         * chapterid and pos are plain ints, so they always have a value when bound. The schema
         * declares both NOT NULL to match.
         */
        public final static Property Chapterid = new Property(2, int.class, "chapterid", false, "chapterid");
        public final static Property Chaptername = new Property(3, String.class, "chaptername", false, "chaptername");
        public final static Property Pos = new Property(4, int.class, "pos", false, "pos");
        public final static Property Markname = new Property(5, String.class, "markname", false, "markname");
        /**
         * A Date property has no native SQLite type. It is kept in an INTEGER column as the
         * millisecond value from Date.getTime(), with no time zone stored.
         */
        public final static Property Addtime = new Property(6, Date.class, "addtime", false, "addtime");
    }


    public BookMarkDao(DaoConfig config) {
        super(config);
    }
    
    public BookMarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_MARK\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"bookid\" INTEGER NOT NULL ," + // 1: bookid
                "\"chapterid\" INTEGER NOT NULL ," + // 2: chapterid
                "\"chaptername\" TEXT," + // 3: chaptername
                "\"pos\" INTEGER NOT NULL ," + // 4: pos
                "\"markname\" TEXT," + // 5: markname
                "\"addtime\" INTEGER);"); // 6: addtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_MARK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMark entity) {
        // Reused statements must be cleared first; otherwise a null chaptername, markname or
        // addtime would keep the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookid());
        // chapterid has ordinal 2, so it binds to parameter 3. Every parameter index here is the
        // ordinal plus one.
        stmt.bindLong(3, entity.getChapterid());
 
        String chaptername = entity.getChaptername();
        if (chaptername != null) {
            stmt.bindString(4, chaptername);
        }
        stmt.bindLong(5, entity.getPos());
 
        String markname = entity.getMarkname();
        if (markname != null) {
            stmt.bindString(6, markname);
        }
 
        Date addtime = entity.getAddtime();
        if (addtime != null) {
            // Example: a Date whose getTime() is 1500 binds as 1500. readEntity later rebuilds it
            // as new Date(1500), so the stored and read values are equal to the millisecond.
            stmt.bindLong(7, addtime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMark entity) {
        // This overload must stay identical to the DatabaseStatement overload. The base class
        // picks it when working on Android's SQLiteStatement directly.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookid());
        stmt.bindLong(3, entity.getChapterid());
 
        String chaptername = entity.getChaptername();
        if (chaptername != null) {
            stmt.bindString(4, chaptername);
        }
        stmt.bindLong(5, entity.getPos());
 
        String markname = entity.getMarkname();
        if (markname != null) {
            stmt.bindString(6, markname);
        }
 
        Date addtime = entity.getAddtime();
        if (addtime != null) {
            // As in the other overload, the Date is converted to milliseconds before binding,
            // because SQLiteStatement has no Date binder.
            stmt.bindLong(7, addtime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookMark readEntity(Cursor cursor, int offset) {
        // Each read is relative to offset, so the entity can start anywhere in a wider cursor.
        // Example: with offset 1, markname is read from column 6 and addtime from column 7.
        BookMark entity = new BookMark(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // bookid
            cursor.getInt(offset + 2), // chapterid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chaptername
            cursor.getInt(offset + 4), // pos
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // markname
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // addtime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookMark entity, int offset) {
        // Refills an existing BookMark in place with the same column mapping and NULL checks as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.getInt(offset + 1));
        entity.setChapterid(cursor.getInt(offset + 2));
        entity.setChaptername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPos(cursor.getInt(offset + 4));
        entity.setMarkname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddtime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookMark entity, long rowId) {
        // The rowid from SQLite becomes the bookmark's id; the same value is returned as the key
        // for attaching the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookMark entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookMark entity) {
        // save() uses this to decide between update, when the id is set, and insert, when the id
        // is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
