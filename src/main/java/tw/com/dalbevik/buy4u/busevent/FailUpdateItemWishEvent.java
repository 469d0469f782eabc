/*
 * Event carrying a product id string and a wishlist boolean, set on the builder through setPID and
 * setWishlistStatus. IsAddWishlist returns the boolean passed to setWishlistStatus, which is false
 * when it was never set.
 */
package tw.com.dalbevik.buy4u.busevent;

public class FailUpdateItemWishEvent extends BaseEvent {
    private String mPID;
    private boolean mAddWishlist;

    private FailUpdateItemWishEvent(EventBuilder builder) {
        super(builder);
        mPID = builder.mPID;
        mAddWishlist = builder.mAddWishlist;
    }

    public String getPID() {
        return mPID;
    }
    public boolean IsAddWishlist() { return mAddWishlist; }

    static public class EventBuilder extends BaseEventBuilder {
        private String mPID;
        private boolean mAddWishlist;

        public EventBuilder setPID(String pid) {
            mPID = pid;
            return this;
        }

        public EventBuilder setWishlistStatus(boolean inWishlist) {
            mAddWishlist = inWishlist;
            return this;
        }

        @Override
        public FailUpdateItemWishEvent build() {
            return new FailUpdateItemWishEvent(this);
        }
    }
}
