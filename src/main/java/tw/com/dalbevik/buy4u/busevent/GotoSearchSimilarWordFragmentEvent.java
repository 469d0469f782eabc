/*
 * A data-free signal event; the private constructor means instances come only from
 * EventBuilder.build().
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoSearchSimilarWordFragmentEvent extends BaseEvent {
    private GotoSearchSimilarWordFragmentEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public GotoSearchSimilarWordFragmentEvent build() {
            return new GotoSearchSimilarWordFragmentEvent(this);
        }
    }
}
