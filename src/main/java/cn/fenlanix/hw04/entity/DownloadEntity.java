/*
 * Mutable record of one book download, holding a nullable Long id, the book id and name, three int
 * fields and a byte size. The empty constructor leaves every field at its default for setters to
 * fill, while the seven-argument one sets them all at once.
 */
package cn.fenlanix.hw04.entity;

public class DownloadEntity {
    /**
     * Boxed rather than a long, so it can hold null, which is where the empty constructor leaves
     * it; getId can then return null.
     */
    private Long id;
    private int bookid;
    private String bookname;
    private int isQuanben;
    private int status;
    /**
     * A long, unlike the int fields, so sizes above 2,147,483,647 bytes still fit.
     */
    private long size;
    private int type;

    public DownloadEntity() {
    }

    public DownloadEntity(Long id, int bookid, String bookname, int isQuanben, int status, long size, int type) {
        this.id = id;
        this.bookid = bookid;
        this.bookname = bookname;
        this.isQuanben = isQuanben;
        this.status = status;
        this.size = size;
        this.type = type;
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

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public int getIsQuanben() {
        return isQuanben;
    }

    public void setIsQuanben(int isQuanben) {
        this.isQuanben = isQuanben;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
