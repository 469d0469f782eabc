/*
 * An event with no fields of its own; because the constructor is private, only
 * EventBuilder.build() creates it.
 */
package tw.com.dalbevik.buy4u.busevent;

public class SearchTemplateListModifyEvent extends BaseEvent {
    private SearchTemplateListModifyEvent(SearchTemplateListModifyEvent.EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public SearchTemplateListModifyEvent build() {
            return new SearchTemplateListModifyEvent(this);
        }
    }
}
