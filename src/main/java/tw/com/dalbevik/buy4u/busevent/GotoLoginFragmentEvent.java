/*
 * Carries two flags, new user and root, with a request to open the login page. Both are set
 * through chained EventBuilder setters and copied into the event by the private constructor at
 * build().
 */
package tw.com.dalbevik.buy4u.busevent;

public class GotoLoginFragmentEvent extends BaseEvent {
    private boolean mIsNewUser = false;
    private boolean mIsRoot = false;

    private GotoLoginFragmentEvent(EventBuilder builder) {
        super(builder);
        mIsNewUser = builder.mIsNewUser;
        mIsRoot = builder.mIsRoot;
    }

    public boolean isNewUser() {
        return mIsNewUser;
    }

    public boolean isRoot() {
        return mIsRoot;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        /**
         * Both flags default to false, so an event built with no setter calls reports an existing
         * user who is not root. Each setter returns the builder so the calls can be chained before
         * build().
         */
        private boolean mIsNewUser = false;
        private boolean mIsRoot = false;

        @Override
        public GotoLoginFragmentEvent build() {
            return new GotoLoginFragmentEvent(this);
        }

        public EventBuilder setIsNewUser(boolean newUser) {
            mIsNewUser = newUser;
            return this;
        }

        public EventBuilder setIsRoot(boolean root) {
            mIsRoot = root;
            return this;
        }
    }
}
