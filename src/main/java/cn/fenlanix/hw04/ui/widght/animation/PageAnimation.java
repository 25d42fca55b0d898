package cn.fenlanix.hw04.ui.widght.animation;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.fenlanix.hw04.ui.widght.page.TxtPage;

/** A page-turn animation: the page view hands it the touches and lets it draw the pages. */
public abstract class PageAnimation {
    /** Parts of a page for Pager.drawPage: all of it, the background with header and footer, the text. */
    public static final int ALL = 0, CHROME = 1, TEXT = 2;

    /** What an animation needs from the page view. */
    public interface Pager {
        TxtPage cur();

        /** The page after the current one, or null. */
        TxtPage next();

        /** Makes the previous page the current one; false when there is none. */
        boolean hasPrev();

        boolean hasNext();

        /** Undoes the last move. */
        void pageCancel();

        void turnEnd(boolean next, boolean cancel);

        /** Draws a page (null: the page of the loader's status); TEXT draws from contentTop down. */
        void drawPage(Canvas canvas, TxtPage page, int part);

        int contentTop();

        int contentHeight();
    }

    protected final View mView;
    protected final Pager mPager;
    protected final Scroller mScroller;
    protected final int mWidth;
    protected final int mHeight;
    protected boolean isRunning;

    PageAnimation(View view, Pager pager, int width, int height) {
        mView = view;
        mPager = pager;
        mWidth = width;
        mHeight = height;
        mScroller = new Scroller(view.getContext());
    }

    /** Gets DOWN, MOVE once the finger has moved, and UP / CANCEL. */
    public abstract void onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);

    /** Turns one page as a tap would; false when there is no page that way. */
    public abstract boolean turn(boolean next);

    protected abstract void onScroll(int x, int y);

    protected abstract void onFinish();

    protected void start(int x, int y, int dx, int dy, int duration) {
        mScroller.startScroll(x, y, dx, dy, duration);
        isRunning = true;
        mView.postInvalidate();
    }

    /** Steps the running animation; called from the view's computeScroll. */
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            onScroll(mScroller.getCurrX(), mScroller.getCurrY());
            mView.postInvalidate();
        } else if (isRunning) {
            isRunning = false;
            onFinish();
            mView.postInvalidate();
        }
    }

    /** Ends the running animation at once, where it was heading. */
    public void abortAnim() {
        if (isRunning) {
            mScroller.abortAnimation();
            onScroll(mScroller.getFinalX(), mScroller.getFinalY());
            isRunning = false;
            onFinish();
            mView.postInvalidate();
        }
    }
}
