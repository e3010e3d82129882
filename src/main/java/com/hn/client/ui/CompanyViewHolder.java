/*
 * Keeps the five text views of one company row, each tagged with its layout id and marked not
 * clickable. Lookups by id go to a RootViewFinder built on the row's root view, so the injector
 * looks up these views within that row.
 */
package com.hn.client.ui;

import android.view.View;
import android.widget.TextView;

import com.hn.client.agent.R;
import com.hn.view.inject.ViewFinder;
import com.hn.view.inject.RootViewFinder;
import com.hn.view.inject.ViewInject;

final class CompanyViewHolder implements ViewFinder {

	@ViewInject(id = R.id.tv_name, click = false)
	TextView nameView;

	@ViewInject(id = R.id.tv_adress, click = false)
	TextView addressView;

	@ViewInject(id = R.id.tv_contact_pn, click = false)
	TextView contactPhoneView;
	
	@ViewInject(id = R.id.tv_contact_name, click = false)
	TextView contactNameView;	
	
	@ViewInject(id = R.id.tv_lines, click = false)
	TextView linesView;

	private ViewFinder finder;

	public CompanyViewHolder(View view) {
		finder = new RootViewFinder(view);
	}

	@Override
	public View findViewById(int id) {
		return finder.findViewById(id);
	}

}
