/*
 * Plain holder for a share's title, text and link, which SharePopupWindow copies into the
 * platform's share parameters.
 */
package com.drasanex.work.shares;

/** 分享的内容 */
public class ShareModel {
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
