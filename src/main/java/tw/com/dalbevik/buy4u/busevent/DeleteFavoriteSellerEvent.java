/*
 * Event carrying two seller identifiers, a seller id and a Yahoo seller id, each set independently
 * on the builder and null if left unset. Both are copied into the event when build() runs.
 */
package tw.com.dalbevik.buy4u.busevent;

public class DeleteFavoriteSellerEvent extends BaseEvent {
    private String mSellerId;
    private String mYahooSellerId;

    private DeleteFavoriteSellerEvent(EventBuilder builder) {
        super(builder);
        mSellerId = builder.mSellerId;
        mYahooSellerId = builder.mYahooSellerId;
    }

    public String getSellerId() { return mSellerId; }

    public String getYahooSellerId() {
        return mYahooSellerId;
    }

    public static class EventBuilder extends BaseEventBuilder {
        private String mSellerId;
        private String mYahooSellerId;

        public EventBuilder setSellerId(String sellerId) {
            mSellerId = sellerId;
            return this;
        }

        /**
         * The setter name is setSellerYahooId while the getter is getYahooSellerId; both read and
         * write the same Yahoo seller id value.
         */
        public EventBuilder setSellerYahooId(String yahooSellerId) {
            mYahooSellerId = yahooSellerId;
            return this;
        }

        @Override
        public DeleteFavoriteSellerEvent build() {
            return new DeleteFavoriteSellerEvent(this);
        }
    }
}
