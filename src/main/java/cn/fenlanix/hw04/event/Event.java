package cn.fenlanix.hw04.event;

import cn.fenlanix.hw04.entity.FirstBuyDialogEntity;

/** The events that travel on RxBus. */
public class Event {

    public static class updateComment {
    }

    public static class CommentSuccess {
    }

    public static class RefreshAllWeb {
    }

    /** The reader's ads are shown again (the ad-free time has ended). */
    public static class openAdView {
    }

    public static class closeAdView {
    }

    public static class TextJIANJUChanged {
    }

    public static class ReadBackChanged {
    }

    /** A book was added to the favourites. */
    public static class insertCollect {
        private final String bids;

        public insertCollect(String bids) {
            this.bids = bids;
        }

        public String getBids() {
            return bids;
        }
    }

    /** The first-buy offer from the server (the reader shows it when showposition names "read"). */
    public static class FisrtBuy {
        private final FirstBuyDialogEntity entity;

        public FisrtBuy(FirstBuyDialogEntity entity) {
            this.entity = entity;
        }

        public FirstBuyDialogEntity getFirstBuyDialogEntity() {
            return entity;
        }
    }
}
