/*
 * Carries just a nullable Long id, with no other state or validation.
 */
package cn.fenlanix.hw04.entity.db;

public class OfflineBean {
    private Long id;

    public OfflineBean() {
    }

    public OfflineBean(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
