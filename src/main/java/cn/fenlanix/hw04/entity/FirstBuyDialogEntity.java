package cn.fenlanix.hw04.entity;

/** The first-buy offer: where it shows (showposition, e.g. "read"), its picture, its link and its popup type. */
public class FirstBuyDialogEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String showposition;
        private String imgurl;
        private String clickurl;
        private String type;

        public String getShowposition() {
            return showposition;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getClickurl() {
            return clickurl;
        }

        public String getType() {
            return type;
        }
    }
}
