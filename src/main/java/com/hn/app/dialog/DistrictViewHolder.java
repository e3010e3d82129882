/*
 * Package-private holder of one TextView, with no methods and only that field.
 */
package com.hn.app.dialog;

import android.widget.TextView;

final class DistrictViewHolder {
	TextView textView;
}
