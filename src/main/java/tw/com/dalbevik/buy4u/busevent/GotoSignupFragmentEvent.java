/*
 * Carries a target fragment id and a root flag for the handler that opens signup. Both default to
 * an empty string and false in the builder and the event alike, and the private constructor copies
 * them.
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoSignupFragmentEvent extends BaseEvent {
    private String mTargetFragmentId = "";
    private boolean mIsRoot = false;

    /**
     * Returns the builder's value as is, so unlike the sort event this returns null if
     * setTargetFragmentId(null) was called.
     */
    public String getTargetFragmentId() { return mTargetFragmentId; }
    public boolean isRoot() { return mIsRoot; }

    private GotoSignupFragmentEvent(EventBuilder builder) {
        super(builder);
        mTargetFragmentId = builder.mTargetFragmentId;
        mIsRoot = builder.mIsRoot;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private String mTargetFragmentId = "";
        private boolean mIsRoot = false;
        @Override
        public GotoSignupFragmentEvent build() {
            return new GotoSignupFragmentEvent(this);
        }

        public GotoSignupFragmentEvent.EventBuilder setTargetFragmentId(String targetFragmentId) {
            mTargetFragmentId = targetFragmentId;
            return this;
        }

        public GotoSignupFragmentEvent.EventBuilder setIsRoot(boolean rootFragment) {
            mIsRoot = rootFragment;
            return this;
        }
    }
}
