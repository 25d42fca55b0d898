package cn.fenlanix.hw04.newoffline.web;

import cn.fenlanix.hw04.browser.BrowserActivity;

/** A page of the site from its offline copy: "go_url" is the file URL that OfflineUtils.getUrl gives. */
public class BroActivity extends BrowserActivity {
}
