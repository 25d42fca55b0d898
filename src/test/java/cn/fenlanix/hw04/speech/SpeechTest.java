/*
 * Runs text-to-speech reading over book 88 on a PageView laid out at 1080x1920, with Robolectric's
 * TextToSpeech shadow recording what is spoken. speak() sets the VIP flag, writes the three voice
 * files, starts speech on the loader and completes engine setup through its init listener. The
 * tests then advance the main looper so queued utterances and timers run. They check spoken text,
 * page and chapter position, and the view's page mode. Two tests start the local host server: one
 * for the voice download, one for the VIP purchase page.
 */
package cn.fenlanix.hw04.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.dialog.SpeechDialog;
import cn.fenlanix.hw04.dialog.SpeechResourceDownload;
import cn.fenlanix.hw04.dialog.SpeechTimeSettingDialog;
import cn.fenlanix.hw04.dialog.SpeechVipDialog;
import cn.fenlanix.hw04.entity.ChapterEntity;
import cn.fenlanix.hw04.entity.db.BookShelf;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.widght.page.PageLoader;
import cn.fenlanix.hw04.ui.widght.page.PageView;
import cn.fenlanix.hw04.utils.HttpUtils;
import cn.fenlanix.hw04.utils.SpeechDownloadUtils;
import hw04host.AppHost;
import okhttp3.Request;

/** Speech over a book (id 88) of two chapters: 201 with text, 202 whose text is still missing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SpeechTest {
    /**
     * setUp adds both chapters; each test gives the view either all of them or only the first.
     */
    private final List<ChapterEntity> chapters = new ArrayList<>();
    /**
     * Filled by the logging() proxies, in call order.
     */
    private final List<String> log = new ArrayList<>();
    private Activity activity;
    private PageView view;
    private PageLoader loader;

    private static String text(int chapter) {
        StringBuilder sb = new StringBuilder();
        // Thirty numbered paragraphs, so a chapter spans several pages.
        for (int j = 0; j < 30; j++) {
            sb.append("第").append(chapter).append("章第").append(j).append("段：风从河上吹过来，船慢慢靠了岸。\n");
        }
        return sb.toString();
    }

    private static void write(File file, String text) throws IOException {
        // mkdirs creates the book folder on the first write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() throws Exception {
        Tools.changeReadLanage(true);
        // Only chapter 201 has text on disk; 202 stays missing until a test writes it.
        write(new File(Constant.PATH_DATA + "book/88/201.txt"), text(1));
        chapters.add(new ChapterEntity(88, 201, "第1章"));
        chapters.add(new ChapterEntity(88, 202, "第2章"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PageView(activity);
        // The view is never attached, so it is measured and laid out by hand; pages are cut to
        // these bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        BookShelf shelf = new BookShelf();
        shelf.setBookid(88);
        shelf.setChapterid(201);
        loader = view.getPageLoader(shelf, "书", "作者", "", "");
    }

    /** As the reader starts it for a VIP user (set by the test) with the voice package in place. */
    private MySyntherizer speak() throws IOException {
        activity.getSharedPreferences("gdt_ad_info", 0).edit().putInt("isAdVip", 1).commit();
        for (String name : new String[]{"text_model.dat", "voice_female.dat", "voice_male.dat"}) {
            // Each file holds its own name as text; no test reads the content.
            write(new File(SpeechDownloadUtils.getDir(), name), name);
        }
        assertTrue(loader.startSpeech());
        MySyntherizer synthesizer = new MySyntherizer(activity, new OfflineResource(activity, OfflineResource.VOICE_FEMALE), loader);
        // Calling the init listener with SUCCESS is what lets the synthesizer start speaking.
        tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return synthesizer;
    }

    private static ShadowTextToSpeech tts() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private static ShadowLooper main() {
        return shadowOf(Looper.getMainLooper());
    }

    /** A listener that logs its calls ("name arg") and says true where a boolean is asked. */
    private <T> T logging(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Logs the method name plus the first argument if any, e.g. "changeVoice " followed by
            // the voice id.
            log.add(m.getName() + (a == null ? "" : " " + a[0]));
            // Other return types get null, so the proxy fits interfaces whose methods are void or
            // boolean.
            return m.getReturnType() == boolean.class ? true : null;
        }));
    }

    @Test
    public void eachPageIsSpokenThenTurnedToTheEndOfTheBook() throws Exception {
        view.setmChapterList(chapters.subList(0, 1));
        int pages = loader.getPageSize();
        assertTrue(pages > 1);
        speak();
        // getChangePage() is 9 while speech runs and 0 once it has ended.
        assertEquals(9, view.getChangePage());
        // Each chapter is spoken starting with its title, then a newline, then the text.
        assertTrue(tts().getLastSpokenText().startsWith("第1章\n第1章第0段"));

        // Idling runs every queued step: one utterance per page up to the only chapter's last
        // page, then the engine shuts down.
        main().idle();
        List<String> spoken = tts().getSpokenTextList();
        assertEquals(pages, spoken.size());
        // The joined utterances equal the title plus the whole file, so page breaks neither drop
        // nor repeat text.
        assertEquals("第1章\n" + text(1), String.join("", spoken));
        assertEquals(pages - 1, loader.getPagePos());
        assertTrue(tts().isShutdown());
        assertEquals(0, view.getChangePage());
    }

    @Test
    public void theSleepTimerStopsSpeech() throws Exception {
        view.setmChapterList(chapters);
        SpeechDialog dialog = new SpeechDialog(activity, speak(), logging(SpeechDialog.SpeechListener.class));
        SpeechTimeSettingDialog time = new SpeechTimeSettingDialog(activity, loader);
        time.setmLeftBackClick(dialog::resetTime);
        time.show();
        ((ViewGroup) time.findViewById(R.id.speech_time_group)).getChildAt(1).performClick();
        // Picking the second option closes the dialog, and resetTime shows a 15-minute timer on
        // the speech dialog.
        assertFalse(time.isShowing());
        assertEquals(Tools.convertToCurrentLanguage("定时关闭：15分钟"), ((TextView) dialog.findViewById(R.id.speech_time)).getText().toString());

        // At 14 minutes speech is still on and has moved to chapter position 1, whose text is
        // missing.
        main().idleFor(Duration.ofMinutes(14));
        assertEquals(1, loader.getChapterPos());
        assertEquals(9, view.getChangePage());
        assertFalse(tts().isShutdown());
        // The last minute fires the timer: the engine shuts down, the view leaves speech mode and
        // the listener gets "exit" once.
        main().idleFor(Duration.ofMinutes(1));
        assertTrue(tts().isShutdown());
        assertFalse(view.getChangePage() == 9);
        assertEquals(List.of("exit"), log);
    }

    @Test
    public void aMissingVoiceResourceIsDownloaded() throws Exception {
        AppHost.startServer();
        try {
            // No male voice files exist here, so building this resource throws IOException.
            new OfflineResource(activity, OfflineResource.VOICE_MALE);
            fail();
        } catch (IOException expected) {
            // the reader's createOfflineResource answers null and offers the download
        }
        SpeechResourceDownload dialog = new SpeechResourceDownload(activity, R.style.dialog1);
        dialog.setmListener(new SpeechResourceDownload.SpeechDownloadDialogListener() {
            public void ok() {
                SpeechDownloadUtils.getInstance().downloadBaiduSpeechResourceZip(activity);
            }

            public void cancel() {
            }
        });
        dialog.show();
        dialog.findViewById(R.id.speech_download_ok).performClick();
        // waitFor keeps polling until the completion toast, in the current language, appears.
        assertTrue(AppHost.waitFor(() -> Tools.convertToCurrentLanguage("语音包下载完成").equals(ShadowToast.getTextOfLatestToast())));
        // After the download, the male resource builds and reports its type.
        assertEquals(OfflineResource.VOICE_MALE, new OfflineResource(activity, OfflineResource.VOICE_MALE).getVoiceType());
    }

    @Test
    public void aUserWhoIsNotVipGetsTheVipDialogAndThePageAnswersUnpaid() throws Exception {
        AppHost.startServer();
        view.setmChapterList(chapters.subList(0, 1));
        // Without isAdVip, startSpeech refuses and the view stays out of speech mode.
        assertFalse(loader.startSpeech());
        assertEquals(0, view.getChangePage());

        SpeechVipDialog dialog = new SpeechVipDialog(activity, "0");
        dialog.setmViewClickListener(() -> Tools.openBroActivity(activity, "buyAdVip.do?fromurl=readerpage&bid=88&chipid=0&@landmine=ad_vip_view"));
        dialog.show();
        assertTrue(((TextView) dialog.findViewById(R.id.speech_vip_msg)).getText().toString().startsWith(Tools.convertToCurrentLanguage("听书是VIP会员")));
        dialog.findViewById(R.id.speech_vip_buy).performClick();
        // The buy callback opened an activity whose go_url extra carries the relative path.
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("go_url");
        assertTrue(url, url.startsWith("buyAdVip.do?"));
        // Fetching HOST plus that path from the host server shows the unpaid status, and speech
        // still refuses.
        String page = HttpUtils.getOkhttpClick().newCall(new Request.Builder().url(Constant.HOST + url).build()).execute().body().string();
        assertTrue(page, page.contains("当前状态：未开通"));
        assertFalse(loader.startSpeech());
    }

    /** A touch pauses instead of turning; the dialog pauses on the page, closing it speaks it again. */
    @Test
    public void speechModeKeepsThePageSpokenShown() throws Exception {
        view.setmChapterList(chapters);
        view.setTouchListener(logging(PageView.TouchListener.class));
        SpeechDialog dialog = new SpeechDialog(activity, speak(), logging(SpeechDialog.SpeechListener.class));
        long t = SystemClock.uptimeMillis();
        // A swipe from x 1000 to 200 does not turn the page in speech mode: the touch listener
        // gets onTouch and then pauseSpeechRead.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 1500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 1500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 1500, 0));
        assertEquals(List.of("onTouch", "pauseSpeechRead"), log);
        // Page turns are refused while speaking.
        assertFalse(loader.skipToNextPage());

        // Showing the dialog stops the engine and keeps page 0.
        dialog.show();
        main().idle();
        assertEquals(0, loader.getPagePos());
        assertTrue(tts().isStopped());
        ((ViewGroup) dialog.findViewById(R.id.speech_voice)).getChildAt(1).performClick();
        // The second voice option asks the listener for the male voice; it is the third log entry,
        // after the two touch entries.
        assertEquals("changeVoice " + OfflineResource.VOICE_MALE, log.get(2));
        dialog.dismiss();
        main().idle();
        List<String> spoken = tts().getSpokenTextList();
        // Closing the dialog speaks the same page again. Reading then moves on to chapter position
        // 1, which waits in STATUS_LOADING for its text.
        assertEquals(spoken.get(0), spoken.get(1));
        assertEquals(1, loader.getChapterPos());
        assertEquals(PageLoader.STATUS_LOADING, loader.getPageStatus());

        // Once 202's text exists, openChapter loads it, and within a second speech goes on with
        // the second chapter's title.
        write(new File(Constant.PATH_DATA + "book/88/202.txt"), text(2));
        loader.openChapter();
        main().idleFor(Duration.ofSeconds(1));
        assertTrue(tts().getSpokenTextList().stream().anyMatch(s -> s.startsWith("第2章\n")));
    }
}
