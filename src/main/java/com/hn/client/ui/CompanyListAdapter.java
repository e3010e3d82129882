/*
 * Fills a list with one row per service site from a paged result and shows each site's name,
 * address, contact and service lines. Rows are built once through createView, which inflates the
 * layout and injects a CompanyViewHolder, then stored as the view's tag. getView reuses recycled
 * rows and always calls bindView, which reads that tag back and copies the entry's fields into the
 * holder's text views. setDataSource replaces the whole result and refreshes the list.
 */
package com.hn.client.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hn.client.agent.R;
import com.hn.client.city.TildeSplitter;
import com.hn.client.model.PageResult;
import com.hn.client.model.ServiceSite;
import com.hn.view.inject.ViewInjector;

import java.util.List;

final class CompanyListAdapter extends BaseAdapter implements View.OnClickListener {

	final CompanyChoiceFragment host;
	Context context;
	PageResult<ServiceSite> data;

	public CompanyListAdapter(CompanyChoiceFragment host, Context context) {
		super();
		this.host = host;
		this.context = context;
	}

	public void setDataSource(PageResult<ServiceSite> data) {
		this.data = data;
		// Without this the list keeps showing the old row count and contents.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (data != null) {
			List<ServiceSite> items = data.getItems();

			// A result whose item list is null counts as empty, the same as having no result.
			return items == null ? 0 : items.size();
		}

		return 0;
	}

	public ServiceSite getEntry(int position) {

		if (data != null) {
			List<ServiceSite> items = data.getItems();

			// A position at or past the end gives null rather than an exception.
			return items != null && position < items.size() ? items.get(position) : null;
		}

		return null;
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the data is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View result = convertView;

		// A new row is built only when there is no recycled view, but binding runs every time, so
		// reused rows get fresh text.
		if (result == null) {
			result = createView(position, convertView, parent);
		}

		bindView(position, result, parent);

		return result;
	}

	public void bindView(int position, View view, ViewGroup parent) {
		CompanyViewHolder holder = (CompanyViewHolder) view.getTag();
		ServiceSite site = getEntry(position);

		holder.nameView.setText(site.getName());			
		holder.addressView.setText(site.getAddress());
		holder.contactNameView.setText(site.getContactName());
		holder.contactPhoneView.setText(site.getContactPhoneNumber());
		
		setTextLines(holder.linesView, site.getServiceLines());
	}
	
	
	// Shows the split entries five per line, separated by spaces.
	private void setTextLines(TextView view, String value) {
		String[] items = TildeSplitter.split(value);
		
		// Clearing the text here stops a reused row from still showing the previous site's lines.
		if (items == null || items.length == 0) {
			view.setText("");
		} else {
			StringBuilder builder = new StringBuilder(128);
			int count = 0;
			
			for (String item : items) {
				++count;
				builder.append(item);
				
				// Seven entries give the first five joined by spaces, a line break after the
				// fifth, then the last two each followed by spaces.
				if (count % 5 == 0) 
					builder.append("\r\n"); 
				else 
					builder.append("     ");
			}
			
			view.setText(builder.toString());
		}
	}

	public View createView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater =LayoutInflater.from(this.host.getContext());
		View view = inflater.inflate(R.layout.layout_list_item_service_company, null);

		CompanyViewHolder holder = new CompanyViewHolder(view);
		new ViewInjector(holder, holder).inject(this);

		// bindView depends on this tag to find the holder again on reuse.
		view.setTag(holder);

		return view;
	}

	@Override
	public void onClick(View v) {
	}

}
