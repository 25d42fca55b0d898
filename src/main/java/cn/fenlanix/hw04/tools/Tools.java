package cn.fenlanix.hw04.tools;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.utils.MD5;
import cn.fenlanix.hw04.utils.SharedPreferencesUtil;

/**
 * The app's text is written in simplified Chinese: it is shown in traditional characters unless
 * the app's language is simplified Chinese, and the reader has its own choice ("zh" simplified,
 * "tw" traditional).
 */
public class Tools {

    public static String Md5(String text) {
        return MD5.getMessageDigest(text.getBytes());
    }

    public static Locale getCurrentLanguage(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    private static boolean isSimplified() {
        return getCurrentLanguage(MyApplication.getMyApplication()).getCountry()
                .equals(Locale.SIMPLIFIED_CHINESE.getCountry());
    }

    public static String convertToCurrentLanguage(String text) {
        return isSimplified() ? text : ZhConverterUtil.toTraditional(text);
    }

    public static String getReadLanage() {
        return SharedPreferencesUtil.getInstance().getString("read_language", isSimplified() ? "zh" : "tw");
    }

    /** true: the reader shows simplified characters; false: traditional ones. */
    public static void changeReadLanage(boolean simplified) {
        SharedPreferencesUtil.getInstance().putString("read_language", simplified ? "zh" : "tw");
    }

    public static String convertToReadCurrentLanguage(String text) {
        return getReadLanage().equals("zh") ? ZhConverterUtil.toSimple(text) : ZhConverterUtil.toTraditional(text);
    }

    public static String convertToCurrentReadLanguage(String text) {
        return convertToReadCurrentLanguage(text);
    }

    public static String formatCurrentDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
