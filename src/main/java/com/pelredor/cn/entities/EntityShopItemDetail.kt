/*
 * Builds an auction item detail model from a JSON response by reading its "data" object field by
 * field when the object is constructed. The init block at the end first fills the top-level status
 * fields. It then copies values from the nested "item" object into an Item instance. Nested
 * objects go to Seller, Ratings, ItemStatus, ItemReturnable and HighestBidders, and each of these
 * parses its own JSONObject in its constructor. Most keys are read with getString, getJSONObject
 * or getBoolean, which throw JSONException when a key is absent, so a response missing any of them
 * fails construction.
 */
package com.pelredor.cn.entities

import org.json.JSONArray
import org.json.JSONObject

/**
 * resopnse must contain a "data" object, and it is parsed only once, during construction.
 */
class EntityShopItemDetail(resopnse: JSONObject) {
    var bidstatustext: String = ""
    var collected: Int = 0
    var reservedNotMet: Boolean = false
    var platform_id: String = ""
    /**
     * Kotlin runs property initializers and init blocks in source order, so these defaults are set
     * first and the init block below then overwrites them.
     */
    var bidtype = ""

    // Image keys are numbered from 1: "Image1", "Image2", ...
    fun parseImgs(Img: JSONObject): ArrayList<String> {
        val imgs: ArrayList<String> = ArrayList()
        // The count comes from the object's total key count, so the keys must run without gaps.
        // For example, {"Image1":"a","Image2":"b"} has length 2 and gives [a, b]. A gap or any
        // extra key that is not an image makes getString throw for a missing ImageN.
        var imgLen = Img.length()
        for (index in 0 until imgLen) {
            val key = "Image" + (index + 1)
            imgs.add(Img.getString(key))
        }
        return imgs
    }

    /**
     * Copies each element as a string, keeping array order; an empty array gives an empty list.
     */
    fun parseTips(tips: JSONArray): ArrayList<String> {
        val t = ArrayList<String>()
        val l = tips.length()
        for (i in 0 until l) {
            t.add(tips.getString(i))
        }
        return t
    }

    /**
     * Same logic as parseTips, used for the "toptips" array.
     */
    fun parseToptips(toptips: JSONArray): ArrayList<String> {
        val topTips = ArrayList<String>()
        val tsl = toptips.length()
        for (i in 0 until tsl) {
            topTips.add(toptips.getString(i))
        }
        return topTips
    }

    /**
     * Created here, above the init block, so it already exists when init assigns its fields.
     */
    var item = Item()

    /**
     * Each instance holds a reference to its enclosing EntityShopItemDetail. Once the outer init
     * completes, every field here has been overwritten from the response, so the defaults ("0",
     * "1" for exrate) never survive a successful parse.
     */
    inner class Item {
        var isOffer = false
        var bidorbuy = "0"
        var bids = "0"
        var mintobid = "0"
        var currentPrice = "0"
        var img = ArrayList<String>()
        var tips = ArrayList<String>()
        var toptips = ArrayList<String>()
        var auctionID = ""
        var title = ""
        var currentPriceLocal = "0"
        var bidorbuyLocal = "0"
        var itemStatus: ItemStatus = ItemStatus()
        var mobileDescriptionUrl = ""
        var location = ""
        var endTimeLocal = ""
        var quantity = "0"
        var seller: Seller = Seller()
        var answeredQAndANum = "0"
        var startTime = ""
        var itemReturnable: ItemReturnable = ItemReturnable()
        var highestBidders: HighestBidders = HighestBidders()
        var initprice = ""
        var categoryID = ""
        var auctionItemUrl = ""
        var isstore = ""
        var isEarlyClosing = ""
        var isAutomaticExtension = ""
        var seller_ratintg = ""
        var exrate = "1"
    }

    data class ItemStatus(var Condition: String = "", var Comment: String = "") {
        /**
         * Maps the codes "new", "used" and "other" to display labels; any other value, including
         * "", is returned unchanged.
         */
        fun parseCondition(Condition: String): String {
            var res = ""
            res = when (Condition) {
                "new" -> {
                    "新品"
                }
                "used" -> {
                    "中古品"
                }
                "other" -> {
                    "其他"
                }
                else -> Condition
            }
            return res;
        }

        /**
         * Computed once from the constructor value, so later changes to Condition do not update
         * it. Because it is declared in the body, it takes no part in the data class equals or
         * toString.
         */
        var itemstatus = parseCondition(Condition)
    }

    data class Seller(var seller: JSONObject = JSONObject()) {

        var id = ""
        /**
         * Has no initializer; the init block assigns it on every path, which Kotlin requires.
         */
        var rating: Ratings
        var ItemListURL = ""
        var RatingURL = ""

        data class Ratings(var rating: JSONObject = JSONObject()) {
            var Point = ""
            var totalGoodRating = ""
            var TotalNormalRating = ""
            var totalBadRating = ""
            var IsSuspended = ""
            var IsDeleted = ""

            init {
                // Each rating field stays "" when its key is missing, so Ratings() built from an
                // empty object has all fields empty.
                Point = if (rating.has("Point")) rating.getString("Point") else ""
                totalGoodRating =
                    if (rating.has("TotalGoodRating")) rating.getString("TotalGoodRating") else ""
                TotalNormalRating =
                    if (rating.has("TotalNormalRating")) rating.getString("TotalNormalRating") else ""
                totalBadRating =
                    if (rating.has("TotalBadRating")) rating.getString("TotalBadRating") else ""
                IsSuspended = if (rating.has("IsSuspended")) rating.getString("IsSuspended") else ""
                IsDeleted = if (rating.has("IsDeleted")) rating.getString("IsDeleted") else ""
            }
        }

        init {
            id = if (seller.has("Id")) seller.getString("Id") else ""
            // A missing "Rating" falls back to Ratings() with empty fields.
            rating = if (seller.has("Rating")) Ratings(seller.getJSONObject("Rating")) else Ratings()
            ItemListURL = if (seller.has("ItemListURL")) seller.getString("ItemListURL") else ""
            RatingURL = if (seller.has("RatingURL")) seller.getString("RatingURL") else ""
        }
    }

    data class ItemReturnable(var itemReturnable: JSONObject = JSONObject()) {
        var allowed = false

        init {
            allowed =
                if (itemReturnable.has("Allowed")) itemReturnable.getBoolean("Allowed") else false
        }
    }

    data class HighestBidders(var highestBidders: JSONObject = JSONObject()) {
        var id = ArrayList<String>()
        var Point = ArrayList<String>()

        init {
            // "Bidder" may hold an array of bidders or a single bidder object. Both forms fill id
            // and Point as parallel lists, so id[i] and Point[i] describe the same bidder. A
            // missing key or any other value type leaves both lists empty. A bidder lacking Id or
            // Rating.Point throws.
            if (highestBidders.has("Bidder")) {
                val bidder = highestBidders.get("Bidder")
                if (bidder is JSONArray) {
                    val bl = bidder.length()
                    for (i in 0 until bl) {
                        id.add(bidder.getJSONObject(i).getString("Id"))
                        Point.add(bidder.getJSONObject(i).getJSONObject("Rating").getString("Point"))
                    }
                } else if (bidder is JSONObject) {
                    id.add(bidder.getString("Id"))
                    Point.add(bidder.getJSONObject("Rating").getString("Point"))
                }

            }
        }
    }

    init {
        val data = resopnse.getJSONObject("data")
        bidstatustext = data.getString("bidstatustext")
        // Here only collected, platform and ItemReturnable are checked with has; every other key
        // read below must be present.
        collected = if (data.has("collected")) data.getInt("collected") else 0
        if (data.has("platform")) {
            val p = data.getJSONObject("platform")
            // platform_id keeps "" when "platform" is absent.
            platform_id = p.getString("id")
        }
        bidtype = data.getString("bidtype")
        reservedNotMet = data.getBoolean("ReservedNotMet")

        // parse item
        val tmpItem = data.getJSONObject("item")
        item.bidorbuy = tmpItem.getString("Bidorbuy")
        item.bids = tmpItem.getString("Bids")
        item.mintobid = tmpItem.getString("mintobid")
        item.currentPrice = tmpItem.getString("CurrentPrice")
        // An "Img" array counts as no images and yields an empty list. Otherwise Img must be an
        // object with numbered keys, and any other type makes getJSONObject throw.
        val imgs = if (tmpItem.get("Img") is JSONArray) ArrayList<String>() else parseImgs(
            tmpItem.getJSONObject("Img")
        )
        item.img = imgs
        item.title = tmpItem.getString("Title")
        // tips and toptips are read from data, not from the item object.
        item.tips = parseTips(data.getJSONArray("tips"))
        item.toptips = parseToptips(data.getJSONArray("toptips"))
        // getJSONObject is called twice on the same key; both Condition and Comment are required.
        item.itemStatus = ItemStatus(
            tmpItem.getJSONObject("ItemStatus").getString("Condition"),
            tmpItem.getJSONObject("ItemStatus").getString("Comment")
        )
        item.auctionID = tmpItem.getString("AuctionID")
        item.currentPriceLocal = tmpItem.getString("CurrentPriceLocal")
        item.bidorbuyLocal = tmpItem.getString("BidorbuyLocal")
        item.mobileDescriptionUrl = tmpItem.getString("MobileDescriptionUrl")
        item.location = tmpItem.getString("Location")
        item.endTimeLocal = tmpItem.getString("EndTimeLocal")
        item.quantity = tmpItem.getString("Quantity")
        item.seller = Seller(tmpItem.getJSONObject("Seller"))
        item.answeredQAndANum = tmpItem.getString("AnsweredQAndANum")
        item.startTime = tmpItem.getString("StartTime")
        item.itemReturnable = if (tmpItem.has("ItemReturnable")) {
            ItemReturnable(tmpItem.getJSONObject("ItemReturnable"))
        } else {
            ItemReturnable()
        }
        // Unlike ItemReturnable, this key is required; a missing "HighestBidders" throws even
        // though the class handles an empty object.
        item.highestBidders = HighestBidders(tmpItem.getJSONObject("HighestBidders"))
        item.initprice = tmpItem.getString("Initprice")
        item.categoryID = tmpItem.getString("CategoryID")
        item.auctionItemUrl = tmpItem.getString("AuctionItemUrl")
        item.isstore = tmpItem.getString("isstore")
        item.isEarlyClosing = tmpItem.getString("IsEarlyClosing")
        item.isAutomaticExtension = tmpItem.getString("IsAutomaticExtension")
        item.seller_ratintg = tmpItem.getString("seller_ratintg")
        item.isOffer = tmpItem.getBoolean("IsOffer")
        item.exrate = tmpItem.getString("exrate")
    }
}
