/*
 * Mutable holder for one shelf entry: a book's identifiers and file details, its reading position
 * and progress, several dates with counters, grouping strings and assorted keyed values. Every
 * field has a plain getter and setter, and one constructor takes all fields in declaration order.
 * No method checks a value or relates one field to another, so agreement between fields, such as
 * chapterid and chaptername or progress and pos, depends entirely on callers.
 */
package cn.fenlanix.hw04.entity.db;

import java.util.Date;

public class BookShelf {
    /**
     * Boxed Long so it can be null before a key is assigned; every other numeric field is
     * primitive and reads 0 until set.
     */
    private Long id;
    private String bookname;
    private String bookfile;
    private int bookid;
    private int chapterid;
    private int pos;
    /**
     * Date fields start null and are kept by reference; none is copied on the way in or on the way
     * out.
     */
    private Date readdate;
    private String chaptername;
    /**
     * Stored as given with no range check, so values below 0 or above any expected maximum pass
     * through unchanged.
     */
    private float progress;
    private String imageurl;
    private int filetype;
    private String encoding;
    private int shelfmod;
    private Date updatedate;
    private int chaptercount;
    private Date syncdate;
    private int synccount;
    private Date downloaddate;
    private int downloadcount;
    private String keyinfor1;
    private int keyid2;
    private String keyinfor2;
    private int needupdate;
    private int currentchapter;
    private String author;
    private String defcover;
    private String source;
    private String bookGroup;
    private String groupName;

    /**
     * Leaves every object field null and every primitive at zero, for callers that fill the fields
     * through setters.
     */
    public BookShelf() {
    }

    /**
     * Parameters follow field declaration order exactly. Because many ints and Strings sit next to
     * each other, swapping two arguments of the same type still compiles: passing chapterid where
     * bookid belongs stores each value in the other's field.
     */
    public BookShelf(Long id, String bookname, String bookfile, int bookid, int chapterid, int pos, Date readdate, String chaptername, float progress, String imageurl, int filetype, String encoding, int shelfmod, Date updatedate, int chaptercount, Date syncdate, int synccount, Date downloaddate, int downloadcount, String keyinfor1, int keyid2, String keyinfor2, int needupdate, int currentchapter, String author, String defcover, String source, String bookGroup, String groupName) {
        this.id = id;
        this.bookname = bookname;
        this.bookfile = bookfile;
        this.bookid = bookid;
        this.chapterid = chapterid;
        this.pos = pos;
        this.readdate = readdate;
        this.chaptername = chaptername;
        this.progress = progress;
        this.imageurl = imageurl;
        this.filetype = filetype;
        this.encoding = encoding;
        this.shelfmod = shelfmod;
        this.updatedate = updatedate;
        this.chaptercount = chaptercount;
        this.syncdate = syncdate;
        this.synccount = synccount;
        this.downloaddate = downloaddate;
        this.downloadcount = downloadcount;
        this.keyinfor1 = keyinfor1;
        this.keyid2 = keyid2;
        this.keyinfor2 = keyinfor2;
        this.needupdate = needupdate;
        this.currentchapter = currentchapter;
        this.author = author;
        this.defcover = defcover;
        this.source = source;
        this.bookGroup = bookGroup;
        this.groupName = groupName;
    }

    /**
     * Returns null for an entry whose key has not been assigned; unboxing it to long at that point
     * throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns null until set, since the no-argument constructor assigns no strings.
     */
    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBookfile() {
        return bookfile;
    }

    public void setBookfile(String bookfile) {
        this.bookfile = bookfile;
    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Hands back the same Date instance, so a caller that calls setTime on it also changes this
     * entry's readdate.
     */
    public Date getReaddate() {
        return readdate;
    }

    /**
     * Keeps the caller's Date object; later mutation of that object alters the stored value.
     */
    public void setReaddate(Date readdate) {
        this.readdate = readdate;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    /**
     * A float, not a double: a value such as 0.1 is held at single precision and may not
     * round-trip exactly.
     */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public int getShelfmod() {
        return shelfmod;
    }

    public void setShelfmod(int shelfmod) {
        this.shelfmod = shelfmod;
    }

    public Date getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(Date updatedate) {
        this.updatedate = updatedate;
    }

    public int getChaptercount() {
        return chaptercount;
    }

    public void setChaptercount(int chaptercount) {
        this.chaptercount = chaptercount;
    }

    /**
     * Like the other Date getters, returns null until a date has been set.
     */
    public Date getSyncdate() {
        return syncdate;
    }

    public void setSyncdate(Date syncdate) {
        this.syncdate = syncdate;
    }

    public int getSynccount() {
        return synccount;
    }

    public void setSynccount(int synccount) {
        this.synccount = synccount;
    }

    public Date getDownloaddate() {
        return downloaddate;
    }

    public void setDownloaddate(Date downloaddate) {
        this.downloaddate = downloaddate;
    }

    public int getDownloadcount() {
        return downloadcount;
    }

    public void setDownloadcount(int downloadcount) {
        this.downloadcount = downloadcount;
    }

    public String getKeyinfor1() {
        return keyinfor1;
    }

    public void setKeyinfor1(String keyinfor1) {
        this.keyinfor1 = keyinfor1;
    }

    public int getKeyid2() {
        return keyid2;
    }

    public void setKeyid2(int keyid2) {
        this.keyid2 = keyid2;
    }

    public String getKeyinfor2() {
        return keyinfor2;
    }

    public void setKeyinfor2(String keyinfor2) {
        this.keyinfor2 = keyinfor2;
    }

    public int getNeedupdate() {
        return needupdate;
    }

    public void setNeedupdate(int needupdate) {
        this.needupdate = needupdate;
    }

    /**
     * Nothing ties currentchapter to chaptercount; either can be set to any int.
     */
    public int getCurrentchapter() {
        return currentchapter;
    }

    public void setCurrentchapter(int currentchapter) {
        this.currentchapter = currentchapter;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDefcover() {
        return defcover;
    }

    public void setDefcover(String defcover) {
        this.defcover = defcover;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * bookGroup and groupName are separate Strings; setting one never updates the other.
     */
    public String getBookGroup() {
        return bookGroup;
    }

    public void setBookGroup(String bookGroup) {
        this.bookGroup = bookGroup;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
