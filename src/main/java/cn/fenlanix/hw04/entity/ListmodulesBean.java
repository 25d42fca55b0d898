package cn.fenlanix.hw04.entity;

import java.util.List;

/** The books that the site recommends at a position of the app, such as under the bookshelf. */
public class ListmodulesBean {
    public int status;
    public List<Book> data;

    public static class Book {
        public String bid;
        public String name;
    }
}
