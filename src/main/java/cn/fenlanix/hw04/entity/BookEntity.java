package cn.fenlanix.hw04.entity;

import android.text.TextUtils;

import cn.fenlanix.hw04.entity.db.BookShelf;

public class BookEntity {
    private DataBean data;

    public BookEntity(BookShelf shelf) {
        data = new DataBean();
        data.ID = shelf.getBookid();
        data.SiteBookID = String.valueOf(shelf.getBookid());
        data.Name = shelf.getBookname();
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int ID;
        private String SiteBookID;
        private String Name;
        private String chpid;
        private String Cover;
        private String Source;

        public String getSiteBookID() {
            return SiteBookID;
        }

        public String getName() {
            return Name;
        }

        /** The chapter the reader opens the book at. */
        public String getChpid() {
            return chpid;
        }

        /**
         * The same chapter as a number: 0 when the answer names none (the reader then opens the
         * shelf's chapter or the first); any other id must be numeric text.
         */
        public int getChapterId() {
            return TextUtils.isEmpty(chpid) ? 0 : Integer.parseInt(chpid);
        }

        public String getDftCover() {
            return Cover;
        }

        public String getSource() {
            return Source;
        }
    }
}
