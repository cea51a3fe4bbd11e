/*
 * Stand-in for MediaPicker's result callback (com.tk.mediapicker), which no registry serves.
 */
package com.tk.mediapicker.callback;

import java.io.File;
import java.util.List;

public interface Callback {

    /** One file was chosen. */
    void onComplete(File source);

    /** Several files were chosen. */
    void onComplete(List<File> sourceList);
}
