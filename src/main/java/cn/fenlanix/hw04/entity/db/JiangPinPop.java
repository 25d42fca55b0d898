/*
 * Single-field holder: a boxed Long id that may be null until it is set.
 */
package cn.fenlanix.hw04.entity.db;

public class JiangPinPop {
    private Long id;

    public JiangPinPop() {
    }

    public JiangPinPop(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
