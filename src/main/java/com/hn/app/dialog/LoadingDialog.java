/*
 * Shows a BaseDialog whose content is the loading layout, with the UIDialog_Theme_SimpleLoading
 * style by default. setMessage changes its single message text.
 */
package com.hn.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hn.client.agent.R;

public class LoadingDialog extends BaseDialog {

	private TextView messageView;

	public LoadingDialog(Context context) {
		this(context, R.style.UIDialog_Theme_SimpleLoading);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View contentView = inflater.inflate(R.layout.main_defalut_uidialog_loading_layout, null);
		// Found in the inflated layout before that layout is attached to the dialog.
		messageView = (TextView) contentView.findViewById(R.id.message);

		super.setContentView(contentView);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}
}
