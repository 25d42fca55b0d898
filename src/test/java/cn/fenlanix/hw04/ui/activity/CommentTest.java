/*
 * Checks comment posting end to end against the local host server started before each test.
 * Activities are built from intents, text is typed into the write screen and submitted, and lists
 * and server records are polled with waitFor until the replies land. Texts shown on screen are
 * compared after Tools.convertToCurrentLanguage; server records and some toasts are compared as
 * typed.
 */
package cn.fenlanix.hw04.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.fenlanix.hw04.R;
import cn.fenlanix.hw04.tools.Tools;
import hw04server.Server;

import static hw04host.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments: written on GoCommentActivity, listed on ChapterCommentActivity and AllCommentActivity. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        // The returned server exposes what it stored, e.g. the records under "comment".
        server = hw04host.AppHost.startServer();
    }

    private static String zh(String text) {
        return Tools.convertToCurrentLanguage(text);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static GoCommentActivity post(Intent intent, String text) {
        GoCommentActivity go = open(GoCommentActivity.class, intent);
        ((EditText) go.findViewById(R.id.content)).setText(text);
        go.findViewById(R.id.addcomment).performClick();
        return go;
    }

    /** The first comment of the list, or "" while it is empty. */
    private static String first(Activity list) {
        LinearLayout comments = list.findViewById(R.id.ll_comments);
        // Reads tv_comment_content of the first child row of ll_comments.
        return comments.getChildCount() == 0 ? ""
                : ((TextView) comments.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString();
    }

    @Test
    public void chapterCommentIsPostedAndListed() {
        ChapterCommentActivity list = open(ChapterCommentActivity.class, new Intent().putExtra("bid", "1")
                .putExtra("chapterid", "1002").putExtra("chapter_name", "第二章 断桥"));
        assertEquals(zh("第二章 断桥"), ((TextView) list.findViewById(R.id.top_title)).getText().toString());
        list.findViewById(R.id.btn_write_comment).performClick();
        // The write screen is opened with the intent the list started, so its chapter extras are
        // kept.
        Intent write = shadowOf(list).getNextStartedActivity();
        assertEquals(GoCommentActivity.class.getName(), write.getComponent().getClassName());
        // nanoTime makes the text unique, so a match cannot come from a record left by an earlier
        // run.
        String text = "桥断了还能走吗 " + System.nanoTime();
        // Spaces are added around the text; the list and the server record are expected to hold it
        // trimmed.
        GoCommentActivity go = post(write, "  " + text + "  ");
        assertTrue(waitFor(go::isFinishing));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> zh(text).equals(first(list))));
        assertTrue(server.records("comment").stream().anyMatch(r -> text.equals(r.get("content")) && "1002".equals(r.get("chapterid"))));
    }

    @Test
    public void bookCommentIsPostedThenAllCommentsListIt() {
        String text = "整本书都好看 " + System.nanoTime();
        // With isbook true, a finished post opens AllCommentActivity with goall set, carrying the
        // book name as title.
        GoCommentActivity go = post(new Intent().putExtra("bid", "2").putExtra("bookname", "书名").putExtra("isbook", true), text);
        assertTrue(waitFor(go::isFinishing));
        Intent all = shadowOf(go).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), all.getComponent().getClassName());
        assertTrue(all.getBooleanExtra("goall", false));
        AllCommentActivity list = open(AllCommentActivity.class, all);
        assertTrue(waitFor(() -> zh(text).equals(first(list))));
        assertEquals(zh("书名"), ((TextView) list.findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void goCommentRules() {
        int before = server.records("comment").size();
        // Blank text gets only a prompt toast.
        GoCommentActivity go = post(new Intent().putExtra("bid", "1"), "   ");
        assertTrue(waitFor(() -> zh("请输入评论内容").equals(ShadowToast.getTextOfLatestToast())));

        // Typing two characters at the end of 999 cuts the text to 1000.
        EditText content = go.findViewById(R.id.content);
        // 999 copies of one character, cursor at the end; inserting two makes 1001, which is cut
        // to 1000.
        content.setText(new String(new char[999]).replace('\0', '长'));
        content.setSelection(999);
        content.getText().insert(999, "长长");
        assertEquals(1000, content.length());
        // The counter shows the cut length against the limit.
        assertEquals("1000/1000", ((TextView) go.findViewById(R.id.num_text)).getText().toString());
        assertTrue(waitFor(() -> zh("最多只能输入1000个字哦").equals(ShadowToast.getTextOfLatestToast())));

        // A book the server does not know: its message is shown and the screen stays.
        GoCommentActivity unknown = post(new Intent().putExtra("bid", "999"), "有人吗");
        // The server's own message is toasted unconverted, and both write screens stay open.
        assertTrue(waitFor(() -> "书籍不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(unknown.isFinishing());
        assertFalse(go.isFinishing());
        // Neither the blank post nor the rejected one added a record.
        assertEquals(before, server.records("comment").size());
    }
}
