/*
 * Event with no fields of its own; it carries only the BaseEvent values, and its type alone
 * distinguishes it.
 */
package tw.com.dalbevik.buy4u.busevent;

public class CustomCategoryListModifyEvent extends BaseEvent {
    private CustomCategoryListModifyEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEventBuilder {

        @Override
        public CustomCategoryListModifyEvent build() {
            return new CustomCategoryListModifyEvent(this);
        }
    }
}
