/*
 * Contract between the bookshelf screen and its presenter. Presenter calls return nothing, and
 * their results arrive through the View callbacks. getBookOrderErro and getBookShelfRecommendError
 * are the failure sides of their success callbacks.
 */
package cn.fenlanix.hw04.ui.view;

import android.content.Context;

import java.util.List;
import java.util.Map;

import cn.fenlanix.hw04.base.BaseContract;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.BookListEntity;
import cn.fenlanix.hw04.entity.BookShelfBean;
import cn.fenlanix.hw04.entity.BookShelfRecommendEntity;
import cn.fenlanix.hw04.entity.db.BookShelf;

public interface ShelfView {

    interface View extends BaseContract.BaseView {

        /**
         * Unlike ReadView.View's order callback, this one receives a BookListEntity.
         */
        void getBookOrderSucess(BookListEntity bookListEntity);

        void getBookOrderErro();

        void getAllBookShelfSuccess(List<BookShelfBean> list);

        /** bid to "bid-order/count"; null when the orders could not be had or the shelf changed. */
        void getChapterOrder(Map<Integer, String> map);

        void showUpdateBookNums(int num);

        void GetBookInfoSuccess(BookEntity bookEntity, int chapterId);

        void getBookShelfRecommendSuccess(BookShelfRecommendEntity entity);

        void getBookShelfRecommendError();

        void getReadTimeSuccess(int readTimes);

        void getUserInfo(int hasqiandao);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void getOrderInfo(String bookIds);

        void downloadBook(BookShelf shelf, Context context);

        void getAllBookShelf();

        void deleteShelf(BookShelfBean bookshelf);

        void checkBookInfo(List<BookShelfBean> shelflist);

        void checkAllBookUpdate(List<BookShelfBean> shelflist, String strUrlList);

        void getBookInfo(String bid);

        void getBookShelfRecommend();
    }
}
