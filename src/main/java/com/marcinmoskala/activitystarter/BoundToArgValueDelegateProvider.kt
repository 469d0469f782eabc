/*
 * Supplies a fresh BoundToValueDelegate, carrying the given default, for each property declared
 * with this provider.
 */
package com.marcinmoskala.activitystarter

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BoundToArgValueDelegateProvider<T>(val default: T? = null) {

    operator fun provideDelegate(thisRef: Any?, prop: KProperty<*>): ReadWriteProperty<Any, T> {
        return BoundToValueDelegate(default)
    }
}
