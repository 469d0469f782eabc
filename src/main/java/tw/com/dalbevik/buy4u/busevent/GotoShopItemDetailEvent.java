/*
 * Carries one auction id from the builder to the event through the private constructor; it is null
 * unless setAuctionID was called.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoShopItemDetailEvent extends BaseEvent {
    private String mAuctionID;
    // // // get方法
    public String getAuctionID() { return mAuctionID; }

    private GotoShopItemDetailEvent(EventBuilder builder) {
        super(builder);
        mAuctionID = builder.mAuctionID;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private String mAuctionID;
        /**
         * Stores the id as given, with no check for null or empty.
         */
        public EventBuilder setAuctionID(String aid) {
            mAuctionID = aid; return this;
        }

        @Override
        public GotoShopItemDetailEvent build() {
            return new GotoShopItemDetailEvent(this);
        }
    }
}
