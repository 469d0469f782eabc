/*
 * Pages through a set of image URLs. Init builds one view per URL, and each tap opens the photos
 * screen with the whole list and the title. instantiateItem attaches the prebuilt view, and
 * destroyItem only detaches it, so views are kept and reused for the adapter's whole life. Page
 * titles come from a separate list that only addFlag fills.
 */
package com.pelredor.cn.adapters

import android.app.Activity
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelredor.cn.R
import com.pelredor.cn.activities.PhotosActivityStarter
import com.facebook.drawee.view.SimpleDraweeView

class ImageViewPagerAdapter(mActivity: Activity, imgs: ArrayList<String>, title: String) : PagerAdapter() {
    private val mViewList: ArrayList<View>
    private val mImageList: ArrayList<String>
    private val mImageTitleList: ArrayList<String>


    init {
        val layoutInflater = mActivity.layoutInflater
        mViewList = ArrayList()
        mImageList = ArrayList()
        mImageTitleList = ArrayList()
        for (i in 0 until imgs.size) {
            // Inflated with no parent because instantiateItem attaches the view to the pager
            // later.
            val view = layoutInflater.inflate(R.layout.item_image, null)
            val sdvPhoto = view.findViewById<SimpleDraweeView>(R.id.sdvImage)
            sdvPhoto.setImageURI(imgs[i])
            // Every page passes the full URL list, not just its own image.
            sdvPhoto.setOnClickListener { PhotosActivityStarter.start(mActivity as Context, imgs, title) }
            mViewList.add(view)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The view is detached but stays in mViewList, so instantiateItem can attach it again.
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
        // Identity works here because instantiateItem returns the page view itself as its key.
        return view == `object`
    }

    override fun getCount(): Int {
        return mViewList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles are looked up by page position in the list that addFlag appends to.
        return mImageTitleList[position]
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViewList[position]
        container.addView(view)
        return view
    }

    fun addFlag(img: String, title: String) {
        mImageList.add(img)
        mImageTitleList.add(title)
    }
}
