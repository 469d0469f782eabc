/*
 * Carries no payload of its own; the builder only passes itself to the base constructor, so the
 * event's type is the message.
 */
package tw.com.dalbevik.buy4u.busevent;

public class UpdateFavoriteMyAuctionDeleteEvent extends BaseEvent {


    public static class EventBuilder extends BaseEventBuilder {
        @Override
        public UpdateFavoriteMyAuctionDeleteEvent build() {
            return new UpdateFavoriteMyAuctionDeleteEvent(this);
        }
    }

    private UpdateFavoriteMyAuctionDeleteEvent(EventBuilder builder) {
        super(builder);
    }
}
