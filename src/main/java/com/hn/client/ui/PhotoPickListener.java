/*
 * Handles the choice made in the profile photo dialog. Index 0 launches the camera under request
 * code 6, and index 1 launches the gallery under code 7; these are the event types that
 * ProfileFragment.onEvent subscribes to. Launch failures are logged and otherwise ignored.
 */
package com.hn.client.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.hn.log.ErrorLogger;
import com.hn.app.image.ImageIntents;
import com.hn.client.activity.ActivityLauncher;

class PhotoPickListener implements DialogInterface.OnClickListener {
	final ProfileFragment	profile;

	PhotoPickListener(ProfileFragment profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			try {
				Intent intent = ImageIntents.createCameraIntent(profile.getContext());
				// The camera intent's output URI is stored in the callback bundle so that onEvent
				// can read the photo's location back when the camera returns; without a URI,
				// nothing is launched.
				Uri outputUri = (intent == null) ? null : intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

				if (outputUri != null) {
					Bundle callbackData = new Bundle();

					callbackData.putParcelable("file_data_uri", outputUri);

					ActivityLauncher.startDispatchActivity(profile.getContext(), intent, 6, callbackData);
				}
			} catch (ActivityNotFoundException err) {
				ErrorLogger.log(err);
			} catch (Exception err) {
				ErrorLogger.log(err);
			}
		} else if (which == 1) {
			try {
				Intent intent = ImageIntents.createGalleryIntent();
				Bundle callbackData = new Bundle();

				ActivityLauncher.startDispatchActivity(profile.getActivity(), intent, 7, callbackData);
			} catch (ActivityNotFoundException err) {
				ErrorLogger.log(err);
			} catch (Exception err) {
				ErrorLogger.log(err);
			}
		}
	}
}
