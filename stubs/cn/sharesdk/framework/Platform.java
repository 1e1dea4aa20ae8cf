/*
 * Stand-in for ShareSDK's Platform (not served by any registry): share() sends nothing, it records
 * the share in ShareSDK (getLastSharePlatform/getLastShareParams) and reports it complete.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/** Single sign-on through the platform's app: the stand-in has none to turn off. */
	public void SSOSetting(boolean disabled) {
	}

	public void share(ShareParams params) {
		ShareSDK.recordShare(getName(), params);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/**
	 * Share content; the platforms' own ShareParams extend this.
	 */
	public static class ShareParams {
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setSite(String site) {
			values.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			values.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		/** The values set, by field name ("title", "text", "url", ...). */
		public HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(values);
		}
	}
}
