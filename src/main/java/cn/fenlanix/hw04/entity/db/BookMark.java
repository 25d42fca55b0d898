/*
 * Mutable holder for a book id, a chapter id and name, a position, a mark name and the time it was
 * added. Every field has a plain getter and setter, and none of them validates its value.
 */
package cn.fenlanix.hw04.entity.db;

import java.util.Date;

public class BookMark {
    /**
     * Boxed so it can be null before a key exists; the int fields instead default to 0.
     */
    private Long id;
    private int bookid;
    private int chapterid;
    private String chaptername;
    private int pos;
    private String markname;
    private Date addtime;

    public BookMark() {
    }

    /**
     * Keeps addtime by reference, so later changes to the passed Date object show through
     * getAddtime.
     */
    public BookMark(Long id, int bookid, int chapterid, String chaptername, int pos, String markname, Date addtime) {
        this.id = id;
        this.bookid = bookid;
        this.chapterid = chapterid;
        this.chaptername = chaptername;
        this.pos = pos;
        this.markname = markname;
        this.addtime = addtime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getMarkname() {
        return markname;
    }

    public void setMarkname(String markname) {
        this.markname = markname;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
    public Date getAddtime() {
        return addtime;
    }

    public void setAddtime(Date addtime) {
        this.addtime = addtime;
    }
}
