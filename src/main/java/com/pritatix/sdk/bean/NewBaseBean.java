/*
 * Gson fills these fields; an answer with no status leaves 0, which reads as success.
 */
package com.pritatix.sdk.bean;

/**
 * 服务器返回数据 status为0表示成功
 */
public class NewBaseBean<T> {

	private int status;
	private String message;
	private T data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
