/*
 * Turns the ship-order list answer into ListItem objects and then groups them by packing id. The
 * constructor reads data.list in order and builds one ListItem per entry; each ListItem builds its
 * own PackageItems and its special-service flag. It then walks those items once, appending each
 * one to the Group whose packingId matches, or to a new Group added at the end. listItems and
 * mGroups hold the same ListItem objects, so a change made through either is seen through both. A
 * Group's isSelected is the selection state a screen keeps.
 */
package com.pelredor.cn.entities

import java.io.Serializable
import org.json.JSONObject

/**
 * A ship-order list answer ("data.list"), for the Kotlin delivery screens. It travels in intent
 * extras, so it and its parts are Serializable. mGroups holds the items grouped by packing id, in
 * list order; a screen marks the groups it selects.
 */
class EntityShipOrderList(result: JSONObject) : Serializable {

    @JvmField
    val listItems = ArrayList<ListItem>()

    val mGroups = ArrayList<Group>()

    init {
        // A missing "data" throws JSONException. A missing "list" leaves both listItems and
        // mGroups empty.
        val data = result.getJSONObject("data")
        val list = data.optJSONArray("list")
        if (list != null) {
            for (i in 0 until list.length()) {
                listItems.add(ListItem(list.getJSONObject(i)))
            }
        }
        for (item in listItems) {
            // A linear search over the groups built so far, so groups keep their order of first
            // appearance. For packing ids A, B, A this gives group A with the 1st and 3rd items
            // and group B with the 2nd. Items with no packing id get "" from optString, so they
            // all share one group whose id is "".
            val group = mGroups.firstOrNull { it.packingId == item.aucshiporder_packingid }
                    ?: Group(item.aucshiporder_packingid).also { mGroups.add(it) }
            group.items.add(item)
        }
    }

    fun getListItems(): ArrayList<ListItem>? = listItems

    class Group(val packingId: String) : Serializable {
        var isSelected = false
        val items = ArrayList<ListItem>()
    }

    class ListItem(obj: JSONObject) : Serializable {
        val aucshiporder_id: String = obj.optString("aucshiporder_id")
        val aucshiporder_oocid: String = obj.optString("aucshiporder_oocid")
        val aucshiporder_packingid: String = obj.optString("aucshiporder_packingid")
        /** The receive ids of "aucshiporder_receiveid" (comma separated). */
        val mReceivedId: List<String> = obj.optString("aucshiporder_receiveid").split(",").filter { it.isNotEmpty() }
        val aucshiporder_platform_id: String = obj.optString("aucshiporder_platform_id")
        val aucshiporder_wonprice: String = obj.optString("aucshiporder_wonprice")
        val aucshiporder_wonpriceLocal: String = obj.optString("aucshiporder_wonpriceLocal")
        val aucshiporder_weight: String = obj.optString("aucshiporder_weight")
        val aucshiporder_receivetimeLocal: String = obj.optString("aucshiporder_receivetimeLocal")
        val aucshiporder_updatedateLocal: String = obj.optString("aucshiporder_updatedateLocal")
        val aucshiporder_enhancecharge: String = obj.optString("aucshiporder_enhancecharge")
        val aucshiporder_receivertransportoversea: String = obj.optString("aucshiporder_receivertransportoversea")
        val aucshiporder_mmsmemo: String = obj.optString("aucshiporder_mmsmemo")
        val aucshippackage_shipmenttimeLocal: String = obj.optString("aucshippackage_shipmenttimeLocal")
        val aucorder_title: String = obj.optString("aucorder_title")
        val packagecnt: String = obj.optString("packagecnt")
        val ptotal: String = obj.optString("ptotal")
        val is_customerposint: String = obj.optString("is_customerposint")
        /**
         * Reads Image1 from the "imgs" object, and is "" when there is no "imgs".
         */
        val image1: String = obj.optJSONObject("imgs")?.optString("Image1") ?: ""
        val packageItems = ArrayList<PackageItem>()
        /** Finished unless a special service in "servicetype_status.detail" has s_status other than "1". */
        var hasSpecialServiceFinished = true

        init {
            val packages = obj.optJSONArray("package")
            if (packages != null) {
                for (i in 0 until packages.length()) {
                    // Packages keep the answer's order. A missing "package" array leaves
                    // packageItems empty.
                    packageItems.add(PackageItem(packages.getJSONObject(i)))
                }
            }
            // The flag stays true when "servicetype_status" or its "detail" is missing or empty.
            // One entry that is not "1" makes it false for good. A missing s_status reads as "",
            // which also counts as not finished. For example, statuses "1", "0" give false.
            val detail = obj.optJSONObject("servicetype_status")?.optJSONArray("detail")
            if (detail != null) {
                for (i in 0 until detail.length()) {
                    if (detail.getJSONObject(i).optString("s_status") != "1") {
                        hasSpecialServiceFinished = false
                    }
                }
            }
        }
    }

    class PackageItem(obj: JSONObject) : Serializable {
        val aucshippackage_shipmentno: String = obj.optString("aucshippackage_shipmentno")
        val aucshippackage_shipmenttime: String = obj.optString("aucshippackage_shipmenttime")
        val aucshippackage_hopeshipdate: String = obj.optString("aucshippackage_hopeshipdate")
        val transportoverseaUrl: String = obj.optString("transportoverseaUrl")
    }
}
