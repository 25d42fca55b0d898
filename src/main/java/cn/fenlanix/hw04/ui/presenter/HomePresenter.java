/*
 * Runs the home screen's network calls and stores the configuration they return. Each public
 * method builds one request through a Retrofit service from RetrofitWithGsonHelper or
 * RetrofitWithStringHelper, passes it through an RxUtil transformer and subscribes. It then hands
 * the parsed result to the view in mView, which is null-checked in some handlers and not in
 * others. Each subscription is passed to addDisposable in the RxPresenter base class. Several
 * methods also write server settings into SharedPreferences files, the popup table behind
 * DbSeeionHelper, and static fields on Constant and MyApplication. The popup calls depend on
 * order: getPopWindowConfig must first store the types, cycles and limits that getPopWindoInfo
 * later reads to decide what to request and whether to show it.
 */
package cn.fenlanix.hw04.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.fenlanix.hw04.api.RetrofitWithGsonHelper;
import cn.fenlanix.hw04.api.RetrofitWithStringHelper;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.base.RxPresenter;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.entity.Advertises;
import cn.fenlanix.hw04.entity.UserMessageEntity;
import cn.fenlanix.hw04.entity.VersionEntity;
import cn.fenlanix.hw04.entity.db.PopWindow;
import cn.fenlanix.hw04.entity.popupWindowEntity;
import cn.fenlanix.hw04.newoffline.LogUtils;
import cn.fenlanix.hw04.service.RequestVipService;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.view.HomeView;
import cn.fenlanix.hw04.utils.ACache;
import cn.fenlanix.hw04.utils.MD5;
import cn.fenlanix.hw04.utils.RxUtil;
import cn.fenlanix.hw04.utils.SharedPreferencesUtil;
import cn.fenlanix.hw04.utils.TimeUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mView is inherited from RxPresenter and read inside asynchronous callbacks, so the view can be
 * absent when a response arrives. The callbacks below that check mView for null skip the view call
 * in that case, and some of them also skip their storage step.
 */
public class HomePresenter extends RxPresenter<HomeView.View> implements HomeView.Presenter {

    @Override
    public void getadvertises() {
        // The response is only stored. saveAdData runs in doOnSuccess, upstream of the RxUtil
        // transformer, and the final subscriber does nothing with the value. An error is only
        // printed, so the previously saved ad settings stay in place.
        Disposable disposable = RetrofitWithGsonHelper.getService().getadvertises()
                .doOnSuccess(this::saveAdData)
                .compose(RxUtil::toSimpleSingle)
                .subscribe(advertises -> {}, throwable -> throwable.printStackTrace());
        // Hands the subscription to the RxPresenter base class, where it is tracked along with the
        // presenter's other subscriptions.
        addDisposable(disposable);
    }

    /**
     * Asks the server about VIP renewal at most once per calendar day. The current day string is
     * compared with the one stored under openVipDialog in the openVipDialog1 preferences file, and
     * the request is skipped on a match.
     */
    public void renewalVip() {
        // The pattern has day precision and uses the default locale and time zone, so two calls on
        // the same local day give equal strings and the second call returns early.
        String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis()));
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("openVipDialog1",
                Context.MODE_PRIVATE);
        // A missing key yields an empty string, which can never equal a formatted date, so the
        // first call on a device always goes on to the request.
        String lastAskedDate = sharedPreferences.getString("openVipDialog", "");
        if(date.equals(lastAskedDate)) {
            return;
        }
        // The body arrives as a raw string and is parsed by hand below; the empty doOnSuccess adds
        // nothing.
        Disposable disposable = RetrofitWithStringHelper.getService().renewalVip()
                .doOnSuccess(s -> {})
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(s -> {
                    // With no view attached, nothing is parsed or saved, so the check repeats on
                    // the next call the same day.
                    if(mView != null) {
                        SharedPreferences.Editor editor = MyApplication.getMyApplication().getSharedPreferences("openVipDialog1",
                                Context.MODE_PRIVATE).edit();
                        // The date is stored once the body has been read. A malformed response, a
                        // failed request or a missing view stores nothing, so the next call retries.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getInt throws JSONException when status is missing or not numeric,
                            // and getString does the same for message. Either failure jumps past
                            // the save below.
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            // Today is recorded before the view is called, so an exception thrown
                            // inside the view callback still leaves today marked as asked.
                            editor.putString("openVipDialog", date);
                            editor.apply();
                            mView.getRenewalVipMessage(status, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }

    /**
     * Builds a signed request for the offline-package version check and delivers the returned bean
     * to the view. The stored offline_version, defaulting to "0", is what the request sends.
     */
    public void getOfflineVersinon(String version) {
        // A null or empty usercode becomes "" before it is encoded, so the map gets an empty value
        // rather than a missing one.
        String usercode = TextUtils.isEmpty(MyApplication.getMyApplication().getUserEntity(MyApplication.
                getMyApplication()).usercode)? "" : MyApplication.getMyApplication().getUserEntity(
                MyApplication.getMyApplication()).usercode;
        // Every entry in this map feeds getSign. The signed string is ordered by key, so the order
        // of insertion here has no effect on the result.
        Map<String, String> map = new HashMap<>();
        map.put("ver", SharedPreferencesUtil.getInstance().getString("offline_version", "0"));
        map.put("version", "1.4.8");
        // These three values are percent-encoded with Uri.encode before signing, so the signature
        // covers the encoded form; for example, a space becomes %20.
        map.put("P30", Uri.encode(usercode));
        map.put("P27", Uri.encode(MyApplication.getMyApplication().mVersionName));
        map.put("P29", Uri.encode(MyApplication.mClientId));
        map.put("P35", MyApplication.mChannel);
        // P34 is "zh-cn" only when the current locale's country equals that of
        // Locale.SIMPLIFIED_CHINESE, which is CN. Any other country, including an empty one, maps
        // to "zh-tw".
        map.put("P34", Tools.getCurrentLanguage(MyApplication.getMyApplication()).
                getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())
                ? "zh-cn" : "zh-tw");
        map.put("P33", MyApplication.getMyApplication().getP33());
        map.put("P31", MyApplication.getMyApplication().getSexFlag(MyApplication.getMyApplication()));
        map.put("client", Uri.encode("android"));
        // getSign sorts by key, so the same set of values always produces the same signature
        // whatever the HashMap's iteration order is.
        String sign = getSign(map);
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("ver", SharedPreferencesUtil.getInstance().getString("offline_version", "0"));
        LogUtils.e("sign is:" + sign);
        // The request carries only the stored offline version and the signature computed from the
        // full map.
        Disposable disposable = RetrofitWithGsonHelper.getService().
                getofflineversion(SharedPreferencesUtil.getInstance().getString("offline_version", "0"), sign)
                .doOnSuccess(checkVersionBean -> {
                    // The view is called inside doOnSuccess, upstream of the RxUtil transformer,
                    // so this call is not covered by any thread switch the transformer adds. The
                    // final subscriber is empty.
                    if(mView != null) {
                        mView.getOfflineVerSuccess(checkVersionBean);
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(checkVersionBean -> {

                }, throwable -> {
                    throwable.printStackTrace();
                });
        addDisposable(disposable);
    }

    /**
     * Builds the request signature in two rounds. The pairs are sorted by ascending key and joined
     * as key=value with "&". That string goes through MD5.getMessageDigest, the digest is joined
     * to a fixed salt string with "&", and the combined string is digested again. For {b=2, a=1},
     * the first input is "a=1&b=2"; if that gives digest d, the second input is d + "&" + salt.
     */
    public String getSign(Map<String, String> params) {
        // sortMapByKey returns null for an empty map, so an empty params map throws
        // NullPointerException at entrySet below; callers must pass at least one entry. Ordering
        // uses String.compareTo on UTF-16 code units, so upper-case keys come before lower-case
        // ones: "P27" sorts before "client", which sorts before "ver".
        Map<String, String> sortMpa = sortMapByKey(params, true);
        StringBuffer sb = new StringBuffer();
        for(Map.Entry<String, String> entry : sortMpa.entrySet()) {
            // The value and "&" are concatenated first, so a null value is written as "null&" and
            // becomes part of the signed text.
            sb.append(entry.getKey()).append("=").append(entry.getValue() + "&");
        }
        //移除最后一个
        // Every entry appends a trailing "&", so the last character is always "&" and is dropped
        // here. For example {b=2, a=1} becomes "a=1&b=2&" and then "a=1&b=2".
        String param = sb.toString().substring(0, sb.toString().length() - 1);
        // LogUtils prints the plain signing string and both digests.
        LogUtils.e("需要加密的参数：" + param);
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so non-ASCII
        // values are digested as UTF-8 bytes.
        String md5 = MD5.getMessageDigest(param.getBytes());
        LogUtils.e("第一次md5：" + md5);
        // Both the "&" separator and the salt literal are part of the second input; changing
        // either one changes every signature this method produces.
        String saltedMd5 = md5 + "&" + "YOUR_SIGN_SECRET";
        String sign = MD5.getMessageDigest(saltedMd5.getBytes());
        LogUtils.e("最终md5：" + sign);
        return sign;
    }
    /**
     * Copies a map into a TreeMap ordered by key, ascending when isRise is true and descending
     * otherwise. Null or empty input returns null rather than an empty map. A null key would make
     * compareTo throw NullPointerException during putAll. Keys cannot be duplicated because the
     * source is already a map.
     */
    private static Map<String, String> sortMapByKey(Map<String, String> map, boolean isRise) {
        if(map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if(isRise) {
                    return o1.compareTo(o2);
                } else {
                    return o2.compareTo(o1);
                }
            }
        });
        // putAll inserts each entry through the comparator above, so the returned map iterates in
        // sorted order no matter how the source map was ordered.
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Fetches the money status and passes the result straight to the view; a failure is only
     * printed.
     */
    public void getMoneyStatus() {
        Disposable disposable = RetrofitWithGsonHelper.getService().
                getMoneyStatus()
                .doOnSuccess(moneyStatus -> {})
                .compose(RxUtil::toSimpleSingle)
                .subscribe(moneyStatus -> mView.getMoneyStatusSuccess(moneyStatus), throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }

    /**
     * Copies a status-1 ad response into the gdt_ad_info preferences file, mirrors six chapter
     * counts into static Constant fields, and starts RequestVipService when isAdVip is 1. All keys
     * are queued on one editor and written together by the commit at the end. Every nested section
     * is dereferenced without a check, so a missing section throws inside the try. The catch then
     * stops the copying there, the keys queued before it are still committed, and the keys after
     * it keep their old stored values.
     */
    public void saveAdData(Advertises result) {
        // A null result or any status other than 1 writes nothing and does not start the service.
        if(result == null || result.getStatus() != 1) {
            return;
        }
        // The editor is created outside the try so that values queued before an exception still
        // reach the commit after the catch.
        SharedPreferences.Editor editor = MyApplication.getMyApplication()
                .getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).edit();
        try {
            // The shared messagetips list is cleared and refilled only when the response carries
            // tips; otherwise the previous list is kept. Only the map's values are kept, in the
            // map's iteration order.
            if(result.getData().getMessage_tips() != null) {
                MyApplication.messagetips.clear();
                for(String s : result.getData().getMessage_tips().values()) {
                    MyApplication.messagetips.add(s);
                }
            }
            // isShowSubscribe, isAdVip and the exit_app_set entries come from the top level of the
            // response; the other keys come from getData().
            editor.putInt("isShowSubscribe", result.getIsShowSubscribe());
            editor.putString("link_urls", result.getData().getLink_urls());
            editor.putInt("ad_page_number", result.getData().getAd_page_number());
            editor.putInt("adview_ad_number", result.getData().getAdview_ad_number());
            editor.putInt("gdt_ad_number", result.getData().getGdt_ad_number());
            editor.putInt("isAdVip", result.getIsAdVip());
            editor.putInt("fill_chapter_number", result.getData().getFill_chapter_number());
            editor.putInt("fill_page_number", result.getData().getFill_page_number());
            editor.putString("sp_ad_id", result.getData().getSplah().getAdid());
            editor.putString("shelf_ad_id", result.getData().getShelf_banner().getAdid());
            editor.putString("bookdetail_ad_id", result.getData().getBook_detail_adid().getAdid());
            editor.putString("class_ad_id", result.getData().getClass_page().getAdid());
            editor.putString("reader_adid", result.getData().getReader_video().getReader_adid());
            editor.putString("reader_btnname", result.getData().getReader_video().getBtnname2());
            editor.putString("reader_video_link_url", result.getData().getReader_video().getLink_url());
            editor.putString("reward_guize", result.getData().getReader_video().getGuize());
            editor.putString("reward_sucess", result.getData().getReader_video().getReward_sucess());
            editor.putString("reader_chapter", result.getData().getChapter_end().getAdid());
            editor.putString("person_banner", result.getData().getPerson().getAdid());
            editor.putString("full_chaye", result.getData().getFull_page().getAdid());
            editor.putString("web_video", result.getData().getWeb_video().getWeb_adid());
            editor.putInt("toolbar_no_ad", result.getData().getShow_ad_switch());
            editor.putString("exit_app_set_nan_img", result.getExit_app_set().getNan().getImg());
            editor.putString("exit_app_set_nan_link", result.getExit_app_set().getNan().getLink());
            editor.putString("exit_app_set_nv_img", result.getExit_app_set().getNv().getImg());
            editor.putString("exit_app_set_nv_link", result.getExit_app_set().getNv().getLink());
            editor.putInt("chapter_end_switch_ad", result.getData().getChapter_end().getAd_switch());
            editor.putInt("chapter_end_switch_video", result.getData().getChapter_end().getVideo_switch());
            editor.putString("reader_page_facebookidnativeid", result.getData().getReader_page().getFacebooknativeid());
            editor.putString("reader_page_mopubidnativeid", result.getData().getReader_page().getMopubidnativeid());
            editor.putInt("reader_page_trycount", result.getData().getReader_page().getTrycount());
            editor.putInt("reader_page_rule_type", result.getData().getReader_page().getRule_type());
            editor.putBoolean("reader_page_showaddialog", result.getData().getReader_page().isShowAdDialog());
            editor.putInt("reader_page_facebook_native", result.getData().getReader_page().getFacebook_native_ad());
            editor.putInt("reader_page_mopub_native", result.getData().getReader_page().getMopub_native_ad());
            editor.putString("reader_page_google_id", result.getData().getReader_page().getGoogle_native_id());
            editor.putInt("reader_page_admob_native", result.getData().getReader_page().getGoogle_percent());
            //书架原生广告
            editor.putString("shelf_banner_facebooknativeid", result.getData().getShelf_banner().getFacebooknativeid());
            editor.putString("shelf_banner_facebookid", result.getData().getShelf_banner().getFacebookid());
            editor.putString("shelf_banner_mopubid", result.getData().getShelf_banner().getMopubid());
            editor.putInt("shelf_banner_facebook_native", result.getData().getShelf_banner().getFacebook_native_ad());
            editor.putInt("shelf_banner_facebook", result.getData().getShelf_banner().getFacebook_ad());
            editor.putInt("shelf_banner_mopub", result.getData().getShelf_banner().getMopub_ad());
            editor.putInt("shelf_banner_google", result.getData().getShelf_banner().getGoogle_antive_ad());
            editor.putInt("shelf_banner_rule_type", result.getData().getShelf_banner().getRule_type());
            editor.putString("reader_banner_facebookid", result.getData().getReader_banner().getFacebookid());
            editor.putString("reader_banner_unityid", result.getData().getReader_banner().getUnityid());
            editor.putString("reader_banner_unity_pl", result.getData().getReader_banner().getUnity_pl());
            editor.putInt("reader_banner_facebook", result.getData().getReader_banner().getFacebook_ad());
            editor.putInt("reader_banner_unity", result.getData().getReader_banner().getUnity_ad());
            editor.putInt("reader_banner_rule_type", result.getData().getReader_banner().getRule_type());
            editor.putString("reader_banner_mopubid", result.getData().getReader_banner().getMopubid());
            editor.putInt("reader_banner_mopub", result.getData().getReader_banner().getMopub_ad());
            editor.putString("fullpage_facebookid1", result.getData().getFull_page().getFacebookid1());
            editor.putString("fullpage_facebookid2", result.getData().getFull_page().getFacebookid2());
            editor.putString("fullpage_facebookid3", result.getData().getFull_page().getFacebookid3());
            editor.putString("fullpage_mopubid", result.getData().getFull_page().getMopubid());
            editor.putInt("fullpage_mopub", result.getData().getFull_page().getMopub_ad());
            editor.putInt("fullpage_facebook", result.getData().getFull_page().getFacebook_ad());
            editor.putInt("fullpage_google", result.getData().getFull_page().getGoogle_ad());
            editor.putInt("fullpage_rule_type", result.getData().getFull_page().getRule_type());
            editor.putInt("fullpage_time", result.getData().getFull_page().getTime());
            editor.putString("fullpage_back_adid", result.getData().getFull_page_back().getAdid());
            editor.putString("fullpage_back_facebookid1", result.getData().getFull_page_back().getFacebookid1());
            editor.putString("fullpage_back_facebookid2", result.getData().getFull_page_back().getFacebookid2());
            editor.putString("fullpage_back_facebookid3", result.getData().getFull_page_back().getFacebookid3());
            editor.putString("fullpage_back_mopubid", result.getData().getFull_page_back().getMopubid());
            editor.putInt("fullpage_back_mopub", result.getData().getFull_page_back().getMopub_ad());
            editor.putInt("fullpage_back_facebook", result.getData().getFull_page_back().getFacebook_ad());
            editor.putInt("fullpage_back_google", result.getData().getFull_page_back().getGoogle_ad());
            editor.putInt("fullpage_back_rule_type", result.getData().getFull_page_back().getRule_type());
            editor.putInt("fullpage_back_time", result.getData().getFull_page_back().getTime());
            editor.putString("splash_mopubid", result.getData().getSplah().getMopubid());
            editor.putInt("splash_google", result.getData().getSplah().getGoogle_ad());
            editor.putInt("splash_mopub", result.getData().getSplah().getMopub_ad());
            editor.putInt("splash_rule_type", result.getData().getSplah().getRule_type());

            //阅读页广告
            SharedPreferences readPagePrefs = MyApplication.getMyApplication()
                    .getSharedPreferences("readpage_ad_notes", Context.MODE_PRIVATE);
            SharedPreferences.Editor readPageEditor = readPagePrefs.edit();
            readPageEditor.putLong("facebook_native_ad_time_interval", result.getData().getReader_page()
                    .getFacebook_native_ad_time_interval()).apply();
            readPageEditor.putLong("mopub_native_ad_time_interval", result.getData().getReader_page().
                    getMopub_native_ad_time_interval()).apply();
            // The groups below follow one pattern for each placement: string keys hold ids for a
            // placement, and int keys hold its percent, switch or rule_type values as the response
            // gives them.
            editor.putString("taskcenter_adid", result.getData().getTaskcenter().getAdid());
            editor.putString("taskcenter_facebookid", result.getData().getTaskcenter().getFacebookid());
            editor.putString("taskcenter_mopubid", result.getData().getTaskcenter().getMopubid());
            editor.putInt("taskcenter_google", result.getData().getTaskcenter().getGoogle_ad());
            editor.putInt("taskcenter_mopub", result.getData().getTaskcenter().getMopub_ad());
            editor.putInt("taskcenter_facebook", result.getData().getTaskcenter().getFacebook_ad());
            editor.putInt("taskcenter_rule_type", result.getData().getTaskcenter().getRule_type());

            editor.putString("reader_video_mopubid", result.getData().getReader_video().getMopubid());
            editor.putInt("reader_video_mopub", result.getData().getReader_video().getMopub_ad());
            editor.putInt("reader_video_google", result.getData().getReader_video().getReader_adid_ad());
            editor.putInt("reader_video_rule_type", result.getData().getReader_video().getRule_type());
            editor.putInt("reader_video_reward_type", result.getData().getReader_video().getReward_type());

            editor.putString("web_video_mopubid", result.getData().getWeb_video().getMopubid());
            editor.putInt("web_video_mopub", result.getData().getWeb_video().getMopub_ad());
            editor.putInt("web_video_google", result.getData().getWeb_video().getWeb_adid_ad());
            editor.putInt("web_video_rule_type", result.getData().getWeb_video().getRule_type());
            editor.putInt("web_video_reward_type", result.getData().getWeb_video().getReward_type());

            editor.putString("app_wall_id", result.getData().getApp_wall().getWallid());

            editor.putString("bookdetail_adid", result.getData().getBook_detail_adid().getAdid());
            editor.putString("bookdetail_facebookid", result.getData().getBook_detail_adid().getFacebookid());
            editor.putString("bookdetail_mopubid", result.getData().getBook_detail_adid().getMopubid());
            editor.putInt("bookdetail_google", result.getData().getBook_detail_adid().getGoogle_ad());
            editor.putInt("bookdetail_mopub", result.getData().getBook_detail_adid().getMopub_ad());
            editor.putInt("bookdetail_facebook", result.getData().getBook_detail_adid().getFacebook_ad());
            editor.putInt("bookdetail_rule_type", result.getData().getBook_detail_adid().getRule_type());
            editor.putString("bookdetail_facebook_native", result.getData().getBook_detail_adid().getFacebook_native());
            editor.putString("bookdetail_google_native", result.getData().getBook_detail_adid().getGoogle_native());
            editor.putString("bookdetail_mopub_native", result.getData().getBook_detail_adid().getMopub_native());
            editor.putString("bookdetail_mintegral_native", result.getData().getBook_detail_adid().getMintegral_native());
            editor.putInt("bookdetail_native_retio_facebook", result.getData().getBook_detail_adid().getFacebook_native_ad());
            editor.putInt("bookdetail_native_retio_google", result.getData().getBook_detail_adid().getGoogle_antive_ad());
            editor.putInt("bookdetail_native_retio_mopub", result.getData().getBook_detail_adid().getMopub_native_ad());
            editor.putInt("bookdetail_native_retio_mintegral", result.getData().getBook_detail_adid().getMintegral_native_ad());

            editor.putInt("shelf_native_retio_rule_type", result.getData().getShelf_banner().getRule_type());
            editor.putInt("shelf_native_fb_time_spece", result.getData().getShelf_banner().getRule_type());
            editor.putString("shelf_google_native", result.getData().getShelf_banner().getGoogle_native());
            editor.putString("shelf_mopub_native", result.getData().getShelf_banner().getMopub_native());
            editor.putString("shelf_mintegral_native", result.getData().getShelf_banner().getMintegral_native());
            editor.putInt("shelf_native_retio_facebook", result.getData().getShelf_banner().getFacebook_native_ad());
            editor.putInt("shelf_native_retio_google", result.getData().getShelf_banner().getGoogle_antive_ad());
            editor.putInt("shelf_native_retio_mopub", result.getData().getShelf_banner().getMopub_native_ad());
            editor.putInt("shelf_native_retio_mintegral", result.getData().getShelf_banner().getMintegral__native_ad());

            //记录阅读页视频广告奖励类型
            editor.putString("reader_video_reward_unity_pl", result.getData().getUnlockrewardvideo().getUnity_pl());
            editor.putInt("reader_video_reward_rule_type", result.getData().getUnlockrewardvideo().getRule_type());
            editor.putInt("reader_video_reward_unity", result.getData().getUnlockrewardvideo().getUnity_percent());
            editor.putString("reader_video_reward_unity_id", result.getData().getUnlockrewardvideo().getUnityid());
            editor.putInt("reader_video_reward_mopub", result.getData().getUnlockrewardvideo().getMopub_percent());
            editor.putString("reader_video_reward_mopub_id", result.getData().getUnlockrewardvideo().getMopubid());

            editor.putString("web_video_reward_unity_pl", result.getData().getTaskcenterrewardvideo().getUnity_pl());
            editor.putInt("web_video_reward_rule_type", result.getData().getTaskcenterrewardvideo().getRule_type());
            editor.putInt("web_video_reward_unity", result.getData().getTaskcenterrewardvideo().getUnity_percent());
            editor.putString("web_video_reward_unity_id", result.getData().getTaskcenterrewardvideo().getUnityid());
            editor.putInt("web_video_reward_mopub", result.getData().getTaskcenterrewardvideo().getMopub_percent());
            editor.putString("web_video_reward_mopub_id", result.getData().getTaskcenterrewardvideo().getMopubid());

            editor.putInt("reader_fullpage_reward_rule_type", result.getData().getUnlockfullscreen().getRule_type());
            editor.putInt("reader_fullpage_reward_unity", result.getData().getUnlockfullscreen().getUnity_percent());
            editor.putString("reader_fullpage_reward_unity_id", result.getData().getUnlockfullscreen().getUnityid());
            editor.putString("reader_fullpage_reward_unity_pl", result.getData().getUnlockfullscreen().getUnity_pl());
            editor.putInt("reader_fullpage_reward_mopub", result.getData().getUnlockfullscreen().getMopub_percent());
            editor.putString("reader_fullpage_reward_mopub_id", result.getData().getUnlockfullscreen().getMopubid());
            editor.putInt("reader_fullpage_reward_facebook", result.getData().getUnlockfullscreen().getFb_percent());
            editor.putString("reader_fullpage_reward_facebook_id", result.getData().getUnlockfullscreen().getFacebookid());
            editor.putInt("reader_fullpage_reward_mintegral", result.getData().getUnlockfullscreen().getMin_percent());
            editor.putString("reader_fullpage_reward_mintegral_id", result.getData().getUnlockfullscreen().getMinid());
            editor.putString("reader_fullpage_reward_google_id", result.getData().getUnlockfullscreen().getGoogle_native_id());
            editor.putInt("reader_fullpage_reward_google", result.getData().getUnlockfullscreen().getGoogle_percent());

            //cloudmobi
            editor.putString("shelf_banner_cloud_mobi_id", result.getData().getShelf_banner().getCloud_mobi_id());
            editor.putInt("shelf_banner_cloud", result.getData().getShelf_banner().getCloud_mobi_percent());
            editor.putString("reader_page_cloud_mobi_id", result.getData().getReader_page().getCloud_mobi_id());
            editor.putInt("reader_page_cloud_native", result.getData().getReader_page().getCloud_mobi_percent());
            editor.putString("reader_banner_cloud_mobi_id", result.getData().getReader_banner().getCloud_mobi_id());
            editor.putInt("reader_banner_cloud", result.getData().getReader_banner().getCloud_mobi_percent());
            editor.putString("bookdetail_cloud_mobi_id", result.getData().getBook_detail_adid().getCloud_mobi_id());
            editor.putInt("bookdetail_native_retio_cloud", result.getData().getBook_detail_adid().getCloud_mobi_percent());
            editor.putString("reader_fullpage_reward_cloud_mobi_id", result.getData().getUnlockfullscreen().getCloud_mobi_id());
            editor.putInt("reader_fullpage_reward_cloud", result.getData().getUnlockfullscreen().getCloud_mobi_percent());

            //全屏遮罩广告
            editor.putString("taskcenter_fullscreen_google_id", result.getData().getTaskcenter_fullscreen().getGoogleid());
            editor.putInt("taskcenter_fullscreen_google", result.getData().getTaskcenter_fullscreen().getGoogle_percent());
            editor.putString("taskcenter_fullscreen_unity_id", result.getData().getTaskcenter_fullscreen().getUnityid());
            editor.putString("taskcenter_fullscreen_unity_pl", result.getData().getTaskcenter_fullscreen().getUnity_pl());
            editor.putInt("taskcenter_fullscreen_unity", result.getData().getTaskcenter_fullscreen().getUnity_percent());
            editor.putString("taskcenter_fullscreen_facebook_id", result.getData().getTaskcenter_fullscreen().getFacebookid());
            editor.putInt("taskcenter_fullscreen_facebook", result.getData().getTaskcenter_fullscreen().getFacebook_percent());
            editor.putInt("taskcenter_fullscreen_rule_type", result.getData().getTaskcenter_fullscreen().getRule_type());
            editor.putString("bookdetail_fullscreen_unity_id", result.getData().getBookdetail_fullscreen().getUnityid());
            editor.putString("bookdetail_fullscreen_unity_pl", result.getData().getBookdetail_fullscreen().getUnity_pl());
            editor.putInt("bookdetail_fullscreen_unity", result.getData().getBookdetail_fullscreen().getUnity_percent());
            editor.putString("bookdetail_fullscreen_google_id", result.getData().getBookdetail_fullscreen().getGoogleid());
            editor.putInt("bookdetail_fullscreen_google", result.getData().getBookdetail_fullscreen().getGoogle_percent());
            editor.putString("bookdetail_fullscreen_facebook_id", result.getData().getBookdetail_fullscreen().getFacebookid());
            editor.putInt("bookdetail_fullscreen_facebook", result.getData().getBookdetail_fullscreen().getFacebook_percent());
            editor.putInt("bookdetail_fullscreen_rule_type", result.getData().getBookdetail_fullscreen().getRule_type());
            editor.putInt("bookdetail_fullscreen_time", result.getData().getBookdetail_fullscreen().getTime());
            editor.putString("index_icon_google_id", result.getData().getIndex_icon().getGoogleid());
            editor.putInt("index_icon_google", result.getData().getIndex_icon().getGoogle_percent());
            editor.putString("index_icon_unity_id", result.getData().getIndex_icon().getUnityid());
            editor.putString("index_icon_unity_pl", result.getData().getIndex_icon().getUnity_pl());
            editor.putInt("index_icon_unity", result.getData().getIndex_icon().getUnity_percent());
            editor.putString("index_icon_facebook_id", result.getData().getIndex_icon().getFacebookid());
            editor.putInt("index_icon_facebook", result.getData().getIndex_icon().getFacebook_percent());
            editor.putInt("index_icon_rule_type", result.getData().getIndex_icon().getRule_type());
            editor.putInt("index_icon_time", result.getData().getIndex_icon().getTime());

            // Each count is written both to preferences and to a static Constant field. The
            // in-memory value changes at once, while the stored copy waits for the commit. If an
            // earlier getter throws, none of these six fields change.
            editor.putInt("readeredchapternum_nan", result.getData().getReaderedchapternum_nan());
            Constant.CUR_NUM = result.getData().getReaderedchapternum_nan();
            editor.putInt("readeredchapternum_nv", result.getData().getReaderedchapternum_nv());
            Constant.CUR_NUM_NV = result.getData().getReaderedchapternum_nv();
            editor.putInt("unlockchapternum_nan", result.getData().getUnlockchapternum_nan());
            Constant.once_num = result.getData().getUnlockchapternum_nan();
            editor.putInt("unlockchapternum_nv", result.getData().getUnlockchapternum_nv());
            Constant.once_num_nv = result.getData().getUnlockchapternum_nv();
            editor.putInt("startrewardvideonum", result.getData().getStartrewardvideonum());
            Constant.chaye_num = result.getData().getStartrewardvideonum();
            editor.putInt("videounlocknum", result.getData().getVideounlocknum());
            Constant.two_num = result.getData().getVideounlocknum();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check runs after the try, so the service starts whenever isAdVip is 1, even when
        // copying stopped partway through.
        if (result.getIsAdVip() == 1) MyApplication.getMyApplication().startService(new Intent(MyApplication
                .getMyApplication(), RequestVipService.class));
        // commit writes to disk synchronously on the calling thread and returns a success flag,
        // which this line does not check.
        editor.commit();
    }


    @Override
    public void getPopWindowConfig() {
        // Downloads the popup configuration. The daily limit and interval go to pop_config_file,
        // the collection settings go to collect_config_file, and each popup type gets one database
        // row that keeps its stored last-shown time. The view is told only after every row has
        // been written.
        Disposable disposable = RetrofitWithStringHelper.getService().getpopupconfig()
                .doOnSuccess(s -> {})
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                    // An empty body is dropped before parsing, so nothing is stored and the view
                    // is not called.
                    if(s == null || s.length() == 0) {
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        // A status of 0 stops everything, including the limits and the collection
                        // settings, so the values saved last time remain in effect.
                        int status = jsonObject.getInt("status");
                        if(status == 0) {
                            return;
                        }
                        // getJSONArray and getJSONObject throw when a key is missing, so data,
                        // config and collectUserActionConfig must all be present. A missing one
                        // skips every later step, including the view callback.
                        JSONArray result = jsonObject.getJSONArray("data");
                        JSONObject config = jsonObject.getJSONObject("config");
                        savePopConfig(config);
                        JSONObject configActive = jsonObject.getJSONObject("collectUserActionConfig");
                        saveClientActive(configActive);
                        // An empty data array still keeps the limits saved just above, but it
                        // writes no rows and does not notify the view.
                        if(result == null || result.length() == 0) {
                            return;
                        }
                        for(int i = 0; i < result.length(); i++) {
                            Log.e("保存弹窗数据", "保存弹窗数据");
                            // Each element is cast to JSONObject, so data is expected to hold only
                            // objects; type, title and cycle must each be present or the loop
                            // stops with JSONException.
                            JSONObject popup = (JSONObject) result.get(i);
                            String type = popup.getString("type");
                            // A type not yet in the local database is stored with no last-shown time.
                            popupWindowEntity ent = DbSeeionHelper.getInstance().getPopupWindow(type);
                            {
                                String lastime = "";
                                if(ent != null && ent.lasttime != null) {
                                    lastime = ent.lasttime;
                                }
                                String title = popup.getString("title");
                                int cycle = popup.getInt("cycle");
                                // cycle is a number of seconds: popWindowTimeJudge adds it to the
                                // stored last time, which is a Unix-seconds value. The preserved
                                // last time keeps a type's timing across config refreshes.
                                DbSeeionHelper.getInstance().setPoupConfig(type, title, cycle, lastime);
                            }
                        }
                        if(mView != null) {
                            mView.getPopConfigSucess();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }

    /**
     * Saves the ONLINE and KEEP_TIME collection settings. Both values are read before any write,
     * so if either key is missing or has the wrong type, the exception leaves both stored values
     * unchanged.
     */
    private void saveClientActive(JSONObject config) {
        if(config == null) {
            return;
        }
        try {
            boolean ONLINE = config.getBoolean("ONLINE");
            int KEEP_TIME = config.getInt("KEEP_TIME");
            SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("collect_config_file",
                    Context.MODE_PRIVATE);
            // Each value uses its own editor and apply; both writes are scheduled without blocking
            // the callback.
            sharedPreferences.edit().putBoolean("online", ONLINE).apply();
            sharedPreferences.edit().putInt("keep_time", KEEP_TIME).apply();
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves PER_DAY under preday and INTERVAL under intervaday. Both are read first, so a bad
     * value in either one leaves both stored values untouched.
     */
    private void savePopConfig(JSONObject jsonObject) {
        if(jsonObject == null) {
            return;
        }
        try {
            int perDay = jsonObject.getInt("PER_DAY");
            int interval = jsonObject.getInt("INTERVAL");
            SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("pop_config_file",
                    Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("preday", perDay).apply();
            sharedPreferences.edit().putInt("intervaday", interval).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取配置文件中的每天弹窗次数
    private int getPreDayInConfg() {
        // Before any config has been saved, this defaults to 1 popup per day.
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("pop_config_file",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt("preday", 1);
    }

    /**
     * Returns the minimum gap in seconds between popups, which getPopWindoInfo compares with
     * elapsed seconds. It defaults to 3600, one hour, before any config is saved.
     */
    private int getIntervaDayInConfig() {
        SharedPreferences sharedPreferences = MyApplication.getMyApplication().getSharedPreferences("pop_config_file",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt("intervaday", 3600);
    }

    /**
     * The stored value is read as milliseconds by the subtraction in getPopWindoInfo. It is 0 when
     * nothing has been recorded, so the computed gap spans the whole epoch time and passes any
     * interval check.
     */
    private Long getLastPopWindowTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("last_pop_window_time_file",
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong("last_pop_window_time", 0);
    }

    /**
     * Holds the comma-terminated list of eligible popup types, for example "a,b,". It is a field
     * rather than a local, so the response callback reads whatever value it has when the response
     * arrives; a second call made before then replaces it.
     */
    String types = "";
    @Override
    public void getPopWindoInfo(String pageName) {
        // Today's count is captured before the request, so the callback compares against this
        // value even if a popup is recorded while the request is in flight.
        int shownToday = DbSeeionHelper.getInstance().getPopWindowNumbers(Tools.formatCurrentDay());
        System.out.println("已经显示了几次弹窗" + shownToday + ",,,--->" + getPreDayInConfg());
        //计算距离上次弹窗的秒数
        long now = System.currentTimeMillis();
        // Gives whole seconds since the last popup. For example, a stored time 5,000,000 ms before
        // now gives 5000, which clears the default 3600-second gap.
        long distance = (now - getLastPopWindowTime(MyApplication.getMyApplication())) / 1000;
        System.out.println("当前时间-->" + now);
        System.out.println("当前时间得得-->" + distance);
        System.out.println("当前时间配置-->" + getIntervaDayInConfig());
        //弹窗判断
        List<PopWindow> configs = DbSeeionHelper.getInstance().getPopConfigList();
        types = "";
        Log.e("获取", configs.size() + "----333333333");
        for(int i = 0; i < configs.size(); i++) {
            PopWindow window = configs.get(i);
            // popWindowTimeJudge also returns false for any cycle of 0, so a type with cycle 0 is
            // never added to types, whether or not it has a last time.
            if(window.getCycle() == 0 && window.getLasttime().length() != 0) {
                continue;
            }
            //判断是否已经过期
            if(popWindowTimeJudge(window)) {
                // Each eligible type is followed by a comma, so the string ends with one whenever
                // it is not empty.
                types = types + window.getType() + ",";
            }
        }
        Log.e("弹窗提交types-->", types + "页面名字-->" + pageName);
        // The request is sent even when types is empty, because the button object in the response
        // is delivered to the view regardless.
        Disposable disposable = RetrofitWithStringHelper.getService().getpopup(types, pageName)
                .doOnSuccess(s -> {})
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                    Log.e("弹窗提响应", s);
                    if(s == null || s.length() == 0) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int status = jsonObject.getInt("status");
                        if(status == 0) {
                            return;
                        }
                        // A missing button throws and skips everything after it. The view receives
                        // pageName first with the button here, while the popup call further down
                        // passes an empty first argument and pageName third.
                        JSONObject button = jsonObject.getJSONObject("button");
                        if(mView != null) {
                            mView.getPopInfoSucess(pageName, button, "");
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if(jsonArray == null || jsonArray.length() == 0) {
                            return;
                        }
                        //判断间隔时间是否比配置文件大
                        if(distance <= getIntervaDayInConfig()) {
                            Log.e("小于时间间隔", "距离上次时间秒:" + distance + "配置时间:" + getIntervaDayInConfig());
                            return;
                        } else {
                            Log.e("大于时间间隔", "距离上次时间秒:" + distance + "配置时间:" + getIntervaDayInConfig());
                        }
                        // Only the first popup in data is considered; any further entries are
                        // ignored.
                        JSONObject popup = (JSONObject) jsonArray.get(0);
                        //判断每天显示次数
                        if(shownToday >= getPreDayInConfg()) {
                            return;
                        }
                        //判断是否有可弹窗类型
                        if(types.length() == 0) {
                            return;
                        }
                        if(mView != null) {
                            mView.getPopInfoSucess("", popup, pageName);
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }

    //通用弹窗统计
    public void commonWindowStatistic(String type, String keys) {
        if(type.length() == 0 || keys.length() == 0) {
            return;
        }
        Disposable disposable = RetrofitWithStringHelper.getService().counttanchuang(type, keys)
                .doOnSuccess(s -> {})
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {}, throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }



    /*
     * 获取app版本升级信息
     *
     * */
    @Override
    public void requestVersionUpdate() {
        // Sends a version check with the device id, model, package name, a fixed app tag and the
        // version code as a string. Only a VersionEntity that parses and has a nonzero status
        // reaches the view.
        MyApplication application = MyApplication.getMyApplication();
        Disposable disposable = RetrofitWithStringHelper.getService()
                .getversion("getver", MyApplication.mDeviceId, Build.MODEL,
                        application.getPackageName(), "xingreadhw04" ,
                        Integer.toString(application.mVesrionCode))
                .doOnSuccess(s -> {
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(responseBody -> {
                    System.out.println("请求版本更新--->" + responseBody);
                    // A null or empty body returns before Gson is used.
                    if(responseBody == null || responseBody.length() == 0) {
                        return;
                    }
                    Type versionType = new TypeToken<VersionEntity>() {}.getType();
                    try {
                        // Malformed JSON throws JsonSyntaxException, which the catch below
                        // swallows, so the view gets nothing in that case.
                        VersionEntity versionEntity = new Gson().fromJson(responseBody,
                                versionType);
                        if(versionEntity == null || versionEntity.status == 0) {
                            return;
                        }
                        if(versionEntity != null && mView != null) {
                            mView.requestVersionUpdateSucess(versionEntity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }

    @Override
    public void requestExitData() {
        // Any body that parses as a JSON object is passed whole to the view; a parse failure is
        // only printed.
        Disposable disposable = RetrofitWithStringHelper.getService().clientloginout()
                .doOnSuccess(s -> {

                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                    try {
                        JSONObject reslut = new JSONObject(s);
                        if (mView != null)
                            mView.exitData(reslut);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }
    //广点通激活
    public void gdtAdActivate(String imei) {
        // Sends a one-time activation. The gdt_first_install flag starts true and is set to false
        // only after a non-empty response, so a failed request or an empty response lets a later
        // call try again. An empty imei returns before anything is sent.
        Boolean isFirst = MyApplication.getMyApplication().getSharedPreferences("gdt_first_install_file",
                Context.MODE_PRIVATE).getBoolean("gdt_first_install", true);
        if(!isFirst) {
            return;
        }
        if(TextUtils.isEmpty(imei)) {
            return;
        }
        // The imei is sent only as the lower-cased result of Tools.Md5.
        String dviceIdMd5 = Tools.Md5(imei).toLowerCase();
        long seconds = System.currentTimeMillis() / 1000;
        String time = String.valueOf(seconds);
        // seconds and time hold the same number, so it appears twice in the signed string. For a
        // time of 100 the input is the hashed id + "android" + "100100" + salt.
        String signMd5 = Tools.Md5(dviceIdMd5 + "android" + seconds + time + "YOUR_GDT_SIGN_SECRET");
        // time fills two request parameters with the same value.
        Disposable disposable = RetrofitWithStringHelper.getService().gdtAdActivate(dviceIdMd5,
                time, time, "xingreadhw04", signMd5)
                .doOnSuccess(s -> {

                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(responseBody -> {
                    if(responseBody == null) {
                        return;
                    }
                    try {
                        if(responseBody.length() == 0) {
                            return;
                        }
                        // commit writes synchronously, so the flag is on disk before this callback
                        // returns.
                        MyApplication.getMyApplication().getSharedPreferences("gdt_first_install_file",
                                Context.MODE_PRIVATE).edit().putBoolean("gdt_first_install", false).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }

    //弹窗时间判断
    private boolean popWindowTimeJudge(PopWindow window) {
        try {
            if(window.getCycle() == 0) {
                return false;
            }
            //当前时间
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            // timeStamp2Date receives a seconds string here; lasttime and showt below are passed
            // in the same unit.
            String currentData = TimeUtils.timeStamp2Date(currentTime, "yyyy-MM-dd");
            //上次弹窗时间
            if(window.getLasttime() == null || window.getLasttime().length() == 0) {
                return true;
            }
            // Integer.valueOf limits lasttime to the int range; a non-numeric value throws and the
            // catch turns it into false.
            int value = Integer.valueOf(window.getLasttime());
            String lastimeData = TimeUtils.timeStamp2Date(String.valueOf(value), "yyyy-MM-dd");
            int showt = value + window.getCycle();
            String showdata = TimeUtils.timeStamp2Date(showt + "", "yyyy-MM-dd");
            Log.e("弹窗--->", window.getType() + "showdata:" + showdata + ",lastimeData:" +
            lastimeData + "currentDate:" + currentData);
            // "yyyy-MM-dd" strings compare in the same order as the dates. Before the day on
            // which the cycle ends the popup waits; from then on it shows at most once a day.
            if(currentData.compareTo(showdata) < 0) {//未到时间
                return false;
            } else {
                // For a cycle shorter than a day, showdata can equal lastimeData. This check still
                // blocks a second popup on the day of the last one.
                if(lastimeData.equals(currentData)) { // 同一天只弹一次
                    return false;
                } else {
                    return true;
                }
            }
        } catch(Exception e) {
            return false;
        }
    }

    @Override
    public void getUserMessageNumber() {
        // Fetches the unread-message count. An empty body is ignored, but malformed JSON still
        // reaches the view, as a null entity.
        Disposable disposable = RetrofitWithStringHelper.getService().getUserMsgNum()
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                    if(!TextUtils.isEmpty(s)) {
                        UserMessageEntity userMessageEntity = null;
                        Gson gson = new Gson();
                        try {
                            userMessageEntity = gson.fromJson(s, new TypeToken<UserMessageEntity>() {
                            }.getType());
                        } catch(JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if(mView != null) {
                            mView.getUserMsgNum(userMessageEntity);
                        }
                    }
                }, throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }

    @Override
    public void getInviteInfo() {
        // Delivers the invite status to the view on success. On failure it falls back to
        // getPopWindowConfig, so the popup configuration is still fetched when this request fails.
        Disposable disposable = RetrofitWithGsonHelper.getService().invitedstatus()
                .doOnSuccess(invitedStatusBean -> {

                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(invitedStatusBean -> {
                    mView.getInviteInfoSucess(invitedStatusBean);
                }, throwable -> {
                    getPopWindowConfig();
                    throwable.printStackTrace();
                });
        addDisposable(disposable);
    }

    @Override
    public void inviteregister(String invitecode) {
        // Registers the given invite code without using the response; errors are only printed.
        Disposable disposable = RetrofitWithStringHelper.getService().inviteregister(invitecode)
                .doOnSuccess(s -> {

                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {

                },throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }

    @Override
    public void submitInviteCode(String invitecode, String source) {
        // Submits an invite code with its source and passes the server's result to the view.
        Disposable disposable = RetrofitWithGsonHelper.getService().submitinviteCode(invitecode, source)
                .doOnSuccess(inviteResult -> {

                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(inviteResult -> {
                    mView.inviteCodeResult(inviteResult);
                }, throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }

    public void commitChannel() {
        // Reports the channel and logs the raw response body.
        Disposable disposable = RetrofitWithStringHelper.getService().commitChannel()
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                    Log.e("submit", s);
                }, throwable -> throwable.printStackTrace());
        addDisposable(disposable);
    }

    public void getButtomRecommend() {
        // Requests the module list for the bookshelf. A null result returns without calling the
        // view, and a failed request calls getButtomRecommendError.
        Disposable disposable = RetrofitWithGsonHelper.getService().getListmodules("bookshelf")
                .doOnSuccess(listmodulesBean -> {

                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(listmodulesBean -> {
                    if(listmodulesBean == null) {
                        return;
                    }
                    if(mView != null && listmodulesBean != null)
                        mView.getButtomRecommendSuccess(listmodulesBean);
                    else if(mView != null)
                        mView.getButtomRecommendError();
                }, throwable -> {
                    if(mView != null)
                        mView.getButtomRecommendError();
                    throwable.printStackTrace();
                });
        addDisposable(disposable);
    }

    /**
     * Fetches book info and caches its Gson JSON before the view sees it. The cache key is split
     * by script: for bid 42, a simplified-Chinese locale gives bookinfo_42_jianti, and any other
     * locale gives bookinfo_42_fanti.
     */
    public void getBookInfo(String bid) {
        Disposable disposable = RetrofitWithGsonHelper.getService().getBookInfo(bid).doOnSuccess(bookEntity -> {
            String bookInfo = new Gson().toJson(bookEntity);
            Locale curLanguage = Tools.getCurrentLanguage(MyApplication.getMyApplication());
            String cacheKey = "bookinfo_" + bid;
            //判断书籍简繁体，采取不同的命名保存

            if(curLanguage.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                cacheKey = cacheKey + "_jianti";
            } else {
                cacheKey = cacheKey + "_fanti";
            }
            //一周后失效
            ACache.get(MyApplication.getMyApplication()).put(cacheKey, bookInfo, 60 * 60 * 24 * 7);
        }).compose(RxUtil::toSimpleSingle).subscribe(bookEntity -> {
            // Success passes the entity and its chapter id. Failure passes null and 0 through the
            // same method, so the view must handle a null book.
            if(mView != null)
                mView.GetBookInfoSuccess(bookEntity, bookEntity.getData().getChapterId());
        }, throwable -> {
            if(mView != null)
                mView.GetBookInfoSuccess(null, 0);
            throwable.printStackTrace();
        });
        addDisposable(disposable);
    }
}
