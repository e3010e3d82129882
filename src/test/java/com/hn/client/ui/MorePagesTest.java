/*
 * Drives the more page and the pages it leads to, plus MainActivity's screen menu, each from
 * AppTest's fresh install. Info and document pages are checked through the URL their WebView last
 * loaded, read from the Robolectric shadow. The update check is checked through toasts, including
 * that none appear once its page is destroyed.
 */
package com.hn.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.hn.client.AppTest;
import com.hn.client.activity.ActivityLauncher;
import com.hn.client.activity.AppActivity;
import com.hn.client.agent.MainActivity;
import com.hn.client.agent.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The more page, the info pages, the document page, the update check and the screen menu.
 */
public class MorePagesTest extends AppTest {

    private static String text(AppActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Reads the last URL the page's WebView was asked to load, through its Robolectric shadow.
     */
    private static String loaded(AppActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void moreShowsVersionAndOpensInfoPagesFromAssets() throws Exception {
        AppActivity more = open(MoreFragment.class, null);
        // The label shows a fixed prefix followed by the app's version name.
        assertEquals("\u5f53\u524d\u7248\u672c:1.0.0", text(more, R.id.tv_check));

        // Three parallel arrays: the row to click, the title expected and the asset page name,
        // matched by index.
        int[] rows = {R.id.li_protocol, R.id.li_guide, R.id.li_about_us};
        String[] titles = {"\u670d\u52a1\u534f\u8bae", "\u4f7f\u7528\u6307\u5357", "\u5173\u4e8e\u6211\u4eec"};
        String[] pages = {"service", "userGuide", "aboutUs"};
        for (int i = 0; i < rows.length; i++) {
            more.findViewById(rows[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(WebViewFragment.class.getName(), pageOf(intent));
            String url = "file:///android_asset/html/more/" + pages[i] + ".html";
            RuntimeEnvironment.getApplication().getAssets().open(url.substring(22)).close();

            // Starting AppActivity with the intent confirms both the title and the URL reach the
            // page.
            AppActivity info = start(AppActivity.class, intent);
            assertEquals(titles[i], text(info, R.id.main_title));
            assertEquals(url, loaded(info));
        }
    }

    @Test
    public void checkUpdateToastsAndLeavingClearsListener() {
        // An explicit controller is built instead of using start, so the test can later pause,
        // stop and destroy the page.
        ActivityLauncher.startFragment(RuntimeEnvironment.getApplication(), MoreFragment.class);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, nextStarted()).setup();
        controller.get().findViewById(R.id.li_check).performClick();
        // Runs the posted work so the update check's toast is shown before it is read.
        idle();
        assertEquals("\u6682\u65f6\u6ca1\u6709\u66f4\u65b0", ShadowToast.getTextOfLatestToast());

        // Once the page is destroyed, the count taken here must stay the same after the following
        // call and idle, so no toast comes from the destroyed page.
        controller.pause().stop().destroy();
        int toasts = ShadowToast.shownToastCount();
        com.umeng.update.c.a(RuntimeEnvironment.getApplication());
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void documentLoadsUrlOrSaysItIsMissingAndBackCloses() {
        // A document URL on the local server is passed as the url argument.
        String url = server.baseUrl() + "agent/order/document/sn/100001/";
        Bundle args = new Bundle();
        args.putString("url", url);
        AppActivity document = open(DocumentFragment.class, args);
        assertEquals(url, loaded(document));
        // The back button finishes the activity.
        document.findViewById(R.id.main_btn_back).performClick();
        assertTrue(document.isFinishing());

        // With no arguments the page has no URL and says so in a toast.
        open(DocumentFragment.class, null);
        assertEquals("找不到URL", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndDialogs() throws Exception {
        // The protocol asset must exist, since the last three menu buttons all load it.
        RuntimeEnvironment.getApplication().getAssets().open("html/protocol/index.html").close();
        MainActivity menu = start(MainActivity.class, new Intent());
        // The menu buttons sit in the first child of the content view's first child, so this walk
        // depends on the menu's layout.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(0);
        // The expected page for each button in order; one more button follows these and opens
        // dialogs instead.
        Class<?>[] screens = {LoginFragment.class, OrderListFragment.class, CreateOrUpdateOrderFragment.class,
                OrderHistoryFragment.class, HomeFragment.class, ProfileFragment.class, CompanyChoiceFragment.class,
                DocumentFragment.class, MoreFragment.class, WebViewFragment.class, WebViewFragment.class,
                WebViewFragment.class};
        String[] titles = {"服务协议", "使用指南", "关于我们"};
        assertEquals(screens.length + 1, buttons.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            buttons.getChildAt(i).performClick();
            Intent intent = nextStarted();
            assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(screens[i].getName(), pageOf(intent));
            Bundle args = intent.getBundleExtra("fragment_args");
            // The first nine buttons pass no arguments; the last three pass a title and the
            // protocol page URL.
            if (i < 9) {
                assertEquals(null, args);
            } else {
                assertEquals(titles[i - 9], args.getString("title"));
                assertEquals("file:///android_asset/html/protocol/index.html", args.getString("url"));
            }
        }

        // The extra last button shows two dialogs: a choice list first and a message over it.
        buttons.getChildAt(screens.length).performClick();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(2, shown.size());
        Dialog choice = shown.get(0);
        assertEquals("请选择", ((TextView) choice.findViewById(R.id.title_text)).getText().toString());
        ListView list = (ListView) ((ViewGroup) choice.findViewById(R.id.content_view)).getChildAt(0);
        // The choice list has 10 items, with item 1 checked.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(1, list.getCheckedItemPosition());
        Dialog message = shown.get(1);
        assertEquals("set \r\n Message", ((TextView) message.findViewById(R.id.content_text)).getText().toString());
        // Confirming the message closes only the message; the choice dialog stays shown.
        message.findViewById(R.id.button1).performClick();
        assertFalse(message.isShowing());
        assertTrue(choice.isShowing());
    }
}
