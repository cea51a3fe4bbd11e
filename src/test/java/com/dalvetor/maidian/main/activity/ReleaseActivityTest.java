/*
 * Robolectric tests of ReleaseActivity, which chooses its editor from the int extra "type": 9
 * text, 16 voice, 17 video and 18 red packet. open starts the activity with that extra, and title
 * reads the toolbar title. The first test checks the title and fragment for each type. The second
 * recreates the text and video editors and checks that the restored state leaves a single visible
 * child in the content frame.
 */
package com.dalvetor.maidian.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.main.helper.GiftMoneyDialog;
import com.dalvetor.maidian.main.releasefragment.textFragment;
import com.dalvetor.maidian.main.releasefragment.videoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {

    private ReleaseActivity open(int type) {
        // Each call builds a separate activity, so one test can check several types.
        return Robolectric.buildActivity(ReleaseActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    private String title(ReleaseActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void eachTypeShowsItsEditor() {
        ReleaseActivity text = open(9);
        assertEquals("文字", title(text));
        // The editors are platform fragments, found through getFragmentManager rather than the
        // support manager.
        assertTrue(text.getFragmentManager().findFragmentById(R.id.fl_content) instanceof textFragment);

        ReleaseActivity voice = open(16);
        assertEquals("语音", title(voice));
        // Voice puts no fragment in the content frame.
        assertNull(voice.getFragmentManager().findFragmentById(R.id.fl_content));

        ReleaseActivity video = open(17);
        // Video hides the toolbar, so only the fragment is checked, not the title.
        assertEquals(View.GONE, video.findViewById(R.id.toolbar).getVisibility());
        assertTrue(video.getFragmentManager().findFragmentById(R.id.fl_content) instanceof videoFragment);

        ReleaseActivity red = open(18);
        assertEquals("红包", title(red));
        // The red-packet type opens the gift-money dialog straight away.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GiftMoneyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecreatedEditorStaysOne() {
        for (int type : new int[]{9, 17}) {
            ActivityController<ReleaseActivity> controller = Robolectric.buildActivity(ReleaseActivity.class, new Intent().putExtra("type", type)).setup();
            // recreate runs the save and restore cycle; an editor added again on top of the
            // restored one would leave two children.
            controller.recreate();
            ViewGroup content = (ViewGroup) controller.get().findViewById(R.id.fl_content);
            assertEquals(1, content.getChildCount());
            // The one child left must also be visible.
            assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
        }
    }
}
