/*
 * Maps entities with an id, a nullable day string and a required int count to a three-column
 * SQLite table through greenDAO's AbstractDao. The static createTable and dropTable run DDL on a
 * Database. AbstractDao calls bindValues for writes, readKey and readEntity for reads, and
 * updateKeyAfterInsert to copy in the row id SQLite chose. Property ordinal n maps to cursor
 * offset + n and statement parameter n + 1, so id, day and count use parameters 1, 2 and 3.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.db.PopwindowNumbers;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POPWINDOW_NUMBERS".
 */
public class PopwindowNumbersDao extends AbstractDao<PopwindowNumbers, Long> {

    public static final String TABLENAME = "POPWINDOW_NUMBERS";

    /**
     * Properties of entity PopwindowNumbers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Day = new Property(1, String.class, "day", false, "day");
        /**
         * A primitive int, matching the NOT NULL constraint on the count column.
         */
        public final static Property Count = new Property(2, int.class, "count", false, "count");
    }


    public PopwindowNumbersDao(DaoConfig config) {
        super(config);
    }
    
    public PopwindowNumbersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call on an existing table do nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"POPWINDOW_NUMBERS\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"day\" TEXT," + // 1: day
                "\"count\" INTEGER NOT NULL);"); // 2: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POPWINDOW_NUMBERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PopwindowNumbers entity) {
        // Clearing a reused statement makes a null id or day skipped below bind as NULL rather
        // than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(2, day);
        }
        // count is an int, so it is always bound, with no null check.
        stmt.bindLong(3, entity.getCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PopwindowNumbers entity) {
        // Mirror of the overload above; both must bind the same parameters.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(2, day);
        }
        stmt.bindLong(3, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PopwindowNumbers readEntity(Cursor cursor, int offset) {
        // count is read with getInt and no isNull check, relying on NOT NULL. With offset 2, for
        // instance, day comes from index 3 and count from index 4.
        PopwindowNumbers entity = new PopwindowNumbers(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // day
            cursor.getInt(offset + 2) // count
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PopwindowNumbers entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDay(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCount(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PopwindowNumbers entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PopwindowNumbers entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PopwindowNumbers entity) {
        // True once the id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
