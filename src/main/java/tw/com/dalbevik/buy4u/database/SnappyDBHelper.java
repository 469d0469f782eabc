/*
 * Stores and reads the app's cached data in a SnappyDB key-value store. Each kind of record sits
 * under its own key prefix, so a prefix lookup with findKeys can list, replace or wipe one kind at
 * a time. Most kinds append ':' and a number from getSystemNanoTime, a counter shared by all
 * writers, and their list readers sort keys by that trailing number before loading each object.
 * Yahoo items use two layers: one record per auction ID, plus per-category index keys whose values
 * name that record, so saving, listing and clearing by category go through the index first.
 * Storage methods fetch the database from SnappyDBProvider on every call; most catch
 * SnappydbException, print it, and then return an empty list, null, false or a default object.
 */
package tw.com.dalbevik.buy4u.database;

import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import tw.com.dalbevik.buy4u.api.ProtocolData;

/**
 * Has only static members; the one mutable field is the counter behind getSystemNanoTime. Sorted
 * readers parse the text after the last ':' with Long.valueOf, so every key under a sorted prefix
 * must end in ':' and a number.
 */
public class SnappyDBHelper
{
    // 記錄單一商品 key: prefix + yahoo item id
    public static final String YAHOO_PRODUCT = "YPRODUCT:";
    // 記錄商品推薦清單 key: prefix + cid + : + yahoo item id + : System.nanoTime()
    public static final String YAHOO_PRODUCT_RELATED = "YPRODUCT_RELATED:";

    // 記錄Yahoo Category資料
    public static final String YAHOO_CATEGORY = "YAHOO_CATEGORY:";

    // 記錄會員資料
    public static final String MEMBER_DETAIL = "MEMBER_DETAIL:";

    // 記錄使用者蒐尋的歷史, 使用 System.nanoTime() 排序
    public static final String SEARCH_HISTORY = "SEARCH_HISTORY:";

    // 記錄使用者的自訂類別搜尋結果
    public static final String CUSTOM_CATEGORY = "CUSTOM_CATEGORY:";
    // 記錄使用者搜尋條件, 使用序號排序
    public static final String SEARCH_CONDITION = "SEARCH_CONDITION:";

    /**
     * Handed to SnappyDBProvider.deleteAll by upgradeApp; no method here writes keys under it.
     */
    public static final String SPLASH_EXPLAIN = "SPLASH_EXPLAIN:";
    /**
     * Used as a whole key with no ':' suffix, so it holds at most one HomeWebPageData, overwritten
     * on each save.
     */
    public static final String HOME_WEBPAGE = "HOME_WEBPAGE";
    /**
     * saveAuctionDetailData writes keys of prefix + auction ID + ":" + time.
     * updateAuctionDetailData overwrites an existing time-suffixed entry of that auction ID.
     */
    public static final String AUCTION_ITEM_DETAIL = "AUCTION_ITEM_DETAIL:";

    // 記錄我的拍賣資料 key:prefix + auc_order_item_id + :System.nanoTime()
    public static final String MYAUCTION_DETAIL = "MYAUCTION_DETAIL:";
    /**
     * Keys are prefix + auc order ID + ':' + counter value, with one entry per order ID that is
     * replaced on each save.
     */
    public static final String MYAUCTION_ITEM_BID = "MY_AUCTION_ITEM_BID:";
    /**
     * Keys are prefix + auc order ID + ':' + counter value, kept to one entry per order ID in the
     * same way as the bid entries.
     */
    public static final String MYAUCTION_ITEM_WIN = "MYAUCTION_ITEM_WIN:";
    /**
     * Keys are prefix + auc ship order ID + ':' + counter value, one entry per ship order ID.
     */
    public static final String MYAUCTION_ITEM_SHIPPING = "MYAUCTION_ITEM_SHIPPING:";

    /**
     * Keys are prefix + seller list seller ID + ':' + counter value. A re-save deletes the old
     * entry and takes a fresh number, which moves the seller to the end of the oldest-first list.
     */
    public static final String FAVORITE_SELLER = "FAVORITE_SELLER:";

    // 記錄推撥訊息Log key:prefix + system.nanoTime()
    public static final String PUSHNOTIFICATION_LOG = "PUSHNOTIFICATION_LOG:";

    /**
     * Last number handed out by getSystemNanoTime, shared by every key prefix. Because each result
     * is strictly above it, no two suffixes handed out in one process run are equal. It is read
     * and written only inside that synchronized method.
     */
    private static long mPrevSystemNanoTime = 0;

    /**
     * 取得新的系統時間, 可避免重複!
     */
    private static synchronized long getSystemNanoTime()
    {
        // Scaling by 10 leaves nine spare values per clock reading. A call that would not exceed
        // the previous number counts up past it instead of reusing a number. Example: a
        // reading of 1234 gives 12340, and a second call at the same reading gets 12341.
        long newNanoTime = System.nanoTime() * 10;

        while (newNanoTime <= mPrevSystemNanoTime) {
            newNanoTime++;
        }

        // Stored before returning so that the next call, from any thread, must go above this
        // value. The synchronized method keeps the compare and the store from interleaving.
        mPrevSystemNanoTime = newNanoTime;

        return newNanoTime;
    }

    /**
     * Comparator helper for time-suffixed keys. With isIncrement true the larger number sorts
     * first (newest to oldest); with false the smaller number sorts first. Example: time1 = 10 and
     * time2 = 20 give result 10, so true returns 1 and places entry1 after entry2, while false
     * returns -1 and places it before. Equal numbers return 0.
     */
    private static int compareSortTime(long time1, long time2, boolean isIncrement)
    {
        int compCode = 0;

        long result = time2 - time1;

        if (result > 0) {
            if (isIncrement) {
                compCode = 1;
            }
            else {
                compCode = -1;
            }
        }
        else if (result < 0) {
            if (isIncrement) {
                compCode = -1;
            }
            else {
                compCode = 1;
            }
        }

        return compCode;
    }

    /**
     * 記錄登出時, 刪除與會員相關的資料
     */
    public static void logout()
    {
        // 當使用者登出時, 應該要先清除所有查閱過的商品資料(包含訂閱商品)
        try {
            // Only the database lookup and the MEMBER_DETAIL delete rely on this catch, since each
            // clear method below catches its own exceptions. So one failing clear does not stop
            // the rest, but a failing delete here skips them all.
            DB db = SnappyDBProvider.getInstance().getSnappyDB();
            if (db != null) {
                // Keys under YAHOO_CATEGORY, HOME_WEBPAGE and SPLASH_EXPLAIN are not among the
                // prefixes cleared in this block and stay after logout.
                db.del(MEMBER_DETAIL);
                clearAllMyAuctionDetailData();
                clearAllFavoriteSellerData();
                clearAllYahooRelatedItemData();
                clearAllYahooItemData();
                clearAllAuctionDetailData();
                clearAllSearchHistoryData();
                clearAllPushNotificationLogData();
                clearAllCustomCategoryResultData();
                clearAllSearchConditionData();
                clearAllMyAuctionItemBidData();
                clearAllMyAuctionItemWinData();
                clearAllMyAuctionItemShippingData();
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 記錄App升級完成之後, 刪除每次登入要應要瀏覽的資料
     */
    public static void upgradeApp()
    {
        // The handle is fetched only for the null check; the provider does the deletion itself
        // with the SPLASH_EXPLAIN prefix.
        DB db = SnappyDBProvider.getInstance().getSnappyDB();
        if (db != null) {
            SnappyDBProvider.getInstance().deleteAll(SPLASH_EXPLAIN);
        }
    }

    /**
     * 記錄取得會員資料
     *
     * @return 會員資料
     */
    public static ProtocolData.MemberDetailData getMemberDetail()
    {
        ProtocolData.MemberDetailData memberDetailData;
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();
            // The member record lives under the bare MEMBER_DETAIL key with no suffix. A read that
            // throws lands in the catch, which returns a new empty MemberDetailData instead of
            // null.
            memberDetailData = db.getObject(MEMBER_DETAIL, ProtocolData.MemberDetailData.class);
        } catch (SnappydbException e) {
            e.printStackTrace();
            memberDetailData = new ProtocolData.MemberDetailData();
        }
        return memberDetailData;
    }

    /**
     * 記錄會員資料
     *
     * @param detailData 會員資料
     */
    public static void setMemberDetail(ProtocolData.MemberDetailData detailData)
    {
        // A null argument is ignored and any stored member record stays as it was; otherwise the
        // single MEMBER_DETAIL key is overwritten.
        if (detailData != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();
                db.put(MEMBER_DETAIL, detailData);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 記錄使用者蒐尋的歷史資料
     *
     * @param searchQuery 蒐尋關鍵字
     */
    public static void addSearchHistory(ProtocolData.SearchHistoryData searchQuery)
    {
        if (searchQuery != null) {
            // getKeyword must not return null, since isEmpty is called on it directly. An empty
            // keyword is skipped because the keyword becomes part of the key.
            if (searchQuery.getKeyword().isEmpty() == false) {
                String key = searchQuery.getKeyword();

                try {
                    DB db = SnappyDBProvider.getInstance().getSnappyDB();

                    // Every call adds a new entry, even for a keyword already stored, so one
                    // keyword can hold several entries that differ only in the counter suffix.
                    // Example: saving keyword shoes twice gives SEARCH_HISTORY:shoes:12340 and
                    // SEARCH_HISTORY:shoes:12341.
                    String categoryKey = SEARCH_HISTORY + key + ":" + getSystemNanoTime();
                    db.put(categoryKey, searchQuery);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 刪除 SearchHistory by search keyword
     *
     * @param keyword 蒐尋關鍵字
     */
    public static void deleteSearchHistory(String keyword)
    {
        if (keyword != null) {
            if (keyword.isEmpty() == false) {
                // The trailing ':' keeps keyword a from also matching entries of keyword ab. Every
                // stored entry of the keyword is deleted, whatever its suffix.
                String prefixKey = SEARCH_HISTORY + keyword + ":";

                try {
                    DB db = SnappyDBProvider.getInstance().getSnappyDB();

                    String[] subItemKeys = db.findKeys(prefixKey);
                    for (String itemKey : subItemKeys) {
                        db.del(itemKey);
                    }


                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 取得使用者蒐尋的歷史記錄清單
     *
     * @return SnappyDB列表
     */
    public static List<ProtocolData.SearchHistoryData> getSearchHistoryList()
    {
        ArrayList<ProtocolData.SearchHistoryData> searchHistoryList = new ArrayList<>();

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = SEARCH_HISTORY;
            String[] itemKeys = db.findKeys(prefixKey);

            // 依記錄時間排序, 新->舊
            Arrays.sort(itemKeys, new Comparator<String>()
            {
                public int compare(String entry1, String entry2)
                {
                    // The number is taken after the last ':', so a keyword that itself contains
                    // ':' still yields the counter value. Passing true to compareSortTime puts the
                    // highest number, the newest entry, first.
                    int colonIndex = entry1.lastIndexOf(':');
                    long time1 = Long.valueOf(entry1.substring(colonIndex + 1));

                    colonIndex = entry2.lastIndexOf(':');
                    long time2 = Long.valueOf(entry2.substring(colonIndex + 1));

                    return compareSortTime(time1, time2, true);
                }
            });

            // Objects are loaded in the sorted key order. A read that throws ends the loop, and
            // the list gathered so far is returned.
            for (String key : itemKeys) {
                searchHistoryList.add(db.getObject(key, ProtocolData.SearchHistoryData.class));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return searchHistoryList;
    }

    /**
     * 清除所有搜尋歷史記錄
     */
    public static void clearAllSearchHistoryData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = SEARCH_HISTORY;
            // One pass over the bare prefix removes the entries of every keyword.
            String[] itemKeys = db.findKeys(prefixKey);
            for (String key : itemKeys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 記錄使用者搜尋條件
     *
     * @param searchConditionData 搜尋條件
     */
    public static void addSearchCondition(ProtocolData.SearchConditionData searchConditionData)
    {
        if (searchConditionData != null) {
            // getId must return non-null. Entries are keyed by ID plus sequence number, so saving
            // the same ID with the same sequence overwrites, while a different sequence adds a
            // second entry for that ID.
            if (searchConditionData.getId().isEmpty() == false) {
                String key = searchConditionData.getId();

                try {
                    DB db = SnappyDBProvider.getInstance().getSnappyDB();

                    String categoryKey =
                            SEARCH_CONDITION + key + ":" + searchConditionData.getSeq();
                    db.put(categoryKey, searchConditionData);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 刪除 SearchCondition
     *
     * @param searchConditionId 搜尋條件ID
     */
    public static void deleteSearchCondition(String searchConditionId)
    {
        if (searchConditionId != null) {
            if (searchConditionId.isEmpty() == false) {
                // Removes every sequence stored for the ID; the trailing ':' keeps ID 1 from
                // matching ID 12.
                String prefixKey = SEARCH_CONDITION + searchConditionId + ":";

                try {
                    DB db = SnappyDBProvider.getInstance().getSnappyDB();

                    String[] subItemKeys = db.findKeys(prefixKey);
                    for (String itemKey : subItemKeys) {
                        db.del(itemKey);
                    }
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取得使用者搜尋條件歷史
     *
     * @return List
     */
    public static ArrayList<ProtocolData.SearchConditionData> getSearchConditionList()
    {
        ArrayList<ProtocolData.SearchConditionData> searchConditionList = new ArrayList<>();

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = SEARCH_CONDITION;
            String[] itemKeys = db.findKeys(prefixKey);

            // 依序號排序, 小->大, 序號相同時依ID排序
            Arrays.sort(itemKeys, new Comparator<String>()
            {
                public int compare(String entry1, String entry2)
                {
                    int colonIndex = entry1.lastIndexOf(':');
                    long time1 = Long.valueOf(entry1.substring(colonIndex + 1));

                    colonIndex = entry2.lastIndexOf(':');
                    long time2 = Long.valueOf(entry2.substring(colonIndex + 1));

                    // false puts the smaller sequence first. Example: sequences 2 and 5 place the
                    // :2 key ahead of the :5 key.
                    int compCode = compareSortTime(time1, time2, false);
                    // On equal sequences the key text before the last ':' is compared in reverse
                    // order, so SEARCH_CONDITION:b:3 comes before SEARCH_CONDITION:a:3.
                    if (compCode == 0) {
                        String id1 = entry1.substring(0, entry1.lastIndexOf(':'));
                        String id2 = entry2.substring(0, entry2.lastIndexOf(':'));

                        compCode = id2.compareTo(id1);
                    }
                    return compCode;
                }
            });

            for (String key : itemKeys) {
                searchConditionList.add(db.getObject(key, ProtocolData.SearchConditionData.class));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return searchConditionList;
    }

    /**
     * 清除所有搜尋條件
     */
    public static void clearAllSearchConditionData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = SEARCH_CONDITION;
            // Clears the conditions of every ID at once.
            String[] itemKeys = db.findKeys(prefixKey);
            for (String key : itemKeys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得Home分頁的資料, 可透過本function取得Category列表
     *
     * @return 首頁資料
     */
    public static ProtocolData.HomeWebPageData getHomeWebPageData()
    {
        ProtocolData.HomeWebPageData pageData = null;

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();
            // The existence check makes an absent page come back as null without going through the
            // exception path.
            if (db.exists(HOME_WEBPAGE)) {
                pageData = db.getObject(HOME_WEBPAGE, ProtocolData.HomeWebPageData.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return pageData;
    }

    /**
     * 取得Home分頁的Category List
     *
     * @return ArrayList CategoryResult
     */
    public static List<ProtocolData.CategoryResult> getHomeCategoryList()
    {
        ProtocolData.HomeWebPageData pageData = getHomeWebPageData();
        // Returns null when no page is stored; otherwise it returns whatever category list the
        // stored page holds.
        return (pageData == null) ? null : pageData.getCategoryResultList();
    }

    /**
     * 記錄Home分頁的資料
     *
     * @param pageData HomeWebPageData
     */
    public static void saveHomeWebPageData(ProtocolData.HomeWebPageData pageData)
    {
        // A null page is ignored and the previous page stays; otherwise the single HOME_WEBPAGE
        // key is overwritten.
        if (pageData != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();
                db.put(HOME_WEBPAGE, pageData);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 新增一筆 Yahoo Item
     *
     * @param cid      Category ID
     * @param itemData 商品資料
     */
    public static void saveYahooItemData(String cid, ProtocolData.YahooProduct.ItemData itemData)
    {
        if (cid != null) {
            if (itemData != null) {
                try {
                    DB db = SnappyDBProvider.getInstance().getSnappyDB();

                    // Two keys are written: the item record YAHOO_PRODUCT + auction ID holding the
                    // object, and a category index key YAHOO_PRODUCT + cid + ':' + auction ID +
                    // ':' + number whose value is the record key as a string. Example: cid 23 and
                    // auction a1 give YPRODUCT:a1 and YPRODUCT:23:a1:12340, and the index key's
                    // value is YPRODUCT:a1.
                    String auctionKey = YAHOO_PRODUCT + itemData.getAuctionID();

                    // An existing copy under the item key is removed before the bare item key is
                    // written, so only one stored copy is read back.
                    String[] existAucKeys = db.findKeys(auctionKey);
                    if (existAucKeys.length > 0) {
                        for (String key : existAucKeys) {
                            // findKeys matches by prefix, so the result can hold keys such as
                            // YPRODUCT:a12, or index keys of a category whose ID starts with the
                            // auction ID. The equals test limits the delete to the exact record
                            // key.
                            if (key.equals(auctionKey)) {
                                db.del(key);
                            }
                        }
                    }

                    // One record serves every category that indexes this auction ID, so saving
                    // under one category also replaces the item data the other categories read.
                    db.put(auctionKey, itemData);

                    String prefixCIDKey = YAHOO_PRODUCT + cid + ":";

                    // Looks up this category's index key for the auction ID; the trailing ':'
                    // keeps a1 from matching a12.
                    String[] existKeys = db.findKeys(prefixCIDKey + itemData.getAuctionID() + ":");
                    // 已有記錄時沿用原本的時間
                    long oldCidTime = getSystemNanoTime();
                    // When an index key already exists, its number is kept so the item holds its
                    // place in the category's oldest-first list, and the counter value taken just
                    // above goes unused. With several matches, the number of the last one wins.
                    if (existKeys.length > 0) {
                        for (String key : existKeys) {
                            db.del(key);

                            int colonIndex = key.lastIndexOf(':');
                            oldCidTime = Long.valueOf(key.substring(colonIndex + 1));
                        }
                    }

                    String singleKey = prefixCIDKey + itemData.getAuctionID() + ":" + oldCidTime;
                    // The index value is the record key, not the item, so getYahooItemDataList
                    // needs a second read to load the item.
                    db.put(singleKey, auctionKey);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 更新一筆 Yahoo Item
     *
     * @param itemData 商品資料
     * @return true:更新成功, false:更新失敗(沒有資料)
     */
    public static boolean updateYahooItemData(ProtocolData.YahooProduct.ItemData itemData)
    {
        boolean isSuccess = false;

        if (itemData != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                String auctionKey = YAHOO_PRODUCT + itemData.getAuctionID();

                // Success only needs some key that starts with the record key. The write replaces
                // the bare record key, and the index keys need no change because they store only
                // that key's name. Returns false for a null item, no match, or a failing call.
                String[] itemKeys = db.findKeys(auctionKey);
                if (itemKeys.length > 0) {
                    db.put(auctionKey, itemData);
                    isSuccess = true;
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    /**
     * 取得一筆 Yahoo Item
     *
     * @param auctionID item id
     * @return 商品資料
     */
    public static ProtocolData.YahooProduct.ItemData getYahooItemData(String auctionID)
    {
        // Returns null for a null ID, for no match, or when a read throws.
        ProtocolData.YahooProduct.ItemData itemData = null;

        if (auctionID != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                String auctionKey = YAHOO_PRODUCT + auctionID;

                String[] itemKeys = db.findKeys(auctionKey);
                if (itemKeys.length > 0) {
                    // Loads whichever key findKeys lists first among those that start with
                    // YAHOO_PRODUCT + auction ID.
                    itemData = db.getObject(itemKeys[0], ProtocolData.YahooProduct.ItemData.class);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        return itemData;
    }

    /**
     * 刪除所有 Yahoo Item
     */
    public static void clearAllYahooItemData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();
            if (db != null) {
                // Item records and category index keys both start with YAHOO_PRODUCT, so this one
                // prefix removes both layers for every category. YAHOO_PRODUCT_RELATED keys differ
                // at the character after YPRODUCT and are untouched.
                String prefixKey = YAHOO_PRODUCT;
                String[] itemKeys = db.findKeys(prefixKey);
                for (String key : itemKeys) {
                    db.del(key);
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刪除指定 Category ID 旗下所有的 Yahoo Item
     */
    public static void clearAllYahooItemData(String cid)
    {
        if (cid != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // The trailing ':' limits the index keys to this category, so cid 7 does not clear
                // cid 77.
                String prefixKey = YAHOO_PRODUCT + cid + ":";

                String[] itemKeys = db.findKeys(prefixKey);

                // A snapshot of every key under YAHOO_PRODUCT is taken once, before any delete.
                // Keys of this category that are deleted in the loop stay in the snapshot, but
                // isIndexedByOtherCategory skips them by prefix, so those entries never affect the
                // result.
                String[] allItemKeys = db.findKeys(YAHOO_PRODUCT);

                // For each index key of this category, the item record it points to is removed
                // first, unless another category still indexes it, then the index key itself.
                for (String key : itemKeys) {
                    // The index value is the record key, for example YPRODUCT:a1.
                    String auctionItemKey = db.get(key);
                    if (isIndexedByOtherCategory(allItemKeys, prefixKey, auctionItemKey) == false) {
                        db.del(auctionItemKey);
                    }
                    db.del(key);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    // True when an index key outside cidPrefixKey points to the given item record key.
    private static boolean isIndexedByOtherCategory(String[] allItemKeys, String cidPrefixKey,
                                                    String auctionItemKey)
    {
        // For record key YPRODUCT:a1 this gives :a1:, the text an index key holds between its
        // category and its number.
        String auctionPart = ":" + auctionItemKey.substring(YAHOO_PRODUCT.length()) + ":";
        for (String key : allItemKeys) {
            if (key.startsWith(cidPrefixKey) == false) {
                // Keys of the category being cleared were skipped above. For the rest, the number
                // after the last ':' is cut off, so YPRODUCT:9:a1:12340 becomes YPRODUCT:9:a1:.
                String keyHead = key.substring(0, key.lastIndexOf(':') + 1);
                // The length test rejects bare record keys. YPRODUCT:a1 cuts down to YPRODUCT:, 9
                // characters, below the 13 needed for the prefix plus :a1:. YPRODUCT:9:a1: has 14
                // and ends with :a1:, so it counts as another category's index.
                if (keyHead.length() >= YAHOO_PRODUCT.length() + auctionPart.length()
                        && keyHead.endsWith(auctionPart)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 取得 Category ID 旗下所有的 Yahoo Item 列表
     * 舊的商品在前, 最新的商品在後
     *
     * @param cid Category ID
     * @return Yahoo Item列表
     */
    public static ArrayList<ProtocolData.YahooProduct.ItemData> getYahooItemDataList(String cid)
    {
        ArrayList<ProtocolData.YahooProduct.ItemData> yahooProductList = new ArrayList<>();

        if (cid != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // The trailing ':' selects only this category's index keys, and keeps cid 7 from
                // matching cid 77.
                String prefixKey = YAHOO_PRODUCT + cid + ":";

                String[] itemKeys = db.findKeys(prefixKey);

                // 依記錄時間排序, 舊->新
                Arrays.sort(itemKeys, new Comparator<String>()
                {
                    public int compare(String entry1, String entry2)
                    {
                        int colonIndex = entry1.lastIndexOf(':');
                        long time1 = Long.valueOf(entry1.substring(colonIndex + 1));

                        colonIndex = entry2.lastIndexOf(':');
                        long time2 = Long.valueOf(entry2.substring(colonIndex + 1));

                        // false puts smaller numbers first, so the earliest saved item leads.
                        // Because saveYahooItemData keeps an existing number, a re-saved item
                        // keeps its place.
                        return compareSortTime(time1, time2, false);
                    }
                });

                for (String key : itemKeys) {
                    // Each item takes two reads: the index value gives the record key, which is
                    // then loaded as the item. A read that throws ends the loop, and the items
                    // gathered so far are returned.
                    String auctionItemKey = db.get(key);
                    yahooProductList.add(db.getObject(auctionItemKey, ProtocolData.YahooProduct.ItemData.class));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        return yahooProductList;
    }

    /**
     * 新增一筆 Yahoo Item Related
     *
     * @param cid      Category ID
     * @param itemData 商品資料
     */
    public static void saveYahooRelatedItemData(String cid, ProtocolData.YahooProduct.ItemData itemData)
    {
        if (cid != null) {
            if (itemData != null) {
                try {
                    DB db = SnappyDBProvider.getInstance().getSnappyDB();

                    // Related items store the object directly under a per-category key, with no
                    // shared record and no index layer.
                    String prefixKey = YAHOO_PRODUCT_RELATED + cid + ":";

                    // Any existing entry for the same category and auction ID is deleted, and the
                    // new one takes a fresh counter number, so a re-saved item moves to the newest
                    // end.
                    String[] existKeys = db.findKeys(prefixKey + itemData.getAuctionID() + ":");
                    if (existKeys.length > 0) {
                        for (String key : existKeys) {
                            db.del(key);
                        }
                    }

                    String singleKey = prefixKey + itemData.getAuctionID() + ":" +
                            getSystemNanoTime();
                    db.put(singleKey, itemData);
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 刪除所有 Yahoo Item Related
     */
    public static void clearAllYahooRelatedItemData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = YAHOO_PRODUCT_RELATED;
            // Clears the related lists of every category at once.
            String[] itemKeys = db.findKeys(prefixKey);
            for (String key : itemKeys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刪除所有指定 Category ID 所屬的 Yahoo Item Related
     *
     * @param cid category ID
     */
    public static void clearYahooRelatedItemDataByCid(String cid)
    {
        if (cid != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // The trailing ':' keeps cid 7 from also clearing the related items of cid 77.
                String prefixKey = YAHOO_PRODUCT_RELATED + cid + ":";
                String[] itemKeys = db.findKeys(prefixKey);
                for (String key : itemKeys) {
                    db.del(key);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取得指定 Item Related 列表
     * 最新的商品在前, 舊的商品在後
     *
     * @param cid Category ID
     * @return Yahoo Item 列表
     */
    public static ArrayList<ProtocolData.YahooProduct.ItemData> getYahooItemDataRelatedList(String cid)
    {
        ArrayList<ProtocolData.YahooProduct.ItemData> yahooProductRelatedList = new ArrayList<>();

        if (cid != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                String prefixKey = YAHOO_PRODUCT_RELATED + cid + ":";

                String[] itemKeys = db.findKeys(prefixKey);

                // 依記錄時間排序, 新->舊
                Arrays.sort(itemKeys, new Comparator<String>()
                {
                    public int compare(String entry1, String entry2)
                    {
                        int colonIndex = entry1.lastIndexOf(':');
                        long time1 = Long.valueOf(entry1.substring(colonIndex + 1));

                        colonIndex = entry2.lastIndexOf(':');
                        long time2 = Long.valueOf(entry2.substring(colonIndex + 1));

                        // true puts larger numbers first, so the most recently saved related item
                        // leads the list.
                        return compareSortTime(time1, time2, true);
                    }
                });

                for (String key : itemKeys) {
                    // Each key holds the item itself, so one read per entry is enough. A read that
                    // throws ends the loop and returns the items so far.
                    yahooProductRelatedList.add(db.getObject(key, ProtocolData.YahooProduct.ItemData.class));
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        return yahooProductRelatedList;
    }

    /**
     * 新增一筆 My Auction Detail
     *
     * @param myAuctionData 我的拍賣資料
     */
    public static void saveMyAuctionDetail(ProtocolData.MyAuctionDetail.MyAuctionData myAuctionData)
    {
        if (myAuctionData != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // One entry per auc order item ID. Any earlier entry for the ID is removed and the
                // new one gets a fresh counter number, so an update moves the entry to the end of
                // the oldest-first list.
                String prefixKey = MYAUCTION_DETAIL + myAuctionData.getAucOrderItemId() + ":";

                String[] existKeys = db.findKeys(prefixKey);
                if (existKeys.length > 0) {
                    for (String key : existKeys) {
                        db.del(key);
                    }
                }

                String singleKey = prefixKey + getSystemNanoTime();
                db.put(singleKey, myAuctionData);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刪除指定的 My Auction Detail
     *
     * @param auctionItemId 我的拍賣Item ID
     */
    public static void deleteFavoriteMyAuctionData(String auctionItemId)
    {
        if (auctionItemId != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // Removes what saveMyAuctionDetail stored for this auc order item ID; the trailing
                // ':' keeps ID 1 from matching ID 12.
                String prefixKey = MYAUCTION_DETAIL + auctionItemId + ":";

                String[] existKeys = db.findKeys(prefixKey);
                if (existKeys.length > 0) {
                    for (String key : existKeys) {
                        db.del(key);
                    }
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刪除所有 My Auction Detail
     */
    public static void clearAllMyAuctionDetailData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = MYAUCTION_DETAIL;
            String[] itemKeys = db.findKeys(prefixKey);
            for (String key : itemKeys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得 所有 My Auction Detail 列表
     *
     * @return My Auction Detail 列表
     */
    public static ArrayList<ProtocolData.MyAuctionDetail.MyAuctionData> getMyAuctionDataList()
    {
        ArrayList<ProtocolData.MyAuctionDetail.MyAuctionData> myAuctionDataArrayList = new ArrayList<>();

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = MYAUCTION_DETAIL;
            String[] itemKeys = db.findKeys(prefixKey);

            // 依記錄時間排序
            Arrays.sort(itemKeys, new Comparator<String>()
            {
                public int compare(String entry1, String entry2)
                {
                    int colonIndex = entry1.lastIndexOf(':');
                    long time1 = Long.valueOf(entry1.substring(colonIndex + 1));

                    colonIndex = entry2.lastIndexOf(':');
                    long time2 = Long.valueOf(entry2.substring(colonIndex + 1));

                    // false puts smaller numbers first, so entries come out oldest saved first.
                    return compareSortTime(time1, time2, false);
                }
            });

            for (String key : itemKeys) {
                ProtocolData.MyAuctionDetail.MyAuctionData myAuctionData =
                        db.getObject(key, ProtocolData.MyAuctionDetail.MyAuctionData.class);

                myAuctionDataArrayList.add(myAuctionData);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return myAuctionDataArrayList;
    }

    /**
     * 新增一筆 Favorite Seller
     *
     * @param favoriteSellerData 賣家資料
     */
    public static void saveFavoriteSellerData(ProtocolData.FavoriteSellerData favoriteSellerData)
    {
        if (favoriteSellerData != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // Keyed by seller list seller ID; re-saving replaces the entry under a fresh
                // number, which moves the seller to the end of the oldest-first list.
                String prefixKey = FAVORITE_SELLER + favoriteSellerData.getSellerListSellerId() + ":";

                String[] existKeys = db.findKeys(prefixKey);
                if (existKeys.length > 0) {
                    for (String key : existKeys) {
                        db.del(key);
                    }
                }

                String fullKey = prefixKey + getSystemNanoTime();
                db.put(fullKey, favoriteSellerData);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刪除指定的 Favorite Seller
     *
     * @param yahooSellerId Seller ID
     */
    public static void deleteFavoriteSellerData(String yahooSellerId)
    {
        if (yahooSellerId != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // A null ID is ignored. Every entry for the seller is deleted, and
                // saveFavoriteSellerData keeps at most one of them.
                String prefixKey = FAVORITE_SELLER + yahooSellerId + ":";

                String[] existKeys = db.findKeys(prefixKey);
                if (existKeys.length > 0) {
                    for (String key : existKeys) {
                        db.del(key);
                    }
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刪除所有 Favorite Seller
     */
    public static void clearAllFavoriteSellerData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = FAVORITE_SELLER;
            String[] itemKeys = db.findKeys(prefixKey);
            for (String key : itemKeys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得所有 Favorite Seller
     *
     * @return Favorite Seller 列表
     */
    public static ArrayList<ProtocolData.FavoriteSellerData> getFavoriteSellerList()
    {
        ArrayList<ProtocolData.FavoriteSellerData> favoriteSellerDataArrayList = new ArrayList<>();

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = FAVORITE_SELLER;
            String[] itemKeys = db.findKeys(prefixKey);

            // 依記錄時間排序
            Arrays.sort(itemKeys, new Comparator<String>()
            {
                public int compare(String entry1, String entry2)
                {
                    int colonIndex = entry1.lastIndexOf(':');
                    long time1 = Long.valueOf(entry1.substring(colonIndex + 1));

                    colonIndex = entry2.lastIndexOf(':');
                    long time2 = Long.valueOf(entry2.substring(colonIndex + 1));

                    // Smaller numbers first, so sellers appear in the order they were last saved,
                    // oldest first.
                    return compareSortTime(time1, time2, false);
                }
            });

            for (String key : itemKeys) {
                ProtocolData.FavoriteSellerData favoriteSellerData =
                        db.getObject(key, ProtocolData.FavoriteSellerData.class);

                favoriteSellerDataArrayList.add(favoriteSellerData);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return favoriteSellerDataArrayList;
    }

    /**
     * 取得指定 Favorite Seller by yahooSellerId
     *
     * @param yahooSellerId Seller ID
     * @return FavoriteSellerData
     */
    public static ProtocolData.FavoriteSellerData getFavoriteSeller(String yahooSellerId)
    {
        ProtocolData.FavoriteSellerData favoriteSellerData = null;

        // A null or empty ID returns null without touching the database.
        if (yahooSellerId != null && yahooSellerId.isEmpty() == false) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                String prefixKey = FAVORITE_SELLER + yahooSellerId + ":";

                String[] existKeys = db.findKeys(prefixKey);

                if (existKeys.length > 0) {
                    // saveFavoriteSellerData keeps one entry per seller, so the first match is
                    // that entry. Null comes back when none is stored.
                    favoriteSellerData =
                            db.getObject(existKeys[0], ProtocolData.FavoriteSellerData.class);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        return favoriteSellerData;
    }

    /**
     * 記錄蒐尋拍賣商品的結果, 只允許記錄最新一筆
     *
     * @param auctionDetailData 商品資料
     */
    public static void saveAuctionDetailData(ProtocolData.ShopItemDetail auctionDetailData)
    {
        if (auctionDetailData != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // getItem must return non-null because its auction ID is read directly. Earlier
                // entries for the auction ID are deleted before the write, so a successful call
                // leaves one entry under the new number.
                String prefixKey =
                        AUCTION_ITEM_DETAIL + auctionDetailData.getItem().getAuctionID() + ":";

                String[] existKeys = db.findKeys(prefixKey);
                if (existKeys.length > 0) {
                    for (String key : existKeys) {
                        db.del(key);
                    }
                }

                String fullKey = prefixKey + getSystemNanoTime();
                db.put(fullKey, auctionDetailData);

            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新蒐尋拍賣商品的結果
     *
     * @param auctionDetailData 商品資料
     */
    public static boolean updateAuctionDetailData(ProtocolData.ShopItemDetail auctionDetailData)
    {
        boolean isSuccess = false;

        if (auctionDetailData != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // The key has no ":" + time suffix. Existing time-suffixed entries are found by
                // prefix, and the write lands on the first of them.
                String auctionKey = AUCTION_ITEM_DETAIL + auctionDetailData.getItem().getAuctionID();

                String[] itemKeys = db.findKeys(auctionKey + ":");
                if (itemKeys.length > 0) {
                    db.put(itemKeys[0], auctionDetailData);
                    isSuccess = true;
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }

        // false when the auction ID has no stored entry. An update never creates one, so
        // saveAuctionDetailData must have run first.
        return isSuccess;
    }

    /**
     * 刪除蒐尋拍賣商品的結果
     */
    public static void clearAllAuctionDetailData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = AUCTION_ITEM_DETAIL;
            String[] itemKeys = db.findKeys(prefixKey);
            for (String key : itemKeys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得目前蒐尋拍賣商品的結果
     *
     * @return 最新商品資料
     */
    public static ProtocolData.ShopItemDetail getAuctionDetailData(String auctionID)
    {
        ProtocolData.ShopItemDetail auctionDetailData = null;

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = AUCTION_ITEM_DETAIL + auctionID + ":";
            // The trailing ':' keeps auction a1 from matching a12. A null auctionID is
            // concatenated as the text null, not rejected.
            String[] itemKeys = db.findKeys(prefixKey);
            if (itemKeys.length > 0) {
                // 有多筆資料時, 全部刪除
                if (itemKeys.length > 1) {
                    for (String key : itemKeys) {
                        db.del(key);
                    }
                }

                auctionDetailData = db.getObject(itemKeys[0], ProtocolData.ShopItemDetail.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return auctionDetailData;
    }

    /**
     * 更新目前蒐尋拍賣商品, 加入改變收藏的資料
     *
     * @param auctionID auction ID
     */
    public static void updateFavoriteInWishlist(String auctionID, boolean inWishlist)
    {
        // Both stored copies of the auction get the same wishlist flag: the Yahoo item record and
        // the auction detail entry. The flag is 1 for true and 0 for false. Each copy is updated
        // only if it already exists, so nothing new is created.
        ProtocolData.YahooProduct.ItemData yahooProductItemData = getYahooItemData(auctionID);
        if (yahooProductItemData != null) {
            yahooProductItemData.setInWishlist(inWishlist ? 1 : 0);
            SnappyDBHelper.updateYahooItemData(yahooProductItemData);
        }

        ProtocolData.ShopItemDetail itemDetail = SnappyDBHelper.getAuctionDetailData(auctionID);
        if (itemDetail != null) {
            itemDetail.setInWishlist(inWishlist ? 1 : 0);
            SnappyDBHelper.updateAuctionDetailData(itemDetail);
        }
    }

    /**
     * 保存推撥訊息到SnappyDB
     *
     * @param pushNotificationLog 推撥訊息
     */
    public static void savePushNotificationLogData(ProtocolData.NotificationLogData pushNotificationLog)
    {
        if (pushNotificationLog != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // Each notification gets its own key from the counter, so logs are only added and
                // never replaced.
                String fullKey = PUSHNOTIFICATION_LOG + getSystemNanoTime();
                db.put(fullKey, pushNotificationLog);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刪除所有推撥訊息
     */
    public static void clearAllPushNotificationLogData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = PUSHNOTIFICATION_LOG;
            String[] itemKeys = db.findKeys(prefixKey);
            for (String key : itemKeys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得所有推撥訊息
     *
     * @return 推撥訊息列表
     */
    public static ArrayList<ProtocolData.NotificationLogData> getPushNotificationLogList()
    {
        ArrayList<ProtocolData.NotificationLogData> pushNotificationLogList = new ArrayList<>();

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = PUSHNOTIFICATION_LOG;
            String[] itemKeys = db.findKeys(prefixKey);

            // 依記錄時間排序
            Arrays.sort(itemKeys, new Comparator<String>()
            {
                public int compare(String entry1, String entry2)
                {
                    int colonIndex = entry1.lastIndexOf(':');
                    long time1 = Long.valueOf(entry1.substring(colonIndex + 1));

                    colonIndex = entry2.lastIndexOf(':');
                    long time2 = Long.valueOf(entry2.substring(colonIndex + 1));

                    // Smaller numbers first, so logs come back in the order they were saved.
                    return compareSortTime(time1, time2, false);
                }
            });

            for (String key : itemKeys) {
                pushNotificationLogList
                        .add(db.getObject(key, ProtocolData.NotificationLogData.class));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return pushNotificationLogList;
    }

    /**
     * 記錄路由分頁的結果
     *
     * @param categoryResult 搜尋結果
     */
    public static void saveCustomCategoryResult(ProtocolData.CategoryResult categoryResult)
    {
        if (categoryResult != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // Results are only appended, never replaced; the same result saved twice becomes
                // two entries.
                String fullKey = CUSTOM_CATEGORY + getSystemNanoTime();
                db.put(fullKey, categoryResult);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刪除 Custom Category 所有資料
     */
    public static void clearAllCustomCategoryResultData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = CUSTOM_CATEGORY;
            String[] itemKeys = db.findKeys(prefixKey);
            for (String key : itemKeys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得路由分頁的資料
     *
     * @return 分頁資料
     */
    public static ArrayList<ProtocolData.CategoryResult> getCustomCategoryResultList()
    {
        ArrayList<ProtocolData.CategoryResult> categoryResultList = new ArrayList<>();

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = CUSTOM_CATEGORY;
            String[] itemKeys = db.findKeys(prefixKey);

            // 依記錄時間排序
            Arrays.sort(itemKeys, new Comparator<String>()
            {
                public int compare(String entry1, String entry2)
                {
                    int colonIndex = entry1.lastIndexOf(':');
                    long time1 = Long.valueOf(entry1.substring(colonIndex + 1));

                    colonIndex = entry2.lastIndexOf(':');
                    long time2 = Long.valueOf(entry2.substring(colonIndex + 1));

                    // Oldest saved result first.
                    return compareSortTime(time1, time2, false);
                }
            });

            for (String key : itemKeys) {
                categoryResultList
                        .add(db.getObject(key, ProtocolData.CategoryResult.class));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return categoryResultList;
    }

    /**
     * 新增一筆 My Auction Item Bid
     *
     * @param myAuctionData 我的拍賣資料
     */
    public static void saveMyAuctionItemBid(ProtocolData.MyAuctionDetail.MyAuctionData myAuctionData)
    {
        if (myAuctionData != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // Keyed by auc order ID, not by the auc order item ID that
                // getMyAuctionItemBidFromItemId matches on. There is one entry per order ID,
                // replaced on each save under a fresh number.
                String prefixKey = MYAUCTION_ITEM_BID + myAuctionData.getAucOrderId() + ":";

                String[] existKeys = db.findKeys(prefixKey);
                if (existKeys.length > 0) {
                    for (String key : existKeys) {
                        db.del(key);
                    }
                }

                String singleKey = prefixKey + getSystemNanoTime();
                db.put(singleKey, myAuctionData);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消指定的 My Auction Item Bid
     *
     * @param auctionId 我的拍賣Item ID
     */
    public static void cancelMyAuctionItemBid(String auctionId)
    {
        if (auctionId != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // The argument is matched against the order ID part of the keys written by
                // saveMyAuctionItemBid; the trailing ':' keeps ID 1 from matching ID 12.
                String prefixKey = MYAUCTION_ITEM_BID + auctionId + ":";

                String[] existKeys = db.findKeys(prefixKey);
                if (existKeys.length > 0) {
                    for (String key : existKeys) {
                        db.del(key);
                    }
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刪除所有 My Auction Item Bid
     */
    public static void clearAllMyAuctionItemBidData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = MYAUCTION_ITEM_BID;
            String[] itemKeys = db.findKeys(prefixKey);
            for (String key : itemKeys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得 所有 My Auction Item Bid 列表
     *
     * @return My Auction Item Bid 列表
     */
    public static ArrayList<ProtocolData.MyAuctionDetail.MyAuctionData> getMyAuctionItemBidList()
    {
        ArrayList<ProtocolData.MyAuctionDetail.MyAuctionData> myAuctionDataArrayList = new ArrayList<>();

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = MYAUCTION_ITEM_BID;
            String[] itemKeys = db.findKeys(prefixKey);

            // 依記錄時間排序
            Arrays.sort(itemKeys, new Comparator<String>()
            {
                public int compare(String entry1, String entry2)
                {
                    int colonIndex = entry1.lastIndexOf(':');
                    long time1 = Long.valueOf(entry1.substring(colonIndex + 1));

                    colonIndex = entry2.lastIndexOf(':');
                    long time2 = Long.valueOf(entry2.substring(colonIndex + 1));

                    // Oldest saved bid first.
                    return compareSortTime(time1, time2, false);
                }
            });

            for (String key : itemKeys) {
                ProtocolData.MyAuctionDetail.MyAuctionData myAuctionData =
                        db.getObject(key, ProtocolData.MyAuctionDetail.MyAuctionData.class);

                myAuctionDataArrayList.add(myAuctionData);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return myAuctionDataArrayList;
    }

    /**
     * 取得指定的 My Auction Item Bid By Item Id
     *
     * @param itemId Item Id
     */
    public static ProtocolData.MyAuctionDetail.MyAuctionData getMyAuctionItemBidFromItemId(String itemId)
    {
        // Scans every bid entry in the order findKeys returns them, unsorted, and returns the
        // first whose auc order item ID equals itemId. With no match, or if a read throws, a new
        // empty MyAuctionData comes back, never null.
        String prefixKey = MYAUCTION_ITEM_BID;

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String[] existKeys = db.findKeys(prefixKey);
            if (existKeys.length > 0) {
                for (String key : existKeys) {
                    ProtocolData.MyAuctionDetail.MyAuctionData myAuctionData =
                            db.getObject(key, ProtocolData.MyAuctionDetail.MyAuctionData.class);
                    // getAucOrderItemId must be non-null for each stored bid scanned, since equals
                    // is called on it.
                    if (myAuctionData.getAucOrderItemId().equals(itemId) == true) {
                        return db.getObject(key, ProtocolData.MyAuctionDetail.MyAuctionData.class);
                    }
                }
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return new ProtocolData.MyAuctionDetail.MyAuctionData();
    }

    /**
     * 新增一筆 My Auction Item Win
     *
     * @param myAuctionData 我的拍賣資料
     */
    public static void saveMyAuctionItemWin(ProtocolData.MyAuctionDetail.MyAuctionData myAuctionData)
    {
        if (myAuctionData != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // Same scheme as the bid entries: keyed by auc order ID, with the older entry for
                // that ID removed and the new one written under a fresh number.
                String prefixKey = MYAUCTION_ITEM_WIN + myAuctionData.getAucOrderId() + ":";

                String[] existKeys = db.findKeys(prefixKey);
                if (existKeys.length > 0) {
                    for (String key : existKeys) {
                        db.del(key);
                    }
                }

                String singleKey = prefixKey + getSystemNanoTime();
                db.put(singleKey, myAuctionData);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刪除所有 My Auction Item Win
     */
    public static void clearAllMyAuctionItemWinData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = MYAUCTION_ITEM_WIN;
            String[] itemKeys = db.findKeys(prefixKey);
            for (String key : itemKeys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得 所有 My Auction Item Win 列表
     *
     * @return My Auction Item Win 列表
     */
    public static ArrayList<ProtocolData.MyAuctionDetail.MyAuctionData> getMyAuctionItemWinList()
    {
        ArrayList<ProtocolData.MyAuctionDetail.MyAuctionData> myAuctionDataArrayList = new ArrayList<>();

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = MYAUCTION_ITEM_WIN;
            String[] itemKeys = db.findKeys(prefixKey);

            // 依記錄時間排序
            Arrays.sort(itemKeys, new Comparator<String>()
            {
                public int compare(String entry1, String entry2)
                {
                    int colonIndex = entry1.lastIndexOf(':');
                    long time1 = Long.valueOf(entry1.substring(colonIndex + 1));

                    colonIndex = entry2.lastIndexOf(':');
                    long time2 = Long.valueOf(entry2.substring(colonIndex + 1));

                    // Oldest saved win first.
                    return compareSortTime(time1, time2, false);
                }
            });

            for (String key : itemKeys) {
                ProtocolData.MyAuctionDetail.MyAuctionData myAuctionData =
                        db.getObject(key, ProtocolData.MyAuctionDetail.MyAuctionData.class);

                myAuctionDataArrayList.add(myAuctionData);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return myAuctionDataArrayList;
    }

    /**
     * 新增一筆 My Auction Shipping
     *
     * @param myAuctionData 我的拍賣資料
     */
    public static void saveMyAuctionItemShipping(ProtocolData.MyAuctionShipDetail.MyAuctionShipData myAuctionData)
    {
        if (myAuctionData != null) {
            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                // Keyed by auc ship order ID. An update replaces the old entry and moves it to the
                // end of the oldest-first list.
                String prefixKey = MYAUCTION_ITEM_SHIPPING + myAuctionData.getAucShipOrderId() + ":";

                String[] existKeys = db.findKeys(prefixKey);
                if (existKeys.length > 0) {
                    for (String key : existKeys) {
                        db.del(key);
                    }
                }

                String singleKey = prefixKey + getSystemNanoTime();
                db.put(singleKey, myAuctionData);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刪除所有 My Auction Item Shipping
     */
    public static void clearAllMyAuctionItemShippingData()
    {
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = MYAUCTION_ITEM_SHIPPING;
            String[] itemKeys = db.findKeys(prefixKey);
            for (String key : itemKeys) {
                db.del(key);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取得 所有 My Auction Item Shipping 列表
     *
     * @return My Auction Item Shipping 列表
     */
    public static ArrayList<ProtocolData.MyAuctionShipDetail.MyAuctionShipData> getMyAuctionItemShippingList()
    {
        ArrayList<ProtocolData.MyAuctionShipDetail.MyAuctionShipData> myAuctionDataArrayList =
                new ArrayList<>();

        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();

            String prefixKey = MYAUCTION_ITEM_SHIPPING;
            String[] itemKeys = db.findKeys(prefixKey);

            // 依記錄時間排序
            Arrays.sort(itemKeys, new Comparator<String>()
            {
                public int compare(String entry1, String entry2)
                {
                    int colonIndex = entry1.lastIndexOf(':');
                    long time1 = Long.valueOf(entry1.substring(colonIndex + 1));

                    colonIndex = entry2.lastIndexOf(':');
                    long time2 = Long.valueOf(entry2.substring(colonIndex + 1));

                    // Oldest saved shipping entry first.
                    return compareSortTime(time1, time2, false);
                }
            });

            for (String key : itemKeys) {
                ProtocolData.MyAuctionShipDetail.MyAuctionShipData myAuctionData =
                        db.getObject(key, ProtocolData.MyAuctionShipDetail.MyAuctionShipData.class);

                myAuctionDataArrayList.add(myAuctionData);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return myAuctionDataArrayList;
    }

    /**
     * 記錄YahooCategory
     *
     * @param yahooCategory YahooCategory
     */
    public static void saveYahooCategory(ProtocolData.YahooCategory yahooCategory)
    {
        if (yahooCategory != null) {
            // 清除子分類後再保存
            if (yahooCategory.getChildCategory() != null) {
                yahooCategory.getChildCategory().clear();
            }

            try {
                DB db = SnappyDBProvider.getInstance().getSnappyDB();

                String prefixKey = YAHOO_CATEGORY + yahooCategory.getCategoryID();

                // The category key has no suffix, one per category ID. findKeys matches by prefix,
                // so category 12 would also list category 123, and the equals test deletes only
                // this category's exact key.
                String[] existKeys = db.findKeys(prefixKey);
                if (existKeys.length > 0) {
                    for (String key : existKeys) {
                        if (key.equals(prefixKey)) {
                            db.del(key);
                        }
                    }
                }

                String fullKey = prefixKey;
                db.put(fullKey, yahooCategory);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取得YahooCategory
     *
     * @return YahooCategory
     */
    public static ProtocolData.YahooCategory getYahooCategory(String categoryID)
    {
        // This fresh instance is returned only when the read throws, because the assignment below
        // then never happens; a successful read replaces it.
        ProtocolData.YahooCategory yahooCategory = new ProtocolData.YahooCategory();
        try {
            DB db = SnappyDBProvider.getInstance().getSnappyDB();
            yahooCategory = db.getObject(YAHOO_CATEGORY + categoryID, ProtocolData.YahooCategory.class);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return yahooCategory;
    }
}
