package cn.fenlanix.hw04.entity;

/** A book's download order (bookorder.do): its free chapters and the price of the rest, with both download addresses. */
public class BookOrderEntity {
    private int chaptercount;
    private int freecount;
    /** Gold for the chapters the reader may not read yet; 0 when the whole book is open. */
    private int price;
    private String freeurl;
    private String allurl;

    public int getChaptercount() {
        return chaptercount;
    }

    public int getFreecount() {
        return freecount;
    }

    public int getPrice() {
        return price;
    }

    public String getFreeurl() {
        return freeurl;
    }

    public String getAllurl() {
        return allurl;
    }
}
