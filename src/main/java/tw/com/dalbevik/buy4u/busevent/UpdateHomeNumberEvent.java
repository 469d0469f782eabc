/*
 * Carries two integers, a tab index and a number, from the builder into the event, where the
 * getters return them unchanged.
 */
package tw.com.dalbevik.buy4u.busevent;

public class UpdateHomeNumberEvent extends BaseEvent {
    public static class EventBuilder extends BaseEventBuilder {

        /**
         * Both ints default to 0 when their setters are not called. Neither is range-checked, so a
         * negative index or number passes through as given.
         */
        private int mFromTabIndex;
        private int mNumber;

        public EventBuilder setFromTabIndex(int index) {
            this.mFromTabIndex = index;
            return this;
        }

        public EventBuilder setNumber(int number) {
            this.mNumber = number;
            return this;
        }

        @Override
        public UpdateHomeNumberEvent build() {
            return new UpdateHomeNumberEvent(this);
        }

    }

    private int mFromTabIndex;
    private int mNumber;

    private UpdateHomeNumberEvent(EventBuilder builder) {
        super(builder);
        this.mFromTabIndex = builder.mFromTabIndex;
        this.mNumber = builder.mNumber;
    }

    public int getNumber() {
        return this.mNumber;
    }

    public int getFromTabIndex() {
        return this.mFromTabIndex;
    }

}
