/*
 * Order history screen that switches between three states: loading, content and unavailable.
 * onViewCreated wires the adapter into the list, shows loading and requests history through
 * OrderApi. OrderHistoryCallback brings the page back to handleOrdersResponse or onOrdersError. A
 * tap on the unavailable layout repeats the load, and the adapter calls back into openDocument for
 * a waybill's document.
 */
package com.hn.client.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.app.UIFragment;
import com.hn.client.agent.R;
import com.hn.client.activity.ActivityLauncher;
import com.hn.client.api.ApiConfig;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.auth.AuthCodeHandler;
import com.hn.client.api2.OrderApi;
import com.hn.client.options.OptionLabels;
import com.hn.client.session.UserSession;
import com.hn.client.model.PageResult;
import com.hn.client.model.Waybill;
import com.hn.client.util.ToastUtil;
import com.hn.util.StringUtils;
import com.hn.view.inject.ViewInject;
import com.hn.view.inject.ViewInjector;

public class OrderHistoryFragment extends UIFragment implements View.OnClickListener {

	@ViewInject(id = R.id.main_btn_back)
	private View btnBack;

	@ViewInject(id = R.id.listview, required = false)
	private ListView listView;

	/**
	 * Created in onViewCreated after injection; null before then.
	 */
	private OrderHistoryAdapter orderAdapter;

	@ViewInject(id = R.id.layout_empty, required = false)
	private View layoutEmpty;

	@ViewInject(id = R.id.content_layout, required = false)
	private View contentLayout;

	@ViewInject(id = R.id.loading_layout, required = false)
	private View loadingLayout;

	@ViewInject(id = R.id.loading_message, required = false)
	private TextView tvLoadingMessage;

	@ViewInject(id = R.id.unavailable_layout)
	private View layoutUnavailable;

	@ViewInject(id = R.id.unavailable_message, required = false)
	private TextView tvUnavailableMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_order_history, null);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		new ViewInjector(this).inject(this);
		// The adapter takes the fragment for its callbacks. It must exist before setAdapter and
		// before any response reaches showOrders.
		this.orderAdapter = new OrderHistoryAdapter(this, this.getContext());
		// When the adapter has no rows, the list shows layoutEmpty in its place, so an empty page
		// still reaches the content state.
		this.listView.setEmptyView(layoutEmpty);
		this.listView.setDividerHeight(0);
		this.listView.setDivider(new ColorDrawable(0xffffff));
		this.listView.setSelector(new ColorDrawable(0xffffff));
		this.listView.setAdapter(this.orderAdapter);
		// Loading is shown before the request, so the content and retry layouts stay hidden while
		// the request is pending.
		this.showLoading();
		this.loadOrders();
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			this.goBack();
		} else if (v == this.layoutUnavailable) {
			this.reload();
		}
	}

	/**
	 * Reached by tapping the unavailable layout. showLoading then hides that layout, so it cannot
	 * be tapped again until the next failure shows it.
	 */
	private void reload() {
		this.showLoading();
		this.loadOrders();
	}

	private void loadOrders() {
		OrderApi api = new OrderApi(null);
		api.getHistoryOrders(new OrderHistoryCallback(this));
	 
	}

	void handleOrdersResponse(ApiResult<PageResult<Waybill>> result) {
		PageResult<Waybill> pr = null;
		// Orders are shown only for code 200000 with non-null data. For example, code 200000 with
		// null data ends in onOrdersError(null), and so does any other code after AuthCodeHandler
		// has seen it.
		if (result.code == 200000) {
			pr = result.data;
		} else {
			AuthCodeHandler.handleAuthErrorCode(result.code);
		}
		if (pr != null) {
			this.showOrders(pr);
		} else {
			this.onOrdersError(null);
		}
	}

	/**
	 * The error argument is ignored, so API errors, failed codes and null data all show the same
	 * retry layout.
	 */
	void onOrdersError(ApiError error) {
		this.showUnavailable();
	}

	/**
	 * Each show method sets all three layouts, so exactly one of content, unavailable and loading
	 * is visible after any of them runs.
	 */
	private void showOrders(PageResult<Waybill> orders) {
		this.contentLayout.setVisibility(View.VISIBLE);
		this.layoutUnavailable.setVisibility(View.GONE);
		this.loadingLayout.setVisibility(View.GONE);
		this.orderAdapter.setOrders(orders);
	}

	private void showUnavailable() {
		this.contentLayout.setVisibility(View.GONE);
		this.layoutUnavailable.setVisibility(View.VISIBLE);
		this.loadingLayout.setVisibility(View.GONE);
		this.tvUnavailableMessage.setText("\u8bf7\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d");
	}

	private void showLoading() {
		this.contentLayout.setVisibility(View.GONE);
		this.layoutUnavailable.setVisibility(View.GONE);
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.tvLoadingMessage.setText("\u73a9\u547d\u52a0\u8f7d\u4e2d...");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called by OrderHistoryAdapter for the view button. An empty document URL stops here with a
	 * toast. The token is null when ApiConfig has no instance, and buildUrl receives the user id
	 * and token with the URL.
	 */
	void openDocument(Waybill order) {
		String url = order.getDocumentUrl();
		if (StringUtils.isEmpty(url)) {
			ToastUtil.show(this.getContext(), "URL \u4e3a\u7a7a");
			return;
		}
		String userId = UserSession.getInstance().getUserId();
		ApiConfig apiConfig = ApiConfig.getInstance();
		String authToken = (apiConfig == null) ? null : apiConfig.getAuthToken();
		url = OptionLabels.buildUrl(url, userId, authToken);
		Bundle args = new Bundle();
		args.putString("url", url);
		// The built URL goes to ActivityLauncher.openUri rather than to WebViewFragment, which the
		// menu screen uses for its pages.
		ActivityLauncher.openUri(this.getContext(), url);
	}

}
