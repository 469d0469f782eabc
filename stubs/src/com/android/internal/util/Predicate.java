/*
 * Stand-in for the Android framework's internal Predicate interface, which Fresco 1.5's image
 * pipeline names and which the Android 15 framework no longer carries.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
