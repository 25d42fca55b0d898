/*
 * Holds a nullable id, type and title strings, an int cycle and a lasttime string, with plain
 * accessors and no validation.
 */
package cn.fenlanix.hw04.entity.db;

public class PopWindow {
    private Long id;
    private String type;
    private String title;
    /**
     * Any int is accepted, including zero and negative values.
     */
    private int cycle;
    /**
     * Kept as a String rather than a Date, so this class neither parses it nor relates it to
     * cycle.
     */
    private String lasttime;

    public PopWindow() {
    }

    public PopWindow(Long id, String type, String title, int cycle, String lasttime) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.cycle = cycle;
        this.lasttime = lasttime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }
}
