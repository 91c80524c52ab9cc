package com.pelvavex.whatscan.activity;

import android.os.Environment;

import java.io.File;

/**
 * The saved images of statussaver/Images full screen, as RecentImageGalleryActivity shows the
 * statuses.
 */
public class SavedImageGalleryActivity extends RecentImageGalleryActivity {

    /**
     * Runs after the parent's field initializer and before onCreate, so the listing reads the
     * saved folder.
     */
    public SavedImageGalleryActivity() {
        imageRoot = new File(Environment.getExternalStorageDirectory() + "/statussaver/Images/");
    }
}
