/*
 * Carries only a Long id, which may be null until the constructor or setter supplies one.
 */
package cn.fenlanix.hw04.entity.db;

public class OfflineRefreshList {
    private Long id;

    public OfflineRefreshList() {
    }

    public OfflineRefreshList(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
