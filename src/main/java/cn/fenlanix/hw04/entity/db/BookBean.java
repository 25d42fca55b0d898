/*
 * Holds only a nullable Long id; BookBeanDao writes the SQLite row id here after an insert.
 */
package cn.fenlanix.hw04.entity.db;

public class BookBean {
    private Long id;

    public BookBean() {
    }

    public BookBean(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
