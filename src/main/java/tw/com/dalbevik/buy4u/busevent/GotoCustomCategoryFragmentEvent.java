/*
 * Signals a move to the custom category page and carries no data of its own. Its builder adds no
 * setters, so build() returns only what BaseEvent's builder holds.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoCustomCategoryFragmentEvent extends BaseEvent {
    private GotoCustomCategoryFragmentEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public GotoCustomCategoryFragmentEvent build() {
            return new GotoCustomCategoryFragmentEvent(this);
        }
    }
}
