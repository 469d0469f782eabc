/*
 * Passes a whole ShopItemDetail object, not an id, to the handler. The event and the builder hold
 * the same reference, so changes made to that object after build() show through
 * getShopItemDetail().
 */
package tw.com.dalbevik.buy4u.busevent;

import tw.com.dalbevik.buy4u.api.ProtocolData;

public class GotoShopitemDetailInfoEvent extends BaseEvent {
    private ProtocolData.ShopItemDetail mShopItemDetail;
    // // // get方法
    public ProtocolData.ShopItemDetail getShopItemDetail() { return mShopItemDetail; }

    private GotoShopitemDetailInfoEvent(EventBuilder builder) {
        super(builder);
        mShopItemDetail = builder.mShopItemDetail;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private ProtocolData.ShopItemDetail mShopItemDetail;
        /**
         * Null is accepted and passed on.
         */
        public EventBuilder setShopItemDetail(ProtocolData.ShopItemDetail itemDetail) {
            mShopItemDetail = itemDetail; return this;
        }

        @Override
        public GotoShopitemDetailInfoEvent build() {
            return new GotoShopitemDetailInfoEvent(this);
        }
    }
}
