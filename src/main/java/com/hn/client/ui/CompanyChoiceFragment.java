/*
 * Screen that lists service companies for a destination and lets the user assign one. Arguments
 * supply the destination code, the sn and the agent id. The destination sets the host and city
 * filters for the company request, and the result fills the list adapter. The screen moves between
 * three exclusive states (loading, list and retry) through showLoading, showCompanies and
 * showLoadError. Tapping a company asks for confirmation. Assigning shows a blocking dialog until
 * onAssignResult or onError dismisses it, and success finishes the screen.
 */
package com.hn.client.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.app.UIFragment;
import com.hn.app.dialog.AlertDialogBuilder;
import com.hn.app.dialog.DistrictPickerDialog;
import com.hn.app.dialog.LoadingDialog;
import com.hn.client.agent.R;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.api2.OrderApi;
import com.hn.client.auth.AuthCodeHandler;
import com.hn.client.city.CityRegistry;
import com.hn.client.model.PageResult;
import com.hn.client.model.ServiceSite;
import com.hn.app.event.EventBus;
import com.hn.client.util.ErrorDialogs;
import com.hn.client.util.ToastUtil;
import com.hn.view.inject.ViewInject;
import com.hn.view.inject.ViewInjector;

public class CompanyChoiceFragment extends UIFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(id = R.id.main_btn_back)
    private View backButton;

    @ViewInject(id = R.id.li_choice)
    private View choiceLayout;

    @ViewInject(id = R.id.tv_destination, click = false, required = false)
    private TextView destinationText;

    @ViewInject(id = R.id.listview, required = false)
    private ListView listView;
    private CompanyListAdapter adapter;

    @ViewInject(id = R.id.layout_empty, required = false)
    private View emptyView;

    @ViewInject(id = R.id.content_layout, required = false)
    private View contentLayout;
    @ViewInject(id = R.id.loading_layout, required = false)
    private View loadingLayout;
    @ViewInject(id = R.id.loading_message, required = false)
    private TextView loadingMessage;

    @ViewInject(id = R.id.unavailable_layout)
    private View unavailableLayout;
    @ViewInject(id = R.id.unavailable_message, required = false)
    private TextView unavailableMessage;

    /**
     * Registry code of the current destination; null or an unknown code means no filter.
     */
    private String destinationCity;

    private String sn = null;
    private String agentId = null;

    /**
     * Created on first use by getLoadingDialog and reused for every submit.
     */
    private LoadingDialog loadingDialog = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_company_choice, null);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {

        // 绑定视图元素
        new ViewInjector(this).inject(this);

        this.adapter = new CompanyListAdapter(this, getContext());

        // The empty view takes the list's place whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        listView.setDividerHeight(0);
        // 0xffffff has a zero alpha byte, so the divider and selector are fully transparent.
        listView.setDivider(new ColorDrawable(0xffffff));
        listView.setSelector(new ColorDrawable(0xffffff));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        Bundle bundle = getArguments();
        // A missing bundle or key leaves the destination null, which is shown as unrestricted.
        this.destinationCity = bundle == null ? null : bundle.getString("destination_city", null);

        String name = describeDestination(destinationCity);
        destinationText.setText("目的地: " + name);

        this.sn = (bundle == null ? null : bundle.getString("sn", null));
        this.agentId = (bundle == null ? null : bundle.getString("agent_id", null));

        // Enters the loading state before the request, so the picker cannot be opened until a
        // result arrives.
        showLoading();
        loadCompanies();
    }


    /**
     * A city shows as its group name and city name separated by a space, and a group as its own
     * name. Anything else, including null, shows as the no-restriction label.
     */
    private String describeDestination(final String destCity) {

        String name;

        if (CityRegistry.getInstance().isCity(destCity)) {

            String parentCode = CityRegistry.getInstance().getParentCode(destCity);
            name = CityRegistry.getInstance().getGroupName(parentCode) + " " +
                    CityRegistry.getInstance().getCityName(destCity);

        } else if (CityRegistry.getInstance().isGroup(destCity)) {
            name = CityRegistry.getInstance().getGroupName(destCity);
        } else {
            name = "不限";
        }

        return name;
    }

    @Override
    public void onClick(View v) {

        if (v == backButton) {
            goBack();
        } else if (v == unavailableLayout) {
            reload();
        } else if (v == choiceLayout) {
            showDestinationPicker();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ServiceSite company = adapter.getEntry(position);
        confirmCompany(company);
    }


    /**
     * Null entries are ignored; the positive button hands this company to ConfirmClickListener.
     */
    private void confirmCompany(final ServiceSite company) {

        if (company != null) {

            String message = String.format("是否确认选择%s公司?", company.getName());

            new AlertDialogBuilder(getContext())
                    .setTitle("确认物流")
                    .setMessage(message)
                    .setPositiveButton("确定", new ConfirmClickListener(this, company))
                    .setNegativeButton("换一家")
                    .setCanceledOnTouchOutside(true)
                    .create()
                    .show();
        }
    }


    /**
     * 玩命指派
     */
    void assignCompany(final ServiceSite company) {

        // 提示
        LoadingDialog ld = getLoadingDialog();
        // Not cancelable, so the user cannot dismiss it while the assign request is pending.
        ld.setMessage("玩命提交中...");
        ld.setCancelable(false);
        ld.show();

        String companyId = company.getId();

        new OrderApi(null).assignServiceCompany(sn, agentId, companyId, new BooleanCallback(this));
    }


    /**
     * 200000 is the success code. Success posts event 5 with an empty payload, closes this screen
     * and then shows a toast. Any other code shows a failure toast and passes the code to the auth
     * handler.
     */
    void onAssignResult(ApiResult<Boolean> result) {

        dismissLoading();

        if (result.code == 200000) {
            EventBus.getInstance().post("", 5);
            this.finish();
            ToastUtil.show(getContext(), "提交成功");

        } else {
            ToastUtil.show(getContext(), "提交失败");
            AuthCodeHandler.handleAuthErrorCode(result.code);
        }
    }

    /**
     * Closes the submit dialog first, so it does not stay over the error dialog.
     */
    public void onError(ApiError error) {

        dismissLoading();

        ErrorDialogs.show(getContext(), error);
    }


    private void showDestinationPicker() {

        DistrictPickerDialog dialog = new DistrictPickerDialog(getContext(), true, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setListener(new PairCallbackForwarder(this));
        dialog.show();
    }


    void updateDestination(final String destCity, final String destAddress) {

        this.destinationCity = destCity;

        String name = describeDestination(destCity);
        destinationText.setText("目的地: " + name);

        showLoading();
        loadCompanies();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void reload() {
        showLoading();
        loadCompanies();
    }


    /**
     * A group code goes in host with an empty city, and a city goes in city with its group as
     * host. An unknown or null code sends both empty. Example: city B2 under group A1 sends host
     * A1, city B2.
     */
    private void loadCompanies() {

        String host = "";
        String city = "";
        final String destCity = this.destinationCity;

        if (CityRegistry.getInstance().isGroup(destCity)) {
            host = destCity;
        } else if (CityRegistry.getInstance().isCity(destCity)) {
            city = destCity;
            host = CityRegistry.getInstance().getParentCode(city);
        }

        OrderApi api = new OrderApi(null);
        api.getServiceCompanies(host, city, new ListCallback(this));
    }


    /**
     * A non-success code, or success with null data, ends in the retry state rather than an empty
     * list.
     */
    void onCompaniesResult(ApiResult<PageResult<ServiceSite>> result) {

        PageResult<ServiceSite> list = null;

        if (result.code == 200000) {
            list = result.data;
        } else {
            AuthCodeHandler.handleAuthErrorCode(result.code);
        }

        if (list != null) {
            showCompanies(list);
        } else {
            onLoadError(null);
        }
    }

    void onLoadError(ApiError error) {
        showLoadError();
    }


    private void showCompanies(PageResult<ServiceSite> list) {

        // Each state method sets all four views, so states never overlap, whichever state came
        // before.
        choiceLayout.setClickable(true);
        contentLayout.setVisibility(View.VISIBLE);
        unavailableLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        adapter.setDataSource(list);
    }


    private void showLoadError() {

        choiceLayout.setClickable(true);
        contentLayout.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        unavailableMessage.setText("请点击重新加载");
    }

    private void showLoading() {

        // Disabled while loading so the destination cannot change under a running request.
        choiceLayout.setClickable(false);
        contentLayout.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingMessage.setText("玩命加载中...");
    }

    private LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        return loadingDialog;
    }

    /**
     * Does nothing if no submit dialog was ever created.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
