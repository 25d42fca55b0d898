/*
 * Scrolls text continuously. Drags, flings and taps all feed scrollBy, which moves mOffset and
 * turns the pager whenever a whole page height leaves or enters the text area. Flings and tap
 * turns run on the scroller, and onScroll turns its y position into deltas through mLastScrollY.
 * draw paints the current page's text shifted by mOffset, with the next page below it.
 */
package cn.fenlanix.hw04.ui.widght.animation;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.fenlanix.hw04.ui.widght.page.TxtPage;

/** SCROLL: the text runs on from page to page and scrolls up and down, with fling. */
public class ScrollPageAnim extends PageAnimation {
    private VelocityTracker mVelocity;
    private boolean isMove;
    private float mLastY;
    /**
     * Scroller y already applied, so onScroll passes on only the new part; it is reset to 0 before
     * each fling or turn.
     */
    private int mLastScrollY;
    /** How far the current page has scrolled up out of the text area. */
    private float mOffset;

    public ScrollPageAnim(View view, Pager pager, int width, int height) {
        super(view, pager, width, height);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching stops a fling or tap turn where it is, and mOffset keeps the position
                // reached.
                mScroller.forceFinished(true);
                isRunning = isMove = false;
                mLastY = y;
                if (mVelocity != null) {
                    mVelocity.recycle();
                }
                mVelocity = VelocityTracker.obtain();
                mVelocity.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                if (mVelocity != null) {
                    mVelocity.addMovement(event);
                }
                // A finger moving up gives a positive delta, which scrolls the text forward.
                scrollBy(mLastY - y);
                mLastY = y;
                mView.invalidate();
                break;
            default:
                if (!isMove) {
                    // A tap scrolls one full page: the lower half goes forward and the upper half
                    // goes back.
                    turn(y >= mHeight / 2f);
                } else if (mVelocity != null) {
                    mVelocity.addMovement(event);
                    mVelocity.computeCurrentVelocity(1000);
                    mLastScrollY = 0;
                    // The velocity is negated so an upward fling, whose velocity is negative,
                    // scrolls forward; the ±100000 bounds leave scrollBy's book ends as the real
                    // limit.
                    mScroller.fling(0, 0, 0, (int) -mVelocity.getYVelocity(), 0, 0, -100000, 100000);
                    isRunning = true;
                    mView.postInvalidate();
                }
                if (mVelocity != null) {
                    mVelocity.recycle();
                    mVelocity = null;
                }
        }
    }

    /** Moves the text by d px, turning pages as they leave the text area; stops at the book's ends. */
    private void scrollBy(float d) {
        int h = mPager.contentHeight();
        mOffset += d;
        // Example with h = 1500: mOffset 1400 plus d 200 gives 1600, so the pager moves forward
        // and mOffset becomes 100. A positive offset with no next page ready also tries a move,
        // after which the offset starts at 0.
        while (mOffset >= h || mOffset > 0 && mPager.next() == null) {
            boolean full = mPager.next() != null;
            // At the last page the offset is pinned to 0 and the rest of d is dropped.
            if (!mPager.hasNext()) {
                mOffset = 0;
                return;
            }
            mOffset = full ? mOffset - h : 0;
            mPager.turnEnd(true, false);
        }
        while (mOffset < 0) {
            if (!mPager.hasPrev()) {
                mOffset = 0;
                return;
            }
            // Going back, adding h shows the previous page scrolled to its lower part, unless the
            // pager then has no current page.
            mOffset = mPager.cur() == null ? 0 : mOffset + h;
            mPager.turnEnd(false, false);
        }
    }

    @Override
    public boolean turn(boolean next) {
        mScroller.forceFinished(true);
        mLastScrollY = 0;
        // One content height over 400 ms; this always returns true, since scrollBy handles the
        // book's ends.
        start(0, 0, 0, next ? mPager.contentHeight() : -mPager.contentHeight(), 400);
        return true;
    }

    @Override
    protected void onScroll(int x, int y) {
        scrollBy(y - mLastScrollY);
        mLastScrollY = y;
    }

    @Override
    protected void onFinish() {
    }

    @Override
    public void draw(Canvas canvas) {
        TxtPage cur = mPager.cur();
        int top = mPager.contentTop(), h = mPager.contentHeight();
        mPager.drawPage(canvas, cur, CHROME);
        canvas.save();
        // Clipping keeps the shifted text inside the text area, so the header and footer drawn as
        // CHROME stay untouched.
        canvas.clipRect(0, top, mWidth, top + h);
        canvas.translate(0, -mOffset);
        mPager.drawPage(canvas, cur, TEXT);
        // The next page is drawn only while the current page is partly scrolled out.
        TxtPage next = mOffset > 0 ? mPager.next() : null;
        if (next != null) {
            canvas.translate(0, h);
            mPager.drawPage(canvas, next, TEXT);
        }
        canvas.restore();
    }
}
