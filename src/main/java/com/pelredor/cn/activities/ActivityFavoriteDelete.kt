/*
 * Hosts one of three favorite-deletion fragments in a full-screen activity that slides up on entry
 * and down on finish. onCreate reads the delete type plus sort and bidding strings from the launch
 * extras, styles the status bar and toolbar, and then places the fragment matching the delete type
 * into frame_container. The toolbar's Up button goes through onBackPressed, and fragments set the
 * toolbar text through setTitle.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MenuItem
import android.view.WindowManager
import android.widget.TextView
import com.pelredor.cn.R
import com.pelredor.cn.fragments.FragmentFavoriteCategoryDelete
import com.pelredor.cn.fragments.FragmentFavoriteItemDelete
import com.pelredor.cn.fragments.FragmentFavoriteSellerDelete
import com.marcinmoskala.activitystarter.argExtra

class ActivityFavoriteDelete : AppCompatActivity(),
        FragmentFavoriteItemDelete.OnFragmentInteractionListener,
        FragmentFavoriteSellerDelete.OnFragmentInteractionListener,
        FragmentFavoriteCategoryDelete.OnFragmentInteractionListener {

    /**
     * Extras are bound through ActivityStarter's argExtra, so with no extra the type is
     * TYPE_DELETE_ITEM and the two strings take the companion constants as their defaults.
     */
    @get:Arg var mDeleteType: Int by argExtra(TYPE_DELETE_ITEM)
    @get:Arg var mItemSortType: String? by argExtra(TYPE_ITEM_SORT)
    @get:Arg var mItemBidingType: String? by argExtra(TYPE_ITEM_BIDING_TYPE)

    companion object {
        const val TYPE_DELETE_ITEM = 0
        const val TYPE_DELETE_SELLER = 1
        const val TYPE_DELETE_CATEGORY = 2

        const val TYPE_ITEM_BIDING_TYPE = "11"
        const val TYPE_ITEM_SORT = "endtime_ASC"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_delete)
        this.overridePendingTransition(R.anim.anim_slide_up, R.anim.stay)
        title = ""
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }

        this.setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<TextView>(R.id.toolbar_title).text = ""
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_action_cancel)
        }

        Log.e("mDeleteType", mDeleteType.toString())
        var fragment: Fragment? = null
        // A type other than 0, 1 or 2 leaves fragment null, so the container stays empty. The
        // non-null assertions throw if a caller passes an explicit null sort or bidding extra.
        when (mDeleteType) {
            TYPE_DELETE_ITEM -> fragment = FragmentFavoriteItemDelete.newInstance(mItemSortType!!, mItemBidingType!!)
            TYPE_DELETE_SELLER -> fragment = FragmentFavoriteSellerDelete.newInstance(mItemSortType!!)
            TYPE_DELETE_CATEGORY -> fragment = FragmentFavoriteCategoryDelete.newInstance(mItemSortType!!)
        }
        // No savedInstanceState check is made, so after recreation the restored fragment is
        // replaced by a new instance.
        fragment?.let { supportFragmentManager.beginTransaction().replace(R.id.frame_container, it).commitAllowingStateLoss() }
    }


    /**
     * The exit animation is set after super.finish() so that it pairs with the slide-up used on
     * entry.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay, R.anim.anim_slide_down)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Writes into the custom toolbar_title view, not the action bar's own title, which onCreate
     * leaves empty.
     */
    override fun setTitle( title : String) {
        findViewById<TextView>(R.id.toolbar_title).text = title
    }

}
