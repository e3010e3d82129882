/*
 * Feeds a list of past waybills from one PageResult page. setOrders swaps the page and asks the
 * list to redraw, and getCount and getOrderAt read the page's item list. getView inflates a row
 * once through createView and fills it each time in bindView. ViewInjector fills each row's
 * OrderHistoryViewHolder and sets this adapter as the click listener, so taps reach onClick.
 * bindView leaves the holder and the waybill as tags on the phone field and the view button, and
 * onClick reads them back to dial the consignor or open the waybill.
 */
package com.hn.client.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hn.app.util.CastUtil;
import com.hn.app.util.PhoneUtils;
import com.hn.client.agent.R;
import com.hn.client.city.TildeSplitter;
import com.hn.client.options.OptionLabels;
import com.hn.client.model.PageResult;
import com.hn.client.model.Waybill;
import com.hn.util.DateUtils;
import com.hn.util.StringUtils;
import com.hn.view.inject.ViewInjector;

import java.util.List;

/**
 * Adapter for the history list. A null PageResult or a null item list counts as zero rows.
 */
final class OrderHistoryAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Supplies the activity that rows are inflated with, and receives openDocument when a row's
	 * view button is tapped.
	 */
	final OrderHistoryFragment fragment;

	/**
	 * The current page; it stays null until setOrders is first called, and getCount counts that as
	 * zero rows.
	 */
	PageResult<Waybill> orders;
	/**
	 * Used for state labels, string resources and placing phone calls.
	 */
	Context context;

	@Override
	public Object getItem(int i) {
		return this.getOrderAt(i);
	}

	public OrderHistoryAdapter(OrderHistoryFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	public void setOrders(PageResult<Waybill> orders) {
		this.orders = orders;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (this.orders != null) {
			List<Waybill> list = this.orders.getItems();
			if (list != null) {
				count = list.size();
			}
		}
		return count;
	}

	/**
	 * Returns null when there are no orders, or when i is at or past the end of the list.
	 */
	public Waybill getOrderAt(int i) {
		Waybill order = null;
		if (this.orders != null) {
			List<Waybill> list = this.orders.getItems();
			if (list != null) {
				if (i < list.size()) {
					order = list.get(i);
				}
			}
		}
		return order;
	}

	@Override
	public long getItemId(int position) {
		// The id is only the row position, so after setOrders the same id can refer to a different
		// waybill.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation. bindView then overwrites every field, so nothing from the
		// previous order remains.
		View v = convertView;
		if (v == null) {
			v = this.createView(position, convertView, parent);
		}
		this.bindView(position, v, parent);
		return v;
	}

	public void bindView(int position, View view, ViewGroup parent) {
		// The holder comes from the tag that createView put on the row, so this works only on
		// views this adapter inflated.
		OrderHistoryViewHolder holder = (OrderHistoryViewHolder) view.getTag();
		Waybill wb = this.getOrderAt(position);
		holder.tvOrderNo.setText("\u8fd0\u5355\u53f7:" + wb.getSn());
		int state = wb.getState();
		// The numeric state is turned into its display name through OptionLabels. The same number
		// also picks which date lines are shown further down.
		String status = OptionLabels.getOrderStateName(this.context, state);
		holder.tvStatus.setText(status);
		holder.tvStatus.setTag(holder);
		holder.tvContactName.setText(wb.getConsignorName());
		String phoneNumber = wb.getConsignorPhoneNumber();
		holder.tvContactPhone.setText(phoneNumber);
		holder.tvContactPhone.setTag(holder);
		// This keyed tag must use the same key that onClick reads back. The holder and the order
		// together identify the clicked row.
		holder.tvContactPhone.setTag(0xff000001, wb);
		// The first part is the origin and the second the destination. Missing parts stay null,
		// and only the destination falls back to a string resource.
		String[] cities = TildeSplitter.split(wb.getServiceLine());
		// Example: a split result holding one element gives origin that element and a null
		// destination, which then takes the resource text. A null split result leaves origin null.
		String origin = (cities == null || cities.length < 1) ? null : cities[0];
		String destination = (cities == null || cities.length < 2) ? null : cities[1];
		// An empty second part falls back as well, because isEmpty treats empty the same as null.
		if (StringUtils.isEmpty(destination)) {
			destination = this.context.getString(R.string.unknown_destination);
		}
		holder.tvOriginal.setText(origin);
		holder.tvDestination.setText(destination);
		//
		// 服务公司及服务部联系方式处于隐藏状态
		//
		holder.tvServiceCompany.setVisibility(View.GONE);
		holder.tvServicePhone.setVisibility(View.GONE);
		// State 6 shows only the unloaded line. State 7 shows both the unloaded and received
		// lines. Any other state hides and clears both, so recycled rows keep no old dates.
		if (state == 6) {
			//
			// 货物已卸货
			//
			holder.tvUnloaded.setVisibility(View.VISIBLE);
			// Times are in seconds, so they are multiplied by 1000 for milliseconds.
			String text = DateUtils.formatDate(wb.getUnloadedTime() * 1000);
			text = String.format("\u8d27\u7269\u5df2\u4e8e%s\u5378\u8d27", text);
			holder.tvUnloaded.setText(text);
			holder.tvReceived.setVisibility(View.GONE);
		} else if (state == 7) {
			//
			// 货物已卸货
			//
			holder.tvUnloaded.setVisibility(View.VISIBLE);
			// State 7 builds its unloaded line from a different sentence literal than state 6, but
			// from the same unloaded time.
			String text = DateUtils.formatDate(wb.getUnloadedTime() * 1000);
			text = String.format("\u8be5\u8fd0\u5355\u8d27\u7269\u5df2\u4e8e%s\u5378\u8d27", text);
			holder.tvUnloaded.setText(text);
			//
			// 货物已签收。
			//
			holder.tvReceived.setVisibility(View.VISIBLE);
			String ts = DateUtils.formatDate(wb.getReceivedTime() * 1000);
			text = String.format("\u622a\u6b62%s\u8be5\u8fd0\u5355\u8d27\u7269\u5df2\u7b7e\u6536", ts);
			holder.tvReceived.setText(text);
		} else {
			holder.tvUnloaded.setVisibility(View.GONE);
			holder.tvUnloaded.setText("");
			holder.tvReceived.setVisibility(View.GONE);
			holder.tvReceived.setText("");
		}
		// Unlike the unloaded and received lines, which use formatDate, the creation time is shown
		// with formatDateTime.
		String createdTime = DateUtils.formatDateTime(wb.getCreatedTime() * 1000);
		holder.tvTime.setText(createdTime);
		holder.btnView.setTag(holder);
		// The same key as on the phone field, so onClick finds the waybill whichever of the two
		// views was tapped.
		holder.btnView.setTag(0xff000001, wb);
	}

	/**
	 * The holder is stored as the row's tag, which bindView and onClick read back.
	 */
	public View createView(int position, View convertView, ViewGroup parent) {
		// With a null parent the row is inflated unattached, and the list attaches it after
		// getView returns.
		LayoutInflater inflater = LayoutInflater.from(this.fragment.getActivity());
		View view = inflater.inflate(R.layout.layout_list_item_order_history, null);
		OrderHistoryViewHolder holder = new OrderHistoryViewHolder(view);
		// The holder is both target and finder, so ids are looked up only inside this row. Passing
		// this adapter as the listener wires every found view that is marked for clicks to
		// onClick.
		new ViewInjector(holder, holder).inject(this);
		view.setTag(holder);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Clicks that lack either the holder tag or the order tag are ignored.
		OrderHistoryViewHolder holder = (OrderHistoryViewHolder) v.getTag();
		Waybill wb = CastUtil.cast(Waybill.class, v.getTag(0xff000001));
		if (holder == null) {
			return;
		}
		if (wb == null) {
			return;
		}
		// None of the holder's fields turn click off, so every injected view gets this listener.
		// tvStatus carries the holder tag but never the waybill tag, so its taps stop at the null
		// check above, and untagged views stop at the first check.
		if (v == holder.tvContactPhone) {
			String phoneNumber = wb.getConsignorPhoneNumber();
			// The number dialled is read from the waybill at tap time, not from the text shown in
			// the field.
			PhoneUtils.call(this.context, phoneNumber);
		} else if (v == holder.btnView) {
			this.fragment.openDocument(wb);
		}
	}

}
