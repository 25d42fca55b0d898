package cn.fenlanix.hw04.ui.widght.page;

import java.util.ArrayList;
import java.util.List;

/** One laid-out page of a chapter. */
public class TxtPage {
    /** Page index in its chapter. */
    public int position;
    /** Index of its chapter in the catalogue. */
    public int chapter;
    public String title;
    /** The first titleLines lines are the chapter title (first page only); a line ending in "\n" ends a paragraph. */
    public int titleLines;
    public List<String> lines = new ArrayList<>();
    /** The chapter's last page, with room under the text for the chapter-end ad. */
    public boolean isAd;
    /** 1 for a VIP chapter / a VIP book. */
    public int isVip;
    public int isVipBook;
    /** Where the text of the page ends, in px from the view's top. */
    float textBottom;
}
