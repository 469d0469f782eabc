/*
 * Carries a fragment id with a request to open the item image slider. The id is set on
 * EventBuilder and copied into the event at build().
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoItemImageSliderEvent extends BaseEvent {
    private String mFragmentId = "";

    private GotoItemImageSliderEvent(EventBuilder builder) {
        super(builder);
        mFragmentId = builder.mFragmentId;
    }

    public String getFragmentId() {
        return mFragmentId;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        /**
         * The empty-string default is what getFragmentId returns when setFragmentId is never
         * called. A null passed to the setter replaces it and comes back as null.
         */
        private String mFragmentId = "";

        @Override
        public GotoItemImageSliderEvent build() {
            return new GotoItemImageSliderEvent(this);
        }

        public EventBuilder setFragmentId(String signupFragmentId) {
            mFragmentId = signupFragmentId;
            return this;
        }
    }
}
