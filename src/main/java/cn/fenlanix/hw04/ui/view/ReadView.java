/*
 * Contract between the reading screen and ReadPresenter. Presenter requests return nothing, and
 * each answer comes back through a View callback. For example, getChapter ends in finishChapter,
 * finishChapterError or setStatusError, and deleteBookMarks ends in a fresh getBookMarkSuccess.
 */
package cn.fenlanix.hw04.ui.view;

import org.json.JSONObject;

import java.util.List;

import cn.fenlanix.hw04.base.BaseContract;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.BookOrderEntity;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.entity.ClientBookInfo;
import cn.fenlanix.hw04.entity.db.BookMark;

public interface ReadView {

    interface View extends BaseContract.BaseView {

        void getBookOrderSucess(BookOrderEntity entity);

        void getBookOrderErro();

        void clientGetBookInfoSuccess(ClientBookInfo clientBookinfo, String json);

        void dissmissLoading();

        /**
         * Answered synchronously from the database by getChapterListFromDB.
         */
        void getChapterListFromDBSuccess(List<ChapterEntity> list_chapter);

        /**
         * Called only after ReadPresenter has saved the same chapters to the database.
         */
        void getChapterListFromNetSuccess(List<ChapterEntity> list_chapter);

        /** A chapter's text is in its file now. */
        void finishChapter();

        /** 7: the chapter is gone; 8: it needs a subscription (VIP). */
        void finishChapterError(int error_code);

        /** {"commentnums": n} of the chapter shown. */
        void getTopNumSuccess(JSONObject jso);

        /**
         * ReadPresenter passes the chapter id from the book's data as code.
         */
        void GetBookInfoSuccess(BookEntity mBookEntity, int code);

        void getBookMarkSuccess(List<BookMark> list);

        /**
         * From the gold video reward: reward is the server's gold value, rewardUrl and closeAdText
         * are empty, and time is 0.
         */
        void getRewardSucess(String reward, String message, String rewardUrl, String closeAdText, int time);

        /** The chapter could not be fetched (network). */
        void setStatusError();

        void removeAdSuccess();

        void getVideoResult(String result);

        /**
         * Not called again on a day already stored as shown; the status and message come straight
         * from the server's JSON.
         */
        void getRenewalVipMessage(int status, String message);

        void getClassIdSuccess(ClientBookInfo info);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void getChapterListFromDB(String bid);

        void getChapterListFromService(String bid);

        /**
         * In ReadPresenter this does the same server fetch as getChapterListFromService.
         */
        void getChapterList(String bid);

        void getChapter(String bid, int chapterId);

        void getBookMarks(String bid);

        void deleteBookMarks(String bid, Long id);

        void getBookInfo(String bid);

        void getOrderInfo(String bid);

        void getclassId(String bid);

        void renewalVip();

        void pushUserBehavior(String bid, String action, String clientId);

        void cloudAddBook(String bid);

        void submitVideoAdResult(String uid);

        void submitVideoAdGoldResult(String uid);

        void commonWindowStatistic(String type, String keys);

        void addReadTime(String bid, long seconds);

        void getChapterTop(String bid, int chapterId);

        void getClientBookInfo(String bid);
    }
}
