/*
 * Supplies BaseFavoriteDeleteFragment with the favourite sellers and removes one by its id.
 */
package com.pelredor.cn.fragments

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityGetSellerList
import com.pelredor.cn.utils.ApiUtil
import org.json.JSONObject

/**
 * Deletes favourite sellers.
 */
class FragmentFavoriteSellerDelete : BaseFavoriteDeleteFragment() {

    override val titleRes = R.string.favorite_delete_seller_title

    /**
     * The two string arguments are fixed values here, not taken from the caller.
     */
    override fun load(callback: ApiUtil.ServerCallback) = ApiUtil.getSellerList("4", "0", callback)

    /**
     * The seller id is both the shown text and the key that delete casts to String.
     */
    override fun rows(result: JSONObject) = EntityGetSellerList(result).itemList.map { Row(it.id, it.id) }

    override fun delete(key: Any, callback: ApiUtil.ServerCallback) = ApiUtil.removeSeller(key as String, "P0001", callback)

    interface OnFragmentInteractionListener : TitleListener

    companion object {
        /** The sellers keep the order the member gave them; sort is not used. */
        fun newInstance(sort: String) = FragmentFavoriteSellerDelete()
    }
}
