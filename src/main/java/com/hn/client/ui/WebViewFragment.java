/*
 * Shows a web page whose address and screen title come from the fragment arguments "url" and
 * "title"; the back button returns through goBack.
 */
package com.hn.client.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hn.app.UIFragment;
import com.hn.client.agent.R;
import com.hn.view.inject.ViewInject;
import com.hn.view.inject.ViewInjector;

public class WebViewFragment extends UIFragment implements View.OnClickListener {
	@ViewInject(id = R.id.main_btn_back)
	private View	backButton;
	@ViewInject(id = R.id.main_title, required = false)
	private TextView titleText;
	@ViewInject(id = R.id.webview, required = false)
	private WebView	webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_webview, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Views must be injected before the arguments are applied to webView and titleText.
		new ViewInjector(this).inject(this);

		Bundle arg = getArguments();
		// Without arguments or a "url" entry, no page is loaded.
		String url = (arg == null) ? null : arg.getString("url", null);

		if (url != null) {
			webView.loadUrl(url);
		}
		
		// The title is optional in the same way; without it, the layout's own title text is kept.
		String titleTextStr = (arg == null) ? null : arg.getString("title", null);

		if (titleTextStr != null) {
			titleText.setText(titleTextStr);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			goBack();
		}
	}
}
