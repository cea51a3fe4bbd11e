/*
 * Robolectric tests of DialogActivity's profile editor against a test server whose users table
 * holds one row, user 501. Before each activity is built, setUp writes the uid to default
 * preferences and sets the cached account. Tests drive the screen through its views and
 * onActivityResult, and use TestSupport.until to wait for asynchronous image loading. Each flow
 * ends in save, which fills both text fields, presses confirm and settles pending work. Assertions
 * then read the row object that was put into the users table.
 */
package com.dalvetor.maidian.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dalvetor.maidian.DemoCache;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.login.LoginFlow;
import com.tk.mediapicker.ui.activity.AlbumActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.StandInServer;

/** The profile dialog (client.editHead): avatar, nickname and WeChat id. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    private StandInServer server;
    /**
     * The row put into the users table. Tests read the activity's saved changes from it, and one
     * test adds login fields to it.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Icon and WeChat id start empty, so any value read after a save came from the activity.
        user = StandInServer.json("id", "501", "name", "王老板", "icon", "", "wx_account", "");
        server.table("users").put("501", user);
        // commit, unlike apply, writes the uid synchronously, before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("uid", "501").commit();
        DemoCache.setAccount("acc501");
    }

    /**
     * Nickname and WeChat id are set exactly as given, so callers can pass padding or blanks to
     * exercise trimming and the empty check.
     */
    private DialogActivity save(DialogActivity activity, String nick, String wx) throws Exception {
        ((EditText) activity.findViewById(R.id.nick_name)).setText(nick);
        ((EditText) activity.findViewById(R.id.et_wx)).setText(wx);
        activity.findViewById(R.id.btn_sure_edit).performClick();
        // Lets the server round trips started by the confirm button finish before the assertions
        // run.
        TestSupport.settle();
        return activity;
    }

    @Test
    public void aPickedAvatarIsUploadedAndSavedWithTheNameAndWeChatId() throws Exception {
        final DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        activity.findViewById(R.id.head_iv).performClick();
        // Tapping the avatar must open the album picker for a result with request code 14, the
        // same code later passed to onActivityResult.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(14, album.requestCode);

        // A 40 by 30 picture in the activity's cache dir serves as the album pick.
        File picture = TestSupport.png(new File(activity.getCacheDir(), "head.jpg"), 40, 30);
        // Delivers the pick directly, as the album would return it, which starts the avatar
        // handling.
        activity.onActivityResult(14, Activity.RESULT_OK, TestSupport.albumResult(picture));
        // Polls until the avatar view holds a BitmapDrawable, the picked picture, before saving.
        TestSupport.until(() -> ((ImageView) activity.findViewById(R.id.head_iv)).getDrawable() instanceof BitmapDrawable);

        // The spaces around the nickname should be trimmed before saving, as the next assertion
        // checks.
        save(activity, " 小王 ", "wx_wang");
        assertEquals("小王", user.getString("name"));
        assertEquals("wx_wang", user.getString("wx_account"));
        // The icon must now be a file URL on the test server, i.e. the uploaded avatar.
        assertTrue(user.getString("icon").startsWith(server.baseUrl() + "/files/"));
        // The saved values are also kept in default preferences under head_img, nick_name and
        // wx_number.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(user.getString("icon"), sp.getString("head_img", ""));
        assertEquals("小王", sp.getString("nick_name", ""));
        assertEquals("wx_wang", sp.getString("wx_number", ""));
        // The avatar-change action must be the first broadcast the application sent in this flow.
        assertEquals(Constant.Upload_Head_Img_Webview_Action,
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("个人信息修改成功", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterALoginTheOwnersAvatarShowsAndIsKeptWhenNoneIsPicked() throws Exception {
        // Stores a real image on the server so Glide can later load it as the owner's avatar.
        File picture = TestSupport.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "wang.png"), 40, 30);
        String avatar = server.putFile("wang.png", Files.readAllBytes(picture.toPath()));
        // Adds login fields to the row: uid, phone, account id, token, the stored avatar URL and a
        // one-store list.
        user.putAll(StandInServer.json("uid", "501", "mobile", "13850150150", "accid", "acc501", "token", "tok501", "icon", avatar,
                "stores_id", StandInServer.array(Collections.singletonList("s501"))));
        // Logs in with the row's phone number before the dialog opens.
        LoginFlow.login("13850150150");
        final DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        // A GlideDrawable shows the avatar was loaded from the stored URL rather than from a
        // picked file.
        TestSupport.until(() -> ((ImageView) activity.findViewById(R.id.head_iv)).getDrawable() instanceof GlideDrawable);
        save(activity, "小王", "wx_wang");
        // No picture was picked, so the saved icon must be the existing avatar URL, unchanged.
        assertEquals(avatar, user.getString("icon"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedUploadKeepsThePreviousAvatar() throws Exception {
        final DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        File picture = TestSupport.png(new File(activity.getCacheDir(), "head.jpg"), 40, 30);
        // mImgUrl holds the avatar URL the activity would save; reading it before the pick gives
        // the value a failed upload must keep.
        String before = ReflectionHelpers.getField(activity, "mImgUrl");
        // Uploads are refused only inside this block, and closing it restores them even if the
        // wait throws.
        try (AutoCloseable refused = TestSupport.refuseUploads()) {
            activity.onActivityResult(14, Activity.RESULT_OK, TestSupport.albumResult(picture));
            // Waits for either outcome, a toast or the bitmap, so an unexpected success also ends
            // the wait and then fails the assertions below.
            TestSupport.until(() -> ShadowToast.getTextOfLatestToast() != null
                    || ((ImageView) activity.findViewById(R.id.head_iv)).getDrawable() instanceof BitmapDrawable);
        }
        assertEquals("上传头像失败", ShadowToast.getTextOfLatestToast());
        // The failed upload must not replace the stored avatar URL.
        assertEquals(before, ReflectionHelpers.getField(activity, "mImgUrl"));
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        // Two spaces as the WeChat id must count as empty, and that alone is refused even with a
        // nickname given.
        DialogActivity activity = save(Robolectric.buildActivity(DialogActivity.class).setup().get(), "小王", "  ");
        assertEquals("请输入昵称或微信号", ShadowToast.getTextOfLatestToast());
        // The server row keeps its original name, so nothing was saved.
        assertEquals("王老板", user.getString("name"));
        // The dialog stays open so the user can correct the fields.
        assertFalse(activity.isFinishing());
    }
}
