/*
 * Supplies BaseFavoriteDeleteFragment with the member's auction list for the type and sort stored
 * in the arguments, one row per item, and deletes each by item id through the v2 wish-list call.
 */
package com.pelredor.cn.fragments

import android.os.Bundle
import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityMyAuctionDetail
import com.pelredor.cn.utils.ApiUtil
import org.json.JSONObject

/**
 * Deletes items from the wish list (the member's auction list of the given type, in the given sort).
 */
class FragmentFavoriteItemDelete : BaseFavoriteDeleteFragment() {

    override val titleRes = R.string.favorite_delete_item_title

    /**
     * Both arguments are read with !!, so the fragment must be made through newInstance or load
     * throws.
     */
    override fun load(callback: ApiUtil.ServerCallback) =
            ApiUtil.getMyAuctionDetail(arguments!!.getString(ARG_BIDING_TYPE), arguments!!.getString(ARG_SORT), callback)

    /**
     * The item id is each row's key, and delete casts it back to a String.
     */
    override fun rows(result: JSONObject) = EntityMyAuctionDetail(result).list.map { Row(it.aucorder_title, it.aucorder_itemid) }

    override fun delete(key: Any, callback: ApiUtil.ServerCallback) = ApiUtil.deleteWishListV2(key as String, callback)

    interface OnFragmentInteractionListener : TitleListener

    companion object {
        private const val ARG_SORT = "sort"
        private const val ARG_BIDING_TYPE = "biding_type"

        fun newInstance(sort: String, bidingType: String): FragmentFavoriteItemDelete {
            val fragment = FragmentFavoriteItemDelete()
            val args = Bundle()
            args.putString(ARG_SORT, sort)
            args.putString(ARG_BIDING_TYPE, bidingType)
            fragment.arguments = args
            return fragment
        }
    }
}
