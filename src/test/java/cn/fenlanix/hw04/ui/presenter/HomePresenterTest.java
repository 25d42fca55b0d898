/*
 * Robolectric tests drive HomePresenter through a recording HomeView and check four things: how it
 * signs request parameters, what saveAdData writes into the "gdt_ad_info" preferences, how
 * RequestVipService keeps the ad-free flag in line with the server, and which popups
 * getPopWindoInfo offers. Before each test, setUp starts the server through AppHost and attaches
 * PopupView. PopupView's callbacks fill the shared popups list and the buttons counter. The popup
 * checks call askPopup, which waits for the counter to rise before reading the list, because the
 * answers arrive after the call returns.
 */
package cn.fenlanix.hw04.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.fenlanix.hw04.application.MyApplication;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.entity.Advertises;
import cn.fenlanix.hw04.entity.BookEntity;
import cn.fenlanix.hw04.entity.CheckVersionBean;
import cn.fenlanix.hw04.entity.InviteResult;
import cn.fenlanix.hw04.entity.InvitedStatusBean;
import cn.fenlanix.hw04.entity.ListmodulesBean;
import cn.fenlanix.hw04.entity.MoneyStatus;
import cn.fenlanix.hw04.entity.UserMessageEntity;
import cn.fenlanix.hw04.entity.VersionEntity;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.service.RequestVipService;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.ui.view.HomeView;
import cn.fenlanix.hw04.utils.MD5;
import cn.fenlanix.hw04.utils.HttpUtils;
import cn.fenlanix.hw04.utils.RxBus;
import hw04server.Server;
import okhttp3.Request;

import static hw04host.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HomePresenter's rules: the sign, saveAdData, the ad-free check and the popup gates. */
@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own presenter,
     * list and counter.
     */
    private final HomePresenter presenter = new HomePresenter();
    /**
     * Holds the "type" of each popup delivered with an empty page, in arrival order.
     */
    private final List<String> popups = new ArrayList<>();
    /**
     * Counts callbacks that carry a non-empty page; askPopup treats a rise as the end of one
     * request.
     */
    private int buttons;

    private Server server;

    @Before
    public void setUp() throws Exception {
        // Kept in a field so the ad-free test can set a user's ad-vip state and read the order
        // records.
        server = hw04host.AppHost.startServer();
        presenter.attachView(new PopupView());
    }

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void signSortsTheKeysAndHashesTwice() {
        // The map iterates in reverse order, so the expected string proves that getSign sorts the
        // keys itself. "P3" comes before "a" because String.compareTo compares characters, and 'P'
        // (80) is less than 'a' (97).
        Map<String, String> params = new TreeMap<>((a, b) -> b.compareTo(a));
        params.put("b", "2");
        params.put("a", "1");
        params.put("P3", "x");
        String first = MD5.getMessageDigest("P3=x&a=1&b=2".getBytes());
        // The expected sign is a second MD5, taken over the first digest joined by "&" to the
        // secret suffix.
        assertEquals(MD5.getMessageDigest((first + "&YOUR_SIGN_SECRET").getBytes()), presenter.getSign(params));
    }

    @Test
    public void saveAdDataStoresOnlyStatusOneAndWhatItReadBeforeAGap() {
        Gson gson = new Gson();
        // A response with status 0 writes nothing, not even isShowSubscribe.
        presenter.saveAdData(gson.fromJson("{\"status\":0,\"isShowSubscribe\":7,\"data\":{}}", Advertises.class));
        assertFalse(prefs("gdt_ad_info").contains("isShowSubscribe"));
        // No "splah" placement: the puts before it are kept, the ones after it are not made.
        presenter.saveAdData(gson.fromJson("{\"status\":1,\"isShowSubscribe\":7,\"data\":{\"link_urls\":\"v.do\"}}", Advertises.class));
        // Both values read before the missing placement were saved; sp_ad_id comes after it and is
        // absent.
        assertEquals(7, prefs("gdt_ad_info").getInt("isShowSubscribe", 0));
        assertEquals("v.do", prefs("gdt_ad_info").getString("link_urls", ""));
        assertFalse(prefs("gdt_ad_info").contains("sp_ad_id"));
    }

    /**
     * The ad-free state is set here by the test alone; the server says it has ended. Then an ad-free
     * user's unpaid purchase is recorded and leaves the ad-free time as it was.
     */
    @Test
    public void adFreeTimeFollowsTheServer() throws Exception {
        // Status 1 with isAdVip 1 makes saveAdData start RequestVipService; the test reruns that
        // exact intent below.
        presenter.saveAdData(new Gson().fromJson("{\"status\":1,\"isAdVip\":1,\"data\":{}}", Advertises.class));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RequestVipService.class.getName(), started.getComponent().getClassName());
        prefs("gdt_ad_info").edit().putInt("isAdVip", 1).commit();
        List<Object> events = new ArrayList<>();
        // The subscription is made before the service runs, so the openAdView event it sends
        // cannot be missed.
        RxBus.getInstance().toObservable(Event.openAdView.class).subscribe(events::add);
        Robolectric.buildService(RequestVipService.class, started).create().startCommand(0, 1);
        assertTrue(waitFor(() -> !events.isEmpty()));
        // The default is 1, so the check fails if the key is missing and passes only if the
        // service wrote 0.
        assertEquals(0, prefs("gdt_ad_info").getInt("isAdVip", 1));

        // This one key is used both to set the server's ad-vip state and to match the order
        // record.
        String user = Server.userKey("", MyApplication.mClientId);
        server.setAdVip(user, true);
        // The purchase goes through the app's own OkHttp client; the response is closed to release
        // the connection.
        HttpUtils.getOkhttpClick().newCall(new Request.Builder().url(Constant.HOST + "pay.do?kind=advip&plan=1").build()).execute().close();
        assertTrue(server.records("order").stream().anyMatch(r -> user.equals(r.get("user")) && "advip".equals(r.get("vipkind"))));
        // The flag is reset to 1 so the second run can show that it leaves the flag alone.
        prefs("gdt_ad_info").edit().putInt("isAdVip", 1).commit();
        // A second start with startId 2; waiting for stopSelf marks the end of the service's work.
        RequestVipService again = Robolectric.buildService(RequestVipService.class, started).create().startCommand(0, 2).get();
        assertTrue(waitFor(() -> shadowOf(again).isStoppedBySelf()));
        server.setAdVip(user, false);
        // The flag is still 1, and the event count is still one, so only the first run opened the
        // ad view.
        assertEquals(1, prefs("gdt_ad_info").getInt("isAdVip", 0));
        assertEquals(1, events.size());
    }

    /**
     * Sends one popup request for the "index" page and blocks until its button callback arrives.
     */
    private void askPopup() {
        int before = buttons;
        presenter.getPopWindoInfo("index");
        assertTrue(waitFor(() -> buttons > before));
    }

    @Test
    public void popupGates() {
        // preday 2 caps popups per day, a limit reached at the end of this test; intervaday sets
        // the minimum gap enforced through last_pop_window_time.
        prefs("pop_config_file").edit().putInt("preday", 2).putInt("intervaday", 3600).commit();
        DbSeeionHelper db = DbSeeionHelper.getInstance();
        // An interval of 0 with a past show time stands for a one-time popup that has already been
        // shown.
        db.setPoupConfig("welcome", "欢迎", 0, "1700000000");
        askPopup();
        assertTrue("a one-time popup already shown is not offered", popups.isEmpty());
        // The interval is three days and the last show was one day ago, so this popup is not due.
        db.setPoupConfig("sign", "签到", 3 * 86400, String.valueOf(System.currentTimeMillis() / 1000 - 86400));
        askPopup();
        assertTrue("a three-day popup shown yesterday waits", popups.isEmpty());
        // An empty show time means this popup was never shown, so it is the one offered.
        db.setPoupConfig("newbook", "新书", 86400, "");
        askPopup();
        assertEquals("newbook", popups.get(0));
        // A last popup time of now puts the next request inside the interval.
        prefs("last_pop_window_time_file").edit().putLong("last_pop_window_time", System.currentTimeMillis()).commit();
        askPopup();
        assertEquals("within the interval no popup", 1, popups.size());
        // A time of 0 puts the last popup far in the past, so the interval no longer blocks.
        prefs("last_pop_window_time_file").edit().putLong("last_pop_window_time", 0).commit();
        // Today's count becomes 1, still under preday 2, so a second popup is allowed.
        db.addPopWindowNumber(Tools.formatCurrentDay());
        askPopup();
        assertEquals(2, popups.size());
        // The count reaches 2, equal to preday, so the next request is refused.
        db.addPopWindowNumber(Tools.formatCurrentDay());
        askPopup();
        assertEquals("past the day's count no popup", 2, popups.size());
    }

    /**
     * Sorts callbacks by page. An empty page is a popup and adds its type to popups; any other
     * page counts as a button.
     */
    private class PopupView implements HomeView.View {
        public void getPopInfoSucess(String page, JSONObject json, String popupPage) {
            if (page.isEmpty()) {
                popups.add(json.optString("type"));
            } else {
                buttons++;
            }
        }

        /**
         * The remaining HomeView callbacks are not used by these tests and do nothing.
         */
        public void getRenewalVipMessage(int status, String message) { }
        public void getOfflineVerSuccess(CheckVersionBean bean) { }
        public void getMoneyStatusSuccess(MoneyStatus moneyStatus) { }
        public void getPopConfigSucess() { }
        public void requestVersionUpdateSucess(VersionEntity versionEntity) { }
        public void exitData(JSONObject result) { }
        public void getUserMsgNum(UserMessageEntity userMessageEntity) { }
        public void getInviteInfoSucess(InvitedStatusBean invitedStatusBean) { }
        public void inviteCodeResult(InviteResult inviteResult) { }
        public void getButtomRecommendSuccess(ListmodulesBean listmodulesBean) { }
        public void getButtomRecommendError() { }
        public void GetBookInfoSuccess(BookEntity bookEntity, int chapterId) { }
    }
}
