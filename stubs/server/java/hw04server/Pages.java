// Stand-in of the site's server, for development and tests only: the web pages that the app opens
// (templates in data/pages), sign-in by phone number, the VIP pages (never paid), files and zips.
package hw04server;

import hw04server.Data.Book;
import hw04server.Data.Chapter;
import hw04server.Server.Reply;
import hw04server.Server.Req;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Pages {
    private final Data d;
    private final Store st;
    private final Api api;

    Pages(Server s) {
        d = s.data;
        st = s.store;
        api = s.api;
    }

    void register(Map<String, Server.Handler> m) {
        m.put("phonelogin.do", r -> page("phonelogin", r, "error", "", "phone", ""));
        m.put("login.do", this::login);
        m.put("task.do", this::task);
        m.put("buyAdVip.do", r -> vip(r, "advip", ""));
        m.put("buyvip.do", r -> vip(r, "vip", ""));
        m.put("pay.do", r -> {
            String kind = r.p("kind").equals("vip") ? "vip" : "advip";
            st.add("order", "user", r.user, "vipkind", kind, "plan", r.p("plan"), "paid", "0");
            return vip(r, kind, "支付暂不可用：本次未扣款，会员未开通。");
        });
        m.put("newbooks.do", r -> bookPage(r, "new", "新书"));
        m.put("ranklists.do", r -> bookPage(r, "rank", "排行榜"));
        m.put("wanben.do", r -> bookPage(r, "finished", "完本"));
        m.put("help.do", r -> Reply.html(d.text("offline/help.do")));
        m.put("downloadbook.do", this::downloadBook);
        m.put("offline.zip", r -> new Reply(200, "application/zip", d.zip("offline", List.of())));
        m.put("speech/voice.zip", r -> new Reply(200, "application/zip", d.zip("speech", List.of())));
        m.put("img/*", r -> file(r, "img", "image/png"));
        m.put("update/*", r -> file(r, "update", "application/vnd.android.package-archive"));
    }

    private Reply file(Req r, String folder, String type) throws Exception {
        byte[] b = d.file(folder, r.path.substring(folder.length() + 1));
        return b == null ? null : new Reply(200, type, b);
    }

    /**
     * data/pages/<name>.html with each {{key}} replaced by its value, HTML-escaped unless the key
     * ends in _html; {{q}} is the user's parameters (P30, P29, P31) for the page's own links.
     */
    private Reply page(String name, Req r, String... kv) throws Exception {
        StringBuilder q = new StringBuilder();
        for (String k : new String[] {"P30", "P29", "P31"}) {
            q.append(q.length() == 0 ? "" : "&").append(k).append('=').append(URLEncoder.encode(r.p(k), StandardCharsets.UTF_8));
        }
        String html = d.text("pages/" + name + ".html");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            html = html.replace("{{" + kv[i] + "}}", kv[i].endsWith("_html") ? kv[i + 1] : esc(kv[i + 1]));
        }
        return Reply.html(html.replace("{{q}}", esc(q.toString())).replace("{{client}}", esc(r.p("P29"))));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** Signs in by phone number: the account is found or made, and the page hands it to the app. */
    private Object login(Req r) throws Exception {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) return page("phonelogin", r, "error", "请输入11位手机号", "phone", phone);
        Map<String, String> a = st.last("account", "phone", phone);
        boolean known = a != null;
        if (!known) {
            String code = "U" + Server.md5("phone:" + phone).substring(0, 10).toUpperCase();
            a = st.add("account", "phone", phone, "usercode", code, "uid", "" + (10001 + st.count("account")), "client", r.p("P29"));
            st.add("user", "user", Server.userKey(code, ""), "code", Server.inviteCode(Server.userKey(code, "")));
        }
        return page("login", r, "message", known ? "欢迎回来" : "注册成功，已登录", "phone", phone, "usercode", a.get("usercode"), "uid", a.get("uid"));
    }

    /** The task page: the user's gold, today's sign-in (action=qiandao signs in) and the reward tasks. */
    private Object task(Req r) throws Exception {
        Object signed = r.p("action").equals("qiandao") ? api.signIn(r).get("message") : null;
        StringBuilder rows = new StringBuilder();
        for (String[] t : d.tasks) {
            rows.append("<li>").append(esc(t[2])).append(" +").append(esc(t[3])).append(" 金币 <button onclick=\"reward('")
                    .append(esc(t[0])).append("', '").append(esc(t[1])).append("')\">去完成</button></li>\n");
        }
        boolean today = !r.user.isEmpty() && st.last("qiandao", "user", r.user, "day", Api.today()) != null;
        return page("task", r, "gold", "" + api.gold(r.user), "signed", signed != null ? signed.toString() : today ? "已签到" : "未签到",
                "tasks_html", rows.toString());
    }

    /** A VIP page: the user's state and the plans; buying (pay.do) always ends unpaid. */
    private Reply vip(Req r, String kind, String message) throws Exception {
        String end = api.until(kind, r.user);
        StringBuilder plans = new StringBuilder();
        String[] list = d.get("vip.plans").split("\\|");
        for (int i = 0; i < list.length; i++) {
            plans.append("<li>").append(esc(list[i])).append(" <a href=\"pay.do?kind=").append(kind).append("&amp;plan=").append(i + 1)
                    .append("&amp;{{q}}\">购买</a></li>\n");
        }
        return page("vip", r, "plans_html", plans.toString(), "title", kind.equals("vip") ? "VIP会员" : "免广告会员",
                "state", end != null ? "当前状态：已开通，有效期至 " + end : "当前状态：未开通", "message", message);
    }

    private Object bookPage(Req r, String kind, String title) throws Exception {
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> b : api.kindList(kind, r.i("sex", r.i("P31", 1)))) {
            rows.append("<li>").append(esc((String) b.get("name"))).append(" — ").append(esc((String) b.get("author"))).append("</li>\n");
        }
        return page("books", r, "title", title, "books_html", rows.toString());
    }

    /** The whole book as a zip of <chapterid>.txt, holding each chapter the user may read. */
    private Object downloadBook(Req r) throws Exception {
        Book b = d.book(r.p("bid"));
        if (b == null) return null;
        List<String[]> files = new ArrayList<>();
        for (Chapter c : b.chapters) if (api.mayRead(r.user, c)) files.add(new String[] {c.id + ".txt", c.text});
        st.add("download", "user", r.user, "bid", "" + b.id, "chapters", "" + files.size());
        return new Reply(200, "application/zip", d.zip(null, files));
    }
}
