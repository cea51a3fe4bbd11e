/*
 * Robolectric tests of DemoActivity's text-to-speech screen. Each test builds the activity, which
 * creates a TextToSpeech instance, and then fires that instance's init listener by hand through
 * engineReady, because the shadow engine never calls it back on its own. The first test finds the
 * activity's launcher entry and checks its label, then types text and presses play. The second
 * registers no available language, so the init path ends in a toast.
 */
package com.dalvetor.maidian.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import com.dalvetor.maidian.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    /** What the speech engine does once it has started. */
    private static void engineReady() {
        // The activity's engine is the most recently created TextToSpeech, so this must run after
        // the activity is set up and before any other TextToSpeech is built.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reports a successful start to the listener the activity registered; the activity's
        // language check and speech setup only run from here.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void playSpeaksTheTypedText() {
        // Marks US English as available in the shadow engine, so the activity's language check in
        // onInit passes and no toast appears.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ResolveInfo entry = null;
        // Scans every launcher activity of the package. If DemoActivity is not declared with the
        // launcher category, entry stays null and the label check below fails with a
        // NullPointerException.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            if (DemoActivity.class.getName().equals(info.activityInfo.name)) entry = info;
        }
        assertEquals("语音朗读", entry.loadLabel(pm).toString());
        // Pointing the launch intent at the resolved component starts the activity as the launcher
        // would.
        launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
        DemoActivity activity = Robolectric.buildActivity(DemoActivity.class, launcher).setup().get();
        engineReady();
        ((EditText) activity.findViewById(R.id.et_input)).setText("hello shop");
        // Play should speak the text field's content; the shadow records the text and the queue
        // mode.
        activity.findViewById(R.id.btn_play).performClick();

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("hello shop", shadowOf(tts).getLastSpokenText());
        // QUEUE_FLUSH means a new play replaces anything still queued instead of being appended to
        // it.
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unsupportedLanguageToasts() {
        // No language availability is added here, so the activity's check in onInit takes its
        // failure branch.
        Robolectric.buildActivity(DemoActivity.class).setup();
        engineReady();
        assertEquals("数据丢失或不支持", ShadowToast.getTextOfLatestToast());
    }
}
