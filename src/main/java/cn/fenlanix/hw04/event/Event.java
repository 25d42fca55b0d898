package cn.fenlanix.hw04.event;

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
}
