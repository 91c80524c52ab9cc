/*
 * Shows ImageFileModel images as circular thumbnails. Tapping a cell either shows an interstitial
 * ad or opens RecentImageGalleryActivity at that item. It uses the same "clickCount" rule as the
 * grid adapter to decide which. The context is cast to an Activity for the ad and the counter, so
 * it must be one.
 */
package com.pelvavex.whatscan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvavex.whatscan.R;
import com.pelvavex.whatscan.activity.RecentImageGalleryActivity;
import com.pelvavex.whatscan.extras.UtilsV;
import com.pelvavex.whatscan.models.ImageFileModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ImageRecycerAdapter extends RecyclerView.Adapter<ImageRecycerAdapter.ViewHolderImages> {
    private Context context;
    ArrayList<ImageFileModel> fileModelArrayList;
    private ImageRecycerAdapter.ClickListener clickListener;

    String filePath;
    InterstitialAd mInterstitialAd;

    // data is passed into the constructor
    public ImageRecycerAdapter(Context context) {
        // The list stays null with this constructor, so getItemCount reports 0 and no cell is
        // bound.
        this.context = context;
        this.requestFullScreenAd();
    }

    public ImageRecycerAdapter(Context context, ArrayList<ImageFileModel> fileModelArrayList) {
        this.context = context;
        // Keeps the caller's list reference, so changes the caller makes are seen on the next
        // bind.
        this.fileModelArrayList = fileModelArrayList;
        this.requestFullScreenAd();
    }

    // allows clicks events to be caught
    public void setClickListener(ImageRecycerAdapter.ClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ImageRecycerAdapter.ViewHolderImages onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_image_recyler_view, parent, false);
        return new ImageRecycerAdapter.ViewHolderImages(view);
    }

    // binds the image data to each cell
    @Override
    public void onBindViewHolder(ImageRecycerAdapter.ViewHolderImages holder, final int position) {

        ImageFileModel fileModel = fileModelArrayList.get(position);
        String filePath = fileModel.getImageFilePath();
        final String fileName = fileModel.getImageFileName();
        Log.e("position of recycler view", filePath + "");

        // Glide loads straight from the path string with no size override; the CircleImageView
        // shapes the result.
        Glide.with(context).load(filePath).into(holder.circleImageView);

        // The whole cell is the tap target, not just the image.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an ad turn the tap shows the ad only if it has loaded and never opens the
                // gallery, so an unloaded ad makes that tap do nothing.
                boolean res = showFullScreenAd();
                if (res) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                } else {
                    // The file name and the bind-time position go to the gallery as extras.
                    Intent intent = new Intent(context, RecentImageGalleryActivity.class);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("filePosition", position);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return fileModelArrayList != null ? fileModelArrayList.size() : 0;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }


    class ViewHolderImages extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;

        public ViewHolderImages(View view) {
            super(view);
            this.circleImageView = view.findViewById(R.id.imgProfile);
        }

    }

    /**
     * Creates this adapter's interstitial and starts loading it. The listener starts a new load
     * after each close so the next ad turn has an ad ready.
     */
    public void requestFullScreenAd() {
        mInterstitialAd = new InterstitialAd((Activity) context);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    /**
     * Builds an ad request with the emulator registered as a test device and loads it into the
     * current interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Uses the same "clickCount" key as ImageGridRecycerAdapter, so taps in both adapters advance
     * one shared counter. From a stored 0, taps one to three return false, and the fourth resets
     * the counter and returns true.
     */
    public boolean showFullScreenAd() {
        int countVal = UtilsV.getValue((Activity) context, "clickCount");
        if (countVal >= 3) {
            UtilsV.putValue((Activity) context, "clickCount", 0);
            return true;
        } else {
            UtilsV.putValue((Activity) context, "clickCount", countVal + 1);
            return false;
        }
    }
}
