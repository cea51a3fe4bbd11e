/*
 * Callbacks for each toggle state, each receiving the affected view.
 */
package com.dalvetor.maidian.avchat.widgets;

import android.view.View;

public interface ToggleListener {
    void toggleOn(View v);

    void toggleOff(View v);

    void toggleDisable(View v);
}
