/*
 * Start screen that opens the order list when a user is logged in and the login screen otherwise,
 * then finishes at once so it does not stay behind those screens. The back key is swallowed while
 * it shows.
 */
package com.hn.client.agent;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hn.client.activity.ActivityLauncher;
import com.hn.client.session.UserSession;
import com.hn.client.ui.LoginFragment;
import com.hn.client.ui.OrderListFragment;

/**
 * APP启动画面
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // No title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Window features are requested above because requestWindowFeature has to come before
        // setContentView; the blank TextView is placeholder content.
        this.setContentView(new TextView(this));

        openInitialScreen();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key release, so the start screen cannot be left
                // with back.
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 打开初始页面
     */
    private void openInitialScreen() {
        // Logged in means ProfileStore holds a non-blank current user.
        boolean loggedIn = UserSession.getInstance().isLoggedIn();
        if(loggedIn) {
            ActivityLauncher.startFragment(this, OrderListFragment.class);
        } else {
            ActivityLauncher.startFragment(this, LoginFragment.class);
        }
        finish();
    }
}
