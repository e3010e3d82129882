/*
 * Drives the launch path: LauncherActivity reads the stored session and starts the first page, and
 * that intent is then started as AppActivity to confirm the page really shows. Each test begins
 * from AppTest's fresh install, so the first test has no login stored.
 */
package com.hn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.hn.client.activity.AppActivity;
import com.hn.client.agent.LauncherActivity;
import com.hn.client.agent.R;
import com.hn.client.session.UserSession;
import com.hn.client.ui.LoginFragment;
import com.hn.client.ui.OrderListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start as the host makes it: ClientApp, then LauncherActivity, which opens the first page.
 */
public class StartTest extends AppTest {

    @Test
    public void withoutLoginOpensLoginForm() {
        // With no saved login, the launcher's first started intent names the login fragment.
        start(LauncherActivity.class, new Intent());
        Intent opened = nextStarted();
        assertEquals(LoginFragment.class.getName(), pageOf(opened));
        // Starting AppActivity with that same intent shows the form's user-name field and login
        // button are inflated.
        AppActivity app = start(AppActivity.class, opened);
        assertNotNull(app.findViewById(R.id.et_un));
        assertNotNull(app.findViewById(R.id.btn_login));
    }

    @Test
    public void withStoredLoginOpensOrderList() {
        // Saving a login before the launcher starts is enough to route straight to the order list.
        UserSession.getInstance().saveLogin("1001", "token");
        start(LauncherActivity.class, new Intent());
        assertEquals(OrderListFragment.class.getName(), pageOf(nextStarted()));
    }
}
