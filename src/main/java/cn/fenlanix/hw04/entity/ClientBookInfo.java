package cn.fenlanix.hw04.entity;

/** A book's information for the reader (clientbookinfo.do); classid is "2" for a female reader's book. */
public class ClientBookInfo {
    private String bid;
    private String name;
    private String author;
    private String intro;
    private String classid;
    private int chaptercount;
    private int gold;

    public String getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntro() {
        return intro;
    }

    public String getClassid() {
        return classid;
    }

    public int getChaptercount() {
        return chaptercount;
    }

    /** The reader's gold. */
    public int getGold() {
        return gold;
    }
}
