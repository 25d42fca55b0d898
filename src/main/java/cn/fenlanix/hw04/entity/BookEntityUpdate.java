/*
 * Holds a list of site book ids with their chapter counts; the list is null when the answer lacks
 * it, and a missing count reads as 0.
 */
package cn.fenlanix.hw04.entity;

import java.util.List;

/** Each shelf book's chapter count on the site. */
public class BookEntityUpdate {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int SiteBookID;
        private int ChapterCount;

        public int getSiteBookID() {
            return SiteBookID;
        }

        public int getChapterCount() {
            return ChapterCount;
        }
    }
}
