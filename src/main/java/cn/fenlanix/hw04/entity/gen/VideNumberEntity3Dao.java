/*
 * Maps VideNumberEntity3 objects to a SQLite table holding a single primary-key column, id.
 * Statements are filled by bindValues and rows are read back by readKey and readEntity, each using
 * column offset + 0 for the id. Once a row is inserted, updateKeyAfterInsert copies SQLite's row
 * id onto the object.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.db.VideNumberEntity3;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDE_NUMBER_ENTITY3".
 */
public class VideNumberEntity3Dao extends AbstractDao<VideNumberEntity3, Long> {

    public static final String TABLENAME = "VIDE_NUMBER_ENTITY3";

    /**
     * Properties of entity VideNumberEntity3.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
    }


    public VideNumberEntity3Dao(DaoConfig config) {
        super(config);
    }
    
    public VideNumberEntity3Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Since id is an INTEGER PRIMARY KEY, it aliases SQLite's rowid; a row inserted with NULL
        // there is assigned a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDE_NUMBER_ENTITY3\" (" +
                "\"id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDE_NUMBER_ENTITY3\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideNumberEntity3 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideNumberEntity3 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null instead of a number when the id column at offset is NULL; for example,
        // offset 2 reads column 2 of the current row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideNumberEntity3 readEntity(Cursor cursor, int offset) {
        VideNumberEntity3 entity = new VideNumberEntity3(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideNumberEntity3 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VideNumberEntity3 entity, long rowId) {
        // Sets the id on the object itself, so after an insert the caller's entity holds the row
        // id that SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideNumberEntity3 entity) {
        // Returns null for a null entity instead of failing; hasKey, by contrast, calls getId on
        // its argument and needs it to be non-null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideNumberEntity3 entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, marking these entities as mutable for the base class, consistent with
        // updateKeyAfterInsert and the three-argument readEntity both setting fields on them.
        return true;
    }
    
}
