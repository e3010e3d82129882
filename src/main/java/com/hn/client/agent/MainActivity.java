/*
 * Screen of buttons whose public handlers, each taking the clicked View, open UI fragments through
 * ActivityLauncher. Most handlers pass only a fragment class. Three of them open WebViewFragment
 * with a url and title bundle, and one shows two sample alert dialogs. The activity_main layout
 * supplies the buttons.
 */
package com.hn.client.agent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.hn.app.UIFragment;
import com.hn.app.dialog.AlertDialogBuilder;
import com.hn.client.activity.ActivityLauncher;
import com.hn.client.ui.CompanyChoiceFragment;
import com.hn.client.ui.CreateOrUpdateOrderFragment;
import com.hn.client.ui.DocumentFragment;
import com.hn.client.ui.HomeFragment;
import com.hn.client.ui.LoginFragment;
import com.hn.client.ui.MoreFragment;
import com.hn.client.ui.OrderHistoryFragment;
import com.hn.client.ui.OrderListFragment;
import com.hn.client.ui.ProfileFragment;
import com.hn.client.ui.WebViewFragment;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void onLoginButtonClick(View view) {
        navigateTo(LoginFragment.class);
    }

    public void onHomeButtonClick(View v) {
        navigateTo(OrderListFragment.class);
    }

    public void onNewOrderButtonClick(View v) {
        navigateTo(CreateOrUpdateOrderFragment.class);
    }

    public void onOrderHistoryButtonClick(View v) {
        navigateTo(OrderHistoryFragment.class);
    }

    public void onHomePageButtonClick(View v) {
        navigateTo(HomeFragment.class);
    }

    public void onProfileButtonClick(View v) {
        navigateTo(ProfileFragment.class);
    }

    public void onCompanyChoiceButtonClick(View v) {
        navigateTo(CompanyChoiceFragment.class);
    }

    public void onDocumentButtonClick(View v) {
        navigateTo(DocumentFragment.class);
    }

    public void onMoreButtonClick(View v) {
        navigateTo(MoreFragment.class);
    }

    /**
     * Protocol, user guide and about-us all load the same bundled asset page; only the title
     * string differs.
     */
    public void onProtocolButtonClick(View v) {
        Bundle args = new Bundle();
        args.putString("url", "file:///android_asset/html/protocol/index.html");
        args.putString("title", "服务协议");
        navigateWithArgs(WebViewFragment.class, args);
    }

    public void onUserGuideButtonClick(View v) {
        Bundle args = new Bundle();
        args.putString("url", "file:///android_asset/html/protocol/index.html");
        args.putString("title", "使用指南");
        navigateWithArgs(WebViewFragment.class, args);
    }

    public void onAboutUsButtonClick(View v) {
        Bundle args = new Bundle();
        args.putString("url", "file:///android_asset/html/protocol/index.html");
        args.putString("title", "关于我们");
        navigateWithArgs(WebViewFragment.class, args);
    }

    public void onDialogButtonClick(View v) {
        // Single-choice list of ten items whose labels repeat, with index 1 preselected and no
        // item listener passed. It closes when touched outside.
        new AlertDialogBuilder(this)
                .setCanceledOnTouchOutside(true)
                .setTitle("请选择")
                .setSingleChoiceItems(new String[]{"纸", "泡", "木", "桶", "纤", "其他"
                        , "木", "桶", "纤", "其他"}, 1, null).create().show();

        // Shown right after the first dialog, so one click puts both dialogs on screen.
        new AlertDialogBuilder(this)
                .setCanceledOnTouchOutside(true)
                .setTitle("setTitle")
                .setMessage("set \r\n Message")
                .setPositiveButton("btn1")
                .create().show();
    }

    /**
     * Opens the fragment with no argument bundle.
     */
    private void navigateTo(Class<? extends UIFragment> fragmentClass) {
        ActivityLauncher.startFragment(this, fragmentClass);
    }

    /**
     * The bundle goes to ActivityLauncher with the fragment class; the url and title keys set
     * above are what WebViewFragment receives.
     */
    private void navigateWithArgs(Class<? extends UIFragment> fragmentClass, Bundle args) {
        ActivityLauncher.startFragmentWithArgs(this, fragmentClass, args);
    }
}
