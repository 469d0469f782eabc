/*
 * Has no fields of its own; build() just runs the private constructor, which forwards the builder
 * to the base class.
 */
package tw.com.dalbevik.buy4u.busevent;

public class UpdateFavoriteSellerAddDeleteEvent  extends BaseEvent {


    public static class EventBuilder extends BaseEventBuilder {
        @Override
        public UpdateFavoriteSellerAddDeleteEvent build() {
            return new UpdateFavoriteSellerAddDeleteEvent(this);
        }
    }

    private UpdateFavoriteSellerAddDeleteEvent(EventBuilder builder) {
        super(builder);
    }
}
