/*
 * Feeds OnKeyboardChangeListener a view whose visible window bottom comes from a field, calls
 * onGlobalLayout once per value, and checks that only changes are reported, not every layout pass.
 */
package com.dalvetor.maidian.main.discount;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard watch of the fill-in rows: told once per change, not on every layout. */
@RunWith(RobolectricTestRunner.class)
public class OnKeyboardChangeListenerTest {
    /**
     * Read by the overridden frame method, and changed before each layout call.
     */
    private int visibleBottom = 1000;

    @Test
    public void reportsEachOpeningAndClosingOnce() {
        // The view is laid out 1000 px high, while the visible frame it reports follows
        // visibleBottom.
        View row = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, 500, visibleBottom);
            }
        };
        row.layout(0, 0, 500, 1000);
        final List<String> calls = new ArrayList<>();
        OnKeyboardChangeListener listener = new OnKeyboardChangeListener(row, new OnKeyboardChangeListener.OnChangeListener() {
            @Override
            public void onKeyboardShow() {
                calls.add("show");
            }

            @Override
            public void onKeyboardHidden() {
                calls.add("hide");
            }
        });

        // The drop through 900, 600 and 550 must give a single show, whichever step crosses the
        // listener's limit. Back at 1000 it gives one hide, and the repeated 1000 gives nothing.
        for (int bottom : new int[]{1000, 900, 600, 550, 1000, 1000}) {
            visibleBottom = bottom;
            listener.onGlobalLayout();
        }

        assertEquals(Arrays.asList("show", "hide"), calls);
    }
}
