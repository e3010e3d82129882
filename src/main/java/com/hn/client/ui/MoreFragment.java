/*
 * Menu screen whose row clicks go back, open one of three bundled asset HTML pages in
 * WebViewFragment, or run an update check. onViewCreated shows the app's version name in tvCheck
 * after injection. The update check registers an UpdateCallback that reports to this fragment, and
 * onDestroy registers null in its place.
 */
package com.hn.client.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hn.app.UIFragment;
import com.hn.app.dialog.LoadingDialog;
import com.hn.app.util.VersionUtil;
import com.hn.client.agent.R;
import com.hn.client.activity.ActivityLauncher;
import com.hn.view.inject.ViewInject;
import com.hn.view.inject.ViewInjector;

/**
 * 更多主页
 * 
 */
public class MoreFragment extends UIFragment implements View.OnClickListener {

	@ViewInject(id = R.id.main_btn_back)
	private View btnBack;

	@ViewInject(id = R.id.li_protocol)
	private View liProtocol;

	@ViewInject(id = R.id.li_guide)
	private View liGuide;

	@ViewInject(id = R.id.li_about_us)
	private View liAboutUs;

	@ViewInject(id = R.id.li_check)
	private View liCheck;

	@ViewInject(id = R.id.tv_check, click = false, required = false)
	private TextView tvCheck;

	private LoadingDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_more, null);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		new ViewInjector(this).inject(this);
		// Runs after injection because ViewInjector fills tvCheck. The text is a fixed prefix
		// followed by the version name.
		String version = VersionUtil.getVersionName(this.getContext());
		tvCheck.setText("\u5f53\u524d\u7248\u672c:" + version);
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			this.goBack();
		} else if (v == liProtocol) {
			this.openServiceAgreement();
		} else if (v == liGuide) {
			this.openUserGuide();
		} else if (v == liAboutUs) {
			this.openAboutUs();
		} else if (v == liCheck) {
			this.checkUpdate();
		}
	}

	/**
	 * 打开服务协议
	 */
	private void openServiceAgreement() {
		String title = "\u670d\u52a1\u534f\u8bae";
		String url = "file:///android_asset/html/more/service.html";
		this.openWebPage(title, url);
	}

	/**
	 * 打开使用指南
	 */
	private void openUserGuide() {
		String title = "\u4f7f\u7528\u6307\u5357";
		String url = "file:///android_asset/html/more/userGuide.html";
		this.openWebPage(title, url);
	}

	/**
	 * 关于我们
	 */
	private void openAboutUs() {
		String title = "\u5173\u4e8e\u6211\u4eec";
		String url = "file:///android_asset/html/more/aboutUs.html";
		this.openWebPage(title, url);
	}

	/**
	 * The page address and title travel in the arguments Bundle under the keys url and title.
	 */
	private void openWebPage(String title, String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putString("title", title);
		ActivityLauncher.startFragmentWithArgs(this.getContext(), WebViewFragment.class, args);
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// The calls run in this order: two false flags, then the UpdateCallback registration, then
		// the call with the current activity, so the callback is registered before the activity is
		// passed.
		com.umeng.update.c.b(false);
		com.umeng.update.c.c(false);
		com.umeng.update.c.a(new UpdateCallback(this));
		com.umeng.update.c.a(this.getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cast selects the overload of a that takes the callback type rather than the one
		// taking an activity, which replaces the registration made in checkUpdate.
		com.umeng.update.c.a((com.umeng.update.l) null);
	}

}
