/*
 * Holds nothing beyond the base event; the builder exists only so it can be created the same way
 * as the other events.
 */
package tw.com.dalbevik.buy4u.busevent;

public class UpdateFavoriteSellerListEvent extends BaseEvent {


    public static class EventBuilder extends BaseEventBuilder {
        @Override
        public UpdateFavoriteSellerListEvent build() {
            return new UpdateFavoriteSellerListEvent(this);
        }
    }
    private UpdateFavoriteSellerListEvent(EventBuilder builder) {
        super(builder);
    }
}
