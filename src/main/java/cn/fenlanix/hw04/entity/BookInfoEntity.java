/*
 * Holds a status and a list of per-book entries keyed by bid as a string, each giving a chapter
 * order and a chapter count. The list is null when absent, and a missing number reads as 0.
 */
package cn.fenlanix.hw04.entity;

import java.util.List;

/** Where each shelf book's chapter stands in the book: getbooksInfo's answer. */
public class BookInfoEntity {
    private int status;
    private List<BookInfos> data;

    public int getStatus() {
        return status;
    }

    public List<BookInfos> getData() {
        return data;
    }

    public static class BookInfos {
        private String bid;
        private int chaporder;
        private int chapcount;

        public String getBid() {
            return bid;
        }

        public int getChaporder() {
            return chaporder;
        }

        public int getChapcount() {
            return chapcount;
        }
    }
}
