/*
 * Base presenter implementation.
 */
package cn.fenlanix.hw04.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and every subscription the presenter starts; detaching the view
 * disposes them.
 */
public class RxPresenter<T> implements BaseContract.BasePresenter<T> {

    protected T mView;
    protected CompositeDisposable mCompositeDisposable;

    /**
     * The container is created on the first subscription.
     */
    protected void addDisposable(Disposable subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // Callbacks that finish after detaching must check mView for null.
        this.mView = null;
        if (mCompositeDisposable != null) {
            // A disposed CompositeDisposable immediately disposes anything added later, so
            // subscriptions started after detaching are cancelled at once, even if the presenter
            // is reattached.
            mCompositeDisposable.dispose();
        }
    }
}
