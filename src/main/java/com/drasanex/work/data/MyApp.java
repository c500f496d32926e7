/*
 * Holds one download flag, set through setDownload.
 */
package com.drasanex.work.data;

/** 记住用户是否同意下载新版本 */
public class MyApp {
	private boolean download;

	public void setDownload(boolean download) {
		this.download = download;
	}
}
