/*
 * Gives screens a fixed startup order: the layout is set, then the presenter is created and
 * attached, then configViews and initData run. onDestroy cancels pending main-thread posts and
 * detaches the presenter. It also provides a lazily built loading overlay and a typed
 * findViewById.
 */
package cn.fenlanix.hw04.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens' base: sets the layout, attaches the presenter, then configViews and initData.
 * showLoadView lays a loading view over the content until showContextView.
 */
public abstract class BaseActivity<T extends BaseContract.BasePresenter> extends AppCompatActivity {

    protected T mPresenter;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private View mLoadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that configViews and initData can find their views.
        setContentView(getLayoutId());
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The presenter receives the activity itself as its view, so the subclass must
            // implement the presenter's view type.
            mPresenter.attachView(this);
        }
        configViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending post on mHandler, so nothing queued runs against a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            // For an RxPresenter, this also disposes its subscriptions.
            mPresenter.detachView();
        }
    }

    protected abstract int getLayoutId();

    protected abstract T initPresenter();

    protected abstract void configViews();

    protected abstract void initData();

    protected <V extends View> V getView(int id) {
        // Unchecked cast: a wrong V type fails with ClassCastException at the caller's assignment,
        // not here.
        return (V) findViewById(id);
    }

    public void showLoadView(int type) {
        // The overlay is built once on the first call and reused afterwards.
        if (mLoadView == null) {
            FrameLayout loading = new FrameLayout(this);
            // Clickable so that taps are consumed by the overlay instead of reaching the content
            // beneath.
            loading.setClickable(true);
            loading.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            // Added after the layout's content, so it draws on top and fills the screen.
            addContentView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mLoadView = loading;
        }
        mLoadView.setVisibility(View.VISIBLE);
    }

    public void showContextView() {
        // Does nothing if showLoadView was never called.
        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }
    }
}
