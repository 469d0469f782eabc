/*
 * Bundles everything about one bid into a single event: the auction id, the auction data, the new
 * price and amount as strings, the bid time and method values, and a FragmentBiding reference.
 * Each value is set on the nested builder, and build() runs the private constructor. The
 * constructor copies every field across in one pass. The getters return those same objects, not
 * copies.
 */
package tw.com.dalbevik.buy4u.busevent;

import tw.com.dalbevik.buy4u.ConstAPI;
import tw.com.dalbevik.buy4u.api.ProtocolData;
import tw.com.dalbevik.buy4u.fragment.FragmentBiding;

public class UpdatePlaceBidEvent extends BaseEvent {
    public static class EventBuilder extends BaseEventBuilder {

        private String mAuctionID;
        /**
         * Starts as a fresh empty MyAuctionData, so an event built without setAuctionData returns
         * an empty object rather than null. Passing null to the setter does give null.
         */
        private ProtocolData.MyAuctionDetail.MyAuctionData mAuctionData = new ProtocolData.MyAuctionDetail.MyAuctionData();
        /**
         * Price and amount stay strings exactly as given. Nothing here parses or checks them, so a
         * reader must handle text that is not a number.
         */
        private String mNewPrice;
        private String mNewAmount;
        private ConstAPI.BID_TIME mBidTime;
        private ConstAPI.BID_METHOD mBidMethod;
        /**
         * The event holds a direct reference to this fragment object, which stays reachable for as
         * long as the event is.
         */
        private FragmentBiding mFragmentBiding;

        public EventBuilder setAuctionID(String auctionID) {
            this.mAuctionID = auctionID;
            return this;
        }

        public EventBuilder setAuctionData(ProtocolData.MyAuctionDetail.MyAuctionData myAuctionData) {
            this.mAuctionData = myAuctionData;
            return this;
        }

        public EventBuilder setNewPrice(String newPrice) {
            this.mNewPrice = newPrice;
            return this;
        }

        public EventBuilder setNewAmount(String newAmount) {
            this.mNewAmount = newAmount;
            return this;
        }

        public EventBuilder setBidTime(ConstAPI.BID_TIME bidTime) {
            this.mBidTime = bidTime;
            return this;
        }

        public EventBuilder setBidMethod(ConstAPI.BID_METHOD bidMethod) {
            this.mBidMethod = bidMethod;
            return this;
        }

        public EventBuilder setFragmtentBiding(FragmentBiding fragmentBiding) {
            this.mFragmentBiding = fragmentBiding;
            return this;
        }

        @Override
        public UpdatePlaceBidEvent build() {
            return new UpdatePlaceBidEvent(this);
        }
    }

    private String mAuctionID;
    /**
     * The constructor always replaces this initial object with the builder's value, so readers
     * never see it.
     */
    private ProtocolData.MyAuctionDetail.MyAuctionData mAuctionData = new ProtocolData.MyAuctionDetail.MyAuctionData();
    private String mNewPrice;
    private String mNewAmount;
    private ConstAPI.BID_TIME mBidTime;
    private ConstAPI.BID_METHOD mBidMethod;
    private FragmentBiding mFragmentBiding;

    private UpdatePlaceBidEvent(EventBuilder builder) {
        super(builder);
        this.mAuctionID = builder.mAuctionID;
        this.mAuctionData = builder.mAuctionData;
        this.mNewPrice = builder.mNewPrice;
        this.mNewAmount = builder.mNewAmount;
        this.mBidTime = builder.mBidTime;
        this.mBidMethod = builder.mBidMethod;
        this.mFragmentBiding = builder.mFragmentBiding;
    }

    public String getAuctionID() {
        return this.mAuctionID;
    }

    public ProtocolData.MyAuctionDetail.MyAuctionData getAuctionData() {
        return this.mAuctionData;
    }

    public String getNewPrice() {
        return this.mNewPrice;
    }

    public String getNewAmount() {
        return this.mNewAmount;
    }

    public ConstAPI.BID_TIME getBidTime() {
        return this.mBidTime;
    }

    public ConstAPI.BID_METHOD getBidMethod() {
        return this.mBidMethod;
    }

    public FragmentBiding getFragmentBiding() {
        return this.mFragmentBiding;
    }
}
