/*
 * Holds the usercode and uid strings, both starting empty rather than null.
 */
package cn.fenlanix.hw04.entity;

public class UserEntity {
    public String usercode = "";
    public String uid = "";
}
