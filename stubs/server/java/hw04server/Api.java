// Stand-in of the site's server, for development and tests only: the JSON paths. Each answer is
// computed from the data folder and from the records of what clients sent (Store).
package hw04server;

import static hw04server.Json.obj;

import hw04server.Data.Book;
import hw04server.Data.Chapter;
import hw04server.Server.Req;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps each request path to a handler. Handlers read books and settings from Data d, read and add
 * records in Store st, and answer with maps built by obj: status 1 means success, and status 0
 * carries a message, though some status 0 answers are offers rather than errors.
 */
final class Api {
    /**
     * Used with matches(), so the whole parameter name must have this form: "books[12]" gives
     * group 1 "12", while "xbooks[12]" or "books[]" do not match.
     */
    private static final Pattern BOOKS_FIELD = Pattern.compile("books\\[(\\d+)]");
    private final Data d;
    private final Store st;

    Api(Server s) {
        d = s.data;
        st = s.store;
    }

    /**
     * Each entry ties a path to a handler that takes the parsed Req. Short answers are inline
     * lambdas; longer ones are the methods below. A guest is a request whose user is the empty
     * string.
     */
    void register(Map<String, Server.Handler> m) {
        // The home screen.
        m.put("getadvertises.do", this::advertises);
        m.put("getofflineversion.do", this::offlineVersion);
        // Money is gold divided by 100 with two decimals. Locale.ROOT keeps the separator a dot,
        // so 1234 gold gives "12.34" on any device locale.
        m.put("getmoneystatus.do", r -> ok("gold", gold(r.user), "money", String.format(Locale.ROOT, "%.2f", gold(r.user) / 100.0)));
        // Status 0 here is not an error: it is the text offering VIP to a user with no lasting vip
        // state.
        m.put("renewalvip.do", r -> until("vip", r.user) != null
                ? ok("message", "您的VIP会员有效期至 " + until("vip", r.user) + "，到期前记得续费哦")
                : obj("status", 0, "message", "开通VIP会员，免广告畅读全部章节"));
        m.put("getpopupconfig.do", this::popupConfig);
        m.put("getpopup.do", this::popup);
        m.put("counttanchuang.do", r -> count(r, "tanchuang", "type", "keys"));
        // A missing versioncode counts as 0. Example: with app.versioncode 20 and a client sending
        // 19, the answer carries the url base + "update/" + app.file.
        m.put("getversion.do", r -> r.i("versioncode", 0) >= d.num("app.versioncode") ? obj("status", 0, "message", "已是最新版本")
                : ok("version", d.get("app.version"), "versioncode", d.num("app.versioncode"),
                        "url", r.base + "update/" + d.get("app.file"), "message", d.get("app.message")));
        m.put("clientloginout.do", this::exitData);
        m.put("gdtactivate.do", this::activate);
        // The count is the pieces of the notices setting split at '|' plus the stored messages to
        // the user. For example, "a|b" and 3 messages give 5.
        m.put("getusermsgnum.do", r -> ok("num", d.get("notices").split("\\|").length + st.count("message", "to", r.user)));
        // invited turns 1 once any invite record exists for the user. A guest gets an empty
        // invitecode.
        m.put("invitedstatus.do", r -> ok("invited", st.last("invite", "user", r.user) == null ? 0 : 1,
                "invitecode", r.user.isEmpty() ? "" : Server.inviteCode(r.user)));
        m.put("submitinvitecode.do", this::submitInvite);
        m.put("inviteregister.do", this::inviteRegister);
        // P29 is required. The answer echoes the channel field of the record that st.put returns.
        m.put("commitchannel.do", r -> r.p("P29").isEmpty() ? fail("缺少客户端编号")
                : ok("channel", st.put("channel", 1, "client", r.p("P29"), "channel", r.p("P35"), "user", r.user).get("channel")));
        m.put("listmodules.do", r -> ok("data", books(b -> b.positions.contains(r.p("position")), null)));
        m.put("bookinfo.do", this::bookInfo);
        m.put("addcomment.do", this::addComment);
        // The bookshelf.
        m.put("getlistorderinfo.do", r -> ok("data", books(b -> Arrays.asList(r.p("bookids").split(",")).contains("" + b.id), "isorder")));
        m.put("checkallbookupdate.do", this::updates);
        m.put("getbooksInfo.do", this::chapterOrders);
        m.put("bookshelfrecommend.do", this::shelfRecommend);
        m.put("getreadtime.do", r -> ok("read_times", sum("readtime", "seconds", "user", r.user)));
        m.put("addreadtime.do", this::addReadTime);
        // The day key is today(), so the check starts over each calendar day in the server's
        // default time zone.
        m.put("checkusercode.do", r -> ok("hasqiandao", st.last("qiandao", "user", r.user, "day", today()) == null ? 0 : 1));
        m.put("qiandao.do", this::signIn);
        m.put("chapterlist.do", this::chapterList);
        m.put("chapter.do", this::chapter);
        // Rewards, events, lists and comments.
        m.put("rewardad.do", this::reward);
        m.put("rewardchaye.do", r -> grant(r, "chaye", d.num("reward.chaye.gold")));
        m.put("pointcount.do", r -> count(r, "point", "name"));
        m.put("clientactive.do", r -> count(r, "active", "source"));
        m.put("advipstatus.do", r -> ok("isAdVip", until("advip", r.user) == null ? 0 : 1,
                "endtime", until("advip", r.user) == null ? "" : until("advip", r.user)));
        // The sex comes from "sex", else from P31, else 1.
        m.put("booklist.do", r -> ok("data", kindList(r.p("kind"), r.i("sex", r.i("P31", 1)))));
        m.put("commentlist.do", this::commentList);
        m.put("chaptertop.do", r -> ok("commentnums", st.count("comment", "bid", r.p("bid"), "chapterid", r.p("chapterid"))));
        // The reader's dialogs.
        m.put("recommendbooks.do", this::recommendBooks);
        m.put("bookorder.do", this::bookOrder);
        m.put("clientbookinfo.do", this::clientBookInfo);
        m.put("downloadfree.do", this::downloadFree);
        // The reader (the first-buy offer goes to whoever has not bought VIP).
        m.put("firstbuy.do", r -> until("vip", r.user) != null ? fail("已是VIP会员") : ok("data", obj("showposition", "read",
                "imgurl", r.base + "img/pop_vip.png", "clickurl", "buyAdVip.do?fromurl=firstbuy", "type", "firstbuy")));
        m.put("cloudaddbook.do", r -> count(r, "cloudbook", "bid"));
        m.put("pushuserbehavior.do", r -> count(r, "behavior", "bid", "action"));
        m.put("bookupdateswitch.do", r -> count(r, "updateswitch", "bid", "action"));
    }

    /**
     * The kv pairs go in after status, so a "status" pair among them would replace the 1.
     */
    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("status", 1);
        m.putAll(obj(kv));
        return m;
    }

    static Map<String, Object> fail(String message) {
        return obj("status", 0, "message", message);
    }

    static String today() {
        // This gives the day key of sign-in records, such as "2024-01-31" in form.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String daysLater(int days) {
        // days is widened to long before multiplying: 30 days is 2,592,000,000 ms, which is more
        // than an int can hold.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400_000L));
    }

    /** The end of a state that only a test sets (kind vip or advip) while it lasts, else null. */
    String until(String kind, String user) {
        // A guest never has a state. The record must have on="1" and an end string greater than
        // Store.now(). Ends are compared as strings, which orders times only while both have the
        // same fixed-width form, such as the one daysLater produces.
        Map<String, String> v = user.isEmpty() ? null : st.last(kind, "user", user);
        return v != null && "1".equals(v.get("on")) && v.get("end").compareTo(Store.now()) > 0 ? v.get("end") : null;
    }

    boolean mayRead(String user, Chapter c) {
        // A non-VIP chapter is open to anyone, a guest included.
        return !c.vip || until("vip", user) != null;
    }

    private int sum(String kind, String field, String... kv) {
        // Each matching record's field is parsed as an int, so a non-numeric value throws
        // NumberFormatException.
        return st.find(kind, kv).stream().mapToInt(r -> Integer.parseInt(r.get(field))).sum();
    }

    int gold(String user) {
        // A guest gets 0 without a store lookup.
        return user.isEmpty() ? 0 : sum("gold", "amount", "user", user);
    }

    private Set<String> readBooks(String user) {
        Set<String> s = new HashSet<>();
        st.find("read", "user", user).forEach(r -> s.add(r.get("bid")));
        return s;
    }

    /** {bid, name} of the books that pass, plus "author" or "isorder" (never ordered) when asked. */
    private List<Map<String, Object>> books(Predicate<Book> which, String extra) {
        List<Map<String, Object>> l = new ArrayList<>();
        // Books keep the order of d.books. Callers rely on this for the unsorted lists and for the
        // "first three" of the exit prompt.
        for (Book b : d.books) {
            if (!which.test(b)) continue;
            Map<String, Object> o = obj("bid", "" + b.id, "name", b.name);
            if ("author".equals(extra)) o.put("author", b.author);
            if ("isorder".equals(extra)) o.put("isorder", 0);
            l.add(o);
        }
        return l;
    }

    /** The books of a kind (new, rank, finished) for a sex; "rank" is ordered by their readers. */
    List<Map<String, Object>> kindList(String kind, int sex) {
        List<Map<String, Object>> l = books(b -> b.kinds.contains(kind) && b.sex == sex, "author");
        // The key is the negated count of read records, so counts 9 and 5 sort 9 first. Counts are
        // recomputed on each comparison, and equal counts keep d.books order because List.sort is
        // stable.
        if (kind.equals("rank")) l.sort(Comparator.comparingInt(o -> -st.count("read", "bid", (String) o.get("bid"))));
        return l;
    }

    @SuppressWarnings("unchecked")
    private Object advertises(Req r) {
        Map<String, Object> ads = (Map<String, Object>) Json.read(d.adsJson);
        Map<String, Object> exit = (Map<String, Object>) ads.get("exit_app_set");
        // Each exit item's img, where present, gets the request base prepended.
        exit.values().forEach(item -> ((Map<String, Object>) item).computeIfPresent("img", (k, v) -> r.base + v));
        Map<String, Object> data = (Map<String, Object>) ads.get("data");
        Map<String, Object> defaults = (Map<String, Object>) ads.get("placement_defaults");
        ((Map<String, Object>) ads.get("placements")).forEach((name, own) -> {
            // Each placement starts from a copy of the defaults, so later placements never see an
            // earlier one's values. Its own keys then override. {name} in string values becomes
            // the placement name, so a default "{name}_id" becomes "banner_id" for placement
            // "banner".
            Map<String, Object> p = new LinkedHashMap<>(defaults);
            p.putAll((Map<String, Object>) own);
            p.replaceAll((k, v) -> v instanceof String ? ((String) v).replace("{name}", name) : v);
            data.put(name, p);
        });
        return ok("isShowSubscribe", ads.get("isShowSubscribe"), "isAdVip", until("advip", r.user) == null ? 0 : 1,
                "exit_app_set", exit, "data", data);
    }

    /**
     * The app signs ver, version, P27, P29, P30, P31, P33, P34, P35 and client, but sends only ver
     * and sign (its HTTP client adds P27, P29, P30, P31 and P35). P33 and P34 cannot be rebuilt, so
     * the sign is checked only when the request carries P33 and P34 too; a wrong one answers
     * status 0 with the message "sign". Otherwise the package is offered when it is newer than ver.
     */
    private Object offlineVersion(Req r) {
        if (r.params.containsKey("P33") && r.params.containsKey("P34")) {
            Map<String, String> m = new TreeMap<>();
            m.put("ver", r.p("ver"));
            // A request without version is signed as if it were "1.4.8".
            m.put("version", r.params.getOrDefault("version", "1.4.8"));
            // Only these three are Uri-encoded before signing; the rest go in raw.
            for (String k : new String[] {"P27", "P29", "P30"}) m.put(k, uriEncode(r.p(k)));
            for (String k : new String[] {"P31", "P33", "P34", "P35"}) m.put(k, r.p(k));
            m.put("client", "android");
            StringBuilder sb = new StringBuilder();
            // The TreeMap joins the keys in sorted order as k=v&k=v, which starts with
            // client=android&P27=...
            m.forEach((k, v) -> sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(v));
            // The expected sign is md5(md5(query) + "&" + sign.secret), compared without regard to
            // case.
            if (!Server.md5(Server.md5(sb.toString()) + "&" + d.get("sign.secret")).equalsIgnoreCase(r.p("sign"))) return fail("sign");
        }
        int version = d.num("offline.version");
        // The package is offered only when offline.version is strictly greater than ver. The url
        // carries ?v=version.
        return version > r.i("ver", 0) ? ok("version", "" + version, "url", r.base + "offline.zip?v=" + version)
                : obj("status", 0, "version", "" + version, "url", "", "message", "已是最新");
    }

    /** As android.net.Uri.encode: all but ASCII letters, digits and _-!.~'()* become %XX of UTF-8. */
    static String uriEncode(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            // Each byte is taken unsigned. The c < 128 test keeps isLetterOrDigit to ASCII, so "é"
            // (UTF-8 C3 A9) becomes "%C3%A9" and a space becomes "%20".
            char c = (char) (b & 0xff);
            if (c < 128 && (Character.isLetterOrDigit(c) || "_-!.~'()*".indexOf(c) >= 0)) sb.append(c);
            else sb.append(String.format("%%%02X", b & 0xff));
        }
        return sb.toString();
    }

    private Object popupConfig(Req r) {
        List<Object> l = new ArrayList<>();
        // In a popup row, p[1] is the type, p[2] the title and p[3] the cycle, which must parse as
        // an int.
        for (String[] p : d.popups) l.add(obj("type", p[1], "title", p[2], "cycle", Integer.parseInt(p[3])));
        return ok("data", l, "config", obj("PER_DAY", d.num("popup.PER_DAY"), "INTERVAL", d.num("popup.INTERVAL")),
                "collectUserActionConfig", obj("ONLINE", Boolean.parseBoolean(d.get("collect.ONLINE")), "KEEP_TIME", d.num("collect.KEEP_TIME")));
    }

    /** The page's button, and the popups of that page whose type the app may show (types). */
    private Object popup(Req r) {
        String page = r.p("page");
        // The button comes from the first row whose x[1] is the page. Without one, a blank row
        // gives an empty title and url.
        String[] b = d.buttons.stream().filter(x -> x[1].equals(page)).findFirst().orElse(new String[] {"", page, "", ""});
        Map<String, Object> button = obj("page", page, "title", b[2], "url", b[3]);
        List<String> types = Arrays.asList(r.p("types").split(","));
        List<Object> l = new ArrayList<>();
        for (String[] p : d.popups) {
            // p[4] is the popup's page, p[5] its image file under img/ and p[6] its url.
            if (types.contains(p[1]) && p[4].equals(page)) l.add(obj("type", p[1], "title", p[2], "img", r.base + "img/" + p[5], "url", p[6]));
        }
        return ok("button", button, "data", l);
    }

    /** Stores one event of a kind keyed by the given parameters; answers how many there are. */
    private Object count(Req r, String kind, String... keys) {
        List<String> kv = new ArrayList<>();
        for (String k : keys) {
            // Every key is required. The first empty one fails before anything is stored.
            if (r.p(k).isEmpty()) return fail("缺少 " + k);
            kv.add(k);
            kv.add(r.p(k));
        }
        // Counting happens before "user" is added and before storing, so it spans all users, and
        // the answer n + 1 includes this event. Two earlier events with the same keys answer 3.
        int n = st.count(kind, kv.toArray(new String[0]));
        kv.add("user");
        kv.add(r.user);
        st.add(kind, kv.toArray(new String[0]));
        return ok("count", n + 1);
    }

    /** The exit prompt: books the user has not opened yet (all books once every one was read). */
    private Object exitData(Req r) {
        Set<String> read = readBooks(r.user);
        List<Map<String, Object>> l = books(b -> !read.contains("" + b.id), null);
        // At most three unread books are listed. When every book has been read, all books are
        // listed under exit.title.allread instead.
        return l.isEmpty() ? ok("title", d.get("exit.title.allread"), "books", books(b -> true, null))
                : ok("title", d.get("exit.title"), "books", l.subList(0, Math.min(3, l.size())));
    }

    private Object activate(Req r) {
        String muid = r.p("muid");
        // The sign is md5 over muid, "android", click_time, activate_time and gdt.secret,
        // concatenated in that order.
        String sign = Server.md5(muid + "android" + r.p("click_time") + r.p("activate_time") + d.get("gdt.secret"));
        if (muid.isEmpty() || !sign.equalsIgnoreCase(r.p("sign"))) return fail("签名错误");
        // This is checked before the record is put, so only the first activation of a muid answers
        // 激活成功.
        boolean again = st.last("activate", "muid", muid) != null;
        st.put("activate", 1, "muid", muid, "click_time", r.p("click_time"), "activate_time", r.p("activate_time"), "app", r.p("app"));
        return ok("message", again ? "已激活" : "激活成功");
    }

    private Object submitInvite(Req r) {
        // Codes are upper-cased before lookup, so they match without regard to case.
        String code = r.p("invitecode").toUpperCase();
        Map<String, String> owner = code.isEmpty() ? null : st.last("user", "code", code);
        // Checks run in this order: guest, unknown code, own code, already invited. The first that
        // fails decides the message.
        if (r.user.isEmpty()) return fail("请先登录");
        if (owner == null) return fail("邀请码不存在");
        if (owner.get("user").equals(r.user)) return fail("不能填写自己的邀请码");
        if (st.last("invite", "user", r.user) != null) return fail("您已经填写过邀请码");
        st.add("invite", "user", r.user, "inviter", owner.get("user"), "code", code, "source", r.p("source"));
        // The inviter also gets a message, which getusermsgnum.do counts.
        st.add("message", "to", owner.get("user"), "text", "有新朋友填写了你的邀请码");
        return ok("message", "邀请码填写成功");
    }

    private Object inviteRegister(Req r) {
        String code = r.p("invitecode").toUpperCase();
        // Unlike submitinvite.do, this needs no login. It answers how many register records the
        // code has.
        if (code.isEmpty() || st.last("user", "code", code) == null) return fail("邀请码不存在");
        st.put("register", 2, "code", code, "user", r.user);
        return ok("count", st.count("register", "code", code));
    }

    private Object bookInfo(Req r) {
        Book b = d.book(r.p("bid"));
        // An unknown book is a failed request, so that the app's failure path runs.
        if (b == null) return Server.Reply.json(404, fail("书籍不存在"));
        Map<String, String> last = st.last("read", "user", r.user, "bid", "" + b.id);
        return ok("data", obj("ID", b.id, "SiteBookID", "" + b.id, "Name", b.name,
                "chpid", last != null ? last.get("chapterid") : "" + b.chapters.get(0).id, "Author", b.author,
                "Cover", r.base + "img/" + b.cover, "isVip", b.vip ? 1 : 0, "ChapterCount", b.chapters.size(), "Intro", b.intro));
    }

    private Object addComment(Req r) {
        Book b = d.book(r.p("bid"));
        String chapter = r.p("chapterid");
        String content = r.p("content");
        // Checks run in this order: empty content, unknown book, unknown chapter. An empty
        // chapterid is allowed and makes a comment on the book itself.
        if (content.isEmpty()) return fail("评论内容不能为空");
        if (b == null) return fail("书籍不存在");
        if (!chapter.isEmpty() && b.chapter(chapter) == null) return fail("章节不存在");
        // Content is cut to its first 1000 chars, so longer text is stored shortened rather than
        // refused.
        content = content.substring(0, Math.min(1000, content.length()));
        st.add("comment", "bid", "" + b.id, "chapterid", chapter, "content", content, "user", r.user);
        return ok("message", "评论成功");
    }

    /** A chapter's comments, or (without chapterid) the book's own comments, newest first. */
    private Object commentList(Req r) {
        List<Map<String, String>> found = st.find("comment", "bid", r.p("bid"), "chapterid", r.p("chapterid"));
        List<Object> l = new ArrayList<>();
        // The list is walked from the end, so the answer reverses the order that find returns.
        for (int i = found.size() - 1; i >= 0; i--) {
            Map<String, String> c = found.get(i);
            l.add(obj("content", c.get("content"), "time", c.get("time"), "user", nick(c.get("user")), "chapterid", c.get("chapterid")));
        }
        return ok("data", l);
    }

    /** A commenter's name: 书友<uid> for a signed-in user, 游客<code> for a guest. */
    private String nick(String user) {
        // Only users of the form "u:<usercode>" are looked up as accounts. Any other non-empty
        // user shows the first four chars of their invite code.
        Map<String, String> a = user.startsWith("u:") ? st.last("account", "usercode", user.substring(2)) : null;
        return a != null ? "书友" + a.get("uid") : user.isEmpty() ? "游客" : "游客" + Server.inviteCode(user).substring(0, 4);
    }

    private Object updates(Req r) {
        List<Object> l = new ArrayList<>();
        // Ids are split at '~' and trimmed. Unknown ids are dropped without error.
        for (String bid : r.p("bids").split("~")) {
            Book b = d.book(bid.trim());
            if (b != null) l.add(obj("SiteBookID", b.id, "ChapterCount", b.chapters.size()));
        }
        return ok("list", l);
    }

    /** The POSTed fields books[bid]=chapterid answered with each chapter's order (0: unknown). */
    private Object chapterOrders(Req r) {
        List<Object> l = new ArrayList<>();
        // Parameters whose names are not books[<digits>], or that name an unknown book, are
        // skipped. A book with an unknown chapter answers chaporder 0.
        r.params.forEach((k, v) -> {
            Matcher m = BOOKS_FIELD.matcher(k);
            Book b = m.matches() ? d.book(m.group(1)) : null;
            Chapter c = b == null ? null : b.chapter(v.trim());
            if (b != null) l.add(obj("bid", "" + b.id, "chaporder", c == null ? 0 : c.order, "chapcount", b.chapters.size()));
        });
        return ok("data", l);
    }

    /** Books the user has not opened yet, those for the user's sex (P31) first. */
    private Object shelfRecommend(Req r) {
        Set<String> read = readBooks(r.user);
        // Sex comes from P31, default 1. Unread books of that sex come first, then the other
        // unread books.
        int sex = r.i("P31", 1);
        List<Map<String, Object>> l = books(b -> !read.contains("" + b.id) && b.sex == sex, null);
        l.addAll(books(b -> !read.contains("" + b.id) && b.sex != sex, null));
        return ok("data", l);
    }

    private Object addReadTime(Req r) {
        // A missing or non-numeric seconds falls back to -1, so it is refused. Only 1 to 86400
        // seconds are accepted per call.
        int seconds = r.i("seconds", -1);
        if (d.book(r.p("bid")) == null || seconds <= 0 || seconds > 86400) return fail("参数错误");
        st.add("readtime", "user", r.user, "bid", r.p("bid"), "seconds", "" + seconds);
        return ok("read_times", sum("readtime", "seconds", "user", r.user));
    }

    Map<String, Object> signIn(Req r) {
        if (r.user.isEmpty()) return fail("请先登录");
        // A second sign-in on the same day still answers status 1 but adds no gold.
        if (st.last("qiandao", "user", r.user, "day", today()) != null) return ok("message", "今天已经签到过了", "gold", gold(r.user));
        st.add("qiandao", "user", r.user, "day", today());
        // sign.gold is stored as given, and gold() parses it later, so it must be an integer.
        st.add("gold", "user", r.user, "amount", d.get("sign.gold"), "source", "qiandao");
        return ok("message", "签到成功，金币+" + d.get("sign.gold"), "gold", gold(r.user));
    }

    private Object chapterList(Req r) {
        Book b = d.book(r.p("bid"));
        if (b == null) return fail("书籍不存在");
        List<Object> l = new ArrayList<>();
        for (Chapter c : b.chapters) l.add(obj("chapterid", c.id, "name", c.title, "order", c.order, "isvip", c.vip ? 1 : 0));
        return ok("data", l);
    }

    /** A chapter's text (stored as the user's place in the book); status 2 for a locked VIP chapter. */
    private Object chapter(Req r) {
        Book b = d.book(r.p("bid"));
        Chapter c = b == null ? null : b.chapter(r.p("chapterid"));
        if (c == null) return fail("章节不存在");
        // A locked VIP chapter answers status 2, not 0, so the app can tell it apart from a
        // missing chapter.
        if (!mayRead(r.user, c)) return obj("status", 2, "message", "VIP章节");
        // Only signed-in users get a reading place. That place feeds bookinfo.do, readBooks and
        // the rank order.
        if (!r.user.isEmpty()) st.put("read", 2, "user", r.user, "bid", "" + b.id, "chapterid", "" + c.id);
        return ok("bid", "" + b.id, "chapterid", c.id, "name", c.title, "content", c.text);
    }

    private Object reward(Req r) {
        if (r.p("p_code").isEmpty() || r.p("t_id").isEmpty()) return fail("缺少 p_code 或 t_id");
        for (String[] t : d.tasks) {
            // In a task row, t[0] is p_code, t[1] t_id and t[3] the gold amount. The source is
            // stored as "p_code:t_id", and the first matching row wins.
            if (t[0].equals(r.p("p_code")) && t[1].equals(r.p("t_id"))) return grant(r, t[0] + ":" + t[1], Integer.parseInt(t[3]));
        }
        return fail("没有这个任务");
    }

    private Object grant(Req r, String source, int amount) {
        if (r.user.isEmpty()) return fail("请先登录");
        // Each grant adds both a gold record and a message, so getusermsgnum.do grows with every
        // reward.
        st.add("gold", "user", r.user, "amount", "" + amount, "source", source);
        st.add("message", "to", r.user, "text", "获得金币 " + amount);
        return ok("message", "奖励发放成功", "gold", gold(r.user));
    }

    /** Books for a reader leaving bid: those for the same sex first, then the others. */
    private Object recommendBooks(Req r) {
        Book b = d.book(r.p("bid"));
        int sex = b == null ? r.i("P31", 1) : b.sex;
        // x != b compares references. With an unknown bid, b is null, so no book is left out and
        // sex comes from P31.
        List<Map<String, Object>> l = books(x -> x != b && x.sex == sex, null);
        l.addAll(books(x -> x != b && x.sex != sex, null));
        return ok("data", l);
    }

    /** The book's "free" chapters (book.properties), at most all of them. */
    private int free(Book b) throws IOException {
        Properties p = new Properties();
        p.load(new StringReader(d.text("books/" + b.id + "/book.properties")));
        // free defaults to 2 and is capped at the chapter count: free=5 on a 3-chapter book gives
        // 3.
        return Math.min(b.chapters.size(), Integer.parseInt(p.getProperty("free", "2").trim()));
    }

    /** A book's download order: free chapters, the price of those the user may not read (10 gold each; never paid). */
    private Object bookOrder(Req r) throws IOException {
        Book b = d.book(r.p("bid"));
        if (b == null) return fail("书籍不存在");
        // Locked means not readable by this user now. With 4 locked chapters, the price is 40; a
        // VIP user sees 0.
        long locked = b.chapters.stream().filter(c -> !mayRead(r.user, c)).count();
        return ok("bid", "" + b.id, "chaptercount", b.chapters.size(), "freecount", free(b), "price", locked * 10,
                "freeurl", r.base + "downloadfree.do?bid=" + b.id, "allurl", r.base + "downloadbook.do?bid=" + b.id);
    }

    /** The book as the reader shows it (classid: the sex of its readers), with the user's gold. */
    private Object clientBookInfo(Req r) {
        Book b = d.book(r.p("bid"));
        if (b == null) return fail("书籍不存在");
        return ok("bid", "" + b.id, "name", b.name, "author", b.author, "intro", b.intro, "classid", "" + b.sex,
                "chaptercount", b.chapters.size(), "gold", gold(r.user));
    }

    /** A zip of the book's free chapters, as downloadbook.do zips the whole book. */
    private Object downloadFree(Req r) throws IOException {
        Book b = d.book(r.p("bid"));
        // An unknown book returns null here instead of a failure map.
        if (b == null) return null;
        List<String[]> files = new ArrayList<>();
        // Entries are named <chapterid>.txt and hold the chapter text. Only the first free(b)
        // chapters are zipped, and the count is recorded with the download.
        for (Chapter c : b.chapters.subList(0, free(b))) files.add(new String[] {c.id + ".txt", c.text});
        st.add("download", "user", r.user, "bid", "" + b.id, "chapters", "" + files.size());
        return new Server.Reply(200, "application/zip", d.zip(null, files));
    }
}
