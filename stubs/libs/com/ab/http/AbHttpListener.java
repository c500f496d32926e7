/* Stand-in for the AndBase library's AbHttpListener (com.ab.http): the project-level request callback its Web class
 * calls (on the UI thread); every method is an overridable no-op. */
package com.ab.http;

import java.util.List;

public abstract class AbHttpListener {
	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onSuccess(List<?> list) {
	}

	public void onFailure(String content) {
	}
}
