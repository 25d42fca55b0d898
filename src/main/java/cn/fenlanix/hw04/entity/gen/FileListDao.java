/*
 * Maps FileList entities onto the FILE_LIST table through greenDAO, with a Long id and two text
 * columns, name and version. All three columns are nullable, so every bind and every read is
 * guarded by a null check. The base class calls bindValues for inserts and updates, readKey and
 * readEntity for cursor rows, and updateKeyAfterInsert to copy the rowid assigned by SQLite into
 * the entity.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.db.FileList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_LIST".
 */
public class FileListDao extends AbstractDao<FileList, Long> {

    public static final String TABLENAME = "FILE_LIST";

    /**
     * Properties of entity FileList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        /**
         * version is stored as TEXT, so queries ordering or comparing on this property compare
         * strings. For example, "10" sorts before "9".
         */
        public final static Property Version = new Property(2, String.class, "version", false, "version");
    }


    public FileListDao(DaoConfig config) {
        super(config);
    }
    
    public FileListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither name nor version is declared NOT NULL, which matches the null checks in
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_LIST\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"version\" TEXT);"); // 2: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileList entity) {
        // Insert statements are reused, so bindings are cleared first. Otherwise a null name or
        // version would keep the previous row's string.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // name has ordinal 1 and binds to parameter 2, because statement parameters are
            // 1-based while ordinals start at 0.
            stmt.bindString(2, name);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            // A null version is simply not bound and is stored as NULL.
            stmt.bindString(3, version);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileList entity) {
        // This overload must stay identical to the DatabaseStatement overload. The base class uses
        // it with Android's SQLiteStatement directly.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(3, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FileList readEntity(Cursor cursor, int offset) {
        // Columns are read from offset, offset + 1 and offset + 2, so the entity can sit anywhere
        // in a wider cursor. Example: with offset 4, version comes from column 6.
        FileList entity = new FileList(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // version
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileList entity, int offset) {
        // Overwrites all three fields of an existing instance using the same mapping, so a NULL
        // column resets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FileList entity, long rowId) {
        // Example: inserting a FileList with a null id into an empty table normally yields rowId 1
        // from SQLite, which becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FileList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileList entity) {
        // save() uses this result: a set id leads to update, a null id leads to insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because both updateKeyAfterInsert and the three-argument readEntity write
        // into an existing instance through its setters.
        return true;
    }
    
}
