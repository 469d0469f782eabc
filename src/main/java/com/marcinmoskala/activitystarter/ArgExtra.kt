package com.marcinmoskala.activitystarter

import android.os.Bundle

/**
 * A property bound to the argument of the same name that the class's generated `<Class>Starter`
 * put in the intent. Without the extra, the property reads the default.
 */
fun <T> argExtra(default: T? = null) = BoundToArgValueDelegateProvider(default)

/**
 * Reads the argument through `<Class>Starter.getValueOf<Name>From(this)` when
 * `isFilledValueOf<Name>From(this)` says the intent holds it; otherwise returns the default.
 */
internal fun Any.getValueFromStarter(clazz: Class<*>, name: String, default: Any?): Any? {
    val starter = starterOf(clazz) ?: throw IllegalStateException(ErrorMessages.noAnnotation)
    val suffix = name.substring(0, 1).toUpperCase() + name.substring(1) + "From"
    val getter = starter.methods.firstOrNull { it.name == "getValueOf$suffix" }
            ?: throw IllegalStateException(ErrorMessages.noAnnotation)
    val isFilled = starter.methods.firstOrNull { it.name == "isFilledValueOf$suffix" }
    return if (isFilled == null || isFilled.invoke(null, this) as Boolean) getter.invoke(null, this) else default
}

/**
 * Puts back the arguments `<Class>Starter.save` kept, so a restored instance reads them rather
 * than its intent. Classes without a Starter are left alone.
 */
fun fillFromStarter(target: Any, savedInstanceState: Bundle?) {
    starterOf(target.javaClass)?.methods?.firstOrNull { it.name == "fill" }?.invoke(null, target, savedInstanceState)
}

/**
 * Keeps the arguments in the instance state through `<Class>Starter.save`.
 */
fun saveToStarter(target: Any, outState: Bundle) {
    starterOf(target.javaClass)?.methods?.firstOrNull { it.name == "save" }?.invoke(null, target, outState)
}

private fun starterOf(clazz: Class<*>): Class<*>? {
    var c: Class<*>? = clazz
    while (c != null) {
        try {
            return Class.forName(c.name + "Starter", true, c.classLoader)
        } catch (e: ClassNotFoundException) {
            c = c.superclass
        }
    }
    return null
}
