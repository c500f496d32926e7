/* Stand-in for ShareSDK's Platform (cn.sharesdk.framework): share() hands title, text and url on to Android's ACTION_SEND
 * chooser and reports onComplete (onError if the chooser cannot start) to the PlatformActionListener. */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.util.HashMap;

public class Platform {
	private static final int ACTION_SHARE = 9;
	private final Context context;
	private PlatformActionListener listener;

	Platform(Context context) {
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		String text = params.getText() == null ? "" : params.getText();
		if (params.getUrl() != null) text = text + "\n" + params.getUrl();
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, params.getTitle()).putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, params.getTitle());
		if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(chooser);
		} catch (RuntimeException e) {
			if (listener != null) listener.onError(this, ACTION_SHARE, e);
			return;
		}
		if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	public static class ShareParams {
		private String title;
		private String text;
		private String url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
