/*
 * Holds a single nullable Long id, settable through the constructor or setId.
 */
package cn.fenlanix.hw04.entity.db;

public class OfflineRouterBean {
    private Long id;

    public OfflineRouterBean() {
    }

    public OfflineRouterBean(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
