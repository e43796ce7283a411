/*
 * Result callback; unlike java.util.concurrent.Callable, it takes the value and returns nothing.
 */
package com.pritatix.sdk.callback;

/**
 * SDK回调
 */
public interface Callable<T> {

	void call(T t);
}
