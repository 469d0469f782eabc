/*
 * Supplies BaseFavoriteDeleteFragment with a loader, a row mapper and a delete call for the
 * member's custom categories, removing one by its three custom-category ids.
 */
package com.pelredor.cn.fragments

import com.google.gson.reflect.TypeToken
import com.pelredor.cn.R
import com.pelredor.cn.utils.ApiUtil
import org.json.JSONObject
import tw.com.dalbevik.buy4u.api.ProtocolData

/**
 * Deletes home categories (categories and saved searches).
 */
class FragmentFavoriteCategoryDelete : BaseFavoriteDeleteFragment() {

    override val titleRes = R.string.favorite_delete_category_title

    override fun load(callback: ApiUtil.ServerCallback) = ApiUtil.listCustomCategory(callback)

    /**
     * Each row shows uiTitle and carries the whole category as its second value, which delete
     * casts back to reach the ids.
     */
    override fun rows(result: JSONObject) = ProtocolData.getGson().fromJson<List<ProtocolData.CategoryResult>>(
            result.getJSONArray("data").toString(), object : TypeToken<List<ProtocolData.CategoryResult>>() {}.type)
            .map { Row(it.uiTitle, it) }

    override fun delete(key: Any, callback: ApiUtil.ServerCallback) {
        // Any key that is not a CategoryResult throws here.
        val category = key as ProtocolData.CategoryResult
        ApiUtil.deleteCustomCategory(category.customCategoryCID, category.customCategoryCPID, category.customCategorySCID, callback)
    }

    interface OnFragmentInteractionListener : TitleListener

    companion object {
        /** The categories keep the member's order; sort is not used. */
        fun newInstance(sort: String) = FragmentFavoriteCategoryDelete()
    }
}
