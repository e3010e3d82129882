/*
 * Base class for the client API classes. It maps logical API names such as "OrderApi.confirmOrder"
 * to relative paths, joins them to baseUrl, merges per-session parameters into each request and
 * sends it through the shared HttpRequester. A subclass wraps each operation in a Runnable passed
 * to runAsync. That task builds the URL, calls a request helper, parses an ApiResponse and reports
 * through deliverResult or deliverError. The endpoint tables, base URLs and sessionValues are
 * static and shared by every instance; only the ApiConfig belongs to each instance.
 */
package com.hn.client.api;

import com.hn.app.net.HttpRequester;
import com.hn.app.net.RequestParam;
import com.hn.app.task.TaskExecutor;
import com.hn.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseApi {
    public static boolean debugMode = false;

    /**
     * Both tables are keyed by API name; initEndpoints only ever fills remoteEndpoints.
     */
    private static ConcurrentHashMap<String, String> localEndpoints = new ConcurrentHashMap<String, String>(64);
    private static ConcurrentHashMap<String, String> remoteEndpoints = new ConcurrentHashMap<String, String>(64);
    private static ConcurrentHashMap<String, String> endpoints = null;

    static {
        // This runs once, when the class initialises, so only debugMode's initial value (false)
        // counts here. initEndpoints resets endpoints to remoteEndpoints on every buildUrl call
        // anyway.
        if (debugMode) {
            endpoints = localEndpoints;
        } else {
            endpoints = remoteEndpoints;
        }
    }

    public static String baseUrl = null;
    public static String mediaBaseUrl = null;
    public static String staticBaseUrl = null;
    public static boolean sendSuffix = true;

    /** The server the app talks to; the system property api.baseUrl points it elsewhere. */
    private static final String serverUrl = System.getProperty("api.baseUrl", "http://freight.example/");

    static {
        // The base URLs are fixed when the class initialises; with debugMode false all three equal
        // serverUrl. Changing debugMode later does not recompute them, but the fields are public
        // and non-final, so they can be reassigned directly.
        baseUrl = debugMode ? (sendSuffix ? "http://192.168.0.5/branch2/" : "http://192.168.0.5/branch2/") :

                (sendSuffix ? serverUrl : serverUrl);
        mediaBaseUrl = debugMode ? (sendSuffix ? "http://192.168.0.5/branch2/" : "http://192.168.0.5/branch2/") :

                (sendSuffix ? serverUrl : serverUrl);
        staticBaseUrl = debugMode ? (sendSuffix ? "http://192.168.0.5/branch2/" : "http://192.168.0.5/branch2/") :

                (sendSuffix ? serverUrl : serverUrl);
    }

    protected static HttpRequester requestSender = HttpRequester.getInstance();

    /** 根据API名称（例如 LoginApi.login）拼出完整的请求URL */
    protected static String buildUrl(String api) {
        // Fills the table before the lookup, so the first buildUrl call from any thread populates
        // it.
        initEndpoints();

        // Example: "OrderApi.confirmOrder" gives baseUrl + "agent/order/confirmOrder/". A name
        // missing from the table gives baseUrl followed by the text "null", because string
        // concatenation renders a null lookup that way.
        return baseUrl + endpoints.get(api);
    }

    //使用远程接口地址；接口表为空时先填充
    private static synchronized void initEndpoints() {
        // Synchronized so the empty check and the fill run under the class lock. Two threads
        // making their first calls cannot both fill the table; later calls find it non-empty and
        // skip the fill.
        endpoints = remoteEndpoints;

        if (BaseApi.remoteEndpoints.size() == 0) {
            String[][] arr = new String[][]{

                    //+用户登录
                    {"LoginApi.login", "agent/login/login/"},
                    {"LoginApi.logout", "agent/login/logout/"},

                    //+货运单
                    {"OrderApi.getOrderDetails", "agent/order/getOrderDetails/"},
                    {"OrderApi.getHandlingOrders", "agent/order/getHandlingOrders/"},
                    {"OrderApi.getHistoryOrders", "agent/order/getHistoryOrders/"},
                    {"OrderApi.getServiceCompanies", "agent/agent/getServiceCompanies/"},//获取配送公司的数据列表
                    {"OrderApi.createOrder", "agent/order/createOrder/"},//新建货运单
                    {"OrderApi.updateOrder", "agent/order/updateOrder/"},//更新货运单
                    {"OrderApi.confirmOrder", "agent/order/confirmOrder/"},//接单
                    {"OrderApi.cancelOrder", "agent/order/cancelOrder/"},//取消接单
                    {"OrderApi.dispatchOrder", "agent/order/dispatchOrder/"},//配送指定的单
                    {"OrderApi.changeServiceCompany", "agent/order/changeServiceCompany/"},//更换配送公司

                    //+个人
                    {"UserApi.getProfile", "agent/agent/getProfile/"},//获取个人信息
                    {"UserApi.uploadHeadPortrait", "agent/agent/uploadHeadPortrait/"},//上传头像

                    //app更新
                    {"PackageApi.checkPKGUpdate", "shipper/pkg/checkUpdate/"},
            };

            for (String[] strings : arr) {
                remoteEndpoints.put(strings[0], strings[1]);
            }
        }
    }

    public BaseApi(ApiConfig session) {
        // A null config falls back to the ApiConfig singleton.
        this.session = session == null ? ApiConfig.getInstance() : session;
    }

    protected static String requestString(String api, RequestParam[] params) {
        // Flattens the parameters into the URL path, then sends a single request with that string.
        String paramStr = appendParams(api, params);
        return requestSender.request(paramStr);
    }

    /**
     * Example: api ".../confirmOrder/" with sn="A 1" gives ".../confirmOrder/sn/A+1/". Values are
     * URL-encoded as UTF-8, and a null or empty value drops its whole name/value pair. A null
     * array returns api unchanged; an empty array does the same, since the builder stays "".
     */
    private static String appendParams(String api, RequestParam[] params) {
        String paramStr = null;
        if (params != null) {
            StringBuilder str = new StringBuilder(32);
            for (RequestParam p : params) {
                String value = p.getValue();
                if (value != null) {
                    try {
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (!StringUtils.isEmpty(value)) {
                    str.append(p.getName())
                            .append("/")
                            .append(value)
                            .append("/");
                }
            }
            paramStr = str.toString();
        }
        if (paramStr != null) {
            paramStr = api + paramStr;
        } else {
            paramStr = api;
        }
        return paramStr;
    }

    protected static ApiResponse requestResponse(String api, RequestParam[] params) {
        String data = requestString(api, params);
        return ApiResponse.parse(data);
    }

    /**
     * Wraps the callback in an adapter only when it is non-null. The parameters go to the
     * requester as an array rather than being flattened into the path as in requestString.
     */
    protected static String requestStringWithCallback(String api, RequestParam[] params, final ProgressCallback callback) {
        ProgressCallbackAdapter delegate = null;
        if (callback != null) {
            delegate = new ProgressCallbackAdapter(callback);
        }

        return requestSender.requestWithParams(api, params, delegate);
    }

    /**
     * Same requester call as requestStringWithCallback, without progress reporting.
     */
    protected static String requestRawString(String api, RequestParam[] params) {
        return requestSender.requestWithParams(api, params, null);
    }

    protected static ApiResponse requestRawResponse(String api, RequestParam[] params) {
        String data = requestRawString(api, params);
        return ApiResponse.parse(data);
    }

    protected static ApiResponse requestResponseWithCallback(String api, RequestParam[] params, ProgressCallback callback) {
        String data = requestStringWithCallback(api, params, callback);
        return ApiResponse.parse(data);
    }

    /**
     * Result order is the session parameters (auth_token, user_id) first, then the caller's.
     * sessionParams always returns two entries, so the result is never null and has at least two
     * elements. A null array cast to RequestParam[] yields just the session pair.
     */
    protected RequestParam[] withSessionParams(RequestParam... params) {
        RequestParam[] sessionParams = sessionParams();

        int sessionParamLen = (sessionParams == null ? 0 : sessionParams.length);
        int paramLen = (params == null ? 0 : params.length);
        int size = sessionParamLen + paramLen;
        RequestParam[] allParams = null;
        if (size != 0) {
            allParams = new RequestParam[size];
            int off = 0;
            if (sessionParams != null) {
                System.arraycopy(sessionParams, 0, allParams, off, sessionParams.length);
                off += sessionParams.length;
            }
            if (params != null) {
                System.arraycopy(params, 0, allParams, off, params.length);
            }
        }

        return allParams;
    }

    /**
     * Same merge as withSessionParams, but the caller's parameters are built from alternating
     * name/value strings via RequestParam.fromPairs. For example, ("sn", "A1") gives auth_token,
     * user_id, sn.
     */
    protected RequestParam[] withSessionStringParams(String... params) {
        RequestParam[] sessionParams = sessionParams();
        RequestParam[] arr = RequestParam.fromPairs(params);

        int sessionParamLen = (sessionParams == null ? 0 : sessionParams.length);
        int paramLen = (arr == null ? 0 : arr.length);
        int size = sessionParamLen + paramLen;
        RequestParam[] allParams = null;
        if (size != 0) {
            allParams = new RequestParam[size];
            int off = 0;
            if (sessionParams != null) {
                System.arraycopy(sessionParams, 0, allParams, off, sessionParams.length);
                off += sessionParams.length;
            }
            if (arr != null) {
                System.arraycopy(arr, 0, allParams, off, arr.length);
            }
        }

        return allParams;
    }

    public static void putSessionValue(String key, String value) {
        // Writes to a static map shared by every API instance; login stores user_id here.
        // ConcurrentHashMap throws NullPointerException for a null key or value.
        sessionValues.put(key, value);
    }

    private RequestParam[] sessionParams() {
        String token = null;
        // The token stays null without a config, and user_id stays null until
        // putSessionValue("user_id", ...) runs. On the requestString path, appendParams drops
        // these null values from the URL.
        if (session != null) {
            token = session.getAuthToken();
        }

        return new RequestParam[]{
                new RequestParam("auth_token", token),
                new RequestParam("user_id", sessionValues.get("user_id")),
        };
    }

    protected static <T> void deliverResult(int code, T data, ApiCallback<T> cb) {
        // A null callback is ignored. The callback runs on the calling thread, which for runAsync
        // tasks is the executor thread.
        if (cb != null) {
            cb.onResult(ApiResult.of(code, data));
        }
    }

    protected static <T> void deliverError(ApiError error, ApiCallback<T> cb) {
        if (cb != null) {
            cb.onError(error);
        }
    }

    protected void runAsync(Runnable command) {
        // Hands the task to the TaskExecutor singleton, so the caller returns before the request
        // completes.
        TaskExecutor.getInstance().execute(command);
    }

    private static ConcurrentHashMap<String, String> sessionValues = new ConcurrentHashMap<String, String>();

    private ApiConfig session = null;
}
