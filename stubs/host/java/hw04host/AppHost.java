/*
 * Host for development: starts the stand-in of the site's server and opens the app's launcher
 * under Robolectric as Android would, prints what the screen shows and writes a screenshot
 * (target/home.png); then it opens the shelf's book in the reader, prints the first-buy offer
 * that shows over it and closes it, and turns a page (target/reader*.png). Run it with the
 * README's start command; the tests use its helpers.
 */
package hw04host;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.db.DbSeeionHelper;
import cn.fenlanix.hw04.dialog.HomeDialog;
import cn.fenlanix.hw04.ui.activity.ReadActivity;
import hw04server.Server;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static Server server;

    /** Starts the server stand-in once for the whole run, on the port that the build set aside. */
    public static synchronized Server startServer() throws java.io.IOException {
        if (server == null) {
            server = Server.start(Integer.getInteger("hw04.port"), new File(System.getProperty("hw04.data")));
        }
        return server;
    }

    /** Runs the main looper until the condition holds (30 s at most); false if it never did. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Reports the reader as the top of the app's task, as Android's activity manager does while it shows. */
    public static void readerOnTop() {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), ReadActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
    }

    /** The texts of the visible views, one a line. */
    public static String screenText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void start() throws Exception {
        startServer();
        // A user who put the first book on the shelf earlier: the home screen lists it, and a tap opens it.
        DbSeeionHelper.getInstance().setBookShelfUpdateData("1", 0, null, new Date(), "山城夜行", null);
        Intent launcher = getLauncher();
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                launcher.getComponent().getClassName()), launcher).setup().get();
        long shown = System.currentTimeMillis() + 5000;
        waitFor(() -> System.currentTimeMillis() > shown);
        show(activity, "home");
        ((ViewGroup) activity.findViewById(R.id.ll_shelf)).getChildAt(0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        readerOnTop();
        Activity reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View loading = reader.findViewById(R.id.rl_load_state);
        waitFor(() -> loading.getVisibility() == View.GONE);
        show(reader, "reader");
        // The first-buy offer shows over the reader; its own close button closes it.
        waitFor(() -> firstBuyOffer() != null);
        HomeDialog offer = firstBuyOffer();
        System.out.println("---- the screen shows (first-buy offer, a picture) ----\n" + offer.getJson() + "\n"
                + screenText(offer.getWindow().getDecorView()) + "--------------------------");
        offer.findViewById(R.id.iv_pop_close).performClick();
        // A swipe to the left turns the page (here into the next chapter, which is fetched).
        View page = reader.findViewById(R.id.read_pv_page);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 1000 - i * 260, 1000, 0));
        }
        waitFor(() -> loading.getVisibility() == View.GONE);
        show(reader, "reader-next");
        server.stop();
    }

    /** Prints what the screen shows and writes its screenshot to target/<name>.png. */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("---- the screen shows (" + name + ") ----\n" + screenText(root) + "--------------------------");
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static HomeDialog firstBuyOffer() {
        return (HomeDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HomeDialog && d.isShowing()
                && "firstbuy".equals(((HomeDialog) d).getJson().optString("type"))).findFirst().orElse(null);
    }

    private static Intent getLauncher() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }
}
