package com.pelredor.cn.activities

import android.os.Bundle

import com.pelredor.cn.R
import tw.com.dalbevik.buy4u.activities.guide.ActivityGuide

/**
 * The Alipay transfer procedure: the Java guide pager with the four Alipay guide pictures.
 */
class ActivityAliPayGuide : ActivityGuide() {

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra(ActivityGuide.GUIDES, intArrayOf(R.mipmap.alipay_guide_1, R.mipmap.alipay_guide_2,
                R.mipmap.alipay_guide_3, R.mipmap.alipay_guide_4))
        super.onCreate(savedInstanceState)
    }
}
