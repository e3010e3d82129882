/*
 * Shows the agent's profile and lets the user replace the head photo or log out. onViewCreated
 * requests the profile, and the relayed reply fills the text fields and starts the photo load
 * through ImageLoader. Tapping the photo offers camera or gallery; the result returns as an
 * EventBus event, is decoded and scaled on a TaskExecutor thread, written to a temp JPEG and
 * uploaded. The head image's clickable flag is turned off while a load, decode or upload is
 * pending, and turned back on by the load listener and by the failure and upload handlers.
 */
package com.hn.client.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.hn.log.ErrorLogger;
import com.hn.app.UIFragment;
import com.hn.app.event.EventBus;
import com.hn.app.dialog.AlertDialogBuilder;
import com.hn.app.dialog.LoadingDialog;
import com.hn.app.task.TaskExecutor;
import com.hn.app.image.BitmapUtils;
import com.hn.client.activity.ActivityLauncher;
import com.hn.client.agent.R;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.api2.LogoutApi;
import com.hn.client.api2.UserApi;
import com.hn.client.auth.AuthCodeHandler;
import com.hn.client.city.TildeSplitter;
import com.hn.client.util.ErrorDialogs;
import com.hn.client.util.TempFiles;
import com.hn.client.util.ToastUtil;
import com.hn.client.image.ImageUris;
import com.hn.client.model.AgentProfile;
import com.hn.client.model.HeadPhoto;
import com.hn.client.session.UserSession;
import com.hn.view.inject.ViewInject;
import com.hn.view.inject.ViewInjector;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.lang.ref.WeakReference;

public class ProfileFragment extends UIFragment implements View.OnClickListener {
	@ViewInject(id = R.id.main_btn_back)
	private View				backButton;
	@ViewInject(id = R.id.iv_head)
	private ImageView			headImage;
	@ViewInject(id = R.id.tv_name, required = false)
	private TextView			nameText;
	@ViewInject(id = R.id.tv_address, required = false)
	private TextView			addressText;
	@ViewInject(id = R.id.tv_pn, required = false)
	private TextView			phoneText;
	@ViewInject(id = R.id.tv_lines, required = false)
	private TextView			linesText;
	@ViewInject(id = R.id.tv_des, required = false)
	private TextView			descText;
	@ViewInject(id = R.id.btn_logout)
	private View				logoutButton;
	/**
	 * Weak handle to headImage, set in onViewCreated; the runnables posted from the decode task
	 * read the view through it and skip their work once it is gone.
	 */
	WeakReference<ImageView>	headImageRef	= null;
	/**
	 * Shared by every instance and built once in the static block, so head photos are cached both
	 * in memory and on disk.
	 */
	private static DisplayImageOptions	displayOptions;

	private LoadingDialog		progressDialog	= null;

	static {
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_profile, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Injection has to run first, since it fills headImage and the other annotated fields used
		// below.
		new ViewInjector(this).inject(this);

		headImageRef = new WeakReference<ImageView>(headImage);

		// Kept unclickable until the head photo load ends; HeadImageLoadListener turns it back on.
		headImage.setClickable(false);

		loadProfile();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			goBack();
		} else if (v == logoutButton) {
			confirmLogout();
		} else if (v == headImage) {
			showPhotoDialog();
		}
	}

	private void showPhotoDialog() {
		// Item order matters: index 0 (camera) and index 1 (gallery) are the values
		// PhotoPickListener tests.
		AlertDialog dlg = new AlertDialog.Builder(getActivity()).setTitle("请选择照片").setItems(new String[] { "直接拍照", "从相册选择" }, new PhotoPickListener(this))
				.create();

		dlg.setCanceledOnTouchOutside(true);

		dlg.show();
	}

	// 7: picked from the gallery, 6: taken with the camera
	@Subscribe(threadMode = ThreadMode.MainThread, types = { 6, 7 })
	public void onEvent(Intent event, int type) {
		// Gallery results carry the URI as the data of the "result_data" intent, and camera
		// results carry the output URI that PhotoPickListener stored. Any missing value leaves the
		// URI null, and handlePickedUri then reports a failed pick.
		Uri fileDataUri = null;

		if (type == 7) {
			Intent intent = event.getParcelableExtra("result_data");

			fileDataUri = (intent == null) ? null : intent.getData();
		} else if (type == 6) {
			Bundle bundle = event.getBundleExtra("callback_data");

			fileDataUri = (bundle == null) ? null : bundle.getParcelable("file_data_uri");
		}

		handlePickedUri(fileDataUri);
	}

	private void handlePickedUri(Uri fileUri) {
		ImageView headImage = headImageRef.get();

		if (headImage != null) {
			if (fileUri == null) {
				ToastUtil.show(getContext(), "选择图片失败!");
			} else {
				// Blocks a second pick while this one is decoded, scaled, saved and uploaded.
				headImage.setClickable(false);

				TaskExecutor.getInstance().execute(new ProcessPickedUriTask(this, fileUri));
			}
		}
	}

	void processPickedImage(Uri fileUri) {
		Bitmap bmp = BitmapUtils.loadBitmap(getContext(), fileUri);

		if (bmp == null) {
			runOnUiThread(new PickFailedRunnable(this));

			return;
		}

		int targetW = getResources().getDimensionPixelOffset(R.dimen.head_photo_with2);
		int targetH = getResources().getDimensionPixelOffset(R.dimen.head_photo_height2);
		Bitmap scaled = null;

		try {
			// A scaling failure is only logged; scaled stays null, so ShowPreviewRunnable reports
			// the failure and no file is written.
			scaled = Bitmap.createScaledBitmap(bmp, targetW, targetH, true);
		} catch (Exception err) {
			ErrorLogger.log(err);
		}

		runOnUiThread(new ShowPreviewRunnable(this, scaled));

		if (scaled != null) {
			File photoFile = TempFiles.createTempFile(getContext(), String.valueOf(System.currentTimeMillis()) + ".jpeg");
			// The full decoded bitmap, not the scaled preview, is compressed into the temp file,
			// with 2097152 (2 × 1024 × 1024) as the last argument; it is recycled only after this
			// call has used it.
			boolean saveOk = BitmapUtils.compressToFile(bmp, photoFile, 2097152L);

			bmp.recycle();

			// The scaled bitmap travels with the save outcome, so the preview appears only when
			// the upload starts.
			runOnUiThread(new ShowUploadResultRunnable(this, saveOk, photoFile, scaled));
		}
	}

	void uploadAvatar(File photoFile) {
		// Not cancelable, so the dialog stays up until onUploadResult or onUploadError dismisses
		// it.
		LoadingDialog dialog = getProgressDialog();
		dialog.setMessage("玩命上传中...");
		dialog.setCancelable(false);
		dialog.show();

		new UserApi(null).uploadHeadPortrait(photoFile, new UploadCallback(this), new UploadProgressCallback(this));
	}

	public void onUploadResult(ApiResult<HeadPhoto> result) {
		dismissProgressDialog();

		headImage.setClickable(true);

		// The code 200000 marks success, as in onProfileResult; any other code is handed to
		// AuthCodeHandler after the failure toast.
		if (result.code == 200000) {
			ToastUtil.show(getContext(), "上传成功!");
		} else {
			ToastUtil.show(getContext(), "上传失败!");

			AuthCodeHandler.handleAuthErrorCode(result.code);
		}
	}

	public void onUploadError(ApiError error) {
		dismissProgressDialog();

		headImage.setClickable(true);

		ErrorDialogs.show(getContext(), error);
	}

	void onUploadProgress(String tag, long sofar, long total) {
	}

	private LoadingDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(getContext());
		}

		return progressDialog;
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void confirmLogout() {
		(new AlertDialogBuilder(getActivity()))
				.setMessage("确认退出本程序吗?")
				.setPositiveButton("确定", new LogoutConfirmListener(this))
				.setNegativeButton("取消")
				.setCancelable(true)
				.create()
				.show();
	}

	final void logout() {
		(new LogoutApi(null)).logout(null);

		// The server logout is sent without a callback, so the local session is cleared at once,
		// before the activity finishes and the login screen starts.
		UserSession.getInstance().logout();

		ToastUtil.show(getActivity(), "已退出登录");

		getActivity().finish();

		ActivityLauncher.startFragment(getActivity(), LoginFragment.class);
	}

	private void loadProfile() {
		(new UserApi(null)).getProfile(new ProfileCallback(this));
	}

	private void showProfile(AgentProfile p) {
		if (p != null) {
			nameText.setText(p.getDisplayName());
			addressText.setText(p.getAddress());
			phoneText.setText(p.getContactPhoneNumber());
			descText.setText(p.getDesc());

			linesText.setText(formatLines(p.getServiceLines()));

			// The head photo URI combines the photo key, a cache file under the user's image
			// directory named by the key's digest, and the absolute download URL.
			UserSession session = UserSession.getInstance();
			String userId = session.getUserId();
			File imageDir = session.getImageDir(userId);
			String photoKey = p.getHeadPhotoKey();
			String photoMD5 = ImageUris.toDigest(photoKey);
			File cacheFile = new File(imageDir, photoMD5);
			String photoUrl = ImageUris.toAbsoluteUrl(p.getHeadPhotoUrl());
			Uri u = ImageUris.buildImageUri(photoKey, cacheFile.getAbsolutePath(), photoUrl);

			loadHeadImage(headImage, u.toString());
		}
	}

	void onProfileResult(ApiResult<AgentProfile> result) {
		AgentProfile p = null;

		// Success needs code 200000 and non-null data; both other cases fall through to
		// onProfileError with a null error.
		if (result.code == 200000) {
			p = result.data;
		} else {
			AuthCodeHandler.handleAuthErrorCode(result.code);
		}

		if (p == null) {
			onProfileError(null);
		} else {
			showProfile(p);
		}
	}

	private void loadHeadImage(ImageView view, String url) {
		headImage.setClickable(false);

		int targetW = getResources().getDimensionPixelOffset(R.dimen.head_photo_with2);
		int targetH = getResources().getDimensionPixelOffset(R.dimen.head_photo_height2);
		ImageSize size = new ImageSize(targetW, targetH);

		ImageLoader.getInstance().loadImage(url, size, displayOptions, new HeadImageLoadListener(view));
	}

	// Joins "|"-separated entries as "first----second", two per line
	private String formatLines(String serviceLines) {
		// Returns null when serviceLines is null or splits into no entries, as "|" does; if no
		// entry yields two parts, the result is an empty string.
		String result = null;

		if (serviceLines != null) {
			String[] lines = serviceLines.split("\\|");

			if ((lines != null) && (lines.length != 0)) {
				StringBuilder sb = new StringBuilder();
				int c = 0;

				for (int i = 0; i < lines.length; i++) {
					String[] item = TildeSplitter.split(lines[i]);

					// Entries that split into fewer than two parts are skipped and do not advance
					// c.
					if ((item != null) && (item.length > 1)) {
						sb.append(item[0]).append("----").append(item[1]);

						c++;

						// c counts the pairs written so far: odd counts add four spaces and even
						// counts add a line break. Three entries with parts (a,b), (c,d) and (e,f)
						// therefore give "a----b    c----d\r\ne----f    ", trailing separator
						// included.
						if (c % 2 == 0) {
							sb.append("\r\n");
						} else {
							sb.append("    ");
						}
					}
				}

				result = sb.toString();
			}
		}

		return result;
	}

	void onProfileError(ApiError error) {
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registered here so that camera and gallery results reach onEvent; unregistered in
		// onDestroy.
		EventBus.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getInstance().unregister(this);
	}
}
