/*
 * Translates between BookCatelog objects and the id-only SQLite table BOOK_CATELOG as a greenDAO
 * AbstractDao subclass. Entities go into SQL through bindValues and come back through readKey and
 * readEntity. updateKeyAfterInsert then stores the row id that SQLite assigned. Every method
 * touches only the id column, at cursor offset 0 and statement index 1.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.db.BookCatelog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_CATELOG".
 */
public class BookCatelogDao extends AbstractDao<BookCatelog, Long> {

    public static final String TABLENAME = "BOOK_CATELOG";

    /**
     * Properties of entity BookCatelog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
    }


    public BookCatelogDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to the superclass; the one-argument form passes only the config.
     */
    public BookCatelogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring id INTEGER PRIMARY KEY makes it an alias for SQLite's row id, which is why
        // inserts with no bound id still get a unique key.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CATELOG\" (" +
                "\"id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CATELOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookCatelog entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookCatelog entity) {
        // Clearing resets every parameter to NULL, so when id is null nothing from a previously
        // bound entity leaks into this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookCatelog readEntity(Cursor cursor, int offset) {
        BookCatelog entity = new BookCatelog(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookCatelog entity, int offset) {
        // Fills an existing object in place instead of creating a new one, replacing its id with
        // the cursor value or null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookCatelog entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookCatelog entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookCatelog entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
