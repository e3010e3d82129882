/*
 * Hosts a fragment chosen by the class name and arguments in its launching intent, and shows a
 * blocking dialog when the login expires. Intents from onCreate and onNewIntent both go through
 * handleIntent, which builds the fragment with UIFragment.create and installs it in that
 * fragment's container. The EventBus delivers type 8 events, which AuthCodeHandler posts for codes
 * 401001-401004, to onEvent.
 */
package com.hn.client.activity;

import android.content.Intent;
import android.os.Bundle;

import com.hn.app.BaseActivity;
import com.hn.app.UIFragment;
import com.hn.app.event.EventBus;
import com.hn.app.dialog.AlertDialog;
import com.hn.app.dialog.AlertDialogBuilder;
import com.hn.client.agent.R;
import com.hn.client.session.UserSession;
import com.hn.client.ui.LoginFragment;
import com.umeng.update.c;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AppActivity extends BaseActivity {
    /**
     * Built lazily on the first expiry event and reused for every later one.
     */
    private AlertDialog expiredDialog = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_app);
        this.handleIntent(this.getIntent());
        c.a(this);
        com.umeng.a.b.c(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.b.b(this);
        EventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.b.a(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Does not call the base implementation, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        this.handleIntent(this.getIntent());
    }

    // Opens the fragment whose class name and arguments are carried in the intent extras.
    private void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        // Clearing the stored intent makes a later getIntent() return null, so the same request is
        // not handled again through it.
        this.setIntent(null);
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        final String className = extras.getString("fragment_class");
        final Bundle args = extras.getParcelable("fragment_args");
        UIFragment fragment = null;
        try {
            fragment = UIFragment.create(this, className, args);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (fragment == null) {
            return;
        }
        this.getUIFragmentManager().setFragment(fragment.getContainerId(), fragment);
    }

    @Subscribe(threadMode = ThreadMode.MainThread, types = {8})
    public void onEvent(final String userId, final int msg) {
        this.showExpiredDialog();
    }

    private AlertDialog getExpiredDialog() {
        if (this.expiredDialog == null) {
            this.expiredDialog = new AlertDialogBuilder(this)
                    .setTitle("提醒")
                    .setMessage("登录信息已超过有限期,请重新登录!")
                    .setPositiveButton("确定", new ExpiredDialogListener(this))
                    .setCancelable(false)
                    .create();
        }
        return this.expiredDialog;
    }

    private void showExpiredDialog() {
        this.getExpiredDialog().show();
    }

    final void logout() {
        // The session is ended before the login screen is requested, so that screen opens logged
        // out.
        UserSession.getInstance().logout();
        this.finish();
        ActivityLauncher.startFragment(this, LoginFragment.class);
    }
}
