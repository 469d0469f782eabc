package tw.com.dalbevik.buy4u.api;
import com.google.gson.annotations.SerializedName;

/**
 * 協定資料
 */

public class ProtocolData {

    /**
     * 我的競標相關資料
     */
    public static class MyAuctionDetail {

        /**
         * 公開資料(CommonData)
         */
        public static class CommonData {

            /**
             * 會員等級
             */
            @SerializedName("member_level")
            private int mMemberLevel;

            /**
             * Email是否已驗證(1：是，0：否)
             */
            @SerializedName("member_emailisauth")
            private int mEmailIsAuth;

            /**
             * 手機是否已驗證(1：是，0：否)
             */
            @SerializedName("member_mphoneisauth")
            private int mMobilePhoneIsAuth;

            /**
             * 欠款金額
             */
            @SerializedName("member_accountdebt")
            private String mAccountDebt;

            /**
             * 帳戶餘額
             */
            @SerializedName("member_accountbalance")
            private String mAccountBalance;

            /**
             * 退款餘額
             */
            @SerializedName("member_accountrefund")
            private String mAccountRefund;

            /**
             * 結帳退款餘額
             */
            @SerializedName("member_accountrefund_checkout")
            private String mAccountRefundCheckout;

            /**
             * 預存款餘額
             */
            @SerializedName("member_depositbalance")
            private String mDepositBalance;

            /**
             * 預存次數
             */
            @SerializedName("member_depositnum")
            private int mDepositNum;

            /**
             * 購物金
             */
            @SerializedName("member_rewardbalance")
            private String mRewardBalance;

            /**
             * 購物金已過期
             */
            @SerializedName("member_rewardexpired")
            private int mRewardExpired;

            /**
             * 紅利餘額
             */
            @SerializedName("member_bonusbalance")
            private String mBonusBalance;

            /**
             * 標單數
             */
            @SerializedName("member_bidnum")
            private int mBidNum;

            /**
             * 最大出價
             */
            @SerializedName("member_maxbidprice")
            private int mMaxBidPrice;

            /**
             * 紅利點數兌換
             */
            @SerializedName("member_redeemed")
            private int mRedeemed;

            /**
             * 是否已升級
             */
            @SerializedName("member_upgraded")
            private int mUpgraded;

            /**
             * 會員註冊時間
             */
            @SerializedName("member_createdate")
            private String mCreateDate;

            /**
             * No field in this class has an initializer. A key missing from the JSON leaves
             * Strings null and ints 0, and 0 then cannot be told apart from an explicit "no" in
             * the flag fields.
             */
            public int getMemberLevel() {
                return mMemberLevel;
            }

            public void setMemberLevel(int memberLevel) {
                this.mMemberLevel = memberLevel;
            }

            /**
             * 1 means verified and 0 means not. Any other int from the JSON is stored unchanged,
             * since nothing here checks the range.
             */
            public int getEmailIsAuth() {
                return mEmailIsAuth;
            }

            public void setEmailIsAuth(int emailIsAuth) {
                this.mEmailIsAuth = emailIsAuth;
            }

            /**
             * Returns the mobile-phone verification flag, with the same 1/0 meaning as
             * getEmailIsAuth.
             */
            public int getobilePhoneIsAuth() {
                return mMobilePhoneIsAuth;
            }

            public void setMobilePhoneIsAuth(int mobilePhoneIsAuth) {
                this.mMobilePhoneIsAuth = mobilePhoneIsAuth;
            }

            /**
             * Every amount in this class is held as text, as received. Callers parse it themselves
             * and must allow for null or non-numeric values.
             */
            public String getAccountDebt() {
                return mAccountDebt;
            }

            public void setAccountDebt(String accountDebt) {
                this.mAccountDebt = accountDebt;
            }

            public String getAccountBalance() {
                return mAccountBalance;
            }

            public void setAccountBalance(String accountBalance) {
                this.mAccountBalance = accountBalance;
            }

            public String getAccountRefund() {
                return mAccountRefund;
            }

            public void setAccountRefund(String accountRefund) {
                this.mAccountRefund = accountRefund;
            }

            public String getAccountRefundCheckout() {
                return mAccountRefundCheckout;
            }

            public void setAccountRefundCheckout(String accountRefundCheckout) {
                this.mAccountRefundCheckout = accountRefundCheckout;
            }

            public String getDepositBalance() {
                return mDepositBalance;
            }

            public void setDepositBalance(String depositBalance) {
                this.mDepositBalance = depositBalance;
            }

            /**
             * The deposit count is an int. A JSON value that is not an integer fails Gson's int
             * parsing for the whole object.
             */
            public int getDepositNum() {
                return mDepositNum;
            }

            public void setDepositNum(int depositNum) {
                this.mDepositNum = depositNum;
            }

            public String getRewardBalance() {
                return mRewardBalance;
            }

            public void setRewardBalance(String rewardBalance) {
                this.mRewardBalance = rewardBalance;
            }

            public int getRewardExpired() {
                return mRewardExpired;
            }

            public void setRewardExpired(int rewardExpired) {
                this.mRewardExpired = rewardExpired;
            }

            public String getBonusBalance() {
                return mBonusBalance;
            }

            public void setBonusBalance(String bonusBalance) {
                this.mBonusBalance = bonusBalance;
            }

            public int getBidNum() {
                return mBidNum;
            }

            public void setBidNum(int bidNum) {
                this.mBidNum = bidNum;
            }

            /**
             * Unlike the balances above, the maximum bid arrives as an int. A decimal in the JSON
             * fails Gson's int parsing instead of being stored as text.
             */
            public int getaxBidPrice() {
                return mMaxBidPrice;
            }

            public void setMaxBidPrice(int maxBidPrice) {
                this.mMaxBidPrice = maxBidPrice;
            }

            public int getRedeemed() {
                return mRedeemed;
            }

            public void setRedeemed(int redeemed) {
                this.mRedeemed = redeemed;
            }

            public int getUpgraded() {
                return mUpgraded;
            }

            public void setUpgraded(int upgraded) {
                this.mUpgraded = upgraded;
            }

            /**
             * Kept as the raw text sent. No date parsing or time-zone handling happens here.
             */
            public String getCreateDate() {
                return mCreateDate;
            }

            public void setCreateDate(String createDate) {
                this.mCreateDate = createDate;
            }

        }

        /**
         * 得標的商品資料
         */
        public static class MyAuctionWinData extends MyAuctionData {

            /**
             * 狀態文字(APP)
             */
            @SerializedName("appstatusText")
            private String mAppStatusText;
            /**
             * 編號
             */
            @SerializedName("aucshiporder_id")
            private String mAucShipOrderId;
            /**
             * 集運編號
             */
            @SerializedName("aucshiporder_packingid")
            private String mAucShipOrderPackingId;
            /**
             * 狀態CSS
             */
            @SerializedName("status_css")
            private String mStatusCss;

            /**
             * Unlike the parent's fields, the fields declared here have no initializers. On a
             * fresh instance, or when a key is absent, these getters return null instead of an
             * empty value. The status CSS field exists only on this class.
             */
            public String getStatusCss() {
                return mStatusCss;
            }

            public void setStatusCss(String statusCss) {
                this.mStatusCss = statusCss;
            }

            /**
             * This overrides the parent accessor and reads this class's own field. Callers holding
             * a MyAuctionData reference to a win record also get this field, not the parent's
             * same-named one.
             */
            @Override
            public String getAppStatusText() {
                return mAppStatusText;
            }

            /**
             * Writes only this class's field. The parent's same-named field keeps whatever it held
             * and is not read through these accessors.
             */
            @Override
            public void setAppStatusText(String appStatusText) {
                this.mAppStatusText = appStatusText;
            }

            /**
             * Same override pattern as the status text: the parent's ship-order id field is not
             * read on a win record.
             */
            @Override
            public String getAucShipOrderId() {
                return mAucShipOrderId;
            }

            @Override
            public void setAucShipOrderId(String aucShipOrderId) {
                this.mAucShipOrderId = aucShipOrderId;
            }

            /**
             * Same override pattern for the packing id. Null until set or deserialized, unlike the
             * parent's default.
             */
            @Override
            public String getAucShipOrderPackingId() {
                return mAucShipOrderPackingId;
            }

            @Override
            public void setAucShipOrderPackingId(String aucShipOrderPackingId) {
                this.mAucShipOrderPackingId = aucShipOrderPackingId;
            }
        }

        /**
         * 競標的商品列表詳細資料
         */
        public static class MyAuctionData {

            /**
             * 標單編號
             */
            @SerializedName("aucorder_id")
            private String mAucOrderId = "";

            /**
             * 會員編號
             */
            @SerializedName("aucorder_mid")
            private String mAucOrderMid = "";

            /**
             * 商品編號
             */
            @SerializedName("aucorder_itemid")
            private String mAucOrderItemId = "";

            /**
             * 出價類型
             */
            @SerializedName("aucorder_bidtype")
            private String mAucOrderBidType = "";

            /**
             * 最高出價
             */
            @SerializedName("aucorder_maxbid")
            private String AucOrderMaxBid = "";

            /**
             * 拍賣數量
             */
            @SerializedName("aucorder_availablequantity")
            private String AucOrderAvailableQuantity = "";

            /**
             * 得標數量
             */
            @SerializedName("aucorder_quantity")
            private String mAucOrderQuantity = "";

            /**
             * 方案
             */
            @SerializedName("aucorder_ansplan")
            private String mAucOrderAnsPlan = "";

            /**
             * 方案Id
             */
            @SerializedName("aucorder_ansid")
            private String mAucOrderAnsId = "";

            /**
             * 帳號編號
             */
            @SerializedName("aucorder_accid")
            private String mAucOrderAccId = "";

            /**
             * 原最高出價
             */
            @SerializedName("aucorder_biddenmaxbid")
            private String mAucOrderBiddenMaxBid = "";

            /**
             * 被標下方案
             */
            @SerializedName("aucorder_biddenansplan")
            private String mAucOrderBiddenAnsPlan = "";

            /**
             * 商品結標時間
             */
            @SerializedName("aucorder_itemendtime")
            private String mAucOrderItemEndtime = "";

            /**
             * 被標下方案Id
             */
            @SerializedName("aucorder_biddenansid")
            private String mAucOrderBiddenAnsId = "";

            /**
             * 被標下帳號編號
             */
            @SerializedName("aucorder_biddenaccid")
            private String mAucOrderBiddenAccId = "";

            /**
             * 下標時間
             */
            @SerializedName("aucorder_placebidtime")
            private int mAucOrderPlaceBidTime = 0;

            /**
             * 分類路徑名稱
             */
            @SerializedName("aucorder_categorypath")
            private String mAucOrderCategoryPath = "";

            /**
             * 分類路徑
             */
            @SerializedName("aucorder_categoryidpath")
            private String mAucOrderCategoryIdPath = "";

            /**
             * 商品名稱
             */
            @SerializedName("aucorder_title")
            private String mAucOrderTitle = "";

            /**
             * 圖片
             */
            @SerializedName("aucorder_img")
            private String mAucOrderImg = "";

            /**
             * 直購價
             */
            @SerializedName("aucorder_bidorbuy")
            private String mAucOrderBidOrBuy = "";

            /**
             * 競標次數
             */
            @SerializedName("aucorder_bids")
            private String mAucOrderBids = "";

            /**
             * 賣方編號
             */
            @SerializedName("aucorder_sellerid")
            private String mAucOrderSellerId = "";

            /**
             * 結標時間
             */
            @SerializedName("aucorder_endtime")
            private int mAucOrderEndTime = 0;

            /**
             * 最高出價者編號(以逗號分隔)
             */
            @SerializedName("aucorder_highbidderid")
            private String mAucOrderHighBidderId = "";

            /**
             * 搜尋參數
             */
            @SerializedName("aucorder_searchp")
            private String mAucOrderSearchP = "";

            /**
             * 是(1)或否(0)被打開
             */
            @SerializedName("aucorder_isopened")
            private int mAucOrderIsOpened = 0;

            /**
             * 是(1)或否(0)為商店
             */
            @SerializedName("aucorder_isstore")
            private int mAucOrderIsStore = 0;

            /**
             * 自動延時
             */
            @SerializedName("aucorder_autoext")
            private int mAucOrderAutoExt = 0;

            /**
             * 商品狀況
             */
            @SerializedName("aucorder_itemcondition")
            private String mAucOrderItemCondition = "";

            /**
             * 目前價格
             */
            @SerializedName("aucorder_currentprice")
            private String mAucOrderCurrentPrice = "";

            /**
             * 刷新時間
             */
            @SerializedName("aucorder_refreshtime")
            private String mAucOrderRefreshTime = "";

            /**
             * 得標時間
             */
            @SerializedName("aucorder_wontime")
            private String mAucOrderWonTime = "";

            /**
             * 拍賣結果
             */
            @SerializedName("aucorder_biddenrst")
            private String mAucOrderBiddenRst = "";

            /**
             * 重新出價價格
             */
            @SerializedName("aucorder_rebidprice")
            private String mAucOrderRebidPrice = "";

            /**
             * 匯率
             */
            @SerializedName("aucorder_exchangerate")
            private String mAucOrderExchangeRate = "";

            /**
             * 備註
             */
            @SerializedName("aucorder_memo")
            private String mAucOrderMemo = "";

            /**
             * 狀態
             */
            @SerializedName("aucorder_status")
            private int mAucOrderStatus = 0;

            /**
             * 建立使用者
             */
            @SerializedName("aucorder_createuser")
            private String mAucOrderCreateUser = "";

            /**
             * 建立日期
             */
            @SerializedName("aucorder_createdate")
            private String mAucOrderCreateDate = "";

            /**
             * 是(1)或否(0)更新
             */
            @SerializedName("aucorder_updated")
            private String mAucOrderUpdated = "";

            /**
             * 更新使用者
             */
            @SerializedName("aucorder_updateuser")
            private String mAucOrderUpdatedUser = "";

            /**
             * 更新日期
             */
            @SerializedName("aucorder_updatedate")
            private String mAucOrderUpdateDate = "";

            /**
             * whole record number
             */
            @SerializedName("total")
            private int mTotal = 0;

            /**
             * 產品圖片集
             */
            @SerializedName("imgs")
            private ImageInfo mImgs = new ImageInfo();

            /**
             * 結標時間
             */
            @SerializedName("endtime")
            private String mEndTime = "";

            /**
             * 結標時間(本地時間)
             */
            @SerializedName("EndTimeLocal")
            private String mEndTimeLocal = "";

            /**
             * 目前價格(本地貨幣)
             */
            @SerializedName("aucorder_currentpriceLocal")
            private String mAucOrderCurrentPriceLocal = "";

            /**
             * 直購價(本地貨幣)
             */
            @SerializedName("aucorder_bidorbuyLocal")
            private String mAucOrderBidOrBuyLocal = "";

            /**
             * 最大出價(人民幣)
             */
            @SerializedName("aucorder_maxbidRMB")
            private String mAucOrderMaxBidRMB = "";

            /**
             * 狀態文字(APP)
             */
            @SerializedName("appstatusText")
            private String mAppStatusText = "";

            /**
             * 編號
             */
            @SerializedName("aucshiporder_id")
            private String mAucShipOrderId = "";
            /**
             * 集運編號
             */
            @SerializedName("aucshiporder_packingid")
            private String mAucShipOrderPackingId = "";

            /**
             * Field initializers give every String here an empty value and every int 0. Gson keeps
             * those values for any key missing from the JSON, but a key sent as JSON null still
             * sets a String field to null, so getters here can return null.
             */
            public String getAppStatusText() {
                return mAppStatusText;
            }

            public void setAppStatusText(String appStatusText) {
                this.mAppStatusText = appStatusText;
            }

            public String getAucOrderId() {
                return mAucOrderId;
            }

            public void setAucOrderId(String aucOrderId) {
                this.mAucOrderId = aucOrderId;
            }

            public String getAucOrderMid() {
                return mAucOrderMid;
            }

            public void setAucOrderMid(String aucOrderMid) {
                this.mAucOrderMid = aucOrderMid;
            }

            public String getAucOrderItemId() {
                return mAucOrderItemId;
            }

            public void setAucOrderItemId(String aucOrderItemId) {
                this.mAucOrderItemId = aucOrderItemId;
            }

            public String getAucOrderBidType() {
                return mAucOrderBidType;
            }

            public void setAucOrderBidType(String aucOrderBidType) {
                this.mAucOrderBidType = aucOrderBidType;
            }

            /**
             * The maximum bid is text like the other prices in this class. Nothing here parses it
             * or compares it with getAucOrderCurrentPrice.
             */
            public String getAucOrderMaxBid() {
                return AucOrderMaxBid;
            }

            public void setAucOrderMaxBid(String aucOrderMaxBid) {
                this.AucOrderMaxBid = aucOrderMaxBid;
            }

            public String getAucOrderAvailableQuantity() {
                return AucOrderAvailableQuantity;
            }

            public void setAucOrderAvailableQuantity(String aucOrderAvailableQuantity) {
                this.AucOrderAvailableQuantity = aucOrderAvailableQuantity;
            }

            public String getAucOrderQuantity() {
                return mAucOrderQuantity;
            }

            public void setAucOrderQuantity(String aucOrderQuantity) {
                this.mAucOrderQuantity = aucOrderQuantity;
            }

            public String getAucOrderAnsPlan() {
                return mAucOrderAnsPlan;
            }

            public void setAucOrderAnsPlan(String aucOrderAnsPlan) {
                this.mAucOrderAnsPlan = aucOrderAnsPlan;
            }

            public String getAucOrderAnsId() {
                return mAucOrderAnsId;
            }

            public void setAucOrderAnsId(String aucOrderAnsId) {
                this.mAucOrderAnsId = aucOrderAnsId;
            }

            public String getAucOrderAccId() {
                return mAucOrderAccId;
            }

            public void setAucOrderAccId(String aucOrderAccId) {
                this.mAucOrderAccId = aucOrderAccId;
            }

            public String getAucOrderBiddenMaxBid() {
                return mAucOrderBiddenMaxBid;
            }

            public void setAucOrderBiddenMaxBid(String aucOrderBiddenMaxBid) {
                this.mAucOrderBiddenMaxBid = aucOrderBiddenMaxBid;
            }

            public String getAucOrderBiddenAnsPlan() {
                return mAucOrderBiddenAnsPlan;
            }

            public void setAucOrderBiddenAnsPlan(String aucOrderBiddenAnsPlan) {
                this.mAucOrderBiddenAnsPlan = aucOrderBiddenAnsPlan;
            }

            public String getAucOrderItemEndtime() {
                return mAucOrderItemEndtime;
            }

            public void setAucOrderItemEndtime(String aucOrderItemEndtime) {
                this.mAucOrderItemEndtime = aucOrderItemEndtime;
            }

            public String getAucOrderBiddenAnsId() {
                return mAucOrderBiddenAnsId;
            }

            public void setAucOrderBiddenAnsId(String aucOrderBiddenAnsId) {
                this.mAucOrderBiddenAnsId = aucOrderBiddenAnsId;
            }

            public String getAucOrderBiddenAccId() {
                return mAucOrderBiddenAccId;
            }

            public void setAucOrderBiddenAccId(String aucOrderBiddenAccId) {
                this.mAucOrderBiddenAccId = aucOrderBiddenAccId;
            }

            /**
             * An int, unlike the String end-time fields below. This class does not convert between
             * the two forms.
             */
            public int getAucOrderPlaceBidTime() {
                return mAucOrderPlaceBidTime;
            }

            public void setAucOrderPlaceBidTime(int aucOrderPlaceBidTime) {
                this.mAucOrderPlaceBidTime = aucOrderPlaceBidTime;
            }

            public String getAucOrderCategoryPath() {
                return mAucOrderCategoryPath;
            }

            public void setAucOrderCategoryPath(String aucOrderCategoryPath) {
                this.mAucOrderCategoryPath = aucOrderCategoryPath;
            }

            public String getAucOrderCategoryIdPath() {
                return mAucOrderCategoryIdPath;
            }

            public void setAucOrderCategoryIdPath(String aucOrderCategoryIdPath) {
                this.mAucOrderCategoryIdPath = aucOrderCategoryIdPath;
            }

            public String getAucOrderTitle() {
                return mAucOrderTitle;
            }

            public void setAucOrderTitle(String aucOrderTitle) {
                this.mAucOrderTitle = aucOrderTitle;
            }

            public String getAucOrderImg() {
                return mAucOrderImg;
            }

            public void setAucOrderImg(String aucOrderImg) {
                this.mAucOrderImg = aucOrderImg;
            }

            public String getAucOrderBidOrBuy() {
                return mAucOrderBidOrBuy;
            }

            public void setAucOrderBidOrBuy(String aucOrderBidOrBuy) {
                this.mAucOrderBidOrBuy = aucOrderBidOrBuy;
            }

            public String getAucOrderBids() {
                return mAucOrderBids;
            }

            public void setAucOrderBids(String aucOrderBids) {
                this.mAucOrderBids = aucOrderBids;
            }

            public String getAucOrderSellerId() {
                return mAucOrderSellerId;
            }

            public void setAucOrderSellerId(String aucOrderSellerId) {
                this.mAucOrderSellerId = aucOrderSellerId;
            }

            /**
             * Also an int, held apart from getEndTime and getAucOrderItemEndtime, which are text.
             * Changing one never updates the others.
             */
            public int getAucOrderEndTime() {
                return mAucOrderEndTime;
            }

            public void setAucOrderEndTime(int aucOrderEndTime) {
                this.mAucOrderEndTime = aucOrderEndTime;
            }

            /**
             * A comma-separated list of ids. isBidLeader splits it on commas without trimming, so
             * the format must stay free of spaces for matching to work.
             */
            public String getAucOrderHighBidderId() {
                return mAucOrderHighBidderId;
            }

            public void setAucOrderHighBidderId(String aucOrderHighBidderId) {
                this.mAucOrderHighBidderId = aucOrderHighBidderId;
            }

            public String getAucOrderSearchP() {
                return mAucOrderSearchP;
            }

            public void setAucOrderSearchP(String aucOrderSearchP) {
                this.mAucOrderSearchP = aucOrderSearchP;
            }

            /**
             * 1 means yes and 0 means no, per the field note. Any other int is stored unchanged.
             */
            public int getAucOrderIsOpened() {
                return mAucOrderIsOpened;
            }

            public void setAucOrderIsOpened(int aucOrderIsOpened) {
                this.mAucOrderIsOpened = aucOrderIsOpened;
            }

            /**
             * Same 1/0 convention as getAucOrderIsOpened, with no range check.
             */
            public int getAucOrderIsStore() {
                return mAucOrderIsStore;
            }

            public void setAucOrderIsStore(int aucOrderIsStore) {
                this.mAucOrderIsStore = aucOrderIsStore;
            }

            public int getAucOrderAutoExt() {
                return mAucOrderAutoExt;
            }

            public void setAucOrderAutoExt(int aucOrderAutoExt) {
                this.mAucOrderAutoExt = aucOrderAutoExt;
            }

            public String getAucOrderItemCondition() {
                return mAucOrderItemCondition;
            }

            public void setAucOrderItemCondition(String aucOrderItemCondition) {
                this.mAucOrderItemCondition = aucOrderItemCondition;
            }

            public String getAucOrderCurrentPrice() {
                return mAucOrderCurrentPrice;
            }

            public void setAucOrderCurrentPrice(String aucOrderCurrentPrice) {
                this.mAucOrderCurrentPrice = aucOrderCurrentPrice;
            }

            public String getAucOrderRefreshTime() {
                return mAucOrderRefreshTime;
            }

            public void setAucOrderRefreshTime(String aucOrderRefreshTime) {
                this.mAucOrderRefreshTime = aucOrderRefreshTime;
            }

            public String getAucOrderWonTime() {
                return mAucOrderWonTime;
            }

            public void setAucOrderWonTime(String aucOrderWonTime) {
                this.mAucOrderWonTime = aucOrderWonTime;
            }

            public String getAucOrderBiddenRst() {
                return mAucOrderBiddenRst;
            }

            public void setAucOrderBiddenRst(String aucOrderBiddenRst) {
                this.mAucOrderBiddenRst = aucOrderBiddenRst;
            }

            public String getAucOrderRebidPrice() {
                return mAucOrderRebidPrice;
            }

            public void setAucOrderRebidPrice(String aucOrderRebidPrice) {
                this.mAucOrderRebidPrice = aucOrderRebidPrice;
            }

            /**
             * The rate is stored as text and is never applied here. The local-currency prices come
             * separately from the JSON.
             */
            public String getAucOrderExchangeRate() {
                return mAucOrderExchangeRate;
            }

            public void setAucOrderExchangeRate(String aucOrderExchangeRate) {
                this.mAucOrderExchangeRate = aucOrderExchangeRate;
            }

            public String getAucOrderMemo() {
                return mAucOrderMemo;
            }

            public void setAucOrderMemo(String aucOrderMemo) {
                this.mAucOrderMemo = aucOrderMemo;
            }

            /**
             * isBidLeader treats a status of 2 as leading without looking at the bidder list.
             */
            public int getAucOrderStatus() {
                return mAucOrderStatus;
            }

            public void setAucOrderStatus(int aucOrderStatus) {
                this.mAucOrderStatus = aucOrderStatus;
            }

            public String getAucOrderCreateUser() {
                return mAucOrderCreateUser;
            }

            public void setAucOrderCreateUser(String aucOrderCreateUser) {
                this.mAucOrderCreateUser = aucOrderCreateUser;
            }

            public String getAucOrderCreateDate() {
                return mAucOrderCreateDate;
            }

            public void setAucOrderCreateDate(String aucOrderCreateDate) {
                this.mAucOrderCreateDate = aucOrderCreateDate;
            }

            /**
             * Held as text even though the field note describes a 1/0 flag. Callers compare it as
             * a String, not as an int.
             */
            public String getAucOrderUpdated() {
                return mAucOrderUpdated;
            }

            public void setAucOrderUpdated(String aucOrderUpdated) {
                this.mAucOrderUpdated = aucOrderUpdated;
            }

            public String getAucOrderUpdatedUser() {
                return mAucOrderUpdatedUser;
            }

            public void setAucOrderUpdatedUser(String aucOrderUpdatedUser) {
                this.mAucOrderUpdatedUser = aucOrderUpdatedUser;
            }

            public String getAucOrderUpdateDate() {
                return mAucOrderUpdateDate;
            }

            public void setAucOrderUpdateDate(String aucOrderUpdateDate) {
                this.mAucOrderUpdateDate = aucOrderUpdateDate;
            }

            /**
             * The total record count is carried on each record and stored as received.
             */
            public int getTotal() {
                return mTotal;
            }

            public void setTotal(int total) {
                this.mTotal = total;
            }

            /**
             * Non-null on a new instance, and Gson keeps it when the imgs key is absent. A JSON
             * null for the key still replaces it with null.
             */
            public ImageInfo getImgs() {
                return mImgs;
            }

            /**
             * getImgs starts non-null from the initializer. This setter accepts null, however, and
             * later reads then return null.
             */
            public void setImgs(ImageInfo imgs) {
                this.mImgs = imgs;
            }

            public String getEndTime() {
                return mEndTime;
            }

            public void setEndTime(String endTime) {
                this.mEndTime = endTime;
            }

            /**
             * Arrives ready-made under EndTimeLocal. Nothing here computes it from getEndTime.
             */
            public String getEndTimeLocal() {
                return mEndTimeLocal;
            }

            public void setEndTimeLocal(String endTimeLocal) {
                this.mEndTimeLocal = endTimeLocal;
            }

            /**
             * Read as sent under aucorder_currentpriceLocal. It is not derived from the current
             * price and the exchange rate in this class.
             */
            public String getAucOrderCurrentPriceLocal() {
                return mAucOrderCurrentPriceLocal;
            }

            public void setAucOrderCurrentPriceLocal(String aucOrderCurrentPriceLocal) {
                this.mAucOrderCurrentPriceLocal = aucOrderCurrentPriceLocal;
            }

            public String getAucOrderBidOrBuyLocal() {
                return mAucOrderBidOrBuyLocal;
            }

            public void setAucOrderBidOrBuyLocal(String aucOrderBidOrBuyLocal) {
                this.mAucOrderBidOrBuyLocal = aucOrderBidOrBuyLocal;
            }

            /**
             * This value is independent of getAucOrderMaxBid. It holds whatever arrives under
             * aucorder_maxbidRMB, and this class does no conversion between the two.
             */
            public String getAucOrderMaxBidRMB() {
                return mAucOrderMaxBidRMB;
            }

            public void setAucOrderMaxBidRMB(String aucOrderMaxBidRMB) {
                this.mAucOrderMaxBidRMB = aucOrderMaxBidRMB;
            }

            /**
             * MyAuctionWinData overrides this pair, the packing-id pair and the status-text pair.
             * On such an instance the fields in this class are never read or written through these
             * methods.
             */
            public String getAucShipOrderId() {
                return mAucShipOrderId;
            }

            public void setAucShipOrderId(String aucShipOrderId) {
                this.mAucShipOrderId = aucShipOrderId;
            }

            public String getAucShipOrderPackingId() {
                return mAucShipOrderPackingId;
            }

            public void setAucShipOrderPackingId(String aucShipOrderPackingId) {
                this.mAucShipOrderPackingId = aucShipOrderPackingId;
            }

            /**
             * 判斷是否為領標者
             */
            public boolean isBidLeader() {
                // Any exception inside this block is printed and the method falls through to
                // false. A failure therefore never reports the member as leading.
                try {
                    // Status 2 on its own is enough. It is tested before the bidder list, so the
                    // result is true even when that list is null or leaves this account out.
                    if (getAucOrderStatus() == 2) {
                        return true;
                    }

                    // With no list there is nothing to match, so the result is false and no split
                    // is attempted.
                    if (getAucOrderHighBidderId() == null) {
                        return false;
                    }

                    // The list is split on bare commas with no trimming. With "101,205" the parts
                    // are "101" and "205". With "101, 205" the second part is " 205", which does
                    // not match an account id of "205".
                    String[] high = getAucOrderHighBidderId().split(",");

                    for (int i = 0; i < high.length; i++) {
                        // Each part is compared to the account id (aucorder_accid), not the member
                        // id (aucorder_mid), using exact, case-sensitive String.equals. A null
                        // account id never matches, because equals returns false for a null
                        // argument. The first match returns at once, so a repeated id in the list
                        // changes nothing.
                        if (high[i].equals(getAucOrderAccId())) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached when the status is not 2 and no part of the list equals the account id.
                return false;
            }
        }
    }
}
