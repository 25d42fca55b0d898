package cn.fenlanix.hw04.ui.activity;

/** A chapter's comments (extras "bid", "chapterid", "chapter_name"): AllCommentActivity's list and button. */
public class ChapterCommentActivity extends AllCommentActivity {
}
