package cn.fenlanix.hw04.base;

/**
 * The site's addresses and the reader's counters. HOST comes from the "hw04.host" setting and
 * points at this machine unless it is set.
 */
public class Constant {

    public static String HOST = System.getProperty("hw04.host", "http://127.0.0.1:8080/");

    public static String API_BASE_URL = HOST;

    /** The app's data folder, set by MyApplication when it starts. */
    public static String PATH_DATA = System.getProperty("java.io.tmpdir") + "/hw04/";

    public static String PHONE_LOGIN = "phonelogin.do";

    public static String PROTOCOL_BUYALL = HOST + "downloadbook.do?bid={bid}";

    public static String getbooksInfo = HOST + "getbooksInfo.do";

    /** Free chapters before the lock, for male and female readers; set by the ad configuration. */
    public static int CUR_NUM = 10;
    public static int CUR_NUM_NV = 10;
    /** Chapters one reward opens, for male and female readers. */
    public static int once_num = 1;
    public static int once_num_nv = 1;
    public static int chaye_num = 0;
    public static int two_num = 1;
}
