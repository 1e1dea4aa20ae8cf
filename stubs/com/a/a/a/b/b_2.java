/*
 * Stand-in for the object-storage service of the Aliyun OSS Android SDK 1.x (OSSService), under
 * the scrambled names its callers use; no package serves it. Uploads land in a local folder
 * (see com.a.a.a.b.c.e).
 */
package com.a.a.a.b;

import com.a.a.a.b.c.d;
import com.a.a.a.b.c.e;

public class b_2 {

	public b_2() {
	}

	/** getOssBucket: the bucket of that name. */
	public d a(String bucketName) {
		return new d(bucketName);
	}

	/** getOssFile: the object under that key in the bucket. */
	public e a(d bucket, String objectKey) {
		return new e(bucket, objectKey);
	}
}
