/*
 * Carries a product id together with a wishlist flag. The builder collects both, and the private
 * constructor copies them into the event.
 */
package tw.com.dalbevik.buy4u.busevent;

public class UpdateItemWishEvent extends BaseEvent {


    public static class EventBuilder extends BaseEventBuilder {
        private String mPID;
        /**
         * Defaults to false, so an event built without setWishlistStatus reports IsAddWishlist()
         * as false, the same as passing false.
         */
        private boolean mAddWishlist;

        public EventBuilder setPID(String pid) {
            this.mPID = pid;
            return this;
        }

        public EventBuilder setWishlistStatus(boolean mark) {
            this.mAddWishlist = mark;
            return this;
        }

        @Override
        public UpdateItemWishEvent build() {
            return new UpdateItemWishEvent(this);
        }

    }

    private String mPID;
    private boolean mAddWishlist;

    private UpdateItemWishEvent(EventBuilder builder) {
        super(builder);
        this.mPID = builder.mPID;
        this.mAddWishlist = builder.mAddWishlist;
    }

    public String getPID() {
        return this.mPID;
    }

    public boolean IsAddWishlist() {
        return this.mAddWishlist;
    }

}
