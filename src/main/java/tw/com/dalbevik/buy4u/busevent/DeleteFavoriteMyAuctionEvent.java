/*
 * Event carrying one order-item id string, copied from the builder at build time. The private
 * constructor leaves EventBuilder as the only way to create one, and the id is null if it was
 * never set.
 */
package tw.com.dalbevik.buy4u.busevent;

public class DeleteFavoriteMyAuctionEvent extends BaseEvent {
    private String mAucOrderItemId;

    private DeleteFavoriteMyAuctionEvent(EventBuilder builder) {
        super(builder);
        mAucOrderItemId = builder.mAucOrderItemId;
    }

    public String getAucOrderItemId() { return mAucOrderItemId; }

    public static class EventBuilder extends BaseEventBuilder {
        private String mAucOrderItemId;

        public EventBuilder setAucOrderItemId(String itemId) {
            mAucOrderItemId = itemId;
            return this;
        }

        @Override
        public DeleteFavoriteMyAuctionEvent build() { return new DeleteFavoriteMyAuctionEvent(this); }
    }
}
