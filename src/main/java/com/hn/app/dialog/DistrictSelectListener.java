/*
 * One-method callback that gets a picked district's code and display name together.
 */
package com.hn.app.dialog;

/**
 * Told the code and name of the district picked in DistrictPickerDialog.
 */
public interface DistrictSelectListener {

	void onDistrictSelected(String code, String name);
}
