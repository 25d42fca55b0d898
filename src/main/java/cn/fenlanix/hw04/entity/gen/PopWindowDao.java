/*
 * Maps entities with an id, nullable type, title and lasttime strings, and a required int cycle to
 * a five-column SQLite table through greenDAO's AbstractDao. The static createTable and dropTable
 * manage the schema on a Database. AbstractDao calls bindValues to fill write statements, readKey
 * and the readEntity overloads to rebuild entities from cursor rows, and updateKeyAfterInsert to
 * store the assigned row id. A column's Property ordinal n is also its cursor offset + n and
 * statement parameter n + 1, so these places must change together.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.db.PopWindow;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POP_WINDOW".
 */
public class PopWindowDao extends AbstractDao<PopWindow, Long> {

    public static final String TABLENAME = "POP_WINDOW";

    /**
     * Properties of entity PopWindow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Type = new Property(1, String.class, "type", false, "type");
        public final static Property Title = new Property(2, String.class, "title", false, "title");
        /**
         * A primitive int to match the NOT NULL column; every other non-key field is a nullable
         * String.
         */
        public final static Property Cycle = new Property(3, int.class, "cycle", false, "cycle");
        public final static Property Lasttime = new Property(4, String.class, "lasttime", false, "lasttime");
    }


    public PopWindowDao(DaoConfig config) {
        super(config);
    }
    
    public PopWindowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id as INTEGER PRIMARY KEY is SQLite's rowid, so an insert with no id bound gets a fresh
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"POP_WINDOW\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"type\" TEXT," + // 1: type
                "\"title\" TEXT," + // 2: title
                "\"cycle\" INTEGER NOT NULL ," + // 3: cycle
                "\"lasttime\" TEXT);"); // 4: lasttime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POP_WINDOW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PopWindow entity) {
        // The statement is reused, so clearing it makes every field skipped below for being null
        // bind as NULL instead of a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        // cycle cannot be null, so it is bound unconditionally; as ordinal 3 it takes parameter 4,
        // between title at 3 and lasttime at 5.
        stmt.bindLong(4, entity.getCycle());
 
        String lasttime = entity.getLasttime();
        if (lasttime != null) {
            stmt.bindString(5, lasttime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PopWindow entity) {
        // Must bind the same five parameters as the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getCycle());
 
        String lasttime = entity.getLasttime();
        if (lasttime != null) {
            stmt.bindString(5, lasttime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PopWindow readEntity(Cursor cursor, int offset) {
        // lasttime is ordinal 4, so it is read from offset + 4, which is the fifth column when
        // offset is 0. Only cycle skips the isNull check, because NOT NULL keeps it from being
        // NULL.
        PopWindow entity = new PopWindow(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getInt(offset + 3), // cycle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // lasttime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PopWindow entity, int offset) {
        // Refills an existing instance using the same offsets as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCycle(cursor.getInt(offset + 3));
        entity.setLasttime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PopWindow entity, long rowId) {
        // For example, an entity inserted with a null id and stored as row 5 ends up with id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PopWindow entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PopWindow entity) {
        // True once the id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
