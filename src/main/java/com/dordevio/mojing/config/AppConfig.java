package com.dordevio.mojing.config;

/**
 * 服务器地址等配置. The server's address is the setting "mojing.server" (a system property), which
 * points at this machine unless it is given.
 */
public class AppConfig {

	/** 接口和聊天文件的地址 */
	public static final String BASE_URL = System.getProperty("mojing.server", "http://127.0.0.1:8090/");

	/** 上传图片的地址 */
	public static final String IMAGE_BASE_URL = BASE_URL;

	public static final String IMAGE_HOST = BASE_URL;

	public static final String SERVER_URL = BASE_URL;

	public static final String fileServerUrl = BASE_URL;

	/** 存放聊天图片和语音的bucket */
	public static final String OSS_BUCKET = "mojing";

	public static final String OSS_BUCKET_NAME = OSS_BUCKET;
}
