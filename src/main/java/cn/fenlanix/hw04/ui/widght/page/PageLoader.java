package cn.fenlanix.hw04.ui.widght.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.widght.animation.PageAnimation;
import cn.fenlanix.hw04.utils.FileUtils;
import cn.fenlanix.hw04.utils.MyToast;
import cn.fenlanix.hw04.utils.ReadSettingManager;
import cn.fenlanix.hw04.utils.Utils;

/**
 * The reader's page engine: opens a book's chapters from PATH_DATA/book/<bid>/<chapterId>.txt, lays them out
 * into pages for the PageView's size and the text settings, turns pages and chapters, locks chapters past the
 * free count, and saves the reading position.
 * Status: 1 loading, 2 ready, 3 failed, 4 network error, 6 empty chapter, 8 needs a subscription (or any
 * code chapterError gets).
 */
public class PageLoader {
    public static final int STATUS_LOADING = 1, STATUS_FINISH = 2, STATUS_ERROR = 3, STATUS_EMPTY = 6;

    /** What the reader hears about chapters and pages. */
    public interface OnPageChangeListener {
        void onChapterChange(int pos);

        /** The current chapter's text file is missing: fetch it, then answer finishChapter / finishChapterError. */
        void onLoadChapterList();

        /** A catalogue arrived. */
        void categoryFinish(List<ChapterEntity> categortList);

        void onPageChange(int pos);

        /** The line spacing changed: place the chapter-end ad again. */
        default void guanggao() {
        }

        /** The chapter whose text file is missing; by default onLoadChapterList(). */
        default void requestChapter(ChapterEntity chapter) {
            onLoadChapterList();
        }
    }

    public interface pageStateChangeListener {
        void stateChange(int STATUS);
    }

    private final PageView mView;
    private final Context mContext;
    private final BookShelf mBook;
    private final String mBid;
    private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint();
    private List<ChapterEntity> mChapterList = new ArrayList<>();
    private List<TxtPage> mPreList, mCurList, mNextList;
    private OnPageChangeListener mListener;
    private pageStateChangeListener mStateListener;
    private TxtPage mCurPage;
    private PageMode mPageMode;
    private PageStyle mStyle;
    private String mClassId;
    private int mChapterPos, mRestorePos, mStatus = STATUS_LOADING, mBattery = 100, mScreenHeight;
    private int mTextSize, mJianju, mWidth, mHeight, mMarginW, mVisibleW;
    int mMarginTop, mVisibleH, mAutoTime;
    private boolean isNight, isBanner, isLocked, isLastNext, goFinal;

    PageLoader(PageView view, BookShelf book) {
        mView = view;
        mContext = view.getContext();
        mBook = book;
        mBid = String.valueOf(book.getBookid());
        mRestorePos = book.getPos();
        ReadSettingManager settings = ReadSettingManager.getInstance();
        mTextSize = settings.getTextSize();
        mJianju = settings.getTextJianju();
        mAutoTime = settings.getAutoPlayTime();
        mStyle = settings.getPageStyle();
        isNight = settings.isNightMode();
        mTitlePaint.setFakeBoldText(true);
        applyStyle();
        setPageMode(settings.getPageMode());
    }

    private int dp(float value) {
        return Utils.dip2px(mContext, value);
    }

    /* ---------- catalogue and chapters ---------- */

    void setChapterList(List<ChapterEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int chapterId = mBook.getChapterid();
        if (!mChapterList.isEmpty()) {
            chapterId = mChapterList.get(mChapterPos).Chapter_ID;
            mRestorePos = mCurPage != null ? mCurPage.position : mRestorePos;
        } else if (chapterId == 0) {
            List<BookShelf> rows = DbSeeionHelper.getInstance().getBookShelf(mBook.getBookid());
            if (!rows.isEmpty()) {
                chapterId = rows.get(0).getChapterid();
                mRestorePos = mRestorePos > 0 ? mRestorePos : rows.get(0).getPos();
            }
        }
        mChapterList = new ArrayList<>(list);
        mChapterPos = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).Chapter_ID == chapterId) {
                mChapterPos = i;
            }
        }
        if (mListener != null) {
            mListener.categoryFinish(mChapterList);
        }
        openChapter();
    }

    /** Opens the current chapter again (e.g. once its text has been fetched). */
    public void openChapter() {
        if (mWidth > 0 && !mChapterList.isEmpty()) {
            mPreList = mNextList = null;
            showChapter(loadPages(mChapterPos), mRestorePos);
        }
    }

    /** Shows pages of the current chapter at pos (-1: the last); null pages: loading, the text is asked for. */
    private void showChapter(List<TxtPage> pages, int pos) {
        mCurList = pages;
        isLocked = isJiesuo2();
        mCurPage = null;
        if (mListener != null) {
            mListener.onChapterChange(mChapterPos);
        }
        if (pages == null) {
            mRestorePos = pos;
            setStatus(STATUS_LOADING);
            if (mListener != null) {
                mListener.requestChapter(mChapterList.get(mChapterPos));
            }
        } else if (pages.isEmpty()) {
            setStatus(STATUS_EMPTY);
        } else {
            mRestorePos = 0;
            mCurPage = pages.get(pos < 0 ? pages.size() - 1 : Math.min(pos, pages.size() - 1));
            setStatus(STATUS_FINISH);
            pageChanged();
        }
        mView.drawCurPage(true);
    }

    /** The chapter's pages: a lock page when locked, null when its text file is missing. */
    private List<TxtPage> loadPages(int pos) {
        ChapterEntity chapter = mChapterList.get(pos);
        String title = Tools.convertToReadCurrentLanguage(chapter.ChapterName == null ? "" : chapter.ChapterName);
        if (isLocked(pos)) {
            return layout(pos, title, mContext.getString(R.string.nb_page_locked));
        }
        File file = new File(Constant.PATH_DATA + "book/" + mBid + "/" + chapter.Chapter_ID + ".txt");
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(in, out);
            return layout(pos, title, Tools.convertToReadCurrentLanguage(out.toString("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    private List<TxtPage> layout(int chapter, String title, String text) {
        List<TxtPage> pages = new ArrayList<>();
        List<String> paras = new ArrayList<>();
        for (String s : text.split("\n")) {
            s = s.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (s.length() > 0) {
                paras.add("\u3000\u3000" + s);
            }
        }
        if (paras.isEmpty()) {
            return pages;
        }
        TxtPage page = null;
        float used = mVisibleH;
        for (int i = -1; i < paras.size(); i++) {
            boolean isTitle = i < 0;
            TextPaint paint = isTitle ? mTitlePaint : mTextPaint;
            String para = isTitle ? title : paras.get(i);
            while (para.length() > 0) {
                if (used + paint.getTextSize() + dp(mJianju) > mVisibleH) {
                    page = new TxtPage();
                    page.position = pages.size();
                    page.chapter = chapter;
                    page.title = title;
                    pages.add(page);
                    used = 0;
                }
                int n = Math.max(1, paint.breakText(para, true, mVisibleW, null));
                String line = para.substring(0, n);
                para = para.substring(n);
                if (!isTitle && para.isEmpty()) {
                    line += "\n";
                }
                page.lines.add(line);
                page.titleLines += isTitle ? 1 : 0;
                page.textBottom = mMarginTop + used + paint.getTextSize();
                used += paint.getTextSize() + gapAfter(line, isTitle, isTitle && para.isEmpty());
            }
        }
        page.isAd = mMarginTop + mVisibleH - page.textBottom >= Math.max(dp(120), mScreenHeight / 4);
        return pages;
    }

    private float gapAfter(String line, boolean isTitle, boolean lastTitle) {
        float gap = dp(mJianju);
        return isTitle ? (lastTitle ? gap + mTextPaint.getTextSize() : gap / 2) : (line.endsWith("\n") ? gap * 1.5f : gap);
    }

    private boolean isLocked(int pos) {
        return isLocked(mBid, mChapterList.get(pos).Chapter_ID, pos, mClassId);
    }

    /**
     * Locked: past the free count (CUR_NUM, or CUR_NUM_NV for a female reader or a class "2" book) and
     * not unlocked, unless the reader is ad-free. The catalogue marks chapters by the same rule.
     */
    public static boolean isLocked(String bid, int chapterId, int pos, String classId) {
        MyApplication app = MyApplication.getMyApplication();
        if (app.getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).getInt("isAdVip", 0) == 1) {
            return false;
        }
        boolean nv = "2".equals(classId) || "2".equals(app.getSexFlag(app));
        return pos >= (nv ? Constant.CUR_NUM_NV : Constant.CUR_NUM)
                && !DbSeeionHelper.getInstance().isChapterUnlocked(bid, chapterId);
    }

    /** Whether the current chapter shows its lock page. */
    public boolean isJiesuo() {
        return isLocked;
    }

    /** Whether the current chapter is locked now (reads the unlock records again). */
    public boolean isJiesuo2() {
        return !mChapterList.isEmpty() && isLocked(mChapterPos);
    }

    /** Drops cached neighbour chapters and reopens the current one if its lock state changed. */
    void refreshChapter() {
        mPreList = mNextList = null;
        if (!mChapterList.isEmpty() && mCurList != null && isLocked != isJiesuo2()) {
            mRestorePos = 0;
            openChapter();
        }
    }

    void clearCache() {
        mPreList = mNextList = null;
    }

    /** Lays the current chapter out again (size, spacing, language, banner), keeping the place roughly. */
    public void resetPage() {
        if (mStatus != STATUS_FINISH || mCurPage == null) {
            openChapter();
            return;
        }
        float at = mCurPage.position / (float) mCurList.size();
        mPreList = mNextList = null;
        List<TxtPage> pages = loadPages(mChapterPos);
        showChapter(pages, pages == null ? mCurPage.position : (int) (at * pages.size()));
    }

    /** Shows the error page of the code (1000 means 3); unless force, a ready page stays as it is. */
    public void chapterError(int code, boolean force) {
        if (!force && mStatus == STATUS_FINISH) {
            return;
        }
        mCurPage = null;
        setStatus(code == 1000 ? STATUS_ERROR : code);
        mView.drawCurPage(true);
    }

    public void chapterError(int code) {
        chapterError(code, true);
    }

    /* ---------- turning ---------- */

    boolean prev() {
        isLastNext = false;
        if (mCurPage != null && mCurPage.position > 0) {
            mCurPage = mCurList.get(mCurPage.position - 1);
            pageChanged();
            return true;
        }
        if (mChapterPos <= 0 || mChapterList.isEmpty()) {
            return false;
        }
        List<TxtPage> pages = mPreList != null ? mPreList : loadPages(mChapterPos - 1);
        mNextList = mCurList;
        mPreList = null;
        mChapterPos--;
        showChapter(pages, -1);
        return true;
    }

    boolean next() {
        isLastNext = true;
        if (mCurPage != null && mCurPage.position + 1 < mCurList.size()) {
            mCurPage = mCurList.get(mCurPage.position + 1);
            pageChanged();
            return true;
        }
        if (!hasNextChapter()) {
            if (!goFinal && !mChapterList.isEmpty()) {
                goFinal = true;
                MyToast.showShortToast(mContext, Tools.convertToReadCurrentLanguage(mContext.getString(R.string.nb_page_last)));
            }
            return false;
        }
        List<TxtPage> pages = mNextList != null ? mNextList : loadPages(mChapterPos + 1);
        mPreList = mCurList;
        mNextList = null;
        mChapterPos++;
        showChapter(pages, 0);
        return true;
    }

    /** Takes the last turn back. */
    void pageCancel() {
        if (isLastNext) {
            prev();
        } else {
            next();
        }
    }

    /** The page after the current one, in this chapter or the next one; null at the end or while loading. */
    public TxtPage getNextPage() {
        if (mCurPage == null) {
            return null;
        }
        if (mCurPage.position + 1 < mCurList.size()) {
            return mCurList.get(mCurPage.position + 1);
        }
        if (!hasNextChapter()) {
            return null;
        }
        if (mNextList == null) {
            mNextList = loadPages(mChapterPos + 1);
        }
        return mNextList == null || mNextList.isEmpty() ? null : mNextList.get(0);
    }

    public boolean hasNextChapter() {
        return mChapterPos + 1 < mChapterList.size();
    }

    public boolean skipToPrePage() {
        return mView.turn(false);
    }

    public boolean skipToNextPage() {
        return mView.turn(true);
    }

    public void skipToPage(int pos) {
        if (mStatus == STATUS_FINISH && mCurPage != null) {
            mCurPage = mCurList.get(Math.max(0, Math.min(pos, mCurList.size() - 1)));
            pageChanged();
            mView.drawCurPage(true);
        }
    }

    public void skipToChapter(int pos) {
        skipToMark(pos, 0, 0);
    }

    /** Opens chapter chapterPos at page pagePos (a bookmark). */
    public void skipToMark(int chapterPos, int pagePos, float pos) {
        if (chapterPos >= 0 && chapterPos < mChapterList.size()) {
            mChapterPos = chapterPos;
            mRestorePos = pagePos;
            openChapter();
        }
    }

    public boolean skipPreChapter() {
        if (mChapterPos <= 0) {
            return false;
        }
        skipToChapter(mChapterPos - 1);
        return true;
    }

    public boolean skipNextChapter() {
        if (!hasNextChapter()) {
            return false;
        }
        skipToChapter(mChapterPos + 1);
        return true;
    }

    /** Lets the "last page" notice show again. */
    public void resetgoFinal() {
        goFinal = false;
    }

    private void pageChanged() {
        if (mListener != null && mCurPage != null) {
            mListener.onPageChange(mCurPage.position);
        }
    }

    private void setStatus(int status) {
        mStatus = status;
        if (mStateListener != null) {
            mStateListener.stateChange(status);
        }
    }

    /* ---------- drawing ---------- */

    void prepareDisplay(int width, int height) {
        mWidth = width;
        mHeight = height;
        mMarginW = dp(16);
        mMarginTop = dp(isBanner ? 12 : 36);
        int marginBottom = dp(32);
        mVisibleW = width - mMarginW * 2;
        mVisibleH = height - mMarginTop - marginBottom;
        mTipPaint.setTextSize(dp(12));
        mTextPaint.setTextSize(dp(mTextSize));
        mTitlePaint.setTextSize(dp(mTextSize * 1.3f));
        resetPage();
    }

    private void applyStyle() {
        PageStyle style = isNight ? PageStyle.NIGHT : mStyle;
        int font = mContext.getResources().getColor(style.getFontColor());
        mBgPaint.setColor(mContext.getResources().getColor(style.getBgColor()));
        mTextPaint.setColor(font);
        mTitlePaint.setColor(font);
        mTipPaint.setColor(font);
        mTipPaint.setAlpha(150);
    }

    void drawPage(Canvas canvas, TxtPage page, int part) {
        if (part != PageAnimation.TEXT) {
            drawChrome(canvas, page);
        }
        if (part == PageAnimation.CHROME) {
            return;
        }
        if (page == null) {
            String[] texts = mContext.getResources().getStringArray(R.array.nb_page_status);
            String msg = Tools.convertToReadCurrentLanguage(texts[mStatus >= 0 && mStatus < texts.length ? mStatus : STATUS_ERROR]);
            canvas.drawText(msg, (mWidth - mTextPaint.measureText(msg)) / 2, mMarginTop + mVisibleH / 2f, mTextPaint);
            return;
        }
        float y = mMarginTop;
        for (int i = 0; i < page.lines.size(); i++) {
            boolean isTitle = i < page.titleLines;
            TextPaint paint = isTitle ? mTitlePaint : mTextPaint;
            String line = page.lines.get(i);
            y += paint.getTextSize();
            canvas.drawText(line.replace("\n", ""), mMarginW, y, paint);
            y += gapAfter(line, isTitle, i == page.titleLines - 1);
        }
    }

    /** Background, the chapter title above, battery, time, page and book progress below. */
    private void drawChrome(Canvas canvas, TxtPage page) {
        canvas.drawRect(0, 0, mWidth, mHeight, mBgPaint);
        float tip = mTipPaint.getTextSize();
        if (!isBanner && page != null) {
            canvas.drawText(TextUtils.ellipsize(page.title, mTipPaint, mVisibleW, TextUtils.TruncateAt.END).toString(),
                    mMarginW, (mMarginTop + tip) / 2, mTipPaint);
        }
        float y = mHeight - (mHeight - mMarginTop - mVisibleH - tip) / 2, top = y - tip * 0.75f;
        int w = dp(20);
        mTipPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(mMarginW, top, mMarginW + w, y, mTipPaint);
        mTipPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(mMarginW + w, top + tip / 5, mMarginW + w + dp(2), y - tip / 5, mTipPaint);
        canvas.drawRect(mMarginW + 2, top + 2, mMarginW + 2 + (w - 4) * mBattery / 100f, y - 2, mTipPaint);
        canvas.drawText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), mMarginW + w + dp(8), y, mTipPaint);
        if (page != null && !mChapterList.isEmpty()) {
            int count = 1;
            for (List<TxtPage> list : Arrays.asList(mCurList, mPreList, mNextList)) {
                count = list != null && list.contains(page) ? list.size() : count;
            }
            String progress = (page.position + 1) + "/" + count + "   "
                    + String.format(Locale.US, "%.1f%%", (page.chapter + 1) * 100f / mChapterList.size());
            canvas.drawText(progress, mWidth - mMarginW - mTipPaint.measureText(progress), y, mTipPaint);
        }
    }

    /* ---------- settings ---------- */

    public void setPageMode(PageMode mode) {
        mPageMode = mode;
        mView.setPageMode(mode);
    }

    public PageMode getPageMode() {
        return mPageMode;
    }

    /** isNight: night colours or the style's; flag 1 draws the page again at once. */
    public void setNightMode(boolean isNight, int flag) {
        this.isNight = isNight;
        applyStyle();
        if (flag == 1) {
            mView.drawCurPage(true);
        }
    }

    /** Draws the current page again. */
    public void resume() {
        mView.drawCurPage(true);
    }

    /** Takes the style and night mode from ReadSettingManager again. */
    public void setPageStyleCheck() {
        mStyle = ReadSettingManager.getInstance().getPageStyle();
        setNightMode(ReadSettingManager.getInstance().isNightMode(), 1);
    }

    public void setPageStyle(PageStyle style) {
        mStyle = style;
        setNightMode(isNight, 1);
    }

    /** Text size in dp. */
    public void setTextSize(int size) {
        mTextSize = size;
        if (mWidth > 0) {
            prepareDisplay(mWidth, mHeight);
        }
    }

    /** Space between lines in dp. */
    public void setJianJu(int jianju) {
        mJianju = jianju;
        resetPage();
    }

    /** A banner over the page: the chapter title line is left out (the page is laid out again on resize). */
    public void setBottomBannerViewVisibity(boolean visible) {
        isBanner = visible;
    }

    /** The window height: a chapter's last page is an ad page when a quarter of it is free below the text. */
    public void setScreenHeight(int height) {
        mScreenHeight = height;
    }

    /** The book's class; "2" uses the CUR_NUM_NV free count. */
    public void setClassid(String classId) {
        mClassId = classId;
        mView.drawCurPage(false);
    }

    public void updateBattery(int level) {
        mBattery = level;
        mView.drawCurPage(true);
    }

    public void updateTime() {
        mView.drawCurPage(true);
    }

    /* ---------- auto-read ---------- */

    public void startAutoRead() {
        mView.startAuto();
    }

    public void pauseAutoRead() {
        mView.pauseAuto();
    }

    public void restartAutoRead() {
        mView.restartAuto();
    }

    public void stopAutoRead() {
        mView.stopAuto();
    }

    public boolean getIsRunning() {
        return mView.isAutoRunning();
    }

    /** Seconds that auto-read takes for a page. */
    public void setAutoPlayTime(int seconds) {
        mAutoTime = Math.max(1, seconds);
    }

    /** No auto-read session (chapter-end ads are placed only then). */
    public boolean getIsFirstStartAuto() {
        return mView.getAutoBitmap() == null;
    }

    /** Speech mode for a user without ads (isAdVip 1) only, else false: the page shown is the one spoken. */
    public boolean startSpeech() {
        if (mContext.getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).getInt("isAdVip", 0) != 1) {
            return false;
        }
        stopAutoRead();
        mView.setSpeech(true);
        return true;
    }

    /** Speech has ended: the page is drawn plainly again. */
    public void exitSpeech() {
        mView.setSpeech(false);
        mView.drawCurPage(true);
    }

    /** Speech has read the page: the next one is shown; false at the end of the book or out of speech mode. */
    public boolean speechNextPage() {
        return mView.speechNext();
    }

    /** The shown page's text to read aloud (title, then lines), null while no page is ready. */
    public String getPageText() {
        if (mStatus != STATUS_FINISH || mCurPage == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < mCurPage.lines.size(); i++) {
            text.append(mCurPage.lines.get(i).replace("\u3000", "")).append(i == mCurPage.titleLines - 1 ? "\n" : "");
        }
        return text.toString();
    }

    /* ---------- position ---------- */

    /** Writes chapter id, chapter name, page pos and book progress (%) to the book's shelf row. */
    public void saveRecord() {
        save(null);
    }

    /** saveRecord, with the reading time. */
    public void saveRecent() {
        save(new Date());
    }

    /** Marks the shelf row read now: no update notice, the catalogue's chapter count. */
    public void saveRecent2() {
        if (!mChapterList.isEmpty()) {
            DbSeeionHelper.getInstance().setBookShelfUpdateData(mBid, 0, String.valueOf(mChapterList.size()), new Date(), null, null);
        }
    }

    private void save(Date readDate) {
        if (!mChapterList.isEmpty()) {
            ChapterEntity chapter = mChapterList.get(mChapterPos);
            DbSeeionHelper.getInstance().setBookShelfRecord(mBook.getBookid(), chapter.Chapter_ID, chapter.ChapterName,
                    getPagePos(), (mChapterPos + 1) * 100f / mChapterList.size(), readDate);
        }
    }

    public void closeBook() {
        stopAutoRead();
        mView.mBitmaps.setFinish(true);
        mPreList = mCurList = mNextList = null;
        mCurPage = null;
        mListener = null;
        mStateListener = null;
    }

    /* ---------- state ---------- */

    public TxtPage getmCurPage() {
        return mCurPage;
    }

    public List<ChapterEntity> getmChapterList() {
        return mChapterList;
    }

    public int getChapterPos() {
        return mChapterPos;
    }

    public int getPagePos() {
        return mCurPage == null ? 0 : mCurPage.position;
    }

    public int getPageSize() {
        return mCurList == null ? 0 : mCurList.size();
    }

    public int getPageStatus() {
        return mStatus;
    }

    public void setPageStatus(int status) {
        setStatus(status);
    }

    /** The current page is its chapter's last, with room for the chapter-end ad. */
    public boolean isShowBitmap() {
        return mStatus == STATUS_FINISH && mCurPage != null && mCurPage.isAd;
    }

    /** Where the current page's text ends, in px from the view's top. */
    public float getBitmap_top_charapter_end() {
        return mCurPage == null ? 0 : mCurPage.textBottom;
    }

    /** The current chapter's name (the key of its chapter-end ad). */
    public String getTitle() {
        return mChapterList.isEmpty() ? "" : mChapterList.get(mChapterPos).ChapterName;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public OnPageChangeListener getmPageChangeListener() {
        return mListener;
    }

    public void setStateChangeListener(pageStateChangeListener listener) {
        mStateListener = listener;
    }
}
