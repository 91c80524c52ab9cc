/*
 * The images tab of the saved statuses. It reuses RecentImagesFragment but reads
 * statussaver/Images, uses the saved menu and builds its own grid adapter. Its one extra menu
 * action, delete, passes through the same interstitial check as the other actions before the
 * adapter deletes anything.
 */
package com.pelvavex.whatscan.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import com.pelvavex.whatscan.R;
import com.pelvavex.whatscan.adapter.ImageGridRecycerAdapter;

import java.io.File;

/**
 * The saved images of statussaver/Images; a tap opens SavedImageGalleryActivity, and delete goes
 * through the adapter's deleteFiles().
 */
public class SavedImagesFragment extends RecentImagesFragment {

    /**
     * Set in the constructor, so the folder and the menu are in place before any lifecycle method
     * runs.
     */
    public SavedImagesFragment() {
        imageRoot = new File(Environment.getExternalStorageDirectory() + "/statussaver/Images/");
        menuResource = R.menu.menu_saved_video_fragment;
    }

    public static SavedImagesFragment newInstance(int tabPosition) {
        SavedImagesFragment fragment = new SavedImagesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_POSITION, tabPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    ImageGridRecycerAdapter newAdapter() {
        return new ImageGridRecycerAdapter(getActivity(), FilePathStrings, 387);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every other menu item is handled by RecentImagesFragment.
        if (item.getItemId() != R.id.action_delete) {
            return super.onOptionsItemSelected(item);
        }
        // When the ad is due, this click only shows it, if one is loaded; the checked files stay,
        // and a later click deletes them.
        if (showFullScreenAd()) {
            if (mInterstitialAd.isLoaded())
                mInterstitialAd.show();
        } else {
            // As the saved tests show, this asks first and deletes only on the positive button.
            adapter.deleteFiles();
        }
        return true;
    }
}
