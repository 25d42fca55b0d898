package cn.fenlanix.hw04.entity;

/** The answer to an entered invite code. */
public class InviteResult {
    public int status;
    public String message;
}
