/*
 * Replaces the default slider page view with the render_type_default layout, whose image slot is a
 * SimpleDraweeView. The base class's bindEventAndShow then wires events and loads the image into
 * that view.
 */
package com.pelredor.cn.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.pelredor.cn.R
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.facebook.drawee.view.SimpleDraweeView

class WrapDefaultSliderView(context: Context) : DefaultSliderView(context) {
    override fun getView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.render_type_default, null)
        val target = view.findViewById(R.id.daimajia_slider_image) as SimpleDraweeView
        bindEventAndShow(view, target)
        return view
    }
}
