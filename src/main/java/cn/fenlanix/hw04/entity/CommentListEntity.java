package cn.fenlanix.hw04.entity;

import java.util.List;

/** A book's or a chapter's comments, newest first. */
public class CommentListEntity {
    public int status;
    public List<Item> data;

    public static class Item {
        public String content;
        public String time;
        public String user;
        public String chapterid;
    }
}
