/*
 * Maps BookShelf objects to rows of the "book_collect" SQLite table for greenDAO, and maps rows
 * back to objects. The Properties constants, the CREATE TABLE column list, the 1-based bind
 * positions and the 0-based cursor offsets all follow one column order, so a column that is added
 * or moved must change in all four places together. On write, greenDAO fills an insert or update
 * statement through bindValues, then copies the new row id into the entity through
 * updateKeyAfterInsert. On read, readKey and readEntity rebuild keys and entities from a cursor.
 * Dates travel as epoch milliseconds in INTEGER columns, and null object fields become SQL NULL by
 * being left unbound.
 */
package cn.fenlanix.hw04.entity.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.fenlanix.hw04.entity.db.BookShelf;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "book_collect".
 */
public class BookShelfDao extends AbstractDao<BookShelf, Long> {

    /**
     * The table name differs from the entity name, so raw SQL and hand-written queries must use
     * "book_collect" rather than anything derived from BookShelf.
     */
    public static final String TABLENAME = "book_collect";

    /**
     * Properties of entity BookShelf.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order: the column ordinal, the Java type, the property name,
         * whether it is the primary key, and the column name. The ordinal equals the column's
         * position in createTable and its offset in readEntity. Id is the only key and maps to
         * INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Bookname = new Property(1, String.class, "bookname", false, "bookname");
        public final static Property Bookfile = new Property(2, String.class, "bookfile", false, "bookfile");
        /**
         * Fields of primitive type, such as this int, get NOT NULL columns and are always bound,
         * while object-typed fields such as String and Date may be NULL.
         */
        public final static Property Bookid = new Property(3, int.class, "bookid", false, "bookid");
        public final static Property Chapterid = new Property(4, int.class, "chapterid", false, "chapterid");
        public final static Property Pos = new Property(5, int.class, "pos", false, "pos");
        /**
         * Date properties are stored as INTEGER milliseconds since the epoch, so a query comparing
         * this column must pass a millisecond value or a Date.
         */
        public final static Property Readdate = new Property(6, Date.class, "readdate", false, "readdate");
        public final static Property Chaptername = new Property(7, String.class, "chaptername", false, "chaptername");
        /**
         * The float progress is stored in a REAL column, bound as a double, and read back with
         * getFloat.
         */
        public final static Property Progress = new Property(8, float.class, "progress", false, "progress");
        public final static Property Imageurl = new Property(9, String.class, "imageurl", false, "imageurl");
        public final static Property Filetype = new Property(10, int.class, "filetype", false, "filetype");
        public final static Property Encoding = new Property(11, String.class, "encoding", false, "encoding");
        public final static Property Shelfmod = new Property(12, int.class, "shelfmod", false, "shelfmod");
        public final static Property Updatedate = new Property(13, Date.class, "updatedate", false, "updatedate");
        public final static Property Chaptercount = new Property(14, int.class, "chaptercount", false, "chaptercount");
        public final static Property Syncdate = new Property(15, Date.class, "syncdate", false, "syncdate");
        public final static Property Synccount = new Property(16, int.class, "synccount", false, "synccount");
        public final static Property Downloaddate = new Property(17, Date.class, "downloaddate", false, "downloaddate");
        public final static Property Downloadcount = new Property(18, int.class, "downloadcount", false, "downloadcount");
        public final static Property Keyinfor1 = new Property(19, String.class, "keyinfor1", false, "keyinfor1");
        public final static Property Keyid2 = new Property(20, int.class, "keyid2", false, "keyid2");
        public final static Property Keyinfor2 = new Property(21, String.class, "keyinfor2", false, "keyinfor2");
        public final static Property Needupdate = new Property(22, int.class, "needupdate", false, "needupdate");
        public final static Property Currentchapter = new Property(23, int.class, "currentchapter", false, "currentchapter");
        public final static Property Author = new Property(24, String.class, "author", false, "author");
        /**
         * This is the only property whose column name differs from its property name: the column
         * is "def_cover". Queries should use Properties.Defcover rather than the literal
         * "defcover".
         */
        public final static Property Defcover = new Property(25, String.class, "defcover", false, "def_cover");
        public final static Property Source = new Property(26, String.class, "source", false, "source");
        public final static Property BookGroup = new Property(27, String.class, "bookGroup", false, "bookGroup");
        public final static Property GroupName = new Property(28, String.class, "groupName", false, "groupName");
    }


    /**
     * Both constructors only forward to AbstractDao. The DaoConfig carries the table and column
     * metadata, and the second form also ties the DAO to the given DaoSession.
     */
    public BookShelfDao(DaoConfig config) {
        super(config);
    }
    
    public BookShelfDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation is skipped without error when the table is already
        // there. DaoMaster.OpenHelper.onCreate passes false because it runs on a fresh database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Object-typed fields get nullable columns and primitive fields get NOT NULL columns.
        // Because id is INTEGER PRIMARY KEY, a NULL id on insert makes SQLite assign the next row
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"book_collect\" (" +
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"bookname\" TEXT," + // 1: bookname
                "\"bookfile\" TEXT," + // 2: bookfile
                "\"bookid\" INTEGER NOT NULL ," + // 3: bookid
                "\"chapterid\" INTEGER NOT NULL ," + // 4: chapterid
                "\"pos\" INTEGER NOT NULL ," + // 5: pos
                "\"readdate\" INTEGER," + // 6: readdate
                "\"chaptername\" TEXT," + // 7: chaptername
                "\"progress\" REAL NOT NULL ," + // 8: progress
                "\"imageurl\" TEXT," + // 9: imageurl
                "\"filetype\" INTEGER NOT NULL ," + // 10: filetype
                "\"encoding\" TEXT," + // 11: encoding
                "\"shelfmod\" INTEGER NOT NULL ," + // 12: shelfmod
                "\"updatedate\" INTEGER," + // 13: updatedate
                "\"chaptercount\" INTEGER NOT NULL ," + // 14: chaptercount
                "\"syncdate\" INTEGER," + // 15: syncdate
                "\"synccount\" INTEGER NOT NULL ," + // 16: synccount
                "\"downloaddate\" INTEGER," + // 17: downloaddate
                "\"downloadcount\" INTEGER NOT NULL ," + // 18: downloadcount
                "\"keyinfor1\" TEXT," + // 19: keyinfor1
                "\"keyid2\" INTEGER NOT NULL ," + // 20: keyid2
                "\"keyinfor2\" TEXT," + // 21: keyinfor2
                "\"needupdate\" INTEGER NOT NULL ," + // 22: needupdate
                "\"currentchapter\" INTEGER NOT NULL ," + // 23: currentchapter
                "\"author\" TEXT," + // 24: author
                "\"def_cover\" TEXT," + // 25: defcover
                "\"source\" TEXT," + // 26: source
                "\"bookGroup\" TEXT," + // 27: bookGroup
                "\"groupName\" TEXT);"); // 28: groupName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is not an error. DevOpenHelper
        // relies on this during upgrades.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book_collect\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookShelf entity) {
        // The statement may be reused for several entities, and clearBindings resets every
        // parameter to NULL. Without it, a null field would keep the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        // Parameter positions are column ordinal plus one, for example id at ordinal 0 binds at 1.
        // A null id leaves parameter 1 NULL, so SQLite picks the key, and updateKeyAfterInsert
        // later stores it.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(2, bookname);
        }
 
        String bookfile = entity.getBookfile();
        if (bookfile != null) {
            stmt.bindString(3, bookfile);
        }
        // Primitive fields are bound unconditionally, because their columns are NOT NULL and the
        // getters cannot return null.
        stmt.bindLong(4, entity.getBookid());
        stmt.bindLong(5, entity.getChapterid());
        stmt.bindLong(6, entity.getPos());
 
        Date readdate = entity.getReaddate();
        if (readdate != null) {
            // The Date is stored as getTime() milliseconds, and readEntity turns it back into a
            // Date with new Date(long).
            stmt.bindLong(7, readdate.getTime());
        }
 
        String chaptername = entity.getChaptername();
        if (chaptername != null) {
            stmt.bindString(8, chaptername);
        }
        // The float is widened to double for binding. A value such as 0.5f binds exactly as 0.5.
        stmt.bindDouble(9, entity.getProgress());
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(10, imageurl);
        }
        stmt.bindLong(11, entity.getFiletype());
 
        String encoding = entity.getEncoding();
        if (encoding != null) {
            stmt.bindString(12, encoding);
        }
        stmt.bindLong(13, entity.getShelfmod());
 
        Date updatedate = entity.getUpdatedate();
        if (updatedate != null) {
            stmt.bindLong(14, updatedate.getTime());
        }
        stmt.bindLong(15, entity.getChaptercount());
 
        Date syncdate = entity.getSyncdate();
        if (syncdate != null) {
            stmt.bindLong(16, syncdate.getTime());
        }
        stmt.bindLong(17, entity.getSynccount());
 
        Date downloaddate = entity.getDownloaddate();
        if (downloaddate != null) {
            stmt.bindLong(18, downloaddate.getTime());
        }
        stmt.bindLong(19, entity.getDownloadcount());
 
        String keyinfor1 = entity.getKeyinfor1();
        if (keyinfor1 != null) {
            stmt.bindString(20, keyinfor1);
        }
        stmt.bindLong(21, entity.getKeyid2());
 
        String keyinfor2 = entity.getKeyinfor2();
        if (keyinfor2 != null) {
            stmt.bindString(22, keyinfor2);
        }
        stmt.bindLong(23, entity.getNeedupdate());
        stmt.bindLong(24, entity.getCurrentchapter());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(25, author);
        }
 
        String defcover = entity.getDefcover();
        if (defcover != null) {
            stmt.bindString(26, defcover);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(27, source);
        }
 
        String bookGroup = entity.getBookGroup();
        if (bookGroup != null) {
            stmt.bindString(28, bookGroup);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            // groupName is ordinal 28, so it binds at position 29, the last of the 29 parameters.
            // A new column would bind at 30.
            stmt.bindString(29, groupName);
        }
    }

    /**
     * This overload does the same mapping for a raw Android SQLiteStatement, and it must stay
     * identical to the DatabaseStatement version above. If one changes alone, rows written through
     * the two paths diverge.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookShelf entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookname = entity.getBookname();
        if (bookname != null) {
            stmt.bindString(2, bookname);
        }
 
        String bookfile = entity.getBookfile();
        if (bookfile != null) {
            stmt.bindString(3, bookfile);
        }
        stmt.bindLong(4, entity.getBookid());
        stmt.bindLong(5, entity.getChapterid());
        stmt.bindLong(6, entity.getPos());
 
        Date readdate = entity.getReaddate();
        if (readdate != null) {
            stmt.bindLong(7, readdate.getTime());
        }
 
        String chaptername = entity.getChaptername();
        if (chaptername != null) {
            stmt.bindString(8, chaptername);
        }
        stmt.bindDouble(9, entity.getProgress());
 
        String imageurl = entity.getImageurl();
        if (imageurl != null) {
            stmt.bindString(10, imageurl);
        }
        stmt.bindLong(11, entity.getFiletype());
 
        String encoding = entity.getEncoding();
        if (encoding != null) {
            stmt.bindString(12, encoding);
        }
        stmt.bindLong(13, entity.getShelfmod());
 
        Date updatedate = entity.getUpdatedate();
        if (updatedate != null) {
            stmt.bindLong(14, updatedate.getTime());
        }
        stmt.bindLong(15, entity.getChaptercount());
 
        Date syncdate = entity.getSyncdate();
        if (syncdate != null) {
            stmt.bindLong(16, syncdate.getTime());
        }
        stmt.bindLong(17, entity.getSynccount());
 
        Date downloaddate = entity.getDownloaddate();
        if (downloaddate != null) {
            stmt.bindLong(18, downloaddate.getTime());
        }
        stmt.bindLong(19, entity.getDownloadcount());
 
        String keyinfor1 = entity.getKeyinfor1();
        if (keyinfor1 != null) {
            stmt.bindString(20, keyinfor1);
        }
        stmt.bindLong(21, entity.getKeyid2());
 
        String keyinfor2 = entity.getKeyinfor2();
        if (keyinfor2 != null) {
            stmt.bindString(22, keyinfor2);
        }
        stmt.bindLong(23, entity.getNeedupdate());
        stmt.bindLong(24, entity.getCurrentchapter());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(25, author);
        }
 
        String defcover = entity.getDefcover();
        if (defcover != null) {
            stmt.bindString(26, defcover);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(27, source);
        }
 
        String bookGroup = entity.getBookGroup();
        if (bookGroup != null) {
            stmt.bindString(28, bookGroup);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(29, groupName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. A NULL id yields null rather than 0,
        // matching the nullable Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookShelf readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, each read at offset plus its ordinal, so the mapping
        // also works when this entity's columns begin later in a joined cursor row. Nullable
        // columns are checked with isNull first, while NOT NULL columns are read directly.
        BookShelf entity = new BookShelf(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookfile
            cursor.getInt(offset + 3), // bookid
            cursor.getInt(offset + 4), // chapterid
            cursor.getInt(offset + 5), // pos
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // readdate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // chaptername
            cursor.getFloat(offset + 8), // progress
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imageurl
            cursor.getInt(offset + 10), // filetype
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // encoding
            cursor.getInt(offset + 12), // shelfmod
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // updatedate
            cursor.getInt(offset + 14), // chaptercount
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // syncdate
            cursor.getInt(offset + 16), // synccount
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // downloaddate
            cursor.getInt(offset + 18), // downloadcount
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // keyinfor1
            cursor.getInt(offset + 20), // keyid2
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // keyinfor2
            cursor.getInt(offset + 22), // needupdate
            cursor.getInt(offset + 23), // currentchapter
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // author
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // defcover
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // source
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // bookGroup
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // groupName
        );
        // A new instance is returned for each call; the caching of instances is left to the
        // calling code.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookShelf entity, int offset) {
        // This overload refreshes an existing instance in place with the same column mapping,
        // overwriting every field, including id, from the cursor row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookfile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookid(cursor.getInt(offset + 3));
        entity.setChapterid(cursor.getInt(offset + 4));
        entity.setPos(cursor.getInt(offset + 5));
        entity.setReaddate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setChaptername(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProgress(cursor.getFloat(offset + 8));
        entity.setImageurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFiletype(cursor.getInt(offset + 10));
        entity.setEncoding(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShelfmod(cursor.getInt(offset + 12));
        entity.setUpdatedate(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setChaptercount(cursor.getInt(offset + 14));
        entity.setSyncdate(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setSynccount(cursor.getInt(offset + 16));
        entity.setDownloaddate(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setDownloadcount(cursor.getInt(offset + 18));
        entity.setKeyinfor1(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setKeyid2(cursor.getInt(offset + 20));
        entity.setKeyinfor2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setNeedupdate(cursor.getInt(offset + 22));
        entity.setCurrentchapter(cursor.getInt(offset + 23));
        entity.setAuthor(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDefcover(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSource(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBookGroup(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setGroupName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BookShelf entity, long rowId) {
        // The rowId from the insert becomes the entity's id, so later update or delete calls on
        // the same object find its row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BookShelf entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BookShelf entity) {
        // Unlike getKey, this dereferences entity directly, so the caller must pass a non-null
        // entity. It returns false whenever the id is null, for example before the first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be changed through this DAO's update methods, not
        // only inserted or deleted.
        return true;
    }
    
}
