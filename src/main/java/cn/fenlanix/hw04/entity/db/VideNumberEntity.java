/*
 * Holds a nullable Long id and an int number, which defaults to 0 when the no-argument constructor
 * is used.
 */
package cn.fenlanix.hw04.entity.db;

public class VideNumberEntity {
    private Long id;
    private int number;

    public VideNumberEntity() {
    }

    public VideNumberEntity(Long id, int number) {
        this.id = id;
        this.number = number;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
