/*
 * Carries an email, a password and a login fragment id from the builder to the handler, copied
 * once by the private constructor.
 */
package tw.com.dalbevik.buy4u.busevent;

public class SignupEvent extends BaseEvent {
    private String mEmail = "";
    private String mPassword = "";
    private String mLoginFragmentId = "";

    public String getEmail() { return mEmail; }
    public String getPassword() { return mPassword; }
    public String getLoginFragmentId() { return mLoginFragmentId; }

    private SignupEvent(EventBuilder builder) {
        super(builder);
        mEmail = builder.mEmail;
        mPassword = builder.mPassword;
        mLoginFragmentId = builder.mLoginFragmentId;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        /**
         * These two builder fields have no default, so the event's empty-string defaults for email
         * and password are overwritten with null unless both setters are called.
         */
        private String mEmail;
        private String mPassword;
        private String mLoginFragmentId = "";

        @Override
        public SignupEvent build() {
            return new SignupEvent(this);
        }

        public SignupEvent.EventBuilder setEmail(String email) {
            mEmail = email;
            return this;
        }

        public SignupEvent.EventBuilder setPassword(String password) {
            mPassword = password;
            return this;
        }

        public SignupEvent.EventBuilder setLoginFragmentId(String signupFragmentId) {
            mLoginFragmentId = signupFragmentId;
            return this;
        }
    }
}
