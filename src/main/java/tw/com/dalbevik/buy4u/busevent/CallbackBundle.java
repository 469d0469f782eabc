/*
 * Wraps a Bundle filled through a chained builder, so the retry arguments are gathered in one
 * expression before build.
 */
package tw.com.dalbevik.buy4u.busevent;

import android.os.Bundle;

/**
 * The arguments a call needs to be retried after the no-network dialog.
 */
public class CallbackBundle {

    private final Bundle mBundle;

    private CallbackBundle(BundleBuilder builder) {
        // The builder's Bundle is handed over, not copied, so puts made on the builder after build
        // still show here.
        mBundle = builder.mBundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public static class BundleBuilder {
        private final Bundle mBundle = new Bundle();

        public BundleBuilder putBoolean(String key, boolean value) {
            mBundle.putBoolean(key, value);
            return this;
        }

        public BundleBuilder putInt(String key, int value) {
            mBundle.putInt(key, value);
            return this;
        }

        public BundleBuilder putString(String key, String value) {
            mBundle.putString(key, value);
            return this;
        }

        public CallbackBundle build() {
            return new CallbackBundle(this);
        }
    }
}
