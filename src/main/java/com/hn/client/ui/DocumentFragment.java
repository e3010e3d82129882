/*
 * Shows a web page whose URL comes from the "url" argument; views are bound by ViewInjector once
 * the view exists, and the back button finishes the fragment.
 */
package com.hn.client.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.hn.app.UIFragment;
import com.hn.client.agent.R;
import com.hn.client.util.ToastUtil;
import com.hn.view.inject.ViewInject;
import com.hn.view.inject.ViewInjector;
import com.hn.util.StringUtils;

public class DocumentFragment extends UIFragment implements View.OnClickListener {

	@ViewInject(id = R.id.main_btn_back)
	private View backButton;

	@ViewInject(id = R.id.webview, click = false)
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_document, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Must run before webView is used below, since the field is only filled by injection.
		new ViewInjector(this).inject(this);

		String url = null;
		Bundle args = getArguments();
		if (args != null)
			url = args.getString("url", null);
		// A missing bundle, a missing key or an empty URL all end in a toast instead of a page
		// load.
		if (StringUtils.isEmpty(url) == false) {
			webView.loadUrl(url);
		} else {
			ToastUtil.show(getContext(), "找不到URL");
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		}
	}
}
