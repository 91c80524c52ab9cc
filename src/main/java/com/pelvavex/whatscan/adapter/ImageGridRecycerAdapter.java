/*
 * Binds a list of FileModel images into a grid that has a selection mode and an ad-gated tap. A
 * long press calls setVisible, which shows every checkbox, marks the pressed item checked and then
 * notifies the long-click listener. In that mode a tap toggles the checkbox, and its listener
 * writes a replacement FileModel with the new flag into the shared list. Outside that mode a tap
 * either shows the interstitial when showFullScreenAd says it is due, or opens a gallery activity
 * chosen by activity_type. selectAllImages, deleteFiles, hideAllCheckbox and resetAdapter read or
 * rewrite the same checked flags and then rebind the grid. The context must be an Activity, since
 * it is cast for display metrics, ads and the click counter.
 */
package com.pelvavex.whatscan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelvavex.whatscan.R;
import com.pelvavex.whatscan.activity.RecentImageGalleryActivity;
import com.pelvavex.whatscan.activity.SavedImageGalleryActivity;
import com.pelvavex.whatscan.extras.SmoothCheckBox;
import com.pelvavex.whatscan.extras.UtilsV;
import com.pelvavex.whatscan.models.FileModel;

import java.io.File;
import java.util.ArrayList;

public class ImageGridRecycerAdapter extends RecyclerView.Adapter<ImageGridRecycerAdapter.ViewHolderImages> {
    private Context context;
    private ClickListener clickListener;
    ArrayList<FileModel> fileModelArrayList;
    /**
     * View.GONE outside selection mode and View.VISIBLE inside it. It is applied to every bound
     * checkbox and read by the tap handler to decide between toggling and opening.
     */
    int checkBoxVisibility = View.GONE;
    onItemLongClickListener onItemLongClickListener;
    boolean isAllSelected;
    int selectedImageCount;
    InterstitialAd mInterstitialAd;
    /**
     * A value of 72 opens RecentImageGalleryActivity and 387 opens SavedImageGalleryActivity. With
     * any other value, a normal tap that is not an ad turn does nothing.
     */
    int activity_type;
    File imageRoot = new File(Environment.getExternalStorageDirectory()
            + "/InstaSave For Images/");

    File imageRoot1 = new File(Environment.getExternalStorageDirectory()
            + "/InstaSave For Saved Images/");


    // data is passed into the constructor
    public ImageGridRecycerAdapter(Context context) {
        // The list stays null with this constructor, so getItemCount reports 0. The methods that
        // walk the list need the three-argument constructor.
        this.context = context;
        this.requestFullScreenAd();
    }

    public ImageGridRecycerAdapter(Context context, ArrayList<FileModel> fileModelArrayList, int activity_type) {
        // Keeps the caller's list reference itself, so the set and remove calls below change the
        // caller's list too.
        this.context = context;
        this.fileModelArrayList = fileModelArrayList;
        this.activity_type = activity_type;
        this.requestFullScreenAd();
    }

    // allows clicks events to be caught
    public void setClickListener(ClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolderImages onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_for_image_recycler, parent, false);
        return new ViewHolderImages(view);
    }

    // binds the image data to each cell
    @Override
    public void onBindViewHolder(final ViewHolderImages holder, final int position) {

        // The screen width is read through the Activity's window manager, which needs the context
        // to be an Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int screenWidth = displayMetrics.widthPixels;

        FileModel fileModel = fileModelArrayList.get(position);
        final String filePath = fileModel.getImageFilePath();
        final String fileName = fileModel.getImageFileName();
        Log.e("file path in adapter " + position + "  ", filePath + "");

        final Boolean isChecked = fileModel.getImageChecked();
        Log.e("file image is visiblity or not", isChecked + "");

        // An item whose path is null gets no image, checkbox state or listeners bound at all.
        if (filePath != null) {
            // Each thumbnail is sized to a third of the screen width less 10px, by 180px high. On
            // a 1080px-wide screen that is (1080 - 10) / 3 = 356 by 180.
            Glide.with(context).load(new File(filePath)).override((screenWidth - 10) / 3, 180).fitCenter().centerCrop().into(holder.img);
            holder.smChkbx.setVisibility(checkBoxVisibility);
            // A recycled holder drops the listener of its earlier position before its state is set.
            holder.smChkbx.setOnCheckedChangeListener((SmoothCheckBox.OnCheckedChangeListener) null);
            // The checked state is set while no listener is attached, so restoring it does not
            // write a replacement model into the list.
            holder.smChkbx.setChecked(isChecked);
            holder.smChkbx.setTag(filePath);

            // The long press enters selection mode for the whole grid, starting with this item
            // checked.
            holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        // setVisible runs before the listener call. If no long-click listener was
                        // set, the resulting exception is caught and selection mode has still
                        // started.
                        setVisible(position, View.VISIBLE);
                        onItemLongClickListener.onItemLongClick(position);
                    } catch (Exception e) {
                        Log.e("Exception in filemodel arrat list", "");
                    }
                    // Returning true consumes the long press, so the click listener below does not
                    // also fire for it.
                    return true;
                }
            });

            // The checkbox listener is attached only in selection mode.
            if (checkBoxVisibility == View.VISIBLE) {
                // The replacement model carries only the path and the new flag; the file name is
                // not copied into it. The position is the one captured at bind time.
                holder.smChkbx.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final SmoothCheckBox checkBox, boolean isChecked) {
                        FileModel model = new FileModel();
                        model.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());
                        if (isChecked) {
                            model.setImageChecked(true);
                            fileModelArrayList.set(position, model);
                            Log.e("checkbox change listener if", "called");

                        } else {
                            model.setImageChecked(false);
                            fileModelArrayList.set(position, model);
                            Log.e("checkbox change listener else", "called");
                        }
                    }
                });
            }

            // In selection mode a tap only flips the checkbox, and the checkbox listener above
            // records the change in the list.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBoxVisibility == View.VISIBLE) {
                        if (holder.smChkbx.isChecked()) {
                            holder.smChkbx.setChecked(false);
                        } else {
                            holder.smChkbx.setChecked(true);
                        }
                    } else {

                        // showFullScreenAd also advances the stored counter. On an ad turn the tap
                        // shows the ad only if it has loaded and never opens the gallery, so an
                        // unloaded ad makes that tap do nothing.
                        boolean res = showFullScreenAd();
                        if (res) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        } else {

                            // The gallery activity receives the file name and the bind-time
                            // position as extras.
                            if (activity_type == 72) {
                                Intent imageIntent = new Intent(context, RecentImageGalleryActivity.class);
                                imageIntent.putExtra("fileName", fileName);
                                imageIntent.putExtra("filePosition", position);
                                context.startActivity(imageIntent);
                            } else if (activity_type == 387) {
                                Intent imageIntent = new Intent(context, SavedImageGalleryActivity.class);
                                imageIntent.putExtra("fileName", fileName);
                                imageIntent.putExtra("filePosition", position);
                                context.startActivity(imageIntent);
                            }
                        }
                    }
                }
            });
            Log.e("position of recycler view", position + "");
        }
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return fileModelArrayList != null ? fileModelArrayList.size() : 0;
    }


    public void refreshadapter() {
        // Rebinds every visible cell, which re-applies checkBoxVisibility and each item's checked
        // flag.
        notifyDataSetChanged();
    }

    public void putArrayCountInSharedPref(int arrayCount) {
        // Store the list size in shared preferences
        SharedPreferences sharedPreferences = context.getSharedPreferences("PrefData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("arrayListCount", arrayCount);
        editor.apply();
    }

    /**
     * Leaves selection mode and clears every flag in place on the existing models instead of
     * replacing them, then rebinds the grid.
     */
    public void resetAdapter() {
        for (FileModel fileModel : fileModelArrayList) {
            fileModel.isImageChecked = false;
        }
        isAllSelected = false;
        checkBoxVisibility = View.GONE;
        selectedImageCount = 0;
        notifyDataSetChanged();
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    /**
     * Holds the thumbnail and the selection checkbox of one grid cell.
     */
    public class ViewHolderImages extends RecyclerView.ViewHolder {
        ImageView img;
        SmoothCheckBox smChkbx;

        public ViewHolderImages(View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
            this.smChkbx = view.findViewById(R.id.chkbox);
        }

    }

    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Replaces every item with a checked copy that keeps both name and path. This differs from the
     * other rewriting methods, which keep only the path.
     */
    public void setAsAllSelected() {
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            FileModel model = new FileModel();
            model.setImageFileName(fileModelArrayList.get(i).getImageFileName());
            model.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
            model.setImageChecked(true);
            fileModelArrayList.set(i, model);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the checkbox visibility for all cells, replaces the item at position with a checked,
     * path-only model, and rebinds the whole grid.
     */
    public void setVisible(int position, int viewVisibility) {
        checkBoxVisibility = viewVisibility;

        FileModel model = new FileModel();
        model.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());

        model.setImageChecked(true);
        fileModelArrayList.set(position, model);

        notifyDataSetChanged();
    }

    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * Toggles between all and none. For example, 3 of 5 checked leads to all 5 checked, and 5 of 5
     * checked leads to none. An empty list matches 0 == 0 and takes the uncheck branch over
     * nothing.
     */
    public void selectAllImages() {
        int i;
        int checkedCount = 0;
        for (i = 0; i < fileModelArrayList.size(); i++) {
            if (fileModelArrayList.get(i).getImageChecked()) {
                checkedCount++;
            }
        }
        if (checkedCount == fileModelArrayList.size()) {
            for (i = 0; i < fileModelArrayList.size(); i++) {
                FileModel model = new FileModel();
                model.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());

                model.setImageChecked(false);
                fileModelArrayList.set(i, model);
            }
        } else {
            for (i = 0; i < fileModelArrayList.size(); i++) {
                FileModel model = new FileModel();
                model.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());

                model.setImageChecked(true);
                fileModelArrayList.set(i, model);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts checked items for the confirmation text; the files are deleted only when the user
     * presses Ok.
     */
    public void deleteFiles() {

        int i;

        int checkedCount = 0;
        for (i = 0; i < fileModelArrayList.size(); i++) {
            if (fileModelArrayList.get(i).getImageChecked()) {
                checkedCount++;
            }
        }

        // The count in the message is fixed when the dialog opens, before any deletion happens.
        new AlertDialog.Builder(context).setTitle("Confirm").setMessage("Are you sure to delete " + checkedCount + " Images ?").setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                for (int position = 0; position < fileModelArrayList.size(); position++) {
                    String filePath = fileModelArrayList.get(position).getImageFilePath();
                    if (fileModelArrayList.get(position).getImageChecked()) {
                        File file = new File(filePath);
                        Log.e("file  no ", position + " is delete ");

                        // Only a file whose delete succeeds leaves the list. A failed delete keeps
                        // its item checked and in place.
                        if (file.delete()) {
                            // Suppose A and B are checked and C is not. A is removed at index 0,
                            // the index steps back to -1 and the loop raises it to 0, so B, which
                            // has shifted to index 0, is checked next.
                            fileModelArrayList.remove(position);
                            notifyItemRemoved(position);
                            // the next item has shifted into this index
                            position--;
                        }
                    }
                }
                // A full rebind after the per-item removals. Selection mode is left as it was,
                // because checkBoxVisibility is not changed here.
                notifyDataSetChanged();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * Leaves selection mode and replaces every item with an unchecked, path-only model.
     */
    public void hideAllCheckbox() {
        checkBoxVisibility = View.GONE;
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            FileModel model = new FileModel();
            model.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());

            model.setImageChecked(false);
            fileModelArrayList.set(i, model);
        }
        notifyDataSetChanged();
    }

    /**
     * Both constructors call this, so each adapter owns one interstitial. It starts a load at
     * once, and the listener starts a fresh load after every close so a later ad turn has
     * something to show.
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
     * Decides whether this tap is an ad turn and updates the stored "clickCount" as it goes. If
     * the stored count reads back as last written, a count of 0 gives three false results
     * (0→1→2→3), then the fourth tap resets it to 0 and returns true.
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
