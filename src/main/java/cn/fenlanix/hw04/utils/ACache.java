package cn.fenlanix.hw04.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A file cache: each key is a file under the app's cache folder, headed by the time it expires. */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value, int saveTimeSeconds) {
        long expires = System.currentTimeMillis() + saveTimeSeconds * 1000L;
        try (FileOutputStream out = new FileOutputStream(new File(dir, MD5.getMessageDigest(key.getBytes())))) {
            out.write((expires + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
