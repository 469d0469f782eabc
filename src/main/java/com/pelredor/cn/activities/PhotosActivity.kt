/*
 * Opens the given image URLs full screen in the shared image pager fragment, starting at the first
 * one, and closes when that fragment posts a back event on the bus.
 */
package com.pelredor.cn.activities

import activitystarter.Arg
import android.os.Bundle
import com.marcinmoskala.activitystarter.argExtra
import com.squareup.otto.Subscribe
import tw.com.dalbevik.buy4u.adapter.ImagePagerAdapter
import tw.com.dalbevik.buy4u.api.ProtocolData
import tw.com.dalbevik.buy4u.busevent.BackFragmentEvent
import tw.com.dalbevik.buy4u.busevent.BusProvider
import tw.com.dalbevik.buy4u.fragment.FragmentImagePager

/**
 * The images full screen, from the first one, in the app's image pager.
 */
class PhotosActivity : BaseActivity() {

    /**
     * Image URLs; each becomes one pager entry captioned with title.
     */
    @Arg
    var views: ArrayList<String> by argExtra(ArrayList())

    /**
     * The JvmName keeps this getter from clashing with Activity.getTitle(), which returns a
     * CharSequence.
     */
    @Arg
    @get:JvmName("getTitle_2")
    var title: String by argExtra("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after a restore the fragment manager brings back the existing
        // pager.
        if (savedInstanceState == null) {
            val images = views.map { ImagePagerAdapter.ImagePagerInfo(title, it) }
            val args = Bundle()
            args.putInt(FragmentImagePager.CURRENT_POSITION, 0)
            // The list travels as a Gson JSON string, so the pager reads it back from that text.
            args.putString(FragmentImagePager.IMAGE_LIST, ProtocolData.getGson().toJson(images))
            supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentImagePager.newInstance(args)).commit()
        }
    }

    /**
     * Registered only while started, so back events posted while stopped are not received here.
     */
    override fun onStart() {
        super.onStart()
        BusProvider.getInstance().register(this)
    }

    override fun onStop() {
        BusProvider.getInstance().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun recvBackFragmentEvent(event: BackFragmentEvent) {
        finish()
    }
}
