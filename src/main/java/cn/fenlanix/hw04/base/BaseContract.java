/*
 * Pairs a presenter that attaches and detaches a view with a marker view type.
 */
package cn.fenlanix.hw04.base;

public interface BaseContract {

    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {
    }
}
