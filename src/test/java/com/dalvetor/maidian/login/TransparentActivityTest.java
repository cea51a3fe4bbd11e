/*
 * Opens TransparentActivity with a type extra and checks the shop and owner dialogs it shows in
 * edit mode, against a StandInServer. Type 0 shows StoreSettingsDialog and type 1 shows
 * PersonalInfoDialog, each filled from the server rows that shop() or owner() seed and point the
 * preferences at. Tests pick pictures through LoginFlow, wait for uploads, and press Next. They
 * then check the saved row, the result code 6609 and that the activity finishes, or that a refusal
 * leaves both the dialog and the rows as they were.
 */
package com.dalvetor.maidian.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalvetor.maidian.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.server.StandInServer;

/** The shop and owner dialogs in edit mode, opened as the web bridge opens them. */
@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {
    /**
     * The server from TestSupport.server(); rows put into its tables are the same objects the
     * tests read back after a save.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    private TransparentActivity open(int type) throws Exception {
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        TestSupport.settle();
        return activity;
    }

    private JSONObject shop(String image) {
        String id = server.nextId();
        // image may be empty, giving a shop with no picture, or a server file URL, giving one that
        // already has a picture.
        JSONObject shop = StandInServer.json("id", id, "uid", "u" + id, "store_name", "老店", "store_desc", "好吃",
                "store_img", image, "industry", "旅游");
        server.table("shops").put(id, shop);
        // The shop's id is stored as the only member of store_id, which is how the dialog finds
        // which shop to load; commit writes it before the activity is opened.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("store_id", Collections.singleton(id)).commit();
        return shop;
    }

    private JSONObject owner() throws Exception {
        String uid = server.nextId();
        // A real PNG is put on the server so the owner's icon URL serves an actual file.
        String icon = server.putFile("icons/" + uid + ".png", Files.readAllBytes(LoginFlow.picture("icon.png").toPath()));
        JSONObject user = StandInServer.json("id", uid, "uid", uid, "mobile", "139" + uid, "name", "老王", "icon", icon,
                "desc", "店长", "wx_account", "wang", "qrcode_url", "");
        server.table("users").put(uid, user);
        // uid in the default preferences tells the owner dialog which user row to load.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("uid", uid).commit();
        return user;
    }

    private static void click(View view) throws Exception {
        view.performClick();
        TestSupport.settle();
    }

    private static void assertJpeg(String url) throws Exception {
        byte[] served = TestSupport.fetch(url);
        // A JPEG starts with the bytes 0xFF 0xD8, and the length check keeps the index reads in
        // range.
        assertTrue(served.length > 2 && (served[0] & 0xff) == 0xFF && (served[1] & 0xff) == 0xD8);
    }

    @Test
    public void editingTheShopPrefillsTakesAPictureAndAnIndustryAndSaves() throws Exception {
        JSONObject shop = shop("");
        TransparentActivity activity = open(0);
        StoreSettingsDialog dialog = (StoreSettingsDialog) ShadowDialog.getLatestDialog();
        // Edit mode shows an edit title and fills every field from the shop row.
        assertEquals("编辑店铺", dialog.tvTitle.getText().toString());
        assertEquals("老店", dialog.etStoreName.getText().toString());
        assertEquals("好吃", dialog.etStoreDescribe.getText().toString());
        assertEquals("旅游", dialog.etKind.getText().toString());

        click(dialog.imgStoreHead);
        // The picker is answered with a GIF, which the dialog refuses with a toast; only the later
        // PNG is uploaded.
        LoginFlow.pick(activity, TransparentActivity.CHOOSE_PHOTO, LoginFlow.picture("shop.gif"));
        assertEquals("格式不支持", ShadowToast.getTextOfLatestToast());
        click(dialog.imgStoreHead);
        LoginFlow.pick(activity, TransparentActivity.CHOOSE_PHOTO, LoginFlow.picture("shop.png"));
        TestSupport.until(LoginFlow.uploaded(dialog, "headUrl"));

        click(dialog.btnKind);
        WheelPickerDialog wheel = (WheelPickerDialog) ShadowDialog.getLatestDialog();
        // Clicks the wheel's second item, whose view is built from the adapter so the click has a
        // real view to pass.
        wheel.wlWheel.performItemClick(wheel.wlWheel.getAdapter().getView(1, null, wheel.wlWheel), 1, 1);
        click(wheel.tvSelect);
        assertEquals("服饰鞋帽", dialog.etKind.getText().toString());

        dialog.etStoreName.setText("新店");
        click(dialog.btnNext);
        assertEquals("新店", shop.getString("store_name"));
        assertEquals("服饰鞋帽", shop.getString("industry"));
        assertEquals(ReflectionHelpers.getField(dialog, "headUrl"), shop.getString("store_img"));
        // The picture was picked as a PNG, yet the stored file is JPEG, so the upload re-encodes
        // it.
        assertJpeg(shop.getString("store_img"));
        // 6609 is the result code the activity sets on a successful save before finishing.
        assertEquals(6609, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editingTheOwnerPrefillsTakesAQrCodeAndSaves() throws Exception {
        JSONObject user = owner();
        String icon = user.getString("icon");
        TransparentActivity activity = open(1);
        PersonalInfoDialog dialog = (PersonalInfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("编辑店长", dialog.tvTitle.getText().toString());
        // In edit mode the owner dialog has no back link, since there is no shop dialog before it.
        assertEquals(View.GONE, dialog.llBack.getVisibility());
        assertEquals("老王", dialog.etStoreName.getText().toString());
        assertEquals("wang", dialog.etWeixin.getText().toString());

        click(dialog.imgQRcode);
        LoginFlow.pick(activity, TransparentActivity.CHOOSE_QRCODE, LoginFlow.picture("qr.jpg"));
        TestSupport.until(LoginFlow.uploaded(dialog, "qrcodeUrl"));
        dialog.etWeixin.setText("wang2");
        click(dialog.btnNext);
        assertEquals("wang2", user.getString("wx_account"));
        // Only the QR code was picked, so the icon must come back unchanged.
        assertEquals(icon, user.getString("icon"));
        assertEquals(ReflectionHelpers.getField(dialog, "qrcodeUrl"), user.getString("qrcode_url"));
        assertJpeg(user.getString("qrcode_url"));
        assertEquals(6609, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachEmptyFieldIsRefusedWithItsToastAndNothingIsSaved() throws Exception {
        JSONObject bare = shop("");
        // This shop has every text field but no picture, so Next is refused for the picture first.
        click(((StoreSettingsDialog) showing(open(0))).btnNext);
        assertEquals("请选择店铺头像", ShadowToast.getTextOfLatestToast());

        JSONObject shop = shop(server.fileUrl("none.png"));
        StoreSettingsDialog store = (StoreSettingsDialog) showing(open(0));
        // Each check leaves the fields it cleared empty, so the order shows precedence: after
        // kind, clearing the description gives its toast, and after both, the name's toast wins.
        // The name is checked before the description, which is checked before the kind.
        check(store.btnNext, store.etKind, "请选择行业分类");
        check(store.btnNext, store.etStoreDescribe, "请输入店铺描述");
        check(store.btnNext, store.etStoreName, "请输入店铺名称");
        // Neither refused save may change the stored shop name.
        assertEquals("老店", shop.getString("store_name"));
        assertEquals("老店", bare.getString("store_name"));

        JSONObject user = owner();
        PersonalInfoDialog owner = (PersonalInfoDialog) showing(open(1));
        // The same clearing order shows the owner dialog checks name, then introduction, then
        // WeChat id.
        check(owner.btnNext, owner.etWeixin, "请输入微信号");
        check(owner.btnNext, owner.etStoreDescribe, "请输入个人介绍");
        check(owner.btnNext, owner.etStoreName, "请输入店长姓名");
        assertEquals("老王", user.getString("name"));
    }

    @Test
    public void aRefusedUploadKeepsThePreviousPicture() throws Exception {
        shop(server.fileUrl("old.png"));
        TransparentActivity activity = open(0);
        StoreSettingsDialog store = (StoreSettingsDialog) showing(activity);
        // Each picture slot of both dialogs must keep its earlier URL when the upload is refused.
        refusedPick(activity, store, store.imgStoreHead, TransparentActivity.CHOOSE_PHOTO, "headUrl");

        owner();
        activity = open(1);
        PersonalInfoDialog owner = (PersonalInfoDialog) showing(activity);
        refusedPick(activity, owner, owner.imgStoreHead, TransparentActivity.CHOOSE_PHOTO, "headUrl");
        refusedPick(activity, owner, owner.imgQRcode, TransparentActivity.CHOOSE_QRCODE, "qrcodeUrl");
    }

    private static void refusedPick(TransparentActivity activity, Object dialog, View image, int code, String field)
            throws Exception {
        // The field's value before the pick; a refused upload must leave it as it was.
        final Object before = ReflectionHelpers.getField(dialog, field);
        // Clearing toasts first keeps an older toast from ending the wait below early.
        ShadowToast.reset();
        try (AutoCloseable refused = TestSupport.refuseUploads()) {
            click(image);
            LoginFlow.pick(activity, code, LoginFlow.picture("refused.png"));
            // Waits for either outcome, the failure toast or a changed URL, so a wrongly accepted
            // upload ends the wait and fails the assertions below.
            TestSupport.until(() -> ShadowToast.getTextOfLatestToast() != null
                    || !Objects.equals(before, ReflectionHelpers.getField(dialog, field)));
        }
        assertEquals("上传头像失败", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ReflectionHelpers.getField(dialog, field));
    }

    @Test
    public void failuresTheServerAnswersInTheBodyAreNotTakenForSuccess() throws Exception {
        shop(server.fileUrl("none.png"));
        // The server answers HTTP 200 with an error code in the body; the dialog must leave its
        // fields empty rather than fill them from that body.
        try (AutoCloseable answer = answer("/shop/detail", StandInServer.json("code", 404, "msg", "no such shop"))) {
            assertEquals("", ((StoreSettingsDialog) showing(open(0))).etStoreName.getText().toString());
        }
        // A second dialog is opened after the override is closed, so its details load normally
        // before the save is refused.
        TransparentActivity activity = open(0);
        StoreSettingsDialog store = (StoreSettingsDialog) showing(activity);
        try (AutoCloseable answer = answer("/shop/update_store_info", StandInServer.json("code", 500, "msg", "保存失败"))) {
            click(store.btnNext);
        }
        // The msg from the body is shown, and the dialog stays open with the activity still
        // running.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(store.isShowing());
        assertFalse(activity.isFinishing());

        owner();
        try (AutoCloseable answer = answer("/user/refresh", StandInServer.json("code", 404, "msg", "no such user"))) {
            assertEquals("", ((PersonalInfoDialog) showing(open(1))).etStoreName.getText().toString());
        }
        activity = open(1);
        PersonalInfoDialog owner = (PersonalInfoDialog) showing(activity);
        try (AutoCloseable answer = answer("/user/update_owner_info", StandInServer.json("code", 500, "msg", "保存失败"))) {
            // Resetting toasts matters here because the shop save above left the same message as
            // the latest toast.
            ShadowToast.reset();
            click(owner.btnNext);
        }
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(owner.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Makes the server answer the path with the body (HTTP 200) until closed. */
    private AutoCloseable answer(final String path, final JSONObject body) {
        // server.route returns the route it replaces, and closing puts that route back.
        final StandInServer.Route route = server.route(path, request -> body);
        return () -> server.route(path, route);
    }

    private static android.app.Dialog showing(TransparentActivity activity) {
        // The activity is not used; the dialog it opened is taken as the latest one Robolectric
        // recorded.
        return ShadowDialog.getLatestDialog();
    }

    private static void check(View next, TextView field, String toast) throws Exception {
        // Only this field is cleared; fields cleared by earlier checks stay empty.
        field.setText("");
        click(next);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
