package com.pelvavex.whatscan.fragments;

import android.os.Bundle;
import android.os.Environment;

import com.pelvavex.whatscan.adapter.ImageGridRecycerAdapter;
import com.pelvavex.whatscan.adapter.VideoGridRecycerAdapter;

import java.io.File;

/**
 * The .mp4 statuses, with the menu, selection mode, ads and counter of the images tab; download
 * copies the checked videos into statussaver/Videos.
 */
public class RecentVideosFragment extends RecentImagesFragment {

    /**
     * Runs after RecentImagesFragment's constructor, so these values replace whatever it set.
     */
    public RecentVideosFragment() {
        saveRoot = new File(Environment.getExternalStorageDirectory() + "/statussaver/Videos/");
        shareType = "video/*";
        // Shown in the dialog, e.g. "Are you sure to save 1 Videos ?".
        fileKind = "Videos";
    }

    public static RecentVideosFragment newInstance(int tabPosition) {
        RecentVideosFragment fragment = new RecentVideosFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments so it survives the framework recreating the fragment through the
        // no-argument constructor.
        bundle.putInt(TAB_POSITION, tabPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    boolean isListed(String fileName) {
        // Case-sensitive: "clip.MP4" is not listed.
        return fileName.endsWith(".mp4");
    }

    @Override
    ImageGridRecycerAdapter newAdapter() {
        return new VideoGridRecycerAdapter(getActivity(), FilePathStrings, 195);
    }
}
