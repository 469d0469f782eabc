/*
 * Common base for bus events, holding a result code, a message, a show-progress flag and a
 * fragment animation mode. Values are first collected in BaseEventBuilder and copied into the
 * event by the protected constructor, which each subclass reaches through super(builder). After
 * that, the public setters let code holding the event change these values on the event itself.
 * Subclass builders override build() to return their own event type.
 */
package tw.com.dalbevik.buy4u.busevent;

import tw.com.dalbevik.buy4u.Const.FRAGMENT_ANIM_MODE;

public class BaseEvent {
    private int mResult;
    private String mMessage;
    private boolean mShowProgress;
    private FRAGMENT_ANIM_MODE mFragAnimMode;

    protected BaseEvent(BaseEventBuilder builder) {
        mResult = builder.mResult;
        mMessage = builder.mMessage;
        mShowProgress = builder.mShowProgress;
        mFragAnimMode = builder.mFragAnimMode;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public boolean getShowProgress() {
        return mShowProgress;
    }

    public void setShowProgress(boolean showProgress) {
        mShowProgress = showProgress;
    }

    public FRAGMENT_ANIM_MODE getFragAnimMode() {
        return mFragAnimMode;
    }

    public void setFragAnimMode(FRAGMENT_ANIM_MODE mode) {
        mFragAnimMode = mode;
    }


    static public class BaseEventBuilder {
        /**
         * Defaults used when a builder sets nothing: result 0, an empty message, progress shown,
         * and no fragment animation.
         */
        private int mResult = 0;
        private String mMessage = "";
        private boolean mShowProgress = true;
        private FRAGMENT_ANIM_MODE mFragAnimMode = FRAGMENT_ANIM_MODE.ANIM_NONE;

        /**
         * The base setters return BaseEventBuilder rather than the subclass builder, so in a call
         * chain the subclass setters must come before these. Otherwise build() is statically typed
         * as BaseEvent.
         */
        public BaseEventBuilder setResult(int result) {
            mResult = result;
            return this;
        }

        public BaseEventBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public BaseEventBuilder setShowProgress(boolean show) {
            mShowProgress = show;
            return this;
        }

        public BaseEventBuilder setFragAnimMode(FRAGMENT_ANIM_MODE mode) {
            mFragAnimMode = mode;
            return this;
        }

        public BaseEvent build() {
            return new BaseEvent(this);
        }
    }
}
