package cn.fenlanix.hw04.utils;

import android.net.Uri;

import cn.fenlanix.hw04.application.MyApplication;
import okhttp3.OkHttpClient;

/** The app's HTTP client; every request to the site carries the user's common parameters. */
public class HttpUtils {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkhttpClick() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(buildP30(chain.request().url().toString())).build()))
                    .build();
        }
        return client;
    }

    /** The URL with the user's code (P30), client id (P29), version (P27), channel (P35) and sex (P31) appended. */
    public static String buildP30(String url) {
        MyApplication app = MyApplication.getMyApplication();
        String base = url == null ? "" : url;
        return base + (base.contains("?") ? "&" : "?")
                + "P30=" + Uri.encode(app.getUserEntity(app).usercode)
                + "&P29=" + Uri.encode(MyApplication.mClientId)
                + "&P27=" + Uri.encode(app.mVersionName)
                + "&P35=" + Uri.encode(MyApplication.mChannel)
                + "&P31=" + app.getSexFlag(app);
    }
}
