package cn.fenlanix.hw04.newoffline;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.utils.FileUtils;
import cn.fenlanix.hw04.utils.HttpUtils;
import cn.fenlanix.hw04.utils.SharedPreferencesUtil;
import okhttp3.Request;

/**
 * The offline copy of the site's pages: a page whose path (such as "task.do") stands in the
 * unpacked package is loaded from there instead of the site.
 */
public class OfflineUtils {

    private static File dir() {
        return new File(Constant.PATH_DATA + "offline/");
    }

    private static String path(String url) {
        String path = Uri.parse(url).getPath();
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean canLoad(String url) {
        String path = path(url);
        return !path.isEmpty() && new File(dir(), path).isFile();
    }

    /** The offline page's file URL, with the request's query. */
    public static String getUrl(String url) {
        String query = Uri.parse(url).getEncodedQuery();
        return Uri.fromFile(new File(dir(), path(url))) + (query == null ? "" : "?" + query);
    }

    /** Fetches the package, unpacks it over the old one and stores its version as "offline_version". */
    public static void install(String url, String version) throws Exception {
        File zip = new File(Constant.PATH_DATA + "offline.zip");
        zip.getParentFile().mkdirs();
        try (InputStream in = HttpUtils.getOkhttpClick().newCall(new Request.Builder().url(url).build())
                .execute().body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
            FileUtils.copy(in, out);
        }
        FileUtils.unZip(zip, dir());
        zip.delete();
        SharedPreferencesUtil.getInstance().putString("offline_version", version);
    }
}
