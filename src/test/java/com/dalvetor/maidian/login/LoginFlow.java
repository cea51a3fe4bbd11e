package com.dalvetor.maidian.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalvetor.maidian.TestSupport;
import com.tk.mediapicker.ui.activity.AlbumActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** What the login tests share: the SMS code from the server's log, picked pictures; a plain login. */
public final class LoginFlow {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    private LoginFlow() {
    }

    /** Copies what the process prints (the stand-in server's log among it) for smsCode. */
    static synchronized void captureLog() {
        if (System.out instanceof Tee) return;
        System.setOut(new Tee(System.out));
    }

    /** The last code the server's SMS stand-in logged for the mobile. */
    static String smsCode(String mobile) {
        Matcher matcher = Pattern.compile("SMS code for " + mobile + "[^:]*: (\\d{6})").matcher(LOG.toString());
        String code = null;
        while (matcher.find()) code = matcher.group(1);
        if (code == null) throw new AssertionError("no SMS code logged for " + mobile);
        return code;
    }

    /** Logs in the server's user with the mobile on the login screen, as a user would. */
    public static void login(String mobile) throws Exception {
        captureLog();
        MainLoginActivity activity = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        TestSupport.settle();
        for (char digit : mobile.toCharArray()) activity.et_PhoneNumber.append(String.valueOf(digit));
        activity.tv_GetAuthCode.performClick();
        TestSupport.settle();
        ((java.util.Timer) ReflectionHelpers.getField(activity, "timer")).cancel();
        activity.et_AuthCode.setText(smsCode(mobile));
        activity.btn_StartLogin.performClick();
        TestSupport.settle();
    }

    /** A small picture file of the given name (the format follows the extension). */
    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the album the activity opened for requestCode with the file, as the picker would. */
    static void pick(Activity activity, int requestCode, File file) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null || request.requestCode != requestCode
                || !AlbumActivity.class.getName().equals(request.intent.getComponent().getClassName())) {
            throw new AssertionError("the album was not opened for " + requestCode);
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, TestSupport.albumResult(file));
        TestSupport.settle();
    }

    /** The classes of the activities the activity started (and that were not yet looked at). */
    static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** Whether the dialog's URL field holds a URL of a file uploaded to the stand-in server. */
    static Callable<Boolean> uploaded(final Object dialog, final String field) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String value = ReflectionHelpers.getField(dialog, field);
                return value != null && value.contains("/files/");
            }
        };
    }

    private static final class Tee extends PrintStream {
        Tee(final PrintStream out) {
            super(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (LOG) {
                        LOG.write(b);
                    }
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    out.write(b, off, len);
                    synchronized (LOG) {
                        LOG.write(b, off, len);
                    }
                }
            }, true);
        }
    }
}
