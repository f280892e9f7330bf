package com.midabex.melvevel.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.File;

import compat.AppUtils;

/**
 * Shows a built HTML report. An encrypted report (.encr) is unpacked into the cache first, with
 * the password the report writer gave it.
 */
public class ReportView extends BaseActivity {
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		Uri uri = getIntent().getData();
		if (uri == null || uri.getPath() == null) {
			finish();
			return;
		}
		File file = new File(uri.getPath());
		if (file.getName().endsWith(".encr")) {
			File html = new File(getCacheDir(), "report.html");
			html.delete();
			if (AppUtils.extractZipFile(file, html, "REPORT_PASSWORD_PLACEHOLDER" + getCurrentUser()))
				file = html;
		}
		webView.loadUrl(Uri.fromFile(file).toString());
	}
}
