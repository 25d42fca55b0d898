package cn.fenlanix.hw04.ui.activity;

/** The site's books ranked by their readers, for the "sex" extra. */
public class RankActivity extends BoutiqueActivity {

    public RankActivity() {
        super("rank", "排行榜");
    }
}
