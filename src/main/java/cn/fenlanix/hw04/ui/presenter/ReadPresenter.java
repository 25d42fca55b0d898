/*
 * Fetches and stores what the reading screen needs, and answers through ReadView.View callbacks.
 * Most server calls pass through RxUtil::toSimpleSingle and are registered with addDisposable,
 * while database reads run directly and answer at once. Chapter text reaches the view only as a
 * file: getChapter writes the file and then calls finishChapter. Server catalogues are saved to
 * the database before the view gets them, so a later getChapterListFromDB sees the same list.
 */
package cn.fenlanix.hw04.ui.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.fenlanix.hw04.api.RetrofitWithGsonHelper;
import cn.fenlanix.hw04.api.RetrofitWithStringHelper;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.base.RxPresenter;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.entity.db.BookChapter;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.ui.view.ReadView;
import cn.fenlanix.hw04.utils.RxBus;
import cn.fenlanix.hw04.utils.RxUtil;

/**
 * The reader's data: the catalogue from the database and the server, a chapter's text into
 * PATH_DATA/book/<bid>/<chapterId>.txt, bookmarks, the book's info and order, VIP and first-buy
 * offers, and what the reader reports to the server.
 */
public class ReadPresenter extends RxPresenter<ReadView.View> implements ReadView.Presenter {

    /**
     * Synchronous: the database is read on the calling thread and the view is answered before this
     * returns.
     */
    @Override
    public void getChapterListFromDB(String bid) {
        List<ChapterEntity> list = new ArrayList<>();
        for (BookChapter c : DbSeeionHelper.getInstance().getChapterList(Integer.parseInt(bid))) {
            list.add(new ChapterEntity(c.getBookid(), c.getChapterid(), c.getChaptername()));
        }
        mView.getChapterListFromDBSuccess(list);
    }

    /** The catalogue from the server, stored for the next time. */
    @Override
    public void getChapterListFromService(String bid) {
        // Parsed before any request, so a bid that is not a decimal integer throws
        // NumberFormatException on the caller's thread instead of reaching the error callback.
        int id = Integer.parseInt(bid);
        addDisposable(RetrofitWithStringHelper.getService().getChapterList(bid).map(json -> {
            // Any JSON problem, such as a missing data array, chapterid, name or order, throws
            // inside map. The chain then takes the error branch and skips the save below, so the
            // stored catalogue stays as it was.
            JSONArray data = new JSONObject(json).getJSONArray("data");
            List<BookChapter> rows = new ArrayList<>();
            List<ChapterEntity> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject c = data.getJSONObject(i);
                rows.add(new BookChapter(null, id, c.getInt("chapterid"), c.getString("name"), c.getInt("order")));
                list.add(new ChapterEntity(id, c.getInt("chapterid"), c.getString("name")));
            }
            // The save runs inside map, before the view is answered, so a failed save also ends in
            // setStatusError.
            DbSeeionHelper.getInstance().saveChapterList(id, rows);
            return list;
        }).compose(RxUtil::toSimpleSingle).subscribe(mView::getChapterListFromNetSuccess, e -> mView.setStatusError()));
    }

    /** The catalogue is asked for again. */
    @Override
    public void getChapterList(String bid) {
        getChapterListFromService(bid);
    }

    /** A missing chapter's text: status 1 is written to its file, 2 (VIP) answers 8, anything else 7. */
    @Override
    public void getChapter(String bid, int chapterId) {
        addDisposable(RetrofitWithStringHelper.getService().getChapter(bid, "" + chapterId).map(json -> {
            JSONObject o = new JSONObject(json);
            // optInt gives 0 for a missing or non-numeric status, which falls into the 7 case.
            if (o.optInt("status") == 1) {
                File file = new File(Constant.PATH_DATA + "book/" + bid + "/" + chapterId + ".txt");
                // Creates the book's folder the first time one of its chapters is fetched, since
                // FileOutputStream does not create missing folders.
                file.getParentFile().mkdirs();
                // try-with-resources closes the stream even when the write fails; such an
                // IOException ends in setStatusError rather than finishChapter.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(o.getString("content").getBytes("UTF-8"));
                }
            }
            return o.optInt("status");
        }).compose(RxUtil::toSimpleSingle).subscribe(status -> {
            if (status != 1) {
                mView.finishChapterError(status == 2 ? 8 : 7);
                return;
            }
            mView.finishChapter();
        }, e -> mView.setStatusError()));
    }

    /** The chapter's comment count. */
    @Override
    public void getChapterTop(String bid, int chapterId) {
        // Failures are only printed; the view gets no callback when the count cannot be loaded.
        addDisposable(RetrofitWithStringHelper.getService().getChapterTop(bid, "" + chapterId).compose(RxUtil::toSimpleSingle)
                .subscribe(s -> mView.getTopNumSuccess(new JSONObject(s)), Throwable::printStackTrace));
    }

    @Override
    public void getBookMarks(String bid) {
        mView.getBookMarkSuccess(DbSeeionHelper.getInstance().getBookMarks(Integer.parseInt(bid)));
    }

    @Override
    public void deleteBookMarks(String bid, Long id) {
        // Reloading after the delete gives the view the whole current list, not just the removal.
        DbSeeionHelper.getInstance().deleteBookMark(id);
        getBookMarks(bid);
    }

    @Override
    public void getBookInfo(String bid) {
        // A failure only dismisses the loading indicator.
        addDisposable(RetrofitWithGsonHelper.getService().getBookInfo(bid).compose(RxUtil::toSimpleSingle)
                .subscribe(b -> mView.GetBookInfoSuccess(b, b.getData().getChapterId()), e -> mView.dissmissLoading()));
    }

    @Override
    public void getOrderInfo(String bid) {
        addDisposable(RetrofitWithGsonHelper.getService().getBookOrder(bid).compose(RxUtil::toSimpleSingle)
                .subscribe(mView::getBookOrderSucess, e -> mView.getBookOrderErro()));
    }

    /** The book's details for the detail dialog, with the JSON they came as. */
    @Override
    public void getClientBookInfo(String bid) {
        // The same object is serialised back to JSON, so the view gets both the typed info and its
        // JSON text.
        addDisposable(RetrofitWithGsonHelper.getService().getClientBookInfo(bid).compose(RxUtil::toSimpleSingle)
                .subscribe(info -> mView.clientGetBookInfoSuccess(info, new Gson().toJson(info)), e -> mView.dissmissLoading()));
    }

    @Override
    public void getclassId(String bid) {
        // Same request as getClientBookInfo, but only the typed info goes back, and failures are
        // only printed.
        addDisposable(RetrofitWithGsonHelper.getService().getClientBookInfo(bid).compose(RxUtil::toSimpleSingle)
                .subscribe(mView::getClassIdSuccess, Throwable::printStackTrace));
    }

    /**
     * The VIP notice, at most once a day (the day is shared with the home screen's notice), and the
     * first-buy offer, which goes out as Event.FisrtBuy.
     */
    @Override
    public void renewalVip() {
        // Sent on every call, before the daily check below, so the first-buy offer is not limited
        // to once a day.
        addDisposable(RetrofitWithGsonHelper.getService().getFirstBuy().compose(RxUtil::toSimpleSingle)
                .subscribe(f -> {
                    if (f.getData() != null) {
                        RxBus.getInstance().post(new Event.FisrtBuy(f));
                    }
                }, Throwable::printStackTrace));
        // The key is the formatted local calendar day, so the check resets at local midnight.
        String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        SharedPreferences sp = MyApplication.getMyApplication().getSharedPreferences("openVipDialog1", Context.MODE_PRIVATE);
        if (date.equals(sp.getString("openVipDialog", ""))) {
            return;
        }
        addDisposable(RetrofitWithStringHelper.getService().renewalVip().compose(RxUtil::toSimpleSingle).subscribe(s -> {
            // The day is stored before the body is parsed, so a malformed answer still uses up
            // today's notice. A failed request stores nothing, and the next call tries again.
            sp.edit().putString("openVipDialog", date).apply();
            JSONObject o = new JSONObject(s);
            mView.getRenewalVipMessage(o.getInt("status"), o.getString("message"));
        }, Throwable::printStackTrace));
    }

    @Override
    public void pushUserBehavior(String bid, String action, String clientId) {
        report(RetrofitWithStringHelper.getService().pushUserBehavior(bid, action, clientId));
    }

    /** The book goes on the user's shelf on the server too; then Event.insertCollect. */
    @Override
    public void cloudAddBook(String bid) {
        // The event is posted for any response body, whatever its status; only a failed request
        // stops it.
        addDisposable(RetrofitWithStringHelper.getService().cloudAddBook(bid).compose(RxUtil::toSimpleSingle)
                .subscribe(s -> RxBus.getInstance().post(new Event.insertCollect(bid)), Throwable::printStackTrace));
    }

    /** The ad-free reward of a watched video (task video/2). */
    @Override
    public void submitVideoAdResult(String uid) {
        // The view receives the raw response string, unparsed.
        addDisposable(RetrofitWithStringHelper.getService().rewardAd("video", "2").compose(RxUtil::toSimpleSingle)
                .subscribe(mView::getVideoResult, Throwable::printStackTrace));
    }

    /** The gold reward of a watched video (task video/1), shown with the gold the server granted. */
    @Override
    public void submitVideoAdGoldResult(String uid) {
        addDisposable(RetrofitWithStringHelper.getService().rewardAd("video", "1").compose(RxUtil::toSimpleSingle).subscribe(s -> {
            JSONObject o = new JSONObject(s);
            // Any other status, or a missing one, gives the view no callback.
            if (o.optInt("status") == 1) {
                // The reward URL and close-ad text are passed empty, and the time is 0.
                mView.getRewardSucess(o.optString("gold"), o.optString("message"), "", "", 0);
            }
        }, Throwable::printStackTrace));
    }

    @Override
    public void commonWindowStatistic(String type, String keys) {
        report(RetrofitWithStringHelper.getService().counttanchuang(type, keys));
    }

    /** Not among the presenter's subscriptions: the reader may be closing, and the time is still sent. */
    @Override
    public void addReadTime(String bid, long seconds) {
        // The response is ignored and errors are only printed; the subscription is kept nowhere,
        // so nothing disposes it.
        RetrofitWithStringHelper.getService().addReadTime(bid, seconds).compose(RxUtil::toSimpleSingle).subscribe(s -> {
        }, Throwable::printStackTrace);
    }

    /**
     * Shared by the statistic calls: the body is ignored, failures are printed, and the
     * subscription is registered with addDisposable.
     */
    private void report(io.reactivex.Single<String> call) {
        addDisposable(call.compose(RxUtil::toSimpleSingle).subscribe(s -> {
        }, Throwable::printStackTrace));
    }
}
