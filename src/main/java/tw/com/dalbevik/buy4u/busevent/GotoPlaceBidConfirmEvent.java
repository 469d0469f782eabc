/*
 * Carries everything the bid confirmation page needs: the auction id, the item data, a data-source
 * tag, the new price and amount as strings, the bid time, and a reference to a FragmentBiding.
 * Callers fill EventBuilder and call build(). The private constructor then copies each builder
 * field by reference into the event.
 */
package tw.com.dalbevik.buy4u.busevent;

import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.fragment.FragmentBiding;

public class GotoPlaceBidConfirmEvent extends BaseEvent {
    private String mAuctionID;
    private ProtocolData.MyAuctionDetail.MyAuctionData mAuctionData = new ProtocolData.MyAuctionDetail.MyAuctionData();
    private ProtocolData.ShopItemDetail mShopItemDetail = new ProtocolData.ShopItemDetail();
    private ConstAPI.PLACE_BID_DATE_SOURCE mDataSource = ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM;
    private String mNewPrice;
    private String mNewAmount;
    private ConstAPI.BID_TIME mBidTime;
    private FragmentBiding mFragmentBiding;

    /**
     * Each assignment copies a reference, so the event shares the data objects and fragment that
     * the builder held. It does not copy them.
     */
    private GotoPlaceBidConfirmEvent(EventBuilder builder) {
        super(builder);
        mAuctionID = builder.mAuctionID;
        mAuctionData = builder.mAuctionData;
        mShopItemDetail = builder.mShopItemDetail;
        mDataSource = builder.mDataSource;
        mNewPrice = builder.mNewPrice;
        mNewAmount = builder.mNewAmount;
        mBidTime = builder.mBidTime;
        mFragmentBiding = builder.mFragmentBiding;
    }

    public String getAuctionID() {
        return mAuctionID;
    }

    public ProtocolData.MyAuctionDetail.MyAuctionData getAuctionData() {
        return mAuctionData;
    }

    public ProtocolData.ShopItemDetail getShopItemDetail() {
        return mShopItemDetail;
    }

    public ConstAPI.PLACE_BID_DATE_SOURCE getDataSource() {
        return mDataSource;
    }

    public String getNewPrice() {
        return mNewPrice;
    }

    public String getNewAmount() {
        return mNewAmount;
    }

    public ConstAPI.BID_TIME getBidTime() {
        return mBidTime;
    }

    public FragmentBiding getFragmentBiding() {
        return mFragmentBiding;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private String mAuctionID;
        /**
         * Both data objects start as new, empty instances, so the getters return non-null objects
         * when their setters are never called. The exception is a setter called with null, which
         * stores null.
         */
        private ProtocolData.MyAuctionDetail.MyAuctionData mAuctionData = new ProtocolData.MyAuctionDetail.MyAuctionData();
        private ProtocolData.ShopItemDetail mShopItemDetail = new ProtocolData.ShopItemDetail();
        /**
         * The tag starts at SHOP_ITEM. After that it follows whichever data setter ran last,
         * unless setDataSource is called later.
         */
        private ConstAPI.PLACE_BID_DATE_SOURCE mDataSource = ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM;
        /**
         * The price, amount, bid time and fragment have no defaults and stay null until set.
         */
        private String mNewPrice;
        private String mNewAmount;
        private ConstAPI.BID_TIME mBidTime;
        private FragmentBiding mFragmentBiding;

        public EventBuilder setAuctionID(String auctionID) {
            mAuctionID = auctionID;
            return this;
        }

        /**
         * Stores the auction data and also switches the tag to MY_AUCTION. The other data object
         * is left in place, so both can be present, and the tag tells the reader which one to use.
         */
        public EventBuilder setAuctionData(ProtocolData.MyAuctionDetail.MyAuctionData data) {
            mAuctionData = data;
            setDataSource(ConstAPI.PLACE_BID_DATE_SOURCE.MY_AUCTION);
            return this;
        }

        /**
         * Stores the shop item and switches the tag back to SHOP_ITEM. For example,
         * setAuctionData(a).setShopItemDetail(d) keeps both a and d but reports SHOP_ITEM.
         */
        public EventBuilder setShopItemDetail(ProtocolData.ShopItemDetail detail) {
            mShopItemDetail = detail;
            setDataSource(ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM);
            return this;
        }

        /**
         * Calling this after a data setter overrides the tag that the setter chose.
         */
        public EventBuilder setDataSource(ConstAPI.PLACE_BID_DATE_SOURCE source) {
            mDataSource = source;
            return this;
        }

        public EventBuilder setNewPrice(String price) {
            mNewPrice = price;
            return this;
        }

        public EventBuilder setNewAmount(String amount) {
            mNewAmount = amount;
            return this;
        }

        public EventBuilder setBidTime(ConstAPI.BID_TIME bidTime) {
            mBidTime = bidTime;
            return this;
        }

        public EventBuilder setFragmentBiding(FragmentBiding fragment) {
            mFragmentBiding = fragment;
            return this;
        }

        @Override
        public GotoPlaceBidConfirmEvent build() {
            return new GotoPlaceBidConfirmEvent(this);
        }
    }
}
