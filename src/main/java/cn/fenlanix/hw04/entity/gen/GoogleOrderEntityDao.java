/*
 * Maps entities that hold only a nullable Long id to a one-column SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable run DDL on a Database. AbstractDao then calls bindValues
 * to fill insert and update statements, readKey and readEntity to rebuild entities from cursor
 * rows, and updateKeyAfterInsert to store the row id SQLite chose. The id keeps position 0
 * throughout: Property ordinal 0, cursor offset + 0 and statement parameter 1.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.db.GoogleOrderEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GOOGLE_ORDER_ENTITY".
 */
public class GoogleOrderEntityDao extends AbstractDao<GoogleOrderEntity, Long> {

    public static final String TABLENAME = "GOOGLE_ORDER_ENTITY";

    /**
     * Properties of entity GoogleOrderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
    }


    public GoogleOrderEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GoogleOrderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id SQLite's rowid, so a row inserted with id NULL is given the
        // next free row id.
        db.execSQL("CREATE TABLE " + constraint + "\"GOOGLE_ORDER_ENTITY\" (" +
                "\"id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOOGLE_ORDER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GoogleOrderEntity entity) {
        // Clearing first matters because a reused statement keeps its old values, and a parameter
        // skipped below must be NULL rather than the last entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GoogleOrderEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; it is beyond 0 when a query puts
        // other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GoogleOrderEntity readEntity(Cursor cursor, int offset) {
        GoogleOrderEntity entity = new GoogleOrderEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GoogleOrderEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GoogleOrderEntity entity, long rowId) {
        // For example, an entity inserted with a null id that SQLite stored as row 7 now holds id
        // 7, and 7 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GoogleOrderEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GoogleOrderEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
