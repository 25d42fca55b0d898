package cn.fenlanix.hw04.otherapp;

import cn.fenlanix.hw04.api.RetrofitWithStringHelper;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the site to grant the gold of a watched ad. The answer's JSON (status, message), or "" when
 * the request failed, comes back on an IO thread.
 */
public class JiFenTool {

    /** The reward of the site's task (p_code, t_id). */
    public static void rewordAd(String p_code, String t_id, AdReword reword) {
        ask(RetrofitWithStringHelper.getService().rewardAd(p_code, t_id), reword::rewordAns);
    }

    /** The reward of a watched interstitial. */
    public static void rewordChayeAd(ChayeAdReword reword) {
        ask(RetrofitWithStringHelper.getService().rewardChaye(), reword::rewordChayeAns);
    }

    private static void ask(Single<String> request, Consumer<String> answer) {
        request.subscribeOn(Schedulers.io()).subscribe(answer, e -> answer.accept(""));
    }

    public interface AdReword {
        void rewordAns(String result);
    }

    public interface ChayeAdReword {
        void rewordChayeAns(String result);
    }
}
