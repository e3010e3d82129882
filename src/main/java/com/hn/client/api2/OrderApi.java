/*
 * Order operations for the client. Each public method schedules a matching Task on the executor
 * through runAsync and returns at once; the task calls back into the package-private do method.
 * That method merges the session parameters, builds the URL from an endpoint name, sends the
 * request and reports through the callback. Action methods report true when the result code is
 * 200000 and false otherwise, while query methods parse the response data into model objects and
 * report null data on other codes. Any exception, including a reply that failed to parse, is
 * logged and delivered through onError.
 */
package com.hn.client.api2;

import com.hn.app.net.RequestParam;
import com.hn.client.api.ApiCallback;
import com.hn.client.api.ApiConfig;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResponse;
import com.hn.client.api.BaseApi;
import com.hn.client.api.ResponseParseException;
import com.hn.client.model.PageResult;
import com.hn.client.model.ServiceSite;
import com.hn.client.model.Shipment;
import com.hn.client.model.Waybill;
import com.hn.client.model.WaybillDetail;
import com.hn.log.ErrorLogger;
import com.hn.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderApi extends BaseApi {
    public OrderApi(ApiConfig session) {
        super(session);
    }

    /** 快递员对货运单操作：接单 */
    public void confirmOrder(final String sn, final ApiCallback<Boolean> callback) {
        runAsync(new ConfirmOrderTask(this, sn, callback));
    }

    /** 快递员对货运单操作：接单 */
    void doConfirmOrder(String sn, ApiCallback<Boolean> callback) {
        // A code other than 200000 is a normal result (false plus the server's code), not an
        // error; only exceptions reach onError. If the reply text cannot be parsed,
        // ApiResponse.parse returns null and getResultCode throws NullPointerException, which the
        // catch turns into an error callback.
        final String api = "OrderApi.confirmOrder";
        try {
            RequestParam[] params = withSessionStringParams("sn", sn);

            ApiResponse response = requestRawResponse(buildUrl(api), params);
            if (response.getResultCode() == 200000) {
                deliverResult(response.getResultCode(), true, callback);
            } else {
                deliverResult(response.getResultCode(), false, callback);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            deliverError(new ApiError(ex), callback);
        }
    }

    /** 快递员对货运单操作：取消接单 */
    public void cancelOrder(final String sn, final ApiCallback<Boolean> callback) {
        runAsync(new CancelOrderTask(this, sn, callback));
    }

    /** 快递员对货运单操作：取消接单 */
    final void doCancelOrder(String sn, ApiCallback<Boolean> callback) {
        // Follows the same success and error rules as doConfirmOrder. Only the sn is sent besides
        // the session parameters.
        final String api = "OrderApi.cancelOrder";
        try {
            RequestParam[] params = withSessionStringParams("sn", sn);

            ApiResponse response = requestRawResponse(buildUrl(api), params);

            if (response.getResultCode() == 200000) {
                deliverResult(response.getResultCode(), true, callback);
            } else {
                deliverResult(response.getResultCode(), false, callback);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            deliverError(new ApiError(ex), callback);
        }
    }

    /** 配送员操作：分配配送公司（首次）或改变配送公司（已分配） */
    public void assignServiceCompany(final String sn, final String currentServiceAgentId, final String serviceAgentId, final ApiCallback<Boolean> callback) {
        // A null or empty current agent id means none has been assigned yet, so the order is
        // dispatched; otherwise its company is changed. Both paths send the same sn and
        // service_agent_id and differ only in endpoint.
        if (StringUtils.isEmpty(currentServiceAgentId)) {
            dispatchOrder(sn, serviceAgentId, callback);
        } else {
            changeServiceCompany(sn, serviceAgentId, callback);
        }
    }

    /** 配送员操作：指定配送公司 */
    public void dispatchOrder(final String sn, final String serviceAgentId, final ApiCallback<Boolean> callback) {
        runAsync(new DispatchOrderTask(this, sn, serviceAgentId, callback));
    }

    /** 配送员操作：指定配送公司 */
    final void doDispatchOrder(String sn, String serviceAgentId, ApiCallback<Boolean> callback) {
        // Sends sn and service_agent_id to the dispatch endpoint and reports true only for code
        // 200000.
        final String api = "OrderApi.dispatchOrder";
        try {
            RequestParam[] params = withSessionStringParams(
                    "sn", sn,
                    "service_agent_id", serviceAgentId);

            ApiResponse response = requestRawResponse(buildUrl(api), params);

            if (response.getResultCode() == 200000) {
                deliverResult(response.getResultCode(), true, callback);
            } else {
                deliverResult(response.getResultCode(), false, callback);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            deliverError(new ApiError(ex), callback);
        }
    }

    /** 配送员操作：修改订单对应的配送公司（已分配的） */
    public void changeServiceCompany(final String sn, final String serviceAgentId, final ApiCallback<Boolean> callback) {
        runAsync(new ChangeServiceCompanyTask(this, sn, serviceAgentId, callback));
    }

    /** 配送员操作：更换配送公司 */
    final void doChangeServiceCompany(String sn, String serviceAgentId, ApiCallback<Boolean> callback) {
        // Sends the same two parameters as doDispatchOrder, but to the change endpoint; the result
        // rules are the same.
        final String api = "OrderApi.changeServiceCompany";
        try {
            RequestParam[] params = withSessionStringParams(
                    "sn", sn,
                    "service_agent_id", serviceAgentId);

            ApiResponse response = requestRawResponse(buildUrl(api), params);

            if (response.getResultCode() == 200000) {
                deliverResult(response.getResultCode(), true, callback);
            } else {
                deliverResult(response.getResultCode(), false, callback);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            deliverError(new ApiError(ex), callback);
        }
    }

    /**
     * +快递员获取接单数据
     */
    public void getHandlingOrders(final ApiCallback<PageResult<Shipment>> callback) {
        runAsync(new GetHandlingOrdersTask(this, callback));
    }

    /**
     * +快递员获取接单数据
     */
    final void doGetHandlingOrders(ApiCallback<PageResult<Shipment>> callback) {
        final String api = "OrderApi.getHandlingOrders";
        try {
            // Uses requestResponse, which flattens the parameters into the URL path, unlike the
            // requestRawResponse used by the action methods. With code 200000, a null PageResult
            // counts as a parse error rather than an empty list.
            RequestParam[] params = withSessionParams((RequestParam[]) null);

            ApiResponse response = requestResponse(buildUrl(api), params);
            if (response.getResultCode() == 200000) {
                PageResult<Shipment> results = PageResult.fromJson(Shipment.class, response.getData());
                if (results == null) {
                    throw new ResponseParseException();
                }

                deliverResult(response.getResultCode(), results, callback);
            } else {
                deliverResult(response.getResultCode(), null, callback);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            deliverError(new ApiError(ex), callback);
        }
    }

    /**
     * 获取历史订单
     */
    public void getHistoryOrders(final ApiCallback<PageResult<Waybill>> callback) {
        runAsync(new GetHistoryOrdersTask(this, callback));
    }

    /**
     * 获取历史订单
     */
    final void doGetHistoryOrders(ApiCallback<PageResult<Waybill>> callback) {
        // Same flow as doGetHandlingOrders, with the page items parsed as Waybill.
        final String api = "OrderApi.getHistoryOrders";
        try {
            RequestParam[] params = withSessionParams((RequestParam[]) null);
            ApiResponse response = requestResponse(buildUrl(api), params);
            if (response.getResultCode() == 200000) {
                PageResult<Waybill> results = PageResult.fromJson(Waybill.class, response.getData());
                if (results == null) {
                    throw new ResponseParseException();
                }

                deliverResult(response.getResultCode(), results, callback);
            } else {
                deliverResult(response.getResultCode(), null, callback);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            deliverError(new ApiError(ex), callback);
        }
    }

    /** 获取货运单详情 */
    public void getOrderDetails(final String sn, final ApiCallback<WaybillDetail> callback) {
        runAsync(new GetOrderDetailsTask(this, sn, callback));
    }

    /** 获取货运单详情 */
    final void doGetOrderDetails(String sn, ApiCallback<WaybillDetail> callback) {
        // Sends the sn over the raw path. A 200000 reply whose data does not yield a WaybillDetail
        // raises ResponseParseException and is reported through onError.
        final String api = "OrderApi.getOrderDetails";
        try {
            RequestParam[] params = withSessionStringParams("sn", sn);

            ApiResponse response = requestRawResponse(buildUrl(api), params);
            if (response.getResultCode() == 200000) {
                WaybillDetail waybillDetail = WaybillDetail.fromJson(response.getData());
                if (waybillDetail == null) {
                    throw new ResponseParseException();
                }

                deliverResult(response.getResultCode(), waybillDetail, callback);
            } else {
                deliverResult(response.getResultCode(), null, callback);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            deliverError(new ApiError(ex), callback);
        }
    }

    /** 保存货运单 */
    public void saveOrder(final Map<String, String> paramsInput, final ApiCallback<Boolean> callback) {
        runAsync(new SaveOrderTask(this, paramsInput, callback));
    }

    /** 保存货运单：无sn时新建，否则更新 */
    void doSaveOrder(Map<String, String> paramsInput, ApiCallback<Boolean> callback) {
        try {
            // A null map throws here and is reported through onError. A non-empty "sn" entry
            // selects the update endpoint, and the sn is still sent along with the other entries.
            boolean isNew = StringUtils.isEmpty(paramsInput.get("sn"));
            RequestParam[] params = toParamArray(paramsInput);

            ApiResponse response = requestRawResponse(isNew ? buildUrl("OrderApi.createOrder") : buildUrl("OrderApi.updateOrder"), params);

            if (response.getResultCode() == 200000) {
                deliverResult(response.getResultCode(), true, callback);
            } else {
                deliverResult(response.getResultCode(), false, callback);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            deliverError(new ApiError(ex), callback);
        }
    }

    /**
     * 获取有效的配送公司信息
     */
    public void getServiceCompanies(final String receiverProvince, final String receiverCity, final ApiCallback<PageResult<ServiceSite>> callback) {
        runAsync(new GetServiceCompaniesTask(this, receiverProvince, receiverCity, callback));
    }

    /**
     * 获取有效的配送公司信息
     */
    final void doGetServiceCompanies(String receiverProvince, String receiverCity, ApiCallback<PageResult<ServiceSite>> callback) {
        // Uses the flattened-URL path, so a null or empty province or city is left out of the URL
        // by appendParams rather than sent.
        final String api = "OrderApi.getServiceCompanies";
        try {
            RequestParam[] params = withSessionStringParams(
                    "receiver_province", receiverProvince,
                    "receiver_city", receiverCity);

            ApiResponse response = requestResponse(buildUrl(api), params);//+根据province和city得到有效的配送公司信息
            if (response.getResultCode() == 200000) {
                PageResult<ServiceSite> results = PageResult.fromJson(ServiceSite.class, response.getData());
                if (results == null) {
                    throw new ResponseParseException();
                }

                deliverResult(response.getResultCode(), results, callback);
            } else {
                deliverResult(response.getResultCode(), null, callback);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            deliverError(new ApiError(ex), callback);
        }
    }

    private RequestParam[] toParamArray(Map<String, String> paramsInput) {
        // Example: {sn=A1, weight=5} gives ["sn","A1","weight","5"] in the map's iteration order,
        // and withSessionStringParams then puts the session parameters in front. arr has exactly
        // the list's size, so toArray fills it in place.
        String[] arr = new String[paramsInput.size() * 2];
        List<String> content = new ArrayList<String>(arr.length);
        Set<Map.Entry<String, String>> rows = paramsInput.entrySet();

        for (Map.Entry<String, String> entry : rows) {
            content.add(entry.getKey());
            content.add(entry.getValue());
        }

        content.toArray(arr);

        return withSessionStringParams(arr);
    }
}
