/*
 * Event telling receivers how many back-stack entries to pop. Unlike the other events here, its
 * constructor is public, though it still takes values only from an EventBuilder.
 */
package tw.com.dalbevik.buy4u.busevent;

public class BackFragmentEvent extends BaseEvent {
    private int mBackStackCount;

    public BackFragmentEvent(EventBuilder builder) {
        super(builder);
        mBackStackCount = builder.mBackStackCount;
    }

    public int getBackStackCount() {
        return mBackStackCount;
    }


    public static class EventBuilder extends BaseEventBuilder {
        /**
         * The default of 1 means a single step back when the sender never calls setForceBackStack.
         */
        private int mBackStackCount = 1;

        public EventBuilder setForceBackStack(int backCount) {
            mBackStackCount = backCount;
            return this;
        }

        @Override
        public BackFragmentEvent build() {
            return new BackFragmentEvent(this);
        }
    }
}
