/*
 * Forwards the date set in pickDate's DatePickerDialog, with its zero-based month, to
 * onDatePicked, which checks the 30-day range.
 */
package com.hn.client.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final CreateOrUpdateOrderFragment owner;

    DatePickedListener(CreateOrUpdateOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.onDatePicked(year, monthOfYear, dayOfMonth);
    }
}
