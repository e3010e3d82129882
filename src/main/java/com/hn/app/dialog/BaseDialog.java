/*
 * Wraps a ThemedDialog whose layout comes from the theme's UIDialogLayout attribute, and keeps
 * every view reference and setting in one DialogParams. The constructor inflates that layout,
 * hooks a BaseDialogTouchListener on the decor view and caches the title and content panels.
 * Subclasses then fill those panels through setTitle and setContentView. cancel, dismiss, show,
 * getContext and findViewById pass straight through to the wrapped dialog.
 */
package com.hn.app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.hn.client.agent.R;

public class BaseDialog implements CancelableDialog {
	DialogParams params = null;

	public BaseDialog(Context context, int theme) {
		params = new DialogParams();
		params.context = context;
		params.dialog = new ThemedDialog(context, theme);

		Window window = params.dialog.getWindow();
		// Alpha 0 makes the window background transparent.
		window.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

		//通过主题找到对话框的layout id
		TypedArray a = params.dialog.getContext().obtainStyledAttributes(new int[]{R.attr.UIDialogLayout});
		int dialogLayoutResId = a.getResourceId(0, 0);
		// A theme without UIDialogLayout yields 0 here and makes the constructor throw.
		if (dialogLayoutResId == 0) 
			throw new RuntimeException("dialogLayout not found");

		LayoutInflater inflater = LayoutInflater.from(params.dialog.getContext());
		View dialogView = inflater.inflate(dialogLayoutResId, null);   
		a.recycle();

		//初始化对话框内容View
		ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.dialog.setContentView(dialogView, dialogParams);

		params.decorView = params.dialog.findViewById(R.id.decor);
		// The listener reads the flags from params at click time, so later setter calls take
		// effect without registering it again.
		params.decorView.setOnClickListener(new BaseDialogTouchListener(this));

		params.titleLayout = (ViewGroup)params.dialog.findViewById(R.id.title_layout);
		params.titleView = (TextView)params.dialog.findViewById(R.id.title);
		params.contentLayout = (ViewGroup)params.dialog.findViewById(R.id.content_layout);
		params.contentWrapper = (ViewGroup)params.dialog.findViewById(R.id.content_wrapper);
	}

	public void setTitle(CharSequence title) {
		params.title = title;

		// A null title also clears the old text and hides the whole title row.
		if (params.title == null) {
			params.titleView.setText("");
			params.titleLayout.setVisibility(View.GONE);
		}
		else {
			params.titleView.setText(params.title);
			params.titleLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setContentView(View view) {
		// A view freshly inflated with a null root has no layout params. In that case the
		// two-argument form falls back to MATCH_PARENT in both directions.
		setContentView(view, view.getLayoutParams());
	}
      
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		ViewGroup.LayoutParams oldContentParams = this.params.contentParams;
		View oldContentView = this.params.contentView;
		// Nothing is re-added when both the view and its params are the same objects as before. A
		// change in either removes the old view from contentWrapper and adds the new one.
		if (oldContentParams != params || oldContentView != view) {
			this.params.contentParams = params;
			this.params.contentView = view;

			if (this.params.contentParams == null) {
				this.params.contentParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}

			if (oldContentView != null) { 
				this.params.contentWrapper.removeView(oldContentView);
			}     
			if (this.params.contentView != null) {      
				this.params.contentWrapper.addView(this.params.contentView, this.params.contentParams);
			}
		}

		// Runs even when nothing changed, and a null view hides the content row.
		this.params.contentLayout.setVisibility(this.params.contentView != null ? View.VISIBLE : View.GONE);
	}

	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		// Only stored here. BaseDialogTouchListener reads it; it is never passed to the wrapped
		// dialog.
		params.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	public void setCancelable(boolean cancelable) {
		// Kept in params for the decor click check, and also set on the wrapped dialog.
		params.cancelable = cancelable;
		params.dialog.setCancelable(cancelable);
	}

	@Override
	public void cancel() {
		params.dialog.cancel();
	}

	@Override
	public void dismiss() {
		params.dialog.dismiss();
	}

	public void show() {
		params.dialog.show();
	}

	public Context getContext() {
		return params.dialog.getContext();
	}

	public View findViewById(int id) {
		return params.dialog.findViewById(id);
	}
}
