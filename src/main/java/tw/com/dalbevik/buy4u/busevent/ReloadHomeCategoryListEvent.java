/*
 * A payload-free event whose private constructor leaves EventBuilder.build() as the only way to
 * construct it.
 */
package tw.com.dalbevik.buy4u.busevent;

public class ReloadHomeCategoryListEvent extends BaseEvent {
    private ReloadHomeCategoryListEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public ReloadHomeCategoryListEvent build() {
            return new ReloadHomeCategoryListEvent(this);
        }
    }
}
