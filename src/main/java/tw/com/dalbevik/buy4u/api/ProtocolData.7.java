package tw.com.dalbevik.buy4u.api;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;

public class ProtocolData {
    /**
     * One node of a category tree. The child list nests further YahooCategory entries, and
     * child_number is a separate value read from the JSON that is never recomputed from that list.
     */
    public static class YahooCategory {
        @SerializedName("yahoocategory_categorypid")
        private int mCategoryPID;

        @SerializedName("yahoocategory_categoryid")
        private String mCategoryID;

        @SerializedName("yahoocategory_depth")
        private int mDepth;

        @SerializedName("yahoocategory_order")
        private int mOrder;

        /**
         * The leaf, adult and leaf-to-link flags are kept as the raw JSON strings, not booleans,
         * and default to "" when absent.
         */
        @SerializedName("yahoocategory_isleaf")
        private String mIsLeaf;

        @SerializedName("yahoocategory_isadult")
        private String mIsAdult;

        @SerializedName("yahoocategory_isleaftolink")
        private String mIsLeafToLink;

        @SerializedName("yahoocategory_pidpath")
        private String mPIDPath;

        @SerializedName("yahoocategory_name")
        private String mName;

        @SerializedName("yahoocategory_nameenus")
        private String mName_enus;

        @SerializedName("yahoocategory_namezhtw")
        private String mName_zhtw;

        @SerializedName("yahoocategory_namezhcn")
        private String mName_zhcn;

        // Additional nodes

        @SerializedName("child_number")
        private int mChildNumber;

        @SerializedName("child")
        private List<YahooCategory> mChildCategory;

        /**
         * Every field starts non-null. Gson uses a no-arg constructor when one exists, so keys
         * missing from the JSON keep "", 0 or an empty list. A key sent as JSON null still
         * overwrites the default with null.
         */
        public YahooCategory() {
            mCategoryPID = 0;
            mCategoryID = "";
            mDepth = 0;
            mOrder = 0;
            mIsLeaf = "";
            mIsAdult = "";
            mIsLeafToLink = "";
            mPIDPath = "";
            mName = "";
            mName_enus = "";
            mName_zhtw = "";
            mName_zhcn = "";
            // Additional nodes
            mChildNumber = 0;
            mChildCategory = new ArrayList<>();
        }

        /**
         * Copies the scalar fields only. mChildCategory is not assigned here, so the copy's
         * getChildCategory() returns null until setChildCategory is called. getChildNumber() still
         * reports the source's count, so the count and the list can disagree.
         */
        public YahooCategory(YahooCategory entry) {
            mCategoryPID = entry.getCategoryPID();
            mCategoryID = entry.getCategoryID();
            mDepth = entry.getDepth();
            mOrder = entry.getOrder();
            mIsLeaf = entry.getIsLeaf();
            mIsAdult = entry.getIsAdult();
            mIsLeafToLink = entry.getIsLeafToLink();
            mPIDPath = entry.getPIDPath();
            mName = entry.getName();
            mName_enus = entry.getName_enus();
            mName_zhtw = entry.getName_zhtw();
            mName_zhcn = entry.getName_zhcn();
            // Additional nodes
            mChildNumber = entry.getChildNumber();
        }

        public int getCategoryPID() {
            return mCategoryPID;
        }

        public void setCategoryPID(int categoryPID) {
            mCategoryPID = categoryPID;
        }

        public String getCategoryID() {
            return mCategoryID;
        }

        public void setCategoryID(String categoryID) {
            mCategoryID = categoryID;
        }

        public int getDepth() {
            return mDepth;
        }

        public void setDepth(int depth) {
            mDepth = depth;
        }

        public int getOrder() {
            return mOrder;
        }

        public void setOrder(int order) {
            mOrder = order;
        }

        public String getIsLeaf() {
            return mIsLeaf;
        }

        public void setIsLeaf(String isLeaf) {
            mIsLeaf = isLeaf;
        }

        public String getIsAdult() {
            return mIsAdult;
        }

        public void setIsAdult(String isAdult) {
            mIsAdult = isAdult;
        }

        public String getIsLeafToLink() {
            return mIsLeafToLink;
        }

        public void setIsLeafToLink(String isLeafToLink) {
            mIsLeafToLink = isLeafToLink;
        }

        public String getPIDPath() {
            return mPIDPath;
        }

        public void setPIDPath(String pidPath) {
            mPIDPath = pidPath;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getName_enus() {
            return mName_enus;
        }

        public void setName_enus(String name_enus) {
            mName_enus = name_enus;
        }

        public String getName_zhtw() {
            return mName_zhtw;
        }

        public void setName_zhtw(String name_zhtw) {
            mName_zhtw = name_zhtw;
        }

        public String getName_zhcn() {
            return mName_zhcn;
        }

        public void setName_zhcn(String name_zhcn) {
            mName_zhcn = name_zhcn;
        }

        // Additional nodes
        public int getChildNumber() {
            return mChildNumber;
        }

        public void setChildNumber(int childNumber) {
            mChildNumber = childNumber;
        }

        public List<YahooCategory> getChildCategory() {
            return mChildCategory;
        }

        public void setChildCategory(List<YahooCategory> categoryList) {
            mChildCategory = categoryList;
        }

        /**
         * Builds a synthetic entry that carries the parent's ID and puts the same label in every
         * language slot, so getUIName() returns the label under any locale. PID, depth and order
         * stay 0, the flags stay "" and the child list is empty.
         */
        public static YahooCategory makeGoBackEntry(String parent_id, String label) {
            YahooCategory data = new YahooCategory();
            data.setCategoryID(parent_id);
            data.setName(label);
            data.setName_enus(label);
            data.setName_zhcn(label);
            data.setName_zhtw(label);
            return data;
        }

        /**
         * Locales are compared with ==, by reference, so only the exact Locale constants select
         * the zh-TW or en-US name. Any other language falls through to the zh-CN name, and so does
         * an equal but separately created Locale such as new Locale("en").
         */
        public String getUIName() {
            return
                MySharedPreferences.getDefaultLanguageLocale() == Locale.SIMPLIFIED_CHINESE ? getName_zhcn() :
                    MySharedPreferences.getDefaultLanguageLocale() == Locale.TRADITIONAL_CHINESE ? getName_zhtw() :
                        MySharedPreferences.getDefaultLanguageLocale() == Locale.ENGLISH ? getName_enus() : getName_zhcn();
        }
    }

    public static class HomeWebPageData {

        public List<ViewlogResult> getViewLogResultList() {
            return mViewLogResult;
        }

        public void setViewLogResultList(List<ViewlogResult> x) {
            mViewLogResult = x;
        }

        @SerializedName("viewlog_result")
        private List<ViewlogResult> mViewLogResult;

        public List<CategoryResult> getCategoryResultList() {
            return mCategoryResultList;
        }

        public void setCategoryResultList(List<CategoryResult> x) {
            mCategoryResultList = x;
        }

        @SerializedName("category_result")
        private List<CategoryResult> mCategoryResultList;

        public List<NoticeResult> getNoticeResultList() {
            return mNoticeResultList;
        }

        public void setNoticeResultList(List<NoticeResult> x) {
            mNoticeResultList = x;
        }

        @SerializedName("notice_result")
        private List<NoticeResult> mNoticeResultList;

        public List<ExchangeRate> getExchangeRateList() {
            return mExchangeRateList;
        }

        public void setExchangeRateList(List<ExchangeRate> x) {
            mExchangeRateList = x;
        }

        @SerializedName("exchange_rate")
        private List<ExchangeRate> mExchangeRateList;


        public List<PopularItem> getPopularItem() {
            return mPopularItem;
        }

        public void setPopularItem(List<PopularItem> x) {
            mPopularItem = x;
        }

        @SerializedName("popular_item")
        private List<PopularItem> mPopularItem;

        /**
         * Each section starts as an empty list, so a response without that section yields an empty
         * list instead of null. A section sent as JSON null still becomes null.
         */
        public HomeWebPageData() {
            mViewLogResult = new ArrayList<>();
            mCategoryResultList = new ArrayList<>();
            mNoticeResultList = new ArrayList<>();
            mExchangeRateList = new ArrayList<>();
            mPopularItem = new ArrayList<>();
        }

        /**
         * All notice fields are plain strings defaulting to "". The create date is not parsed
         * here.
         */
        public static class NoticeResult {
            public String getNoticeId() {
                return mNoticeId;
            }

            public void setNoticeId(String x) {
                mNoticeId = x;
            }

            @SerializedName("notice_id")
            private String mNoticeId;

            public String getNoticeCreateDate() {
                return mNoticeCreateDate;
            }

            public void setNoticeCreateDate(String x) {
                mNoticeCreateDate = x;
            }

            @SerializedName("notice_createdate")
            private String mNoticeCreateDate;

            public String getNoticeTitle() {
                return mNoticeTitle;
            }

            public void setNoticeTitle(String x) {
                mNoticeTitle = x;
            }

            @SerializedName("notice_title")
            private String mNoticeTitle;

            public String getNoticeContent() {
                return mNoticeContent;
            }

            public void setNoticeContent(String x) {
                mNoticeContent = x;
            }

            @SerializedName("notice_content")
            private String mNoticeContent;

            public String getNoticeMD() {
                return mNoticeMD;
            }

            public void setNoticeMD(String x) {
                mNoticeMD = x;
            }

            @SerializedName("notice_md")
            private String mNoticeMD;

            public NoticeResult() {
                mNoticeId = "";
                mNoticeCreateDate = "";
                mNoticeTitle = "";
                mNoticeContent = "";
                mNoticeMD = "";
            }
        }

        public static class ViewlogResult {
            public String getViewLogProductId() {
                return mViewLogProductId;
            }

            public void setViewLogProductId(String x) {
                mViewLogProductId = x;
            }

            @SerializedName("viewlog_productid")
            private String mViewLogProductId;

            public String getViewLogProductName() {
                return mViewLogProductName;
            }

            public void setViewLogProductName(String x) {
                mViewLogProductName = x;
            }

            @SerializedName("viewlog_productname")
            private String mViewLogProductName;

            public String getViewLogProductImage() {
                return mViewLogProductImage;
            }

            public void setViewLogProductImage(String x) {
                mViewLogProductImage = x;
            }

            @SerializedName("viewlog_productimage")
            private String mViewLogProductImage;

            public String  getViewLogCategoryId() {
                return mViewLogCategoryId;
            }

            public void setViewLogCategoryId(String x) {
                mViewLogCategoryId = x;
            }

            @SerializedName("viewlog_categoryid")
            private String mViewLogCategoryId;

            public String getViewLogEndTime() {
                return mViewLogEndTime;
            }

            public void setViewLogEndTime(String x) {
                mViewLogEndTime = x;
            }

            @SerializedName("viewlog_endtime")
            private String mViewLogEndTime;

            public int getInWishList() {
                return mInWishList;
            }

            public void setInWishList(int x) {
                mInWishList = x;
            }

            /**
             * in_wishlist is read as an int, not a boolean, and is 0 when absent.
             */
            @SerializedName("in_wishlist")
            private int mInWishList;

            public int getYear() {
                return mYear;
            }

            public void setYear(int x) {
                mYear = x;
            }

            /**
             * The end time arrives both as the viewlog_endtime string and as these numeric parts.
             * The parts default to 0 when absent, and 0 is not a valid month or day, so check for
             * it before building a date from them.
             */
            @SerializedName("Year")
            private int mYear;

            public int getonth() {
                return mMonth;
            }

            public void setMonth(int x) {
                mMonth = x;
            }

            @SerializedName("Month")
            private int mMonth;

            public int getDay() {
                return mDay;
            }

            public void setDay(int x) {
                mDay = x;
            }

            @SerializedName("Day")
            private int mDay;

            public int getHour() {
                return mHour;
            }

            public void setHour(int x) {
                mHour = x;
            }

            @SerializedName("Hour")
            private int mHour;

            public int getinute() {
                return mMinute;
            }

            public void setMinute(int x) {
                mMinute = x;
            }

            @SerializedName("Minute")
            private int mMinute;

            public int getSecond() {
                return mSecond;
            }

            public void setSecond(int x) {
                mSecond = x;
            }

            @SerializedName("Second")
            private int mSecond;

            public ViewlogResult() {
                mViewLogProductId = "";
                mViewLogProductName = "";
                mViewLogProductImage = "";
                mViewLogCategoryId = "";
                mViewLogEndTime = "";
                mInWishList = 0;
                mYear = 0;
                mMonth = 0;
                mDay = 0;
                mHour = 0;
                mMinute = 0;
                mSecond = 0;
            }
        }

        /**
         * Country and rate are both strings and default to "".
         */
        public static class ExchangeRate {
            public String getCountry() {
                return mCountry;
            }

            public void setCountry(String x) {
                mCountry = x;
            }

            @SerializedName("exchangerate_country")
            private String mCountry;

            public String getRate() {
                return mRate;
            }

            public void setRate(String x) {
                mRate = x;
            }

            /**
             * The rate is kept as text and callers must parse it. The "" default makes
             * Double.parseDouble throw NumberFormatException.
             */
            @SerializedName("exchangerate_rate")
            private String mRate;

            public ExchangeRate() {
                mCountry = "";
                mRate = "";
            }
        }

        public static class PopularItem {
            public String getAuctionID() {
                return mAuctionID;
            }

            public void setAuctionID(String x) {
                mAuctionID = x;
            }

            /**
             * Unlike the other result types, these keys are capitalized (AuctionID, Title, Image
             * and so on), except in_wishlist. Keep the exact case when editing them.
             */
            @SerializedName("AuctionID")
            private String mAuctionID;

            public String getTitle() {
                return mTitle;
            }

            public void setTitle(String x) {
                mTitle = x;
            }

            @SerializedName("Title")
            private String mTitle;

            public String getImage() {
                return mImage;
            }

            public void setImage(String x) {
                mImage = x;
            }

            @SerializedName("Image")
            private String mImage;

            public String getEndTime() {
                return mEndTime;
            }

            public void setEndTime(String x) {
                mEndTime = x;
            }

            @SerializedName("EndTime")
            private String mEndTime;

            public String getEndTimeLocal() {
                return mEndTimeLocal;
            }

            public void setEndTimeLocal(String x) {
                mEndTimeLocal = x;
            }

            @SerializedName("EndTimeLocal")
            private String mEndTimeLocal;

            public int getInWishlist() {
                return mInWishList;
            }

            public void setInWishlist(int x) {
                mInWishList = x;
            }

            @SerializedName("in_wishlist")
            private int mInWishList;

            public int getYear() {
                return mYear;
            }

            public void setYear(int x) {
                mYear = x;
            }

            /**
             * Same split end-time parts as ViewlogResult, next to the EndTime and EndTimeLocal
             * strings. All default to 0 when absent.
             */
            @SerializedName("Year")
            private int mYear;

            public int getonth() {
                return mMonth;
            }

            public void setMonth(int x) {
                mMonth = x;
            }

            @SerializedName("Month")
            private int mMonth;

            public int getDay() {
                return mDay;
            }

            public void setDay(int x) {
                mDay = x;
            }

            @SerializedName("Day")
            private int mDay;

            public int getHour() {
                return mHour;
            }

            public void setHour(int x) {
                mHour = x;
            }

            @SerializedName("Hour")
            private int mHour;

            public int getinute() {
                return mMinute;
            }

            public void setMinute(int x) {
                mMinute = x;
            }

            @SerializedName("Minute")
            private int mMinute;

            public int getSecond() {
                return mSecond;
            }

            public void setSecond(int x) {
                mSecond = x;
            }

            @SerializedName("Second")
            private int mSecond;

            public int getCurrentPrice() {
                return mCurrentPrice;
            }

            public void setCurrentPrice(int x) {
                mCurrentPrice = x;
            }

            /**
             * CurrentPrice is an int, so a fractional or non-numeric value in the JSON makes Gson
             * fail the whole parse. CurrentPriceLocal is kept as text alongside it.
             */
            @SerializedName("CurrentPrice")
            private int mCurrentPrice;

            public String getCurrentPriceLocal() {
                return mCurrentPriceLocal;
            }

            public void setCurrentPriceLocal(String x) {
                mCurrentPriceLocal = x;
            }

            @SerializedName("CurrentPriceLocal")
            private String mCurrentPriceLocal;

            public PopularItem() {
                mAuctionID = "";
                mTitle = "";
                mImage = "";
                mEndTime = "";
                mEndTimeLocal = "";
                mInWishList = 0;
                mYear = 0;
                mMonth = 0;
                mDay = 0;
                mHour = 0;
                mMinute = 0;
                mSecond = 0;
                mCurrentPrice = 0;
                mCurrentPriceLocal = "";
            }
        }
    }
}
