/*
 * Pairs each reading background with a text colour; PageLoader.applyStyle resolves both resource
 * ids into its background, body, title and tip paints.
 */
package cn.fenlanix.hw04.ui.widght.page;

import cn.fenlanix.hw04.R;

/** Reading page colours: both getters return colour resource ids. */
public enum PageStyle {
    BG_0(R.color.nb_read_font_1, R.color.nb_read_bg_1),
    BG_1(R.color.nb_read_font_2, R.color.nb_read_bg_2),
    BG_2(R.color.nb_read_font_3, R.color.nb_read_bg_3),
    BG_3(R.color.nb_read_font_4, R.color.nb_read_bg_4),
    BG_4(R.color.nb_read_font_5, R.color.nb_read_bg_5),
    BG_5(R.color.nb_read_font_7, R.color.nb_read_bg_7),
    BG_6(R.color.nb_read_font_8, R.color.nb_read_bg_8),
    BG_7(R.color.nb_read_font_9, R.color.nb_read_bg_9),
    BG_8(R.color.nb_read_font_10, R.color.nb_read_bg_10),
    /**
     * PageLoader.applyStyle uses NIGHT in place of the stored style whenever night mode is on, so
     * turning night mode off restores that style.
     */
    NIGHT(R.color.nb_read_font_night, R.color.nb_read_bg_night);

    private final int fontColor;
    private final int bgColor;

    PageStyle(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
