/*
 * Maps the server's JSON replies onto plain Java objects with Gson, and keeps one shared Gson
 * instance that the static fromJson and toJson helpers go through. A reply arrives as a Message
 * envelope: its result code decides success, its message list feeds getError, and its data field
 * holds whatever type T the caller names through a Type. Most nested types carry no logic. Gson
 * fills their private fields by reflection under the @SerializedName keys, and the initial values
 * (empty strings, zeros, empty lists or objects) are what a caller sees when a key is absent. A
 * few types add behavior on top: search conditions convert to category results and compare field
 * by field, auction orders decide bid leadership, category names and titles are picked by app
 * language, and the highest-bidder entry is reparsed so it can be either an object or an array.
 */
package tw.com.dalbevik.buy4u.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tw.com.dalbevik.buy4u.Const;
import tw.com.dalbevik.buy4u.utility.MySharedPreferences;
import tw.com.dalbevik.buy4u.utility.Utility;

/**
 * 協定資料
 *
 * Gson models for the auction endpoints. Every nested class is static, so Gson can create it
 * without an enclosing ProtocolData instance.
 *
 * Holder for the Gson-mapped response types. The nested classes are static, so Gson can build them
 * through their implicit no-arg constructors without an enclosing instance. That construction path
 * is also what lets the field initializers below act as defaults.
 */
public class ProtocolData {

    /**
     * Built once when the class loads. serializeNulls makes toJson write a null field as an
     * explicit JSON null instead of dropping its key, so an object whose query is null serializes
     * with "searchcon_q":null rather than without that key.
     */
    private static Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * Returns the text to show for a failed reply, or null when there is nothing to show. A null
     * message gives "internal error", and a successful one gives null, so a non-null return always
     * means failure. Otherwise the first server message is used. Only when the list is null or
     * empty is a fallback built from the code: result 0 with no list gives "Result: 0,
     * Message=null", and result 5 with an empty list gives "Result: 5, Message=[]".
     */
    public static <T> String getError(Message<T> msg) {
        return msg == null ? "internal error" : (msg.isSuccess() ? null :
                (msg.getMessage() == null || msg.getMessage().isEmpty() ?
                        String.format("Result: %d, Message=%s", msg.getResult(), msg.getMessage()) :
                        msg.getMessage().get(0)));
    }

    /**
     * Returns the shared instance. The field is assigned at class load, so the null branch runs
     * only if the field has been cleared, and it then rebuilds the instance with the same
     * serializeNulls setting so output does not change.
     */
    public static Gson getGson() {
        if (gson == null) {
            final GsonBuilder gsonBuilder = new GsonBuilder().serializeNulls();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * Parses into a plain class. For a generic wrapper such as Message<T>, use the Type overload:
     * a Class cannot carry T, so Gson would build the body as its own map or list types and a
     * later cast to the model would fail.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return getGson().fromJson(json, classOfT);
    }

    /**
     * Type overload: pass new TypeToken<Message<X>>(){}.getType() so Gson knows what the data
     * field holds. getBidder uses the same pattern to read a List<Bidder>.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    /**
     * Writes with the shared settings, so null fields appear as JSON null. The runtime class of
     * src decides which fields are written, including subclass fields.
     */
    public static String toJson(Object src) {
        return getGson().toJson(src);
    }

    /**
     * Writes src as the given declared type. For generic containers this decides how elements are
     * written, for example a List<Bidder> written element by element as Bidder objects.
     */
    public static String toJson(Object src, Type typeOfSrc) {
        return getGson().toJson(src, typeOfSrc);
    }

    /**
     * Envelope of one server reply: a numeric result, a list of message strings, the payload under
     * "data" typed by T, and optional paging. Gson fills the private fields directly and never
     * calls the setters. The setters and create exist for code that builds a Message itself.
     */
    public static class Message<T> {
        /**
         * Starts at 0, so a reply without a result key is not a success under isSuccess, and
         * getError reports it with code 0.
         */
        @SerializedName("result") private int mResult = 0;
        /**
         * Null when the key is absent. getError treats null and an empty list alike and otherwise
         * shows only the first entry, so any later messages are never displayed through it.
         */
        @SerializedName("message") private List<String> mMessage;
        /**
         * The payload is typed by T only when the Message was parsed through a Type that names T.
         * After parsing through Message.class it is a Gson map or list, or null when "data" is
         * absent or null.
         */
        @SerializedName("data") private T mBody;
        @SerializedName("status_code") private List<String> mStatusCode;
        /**
         * Null for replies that carry no paging object, so list screens must check it before
         * reading page numbers.
         */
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
         * Builds a locally made message that carries only a result code. Message list, body and
         * paging stay null, so getError on it returns null for code 1 and "Result: <code>,
         * Message=null" for any other code.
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
     * Payload listing deposit options plus a description link. Both fields start non-null, so a
     * reply that omits them yields an empty list and an empty string rather than null.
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

        /**
         * One deposit choice, with an id, a value and a description, all kept as strings that
         * default to "". Numeric use of the value therefore needs parsing by the caller.
         */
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

    /**
     * One record row. Every column arrives as a string, including the price and the separate date,
     * time and creation date parts, so arithmetic or date handling happens at the caller. All
     * columns start as "" rather than null.
     */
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
     * Payload type with no fields. Parsing into it ignores every key, so it lets a Message be
     * typed when the body carries nothing the app reads.
     */
    public static class CreateMatrixRecord {}

    /**
     * Result of a second request step: deposit and account outcomes, member balance before and
     * after, and the order price, all as strings. No field has an initializer, so any missing key
     * leaves null, and callers must check before parsing amounts.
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
     * Carries only the affected row count, as a string, which is null if the key is missing.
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
     * Paging numbers of a list reply. All six are ints that default to 0, so a reply without a
     * paging key reads as page 0 of 0 rather than failing, while a non-numeric value in any of
     * these keys makes the whole parse throw.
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
     * Outcome of saving custom categories. selected_left is numeric, while saved_left, duplicated
     * and selected arrive as strings. Every field defaults to 0 or "" when absent.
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
     * A seller list row. Id, seller id and weight are all strings that default to "".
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
     * A product search page plus the seller's profile under "seller". It inherits YahooProduct's
     * item list and counters. Its own nested SellerData hides YahooProduct.SellerData inside this
     * class, so the name here means the richer profile with about link and rating object.
     */
    public static class SellerYahooProduct extends YahooProduct {
        /**
         * Starts as an empty profile, so getSellerData is non-null when the key is absent. An
         * explicit JSON null still replaces it with null.
         */
        @SerializedName("seller") private SellerData mSellerData = new SellerData();

        public SellerData getSellerData() {
            return mSellerData;
        }

        public void setSellerData(SellerData seller) {
            mSellerData = seller;
        }

        /**
         * Seller profile under capitalised keys such as Id and ItemListUrl, matched exactly as
         * written. The nested rating starts non-null like the strings.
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
         * Point and the suspended and deleted flags are all strings, not numbers or booleans, so
         * callers compare text and must parse before doing arithmetic.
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
     * Row from a seller list query. total_record is the only numeric field and defaults to 0, and
     * the string fields default to "".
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


    /**
     * 搜尋條件
     */
    public static class SearchConditionData {

        /**
         * Fills every persisted field with "" so a fresh condition compares and serializes without
         * nulls. The three transient UI flags keep their false initializers.
         */
        public SearchConditionData() {
            mId = "";
            mName = "";
            mCountry = "";
            mSeq = "";
            mMemberid = "";
            mMode = "";
            mQuery = "";
            mCid = "";
            mAucminprice = "";
            mAucmaxprice = "";
            mAucminbidorbuyprice = "";
            mAucmaxbidorbuyprice = "";
            mStore = "";
            mItemstatus = "";
            mSort = "";
            mOrder = "";
            mBuynow = "";
            mOffer = "";
            mNew = "";
            mSeller = "";
        }

        /**
         * Builds a condition from a search request. Country is fixed to "CN", each filter is taken
         * from the request through Utility.valueOf, and the mode is derived from which filter is
         * present. Id, name, seq and member id are not assigned here and stay null, so under
         * serializeNulls they are written as JSON null.
         */
        public SearchConditionData(DataPack.SearchYProduct searchYProduct) {
            setCountry("CN");
            setQuery(Utility.valueOf(searchYProduct.getQuery()));
            setCid(Utility.valueOf(searchYProduct.getCID()));
            setSort(Utility.valueOf(searchYProduct.getSort()));
            setOrder(Utility.valueOf(searchYProduct.getOrder()));
            setStore(Utility.valueOf(searchYProduct.getStore()));
            setItemstatus(Utility.valueOf(searchYProduct.getItemStatus()));
            setAucminprice(Utility.valueOf(searchYProduct.getAucMinPrice()));
            setAucmaxprice(Utility.valueOf(searchYProduct.getAucMaxPrice()));
            setAucminbidorbuyprice(Utility.valueOf(searchYProduct.getAucMinBidOrBuyPrice()));
            setAucmaxbidorbuyprice(Utility.valueOf(searchYProduct.getAucMaxBidOrBuyPrice()));
            setBuynow(Utility.valueOf(searchYProduct.getBuyNow()));
            setOffer(Utility.valueOf(searchYProduct.getOffer()));
            setNew(Utility.valueOf(searchYProduct.getNew()));
            setSeller(Utility.valueOf(searchYProduct.getSeller()));
            // search query mode
            setMode("s");
            // Precedence is keyword, then category, then seller. For example, an empty query with
            // cid "2084" and seller "abc" ends in mode "c". TextUtils.isEmpty treats null like "",
            // so a null value never selects a mode.
            if (!TextUtils.isEmpty(getQuery())) {
                setMode("s");
            } else if (!TextUtils.isEmpty(getCid())) {
                setMode("c");
            } else if (!TextUtils.isEmpty(getSeller())) {
                setMode("p");
            }
        }

        // 搜尋條件id
        @SerializedName(value = "searchcon_id")
        private String mId;

        // 搜尋條件名稱
        @SerializedName(value = "searchcon_name")
        private String mName;

        // 網站country
        @SerializedName(value = "searchcon_country")
        private String mCountry;

        // tag seq
        @SerializedName(value = "searchcon_seq")
        private String mSeq;

        // 會員id
        @SerializedName(value = "searchcon_memberid")
        private String mMemberid;

        // 掃描模式
        @SerializedName(value = "searchcon_mode")
        private String mMode;

        // 檢索關鍵字
        @SerializedName(value = "searchcon_q")
        private String mQuery;

        // 商品分類
        @SerializedName(value = "searchcon_cid")
        private String mCid;

        // 顯示價格范圍開始價格
        @SerializedName(value = "searchcon_aucminprice")
        private String mAucminprice;

        // 顯示價格范圍終末價格
        @SerializedName(value = "searchcon_aucmaxprice")
        private String mAucmaxprice;

        // 當前價格范圍開始價格
        @SerializedName(value = "searchcon_aucminbidorbuyprice")
        private String mAucminbidorbuyprice;

        // 當前價格范圍終末價格
        @SerializedName(value = "searchcon_aucmaxbidorbuyprice")
        private String mAucmaxbidorbuyprice;

        // 商品店鋪模式
        @SerializedName(value = "searchcon_store")
        private String mStore;

        // 商品物品條件
        @SerializedName(value = "searchcon_itemstatus")
        private String mItemstatus;

        // 追蹤条件
        @SerializedName(value = "searchcon_sort")
        private String mSort;

        // 追蹤順序
        @SerializedName(value = "searchcon_order")
        private String mOrder;

        // 即売商品
        @SerializedName(value = "searchcon_buynow")
        private String mBuynow;

        // 一口報價
        @SerializedName(value = "searchcon_offer")
        private String mOffer;

        // 全新商品
        @SerializedName(value = "searchcon_new")
        private String mNew;

        // 賣家ID
        @SerializedName(value = "searchcon_seller")
        private String mSeller;

        /**
         * transient keeps Gson from reading or writing these three flags, so the server never sees
         * the UI selection state and a freshly parsed condition always starts unselected.
         */
        private transient boolean mAddSelect = false; // 是否勾选

        /**
         * Reference value for isAddSelectModified: the selection counts as changed only while it
         * differs from this.
         */
        private transient boolean mAddSelectOld = false; // 原是否勾选

        private transient boolean mInAddMode = false; // 是否处于勾选模式

        /**
         * @param searchCondition 搜尋條件
         * @return 返回一個category result
         */
        public static CategoryResult toCategoryResult(SearchConditionData searchCondition) {
            // Copies id, category, name and keyword as they are. The category id goes into the
            // custom category cid, not into the searchcon_cid field. Mode, sort, order, the
            // bid-or-buy price range, country and seller are not carried over, so the result keeps
            // "" for its mode and cid.
            CategoryResult categoryResult = new CategoryResult();
            categoryResult.setCustomCategorySCID(searchCondition.getId());
            categoryResult.setCustomCategoryCID(searchCondition.getCid());
            categoryResult.setSearchConName(searchCondition.getName());
            categoryResult.setSearchCondQ(searchCondition.getQuery());
            // Each numeric filter is parsed in its own try, so one bad value zeroes only itself.
            // "1500" gives 1500, while "", null, "1,500" or "12.5" throw NumberFormatException and
            // give 0. A value beyond Integer.MAX_VALUE also fails and becomes 0.
            try {
                categoryResult.setSearchCondAucminPrice(Integer.parseInt(searchCondition.getAucminprice()));
            } catch (Exception e) {
                categoryResult.setSearchCondAucminPrice(0);
            }
            try {
                categoryResult.setSearchCondAucMaxPrice(Integer.parseInt(searchCondition.getAucmaxprice()));
            } catch (Exception e) {
                categoryResult.setSearchCondAucMaxPrice(0);
            }
            // Store, item status and the three flag filters follow the same rule: "1" gives 1, and
            // anything unparseable gives 0.
            try {
                categoryResult.setSearchCondStore(Integer.parseInt(searchCondition.getStore()));
            } catch (Exception e) {
                categoryResult.setSearchCondStore(0);
            }
            try {
                categoryResult.setSearchCondItemStatus(Integer.parseInt(searchCondition.getItemstatus()));
            } catch (Exception e) {
                categoryResult.setSearchCondItemStatus(0);
            }
            try {
                categoryResult.setSearchCondBuyNow(Integer.parseInt(searchCondition.getBuynow()));
            } catch (Exception e) {
                categoryResult.setSearchCondBuyNow(0);
            }
            try {
                categoryResult.setSearchCondOffer(Integer.parseInt(searchCondition.getOffer()));
            } catch (Exception e) {
                categoryResult.setSearchCondOffer(0);
            }
            try {
                categoryResult.setSearchCondNew(Integer.parseInt(searchCondition.getNew()));
            } catch (Exception e) {
                categoryResult.setSearchCondNew(0);
            }
            return categoryResult;
        }

        /**
         * 是否相等
         */
        public boolean equals(SearchConditionData obj) {
            // Overloads rather than overrides Object.equals, so it runs only when the argument's
            // static type is SearchConditionData. Collection methods that call equals(Object) get
            // identity comparison instead. It compares twelve filter fields with TextUtils.equals,
            // where two nulls count as equal but null and "" do not. It ignores id, name, country,
            // seq, member id, mode and the bid-or-buy price range.
            boolean result = false;
            if (obj != null && (obj instanceof SearchConditionData)) {
                result = true;
                // Every field is checked even after a mismatch. The result stays false once any
                // one differs, and the order of the checks does not matter.
                if (!TextUtils.equals(getQuery(), obj.getQuery())) result = false;
                if (!TextUtils.equals(getCid(), obj.getCid())) result = false;
                if (!TextUtils.equals(getAucminprice(), obj.getAucminprice())) result = false;
                if (!TextUtils.equals(getAucmaxprice(), obj.getAucmaxprice())) result = false;
                if (!TextUtils.equals(getStore(), obj.getStore())) result = false;
                if (!TextUtils.equals(getItemstatus(), obj.getItemstatus())) result = false;
                if (!TextUtils.equals(getSort(), obj.getSort())) result = false;
                if (!TextUtils.equals(getOrder(), obj.getOrder())) result = false;
                if (!TextUtils.equals(getBuynow(), obj.getBuynow())) result = false;
                if (!TextUtils.equals(getOffer(), obj.getOffer())) result = false;
                if (!TextUtils.equals(getNew(), obj.getNew())) result = false;
                if (!TextUtils.equals(getSeller(), obj.getSeller())) result = false;
            }
            return result;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getCountry() {
            return mCountry;
        }

        public void setCountry(String country) {
            mCountry = country;
        }

        public String getSeq() {
            return mSeq;
        }

        public void setSeq(String seq) {
            mSeq = seq;
        }

        public String getMemberid() {
            return mMemberid;
        }

        public void setMemberid(String memberid) {
            mMemberid = memberid;
        }

        /**
         * "s", "c" or "p" when built from a search request, and "" from the no-arg constructor
         * unless a reply or caller sets it.
         */
        public String getMode() {
            return mMode;
        }

        public void setMode(String mode) {
            mMode = mode;
        }

        public String getQuery() {
            return mQuery;
        }

        public void setQuery(String query) {
            mQuery = query;
        }

        public String getCid() {
            return mCid;
        }

        public void setCid(String cid) {
            mCid = cid;
        }

        public String getAucminprice() {
            return mAucminprice;
        }

        public void setAucminprice(String aucminprice) {
            mAucminprice = aucminprice;
        }

        public String getAucmaxprice() {
            return mAucmaxprice;
        }

        public void setAucmaxprice(String aucmaxprice) {
            mAucmaxprice = aucmaxprice;
        }

        public String getAucminbidorbuyprice() {
            return mAucminbidorbuyprice;
        }

        public void setAucminbidorbuyprice(String aucminbidorbuyprice) {
            mAucminbidorbuyprice = aucminbidorbuyprice;
        }

        public String getAucmaxbidorbuyprice() {
            return mAucmaxbidorbuyprice;
        }

        public void setAucmaxbidorbuyprice(String aucmaxbidorbuyprice) {
            mAucmaxbidorbuyprice = aucmaxbidorbuyprice;
        }

        public String getStore() {
            return mStore;
        }

        public void setStore(String store) {
            mStore = store;
        }

        public String getItemstatus() {
            return mItemstatus;
        }

        public void setItemstatus(String itemstatus) {
            mItemstatus = itemstatus;
        }

        public String getSort() {
            return mSort;
        }

        public void setSort(String sort) {
            mSort = sort;
        }

        public String getOrder() {
            return mOrder;
        }

        public void setOrder(String order) {
            mOrder = order;
        }

        public String getBuynow() {
            return mBuynow;
        }

        public void setBuynow(String buynow) {
            mBuynow = buynow;
        }

        public String getOffer() {
            return mOffer;
        }

        public void setOffer(String offer) {
            mOffer = offer;
        }

        public String getNew() {
            return mNew;
        }

        public void setNew(String aNew) {
            mNew = aNew;
        }

        public String getSeller() {
            return mSeller;
        }

        public void setSeller(String seller) {
            mSeller = seller;
        }

        public boolean isAddSelect() {
            return mAddSelect;
        }

        public void setAddSelect(boolean addSelect) {
            mAddSelect = addSelect;
        }

        public boolean isAddSelectOld() {
            return mAddSelectOld;
        }

        public void setAddSelectOld(boolean addSelectOld) {
            mAddSelectOld = addSelectOld;
        }

        /**
         * True while the current selection differs from the recorded one. Checked after starting
         * unchecked gives true, and unchecking again gives false, so toggling twice counts as
         * unchanged.
         */
        public boolean isAddSelectModified() {
            return mAddSelect != mAddSelectOld;
        }

        public boolean isInAddMode() {
            return mInAddMode;
        }

        public void setInAddMode(boolean inAddMode) {
            mInAddMode = inAddMode;
        }
    }

    /**
     * 更新某条搜索条件的数据源
     */
    public static class UpdateSearchConditionData {

        /**
         * Request body naming the condition to update. The id starts as "" so an unset id is sent
         * as an empty string rather than JSON null.
         */
        public UpdateSearchConditionData() {
            searchcon_id = "";
        }

        private String searchcon_id;

        public String getSearchconId() {
            return searchcon_id;
        }

        public void setSearchconId(String searchcon_id) {
            this.searchcon_id = searchcon_id;
        }
    }

    /**
     * 删除某条搜索条件的数据源
     */
    public static class DeleteSearchConditionData {

        /**
         * Request body naming the condition to delete, with the same single-key shape and ""
         * default as the update body.
         */
        public DeleteSearchConditionData() {
            searchcon_id = "";
        }

        /**
         * The field name is the JSON key here too, so it must stay searchcon_id.
         */
        private String searchcon_id;

        public String getSearchconId() {
            return searchcon_id;
        }

        public void setSearchconId(String searchcon_id) {
            this.searchcon_id = searchcon_id;
        }
    }

    /**
     * 保存搜索记录的数据源
     */
    public static class SaveSearchHistoryData {

        /**
         * Request body naming the condition whose search is recorded. The default "" keeps the key
         * present with an empty value when no id is set.
         */
        public SaveSearchHistoryData() {
            searchcon_id = "";
        }

        /**
         * Same rule: the unannotated field name is sent as the key.
         */
        private String searchcon_id;

        public String getSearchconId() {
            return searchcon_id;
        }

        public void setSearchconId(String searchcon_id) {
            this.searchcon_id = searchcon_id;
        }
    }

    /**
     * 下標成功資料
     */
    public static class PlaceAuctionSuccessData {

        /**
         * Keys are "AID" and "accid", with case matched exactly. The constructor gives both "" so
         * a reply without them still yields non-null strings.
         */
        @SerializedName(value = "AID")
        private String mAID;

        @SerializedName(value = "accid")
        private String mAccid;

        public PlaceAuctionSuccessData() {
            mAID = "";
            mAccid = "";
        }

        public String getAID() {
            return mAID;
        }

        public void setAID(String AID) {
            this.mAID = AID;
        }

        public String getAccid() {
            return mAccid;
        }

        public void setAccid(String Accid) {
            this.mAccid = Accid;
        }
    }

    /**
     * 卖家清单
     */
    public static class FavoriteSellerData {

        /**
         * Sets every field, including an empty Detail, so a row without a detail key still gives a
         * non-null getDetail() with an empty item list.
         */
        public FavoriteSellerData() {
            mSellerListId = "";
            mSellerListCountry = "";
            mSellerListSellerId = "";
            mSellerListWeight = "";
            mTotalRecord = 0;
            mDetail = new Detail();
        }

        @SerializedName(value = "sellerlist_id")
        private String mSellerListId;

        @SerializedName(value = "sellerlist_country")
        private String mSellerListCountry;

        @SerializedName(value = "sellerlist_sellerid")
        private String mSellerListSellerId;

        /**
         * Weight is kept as a string like the ids, so ordering by it needs parsing.
         */
        @SerializedName(value = "sellerlist_weight")
        private String mSellerListWeight;
        /**
         * total_record is an int, 0 when absent. A quoted number such as "12" still parses, but
         * text makes the whole parse throw.
         */
        @SerializedName(value = "total_record")
        private int mTotalRecord;
        @SerializedName(value = "detail")
        private Detail mDetail;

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

        public String getSellerListWeight() {
            return mSellerListWeight;
        }

        public void setSellerListWeight(String sellerListWeight) {
            mSellerListWeight = sellerListWeight;
        }

        public int getTotalRecord() {
            return mTotalRecord;
        }

        public void setTotalRecord(int totalRecord) {
            mTotalRecord = totalRecord;
        }

        public Detail getDetail() {
            return mDetail;
        }

        public void setDetail(Detail detail) {
            mDetail = detail;
        }

        public static class Detail {

            /**
             * Gives defaults so a detail object with missing keys reads as id "", rating 0, total
             * 0 and no items.
             */
            public Detail() {
                mId = "";
                mRating = 0;
                mTotal = 0;
                mItemList = new ArrayList<>();
            }

            @SerializedName(value = "id")
            private String mId;
            /**
             * rating and total are ints, so a quoted number such as "4" parses, but text like
             * "n/a" makes the whole parse throw JsonSyntaxException rather than defaulting to 0.
             */
            @SerializedName(value = "rating")
            private int mRating;
            @SerializedName(value = "total")
            private int mTotal;
            /**
             * This seller's items, starting as an empty list so callers can loop without a null
             * check unless the reply sends an explicit null.
             */
            @SerializedName(value = "item")
            private List<Item> mItemList;

            public String getId() {
                return mId;
            }

            public void setId(String id) {
                mId = id;
            }

            public int getRating() {
                return mRating;
            }

            public void setRating(int rating) {
                mRating = rating;
            }

            public int getTotal() {
                return mTotal;
            }

            public void setTotal(int total) {
                mTotal = total;
            }

            public List<Item> getItemList() {
                return mItemList;
            }

            public void setItemList(List<Item> itemList) {
                mItemList = itemList;
            }
        }

        public static class Item {

            /**
             * bids is an int while the current price stays a string. Every other field starts as
             * "".
             */
            public Item() {
                mPid = "";
                mTitle = "";
                mUrl = "";
                mCurrentPrice = "";
                mBids = 0;
                mImg = "";
            }

            @SerializedName(value = "pid")
            private String mPid;
            @SerializedName(value = "title")
            private String mTitle;
            @SerializedName(value = "url")
            private String mUrl;
            @SerializedName(value = "current_price")
            private String mCurrentPrice;
            @SerializedName(value = "bids")
            private int mBids;
            @SerializedName(value = "img")
            private String mImg;

            public String getPid() {
                return mPid;
            }

            public void setPid(String pid) {
                mPid = pid;
            }

            public String getTitle() {
                return mTitle;
            }

            public void setTitle(String title) {
                mTitle = title;
            }

            public String getUrl() {
                return mUrl;
            }

            public void setUrl(String url) {
                mUrl = url;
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

            public String getImg() {
                return mImg;
            }

            public void setImg(String img) {
                mImg = img;
            }
        }
    }


    /**
     * Shipping list payload: member figures under "common" and the shipped orders under "list".
     * Both fields stay null when their key is absent, so callers check before iterating.
     */
    public static class MyAuctionShipDetail {

        /**
         * Reuses MyAuctionDetail.CommonData, so both payloads read the member_* keys the same way.
         */
        @SerializedName("common")
        private MyAuctionDetail.CommonData mCommonData;

        @SerializedName("list")
        private List<MyAuctionShipData> mList;

        public List<MyAuctionShipData> getList() {
            return mList;
        }

        public void setList(List<MyAuctionShipData> list) {
            mList = list;
        }

        public MyAuctionDetail.CommonData getCommonData() {
            return mCommonData;
        }

        public void setCommonData(MyAuctionDetail.CommonData commonData) {
            this.mCommonData = commonData;
        }

        /**
         * One shipped order: the aucshiporder_* columns, a few aucorder_* columns of the order it
         * belongs to, display texts and package shipment data. Every field, fees and weights
         * included, is a string with no initializer, so each is null when absent and amounts must
         * be parsed by the caller.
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
             * Exchange rate and the fee fields that follow are text. Summing them needs parsing,
             * and a null appears for any key the reply leaves out.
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
             * total arrives here as a string, while MyAuctionData maps the same key to an int.
             */
            @SerializedName("total")
            private String mTotal;

            /**
             * The key has mixed case, wonpriceLocal. Gson matches keys exactly, so the capital L
             * must stay as written.
             */
            @SerializedName("aucshiporder_wonpriceLocal")
            private String mAucShipOrderWonPriceLocal;

            /**
             * Image slots reuse MyAuctionDetail.ImageInfo, but since this class sets no default
             * the whole object is null when "imgs" is absent.
             */
            @SerializedName("imgs")
            private MyAuctionDetail.ImageInfo mImgs;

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

            @SerializedName("aucshippackage_shipid")
            private String mAucShipPackageShipId;

            @SerializedName("aucshippackage_transportlocal")
            private String mAucShipPackageTransportLocal;

            @SerializedName("aucshippackage_shipmentno")
            private String mAucShipPackageShipmentNo;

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
     * 我的競標相關資料
     *
     * Response body of the auction order list. Unlike MyAuctionShipDetail, it starts with non-null
     * defaults.
     */
    public static class MyAuctionDetail {
        /**
         * Order rows of the reply. The constructor replaces the null default with an empty list
         * before Gson fills anything.
         */
        @SerializedName("list")
        private List<MyAuctionData> mMyAuctionDataList;

        /**
         * Member figures shared by the whole list, read with the same type MyAuctionShipDetail
         * uses.
         */
        @SerializedName("common")
        private CommonData mCommonData;

        public MyAuctionDetail() {
            mMyAuctionDataList = new ArrayList<>();
            mCommonData = new CommonData();
        }

        public List<MyAuctionData> getMyAuctionDataList() {
            return mMyAuctionDataList;
        }

        public void setMyAuctionDataList(List<MyAuctionData> myAuctionDataList) {
            mMyAuctionDataList = myAuctionDataList;
        }

        public CommonData getCommonData() {
            return mCommonData;
        }

        public void setCommonData(CommonData commonData) {
            mCommonData = commonData;
        }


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
             * Accessors of this class are plain. The int fields read 0 and the string fields null
             * when a key is missing, since none of them has an initializer.
             */
            public int getMemberLevel() {
                return mMemberLevel;
            }

            public void setMemberLevel(int memberLevel) {
                this.mMemberLevel = memberLevel;
            }

            public int getEmailIsAuth() {
                return mEmailIsAuth;
            }

            public void setEmailIsAuth(int emailIsAuth) {
                this.mEmailIsAuth = emailIsAuth;
            }

            public int getMobilePhoneIsAuth() {
                return mMobilePhoneIsAuth;
            }

            public void setMobilePhoneIsAuth(int mobilePhoneIsAuth) {
                this.mMobilePhoneIsAuth = mobilePhoneIsAuth;
            }

            /**
             * Money amounts such as debt and the balances are strings, so formatting and
             * arithmetic happen at the caller. Counts such as deposit and bid numbers are ints.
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
             * Max bid price is an int, unlike the string balances, so a decimal value such as 12.5
             * in this key makes the whole parse throw.
             */
            public int getMaxBidPrice() {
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
             * status_css exists only in this subclass. The base class has no such field, so
             * MyAuctionData has no getter for it.
             */
            public String getStatusCss() {
                return mStatusCss;
            }

            public void setStatusCss(String statusCss) {
                this.mStatusCss = statusCss;
            }

            /**
             * These overrides read and write the subclass's own appstatusText, aucshiporder_id and
             * aucshiporder_packingid fields, not the same-named ones inherited from MyAuctionData.
             * Code holding the base type still reaches these copies through dynamic dispatch,
             * while the inherited fields keep their "" initial values.
             */
            @Override
            public String getAppStatusText() {
                return mAppStatusText;
            }

            @Override
            public void setAppStatusText(String appStatusText) {
                this.mAppStatusText = appStatusText;
            }

            @Override
            public String getAucShipOrderId() {
                return mAucShipOrderId;
            }

            @Override
            public void setAucShipOrderId(String aucShipOrderId) {
                this.mAucShipOrderId = aucShipOrderId;
            }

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
             * Returns the base class copy. MyAuctionWinData overrides this to return its own
             * field.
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
             * Backed by AucOrderMaxBid, a field without the m prefix. Gson maps it by its
             * annotation, so the field name has no effect on the key.
             */
            public String getAucOrderMaxBid() {
                return AucOrderMaxBid;
            }

            public void setAucOrderMaxBid(String aucOrderMaxBid) {
                this.AucOrderMaxBid = aucOrderMaxBid;
            }

            /**
             * Also backed by a field without the m prefix. The key is still
             * aucorder_availablequantity.
             */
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
             * Place-bid time and aucorder_endtime are ints while the other times are strings, so a
             * quoted non-numeric or decimal value in these two keys breaks the parse instead of
             * defaulting.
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

            public int getAucOrderEndTime() {
                return mAucOrderEndTime;
            }

            public void setAucOrderEndTime(int aucOrderEndTime) {
                this.mAucOrderEndTime = aucOrderEndTime;
            }

            /**
             * Comma-separated ids of the current top bidders. isBidLeader splits this text and
             * compares each piece with the account id.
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

            public int getAucOrderIsOpened() {
                return mAucOrderIsOpened;
            }

            public void setAucOrderIsOpened(int aucOrderIsOpened) {
                this.mAucOrderIsOpened = aucOrderIsOpened;
            }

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
             * isBidLeader treats status 2 as leading without looking at the bidder list.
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

            public int getTotal() {
                return mTotal;
            }

            public void setTotal(int total) {
                this.mTotal = total;
            }

            /**
             * Starts as an empty ImageInfo, so image slots read "" rather than null when "imgs" is
             * absent.
             */
            public ImageInfo getImgs() {
                return mImgs;
            }

            public void setImgs(ImageInfo imgs) {
                this.mImgs = imgs;
            }

            public String getEndTime() {
                return mEndTime;
            }

            public void setEndTime(String endTime) {
                this.mEndTime = endTime;
            }

            public String getEndTimeLocal() {
                return mEndTimeLocal;
            }

            public void setEndTimeLocal(String endTimeLocal) {
                this.mEndTimeLocal = endTimeLocal;
            }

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

            public String getAucOrderMaxBidRMB() {
                return mAucOrderMaxBidRMB;
            }

            public void setAucOrderMaxBidRMB(String aucOrderMaxBidRMB) {
                this.mAucOrderMaxBidRMB = aucOrderMaxBidRMB;
            }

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
                // Decides leadership in three steps. Status 2 returns true at once. Otherwise a
                // null bidder list returns false. Otherwise the list is split on commas and each
                // piece is compared exactly with the order's account id. For "a1,b2" and account
                // "b2" the second piece matches, giving true, but " b2" with a leading space would
                // not. An empty list string and an empty account id also match, since splitting ""
                // yields one empty element.
                try {
                    if (getAucOrderStatus() == 2) {
                        return true;
                    }

                    if (getAucOrderHighBidderId() == null) {
                        return false;
                    }

                    String[] high = getAucOrderHighBidderId().split(",");

                    for (int i = 0; i < high.length; i++) {
                        if (high[i].equals(getAucOrderAccId())) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    // Any exception is printed and the method falls through to false, so a failure
                    // reads as not leading.
                    e.printStackTrace();
                }

                return false;
            }
        }

        /**
         * There are five fixed image slots. A slot the response leaves out keeps its "" default,
         * so callers test for empty rather than null.
         * ImageInfo and its Icon are separate from the same-named types under ShopItemDetail.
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
             * icontext is a nested object of icon markers, created up front so getIconText is
             * non-null when the key is absent.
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
         * Six icon markers, each "" when absent. The values are kept as text and not interpreted
         * here.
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

    /**
     * A related auction entry. Prices, bid count and the adult and reserve flags are strings,
     * while lower-case endtime and in_wishlist are ints. Capitalised EndTime is a separate string
     * key, because Gson matches key case exactly.
     */
    public static class AuctionRelatedData {
        @SerializedName("AuctionID")
        private String mAuctionID = "";
        @SerializedName("Title")
        private String mTitle = "";
        /**
         * Seller, CharityOption and Option are created up front, so a missing key gives an empty
         * nested object rather than null.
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
        @SerializedName("CurrentPrice")
        private String mCurrentPrice = "";
        @SerializedName("Bids")
        private String mBids = "";
        @SerializedName("EndTime")
        private String mEndTime = "";
        @SerializedName("BidOrBuy")
        private String mBidOrBuy = "";
        @SerializedName("IsReserved")
        private String mIsReserved = "";
        @SerializedName("CharityOption")
        private CharityOption mCharityOption = new CharityOption();
        @SerializedName("Option")
        private Option mOption = new Option();
        @SerializedName("IsAdult")
        private String mIsAdult = "";
        /**
         * Numeric end time under the lower-case key, 0 when absent. It is not derived from the
         * EndTime text.
         */
        @SerializedName("endtime")
        private int mEndTimeUnixtime = 0;
        @SerializedName("CurrentPriceLocal")
        private String mCurrentPriceLocal = "";
        /**
         * Wishlist flag as an int, 0 when absent.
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
         * Only the seller id and two URLs. Unlike SellerYahooProduct.SellerData, there is no about
         * link or rating object here.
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
         * The charity share is a string, "" when absent.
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
         * Display flags of the listing, all strings that default to "". NewIcon and NewItemIcon
         * are separate keys and both are kept.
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
     *
     * Every field in these classes starts with a non-null default. Gson runs field initialisers
     * through the implicit no-argument constructor, so a missing key leaves an empty string, an
     * empty list or an empty object instead of null. An explicit JSON null still replaces the
     * default with null.
     */
    public static class ShopItemDetail {
        /**
         * Created up front, so getItem() is non-null even for a reply without "item", and its own
         * fields then hold their defaults.
         */
        @SerializedName("item")
        private Item mItem = new Item();
        @SerializedName("in_wishlist")
        private int mInWishlist = 0;
        /**
         * The category id path and name path arrive here as lists, while Item carries the same
         * paths as single strings under the same key names.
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
         * webbottontips is read under that exact spelling. The getter name does not affect the
         * key.
         */
        @SerializedName("webbottontips")
        private List<String> mWebButtonTips = new ArrayList<>();
        /**
         * Alert and member lock texts default to "", so an empty value means nothing to show
         * rather than a missing key.
         */
        @SerializedName("alert")
        private String mAlert = "";
        @SerializedName("memberlock")
        private String mMemberLock = "";
        /**
         * collected and won are int flags, 0 when absent.
         */
        @SerializedName("collected")
        private int mCollected = 0;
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
         * Shipping fee per parcel size. Each key contains a space, such as "60 cm", which is valid
         * JSON and matched exactly. Fees stay strings and default to "".
         */
        public static class Shipfee {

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
         * Three string icon flags, each "" when absent. This type is separate from
         * MyAuctionDetail.Icon.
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

        // 最高出價者
        public static class HighestBidders {

            @SerializedName("@attributes")
            private HighestBidderAttributes mAttributes = new HighestBidderAttributes();

            @SerializedName("IsMore")
            private String mIsMore = "";

            /**
             * Declared as Object so Gson accepts the value in any shape: an object becomes a map,
             * an array a list, a number a Double. getBidder converts it afterwards. The default
             * new Object() serializes as {} and therefore yields an empty Bidder.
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
                // Round-trips through JSON text because the parsed map or list cannot be cast to
                // Bidder. The conversion is repeated on every call, and nothing is cached.
                String bidderStr = getGson().toJson(mBidder);
                // Gson's untyped reader builds arrays as ArrayList, which this check relies on. An
                // empty array makes list.get(0) throw IndexOutOfBoundsException.
                if (mBidder instanceof ArrayList) {
                    List<Bidder> list = getGson().fromJson(bidderStr, new TypeToken<List<Bidder>>(){}.getType());
                    return list.get(0);
                }
                // For an explicit JSON null, mBidder is null, toJson gives "null", and this
                // returns null.
                return getGson().fromJson(bidderStr, Bidder.class);
            }
        }

        /**
         * Id and rating of one top bidder. Rating here is ShopItemDetail.Rating, with point plus
         * good and bad totals.
         */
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

        /**
         * totalHighestBidders is text, so a count must be parsed by the caller.
         */
        public static class HighestBidderAttributes {

            @SerializedName("totalHighestBidders")
            private String mTotalHighestBidders = "";

            public String getTotalHighestBidders() {
                return mTotalHighestBidders;
            }

            public void setTotalHighestBidders(String totalHighestBidders) {
                mTotalHighestBidders = totalHighestBidders;
            }
        }

        // 出品中商品狀態
        public static class ItemStatus {

            /**
             * Condition and comment texts, both "" when absent.
             */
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

            /**
             * True only for "true" in any letter case or exactly "1". Values such as "yes", "0" or
             * "" give false. An explicit JSON null for Allowed leaves the field null, and this
             * call then throws NullPointerException.
             */
            public boolean getAllowedBoolean() {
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

            /**
             * Payment options of the item. Every member is created up front, so a missing key
             * gives an empty object or list.
             */
            @SerializedName("EasyPayment")
            private EasyPayment mEasyPayment = new EasyPayment();

            @SerializedName("Bank")
            private Bank mBank = new Bank();

            /**
             * Postal transfer and cash on delivery arrive as plain string lists, empty when
             * absent.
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

        /**
         * Two string flags for card and net-bank payment, "" when absent.
         */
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
             * Replaces the whole list with a new one that holds only method, dropping earlier
             * entries. Gson never calls this, since it fills fields directly.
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

            /**
             * Unannotated, so its JSON key is mTotalBankMethodAvailable.
             */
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

        /**
         * Display name and raw name, both strings. setNameRQ writes the raw name.
         */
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

            public void setNameRQ(String nameRaw) {
                mNameRaw = nameRaw;
            }
        }

        public static class ShippingAttributes {

            /**
             * This shipping count is an int, unlike the bank count, which is a string.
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

        /**
         * Size and weight as text, "" when absent.
         */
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

        /**
         * The charity share as text, "" when absent.
         */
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

        /**
         * The "item" object of GetItem. isstore and IsAutomaticExtension arrive as 0/1 numbers.
         */
        public static class Item {
            /**
             * Only getters are offered, so apart from Gson's reflective fill these fields are
             * read-only to callers.
             */
            @SerializedName("AuctionID")
            private String mAuctionID = "";
            @SerializedName("Title")
            private String mTitle = "";
            @SerializedName("CategoryID")
            private String mCategoryID = "";
            @SerializedName("CategoryPath")
            private String mCategoryPath = "";
            @SerializedName("CategoryIdPath")
            private String mCategoryIdPath = "";
            @SerializedName("Seller")
            private Seller mSeller = new Seller();
            @SerializedName("Img")
            private ImageList mImg = new ImageList();
            /**
             * Prices, bid count, minimum bid and quantity default to "0" rather than "", so
             * parsing them when the key is missing gives zero instead of throwing.
             */
            @SerializedName("Initprice")
            private String mInitPrice = "0";
            @SerializedName("CurrentPrice")
            private String mCurrentPrice = "0";
            @SerializedName("CurrentPriceLocal")
            private String mCurrentPriceLocal = "0";
            @SerializedName("Bidorbuy")
            private String mBidorbuy = "0";
            @SerializedName("BidorbuyLocal")
            private String mBidorbuyLocal = "0";
            @SerializedName("Bids")
            private String mBids = "0";
            @SerializedName("mintobid")
            private String mMinToBid = "0";
            @SerializedName("Quantity")
            private String mQuantity = "0";
            /**
             * AvailableQuantity is an int while Quantity is a string.
             */
            @SerializedName("AvailableQuantity")
            private int mAvailableQuantity = 0;
            @SerializedName("StartTime")
            private String mStartTime = "";
            @SerializedName("EndTime")
            private String mEndTime = "";
            @SerializedName("EndTimeLocal")
            private String mEndTimeLocal = "";
            @SerializedName("Location")
            private String mLocation = "";
            @SerializedName("ItemStatus")
            private ItemStatus mItemStatus = new ItemStatus();
            @SerializedName("ItemReturnable")
            private ItemReturnable mItemReturnable = new ItemReturnable();
            /**
             * Created up front, so getBidder on a reply without HighestBidders returns an empty
             * Bidder rather than null.
             */
            @SerializedName("HighestBidders")
            private HighestBidders mHighestBidders = new HighestBidders();
            @SerializedName("Option")
            private OptionList mOption = new OptionList();
            @SerializedName("Description")
            private String mDescription = "";
            @SerializedName("MobileDescriptionUrl")
            private String mMobileDescriptionUrl = "";
            @SerializedName("AuctionItemUrl")
            private String mAuctionItemUrl = "";
            @SerializedName("AnsweredQAndANum")
            private String mAnsweredQAndANum = "0";
            @SerializedName("isstore")
            private int mIsStore = 0;
            @SerializedName("IsAutomaticExtension")
            private int mIsAutoExt = 0;
            /**
             * The key is matched letter for letter, so the annotation must keep this spelling.
             */
            @SerializedName("seller_ratintg")
            private String mSellerRatintg = "";

            public String getAuctionID() {
                return mAuctionID;
            }

            public String getTitle() {
                return mTitle;
            }

            public String getCategoryID() {
                return mCategoryID;
            }

            public String getCategoryPath() {
                return mCategoryPath;
            }

            public String getCategoryIdPath() {
                return mCategoryIdPath;
            }

            public Seller getSeller() {
                return mSeller;
            }

            public ImageList getImg() {
                return mImg;
            }

            public String getInitPrice() {
                return mInitPrice;
            }

            public String getCurrentPrice() {
                return mCurrentPrice;
            }

            public String getCurrentPriceLocal() {
                return mCurrentPriceLocal;
            }

            public String getBidorbuy() {
                return mBidorbuy;
            }

            public String getBidorbuyLocal() {
                return mBidorbuyLocal;
            }

            public String getBids() {
                return mBids;
            }

            public String getMinToBid() {
                return mMinToBid;
            }

            public String getQuantity() {
                return mQuantity;
            }

            public int getAvailableQuantity() {
                return mAvailableQuantity;
            }

            public String getStartTime() {
                return mStartTime;
            }

            public String getEndTime() {
                return mEndTime;
            }

            public String getEndTimeLocal() {
                return mEndTimeLocal;
            }

            public String getLocation() {
                return mLocation;
            }

            public ItemStatus getItemStatus() {
                return mItemStatus;
            }

            public ItemReturnable getItemReturnable() {
                return mItemReturnable;
            }

            public HighestBidders getHighestBidders() {
                return mHighestBidders;
            }

            public OptionList getOption() {
                return mOption;
            }

            public String getDescription() {
                return mDescription;
            }

            public String getMobileDescriptionUrl() {
                return mMobileDescriptionUrl;
            }

            public String getAuctionItemUrl() {
                return mAuctionItemUrl;
            }

            public String getAnsweredQAndANum() {
                return mAnsweredQAndANum;
            }

            public int getIsStore() {
                return mIsStore;
            }

            public int getIsAutoExt() {
                return mIsAutoExt;
            }

            public String getSellerRatintg() {
                return mSellerRatintg;
            }
        }

        /**
         * The six image slots of "Img". Its JSON keys are those of MyAuctionDetail.ImageInfo.
         */
        public static class ImageList {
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
            @SerializedName("Image6")
            private String mImage6 = "";

            /**
             * Only the first slot has a getter. The others are reached through getImageList.
             */
            public String getImage1() {
                return mImage1;
            }

            public void setImage1(String image1) {
                mImage1 = image1;
            }

            public void setImage2(String image2) {
                mImage2 = image2;
            }

            public void setImage3(String image3) {
                mImage3 = image3;
            }

            public void setImage4(String image4) {
                mImage4 = image4;
            }

            public void setImage5(String image5) {
                mImage5 = image5;
            }

            public void setImage6(String image6) {
                mImage6 = image6;
            }

            /**
             * The filled slots in order; empty ones are left out.
             */
            public ArrayList<String> getImageList() {
                // Builds a new list on every call, in slot order, skipping null or empty slots.
                // With Image1 "a", Image2 "", Image3 "c" and the rest "", the result is [a, c].
                // Changing the returned list does not touch the slots.
                ArrayList<String> list = new ArrayList<>();
                for (String image : new String[]{mImage1, mImage2, mImage3, mImage4, mImage5, mImage6}) {
                    if (!TextUtils.isEmpty(image)) {
                        list.add(image);
                    }
                }
                return list;
            }
        }

        /**
         * Seller id and rating, with no setters. Both default to non-null values.
         */
        public static class Seller {
            @SerializedName("Id")
            private String mId = "";
            @SerializedName("Rating")
            private Rating mRating = new Rating();

            public String getId() {
                return mId;
            }

            public Rating getRating() {
                return mRating;
            }
        }

        /**
         * Point and the good and bad totals as strings, "" when absent.
         */
        public static class Rating {
            @SerializedName("Point")
            private String mPoint = "";
            @SerializedName("TotalGoodRating")
            private String mTotalGoodRating = "";
            @SerializedName("TotalBadRating")
            private String mTotalBadRating = "";

            public String getPoint() {
                return mPoint;
            }

            public String getTotalGoodRating() {
                return mTotalGoodRating;
            }

            public String getTotalBadRating() {
                return mTotalBadRating;
            }
        }
    }

    /**
     * A search result page: an item list plus total, returned count, start position and category
     * paths. The top-level fields start non-null. The fields of ItemData and its nested types do
     * not, so a missing key there leaves null.
     */
    public static class YahooProduct {

        /**
         * Unlike AuctionRelatedData, OriginalImageNum, Bids, mintobid and in_wishlist are ints
         * here. A quoted whole number still parses, but a decimal or text value fails the whole
         * parse.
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

            @SerializedName("OriginalImageNum")
            private int mOriginalImageNum;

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
             * The CharityOption key is read into the CarityOption type. A missing key leaves this
             * field null.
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

            /**
             * Icon flags for display, null when absent.
             */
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

        /**
         * All fields are null when the key is absent, so a null-tolerant check such as
         * TextUtils.equals avoids NullPointerException.
         */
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
         * Same StoreIcon, BuynowIcon and EasyPaymentIcon keys as OptionText but read into this
         * separate type under the Option key, plus NewIcon and four Is* flags. All are null when
         * absent.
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

            /**
             * The rate is text and null when absent.
             */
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

            /**
             * The share is text and null when absent.
             */
            @SerializedName("Proportion")
            private String mProportion;

            public String getProportion() {
                return mProportion;
            }

            public void setProportion(String proportion) {
                mProportion = proportion;
            }
        }

        /**
         * Id and two URLs, all null when absent.
         */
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
         * Starts empty, so a page without "Item" yields no rows rather than null.
         */
        @SerializedName("Item")
        private List<ItemData> mItemDataList = new ArrayList<ItemData>();

        /**
         * Page counters, each 0 when absent.
         */
        @SerializedName("total")
        private int mTotal = 0;

        @SerializedName("return_number")
        private int mReturnNumber = 0;

        @SerializedName("return_position")
        private int mReturnPosition = 0;

        /**
         * Category paths of the page as strings, "" when absent.
         */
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

    public static class YahooCategory {
        /**
         * The parent id is an int while the category id is a string, so comparing a parent with a
         * child id needs a conversion.
         */
        @SerializedName("yahoocategory_categorypid")
        private int mCategoryPID;

        @SerializedName("yahoocategory_categoryid")
        private String mCategoryID;

        @SerializedName("yahoocategory_depth")
        private int mDepth;

        @SerializedName("yahoocategory_order")
        private int mOrder;

        /**
         * Leaf, adult and leaf-to-link flags are strings, "" by default.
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

        /**
         * Children of this node under "child", each a YahooCategory that may have its own
         * children.
         */
        @SerializedName("child")
        private List<YahooCategory> mChildCategory;

        /**
         * Gives every field a non-null default, including an empty child list. Gson uses this
         * constructor, so a node without "child" has an empty list.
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
         * Copies every scalar field and the child count from entry. The child list is not copied
         * and stays null in the new object, since that field has no initializer. A null entry
         * throws NullPointerException.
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
         * Builds an entry that points to parent_id and shows label in every language, so getUIName
         * returns label whatever the locale. Everything else keeps the no-arg defaults: depth 0,
         * empty flags, no children.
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
         * Picks the name by app language. The checks use ==, so they match only when
         * getDefaultLanguageLocale returns that same Locale constant. Any other value, Japanese
         * for example, falls back to the simplified Chinese name.
         */
        public String getUIName() {
            return
                MySharedPreferences.getDefaultLanguageLocale() == Locale.SIMPLIFIED_CHINESE ? getName_zhcn() :
                    MySharedPreferences.getDefaultLanguageLocale() == Locale.TRADITIONAL_CHINESE ? getName_zhtw() :
                        MySharedPreferences.getDefaultLanguageLocale() == Locale.ENGLISH ? getName_enus() : getName_zhcn();
        }
    }

    public static class HomeWebPageData {

        /**
         * Home page payload made of five lists: view log, categories, notices, exchange rates and
         * popular items.
         */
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
         * Creates each list empty. Gson calls this constructor, so absent keys leave empty lists.
         */
        public HomeWebPageData() {
            mViewLogResult = new ArrayList<>();
            mCategoryResultList = new ArrayList<>();
            mNoticeResultList = new ArrayList<>();
            mExchangeRateList = new ArrayList<>();
            mPopularItem = new ArrayList<>();
        }

        /**
         * A notice with id, date, title, content and md text, all strings.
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

            /**
             * Every string starts as "" so a notice missing a key still displays without null
             * checks.
             */
            public NoticeResult() {
                mNoticeId = "";
                mNoticeCreateDate = "";
                mNoticeTitle = "";
                mNoticeContent = "";
                mNoticeMD = "";
            }
        }

        /**
         * A viewed item, with its end time both as a string and split into Year to Second ints.
         * The two forms arrive separately, and nothing here keeps them consistent.
         */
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

            @SerializedName("in_wishlist")
            private int mInWishList;

            public int getYear() {
                return mYear;
            }

            public void setYear(int x) {
                mYear = x;
            }

            @SerializedName("Year")
            private int mYear;

            public int getMonth() {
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

            public int getMinute() {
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

            /**
             * Strings start as "" and the date parts as 0.
             */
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
         * A rate as text keyed by country, so conversion needs parsing at the caller.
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

            @SerializedName("exchangerate_rate")
            private String mRate;

            /**
             * Both start as "", so a row missing a key reads as empty rather than null.
             */
            public ExchangeRate() {
                mCountry = "";
                mRate = "";
            }
        }

        /**
         * CurrentPrice is an int here, while CurrentPriceLocal is a string. A decimal price in
         * this key fails the whole parse.
         */
        public static class PopularItem {
            public String getAuctionID() {
                return mAuctionID;
            }

            public void setAuctionID(String x) {
                mAuctionID = x;
            }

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

            @SerializedName("Year")
            private int mYear;

            public int getMonth() {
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

            public int getMinute() {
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

            /**
             * Every field gets a default, so Gson leaves "" or 0 for missing keys.
             */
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


    /**
     * A saved custom category or search condition: category ids, names in four language forms, and
     * search filters with the numeric ones as ints. Every field starts non-null, yet an explicit
     * JSON null can still set a string field to null, which isEquals handles by normalizing first.
     */
    public static class CategoryResult {
        @SerializedName("customcategory_cid")
        private String mCustomCategoryCID = "";
        @SerializedName("customcategory_cpid")
        private String mCustomCategoryCPID = "";
        @SerializedName("customcategory_scid")
        private String mCustomCategorySCID = "";
        /**
         * Selection as an int, 0 when absent. isEquals compares it only on request.
         */
        @SerializedName("customcategory_selected")
        private int mCustomCategorySelected = 0;

        @SerializedName("yahoocategory_name")
        private String mYahooCategoryName = "";
        @SerializedName("yahoocategory_nameenus")
        private String mYahooCategoryName_enus = "";
        @SerializedName("yahoocategory_namezhcn")
        private String mYahooCategoryName_zhcn = "";
        @SerializedName("yahoocategory_namezhtw")
        private String mYahooCategoryName_zhtw = "";

        @SerializedName("searchcon_name")
        private String mSearchCondName = "";
        @SerializedName("searchcon_q")
        private String mSearchCondQ = "";
        @SerializedName("searchcon_aucminprice")
        private int mSearchCondAucminPrice = 0;
        @SerializedName("searchcon_aucmaxprice")
        private int mSearchCondAucMaxPrice = 0;
        @SerializedName("searchcon_store")
        private int mSearchCondStore = 0;
        @SerializedName("searchcon_itemstatus")
        private int mSearchCondItemStatus = 0;
        @SerializedName("searchcon_buynow")
        private int mSearchCondBuyNow = 0;
        @SerializedName("searchcon_offer")
        private int mSearchCondOffer = 0;
        @SerializedName("searchcon_new")
        private int mSearchCondNew = 0;

        @SerializedName("searchcon_mode")
        private String mSearchCondMode = "";
        @SerializedName("searchcon_cid")
        private String mSearchCondCid = "";

        public String getCustomCategoryCID() {
            return mCustomCategoryCID;
        }

        public void setCustomCategoryCID(String customCategoryCid) {
            this.mCustomCategoryCID = customCategoryCid;
        }

        public String getCustomCategoryCPID() {
            return mCustomCategoryCPID;
        }

        public void setCustomCategoryCPID(String customCategoryCpid) {
            this.mCustomCategoryCPID = customCategoryCpid;
        }

        public String getCustomCategorySCID() {
            return mCustomCategorySCID;
        }

        public void setCustomCategorySCID(String customCategoryScid) {
            this.mCustomCategorySCID = customCategoryScid;
        }

        public int getCustomCategorySelected() {
            return mCustomCategorySelected;
        }

        /**
         * Selection as text, so 1 gives "1".
         */
        public String getCustomCategorySelectedStr() {
            return String.valueOf(mCustomCategorySelected);
        }

        public void setCustomCategorySelected(int mCustomCategorySelected) {
            this.mCustomCategorySelected = mCustomCategorySelected;
        }

        public String getYahooCategoryName() {
            return mYahooCategoryName;
        }

        public void setYahooCategoryName(String yahooCategoryName) {
            mYahooCategoryName = yahooCategoryName;
        }

        public String getYahooCategoryName_enus() {
            return mYahooCategoryName_enus;
        }

        public void setYahooCategoryName_enus(String yahooCategoryName) {
            mYahooCategoryName_enus = yahooCategoryName;
        }

        public String getYahooCategoryName_zhcn() {
            return mYahooCategoryName_zhcn;
        }

        public void setYahooCategoryName_zhcn(String yahooCategoryName) {
            mYahooCategoryName_zhcn = yahooCategoryName;
        }

        public String getYahooCategoryName_zhtw() {
            return mYahooCategoryName_zhtw;
        }

        public void setYahooCategoryName_zhtw(String yahooCategoryName) {
            mYahooCategoryName_zhtw = yahooCategoryName;
        }

        public String getSearchCondName() {
            return mSearchCondName;
        }

        public void setSearchConName(String searchConName) {
            mSearchCondName = searchConName;
        }

        public String getSearchCondQ() {
            return mSearchCondQ;
        }

        public void setSearchCondQ(String searchConQ) {
            mSearchCondQ = searchConQ;
        }

        public int getSearchCondAucminPrice() {
            return mSearchCondAucminPrice;
        }

        public void setSearchCondAucminPrice(int searchConAucminPrice) {
            mSearchCondAucminPrice = searchConAucminPrice;
        }

        public int getSearchCondAucMaxPrice() {
            return mSearchCondAucMaxPrice;
        }

        public void setSearchCondAucMaxPrice(int searchConAucMaxPrice) {
            mSearchCondAucMaxPrice = searchConAucMaxPrice;
        }

        public int getSearchCondStore() {
            return mSearchCondStore;
        }

        public void setSearchCondStore(int searchConStore) {
            mSearchCondStore = searchConStore;
        }

        public int getSearchCondItemStatus() {
            return mSearchCondItemStatus;
        }

        public void setSearchCondItemStatus(int searchConItemStatus) {
            mSearchCondItemStatus = searchConItemStatus;
        }

        public int getSearchCondBuyNow() {
            return mSearchCondBuyNow;
        }

        public void setSearchCondBuyNow(int searchConBuyNow) {
            mSearchCondBuyNow = searchConBuyNow;
        }

        public int getSearchCondOffer() {
            return mSearchCondOffer;
        }

        public void setSearchCondOffer(int searchConOffer) {
            mSearchCondOffer = searchConOffer;
        }

        public int getSearchCondNew() {
            return mSearchCondNew;
        }

        public void setSearchCondNew(int searchConNew) {
            mSearchCondNew = searchConNew;
        }

        public String getSearchCondMode() {
            return mSearchCondMode;
        }

        public void setSearchCondMode(String mSearchCondMode) {
            this.mSearchCondMode = mSearchCondMode;
        }

        public String getSearchCondCid() {
            return mSearchCondCid;
        }

        public void setSearchCondCid(String mSearchCondCid) {
            this.mSearchCondCid = mSearchCondCid;
        }

        /**
         * A search condition's own name wins. Only when it is null or empty is the category name
         * chosen by language, with the same == locale checks and simplified Chinese fallback as
         * YahooCategory.getUIName.
         */
        public String getUITitle() {
            if (TextUtils.isEmpty(getSearchCondName())) {
                if (MySharedPreferences.getDefaultLanguageLocale() == Locale.SIMPLIFIED_CHINESE) {
                    return getYahooCategoryName_zhcn();
                } else if (MySharedPreferences.getDefaultLanguageLocale() == Locale.TRADITIONAL_CHINESE) {
                    return getYahooCategoryName_zhtw();
                } else if (MySharedPreferences.getDefaultLanguageLocale() == Locale.ENGLISH) {
                    return getYahooCategoryName_enus();
                } else {
                    return getYahooCategoryName_zhcn();
                }
            } else {
                return getSearchCondName();
            }
        }

        /**
         * Compares every string and filter field. The selection value counts only when selected is
         * true. Two rows that differ only in selection, 0 and 1, give true with selected false and
         * false with selected true. Both objects are normalized first, so this call rewrites null
         * strings to "" in this and in compare, and a null compare throws NullPointerException.
         */
        public boolean isEquals(CategoryResult compare, boolean selected) {
            // Normalizing first lets each string call equals without a null check.
            init(this);
            init(compare);
            if (
                            mCustomCategoryCID.equals(compare.mCustomCategoryCID) &&
                            mCustomCategoryCPID.equals(compare.mCustomCategoryCPID) &&
                            mCustomCategorySCID.equals(compare.mCustomCategorySCID) &&
                            mYahooCategoryName.equals(compare.mYahooCategoryName) &&
                            mYahooCategoryName_enus.equals(compare.mYahooCategoryName_enus) &&
                            mYahooCategoryName_zhcn.equals(compare.mYahooCategoryName_zhcn) &&
                            mYahooCategoryName_zhtw.equals(compare.mYahooCategoryName_zhtw) &&
                            mSearchCondName.equals(compare.mSearchCondName) &&
                            mSearchCondQ.equals(compare.mSearchCondQ) &&
                            mSearchCondMode.equals(compare.mSearchCondMode) &&
                            mSearchCondCid.equals(compare.mSearchCondCid) &&
                            mSearchCondAucminPrice == compare.mSearchCondAucminPrice &&
                            mSearchCondAucMaxPrice == compare.mSearchCondAucMaxPrice &&
                            mSearchCondStore == compare.mSearchCondStore &&
                            mSearchCondItemStatus == compare.mSearchCondItemStatus &&
                            mSearchCondBuyNow == compare.mSearchCondBuyNow &&
                            mSearchCondOffer == compare.mSearchCondOffer &&
                            mSearchCondNew == compare.mSearchCondNew) {
                if (selected) {
                    return mCustomCategorySelected == compare.mCustomCategorySelected;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }

        // Replaces null string fields with empty strings so they can be compared safely.
        private void init(CategoryResult data) {
            // Changes the given object in place. Int fields need no handling, since they cannot be
            // null.
            if (data.mCustomCategoryCID == null) {
                data.mCustomCategoryCID = "";
            }

            if (data.mCustomCategoryCPID == null) {
                data.mCustomCategoryCPID = "";
            }

            if (data.mCustomCategorySCID == null) {
                data.mCustomCategorySCID = "";
            }

            if (data.mYahooCategoryName == null) {
                data.mYahooCategoryName = "";
            }

            if (data.mYahooCategoryName_enus == null) {
                data.mYahooCategoryName_enus = "";
            }

            if (data.mYahooCategoryName_zhcn == null) {
                data.mYahooCategoryName_zhcn = "";
            }

            if (data.mYahooCategoryName_zhtw == null) {
                data.mYahooCategoryName_zhtw = "";
            }

            if (data.mSearchCondName == null) {
                data.mSearchCondName = "";
            }

            if (data.mSearchCondQ == null) {
                data.mSearchCondQ = "";
            }

            if (data.mSearchCondMode == null) {
                data.mSearchCondMode = "";
            }

            if (data.mSearchCondCid == null) {
                data.mSearchCondCid = "";
            }
        }
    }

    /**
     * The new member's id under the key "id", "" if absent.
     */
    public static class CreateMemberResult {
        @SerializedName("id")
        private String mMemberId = "";

        public String getMemberId() {
            return mMemberId;
        }

        public void setMemberId(String memberId) {
            mMemberId = memberId;
        }
    }

    /**
     * Member identity plus the encrypted password in two encodings, all strings that default to
     * "".
     */
    public static class LoginResultData {
        @SerializedName("member_id")
        private String mMemberId = "";
        @SerializedName("member_name")
        private String mMemberName = "";
        @SerializedName("member_username")
        private String mMemberUserName = "";
        @SerializedName("member_email")
        private String mMemberEmail = "";
        @SerializedName("encrypt_password")
        private String mEncryptPassword = "";
        @SerializedName("encrypt_password_base64")
        private String mEncryptPasswordBase64 = "";

        public String getMemberId() {
            return mMemberId;
        }

        public void setMemberId(String memberId) {
            mMemberId = memberId;
        }

        public String getMemberName() {
            return mMemberName;
        }

        public void setMemberName(String memberName) {
            mMemberName = memberName;
        }

        public String getMemberUserName() {
            return mMemberUserName;
        }

        public void setMemberUserName(String memberUserName) {
            mMemberUserName = memberUserName;
        }

        public String getMemberEmail() {
            return mMemberEmail;
        }

        public void setMemberEmail(String memberEmail) {
            mMemberEmail = memberEmail;
        }

        public String getEncryptPassword() {
            return mEncryptPassword;
        }

        public String getEncryptPasswordBase64() {
            return mEncryptPasswordBase64;
        }

        public void setEncryptPassword(String encryptPassword) {
            mEncryptPassword = encryptPassword;
        }

        public void setEncryptPasswordBase64(String password) {
            mEncryptPasswordBase64 = password;
        }

    }

    /**
     * Public fields, with getters as well. upgrade is an int, 0 when absent. The strings have no
     * initializers and are null when missing.
     */
    public static class AndroidInfo {
        @SerializedName("installation_url")
        public String mInstallationUrl;
        @SerializedName("upgrade")
        public int mUpgrade;
        @SerializedName("version")
        public String mVersion;

        public String getVersion() {
            return mVersion;
        }

        public void setVersion(String version) {
            this.mVersion = version;
        }

        public String getInstallationUrl() {
            return mInstallationUrl;
        }

        public void setInstallationUrl(String installationUrl) {
            this.mInstallationUrl = installationUrl;
        }

        public int getUpgrade() {
            return mUpgrade;
        }

        public void setUpgrade(int upgrade) {
            this.mUpgrade = upgrade;
        }
    }

    /**
     * androidInfo is package-private and null when "android" is absent, including in the AppInfo
     * that AppConfigData creates by default.
     */
    public static class AppInfo {
        @SerializedName("android")
        AndroidInfo androidInfo;

        public AndroidInfo getAndroidInfo() {
            return androidInfo;
        }
    }

    /**
     * Package-private no-arg constructor: Gson can still call it through reflection, and
     * AppConfigData uses it for its default. mAndroidStep2 stays null until a reply fills it.
     */
    public static class AlipayTransferStep2 {
        @SerializedName("android")
        AndroidStep2 mAndroidStep2;

        public AndroidStep2 getAndroidStep2() {
            return mAndroidStep2;
        }

        AlipayTransferStep2() {}
    }

    /**
     * Two strings under installed and not_installed, null when absent.
     */
    public static class AndroidStep2 {
        @SerializedName("installed")
        private String mInstalled;

        @SerializedName("not_installed")
        private String mNotInstalled;

        public String getInstalled() {
            return mInstalled;
        }

        public String getNotInstalled() {
            return mNotInstalled;
        }
    }

    /**
     * Same shape as the Alipay type: one AndroidStep2 under "android", null until a reply fills
     * it.
     */
    public static class WeixinTransferStep2 {
        @SerializedName("android")
        AndroidStep2 mAndroidStep2;

        public AndroidStep2 getAndroidStep2() {
            return mAndroidStep2;
        }

        WeixinTransferStep2() {}
    }

    /**
     * An image and its link, both "" by default so a banner entry missing one key still has a
     * non-null value.
     */
    public static class ImageUrl {
        @SerializedName("image_url")
        private String mImageUrl = "";
        @SerializedName("link_url")
        private String mLinkUrl = "";

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.mImageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return mLinkUrl;
        }

        public void setLinkUrl(String link) {
            this.mLinkUrl = link;
        }
    }

    /**
     * App configuration reply: URLs for payment and recharge steps, API version and base URL,
     * image lists, service URLs and phone numbers.
     */
    public static class AppConfigData {
        @SerializedName("app_info")
        private AppInfo app_info;

        @SerializedName("alipay_transfer_step1_url")
        private String mAlipayTransferStep1Url;
        @SerializedName("alipay_transfer_step2_url")
        private String mAlipayTransferStep2Url;
        @SerializedName("alipay_transfer_step2")
        private AlipayTransferStep2 mAlipayTransferStep2;

        @SerializedName("weixin_transfer_step1_url")
        private String mWeixinTransferStep1Url;
        @SerializedName("weixin_transfer_step2")
        private WeixinTransferStep2 mWeixinTransferStep2;
        @SerializedName("weixin_transfer_step2_url")
        private String mWeixinTransferStep2Url;
        @SerializedName("weixin_info")
        private String mWeixinInfo;

        @SerializedName("taobao_recharge_step1_url")
        private String mTaobaoRechargeStep1Url;
        @SerializedName("taobao_recharge_step3_url")
        private String mTaobaoRechargeStep3Url;

        @SerializedName("api_version")
        private String mApiVersion;

        @SerializedName("api_url")
        private String mApiUrl;

        @SerializedName("api_original_url")
        private String mApiOriginalUrl;

        @SerializedName("explain")
        private List<ImageUrl> mExplainImage;

        @SerializedName("advertisement")
        private List<ImageUrl> mAdvertisementImage;

        @SerializedName("banner")
        private List<ImageUrl> mBannerImageList;

        @SerializedName("seller_rating_url")
        private String mSellerRatingUrl;

        @SerializedName("seller_good_rating_url")
        private String mSellerGoodRatingUrl;

        @SerializedName("seller_bad_rating_url")
        private String mSellerBadRatingUrl;

        @SerializedName("auction_qanda_url")
        private String mAuctionQandaUrl;

        @SerializedName("membership_terms_url")
        private String mMembershipTermsUrl;

        @SerializedName("member_forgot_password_url")
        private String mMemberForgotPasswordUrl;

        @SerializedName("translate_url")
        private String mTranslateUrl;

        @SerializedName("bid_specification_url")
        private String mBidSpecificationUrl;

        @SerializedName("general_tel")
        private String mGeneralTel;

        @SerializedName("emergency_tel")
        private String mEmergencyTel;

        /**
         * Gives defaults so a partial reply still leaves usable values: API version "1.0", API URL
         * from Const.getAPIHost(), empty lists, "" strings and empty nested objects. Gson calls
         * this constructor before filling, so only keys present in the reply replace these.
         */
        public AppConfigData()  {
            setApiVersion("1.0");
            setApiUrl(Const.getAPIHost());
            mExplainImage = new ArrayList<ImageUrl>();
            mAdvertisementImage = new ArrayList<ImageUrl>();
            mBannerImageList = new ArrayList<ImageUrl>();
            mSellerRatingUrl = "";
            mSellerGoodRatingUrl = "";
            mSellerBadRatingUrl = "";
            mAuctionQandaUrl = "";
            mMembershipTermsUrl = "";
            mMemberForgotPasswordUrl = "";
            mTranslateUrl = "";
            mBidSpecificationUrl = "";
            mApiOriginalUrl = "";
            mGeneralTel = "";
            mEmergencyTel = "";
            mTaobaoRechargeStep1Url = "";
            mTaobaoRechargeStep3Url = "";
            mAlipayTransferStep1Url = "";
            mAlipayTransferStep2Url = "";
            mWeixinTransferStep1Url = "";
            app_info = new AppInfo();
            mWeixinTransferStep2 = new WeixinTransferStep2();
            mAlipayTransferStep2 = new AlipayTransferStep2();
            mWeixinInfo = "";
        }

        public String getWeixinInfo() {
            return mWeixinInfo;
        }

        public void setWeixinInfo(String info) {
            mWeixinInfo = info;
        }

        public String getTaobaoRechargeStep1Url() {
            return mTaobaoRechargeStep1Url;
        }

        public String getTaobaoRechargeStep3Url() {
            return mTaobaoRechargeStep3Url;
        }

        public String getAlipayTransferStep1Url() {
            return mAlipayTransferStep1Url;
        }

        public String getAlipayTransferStep2Url() {
            return mAlipayTransferStep2Url;
        }

        public String getWeixinTransferStep1Url() {
            return mWeixinTransferStep1Url;
        }

        /**
         * The constructor does not set this field, so unlike its neighbours it is null when the
         * key is missing.
         */
        public String getWeixinTransferStep2Url() {
            return mWeixinTransferStep2Url;
        }

        public AlipayTransferStep2 getAlipayTransferStep2() {
            return mAlipayTransferStep2;
        }

        public WeixinTransferStep2 getWeixinTransferStep2() {
            return mWeixinTransferStep2;
        }

        /**
         * Non-null by default, but its getAndroidInfo() is null unless the reply carried
         * app_info.android.
         */
        public AppInfo getAppInfo() {
            return app_info;
        }

        public String getApiVersion() {
            return mApiVersion;
        }

        public void setApiVersion(String apiVersion) {
            mApiVersion = apiVersion;
        }

        /**
         * Const.getAPIHost() by default, replaced only when the reply carries api_url.
         */
        public String getApiUrl() {
            return mApiUrl;
        }

        public void setApiUrl(String apiUrl) {
            mApiUrl = apiUrl;
        }

        public List<ImageUrl> getExplainImageList() {
            return mExplainImage;
        }

        public void setExplainImageList(List<ImageUrl> imageList) {
            mExplainImage = imageList;
        }

        public List<ImageUrl> getAdvertisementImageList() {
            return mAdvertisementImage;
        }

        public void setAdvertisementImageList(List<ImageUrl> imageList) {
            mAdvertisementImage = imageList;
        }

        public List<ImageUrl> getBannerImageList() {
            return mBannerImageList;
        }

        public void setBannerImageList(List<ImageUrl> imageList) {
            mBannerImageList = imageList;
        }

        public String getSellerRatingUrl() {
            return mSellerRatingUrl;
        }

        public void setSellerRatingUrl(String url) {
            mSellerRatingUrl = url;
        }

        public String getSellerGoodRatingUrl() {
            return mSellerGoodRatingUrl;
        }

        public void setSellerGoodRatingUrl(String url) {
            mSellerGoodRatingUrl = url;
        }

        public String getSellerBadRatingUrl() {
            return mSellerBadRatingUrl;
        }

        public void setSellerBadRatingUrl(String url) {
            mSellerBadRatingUrl = url;
        }

        public String getAuctionQandAUrl() {
            return mAuctionQandaUrl;
        }

        public void setAuctionQandaUrl(String url) {
            mAuctionQandaUrl = url;
        }

        public String getMembershipTermsUrl() {
            return mMembershipTermsUrl;
        }

        public void setMembershipTermsUrl(String url) {
            mMembershipTermsUrl = url;
        }

        public String getMemberForgotPasswordUrl() {
            return mMemberForgotPasswordUrl;
        }

        public void setMemberForgotPasswordUrl(String url) {
            mMemberForgotPasswordUrl = url;
        }

        public String getTranslateUrl() {
            return mTranslateUrl;
        }

        public void setTranslateUrl(String url) {
            mTranslateUrl = url;
        }

        public String getBidSpecificationUrl() {
            return mBidSpecificationUrl;
        }
        public void setBidSpecificationUrl(String url) {
            mBidSpecificationUrl = url;
        }

        public String getApiOriginalUrl() {
            return mApiOriginalUrl;
        }

        public void setApiOriginalUrl(String url) {
            mApiOriginalUrl = url;
        }

        public String getGeneralTel() {
            return mGeneralTel;
        }

        public void setGeneralTel(String number) {
            mGeneralTel = number;
        }

        public String getEmergencyTel() {
            return mEmergencyTel;
        }

        public void setEmergencyTel(String number) {
            mEmergencyTel = number;
        }
    }

    /**
     * 會員資料 (v1/Member/get). Fields stay null when their key is missing.
     */
    public static class MemberDetailData {
        /**
         * member_level and member_mphoneisauth are ints, 0 when absent. Every other field is a
         * string.
         */
        @SerializedName("member_level")
        private int mLevel;
        @SerializedName("member_specialseller")
        private String mSpecialSeller;
        @SerializedName("member_email")
        private String mEmail;
        @SerializedName("member_countryid")
        private String mCountryid;
        @SerializedName("member_mphone")
        private String mMobilePhone;
        @SerializedName("member_mphoneisauth")
        private int mMobilePhoneIsAuth;
        @SerializedName("member_mphoneauthdate")
        private String mAuthPhoneDate;
        @SerializedName("member_accountbalance")
        private String mAccountBalance;

        public int getLevel() {
            return mLevel;
        }

        public String getSpecialSeller() {
            return mSpecialSeller;
        }

        public String getEmail() {
            return mEmail;
        }

        public String getCountryid() {
            return mCountryid;
        }

        /**
         * Only country id and mobile phone have setters. The rest are read-only after parsing.
         */
        public void setCountryid(String countryid) {
            mCountryid = countryid;
        }

        public String getMobilePhone() {
            return mMobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            mMobilePhone = mobilePhone;
        }

        public int getMobilePhoneIsAuth() {
            return mMobilePhoneIsAuth;
        }

        public String getAuthPhoneDate() {
            return mAuthPhoneDate;
        }

        public String getAccountBalance() {
            return mAccountBalance;
        }
    }

    /**
     * 推播設定: pnsetting_status is the bit mask kept by MySharedPreferences.setNotification.
     */
    public static class NotificationSetupData {
        /**
         * An int, 0 when absent, which reads as no bits set.
         */
        @SerializedName("pnsetting_status")
        private int mPNSettingStatus;

        public int getPNSettingStatus() {
            return mPNSettingStatus;
        }
    }

    /**
     * 推播記錄: type 1 opens item itemid, 2 to 5 a gavel tab.
     */
    public static class NotificationLogData {
        /**
         * Every field has a default and only a getter, so a log row is read-only after parsing.
         */
        @SerializedName("pnlog_type")
        private int mType = 0;
        @SerializedName("pnlog_itemid")
        private String mItemId = "";
        @SerializedName("pnlog_title")
        private String mTitle = "";
        @SerializedName("pnlog_content")
        private String mContent = "";
        @SerializedName("pnlog_createdate")
        private String mCreateDate = "";
        @SerializedName("pnlog_image")
        private String mImageUrl = "";

        public int getType() {
            return mType;
        }

        public String getItemId() {
            return mItemId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getContent() {
            return mContent;
        }

        public String getCreateDate() {
            return mCreateDate;
        }

        public String getImageUrl() {
            return mImageUrl;
        }
    }

    /**
     * 搜尋歷史 (kept on the device only): the keyword, category id and breadcrumb of a search.
     */
    public static class SearchHistoryData {
        /**
         * No annotations and no no-arg constructor. If Gson writes this object, the keys are the
         * field names, such as mKeyword.
         */
        private String mKeyword;
        private String mCid;
        private String mCategoryBreadcrumb;

        /**
         * Copies keyword, category id and breadcrumb from the request as they are, nulls included.
         * A null search throws NullPointerException.
         */
        public SearchHistoryData(DataPack.SearchYProduct search) {
            mKeyword = search.getQuery();
            mCid = search.getCID();
            mCategoryBreadcrumb = search.getCategoryBreadcrumb();
        }

        /**
         * Copy constructor. Strings are immutable, so the copy shares nothing that could change
         * under it.
         */
        public SearchHistoryData(SearchHistoryData other) {
            mKeyword = other.getKeyword();
            mCid = other.getCid();
            mCategoryBreadcrumb = other.getCategoryBreadcrumb();
        }

        public String getKeyword() {
            return mKeyword;
        }

        public String getCid() {
            return mCid;
        }

        public String getCategoryBreadcrumb() {
            return mCategoryBreadcrumb;
        }
    }
}
