/*
 * Runs the login screen from its first start against a StandInServer, and checks what a user sees
 * and what is saved. Each test seeds the server's users table where it needs a known user. It
 * requests an SMS code, reads it back from the captured process log through LoginFlow.smsCode, and
 * clicks through as a user would. TestSupport.settle() follows each click so the resulting
 * requests and posts finish before asserting. Every activity from open() is kept, so the countdown
 * timers they start can be cancelled after the test.
 */
package com.dalvetor.maidian.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dalvetor.maidian.DemoCache;
import com.dalvetor.maidian.TestSupport;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.config.preference.UserPreferences;
import com.dalvetor.maidian.main.activity.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.server.StandInServer;

/** The login screen from its start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainLoginActivityTest {
    /**
     * The server from TestSupport.server(); tests put rows into its tables and read back the rows
     * it changes.
     */
    private StandInServer server;
    private LocationManager locations;
    /**
     * Filled by open(), so stopCountdowns reaches every login screen a test created, including
     * second and third ones in one test.
     */
    private final List<MainLoginActivity> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Starts copying process output so LoginFlow.smsCode can find the codes the server logs;
        // calling it again is harmless because it returns early once output is already teed.
        LoginFlow.captureLog();
        locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time, so it reads as a recent location rather than
        // an old one.
        location.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * The code countdown is a java.util.Timer that posts to the main looper for a minute: stopped
     * here, or it would post into the next test's start-up.
     */
    @After
    public void stopCountdowns() {
        for (MainLoginActivity activity : opened) {
            // The timer is only set once a code was requested, so screens that never asked for one
            // give null here.
            Timer timer = ReflectionHelpers.getField(activity, "timer");
            if (timer != null) timer.cancel();
        }
    }

    private MainLoginActivity open() throws Exception {
        MainLoginActivity activity = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        opened.add(activity);
        // Settling here lets the start-up requests and posts finish, so each test begins from a
        // quiet screen.
        TestSupport.settle();
        return activity;
    }

    private static void type(MainLoginActivity activity, String digits) {
        // Appending one digit at a time lets the number field's formatting react to each
        // keystroke, as it would for typing; setText would pass the whole string at once.
        for (char digit : digits.toCharArray()) activity.et_PhoneNumber.append(String.valueOf(digit));
    }

    private static void click(View view) throws Exception {
        view.performClick();
        TestSupport.settle();
    }

    /** Asks for a code for the mobile and answers the one the server logged. */
    private String requestCode(MainLoginActivity activity, String mobile) throws Exception {
        type(activity, mobile);
        click(activity.tv_GetAuthCode);
        // The code is never shown on screen; it is read from the log the request produced.
        return LoginFlow.smsCode(mobile);
    }

    private JSONObject user(String mobile, String name) {
        // The row is keyed by a fresh id, and accid, token and the single store id are built from
        // it: an id N gives accN, tokN and sN.
        String uid = server.nextId();
        JSONObject user = StandInServer.json("id", uid, "uid", uid, "mobile", mobile, "accid", "acc" + uid,
                "token", "tok" + uid, "name", name, "icon", "", "desc", "", "wx_account", "", "qrcode_url", "",
                "overage", 12.5, "is_pay", 1, "stores_id", StandInServer.array(Arrays.asList("s" + uid)));
        // The same object is both stored and returned, so a test can read fields the server writes
        // into the row during login, as the GPS test does with lng_lag.
        server.table("users").put(uid, user);
        return user;
    }

    @Test
    public void startShowsTheRotatingBannerAndAsksForTheLocation() throws Exception {
        // A last known fix is set before start, so no GPS dialog should appear, which the final
        // assertion checks.
        fix(31.25, 121.5);
        MainLoginActivity activity = open();
        assertNotNull(DemoCache.getNotificationConfig());
        // The banner's first child is its ViewPager, which holds the four pages.
        final ViewPager pager = (ViewPager) activity.banner.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        // Waits until the first page's image has loaded before timing the rotation, so the clock
        // only starts counting from a drawn banner.
        TestSupport.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) pager.getChildAt(0)).getDrawable() != null;
            }
        });
        assertEquals(0, pager.getCurrentItem());
        // Five seconds on the main looper clock moves the banner from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.cb_AgreementOK.isChecked());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void phoneNumberIsSpacedAsTypedAndASpaceGoesWithTheDigitBeforeIt() throws Exception {
        MainLoginActivity activity = open();
        type(activity, "13812345678");
        // Eleven digits are spaced 3-4-4 while they are typed.
        assertEquals("138 1234 5678", activity.et_PhoneNumber.getText().toString());
        activity.et_PhoneNumber.setText("138 1234 5");
        // In "138 1234 5" the range 9 to 10 is the final "5"; removing it also drops the space
        // before it, leaving "138 1234".
        activity.et_PhoneNumber.getText().delete(9, 10);
        assertEquals("138 1234", activity.et_PhoneNumber.getText().toString());
    }

    @Test
    public void getCodeChecksTheNumberThenCountsDownOrShowsTheRefusal() throws Exception {
        MainLoginActivity activity = open();
        // Seven digits are too few, so the number is refused on the device with a toast.
        type(activity, "1381234");
        click(activity.tv_GetAuthCode);
        assertEquals("请正确填写11位手机号码", ShadowToast.getTextOfLatestToast());

        // The field is cleared first because requestCode appends to whatever is already there.
        activity.et_PhoneNumber.setText("");
        requestCode(activity, "13811112222");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.tv_GetAuthCode.isEnabled());
        // The button is disabled while counting down, and its text starts the countdown label.
        assertTrue(activity.tv_GetAuthCode.getText().toString().startsWith("重新获取("));

        MainLoginActivity refused = open();
        // A number starting with 2 passes the eleven-digit check but is refused by the server, and
        // the button is restored to its first text and enabled.
        type(refused, "23811112222");
        click(refused.tv_GetAuthCode);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", refused.tv_GetAuthCode.getText().toString());
        assertTrue(refused.tv_GetAuthCode.isEnabled());

        MainLoginActivity offline = open();
        // Nothing listens on port 1 of the loopback address, so the request fails to connect and
        // the failure toast shows.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            type(offline, "13811113333");
            click(offline.tv_GetAuthCode);
            assertEquals("连接失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // TestSupport.server() is called again so later steps do not keep the unreachable
            // address.
            TestSupport.server();
        }
    }

    @Test
    public void loginWithTheSmsCodeSavesTheUserSignsInAndOpensTheMainScreen() throws Exception {
        JSONObject user = user("13822223333", "老王");
        MainLoginActivity activity = open();
        String code = requestCode(activity, "13822223333");
        click(activity.btn_StartLogin);
        // Clicking without a code is refused on the device before any request is sent.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        activity.et_AuthCode.setText(code);
        click(activity.btn_StartLogin);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // The seeded overage of 12.5 is stored as a float, and the one-element stores_id array
        // becomes the string set under store_id.
        assertEquals(12.5f, sp.getFloat("overage", 0), 0);
        assertEquals(1, sp.getInt("is_pay", 0));
        assertEquals(user.getString("uid"), sp.getString("uid", null));
        assertEquals(Collections.singleton("s" + user.getString("uid")), sp.getStringSet("store_id", null));
        assertEquals(user.getString("accid"), sp.getString("accid", null));
        assertEquals(user.getString("token"), sp.getString("token", null));
        assertEquals(user.getString("accid"), DemoCache.getAccount());
        // Account and token are also written to the separate "Demo" preferences, alongside the
        // cache checked just above.
        SharedPreferences saved = activity.getSharedPreferences("Demo", Context.MODE_PRIVATE);
        assertEquals(user.getString("accid"), saved.getString("account", null));
        assertEquals(user.getString("token"), saved.getString("token", null));
        assertNotNull(UserPreferences.getStatusConfig());
        assertTrue(LoginFlow.started(activity).contains(MainActivity.class.getName()));
        assertTrue(activity.isFinishing());
        // After a successful login the loading overlay is hidden and the screen finishes once
        // MainActivity is started.
        assertEquals(View.GONE, activity.rl_loading.getVisibility());
    }

    @Test
    public void aWrongCodeOrNoServerEndsTheLoginWithTheLoadingHidden() throws Exception {
        user("13833334444", "老李");
        MainLoginActivity activity = open();
        String code = requestCode(activity, "13833334444");
        // Adding one modulo a million always gives a different six-digit code: for example 999999
        // becomes 000000.
        activity.et_AuthCode.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(activity.btn_StartLogin);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.rl_loading.getVisibility());
        // The same screen then tries against an unreachable address to show that a connection
        // failure also hides the loading overlay.
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            click(activity.btn_StartLogin);
            assertEquals(View.GONE, activity.rl_loading.getVisibility());
        } finally {
            TestSupport.server();
        }
        // Neither failure may start MainActivity or finish the screen.
        assertFalse(LoginFlow.started(activity).contains(MainActivity.class.getName()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedFixOpensTheGpsDialogAndTheFixAfterTheSettingsIsSentWithLogin() throws Exception {
        // With the GPS provider off, start-up cannot get a fix, so it shows a toast and a dialog
        // offering the settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainLoginActivity activity = open();
        assertEquals("请打开GPS", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the location settings for a result, using
        // Constant.OPEN_GPS_SUCCESS as the request code.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", settings.intent.getAction());
        assertEquals(Constant.OPEN_GPS_SUCCESS, settings.requestCode);

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(22.5, 114.0);
        // The settings screen answers RESULT_CANCELED, yet GPS is now on and a fix is set, so the
        // screen still picks up the location.
        shadowOf(activity).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null);
        // A second on the main looper lets the screen read the new fix before the login starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        JSONObject user = user("13844445555", "老赵");
        activity.et_AuthCode.setText(requestCode(activity, "13844445555"));
        click(activity.btn_StartLogin);
        // The login sends latitude then longitude, in the order fix(22.5, 114.0) set them, and the
        // server stores them on the user row.
        assertEquals("22.5,114.0", user.getString("lng_lag"));
    }

    @Test
    public void aFirstLoginSetsUpTheShopAndTheOwnerBeforeSigningIn() throws Exception {
        // No user is seeded for this mobile, so the server treats it as a first login and the
        // set-up dialogs open instead of the main screen.
        MainLoginActivity activity = open();
        activity.et_AuthCode.setText(requestCode(activity, "13855556666"));
        click(activity.btn_StartLogin);
        assertEquals(View.VISIBLE, activity.rlGlass.getVisibility());
        StoreSettingsDialog shop = (StoreSettingsDialog) ShadowDialog.getLatestDialog();
        assertTrue(shop.isShowing());
        click(shop.imgStoreHead);
        LoginFlow.pick(activity, MainLoginActivity.CHOOSE_PHOTO, LoginFlow.picture("first.jpg"));
        // Waits until the picked picture is uploaded and headUrl holds the server's file URL,
        // since Next needs a shop picture.
        TestSupport.until(LoginFlow.uploaded(shop, "headUrl"));
        shop.etStoreName.setText("小店");
        shop.etStoreDescribe.setText("新开张");
        shop.etKind.setText("美妆");
        click(shop.btnNext);
        PersonalInfoDialog owner = (PersonalInfoDialog) ShadowDialog.getLatestDialog();
        // Next swaps the shop dialog for the owner dialog.
        assertFalse(shop.isShowing());

        // Back from the owner dialog brings back a shop dialog that still holds the name typed
        // earlier.
        click(owner.llBack);
        StoreSettingsDialog again = (StoreSettingsDialog) ShadowDialog.getLatestDialog();
        assertEquals("小店", again.etStoreName.getText().toString());
        click(again.btnNext);
        PersonalInfoDialog last = (PersonalInfoDialog) ShadowDialog.getLatestDialog();
        click(last.imgStoreHead);
        LoginFlow.pick(activity, MainLoginActivity.CHOOSE_PHOTO, LoginFlow.picture("me.png"));
        TestSupport.until(LoginFlow.uploaded(last, "headUrl"));
        last.etStoreName.setText("王五");
        last.etStoreDescribe.setText("店长");
        last.etWeixin.setText("wangwu");
        click(last.btnNext);

        // The server created this user, so its uid is unknown and the row is found by mobile.
        JSONObject user = null;
        for (JSONObject row : server.table("users").values()) {
            if ("13855556666".equals(row.getString("mobile"))) user = row;
        }
        assertEquals("王五", user.getString("name"));
        // The new shop is reached through the user's first store id, linking the two dialogs'
        // saves.
        assertEquals("小店", server.table("shops").get(user.getJSONArray("stores_id").getString(0)).getString("store_name"));
        assertEquals(user.getString("accid"), DemoCache.getAccount());
        assertTrue(LoginFlow.started(activity).contains(MainActivity.class.getName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesHomeAndEndsTheProcess() throws Exception {
        MainLoginActivity activity = open();
        // onKeyDown is called directly with a back key-down event, as the system would deliver it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Besides sending the user home, back ends the process, which ShadowProcess records for
        // the current pid.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
