/*
 * Wraps only a boxed Long id, which stays null unless the constructor or setter gives one.
 */
package cn.fenlanix.hw04.entity.db;

public class ReadTimeDb {
    private Long id;

    public ReadTimeDb() {
    }

    public ReadTimeDb(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
