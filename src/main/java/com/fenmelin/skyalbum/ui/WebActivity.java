/*
 * Shows a web page inside the activity under a title bar. initData reads everything from the
 * intent: the title, whether sharing is on, the share fields and the URL to load. The page's own
 * title fills the bar only when none was passed in. The back button steps back through the page
 * history before closing the screen, and the action button opens the share dialog.
 */
package com.fenmelin.skyalbum.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.share.ShareController;

/**
 * 网页：titleStr 标题，weburl 地址；isshare（默认true）时右上角可分享 share_title/ContentStr/share_uri/Imageurl
 */
public class WebActivity extends StepActivity implements View.OnClickListener {

	private WebView mWebView;
	private TextView back, title, action;
	private TransProgressBar progressBar;
	private ShareController shareController;

	@Override
	protected void createContent() {
		setContentView(R.layout.webshoplayout);
	}

	@Override
	protected void findViews() {
		mWebView = (WebView) findViewById(R.id.mwebview1);
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		String titleStr = getIntent().getStringExtra("titleStr");
		if (titleStr != null) {
			title.setText(titleStr);
		}
		progressBar = new TransProgressBar(this);
		// Sharing is on when the intent has no isshare extra. shareController is built only on
		// this path; otherwise the action button is left invisible, so it cannot be tapped.
		if (getIntent().getBooleanExtra("isshare", true)) {
			action.setText("分享");
			action.setVisibility(View.VISIBLE);
			String content = getIntent().getStringExtra("ContentStr");
			shareController = new ShareController(this, progressBar, null, getIntent().getStringExtra("share_title"),
					content, getIntent().getStringExtra("share_uri"), getIntent().getStringExtra("Imageurl"), content);
			shareController.init_Info(null, null);
		} else {
			action.setVisibility(View.INVISIBLE);
		}
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// Only an empty title bar is filled, so a titleStr from the intent takes priority
				// over the page title.
				if (title.getText().length() == 0) {
					title.setText(pageTitle);
				}
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra("weburl"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Moves back through the page history first, and closes the screen only when there is
			// no history left.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				closeOpration();
			}
			break;
		case R.id.action:
			// Banner_title is read from the intent again on every tap.
			shareController.showDialog(2, getIntent().getStringExtra("Banner_title"));
			break;
		}
	}
}
