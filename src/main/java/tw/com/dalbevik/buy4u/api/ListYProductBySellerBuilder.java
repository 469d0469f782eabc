/*
 * Builds a DataPack.ListYProductBySeller request through chained setters. Each setter turns a
 * typed choice or number into the string form the request stores, then returns the builder. The
 * constructor runs every setter once, so each field starts with a known value; callers then
 * override what they need and finish with build. build computes the verification code on the same
 * held object and returns it. The enums mirror those in SearchYProductBuilder but are separate
 * types, and the defaults differ: cbids ascending here, bids descending there.
 */
package tw.com.dalbevik.buy4u.api;

public class ListYProductBySellerBuilder {

    public enum SORT_TYPE {
        END,
        BIDS,
        CBIDS,
        BIDORBUY,
    }

    public enum ORDER_TYPE {
        ASC,
        DESC,
    }

    public enum STORE_TYPE {
        SHOP,
        PERSONAL,
        ALL,
    }

    public enum ITEMSTATUS_TYPE {
        NEW,
        OLD,
        ALL,
    }

    public enum BUYNOW_TYPE {
        ALLOW,
        NOSET,
    }

    public enum OFFER_TYPE {
        ALLOW,
        NOSET,
    }

    public enum NEW_TYPE {
        NEW,
        NOSET,
    }

    /**
     * Single request object that every setter writes into and build returns. The builder holds no
     * other state, so using a builder after build keeps changing that same returned object.
     */
    DataPack.ListYProductBySeller mListYProductBySeller = new DataPack.ListYProductBySeller();

    /**
     * Seeds every field: page 1, cbids sort ascending, both store kinds and both item conditions,
     * and no price bounds, since -1 takes the empty-string branch of each price setter. Seller id
     * and currency start empty.
     */
    public ListYProductBySellerBuilder() {
        setSellerId("");
        setPage(1);
        setSort(SORT_TYPE.CBIDS);
        setOrder(ORDER_TYPE.ASC);
        setStore(STORE_TYPE.ALL);
        setItemStatus(ITEMSTATUS_TYPE.ALL);
        setAucMinPrice(-1);
        setAucMaxPrice(-1);
        setAucMinBidOrBuyPrice(-1);
        setAucMaxBidOrBuyPrice(-1);
        setBuyNow(BUYNOW_TYPE.NOSET);
        setOffer(OFFER_TYPE.NOSET);
        setNew(NEW_TYPE.NOSET);
        setCurrency("");
    }

    /**
     * Passes the id through unchanged; unlike setCurrency, there is no null-to-empty conversion
     * here.
     */
    public ListYProductBySellerBuilder setSellerId(String sellId) {
        mListYProductBySeller.setSellerId(sellId);
        return this;
    }

    /**
     * Ignores page numbers below 1, so setPage(0) keeps whatever page was set before, which is 1
     * right after construction.
     */
    public ListYProductBySellerBuilder setPage(int page) {
        if (page >= 1) {
            mListYProductBySeller.setPage(page);
        }
        return this;
    }

    /**
     * Maps each sort choice to its lowercase string, e.g. BIDORBUY to "bidorbuy". A null argument
     * throws NullPointerException from the switch, as it does in every enum setter here.
     */
    public ListYProductBySellerBuilder setSort(SORT_TYPE sort) {
        switch (sort) {
            case END:
                mListYProductBySeller.setSort("end");
                break;
            case BIDS:
                mListYProductBySeller.setSort("bids");
                break;
            case CBIDS:
                mListYProductBySeller.setSort("cbids");
                break;
            case BIDORBUY:
                mListYProductBySeller.setSort("bidorbuy");
                break;
        }
        return this;
    }

    /**
     * ASC is stored as "a" and DESC as "d".
     */
    public ListYProductBySellerBuilder setOrder(ORDER_TYPE order) {
        switch (order) {
            case ASC:
                mListYProductBySeller.setOrder("a");
                break;
            case DESC:
                mListYProductBySeller.setOrder("d");
                break;
        }
        return this;
    }

    /**
     * SHOP stores "1", PERSONAL "0", and ALL an empty string.
     */
    public ListYProductBySellerBuilder setStore(STORE_TYPE store) {
        switch (store) {
            case SHOP:
                mListYProductBySeller.setStore("1");
                break;
            case PERSONAL:
                mListYProductBySeller.setStore("0");
                break;
            case ALL:
                mListYProductBySeller.setStore("");
                break;
        }
        return this;
    }

    /**
     * NEW stores "1", OLD "2", and ALL an empty string.
     */
    public ListYProductBySellerBuilder setItemStatus(ITEMSTATUS_TYPE status) {
        switch (status) {
            case NEW:
                mListYProductBySeller.setItemStatus("1");
                break;
            case OLD:
                mListYProductBySeller.setItemStatus("2");
                break;
            case ALL:
                mListYProductBySeller.setItemStatus("");
                break;
        }
        return this;
    }

    /**
     * A bound of zero or less is stored as an empty string and a positive one as its decimal text:
     * setAucMinPrice(0) gives "", while setAucMinPrice(250) gives "250". The other three price
     * setters follow the same rule. This builder takes int, where SearchYProductBuilder takes
     * long.
     */
    public ListYProductBySellerBuilder setAucMinPrice(int minPrice) {
        if (minPrice <= 0) {
            mListYProductBySeller.setAucMinPrice("");
        } else {
            mListYProductBySeller.setAucMinPrice(String.valueOf(minPrice));
        }
        return this;
    }

    public ListYProductBySellerBuilder setAucMaxPrice(int maxPrice) {
        if (maxPrice <= 0) {
            mListYProductBySeller.setAucMaxPrice("");
        } else {
            mListYProductBySeller.setAucMaxPrice(String.valueOf(maxPrice));
        }
        return this;
    }

    public ListYProductBySellerBuilder setAucMinBidOrBuyPrice(int minPrice) {
        if (minPrice <= 0) {
            mListYProductBySeller.setAucMinBidOrBuyPrice("");
        } else {
            mListYProductBySeller.setAucMinBidOrBuyPrice(String.valueOf(minPrice));
        }
        return this;
    }

    public ListYProductBySellerBuilder setAucMaxBidOrBuyPrice(int maxPrice) {
        if (maxPrice <= 0) {
            mListYProductBySeller.setAucMaxBidOrBuyPrice("");
        } else {
            mListYProductBySeller.setAucMaxBidOrBuyPrice(String.valueOf(maxPrice));
        }
        return this;
    }

    /**
     * ALLOW stores "1" and NOSET an empty string; setOffer and setNew use the same pair of values.
     */
    public ListYProductBySellerBuilder setBuyNow(BUYNOW_TYPE buynow) {
        switch (buynow) {
            case ALLOW:
                mListYProductBySeller.setBuyNow("1");
                break;
            case NOSET:
                mListYProductBySeller.setBuyNow("");
                break;
        }
        return this;
    }

    public ListYProductBySellerBuilder setOffer(OFFER_TYPE offer) {
        switch (offer) {
            case ALLOW:
                mListYProductBySeller.setOffer("1");
                break;
            case NOSET:
                mListYProductBySeller.setOffer("");
                break;
        }
        return this;
    }

    public ListYProductBySellerBuilder setNew(NEW_TYPE _new) {
        switch (_new) {
            case NEW:
                mListYProductBySeller.setNew("1");
                break;
            case NOSET:
                mListYProductBySeller.setNew("");
                break;
        }
        return this;
    }

    /**
     * A null currency is stored as an empty string.
     */
    public ListYProductBySellerBuilder setCurrency(String currency) {
        mListYProductBySeller.setCurrency(currency == null ? "" : currency);
        return this;
    }

    /**
     * Computes the verification code from the object as it stands and returns the held instance
     * itself, not a copy. Setter calls made later alter that instance without recomputing the
     * code.
     */
    public DataPack.ListYProductBySeller build() {
        mListYProductBySeller.calcVerificationCode();
        return mListYProductBySeller;
    }

}
