package cn.fenlanix.hw04.entity;

/** The offline web package that getofflineversion answers; status 1 brings a newer version at url. */
public class CheckVersionBean {
    public int status;
    public String version;
    public String url;
}
