/*
 * Stand-in for MediaPicker's album request (com.tk.mediapicker), which no registry serves: what
 * the album shows and returns, and the activity that receives the result under requestCode.
 */
package com.tk.mediapicker.request;

import android.app.Activity;

public class AlbumRequest {
    public final Activity activity;
    public final int requestCode;
    public final boolean needCrop;
    public final int cropX;
    public final int cropY;
    public final boolean asSingle;
    public final boolean showCameraIndex;
    public final int checkLimit;

    private AlbumRequest(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        needCrop = builder.needCrop;
        cropX = builder.cropX;
        cropY = builder.cropY;
        asSingle = builder.asSingle;
        showCameraIndex = builder.showCameraIndex;
        checkLimit = builder.checkLimit;
    }

    public static class Builder {
        private final Activity activity;
        private final int requestCode;
        private boolean needCrop;
        private int cropX = 1;
        private int cropY = 1;
        private boolean asSingle = true;
        private boolean showCameraIndex = true;
        private int checkLimit = 9;

        public Builder(Activity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
        }

        /** Crop a single picked picture to the cropX:cropY shape (1:1 unless set). */
        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder cropX(int cropX) {
            this.cropX = cropX;
            return this;
        }

        public Builder cropY(int cropY) {
            this.cropY = cropY;
            return this;
        }

        /** The system's own picker instead of the album; the stand-in has only the album. */
        public Builder asSystem(boolean asSystem) {
            return this;
        }

        public Builder asSingle(boolean asSingle) {
            this.asSingle = asSingle;
            return this;
        }

        public Builder showCameraIndex(boolean showCameraIndex) {
            this.showCameraIndex = showCameraIndex;
            return this;
        }

        public Builder setCheckLimit(int checkLimit) {
            this.checkLimit = checkLimit;
            return this;
        }

        /** Videos are never listed: every caller asks for none. */
        public Builder showVideoContent(boolean showVideoContent) {
            return this;
        }

        /** The largest video listed; no video is listed. */
        public Builder limitVideoSize(int limitVideoSize) {
            return this;
        }

        public AlbumRequest build() {
            return new AlbumRequest(this);
        }
    }
}
