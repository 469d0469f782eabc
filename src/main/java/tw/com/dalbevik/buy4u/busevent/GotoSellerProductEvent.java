/*
 * Carries a single seller id, set on the builder and copied by the private constructor; it stays
 * null unless setSellerId is called before build().
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoSellerProductEvent extends BaseEvent {
    private String mSellerId;
    public String getSellerId() { return mSellerId; }

    private GotoSellerProductEvent(EventBuilder builder) {
        super(builder);
        mSellerId = builder.mSellerId;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private String mSellerId;

        public EventBuilder setSellerId(String sellerId) {
            mSellerId = sellerId;
            return this;
        }

        @Override
        public GotoSellerProductEvent build() {
            return new GotoSellerProductEvent(this);
        }
    }
}
