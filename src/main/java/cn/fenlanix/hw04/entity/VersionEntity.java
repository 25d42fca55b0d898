package cn.fenlanix.hw04.entity;

/** The version that requestVersionUpdate answers; status 0 means no update. */
public class VersionEntity {
    public int status;
    public String version;
    public String url;
    public String message;
}
