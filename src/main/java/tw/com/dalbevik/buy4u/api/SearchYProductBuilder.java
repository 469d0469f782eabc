/*
 * Builds DataPack.SearchYProduct requests and converts a finished search into the two list request
 * types. Each enum maps both ways: the setters turn a choice into one of the private string
 * constants, and fromString turns a string back into a choice, falling back to a default when
 * nothing matches. The constructor calls every setter except setAsSearchResultDefaultValue, so
 * each field holds a known value before callers override any. build then computes the verification
 * code on the held object and returns it. The static converters copy fields getter to setter into
 * a new request and compute its code, leaving the builder's own object alone.
 */
package tw.com.dalbevik.buy4u.api;

import android.text.TextUtils;

public class SearchYProductBuilder {

    public enum SORT_TYPE {
        END,
        BIDS,
        CBIDS,
        BIDORBUY,
        ;
        /**
         * Null and empty input skip the comparisons through TextUtils.isEmpty. Any unmatched text,
         * e.g. "price", also falls back to CBIDS, which differs from this builder's own default of
         * BIDS.
         */
        public static SORT_TYPE fromString(String x) {
            if(!TextUtils.isEmpty(x)) {
                if (x.equals(STRING_SORT_TYPE_END)) {
                    return END;
                }
                if (x.equals(STRING_SORT_TYPE_BIDS)) {
                    return BIDS;
                }
                if (x.equals(STRING_SORT_TYPE_CBIDS)) {
                    return CBIDS;
                }
                if (x.equals(STRING_SORT_TYPE_BIDORBUY)) {
                    return BIDORBUY;
                }
            }
            return CBIDS;
        }
    }

    public enum ORDER_TYPE {
        ASC,
        DESC,
        ;
        /**
         * Same pattern as SORT_TYPE.fromString, but the fallback is DESC, so only an exact "a"
         * yields ASC.
         */
        public static ORDER_TYPE fromString(String x) {
            if(!TextUtils.isEmpty(x)) {
                if (x.equals(STRING_ORDER_TYPE_ASC)) {
                    return ASC;
                }
                if (x.equals(STRING_ORDER_TYPE_DESC)) {
                    return DESC;
                }
            }
            return DESC;
        }
    }

    public enum STORE_TYPE {
        SHOP,
        PERSONAL,
        ALL,
        ;
        /**
         * Calls x.equals directly, so x must be non-null here. The empty string matches
         * STRING_STORE_TYPE_ALL, and any other unmatched text, such as "3", also yields ALL.
         */
        public static STORE_TYPE fromString(String x) {
            if (x.equals(STRING_STORE_TYPE_SHOP)) {
                return SHOP;
            }
            if (x.equals(STRING_STORE_TYPE_PERSONAL)) {
                return PERSONAL;
            }
            if (x.equals(STRING_STORE_TYPE_ALL)) {
                return ALL;
            }
            return ALL;
        }
    }

    public enum ITEMSTATUS_TYPE {
        NEW,
        OLD,
        ALL,
        ;
        /**
         * Also needs a non-null x: "1" gives NEW, "2" gives OLD, and anything else gives ALL.
         */
        public static ITEMSTATUS_TYPE fromString(String x) {
            if (x.equals(STRING_ITEMSTATUS_TYPE_NEW)) {
                return NEW;
            }
            if (x.equals(STRING_ITEMSTATUS_TYPE_OLD)) {
                return OLD;
            }
            if (x.equals(STRING_ITEMSTATUS_TYPE_ALL)) {
                return ALL;
            }
            return ALL;
        }
    }

    public enum BUYNOW_TYPE {
        ALLOW,
        NOSET,
        ;
        /**
         * Only "1" yields ALLOW; the empty string and every other non-null value give NOSET.
         * OFFER_TYPE and NEW_TYPE parse the same way, with NEW_TYPE mapping "1" to NEW.
         */
        public static BUYNOW_TYPE fromString(String x) {
            if (x.equals(STRING_MISC_ALLOW)) {
                return ALLOW;
            }
            if (x.equals(STRING_MISC_NOSET)) {
                return NOSET;
            }
            return NOSET;
        }
    }

    public enum OFFER_TYPE {
        ALLOW,
        NOSET,
        ;
        public static OFFER_TYPE fromString(String x) {
            if (x.equals(STRING_MISC_ALLOW)) {
                return ALLOW;
            }
            if (x.equals(STRING_MISC_NOSET)) {
                return NOSET;
            }
            return NOSET;
        }
    }

    public enum NEW_TYPE {
        NEW,
        NOSET,
        ;
        public static NEW_TYPE fromString(String x) {
            if (x.equals(STRING_MISC_ALLOW)) {
                return NEW;
            }
            if (x.equals(STRING_MISC_NOSET)) {
                return NOSET;
            }
            return NOSET;
        }
    }

    /**
     * These strings are shared by the setters and the fromString parsers, so changing one here
     * changes both directions together.
     */
    private static final String STRING_SORT_TYPE_END = "end";
    private static final String STRING_SORT_TYPE_BIDS = "bids";
    private static final String STRING_SORT_TYPE_CBIDS = "cbids";
    private static final String STRING_SORT_TYPE_BIDORBUY = "bidorbuy";

    private static final String STRING_ORDER_TYPE_ASC = "a";
    private static final String STRING_ORDER_TYPE_DESC = "d";

    private static final String STRING_STORE_TYPE_SHOP = "1"; // 拍賣商城
    private static final String STRING_STORE_TYPE_PERSONAL = "0"; // 一般賣家
    private static final String STRING_STORE_TYPE_ALL = ""; // 兩者都有

    private static final String STRING_ITEMSTATUS_TYPE_NEW = "1"; // 商品為全新品
    private static final String STRING_ITEMSTATUS_TYPE_OLD = "2"; // 商品為二手商品
    private static final String STRING_ITEMSTATUS_TYPE_ALL = ""; // 兩者都有

    /**
     * These two values serve the buy-now, offer and new flags alike.
     */
    private static final String STRING_MISC_ALLOW = "1"; // 允許
    private static final String STRING_MISC_NOSET = ""; // 未設定

    /**
     * Request object that all setters write into and build returns; the static converters work on
     * a request passed in instead.
     */
    DataPack.SearchYProduct mSearchYProduct = new DataPack.SearchYProduct();

    /**
     * Defaults: page 1, sort by bids descending, all stores and item conditions, and no price
     * bounds, since -1 takes the empty-string branch. Query, category, seller and currency start
     * empty.
     */
    public SearchYProductBuilder() {
        setQuery("");
        setCID("");
        setPage(1);
        setSort(SORT_TYPE.BIDS);
        setOrder(ORDER_TYPE.DESC);
        setStore(STORE_TYPE.ALL);
        setItemStatus(ITEMSTATUS_TYPE.ALL);
        setAucMinPrice(-1);
        setAucMaxPrice(-1);
        setAucMinBidOrBuyPrice(-1);
        setAucMaxBidOrBuyPrice(-1);
        setBuyNow(BUYNOW_TYPE.NOSET);
        setOffer(OFFER_TYPE.NOSET);
        setNew(NEW_TYPE.NOSET);
        setSeller("");
        setCurrency("");
    }

    /**
     * Query and category id pass through as given, with no null handling, unlike setSeller and
     * setCurrency.
     */
    public SearchYProductBuilder setQuery(String query) {
        mSearchYProduct.setQuery(query);
        return this;
    }

    public SearchYProductBuilder setCID(String cid) {
        mSearchYProduct.setCID(cid);
        return this;
    }

    /**
     * Values below 1 are ignored, leaving the previous page, which is 1 after construction.
     */
    public SearchYProductBuilder setPage(int page) {
        if (page >= 1) {
            mSearchYProduct.setPage(page);
        }
        return this;
    }

    /**
     * Each case writes the matching constant, so SORT_TYPE.fromString applied to the string
     * written here returns the same choice. A null argument throws NullPointerException from the
     * switch.
     */
    public SearchYProductBuilder setSort(SORT_TYPE sort) {
        switch (sort) {
            case END:
                mSearchYProduct.setSort(STRING_SORT_TYPE_END);
                break;
            case BIDS:
                mSearchYProduct.setSort(STRING_SORT_TYPE_BIDS);
                break;
            case CBIDS:
                mSearchYProduct.setSort(STRING_SORT_TYPE_CBIDS);
                break;
            case BIDORBUY:
                mSearchYProduct.setSort(STRING_SORT_TYPE_BIDORBUY);
                break;
        }
        return this;
    }

    public SearchYProductBuilder setOrder(ORDER_TYPE order) {
        switch (order) {
            case ASC:
                mSearchYProduct.setOrder(STRING_ORDER_TYPE_ASC);
                break;
            case DESC:
                mSearchYProduct.setOrder(STRING_ORDER_TYPE_DESC);
                break;
        }
        return this;
    }

    public SearchYProductBuilder setStore(STORE_TYPE store) {
        switch (store) {
            case SHOP:
                mSearchYProduct.setStore(STRING_STORE_TYPE_SHOP);
                break;
            case PERSONAL:
                mSearchYProduct.setStore(STRING_STORE_TYPE_PERSONAL);
                break;
            case ALL:
                mSearchYProduct.setStore(STRING_STORE_TYPE_ALL);
                break;
        }
        return this;
    }

    public SearchYProductBuilder setItemStatus(ITEMSTATUS_TYPE status) {
        switch (status) {
            case NEW:
                mSearchYProduct.setItemStatus(STRING_ITEMSTATUS_TYPE_NEW);
                break;
            case OLD:
                mSearchYProduct.setItemStatus(STRING_ITEMSTATUS_TYPE_OLD);
                break;
            case ALL:
                mSearchYProduct.setItemStatus(STRING_ITEMSTATUS_TYPE_ALL);
                break;
        }
        return this;
    }

    /**
     * Zero or a negative value clears the bound to an empty string; a positive value is written as
     * decimal text, e.g. 1200L becomes "1200". Taking long lets bounds above Integer.MAX_VALUE
     * through, which the int setters of ListYProductBySellerBuilder cannot. The other three price
     * setters share this rule.
     */
    public SearchYProductBuilder setAucMinPrice(long price) {
        if (price <= 0) {
            mSearchYProduct.setAucMinPrice("");
        } else {
            mSearchYProduct.setAucMinPrice(String.valueOf(price));
        }
        return this;
    }

    public SearchYProductBuilder setAucMaxPrice(long price) {
        if (price <= 0) {
            mSearchYProduct.setAucMaxPrice("");
        } else {
            mSearchYProduct.setAucMaxPrice(String.valueOf(price));
        }
        return this;
    }

    public SearchYProductBuilder setAucMinBidOrBuyPrice(long price) {
        if (price <= 0) {
            mSearchYProduct.setAucMinBidOrBuyPrice("");
        } else {
            mSearchYProduct.setAucMinBidOrBuyPrice(String.valueOf(price));
        }
        return this;
    }

    public SearchYProductBuilder setAucMaxBidOrBuyPrice(long price) {
        if (price <= 0) {
            mSearchYProduct.setAucMaxBidOrBuyPrice("");
        } else {
            mSearchYProduct.setAucMaxBidOrBuyPrice(String.valueOf(price));
        }
        return this;
    }

    /**
     * Writes STRING_MISC_ALLOW for ALLOW and STRING_MISC_NOSET for NOSET; setOffer and setNew
     * follow the same scheme.
     */
    public SearchYProductBuilder setBuyNow(BUYNOW_TYPE buynow) {
        switch (buynow) {
            case ALLOW:
                mSearchYProduct.setBuyNow(STRING_MISC_ALLOW);
                break;
            case NOSET:
                mSearchYProduct.setBuyNow(STRING_MISC_NOSET);
                break;
        }
        return this;
    }

    public SearchYProductBuilder setOffer(OFFER_TYPE offer) {
        switch (offer) {
            case ALLOW:
                mSearchYProduct.setOffer(STRING_MISC_ALLOW);
                break;
            case NOSET:
                mSearchYProduct.setOffer(STRING_MISC_NOSET);
                break;
        }
        return this;
    }

    public SearchYProductBuilder setNew(NEW_TYPE _new) {
        switch (_new) {
            case NEW:
                mSearchYProduct.setNew(STRING_MISC_ALLOW);
                break;
            case NOSET:
                mSearchYProduct.setNew(STRING_MISC_NOSET);
                break;
        }
        return this;
    }

    /**
     * A null seller is stored as an empty string; setCurrency does the same for currency.
     */
    public SearchYProductBuilder setSeller(String seller) {
        mSearchYProduct.setSeller(seller == null ? "" : seller);
        return this;
    }

    public SearchYProductBuilder setCurrency(String currency) {
        mSearchYProduct.setCurrency(currency == null ? "" : currency);
        return this;
    }

    /**
     * Delegates to the request object's own setAsSearchResultDefaultValue. The constructor does
     * not call it, so it takes effect only when a caller asks for it.
     */
    public SearchYProductBuilder setAsSearchResultDefaultValue() {
        mSearchYProduct.setAsSearchResultDefaultValue();
        return this;
    }

    /**
     * Computes the verification code on the held request and returns that instance, not a copy.
     * Setter calls after build change the returned object without recomputing its code.
     */
    public DataPack.SearchYProduct build() {
        mSearchYProduct.calcVerificationCode();
        return mSearchYProduct;
    }

    /**
     * Copies every field except the query into a new ListYProductByCid, with strings unchanged,
     * then computes that object's verification code once all fields are set. The source request is
     * only read, so its own code is untouched.
     */
    public static DataPack.ListYProductByCid convertToListYProductByCid(DataPack.SearchYProduct searchQuery) {
        DataPack.ListYProductByCid listYProduct = new DataPack.ListYProductByCid();
        listYProduct.setCID(searchQuery.getCID());
        listYProduct.setPage(searchQuery.getPage());
        listYProduct.setSort(searchQuery.getSort());
        listYProduct.setOrder(searchQuery.getOrder());
        listYProduct.setStore(searchQuery.getStore());
        listYProduct.setItemStatus(searchQuery.getItemStatus());
        listYProduct.setAucMinPrice(searchQuery.getAucMinPrice());
        listYProduct.setAucMaxPrice(searchQuery.getAucMaxPrice());
        listYProduct.setAucMinBidOrBuyPrice(searchQuery.getAucMinBidOrBuyPrice());
        listYProduct.setAucMaxBidOrBuyPrice(searchQuery.getAucMaxBidOrBuyPrice());
        listYProduct.setBuyNow(searchQuery.getBuyNow());
        listYProduct.setOffer(searchQuery.getOffer());
        listYProduct.setNew(searchQuery.getNew());
        listYProduct.setSeller(searchQuery.getSeller());
        listYProduct.setCurrency(searchQuery.getCurrency());
        listYProduct.calcVerificationCode();
        return listYProduct;
    }

    /**
     * Works like convertToListYProductByCid, but copies neither the query nor the category id and
     * moves the seller into setSellerId. Page, sort, order, price and flag values are copied as
     * they stand, so page 3 in the search stays page 3.
     */
    public static DataPack.ListYProductBySeller toListYProductBySeller(DataPack.SearchYProduct searchQuery) {
        DataPack.ListYProductBySeller listYProduct = new DataPack.ListYProductBySeller();
        listYProduct.setPage(searchQuery.getPage());
        listYProduct.setSort(searchQuery.getSort());
        listYProduct.setOrder(searchQuery.getOrder());
        listYProduct.setStore(searchQuery.getStore());
        listYProduct.setItemStatus(searchQuery.getItemStatus());
        listYProduct.setAucMinPrice(searchQuery.getAucMinPrice());
        listYProduct.setAucMaxPrice(searchQuery.getAucMaxPrice());
        listYProduct.setAucMinBidOrBuyPrice(searchQuery.getAucMinBidOrBuyPrice());
        listYProduct.setAucMaxBidOrBuyPrice(searchQuery.getAucMaxBidOrBuyPrice());
        listYProduct.setBuyNow(searchQuery.getBuyNow());
        listYProduct.setOffer(searchQuery.getOffer());
        listYProduct.setNew(searchQuery.getNew());
        listYProduct.setSellerId(searchQuery.getSeller());
        listYProduct.setCurrency(searchQuery.getCurrency());
        listYProduct.calcVerificationCode();
        return listYProduct;
    }

}
