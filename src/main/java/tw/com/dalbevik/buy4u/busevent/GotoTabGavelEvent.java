/*
 * Carries one ConstAPI.GAVEL_TAB value, copied from the builder by the private constructor; it is
 * null if setGavelTab was never called before build().
 */
package tw.com.dalbevik.buy4u.busevent;

import tw.com.dalbevik.buy4u.ConstAPI;

public class GotoTabGavelEvent extends BaseEvent {
    private ConstAPI.GAVEL_TAB mGavelTab;
    // // // get方法
    public ConstAPI.GAVEL_TAB getGavelTab() { return mGavelTab; }

    private GotoTabGavelEvent(EventBuilder builder) {
        super(builder);
        mGavelTab = builder.mGavelTab;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private ConstAPI.GAVEL_TAB mGavelTab;

        /**
         * Any constant, or null, is stored without checking.
         */
        public EventBuilder setGavelTab(ConstAPI.GAVEL_TAB gavelTab) {
            mGavelTab = gavelTab; return this;
        }

        @Override
        public GotoTabGavelEvent build() {
            return new GotoTabGavelEvent(this);
        }
    }
}
