/*
 * Stand-in for MediaPicker (com.tk.mediapicker), which no registry serves. startRequest opens the
 * album (ui.activity.AlbumActivity) for a result on the request's activity; the album answers
 * RESULT_OK with the chosen paths in EXTRA_RESULT, which onMediaResult hands to the Callback:
 * onComplete(File) for one file, onComplete(List) for several.
 */
package com.tk.mediapicker;

import android.app.Activity;
import android.content.Intent;

import com.tk.mediapicker.callback.Callback;
import com.tk.mediapicker.request.AlbumRequest;
import com.tk.mediapicker.ui.activity.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaPicker {
    /** The chosen files' paths (ArrayList of String) in the album's result. */
    public static final String EXTRA_RESULT = "media_picker_result";

    public static void startRequest(AlbumRequest request) {
        AlbumActivity.FINISH = false;
        AlbumActivity.BACK = false;
        Intent intent = new Intent(request.activity, AlbumActivity.class)
                .putExtra(AlbumActivity.EXTRA_SINGLE, request.asSingle)
                .putExtra(AlbumActivity.EXTRA_LIMIT, request.checkLimit)
                .putExtra(AlbumActivity.EXTRA_CAMERA, request.showCameraIndex)
                .putExtra(AlbumActivity.EXTRA_CROP, request.needCrop)
                .putExtra(AlbumActivity.EXTRA_CROP_X, request.cropX)
                .putExtra(AlbumActivity.EXTRA_CROP_Y, request.cropY);
        request.activity.startActivityForResult(intent, request.requestCode);
    }

    public static void onMediaResult(int resultCode, Intent data, Callback callback) {
        if (resultCode != Activity.RESULT_OK || data == null) return;
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_RESULT);
        if (paths == null || paths.isEmpty()) return;
        if (paths.size() == 1) {
            callback.onComplete(new File(paths.get(0)));
            return;
        }
        List<File> files = new ArrayList<>();
        for (String path : paths) files.add(new File(path));
        callback.onComplete(files);
    }
}
