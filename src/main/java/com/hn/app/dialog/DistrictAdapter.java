/*
 * Feeds a grid from a two-row table. For each column, data[0] holds the key passed to CityRegistry
 * and data[1] the name shown. getView inflates a row only when none is recycled and caches its
 * text view in a DistrictViewHolder tag; bindView then writes the name. The selected position is
 * only stored for callers to query; it does not change how rows are drawn.
 */
package com.hn.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn.client.agent.R;

final class DistrictAdapter extends BaseAdapter {

	Context context;
	String[] cachedItem; 
	String[][] data;

	/**
	 * -1 means no position is selected.
	 */
	private int selectedPosition = -1;

	public void setData(String[][] data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	public DistrictAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count is the column count of data[0]. Fewer than two rows, or a null first row,
		// gives 0 items.
		return (data != null && data.length >= 2 && data[0] != null) ? data[0].length : 0;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public boolean isSelectedPosition(int position) {
		return this.selectedPosition == position;
	}

	public String[] getDistrict(int position) {
		if (getCount() == 0)
			return null;

		// One array is reused for every call, so the returned pair is overwritten by the next call
		// and must be read before then.
		if (cachedItem == null) {
			cachedItem = new String[2];
		}

		cachedItem[0] = data[0][position];
		cachedItem[1] = data[1][position];

		return cachedItem;
	}

	@Override
	public Object getItem(int position) {
		return getDistrict(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only newly inflated rows get a holder; recycled rows already carry one in their tag.
		if (convertView == null) {
			convertView = createView(position, convertView, parent);			
			DistrictViewHolder holder = new DistrictViewHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.district_text);
			convertView.setTag(holder);
		}

		bindView(position, convertView, parent);
		return convertView;
	}

	public void bindView(int position, View convertView, ViewGroup parent) {
		DistrictViewHolder holder = (DistrictViewHolder)convertView.getTag();
		String[] item = this.getDistrict(position);
		// Shows item[1], the name row. The key row is not displayed.
		holder.textView.setText(item[1]);
	}

	public View createView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(R.layout.main_defalut_uidialog_layout_list_item_district_picker, null);
	}
}
