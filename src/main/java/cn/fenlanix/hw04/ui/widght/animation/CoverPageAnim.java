/*
 * Drives the cover page turn from touches or from turn(). begin asks the pager to move one page
 * and keeps the page from before the move (mFrom) and after it (mTo). Drags set mX, and finishTurn
 * animates mX to the settled edge through the scroller. When the scroller stops, onFinish undoes
 * the pager's move if the turn was cancelled, then reports the end with turnEnd.
 */
package cn.fenlanix.hw04.ui.widght.animation;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import cn.fenlanix.hw04.ui.widght.page.TxtPage;

/** COVER: the upper page slides off to the left (next) or in from the left (previous). */
public class CoverPageAnim extends PageAnimation {
    private static final int NONE = 0, NEXT = 1, PRE = 2;
    private final GradientDrawable mShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x55000000, 0x00000000});
    private int mDirection = NONE;
    private boolean isMove, isCancel, noPage;
    private float mStartX, mLastX;
    /** Left edge of the sliding page. */
    private int mX;
    private TxtPage mFrom, mTo;

    public CoverPageAnim(View view, Pager pager, int width, int height) {
        super(view, pager, width, height);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch first completes any running turn at its target, so onFinish reports
                // that turn before a new one begins.
                abortAnim();
                mStartX = mLastX = x;
                isMove = noPage = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (noPage) {
                    return;
                }
                if (!isMove) {
                    isMove = true;
                    // The first move sets the direction: left of the start point means next. If
                    // the pager has no page that way, later moves and the release are ignored.
                    if (!begin(x < mStartX)) {
                        noPage = true;
                        return;
                    }
                }
                if (x != mLastX) {
                    // Only the latest step decides: for NEXT, a last step to the right cancels the
                    // turn; for PRE, a last step to the left does.
                    isCancel = mDirection == NEXT ? x > mLastX : x < mLastX;
                }
                mLastX = x;
                setX(x - mStartX);
                mView.invalidate();
                break;
            default:
                // A release without a drag is a tap: the right half turns forward and the left
                // half turns back.
                if (noPage || !isMove && !begin(x >= mWidth / 2f)) {
                    return;
                }
                finishTurn();
        }
    }

    private boolean begin(boolean next) {
        mFrom = mPager.cur();
        // cur() is read both before and after this check because the check moves the pager
        // (hasPrev as documented), and pageCancel undoes that move if the turn is cancelled.
        if (!(next ? mPager.hasNext() : mPager.hasPrev())) {
            return false;
        }
        mTo = mPager.cur();
        mDirection = next ? NEXT : PRE;
        isCancel = false;
        setX(0);
        return true;
    }

    private void setX(float dx) {
        // Example at width 1080: dragging 300 px left for NEXT gives mX = -300; dragging 300 px
        // right for PRE gives 300 - 1080 = -780, so 300 px of the previous page show.
        mX = (int) (mDirection == NEXT ? Math.max(-mWidth, Math.min(0, dx)) : Math.max(-mWidth, Math.min(0, dx - mWidth)));
    }

    private void finishTurn() {
        // NEXT not cancelled, and PRE cancelled, both end at -width with the page off to the left;
        // the other two cases end at 0.
        int target = (mDirection == NEXT) == isCancel ? 0 : -mWidth;
        // Duration scales with the distance left, with a minimum of 100 ms: from mX = -300 to
        // -1080 at width 1080 it is 400 * 780 / 1080 = 288 ms in integer arithmetic.
        start(mX, 0, target - mX, 0, Math.max(100, 400 * Math.abs(target - mX) / Math.max(1, mWidth)));
    }

    @Override
    public boolean turn(boolean next) {
        abortAnim();
        if (!begin(next)) {
            return false;
        }
        finishTurn();
        return true;
    }

    @Override
    protected void onScroll(int x, int y) {
        mX = x;
    }

    @Override
    protected void onFinish() {
        // mDirection is reset below, so a finish with no turn in progress reports nothing.
        if (mDirection == NONE) {
            return;
        }
        boolean next = mDirection == NEXT;
        mDirection = NONE;
        if (isCancel) {
            mPager.pageCancel();
        }
        mPager.turnEnd(next, isCancel);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDirection == NONE) {
            mPager.drawPage(canvas, mPager.cur(), ALL);
            return;
        }
        // The page underneath is the new page when going forward and the old page when going back;
        // the sliding page is drawn over it, shifted by mX.
        mPager.drawPage(canvas, mDirection == NEXT ? mTo : mFrom, ALL);
        canvas.save();
        canvas.translate(mX, 0);
        mPager.drawPage(canvas, mDirection == NEXT ? mFrom : mTo, ALL);
        canvas.restore();
        // A 24 px shadow strip follows the right edge of the sliding page.
        mShadow.setBounds(mX + mWidth, 0, mX + mWidth + 24, mHeight);
        mShadow.draw(canvas);
    }
}
