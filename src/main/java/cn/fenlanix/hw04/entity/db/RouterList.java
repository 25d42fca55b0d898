/*
 * Only state is a nullable Long id with a plain getter and setter.
 */
package cn.fenlanix.hw04.entity.db;

public class RouterList {
    private Long id;

    public RouterList() {
    }

    public RouterList(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
