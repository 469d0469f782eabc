package tw.com.dalbevik.buy4u.api;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;

public class ProtocolData {

    /**
     * Every field in these classes starts with a non-null default. Gson runs field initialisers
     * through the implicit no-argument constructor, so a missing key leaves an empty string, an
     * empty list or an empty object instead of null. An explicit JSON null still replaces the
     * default with null.
     */
    public static class ShopItemDetail {

        // 最高出價者
        public static class HighestBidders {

            @SerializedName("@attributes")
            private HighestBidderAttributes mAttributes = new HighestBidderAttributes();

            @SerializedName("IsMore")
            private String mIsMore = "";

            /**
             * Declared as Object because the payload can be an object or an array, so read it only
             * through getBidder. The default new Object() serialises to an empty JSON object,
             * which parses to a Bidder with an empty id and a default Rating.
             */
            @SerializedName("Bidder")
            private Object mBidder = new Object();

            public HighestBidderAttributes getAttributes() {
                return mAttributes;
            }

            public void setAttributes(HighestBidderAttributes attributes) {
                mAttributes = attributes;
            }

            public String getIsMore() {
                return mIsMore;
            }

            public void setIsMore(String isMore) {
                mIsMore = isMore;
            }

            // "Bidder" arrives either as a single object or as an array; for an array the first entry is used
            public Bidder getBidder() {
                // Gson fills an Object field with a LinkedTreeMap for a JSON object and with an
                // ArrayList for a JSON array. So the value is written back to JSON here and parsed
                // again into typed Bidder objects. Each call builds a new Bidder, so changes made
                // to the returned object are not kept in mBidder.
                String bidderStr = getGson().toJson(mBidder);
                // Only an ArrayList counts as the array form. A map or any other value falls
                // through to the single-object parse below.
                if (mBidder instanceof ArrayList) {
                    List<Bidder> list = getGson().fromJson(bidderStr, new TypeToken<List<Bidder>>(){}.getType());
                    // Later bidders in the array are ignored. An empty array makes get(0) throw
                    // IndexOutOfBoundsException rather than return null.
                    return list.get(0);
                }
                return getGson().fromJson(bidderStr, Bidder.class);
            }
        }

        public static class Bidder {

            @SerializedName("Id")
            private String mId = "";

            @SerializedName("Rating")
            private Rating mRating = new Rating();

            public String getId() {
                return mId;
            }

            public void setId(String id) {
                mId = id;
            }

            public Rating getRating() {
                return mRating;
            }

            public void setRating(Rating rating) {
                mRating = rating;
            }
        }

        public static class HighestBidderAttributes {

            @SerializedName("totalHighestBidders")
            private String mTotalHighestBidders = "";

            public String getTotalHighestBidders() {
                // Kept as the raw string sent; convert it before using it as a count.
                return mTotalHighestBidders;
            }

            public void setTotalHighestBidders(String totalHighestBidders) {
                mTotalHighestBidders = totalHighestBidders;
            }
        }

        // 出品中商品狀態
        public static class ItemStatus {

            @SerializedName("Condition")
            private String mCondition = "";

            @SerializedName("Comment")
            private String mComment = "";

            public String getCondition() {
                return mCondition;
            }

            public void setCondition(String condition) {
                mCondition = condition;
            }

            public String getComment() {
                return mComment;
            }

            public void setComment(String comment) {
                mComment = comment;
            }
        }

        // 是否可退貨
        public static class ItemReturnable {

            @SerializedName("Allowed")
            private String mAllowed = "";

            @SerializedName("Comment")
            private String mComment = "";

            public String getAllowed() {
                return mAllowed;
            }

            public boolean getAllowedBoolean() {
                // The match ignores case, and only "true" or "1" count as allowed. The empty
                // default, "0", "false" or any other text give false. A null mAllowed, from
                // setAllowed(null) or an explicit JSON null, throws NullPointerException here.
                return mAllowed.equalsIgnoreCase("true") || mAllowed.equalsIgnoreCase("1");
            }

            public void setAllowed(String allowed) {
                mAllowed = allowed;
            }

            public String getComment() {
                return mComment;
            }

            public void setComment(String comment) {
                mComment = comment;
            }
        }

        public static class OptionList {

            @SerializedName("StoreIcon")
            private String mStoreIcon = "";

            @SerializedName("BuynowIcon")
            private String mBuynowIcon = "";

            @SerializedName("EasyPaymentIcon")
            private String mEasyPaymentIcon = "";

            @SerializedName("IsTradingNaviAuction")
            private String mIsTradingNaviAuction = "";

            public String getStoreIcon() {
                return mStoreIcon;
            }

            public void setStoreIcon(String storeIcon) {
                mStoreIcon = storeIcon;
            }

            public String getBuynowIcon() {
                return mBuynowIcon;
            }

            public void setBuynowIcon(String buynowIcon) {
                mBuynowIcon = buynowIcon;
            }

            public String getEasyPaymentIcon() {
                return mEasyPaymentIcon;
            }

            public void setEasyPaymentIcon(String easyPaymentIcon) {
                mEasyPaymentIcon = easyPaymentIcon;
            }

            public String getIsTradingNaviAuction() {
                return mIsTradingNaviAuction;
            }

            public void setIsTradingNaviAuction(String isTradingNaviAuction) {
                mIsTradingNaviAuction = isTradingNaviAuction;
            }
        }

        // 付款設定
        public static class Payment {

            @SerializedName("EasyPayment")
            private EasyPayment mEasyPayment = new EasyPayment();

            @SerializedName("Bank")
            private Bank mBank = new Bank();

            /**
             * Expected as a JSON array of strings. A single string or object under this key makes
             * Gson fail, since only Bidder gets the object-or-array handling.
             */
            @SerializedName("PostalTransfer")
            private List<String> mPostalTransfer = new ArrayList<String>();

            @SerializedName("CashOnDelivery")
            private List<String> mCashOnDelivery = new ArrayList<String>();

            public EasyPayment getEasyPayment() {
                return mEasyPayment;
            }

            public void setEasyPayment(EasyPayment payment) {
                mEasyPayment = payment;
            }

            public Bank getBank() {
                return mBank;
            }

            public void setBank(Bank bank) {
                mBank = bank;
            }

            public List<String> getPostalTransfer() {
                return mPostalTransfer;
            }

            /**
             * Keeps the caller's list instance without copying, so later changes to that list show
             * through getPostalTransfer.
             */
            public void setPostalTransfer(List<String> postalTransfer) {
                mPostalTransfer = postalTransfer;
            }

            public List<String> getCashOnDelivery() {
                return mCashOnDelivery;
            }

            public void setCashOnDelivery(List<String> cashOnDelivery) {
                mCashOnDelivery = cashOnDelivery;
            }
        }

        public static class EasyPayment {

            @SerializedName("IsCreditCard")
            private String mIsCreditCard = "";

            @SerializedName("IsNetBank")
            private String mIsNetBank = "";

            public String getIsCreditCard() {
                return mIsCreditCard;
            }

            public void setIsCreditCard(String isCreditCard) {
                mIsCreditCard = isCreditCard;
            }

            public String getIsNetBank() {
                return mIsNetBank;
            }

            public void setIsNetBank(String isNetBank) {
                mIsNetBank = isNetBank;
            }
        }

        public static class Bank {

            private BanKAttributes mAttributes = new BanKAttributes();

            private List<String> mMethodArray = new ArrayList<String>();

            public BanKAttributes getAttributes() {
                return mAttributes;
            }

            public void setAttributes(BanKAttributes attributes) {
                mAttributes = attributes;
            }

            /**
             * Replaces the list with a new one that holds only this method and drops earlier
             * entries. A list previously returned by getMethodArray is left unchanged. Gson fills
             * fields directly and never calls this setter.
             */
            public void setMethod(String method) {
                mMethodArray = new ArrayList<String>();
                mMethodArray.add(method);
            }

            public List<String> getMethodArray() {
                return mMethodArray;
            }

            public void setMethodArray(List<String> methodArray) {
                mMethodArray = methodArray;
            }
        }

        public static class BanKAttributes {

            private String mTotalBankMethodAvailable = "";

            public String getTotalBankMethodAvailable() {
                return mTotalBankMethodAvailable;
            }

            public void setTotalBankMethodAvailable(String totalBankMethodAvailable) {
                mTotalBankMethodAvailable = totalBankMethodAvailable;
            }
        }

        // 配送設定
        public static class Shipping {

            @SerializedName("@attributes")
            private ShippingAttributes mAttributes = new ShippingAttributes();

            public ShippingAttributes getAttributes() {
                return mAttributes;
            }

            public void setAttributes(ShippingAttributes attributes) {
                mAttributes = attributes;
            }
        }

        public static class ShippingMethod {

            @SerializedName("Name")
            private String mName = "";

            @SerializedName("NameRaw")
            private String mNameRaw = "";

            public String getName() {
                return mName;
            }

            public void setName(String name) {
                mName = name;
            }

            public String getNameRaw() {
                return mNameRaw;
            }

            /**
             * Sets the value returned by getNameRaw.
             */
            public void setNameRQ(String nameRaw) {
                mNameRaw = nameRaw;
            }
        }

        public static class ShippingAttributes {

            /**
             * Parsed as an int, so a missing key leaves 0 and a non-integer value makes parsing
             * fail. The bidder total in HighestBidderAttributes is kept as a String instead.
             */
            @SerializedName("totalShippingMethodAvailable")
            private int mTotalShippingMethodAvailable = 0;

            public int getTotalShippingMethodAvailable() {
                return mTotalShippingMethodAvailable;
            }

            public void setTotalShippingMethodAvailable(int totalShippingMethodAvailable) {
                mTotalShippingMethodAvailable = totalShippingMethodAvailable;
            }
        }

        public static class BaggageInfo {

            @SerializedName("Size")
            private String mSize = "";

            @SerializedName("Weight")
            private String mWeight = "";

            public String getSize() {
                return mSize;
            }

            public void setSize(String size) {
                mSize = size;
            }

            public String getWeight() {
                return mWeight;
            }

            public void setWeight(String weight) {
                mWeight = weight;
            }
        }

        public static class CharityOption {

            @SerializedName("Proportion")
            private String mProportion = "";

            public String getProportion() {
                return mProportion;
            }

            public void setProportion(String proportion) {
                mProportion = proportion;
            }
        }
    }

    /**
     * Besides its nested types, this class maps a response holding the Item list plus the total,
     * return_number, return_position and category path fields declared at its end.
     */
    public static class YahooProduct {

        /**
         * Unlike the ShopItemDetail classes, these fields have no initialisers. A missing key
         * leaves a String or object field null and an int field 0, so callers must check for null
         * before use.
         */
        public static class ItemData {

            @SerializedName("Title")
            private String mTitle;

            @SerializedName("Seller")
            private SellerData mSeller;

            @SerializedName("ItemUrl")
            private String mItemurl;

            @SerializedName("AuctionItemUrl")
            private String mAuctionItemUrl;

            @SerializedName("Image")
            private String mImageUrl;

            /**
             * This int and Bids, in_wishlist and mintobid cannot tell a missing key from a real 0.
             * A value that is not an integer makes parsing fail.
             */
            @SerializedName("OriginalImageNum")
            private int mOriginalImageNum;

            /**
             * Prices, including the Local variants, are kept as the strings sent and must be
             * converted before any arithmetic or comparison.
             */
            @SerializedName("CurrentPrice")
            private String mCurrentPrice;

            @SerializedName("Bids")
            private int mBids;

            @SerializedName("EndTime")
            private String mEndTime;

            @SerializedName("EndTimeLocal")
            private String mEndTimeLocal;

            @SerializedName("BidOrBuy")
            private String mBidOrBuy;

            @SerializedName("IsReserved")
            private String mIsReserved;

            /**
             * The JSON key is "CharityOption", but the type is CarityOption. That is a separate
             * class from ShopItemDetail.CharityOption, and it defaults to null rather than "".
             */
            @SerializedName("CharityOption")
            private CarityOption mCarityOption;

            @SerializedName("Affiliate")
            private Affiliate mAffiliate;

            @SerializedName("Option")
            private Option mOptions;

            @SerializedName("IsAdult")
            private String mIsAdult;

            @SerializedName("BImage")
            private String mBImageUrl;

            @SerializedName("in_wishlist")
            private int mInWishlist;

            @SerializedName("CurrentPriceLocal")
            private String mCurrentPriceLocal;

            @SerializedName("BidOrBuyLocal")
            private String mBidOrBuyLocal;

            @SerializedName("mintobid")
            private int mMinToBid;

            @SerializedName("OptionText")
            private OptionText mOptionText;

            @SerializedName("AuctionID")
            private String mAuctionID;

            public String getAuctionID() {
                return mAuctionID;
            }

            public void setAuctionID(String auctionID) {
                this.mAuctionID = auctionID;
            }

            public String getTitle() {
                return mTitle;
            }

            public void setTitle(String title) {
                mTitle = title;
            }

            public SellerData getSeller() {
                return mSeller;
            }

            public void setSeller(SellerData seller) {
                mSeller = seller;
            }

            public String getItemurl() {
                return mItemurl;
            }

            public void setItemurl(String itemurl) {
                mItemurl = itemurl;
            }

            public String getAuctionItemUrl() {
                return mAuctionItemUrl;
            }

            public void setAuctionItemUrl(String auctionItemUrl) {
                mAuctionItemUrl = auctionItemUrl;
            }

            public String getImageUrl() {
                return mImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                mImageUrl = imageUrl;
            }

            public int getOriginalImageNum() {
                return mOriginalImageNum;
            }

            public void setOriginalImageNum(int originalImageNum) {
                mOriginalImageNum = originalImageNum;
            }

            public String getCurrentPrice() {
                return mCurrentPrice;
            }

            public void setCurrentPrice(String currentPrice) {
                mCurrentPrice = currentPrice;
            }

            public int getBids() {
                return mBids;
            }

            public void setBids(int bids) {
                mBids = bids;
            }

            public String getEndTime() {
                return mEndTime;
            }

            public void setEndTime(String endTime) {
                mEndTime = endTime;
            }

            public String getEndTimeLocal() {
                return mEndTimeLocal;
            }

            public void setEndTimeLocal(String endTimeLocal) {
                mEndTimeLocal = endTimeLocal;
            }

            public String getBidOrBuy() {
                return mBidOrBuy;
            }

            public void setBidOrBuy(String bidOrBuy) {
                mBidOrBuy = bidOrBuy;
            }

            public String getIsReserved() {
                return mIsReserved;
            }

            public void setIsReserved(String isReserved) {
                mIsReserved = isReserved;
            }

            public CarityOption getCarityOption() {
                return mCarityOption;
            }

            public void setCarityOption(CarityOption carityOption) {
                mCarityOption = carityOption;
            }

            public Affiliate getAffiliate() {
                return mAffiliate;
            }

            public void setAffiliate(Affiliate affiliate) {
                mAffiliate = affiliate;
            }

            public Option getOptions() {
                return mOptions;
            }

            public void setOptions(Option options) {
                mOptions = options;
            }

            public String getIsAdult() {
                return mIsAdult;
            }

            public void setIsAdult(String isAdult) {
                mIsAdult = isAdult;
            }

            public String getBImageUrl() {
                return mBImageUrl;
            }

            public void setBImageUrl(String BImageUrl) {
                mBImageUrl = BImageUrl;
            }

            public int getInWishlist() {
                return mInWishlist;
            }

            public void setInWishlist(int inWishlist) {
                mInWishlist = inWishlist;
            }

            public String getCurrentPriceLocal() {
                return mCurrentPriceLocal;
            }

            public void setCurrentPriceLocal(String currentPriceLocal) {
                mCurrentPriceLocal = currentPriceLocal;
            }

            public String getBidOrBuyLocal() {
                return mBidOrBuyLocal;
            }

            public void setBidOrBuyLocal(String bidOrBuyLocal) {
                mBidOrBuyLocal = bidOrBuyLocal;
            }

            public OptionText getOptionText() {
                return mOptionText;
            }

            public void setOptionText(OptionText optionText) {
                this.mOptionText = optionText;
            }

            public int getMinToBid() {
                return mMinToBid;
            }

            public void setMinToBid(int minToBid) {
                mMinToBid = minToBid;
            }
        }

        public static class OptionText {
            // <!-- 1:商城任務 -->
            @SerializedName("StoreIcon")
            private String mStoreIcon;
            // <!-- 1:立即達標 -->
            @SerializedName("BuynowIcon")
            private String mBuynowIcon;

            @SerializedName("EasyPaymentIcon")
            private String mEasyPaymentIcon;
            // <!-- 1:免運費 -->
            @SerializedName("FreeshippingIcon")
            private String mFreeshippingIcon;

            @SerializedName("NewItemIcon")
            private String mNewItemIcon;

            @SerializedName("FeaturedIcon")
            private String mFeaturedIcon;

            public String getStoreIcon() {
                return mStoreIcon;
            }

            public void setStoreIcon(String storeIcon) {
                this.mStoreIcon = storeIcon;
            }

            public String getBuynowIcon() {
                return mBuynowIcon;
            }

            public void setBuynowIcon(String buynowIcon) {
                this.mBuynowIcon = buynowIcon;
            }

            public String getEasyPaymentIcon() {
                return mEasyPaymentIcon;
            }

            public void setEasyPaymentIcon(String easyPaymentIcon) {
                this.mEasyPaymentIcon = easyPaymentIcon;
            }

            public String getFreeshippingIcon() {
                return mFreeshippingIcon;
            }

            public void setFreeshippingIcon(String freeshippingIcon) {
                this.mFreeshippingIcon = freeshippingIcon;
            }

            public String getNewItemIcon() {
                return mNewItemIcon;
            }

            public void setNewItemIcon(String newItemIcon) {
                this.mNewItemIcon = newItemIcon;
            }

            public String getFeaturedIcon() {
                return mFeaturedIcon;
            }

            public void setFeaturedIcon(String featuredIcon) {
                this.mFeaturedIcon = featuredIcon;
            }

        }

        /**
         * Reads the same StoreIcon, BuynowIcon and EasyPaymentIcon keys as OptionText and
         * ShopItemDetail.OptionList. The three classes are independent, so a key change must be
         * made in each.
         */
        public static class Option {

            @SerializedName("StoreIcon")
            private String mStoreIconUrl;

            @SerializedName("BuynowIcon")
            private String mBuynowIconUrl;

            @SerializedName("EasyPaymentIcon")
            private String mEasyPaymentIconUrl;

            @SerializedName("NewIcon")
            private String mNewIconUrl;

            // <!-- 1:粗體字 -->
            @SerializedName("IsBold")
            private String mIsBold;

            @SerializedName("IsBackGroundColor")
            private String mIsBackGroundColor;

            @SerializedName("IsOffer")
            private String mIsOffer;

            @SerializedName("IsCharity")
            private String mIsCharity;

            public String getNewIconUrl() {
                return mNewIconUrl;
            }

            public void setNewIconUrl(String newIconUrl) {
                mNewIconUrl = newIconUrl;
            }

            public String getStoreIconUrl() {
                return mStoreIconUrl;
            }

            public void setStoreIconUrl(String storeIconUrl) {
                mStoreIconUrl = storeIconUrl;
            }

            public String getBuynowIconUrl() {
                return mBuynowIconUrl;
            }

            public void setBuynowIconUrl(String buynowIconUrl) {
                mBuynowIconUrl = buynowIconUrl;
            }

            public String getEasyPaymentIconUrl() {
                return mEasyPaymentIconUrl;
            }

            public void setEasyPaymentIconUrl(String easyPaymentIconUrl) {
                mEasyPaymentIconUrl = easyPaymentIconUrl;
            }

            public String getIsBold() {
                return mIsBold;
            }

            public void setIsBold(String isBold) {
                mIsBold = isBold;
            }

            public String getIsBackGroundColor() {
                return mIsBackGroundColor;
            }

            public void setIsBackGroundColor(String isBackGroundColor) {
                mIsBackGroundColor = isBackGroundColor;
            }

            public String getIsOffer() {
                return mIsOffer;
            }

            public void setIsOffer(String isOffer) {
                mIsOffer = isOffer;
            }

            public String getIsCharity() {
                return mIsCharity;
            }

            public void setIsCharity(String isCharity) {
                mIsCharity = isCharity;
            }
        }

        // 回饋
        public static class Affiliate {

            @SerializedName("Rate")
            private String mRate;

            public String getRate() {
                return mRate;
            }

            public void setRate(String rate) {
                mRate = rate;
            }
        }

        // 公益義賣
        public static class CarityOption {

            @SerializedName("Proportion")
            private String mProportion;

            public String getProportion() {
                return mProportion;
            }

            public void setProportion(String proportion) {
                mProportion = proportion;
            }
        }

        public static class SellerData {

            @SerializedName("Id")
            private String mID;

            @SerializedName("ItemListUrl")
            private String mItemListUrl;

            @SerializedName("RatingUrl")
            private String mRatingUrl;

            public String getID() {
                return mID;
            }

            public void setID(String id) {
                mID = id;
            }

            public String getItemListUrl() {
                return mItemListUrl;
            }

            public void setItemListUrl(String itemListUrl) {
                mItemListUrl = itemListUrl;
            }

            public String getRatingUrl() {
                return mRatingUrl;
            }

            public void setRatingUrl(String ratingUrl) {
                mRatingUrl = ratingUrl;
            }
        }

        /**
         * Starts empty, so a response without "Item" gives an empty list rather than null. An
         * explicit JSON null still sets it to null.
         */
        @SerializedName("Item")
        private List<ItemData> mItemDataList = new ArrayList<ItemData>();

        /**
         * total, return_number and return_position are ints that stay 0 when absent, and a
         * non-integer value makes parsing fail.
         */
        @SerializedName("total")
        private int mTotal = 0;

        @SerializedName("return_number")
        private int mReturnNumber = 0;

        @SerializedName("return_position")
        private int mReturnPosition = 0;

        @SerializedName("category_path")
        private String mCategoryPath = "";

        @SerializedName("category_idpath")
        private String mCategoryIdPath = "";

        public List<ItemData> getItemDataList() {
            return mItemDataList;
        }

        public void setItemDataList(List<ItemData> itemDataList) {
            mItemDataList = itemDataList;
        }

        public int getTotal() {
            return mTotal;
        }

        public void setTotal(int total) {
            mTotal = total;
        }

        public int getReturnNumber() {
            return mReturnNumber;
        }

        public void setReturnNumber(int returnNumber) {
            mReturnNumber = returnNumber;
        }

        public int getReturnPosition() {
            return mReturnPosition;
        }

        public void setReturnPosition(int returnPosition) {
            mReturnPosition = returnPosition;
        }

        public String getCategoryPath() {
            return mCategoryPath;
        }

        public void setCategoryPath(String categoryPath) {
            mCategoryPath = categoryPath;
        }

        public String getCategoryIdPath() {
            return mCategoryIdPath;
        }

        public void setCategoryIdPath(String categoryIdPath) {
            mCategoryIdPath = categoryIdPath;
        }
    }
}
