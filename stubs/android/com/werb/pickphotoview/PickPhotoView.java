// Stand-in for PickPhotoView's photo picker: start() opens the stand-in picker screen for a result.
package com.werb.pickphotoview;

import android.app.Activity;
import android.content.Intent;

public class PickPhotoView {
    public static final int PICK_PHOTO_REQUEST_CODE = 21793;
    public static final String INTENT_IMG_LIST_SELECT = "intent_img_list_select";
    public static final String EXTRA_PICK_PHOTO_SIZE = "standin.pick_photo_size";

    public static class Builder {
        private final Activity activity;
        private int pickPhotoSize = 1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPickPhotoSize(int pickPhotoSize) {
            this.pickPhotoSize = pickPhotoSize;
            return this;
        }

        /**
         * Ignored here, like the other display setters below; only the pick size reaches the
         * picker screen.
         */
        public Builder setShowCamera(boolean showCamera) {
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            return this;
        }

        public Builder setLightStatusBar(boolean lightStatusBar) {
            return this;
        }

        public Builder setStatusBarColor(String color) {
            return this;
        }

        public Builder setToolbarColor(String color) {
            return this;
        }

        public Builder setToolbarIconColor(String color) {
            return this;
        }

        public Builder setSelectIconColor(String color) {
            return this;
        }

        public Builder setClickSelectable(boolean clickSelectable) {
            return this;
        }

        public void start() {
            Intent intent = new Intent(activity, PickPhotoActivity.class).putExtra(EXTRA_PICK_PHOTO_SIZE, pickPhotoSize);
            activity.startActivityForResult(intent, PICK_PHOTO_REQUEST_CODE);
        }
    }
}
