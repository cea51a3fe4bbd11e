/*
 * Opens Simple1WebActivity on a store list URL and checks that the title bar is hidden, the URL is
 * loaded and the progress bar hides at 100. It also checks that the client bridge copies text to
 * the clipboard with a toast and finishes the activity when BackToEdit is called.
 */
package com.netease.nim.uikit.session.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.netease.nim.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Simple1WebActivityTest {

    private static Simple1WebActivity open(String url) {
        return Robolectric.buildActivity(Simple1WebActivity.class, new Intent().putExtra("webUrl", url)).setup().get();
    }

    @Test
    public void storeListPagesHideTheTitleBarAndTheBridgeCopiesAndCloses() {
        // A store list URL with query parameters, expected to be loaded exactly as given.
        String url = "https://h5.app-backend.example/store/list/?vl=1&contentId=81&storeId=71";
        Simple1WebActivity activity = open(url);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_titlebar).getVisibility());
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_webview));
        assertEquals(url, web.getLastLoadedUrl());
        web.getWebChromeClient().onProgressChanged((WebView) activity.findViewById(R.id.wv_webview), 100);
        assertEquals(View.GONE, activity.findViewById(R.id.pb_pro).getVisibility());

        // The bridge is registered as client and is the activity's own myJsOperation type, so the
        // test can call its methods directly, as a page would.
        Simple1WebActivity.myJsOperation client = (Simple1WebActivity.myJsOperation) web.getJavascriptInterface("client");
        client.copyToClipboard("https://h5.app-backend.example/store/list/?storeId=71");
        assertEquals("https://h5.app-backend.example/store/list/?storeId=71",
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        // BackToEdit closes the page by finishing the activity.
        client.BackToEdit();
        assertTrue(activity.isFinishing());
    }
}
