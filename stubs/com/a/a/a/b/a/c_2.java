/*
 * Stand-in for SaveCallback of the Aliyun OSS Android SDK 1.x (scrambled name kept). Called on
 * the main thread.
 */
package com.a.a.a.b.a;

import com.a.a.a.b.b.e;

public abstract class c_2 {

	/** onSuccess: the object was stored under objectKey. */
	public abstract void a(String objectKey);

	/** onProgress: byteCount of totalSize bytes sent. */
	public abstract void a(String objectKey, int byteCount, int totalSize);

	/** onFailure. */
	public abstract void a(String objectKey, e exception);
}
