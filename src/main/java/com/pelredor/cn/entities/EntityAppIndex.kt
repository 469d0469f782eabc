/*
 * Parses a JSON response whose "data" object holds exchange rates, view logs, recent review logs
 * and custom categories into plain lists and strings. The outer constructor copies the two
 * exchange-rate strings and builds one entry per element of the "viewLogs" and "recentReviewLog"
 * arrays. Each element of "customCategory" becomes an inner CustomCategory that, while being
 * built, reaches back into the same "data" object to pull its product list from
 * "customCategoryProducts" at its own position. A missing object, array or integer field throws
 * JSONException out of the constructor, so no partly filled instance is returned.
 */
package com.pelredor.cn.entities

import com.pelredor.cn.utils.ToolsUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * Construction does all the parsing: callers get either a fully populated object or a
 * JSONException from any getJSONObject, getJSONArray, getString or getInt lookup that finds its
 * key missing or of the wrong type.
 */
class EntityAppIndex @Throws(JSONException::class)
constructor(response: JSONObject) {

    /**
     * Declared before the init block so it is assigned when init and the inner CustomCategory
     * constructors read it, since Kotlin runs property initializers and init blocks in source
     * order.
     */
    val dataObj: JSONObject = response.getJSONObject("data")
    /**
     * These lists and strings must also come before init, or init would add to lists not yet
     * created; the empty-string defaults are overwritten by init.
     */
    var viewLogs = ArrayList<ViewLogs>()
    var recentReviewLog = ArrayList<RecentReviewLog>()
    var customCategory = ArrayList<CustomCategory>()
    var exchangeRateJPY = ""
    var exchangeRateUSD = ""

    init {
        // Both rates come from the same nested "exchangeRate" object, looked up again on each
        // line; if either key is missing, getString throws.
        exchangeRateJPY = dataObj.getJSONObject("exchangeRate").getString("JPY")
        exchangeRateUSD = dataObj.getJSONObject("exchangeRate").getString("USD")
        val viewLogsArr = dataObj.getJSONArray("viewLogs")
        // An empty array leaves viewLogs empty; each element must be a JSON object or
        // getJSONObject throws.
        for (i in 0 until viewLogsArr.length()) {
            val title = ToolsUtil.getJsonValue(viewLogsArr.getJSONObject(i), "title")
            val image = ToolsUtil.getJsonValue(viewLogsArr.getJSONObject(i), "image")
            val url = ToolsUtil.getJsonValue(viewLogsArr.getJSONObject(i), "url")
            val platformId = ToolsUtil.getJsonValue(viewLogsArr.getJSONObject(i), "platformId")
            val itemId = ToolsUtil.getJsonValue(viewLogsArr.getJSONObject(i), "itemId")

            viewLogs.add(ViewLogs(title, image, url, platformId, itemId))
        }
        val recentReviewLogArr = dataObj.getJSONArray("recentReviewLog")
        for (i in 0 until recentReviewLogArr.length()) {
            val mId = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "mId")
            val prodId = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "prodId")
            val prodName = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "prodName")
            val prodImage = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "prodImage")
            val categoryId = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "categoryId")
            val aucEndTime = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "aucEndTime")
            // Strips ".00" for display: "1200.00" becomes "1200", while "1200.50" stays as it is.
            val aucCurrentPrice = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "aucCurrentPrice").replace(".00", "")
            val platformId = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "platformId")
            val bidCount = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "bidCount")
            val platfrom_currency = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "platfrom_currency")
            val platformAucPrice = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "platformAucPrice")
            val Year = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "Year")
            val Month = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "Month")
            val Day = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "Day")
            val Hour = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "Hour")
            val Minute = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "Minute")
            val Second = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "Second")
            val EndTimeLocal = ToolsUtil.getJsonValue(recentReviewLogArr.getJSONObject(i), "EndTimeLocal")
            // Read with getInt rather than through ToolsUtil, so the key must exist and be
            // numeric; any positive value such as 1 or 2 gives true, and 0 or a negative gives
            // false.
            val isFavorite = recentReviewLogArr.getJSONObject(i).getInt("isFavorite") > 0

            recentReviewLog.add(RecentReviewLog(mId, prodId, prodName, prodImage, categoryId, aucEndTime, aucCurrentPrice,
                    platformId, bidCount, platfrom_currency, platformAucPrice, Year, Month, Day, Hour, Minute, Second,
                    EndTimeLocal, isFavorite))
        }

        // Passing the loop index links each category to the inner array at the same position of
        // "customCategoryProducts"; with 3 categories, that array needs at least 3 inner arrays.
        val customCategoryArr = dataObj.getJSONArray("customCategory")
        for (i in 0 until customCategoryArr.length()) {
            customCategory.add(CustomCategory(i, customCategoryArr.getJSONObject(i)))
        }

    }

    /**
     * Data classes here compare and hash by all constructor fields, so two entries with identical
     * strings are equal.
     */
    data class ViewLogs(var title: String = "", var image: String = "", var url: String = "",
                        var platformId: String = "", var itemId: String = "")

    /**
     * Every field keeps the string the JSON gave, including the date parts Year through Second;
     * only isFavorite is converted.
     */
    data class RecentReviewLog(var mId: String = "", var prodId: String = "", var prodName: String = "", var prodImage: String = "",
                               var categoryId: String = "", var aucEndTime: String = "", var aucCurrentPrice: String = "",
                               var platformId: String = "", var bidCount: String = "", var platfrom_currency: String = "",
                               var platformAucPrice: String = "", var Year: String = "", var Month: String = "", var Day: String = "",
                               var Hour: String = "", var Minute: String = "", var Second: String = "", var EndTimeLocal: String = "",
                               var isFavorite: Boolean = false)

    /**
     * Declared inner so its init block can read the outer dataObj; it can therefore only be
     * created through an EntityAppIndex instance.
     */
    inner class CustomCategory @Throws(JSONException::class)
    /**
     * Each default reads from jsonObject, which Kotlin allows because it is an earlier parameter;
     * passing an explicit value skips that lookup. isSelected never comes from JSON and starts
     * false.
     */
    constructor(index: Int, jsonObject: JSONObject, var customcategory_cid: String = ToolsUtil.getJsonValue(jsonObject, "customcategory_cid"),
                var customcategory_cpid: String = ToolsUtil.getJsonValue(jsonObject, "customcategory_cpid"),
                var customcategory_scid: String = ToolsUtil.getJsonValue(jsonObject, "customcategory_scid"),
                var customcategory_selected: String = ToolsUtil.getJsonValue(jsonObject, "customcategory_selected"),
                var yahoocategory_name: String = ToolsUtil.getJsonValue(jsonObject, "yahoocategory_name"),
                var yahoocategory_nameenus: String = ToolsUtil.getJsonValue(jsonObject, "yahoocategory_nameenus"),
                var yahoocategory_namezhcn: String = ToolsUtil.getJsonValue(jsonObject, "yahoocategory_namezhcn"),
                var yahoocategory_namezhtw: String = ToolsUtil.getJsonValue(jsonObject, "yahoocategory_namezhtw"),
                var searchcon_name: String = ToolsUtil.getJsonValue(jsonObject, "searchcon_name"),
                var searchcon_q: String = ToolsUtil.getJsonValue(jsonObject, "searchcon_q"),
                var searchcon_aucminprice: String = ToolsUtil.getJsonValue(jsonObject, "searchcon_aucminprice"),
                var searchcon_aucmaxprice: String = ToolsUtil.getJsonValue(jsonObject, "searchcon_aucmaxprice"),
                var searchcon_store: String = ToolsUtil.getJsonValue(jsonObject, "searchcon_store"),
                var searchcon_itemstatus: String = ToolsUtil.getJsonValue(jsonObject, "searchcon_itemstatus"),
                var searchcon_buynow: String = ToolsUtil.getJsonValue(jsonObject, "searchcon_buynow"),
                var searchcon_offer: String = ToolsUtil.getJsonValue(jsonObject, "searchcon_offer"),
                var searchcon_new: String = ToolsUtil.getJsonValue(jsonObject, "searchcon_new"),
                var searchcon_mode: String = ToolsUtil.getJsonValue(jsonObject, "searchcon_mode"),
                var searchcon_cid: String = ToolsUtil.getJsonValue(jsonObject, "searchcon_cid"),
                var platform_id: String = ToolsUtil.getJsonValue(jsonObject, "platform_id"),
                var isSelected: Boolean = false) {

        // Declared before init so the list exists when init fills it.
        val customCategoryProducts = ArrayList<CustomCategoryProducts>()

        init {
            // Products of this category sit at the same index in the parallel "customCategoryProducts" array
            val arr = dataObj.getJSONArray("customCategoryProducts").getJSONArray(index)

            // An empty inner array gives the category no products.
            for (i in 0 until arr.length()) {
                val auctionID = ToolsUtil.getJsonValue(arr.getJSONObject(i), "item_id")
                val title = ToolsUtil.getJsonValue(arr.getJSONObject(i), "title")
                val bImage = ToolsUtil.getJsonValue(arr.getJSONObject(i), "images")
                // As with isFavorite, a missing or non-numeric "in_wishlist" throws, and only
                // values above 0 count as true.
                val in_wishlist = arr.getJSONObject(i).getInt("in_wishlist") > 0
                // Same ".00" stripping as aucCurrentPrice; the local price on the next line is
                // kept unchanged.
                val currentPrice = ToolsUtil.getJsonValue(arr.getJSONObject(i), "current_price").replace(".00", "")
                val currentPriceLocal = ToolsUtil.getJsonValue(arr.getJSONObject(i), "current_priceLocal")
                customCategoryProducts.add(CustomCategoryProducts(auctionID, title, bImage, in_wishlist, currentPrice, currentPriceLocal))
            }
        }
    }

    /**
     * Filled positionally from the init loop above: "item_id" becomes AuctionID and "images"
     * becomes BImage.
     */
    data class CustomCategoryProducts(var AuctionID: String = "", var Title: String = "", var BImage: String = "",
                                      var in_wishlist: Boolean = false, var CurrentPrice: String = "", var CurrentPriceLocal: String = "")

}
