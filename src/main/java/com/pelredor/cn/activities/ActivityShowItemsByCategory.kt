/*
 * Keeps the category path in mBreadcrumbs and the current category's children in mChildren, each
 * shown by its own CategoryBreadcrumbRecyclerViewAdapter. reloadDataByNewCategory adjusts the
 * path, sets the title, then fetches the children of the chosen category. A reply for a category
 * that is no longer at the end of the path is dropped. The path is never empty after onCreate,
 * which the items button relies on.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.marcinmoskala.activitystarter.argExtra
import com.pelredor.cn.R
import com.pelredor.cn.adapters.CategoryBreadcrumbRecyclerViewAdapter
import com.pelredor.cn.entities.EntityCategoryItem
import com.pelredor.cn.utils.ApiUtil
import org.json.JSONObject

/**
 * Walks the category tree from a category: the path so far on top (a step goes back to it), the
 * sub-categories below (one goes down), and a button that shows the items of the category reached.
 */
class ActivityShowItemsByCategory : BaseActivity() {

    @Arg
    var mCategoryId: String by argExtra("")

    @Arg
    var mCategoryName: String by argExtra("")

    @Arg
    var mCategoryPlatform: String by argExtra("")

    /**
     * The last entry is the category whose children are shown and whose items the button opens.
     */
    private val mBreadcrumbs = ArrayList<EntityCategoryItem.Breadcrumb>()
    private val mChildren = ArrayList<EntityCategoryItem.Breadcrumb>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_items_by_category)
        title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setBackgroundDrawable(ContextCompat.getDrawable(this@ActivityShowItemsByCategory, R.drawable.color_action_bar))
        }
        findViewById<RecyclerView>(R.id.rvBreadcrumb).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvBreadcrumb).adapter = CategoryBreadcrumbRecyclerViewAdapter(this, mBreadcrumbs)
        findViewById<RecyclerView>(R.id.rvCategory).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvCategory).adapter = CategoryBreadcrumbRecyclerViewAdapter(this, mChildren)
        findViewById<Button>(R.id.btnShowItems).setOnClickListener {
            val category = mBreadcrumbs.last()
            // Opens the items of the current category with an empty keyword and this screen's
            // platform.
            ActivityShowCategoryItemStarter.start(this, category.id, category.name, mCategoryPlatform, "")
        }
        // The first call puts the starting category on the empty path.
        reloadDataByNewCategory(mCategoryId, mCategoryName)
    }

    /** A category on the path cuts the path back to it; any other is added to the path. */
    fun reloadDataByNewCategory(id: String, name: String) {
        // With the path A > B > C, choosing B (index 1) removes C, and choosing D appends it.
        // Choosing C removes nothing and fetches its children again.
        val index = mBreadcrumbs.indexOfFirst { it.id == id }
        if (index >= 0) {
            while (mBreadcrumbs.size > index + 1) mBreadcrumbs.removeAt(mBreadcrumbs.size - 1)
        } else {
            mBreadcrumbs.add(EntityCategoryItem.Breadcrumb(id, name))
        }
        // The adapter is set in onCreate before the first call.
        findViewById<RecyclerView>(R.id.rvBreadcrumb).adapter!!.notifyDataSetChanged()
        findViewById<TextView>(R.id.toolbar_title).text = name

        object : ApiUtil.Companion.ServerCallback() {
            override fun execute() {
                ApiUtil.getYCategory(id, this)
            }

            override fun onSuccess(result: JSONObject) {
                // Tapping B and then C quickly sends two requests. A reply for B that arrives
                // after C was chosen is dropped, since the path now ends at C.
                if (isFinishing || mBreadcrumbs.lastOrNull()?.id != id) return
                if (result.getInt("result") == 1) {
                    val children = result.getJSONObject("data").getJSONArray("child")
                    // The list is replaced, not extended, so only the current category's children
                    // show.
                    mChildren.clear()
                    for (i in 0 until children.length()) {
                        val child = children.getJSONObject(i)
                        // Each child's id and name are read from the named JSON fields; a missing
                        // field throws JSONException.
                        mChildren.add(EntityCategoryItem.Breadcrumb(child.getString("yahoocategory_categoryid"),
                                child.getString("yahoocategory_namezhtw")))
                    }
                    findViewById<RecyclerView>(R.id.rvCategory).adapter!!.notifyDataSetChanged()
                } else {
                    // The error message is an array; its first entry, or an empty string, is
                    // shown.
                    Toast.makeText(this@ActivityShowItemsByCategory, result.getJSONArray("message").optString(0), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errMsg: String) {
                if (!isFinishing) Toast.makeText(this@ActivityShowItemsByCategory, errMsg, Toast.LENGTH_SHORT).show()
            }
        }.execute()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
