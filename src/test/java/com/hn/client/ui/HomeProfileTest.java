/*
 * Drives the home and profile pages against AppTest's local server: loading the profile and
 * avatar, following the home rows, changing the avatar through a picker, and logging out.
 * openProfile waits until the avatar is clickable. pick clicks through the photo dialog into
 * DispatchActivity and answers its result request, and writeImage produces a real PNG for the
 * pickers to return. The image loader is one singleton for the process, so its caches are emptied
 * before each test.
 */
package com.hn.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn.app.drawable.BitmapDrawableWrapper;
import com.hn.app.drawable.RoundedBitmapDrawable;
import com.hn.client.AppTest;
import com.hn.client.activity.AppActivity;
import com.hn.client.agent.DispatchActivity;
import com.hn.client.agent.R;
import com.hn.client.api.ApiConfig;
import com.hn.client.api.BaseApi;
import com.hn.client.image.ImageUris;
import com.hn.client.profile.ProfileStore;
import com.hn.client.session.UserSession;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The home page, the profile with its avatar, the avatar change and the logout.
 */
public class HomeProfileTest extends AppTest {

    /** Each test is a fresh install, but the image loader is one for the whole run: empty its caches. */
    @Before
    public void freshImageCaches() {
        // Without this, an avatar cached by an earlier test could satisfy the waits below without
        // any download.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Images for user 1001 are kept in a per-user folder that the session provides.
     */
    private static File imageDir() {
        return UserSession.getInstance().getImageDir("1001");
    }

    private AppActivity openProfile() {
        AppActivity page = open(ProfileFragment.class, null);
        ImageView head = page.findViewById(R.id.iv_head);
        // Every caller picks a photo only after this wait, so each gets a page whose avatar
        // accepts clicks.
        waitFor(head::isClickable);
        return page;
    }

    /** Picks item `which` of the photo dialog, answers the picker DispatchActivity opens, returns its request. */
    private Intent pick(AppActivity page, int which, Uri picked) throws IOException {
        page.findViewById(R.id.iv_head).performClick();
        // As the tests assert, item 0 leads to camera capture and item 1 to a content picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        // The dialog's choice starts DispatchActivity, which then asks for a result.
        DispatchActivity dispatch = start(DispatchActivity.class, nextStarted());
        Intent request = shadowOf(dispatch).getNextStartedActivityForResult().intent;
        // A null picked URI means the camera path: the test writes an image where EXTRA_OUTPUT
        // points and replies with no data, as a camera does.
        if (picked == null) {
            picked = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writeImage(new File(picked.getPath()));
            shadowOf(dispatch).receiveResult(request, Activity.RESULT_OK, null);
        } else {
            // On the picker path the reply carries the picked URI as its data.
            shadowOf(dispatch).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        }
        return request;
    }

    private static File writeImage(File file) throws IOException {
        // Creates the parent folder, so writing to a folder that does not exist yet still works.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 300 by 200 bitmap compressed to PNG at quality 100, so decoders get a real image.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void homeShowsProfileAvatarAndEntries() {
        logIn();
        // An old stored name is set first, to show the page replaces it with the name from the
        // server profile.
        ProfileStore.getInstance().forUser("1001").setDisplayName("旧名");
        AppActivity home = open(HomeFragment.class, null);
        ImageView avatar = home.findViewById(R.id.iv_head);
        // The wait ends once the loader has set a rounded bitmap, meaning the avatar was fetched
        // and decoded.
        waitFor(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable);
        assertEquals("天河货运代办点", text(home, R.id.tv_name));
        // The fetched avatar is stored in the user's image folder under the digest of its key.
        assertTrue(new File(imageDir(), ImageUris.toDigest("head_seed.png")).exists());

        // Each home row starts its own page, except the service row, which dials a fixed number.
        home.findViewById(R.id.li_source).performClick();
        assertEquals(OrderHistoryFragment.class.getName(), pageOf(nextStarted()));
        home.findViewById(R.id.li_service).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-00000000", dial.getDataString());
        home.findViewById(R.id.li_more).performClick();
        assertEquals(MoreFragment.class.getName(), pageOf(nextStarted()));
        avatar.performClick();
        assertEquals(ProfileFragment.class.getName(), pageOf(nextStarted()));

        // The name the profile brought was stored: it shows at once next time, with no server.
        assertEquals("天河货运代办点", ProfileStore.getInstance().forUser("1001").getName());
        // baseUrl now points at a closed port, so every request fails and the name shown can only
        // come from the store. It is restored in finally because baseUrl is static.
        String baseUrl = BaseApi.baseUrl;
        BaseApi.baseUrl = "http://127.0.0.1:1/";
        try {
            assertEquals("天河货运代办点", text(open(HomeFragment.class, null), R.id.tv_name));
        } finally {
            BaseApi.baseUrl = baseUrl;
        }
    }

    @Test
    public void profileShowsFieldsAndAvatar() {
        logIn();
        AppActivity page = openProfile();
        // The profile page wraps the avatar in a BitmapDrawableWrapper, unlike the rounded
        // drawable on the home page.
        assertTrue(((ImageView) page.findViewById(R.id.iv_head)).getDrawable() instanceof BitmapDrawableWrapper);
        assertEquals("天河货运代办点", text(page, R.id.tv_name));
        assertEquals("广州市天河区体育西路1号", text(page, R.id.tv_address));
        assertEquals("13800000000", text(page, R.id.tv_pn));
        assertEquals("承接广州发往湖南、湖北、深圳的零担货运", text(page, R.id.tv_des));
        // Four service lines give two rows of two entries each.
        assertEquals("广州市----长沙市    广州市----株洲市\r\n广州市----武汉市    广州市----宜昌市\r\n",
                text(page, R.id.tv_lines));
    }

    @Test
    public void pickedPhotosAreUploadedAndComeBack() throws Exception {
        logIn();
        AppActivity page = openProfile();
        File picked = writeImage(new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png"));
        // Item 1 goes through ACTION_GET_CONTENT with the file URI of the PNG just written.
        assertEquals(Intent.ACTION_GET_CONTENT, pick(page, 1, Uri.fromFile(picked)).getAction());
        waitForToast("上传成功!");
        // The server records the uploaded file's name in its data field; the file is in the app's
        // cache directory and is named with .jpeg.
        File uploaded = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                server.lastRequest("uploadHeadPortrait").get("data"));
        assertTrue(uploaded.getName().endsWith(".jpeg"));

        // The next profile brings the new photo, downloaded into the image folder.
        openProfile();
        byte[] sent = Files.readAllBytes(uploaded.toPath());
        waitFor(() -> Arrays.stream(imageDir().listFiles()).anyMatch(f -> {
            try {
                return Arrays.equals(sent, Files.readAllBytes(f.toPath()));
            } catch (IOException e) {
                return false;
            }
        }));

        // Clears toasts so the next wait cannot be satisfied by the first upload's toast.
        ShadowToast.reset();
        // The first page must accept clicks again before the second pick.
        waitFor(((ImageView) page.findViewById(R.id.iv_head))::isClickable);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick(page, 0, null).getAction());
        waitForToast("上传成功!");
    }

    @Test
    public void undecodablePickFails() throws Exception {
        // Makes Robolectric's BitmapFactory reject data that is not an image, so decoding the pick
        // fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        logIn();
        AppActivity page = openProfile();
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        Files.write(picked.toPath(), "not an image".getBytes());
        pick(page, 1, Uri.fromFile(picked));
        waitForToast("选择图片失败!");
        // After a failed pick the avatar accepts clicks again and no upload reaches the server.
        assertTrue(((ImageView) page.findViewById(R.id.iv_head)).isClickable());
        assertNull(server.lastRequest("uploadHeadPortrait"));
    }

    @Test
    public void logoutAfterConfirm() {
        logIn();
        // The token is read before logout because afterwards ApiConfig has no instance.
        String token = ApiConfig.getInstance().getAuthToken();
        AppActivity page = open(ProfileFragment.class, null);
        page.findViewById(R.id.btn_logout).performClick();
        assertEquals("确认退出本程序吗?", waitForAlert());
        // button1 is the confirming button of the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        waitFor(() -> server.lastRequest("logout") != null);
        // Logout sends the token the session held; afterwards the session is logged out, ApiConfig
        // has no instance, the page is finishing and the login page is started.
        assertEquals(token, server.lastRequest("logout").get("auth_token"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(ApiConfig.getInstance());
        assertTrue(page.isFinishing());
        assertEquals(LoginFragment.class.getName(), pageOf(nextStarted()));
    }
}
