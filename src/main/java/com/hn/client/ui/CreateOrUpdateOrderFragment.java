/*
 * Presents one form for creating a new express waybill or editing an existing one, chosen by
 * whether the "sn" argument is empty. For an edit it shows a loading panel, fetches the order
 * through OrderApi and fills the form in onOrderLoaded, or shows a retry panel if the load fails.
 * Picker dialogs and the small listener classes write the chosen label as a view's text and the
 * matching code, id or millisecond time as its tag, and submitOrder reads those tags back.
 * Submitting checks the required fields, gathers every value into an ExpressOrderBuilder and posts
 * its map through OrderApi; on success it posts an EventBus event and finishes.
 */
package com.hn.client.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.hn.app.UIFragment;
import com.hn.app.dialog.AlertDialogBuilder;
import com.hn.app.dialog.DistrictPickerDialog;
import com.hn.app.dialog.LoadingDialog;
import com.hn.app.event.EventBus;
import com.hn.app.util.CastUtil;
import com.hn.client.agent.R;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.auth.AuthCodeHandler;
import com.hn.client.api2.ExpressOrderBuilder;
import com.hn.client.api2.OrderApi;
import com.hn.client.city.CityRegistry;
import com.hn.client.city.TildeSplitter;
import com.hn.client.options.OptionLabels;
import com.hn.client.model.WaybillDetail;
import com.hn.client.util.ErrorDialogs;
import com.hn.client.util.ToastUtil;
import com.hn.util.DateUtils;
import com.hn.util.SpanUtils;
import com.hn.util.StringUtils;
import com.hn.view.inject.ViewInject;
import com.hn.view.inject.ViewInjector;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * 速递业务 建单页面
 *
 */
@SuppressLint("NewApi")
public class CreateOrUpdateOrderFragment extends UIFragment implements TextWatcher, View.OnClickListener {
    @ViewInject(id = R.id.main_btn_back)
    private View btnBack;
    @ViewInject(id = R.id.tv_sn)
    private TextView tvSn;
    @ViewInject(id = R.id.li_date)
    private View liDate;
    /**
     * The text shows the formatted date, and the tag holds the same moment in milliseconds as a
     * Long, which submitOrder turns into seconds.
     */
    @ViewInject(id = R.id.tv_date, click = false, required = false)
    private TextView tvDate;
    @ViewInject(id = R.id.li_original)
    private View liOriginal;
    /**
     * The tag holds the origin city code as a String; submitOrder sends it and asks CityRegistry
     * for its parent province code.
     */
    @ViewInject(id = R.id.tv_original, click = false, required = false)
    private TextView tvOriginal;
    @ViewInject(id = R.id.li_destination)
    private View liDestination;
    /**
     * Package-private so that ServiceLinePickListener can write it; the tag is the destination
     * district code, and the text is the name shown for it.
     */
    @ViewInject(id = R.id.tv_destination, click = false, required = false)
    TextView tvDestination;
    @ViewInject(id = R.id.cb_return_waybill)
    private CheckBox cbReturnWaybill;
    @ViewInject(id = R.id.cb_return_pod)
    private CheckBox cbReturnPod;

    @ViewInject(id = R.id.et_consignor_name)
    private EditText etConsignorName;
    @ViewInject(id = R.id.et_consignor_company)
    private EditText etConsignorCompany;
    @ViewInject(id = R.id.et_consignor_phonenumber)
    private EditText etConsignorPhone;
    @ViewInject(id = R.id.et_consignor_adress)
    private EditText etConsignorAddress;

    @ViewInject(id = R.id.et_receiver_name)
    private EditText etReceiverName;
    @ViewInject(id = R.id.et_receiver_company)
    private EditText etReceiverCompany;
    @ViewInject(id = R.id.et_receiver_phonenumber)
    private EditText etReceiverPhone;
    @ViewInject(id = R.id.et_receiver_adress)
    private EditText etReceiverAddress;

    @ViewInject(id = R.id.et_goods_name)
    private EditText etGoodsName;
    @ViewInject(id = R.id.li_goods_packaging)
    private View liGoodsPackaging;
    /**
     * The tag holds the Integer packaging id from OptionLabels and the text holds its label;
     * fillForm and onPackagingSelected always set the two together.
     */
    @ViewInject(id = R.id.tv_goods_packaging, click = false, required = false)
    private TextView tvGoodsPackaging;
    @ViewInject(id = R.id.et_goods_amount)
    private EditText etGoodsAmount;
    @ViewInject(id = R.id.et_goods_weight)
    private EditText etGoodsWeight;
    @ViewInject(id = R.id.et_goods_volume)
    private EditText etGoodsVolume;
    @ViewInject(id = R.id.et_goods_value)
    private EditText etGoodsValue;
    @ViewInject(id = R.id.li_picking_up_option)
    private View liPickingUpOption;
    @ViewInject(id = R.id.tv_picking_up_option, click = false, required = false)
    private TextView tvPickingUpOption;
    @ViewInject(id = R.id.li_payment_option)
    private View liPaymentOption;
    @ViewInject(id = R.id.tv_payment_option, click = false, required = false)
    private TextView tvPaymentOption;
    @ViewInject(id = R.id.et_collection_on_delivery)
    private EditText etCollectionOnDelivery;
    @ViewInject(id = R.id.et_charge_freight)
    private EditText etChargeFreight;
    @ViewInject(id = R.id.et_charge_value_insurance)
    private EditText etChargeValueInsurance;
    @ViewInject(id = R.id.et_charge_reception)
    private EditText etChargeReception;
    @ViewInject(id = R.id.et_charge_delivery)
    private EditText etChargeDelivery;
    @ViewInject(id = R.id.et_note)
    private EditText etNote;
    /**
     * Rewritten by updateTotal whenever any of the four charge fields changes, including changes
     * made by fillForm.
     */
    @ViewInject(id = R.id.tv_charge_total)
    private TextView tvChargeTotal;
    @ViewInject(id = R.id.btn_confirm)
    private TextView btnConfirm;

    @ViewInject(id = R.id.content_layout, required = false)
    private View contentLayout;
    @ViewInject(id = R.id.loading_layout, required = false)
    private View loadingLayout;
    @ViewInject(id = R.id.loading_message, required = false)
    private TextView loadingMessage;
    /**
     * Clicking this panel after a failed load calls retryLoad.
     */
    @ViewInject(id = R.id.unavailable_layout)
    private View unavailableLayout;
    @ViewInject(id = R.id.unavailable_message, required = false)
    private TextView unavailableMessage;

    /**
     * Empty or null means a new order is being created; otherwise it is the waybill number, used
     * to load the order and sent with the saved order.
     */
    private String sn = null;

    /**
     * Created on first use by getProgressDialog and reused for every later submit.
     */
    private LoadingDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_create_or_update_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Injection has to run first, because every statement below uses the injected views.
        new ViewInjector(this).inject(this);

        // Only these four charge fields feed the total; because fillForm sets their text later, a
        // loaded order also refreshes the total.
        etChargeFreight.addTextChangedListener(this);
        etChargeValueInsurance.addTextChangedListener(this);
        etChargeReception.addTextChangedListener(this);
        etChargeDelivery.addTextChangedListener(this);

        bindKeyListeners();

        Bundle args = getArguments();

        // A missing bundle and a missing key both leave sn null, which the checks below treat the
        // same as an empty string.
        sn = (args == null) ? null : args.getString("sn", null);
        // 运单号
        if (StringUtils.isEmpty(sn)) {
            tvSn.setText("");
        } else {
            tvSn.setText(String.format("运单号:%s", sn));
        }

        String serviceLine = (args == null) ? null : args.getString("service_line", null);
        String[] parts = TildeSplitter.splitSimple(serviceLine);
        // The destination code is the second element of the split service line; a null line or one
        // with fewer than two parts gives a null code and tag.
        String districtCode = (parts == null || parts.length < 2) ? null : parts[1];
        tvDestination.setTag(districtCode);
        tvDestination.setText(CityRegistry.getInstance().getCityName(districtCode));

        // Consignor name and phone come from the arguments first; for an edit, fillForm later
        // overwrites them with the loaded values.
        String consignorName = (args == null) ? null : args.getString("consignor_name", null);
        etConsignorName.setText(consignorName);
        String consignorPhone = (args == null) ? null : args.getString("consignor_phonenumber", null);
        etConsignorPhone.setText(consignorPhone);

        // A new order skips the network and just reveals the empty form; an edit shows the loading
        // panel until OrderLoadCallback reports back.
        if (StringUtils.isEmpty(sn)) {
            fillForm(null);
        } else {
            showLoading();
            loadOrder(sn);
        }
    }

    /**
     * OrderLoadCallback moves the result or error onto the UI thread before it calls onOrderLoaded
     * or onLoadFailed.
     */
    private void loadOrder(String sn) {
        new OrderApi(null).getOrderDetails(sn, new OrderLoadCallback(this));
    }

    /**
     * Only code 200000 counts as success. Any other code goes to AuthCodeHandler, and both that
     * case and a success with null data end in the retry panel.
     */
    void onOrderLoaded(ApiResult<WaybillDetail> result) {
        WaybillDetail detail = null;

        if (result.code == 200000) {
            detail = result.data;
        } else {
            AuthCodeHandler.handleAuthErrorCode(result.code);
        }

        if (detail != null) {
            fillForm(detail);
        } else {
            onLoadFailed(null);
        }
    }

    /**
     * Always switches to the content panel. A null detail, as for a new order, leaves every field
     * as the layout and arguments set it. Negative ids and non-positive numbers are treated as
     * absent, so those fields keep their hints.
     */
    private void fillForm(WaybillDetail detail) {
        contentLayout.setVisibility(View.VISIBLE);
        unavailableLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        if (detail != null) {
            // The origin is Guangzhou only: the layout shows it for new orders and loaded ones get
            // it here; tapping liOriginal only shows a tip.
            tvOriginal.setText("广州市");
            tvOriginal.setTag("501");    // 广州市行政编码501

            // 期望派送时间
            long millis = detail.getDeliveryDate() * 1000L;
            // The server date is in seconds. Multiplying by 1000 turns 86400 into 86400000 ms, and
            // a zero or negative value leaves the date unset.
            if (millis > 0) {
                tvDate.setText(DateUtils.formatDate(millis));
                tvDate.setTag(millis);
            }

            String receiverCity = detail.getReceiverCity();
            // An empty receiver city keeps the destination that was taken from the service_line
            // argument.
            if (!StringUtils.isEmpty(receiverCity)) {
                tvDestination.setTag(receiverCity);
                tvDestination.setText(CityRegistry.getInstance().getCityName(receiverCity));
            }

            int needDeliveryReceipt = detail.getNeedDeliveryReceipt();
            // A negative value leaves the checkbox as it is; zero clears it and any other value
            // checks it.
            if (needDeliveryReceipt >= 0) {
                cbReturnWaybill.setChecked(needDeliveryReceipt != 0);
            }

            // 签回单
            int needReceiverReceipt = detail.getNeedReceiverReceipt();
            if (needReceiverReceipt >= 0) {
                cbReturnPod.setChecked(needReceiverReceipt != 0);
            }

            etConsignorName.setText(detail.getConsignorName());
            etConsignorCompany.setText(detail.getConsignorCompany());
            etConsignorPhone.setText(detail.getConsignorPhoneNumber());
            etConsignorAddress.setText(detail.getConsignorAddress());

            etReceiverName.setText(detail.getReceiverName());
            etReceiverCompany.setText(detail.getReceiverCompany());
            etReceiverPhone.setText(detail.getReceiverPhoneNumber());
            etReceiverAddress.setText(detail.getReceiverAddress());

            etGoodsName.setText(detail.getGoodsName());
            int packagingId = detail.getGoodsPackaging();
            // The id goes in the tag so that submitOrder can send it, and OptionLabels supplies
            // only the visible label.
            if (packagingId >= 0) {
                String packagingOptionName = OptionLabels.getPackagingOptionName(getContext(), packagingId);
                tvGoodsPackaging.setTag(packagingId);
                tvGoodsPackaging.setText(packagingOptionName);
            }

            int amount = detail.getGoodsAmount();
            // Zero is shown as an empty field, so the amount hint stays visible rather than
            // showing 0.
            if (amount > 0) {
                etGoodsAmount.setText(Integer.toString(amount));
            }

            double weight = detail.getGoodsWeight();
            if (weight > 0) {
                etGoodsWeight.setText(Double.toString(weight));
            }

            double volume = detail.getGoodsVolume();
            if (volume > 0) {
                etGoodsVolume.setText(Double.toString(volume));
            }

            double goodsValue = detail.getGoodsValue();
            if (goodsValue > 0) {
                etGoodsValue.setText(Double.toString(goodsValue));
            }

            int pickingUpOption = detail.getPickingUpOption();
            if (pickingUpOption >= 0) {
                tvPickingUpOption.setTag(pickingUpOption);
                String name = OptionLabels.getPickingUpOptionName(getContext(), pickingUpOption);
                tvPickingUpOption.setText(name);
            }

            int paymentOption = detail.getPaymentOption();
            if (paymentOption >= 0) {
                tvPaymentOption.setTag(paymentOption);
                String name = OptionLabels.getPaymentOptionName(getContext(), paymentOption);
                tvPaymentOption.setText(name);
            }

            double collectionOnDelivery = detail.getCollectionOnDelivery();
            if (collectionOnDelivery > 0) {
                etCollectionOnDelivery.setText(Double.toString(collectionOnDelivery));
            }

            // Each charge is filled only when it is positive, and each setText fires
            // afterTextChanged, so the total is updated after every field is filled.
            double chargeFreight = detail.getChargeFreight();
            if (chargeFreight > 0) {
                etChargeFreight.setText(Double.toString(chargeFreight));
            }

            double chargeValueInsurance = detail.getChargeValueInsurance();
            if (chargeValueInsurance > 0) {
                etChargeValueInsurance.setText(Double.toString(chargeValueInsurance));
            }

            double chargeDelivery = detail.getChargeDelivery();
            if (chargeDelivery > 0) {
                etChargeDelivery.setText(Double.toString(chargeDelivery));
            }

            double chargeReception = detail.getChargeReception();
            if (chargeReception > 0) {
                etChargeReception.setText(Double.toString(chargeReception));
            }

            etNote.setText(detail.getRemark());
        }
    }

    /**
     * The error is not inspected; onOrderLoaded also calls this with null when a result has no
     * usable detail.
     */
    void onLoadFailed(ApiError error) {
        showLoadFailed();
    }

    /**
     * Exactly one of the three panels is visible at any time; this one shows the retry message.
     */
    private void showLoadFailed() {
        contentLayout.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        unavailableMessage.setText("请点击重新加载");
    }

    /**
     * Hides the form and the retry panel while a load is in progress.
     */
    private void showLoading() {
        contentLayout.setVisibility(View.GONE);
        unavailableLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingMessage.setText("玩命加载中...");
    }

    /**
     * Each listener is given the next field to focus. etGoodsName, etGoodsValue and etNote get no
     * listener, so the chain stops at those fields.
     */
    private void bindKeyListeners() {
        // 寄件人
        etConsignorName.setOnKeyListener(new EnterKeyFocusListener(etConsignorCompany));
        etConsignorCompany.setOnKeyListener(new EnterKeyFocusListener(etConsignorPhone));
        etConsignorPhone.setOnKeyListener(new EnterKeyFocusListener(etConsignorAddress));
        // 收件人
        etConsignorAddress.setOnKeyListener(new EnterKeyFocusListener(etReceiverName));
        etReceiverName.setOnKeyListener(new EnterKeyFocusListener(etReceiverCompany));
        etReceiverCompany.setOnKeyListener(new EnterKeyFocusListener(etReceiverPhone));
        etReceiverPhone.setOnKeyListener(new EnterKeyFocusListener(etReceiverAddress));
        // 货物
        etReceiverAddress.setOnKeyListener(new EnterKeyFocusListener(etGoodsName));
        etGoodsAmount.setOnKeyListener(new EnterKeyFocusListener(etGoodsWeight));
        etGoodsWeight.setOnKeyListener(new EnterKeyFocusListener(etGoodsVolume));
        etGoodsVolume.setOnKeyListener(new EnterKeyFocusListener(etGoodsValue));

        etCollectionOnDelivery.setOnKeyListener(new EnterKeyFocusListener(etChargeFreight));
        etChargeFreight.setOnKeyListener(new EnterKeyFocusListener(etChargeValueInsurance));
        etChargeValueInsurance.setOnKeyListener(new EnterKeyFocusListener(etChargeReception));
        etChargeReception.setOnKeyListener(new EnterKeyFocusListener(etChargeDelivery));
        etChargeDelivery.setOnKeyListener(new EnterKeyFocusListener(etNote));
    }

    @Override
    public void onClick(View v) {
        // Dispatch compares identity with the injected views, so a click from any other view is
        // ignored.
        if (v == btnBack) {
            goBack();
        } else if (v == liDate) {
            pickDate();
        } else if (v == liGoodsPackaging) {
            pickPackaging();
        } else if (v == liPickingUpOption) {
            pickPickingUpOption();
        } else if (v == liPaymentOption) {
            pickPaymentOption();
        } else if (v == btnConfirm) {
            submitOrder();
        } else if (v == liOriginal) {// 广东省广州市
            showRegionOnlyTip();
        } else if (v == liDestination) {
            pickServiceLine();
        } else if (v == unavailableLayout) {
            retryLoad();
        }
    }

    /**
     * Reloads the same sn; the retry panel appears only after a failed edit load, so sn is set
     * here.
     */
    private void retryLoad() {
        showLoading();
        loadOrder(sn);
    }

    private void showRegionOnlyTip() {
        ToastUtil.show(getContext(), "目前仅开通广州地区");
    }

    /**
     * The selection arrives through ServiceLinePickListener, which writes the destination tag and
     * text.
     */
    private void pickServiceLine() {
        DistrictPickerDialog dialog = new DistrictPickerDialog(getContext());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setListener(new ServiceLinePickListener(this));
        dialog.show();
    }

    @SuppressLint("NewApi")
    private void pickDate() {
        // The dialog opens on today's date, read once so that the preselected day and the minimum
        // date agree.
        long timeMs = System.currentTimeMillis();

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeMs);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickedListener(this), year, month, day);
        dialog.setCanceledOnTouchOutside(true);
        // Days before the current moment cannot be picked; the upper bound of 30 days is checked
        // in onDatePicked.
        dialog.getDatePicker().setMinDate(timeMs);
        dialog.show();
    }

    private void pickPackaging() {
        String[] options = OptionLabels.getPackagingOptionNames(getContext());
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setTitle("请选择");
        builder.setCanceledOnTouchOutside(true);
        // Passing -1 means no item starts checked; PackagingPickListener closes the dialog and
        // reports the tapped index.
        builder.setSingleChoiceItems(options, -1, new PackagingPickListener(this));
        builder.create().show();
    }

    void onPackagingSelected(int which) {
        // The id array and the name array from OptionLabels are indexed by the same position, so
        // both must list options in the same order.
        int id = OptionLabels.getPackagingOptionIds(getContext())[which];
        String name = OptionLabels.getPackagingOptionNames(getContext())[which];
        tvGoodsPackaging.setText(name);
        tvGoodsPackaging.setTag(id);
    }

    void onDatePicked(int year, int monthOfYear, int dayOfMonth) {
        // A fresh calendar starts at the current time, and set changes only year, month and day,
        // so the stored millis keep today's time of day. The month is zero-based, as
        // DatePickerDialog passes it.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(year, monthOfYear, dayOfMonth);
        long millis = calendar.getTimeInMillis();
        // Out of range, the toast is shown and the text and tag from any earlier pick are kept.
        if (DateUtils.isWithinDays(millis, 0, 30)) {
            tvDate.setText(DateUtils.formatDate(millis));
            tvDate.setTag(millis);
        } else {
            ToastUtil.show(getContext(), "请选择当日及后30天(含)的日期!");
        }
    }

    private void pickPickingUpOption() {
        String[] options = OptionLabels.getPickingUpOptionNames(getContext());
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setTitle("请选择");
        builder.setCanceledOnTouchOutside(true);
        builder.setSingleChoiceItems(options, -1, new PickingUpOptionListener(this));
        builder.create().show();
    }

    void onPickingUpOptionSelected(int which) {
        // Works like onPackagingSelected: the tapped index picks both the id stored in the tag and
        // the label shown.
        int id = OptionLabels.getPickingUpOptionIds(getContext())[which];
        String name = OptionLabels.getPickingUpOptionNames(getContext())[which];
        tvPickingUpOption.setText(name);
        tvPickingUpOption.setTag(id);
    }

    private void pickPaymentOption() {
        String[] options = OptionLabels.getPaymentOptionNames(getContext());
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setTitle("请选择");
        builder.setCanceledOnTouchOutside(true);
        builder.setSingleChoiceItems(options, -1, new ChoiceClickListener(this));
        builder.create().show();
    }

    void onPaymentOptionSelected(int which) {
        // Same index mapping, for the payment options that ChoiceClickListener reports.
        int id = OptionLabels.getPaymentOptionIds(getContext())[which];
        String name = OptionLabels.getPaymentOptionNames(getContext())[which];
        tvPaymentOption.setText(name);
        tvPaymentOption.setTag(id);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The four Editable objects are compared by identity, because this fragment is the watcher
        // for all four charge fields.
        if (s == etChargeFreight.getEditableText() || s == etChargeValueInsurance.getEditableText()
                || s == etChargeReception.getEditableText() || s == etChargeDelivery.getEditableText()) {
            updateTotal();
        }
    }

    private void updateTotal() {
        // Empty or unparsable fields count as 0, so 12.5, 3, an empty field and 4.25 give 19.75,
        // shown as "19.75".
        double total = parseDoubleOf(etChargeFreight) + parseDoubleOf(etChargeValueInsurance)
                + parseDoubleOf(etChargeReception) + parseDoubleOf(etChargeDelivery);
        String value = String.format("%.2f", total);

        // The formatted amount appears once inside the sentence, and SpanUtils colours that
        // substring orange.
        tvChargeTotal.setText(SpanUtils.highlight(String.format("货单合计费用%s元", value), value, getResources().getColor(R.color.main_orange)));
    }

    private void submitOrder() {
        // The checks use non-short-circuit |=, so every empty required field gets its hint
        // coloured, not just the first one. Weight and volume count as blank only when both are
        // empty; because && short-circuits, the volume hint is coloured only when weight is also
        // empty. Collection on delivery, insurance, reception, delivery charges and the note are
        // optional.
        boolean hasBlank = false;
        int hintColor = getResources().getColor(R.color.order_form_prompt_hint);

        // 期望派送日期
        hasBlank |= setHintIfEmpty(tvDate, hintColor);
        // 出发城市
        hasBlank |= setHintIfEmpty(tvOriginal, hintColor);
        // 目的城市
        hasBlank |= setHintIfEmpty(tvDestination, hintColor);

        // 发件人
        hasBlank |= setHintIfEmpty(etConsignorName, hintColor);
        // 发件单位
        hasBlank |= setHintIfEmpty(etConsignorCompany, hintColor);
        // 发件人电话
        hasBlank |= setHintIfEmpty(etConsignorPhone, hintColor);
        // 发件人地址
        hasBlank |= setHintIfEmpty(etConsignorAddress, hintColor);

        // 收件人
        hasBlank |= setHintIfEmpty(etReceiverName, hintColor);
        // 收件单位
        hasBlank |= setHintIfEmpty(etReceiverCompany, hintColor);
        // 收件人电话
        hasBlank |= setHintIfEmpty(etReceiverPhone, hintColor);
        // 收件人地址
        hasBlank |= setHintIfEmpty(etReceiverAddress, hintColor);

        // 货物名称
        hasBlank |= setHintIfEmpty(etGoodsName, hintColor);
        // 货物包装
        hasBlank |= setHintIfEmpty(tvGoodsPackaging, hintColor);
        // 货物票数
        hasBlank |= setHintIfEmpty(etGoodsAmount, hintColor);
        // 货物重量和体积必填一项
        hasBlank |= (setHintIfEmpty(etGoodsWeight, hintColor) && setHintIfEmpty(etGoodsVolume, hintColor));

        // 货物保价
        hasBlank |= setHintIfEmpty(etGoodsValue, hintColor);
        // 提货方式
        hasBlank |= setHintIfEmpty(tvPickingUpOption, hintColor);
        // 付款方式
        hasBlank |= setHintIfEmpty(tvPaymentOption, hintColor);
        // 运费
        hasBlank |= setHintIfEmpty(etChargeFreight, hintColor);

        // The tags are read only after every required field has text. The packaging, picking-up
        // and payment tags are unboxed directly, and they are set only together with their text.
        if (hasBlank) {
            ToastUtil.show(getContext(), "请填写完整的货单信息内容!");
        } else {
            // 派件日期
            Long dateTag = CastUtil.cast(Long.class, tvDate.getTag());
            // The Long tag in milliseconds becomes seconds, for example 86400000 becomes 86400; a
            // missing tag sends 0.
            long deliveryDate = dateTag == null ? 0L : dateTag.longValue() / 1000L;
            // 出发城市行政编码
            String deliveryCity = CastUtil.cast(String.class, tvOriginal.getTag());
            // 出发省份行政编码
            String deliveryProvince = CityRegistry.getInstance().getParentCode(deliveryCity);
            // 目的城市行政编码
            String receiverCity = CastUtil.cast(String.class, tvDestination.getTag());
            // 目的省份行政编码
            String receiverProvince = CityRegistry.getInstance().getParentCode(receiverCity);
            // 电子回执
            boolean needDeliveryReceipt = cbReturnWaybill.isChecked();
            // 签收回单
            boolean needReceiverReceipt = cbReturnPod.isChecked();

            // 发件人
            String consignorName = textOf(etConsignorName);
            // 发件单位
            String consignorCompany = textOf(etConsignorCompany);
            // 发件人电话
            String consignorPhone = textOf(etConsignorPhone);
            // 发件人地址
            String consignorAddress = textOf(etConsignorAddress);

            // 收件人
            String receiverName = textOf(etReceiverName);
            // 收件单位
            String receiverCompany = textOf(etReceiverCompany);
            // 收件人电话
            String receiverPhone = textOf(etReceiverPhone);
            // 收件人地址
            String receiverAddress = textOf(etReceiverAddress);

            // 货物名称
            String goodsName = textOf(etGoodsName);
            // 货物包装
            int goodsPackaging = CastUtil.cast(Integer.class, tvGoodsPackaging.getTag()).intValue();
            // 货物票数
            int goodsAmount = parseIntOf(etGoodsAmount);
            // 货物重量
            double goodsWeight = parseDoubleOf(etGoodsWeight);
            // 货物体积
            double goodsVolume = parseDoubleOf(etGoodsVolume);
            // 货物保价
            double goodsValue = parseDoubleOf(etGoodsValue);

            // 提货方式
            int pickingUpOption = CastUtil.cast(Integer.class, tvPickingUpOption.getTag()).intValue();
            // 付款方式
            int paymentOption = CastUtil.cast(Integer.class, tvPaymentOption.getTag()).intValue();
            // 提货代收款
            double collectionOnDelivery = parseDoubleOf(etCollectionOnDelivery);

            // 运费
            double chargeFreight = parseDoubleOf(etChargeFreight);
            // 保价费
            double chargeValueInsurance = parseDoubleOf(etChargeValueInsurance);
            // 提货和送货费
            double chargeDelivery = parseDoubleOf(etChargeDelivery);
            // 垫付费
            double chargeReception = parseDoubleOf(etChargeReception);

            // 备注
            String remark = textOf(etNote);

            ExpressOrderBuilder builder = new ExpressOrderBuilder();
            // sn is null or empty for a new order and holds the waybill number for an edit.
            builder.setSn(sn)
                    .setDeliveryDate(deliveryDate)
                    .setDeliveryCity(deliveryCity)
                    .setDeliveryProvince(deliveryProvince)
                    .setReceiverProvince(receiverProvince)
                    .setReceiverCity(receiverCity)
                    .setNeedDeliveryReceipt(needDeliveryReceipt)
                    .setNeedReceiverReceipt(needReceiverReceipt);

            builder.setConsignorName(consignorName)
                    .setConsignorCompany(consignorCompany)
                    .setConsignorPhone(consignorPhone)
                    .setConsignorAddress(consignorAddress)
                    .setReceiverName(receiverName)
                    .setReceiverCompany(receiverCompany)
                    .setReceiverPhone(receiverPhone)
                    .setReceiverAddress(receiverAddress);

            builder.setGoodsName(goodsName)
                    .setGoodsPackaging(goodsPackaging)
                    .setGoodsAmount(goodsAmount)
                    .setGoodsWeight(goodsWeight)
                    .setGoodsVolume(goodsVolume)
                    .setGoodsValue(goodsValue)
                    .setPickingUpOption(pickingUpOption)
                    .setPaymentOption(paymentOption)
                    .setCollectionOnDelivery(collectionOnDelivery);

            builder.setChargeFreight(chargeFreight)
                    .setChargeValueInsurance(chargeValueInsurance)
                    .setChargeDelivery(chargeDelivery)
                    .setChargeReception(chargeReception)
                    .setRemark(remark);

            // The builder's map is the whole request body, passed to postOrder.
            postOrder(builder.toMap());
        }
    }

    /**
     * Returns null only when the view reports null text; an empty field gives an empty string.
     */
    private String textOf(TextView tv) {
        CharSequence cs = tv.getText();
        return cs == null ? null : cs.toString();
    }

    /**
     * Returns 0 for empty text and for text Double.parseDouble rejects, such as "abc"; the
     * exception is only printed.
     */
    private double parseDoubleOf(TextView tv) {
        CharSequence cs = tv.getText();
        double val = 0;
        if (!StringUtils.isEmpty(cs)) {
            try {
                val = Double.parseDouble(cs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    /**
     * Returns 0 for empty or non-integer text, so "3.5" gives 0 and not 3.
     */
    private int parseIntOf(TextView tv) {
        CharSequence cs = tv.getText();
        int val = 0;
        if (!StringUtils.isEmpty(cs)) {
            try {
                val = Integer.parseInt(cs.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    /**
     * The dialog cannot be cancelled, so the user cannot use the form again until onSubmitResult
     * or onSubmitError dismisses it. CallbackDelivery routes the outcome back to those methods.
     */
    private void postOrder(Map<String, String> params) {
        LoadingDialog dialog = getProgressDialog();
        dialog.setMessage("玩命提交中...");
        dialog.setCancelable(false);
        dialog.show();

        new OrderApi(null).saveOrder(params, new CallbackDelivery(this));
    }

    /**
     * On code 200000, a new order posts an empty key with 1 and an edit posts its sn with 2 before
     * the page closes. Any other code keeps the form open and passes the code to AuthCodeHandler.
     */
    void onSubmitResult(ApiResult<Boolean> result) {
        dismissProgress();

        if (result.code == 200000) {
            if (StringUtils.isEmpty(sn)) {
                EventBus.getInstance().post("", 1);
            } else {
                EventBus.getInstance().post(sn, 2);
            }
            ToastUtil.show(getContext(), "提交成功!");
            finish();
        } else {
            ToastUtil.show(getContext(), "提交失败!");
            AuthCodeHandler.handleAuthErrorCode(result.code);
        }
    }

    /**
     * Transport errors go to ErrorDialogs; the form stays open so the user can submit again.
     */
    public void onSubmitError(ApiError error) {
        dismissProgress();
        ErrorDialogs.show(getContext(), error);
    }

    /**
     * Returns true when the text is empty and colours the hint; a filled field's hint colour is
     * left unchanged.
     */
    private boolean setHintIfEmpty(TextView tv, int hintColor) {
        CharSequence cs = tv.getText();
        boolean empty = StringUtils.isEmpty(cs);
        if (empty) {
            tv.setHintTextColor(hintColor);
        }
        return empty;
    }

    /**
     * Lazily creates the one dialog shared by every submit.
     */
    private LoadingDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext());
        }
        return progressDialog;
    }

    /**
     * Does nothing if no submit has created the dialog yet.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returning true for the back key keeps the default back action from running; confirmExit's
     * positive button is handled by DialogOkListener.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            handled = true;
        }
        return handled;
    }

    /**
     * Cancel only closes the prompt, leaving the form and its entered values in place.
     */
    private void confirmExit() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setTitle("提示").setMessage("货单还没提交，确认退出当前页面吗?");
        builder.setPositiveButton("确定", new DialogOkListener(this));
        builder.setNegativeButton("取消");
        builder.setCanceledOnTouchOutside(true);
        builder.create().show();
    }

}
