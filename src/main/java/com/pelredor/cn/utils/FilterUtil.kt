package com.pelredor.cn.utils

/**
 * The search filter last applied in ActivityFilter, kept so the next opening shows it again.
 */
object FilterUtil {
    var price_type = ""
    var seller_type = ""
    var item_status = ""
    var buynow = 0
    var offer = 0
    var new = 0
    var price_min = ""
    var price_max = ""
    var selected_category_id = ""
    var selected_category_name = ""

    fun clearData() {
        price_type = ""
        seller_type = ""
        item_status = ""
        buynow = 0
        offer = 0
        new = 0
        price_min = ""
        price_max = ""
        selected_category_id = ""
        selected_category_name = ""
    }
}
