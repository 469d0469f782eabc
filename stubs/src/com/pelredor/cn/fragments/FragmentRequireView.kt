// Stand-in for Fragment.requireView(), which the Kotlin fragments call but the served support
// library (28.0.0) does not have: the fragment's view, or an error before it exists.
package com.pelredor.cn.fragments

import android.support.v4.app.Fragment
import android.view.View

fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
