/*
 * Stores just a Long id, null after the no-argument constructor until setId is called.
 */
package cn.fenlanix.hw04.entity.db;

public class SearchHistory {
    private Long id;

    public SearchHistory() {
    }

    public SearchHistory(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
