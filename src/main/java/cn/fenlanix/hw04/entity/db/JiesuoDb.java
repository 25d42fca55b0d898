/*
 * Holds a boxed id, a book id and chapter ids, both as Strings, and an int video value. Its
 * getters and setters store and return values unchanged.
 */
package cn.fenlanix.hw04.entity.db;

public class JiesuoDb {
    private Long id;
    private String bookid;
    /**
     * A single String; this class never splits or parses it, so any list format inside is up to
     * callers.
     */
    private String chapterids;
    private int video;

    public JiesuoDb() {
    }

    public JiesuoDb(Long id, String bookid, String chapterids, int video) {
        this.id = id;
        this.bookid = bookid;
        this.chapterids = chapterids;
        this.video = video;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getChapterids() {
        return chapterids;
    }

    public void setChapterids(String chapterids) {
        this.chapterids = chapterids;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }
}
