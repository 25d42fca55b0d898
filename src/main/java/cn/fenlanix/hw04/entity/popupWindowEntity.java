/*
 * Holds a single public mutable string field, lasttime, with no behaviour of its own.
 */
package cn.fenlanix.hw04.entity;

public class popupWindowEntity {
    public String lasttime;
}
