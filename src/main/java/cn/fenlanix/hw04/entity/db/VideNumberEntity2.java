/*
 * Contains only a boxed Long id, which may be null until it is explicitly assigned.
 */
package cn.fenlanix.hw04.entity.db;

public class VideNumberEntity2 {
    private Long id;

    public VideNumberEntity2() {
    }

    public VideNumberEntity2(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
