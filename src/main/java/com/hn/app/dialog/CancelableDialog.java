/*
 * Lets callers cancel or dismiss a dialog without knowing its class.
 */
package com.hn.app.dialog;

public interface CancelableDialog {

	void cancel();

	void dismiss();
}
