/*
 * Maps entities with an id, two nullable strings (bookid, chapterids) and a required int (video)
 * to a four-column SQLite table through greenDAO's AbstractDao. createTable and dropTable run DDL
 * on a Database. AbstractDao calls bindValues for writes, readKey and readEntity for reads, and
 * updateKeyAfterInsert to store the row id SQLite picked. Each column has one fixed position:
 * Property ordinal n is cursor offset + n and statement parameter n + 1. Adding or reordering a
 * column therefore means changing the schema, Properties, both bindValues and both readEntity
 * methods together.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.db.JiesuoDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "JIESUO_DB".
 */
public class JiesuoDbDao extends AbstractDao<JiesuoDb, Long> {

    public static final String TABLENAME = "JIESUO_DB";

    /**
     * Properties of entity JiesuoDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Bookid = new Property(1, String.class, "bookid", false, "bookid");
        public final static Property Chapterids = new Property(2, String.class, "chapterids", false, "chapterids");
        /**
         * Declared as a primitive int to match the NOT NULL column; the other fields use nullable
         * types.
         */
        public final static Property Video = new Property(3, int.class, "video", false, "video");
    }


    public JiesuoDbDao(DaoConfig config) {
        super(config);
    }
    
    public JiesuoDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run against an existing table without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"JIESUO_DB\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"bookid\" TEXT," + // 1: bookid
                "\"chapterids\" TEXT," + // 2: chapterids
                "\"video\" INTEGER NOT NULL);"); // 3: video
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JIESUO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JiesuoDb entity) {
        // Needed because the statement is reused: a string skipped below for being null must bind
        // as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookid = entity.getBookid();
        if (bookid != null) {
            stmt.bindString(2, bookid);
        }
 
        String chapterids = entity.getChapterids();
        if (chapterids != null) {
            stmt.bindString(3, chapterids);
        }
        // video is always bound because an int cannot be null; Properties ordinal 3 gives
        // parameter 4.
        stmt.bindLong(4, entity.getVideo());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JiesuoDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookid = entity.getBookid();
        if (bookid != null) {
            stmt.bindString(2, bookid);
        }
 
        String chapterids = entity.getChapterids();
        if (chapterids != null) {
            stmt.bindString(3, chapterids);
        }
        // Must mirror the DatabaseStatement overload parameter for parameter.
        stmt.bindLong(4, entity.getVideo());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public JiesuoDb readEntity(Cursor cursor, int offset) {
        // The NOT NULL constraint keeps video from being NULL, so it is read with getInt and no
        // isNull check, unlike the three columns before it.
        JiesuoDb entity = new JiesuoDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterids
            cursor.getInt(offset + 3) // video
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, JiesuoDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterids(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Refills a caller's instance field by field, using the same offsets as the constructor
        // call above.
        entity.setVideo(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(JiesuoDb entity, long rowId) {
        // For example, an entity inserted with a null id and stored as row 12 now holds id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(JiesuoDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(JiesuoDb entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
