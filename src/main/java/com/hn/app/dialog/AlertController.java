/*
 * Builds an alert on a ThemedDialog whose layout comes from the theme's UIDialogLayout attribute,
 * then redraws its title, body and buttons from an AlertParams. The constructor inflates that
 * layout once and keeps the panel and button views. Callers write into params and call refresh(),
 * which shows or hides each panel from what params holds. The body takes one of three cases, in
 * this order: a custom view, then a list, then a plain message. setCancelable writes to both
 * params and the dialog and then redraws; the listener setters write to both without a redraw.
 */
package com.hn.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.client.agent.R;

final class AlertController {

	/**
	 * Built with the same context and theme as the dialog; refresh() reads every setting from
	 * here.
	 */
	AlertParams params;
	ThemedDialog dialog;

	private View decorView;
	private ViewGroup topPanel;
	private TextView titleView;

	private ViewGroup contentPanel;
	private TextView messageView;
	private ViewGroup customPanel;

	private ViewGroup buttonPanel;
	private View negativeButton;
	private View positiveButton;
	private TextView negativeText;
	private TextView positiveText;
	private ImageView negativeIcon;
	private ImageView positiveIcon;

	public AlertController(Context context, int theme) {
		params = new AlertParams(context, theme);
		dialog = new ThemedDialog(context, params.theme);

		Window window = dialog.getWindow();
		// Alpha 0 makes the window background transparent, so only the inflated layout's own
		// background shows.
		window.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));

		//通过主题找到对话框的layout id
		TypedArray a = dialog.getContext().obtainStyledAttributes(new int[]{R.attr.UIDialogLayout});
		// getResourceId returns the default 0 when the theme lacks UIDialogLayout, so such a theme
		// makes the constructor throw.
		int dialogLayoutResId = a.getResourceId(0, 0);
		if (dialogLayoutResId == 0) 
			throw new RuntimeException("dialogLayout not found");

		LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
		View dialogView = inflater.inflate(dialogLayoutResId, null);   
		// The TypedArray is recycled only after the layout id has been read from it.
		a.recycle();

		//初始化对话框内容View
		ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setContentView(dialogView, dialogParams);

		// These lookups must follow setContentView. The inner ones search within their own panel,
		// so both buttons can use the same button_text and button_icon ids.
		decorView = findViewById(R.id.decor);        
		topPanel = (ViewGroup)findViewById(R.id.top);
		titleView = (TextView)topPanel.findViewById(R.id.title_text);

		contentPanel = (ViewGroup)findViewById(R.id.content);
		messageView = (TextView)contentPanel.findViewById(R.id.content_text);
		customPanel = (ViewGroup)contentPanel.findViewById(R.id.content_view);

		buttonPanel = (ViewGroup)findViewById(R.id.bottom);
		negativeButton = buttonPanel.findViewById(R.id.button2);
		negativeText = (TextView)negativeButton.findViewById(R.id.button_text);
		negativeIcon = (ImageView)negativeButton.findViewById(R.id.button_icon);
		positiveButton = buttonPanel.findViewById(R.id.button1);
		positiveText = (TextView)positiveButton.findViewById(R.id.button_text);
		positiveIcon = (ImageView)positiveButton.findViewById(R.id.button_icon);
	}

	public void setCancelable(boolean cancelable) {
		params.cancelable = cancelable;
		dialog.setCancelable(cancelable);
		// Redraws the views straight away instead of waiting for the next refresh() call.
		refresh();
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		params.onCancelListener = listener;
		dialog.setOnCancelListener(params.onCancelListener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		params.onDismissListener = listener;
		dialog.setOnDismissListener(params.onDismissListener);
	}

	final void refresh() {
		updateView();
	}

	private void updateView() {
		// The title row shows when there is either title text or a titleId above 0. When both are
		// set, the text wins.
		if (params.titleId <= 0 && params.title == null) {
			topPanel.setVisibility(View.GONE);
		}
		else {
			topPanel.setVisibility(View.VISIBLE);
			if (params.title != null) {
				titleView.setText(params.title);
			}
			else if (params.titleId > 0) {
				titleView.setText(params.titleId);
			}
		}

		View content = null;
		// A ready view wins over viewLayoutId. A layout id is inflated again on every refresh.
		if (params.view != null || params.viewLayoutId > 0) {
			if (params.view != null) {
				content = params.view;
			}
			else if (params.viewLayoutId > 0) {
				LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
				content = inflater.inflate(params.viewLayoutId, null);
			}
		}

		if (content != null) {
			// Each body branch empties customPanel before it adds anything, so repeated refresh
			// calls don't pile up children.
			if (customPanel.getChildCount() > 0) {
				customPanel.removeAllViews();
			}
			messageView.setVisibility(View.GONE);
			customPanel.setVisibility(View.VISIBLE);
			customPanel.addView(content);
		}
		else if (params.items != null || params.adapter != null) {
			if (customPanel.getChildCount() > 0) {
				customPanel.removeAllViews();
			}
			messageView.setVisibility(View.GONE);
			customPanel.setVisibility(View.VISIBLE);

			// Reached when there is no custom view but there are items or an adapter. A new list
			// replaces the old one on each refresh.
			ListView listView = new ListView(dialog.getContext());
			listView.setDivider(new ColorDrawable(0x00FFFFFF));
			listView.setDividerHeight(0);
			listView.setSelector(new ColorDrawable(0x00FFFFFF));
			// Only isSingleChoice selects single mode. Any other list, including one given only an
			// adapter, gets multiple choice.
			int choiceMode = params.isSingleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE;
			listView.setChoiceMode(choiceMode);

			ListAdapter adapter = params.adapter;
			// A given adapter takes precedence over items. With no adapter, items are wrapped
			// using the main_defalut_uialertdialog_list_item row and its dialog_list_item_text
			// view.
			if (adapter == null) {            
				adapter = new ArrayAdapter<CharSequence>(dialog.getContext(),R.layout.main_defalut_uialertdialog_list_item, R.id.dialog_list_item_text, params.items);
			}
			listView.setAdapter(adapter);

			// checkedItem is marked as checked again each time the list is rebuilt.
			listView.setItemChecked(params.checkedItem, true);
			if (params.onClickListener != null)
				listView.setOnItemClickListener(new ListItemClickListener(this));
			if (params.onItemSelectedListener != null)
				listView.setOnItemSelectedListener(new ListItemSelectListener(this));

			// The list is forced to fill the custom panel, with params of its own: the panel keeps
			// its layout.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			customPanel.addView(listView, lp);
		}
		else {
			if (customPanel.getChildCount() > 0) {
				customPanel.removeAllViews();
			}
			// Message text wins over messageId. If neither is set, messageView keeps whatever text
			// it already showed.
			messageView.setVisibility(View.VISIBLE);
			customPanel.setVisibility(View.GONE);
			if (params.message != null) {
				messageView.setText(params.message);
			}
			else if (params.messageId > 0)
				messageView.setText(params.messageId); 
		}

		boolean positiveButtonVisible = false;
		// A button is hidden only when its text, listener and icon are all null. An icon or
		// listener alone still shows it, with empty text.
		if (params.positiveButtonText == null && params.positiveButtonListener == null && params.positiveButtonIcon == null)
			positiveButton.setVisibility(View.GONE);
		else {
			positiveButton.setVisibility(View.VISIBLE);
			positiveText.setText(params.positiveButtonText == null ? "" : params.positiveButtonText);
			if (params.positiveButtonIcon != null) {
				positiveIcon.setVisibility(View.VISIBLE);
				positiveIcon.setImageDrawable(params.positiveButtonIcon);
			}
			else {
				positiveIcon.setVisibility(View.GONE);
			}

			// A fresh ButtonClickListener is attached on each refresh. It carries the dialog, the
			// listener, the button constant and the dismiss flag.
			positiveButton.setOnClickListener(new ButtonClickListener(dialog, params.positiveButtonListener, DialogInterface.BUTTON_POSITIVE, params.positiveButtonDismiss));
			positiveButtonVisible = true;
		}

		boolean negativeButtonVisible = false;
		if (params.negativeButtonText == null && params.negativeButtonListener == null && params.negativeButtonIcon == null)
			negativeButton.setVisibility(View.GONE);
		else {
			negativeButton.setVisibility(View.VISIBLE);
			negativeText.setText(params.negativeButtonText == null ? "" : params.negativeButtonText);
			if (params.negativeButtonIcon != null) {
				negativeIcon.setVisibility(View.VISIBLE);
				negativeIcon.setImageDrawable(params.negativeButtonIcon);
			}
			else {
				negativeIcon.setVisibility(View.GONE);
			}

			negativeButton.setOnClickListener(new ButtonClickListener(dialog, params.negativeButtonListener, DialogInterface.BUTTON_NEGATIVE, params.negativeButtonDismiss));
			negativeButtonVisible = true;
		}

		// The whole bottom panel collapses only when neither button is shown.
		if (!positiveButtonVisible && !negativeButtonVisible) {
			buttonPanel.setVisibility(View.GONE);
		}
		else {
			buttonPanel.setVisibility(View.VISIBLE);
		}       

		// Reattached on every refresh. The listener is given this controller rather than the
		// dialog.
		decorView.setOnClickListener(new DecorClickListener(this));
	}

	/**
	 * Searches the dialog's content, so it finds views only after the constructor's
	 * setContentView.
	 */
	public View findViewById(int id) {
		return dialog.findViewById(id);
	}
}
