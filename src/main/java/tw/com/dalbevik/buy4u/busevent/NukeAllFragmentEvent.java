/*
 * A signal with no payload; its constructor is private, so EventBuilder.build() is the only way to
 * create it.
 */
package tw.com.dalbevik.buy4u.busevent;

public class NukeAllFragmentEvent extends BaseEvent {
    private NukeAllFragmentEvent(EventBuilder builder) {
        super(builder);
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        @Override
        public NukeAllFragmentEvent build() {
            return new NukeAllFragmentEvent(this);
        }
    }
}
