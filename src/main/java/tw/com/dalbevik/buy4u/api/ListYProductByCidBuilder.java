/*
 * Fluent builder that maps typed enum choices to the string codes of a product-listing request.
 * The constructor sets every field to a default through the same setters, so each field has a
 * value even if the caller changes nothing. build() computes the verification code from the
 * current values and returns the same request object; call it after all setters, since a setter
 * used afterwards would change a field the code was computed without.
 */
package tw.com.dalbevik.buy4u.api;

public class ListYProductByCidBuilder {
    DataPack.ListYProductByCid mListYProductByCid = new DataPack.ListYProductByCid();
    public enum SORT_TYPE {
        END, BIDS, CBIDS, BIDORBUY
    }
    public enum ORDER_TYPE {
        ASC, DESC
    }
    public enum STORE_TYPE {
        SHOP, PERSONAL, ALL
    }
    public enum ITEMSTATUS_TYPE {
        NEW, OLD, ALL
    }
    public enum BUYNOW_TYPE {
        ALLOW,NOSET
    }
    public enum OFFER_TYPE {
        ALLOW,NOSET
    }
    public enum NEW_TYPE {
        NEW,NOSET
    }

    /**
     * Defaults are page 1, sorting by "cbids" ascending, and empty strings for every filter, which
     * means the filter is not applied.
     */
    public ListYProductByCidBuilder(){
        setCID("");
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
        setSeller("");
        setCurrency("");
    }

    public ListYProductByCidBuilder setCID(String cid){
        mListYProductByCid.setCID(cid);
        return this;
    }

    /**
     * A page below 1 is ignored and the previous value kept, which is 1 by default.
     */
    public ListYProductByCidBuilder setPage(int page){
        if(page >= 1){
            mListYProductByCid.setPage(page);
        }
        return this;
    }

    /**
     * Each sort choice maps to a lowercase code such as "cbids"; passing null throws in the
     * switch.
     */
    public ListYProductByCidBuilder setSort(SORT_TYPE sort){
        switch (sort){
            case END :
                mListYProductByCid.setSort("end");
                break;
            case BIDS :
                mListYProductByCid.setSort("bids");
                break;
            case CBIDS :
                mListYProductByCid.setSort("cbids");
                break;
            case BIDORBUY :
                mListYProductByCid.setSort("bidorbuy");
                break;
        }
        return this;
    }

    /**
     * Ascending is sent as "a" and descending as "d".
     */
    public ListYProductByCidBuilder setOrder(ORDER_TYPE order){
        switch (order){
            case ASC:
                mListYProductByCid.setOrder("a");
                break;
            case DESC :
                mListYProductByCid.setOrder("d");
                break;
        }
        return this;
    }

    /**
     * ALL sends an empty string (no filter), SHOP sends "1" and PERSONAL sends "0".
     */
    public ListYProductByCidBuilder setStore(STORE_TYPE store){
        switch (store){
            case ALL:
                mListYProductByCid.setStore("");
                break;
            case SHOP:
                mListYProductByCid.setStore("1");
                break;
            case PERSONAL:
                mListYProductByCid.setStore("0");
                break;
        }
        return this;
    }

    /**
     * NEW sends "1", OLD sends "2" and ALL sends an empty string.
     */
    public ListYProductByCidBuilder setItemStatus(ITEMSTATUS_TYPE status){
        switch (status){
            case NEW:
                mListYProductByCid.setItemStatus("1");
                break;
            case OLD:
                mListYProductByCid.setItemStatus("2");
                break;
            case ALL:
                mListYProductByCid.setItemStatus("");
                break;
        }
        return this;
    }

    /**
     * Zero or a negative value clears the filter; the default -1 becomes "" and 500 becomes "500".
     */
    public ListYProductByCidBuilder setAucMinPrice(int minPrice){
        if(minPrice <= 0){
            mListYProductByCid.setAucMinPrice("");
        } else {
            mListYProductByCid.setAucMinPrice(String.valueOf(minPrice));
        }

        return this;
    }

    public ListYProductByCidBuilder setAucMaxPrice(int maxPrice){
        if(maxPrice <= 0){
            mListYProductByCid.setAucMaxPrice("");
        } else {
            mListYProductByCid.setAucMaxPrice(String.valueOf(maxPrice));
        }
        return this;
    }

    /**
     * Same rule as the auction price bounds: values of zero or below are sent as an empty string.
     */
    public ListYProductByCidBuilder setAucMinBidOrBuyPrice(int minPrice){
        if(minPrice <= 0){
            mListYProductByCid.setAucMinBidOrBuyPrice("");
        } else {
            mListYProductByCid.setAucMinBidOrBuyPrice(String.valueOf(minPrice));
        }
        return this;
    }

    public ListYProductByCidBuilder setAucMaxBidOrBuyPrice(int maxPrice){
        if(maxPrice <= 0){
            mListYProductByCid.setAucMaxBidOrBuyPrice("");
        } else {
            mListYProductByCid.setAucMaxBidOrBuyPrice(String.valueOf(maxPrice));
        }

        return this;
    }

    /**
     * ALLOW sends "1"; NOSET sends an empty string so the option is left out of the filter.
     */
    public ListYProductByCidBuilder setBuyNow(BUYNOW_TYPE buynow){
        switch (buynow){
            case ALLOW:
                mListYProductByCid.setBuyNow("1");
                break;
            case NOSET:
                mListYProductByCid.setBuyNow("");
                break;
        }
        return this;
    }

    public ListYProductByCidBuilder setOffer(OFFER_TYPE offer){
        switch (offer){
            case ALLOW:
                mListYProductByCid.setOffer("1");
                break;
            case NOSET:
                mListYProductByCid.setOffer("");
                break;
        }
        return this;
    }

    public ListYProductByCidBuilder setNew(NEW_TYPE newType){
        switch (newType){
            case NEW:
                mListYProductByCid.setNew("1");
                break;
            case NOSET:
                mListYProductByCid.setNew("");
                break;
        }
        return this;
    }

    /**
     * A null seller is normalized to an empty string before it is stored.
     */
    public ListYProductByCidBuilder setSeller(String seller){
        if(seller == null){
            seller = "";
        }
        mListYProductByCid.setSeller(seller);
        return this;
    }

    /**
     * A null currency is normalized to an empty string in the same way.
     */
    public ListYProductByCidBuilder setCurrency(String currency){
        if(currency == null){
            currency = "";
        }
        mListYProductByCid.setCurrency(currency);
        return this;
    }

    /**
     * Computes the verification code over the fields set so far, then returns the builder's single
     * request instance.
     */
    public DataPack.ListYProductByCid build(){
        mListYProductByCid.calcVerificationCode();
        return mListYProductByCid;
    }


}
