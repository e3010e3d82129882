/*
 * Holds the TextViews of one order-history row. ViewInjector fills the annotated fields through
 * this object's findViewById, which delegates to a RootViewFinder over the row. The holder must
 * therefore be built with the inflated row before injection runs. Fields marked optional stay null
 * when the layout lacks their id. The two required ones make injection throw instead.
 */
package com.hn.client.ui;

import android.view.View;
import android.widget.TextView;

import com.hn.client.agent.R;
import com.hn.view.inject.ViewFinder;
import com.hn.view.inject.RootViewFinder;
import com.hn.view.inject.ViewInject;

/**
 * Holder for one history row. It implements ViewFinder, so injection looks up ids only inside the
 * row view passed to the constructor.
 */
final class OrderHistoryViewHolder implements ViewFinder {

	@ViewInject(id = R.id.tv_sn, required = false)
	TextView tvOrderNo;

	@ViewInject(id = R.id.tv_state, required = false)
	TextView tvStatus;

	@ViewInject(id = R.id.tv_contatc_name, required = false)
	TextView tvContactName;

	/**
	 * Together with btnView, this is the only field injected without required = false, and both
	 * are click targets in OrderHistoryAdapter.
	 */
	@ViewInject(id = R.id.tv_contatc_pn)
	TextView tvContactPhone;

	@ViewInject(id = R.id.tv_original, required = false)
	TextView tvOriginal;

	@ViewInject(id = R.id.tv_destination, required = false)
	TextView tvDestination;

	@ViewInject(id = R.id.tv_service_company, required = false)
	TextView tvServiceCompany;

	@ViewInject(id = R.id.tv_service_pn, required = false)
	TextView tvServicePhone;

	@ViewInject(id = R.id.tv_unloaded, required = false)
	TextView tvUnloaded;

	@ViewInject(id = R.id.tv_received, required = false)
	TextView tvReceived;

	@ViewInject(id = R.id.tv_time, required = false)
	TextView tvTime;

	@ViewInject(id = R.id.btn_view)
	TextView btnView;

	/**
	 * Set once in the constructor and used for every id lookup during injection.
	 */
	private ViewFinder finder;

	public OrderHistoryViewHolder(View view) {
		this.finder = new RootViewFinder(view);
	}

	@Override
	public View findViewById(int id) {
		return this.finder.findViewById(id);
	}

}
