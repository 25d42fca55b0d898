/*
 * Starts MainActivity fully against a fresh test server before each test and destroys it
 * afterwards, then checks what its start-up work leaves behind: values saved in shared preferences
 * and Constant fields, text in views, dialogs, started intents and records the server logged. The
 * home screen's requests answer asynchronously, so nearly every check polls with waitFor. text and
 * shows read a TextView only while it is visible and compare against text converted by
 * Tools.convertToCurrentLanguage; dialog finds a showing AlertDialog by its converted title.
 */
package cn.fenlanix.hw04.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.HomeDialog;
import cn.fenlanix.hw04.newoffline.OfflineUtils;
import cn.fenlanix.hw04.tools.Tools;
import cn.fenlanix.hw04.utils.SharedPreferencesUtil;
import hw04server.Server;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static hw04host.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's jobs, from its start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Server server;
    /**
     * Kept so tearDown can destroy the same activity instance the test used.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = hw04host.AppHost.startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Ends the screen's requests, so that none of them answers into the next test. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    private String text(int id) {
        TextView view = activity.findViewById(id);
        // A hidden view reads as empty, so shows() cannot match text on a view that is not
        // visible.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private boolean shows(int id, String text) {
        // contains lets the expected text be part of a longer label, such as a count after a word.
        return text(id).contains(Tools.convertToCurrentLanguage(text));
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The shown dialog whose title is the given text, in the app's language. */
    private AlertDialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView view = d.findViewById(androidx.appcompat.R.id.alertTitle);
            // getShownDialogs also lists dialogs since dismissed, so isShowing filters them; a
            // dialog without alertTitle gives null and is skipped.
            if (d.isShowing() && view != null && view.getText().toString().equals(Tools.convertToCurrentLanguage(title))) {
                return (AlertDialog) d;
            }
        }
        // Null when no title matches, which callers turn into a retry by wrapping the call in
        // waitFor.
        return null;
    }

    @Test
    public void adConfigurationIsSaved() {
        // The reader_chapter key appears once the ad configuration is saved; CUR_NUM 3 and
        // once_num 2 are static Constant fields set by the same start-up work.
        assertTrue(waitFor(() -> prefs("gdt_ad_info").contains("reader_chapter")));
        assertEquals(3, Constant.CUR_NUM);
        assertEquals(2, Constant.once_num);
        // The default -1 tells a missing isAdVip key apart from a stored 0.
        assertEquals(0, prefs("gdt_ad_info").getInt("isAdVip", -1));
    }

    @Test
    public void vipNoticeMoneyAndMessagesAreShown() {
        assertTrue(waitFor(() -> shows(R.id.tv_vip, "开通VIP会员")));
        assertTrue(waitFor(() -> shows(R.id.tv_money, "金币 0")));
        assertTrue(waitFor(() -> text(R.id.tv_msg_num).matches("\\d+")));
    }

    @Test
    public void offlinePackageIsUnpacked() {
        // offline_version reads "0" by default until unpacking stores "3".
        assertTrue(waitFor(() -> "3".equals(SharedPreferencesUtil.getInstance().getString("offline_version", "0"))));
        // Once unpacked, a task.do URL with a query counts as loadable from the local package.
        assertTrue(OfflineUtils.canLoad(Constant.HOST + "task.do?x=1"));
        assertTrue(waitFor(() -> shows(R.id.tv_offline, "离线包 3")));
    }

    @Test
    public void popupIsShownCountedAndRecorded() {
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof HomeDialog));
        HomeDialog dialog = (HomeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("newbook", dialog.getJson().optString("type"));
        // The pop-window count for today's date is 1 after a single popup.
        assertEquals(1, DbSeeionHelper.getInstance().getPopWindowNumbers(Tools.formatCurrentDay()));
        assertTrue(prefs("last_pop_window_time_file").getLong("last_pop_window_time", 0) > 0);
        assertTrue(waitFor(() -> server.records("tanchuang").stream().anyMatch(r -> "newbook".equals(r.get("keys")))));
        assertTrue(waitFor(() -> shows(R.id.tv_button, "做任务领金币")));
    }

    @Test
    public void updateIsDownloadedAndInstalled() {
        // The storage permission is granted before the update dialog is answered, so the download
        // can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(waitFor(() -> dialog("发现新版本 1.1") != null));
        dialog("发现新版本 1.1").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package is written to PATH_DATA as updata.apk and must be non-empty.
        assertTrue(new File(Constant.PATH_DATA + "updata.apk").length() > 0);
    }

    @Test
    public void pageButtonOpensTheFullScreenGateThenItsPage() {
        assertTrue(waitFor(() -> shows(R.id.tv_button, "做任务领金币")));
        activity.findViewById(R.id.tv_button).performClick();
        Intent gate = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenAdsActivity.class.getName(), gate.getComponent().getClassName());
        // The home screen sends sex "1" to the gate.
        assertEquals("1", gate.getStringExtra("sex"));
        FullScreenAdsActivity screen = Robolectric.buildActivity(FullScreenAdsActivity.class, gate).setup().get();
        // As in the gate's own tests, two seconds of looper time let the gate start its next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("go_url").contains("task.do"));
    }

    /** A refused code (the user's own) is not registered; an accepted one is. */
    @Test
    public void inviteCodeIsSubmitted() throws Exception {
        // replaceAll keeps only the invitecode value from the JSON body for user friend; if the
        // key were missing, the whole body would stay and the later checks would fail.
        String friend = new OkHttpClient().newCall(new Request.Builder().url(Constant.HOST + "invitedstatus.do?P29=friend").build())
                .execute().body().string().replaceAll(".*\"invitecode\":\"(\\w+)\".*", "$1");
        assertTrue(waitFor(() -> text(R.id.tv_invite).length() > 0));
        // The greedy ".* " removes everything through the last space, leaving the user's own code
        // shown at the end of tv_invite.
        String own = text(R.id.tv_invite).replaceAll(".* ", "");
        ((EditText) activity.findViewById(R.id.et_invite)).setText(own);
        activity.findViewById(R.id.btn_invite).performClick();
        assertTrue(waitFor(() -> shows(R.id.tv_invite_result, "不能填写自己的邀请码")));
        ((EditText) activity.findViewById(R.id.et_invite)).setText(friend);
        activity.findViewById(R.id.btn_invite).performClick();
        assertTrue(waitFor(() -> shows(R.id.tv_invite_result, "邀请码填写成功")));
        assertTrue(waitFor(() -> server.records("register").stream().anyMatch(r -> friend.equals(r.get("code")))));
        // The refused own code never reaches a register record.
        assertTrue(server.records("register").stream().noneMatch(r -> own.equals(r.get("code"))));
        assertTrue(server.records("invite").stream().anyMatch(r -> friend.equals(r.get("code"))));
    }

    @Test
    public void channelAndActivationAreReported() {
        assertTrue(waitFor(() -> !server.records("channel").isEmpty()));
        // gdt_first_install defaults to true, so a missing key counts as activation not yet done;
        // it turns false once activation is reported.
        assertTrue(waitFor(() -> !prefs("gdt_first_install_file").getBoolean("gdt_first_install", true)));
        // At least one activate record, allowing repeats.
        assertTrue(server.records("activate").size() >= 1);
    }

    @Test
    public void recommendedBookOpensInTheReader() {
        LinearLayout list = activity.findViewById(R.id.ll_recommend);
        // The wait needs at least two children because the test taps the second one.
        assertTrue(waitFor(() -> list.getChildCount() > 1));
        list.getChildAt(1).performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(ReadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsExitDataThenLeaves() {
        activity.onBackPressed();
        assertTrue(waitFor(() -> dialog("这些书你还没读过，下次见！") != null));
        dialog("这些书你还没读过，下次见！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The exit dialog's positive button finishes the home screen, polled because finishing can
        // follow asynchronously.
        assertTrue(waitFor(activity::isFinishing));
    }
}
