/*
 * Shows the agent's handling orders in a swipe-to-refresh list and runs the order actions offered
 * by OrderListAdapter. Loading goes from loadOrders through OrderApi and OrderListCallback to
 * handleOrdersResult or onLoadError. Those switch among three layouts, loading, content and
 * unavailable, of which exactly one is visible. Confirm and cancel each go through a dialog, a
 * click listener, a shared non-cancelable progress dialog, an API call and a callback pair. On
 * success they post event type 3 or 4, which this fragment's own onEvent subscription turns into a
 * full reload. Bus registration in onViewCreated is paired with unregister in onDestroy.
 */
package com.hn.client.ui;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.app.UIFragment;
import com.hn.app.dialog.AlertDialogBuilder;
import com.hn.app.dialog.LoadingDialog;
import com.hn.app.event.EventBus;
import com.hn.client.activity.ActivityLauncher;
import com.hn.client.agent.R;
import com.hn.client.api.ApiConfig;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.api.BaseApi;
import com.hn.client.auth.AuthCodeHandler;
import com.hn.client.api2.OrderApi;
import com.hn.client.city.TildeSplitter;
import com.hn.client.model.PageResult;
import com.hn.client.model.Shipment;
import com.hn.client.session.UserSession;
import com.hn.client.util.ErrorDialogs;
import com.hn.client.util.ToastUtil;
import com.hn.util.StringUtils;
import com.hn.view.inject.ViewInject;
import com.hn.view.inject.ViewInjector;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class OrderListFragment extends UIFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * The injected fields without click = false are titleBarLeft, titleBarRight, newOrderButton,
     * emptyView and unavailableLayout, and they are exactly the views onClick dispatches on. The
     * other fields are only looked up.
     */
    @ViewInject(id = R.id.main_title_bar_left)
    private View titleBarLeft;
    @ViewInject(id = R.id.main_title_bar_right)
    private View titleBarRight;
    @ViewInject(id = R.id.btn_new_order)
    private View newOrderButton;

    @ViewInject(id = R.id.listview, click = false)
    private ListView listView;
    private OrderListAdapter adapter;

    // 空
    @ViewInject(id = R.id.layout_empty)
    private View emptyView;

    // 内容容器
    @ViewInject(id = R.id.content_layout, click = false)
    private View contentLayout;
    // 加载容器
    @ViewInject(id = R.id.loading_layout, click = false)
    private View loadingLayout;
    @ViewInject(id = R.id.loading_message, click = false)
    private TextView loadingMessage;
    // 加载失败容器
    @ViewInject(id = R.id.unavailable_layout)
    private View unavailableLayout;
    @ViewInject(id = R.id.unavailable_message, click = false)
    private TextView unavailableMessage;
    // 刷新
    @ViewInject(id = R.id.swipe, click = false)
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_home, null);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // 注册事件总线
        EventBus.getInstance().register(this);

        // 注入视图
        ViewInjector injector = new ViewInjector(this);
        // Injection must run before anything below touches listView, swipeRefresh or the layouts,
        // since those fields are filled only here.
        injector.inject(this);

        this.adapter = new OrderListAdapter(this, getContext());

        // 设置空试图
        listView.setEmptyView(emptyView);

        // The divider and selector are both fully transparent, so rows draw their own spacing and
        // show no press highlight.
        listView.setDividerHeight(0);
        listView.setDivider(new ColorDrawable(0x00FFFFFF));
        listView.setSelector(new ColorDrawable(0x00FFFFFF));
        listView.setAdapter(adapter);

        // showLoading runs before the request so the loading layout stays up, and swipe stays
        // disabled, until a callback switches the layout.
        showLoading();

        loadOrders();

        // 设置刷新
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorScheme(R.color.main_orange, R.color.main_orange, R.color.main_white, R.color.main_white);
    }

    /**
     * Unlike reload, a pull-to-refresh keeps the current list visible and only locks controls.
     * showOrders or showUnavailable unlock them when the response arrives.
     */
    @Override
    public void onRefresh() {
        // 锁定某些不需要的控件
        lockControls();

        // 重新加载
        loadOrders();

    }

    /**
     * 锁定特定的控件
     */
    private void lockControls() {
        // Disables the right title button and further swipes so a second load cannot be started
        // from them while one is pending.
        titleBarRight.setClickable(false);
        swipeRefresh.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Tapping the unavailable layout, the empty view or the right title button all take the
        // same path, a full reload behind the loading layout.
        if (v == titleBarLeft) {
            openHistory();
        } else if (v == newOrderButton) {
            openNewOrder();
        } else if (v == unavailableLayout || v == emptyView) {
            reload();
        } else if (v == titleBarRight) {
            reload();
        }
    }

    /**
     * A single instance is created lazily on the first confirm or cancel and is shared by both
     * flows. dismissProgress does nothing if it was never created.
     */
    private LoadingDialog progressDialog = null;

    private LoadingDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext());
        }
        return progressDialog;
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 重新加载
     */
    private void reload() {
        showLoading();
        loadOrders();
    }

    /**
     * 加载订单
     */
    private void loadOrders() {
        // Each call builds a new OrderApi and a new OrderListCallback bound to this fragment.
        OrderApi api = new OrderApi(null);
        api.getHandlingOrders(new OrderListCallback(this));
    }

    /**
     * 处理加载好的订单
     */
    void handleOrdersResult(ApiResult<PageResult<Shipment>> orders) {
        // A code of 200000 with non-null data shows the list. Any other code first goes to
        // AuthCodeHandler, then falls to onLoadError(null). A success code with null data also
        // shows the unavailable layout, without the auth handler.
        PageResult<Shipment> presult = null;
        if (orders.code == 200000) {
            presult = orders.data;
        } else {
            AuthCodeHandler.handleAuthErrorCode(orders.code);
        }

        if (presult != null) {
            showOrders(presult);
        } else {
            onLoadError(null);
        }
    }

    /**
     * 加载错误
     */
    void onLoadError(ApiError error) {
        // The error value is not used; every failure shows the same retry message.
        showUnavailable();
    }

    /**
     * 显示订单
     */
    private void showOrders(PageResult<Shipment> orders) {
        // Content becomes visible, swipe is re-enabled and the title button is unlocked, undoing
        // both showLoading and lockControls.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);

        titleBarRight.setClickable(true);
        contentLayout.setVisibility(View.VISIBLE);
        unavailableLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        adapter.setOrders(orders);
    }

    private void showUnavailable() {
        swipeRefresh.setRefreshing(false);
        // Swipe stays disabled in this state, so retry is possible only by tapping the unavailable
        // layout or the right title button.
        swipeRefresh.setEnabled(false);

        titleBarRight.setClickable(true);
        contentLayout.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        unavailableMessage.setText("加载失败,请点击重新加载");
    }

    private void showLoading() {
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(false);

        // The right title button is locked too, so onClick cannot start an overlapping reload from
        // it while loading.
        titleBarRight.setClickable(false);
        contentLayout.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        loadingMessage.setText("玩命加载中...");
    }

    /**
     * 启动创建订单页面
     */
    private void openNewOrder() {
        ActivityLauncher.startFragment(getContext(), CreateOrUpdateOrderFragment.class);
    }

    /**
     * 打开历史
     */
    private void openHistory() {
        ActivityLauncher.startFragment(getContext(), HomeFragment.class);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 订阅 OrderListFragment 的事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread, types = {1, 2, 3, 4, 5})
    public void onEvent(String event, int type) {
        // The event string is ignored. All five subscribed types reload the list; types 3 and 4
        // are posted by handleConfirmResult and handleCancelResult.
        switch (type) {
            case 1:
            case 2:
            case 3: // 确认订单
            case 4: // 取消订单
            case 5:
                showLoading();
                loadOrders();
                break;
        }
    }

    // 订单确认流程
    // --------------------------------------------------------------
    void confirmOrder(Shipment order) {
        AlertDialogBuilder builder;
        builder = new AlertDialogBuilder(getContext());
        // The negative button only closes the dialog. The request starts only through
        // ConfirmOrderClickListener calling doConfirm.
        builder.setTitle("确认订单")
                .setMessage("是否确认该订单?")
                .setPositiveButton("确定", new ConfirmOrderClickListener(this, order))
                .setNegativeButton("取消")
                .setCanceledOnTouchOutside(true)
                .create()
                .show();
    }

    void doConfirm(Shipment order) {
        // The progress dialog is made non-cancelable, so the user waits until handleConfirmResult
        // or onConfirmError dismisses it.
        LoadingDialog progress = getProgressDialog();
        progress.setMessage("玩命确认中...");
        progress.setCancelable(false);
        progress.show();

        OrderApi api = new OrderApi(null);
        api.confirmOrder(order.getSn(), new ConfirmOrderCallback(this));
    }

    void handleConfirmResult(ApiResult<Boolean> result) {
        dismissProgress();
        // 200000 is the success code here, as in handleOrdersResult. The posted event reloads this
        // list through onEvent.
        if (result.code == 200000) {
            ToastUtil.show(getContext(), "确认成功!");
            // 发送订单确认事件
            EventBus.getInstance().post("", 3);
        } else {
            // A failed code goes to AuthCodeHandler before the failure toast is shown.
            AuthCodeHandler.handleAuthErrorCode(result.code);
            ToastUtil.show(getContext(), "确认失败!");
        }

    }

    void onConfirmError(ApiError error) {
        dismissProgress();
        ErrorDialogs.show(getContext(), error);
    }

    // 取消订单流程
    // --------------------------------------------------------------
    void cancelOrder(Shipment order) {
        AlertDialogBuilder builder;
        builder = new AlertDialogBuilder(getContext());
        // Same dialog flow as confirmOrder; only CancelOrderClickListener reaches doCancel.
        builder.setTitle("取消订单")
                .setMessage("是否确定取消该订单?")
                .setPositiveButton("确定", new CancelOrderClickListener(this, order))
                .setNegativeButton("取消")
                .setCanceledOnTouchOutside(true)
                .create()
                .show();
    }

    void doCancel(Shipment order) {
        LoadingDialog progress = getProgressDialog();
        progress.setMessage("玩命取消中...");
        progress.setCancelable(false);
        progress.show();

        OrderApi api = new OrderApi(null);
        api.cancelOrder(order.getSn(), new CancelOrderCallback(this));
    }

    void handleCancelResult(ApiResult<Boolean> result) {
        dismissProgress();
        // On success, event type 4 triggers the reload. On failure the toast is shown before
        // AuthCodeHandler runs, the reverse of the confirm flow.
        if (result.code == 200000) {
            ToastUtil.show(getContext(), "取消成功!");
            // 发送订单取消事件
            EventBus.getInstance().post("", 4);
        } else {
            ToastUtil.show(getContext(), "取消失败!");
            AuthCodeHandler.handleAuthErrorCode(result.code);
        }

    }

    void onCancelError(ApiError error) {
        dismissProgress();
        ErrorDialogs.show(getContext(), error);
    }

    // 开货单
    void openDetail(Shipment order) {
        // Opens the same form as openNewOrder, but prefilled with the order's sn, consignor name,
        // phone and service line.
        String sn = order.getSn();
        // 订单 ID
        Bundle args = new Bundle();
        args.putString("sn", sn);
        args.putString("consignor_name", order.getConsignorName());
        args.putString("consignor_phonenumber", order.getConsignorPhoneNumber());
        args.putString("service_line", order.getServiceLine());
        ActivityLauncher.startFragmentWithArgs(getContext(), CreateOrUpdateOrderFragment.class, args);
    }

    /**
     * An empty webUrl is returned as is. A relative path such as doc/7 is joined to
     * BaseApi.staticBaseUrl with a single slash. An absolute URL on the base host keeps its own
     * text. In both of those cases /user_id/{id}/auth_token/{token}/ is appended, and a null id or
     * token is appended as the text null. An absolute URL on any other host is returned unchanged,
     * with no credentials added.
     */
    public String buildRequestUrl(String webUrl, String userId, String authToken) {
        if (StringUtils.isEmpty(webUrl) == false) {
            StringBuilder sb = new StringBuilder(256);
            if (webUrl.startsWith("http://") == false && webUrl.startsWith("https://") == false) {
                sb.append(StringUtils.trim(BaseApi.staticBaseUrl, null, "/"))
                        .append("/")
                        .append(StringUtils.trim(webUrl, "/", "/"));
            } else if (isBaseUrlHost(webUrl)) {
                sb.append(StringUtils.trim(webUrl, null, "/"));
            } else {
                return webUrl;
            }
            sb.append("/").append("user_id").append("/").append(userId).append("/");
            sb.append("auth_token").append("/").append(authToken).append("/");
            webUrl = sb.toString();
        }
        return webUrl;
    }

    private static boolean isBaseUrlHost(String url) {
        // Host (case-insensitive), scheme and port must all match the base. Uri.getPort gives -1
        // when no port is written, so a URL with :8080 does not match a base with no port.
        if (StringUtils.isEmpty(BaseApi.staticBaseUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(BaseApi.staticBaseUrl);
        String host = target.getHost();
        String scheme = base.getScheme();
        return host != null && host.equalsIgnoreCase(base.getHost())
                && scheme != null && scheme.equalsIgnoreCase(target.getScheme())
                && target.getPort() == base.getPort();
    }

    // 查看运单
    void openWebUrl(Shipment order) {
        // An empty document URL shows a toast and opens nothing.
        String webUrl = order.getDocumentUrl();
        if (StringUtils.isEmpty(webUrl)) {
            ToastUtil.show(getContext(), "URL 为空");
        } else {
            // 用户信息
            String userId = UserSession.getInstance().getUserId();
            ApiConfig config = ApiConfig.getInstance();
            // A missing ApiConfig leaves the token null, which buildRequestUrl appends as text.
            String authToken = (config == null ? null : config.getAuthToken());
            webUrl = buildRequestUrl(webUrl, userId, authToken);
            Bundle args = new Bundle();
            args.putString("url", webUrl);
            ActivityLauncher.openUri(getContext(), webUrl);
        }
    }

    // 委托派送
    void openDelivery(Shipment order) {
        // 订单编号
        String sn = order.getSn();
        // 获取目的地
        String[] airports = TildeSplitter.splitSimple(order.getServiceLine());
        // splitSimple index 1 is the destination. With fewer than two parts an empty string is
        // passed, not the adapter's unknown-destination text.
        String destinationCity = "";
        if (airports != null && airports.length >= 2) {
            destinationCity = airports[1];
        }
        // 订单 ID
        Bundle args = new Bundle();
        args.putString("sn", sn);
        args.putString("destination_city", destinationCity);
        ActivityLauncher.startFragmentWithArgs(getContext(), CompanyChoiceFragment.class, args);
    }

    // 更换物流
    void openAgentPage(Shipment order) {
        // 订单编号
        String sn = order.getSn();
        // 获取目的地
        String[] airports = TildeSplitter.splitSimple(order.getServiceLine());
        // Same argument building as openDelivery, plus the current agent id, so
        // CompanyChoiceFragment opens for a change of logistics.
        String destinationCity = "";
        if (airports != null && airports.length >= 2) {
            destinationCity = airports[1];
        }
        // 订单 ID
        Bundle args = new Bundle();
        args.putString("sn", sn);
        args.putString("destination_city", destinationCity);
        args.putString("agent_id", order.getServiceAgentId());
        ActivityLauncher.startFragmentWithArgs(getContext(), CompanyChoiceFragment.class, args);
    }

    @Override
    public void onDestroy() {
        // Unregisters the bus after the base class has finished its own teardown.
        super.onDestroy();
        // 注销事件总线
        EventBus.getInstance().unregister(this);
    }
}
