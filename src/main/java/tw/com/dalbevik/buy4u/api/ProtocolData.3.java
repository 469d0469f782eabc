package tw.com.dalbevik.buy4u.api;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson models for the auction endpoints. Every nested class is static, so Gson can create it
 * without an enclosing ProtocolData instance.
 */
public class ProtocolData {

    /**
     * Response body of the shipping-order list. It declares no constructor, so when the "list" or
     * "common" key is missing from the JSON, both fields stay null. Callers must null-check here,
     * unlike with MyAuctionDetail, which fills in defaults.
     */
    public static class MyAuctionShipDetail {

        /**
         * Uses the same "common" shape as MyAuctionDetail, so a change to
         * MyAuctionDetail.CommonData changes how both responses are read.
         */
        @SerializedName("common")
        private MyAuctionDetail.CommonData mCommonData;

        /**
         * An empty JSON array gives an empty list. A JSON null or an absent key leaves this null.
         */
        @SerializedName("list")
        private List<MyAuctionShipData> mList;

        /**
         * Returns the stored list itself, not a copy, so changes made through it are seen by every
         * holder of this object.
         */
        public List<MyAuctionShipData> getList() {
            return mList;
        }

        /**
         * Keeps the caller's reference, so later changes to that list show up here. Passing null
         * is accepted.
         */
        public void setList(List<MyAuctionShipData> list) {
            mList = list;
        }

        /**
         * Null whenever the response had no "common" object or sent it as null.
         */
        public MyAuctionDetail.CommonData getCommonData() {
            return mCommonData;
        }

        public void setCommonData(MyAuctionDetail.CommonData commonData) {
            this.mCommonData = commonData;
        }

        /**
         * One shipping order, read from a flat JSON object. Every value is kept as the String the
         * server sent, including amounts, rates, weights, counts and times. Nothing here parses or
         * validates it. Callers that convert must handle null, empty and malformed text
         * themselves: Double.parseDouble throws NullPointerException on null and
         * NumberFormatException on "".
         */
        public static class MyAuctionShipData {
            @SerializedName("aucshiporder_id")
            private String mAucShipOrderId;

            @SerializedName("aucshiporder_aucorderid")
            private String mAucShipOrderAucOrderId;

            @SerializedName("aucshiporder_packingid")
            private String mAucShipOrderPackingId;

            @SerializedName("aucshiporder_exleadid")
            private String mAucShipOrderExleadId;

            @SerializedName("aucshiporder_receiveid")
            private String mAucShipOrderReceiveId;

            @SerializedName("aucshiporder_oocid")
            private String mAucShipOrderOocId;

            /**
             * The rate is a String like the amounts around it. Any arithmetic between it and a
             * price needs both parsed first, and the result's rounding then depends on the numeric
             * type the caller picks.
             */
            @SerializedName("aucshiporder_exchangerate")
            private String mAucShipOrderExchangeRate;

            @SerializedName("aucshiporder_wonprice")
            private String mAucShipOrderWonPrice;

            @SerializedName("aucshiporder_expresschargejp")
            private String mAucShipOrderExpressChargeJP;

            @SerializedName("aucshiporder_taxjp")
            private String mAucShipOrderTaxJP;

            @SerializedName("aucshiporder_remittancechargejp")
            private String mAucShipOrderRemittanceChargeJP;

            @SerializedName("aucshiporder_otherchargejp")
            private String mAucShipOrderOtherChargeJP;

            @SerializedName("aucshiporder_expresschargeoversea")
            private String mAucShipOrderExpressChargeOversea;

            @SerializedName("aucshiporder_servicefee")
            private String mAucShipOrderServiceFee;

            @SerializedName("aucshiporder_storagefee")
            private String mAucShipOrderStorageFee;

            @SerializedName("aucshiporder_paid")
            private String mAucShipOrderPaid;

            @SerializedName("aucshiporder_reward")
            private String mAucShipOrderReward;

            @SerializedName("aucshiporder_transport_name")
            private String mAucShipOrderTransportName;

            @SerializedName("aucshiporder_transport_url")
            private String mAucShipOrderTransportUrl;

            @SerializedName("aucshiporder_transportnumber")
            private String mAucShipOrderTransportNumber;

            @SerializedName("aucshiporder_receivertransportjp")
            private String mAucShipOrderReceiverTransportJP;

            @SerializedName("aucshiporder_receivertransportoversea")
            private String mAucShipOrderReceiverTransportOversea;

            @SerializedName("aucshiporder_receivertransportlocal")
            private String mAucShipOrderReceiverTransportLocal;

            @SerializedName("aucshiporder_receivetime")
            private String mAucShipOrderReceiveTime;

            @SerializedName("aucshiporder_informtime")
            private String mAucShipOrderInformTime;

            @SerializedName("aucshiporder_shiptime")
            private String mAucShipOrderShipTime;

            @SerializedName("aucshiporder_enhancecharge")
            private String mAucShipOrderEnhanceCharge;

            @SerializedName("aucshiporder_alcoholstrengthenfee")
            private String mAucShipOrderAlcoholstrengthenFee;

            @SerializedName("aucshiporder_overweightfee")
            private String mAucShipOrderOverweightFee;

            @SerializedName("aucshiporder_balancelocal")
            private String mAucShipOrderBalanceLocal;

            @SerializedName("aucshiporder_packagequantity")
            private String mAucShipOrderPackageQuantity;

            @SerializedName("aucshiporder_weight")
            private String mAucShipOrderWeight;

            @SerializedName("aucshiporder_attr")
            private String mAucShipOrderAttr;

            @SerializedName("aucshiporder_itemmemo")
            private String mAucShipOrderItemMemo;

            @SerializedName("aucshiporder_mmsmemo")
            private String mAucShipOrderMmsMemo;

            @SerializedName("aucshiporder_memo")
            private String mAucShipOrderMemo;

            @SerializedName("aucshiporder_status")
            private String mAucShipOrderStatus;

            @SerializedName("aucshiporder_createuser")
            private String mAucShipOrderCreateUser;

            @SerializedName("aucshiporder_createdate")
            private String mAucShipOrderCreateDate;

            @SerializedName("aucshiporder_updated")
            private String mAucShipOrderUpdated;

            @SerializedName("aucshiporder_updateuser")
            private String mAucShipOrderUpdateUser;

            @SerializedName("aucshiporder_updatedate")
            private String mAucShipOrderUpdateDate;

            /**
             * These keys carry the aucorder_ prefix but arrive in the same flat object. They are
             * therefore read into this record, not into a nested one.
             */
            @SerializedName("aucorder_itemid")
            private String mAucOrderItemId;

            @SerializedName("aucorder_title")
            private String mAucOrderTitle;

            @SerializedName("aucorder_img")
            private String mAucOrderImg;

            @SerializedName("aucorder_quantity")
            private String mAucOrderQuantity;

            @SerializedName("aucorder_endtime")
            private String mAucOrderEndtime;

            @SerializedName("aucorder_sellerid")
            private String mAucOrderSellerId;

            /**
             * This key has no prefix. Gson matches keys exactly, so the field is filled only when
             * the server sends that bare name.
             */
            @SerializedName("total")
            private String mTotal;

            /**
             * The key mixes case. Gson key matching is case-sensitive, so a response using
             * "aucshiporder_wonpricelocal" would leave this null.
             */
            @SerializedName("aucshiporder_wonpriceLocal")
            private String mAucShipOrderWonPriceLocal;

            /**
             * Unlike aucorder_img, which is a plain String, "imgs" must be a JSON object matching
             * MyAuctionDetail.ImageInfo. A string or array under this key makes Gson throw
             * JsonSyntaxException for the whole response, not just for this field.
             */
            @SerializedName("imgs")
            private MyAuctionDetail.ImageInfo mImgs;

            /**
             * Nothing in this class derives the text and CSS fields from mAucShipOrderStatus. Each
             * holds whatever the server sent under its own key, so any of them can be null while
             * the others are set.
             */
            @SerializedName("shipstatusText")
            private String mShipStatusText;

            @SerializedName("transportoverseaText")
            private String mTransportOverseaText;

            @SerializedName("status_css")
            private String mStatusCss;

            @SerializedName("shipstatusText2")
            private String mShipStatusText2;

            @SerializedName("appstatusText")
            private String mAppStatusText;

            /**
             * The aucshippackage_ keys sit in the same flat object. They stay null when the
             * response leaves them out.
             */
            @SerializedName("aucshippackage_shipid")
            private String mAucShipPackageShipId;

            @SerializedName("aucshippackage_transportlocal")
            private String mAucShipPackageTransportLocal;

            @SerializedName("aucshippackage_shipmentno")
            private String mAucShipPackageShipmentNo;

            /**
             * The getters and setters below return and store values exactly as given. None trims,
             * defaults or converts, so a null from the JSON reaches callers unchanged.
             */
            public String getAucShipOrderId() {
                return mAucShipOrderId;
            }

            public void setAucShipOrderId(String aucShipOrderId) {
                mAucShipOrderId = aucShipOrderId;
            }

            public String getAucShipOrderAucOrderId() {
                return mAucShipOrderAucOrderId;
            }

            public void setAucShipOrderAucOrderId(String aucShipOrderAucOrderId) {
                mAucShipOrderAucOrderId = aucShipOrderAucOrderId;
            }

            public String getAucShipOrderPackingId() {
                return mAucShipOrderPackingId;
            }

            public void setAucShipOrderPackingId(String aucShipOrderPackingId) {
                mAucShipOrderPackingId = aucShipOrderPackingId;
            }

            public String getAucShipOrderExleadId() {
                return mAucShipOrderExleadId;
            }

            public void setAucShipOrderExleadId(String aucShipOrderExleadId) {
                mAucShipOrderExleadId = aucShipOrderExleadId;
            }

            public String getAucShipOrderReceiveId() {
                return mAucShipOrderReceiveId;
            }

            public void setAucShipOrderReceiveId(String aucShipOrderReceiveId) {
                mAucShipOrderReceiveId = aucShipOrderReceiveId;
            }

            public String getAucShipOrderOocId() {
                return mAucShipOrderOocId;
            }

            public void setAucShipOrderOocId(String aucShipOrderOocId) {
                mAucShipOrderOocId = aucShipOrderOocId;
            }

            public String getAucShipOrderExchangeRate() {
                return mAucShipOrderExchangeRate;
            }

            public void setAucShipOrderExchangeRate(String aucShipOrderExchangeRate) {
                mAucShipOrderExchangeRate = aucShipOrderExchangeRate;
            }

            public String getAucShipOrderWonPrice() {
                return mAucShipOrderWonPrice;
            }

            public void setAucShipOrderWonPrice(String aucShipOrderWonPrice) {
                mAucShipOrderWonPrice = aucShipOrderWonPrice;
            }

            public String getAucShipOrderExpressChargeJP() {
                return mAucShipOrderExpressChargeJP;
            }

            public void setAucShipOrderExpressChargeJP(String aucShipOrderExpressChargeJP) {
                mAucShipOrderExpressChargeJP = aucShipOrderExpressChargeJP;
            }

            public String getAucShipOrderTaxJP() {
                return mAucShipOrderTaxJP;
            }

            public void setAucShipOrderTaxJP(String aucShipOrderTaxJP) {
                mAucShipOrderTaxJP = aucShipOrderTaxJP;
            }

            public String getAucShipOrderRemittanceChargeJP() {
                return mAucShipOrderRemittanceChargeJP;
            }

            public void setAucShipOrderRemittanceChargeJP(String aucShipOrderRemittanceChargeJP) {
                mAucShipOrderRemittanceChargeJP = aucShipOrderRemittanceChargeJP;
            }

            public String getAucShipOrderOtherChargeJP() {
                return mAucShipOrderOtherChargeJP;
            }

            public void setAucShipOrderOtherChargeJP(String aucShipOrderOtherChargeJP) {
                mAucShipOrderOtherChargeJP = aucShipOrderOtherChargeJP;
            }

            public String getAucShipOrderExpressChargeOversea() {
                return mAucShipOrderExpressChargeOversea;
            }

            public void setAucShipOrderExpressChargeOversea(String aucShipOrderExpressChargeOversea) {
                mAucShipOrderExpressChargeOversea = aucShipOrderExpressChargeOversea;
            }

            public String getAucShipOrderServiceFee() {
                return mAucShipOrderServiceFee;
            }

            public void setAucShipOrderServiceFee(String aucShipOrderServiceFee) {
                mAucShipOrderServiceFee = aucShipOrderServiceFee;
            }

            public String getAucShipOrderStorageFee() {
                return mAucShipOrderStorageFee;
            }

            public void setAucShipOrderStorageFee(String aucShipOrderStorageFee) {
                mAucShipOrderStorageFee = aucShipOrderStorageFee;
            }

            public String getAucShipOrderPaid() {
                return mAucShipOrderPaid;
            }

            public void setAucShipOrderPaid(String aucShipOrderPaid) {
                mAucShipOrderPaid = aucShipOrderPaid;
            }

            public String getAucShipOrderReward() {
                return mAucShipOrderReward;
            }

            public void setAucShipOrderReward(String aucShipOrderReward) {
                mAucShipOrderReward = aucShipOrderReward;
            }

            public String getAucShipOrderTransportName() {
                return mAucShipOrderTransportName;
            }

            public void setAucShipOrderTransportName(String aucShipOrderTransportName) {
                mAucShipOrderTransportName = aucShipOrderTransportName;
            }

            public String getAucShipOrderTransportUrl() {
                return mAucShipOrderTransportUrl;
            }

            public void setAucShipOrderTransportUrl(String aucShipOrderTransportUrl) {
                mAucShipOrderTransportUrl = aucShipOrderTransportUrl;
            }

            public String getAucShipOrderTransportNumber() {
                return mAucShipOrderTransportNumber;
            }

            public void setAucShipOrderTransportNumber(String aucShipOrderTransportNumber) {
                mAucShipOrderTransportNumber = aucShipOrderTransportNumber;
            }

            public String getAucShipOrderReceiverTransportJP() {
                return mAucShipOrderReceiverTransportJP;
            }

            public void setAucShipOrderReceiverTransportJP(String aucShipOrderReceiverTransportJP) {
                mAucShipOrderReceiverTransportJP = aucShipOrderReceiverTransportJP;
            }

            public String getAucShipOrderReceiverTransportOversea() {
                return mAucShipOrderReceiverTransportOversea;
            }

            public void setAucShipOrderReceiverTransportOversea(String aucShipOrderReceiverTransportOversea) {
                mAucShipOrderReceiverTransportOversea = aucShipOrderReceiverTransportOversea;
            }

            public String getAucShipOrderReceiverTransportLocal() {
                return mAucShipOrderReceiverTransportLocal;
            }

            public void setAucShipOrderReceiverTransportLocal(String aucShipOrderReceiverTransportLocal) {
                mAucShipOrderReceiverTransportLocal = aucShipOrderReceiverTransportLocal;
            }

            public String getAucShipOrderReceiveTime() {
                return mAucShipOrderReceiveTime;
            }

            public void setAucShipOrderReceiveTime(String aucShipOrderReceiveTime) {
                mAucShipOrderReceiveTime = aucShipOrderReceiveTime;
            }

            public String getAucShipOrderInformTime() {
                return mAucShipOrderInformTime;
            }

            public void setAucShipOrderInformTime(String aucShipOrderInformTime) {
                mAucShipOrderInformTime = aucShipOrderInformTime;
            }

            public String getAucShipOrderShipTime() {
                return mAucShipOrderShipTime;
            }

            public void setAucShipOrderShipTime(String aucShipOrderShipTime) {
                mAucShipOrderShipTime = aucShipOrderShipTime;
            }

            public String getAucShipOrderEnhanceCharge() {
                return mAucShipOrderEnhanceCharge;
            }

            public void setAucShipOrderEnhanceCharge(String aucShipOrderEnhanceCharge) {
                mAucShipOrderEnhanceCharge = aucShipOrderEnhanceCharge;
            }

            public String getAucShipOrderAlcoholstrengthenFee() {
                return mAucShipOrderAlcoholstrengthenFee;
            }

            public void setAucShipOrderAlcoholstrengthenFee(String aucShipOrderAlcoholstrengthenFee) {
                mAucShipOrderAlcoholstrengthenFee = aucShipOrderAlcoholstrengthenFee;
            }

            public String getAucShipOrderOverweightFee() {
                return mAucShipOrderOverweightFee;
            }

            public void setAucShipOrderOverweightFee(String aucShipOrderOverweightFee) {
                mAucShipOrderOverweightFee = aucShipOrderOverweightFee;
            }

            public String getAucShipOrderBalanceLocal() {
                return mAucShipOrderBalanceLocal;
            }

            public void setAucShipOrderBalanceLocal(String aucShipOrderBalanceLocal) {
                mAucShipOrderBalanceLocal = aucShipOrderBalanceLocal;
            }

            public String getAucShipOrderPackageQuantity() {
                return mAucShipOrderPackageQuantity;
            }

            public void setAucShipOrderPackageQuantity(String aucShipOrderPackageQuantity) {
                mAucShipOrderPackageQuantity = aucShipOrderPackageQuantity;
            }

            public String getAucShipOrderWeight() {
                return mAucShipOrderWeight;
            }

            public void setAucShipOrderWeight(String aucShipOrderWeight) {
                mAucShipOrderWeight = aucShipOrderWeight;
            }

            public String getAucShipOrderAttr() {
                return mAucShipOrderAttr;
            }

            public void setAucShipOrderAttr(String aucShipOrderAttr) {
                mAucShipOrderAttr = aucShipOrderAttr;
            }

            public String getAucShipOrderItemMemo() {
                return mAucShipOrderItemMemo;
            }

            public void setAucShipOrderItemMemo(String aucShipOrderItemMemo) {
                mAucShipOrderItemMemo = aucShipOrderItemMemo;
            }

            public String getAucShipOrderMmsMemo() {
                return mAucShipOrderMmsMemo;
            }

            public void setAucShipOrderMmsMemo(String aucShipOrderMmsMemo) {
                mAucShipOrderMmsMemo = aucShipOrderMmsMemo;
            }

            public String getAucShipOrderMemo() {
                return mAucShipOrderMemo;
            }

            public void setAucShipOrderMemo(String aucShipOrderMemo) {
                mAucShipOrderMemo = aucShipOrderMemo;
            }

            public String getAucShipOrderStatus() {
                return mAucShipOrderStatus;
            }

            public void setAucShipOrderStatus(String aucShipOrderStatus) {
                mAucShipOrderStatus = aucShipOrderStatus;
            }

            public String getAucShipOrderCreateUser() {
                return mAucShipOrderCreateUser;
            }

            public void setAucShipOrderCreateUser(String aucShipOrderCreateUser) {
                mAucShipOrderCreateUser = aucShipOrderCreateUser;
            }

            public String getAucShipOrderCreateDate() {
                return mAucShipOrderCreateDate;
            }

            public void setAucShipOrderCreateDate(String aucShipOrderCreateDate) {
                mAucShipOrderCreateDate = aucShipOrderCreateDate;
            }

            public String getAucShipOrderUpdated() {
                return mAucShipOrderUpdated;
            }

            public void setAucShipOrderUpdated(String aucShipOrderUpdated) {
                mAucShipOrderUpdated = aucShipOrderUpdated;
            }

            public String getAucShipOrderUpdateUser() {
                return mAucShipOrderUpdateUser;
            }

            public void setAucShipOrderUpdateUser(String aucShipOrderUpdateUser) {
                mAucShipOrderUpdateUser = aucShipOrderUpdateUser;
            }

            public String getAucShipOrderUpdateDate() {
                return mAucShipOrderUpdateDate;
            }

            public void setAucShipOrderUpdateDate(String aucShipOrderUpdateDate) {
                mAucShipOrderUpdateDate = aucShipOrderUpdateDate;
            }

            public String getAucOrderItemId() {
                return mAucOrderItemId;
            }

            public void setAucOrderItemId(String aucOrderItemId) {
                mAucOrderItemId = aucOrderItemId;
            }

            public String getAucOrderTitle() {
                return mAucOrderTitle;
            }

            public void setAucOrderTitle(String aucOrderTitle) {
                mAucOrderTitle = aucOrderTitle;
            }

            public String getAucOrderImg() {
                return mAucOrderImg;
            }

            public void setAucOrderImg(String aucOrderImg) {
                mAucOrderImg = aucOrderImg;
            }

            public String getAucOrderQuantity() {
                return mAucOrderQuantity;
            }

            public void setAucOrderQuantity(String aucOrderQuantity) {
                mAucOrderQuantity = aucOrderQuantity;
            }

            public String getAucOrderEndtime() {
                return mAucOrderEndtime;
            }

            public void setAucOrderEndtime(String aucOrderEndtime) {
                mAucOrderEndtime = aucOrderEndtime;
            }

            public String getAucOrderSellerId() {
                return mAucOrderSellerId;
            }

            public void setAucOrderSellerId(String aucOrderSellerId) {
                mAucOrderSellerId = aucOrderSellerId;
            }

            public String getTotal() {
                return mTotal;
            }

            public void setTotal(String total) {
                mTotal = total;
            }

            public String getAucShipOrderWonPriceLocal() {
                return mAucShipOrderWonPriceLocal;
            }

            public void setAucShipOrderWonPriceLocal(String aucShipOrderWonPriceLocal) {
                mAucShipOrderWonPriceLocal = aucShipOrderWonPriceLocal;
            }

            /**
             * Returns the held ImageInfo object itself, or null when "imgs" was absent.
             */
            public MyAuctionDetail.ImageInfo getImgs() {
                return mImgs;
            }

            public void setImgs(MyAuctionDetail.ImageInfo imgs) {
                mImgs = imgs;
            }

            public String getShipStatusText() {
                return mShipStatusText;
            }

            public void setShipStatusText(String shipStatusText) {
                mShipStatusText = shipStatusText;
            }

            public String getTransportOverseaText() {
                return mTransportOverseaText;
            }

            public void setTransportOverseaText(String transportOverseaText) {
                mTransportOverseaText = transportOverseaText;
            }

            public String getStatusCss() {
                return mStatusCss;
            }

            public void setStatusCss(String statusCss) {
                mStatusCss = statusCss;
            }

            public String getShipStatusText2() {
                return mShipStatusText2;
            }

            public void setShipStatusText2(String shipStatusText2) {
                mShipStatusText2 = shipStatusText2;
            }

            public String getAppStatusText() {
                return mAppStatusText;
            }

            public void setAppStatusText(String appStatusText) {
                mAppStatusText = appStatusText;
            }

            public String getAucShipPackageShipId() {
                return mAucShipPackageShipId;
            }

            public void setAucShipPackageShipId(String aucShipPackageShipId) {
                mAucShipPackageShipId = aucShipPackageShipId;
            }

            public String getAucShipPackageTransportLocal() {
                return mAucShipPackageTransportLocal;
            }

            public void setAucShipPackageTransportLocal(String aucShipPackageTransportLocal) {
                mAucShipPackageTransportLocal = aucShipPackageTransportLocal;
            }

            public String getAucShipPackageShipmentNo() {
                return mAucShipPackageShipmentNo;
            }

            public void setAucShipPackageShipmentNo(String aucShipPackageShipmentNo) {
                mAucShipPackageShipmentNo = aucShipPackageShipmentNo;
            }
        }
    }

    /**
     * Response body of the auction order list. Unlike MyAuctionShipDetail, it starts with non-null
     * defaults.
     */
    public static class MyAuctionDetail {
        @SerializedName("list")
        private List<MyAuctionData> mMyAuctionDataList;

        @SerializedName("common")
        private CommonData mCommonData;

        /**
         * Gson calls this no-arg constructor before reading fields. A response that omits "list"
         * or "common" therefore still yields an empty list and a default CommonData instead of
         * null. An explicit JSON null under either key still overwrites the default with null.
         */
        public MyAuctionDetail() {
            // A mutable ArrayList, so callers may add to the list of a fresh instance. When "list"
            // is present, Gson replaces this list with its own rather than filling it.
            mMyAuctionDataList = new ArrayList<>();
            mCommonData = new CommonData();
        }

        /**
         * Returns the live list: Gson's list after parsing, or the constructor's empty ArrayList
         * if the key was absent.
         */
        public List<MyAuctionData> getyAuctionDataList() {
            return mMyAuctionDataList;
        }

        /**
         * Stores the reference as given. Passing null gives up the non-null default set by the
         * constructor.
         */
        public void setMyAuctionDataList(List<MyAuctionData> myAuctionDataList) {
            mMyAuctionDataList = myAuctionDataList;
        }

        public CommonData getCommonData() {
            return mCommonData;
        }

        /**
         * Stores the reference as given. Null is accepted and makes getCommonData return null.
         */
        public void setCommonData(CommonData commonData) {
            mCommonData = commonData;
        }

    }
}
