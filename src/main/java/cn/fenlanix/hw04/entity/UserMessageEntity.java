package cn.fenlanix.hw04.entity;

/** The user's unread message count. */
public class UserMessageEntity {
    public int status;
    public int num;
}
