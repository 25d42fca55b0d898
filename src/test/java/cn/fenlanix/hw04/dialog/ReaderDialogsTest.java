/*
 * Drives the reader's standalone pieces inside a bare Robolectric activity: the reading-settings
 * dialog attached to a real PageView and its PageLoader, the catalogue and bookmark adapters in a
 * RecyclerView, and the click listener that drops repeat clicks. setUp clears the database helper
 * and read-settings singletons, so settings from one test do not reach the next. tearDown puts the
 * static Constant.CUR_NUM and CUR_NUM_NV back to 10, because the catalogue tests change them.
 * Views are also drawn 1080 px wide into PNG files under target/ for inspection by eye; nothing
 * asserts on those files.
 */
package cn.fenlanix.hw04.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.entity.db.BookMark;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.adapter.CategoryAdapter;
import cn.fenlanix.hw04.ui.adapter.ShuQianAdapter;
import cn.fenlanix.hw04.ui.view.xbanner.OnDoubleClickListener;
import cn.fenlanix.hw04.ui.widght.CustomGridLayoutManager;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageMode;
import cn.fenlanix.hw04.ui.widght.page.PageStyle;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.utils.ReadSettingManager;
import cn.fenlanix.hw04.utils.RxBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's settings dialog, catalogue, bookmark list and click guard, on their own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReaderDialogsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Both singletons keep state in a static instance field; nulling it makes the next
        // getInstance() start fresh.
        for (Class<?> c : new Class<?>[]{DbSeeionHelper.class, ReadSettingManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Tools.changeReadLanage(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Constant.CUR_NUM = Constant.CUR_NUM_NV = 10;
    }

    /** Lays the view out 1080 px wide (height 0: as high as it needs) and writes it to target/name. */
    private static void shoot(View root, int height, String name) throws Exception {
        // A positive height is exact pixels, as the lists use 1920; width is always 1080.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, height > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // The bitmap takes the measured size; a view measuring 0 in either direction would make
        // createBitmap throw IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream does not create directories, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private PageLoader pageLoader() {
        // The PageView fills the activity's content, so the returned loader for book 77 drives a
        // view that is actually shown.
        RelativeLayout root = new RelativeLayout(activity);
        PageView view = new PageView(activity);
        root.addView(view, new RelativeLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        BookShelf shelf = new BookShelf();
        shelf.setBookid(77);
        return view.getPageLoader(shelf, "书", "作者", "", "");
    }

    private ReadSettingDialog settingDialog(PageLoader loader, List<String> asked) {
        // Each callback adds a tag to asked (night toggle, auto-read through the double-click
        // guard, VIP prompt), so a test can check which ones fired and in what order.
        ReadSettingDialog dialog = new ReadSettingDialog(activity, loader, v -> asked.add("night"), new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                asked.add("auto");
            }
        }, () -> asked.add("vip"));
        dialog.show();
        return dialog;
    }

    @Test
    public void settingDialogChangesSpacingAndStyleAndPostsItsEvents() throws Exception {
        List<Object> events = new ArrayList<>();
        // Subscribing before the dialog is built captures the events its clicks post, in order.
        RxBus.getInstance().toObservable(Event.TextJIANJUChanged.class).subscribe(events::add);
        RxBus.getInstance().toObservable(Event.ReadBackChanged.class).subscribe(events::add);
        List<String> asked = new ArrayList<>();
        ReadSettingDialog dialog = settingDialog(pageLoader(), asked);

        ((RadioGroup) dialog.findViewById(R.id.read_setting_rg_jianju)).getChildAt(2).performClick();
        // The third spacing option stores 15 and posts TextJIANJUChanged first.
        assertEquals(15, ReadSettingManager.getInstance().getTextJianju());
        assertTrue(events.get(0) instanceof Event.TextJIANJUChanged);
        ((RadioGroup) dialog.findViewById(R.id.read_setting_rg_page_bg)).getChildAt(2).performClick();
        assertEquals(PageStyle.BG_2, ReadSettingManager.getInstance().getPageStyle());
        assertTrue(events.get(1) instanceof Event.ReadBackChanged);
        dialog.findViewById(R.id.read_setting_tv_font_plus).performClick();
        // The font-plus button is expected to leave the stored size at 19.
        assertEquals(19, ReadSettingManager.getInstance().getTextSize());
        dialog.findViewById(R.id.read_setting_tv_night).performClick();
        dialog.findViewById(R.id.read_setting_tv_auto).performClick();
        // These clicks fire only night and auto; the VIP callback is not called.
        assertEquals(Arrays.asList("night", "auto"), asked);
        shoot(dialog.getWindow().getDecorView(), 0, "read_setting.png");
    }

    @Test
    public void upDownPageModeNeedsTheAdFreeVip() {
        List<String> asked = new ArrayList<>();
        PageLoader loader = pageLoader();
        ReadSettingDialog dialog = settingDialog(loader, asked);
        RadioGroup mode = dialog.findViewById(R.id.read_setting_rg_page_mode);

        // Without the isAdVip preference, choosing scroll only calls the VIP callback: the loader
        // stays in cover mode and the radio group goes back to cover.
        dialog.findViewById(R.id.read_setting_rb_scroll).performClick();
        assertEquals(Arrays.asList("vip"), asked);
        assertEquals(PageMode.COVER, loader.getPageMode());
        assertEquals(R.id.read_setting_rb_cover, mode.getCheckedRadioButtonId());

        // commit() writes synchronously, so the next click already sees the VIP flag. Scroll then
        // reaches both the loader and the saved settings, with no second VIP prompt.
        activity.getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).edit().putInt("isAdVip", 1).commit();
        dialog.findViewById(R.id.read_setting_rb_scroll).performClick();
        assertEquals(PageMode.SCROLL, loader.getPageMode());
        assertEquals(PageMode.SCROLL, ReadSettingManager.getInstance().getPageMode());
        assertEquals(1, asked.size());
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter, String shot) throws Exception {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new CustomGridLayoutManager(activity));
        list.setAdapter(adapter);
        // Taking the screenshot also lays out the rows, which is what lets getChildAt find them
        // afterwards.
        activity.setContentView(list);
        shoot(activity.getWindow().getDecorView(), 1920, shot);
        return list;
    }

    private static TextView text(RecyclerView list, int row, int id) {
        // The child index equals the adapter position only while the list sits unscrolled at its
        // top.
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void catalogueMarksTheSelectedAndTheLockedChapters() throws Exception {
        // With CUR_NUM 3 and twelve chapters from id 101, rows 0–2 (101–103) are free and row 4
        // (105) is unlocked by the stored reward ids. Rows 3 and 5 (104 and 106) show the lock.
        Constant.CUR_NUM = 3;
        List<ChapterEntity> chapters = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            chapters.add(new ChapterEntity(77, 101 + i, "第" + (i + 1) + "章"));
        }
        DbSeeionHelper.getInstance().chayeReword("77", "105,");
        CategoryAdapter adapter = new CategoryAdapter(chapters, activity);
        int[] clicked = {-1};
        adapter.setItemClickListener(pos -> clicked[0] = pos);
        // Row 1 is selected, so only its name is drawn in mulu_select.
        adapter.setSelectChapter(1);
        RecyclerView list = list(adapter, "catalogue.png");

        int select = activity.getResources().getColor(R.color.mulu_select);
        assertEquals(select, text(list, 1, R.id.category_tv_name).getCurrentTextColor());
        assertNotEquals(select, text(list, 0, R.id.category_tv_name).getCurrentTextColor());
        for (int row = 0; row < 6; row++) {
            assertEquals("row " + row, row == 3 || row == 5, text(list, row, R.id.category_tv_lock).getVisibility() == View.VISIBLE);
        }
        // Clicking a locked row still reports its position, 5, to the listener.
        list.getChildAt(5).performClick();
        assertEquals(5, clicked[0]);
    }

    @Test
    public void catalogueRulesAdFreeVipAndReverseOrder() throws Exception {
        // No chapters are free by count here, so only the isAdVip flag can keep both lock marks
        // hidden.
        Constant.CUR_NUM = 0;
        List<ChapterEntity> chapters = Arrays.asList(new ChapterEntity(77, 101, "第1章"), new ChapterEntity(77, 102, "第2章"));
        activity.getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).edit().putInt("isAdVip", 1).commit();
        RecyclerView list = list(new CategoryAdapter(chapters, activity), "catalogue-vip.png");
        assertEquals(View.GONE, text(list, 0, R.id.category_tv_lock).getVisibility());
        assertEquals(View.GONE, text(list, 1, R.id.category_tv_lock).getVisibility());

        CustomGridLayoutManager manager = (CustomGridLayoutManager) list.getLayoutManager();
        // Stacking from the end in reverse order puts position 1 above position 0; the redraw lays
        // the rows out again before their edges are compared.
        manager.setStackFromEnd(true);
        manager.setReverseLayout(true);
        shoot(activity.getWindow().getDecorView(), 1920, "catalogue-reversed.png");
        assertTrue(manager.findViewByPosition(1).getBottom() <= manager.findViewByPosition(0).getTop());
    }

    @Test
    public void bookmarkListOpensAndDeletesItsMarks() throws Exception {
        // Two marks: id 7 for chapter 102, page 3, and id 9 for chapter 105, page 0.
        ShuQianAdapter adapter = new ShuQianAdapter(activity, Arrays.asList(new BookMark(7L, 77, 102, "第2章", 3, "山路很长", new Date()),
                new BookMark(9L, 77, 105, "第5章", 0, "天色暗了", new Date())));
        List<Object> got = new ArrayList<>();
        adapter.setItemClickListener(new ShuQianAdapter.ItemClickListener() {
            @Override
            public void click(int curChapterId, int curPageId, float pos) {
                got.add(curChapterId + "/" + curPageId);
            }

            @Override
            public void delete(Long id) {
                got.add(id);
            }
        });
        RecyclerView list = list(adapter, "bookmarks.png");

        // Delete on row 1 reports that row's id, 9. A click on row 0 then reports "102/3", giving
        // got its expected order.
        text(list, 1, R.id.shuqian_tv_delete).performClick();
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList(9L, "102/3"), got);
    }

    @Test
    public void secondClickWithinASecondIsIgnored() {
        int[] clicks = {0};
        View button = new View(activity);
        button.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks[0]++;
            }
        });
        button.performClick();
        // The second click comes at the same clock time, so it is dropped.
        button.performClick();
        assertEquals(1, clicks[0]);
        // Moving the main looper clock ahead by MIN_CLICK_DELAY lets the third click through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OnDoubleClickListener.MIN_CLICK_DELAY));
        button.performClick();
        assertEquals(2, clicks[0]);
    }
}
