/*
 * Lets the user drill down through CityRegistry's groups in a grid and reports the chosen key and
 * name. Tapping an entry that is neither a city nor the adapter's selected position loads its
 * children, shows its name as the title and reveals the left button. Any other tap reports the
 * entry to the listener and dismisses the dialog. With showAll, each level starts with a
 * preselected "unlimited" entry at position 0, so tapping it reports instead of descending. The
 * left button reloads the top level, and the right button dismisses.
 */
package com.hn.app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.hn.client.agent.R;
import com.hn.client.city.CityRegistry;

public class DistrictPickerDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView gridView;
	private DistrictAdapter adapter;
	private View leftButton;
	private View rightButton;
	private DistrictSelectListener listener;
	private boolean showAll = false;

	/**
	 * Title for the top level. setTitle replaces it, and the left button puts it back.
	 */
	private CharSequence title = "全国";

	public DistrictPickerDialog(Context context) {
		this(context, false, null);
	}

	public DistrictPickerDialog(Context context, boolean showAll, DistrictSelectListener listener) {
		super(context, R.style.UIDialog_Theme_DistrictPicker);
		// The field initializer has already run at this point, so the default title is shown.
		super.setTitle(title);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View contentView = inflater.inflate(R.layout.main_defalut_uidialog_district_picker_layout, null);
		super.setContentView(contentView);

		this.showAll = showAll;
		gridView = (GridView) contentView.findViewById(R.id.gv_districts);
		adapter = new DistrictAdapter(getContext());
		gridView.setAdapter(adapter);

		showTopLevel();
		gridView.setOnItemClickListener(this);
		leftButton = this.findViewById(R.id.dialog_btn_left);
		leftButton.setOnClickListener(this);      
		// Starts hidden because the grid opens at the top level.
		leftButton.setVisibility(View.GONE);
		rightButton = this.findViewById(R.id.dialog_btn_right);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);

		this.listener = listener;
	}

	/**
	 * Shows the top-level groups, behind the "unlimited" entry when showAll.
	 */
	private void showTopLevel() {
		String[][] data = CityRegistry.getInstance().getCityGroups();

		if (this.showAll) {
			// Prepend an "unlimited" entry in front of the real districts
			String[][] temp = new String[data.length][data[0].length + 1];

			// Worked example: with 3 group columns, temp is 2 by 4. Column 0 gets key "0" and the
			// unlimited label, and arraycopy shifts the real columns to 1 through 3.
			temp[0][0] = "0";
			temp[1][0] = "不限";

			System.arraycopy(data[0], 0, temp[0], 1, data[0].length);
			System.arraycopy(data[1], 0, temp[1], 1, data[1].length);

			data = temp;
			// Marking position 0 as selected makes a tap on it report "0" instead of drilling in.
			adapter.setSelectedPosition(0);
		}
		else {
			adapter.setSelectedPosition(-1);
		}
		adapter.setData(data);
	}

	public void setListener(DistrictSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] item = adapter.getDistrict(position);
		if (item != null) {
			// Descends only for non-city entries that are not the selected position. With showAll,
			// this excludes the unlimited entry at 0.
			if (!CityRegistry.getInstance().isCity(item[0]) && !adapter.isSelectedPosition(position)) {
				String[][] data = CityRegistry.getInstance().getChildren(item[0]);
				if (this.showAll) {
					// The "unlimited" entry stands for the clicked parent region itself
					String[][] temp = new String[item.length][data[0].length + 1];
					temp[0][0] = item[0];
					temp[1][0] = "不限";

					// With 5 children, temp has 6 columns, and the child at data index 2 lands in
					// column 3.
					System.arraycopy(data[0], 0, temp[0], 1, data[0].length);
					System.arraycopy(data[1], 0, temp[1], 1, data[1].length);

					data = temp;
					adapter.setSelectedPosition(0);
				}
				else {
					adapter.setSelectedPosition(-1);
				}
				adapter.setData(data);

				// Calls the base setTitle so that the stored top-level title survives for the left
				// button.
				super.setTitle(item[1]);
				leftButton.setVisibility(View.VISIBLE);
			}
			else {
				if (listener != null)
					listener.onDistrictSelected(item[0], item[1]);
				dismiss();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == leftButton) {
			// Going back reloads the top level and the stored title.
			showTopLevel();
			super.setTitle(title);
			leftButton.setVisibility(View.GONE);
		}
		else if (view == rightButton) {
			dismiss();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stores the title so the top level can show it again later. While a child level is open,
		// it also replaces the child's name straight away.
		this.title = title;
		super.setTitle(this.title);
	}
}
