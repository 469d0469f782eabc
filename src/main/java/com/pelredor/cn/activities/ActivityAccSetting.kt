/*
 * Shows the account settings with the member's address list, and opens the account-data page or
 * the address-edit page as a fragment over them. Each page opened through toFragment goes on the
 * back stack. The back-stack listener calls showSettings on every change, so the settings panel is
 * hidden while a page is open. When the stack is empty again, the panel is shown and the addresses
 * are fetched afresh from the server. mAddressList is shared by that fetch, which replaces its
 * contents, and by AddressAdapter, which draws its rows from it and hands the tapped item to the
 * edit page.
 */
package com.pelredor.cn.activities

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import com.pelredor.cn.R
import com.pelredor.cn.entities.EntityAddressBook
import com.pelredor.cn.fragments.FragmentAccData
import com.pelredor.cn.fragments.FragmentMemAddressEdit
import com.pelredor.cn.utils.ApiUtil

import org.json.JSONObject

/**
 * The member's account settings, opened from the member centre: the account data
 * (FragmentAccData) and the address book, whose addresses are added, edited and deleted in
 * FragmentMemAddressEdit. Both pages go over the settings on the back stack; back on the settings,
 * the addresses are fetched again.
 */
class ActivityAccSetting : AppCompatActivity(), FragmentAccData.OnFragmentInteractionListener,
        FragmentMemAddressEdit.OnFragmentInteractionListener {

    /**
     * Backing list of AddressAdapter. The fetch clears and refills this same list object, so the
     * adapter never needs a new list.
     */
    private val mAddressList = ArrayList<EntityAddressBook.ListItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acc_setting)
        // Slides in from the right while the previous screen stays put; finish plays the reverse
        // pair.
        overridePendingTransition(R.anim.enter_from_right, R.anim.stay)
        title = ""
        // Status-bar colouring needs Lollipop; older releases keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.color_action_bar))

        val rvAddressList = findViewById<RecyclerView>(R.id.rvAddressList)
        rvAddressList.layoutManager = LinearLayoutManager(this)
        rvAddressList.adapter = AddressAdapter()
        findViewById<View>(R.id.rlAccData).setOnClickListener { toFragment(FragmentAccData.newInstance()) }
        findViewById<View>(R.id.btnAddAddress).setOnClickListener {
            // false with null opens the edit page for a new address; a tapped row passes true with
            // its own item.
            toFragment(FragmentMemAddressEdit.newInstance(false, null))
        }
        // Runs on every push and pop, so coming back from an edit page refreshes the addresses.
        supportFragmentManager.addOnBackStackChangedListener { showSettings() }
        // The listener is not called for the starting state, so the first fetch is started here.
        showSettings()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay, R.anim.pop_exit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up behaves like back, so an open page is popped first rather than the whole screen
        // closing.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * The text goes into the toolbar's own TextView, not the action bar's title.
     */
    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_title).text = title
    }

    private fun toFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets a page open even after the state has been saved; such a
        // transaction may then be missing after a restore.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.frame_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    /** With no page over them, the settings show with the address book fetched again. */
    private fun showSettings() {
        // Zero back-stack entries means no page is over the settings.
        val onTop = supportFragmentManager.backStackEntryCount == 0
        findViewById<View>(R.id.llSetting).visibility = if (onTop) View.VISIBLE else View.GONE
        if (!onTop) return
        setTitle(getString(R.string.mem_acc_setting))
        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.GetAllAddressBook(this)
            }

            override fun onSuccess(result: JSONObject) {
                // The reply can arrive after the screen has closed; in that case nothing is
                // touched.
                if (isFinishing) return
                // result 1 means success. Any other value shows the server's message and keeps the
                // old list.
                if (result.getInt("result") == 1) {
                    mAddressList.clear()
                    mAddressList.addAll(EntityAddressBook(result).itemList)
                    findViewById<RecyclerView>(R.id.rvAddressList).adapter!!.notifyDataSetChanged()
                } else {
                    Toast.makeText(this@ActivityAccSetting, result.getString("message"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) Toast.makeText(this@ActivityAccSetting, errMsg, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    /** One address a row; a tap opens it for editing. */
    private inner class AddressAdapter : RecyclerView.Adapter<AddressAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ViewHolder(LayoutInflater.from(this@ActivityAccSetting).inflate(R.layout.item_choose_address, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Rows read mAddressList directly, so getItemCount and the list must agree whenever
            // notifyDataSetChanged runs.
            val item = mAddressList[position]
            holder.itemView.findViewById<TextView>(R.id.tvReceiver).text = item.address_membername
            // The four parts are joined with no separator between them.
            holder.itemView.findViewById<TextView>(R.id.tvReceiveAddress).text =
                    item.address_zipcode + item.address_countryname + item.address_provincename + item.address_address
            holder.itemView.findViewById<TextView>(R.id.tvMobileNum).text = item.address_mphone
            holder.itemView.findViewById<TextView>(R.id.tvContactPhone).text = item.address_phone
        }

        override fun getItemCount() = mAddressList.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            init {
                itemView.setOnClickListener {
                    // adapterPosition is read when the row is tapped, so the item matches the row
                    // as it is bound now.
                    toFragment(FragmentMemAddressEdit.newInstance(true, mAddressList[adapterPosition]))
                }
            }
        }
    }
}
