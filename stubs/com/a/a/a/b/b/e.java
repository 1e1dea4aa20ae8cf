/*
 * Stand-in for OSSException of the Aliyun OSS Android SDK 1.x (scrambled name kept): why an
 * upload failed.
 */
package com.a.a.a.b.b;

public class e extends Exception {

	public e(String message, Throwable cause) {
		super(message, cause);
	}
}
