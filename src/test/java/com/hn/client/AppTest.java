/*
 * Base class for the app's Robolectric tests. Class initialisation starts the stub FreightServer
 * and publishes its URL through the api.baseUrl system property. Each test then resets the server
 * and clears ApiConfig, and every activity built through start is torn down after it. The helpers
 * drive the app as a user would. open launches a page through ActivityLauncher and builds the
 * started intent, logIn types into the real login page, and waitFor pumps the main looper until
 * requests made on other threads have come back.
 */
package com.hn.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hn.app.UIFragment;
import com.hn.client.activity.ActivityLauncher;
import com.hn.client.activity.AppActivity;
import com.hn.client.api.ApiConfig;
import com.hn.client.session.UserSession;
import com.hn.stub.backend.FreightServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the backend replacement, started once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Credentials of the agent that logIn signs in as; LoginTest expects user id 1001 for them.
     */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    /**
     * Static, so the server starts when this class is first loaded and is shared by every
     * subclass's tests.
     */
    protected static final FreightServer server = startServer();

    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    private static FreightServer startServer() {
        try {
            FreightServer server = FreightServer.start(0);
            // This runs during class initialisation, so the property is set before the first test
            // method runs.
            System.setProperty("api.baseUrl", server.baseUrl());
            return server;
        } catch (Exception e) {
            // A failure here makes class initialisation fail, so every test in the subclass
            // errors.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetServer() {
        // Both run before each test, so no recorded request or API configuration carries over from
        // the previous test.
        server.reset();
        ApiConfig.setCurrent(null);
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            // Each activity built through start goes through pause, stop and destroy, so none
            // stays resumed into the next test.
            controller.pause().stop().destroy();
        }
    }

    /** Opens the page in AppActivity as ActivityLauncher asks for it. */
    protected AppActivity open(Class<? extends UIFragment> page, Bundle args) {
        // Launching only queues an intent on the shadow application. nextStarted takes it off the
        // queue and start builds the activity from it, so the page arrives with the launcher's
        // extras.
        ActivityLauncher.startFragmentWithArgs(RuntimeEnvironment.getApplication(), page, args);
        return start(AppActivity.class, nextStarted());
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible; the controller is
        // kept for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Runs any work posted to the main thread during startup before the activity is returned.
        idle();
        return controller.get();
    }

    /** The intent the app started last, taken off the queue. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String pageOf(Intent intent) {
        // AppActivity learns which page to show from this extra, and the tests compare it with a
        // fragment class name.
        return intent.getStringExtra("fragment_class");
    }

    /** Logs in as the seeded agent through the app's own login, as the login page does. */
    protected void logIn() {
        typeLogin(PHONE, PASSWORD);
        // Login completes on another thread, so the session is polled. The intent the app then
        // started is removed from the queue, so a later nextStarted does not see it.
        waitFor(() -> UserSession.getInstance().isLoggedIn());
        nextStarted();
    }

    /** Types into the login page's fields and presses its button. */
    protected AppActivity typeLogin(String phone, String password) {
        AppActivity login = open(com.hn.client.ui.LoginFragment.class, null);
        ((TextView) login.findViewById(com.hn.client.agent.R.id.et_un)).setText(phone);
        ((TextView) login.findViewById(com.hn.client.agent.R.id.et_pw)).setText(password);
        login.findViewById(com.hn.client.agent.R.id.btn_login).performClick();
        return login;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's requests run on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        // The deadline is ten seconds of wall-clock time. The condition is checked before the
        // first sleep, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(10);
                idle();
            }
        } catch (RuntimeException | AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void waitForToast(String text) {
        // The latest toast text can be null, so the expected text is the receiver of equals.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The message of the alert shown last, once one shows. */
    protected static String waitForAlert() {
        // Waits for a showing dialog that has a content_text view, so a dialog without a message
        // area is not taken for the alert.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.hn.client.agent.R.id.content_text) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.hn.client.agent.R.id.content_text)).getText().toString();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
