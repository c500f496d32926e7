/* Stand-in for the AndBase library's AbStringHttpResponseListener (com.ab.http): AbHttpUtil calls it on the UI thread,
 * onStart, then onSuccess or onFailure (always with a Throwable), then onFinish; onProgress reports uploads. */
package com.ab.http;

public abstract class AbStringHttpResponseListener {
	public abstract void onStart();

	public abstract void onSuccess(int statusCode, String content);

	public abstract void onFailure(int statusCode, String content, Throwable error);

	public abstract void onFinish();

	public void onProgress(int bytesWritten, int totalSize) {
	}
}
