/*
 * Holds no data of its own; build() runs the private constructor, which just forwards the builder
 * to the base class.
 */
package tw.com.dalbevik.buy4u.busevent;

public class UpdateNotificationSetupEvent extends BaseEvent {



    public static class EventBuilder extends BaseEventBuilder {
        @Override
        public UpdateNotificationSetupEvent build() {
            return new UpdateNotificationSetupEvent(this);
        }
    }


     private UpdateNotificationSetupEvent(EventBuilder builder) {
         super(builder);
     }
}
