/*
 * Contains just a nullable Long id with a plain getter and setter and nothing else.
 */
package cn.fenlanix.hw04.entity.db;

public class VideNumberEntity3 {
    private Long id;

    public VideNumberEntity3() {
    }

    public VideNumberEntity3(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
