package cn.fenlanix.hw04.entity;

import cn.fenlanix.hw04.entity.db.BookShelf;

/** A shelf row as the shelf list shows it. */
public class BookShelfBean {
    private BookShelf bookShelf;

    public BookShelf getBookShelf() {
        return bookShelf;
    }

    public void setBookShelf(BookShelf bookShelf) {
        this.bookShelf = bookShelf;
    }
}
