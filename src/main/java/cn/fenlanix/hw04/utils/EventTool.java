package cn.fenlanix.hw04.utils;

import cn.fenlanix.hw04.api.RetrofitWithStringHelper;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** Reports the user's actions to the site in the background; a failed report is dropped. */
public class EventTool {

    /** Counts one use of a feature, such as "autoreader". */
    public static void pointCount(String name) {
        send(RetrofitWithStringHelper.getService().pointCount(name));
    }

    /** Counts an event that the user did not cause, such as an ad network's error. */
    public static void pointCountNotSelf(String name) {
        pointCount(name);
    }

    /** Reports the site page that the client opened. */
    public static void submitClientActive(String source) {
        send(RetrofitWithStringHelper.getService().clientActive(source));
    }

    private static void send(Single<String> report) {
        report.subscribeOn(Schedulers.io()).subscribe(s -> { }, Throwable::printStackTrace);
    }
}
