/*
 * Declares the site's endpoints whose replies come back as raw Strings through the scalars
 * converter. Callers parse the replies themselves. Each call is a GET relative to the same base
 * URL and HTTP client as ApiService, and each Single issues its request when subscribed. Every
 * parameter is passed as a query string, with a null value left out of the URL.
 */
package cn.fenlanix.hw04.api;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The site's answers that are read as text. */
public interface StringApiService {

    @GET("renewalvip.do")
    Single<String> renewalVip();

    @GET("getpopupconfig.do")
    Single<String> getpopupconfig();

    /**
     * types and page are both strings, so a page number must be formatted by the caller.
     */
    @GET("getpopup.do")
    Single<String> getpopup(@Query("types") String types, @Query("page") String page);

    @GET("counttanchuang.do")
    Single<String> counttanchuang(@Query("type") String type, @Query("keys") String keys);

    /**
     * All six values are strings, the version code included, so callers convert it before calling.
     */
    @GET("getversion.do")
    Single<String> getversion(@Query("action") String action, @Query("deviceid") String deviceId, @Query("model") String model,
                              @Query("pkg") String pkg, @Query("app") String app, @Query("versioncode") String versionCode);

    @GET("clientloginout.do")
    Single<String> clientloginout();

    /**
     * Both times are strings, formatted by the caller before the request.
     */
    @GET("gdtactivate.do")
    Single<String> gdtAdActivate(@Query("muid") String muid, @Query("click_time") String clickTime,
                                 @Query("activate_time") String activateTime, @Query("app") String app, @Query("sign") String sign);

    @GET("getusermsgnum.do")
    Single<String> getUserMsgNum();

    @GET("inviteregister.do")
    Single<String> inviteregister(@Query("invitecode") String invitecode);

    @GET("commitchannel.do")
    Single<String> commitChannel();

    @GET("advipstatus.do")
    Single<String> getAdVipStatus();

    @GET("getlistorderinfo.do")
    Single<String> getListOrderInfo(@Query("bookids") String bookIds);

    /**
     * bids and urls each go as one query value; their joining format is set by the caller.
     */
    @GET("checkallbookupdate.do")
    Single<String> checkAllBookUpdate(@Query("bids") String bids, @Query("urls") String urls);

    @GET("getreadtime.do")
    Single<String> getReadTime();

    /**
     * seconds is a long and is written into the URL as its decimal text.
     */
    @GET("addreadtime.do")
    Single<String> addReadTime(@Query("bid") String bid, @Query("seconds") long seconds);

    @GET("checkusercode.do")
    Single<String> checkUserCode();

    @GET("chapterlist.do")
    Single<String> getChapterList(@Query("bid") String bid);

    @GET("rewardad.do")
    Single<String> rewardAd(@Query("p_code") String pCode, @Query("t_id") String tId);

    @GET("rewardchaye.do")
    Single<String> rewardChaye();

    @GET("pointcount.do")
    Single<String> pointCount(@Query("name") String name);

    @GET("clientactive.do")
    Single<String> clientActive(@Query("source") String source);

    @GET("booklist.do")
    Single<String> getBookList(@Query("kind") String kind, @Query("sex") String sex);

    /**
     * chapter.do and chaptertop.do take the same pair of bid and chapter id.
     */
    @GET("chapter.do")
    Single<String> getChapter(@Query("bid") String bid, @Query("chapterid") String chapterId);

    @GET("chaptertop.do")
    Single<String> getChapterTop(@Query("bid") String bid, @Query("chapterid") String chapterId);

    @GET("cloudaddbook.do")
    Single<String> cloudAddBook(@Query("bid") String bid);

    @GET("pushuserbehavior.do")
    Single<String> pushUserBehavior(@Query("bid") String bid, @Query("action") String action, @Query("clientid") String clientId);

    /**
     * action comes before clientId and bid here, unlike pushUserBehavior; arguments bind by
     * annotation, not by position.
     */
    @GET("bookupdateswitch.do")
    Single<String> bookUpdateSwitch(@Query("action") String action, @Query("clientid") String clientId, @Query("bid") String bid);
}
