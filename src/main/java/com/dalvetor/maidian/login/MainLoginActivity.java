/*
 * Drives a phone-number and SMS-code sign-in screen. It formats the typed number, asks the server
 * for a code while a 60-second resend lock runs, then posts the number, the code and a location
 * string from the first fix to the login endpoint, and stores the returned account fields in the
 * default shared preferences. When the returned profile has no name, a store-settings dialog and
 * then a personal-info dialog must both finish before the messaging login runs; otherwise that
 * login runs at once. A successful NimUIKit login opens the main screen and finishes this one. The
 * loading overlay is shown and hidden only through handler messages.
 */
package com.dalvetor.maidian.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.dalvetor.maidian.DemoCache;
import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.Constant;
import com.dalvetor.maidian.config.preference.Preferences;
import com.dalvetor.maidian.config.preference.UserPreferences;
import com.dalvetor.maidian.main.activity.MainActivity;
import com.dalvetor.maidian.shareTools.MDWebActivity;
import com.dalvetor.maidian.util.MapFragmentUtil;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.youth.banner.Banner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the login state shared by its callbacks: the resend timer, the preferences handle, the two
 * setup dialogs and the latest location string.
 */
public class MainLoginActivity extends UI {


    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Form-encoded body type for the SMS-code request, whose body is assembled by hand as
     * "mobile=<number>&".
     */
    public static final MediaType WWW = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    @BindView(R.id.et_phoneNumber)
    EditText et_PhoneNumber;
    @BindView(R.id.et_authCode)
    EditText et_AuthCode;
    @BindView(R.id.tv_getAuthCode)
    TextView tv_GetAuthCode;
    @BindView(R.id.cb_agreementOK)
    CheckBox cb_AgreementOK;
    @BindView(R.id.tv_agreement)
    TextView tv_Agreement;
    @BindView(R.id.btn_startLogin)
    Button btn_StartLogin;
    /**
     * A non-null timer means a countdown is running; startCountDown uses this as its lock against
     * duplicate code requests.
     */
    private Timer timer;
    /**
     * Seconds left in the resend countdown, decremented on the timer's own thread.
     */
    private int countDown;
    private SharedPreferences sp;
    private String permissionInfo;
    /**
     * Request code passed with the single batched permission request in getPersimmions.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    @BindView(R.id.banner)
    Banner banner;
    //启动页图片地址
    public static String[] imgs = new String[]{
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1504610765730&di=183bfe0177cfec57ec17347406a614ba&imgtype=0&src=http%3A%2F%2Fpic23.nipic.com%2F20120908%2F10639194_105138442151_2.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1504610804517&di=c34d62b32da332399ab6664704ca0e70&imgtype=0&src=http%3A%2F%2Fblog.example%2Fwp-content%2Fuploads%2F2016%2F04%2Fcj1029-2-1.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1504610824017&di=4afe16de0373716da65895e70e32e903&imgtype=0&src=http%3A%2F%2Fpic39.nipic.com%2F20140312%2F18085061_092729513131_2.jpg"};
    /**
     * initView hands this drawable list to the banner, so these four local images are what rotate,
     * not the URL array above.
     */
    public static Integer[] imgIDs = new Integer[]{
            R.drawable.bg_login_00,
            R.drawable.bg_login_01,
            R.drawable.bg_login_02,
            R.drawable.bg_login_03};

    @BindView(R.id.rl_glass)
    RelativeLayout rlGlass;
    @BindView(R.id.rl_loading)
    RelativeLayout rl_loading;
    private Context context;
    private Activity activity;

    /**
     * The back key leaves the app through quit(). Returning true for every key code marks all
     * key-down events as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit();//退出应用
        }
        return true;
    }
    @Override
    protected void onDestroy() {
        // mLocClient is created in onCreate through beginLocation, so it exists by the time the
        // activity is destroyed.
        super.onDestroy();
        mLocClient.stop();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initView and the location start, because both touch bound
        // views. sp must be set before any login response writes to it.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_main_login);
        context = this;
        activity = this;
        ButterKnife.bind(this);
        getPersimmions();
        sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        initView();
        beginLocation();//获取地理位置
    }

    /**
     * Starts the image banner and attaches the watcher that groups the phone number as 3-4-4
     * digits separated by spaces.
     */
    private void initView() {
        //启动页图片轮播
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(Arrays.asList(imgIDs));
        banner.setDelayTime(5000);
        banner.start();
        //默认 是否同意
        cb_AgreementOK.setChecked(true);
        //手机号码 输入框控制
        et_PhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing one character that brings the length to 4 or 9 slips a space in before
                // it: "1381" becomes "138 1", and "138 12345" becomes "138 1234 5". The re-entrant
                // setText call reports lengths 5 or 10, so it does not trigger again.
                if (((s.length() == 4) || (s.length() == 9)) && count == 1) {
                    CharSequence subSequence = s.subSequence(0, s.length() - 1);
                    CharSequence lastSS = s.subSequence(s.length() - 1, s.length());
                    String phoneNum = subSequence + " " + lastSS;
                    et_PhoneNumber.setText(phoneNum);
                    et_PhoneNumber.setSelection(et_PhoneNumber.getText().length());
                } else if ((s.length() == 4 || s.length() == 9) && count == 0) {
                    CharSequence subSS = s.subSequence(0, s.length() - 1);
                    et_PhoneNumber.setText(subSS);
                    et_PhoneNumber.setSelection(et_PhoneNumber.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }

    /**
     * The checkbox is routed here but falls to the default branch, so its checked state is not
     * read before either request.
     */
    @OnClick({R.id.tv_getAuthCode, R.id.cb_agreementOK, R.id.tv_agreement, R.id.btn_startLogin})
    public void onViewClicked(View view) {
        String phoneNumber;
        switch (view.getId()) {
            case R.id.tv_getAuthCode:
                // Spaces inserted by the phone watcher are stripped here, so "138 1234 5678"
                // reaches the length check as 11 digits.
                phoneNumber = et_PhoneNumber.getText().toString().trim().replaceAll(" ", "");
                if (phoneNumber.length() != 11) {
                    Toast.makeText(this, "请正确填写11位手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestAuthCode(phoneNumber);
                break;
            case R.id.btn_startLogin:
                phoneNumber = et_PhoneNumber.getText().toString().trim().replaceAll(" ", "");
                if (phoneNumber.length() != 11) {
                    Toast.makeText(this, "请正确填写11位手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness is checked for the code; its length and format are left to the
                // server.
                String authCode = et_AuthCode.getText().toString().trim();
                if (TextUtils.isEmpty(authCode)) {
                    Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                startRequestLogin(phoneNumber, authCode);
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(this, MDWebActivity.class);
                // The agreement page opens in the in-app web activity through its "webUrl" extra.
                intent.putExtra("webUrl", "https://h5.shop-login.example/agreement/");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * startCountDown returns false only when it has just started a new timer, so a tap during a
     * running countdown sends nothing.
     */
    private void requestAuthCode(String phoneNumber) {
        final boolean isExisted = startCountDown();
        if (!isExisted) {
            StringBuffer sb = new StringBuffer();
            sb.append("mobile=").append(phoneNumber).append("&");
            Log.i("AAA", "requestAuthCode: " + sb.toString());

            OkHttpUtils.postString().url("https://api.shop-login.example/user/register/")
                    .mediaType(WWW)
                    .content(sb.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i("AAA", "onError: " + e.getMessage());
                            showToast("连接失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("AAA", "onResponse: " + response);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                // Codes 200 and 202 both count as sent. Any other code shows the
                                // server's msg and tears down the timer, so the button comes back
                                // at once for a retry. A JSON parse failure leaves the countdown
                                // running.
                                if (code == 200 || code == 202) {
                                    showToast("验证码已发送");
                                } else {
                                    showToast(jsonObject.getString("msg"));
                                    setUIThreadText(tv_GetAuthCode, "获取验证码");
                                    timer.cancel();
                                    timer = null;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * lag_lng is still the empty string if no location fix has arrived yet. The SMS code travels
     * in the "pwd" parameter. The loader is shown first, and each failure path below hides it,
     * while success keeps it visible until the messaging login finishes.
     */
    private void startRequestLogin(String phoneNumber, String authCode) {
        Log.i("vbdsfbcgf", "lag_lng:" + lag_lng + "...");
        handler.sendEmptyMessage(SHOW_LODING);
        RequestCall build = OkHttpUtils.post().url("https://api.shop-login.example/user/login/")
                .addParams("mobile", phoneNumber)
                .addParams("pwd", authCode)
                .addParams("lng_lag", lag_lng)
                .build();
        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Log.i("AAA", "onError: " + e.getMessage());
                handler.sendEmptyMessage(HIDE_LODING);
            }

            @Override
            public void onResponse(final String response, int id) {
                // 响应中含有云信token，不打印内容
                Log.i("AAA", "onResponse");
                Gson gson = new Gson();
                // The data section is read before the code is checked, and it is only used inside
                // the 200 branch.
                UserBean userBean = gson.fromJson(response, UserBean.class);
                final UserBean.DataBean data = userBean.getData();
                if (userBean.getCode() == 200) {
                    // putStringSet needs a Set, so the list of store ids is copied into one and
                    // any duplicate ids collapse.
                    Set<String> storeIds = new HashSet<>(data.getStores_id());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putFloat("overage", data.getOverage());//余额
                    editor.putInt("is_pay", data.getIs_pay());//是否付款
                    editor.putString("uid", data.getUid());
                    editor.putStringSet("store_id", storeIds);
                    editor.putString("accid", data.getAccid());//用户云信账号
                    editor.putString("token", data.getToken());//用户云信密码
                    // commit writes synchronously, so these values are on disk before the setup
                    // dialogs or the messaging login start.
                    editor.commit();
                    //进行云信账号登录
                    if (TextUtils.isEmpty(data.getName())) {
                        // No owner name yet: the shop and owner setup runs first, then loginNick.
                        showSettingDialog(data);
                    } else {
                        loginNick(data);
                    }
                } else {
                    showToast(userBean.getMsg());
                    handler.sendEmptyMessage(HIDE_LODING);
                }
            }
        });
    }

    /**
     * The completion listener is kept in a field so that the personal dialog's onBack can rebuild
     * the store dialog with the same listener. The store dialog is nulled when it completes so
     * that onActivityResult then routes picks to the personal dialog.
     */
    private void showSettingDialog(final UserBean.DataBean data) {
        rlGlass.setVisibility(View.VISIBLE);
        onStoreSetCompleteListener = new StoreSettingsDialog.OnStoreSetCompleteListener() {
            @Override
            public void onComplete() {
                storeSettingsDialog.dismiss();
                storeSettingsDialog = null;
                showPersonalDialog(data);
            }
        };
        storeSettingsDialog = new StoreSettingsDialog(MainLoginActivity.this, data, onStoreSetCompleteListener);
        storeSettingsDialog.setCancelable(false);
        storeSettingsDialog.show();
    }

    /**
     * onActivityResult checks this field first, so it has to be null whenever the personal dialog
     * is the one showing.
     */
    private StoreSettingsDialog storeSettingsDialog;
    private PersonalInfoDialog personalInfoDialog;
    private StoreSettingsDialog.OnStoreSetCompleteListener onStoreSetCompleteListener;

    /**
     * Second setup step. onComplete writes the same preference keys from the same data object
     * again and then starts the messaging login. onBack discards this dialog and reopens the store
     * step.
     */
    private void showPersonalDialog(final UserBean.DataBean data) {
        personalInfoDialog = new PersonalInfoDialog(MainLoginActivity.this, data, new PersonalInfoDialog.OnPersonalSetCompleteListener() {
            @Override
            public void onComplete() {
                personalInfoDialog.dismiss();
                Set<String> storeIds = new HashSet<>(data.getStores_id());
                SharedPreferences.Editor editor = sp.edit();
                editor.putFloat("overage", data.getOverage());//余额
                editor.putInt("is_pay", data.getIs_pay());//是否付款
                editor.putString("uid", data.getUid());
                editor.putStringSet("store_id", storeIds);
                editor.putString("accid", data.getAccid());//用户云信账号
                editor.putString("token", data.getToken());//用户云信密码
                editor.commit();
                //进行云信账号登录
                loginNick(data);
            }

            @Override
            public void onBack() {
                personalInfoDialog.dismiss();
                personalInfoDialog = null;
                storeSettingsDialog = new StoreSettingsDialog(MainLoginActivity.this, data, onStoreSetCompleteListener);
                storeSettingsDialog.setCancelable(false);
                storeSettingsDialog.show();
            }
        });
        personalInfoDialog.setCancelable(false);
        personalInfoDialog.show();
    }

    /**
     * 基于云信进行账号登录
     *
     * @param data
     */
    private void loginNick(UserBean.DataBean data) {
        final String account = data.getAccid();
        final String token = data.getToken();
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        handler.sendEmptyMessage(HIDE_LODING);
                        Log.i("AAA", "onSuccess: 云信登录成功");
                        // On success the account is cached and persisted, notifications are
                        // configured, and only then is the main screen opened and this activity
                        // finished.
                        DemoCache.setAccount(account);
                        Preferences.saveUserAccount(account);
                        Preferences.saveUserToken(token);
                        initNotificationConfig();
                        MainActivity.start(MainLoginActivity.this, null);
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("AAA", "onFailed: 云信登录失败");
                        handler.sendEmptyMessage(HIDE_LODING);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        handler.sendEmptyMessage(HIDE_LODING);
                    }
                };
        NimUIKit.doLogin(info, callback);

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so both
     * the show and hide messages touch rl_loading on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_LODING:
                    rl_loading.setVisibility(View.VISIBLE);
                    break;
                case HIDE_LODING:
                    rl_loading.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true and does nothing when a timer already exists; otherwise it disables the button
     * and returns false after scheduling ticks at once and every 1000 ms. The first tick shows
     * "重新获取(59)"; once countDown reaches 0, the next tick restores the label, cancels the timer
     * and nulls it, which unlocks new requests.
     */
    private boolean startCountDown() {
        boolean isExisted = true;
        if (timer != null) {
            return isExisted;
        }
        isExisted = false;
        tv_GetAuthCode.setEnabled(false);
        countDown = 60;
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (countDown <= 0) {
                    setUIThreadText(tv_GetAuthCode, "获取验证码");
                    timer.cancel();
                    timer = null;
                } else {
                    countDown--;
                    setUIThreadText(tv_GetAuthCode, "重新获取(" + countDown + ")");
                }
            }
        }, 0, 1000);
        return isExisted;
    }


    /**
     * Ticks run on the timer thread, so text changes are posted to the UI thread. The button is
     * re-enabled whenever the text equals the default label, whichever view is passed; both
     * callers pass tv_GetAuthCode.
     */
    private void setUIThreadText(final TextView textView, final String text) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                textView.setText(text);
                if ("获取验证码".equals(text)) {
                    tv_GetAuthCode.setEnabled(true);
                }
            }
        });
    }

    public void showToast(String toast) {
        Toast.makeText(MainLoginActivity.this, toast, Toast.LENGTH_SHORT).show();
    }

    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(true);

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no saved status-bar config, the default from DemoCache is used and saved, so later
        // loads find a stored one.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }

        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * Message codes for the loader handler; the two request codes below are forwarded by
     * onActivityResult to the setup dialog that is open.
     */
    public static final int SHOW_LODING = 2001;
    public static final int HIDE_LODING = 2002;
    public static final int CHOOSE_PHOTO = 2014;
    public static final int CHOOSE_QRCODE = 2015;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The store dialog takes priority when both dialog fields are set, and the result is
        // dropped if neither is open.
        if (requestCode == CHOOSE_PHOTO || requestCode == CHOOSE_QRCODE) {
            if (storeSettingsDialog != null) {
                storeSettingsDialog.onSelectReturn(requestCode, resultCode, data);
            } else if (personalInfoDialog != null) {
                personalInfoDialog.onSelectReturn(requestCode, resultCode, data);
            }
        } else if (requestCode == Constant.OPEN_GPS_SUCCESS) {
            // Re-arms the first-fix capture, so the next fix from the still-running location
            // client recomputes lag_lng after GPS has been enabled.
            isFirstLoc = true;
        }
    }

    @TargetApi(23)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The appended note is only stored in permissionInfo and is not shown to the user.
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }

    }

    /**
     * @param permissionsList
     * @param permission
     * @return 返回true表示"已有权限或需要向用户说明权限用途";返回false表示"已加入待申请列表"
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns true without queuing when the permission is already granted or the system
        // suggests showing a rationale; returns false after adding the permission to the batch. In
        // the rationale case the permission is therefore not requested here.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
            return true;
        }
    }

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * True until the first non-null fix is handled; onActivityResult sets it back to true after
     * the GPS settings screen returns.
     */
    private Boolean isFirstLoc = true;

    /**
     * The bd09ll coordinate type and a 1000 ms scan span make the client report repeatedly, but
     * the listener uses only the first fix after each reset of isFirstLoc.
     */
    private void beginLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//开启GPS
        option.setCoorType("bd09ll");//坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Stored as "latitude,longitude" and sent as the "lng_lag" login parameter; it stays empty
     * until the first fix arrives.
     */
    private String lag_lng = "";

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            if (isFirstLoc) {
                isFirstLoc = false;
                // The coordinates are joined into one string, e.g. 30.5 and 114.3 give
                // "30.5,114.3".
                lag_lng = location.getLatitude() + "," + location.getLongitude();
                Log.i("vbdwedfngd", lag_lng + "");
                // Double.MIN_VALUE prints as 4.9E-324, so both coordinates printing as it is taken
                // as a failed fix, and the user is led to the GPS settings.
                if (lag_lng.equals("4.9E-324,4.9E-324")) {//定位失败时引导开启GPS
                    MapFragmentUtil.initGPS(context, activity);
                }
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /*程序结束退出时运行的程序*/
    protected void quit() {
        // Brings up the home screen in a new task and then kills this process, so onDestroy and
        // the location stop inside it do not get to run.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
