/*
 * Stores DownloadEntity objects in the BOOK_DOWNLOAD table through greenDAO. DaoSession registers
 * this DAO under DownloadEntity.class even though the DAO and table carry book names. Seven
 * columns keep one fixed order across Properties, createTable, both bindValues overloads and both
 * readEntity overloads, so adding or moving a column means changing all of them together. Only id
 * and bookname may be NULL, and the other five are declared NOT NULL. The base class binds values
 * on insert, then calls updateKeyAfterInsert to record the rowid.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.DownloadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_DOWNLOAD".
 */
public class BookDownloadDao extends AbstractDao<DownloadEntity, Long> {

    public static final String TABLENAME = "BOOK_DOWNLOAD";

    /**
     * Properties of entity DownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Properties typed int map to NOT NULL INTEGER columns. Each ordinal is also the cursor
         * offset from the entity's first column, and it is one less than the statement parameter
         * index.
         */
        public final static Property Bookid = new Property(1, int.class, "bookid", false, "bookid");
        public final static Property Bookname = new Property(2, String.class, "bookname", false, "bookname");
        public final static Property IsQuanben = new Property(3, int.class, "isQuanben", false, "isQuanben");
        public final static Property Status = new Property(4, int.class, "status", false, "status");
        /**
         * size is declared long and read with getLong, so values above Integer.MAX_VALUE fit in
         * SQLite's 64-bit INTEGER. An example is 3,000,000,000 bytes.
         */
        public final static Property Size = new Property(5, long.class, "size", false, "size");
        public final static Property Type = new Property(6, int.class, "type", false, "type");
    }


    public BookDownloadDao(DaoConfig config) {
        super(config);
    }
    
    public BookDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Of all the columns, only id and bookname lack NOT NULL. A row written with a null in any
        // other column would be rejected by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_DOWNLOAD\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"bookid\" INTEGER NOT NULL ," + // 1: bookid
                "\"bookname\" TEXT," + // 2: bookname
                "\"isQuanben\" INTEGER NOT NULL ," + // 3: isQuanben
                "\"status\" INTEGER NOT NULL ," + // 4: status
                "\"size\" INTEGER NOT NULL ," + // 5: size
                "\"type\" INTEGER NOT NULL);"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadEntity entity) {
        // Prepared insert statements are reused, so the bindings are cleared first. Otherwise a
        // null bookname would leave the previous row's text in parameter 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The parameter index is the property ordinal plus one: bookid has ordinal 1 and binds to
        // parameter 2.
        stmt.bindLong(2, entity.getBookid());
 
        String bookname = entity.getBookname();
        // A null bookname is simply not bound and is stored as NULL, which the schema allows for
        // this column.
        if (bookname != null) {
            stmt.bindString(3, bookname);
        }
        stmt.bindLong(4, entity.getIsQuanben());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadEntity entity) {
        // This overload must bind exactly like the DatabaseStatement overload above. The base
        // class uses it when it works directly on Android's SQLiteStatement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookid());
 
        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(3, bookname);
        }
        stmt.bindLong(4, entity.getIsQuanben());
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadEntity readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the same code also works on wider cursors.
        // Example: with offset 2, id comes from column 2, bookname from column 4 and type from
        // column 8.
        DownloadEntity entity = new DownloadEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // bookid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookname
            cursor.getInt(offset + 3), // isQuanben
            cursor.getInt(offset + 4), // status
            cursor.getLong(offset + 5), // size
            cursor.getInt(offset + 6) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadEntity entity, int offset) {
        // This overload fills an existing instance in place rather than building a new one. It
        // uses the same offsets as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.getInt(offset + 1));
        entity.setBookname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsQuanben(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setSize(cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadEntity entity, long rowId) {
        // rowId is the value returned by the SQLite insert. It is boxed into the id field and also
        // returned as the key under which the entity is attached.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadEntity entity) {
        // save() relies on this result: a set id leads to update, a null id leads to insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
