package cn.fenlanix.hw04.ui.activity;

/** The site's finished books, for the "sex" extra. */
public class WanjieActivity extends BoutiqueActivity {

    public WanjieActivity() {
        super("finished", "完本");
    }
}
