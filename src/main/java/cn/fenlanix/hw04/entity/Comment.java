package cn.fenlanix.hw04.entity;

/** The answer to a posted comment. */
public class Comment {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
