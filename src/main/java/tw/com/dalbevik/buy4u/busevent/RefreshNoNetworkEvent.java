/*
 * Bundles a callback name, another BaseEvent and an Android Bundle. Each is set on the builder and
 * copied by the private constructor. The event only holds these references: nothing here calls the
 * named function or posts the nested event, and any of the three may be null.
 */
package tw.com.dalbevik.buy4u.busevent;

import android.os.Bundle;

public class RefreshNoNetworkEvent extends BaseEvent {
    private String mCallbackFuncName;
    public String getCallbackFuncName() { return mCallbackFuncName; }

    private BaseEvent mCallbackBaseEvent;
    public BaseEvent getCallbackEvent() {
        return mCallbackBaseEvent;
    }

    private Bundle mCallbackBundle;
    public Bundle getBundle() {
        return mCallbackBundle;
    }

    private RefreshNoNetworkEvent(EventBuilder builder) {
        super(builder);
        mCallbackFuncName = builder.mCallbackFuncName;
        mCallbackBaseEvent = builder.mCallbackBaseEvent;
        mCallbackBundle = builder.mCallbackBundle;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private String mCallbackFuncName;
        private BaseEvent mCallbackBaseEvent;
        private Bundle mCallbackBundle;

        public RefreshNoNetworkEvent.EventBuilder setCallbackFuncName(String funcName) {
            mCallbackFuncName = funcName;
            return this;
        }

        /**
         * The nested event is kept by reference, so an instance of any BaseEvent subtype can be
         * carried inside this one.
         */
        public RefreshNoNetworkEvent.EventBuilder setCallbackEvent(BaseEvent baseEvent) {
            mCallbackBaseEvent = baseEvent;
            return this;
        }

        public RefreshNoNetworkEvent.EventBuilder setCallbackBundle(Bundle bundle) {
            mCallbackBundle = bundle;
            return this;
        }

        @Override
        public RefreshNoNetworkEvent build() {
            return new RefreshNoNetworkEvent(this);
        }
    }

}
