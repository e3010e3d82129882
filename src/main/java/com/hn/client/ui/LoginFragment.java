/*
 * Login screen. A click on the login button checks the network, reads the username and password,
 * and requires both to be non-empty. It then shows a non-cancelable progress dialog and calls
 * LoginApi.login with a LoginCallback. The callback hands the outcome back through
 * handleLoginResult or onLoginError, and both dismiss the shared, lazily created dialog first.
 * Only result code 200000 counts as success: it finishes this screen and opens OrderListFragment,
 * while any other code only shows a toast.
 */
package com.hn.client.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hn.app.UIFragment;
import com.hn.app.dialog.LoadingDialog;
import com.hn.client.agent.R;
import com.hn.client.activity.ActivityLauncher;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.api2.LoginApi;
import com.hn.client.model.Session;
import com.hn.client.util.ErrorDialogs;
import com.hn.client.util.ToastUtil;
import com.hn.util.StringUtils;
import com.hn.view.inject.ViewInject;
import com.hn.view.inject.ViewInjector;

/**
 * 登录界面
 * 
 */
public class LoginFragment extends UIFragment implements TextWatcher, View.OnClickListener {

	/**
	 * 用户名输入框
	 */
	@ViewInject(id = R.id.et_un, required = false)
	private EditText etUsername;

	/**
	 * 密码输入框
	 */
	@ViewInject(id = R.id.et_pw, required = false)
	private EditText etPassword;

	/**
	 * 登录按钮
	 */
	@ViewInject(id = R.id.btn_login)
	private View btnLogin;

	private LoadingDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_login, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		new ViewInjector(this).inject(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btnLogin) {
			this.attemptLogin();
		}
	}

	/**
	 * Creates the dialog on first use and returns the same instance afterwards, so dismissProgress
	 * closes the one that doLogin showed.
	 */
	private LoadingDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this.getContext());
		}
		return progressDialog;
	}

	/**
	 * Does nothing if no login was ever started, because only getProgressDialog creates the
	 * dialog.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 尝试登录
	 */
	private void attemptLogin() {
		// With no network the method returns before reading either field, so no validation toast
		// and no request follow.
		if (!ErrorDialogs.isNetworkAvailable(this.getContext())) {
			return;
		}
		String un = etUsername.getText().toString();
		String pw = etPassword.getText().toString();
		if (this.validateInput(un, pw)) {
			this.doLogin(un, pw);
		}
	}

	/**
	 * 执行登录
	 * 
	 * @param un
	 * @param pw
	 */
	private void doLogin(String un, String pw) {
		LoadingDialog dlg = this.getProgressDialog();
		dlg.setMessage("\u73a9\u547d\u767b\u5f55\u4e2d...");
		// The user cannot cancel the dialog, so it stays up until the result or error handler
		// dismisses it.
		dlg.setCancelable(false);
		dlg.show();
		LoginApi api = new LoginApi(null);
		api.login(un, pw, new LoginCallback(this));
	}

	void handleLoginResult(ApiResult<Session> result) {
		this.dismissProgress();
		// Any code other than 200000 leaves this screen open and only shows a toast.
		if (result.code == 200000) {
			this.finish();
			ToastUtil.show(this.getContext(), "\u767b\u5f55\u6210\u529f");
			ActivityLauncher.startFragment(this.getContext(), OrderListFragment.class);
		} else {
			//
			// 登录失败。
			//
			ToastUtil.show(this.getContext(), "\u60a8\u8f93\u5165\u7684\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u6b63\u786e!");
		}

	}

	public void onLoginError(ApiError error) {
		this.dismissProgress();
		ErrorDialogs.show(this.getContext(), error);
	}

	/**
	 * 验证输入
	 */
	private boolean validateInput(String un, String pw) {
		// The username is checked first. With both fields empty, only the username toast appears
		// and false is returned, and the password is checked only once the username is non-empty.
		boolean valid = true;
		if (StringUtils.isEmpty(un)) {
			ToastUtil.show(this.getContext(), "\u7528\u6237\u540d\u4e3a\u7a7a");
			valid = false;
		} else if (StringUtils.isEmpty(pw)) {
			ToastUtil.show(this.getContext(), "\u5bc6\u7801\u4e3a\u7a7a");
			valid = false;
		}
		return valid;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
