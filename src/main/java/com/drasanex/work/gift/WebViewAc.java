/*
 * Shows a web page in a WebView under the app's title bar. onCreate picks a fixed title from
 * "from", sets up the bar, then loads "url". When no fixed title was chosen, the page's own title
 * from onReceivedTitle fills the bar. A progress bar follows loading and hides at 100, Back walks
 * the page history before closing, and the WebView is destroyed along with the activity.
 */
package com.drasanex.work.gift;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;

/**
 * H5 page. "url" is loaded inside the WebView; "from" names the entry point and so the title:
 * 0 发现, 2 通知公告, 3 广告, 5 游戏中心, anything else the page's own title.
 */
public class WebViewAc extends AbActivity {
	private AbTitleBar mAbTitleBar;
	private WebView webView;
	private ProgressBar progress;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.webview_ac);
		String from = getIntent().getStringExtra("from");
		if ("0".equals(from)) {
			title = "发现";
		} else if ("2".equals(from)) {
			title = "通知公告";
		} else if ("3".equals(from)) {
			title = "广告";
		} else if ("5".equals(from)) {
			title = "游戏中心";
		}
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(title == null ? "" : title);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		progress = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every link in this same WebView and returning true keeps navigation
				// inside the app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
				progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String t) {
				// title stays null only when "from" matched none of the fixed values, so a fixed
				// title is never replaced.
				if (title == null && t != null) {
					mAbTitleBar.setTitleText(t);
				}
			}
		});
		String url = getIntent().getStringExtra("url");
		// With no URL nothing loads, so no progress callback would ever hide the bar; it is hidden
		// here instead.
		if (url == null || url.length() == 0) {
			progress.setVisibility(View.GONE);
		} else {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
