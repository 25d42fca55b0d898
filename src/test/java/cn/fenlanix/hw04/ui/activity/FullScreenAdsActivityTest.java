/*
 * Drives the full-screen ad gate and the screens it leads to under Robolectric, against a test
 * server that AppHost starts fresh for each test. Each test builds an activity from an intent and,
 * where timed work must run, idles the main looper. It then checks the next started intent, the
 * WebView's last loaded URL, a toast, or the requests the server recorded by name. The helpers
 * chain: gate builds FullScreenAdsActivity with a source and sex "2" through open, then reads what
 * the gate started; web and app reach into a built screen's WebView and its "app" JavaScript
 * interface.
 */
package cn.fenlanix.hw04.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.browser.BrowserActivity;
import cn.fenlanix.hw04.dialog.HomeDialog;
import cn.fenlanix.hw04.entity.UserEntity;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.newoffline.OfflineUtils;
import cn.fenlanix.hw04.newoffline.web.BroActivity;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.utils.RxBus;
import hw04server.Server;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static hw04host.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen ad gate and the screens it opens: book lists and the site's pages, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdsActivityTest {

    /**
     * Replaced before every test; records(name) returns the requests it logged under that name,
     * and tests read it to see what the app reported.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = hw04host.AppHost.startServer();
    }

    private static String get(String path) throws Exception {
        // Fetches a path under Constant.HOST synchronously with a new OkHttp client, so a test can
        // compare the screen with the same data the app is served.
        return new OkHttpClient().newCall(new Request.Builder().url(Constant.HOST + path).build()).execute().body().string();
    }

    /** The screen that the gate opens for a source, once its ads have failed or its second is up. */
    private static Intent gate(String source) {
        Activity gate = open(FullScreenAdsActivity.class, new Intent().putExtra("source", source).putExtra("sex", "2"));
        // Two seconds of main-looper time let the gate's delayed work run; without it,
        // getNextStartedActivity would still find no queued intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(gate).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent in) {
        // setup() takes the activity through create, start and resume, so views exist and start-up
        // requests have been sent.
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    private static WebView web(Activity screen) {
        // Assumes the WebView is the first child of the content frame; any other layout fails here
        // with a ClassCastException.
        return (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static BrowserActivity.App app(Activity screen) {
        // ShadowWebView keeps the objects passed to addJavascriptInterface, so the test gets the
        // same App the page script would call as window.app.
        return (BrowserActivity.App) ((ShadowWebView) shadowOf(web(screen))).getJavascriptInterface("app");
    }

    @Test
    public void gateOpensListWithSex() {
        Intent next = gate("ranklists.do");
        assertEquals(RankActivity.class.getName(), next.getComponent().getClassName());
        // The gate passes its own sex extra on, here "2", to the screen it opens.
        assertEquals("2", next.getStringExtra("sex"));
    }

    @Test
    public void gateOpensSitePageAndReportsIt() {
        Intent next = gate("buyvip.do");
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The go_url is the source as a relative path with a P30 parameter appended; Constant.HOST
        // is added only when the browser loads it.
        assertTrue(next.getStringExtra("go_url").startsWith("buyvip.do?P30="));
        // The "active" report is sent asynchronously, so waitFor polls the server's records until
        // one names this source.
        assertTrue(waitFor(() -> server.records("active").stream().anyMatch(r -> "buyvip.do".equals(r.get("source")))));
        WebView page = web(open(BrowserActivity.class, next));
        assertEquals(Constant.HOST + next.getStringExtra("go_url"), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void gateOpensOfflineCopyWhichReloadsOnRefresh() throws Exception {
        // Installing offline package version "3" before opening the gate makes it choose the local
        // file copy of help.do instead of the site page.
        OfflineUtils.install(Constant.HOST + "offline.zip", "3");
        Intent next = gate("help.do");
        assertEquals(BroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("go_url").matches("file:.*/offline/help\\.do\\?P30=.*"));
        WebView page = web(open(BroActivity.class, next));
        assertEquals(next.getStringExtra("go_url"), shadowOf(page).getLastLoadedUrl());
        // Posting RefreshAllWeb on the RxBus must make the open offline page reload exactly once.
        RxBus.getInstance().post(new Event.RefreshAllWeb());
        assertTrue(waitFor(() -> shadowOf(page).getReloadInvocations() == 1));
    }

    @Test
    public void listShowsServerBooksAndATapOpensTheBook() throws Exception {
        // The expected list comes from the server's own answer for finished books with sex 1, and
        // its first entry is the row checked below.
        JSONArray books = new JSONObject(get("booklist.do?kind=finished&sex=1")).getJSONArray("data");
        // Names are converted to the current language because the list shows them converted;
        // startsWith allows the row to carry more text after the name.
        String name = Tools.convertToCurrentLanguage(books.getJSONObject(0).getString("name"));
        WanjieActivity screen = open(WanjieActivity.class, new Intent().putExtra("sex", "1"));
        LinearLayout rows = screen.findViewById(R.id.ll_book_list);
        assertTrue(waitFor(() -> rows.getChildCount() == books.length()));
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().startsWith(name));
        rows.getChildAt(0).performClick();
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The tapped row's bid from the server becomes the reader's bookId extra.
        assertEquals(books.getJSONObject(0).getString("bid"), read.getStringExtra("bookId"));
    }

    @Test
    public void signInPageStoresTheUser() throws Exception {
        BrowserActivity screen = open(BrowserActivity.class, new Intent().putExtra("go_url", Constant.PHONE_LOGIN));
        // Robolectric runs no scripts: the test plays the answer page's call of window.app.onLogin.
        Matcher call = Pattern.compile("onLogin\\(\"(\\w+)\", \"(\\w+)\"\\)").matcher(get("login.do?phone=13800000005"));
        assertTrue(call.find());
        app(screen).onLogin(call.group(1), call.group(2));
        UserEntity user = MyApplication.getMyApplication().getUserEntity(screen);
        assertEquals(call.group(1) + " " + call.group(2), user.usercode + " " + user.uid);
    }

    @Test
    public void rewardAskedByTaskPageEndsInTimeout() {
        // The ad rule for the task page is written before the page opens and committed
        // synchronously, so the ad code reads rule type 0, the facebook value 100 and its id.
        RuntimeEnvironment.getApplication().getSharedPreferences("gdt_ad_info", Context.MODE_PRIVATE).edit()
                .putInt("taskcenter_fullscreen_rule_type", 0).putInt("taskcenter_fullscreen_facebook", 100)
                .putString("taskcenter_fullscreen_facebook_id", "fb-task").commit();
        app(open(BrowserActivity.class, new Intent().putExtra("go_url", "task.do"))).loadRewardAd("video", "1");
        // A "point" record starting with taskcent_FullScreen_facebook shows the facebook load was
        // attempted and reported.
        assertTrue(waitFor(() -> server.records("point").stream().anyMatch(r -> r.get("name").startsWith("taskcent_FullScreen_facebook"))));
        // Ten seconds of looper time pass the load timeout, so the timeout toast is the latest one
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Tools.convertToCurrentLanguage("广告加载超时，请稍后再试"), ShadowToast.getTextOfLatestToast());
        // No gold record with a source starting "video" means the timeout granted no reward.
        assertTrue(server.records("gold").stream().noneMatch(r -> r.get("source").startsWith("video")));
    }

    @Test
    public void popupImageOpensItsLink() throws Exception {
        // A bare Activity is enough to host the dialog and to capture the intent it starts.
        Activity host = open(Activity.class, new Intent());
        HomeDialog popup = new HomeDialog(host, R.style.dialog1, new JSONObject().put("link", "buyAdVip.do?@landmine=ad_vip_view"));
        popup.show();
        popup.getImageView().performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The link already has a query, so P30 is joined with "&"
        // (buyAdVip.do?@landmine=ad_vip_view&P30=...), unlike the bare path in the gate test,
        // which gets "?P30=".
        assertTrue(next.getStringExtra("go_url").startsWith("buyAdVip.do?@landmine=ad_vip_view&P30="));
        // Tapping the image also dismisses the popup.
        assertFalse(popup.isShowing());
    }
}
