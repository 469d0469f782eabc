/*
 * Carries two flags, custom-category and reset-history, to the handler of the search template
 * screen. Both default to false in the event and in the builder, and the private constructor
 * copies the builder's values.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoSearchTemplateFragmentEvent extends BaseEvent {
    public boolean isForCustomCategory() { return mIsForCustomCategory; }
    /**
     * Declared after its getter; the field order has no effect, because the constructor always
     * overwrites it from the builder.
     */
    private boolean mIsForCustomCategory = false;

    public boolean isResetHistory() {
        return mResetHistory;
    }

    private boolean mResetHistory = false;

    private GotoSearchTemplateFragmentEvent(EventBuilder builder) {
        super(builder);
        mIsForCustomCategory = builder.mIsForCustomCategory;
        mResetHistory = builder.mResetHistory;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private boolean mIsForCustomCategory = false;
        private boolean mResetHistory = false;

        @Override
        public GotoSearchTemplateFragmentEvent build() {
            return new GotoSearchTemplateFragmentEvent(this);
        }

        public EventBuilder setIsForCustomCategory(boolean isForCustomCategory) {
            mIsForCustomCategory = isForCustomCategory;
            return this;
        }

        public EventBuilder setResetHistory(boolean resetHistory) {
            mResetHistory = resetHistory;
            return this;
        }
    }
}
