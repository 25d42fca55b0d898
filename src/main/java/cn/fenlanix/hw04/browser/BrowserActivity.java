package cn.fenlanix.hw04.browser;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import cn.fenlanix.hw04.base.Constant;
import cn.fenlanix.hw04.entity.UserEntity;
import cn.fenlanix.hw04.event.Event;
import cn.fenlanix.hw04.utils.RxBus;
import cn.fenlanix.hw04.utils.WebAdUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A page of the site on "go_url" (a path of the site or a whole URL), reloaded on
 * Event.RefreshAllWeb. Its scripts reach the app as window.app.
 */
public class BrowserActivity extends AppCompatActivity {

    private WebView webView;
    private Disposable refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("go_url");
        url = url.matches("\\w+:.*") ? url : Constant.HOST + url;
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(url.startsWith("file:"));
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new App(), "app");
        setContentView(webView);
        webView.loadUrl(url);
        refresh = RxBus.getInstance().toObservable(Event.RefreshAllWeb.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(e -> webView.reload());
    }

    @Override
    protected void onDestroy() {
        refresh.dispose();
        webView.destroy();
        super.onDestroy();
    }

    /** window.app of the site's pages. */
    public class App {

        /** The sign-in page hands over the user that MyApplication.getUserEntity returns from now on. */
        @JavascriptInterface
        public void onLogin(String usercode, String uid) {
            UserEntity user = new UserEntity();
            user.usercode = usercode;
            user.uid = uid;
            getSharedPreferences("user", MODE_PRIVATE).edit().putString("user", new Gson().toJson(user)).apply();
        }

        /** A task of the page asks for a reward ad. */
        @JavascriptInterface
        public void loadRewardAd(String p_code, String t_id) {
            runOnUiThread(() -> {
                WebAdUtils ad = WebAdUtils.getInstance(BrowserActivity.this);
                ad.setP_code(p_code);
                ad.setT_id(t_id);
                ad.loadChaPinAd("taskcenter_fullscreen");
            });
        }
    }
}
