/*
 * Stand-in for a ShareSDK share target: no share service can be had here. share() sends nothing
 * and tells the listener, if one is set, that the share failed (onError).
 */
package cn.sharesdk.framework;

public class Platform {

	/** Share type: a web page (title, text, image and link). */
	public static final int SHARE_WEBPAGE = 4;

	/** Action code passed to the listener for a share. */
	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Sends nothing; reports the failure to the listener at once, if one is set. */
	public void share(ShareParams params) {
		if (listener != null) {
			listener.onError(this, ACTION_SHARE,
					new IllegalStateException("no share service here: " + name));
		}
	}

	/** What a share would carry; kept only, never sent. */
	public static class ShareParams {
		private String title;
		private String text;
		private String imageUrl;
		private String url;
		private int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
