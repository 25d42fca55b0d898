/*
 * Looks up a string resource through the application, for code that has no Context.
 */
package cn.fenlanix.hw04.utils;

import cn.fenlanix.hw04.application.MyApplication;

public class StringUtils {

    public static String getString(int resId) {
        return MyApplication.getMyApplication().getString(resId);
    }
}
