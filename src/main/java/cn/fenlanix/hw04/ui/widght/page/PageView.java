/*
 * Draws the reading page and turns it by touch, by turn() calls, by speech or by auto-read, while
 * a PageLoader owns the chapters and pages. A PageAnimation is rebuilt on each size or mode
 * change. It asks mPager for the current and next page and for the turn itself. mPager hands these
 * calls to the loader and reports finished turns to the TouchListener. Auto-read bypasses the
 * animation: a 40 ms tick uncovers a bitmap of the next page from the top down.
 */
package cn.fenlanix.hw04.ui.widght.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.List;

import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.ui.widght.animation.CoverPageAnim;
import cn.fenlanix.hw04.ui.widght.animation.PageAnimation;
import cn.fenlanix.hw04.ui.widght.animation.ScrollPageAnim;
import cn.fenlanix.hw04.utils.BitmapUtils;

/** The reader's page: draws the PageLoader's pages itself and turns them by touch, call or auto-read. */
public class PageView extends FrameLayout {

    /** What the reader hears about touches and turns. */
    public interface TouchListener {
        /** A touch begins; false swallows it (e.g. it only closed the menu). */
        boolean onTouch();

        /** A tap in the middle of the page. */
        void center();

        /** A touch during speech (the page does not turn). */
        void pauseSpeechRead();

        /** A tap during auto-read, which is now paused. */
        void pauseAutoRead();

        void prePage();

        void nextPage();

        /** A turn was taken back. */
        void cancel();

        /** A turn ended; the chapter-end ad may be placed after index ms. */
        void finish(int index, String pageName);

        /** A turn begins (hide the chapter ad) / ended (show it again). */
        void visibityAdView();

        void invisibityAdView();

        /** A turn by touch ended outside auto-read. */
        void finish1(int index, String pageName);
    }

    private final RectF mCenterRect = new RectF();
    private final Paint mLinePaint = new Paint();
    final BitmapUtils mBitmaps = new BitmapUtils();
    private PageLoader mPageLoader;
    private PageAnimation mPageAnim;
    private TouchListener mTouchListener;
    private int mWidth, mHeight, mChangePage;
    private boolean canTurn = true, canTouch, isMove, isAutoRunning, isSpeaking;
    private float mStartX, mStartY, mAutoY;
    private Bitmap mAutoBitmap;

    /**
     * Bridges the animation to the loader. hasPrev and hasNext already move the loader to the
     * neighbouring page, so a turn that is later dropped must be undone through pageCancel.
     */
    private final PageAnimation.Pager mPager = new PageAnimation.Pager() {
        @Override
        public TxtPage cur() {
            return mPageLoader.getmCurPage();
        }

        @Override
        public TxtPage next() {
            return mPageLoader.getNextPage();
        }

        @Override
        public boolean hasPrev() {
            // With canTurn false, every turn is refused before the loader moves. began only hides
            // the chapter ad and always returns true.
            return canTurn && mPageLoader.prev() && began();
        }

        @Override
        public boolean hasNext() {
            return canTurn && mPageLoader.next() && began();
        }

        @Override
        public void pageCancel() {
            mPageLoader.pageCancel();
        }

        @Override
        public void turnEnd(boolean next, boolean cancel) {
            // 9 marks a turn taken back and 0 a finished one. getChangePage reports this value
            // unless speech or a page that is not ready overrides it.
            mChangePage = cancel ? 9 : 0;
            if (mTouchListener == null) {
                return;
            }
            String title = mPageLoader.getTitle();
            if (cancel) {
                mTouchListener.cancel();
            } else if (next) {
                mTouchListener.nextPage();
            } else {
                mTouchListener.prePage();
            }
            mTouchListener.visibityAdView();
            mTouchListener.finish(100, title);
            // finish1 fires only outside auto-read, because mAutoBitmap is non-null for the whole
            // auto-read session.
            if (mAutoBitmap == null) {
                mTouchListener.finish1(100, title);
            }
        }

        @Override
        public void drawPage(Canvas canvas, TxtPage page, int part) {
            mPageLoader.drawPage(canvas, page, part);
        }

        @Override
        public int contentTop() {
            return mPageLoader.mMarginTop;
        }

        @Override
        public int contentHeight() {
            return mPageLoader.mVisibleH;
        }
    };

    /**
     * Auto-read tick. While the page is ready, it lowers the uncover line and moves the loader on
     * at the bottom. While loading, it only waits and polls again.
     */
    private final Runnable mAutoTick = new Runnable() {
        @Override
        public void run() {
            if (!isAutoRunning) {
                return;
            }
            if (mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH) {
                // At the start of each page, the bitmap is drawn with the page that now follows
                // the current one.
                if (mAutoY == 0) {
                    renderAuto();
                }
                // Pixels per 40 ms tick, so that a page takes mAutoTime seconds. A height of 2000
                // and 10 s give 2000*40/10000 = 8 px, which reaches the bottom after 250 ticks, or
                // 10 s.
                mAutoY += mHeight * 40f / (mPageLoader.mAutoTime * 1000f);
                if (mAutoY >= mHeight) {
                    // At the book's end next() returns false, and auto-read ends.
                    if (!mPageLoader.next()) {
                        stopAuto();
                        return;
                    }
                    mPager.turnEnd(true, false);
                    mAutoY = 0;
                }
                invalidate();
            }
            // Reposted after every run, the loading case included, so auto-read resumes by itself
            // once the chapter arrives; pauseAuto removes it.
            postDelayed(this, 40);
        }
    };

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default, and the page is painted there, so drawing must be
        // enabled.
        setWillNotDraw(false);
        mLinePaint.setColor(0x66000000);
        mLinePaint.setStrokeWidth(3);
    }

    private boolean began() {
        if (mTouchListener != null) {
            mTouchListener.invisibityAdView();
        }
        return true;
    }

    /** Makes the engine for the book (the shelf row's chapter id and page pos say where to start). */
    public PageLoader getPageLoader(BookShelf bookShelf, String bookName, String bookAuthor, String coverImg, String source) {
        // The loader is made only once; later calls return the existing one whatever book is
        // passed.
        if (mPageLoader == null) {
            mPageLoader = new PageLoader(this, bookShelf);
            // If the view is already measured, the loader lays out now; otherwise onSizeChanged
            // does it.
            if (mWidth > 0) {
                mPageLoader.prepareDisplay(mWidth, mHeight);
            }
        }
        return mPageLoader;
    }

    /** The book's catalogue (from the database, then from the server): opens the reading chapter. */
    public void setmChapterList(List<ChapterEntity> list) {
        if (mPageLoader != null) {
            mPageLoader.setChapterList(list);
        }
    }

    public void setTouchListener(TouchListener listener) {
        mTouchListener = listener;
    }

    public PageAnimation getmPageAnim() {
        return mPageAnim;
    }

    /** 9 in speech mode or after a turn taken back, 10 while no page is ready, else 0. */
    public int getChangePage() {
        // Speech is checked first, so 9 is returned during speech even while a chapter is loading.
        return isSpeaking ? 9 : mPageLoader == null || mPageLoader.getPageStatus() != PageLoader.STATUS_FINISH ? 10 : mChangePage;
    }

    public void setCanTrun(boolean canTurn) {
        this.canTurn = canTurn;
    }

    /** Draws the page again; false also checks the chapter's lock again (after an unlock) and reopens it. */
    public void drawCurPage(boolean isUpdate) {
        if (mPageLoader == null) {
            return;
        }
        // false is the path after an unlock. refreshChapter drops cached neighbours and reopens
        // the chapter only when its lock state changed.
        if (!isUpdate) {
            mPageLoader.refreshChapter();
        }
        // During auto-read, the uncovered next page is drawn again so the bitmap matches new
        // colours or text.
        if (mAutoBitmap != null) {
            renderAuto();
        }
        invalidate();
    }

    /** The reading language changed: pages laid out in the old one are dropped. */
    public void changelanguage() {
        if (mPageLoader != null) {
            mPageLoader.clearCache();
            invalidate();
        }
    }

    /** The next page auto-read is uncovering; null when auto-read is off. */
    public Bitmap getAutoBitmap() {
        return mAutoBitmap;
    }

    void setPageMode(PageMode mode) {
        // A new animation each time, sized from the current view size. onSizeChanged calls this,
        // so a resize reaches the animation.
        mPageAnim = mode == PageMode.SCROLL ? new ScrollPageAnim(this, mPager, mWidth, mHeight)
                : new CoverPageAnim(this, mPager, mWidth, mHeight);
        invalidate();
    }

    /** Speech mode: only speech turns the page (speechNext); a touch pauses it (pauseSpeechRead). */
    void setSpeech(boolean speaking) {
        isSpeaking = speaking;
    }

    boolean speechNext() {
        // Speech turns skip the animation: the loader moves at once, and the turn is reported as
        // finished.
        if (!isSpeaking || !mPageLoader.next()) {
            return false;
        }
        mPager.turnEnd(true, false);
        invalidate();
        return true;
    }

    boolean turn(boolean next) {
        // Refused during speech, while no animation exists, and before the first layout.
        return !isSpeaking && mPageAnim != null && mWidth > 0 && mPageAnim.turn(next);
    }

    boolean isAutoRunning() {
        return isAutoRunning;
    }

    void startAuto() {
        stopAuto();
        mAutoBitmap = mBitmaps.createBitmap(mWidth, mHeight);
        // When no bitmap could be made, auto-read does not start and getIsRunning stays false.
        if (mAutoBitmap != null) {
            mAutoY = 0;
            restartAuto();
        }
    }

    void pauseAuto() {
        isAutoRunning = false;
        removeCallbacks(mAutoTick);
    }

    void restartAuto() {
        // The guard keeps a second call from posting the tick twice, which would double the speed.
        if (mAutoBitmap != null && !isAutoRunning) {
            isAutoRunning = true;
            post(mAutoTick);
        }
    }

    void stopAuto() {
        pauseAuto();
        // Clearing the bitmap ends the session: onDraw falls back to the animation, and
        // getIsFirstStartAuto turns true.
        mAutoBitmap = null;
        invalidate();
    }

    private void renderAuto() {
        // Cleared to transparent first. drawPage with ALL then paints the background and chrome as
        // well.
        mAutoBitmap.eraseColor(0);
        mPageLoader.drawPage(new Canvas(mAutoBitmap), mPageLoader.getNextPage(), PageAnimation.ALL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Central tap zone, covering the middle three fifths across and the middle third down. At
        // 1080x1920 it spans x 216 to 864 and y 640 to 1280.
        mCenterRect.set(w / 5f, h / 3f, w * 4 / 5f, h * 2 / 3f);
        if (mPageLoader != null) {
            // The animation is rebuilt before prepareDisplay lays the chapter out again for the
            // new size.
            setPageMode(mPageLoader.getPageMode());
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageLoader == null || mPageAnim == null) {
            return;
        }
        if (mAutoBitmap == null) {
            mPageAnim.draw(canvas);
            return;
        }
        // Auto-read frame: the current page in full, then the next page's bitmap clipped to the
        // band above mAutoY, with a line along its edge.
        mPageLoader.drawPage(canvas, mPageLoader.getmCurPage(), PageAnimation.ALL);
        canvas.save();
        canvas.clipRect(0, 0, mWidth, mAutoY);
        canvas.drawBitmap(mAutoBitmap, 0, 0, null);
        canvas.restore();
        canvas.drawLine(0, mAutoY, mWidth, mAutoY, mLinePaint);
    }

    @Override
    public void computeScroll() {
        if (mPageAnim != null) {
            mPageAnim.scrollAnim();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPageLoader == null || mPageAnim == null) {
            return true;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                // With no listener, every touch gets through. A listener that returns false
                // swallows the whole gesture, because canTouch stays false until the next down.
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                if (canTouch && isSpeaking) {
                    canTouch = false;
                    if (mTouchListener != null) {
                        mTouchListener.pauseSpeechRead();
                    }
                }
                if (canTouch && mAutoBitmap != null) {
                    canTouch = false;
                    pauseAuto();
                    if (mTouchListener != null) {
                        mTouchListener.pauseAutoRead();
                    }
                }
                if (canTouch) {
                    mPageAnim.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                isMove = isMove || Math.abs(x - mStartX) > slop || Math.abs(y - mStartY) > slop;
                // Moves within the touch slop never reach the animation, so a tap stays a tap.
                // Once the slop is passed, isMove stays true for the rest of the gesture.
                if (canTouch && isMove) {
                    mPageAnim.onTouchEvent(event);
                }
                break;
            // Up, cancel and any other action end the gesture. canTouch is cleared so that only
            // one end is handled.
            default:
                if (!canTouch) {
                    break;
                }
                canTouch = false;
                // A still tap inside the centre zone goes to center(). Any other end goes to the
                // animation, which decides the turn.
                if (!isMove && mCenterRect.contains(x, y)) {
                    if (mTouchListener != null) {
                        mTouchListener.center();
                    }
                } else {
                    mPageAnim.onTouchEvent(event);
                }
        }
        return true;
    }
}
