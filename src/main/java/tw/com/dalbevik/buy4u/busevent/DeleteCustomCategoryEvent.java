/*
 * Event carrying a list position as an int, copied from the builder at build time. The position is
 * 0 when setListPosition is never called.
 */
package tw.com.dalbevik.buy4u.busevent;

public class DeleteCustomCategoryEvent extends BaseEvent {
    private int mListPosition;

    private DeleteCustomCategoryEvent(EventBuilder builder) {
        super(builder);
        mListPosition = builder.mListPosition;
    }

    public int getListPosition() {
        return mListPosition;
    }

    public static class EventBuilder extends BaseEventBuilder {
        private int mListPosition;

        public EventBuilder setListPosition(int position) {
            mListPosition = position;
            return this;
        }

        @Override
        public DeleteCustomCategoryEvent build() {
            return new DeleteCustomCategoryEvent(this);
        }
    }
}
