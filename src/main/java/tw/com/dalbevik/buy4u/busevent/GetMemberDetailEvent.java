/*
 * Event with no data of its own beyond BaseEvent's result, message, progress and animation fields.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GetMemberDetailEvent extends BaseEvent {
    private GetMemberDetailEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEventBuilder {

        @Override
        public GetMemberDetailEvent build() {
            return new GetMemberDetailEvent(this);
        }
    }
}
