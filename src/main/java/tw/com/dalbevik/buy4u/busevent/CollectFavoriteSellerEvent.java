/*
 * Event naming one seller by id, created only through EventBuilder because the constructor is
 * private. The id stays null when setSellerId is never called.
 */
package tw.com.dalbevik.buy4u.busevent;

public class CollectFavoriteSellerEvent extends BaseEvent {
    private String mSellerId;

    private CollectFavoriteSellerEvent(EventBuilder builder) {
        super(builder);
        mSellerId = builder.mSellerId;
    }

    public String getSellerId() {
        return mSellerId;
    }

    public static class EventBuilder extends BaseEventBuilder {
        private String mSellerId;

        public EventBuilder setSellerId(String sellerId) {
            mSellerId = sellerId;
            return this;
        }

        @Override
        public CollectFavoriteSellerEvent build() {
            return new CollectFavoriteSellerEvent(this);
        }
    }
}
