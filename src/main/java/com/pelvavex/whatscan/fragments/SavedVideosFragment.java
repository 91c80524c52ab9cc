/*
 * Lists the .mp4 files found under a statussaver/Videos folder on external storage, shows them in
 * a three-column grid, and lets the user select, delete or share them. onCreateView scans the
 * folder into FilePathStrings, builds the adapter from that list, then loads an interstitial and a
 * banner ad. A long press enters selection mode, which swaps the visible menu groups. The menu
 * handlers then act on the entries whose checked flag is set. Every menu selection advances a
 * stored click counter, and the interstitial is shown once the counter wraps. The menu field is
 * set only in onCreateOptionsMenu, and the long-press and delete paths depend on it.
 */
package com.pelvavex.whatscan.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pelvavex.whatscan.R;
import com.pelvavex.whatscan.adapter.VideoGridRecycerAdapter;
import com.pelvavex.whatscan.extras.UtilsV;
import com.pelvavex.whatscan.models.FileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedVideosFragment extends Fragment implements VideoGridRecycerAdapter.onItemLongClickListener {
    /**
     * Kept as a field so the show and button listeners created in deleteFiles can reach the dialog
     * they belong to.
     */
    AlertDialog alertDialogue;

    private ArrayList<FileModel> fileModelArrayList;

    RecyclerView recyclerView;
    VideoGridRecycerAdapter adapter;
    Menu menu;
    /**
     * True while selection mode is on; onCreateOptionsMenu reads it to restore the right menu
     * groups when the menu is rebuilt.
     */
    boolean isImageSelecting;

    File file;
    File[] listFile;
    /**
     * Current scan result, one FileModel per video; the share and delete handlers walk it by index
     * and read each entry's checked flag.
     */
    ArrayList<FileModel> FilePathStrings;
    File imageRoot = new File(Environment.getExternalStorageDirectory() +
            "/statussaver/Videos/");
    View view;
    InterstitialAd mInterstitialAd;

    public SavedVideosFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the tab position in the arguments bundle under "tab_position", so it is kept when the
     * system recreates the fragment.
     */
    public static SavedVideosFragment newInstance(int position) {
        SavedVideosFragment fragment = new SavedVideosFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call the fragment never receives onCreateOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_saved_video, container, false);
        // Must run first, because it assigns FilePathStrings and the adapter from the inflated
        // view before anything else uses them.
        setRecyclerView();
        requestFullScreenAd();
        requestForBannerAd();
        return view;
    }

    private void requestFullScreenAd() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();
        // Reloads after each close, so the next show has a fresh ad rather than the one just
        // dismissed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    /**
     * Each call rescans the folder and replaces the adapter, which is how the grid is refreshed
     * after a delete.
     */
    private void setRecyclerView() {
        fetchImageLocationAndName();
        recyclerView = view.findViewById(R.id.videoGridRecyclerView);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter is built from the freshly scanned list, and this fragment is registered as
        // its long-press listener.
        adapter = new VideoGridRecycerAdapter(getActivity(), FilePathStrings, 195);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);
    }

    /**
     * If storage is not mounted, file keeps its previous value, which is null on the first call,
     * so the list ends up empty.
     */
    public void fetchImageLocationAndName() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(imageRoot + File.separator);
            Log.e("file location", file.toString());
        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }

        // Always replaced with a new list, even when the folder is missing or unreadable, so
        // callers never see a stale scan.
        FilePathStrings = new ArrayList<>();

        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            if (listFile != null) {
                Log.e("file length", listFile.length + "");
                for (int i = 0; i < listFile.length; i++) {
                    String filePath = listFile[i].getAbsolutePath();
                    String fileName = listFile[i].getName();
                    // This is a substring test on the full path, so a name such as clip.mp4.bak is
                    // also taken as a video.
                    if (filePath.contains(".mp4")) {
                        FileModel fileModel = new FileModel();
                        fileModel.setImageFilePath(filePath);
                        fileModel.setImageChecked(false);
                        FilePathStrings.add(fileModel);
                    }

                    Log.e("file path string ", filePath);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // Swaps to the selection group (close, delete, share, select all) and hides the normal
        // group.
        isImageSelecting = true;
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_saved_video_fragment, menu);
        this.menu = menu;
        // The menu can be rebuilt while selection mode is active, so the group visibility is
        // chosen from the flag rather than reset to the default.
        if (isImageSelecting) {
            this.menu.setGroupVisible(R.id.menuGroup1, true);
            this.menu.setGroupVisible(R.id.menuGroup2, false);
        } else {
            super.onCreateOptionsMenu(menu, inflater);
            this.menu.setGroupVisible(R.id.menuGroup1, false);
            this.menu.setGroupVisible(R.id.menuGroup2, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The counter advances on every selection, including unhandled ones. Because of
        // short-circuiting, a wrap that happens while no ad is loaded shows nothing, and counting
        // starts over.
        if (showFullScreenAd() && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_close:
                menu.setGroupVisible(R.id.menuGroup1, false);
                menu.setGroupVisible(R.id.menuGroup2, true);
                // Leaves selection mode: the groups return to normal and the adapter hides its
                // checkboxes.
                isImageSelecting = false;
                adapter.hideAllCheckbox();
                return true;

            case R.id.action_delete:
                deleteFiles();
                return true;

            case R.id.action_rate_us:
                try {
                    // Tries the store app's market scheme first; if no app handles it, the web
                    // page for the same package id is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
                return true;

            case R.id.action_share:
                ArrayList<Uri> files = new ArrayList<>();

                // Collects a file Uri for each checked entry. With nothing checked, an empty
                // stream list is sent.
                for (int i = 0; i < FilePathStrings.size(); i++) {
                    if (FilePathStrings.get(i).getImageChecked()) {
                        Log.e("image is checked or not", FilePathStrings.get(i).getImageChecked() + "");
                        Log.e("imag file path for shar", FilePathStrings.get(i).getImageFilePath());
                        files.add(Uri.fromFile(new File(FilePathStrings.get(i).getImageFilePath())));
                    }
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                // Lets the receiving app read the shared Uris.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share images..."));

                return true;

            case R.id.action_share_this_app:
                shareThisApp();
                return true;

            case R.id.action_select_all:
                adapter.selectAllImages();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void shareThisApp() {
        Resources res = getResources();

        Intent shareIntent = new Intent();
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "statussaver");
        String text = "\n" + res.getString(R.string.share_subject) + "\n\n";
        text = text +  "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + " \n\n";
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        // The chooser is built around shareIntent, and the labeled intents below are added to it
        // as extra initial choices.
        Intent chooserIntent = Intent.createChooser(shareIntent, res.getString(R.string.share_chooser_text));
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, 0);

        List<LabeledIntent> intentList = new ArrayList();

        // Adds one explicit intent for each activity that handles a text/plain send. Each carries
        // the same subject and the store link, and is labeled with that app's name and icon.
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "statussaver");
            String body = "\n" + res.getString(R.string.share_subject) + "\n\n";
            body = body + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, body);

            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
        }

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
        startActivity(chooserIntent);
    }

    public void deleteFiles() {
        // The count is used only for the confirmation message, e.g. three checked entries give
        // "Are you sure to delete 3 Videos ?".
        int selectedVideoCount = 0;
        for (int i = 0; i < FilePathStrings.size(); i++) {
            if (FilePathStrings.get(i).getImageChecked()) {
                selectedVideoCount++;
            }
        }
        alertDialogue = new AlertDialog.Builder(getActivity()).create();
        alertDialogue.setTitle("Confirm");
        alertDialogue.setMessage("Are you sure to delete " + selectedVideoCount + " Videos ?");
        alertDialogue.setCancelable(true);
        // Dialog buttons exist only once the dialog is shown, so their color is set in the show
        // listener rather than right after setButton.
        alertDialogue.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialogue.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor
                        (getResources().getColor(R.color.colorPrimary));
                alertDialogue.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        getResources().getColor(R.color.colorPrimary));
            }
        });
        alertDialogue.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                for (int i = 0; i < FilePathStrings.size(); i++) {
                    String filePath = FilePathStrings.get(i).getImageFilePath();

                    if (FilePathStrings.get(i).getImageChecked()) {
                        File fDelete = new File(filePath);
                        Log.e("file  no ", i + " is delete ");

                        // Entries whose file cannot be deleted stay in the list, and the loop
                        // moves past them.
                        if (fDelete.delete()) {
                            FilePathStrings.remove(i);
                            menu.setGroupVisible(R.id.menuGroup1, false);
                            menu.setGroupVisible(R.id.menuGroup2, true);
                            adapter.notifyItemRemoved(i);
                            // Removing an entry shifts the next one into index i, so i is stepped
                            // back to recheck that index. For example, with entries 0 and 1 both
                            // checked, entry 0 is removed and i becomes -1 then 0, where the
                            // former entry 1 is now found and deleted.
                            i--;
                        }

                    }
                }
                // Rescans the folder and rebuilds the adapter, so the grid matches what is left on
                // disk.
                setRecyclerView();
                Toast.makeText(getActivity(),"Sucessfully deleted",Toast.LENGTH_SHORT).show();
                alertDialogue.dismiss();
            }
        });
        alertDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogue.dismiss();
            }
        });
        alertDialogue.show();
        // Gravity is set after show, once the dialog's window is created.
        alertDialogue.getWindow().setGravity(Gravity.CENTER);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void requestNewInterstitial() {
        // Marks the emulator as a test device, so runs there get test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) //emulator
                .addTestDevice("") //test device
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void requestForBannerAd() {
        // Initializes the ads SDK before the banner in the layout's adView requests its first ad.
        MobileAds.initialize(getActivity(), " ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    // Returns true on every fourth menu click and resets the stored counter.
    public boolean showFullScreenAd() {
        // The counter is read from and written back through UtilsV, so it is kept between calls.
        // Starting at 0, the first three calls store 1, 2 and 3 and return false; the fourth finds
        // 3, stores 0 and returns true.
        int clickCount = UtilsV.getValue(getActivity(), "clickCount");
        if (clickCount >= 3) {
            UtilsV.putValue(getActivity(), "clickCount", 0);
            return true;
        } else {
            UtilsV.putValue(getActivity(), "clickCount", clickCount + 1);
            return false;
        }
    }
}
