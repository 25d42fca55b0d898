/*
 * Pairs a day string with an int count under a nullable id. setCount overwrites rather than adds,
 * so incrementing count means reading it, adding to it and setting it back.
 */
package cn.fenlanix.hw04.entity.db;

public class PopwindowNumbers {
    private Long id;
    private String day;
    private int count;

    public PopwindowNumbers() {
    }

    public PopwindowNumbers(Long id, String day, int count) {
        this.id = id;
        this.day = day;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
