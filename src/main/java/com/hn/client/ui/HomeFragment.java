/*
 * Home screen that shows the user's name and avatar and opens OrderHistoryFragment, MoreFragment,
 * ProfileFragment or a customer-service call. The name cached in ProfileStore is shown at once,
 * then a profile request runs. Its callback returns on the UI thread to handleProfileResult, which
 * replaces the name and starts an avatar load. Avatars go through the shared image loader with
 * memory and disk caching and are drawn rounded by AvatarLoadListener.
 */
package com.hn.client.ui;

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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.hn.app.UIFragment;
import com.hn.app.util.PhoneUtils;
import com.hn.client.activity.ActivityLauncher;
import com.hn.client.agent.R;
import com.hn.client.api.ApiError;
import com.hn.client.api.ApiResult;
import com.hn.client.api2.UserApi;
import com.hn.client.auth.AuthCodeHandler;
import com.hn.client.image.ImageUris;
import com.hn.client.profile.ProfileStore;
import com.hn.client.model.AgentProfile;
import com.hn.client.session.UserSession;
import com.hn.view.inject.ViewInject;
import com.hn.view.inject.ViewInjector;

import java.io.File;

public class HomeFragment extends UIFragment implements View.OnClickListener {

    /**
     * Shared by every avatar load; memory and disk caching let repeated visits reuse a downloaded
     * image.
     */
    private static DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();


    @ViewInject(id = R.id.main_btn_back)
    private View backButton;
    @ViewInject(id = R.id.li_source)
    private View sourceLayout;
    @ViewInject(id = R.id.li_service)
    private View serviceLayout;
    @ViewInject(id = R.id.li_more)
    private View moreLayout;

    @ViewInject(id = R.id.iv_head)
    private ImageView avatar;
    @ViewInject(id = R.id.tv_name)
    private TextView nameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_homepage, null);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {

        // 绑定视图元素
        new ViewInjector(this).inject(this);

        String userId = UserSession.getInstance().getUserId();
        // Shows the locally stored name first, so the header is not blank while the profile
        // request runs.
        String name = ProfileStore.getInstance().forUser(userId).getName();
        nameText.setText(name);

        loadProfile();
    }


    @Override
    public void onClick(View v) {

        if (v == backButton) {
            goBack();
        } else if (v == sourceLayout) {
            openSource();
        } else if (v == serviceLayout) {
            callService();
        } else if (v == moreLayout) {
            openMore();
        } else if (v == avatar) {
            openProfileEdit();
        }
    }

    private void loadProfile() {
        new UserApi(null).getProfile(new HomeProfileCallback(this));
    }


    private void showProfile(final AgentProfile profile) {

        if (profile != null) {

            String name = profile.getDisplayName();
            nameText.setText(name);

            String userId = UserSession.getInstance().getUserId();
            File imageDir = UserSession.getInstance().getImageDir(userId);

            // The head photo key names the local file, through its digest, inside this user's
            // image directory. The key, that file path and the absolute URL are combined into one
            // URI for the image loader.
            String key = profile.getHeadPhotoKey();
            String fileName = ImageUris.toDigest(key);
            File file = new File(imageDir, fileName);

            String url = profile.getHeadPhotoUrl();
            url = ImageUris.toAbsoluteUrl(url);

            Uri uri = ImageUris.buildImageUri(key, file.getAbsolutePath(), url);

            loadAvatar(avatar, uri.toString());
        }
    }

    /**
     * Only code 200000 with non-null data updates the screen. Other codes go to the auth handler,
     * and every failure ends in handleProfileError, leaving the cached name in place.
     */
    void handleProfileResult(ApiResult<AgentProfile> result) {

        AgentProfile profile = null;

        if (result.code == 200000) {
            profile = result.data;
        } else {
            AuthCodeHandler.handleAuthErrorCode(result.code);
        }

        if (profile != null) {
            showProfile(profile);
        } else {
            handleProfileError(null);
        }
    }

    void handleProfileError(ApiError error) {
    }


    /**
     * Asks for the image decoded at the avatar's layout size from the dimension resources. The
     * image is set only through the listener rather than by binding the view directly.
     */
    private void loadAvatar(final ImageView view, String uri) {

        // 布局的尺寸
        int w = getResources().getDimensionPixelOffset(R.dimen.head_photo_with);
        int h = getResources().getDimensionPixelOffset(R.dimen.head_photo_height);

        ImageSize imageSize = new ImageSize(w, h);
        SimpleImageLoadingListener listener = new AvatarLoadListener(view);

        ImageLoader.getInstance().loadImage(uri, imageSize, IMAGE_OPTIONS, listener);
    }


    private void openProfileEdit() {
        ActivityLauncher.startFragment(getContext(), ProfileFragment.class);
    }

    private void openSource() {
        ActivityLauncher.startFragment(getContext(), OrderHistoryFragment.class);
    }

    /**
     * The number comes from a string resource and is handed to PhoneUtils to place the call.
     */
    private void callService() {
        String phone = getResources().getString(R.string.customer_service_phone);
        PhoneUtils.call(getContext(), phone);
    }

    private void openMore() {
        ActivityLauncher.startFragment(getContext(), MoreFragment.class);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
