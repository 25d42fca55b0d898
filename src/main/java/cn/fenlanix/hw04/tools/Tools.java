package cn.fenlanix.hw04.tools;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.Locale;

import cn.fenlanix.hw04.api.RetrofitWithStringHelper;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.browser.BrowserActivity;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.entity.db.BookChapter;
import cn.fenlanix.hw04.newoffline.OfflineUtils;
import cn.fenlanix.hw04.newoffline.web.BroActivity;
import cn.fenlanix.hw04.utils.HttpUtils;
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

    /** Fetches the book's chapter list in the background and stores it where the reader reads it. */
    public static void downloadChpList(String bid) {
        RetrofitWithStringHelper.getService().getChapterList(bid).subscribeOn(Schedulers.io()).subscribe(s -> {
            JSONArray list = new JSONObject(s).getJSONArray("data");
            List<BookChapter> chapters = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                chapters.add(new BookChapter(null, Integer.parseInt(bid), c.getInt("chapterid"), c.getString("name"), c.getInt("order")));
            }
            DbSeeionHelper.getInstance().saveChapterList(Integer.parseInt(bid), chapters);
        }, Throwable::printStackTrace);
    }

    /** Turns the book's update alerts on ("open") or off ("close") for this client at the server. */
    public static void setBookUpdateSwitch(String action, String clientId, String bid) {
        RetrofitWithStringHelper.getService().bookUpdateSwitch(action, clientId, bid).subscribeOn(Schedulers.io())
                .subscribe(s -> {
                }, Throwable::printStackTrace);
    }

    public static String formatCurrentDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** Opens a path of the site with the user's parameters: its offline copy when there is one, else the site. */
    public static void openBroActivity(Context context, String path) {
        String url = HttpUtils.buildP30(path);
        Intent in = OfflineUtils.canLoad(url) ? new Intent(context, BroActivity.class).putExtra("go_url", OfflineUtils.getUrl(url))
                : new Intent(context, BrowserActivity.class).putExtra("go_url", url);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(in);
    }

    /** Shows every text under the view in the reader's language. */
    public static void convertReadLanguage(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(convertToReadCurrentLanguage(((TextView) view).getText().toString()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                convertReadLanguage(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
