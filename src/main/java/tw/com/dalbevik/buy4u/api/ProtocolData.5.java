package tw.com.dalbevik.buy4u.api;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the Gson-mapped response types. The nested classes are static, so Gson can build them
 * through their implicit no-arg constructors without an enclosing instance. That construction path
 * is also what lets the field initializers below act as defaults.
 */
public class ProtocolData{
    /**
     * This class has no fields of its own. It only groups ImageInfo and its Icon, which are
     * separate from the same-named types under ShopItemDetail.
     */
    public static class MyAuctionDetail {
        /**
         * There are five fixed image slots. A slot the response leaves out keeps its "" default,
         * so callers test for empty rather than null.
         */
        public static class ImageInfo {
            @SerializedName("Image1")
            private String mImage1 = "";
            @SerializedName("Image2")
            private String mImage2 = "";
            @SerializedName("Image3")
            private String mImage3 = "";
            @SerializedName("Image4")
            private String mImage4 = "";
            @SerializedName("Image5")
            private String mImage5 = "";
            /**
             * The "icontext" key must hold a JSON object, because it maps to Icon. A plain string
             * under this key makes Gson fail the whole parse.
             */
            @SerializedName("icontext")
            private Icon mIconText = new Icon();

            public String getImage1() {
                return mImage1;
            }

            public void setImage1(String image1) {
                mImage1 = image1;
            }

            public String getImage2() {
                return mImage2;
            }

            public void setImage2(String image2) {
                mImage2 = image2;
            }

            public String getImage3() {
                return mImage3;
            }

            public void setImage3(String image3) {
                mImage3 = image3;
            }

            public String getImage4() {
                return mImage4;
            }

            public void setImage4(String image4) {
                mImage4 = image4;
            }

            public String getImage5() {
                return mImage5;
            }

            public void setImage5(String image5) {
                mImage5 = image5;
            }

            public Icon getIconText() {
                return mIconText;
            }

            public void setIconText(Icon iconText) {
                mIconText = iconText;
            }
        }

        /**
         * Object behind ImageInfo's "icontext" key. Any icon key the response omits stays "".
         */
        public static class Icon {
            @SerializedName("StoreIcon")
            private String mStoreIcon = "";
            @SerializedName("FreeshippingIcon")
            private String mFreeshippingIcon = "";
            @SerializedName("BuynowIcon")
            private String mBuynowIcon = "";
            @SerializedName("EasyPaymentIcon")
            private String mEasyPaymentIcon = "";
            @SerializedName("NewItemIcon")
            private String mNewItemIcon = "";
            @SerializedName("FeaturedIcon")
            private String mFeaturedIcon = "";

            public String getStoreIcon() {
                return mStoreIcon;
            }

            public void setStoreIcon(String storeIcon) {
                mStoreIcon = storeIcon;
            }

            public String getFreeshippingIcon() {
                return mFreeshippingIcon;
            }

            public void setFreeshippingIcon(String freeshippingIcon) {
                mFreeshippingIcon = freeshippingIcon;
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

            public String getNewItemIcon() {
                return mNewItemIcon;
            }

            public void setNewItemIcon(String newItemIcon) {
                mNewItemIcon = newItemIcon;
            }

            public String getFeaturedIcon() {
                return mFeaturedIcon;
            }

            public void setFeaturedIcon(String featuredIcon) {
                mFeaturedIcon = featuredIcon;
            }
        }
    }

    public static class AuctionRelatedData {
        @SerializedName("AuctionID")
        private String mAuctionID = "";
        @SerializedName("Title")
        private String mTitle = "";
        /**
         * Nested objects start pre-built, so a chain such as getSeller().getSellerId() still works
         * when the key is absent. An explicit JSON null replaces them with null.
         */
        @SerializedName("Seller")
        private Seller mSeller = new Seller();
        @SerializedName("ItemUrl")
        private String mItemUrl = "";
        @SerializedName("AuctionItemUrl")
        private String mAuctionItemUrl = "";
        @SerializedName("Image")
        private String mImageUrl = "";
        @SerializedName("OriginalImageNum")
        private String mOriginalImageNum = "";
        /**
         * Price and bid count are kept as Strings. Gson reads both quoted and bare JSON numbers
         * into a String field, so callers must parse them, and "" means the key was absent.
         */
        @SerializedName("CurrentPrice")
        private String mCurrentPrice = "";
        @SerializedName("Bids")
        private String mBids = "";
        @SerializedName("EndTime")
        private String mEndTime = "";
        @SerializedName("BidOrBuy")
        private String mBidOrBuy = "";
        /**
         * These flags are compared as text. Gson turns a JSON boolean read into a String field
         * into "true" or "false".
         */
        @SerializedName("IsReserved")
        private String mIsReserved = "";
        @SerializedName("CharityOption")
        private CharityOption mCharityOption = new CharityOption();
        @SerializedName("Option")
        private Option mOption = new Option();
        @SerializedName("IsAdult")
        private String mIsAdult = "";
        /**
         * "endtime" differs from "EndTime" only in case, and Gson matches keys case-sensitively,
         * so both fields fill independently. A value above 2147483647, or one that is not numeric,
         * makes Gson fail the whole parse.
         */
        @SerializedName("endtime")
        private int mEndTimeUnixtime = 0;
        @SerializedName("CurrentPriceLocal")
        private String mCurrentPriceLocal = "";
        /**
         * Gson accepts either a number or a numeric string here. When the key is absent the field
         * keeps 0.
         */
        @SerializedName("in_wishlist")
        private int mInWishlist = 0;

        public String getAuctionID() {
            return mAuctionID;
        }

        public void setAuctionID(String mAuctionID) {
            this.mAuctionID = mAuctionID;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public Seller getSeller() {
            return mSeller;
        }

        public void setSeller(Seller mSeller) {
            this.mSeller = mSeller;
        }

        public String getItemUrl() {
            return mItemUrl;
        }

        public void setItemUrl(String mItemUrl) {
            this.mItemUrl = mItemUrl;
        }

        public String getAuctionItemUrl() {
            return mAuctionItemUrl;
        }

        public void setAuctionItemUrl(String mAuctionItemUrl) {
            this.mAuctionItemUrl = mAuctionItemUrl;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String mImageUrl) {
            this.mImageUrl = mImageUrl;
        }

        public String getOriginalImageNum() {
            return mOriginalImageNum;
        }

        public void setOriginalImageNum(String mOriginalImageNum) {
            this.mOriginalImageNum = mOriginalImageNum;
        }

        public String getCurrentPrice() {
            return mCurrentPrice;
        }

        public void setCurrentPrice(String mCurrentPrice) {
            this.mCurrentPrice = mCurrentPrice;
        }

        public String getBids() {
            return mBids;
        }

        public void setBids(String mBids) {
            this.mBids = mBids;
        }

        public String getEndTime() {
            return mEndTime;
        }

        public void setEndTime(String mEndTime) {
            this.mEndTime = mEndTime;
        }

        public String getBidOrBuy() {
            return mBidOrBuy;
        }

        public void setBidOrBuy(String mBidOrBuy) {
            this.mBidOrBuy = mBidOrBuy;
        }

        public String getIsReserved() {
            return mIsReserved;
        }

        public void setIsReserved(String mIsReserved) {
            this.mIsReserved = mIsReserved;
        }

        public CharityOption getCharityOption() {
            return mCharityOption;
        }

        public void setCharityOption(CharityOption mCharityOption) {
            this.mCharityOption = mCharityOption;
        }

        public Option getOption() {
            return mOption;
        }

        public void setOption(Option mOption) {
            this.mOption = mOption;
        }

        public String getIsAdult() {
            return mIsAdult;
        }

        public void setIsAdult(String mIsAdult) {
            this.mIsAdult = mIsAdult;
        }

        public int getEndTimeUnixtime() {
            return mEndTimeUnixtime;
        }

        public void setEndTimeUnixtime(int mEndTimeUnixtime) {
            this.mEndTimeUnixtime = mEndTimeUnixtime;
        }

        public String getCurrentPriceLocal() {
            return mCurrentPriceLocal;
        }

        public void setCurrentPriceLocal(String mCurrentPriceLocal) {
            this.mCurrentPriceLocal = mCurrentPriceLocal;
        }

        public int getInWishlist() {
            return mInWishlist;
        }

        public void setInWishlist(int mInWishlist) {
            this.mInWishlist = mInWishlist;
        }

        /**
         * Seller fields default to "", so a response without "Seller" still yields a usable empty
         * object.
         */
        public static class Seller {
            @SerializedName("Id")
            private String mSellerId = "";
            @SerializedName("ItemListUrl")
            private String mItemListUrl = "";
            @SerializedName("RatingUrl")
            private String mRatingUrl = "";

            public String getSellerId() {
                return mSellerId;
            }

            public void setSellerId(String mSellerId) {
                this.mSellerId = mSellerId;
            }

            public String getItemListUrl() {
                return mItemListUrl;
            }

            public void setItemListUrl(String mItemListUrl) {
                this.mItemListUrl = mItemListUrl;
            }

            public String getRatingUrl() {
                return mRatingUrl;
            }

            public void setRatingUrl(String mRatingUrl) {
                this.mRatingUrl = mRatingUrl;
            }
        }

        /**
         * Proportion is kept as text and is never parsed here.
         */
        public static class CharityOption {
            @SerializedName("Proportion")
            private String mProportion = "";

            public String getProportion() {
                return mProportion;
            }

            public void setProportion(String mProportion) {
                this.mProportion = mProportion;
            }
        }

        /**
         * Several keys here also appear in the Icon types. That is allowed because key uniqueness
         * is checked per class.
         */
        public static class Option {
            @SerializedName("NewIcon")
            private String mNewIcon = "";
            @SerializedName("FeaturedIcon")
            private String mFeaturedIcon = "";
            @SerializedName("NewItemIcon")
            private String mNewItemIcon = "";
            @SerializedName("BuynowIcon")
            private String mBuynowIcon = "";
            @SerializedName("EasyPaymentIcon")
            private String mEasyPaymentIcon = "";
            @SerializedName("IsBold")
            private String mIsBold = "";
            @SerializedName("IsBackGroundColor")
            private String mIsBackGroundColor = "";
            @SerializedName("IsOffer")
            private String mIsOffer = "";
            @SerializedName("IsCharity")
            private String mIsCharity = "";

            public String getNewIcon() {
                return mNewIcon;
            }

            public void setNewIcon(String mNewIcon) {
                this.mNewIcon = mNewIcon;
            }

            public String getFeaturedIcon() {
                return mFeaturedIcon;
            }

            public void setFeaturedIcon(String mFeaturedIcon) {
                this.mFeaturedIcon = mFeaturedIcon;
            }

            public String getNewItemIcon() {
                return mNewItemIcon;
            }

            public void setNewItemIcon(String mNewItemIcon) {
                this.mNewItemIcon = mNewItemIcon;
            }

            public String getBuynowIcon() {
                return mBuynowIcon;
            }

            public void setBuynowIcon(String mBuynowIcon) {
                this.mBuynowIcon = mBuynowIcon;
            }

            public String getEasyPaymentIcon() {
                return mEasyPaymentIcon;
            }

            public void setEasyPaymentIcon(String mEasyPaymentIcon) {
                this.mEasyPaymentIcon = mEasyPaymentIcon;
            }

            public String getIsBold() {
                return mIsBold;
            }

            public void setIsBold(String mIsBold) {
                this.mIsBold = mIsBold;
            }

            public String getIsBackGroundColor() {
                return mIsBackGroundColor;
            }

            public void setIsBackGroundColor(String mIsBackGroundColor) {
                this.mIsBackGroundColor = mIsBackGroundColor;
            }

            public String getIsOffer() {
                return mIsOffer;
            }

            public void setIsOffer(String mIsOffer) {
                this.mIsOffer = mIsOffer;
            }

            public String getIsCharity() {
                return mIsCharity;
            }

            public void setIsCharity(String mIsCharity) {
                this.mIsCharity = mIsCharity;
            }
        }
    }

    /**
     * Root of the shop item response. Every collection and nested object starts non-null for the
     * case where its key is missing.
     */
    public static class ShopItemDetail {
        @SerializedName("item")
        private Item mItem = new Item();
        @SerializedName("in_wishlist")
        private int mInWishlist = 0;
        /**
         * Lists start empty so callers can iterate when the key is absent. An explicit JSON null
         * still replaces a list with null.
         */
        @SerializedName("CategoryIdPath")
        private List<String> mCategoryIdPath = new ArrayList<>();
        @SerializedName("CategoryPath")
        private List<String> mCategoryPath = new ArrayList<>();
        @SerializedName("tips")
        private List<String> mTips = new ArrayList<>();
        @SerializedName("tips2")
        private List<String> mTips2 = new ArrayList<>();
        @SerializedName("toptips")
        private List<String> mTopTips = new ArrayList<>();
        @SerializedName("webtoptips")
        private List<String> mWebTopTips = new ArrayList<>();
        @SerializedName("buttontips")
        private List<String> mButtonTips = new ArrayList<>();
        /**
         * The key string must match the server's spelling exactly. A mismatch does not raise an
         * error: the list just stays empty.
         */
        @SerializedName("webbottontips")
        private List<String> mWebButtonTips = new ArrayList<>();
        @SerializedName("alert")
        private String mAlert = "";
        @SerializedName("memberlock")
        private String mMemberLock = "";
        /**
         * Like in_wishlist, these fields take a number or a numeric string and stay 0 when absent.
         */
        @SerializedName("collected")
        private int mCollected = 0;
        /**
         * Shipfee is pre-built so the size getters can be called even when "shipfee" is missing.
         */
        @SerializedName("shipfee")
        private Shipfee mShipfee = new Shipfee();
        @SerializedName("won")
        private int mWon = 0;

        public Item getItem() {
            return mItem;
        }

        public void setItem(Item mItem) {
            this.mItem = mItem;
        }

        public int getInWishlist() {
            return mInWishlist;
        }

        public void setInWishlist(int mInWishlist) {
            this.mInWishlist = mInWishlist;
        }

        public List<String> getCategoryIdPath() {
            return mCategoryIdPath;
        }

        /**
         * Each list setter stores the given list as it is, and each getter returns that same list.
         * A change made through either reference changes this object.
         */
        public void setCategoryIdPath(List<String> mCategoryIdPath) {
            this.mCategoryIdPath = mCategoryIdPath;
        }

        public List<String> getCategoryPath() {
            return mCategoryPath;
        }

        public void setCategoryPath(List<String> mCategoryPath) {
            this.mCategoryPath = mCategoryPath;
        }

        public List<String> getTips() {
            return mTips;
        }

        public void setTips(List<String> mTips) {
            this.mTips = mTips;
        }

        public List<String> getTips2() {
            return mTips2;
        }

        public void setTips2(List<String> mTips2) {
            this.mTips2 = mTips2;
        }

        public List<String> getTopTips() {
            return mTopTips;
        }

        public void setTopTips(List<String> mTopTips) {
            this.mTopTips = mTopTips;
        }

        public List<String> getWebTopTips() {
            return mWebTopTips;
        }

        public void setWebTopTips(List<String> mWebTopTips) {
            this.mWebTopTips = mWebTopTips;
        }

        public List<String> getButtonTips() {
            return mButtonTips;
        }

        public void setButtonTips(List<String> mButtonTips) {
            this.mButtonTips = mButtonTips;
        }

        public List<String> getWebButtonTips() {
            return mWebButtonTips;
        }

        public void setWebButtonTips(List<String> mWebButtonTips) {
            this.mWebButtonTips = mWebButtonTips;
        }

        public String getAlert() {
            return mAlert;
        }

        public void setAlert(String mAlert) {
            this.mAlert = mAlert;
        }

        public String getMemberLock() {
            return mMemberLock;
        }

        public void setMemberLock(String mMemberLock) {
            this.mMemberLock = mMemberLock;
        }

        public int getCollected() {
            return mCollected;
        }

        public void setCollected(int mCollected) {
            this.mCollected = mCollected;
        }

        public Shipfee getShipfee() {
            return mShipfee;
        }

        public void setShipfee(Shipfee mShipfee) {
            this.mShipfee = mShipfee;
        }

        public int getWon() {
            return mWon;
        }

        public void setWon(int mWon) {
            this.mWon = mWon;
        }

        /**
         * Holds one String per package-size key. Any size the response leaves out stays "".
         */
        public static class Shipfee {

            /**
             * These keys contain spaces and cannot be Java identifiers, so the annotation is the
             * only mapping. The Java field may be renamed freely, but the key string must stay
             * exactly as sent.
             */
            @SerializedName("60 cm")
            private String m60CM = "";
            @SerializedName("80 cm")
            private String m80CM = "";
            @SerializedName("100 cm")
            private String m100CM = "";
            @SerializedName("120 cm")
            private String m120CM = "";
            @SerializedName("140 cm")
            private String m140CM = "";
            @SerializedName("160 cm")
            private String m160CM = "";
            @SerializedName("170 cm")
            private String m170CM = "";

            public String get60CM() {
                return m60CM;
            }

            public void set60CM(String m60CM) {
                this.m60CM = m60CM;
            }

            public String get80CM() {
                return m80CM;
            }

            public void set80CM(String m80CM) {
                this.m80CM = m80CM;
            }

            public String get100CM() {
                return m100CM;
            }

            public void set100CM(String m100CM) {
                this.m100CM = m100CM;
            }

            public String get120CM() {
                return m120CM;
            }

            public void setM120CM(String m120CM) {
                this.m120CM = m120CM;
            }

            public String get140CM() {
                return m140CM;
            }

            public void set140CM(String m140CM) {
                this.m140CM = m140CM;
            }

            public String get160CM() {
                return m160CM;
            }

            public void set160CM(String m160CM) {
                this.m160CM = m160CM;
            }

            public String get170CM() {
                return m170CM;
            }

            public void set170CM(String m170CM) {
                this.m170CM = m170CM;
            }
        }

        /**
         * This type is distinct from MyAuctionDetail.Icon despite the shared simple name, and it
         * maps only three keys. Qualify it by its outer class when referring to it.
         */
        public static class Icon {

            @SerializedName("StoreIcon")
            private String mStoreIcon = "";
            @SerializedName("BuynowIcon")
            private String mBuynowIcon = "";
            @SerializedName("EasyPaymentIcon")
            private String mEasyPaymentIcon = "";

            public String getStoreIcon() {
                return mStoreIcon;
            }

            public void setStoreIcon(String mStoreIcon) {
                this.mStoreIcon = mStoreIcon;
            }

            public String getBuynowIcon() {
                return mBuynowIcon;
            }

            public void setBuynowIcon(String mBuynowIcon) {
                this.mBuynowIcon = mBuynowIcon;
            }

            public String getEasyPaymentIcon() {
                return mEasyPaymentIcon;
            }

            public void setEasyPaymentIcon(String mEasyPaymentIcon) {
                this.mEasyPaymentIcon = mEasyPaymentIcon;
            }

        }
    }
}
