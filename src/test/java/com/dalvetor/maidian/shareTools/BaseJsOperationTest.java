/*
 * Tests the object MDWebActivity registers on its WebView as "client", calling each bridge method
 * as a page would and checking what it launches, stores or shows. setUp opens the activity on a
 * store page and writes uid 501 to default preferences. picture() writes a 60x60 PNG, stores it on
 * the server and returns the address used as an image link. Methods that download first report
 * late, so awaitStarted() and TestSupport.until() wait for their launch or toast instead of
 * reading it at once.
 */
package com.dalvetor.maidian.shareTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.beautyArticle.EditArticleActivity;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.login.MainLoginActivity;
import com.dalvetor.maidian.login.TransparentActivity;
import com.dalvetor.maidian.main.activity.DialogActivity;
import com.dalvetor.maidian.main.discount.Dis_SetContent_Activity;
import com.netease.nim.uikit.session.activity.Simple1WebActivity;
import com.tk.mediapicker.ui.activity.AlbumActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The page bridge (window.client), each method called on the bridge object as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class BaseJsOperationTest {
    private StandInServer server;
    private MDWebActivity activity;
    private BaseJsOperation client;
    private SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(MDWebActivity.class,
                new Intent().putExtra("webUrl", "https://m.store.example/store/msg/")).setup().get();
        // Robolectric's shadow WebView keeps the objects added with addJavascriptInterface, here
        // the one under the name that pages call.
        client = (BaseJsOperation) shadowOf((WebView) activity.findViewById(R.id.wv_webview)).getJavascriptInterface("client");
        sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit() writes at once, before any bridge method reads the uid.
        sp.edit().putString("uid", "501").commit();
    }

    private String picture(String key) throws Exception {
        // The PNG goes into the cache dir and its bytes are stored under key; putFile's return
        // value is the address handed to the bridge.
        return server.putFile(key, Files.readAllBytes(TestSupport.png(new File(activity.getCacheDir(), "picture.png"), 60, 60).toPath()));
    }

    private Intent awaitStarted() throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        // peek leaves the intent queued so the wait can keep polling; getNextStartedActivity then
        // takes it.
        TestSupport.until(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void shareDownloadsThePictureAndOpensTheShareSheet() throws Exception {
        // The picture is fetched before the share sheet opens, so the launch has to be awaited.
        client.share("新店开业", "全场八折", "https://m.store.example/store/7", picture("web/share.png"));
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the description, a newline and the link; the title is not part of it.
        assertEquals("全场八折\nhttps://m.store.example/store/7", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void articleMethodsOpenTheEditor() {
        client.createStoreContent("71");
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditArticleActivity.class.getName(), create.getComponent().getClassName());
        // Defaults opposite to the expected values make a missing extra fail the check.
        assertFalse(create.getBooleanExtra("edit", true));
        assertEquals("71", create.getStringExtra("store_id"));

        client.editStoreContent("71", "81");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("edit", false));
        assertEquals("71", edit.getStringExtra("store_id"));
        assertEquals("81", edit.getStringExtra("content_id"));
    }

    @Test
    public void settingsProfileAndUploadMethodsOpenTheirScreens() {
        client.openStoreSettings();
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TransparentActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(0, store.intent.getIntExtra("type", -1));
        assertEquals(26112, store.requestCode);
        // Handing result 6609 back for this request makes the page reload once.
        shadowOf(activity).receiveResult(store.intent, 6609, null);
        assertEquals(1, shadowOf((WebView) activity.findViewById(R.id.wv_webview)).getReloadInvocations());
        client.openPersonalInfo();
        // openPersonalInfo opens the same kind of request with type 1 in place of 0.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("type", -1));

        client.editHead();
        assertEquals(DialogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        client.openTestActivity("https://h5.app-backend.example/store/list/?storeId=71");
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(Simple1WebActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("https://h5.app-backend.example/store/list/?storeId=71", test.getStringExtra("webUrl"));

        client.uploadstorImage();
        ShadowActivity.IntentForResult cropped = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), cropped.intent.getComponent().getClassName());
        assertEquals(23, cropped.requestCode);
        // The two album requests differ by code: 23 with crop and 22 without.
        assertTrue(cropped.intent.getBooleanExtra(AlbumActivity.EXTRA_CROP, false));
        client.uploadstorImageNew();
        ShadowActivity.IntentForResult plain = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(22, plain.requestCode);
        assertFalse(plain.intent.getBooleanExtra(AlbumActivity.EXTRA_CROP, true));
    }

    @Test
    public void clipboardMethodsCopyTheText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        client.copyToClipboard("WX-5501");
        assertEquals("WX-5501", clipboard.getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        client.setInfoToClipBorad("南京路 8 号");
        assertEquals("南京路 8 号", clipboard.getText().toString());
    }

    @Test
    public void exitLoginForgetsTheUserAndReturnsToLogin() {
        CookieManager.getInstance().setCookie("https://m.store.example/", "_k_uid=501");
        client.exitLogin();
        // Logging out leaves uid as an empty string rather than removing it, clears the page
        // cookie, opens login, finishes the page and broadcasts the finish action.
        assertEquals("", sp.getString("uid", null));
        assertNull(CookieManager.getInstance().getCookie("https://m.store.example/"));
        assertEquals(MainLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("com.into.main.activity.finish",
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void picturesAreSavedToTheAlbumAndPostersComposed() throws Exception {
        final File album = new File(Constant.DCIM_Camera);
        // Counting the album first lets the test run with files already there; each successful
        // save adds one.
        final int before = album.exists() ? album.listFiles().length : 0;
        client.savePhotos(picture("web/save.png"));
        TestSupport.until(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, album.listFiles().length);

        // Composing a poster also ends in the album, one more file, and is reported with 保存成功
        // rather than the save toast.
        client.compositePicture(picture("web/poster.png"), "https://m.store.example/store/7", 10, 10, 30);
        TestSupport.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 2, album.listFiles().length);

        // An address with no file behind it ends in the failure toast.
        client.savePhotos(server.baseUrl() + "/files/none.png");
        TestSupport.until(() -> "图片路径生成失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wechatPicturesAreSharedOrRefused() throws Exception {
        client.showImageToWX(picture("web/wx.png"), "https://m.store.example/store/7", 0, 0, 30);
        Intent chooser = awaitStarted();
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        client.shareImageToWX(picture("web/wx2.png"));
        assertEquals(Intent.ACTION_CHOOSER, awaitStarted().getAction());

        client.shareImageToWX("");
        // An empty path needs only a main looper idle for its toast, with no waiting on a
        // download.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片路径生成失败", ShadowToast.getTextOfLatestToast());
        // Clearing toasts keeps until() below from matching the toast just shown.
        ShadowToast.reset();
        client.showImageToWX(server.baseUrl() + "/files/none.png", "https://m.store.example/", 0, 0, 30);
        TestSupport.until(() -> "图片路径生成失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void jumpEditOpensTheChosenTemplateAndBackToEditCloses() {
        // JumpEdit passes these three stored ints on as extras to the editor and finishes the web
        // page activity.
        sp.edit().putInt("template_id", 12).putInt("category_name_id", 3).putInt("page", 2).commit();
        client.JumpEdit();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dis_SetContent_Activity.class.getName(), edit.getComponent().getClassName());
        assertEquals(12, edit.getIntExtra("template_id", 0));
        assertEquals(3, edit.getIntExtra("category_name_id", 0));
        assertEquals(2, edit.getIntExtra("page", 0));
        assertTrue(activity.isFinishing());
    }
}
