/*
 * Each test drives the real login page or a saved session and then checks three places. These are
 * the stub server's recorded requests, the state of UserSession and ApiConfig, and the toast,
 * alert or started intent the app produced. AppTest resets the server and clears ApiConfig before
 * each test.
 */
package com.hn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hn.client.activity.AppActivity;
import com.hn.client.agent.R;
import com.hn.client.api.ApiConfig;
import com.hn.client.api.BaseApi;
import com.hn.client.session.UserSession;
import com.hn.client.ui.LoginFragment;
import com.hn.client.ui.OrderListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in, a stored login across a restart, session expiry and an unreachable server.
 */
public class LoginTest extends AppTest {

    @Test
    public void logInSavesSessionAndOpensOrderList() {
        AppActivity login = typeLogin(PHONE, PASSWORD);
        waitForToast("登录成功");
        // The stub records the login request, and its password field must hold this fixed hex
        // value, not the typed text.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", server.lastRequest("login").get("password"));
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("1001", UserSession.getInstance().getUserId());
        assertTrue(login.isFinishing());
        assertEquals(OrderListFragment.class.getName(), pageOf(nextStarted()));

        // The token saved by login must be the one later requests carry, along with the user id.
        String token = ApiConfig.getInstance().getAuthToken();
        open(OrderListFragment.class, null);
        // The order list sends its request on another thread, hence the wait before reading what
        // the server recorded.
        waitFor(() -> server.lastRequest("getHandlingOrders") != null);
        assertEquals(token, server.lastRequest("getHandlingOrders").get("auth_token"));
        assertEquals("1001", server.lastRequest("getHandlingOrders").get("user_id"));
    }

    @Test
    public void wrongPasswordSavesNothing() {
        typeLogin(PHONE, "654321");
        waitForToast("您输入的用户名或密码不正确!");
        // A rejected login must leave no session and no ApiConfig; resetServer had already cleared
        // ApiConfig before the test.
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(ApiConfig.getInstance());
    }

    @Test
    public void emptyFieldsSendNoRequest() {
        // Empty fields are caught before any request is sent, so the toast is already set when
        // typeLogin returns and no wait is needed.
        typeLogin("", PASSWORD);
        assertEquals("用户名为空", ShadowToast.getTextOfLatestToast());
        typeLogin(PHONE, "");
        assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("login"));
    }

    @Test
    public void storedLoginSurvivesRestart() {
        logIn();
        String token = ApiConfig.getInstance().getAuthToken();
        // Clearing ApiConfig and running Application.onCreate again imitates a restart, after
        // which the token must be restored from the stored login.
        ApiConfig.setCurrent(null);
        RuntimeEnvironment.getApplication().onCreate();
        open(OrderListFragment.class, null);
        waitFor(() -> server.lastRequest("getHandlingOrders") != null);
        assertEquals(token, server.lastRequest("getHandlingOrders").get("auth_token"));
    }

    @Test
    public void expiredLoginLogsOutThroughDialog() {
        // Saves a token that the test expects the stub to reject, so the list's first request
        // comes back as expired.
        UserSession.getInstance().saveLogin("1001", "expired-token");
        AppActivity list = open(OrderListFragment.class, null);
        assertEquals("登录信息已超过有限期,请重新登录!", waitForAlert());
        // button1 is the alert's positive button, as in DialogTest. Confirming logs out, finishes
        // the list and queues the login page.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(list.isFinishing());
        assertEquals(LoginFragment.class.getName(), pageOf(nextStarted()));
    }

    @Test
    public void unreachableServerShowsError() {
        // BaseApi.baseUrl is static, so the finally block restores it to keep later tests pointed
        // at the stub server.
        String baseUrl = BaseApi.baseUrl;
        BaseApi.baseUrl = "http://127.0.0.1:1/";
        try {
            typeLogin(PHONE, PASSWORD);
            assertEquals("网络请求失败,请稍后重试", waitForAlert());
            assertFalse(UserSession.getInstance().isLoggedIn());
        } finally {
            BaseApi.baseUrl = baseUrl;
        }
    }
}
