/*
 * Backs a property with a value fetched from getValueFromStarter on first read and cached
 * afterwards. Both reads and writes lock on the delegate, so concurrent first reads fetch only
 * once. Once a value is stored, by fetch or by assignment, the default is dropped.
 */
package com.marcinmoskala.activitystarter

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class BoundToValueDelegate<T>(var default: T?) : ReadWriteProperty<Any, T> {
    var value: T? = null
    /**
     * Kept apart from value so that a stored null still counts as set and is not fetched again.
     */
    var valueSet: Boolean = false

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        synchronized(this) {
            if (valueSet) return value as T
            // The lookup uses the owner's runtime class and the property name, so the same
            // delegate type serves any property.
            val typedValue = thisRef.getValueFromStarter(thisRef.javaClass, property.name, default) as T
            setNewValue(typedValue)
            return typedValue
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        synchronized(this) {
            setNewValue(value)
        }
    }

    private fun setNewValue(typedValue: T) {
        value = typedValue
        valueSet = true
        default = null
    }

    override fun toString(): String =
            if (valueSet) value.toString()
            else "Lazy value not initialized yet."
}
