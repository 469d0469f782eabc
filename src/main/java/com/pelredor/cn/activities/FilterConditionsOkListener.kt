package com.pelredor.cn.activities

import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * The OK button of the seller store's filter dialog: keeps the price type (1 current price,
 * otherwise buy-now price) and the typed range, closes the dialog and reloads from page 1.
 */
class FilterConditionsOkListener(private val activity: ActivitySellerStore, private val priceType: Ref.IntRef,
                                 private val etMinPrice: EditText, private val etMaxPrice: EditText) : View.OnClickListener {

    override fun onClick(v: View?) {
        val conditions = activity.mFilterConditions
        conditions.price_type = if (priceType.element == 1) activity.PRICE_TYPE_CUR_PRICE else activity.PRICE_TYPE_ONCE_PRICE
        conditions.price_min = etMinPrice.text.toString()
        conditions.price_max = etMaxPrice.text.toString()
        activity.mMinHistory = conditions.price_min
        activity.mMaxHistory = conditions.price_max
        activity.mFilterConditionsDialog.dismiss()
        activity.doRefresh()
    }
}
