// Stand-in: Fresco 0.9.0 names this interface of older Android platforms, which SDK 35 no longer has.
package com.android.internal.util;

public interface Predicate<T> { boolean apply(T t); }
