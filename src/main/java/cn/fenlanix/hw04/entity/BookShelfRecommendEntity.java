package cn.fenlanix.hw04.entity;

import java.util.List;

/** The books that the site recommends for the bookshelf. */
public class BookShelfRecommendEntity {
    public int status;
    public List<ListmodulesBean.Book> data;
}
