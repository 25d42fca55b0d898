package cn.fenlanix.hw04.entity;

/** The user's gold and money balance. */
public class MoneyStatus {
    public int status;
    public int gold;
    public String money;
}
