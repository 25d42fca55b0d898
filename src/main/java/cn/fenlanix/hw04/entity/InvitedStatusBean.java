package cn.fenlanix.hw04.entity;

/** Whether the user has entered an invite code, and their own code. */
public class InvitedStatusBean {
    public int status;
    public int invited;
    public String invitecode;
}
