package tw.com.dalbevik.buy4u.busevent;

import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.fragment.FragmentBiding;

/**
 * Carries the data for opening the bid page: the auction id, the item data, a data-source tag, the
 * previous bid price as a string, and a FragmentBiding reference. Callers chain EventBuilder
 * setters and call build(). The private constructor copies each builder field by reference into
 * the event.
 */
public class GotoPlaceBidEvent extends BaseEvent {
    private String mAuctionID;
    private ProtocolData.MyAuctionDetail.MyAuctionData mAuctionData = new ProtocolData.MyAuctionDetail.MyAuctionData();
    private ProtocolData.ShopItemDetail mShopItemDetail = new ProtocolData.ShopItemDetail();
    private ConstAPI.PLACE_BID_DATE_SOURCE mDataSource = ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM;
    private String mOldBidPrice = "0";
    private FragmentBiding mFragmentBiding;

    private GotoPlaceBidEvent(EventBuilder builder) {
        super(builder);
        mAuctionID = builder.mAuctionID;
        mAuctionData = builder.mAuctionData;
        mShopItemDetail = builder.mShopItemDetail;
        mDataSource = builder.mDataSource;
        mOldBidPrice = builder.mOldBidPrice;
        // The fragment comes from builder.mFragementBiding, the field that setFragmnetBiding
        // writes.
        mFragmentBiding = builder.mFragementBiding;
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

    public String getOldBidPrice() {
        return mOldBidPrice;
    }

    public FragmentBiding getFragmentBiding() {
        return mFragmentBiding;
    }

    public static class EventBuilder extends BaseEvent.BaseEventBuilder {
        private String mAuctionID;
        /**
         * The data objects start as new empty instances and the tag starts at SHOP_ITEM, so an
         * event built without data setters still returns non-null objects.
         */
        private ProtocolData.MyAuctionDetail.MyAuctionData mAuctionData = new ProtocolData.MyAuctionDetail.MyAuctionData();
        private ProtocolData.ShopItemDetail mShopItemDetail = new ProtocolData.ShopItemDetail();
        private ConstAPI.PLACE_BID_DATE_SOURCE mDataSource = ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM;
        /**
         * The old bid price defaults to the string "0", and the fragment defaults to null.
         */
        private String mOldBidPrice = "0";
        private FragmentBiding mFragementBiding = null;

        public EventBuilder setAuctionID(String auctionID) {
            mAuctionID = auctionID;
            return this;
        }

        /**
         * Stores the auction data and switches the tag to MY_AUCTION. The previously set shop item
         * stays in place.
         */
        public EventBuilder setAuctionData(ProtocolData.MyAuctionDetail.MyAuctionData data) {
            mAuctionData = data;
            setDataSource(ConstAPI.PLACE_BID_DATE_SOURCE.MY_AUCTION);
            return this;
        }

        /**
         * Stores the shop item and switches the tag to SHOP_ITEM. Whichever data setter runs last
         * decides the tag, unless setDataSource is called afterwards.
         */
        public EventBuilder setShopItemDetail(ProtocolData.ShopItemDetail detail) {
            mShopItemDetail = detail;
            setDataSource(ConstAPI.PLACE_BID_DATE_SOURCE.SHOP_ITEM);
            return this;
        }

        public EventBuilder setDataSource(ConstAPI.PLACE_BID_DATE_SOURCE source) {
            mDataSource = source;
            return this;
        }

        public EventBuilder setOldBidPrice(String oldBidPrice) {
            mOldBidPrice = oldBidPrice;
            return this;
        }

        /**
         * This is the only setter for the fragment; build() reads the value it stores.
         */
        public EventBuilder setFragmnetBiding(FragmentBiding fragment) {
            mFragementBiding = fragment;
            return this;
        }

        @Override
        public GotoPlaceBidEvent build() {
            return new GotoPlaceBidEvent(this);
        }
    }
}
