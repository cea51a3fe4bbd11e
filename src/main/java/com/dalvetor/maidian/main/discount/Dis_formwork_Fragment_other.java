/*
 * Picks a single picture from the album and puts it on the sticker view sticker_view1, either as a
 * new sticker or in place of the selected one. A click starts the picker with request code ADD or
 * REPLACE, and for REPLACE the selected sticker's size is saved first. The result comes back
 * through onActivityResult. The file is decoded on a worker thread, and the sticker view is
 * changed back on the UI thread.
 */
package com.dalvetor.maidian.main.discount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dalvetor.maidian.R;
import com.dalvetor.maidian.common.ui.sticker.DrawableSticker;
import com.dalvetor.maidian.common.ui.sticker.Sticker;
import com.dalvetor.maidian.main.discount.opposite.Dis_formwork_Fragment_other_oppo;
import com.dalvetor.maidian.util.BitmapUtil;
import com.tk.mediapicker.MediaPicker;
import com.tk.mediapicker.callback.Callback;
import com.tk.mediapicker.request.AlbumRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The sticker editor of the front side of templates in categories 1, 2 and 5 (and unknown ones):
 * the back side's editor shown with page 1. Dis_Edit_Activity hands every picker result to both
 * sides, so this side picks its pictures with its own request codes, ADD and REPLACE, and leaves
 * the back side's codes (6 and 9) to it.
 */
public class Dis_formwork_Fragment_other extends Dis_formwork_Fragment_other_oppo {
    /**
     * Picker request codes; onActivityResult ignores every other code.
     */
    private static final int ADD = 4;
    private static final int REPLACE = 5;
    /**
     * Size of the sticker being replaced. It is saved at click time and read on the worker thread
     * when the picture arrives, then multiplied by the screen density to get pixels.
     */
    private float replaceWidth;
    private float replaceHeight;

    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_addImage1:
                // Added pictures are not cropped and keep the size they decode to.
                MediaPicker.startRequest(new AlbumRequest.Builder(getActivity(), ADD)
                        .needCrop(false).asSystem(false).asSingle(true)
                        .showCameraIndex(false).setCheckLimit(1).showVideoContent(false)
                        .limitVideoSize(0).build());
                break;
            case R.id.iv_replace1:
                // Only a picture sticker can be replaced. With a text sticker selected, or none
                // (null fails instanceof), the click does nothing.
                Sticker sticker = sticker_view1.getCurrentSticker();
                if (sticker instanceof DrawableSticker) {
                    replaceWidth = sticker.getWidth();
                    replaceHeight = sticker.getHeight();
                    // Replacement pictures go through the crop step first.
                    MediaPicker.startRequest(new AlbumRequest.Builder(getActivity(), REPLACE)
                            .needCrop(true).asSystem(false).asSingle(true)
                            .showCameraIndex(false).setCheckLimit(1).showVideoContent(false)
                            .build());
                }
                break;
            // Every other id goes to the inherited handler.
            default:
                super.onViewClicked(view);
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Returns early for codes this class did not issue, without calling the inherited handler.
        if (requestCode != ADD && requestCode != REPLACE) {
            return;
        }
        MediaPicker.onMediaResult(resultCode, data, new Callback() {
            @Override
            public void onComplete(final File source) {
                // The picture is decoded on its own thread and handed to this activity, which stays
                // even if the fragment leaves meanwhile.
                final Activity activity = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Decoding runs off the UI thread. An IOException skips the sticker
                            // change and only prints the stack trace.
                            Bitmap bitmap = BitmapUtil.decodeFile(String.valueOf(source));
                            float density = activity.getResources().getDisplayMetrics().density;
                            // ADD keeps the bitmap's own size. REPLACE scales it to the old
                            // sticker's size in pixels so the new picture takes the old one's
                            // place: 120 x 80 at density 3.0 gives 360 x 240, and the int casts
                            // drop any fraction.
                            final Drawable drawable = requestCode == ADD ? new BitmapDrawable(bitmap)
                                    : resizeImage(bitmap, (int) (replaceWidth * density), (int) (replaceHeight * density));
                            // The sticker view is only touched on the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DrawableSticker sticker = new DrawableSticker(drawable);
                                    if (requestCode == ADD) {
                                        // isScale is set before each change: true when adding,
                                        // false when replacing.
                                        sticker_view1.isScale = true;
                                        sticker_view1.addSticker(sticker);
                                    } else {
                                        sticker_view1.isScale = false;
                                        sticker_view1.replace(sticker);
                                        // invalidate redraws the view with the swapped-in sticker.
                                        sticker_view1.invalidate();
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            // Left empty; both requests ask for a single file with asSingle(true).
            @Override
            public void onComplete(List<File> sourceList) {
            }
        });
    }
}
