/*
 * Checked exception whose convert method turns other exceptions into messages meant for users.
 */
package com.valrelio.sdk.qyanalysis;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class QYApiException extends Exception {
	public QYApiException(String msg) {
		super(msg);
	}
	
	/**
	 * Returns a QYApiException unchanged and gives network-check messages for unknown host and
	 * timeout. Otherwise it copies the original message, which may be null.
	 */
	public static QYApiException convert(Exception e) {
		if(e instanceof QYApiException) {
			return (QYApiException)e;
		}
		if(e instanceof UnknownHostException) {
			return new QYApiException("请检查网络连接");
		}
		if(e instanceof SocketTimeoutException) {
			return new QYApiException("请求超时，请检查网络连接");
		}
		return new QYApiException(e.getMessage());
	}
}
