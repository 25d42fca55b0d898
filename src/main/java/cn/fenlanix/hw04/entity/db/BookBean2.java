/*
 * Holds only a nullable Long id; BookBean2Dao stores the row id here once a row is inserted.
 */
package cn.fenlanix.hw04.entity.db;

public class BookBean2 {
    private Long id;

    public BookBean2() {
    }

    public BookBean2(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
