/*
 * Stub logger: every method ignores tag and message and returns 0, so LogUtils calls elsewhere
 * print nothing.
 */
package com.dordevio.mojing.util;

/**
 * 日志输出已关闭，各方法直接返回0
 */
public class LogUtils {
	public static int logInfo(String tag, String msg) {
		return 0;
	}
	
	public static int logWarn(String tag, String msg) {
		return 0;
	}
	
	public static int logError(String tag, String msg) {
		return 0;
	}
	
	public static int logDebug(String tag, String msg) {
		return 0;
	}
	
	
}
