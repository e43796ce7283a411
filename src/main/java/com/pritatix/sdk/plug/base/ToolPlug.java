/*
 * Every hook is empty here, so a plug overrides only those it needs.
 */
package com.pritatix.sdk.plug.base;

import android.content.Context;

import com.pritatix.sdk.callback.Callable;

/**
 * 插件基类：SDK创建插件后调用init，玩家使用插件时调用start，注销时调用close
 */
public abstract class ToolPlug {

	public void init(Context ctx) {
	}

	public void start(Context ctx, Callable<Object> func, String tag) {
	}

	public void close() {
	}
}
