/*
 * Shows a filter screen whose choices are seeded from the shared FilterUtil fields. When
 * btnDoFilter is pressed, those choices are written back to FilterUtil and returned to the caller
 * as a RESULT_OK Intent, and the screen closes. onCreate sets up the bar and the category row,
 * then setView restores each choice group and installs the click listeners, and setRangeBar links
 * the price slider to the two price fields. Between listeners, the current choices live in the
 * activity's own fields. When mIsFilterCategory is false, the category is picked in a separate
 * activity started for result with mRequestCode and read back in onActivityResult.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import activitystarter.MakeActivityStarter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.pelredor.cn.R
import com.pelredor.cn.baidu.BaiduUtil
import com.pelredor.cn.utils.FilterUtil
import com.marcinmoskala.activitystarter.argExtra
import kotlinx.android.synthetic.main.activity_filter.*
import org.jetbrains.anko.textColor

/**
 * Generates a starter that can also launch this screen for a result, which the caller receives as
 * the Intent built in btnDoFilter's listener.
 */
@MakeActivityStarter(includeStartForResult = true)
class ActivityFilter : AppCompatActivity() {
    /**
     * Read from the launching Intent's extras through argExtra. When true, the category chooser is
     * hidden and the category FilterUtil already holds is kept.
     */
    @get:Arg
    var mIsFilterCategory: Boolean by argExtra()

    /**
     * The price bounds are kept as text and converted with toFloat or toInt at each comparison.
     * They also set the slider's tick range and the values restored by reset.
     */
    private val mDefaultMin = "1"
    private val mDefaultMax = "1000000"

    /**
     * Each group stores the plain strings that go into the result Bundle. The working values start
     * at all, all and cur_price and change only through setView's restore or the chip listeners.
     */
    private var item_status_all = "all"
    private var item_status_new = "new"
    private var item_status_used = "used"
    private var item_status = item_status_all
    private var seller_type_all = "all"
    private var seller_type_store = "store"
    private var seller_type_personal = "personal"
    private var seller_type = seller_type_all
    private var price_type_cur_price = "cur_price"
    private var price_type_once_price = "once_price"
    private var price_type = price_type_cur_price
    /**
     * Flags stored as 0 or 1: the row listeners toggle between those two values, and setView
     * treats any stored value above 0 as checked.
     */
    private var buynow = 0
    private var offer = 0
    private var new_ = 0
    /**
     * Empty until filled from FilterUtil in onCreate or from the chooser's result. Copied
     * unchanged into the result and into FilterUtil on apply.
     */
    private var mSelectedCategoryId = ""
    private var mSelectedCategoryName = ""
    /**
     * Tags the category-chooser request so onActivityResult can recognise its reply.
     */
    private val mRequestCode = 3547

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)

        val ctx = this

        // Starts the analytics page record; finish ends it with the same label.
        BaiduUtil.recordPageStart(ctx, "篩選條件：分類搜尋結果")

        // Slide-up entry, paired with the slide-down exit set in finish.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.stay)
        title = ""

        // statusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(ctx, R.color.colorPrimaryDark)
        }

        setSupportActionBar(toolbar)
        toolbar_title.text = getString(R.string.filter_conditions)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.color_action_bar))
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_action_cancel)
        }

        // In category mode the chooser row is hidden and the category comes straight from
        // FilterUtil. It can't be changed here but is still returned on apply.
        if (mIsFilterCategory) {
            rvChooseCategory.visibility = View.GONE
            mSelectedCategoryId = FilterUtil.selected_category_id
            mSelectedCategoryName = FilterUtil.selected_category_name
        } else {
            rvChooseCategory.visibility = View.VISIBLE
            rvChooseCategory.setOnClickListener {
                ActivityChooseCategoryStarter.startForResult(this, false, true, mRequestCode)
            }

            // Each copy is guarded separately; an empty stored name leaves tvChooseCategory
            // showing its layout text.
            if (FilterUtil.selected_category_id.isNotEmpty()) {
                mSelectedCategoryId = FilterUtil.selected_category_id
            }

            if (FilterUtil.selected_category_name.isNotEmpty()) {
                mSelectedCategoryName = FilterUtil.selected_category_name
                tvChooseCategory.text = FilterUtil.selected_category_name
            }
        }

        // Must run after setContentView, since setView reaches the views through the synthetic
        // properties; resetView in turn depends on the listeners setView installs.
        setView()
    }

    /**
     * Only a RESULT_OK reply to the chooser request is handled, so a cancel keeps the previous
     * category. data is asserted non-null. An empty returned name shows the placeholder label,
     * while the returned id is still stored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == mRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val bundle = data!!.extras
                mSelectedCategoryId = bundle.getString("category_id")
                mSelectedCategoryName = bundle.getString("category_name")
                if (mSelectedCategoryName.isNotEmpty()) {
                    tvChooseCategory.text = bundle.getString("category_name")
                } else {
                    tvChooseCategory.text = getString(R.string.category_choose)
                }
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reset_text, menu)
        return true
    }

    /**
     * The transition is set after super.finish() so it replaces the default close animation. The
     * analytics page ends here whichever way the screen closes.
     */
    override fun finish() {
        super.finish()
        BaiduUtil.recordPageEnd(this, "篩選條件：分類搜尋結果")
        overridePendingTransition(R.anim.stay, R.anim.anim_slide_down)
    }

    /**
     * Up closes the screen through onBackPressed without setting a result, so the caller gets the
     * default cancel. The reset item keeps the screen open.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_reset -> {
                resetView()
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Clears FilterUtil at once, so the reset holds even if the user leaves without applying.
     * performClick on the default chips runs the listeners installed by setView, which reset
     * price_type, seller_type, item_status and their highlights.
     */
    private fun resetView() {
        FilterUtil.price_type = ""
        FilterUtil.seller_type = ""
        FilterUtil.item_status = ""
        FilterUtil.buynow = 0
        FilterUtil.offer = 0
        FilterUtil.new = 0
        FilterUtil.price_min = ""
        FilterUtil.price_max = ""
        FilterUtil.selected_category_id = ""
        FilterUtil.selected_category_name = ""
        mSelectedCategoryId = ""
        mSelectedCategoryName = ""
        tvChooseCategory.text = getString(R.string.category_choose)

        tvCurrentPrice.performClick()
        tvPublisherAll.performClick()
        tvItemAll.performClick()
        // Both watchers ignore empty text, so the pins are reset here directly, before the fields
        // are cleared.
        sbPriceRange.setRangePinsByValue(mDefaultMin.toFloat(), mDefaultMax.toFloat())
        etMinPrice.setText("")
        etMaxPrice.setText("")

        // The toggle fields and icons are reset by hand because their row listeners would flip
        // rather than clear them.
        buynow = 0
        imgPriceBuyNow.setImageResource(R.drawable.circle)
        offer = 0
        imgPriceNegotiate.setImageResource(R.drawable.circle)
        new_ = 0
        imgNewItem.setImageResource(R.drawable.circle)
    }

    /**
     * Restores each group from FilterUtil, falling back to the first chip when the stored value is
     * empty. A stored value matching no branch highlights nothing, and the local field keeps its
     * default. Only the restored chip is painted here; the others keep their layout look until a
     * listener runs.
     */
    private fun setView() {

        setRangeBar()
        // setRangeBarValue clamps the stored texts, so empty values give the full 1 to 1000000
        // range. The setText calls below already run the watchers that setRangeBar just attached.
        setRangeBarValue(FilterUtil.price_min, FilterUtil.price_max)
        etMinPrice.setText(FilterUtil.price_min)
        etMaxPrice.setText(FilterUtil.price_max)

        if (FilterUtil.price_type.isNotEmpty()) {
            when (FilterUtil.price_type) {
                price_type_cur_price -> {
                    price_type = price_type_cur_price
                    setTextViewSelectedBackground(tvCurrentPrice, true)
                }
                price_type_once_price -> {
                    price_type = price_type_once_price
                    setTextViewSelectedBackground(tvBuyNow, true)
                }
            }
        } else {
            setTextViewSelectedBackground(tvCurrentPrice, true)
        }
        // Each listener sets the group's field and repaints every chip in the group, so exactly
        // one stays highlighted.
        tvCurrentPrice.setOnClickListener {
            price_type = price_type_cur_price
            setTextViewSelectedBackground(tvCurrentPrice, true)
            setTextViewSelectedBackground(tvBuyNow, false)
        }
        tvBuyNow.setOnClickListener {
            price_type = price_type_once_price
            setTextViewSelectedBackground(tvCurrentPrice, false)
            setTextViewSelectedBackground(tvBuyNow, true)
        }

        if (FilterUtil.seller_type.isNotEmpty()) {
            when (FilterUtil.seller_type) {
                seller_type_all -> {
                    seller_type = seller_type_all
                    setTextViewSelectedBackground(tvPublisherAll, true)
                }
                seller_type_store -> {
                    seller_type = seller_type_store
                    setTextViewSelectedBackground(tvPublisherStore, true)
                }
                seller_type_personal -> {
                    seller_type = seller_type_personal
                    setTextViewSelectedBackground(tvPublisherPersonal, true)
                }
            }
        } else {
            setTextViewSelectedBackground(tvPublisherAll, true)
        }

        tvPublisherAll.setOnClickListener {
            seller_type = seller_type_all
            setTextViewSelectedBackground(tvPublisherAll, true)
            setTextViewSelectedBackground(tvPublisherStore, false)
            setTextViewSelectedBackground(tvPublisherPersonal, false)
        }
        tvPublisherStore.setOnClickListener {
            seller_type = seller_type_store
            setTextViewSelectedBackground(tvPublisherAll, false)
            setTextViewSelectedBackground(tvPublisherStore, true)
            setTextViewSelectedBackground(tvPublisherPersonal, false)
        }
        tvPublisherPersonal.setOnClickListener {
            seller_type = seller_type_personal
            setTextViewSelectedBackground(tvPublisherAll, false)
            setTextViewSelectedBackground(tvPublisherStore, false)
            setTextViewSelectedBackground(tvPublisherPersonal, true)
        }

        if (FilterUtil.item_status.isNotEmpty()) {
            when (FilterUtil.item_status) {
                item_status_all -> {
                    item_status = item_status_all
                    setTextViewSelectedBackground(tvItemAll, true)
                }
                item_status_new -> {
                    item_status = item_status_new
                    setTextViewSelectedBackground(tvItemNew, true)
                }
                item_status_used -> {
                    item_status = item_status_used
                    setTextViewSelectedBackground(tvItemUsed, true)
                }
            }
        } else {
            setTextViewSelectedBackground(tvItemAll, true)
        }

        tvItemAll.setOnClickListener {
            item_status = item_status_all
            setTextViewSelectedBackground(tvItemAll, true)
            setTextViewSelectedBackground(tvItemNew, false)
            setTextViewSelectedBackground(tvItemUsed, false)
        }
        tvItemNew.setOnClickListener {
            item_status = item_status_new
            setTextViewSelectedBackground(tvItemAll, false)
            setTextViewSelectedBackground(tvItemNew, true)
            setTextViewSelectedBackground(tvItemUsed, false)
        }
        tvItemUsed.setOnClickListener {
            item_status = item_status_used
            setTextViewSelectedBackground(tvItemAll, false)
            setTextViewSelectedBackground(tvItemNew, false)
            setTextViewSelectedBackground(tvItemUsed, true)
        }

        // A stored value above 1 shows as checked, but since only 1 toggles to 0, the first tap
        // sets it to 1 and it stays checked.
        buynow = FilterUtil.buynow
        if (buynow > 0) {
            imgPriceBuyNow.setImageResource(R.drawable.circlecheck)
        }
        llPriceBuyNow.setOnClickListener {
            if (buynow == 1) {
                buynow = 0
                imgPriceBuyNow.setImageResource(R.drawable.circle)
            } else {
                buynow = 1
                imgPriceBuyNow.setImageResource(R.drawable.circlecheck)
            }
        }

        offer = FilterUtil.offer
        if (offer > 0) {
            imgPriceNegotiate.setImageResource(R.drawable.circlecheck)
        }
        llPriceNegotiate.setOnClickListener {
            if (offer == 1) {
                offer = 0
                imgPriceNegotiate.setImageResource(R.drawable.circle)
            } else {
                offer = 1
                imgPriceNegotiate.setImageResource(R.drawable.circlecheck)
            }
        }

        new_ = FilterUtil.new
        if (new_ > 0) {
            imgNewItem.setImageResource(R.drawable.circlecheck)
        }
        llNewItem.setOnClickListener {
            if (new_ == 1) {
                new_ = 0
                imgNewItem.setImageResource(R.drawable.circle)
            } else {
                new_ = 1
                imgNewItem.setImageResource(R.drawable.circlecheck)
            }
        }

        // Each value goes both into the Bundle under its key and into FilterUtil, so the next
        // opening of this screen restores it. Prices are the raw field texts and may be empty.
        btnDoFilter.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("price_type", price_type)
            FilterUtil.price_type = price_type

            bundle.putString("seller_type", seller_type)
            FilterUtil.seller_type = seller_type

            bundle.putString("item_status", item_status)
            FilterUtil.item_status = item_status

            bundle.putInt("buynow", buynow)
            FilterUtil.buynow = buynow

            bundle.putInt("offer", offer)
            FilterUtil.offer = offer

            bundle.putInt("new", new_)
            FilterUtil.new = new_

            bundle.putString("price_min", etMinPrice.text.toString())
            FilterUtil.price_min = etMinPrice.text.toString()

            bundle.putString("price_max", etMaxPrice.text.toString())
            FilterUtil.price_max = etMaxPrice.text.toString()

            bundle.putString("category_id", mSelectedCategoryId)
            FilterUtil.selected_category_id = mSelectedCategoryId

            bundle.putString("category_name", mSelectedCategoryName)
            FilterUtil.selected_category_name = mSelectedCategoryName

            // The caller receives this Intent with RESULT_OK; finish then ends the page record and
            // plays the exit animation.
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // True while the price comes from the text fields rather than from dragging the range bar
    private var mIsInputByEditText = false

    /**
     * Sets the slider range and wires the two-way sync: the watchers move the pins from typed
     * text, and the slider listener writes pin positions into the fields. The watchers are
     * detached during a drag so the two directions don't feed each other.
     */
    private fun setRangeBar() {
        sbPriceRange.setDrawTicks(false)
        sbPriceRange.tickStart = mDefaultMin.toFloat()
        sbPriceRange.tickEnd = mDefaultMax.toFloat()
        if (FilterUtil.price_min.isNotEmpty() && FilterUtil.price_max.isNotEmpty()) {
            if (FilterUtil.price_max.compareTo(mDefaultMax) <= 0) {
                sbPriceRange.setRangePinsByValue(FilterUtil.price_min.toFloat(), FilterUtil.price_max.toFloat())
            }
        }

        val minWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Example: with max at 200, typing 500 into min takes the swap branch. The pins go to
            // 200..500, the texts are swapped, and focus moves to max. The watchers stay attached,
            // so each setText here runs them again on the new text.
            override fun afterTextChanged(minText: Editable) {
                if (minText.isNotEmpty()) {
                    mIsInputByEditText = true
                    // Inside 1..1000000, the pins follow only when max is filled and above 1;
                    // otherwise only the flag changes.
                    if (minText.toString().toFloat() <= mDefaultMax.toFloat() && minText.toString().toFloat() >= mDefaultMin.toFloat()) {
                        if (minText.toString().toFloat() > 0) {
                            if (etMaxPrice.text.toString().isNotEmpty()) {
                                if (etMaxPrice.text.toString().toFloat() > mDefaultMin.toFloat()) {
                                    if (minText.toString().toFloat() > etMaxPrice.text.toString().toFloat()) {
                                        sbPriceRange.setRangePinsByValue(etMaxPrice.text.toString().toFloat(), minText.toString().toFloat())
                                        etMinPrice.setText(etMaxPrice.text.toString())
                                        etMaxPrice.setText(minText.toString())
                                        etMaxPrice.setSelection(etMaxPrice.text.toString().length)
                                        etMaxPrice.requestFocus()
                                    } else if (etMaxPrice.text.toString().toInt() <= mDefaultMax.toInt()) {
                                        sbPriceRange.setRangePinsByValue(minText.toString().toFloat(), etMaxPrice.text.toString().toFloat())
                                    } else {
                                        sbPriceRange.setRangePinsByValue(minText.toString().toFloat(), mDefaultMax.toFloat())
                                    }
                                }
                            }
                        }
                    } else {
                        // A typed 0 is replaced by the minimum text and the full range, and that
                        // setText re-enters this watcher with 1.
                        if (minText.toString().toFloat() == 0f) {
                            etMinPrice.setText(mDefaultMin)
                            sbPriceRange.setRangePinsByValue(mDefaultMin.toFloat(), mDefaultMax.toFloat())
                        } else if (etMaxPrice.text.toString().isNotEmpty() && minText.toString().toFloat() > etMaxPrice.text.toString().toFloat()) {
                            if (minText.toString().toInt() <= mDefaultMax.toInt()) {
                                sbPriceRange.setRangePinsByValue(etMaxPrice.text.toString().toFloat(), minText.toString().toFloat())
                            }

                            etMinPrice.setText(etMaxPrice.text.toString())
                            etMaxPrice.setText(minText.toString())
                            etMaxPrice.setSelection(etMaxPrice.text.toString().length)
                            etMaxPrice.requestFocus()
                        } else if (etMaxPrice.text.toString().isNotEmpty()) {
                            // Here min is above 1000000, so any max not below it is too, and the
                            // pins go to 999999..1000000.
                            if (etMaxPrice.text.toString().toInt() <= mDefaultMax.toInt()) {
                                sbPriceRange.setRangePinsByValue(minText.toString().toFloat(), etMaxPrice.text.toString().toFloat())
                            } else {
                                sbPriceRange.setRangePinsByValue(mDefaultMax.toFloat() - 1f, mDefaultMax.toFloat())
                            }

                        } else {
                            // With no max, setRangeBarValue clamps; for example, min 2000000 gives
                            // pins at 999999 and 1000000.
                            setRangeBarValue(minText.toString(), mDefaultMax)
                        }

                        // Keeps the cursor at the end after any rewrite of the min text.
                        etMinPrice.setSelection(etMinPrice.text.toString().length)
                    }
                }
            }
        }
        val maxWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Mirrors minWatcher for the max field, but moves the pins through setRangeBarValue,
            // which clamps them. It also logs an analytics event on every change, including the
            // changes caused by its own swaps.
            override fun afterTextChanged(maxText: Editable) {
                BaiduUtil.recordEvent(this@ActivityFilter, "篩選條件：輸入金額", "篩選條件：輸入金額")

                if (maxText.isNotEmpty()) {
                    mIsInputByEditText = true
                    if (maxText.toString().toFloat() <= mDefaultMax.toFloat()) {
                        if (etMinPrice.text.toString().isNotEmpty()) {
                            if (etMinPrice.text.toString().toFloat() >= mDefaultMin.toFloat()) {
                                // Example: with min at 500, typing 200 as max pins 200..500, then
                                // swaps the texts so min shows 200 and max 500, and focus moves to
                                // min.
                                if (maxText.toString().toFloat() < etMinPrice.text.toString().toFloat()) {
                                    if (etMinPrice.text.toString().toInt() <= mDefaultMax.toInt() && maxText.toString().toInt() >= mDefaultMin.toInt()) {
                                        setRangeBarValue(maxText.toString(), etMinPrice.text.toString())
                                    }

                                    etMaxPrice.setText(etMinPrice.text.toString())
                                    etMinPrice.setText(maxText.toString())
                                    etMinPrice.setSelection(etMinPrice.text.toString().length)
                                    etMinPrice.requestFocus()

                                } else {
                                    if (etMinPrice.text.toString().toInt() <= mDefaultMax.toInt()) {
                                        setRangeBarValue(etMinPrice.text.toString(), maxText.toString())
                                    } else {
                                        setRangeBarValue(etMinPrice.text.toString(), mDefaultMax)
                                    }
                                }
                            }
                        }
                    } else {
                        // For a max above 1000000, a larger min is swapped into the max field.
                        // Otherwise the pins end at 1000000, because setRangeBarValue caps max
                        // there.
                        if (etMinPrice.text.toString().isNotEmpty() && maxText.toString().toFloat() < etMinPrice.text.toString().toFloat()) {
                            if (etMinPrice.text.toString().toInt() <= mDefaultMax.toInt()) {
                                setRangeBarValue(maxText.toString(), etMinPrice.text.toString())
                            }

                            etMaxPrice.setText(etMinPrice.text.toString())
                            etMinPrice.setText(maxText.toString())

                            etMinPrice.setSelection(etMinPrice.text.toString().length)
                            etMinPrice.requestFocus()

                        } else if (etMinPrice.text.toString().isNotEmpty()) {
                            if (etMinPrice.text.toString().toInt() <= mDefaultMax.toInt() && maxText.toString().toInt() <= mDefaultMax.toInt()) {
                                setRangeBarValue(etMinPrice.text.toString(), maxText.toString())
                            } else {
                                setRangeBarValue(etMinPrice.text.toString(), mDefaultMax)
                            }
                        } else {
                            // With min empty, the pins run from 1 to the capped max, which is
                            // 1000000 in this branch.
                            setRangeBarValue(mDefaultMin, maxText.toString())
                        }

                    }

                }

            }
        }

        etMinPrice.addTextChangedListener(minWatcher)
        etMaxPrice.addTextChangedListener(maxWatcher)

        // Pin index 0 is shown as 1, the same as mDefaultMin. While the flag is set, pin changes
        // leave the typed text alone.
        sbPriceRange.setOnRangeBarChangeListener { bar, leftPinIndex, rightPinIndex, _, _ ->
            if (!mIsInputByEditText) {
                etMinPrice.setText((leftPinIndex + 1).toString())
                etMinPrice.setSelection(etMinPrice.text.toString().length)
                etMaxPrice.setText((rightPinIndex + 1).toString())
                etMaxPrice.setSelection(etMaxPrice.text.toString().length)
            }
        }
        // On press, the watchers are detached so this listener's setText calls don't move the pins
        // back; they are reattached on release or cancel, and one drag event is logged. Returning
        // false lets the slider handle the touch itself.
        sbPriceRange.setOnTouchListener { v, event ->

            if (event.action == MotionEvent.ACTION_DOWN) {
                mIsInputByEditText = false
                etMinPrice.removeTextChangedListener(minWatcher)
                etMaxPrice.removeTextChangedListener(maxWatcher)

            }
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                etMinPrice.addTextChangedListener(minWatcher)
                etMaxPrice.addTextChangedListener(maxWatcher)

                BaiduUtil.recordEvent(this@ActivityFilter, "篩選條件：滾輪金額", "篩選條件：滾輪金額")
            }
            false
        }

        etMinPrice.isSelected = false

    }

    /**
     * Sets the selected or unselected text colour and background drawable for one chip; callers
     * must paint the group's other chips themselves.
     */
    private fun setTextViewSelectedBackground(textView: TextView, isSelected: Boolean) {
        if (isSelected) {
            textView.textColor = Color.BLACK
            textView.setBackgroundResource(R.drawable.shape_solid_color_c4eafe)
        } else {
            textView.textColor = Color.GRAY
            textView.setBackgroundResource(R.drawable.shape_solid_color_efefef)
        }
    }

    /**
     * Clamps both texts before moving the pins. An empty min, or one up to 1, gives 1; a min above
     * 1000000 gives 999999. An empty max, or one of at least 1000000, gives 1000000; otherwise max
     * is raised to at least minValue. Example: ("500", "200") pins 500..500.
     */
    private fun setRangeBarValue(min: String, max: String) {
        Log.e("min", "min = $min")
        Log.e("max", "max = $max")
        var minValue = 1f
        var maxValue = mDefaultMax.toFloat()
        if (min.isNotEmpty()) {
            if (min.toFloat() > mDefaultMin.toFloat()) {
                minValue = min.toFloat()
            }
            if (min.toFloat() > mDefaultMax.toFloat()) {
                minValue = mDefaultMax.toFloat() - 1f
            }
        }

        if (max.isNotEmpty()) {
            if (max.toFloat() < mDefaultMax.toFloat()) {
                maxValue = max.toFloat().coerceAtLeast(minValue)
            }
        }
        Log.e("minValue", "minValue = $minValue")
        Log.e("maxValue", "maxValue = $maxValue")

        sbPriceRange.setRangePinsByValue(minValue, maxValue)
    }
}
