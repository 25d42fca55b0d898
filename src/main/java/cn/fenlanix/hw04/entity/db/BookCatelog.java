/*
 * Holds only a nullable Long id, set by BookCatelogDao to the row id after an insert.
 */
package cn.fenlanix.hw04.entity.db;

public class BookCatelog {
    private Long id;

    public BookCatelog() {
    }

    public BookCatelog(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
