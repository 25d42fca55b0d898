/*
 * Persists BookChapter objects in the five-column SQLite table BOOK_CHAPTER through greenDAO's
 * AbstractDao. Column order is fixed in three places that must agree: the Properties ordinals, the
 * createTable column list and the bind indices. Property n binds at index n+1 and is read at
 * cursor offset+n. bindValues writes entities, readKey and the two readEntity methods rebuild them
 * from cursor rows, and updateKeyAfterInsert stores the generated id.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.db.BookChapter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_CHAPTER".
 */
public class BookChapterDao extends AbstractDao<BookChapter, Long> {

    public static final String TABLENAME = "BOOK_CHAPTER";

    /**
     * Properties of entity BookChapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * The primitive int properties match the NOT NULL integer columns below; only id and
         * chaptername may be null.
         */
        public final static Property Bookid = new Property(1, int.class, "bookid", false, "bookid");
        public final static Property Chapterid = new Property(2, int.class, "chapterid", false, "chapterid");
        public final static Property Chaptername = new Property(3, String.class, "chaptername", false, "chaptername");
        public final static Property Chapterorder = new Property(4, int.class, "chapterorder", false, "chapterorder");
    }


    public BookChapterDao(DaoConfig config) {
        super(config);
    }
    
    public BookChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // bookid, chapterid and chapterorder are NOT NULL, and inserts succeed because their
        // primitive ints always bind a value; chaptername is plain TEXT and may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CHAPTER\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"bookid\" INTEGER NOT NULL ," + // 1: bookid
                "\"chapterid\" INTEGER NOT NULL ," + // 2: chapterid
                "\"chaptername\" TEXT," + // 3: chaptername
                "\"chapterorder\" INTEGER NOT NULL);"); // 4: chapterorder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapter entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters can never return null, so these bind unconditionally; a chapter whose
        // fields were never set still stores 0.
        stmt.bindLong(2, entity.getBookid());
        stmt.bindLong(3, entity.getChapterid());
 
        String chaptername = entity.getChaptername();
        // Skipping a null name leaves index 4 at the NULL that clearBindings set, which matches
        // the nullable column.
        if (chaptername != null) {
            stmt.bindString(4, chaptername);
        }
        // Index 5 is property 4: bind indices run one above property ordinals, so a chapter with
        // order 7 binds 7 at position 5.
        stmt.bindLong(5, entity.getChapterorder());
    }

    /**
     * Must mirror the DatabaseStatement overload index for index; any difference would write
     * different columns depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapter entity) {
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
        stmt.bindLong(5, entity.getChapterorder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BookChapter readEntity(Cursor cursor, int offset) {
        // Arguments must follow the BookChapter constructor's parameter order; only id and
        // chaptername check isNull, because the other columns are NOT NULL.
        BookChapter entity = new BookChapter(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // bookid
            cursor.getInt(offset + 2), // chapterid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chaptername
            cursor.getInt(offset + 4) // chapterorder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BookChapter entity, int offset) {
        // Uses the same column mapping as the constructor form, but writes through setters into an
        // existing object, for example to refresh one already in memory.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookid(cursor.getInt(offset + 1));
        entity.setChapterid(cursor.getInt(offset + 2));
        entity.setChaptername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterorder(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BookChapter entity, long rowId) {
        // id is INTEGER PRIMARY KEY, so the rowId that SQLite returns is the chapter's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BookChapter entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookChapter entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
