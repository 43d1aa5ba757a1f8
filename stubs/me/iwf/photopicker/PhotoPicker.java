// Stand-in for PhotoPicker's builder (not served here): opens the stand-in PhotoPickerActivity for a result.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int count = 9;
        private boolean gif;

        public Builder setPhotoCount(int count) {
            this.count = count;
            return this;
        }

        /**
         * Ignored in this stub. In PhotoPicker, this shows or hides the camera tile in the grid.
         */
        public Builder setShowCamera(boolean show) {
            return this;
        }

        public Builder setShowGif(boolean show) {
            gif = show;
            return this;
        }

        /**
         * Ignored in this stub. In PhotoPicker, this turns tap-to-preview on or off.
         */
        public Builder setPreviewEnabled(boolean enabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, count);
            intent.putExtra(EXTRA_SHOW_GIF, gif);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
