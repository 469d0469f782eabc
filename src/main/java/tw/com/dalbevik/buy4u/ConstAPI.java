package tw.com.dalbevik.buy4u;

/**
 * Options shared by the pages and the API requests.
 */
public class ConstAPI {

    /**
     * Bid now or at the last minute. Saved as its ordinal, which DialogBidTime also takes (0 last, 1 now).
     */
    public enum BID_TIME {
        LAST, NOW;

        /**
         * An index out of range gives NOW.
         */
        public static BID_TIME fromInteger(int index) {
            return (index >= 0 && index < values().length) ? values()[index] : NOW;
        }
    }

    public enum BID_METHOD {
        FIRST, REBID, CANCEL
    }

    public enum GAVEL_TAB {
        BID, WIN, SHIP
    }

    /**
     * Where the bid page takes its item from. Saved as its ordinal.
     */
    public enum PLACE_BID_DATE_SOURCE {
        SHOP_ITEM, MY_AUCTION;

        /**
         * An index out of range gives SHOP_ITEM.
         */
        public static PLACE_BID_DATE_SOURCE fromInteger(int index) {
            return (index >= 0 && index < values().length) ? values()[index] : SHOP_ITEM;
        }
    }

    /**
     * How the advanced search page was opened. Saved as its ordinal.
     */
    public enum SEARCH_ADVANCE_PAGE_OPTION {
        NORMAL, EDIT_SEARCH, EDIT_TEMPLATE, NEW_TEMPLATE;

        /**
         * An index out of range gives NORMAL.
         */
        public static SEARCH_ADVANCE_PAGE_OPTION fromInteger(int index) {
            return (index >= 0 && index < values().length) ? values()[index] : NORMAL;
        }
    }

    public enum CHOOSE_CATEGORY_PAGE_OPTION {
        SHOW_RESULT, FOR_SEARCH_ADVANCE, FOR_HOME_CUSTOM_CATEGORY
    }

    /**
     * Search result order. DataPack.SearchYProduct maps each one to the server's sort and order
     * values. The rows of search_option_sort_array are in ROWS order; the two time orders stand
     * the other way round among the constants, so the ordinals 4 and 5 are the rows 5 and 4.
     */
    public enum SEARCH_SORT_OPTION {
        PRICE_ASC, PRICE_DESC, BID_ASC, BID_DESC, TIME_DESC, TIME_ASC, BUYNOW_ASC, BUYNOW_DESC;

        private static final SEARCH_SORT_OPTION[] ROWS = {
                PRICE_ASC, PRICE_DESC, BID_ASC, BID_DESC, TIME_ASC, TIME_DESC, BUYNOW_ASC, BUYNOW_DESC
        };

        /**
         * The option shown in the given row. A row out of range gives PRICE_DESC, the default of
         * SearchYProduct.getSearchSortOption.
         */
        public static SEARCH_SORT_OPTION fromInteger(int row) {
            return (row >= 0 && row < ROWS.length) ? ROWS[row] : PRICE_DESC;
        }

        /**
         * The row that shows the given option.
         */
        public static int getIndexBySortType(SEARCH_SORT_OPTION option) {
            for (int i = 0; i < ROWS.length; i++) {
                if (ROWS[i] == option) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * My-auction list order. The index is the row of favorite_option_sort_array and the value
     * saved by MySharedPreferences.setFavoriteSort; 0, the saved default, lists the auctions
     * that end first at the top. The sort string sent to the server is the aucorder field name,
     * "_", then ASC or DESC.
     */
    public enum FAVORITE_SORT_OPTION {
        ENDTIME_ASC("endtime_ASC"),
        ENDTIME_DESC("endtime_DESC"),
        CURRENTPRICE_ASC("currentprice_ASC"),
        CURRENTPRICE_DESC("currentprice_DESC"),
        BIDS_ASC("bids_ASC"),
        BIDS_DESC("bids_DESC"),
        CREATEDATE_DESC("createdate_DESC"),
        CREATEDATE_ASC("createdate_ASC");

        private final String mSortString;

        FAVORITE_SORT_OPTION(String sortString) {
            mSortString = sortString;
        }

        /**
         * An index out of range gives ENDTIME_ASC.
         */
        public static FAVORITE_SORT_OPTION getSortTypeByIndex(int index) {
            return (index >= 0 && index < values().length) ? values()[index] : ENDTIME_ASC;
        }

        public static int getIndexBySortType(FAVORITE_SORT_OPTION option) {
            return option.ordinal();
        }

        public static String getSortTypeString(FAVORITE_SORT_OPTION option) {
            return option.mSortString;
        }
    }
}
