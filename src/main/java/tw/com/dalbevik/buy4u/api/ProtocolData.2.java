package tw.com.dalbevik.buy4u.api;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import tw.com.dalbevik.buy4u.utility.Utility;

public class ProtocolData {

    /**
     * 搜尋條件
     */
    public static class SearchConditionData {

        /**
         * Gson calls this no-argument constructor when it is present. Any key missing from the
         * JSON then leaves its field as "" rather than null.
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
         * Builds a saved-search condition from a product search. The country is always "CN". Id,
         * name, seq and memberid are not assigned here, so they stay null, unlike the no-argument
         * constructor, which sets them to "".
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
            // Precedence for the mode is query, then cid, then seller. For example, a condition
            // with both a query and a cid gets "s", not "c". If all three are empty, the default
            // "s" set just above remains.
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
         * Gson skips transient fields, so the selection state is never written to or read from
         * JSON. It is kept only on this object.
         */
        private transient boolean mAddSelect = false; // 是否勾选

        /**
         * Holds the selection state to compare against, so that a change can be detected later by
         * isAddSelectModified().
         */
        private transient boolean mAddSelectOld = false; // 原是否勾选

        private transient boolean mInAddMode = false; // 是否处于勾选模式

        /**
         * @param searchCondition 搜尋條件
         * @return 返回一個category result
         */
        public static CategoryResult toCategoryResult(SearchConditionData searchCondition) {
            CategoryResult categoryResult = new CategoryResult();
            categoryResult.setCustomCategorySCID(searchCondition.getId());
            categoryResult.setCustomCategoryCID(searchCondition.getCid());
            categoryResult.setSearchConName(searchCondition.getName());
            categoryResult.setSearchCondQ(searchCondition.getQuery());
            // Each numeric field is parsed on its own, and any failure becomes 0 without affecting
            // the others. For example, "1500" gives 1500, while "", null, "12.5" and "99999999999"
            // (past int range) all give 0.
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
            // Store, item status, buy-now, offer and new are stored as strings but must hold
            // integer text to survive this conversion. Otherwise they become 0.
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
            boolean result = false;
            if (obj != null && (obj instanceof SearchConditionData)) {
                SearchConditionData scd = (SearchConditionData) obj;

                result = true;
                // Only the search criteria take part. Id, name, country, seq, memberid, mode, the
                // bid-or-buy price range and the transient selection flags are ignored.
                // TextUtils.equals treats two nulls as equal but null and "" as different.
                if (!TextUtils.equals(getQuery(), scd.getQuery())) result = false;
                if (!TextUtils.equals(getCid(), scd.getCid())) result = false;
                if (!TextUtils.equals(getAucminprice(), scd.getAucminprice())) result = false;
                if (!TextUtils.equals(getAucmaxprice(), scd.getAucmaxprice())) result = false;
                if (!TextUtils.equals(getStore(), scd.getStore())) result = false;
                if (!TextUtils.equals(getItemstatus(), scd.getItemstatus())) result = false;
                if (!TextUtils.equals(getSort(), scd.getSort())) result = false;
                if (!TextUtils.equals(getOrder(), scd.getOrder())) result = false;
                if (!TextUtils.equals(getBuynow(), scd.getBuynow())) result = false;
                if (!TextUtils.equals(getOffer(), scd.getOffer())) result = false;
                if (!TextUtils.equals(getNew(), scd.getNew())) result = false;
                if (!TextUtils.equals(getSeller(), scd.getSeller())) result = false;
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
         * True only when the current selection differs from the recorded original. For example,
         * old false and now true means modified, and old true and now true does not.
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

        public DeleteSearchConditionData() {
            searchcon_id = "";
        }

        /**
         * The JSON key is the field name "searchcon_id". Renaming the field renames the key.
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

        public SaveSearchHistoryData() {
            searchcon_id = "";
        }

        /**
         * The JSON key is the field name "searchcon_id". Renaming the field renames the key.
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
         * The JSON keys are matched case-sensitively, so "AID" and "accid" must match the payload
         * exactly.
         */
        @SerializedName(value = "AID")
        private String mAID;

        @SerializedName(value = "accid")
        private String mAccid;

        /**
         * The empty defaults remain for any key the response leaves out.
         */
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
         * Defaults keep the strings, the count and the detail object non-null when the response
         * omits those keys. A missing "total_record" reads as 0.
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

        @SerializedName(value = "sellerlist_weight")
        private String mSellerListWeight;
        /**
         * This is an int, so Gson needs a JSON number or numeric text here. A missing key keeps
         * the default of 0.
         */
        @SerializedName(value = "total_record")
        private int mTotalRecord;
        /**
         * This starts as an empty Detail, so callers can read it without a null check unless the
         * JSON or setDetail puts null here.
         */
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

        /**
         * Passing null replaces the non-null default. getDetail() then returns null.
         */
        public void setDetail(Detail detail) {
            mDetail = detail;
        }

        public static class Detail {

            /**
             * The item list starts empty, so a missing "item" key gives a list of size 0 instead
             * of null.
             */
            public Detail() {
                mId = "";
                mRating = 0;
                mTotal = 0;
                mItemList = new ArrayList<>();
            }

            @SerializedName(value = "id")
            private String mId;
            @SerializedName(value = "rating")
            private int mRating;
            @SerializedName(value = "total")
            private int mTotal;
            /**
             * The "item" key must be a JSON array whose entries map onto Item.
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

            /**
             * The list is stored as given, without copying. Later changes to the caller's list
             * show through getItemList(), and null replaces the empty default.
             */
            public void setItemList(List<Item> itemList) {
                mItemList = itemList;
            }
        }

        public static class Item {

            /**
             * Empty defaults cover any item fields the response omits. Bids defaults to 0.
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
            /**
             * The current price stays as text, exactly as received. Only bids is numeric.
             */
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
}
