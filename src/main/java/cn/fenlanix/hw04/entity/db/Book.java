/*
 * Holds only a nullable Long id, which stays null after the no-argument constructor.
 */
package cn.fenlanix.hw04.entity.db;

public class Book {
    private Long id;

    public Book() {
    }

    public Book(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
