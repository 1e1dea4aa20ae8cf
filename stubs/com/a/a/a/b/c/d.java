/*
 * Stand-in for OSSBucket of the Aliyun OSS Android SDK 1.x (scrambled name kept): a bucket name.
 */
package com.a.a.a.b.c;

public class d {

	private final String name;

	public d(String name) {
		this.name = name;
	}
}
