/*
 * Backs the bookshelf screen by reading stored shelf rows from the local database, removing books,
 * queuing whole-book downloads and asking the server for orders, chapter progress, updates, book
 * details, recommendations, reading time and sign-in state, passing each result to the attached
 * view. Most requests are Rx singles registered through addDisposable, so the base presenter holds
 * their subscriptions. checkBookInfo instead runs a blocking OkHttp call on a GeekThread and calls
 * the view from that worker thread. downloadBook hands a signed request to the download service
 * and records the start in the download table through a listener. deleteShelf ends by calling
 * getAllBookShelf, so the view receives the new list.
 */
package cn.fenlanix.hw04.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.fenlanix.hw04.api.RetrofitWithGsonHelper;
import cn.fenlanix.hw04.api.RetrofitWithStringHelper;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.base.RxPresenter;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.download.DownLoadListener;
import cn.fenlanix.hw04.download.DownLoadService;
import cn.fenlanix.hw04.download.dbcontrol.bean.SQLDownLoadInfo;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.BookEntityUpdate;
import cn.fenlanix.hw04.entity.BookInfoEntity;
import cn.fenlanix.hw04.entity.BookListEntity;
import cn.fenlanix.hw04.entity.BookShelfBean;
import cn.fenlanix.hw04.entity.BookShelfRecommendEntity;
import cn.fenlanix.hw04.entity.DownloadEntity;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.thread.GeekThreadManager;
import cn.fenlanix.hw04.thread.ThreadPriority;
import cn.fenlanix.hw04.thread.ThreadType;
import cn.fenlanix.hw04.thread.task.GeekThread;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.view.ShelfView;
import cn.fenlanix.hw04.utils.ACache;
import cn.fenlanix.hw04.utils.FileUtils;
import cn.fenlanix.hw04.utils.GsonUtil;
import cn.fenlanix.hw04.utils.HttpUtils;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.RxUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class ShelfPresenter extends RxPresenter<ShelfView.View> implements ShelfView.Presenter {
    /**
     * Tag used by the download listener's log lines in downloadBook.
     */
    private String TAG="download";
    /**
     * Refilled from the download table on each downloadBook call that finds a download manager,
     * and read only there for the duplicate check.
     */
    private List<DownloadEntity> downloadList;


    /*查询订单信息*/
    @Override
    public void getOrderInfo(String bookIds) {
        // A null id string returns before any request is made, so the view gets neither callback.
        if (bookIds == null) {
            return;
        }
        // The doOnSuccess consumer is empty; the raw string is parsed into a BookListEntity only
        // in the subscriber below.
        addDisposable(RetrofitWithStringHelper.getService().getListOrderInfo(bookIds).doOnSuccess(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }).compose(RxUtil::toSimpleSingle)
                .subscribe(response -> {
                    // An empty body returns quietly, with no success or error callback to the
                    // view.
                    if (response.isEmpty()) {

                        return;
                    }
                    Log.e("hello", "response = " + response);
                    if (mView != null && response != null) {
                        mView.getBookOrderSucess(GsonUtil.fromJson(response, BookListEntity.class));
                    }

                }, e -> {
                    // Any failure in the chain, including network errors, is reported through
                    // getBookOrderErro.
                    mView.getBookOrderErro();
                    e.printStackTrace();
                }));

    }


    /*下载书籍*/
    @Override
    public void downloadBook(BookShelf shelf, Context context) {
        // The template's "{bid}" placeholder takes the shelf's book id, so book 42 puts "42" in
        // its place.
        String downLoadUrl = Constant.PROTOCOL_BUYALL;
        downLoadUrl = downLoadUrl.replace("{bid}", shelf.getBookid() + "");

        // "&batch=1" is appended before signing, and the signed string is what addTask receives
        // below.
        final String strSignInfo = HttpUtils.buildP30(downLoadUrl + "&batch=1");

        final BookEntity mBookEntity=new BookEntity(shelf);


        // The temp zip is named from the site book ID, so site ID 1001 gives "/1001tmp.zip" under
        // PATH_DATA.
        String tmpName = "/" + mBookEntity.getData().getSiteBookID() + "tmp.zip";
        File fData = new File(Constant.PATH_DATA );
        // File.mkdir creates only the last directory level, so the parent of PATH_DATA must
        // already exist.
        if (!fData.exists()) {

            fData.mkdir();

        }
        File fTmp = new File(Constant.PATH_DATA  + tmpName);
        // Any leftover temp zip for this book is removed before the task is queued.
        if (fTmp.exists()) {
            fTmp.delete();
        }
        // The shelf book id keys the duplicate check and the listener, while the manager task
        // itself is keyed by the site book ID.
        int taskId = shelf.getBookid();

        // With no download manager nothing is queued and the method returns without notice.
        if (DownLoadService.getDownLoadManager() != null) {

            downloadList = DbSeeionHelper.getInstance().getDownloadList(1);
            if (downloadList != null) {
                for (int i= 0; i< downloadList.size(); i++) {
                    // A download row with the same book id and isQuanben equal to 1 stops the
                    // method before any task is removed or added.
                    if (downloadList.get(i).getBookid() == taskId && downloadList.get(i).getIsQuanben() == 1) {
                        return;
                    }

                }

            }


            // The task for this site book ID is removed and then added again with the signed
            // string, book name, temp zip path, entity and a final argument of 1.
            DownLoadService.getDownLoadManager().deleteTask(mBookEntity.getData().getSiteBookID());
            DownLoadService.getDownLoadManager().addTask(mBookEntity.getData().getSiteBookID(), strSignInfo, mBookEntity.getData().getName(), Constant.PATH_DATA + tmpName, mBookEntity,1);

            // The listener is registered under the book id as a string, which is not the site book
            // ID used for deleteTask and addTask.
            DownLoadService.getDownLoadManager().setSingleTaskListener(taskId + "", new DownLoadListener() {
                @Override
                public void onStart(SQLDownLoadInfo info) {
                    Log.i(TAG, "onStart: "+info.getUrl());
                    // On start the book is written to the download database with flag true, 0, the
                    // reported file size and 1.
                    DbSeeionHelper.getInstance().addToDownloadDb(mBookEntity, true, 0, info.getFileSize(),1);

                }

                @Override
                public void onZipOver(SQLDownLoadInfo info) {
                    Log.i(TAG, "onZipOver: "+info.getFileName());
                }

                // Progress callbacks are ignored; of all the callbacks, only onStart writes to the
                // database.
                @Override
                public void onProgress(SQLDownLoadInfo info, boolean hasNetwork) {

                }

                @Override
                public void onStop(SQLDownLoadInfo info, boolean pause) {
                    Log.i(TAG, "onStop: "+info.getDownloadSize());
                }

                @Override
                public void onError(SQLDownLoadInfo info) {
                    Log.i(TAG, "onError: "+info.getTaskID()+info.getFileName());
                    // The error toast text goes through Tools.convertToCurrentLanguage and uses
                    // the caller's context.
                    MyToast.showShortToast(context, Tools.convertToCurrentLanguage("下载出错:" + info.getBookName()));
                }

                @Override
                public void onSuccess(SQLDownLoadInfo info) {
                    Log.i(TAG, "onSuccess: "+info.getDownloadSize());

                }

            });

        }
    }



    /*查询所有书籍*/

    @Override
    public void getAllBookShelf() {
        // The shelf rows come from the database as a Single; the empty doOnSuccess leaves them
        // unchanged.
        addDisposable(DbSeeionHelper.getInstance().getBookShelfWithSingle()
                .doOnSuccess(new Consumer<List<BookShelf>>() {
                    @Override
                    public void accept(List<BookShelf> bookshelf) throws Exception {

                    }
                }).
                compose(RxUtil::toSimpleSingle)
                .subscribe(bookShelves -> {

                    // Each row is wrapped in a BookShelfBean in query order, so an empty table
                    // gives the view an empty list.
                    List<BookShelfBean> list = new ArrayList<>();
                    for (BookShelf bookshelf : bookShelves) {
                        BookShelfBean bookShelfBean = new BookShelfBean();
                        bookShelfBean.setBookShelf(bookshelf);
                        list.add(bookShelfBean);
                    }
                    mView.getAllBookShelfSuccess(list);
                }, e -> {
                    // Read errors are only printed, and the view is not told.
                    e.printStackTrace();
                }));
    }


    @Override
    public void deleteShelf(BookShelfBean bookshelf) {
        // The database row goes first, then the book's folder PATH_DATA + "book/" + id, so book 42
        // removes PATH_DATA/book/42.
        DbSeeionHelper.getInstance().deleteBookShelf(bookshelf.getBookShelf());
        // A failure while deleting files is swallowed, so the shelf is still reloaded.
        try {
            FileUtils.deleteFile(new File(Constant.PATH_DATA + "book/" + bookshelf.getBookShelf().getBookid()));
        } catch (Exception e) {
        }
        // Reloading sends the shortened list to the view through getAllBookShelfSuccess.
        getAllBookShelf();

    }

    @Override
    public void checkBookInfo(List<BookShelfBean> shelflist) {
        // call.execute below blocks, so the request runs on this pooled thread, and the view
        // callbacks are made from it too.
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {


            @Override
            public void run() {
                super.run();
                //  发送请求，并把状态码和数据都做判断
                Request request;
                FormBody.Builder builder = new FormBody.Builder();
                    /*拼装格式：
                     POST getbooksInfo参数格式
                     books[bid]：chapterid*/
                for (int i = 0; i < shelflist.size(); i++) {
                    BookShelfBean shelfbook = shelflist.get(i);
                    // Each book adds one form field with the chapter id as its value, so book 42
                    // at chapter 7 adds books[42]=7.
                    builder.add("books[" + shelfbook.getBookShelf().getBookid() + "]", shelfbook.getBookShelf().getChapterid() + "");
                }
                request = new Request.Builder().url(Constant.getbooksInfo).post(builder.build()).build();
                Call call = HttpUtils.getOkhttpClick().newCall(request);
                try {
                    // execute blocks until the response arrives; network failures land in the
                    // catch below.
                    String strBookInfo = call.execute().body().string();
                    // An empty body returns with no view callback, unlike the failure paths, which
                    // send null.
                    if (strBookInfo == null || strBookInfo.length() == 0) {
                        return;
                    }
                    List<String> liChapterlength = new ArrayList<>();
                    Map<Integer, String> maphttpChapterlengh = new HashMap<>();
                    Gson gson = new Gson();
                    BookInfoEntity bookInfoEntity = gson.fromJson(strBookInfo, new TypeToken<BookInfoEntity>() {
                    }.getType());
                    // A map is built only when the status is non-zero and the data list is
                    // non-empty; otherwise the view gets null.
                    if (bookInfoEntity != null && bookInfoEntity.getStatus() != 0 && bookInfoEntity.getData() != null && bookInfoEntity.getData().size() != 0) {
                        for (int i = 0; i < bookInfoEntity.getData().size(); i++) {
                            BookInfoEntity.BookInfos infos = bookInfoEntity.getData().get(i);
                            // bid "42", chaporder 7 and chapcount 120 give "42-7/120", stored in
                            // the map under key 42.
                            String chapterOrder = infos.getBid() + "-" + infos.getChaporder() + "/" + infos.getChapcount();
                            liChapterlength.add(chapterOrder);
                            // A non-numeric bid throws here and lands in the catch below, so the
                            // view gets null.
                            maphttpChapterlengh.put(Integer.parseInt(infos.getBid()), chapterOrder);
                        }
                        if (mView != null) {
                            //调用成功的anInterface
                            mView.getChapterOrder(maphttpChapterlengh);
                        }
                    } else if (mView != null) {
                        //调用成功的anInterface，并传入失败标识，null
                        mView.getChapterOrder(null);
                    }
                } catch (Exception e) {
                    // Network or parse failures are printed, and the view gets the failure signal.
                    e.printStackTrace();
                    if (mView != null) {
                        mView.getChapterOrder(null);
                    }
                }
            }

        }, ThreadType.NORMAL_THREAD);
    }

    @Override
    public void checkAllBookUpdate(List<BookShelfBean> shelflist, String strUrlList) {
        // A null or empty list returns before any request.
        if (shelflist == null || shelflist.size() == 0) {
            return;
        }
        String bidList = "";
        for (BookShelfBean book : shelflist) {
            // Null entries, entries without a shelf row and ids of zero or less are left out of
            // the id list.
            if (book == null || book.getBookShelf() == null || book.getBookShelf().getBookid() <= 0) continue;
            // Every id is followed by "~", so ids 3 and 8 give "3~8~", trailing tilde included.
            bidList = bidList + book.getBookShelf().getBookid() + "~";
        }
        // If every entry was skipped, no request is sent.
        if (bidList.length() == 0) {
            return;
        }
        addDisposable(RetrofitWithStringHelper.getService().checkAllBookUpdate(bidList, strUrlList)
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(json -> {
                    BookEntityUpdate bookEntityUpdate;
                    try {
                        Gson gson = new Gson();
                        // A JsonSyntaxException returns without a view callback; other failures
                        // inside this handler are not caught here.
                        bookEntityUpdate = gson.fromJson(json, BookEntityUpdate.class);

                    } catch (JsonSyntaxException e) {

                        e.printStackTrace();
                        return;
                    }
                    int bookupduate = 0;
                    for (int dd = 0; dd < bookEntityUpdate.getList().size(); dd++) {
                        BookEntityUpdate.ListBean listbean = bookEntityUpdate.getList().get(dd);
                        List<BookShelf> bookShelss = DbSeeionHelper.getInstance().getBookShelf(listbean.getSiteBookID());
                        // Only the first stored row for the site ID is compared, and it counts as
                        // updated when the server's chapter count is higher, so 125 against a
                        // stored 120 qualifies.
                        if (bookShelss != null && bookShelss.size() > 0 && listbean.getChapterCount() > bookShelss.get(0).getChaptercount()) {
                            // The stored row is given the update flag 1, the new chapter count as
                            // a string, the current date and two empty strings.
                            DbSeeionHelper.getInstance().setBookShelfUpdateData(listbean.getSiteBookID() + "", 1, listbean.getChapterCount() + "", new Date(), "", "");
                            bookShelss.get(0).setNeedupdate(1);
                            // Each updated book also starts a chapter-list download through
                            // Tools.downloadChpList.
                            Tools.downloadChpList(listbean.getSiteBookID()+"");
                            bookupduate++;

                        }


                    }

                    // After the count, getChapterOrder(null) is sent, the same value checkBookInfo
                    // sends when it has no chapter map.
                    mView.showUpdateBookNums(bookupduate);
                    mView.getChapterOrder(null);

                }, e -> {
                    e.printStackTrace();

                }));
    }


    @Override
    public void getBookInfo(String Bid){
        // The response is cached in doOnSuccess before the subscriber passes it to the view.
        addDisposable(RetrofitWithGsonHelper.getService().
               getBookInfo(Bid)
                .doOnSuccess(new Consumer<BookEntity>() {
                    @Override
                    public void accept(BookEntity book) throws Exception {

                            Gson gsondesc = new Gson();
                            String strBookInfo = gsondesc.toJson(book);
                            Locale myPrefer = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                            String keynam = "bookinfo_" + Bid;
                            // The key suffix follows the country of the current language: one
                            // matching SIMPLIFIED_CHINESE's country gives "_jianti", any other
                            // "_fanti", so Bid "42" may become "bookinfo_42_jianti".
                            if (myPrefer.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                                keynam += "_jianti";
                            } else {
                                keynam += "_fanti";
                            }
                            // The cache time is 60*60*24*7 = 604800, the number of seconds in
                            // seven days.
                            ACache.get(MyApplication.getMyApplication()).put(keynam, strBookInfo, 60 * 60 * 24 * 7);

                    }
                }).
                compose(RxUtil::toSimpleSingle).
                subscribe(bookEntity -> {
                    mView.GetBookInfoSuccess(bookEntity, bookEntity.getData().getChapterId());

                },e->{
                    // Failure reuses the success callback with a null entity and chapter id 0.
                    mView.GetBookInfoSuccess(null,0);
                    e.printStackTrace();
                }));



    }

    @Override
    public void getBookShelfRecommend(){
        addDisposable(RetrofitWithGsonHelper.getService().
                getBookShelfRecommend()
                .doOnSuccess(new Consumer<BookShelfRecommendEntity>() {
                                 @Override
                                 public void accept(BookShelfRecommendEntity bookShelfRecommendEntity) throws Exception {

                                 }
                             }
                )
                .compose(RxUtil::toSimpleSingle)
               .subscribe(bookShelfRecommendEntity -> {
                            // The parsed recommendation entity goes straight to the view; failures
                            // go to getBookShelfRecommendError.
                            mView.getBookShelfRecommendSuccess(bookShelfRecommendEntity);

                        },
                        e->{
                    mView.getBookShelfRecommendError();
                    e.printStackTrace();
                }));


    }


    public  void getReadTime(){
        addDisposable(RetrofitWithStringHelper.getService().getReadTime().
                doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(json -> {
                    // If the view is detached, the result is dropped.
                    if (mView == null) {
                        return;
                    }
                    // Malformed JSON or a missing "read_times" key is swallowed, and the view
                    // hears nothing.
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int readTimes = jsonObject.getInt("read_times");

                        //获取阅读时常成功
                        mView.getReadTimeSuccess(readTimes);
                    } catch (Exception e) {

                    }
                },e->e.printStackTrace()));

    }

    /**
     * 获取用户签到信息
     */
    public void checkUserCode(){

        addDisposable(RetrofitWithStringHelper.getService().checkUserCode()
                .compose(RxUtil::toSimpleSingle)
                .subscribe(json -> {





                    // An empty or null response returns with no view callback.
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    // The integer under "hasqiandao" goes to getUserInfo; a parse failure or
                    // missing key is swallowed.
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int hasqiandao = jsonObject.getInt("hasqiandao");

                        if (mView != null) {
                            mView.getUserInfo(hasqiandao);
                            //获取成功
                        }
                    } catch (Exception e) {

                    }

                },e-> e.printStackTrace()));

    }









}
