/*
 * Lists the image files in a statuses folder on external storage in a three-column grid and lets
 * the user share or save them. A long press on a grid item starts selection mode, which swaps the
 * options menu from its normal group to the selection group until close or a successful save.
 * fetchImageLocationAndName fills FilePathStrings, which the adapter displays. Share and save then
 * read the checked flags back from those same FileModel objects. SaveFiles puts the chosen file
 * names into the static savefiles list, which copyDirectory reads, so that list must be filled
 * before the copy runs. A shared click counter makes some menu selections show an interstitial ad
 * instead of running their action.
 */
package com.pelvavex.whatscan.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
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
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pelvavex.whatscan.R;
import com.pelvavex.whatscan.adapter.ImageGridRecycerAdapter;
import com.pelvavex.whatscan.extras.UtilsV;
import com.pelvavex.whatscan.models.FileModel;
import com.pelvavex.whatscan.models.ImageFileModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RecentImagesFragment extends Fragment implements ImageGridRecycerAdapter.onItemLongClickListener {
    public static final String TAB_POSITION = "tab_position";
    /**
     * Folder scanned for the grid and also the source folder that SaveFiles copies from.
     */
    File imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    /**
     * Target of saved copies; copyDirectory creates it, including parent folders, when it does not
     * exist.
     */
    File saveRoot = new File(Environment.getExternalStorageDirectory() + "/statussaver/Images/");
    /**
     * Static, so every instance of this class and its subclasses uses one list; SaveFiles refills
     * it and copyDirectory reads it as the set of names to copy.
     */
    static ArrayList<String> savefiles = new ArrayList<>();
    AlertDialog alertDialogue;
    View view;
    Context mContext;
    RecyclerView recyclerView;
    ArrayList<FileModel> FilePathStrings;
    File[] listFile;
    File file;
    String filepath;
    String fileNames;
    Menu menu;
    /**
     * Set on long press and cleared by close or a successful save; onCreateOptionsMenu uses it to
     * pick which group a rebuilt menu shows.
     */
    boolean isImageSelecting;
    ImageGridRecycerAdapter adapter;
    private OnFragmentInteractionListener mListener;
    InterstitialAd mInterstitialAd;
    // What the sibling tabs change: their menu, the type they share and the word for their files.
    int menuResource = R.menu.menu_recent_images_fragment;
    String shareType = "image/jpeg";
    String fileKind = "Images";

    public RecentImagesFragment() {
        // Required empty public constructor
    }

    /**
     * The tab position goes into the fragment arguments, which the framework keeps when it
     * recreates the fragment.
     */
    public static RecentImagesFragment newInstance(int tabPosition) {
        RecentImagesFragment fragment = new RecentImagesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_POSITION, tabPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call the framework never calls onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
        // The application context is kept for package-name and package-manager lookups, so those
        // calls do not depend on the current activity.
        mContext = getActivity().getApplicationContext();
        FilePathStrings = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated first, because setRecyclerView and the banner request both
        // look up children of it.
        view = inflater.inflate(R.layout.fragment_saved_images, container, false);
        setRecyclerView();
        requestForBannerAd();
        requestFullScreenAd();
        return view;
    }

    public void requestFullScreenAd() {
        mInterstitialAd = new InterstitialAd(getActivity());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();
        // Reloading after each close means the next show can find a loaded ad; an ad that is still
        // loading is skipped rather than waited for.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    public void setRecyclerView() {
        // The list is filled before the adapter is built, so the first layout already shows the
        // files.
        fetchImageLocationAndName();
        recyclerView = view.findViewById(R.id.imgGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        adapter = newAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);
    }

    ImageGridRecycerAdapter newAdapter() {
        return new ImageGridRecycerAdapter(getActivity(), FilePathStrings, 72);
    }

    public void fetchImageLocationAndName() {
        // Clearing first keeps repeated calls from adding each file twice.
        FilePathStrings.clear();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        else {
            file = new File(imageRoot + File.separator); //getting folder at that location
            Log.e("file location", file.toString());
        }
        // If storage is not mounted, file keeps its earlier value, which is null on the first
        // call, so listing is skipped and the grid stays empty.
        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null when the path is not a readable directory or an I/O error
            // occurs.
            if (listFile != null) {
                Log.e("file length", listFile.length + "");
                for (int i = 0; i < listFile.length; i++) {        //looping through all files
                    filepath = listFile[i].getAbsolutePath();
                    fileNames = listFile[i].getName();
                    // Each file is checked with its own name; with the image check, "a.jpg" is
                    // kept, "a.mp4" is dropped and "A.JPG" is dropped too, because the match is
                    // case-sensitive.
                    if (isListed(fileNames)) {
                        FileModel fileModel = new FileModel();
                        fileModel.setImageFilePath(filepath);
                        fileModel.setImageFileName(fileNames);
                        fileModel.setImageChecked(false);
                        FilePathStrings.add(fileModel); //adding storage images path at array list
                    }
                }
            }
        }
    }

    /**
     * Filter used while building the grid; it currently accepts exactly the names that isImageFile
     * accepts.
     */
    boolean isListed(String fileName) {
        return isImageFile(fileName);
    }

    public static boolean isImageFile(String fileName) {
        // Only the lowercase extensions .jpg, .jpeg, .png and .gif pass.
        return (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".gif"));
    }

    /**
     * The images of folder as the grid lists them, in the same order, so that one position means
     * one file in the grid, the strip and the gallery.
     */
    public static ArrayList<ImageFileModel> listImages(File folder) {
        ArrayList<ImageFileModel> images = new ArrayList<>();
        File[] files = folder.listFiles();
        // An unreadable or missing folder yields an empty list instead of null.
        if (files != null) {
            for (File image : files) {
                if (isImageFile(image.getName())) {
                    images.add(new ImageFileModel(image.getAbsolutePath(), image.getName()));
                }
            }
        }
        return images;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's inflater is used, and the inflated menu is stored so that later long
        // presses and the close action can toggle its groups.
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(menuResource, menu);
        this.menu = menu;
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
        int id = item.getItemId();
        // Every selection goes through the counter first. On the selection where it returns true,
        // the chosen action does not run: the ad shows if it is loaded, and control falls through
        // to the superclass.
        if (showFullScreenAd()) {
            if (mInterstitialAd.isLoaded())
                mInterstitialAd.show();
        } else {
            if (id == R.id.action_close) {
                menu.setGroupVisible(R.id.menuGroup1, false);
                menu.setGroupVisible(R.id.menuGroup2, true);
                isImageSelecting = false;
                adapter.hideAllCheckbox();
                return true;
            }
            if (id == R.id.action_download) {

                SaveFiles();
                return true;
            }
            if (id == R.id.action_rate_us) {
                try {
                    // The market URI fails with ActivityNotFoundException when no store app
                    // handles it, so the web store page is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                }
                return true;
            }
            if (id == R.id.action_share) {
                ArrayList<Uri> files = new ArrayList<Uri>();
                // Only checked models are shared; with nothing checked, the chooser still opens
                // with an empty stream list.
                for (int i = 0; i < FilePathStrings.size(); i++) {
                    if (FilePathStrings.get(i).getImageChecked()) {
                        Log.e("image is checked or not", FilePathStrings.get(i).getImageChecked() + "");
                        Log.e("imag file path for shar", FilePathStrings.get(i).getImageFilePath());
                        files.add(Uri.fromFile(new File(FilePathStrings.get(i).getImageFilePath())));
                    }
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType(shareType);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                // Receiving apps get read access to the shared URIs for the duration of the share.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share images..."));
                return true;
            }
            if (id == R.id.action_share_this_app) {
                shareThisApp();
                return true;
            }
            if (id == R.id.action_select_all) {
                adapter.selectAllImages();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemLongClick(int position) {
        // Close clears the flag again; until then a rebuilt menu keeps showing the selection group.
        isImageSelecting = true;
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2, false);
    }

    /**
     * Looks up every activity that accepts a plain-text ACTION_SEND, builds one explicit intent
     * per activity carrying the subject and store link, and wraps each in a LabeledIntent with
     * that app's label and icon. These are passed to the chooser as initial intents.
     */
    public void shareThisApp() {
        Resources resources = getResources();
        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "statussaver");
        String text = "\n" + resources.getString(R.string.share_subject) + "\n\n";
        text = text + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + " \n\n";
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.share_chooser_text));
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendIntent, 0);
        List intentList = new ArrayList();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            intent.setAction(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "statussaver");
            // The body is built the same way as text above, so every listed target receives the
            // same message.
            String emailBody = "";
            emailBody = emailBody + "\n" + resources.getString(R.string.share_subject) + "\n\n";
            emailBody = emailBody + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n";
            intent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(packageManager), ri.icon));
        }

        // convert intentList to array
        LabeledIntent[] extraIntents = (LabeledIntent[]) intentList.toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    public void SaveFiles() {
        savefiles.clear();
        int selectCount = 0;
        for (int i = 0; i < FilePathStrings.size(); i++) {
            if (FilePathStrings.get(i).getImageChecked()) {
                selectCount++;
                // Only the name after the last slash is kept, for example "/x/y/a.jpg" gives
                // "a.jpg"; copyDirectory resolves these names against imageRoot.
                String s = FilePathStrings.get(i).getImageFilePath().substring(FilePathStrings.get(i).getImageFilePath().lastIndexOf("/") + 1);
                savefiles.add(s);
            }
        }
        alertDialogue = new AlertDialog.Builder(getActivity()).create();
        alertDialogue.setTitle("Confirm");
        // The count shown is the number of checked models; it can be zero, and the dialog still
        // offers to save.
        alertDialogue.setMessage("Are you sure to save " + selectCount + " " + fileKind + " ?");
        alertDialogue.setCancelable(true);
        alertDialogue.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // The buttons exist only after the dialog is shown, so their colour is set in the
                // show listener.
                alertDialogue.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                alertDialogue.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        alertDialogue.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // Copies only the names in savefiles from imageRoot to saveRoot; an existing
                    // file with the same name in saveRoot is overwritten.
                    copyDirectory(imageRoot, saveRoot);
                    menu.setGroupVisible(R.id.menuGroup1, false);
                    menu.setGroupVisible(R.id.menuGroup2, true);
                    adapter.hideAllCheckbox();

                    Toast.makeText(getActivity(), "Selected " + fileKind + " has been downloaded.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                alertDialogue.dismiss();
            }
        });
        alertDialogue.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialogue.dismiss();
            }
        });
        alertDialogue.show();
        // The window is taken after show, when the dialog has one to position.
        Window window = alertDialogue.getWindow();
        window.setGravity(Gravity.CENTER);
    }

    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        // For a directory, the children are the savefiles names rather than its real listing. Each
        // name resolves to a plain file and is copied in the else branch.
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }
            for (int j = 0; j < savefiles.size(); j++) {
                copyDirectory(new File(sourceLocation, savefiles.get(j)), new File(targetLocation, savefiles.get(j)));
            }
        } else {
            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);
            // Copy the bits from instream to outstream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes actually read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    private void requestNewInterstitial() {
        // Emulator requests are marked as test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void requestForBannerAd() {
        // The ads SDK is initialized before the banner's first load request.
        MobileAds.initialize(getActivity(), "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public boolean showFullScreenAd() {
        // A counter stored under "clickCount" counts calls. Starting from 0, the first three calls
        // store 1, 2 and 3 and return false. The fourth call reads 3, resets it to 0 and returns
        // true, so every fourth call returns true.
        int value = UtilsV.getValue(getActivity(), "clickCount");
        if (value >= 3) {
            UtilsV.putValue(getActivity(), "clickCount", 0);
            return true;
        } else
            UtilsV.putValue(getActivity(), "clickCount", value + 1);
        return false;
    }

    /**
     * Callback type for a host activity; mListener holds one instance of it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
