/*
 * Holds one chapter row: a nullable Long id plus a book id, a chapter id, a name and an order.
 * BookChapterDao binds these fields to column positions 0 to 4 and reads them back from those
 * positions.
 */
package cn.fenlanix.hw04.entity.db;

public class BookChapter {
    /**
     * Null until inserted; BookChapterDao then stores the row id here.
     */
    private Long id;
    private int bookid;
    private int chapterid;
    private String chaptername;
    private int chapterorder;

    public BookChapter() {
    }

    /**
     * Arguments come in column order, the same order in which BookChapterDao.readEntity passes
     * cursor values, so reordering the parameters would put column values in the wrong fields.
     */
    public BookChapter(Long id, int bookid, int chapterid, String chaptername, int chapterorder) {
        this.id = id;
        this.bookid = bookid;
        this.chapterid = chapterid;
        this.chaptername = chaptername;
        this.chapterorder = chapterorder;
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

    public int getChapterorder() {
        return chapterorder;
    }

    public void setChapterorder(int chapterorder) {
        this.chapterorder = chapterorder;
    }
}
