package com.pelvavex.whatscan.adapter;

import android.content.Context;

import com.pelvavex.whatscan.models.FileModel;

import java.util.ArrayList;

/**
 * Grid of video files: the image grid's selection mode, counter and ads, over .mp4 files.
 */
public class VideoGridRecycerAdapter extends ImageGridRecycerAdapter {

    /**
     * Adds nothing: activity_type goes unchanged to the image grid adapter.
     */
    public VideoGridRecycerAdapter(Context context, ArrayList<FileModel> fileModelArrayList, int activity_type) {
        super(context, fileModelArrayList, activity_type);
    }
}
