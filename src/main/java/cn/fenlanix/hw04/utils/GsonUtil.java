/*
 * Parses JSON into the given class with one shared Gson instance, which is thread-safe.
 */
package cn.fenlanix.hw04.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
