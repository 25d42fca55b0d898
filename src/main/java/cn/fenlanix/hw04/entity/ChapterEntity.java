package cn.fenlanix.hw04.entity;

/** One chapter of a book's catalogue; its text is PATH_DATA + "book/" + BookID + "/" + Chapter_ID + ".txt". */
public class ChapterEntity {
    public int BookID;
    public int Chapter_ID;
    public String ChapterName;

    public ChapterEntity() {
    }

    public ChapterEntity(int bookId, int chapterId, String chapterName) {
        BookID = bookId;
        Chapter_ID = chapterId;
        ChapterName = chapterName;
    }
}
