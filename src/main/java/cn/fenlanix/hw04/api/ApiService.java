/*
 * Declares the site's endpoints whose JSON replies Gson turns into entity objects, obtained
 * through RetrofitWithGsonHelper.getService(). Each path is relative to the base URL set there,
 * and each method returns a Single that sends its request when subscribed and emits one parsed
 * reply or an error. Query and field arguments go out as given, and Retrofit leaves out any query
 * parameter whose value is null.
 */
package cn.fenlanix.hw04.api;

import cn.fenlanix.hw04.entity.Advertises;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.BookOrderEntity;
import cn.fenlanix.hw04.entity.BookShelfRecommendEntity;
import cn.fenlanix.hw04.entity.CheckVersionBean;
import cn.fenlanix.hw04.entity.ClientBookInfo;
import cn.fenlanix.hw04.entity.Comment;
import cn.fenlanix.hw04.entity.CommentListEntity;
import cn.fenlanix.hw04.entity.FirstBuyDialogEntity;
import cn.fenlanix.hw04.entity.InviteResult;
import cn.fenlanix.hw04.entity.InvitedStatusBean;
import cn.fenlanix.hw04.entity.ListmodulesBean;
import cn.fenlanix.hw04.entity.MoneyStatus;
import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The site's answers that are read as objects. */
public interface ApiService {

    @GET("getadvertises.do")
    Single<Advertises> getadvertises();

    /**
     * ver and sign are both sent as query strings; the signature is computed by the caller.
     */
    @GET("getofflineversion.do")
    Single<CheckVersionBean> getofflineversion(@Query("ver") String ver, @Query("sign") String sign);

    @GET("getmoneystatus.do")
    Single<MoneyStatus> getMoneyStatus();

    @GET("invitedstatus.do")
    Single<InvitedStatusBean> invitedstatus();

    /**
     * source says where the invite code was entered, alongside the code itself.
     */
    @GET("submitinvitecode.do")
    Single<InviteResult> submitinviteCode(@Query("invitecode") String invitecode, @Query("source") String source);

    /**
     * position selects which group of modules the site returns.
     */
    @GET("listmodules.do")
    Single<ListmodulesBean> getListmodules(@Query("position") String position);

    /**
     * bid is a string here, while the local database keys books by int.
     */
    @GET("bookinfo.do")
    Single<BookEntity> getBookInfo(@Query("bid") String bid);

    @GET("bookshelfrecommend.do")
    Single<BookShelfRecommendEntity> getBookShelfRecommend();

    /**
     * The only POST: the three values travel form-encoded in the request body rather than in the
     * URL.
     */
    @FormUrlEncoded
    @POST("addcomment.do")
    Single<Comment> addComment(@Field("bid") String bid, @Field("chapterid") String chapterid, @Field("content") String content);

    /** Without chapterid, only the book's own comments. */
    @GET("commentlist.do")
    Single<CommentListEntity> getCommentList(@Query("bid") String bid, @Query("chapterid") String chapterid);

    @GET("bookorder.do")
    Single<BookOrderEntity> getBookOrder(@Query("bid") String bid);

    @GET("clientbookinfo.do")
    Single<ClientBookInfo> getClientBookInfo(@Query("bid") String bid);

    @GET("firstbuy.do")
    Single<FirstBuyDialogEntity> getFirstBuy();

    /** The books recommended on leaving the reader of bid. */
    @GET("recommendbooks.do")
    Single<BookShelfRecommendEntity> getRecommendBooks(@Query("bid") String bid);
}
