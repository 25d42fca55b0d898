/*
 * Maps VideNumberEntity objects to a SQLite table with two columns: the primary key id and a
 * required integer, number. bindValues writes id to parameter 1 when present and number to
 * parameter 2 every time. readKey and readEntity read the same columns back at offset + 0 and
 * offset + 1, and updateKeyAfterInsert puts the new row id on the object.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.db.VideNumberEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDE_NUMBER_ENTITY".
 */
public class VideNumberEntityDao extends AbstractDao<VideNumberEntity, Long> {

    public static final String TABLENAME = "VIDE_NUMBER_ENTITY";

    /**
     * Properties of entity VideNumberEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Ordinal 1 ties number to cursor column offset + 1 and bind index 2; the primitive int
         * type means it can never be null on the object.
         */
        public final static Property Number = new Property(1, int.class, "number", false, "number");
    }


    public VideNumberEntityDao(DaoConfig config) {
        super(config);
    }
    
    public VideNumberEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // number is declared NOT NULL, which is why it is bound on every insert while id may be
        // left unbound for SQLite to assign.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDE_NUMBER_ENTITY\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"number\" INTEGER NOT NULL);"); // 1: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDE_NUMBER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideNumberEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because it comes from a primitive int; with offset 0, id sits in
        // column 0 and number in column 1, matching bind indices 1 and 2.
        stmt.bindLong(2, entity.getNumber());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideNumberEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getNumber());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideNumberEntity readEntity(Cursor cursor, int offset) {
        // Reads number with getInt and no null check, relying on the NOT NULL column declared in
        // createTable.
        VideNumberEntity entity = new VideNumberEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1) // number
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideNumberEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Refreshes both fields of an existing object from the row, in the same column order as
        // createTable.
        entity.setNumber(cursor.getInt(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VideNumberEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideNumberEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideNumberEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
