/*
 * Signals a move to the page for deleting favorite auctions and carries no data of its own. Its
 * builder adds no setters, so build() returns only what the base builder holds.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoDeleteFavoriteMyAuctionFragmentEvent extends BaseEvent {
    private GotoDeleteFavoriteMyAuctionFragmentEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public GotoDeleteFavoriteMyAuctionFragmentEvent build() {
            return new GotoDeleteFavoriteMyAuctionFragmentEvent(this);
        }
    }
}
