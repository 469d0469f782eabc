/*
 * Signals a move to the page for deleting favorite sellers and carries no data of its own. Its
 * builder adds no setters, so build() returns only what the base builder holds.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoDeleteFavoriteSellerFragmentEvent extends BaseEvent {
    private GotoDeleteFavoriteSellerFragmentEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public GotoDeleteFavoriteSellerFragmentEvent build() {
            return new GotoDeleteFavoriteSellerFragmentEvent(this);
        }
    }
}
