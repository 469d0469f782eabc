/*
 * Event carrying an auction id, a previous bid price as a string, and an optional FragmentBiding
 * reference. The builder defaults the old bid price to "0" and the fragment to null. The event
 * copies all three at build time, so the initializer on mOldBidPrice in the event is always
 * replaced by the builder's value.
 */
package tw.com.dalbevik.buy4u.busevent;

import tw.com.dalbevik.buy4u.fragment.FragmentBiding;

public class GetShopItemDetailEvent extends BaseEvent {
    private String mAuctionID;
    private String mOldBidPrice = "0";
    private FragmentBiding mFragmentBiding;

    private GetShopItemDetailEvent(EventBuilder builder) {
        super(builder);
        mAuctionID = builder.mAuctionID;
        mOldBidPrice = builder.mOldBidPrice;
        mFragmentBiding = builder.mFragmentBiding;
    }

    public String getAuctionID() {
        return mAuctionID;
    }

    public String getOldBidPrice()  {
        return mOldBidPrice;
    }

    public FragmentBiding getFragmentBiding() {
        return mFragmentBiding;
    }

    static public class EventBuilder extends BaseEventBuilder {
        private String mAuctionID;
        private String mOldBidPrice = "0";
        private FragmentBiding mFragmentBiding = null;

        public EventBuilder setAuctionID(String auctionID) {
            mAuctionID = auctionID;
            return this;
        }

        public EventBuilder setOldBidPrice(String oldBidPrice) {
            mOldBidPrice = oldBidPrice;
            return this;
        }

        /**
         * The event holds this same fragment reference, so receivers act on the exact instance the
         * sender passed.
         */
        public EventBuilder setFragmentBiding(FragmentBiding fragment) {
            mFragmentBiding = fragment;
            return this;
        }

        @Override
        public GetShopItemDetailEvent build() {
            return new GetShopItemDetailEvent(this);
        }
    }
}
