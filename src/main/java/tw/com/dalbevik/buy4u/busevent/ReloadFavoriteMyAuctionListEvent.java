/*
 * Carries nothing but the base builder's data; the private constructor makes EventBuilder.build()
 * the only way to obtain one.
 */
package tw.com.dalbevik.buy4u.busevent;

public class ReloadFavoriteMyAuctionListEvent extends BaseEvent {
    private ReloadFavoriteMyAuctionListEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public ReloadFavoriteMyAuctionListEvent build() {
            return new ReloadFavoriteMyAuctionListEvent(this);
        }
    }
}
