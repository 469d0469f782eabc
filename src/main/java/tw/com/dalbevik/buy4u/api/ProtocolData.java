package tw.com.dalbevik.buy4u.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProtocolData {

    /**
     * Shared by every method below. serializeNulls makes null fields appear as JSON null instead
     * of being left out, so requests built from these classes always carry every key.
     */
    private static Gson gson = new GsonBuilder().serializeNulls().create();

    public static <T> String getError(Message<T> msg) {
        // Returns null on success, so a non-null result means failure. A null message gives
        // "internal error". When the server sends no message text, this falls back to the code,
        // e.g. result 0 with no list gives "Result: 0, Message=null". Otherwise only the first
        // message is shown and the rest are dropped.
        return msg == null ? "internal error" : (msg.isSuccess() ? null :
                (msg.getMessage() == null || msg.getMessage().isEmpty() ?
                        String.format("Result: %d, Message=%s", msg.getResult(), msg.getMessage()) :
                        msg.getMessage().get(0)));
    }

    /**
     * Builds the instance again with the same serializeNulls setting if the field was cleared, so
     * output keeps the same shape either way.
     */
    public static Gson getGson() {
        if (gson == null) {
            final GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return getGson().fromJson(json, classOfT);
    }

    /**
     * Use this overload for generic targets such as Message<DepositList>. A plain Class loses the
     * type argument to erasure, and the body would not be read as the intended class.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return getGson().toJson(src);
    }

    /**
     * Pass the full generic Type when src is a parameterised Message, so the body is written with
     * its declared type.
     */
    public static String toJson(Object src, Type typeOfSrc) {
        return getGson().toJson(src, typeOfSrc);
    }

    /**
     * Common envelope for every response. The body type T comes from the Type given to fromJson.
     * result defaults to 0, so a reply without "result" never counts as success. The message,
     * body, status_code and paging fields stay null when their keys are absent.
     */
    public static class Message<T> {
        @SerializedName("result") private int mResult = 0;
        @SerializedName("message") private List<String> mMessage;
        @SerializedName("data") private T mBody;
        @SerializedName("status_code") private List<String> mStatusCode;
        @SerializedName("paging") private PagingData mPaging;

        public int getResult() {
            return mResult;
        }

        public void setResult(int result) {
            mResult = result;
        }

        public List<String> getMessage() {
            return mMessage;
        }

        public void setMessage(List<String> message) {
            mMessage = message;
        }

        public T getBody() {
            return mBody;
        }

        public void setBody(T body) {
            mBody = body;
        }

        /**
         * Only the result is set, and all other fields are left null. create(1) yields a message
         * that isSuccess accepts. Any other code makes getError return the "Result: …" text.
         */
        public static<T> Message<T> create(int result) {
            Message<T> msg = new Message<>();
            msg.mResult = result;
            return msg;
        }

        public PagingData getPaging() {
            return mPaging;
        }

        public void setPagingData(PagingData paging) {
            mPaging = paging;
        }

        // the server reports success with result code 1
        public boolean isSuccess() {
            return mResult == 1;
        }
    }

    /**
     * Gson keeps these initial values when a key is missing, so the option list and URL are empty
     * rather than null. An explicit JSON null still overwrites them with null.
     */
    public static class DepositList {

        @SerializedName("option")
        private List<Option> mOption = new ArrayList<>();

        @SerializedName("description_url")
        private String mDescriptionUrl = "";

        public List<Option> getOption() {
            return mOption;
        }

        public void setOption(List<Option> mOption) {
            this.mOption = mOption;
        }

        public String getDescriptionUrl() {
            return mDescriptionUrl;
        }

        public void setDescriptionUrl(String mDescriptionUrl) {
            this.mDescriptionUrl = mDescriptionUrl;
        }

        public static class Option {

            @SerializedName("id")
            private String mId = "";
            @SerializedName("value")
            private String mValue = "";
            @SerializedName("description")
            private String mDescription = "";

            public String getId() {
                return mId;
            }

            public void setId(String mId) {
                this.mId = mId;
            }

            public String getValue() {
                return mValue;
            }

            public void setValue(String mValue) {
                this.mValue = mValue;
            }

            public String getDescription() {
                return mDescription;
            }

            public void setDescription(String mDescription) {
                this.mDescription = mDescription;
            }
        }
    }

    public static class GetMatrixRecord {

        @SerializedName("matrixrecord_id")
        private String mMatrixrecordId = "";

        @SerializedName("matrixrecord_price")
        private String mMatrixrecordPrice = "";

        @SerializedName("matrixrecord_memberid")
        private String mMatrixrecordMemberId = "";

        @SerializedName("matrixrecord_method")
        private String mMatrixrecordMethod = "";

        @SerializedName("matrixrecord_name")
        private String mMatrixrecordName = "";

        @SerializedName("matrixrecord_date")
        private String mMatrixrecordDate = "";

        @SerializedName("matrixrecord_time")
        private String mMatrixrecordTime = "";

        @SerializedName("matrixrecord_createdate")
        private String mMatrixrecordCreatedate = "";

        public String getMatrixrecordId() {
            return mMatrixrecordId;
        }

        public void setMatrixrecordId(String mMatrixrecordId) {
            this.mMatrixrecordId = mMatrixrecordId;
        }

        public String getMatrixrecordPrice() {
            return mMatrixrecordPrice;
        }

        public void setMatrixrecordPrice(String mMatrixrecordPrice) {
            this.mMatrixrecordPrice = mMatrixrecordPrice;
        }

        public String getMatrixrecordMemberId() {
            return mMatrixrecordMemberId;
        }

        public void setMatrixrecordMemberId(String mMatrixrecordMemberId) {
            this.mMatrixrecordMemberId = mMatrixrecordMemberId;
        }

        public String getMatrixrecordMethod() {
            return mMatrixrecordMethod;
        }

        public void setMatrixrecordMethod(String mMatrixrecordMethod) {
            this.mMatrixrecordMethod = mMatrixrecordMethod;
        }

        public String getMatrixrecordName() {
            return mMatrixrecordName;
        }

        public void setMatrixrecordName(String mMatrixrecordName) {
            this.mMatrixrecordName = mMatrixrecordName;
        }

        public String getMatrixrecordDate() {
            return mMatrixrecordDate;
        }

        public void setMatrixrecordDate(String mMatrixrecordDate) {
            this.mMatrixrecordDate = mMatrixrecordDate;
        }

        public String getMatrixrecordTime() {
            return mMatrixrecordTime;
        }

        public void setMatrixrecordTime(String mMatrixrecordTime) {
            this.mMatrixrecordTime = mMatrixrecordTime;
        }

        public String getMatrixrecordCreatedate() {
            return mMatrixrecordCreatedate;
        }

        public void setMatrixrecordCreatedate(String mMatrixrecordCreatedate) {
            this.mMatrixrecordCreatedate = mMatrixrecordCreatedate;
        }
    }

    /**
     * Has no fields, so Gson ignores every key of the body and writes it as {}. It works as a body
     * type when only the envelope result matters.
     */
    public static class CreateMatrixRecord {}

    /**
     * Unlike most classes here, these fields have no initial values. A missing key leaves null, so
     * callers must check before use. Balances and price arrive as strings and are not parsed here.
     */
    public static class RequestStep2 {

        @SerializedName("deposit_result")
        private String mDepositResult;

        @SerializedName("account_result")
        private String mAccountResult;

        @SerializedName("member_balance_result")
        private String mMemberBalanceResult;

        @SerializedName("member_balance_before")
        private String mMemberBalanceBefore;

        @SerializedName("member_balance_after")
        private String mMemberBalanceAfter;

        @SerializedName("order_price")
        private String mOrderPrice;

        public String getDepositResult() {
            return mDepositResult;
        }

        public void setDepositResult(String mDepositResult) {
            this.mDepositResult = mDepositResult;
        }

        public String getAccountResult() {
            return mAccountResult;
        }

        public void setAccountResult(String mAccountResult) {
            this.mAccountResult = mAccountResult;
        }

        public String getMemberBalanceResult() {
            return mMemberBalanceResult;
        }

        public void setMemberBalanceResult(String mMemberBalanceResult) {
            this.mMemberBalanceResult = mMemberBalanceResult;
        }

        public String getMemberBalanceBefore() {
            return mMemberBalanceBefore;
        }

        public void setMemberBalanceBefore(String mMemberBalanceBefore) {
            this.mMemberBalanceBefore = mMemberBalanceBefore;
        }

        public String getMemberBalanceAfter() {
            return mMemberBalanceAfter;
        }

        public void setMemberBalanceAfter(String mMemberBalanceAfter) {
            this.mMemberBalanceAfter = mMemberBalanceAfter;
        }

        public String getOrderPrice() {
            return mOrderPrice;
        }

        public void setOrderPrice(String mOrderPrice) {
            this.mOrderPrice = mOrderPrice;
        }
    }

    /**
     * affected_row is kept as a string and is null when absent.
     */
    public static class RequestStep1 {

        @SerializedName("affected_row")
        private String mAffectedRow;

        public String getAffectedRow() {
            return mAffectedRow;
        }

        public void setAffectedRow(String mAffectedRow) {
            this.mAffectedRow = mAffectedRow;
        }

    }

    /**
     * Every value falls back to 0 when the server omits it, so a 0 page count cannot be told apart
     * from missing paging.
     */
    public static class PagingData {
        @SerializedName("next_page") private int mNextPage = 0;
        @SerializedName("prev_page") private int mPrevPage = 0;
        @SerializedName("page_size") private int mPageSize = 0;
        @SerializedName("current_page") private int mCurrentPage = 0;
        @SerializedName("total_row") private int mTotalRow = 0;
        @SerializedName("total_page") private int mTotalPage = 0;

        public int getNextPage() {
            return mNextPage;
        }

        public void setNextPage(int nextPage) {
            mNextPage = nextPage;
        }

        public int getPrevPage() {
            return mPrevPage;
        }

        public void setPrevPage(int prevPage) {
            mPrevPage = prevPage;
        }

        public int getPageSize() {
            return mPageSize;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public int getCurrentPage() {
            return mCurrentPage;
        }

        public void setCurrentPage(int currentPage) {
            mCurrentPage = currentPage;
        }

        public int getTotalRow() {
            return mTotalRow;
        }

        public void setTotalRow(int totalRow) {
            mTotalRow = totalRow;
        }

        public int getTotalPage() {
            return mTotalPage;
        }

        public void setTotalPage(int totalPage) {
            mTotalPage = totalPage;
        }
    }

    /**
     * selected_left is numeric while the other results are strings. A non-numeric value for it
     * makes parsing fail.
     */
    public static class CommonCustomCategoryResult {
        @SerializedName("selected_left") private int mSelectedLeft = 0;
        @SerializedName("saved_left") private String mSavedLeft = "";
        @SerializedName("duplicated") private String mDuplicated = "";
        @SerializedName("selected") private String mSelected = "";

        public int getSelectedLeft() {
            return mSelectedLeft;
        }

        public String getSelected() {
            return mSelected;
        }

        public void setSelectedLeft(int selectedLeft) {
            mSelectedLeft = selectedLeft;
        }

        public String getSavedLeft() {
            return mSavedLeft;
        }

        public void setSavedLeft(String savedLeft) {
            mSavedLeft = savedLeft;
        }

        public String getDuplicated() {
            return mDuplicated;
        }

        public void setDuplicated(String duplicated) {
            mDuplicated = duplicated;
        }
    }

    /**
     * The weight is kept as text exactly as sent, with no unit or number conversion here.
     */
    public static class OrderSellerData {
        @SerializedName("sellerlist_id") private String mSellerListId = "";
        @SerializedName("sellerlist_sellerid") private String mSellerListSellerId = "";
        @SerializedName("sellerlist_weight") private String mSellerListWeight = "";

        public String getSellerListId() {
            return mSellerListId;
        }

        public void setSellerListId(String sellerListId) {
            mSellerListId = sellerListId;
        }

        public String getSellerListSellerId() {
            return mSellerListSellerId;
        }

        public void setSellerListSellerId(String sellerListSellerId) {
            mSellerListSellerId = sellerListSellerId;
        }

        public String getSellerListWeight() {
            return mSellerListWeight;
        }

        public void setSellerListWeight(String sellerListWeight) {
            mSellerListWeight = sellerListWeight;
        }
    }

    /**
     * Adds the nested "seller" object to the inherited product fields. It starts as an empty
     * SellerData, so getSellerData is not null when the key is missing.
     */
    public static class SellerYahooProduct extends YahooProduct {
        @SerializedName("seller") private SellerData mSellerData = new SellerData();

        public SellerData getSellerData() {
            return mSellerData;
        }

        public void setSellerData(SellerData seller) {
            mSellerData = seller;
        }

        /**
         * These keys are capitalised ("Id", "ItemListUrl", …), unlike the snake_case keys
         * elsewhere. Gson matches names exactly, so a key differing only in case is not read.
         */
        public static class SellerData {
            @SerializedName("Id") private String mSellerId = "";
            @SerializedName("ItemListUrl") private String mItemListUrl = "";
            @SerializedName("AboutUrl") private String mAboutUrl = "";
            @SerializedName("RatingUrl") private String mRatingUrl = "";
            @SerializedName("Rating") private Rating mRating = new Rating();

            public String getSellerId() {
                return mSellerId;
            }

            public void setSellerId(String sellerId) {
                mSellerId = sellerId;
            }

            public String getItemListUrl() {
                return mItemListUrl;
            }

            public void setItemListUrl(String itemListUrl) {
                mItemListUrl = itemListUrl;
            }

            public String getAboutUrl() {
                return mAboutUrl;
            }

            public void setAboutUrl(String aboutUrl) {
                mAboutUrl = aboutUrl;
            }

            public String getRatingUrl() {
                return mRatingUrl;
            }

            public void setRatingUrl(String ratingUrl) {
                mRatingUrl = ratingUrl;
            }

            public Rating getRating() {
                return mRating;
            }

            public void setRating(Rating rating) {
                mRating = rating;
            }
        }

        /**
         * The suspended and deleted flags stay strings, so callers compare the text the server
         * sends instead of a boolean.
         */
        public static class Rating {
            @SerializedName("Point") private String mPoint = "";
            @SerializedName("IsSuspended") private String mIsSuspended = "";
            @SerializedName("IsDeleted") private String mIsDeleted = "";

            public String getPoint() {
                return mPoint;
            }

            public void setPoint(String point) {
                mPoint = point;
            }

            public String getIsSuspended() {
                return mIsSuspended;
            }

            public void setIsSuspended(String isSuspended) {
                mIsSuspended = isSuspended;
            }

            public String getIsDeleted() {
                return mIsDeleted;
            }

            public void setIsDeleted(String isDeleted) {
                mIsDeleted = isDeleted;
            }
        }
    }

    /**
     * total_record is numeric and 0 when absent. The seller fields default to empty strings.
     */
    public static class SellerResult {
        @SerializedName("sellerlist_id") private String mSellerListId = "";
        @SerializedName("sellerlist_country") private String mSellerListCountry = "";
        @SerializedName("sellerlist_sellerid") private String mSellerListSellerId = "";
        @SerializedName("total_record") private int mTotalRecord = 0;

        public String getSellerListId() {
            return mSellerListId;
        }

        public void setSellerListId(String sellerListId) {
            mSellerListId = sellerListId;
        }

        public String getSellerListCountry() {
            return mSellerListCountry;
        }

        public void setSellerListCountry(String sellerListCountry) {
            mSellerListCountry = sellerListCountry;
        }

        public String getSellerListSellerId() {
            return mSellerListSellerId;
        }

        public void setSellerListSellerId(String sellerListSellerId) {
            mSellerListSellerId = sellerListSellerId;
        }

        public int getTotalRecord() {
            return mTotalRecord;
        }

        public void setTotalRecord(int totalRecord) {
            mTotalRecord = totalRecord;
        }
    }
}
