/*
 * Holds only a boxed Long id, which is null after the no-argument constructor until a setter
 * assigns it.
 */
package cn.fenlanix.hw04.entity.db;

public class GoogleOrderEntity {
    private Long id;

    public GoogleOrderEntity() {
    }

    public GoogleOrderEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
