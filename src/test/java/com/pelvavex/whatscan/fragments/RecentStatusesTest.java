/*
 * Drives MainActivity under Robolectric over status files written by Statuses. It checks which
 * files each tab and the strip list, what long press, select all, close, save, download and share
 * do, when the interstitial replaces an action, and the rate and share-this-app menu items.
 * Dialogs are answered through clickDialog, and started activities are read back from the shadow
 * activity.
 */
package com.pelvavex.whatscan.fragments;

import static com.pelvavex.whatscan.Statuses.items;
import static com.pelvavex.whatscan.Statuses.page;
import static com.pelvavex.whatscan.Statuses.paths;
import static com.pelvavex.whatscan.Statuses.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavex.whatscan.R;
import com.pelvavex.whatscan.activity.MainActivity;
import com.pelvavex.whatscan.activity.RecentImageGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class RecentStatusesTest {
    /**
     * Relative to the external storage root; this is the folder the start screen reads.
     */
    static final String STATUSES = "Whatsapp/Media/.Statuses/";

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void clickDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idles the main looper so the work posted by the button's handler is done before the
        // assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTabsAndOnlyTheStatusImagesInGridAndStrip() throws Exception {
        File jpg = write(STATUSES + "a.jpg");
        File png = write(STATUSES + "b.png");
        write(STATUSES + "c.mp4");
        write(STATUSES + "d.txt");
        MainActivity activity = start();

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals("Images", pager.getAdapter().getPageTitle(0));
        assertEquals("Videos", pager.getAdapter().getPageTitle(1));
        // Compared as sets, because a folder's listing order is not fixed; only the .jpg and the
        // .png count.
        assertEquals(new HashSet<>(Arrays.asList(jpg.getPath(), png.getPath())), new HashSet<>(paths(page(activity, 0))));
        ViewGroup strip = activity.findViewById(R.id.imageRecyclerView);
        // The strip also shows only the two images.
        assertEquals(2, ((ViewGroup) strip.getChildAt(0)).getChildCount());

        // A grid whose view is built again, as after paging away and back, lists each file once.
        FragmentManager fragments = activity.getSupportFragmentManager();
        // Detaching and reattaching destroys and rebuilds the grid view, as paging away and back
        // does; the count must stay 2 and not grow to 4.
        fragments.beginTransaction().detach(page(activity, 0)).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(page(activity, 0)).commit();
        fragments.executePendingTransactions();
        assertEquals(2, paths(page(activity, 0)).size());
    }

    @Test
    public void videosTabListsOnlyTheMp4Statuses() throws Exception {
        write(STATUSES + "a.jpg");
        File mp4 = write(STATUSES + "c.mp4");
        // Of a .jpg and an .mp4, only the .mp4 reaches the videos tab.
        assertEquals(Arrays.asList(mp4.getPath()), paths(page(start(), 1)));
    }

    @Test
    public void unmountedStorageToasts() {
        // No file is written, so storage is never marked as mounted and the start screen shows the
        // toast.
        start();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressSelectsAndSwitchesMenuSelectAllTogglesAndCloseLeaves() throws Exception {
        write(STATUSES + "a.jpg");
        write(STATUSES + "b.jpg");
        MainActivity activity = start();
        RecentImagesFragment images = (RecentImagesFragment) page(activity, 0);
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The download item stays hidden until selection mode starts.
        assertFalse(menu.findItem(R.id.action_download).isVisible());

        // A long press enters selection mode, checks only the pressed item and shows the checkbox
        // on every item.
        items(images).get(0).findViewById(R.id.img).performLongClick();
        assertTrue(menu.findItem(R.id.action_download).isVisible());
        assertFalse(menu.findItem(R.id.action_rate_us).isVisible());
        assertEquals(View.VISIBLE, items(images).get(1).findViewById(R.id.chkbox).getVisibility());
        assertTrue(images.FilePathStrings.get(0).getImageChecked());
        assertFalse(images.FilePathStrings.get(1).getImageChecked());

        // The first select all checks every file; the second, with all of them checked, clears
        // them all.
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        assertTrue(images.FilePathStrings.get(1).getImageChecked());
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        assertFalse(images.FilePathStrings.get(0).getImageChecked());

        // Close leaves selection mode: rate us comes back and the checkboxes are hidden.
        shadowOf(activity).clickMenuItem(R.id.action_close);
        assertTrue(menu.findItem(R.id.action_rate_us).isVisible());
        assertEquals(View.GONE, items(images).get(0).findViewById(R.id.chkbox).getVisibility());
    }

    @Test
    public void saveCopiesTheCheckedImagesOnYesOnly() throws Exception {
        write(STATUSES + "a.jpg");
        write(STATUSES + "b.jpg");
        MainActivity activity = start();
        RecentImagesFragment images = (RecentImagesFragment) page(activity, 0);
        View first = items(images).get(0);
        String name = new File((String) first.findViewById(R.id.chkbox).getTag()).getName();
        first.findViewById(R.id.img).performLongClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "statussaver/Images");

        shadowOf(activity).clickMenuItem(R.id.action_download);
        // Answering no leaves the save folder not even created.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(saved.exists());

        shadowOf(activity).clickMenuItem(R.id.action_download);
        // The message counts the checked files, 1 here, and names the kind "Images".
        assertEquals("Are you sure to save 1 Images ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Only the checked file is copied, under its own name and with the bytes that
        // Statuses.write gave it.
        assertArrayEquals(new String[]{name}, saved.list());
        assertEquals(STATUSES + name, new String(Files.readAllBytes(new File(saved, name).toPath())));
    }

    @Test
    public void downloadCopiesTheCheckedVideosIntoSavedVideos() throws Exception {
        write(STATUSES + "a.jpg");
        write(STATUSES + "c.mp4");
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // With the videos tab showing, a long press selects its only file.
        items(page(activity, 1)).get(0).findViewById(R.id.img).performLongClick();

        shadowOf(activity).clickMenuItem(R.id.action_download);
        // The videos tab names its kind "Videos" and saves into statussaver/Videos.
        assertEquals("Are you sure to save 1 Videos ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{"c.mp4"}, new File(Environment.getExternalStorageDirectory(), "statussaver/Videos").list());
    }

    @Test
    public void shareSendsTheCheckedFiles() throws Exception {
        write(STATUSES + "a.jpg");
        write(STATUSES + "b.jpg");
        write(STATUSES + "c.jpg");
        MainActivity activity = start();
        RecentImagesFragment images = (RecentImagesFragment) page(activity, 0);
        items(images).get(0).findViewById(R.id.img).performLongClick();
        // In selection mode a plain tap checks a file instead of opening the gallery, so files 0
        // and 2 end up checked.
        items(images).get(2).findViewById(R.id.img).performClick();

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share starts a chooser, and the send intent is carried as its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> expected = new ArrayList<>();
        for (int i : new int[]{0, 2}) {
            expected.add(Uri.fromFile(new File(images.FilePathStrings.get(i).getImageFilePath())));
        }
        // The stream holds file URIs of the checked files in list order: positions 0 and 2.
        assertEquals(expected, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void everyFourthTapOrMenuClickShowsTheInterstitialInstead() throws Exception {
        write(STATUSES + "a.jpg");
        MainActivity activity = start();
        RecentImagesFragment images = (RecentImagesFragment) page(activity, 0);
        View image = items(images).get(0).findViewById(R.id.img);
        // The two taps and the rate click are the first three counted actions, and each one starts
        // an activity.
        image.performClick();
        image.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        // getNextStartedActivity hands back the latest start first, so the store intent is read
        // before the two gallery starts.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(RecentImageGalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RecentImageGalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        // The fourth counted action shows the ad instead of opening the store, so nothing is
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, images.mInterstitialAd.shownCount);
        image.performClick();
        // The fifth action, a tap, opens the gallery again.
        assertEquals(RecentImageGalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateUsOpensTheStoreAndShareThisAppOffersTheLinkToEachTextApp() {
        MainActivity activity = start();
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.mail";
        app.activityInfo.name = "org.example.mail.Send";
        // Registers one text/plain app, so the chooser has an initial intent to label.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);

        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        // Rate us opens the store page for the app's own package.
        assertEquals(Uri.parse("market://details?id=com.pelvavex.whatscan"), shadowOf(activity).getNextStartedActivity().getData());

        shadowOf(activity).clickMenuItem(R.id.action_share_this_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the app's store link between blank lines.
        assertEquals("\nSave the statuses you like with WhatScan:\n\nhttps://play.google.com/store/apps/details?id=com.pelvavex.whatscan \n\n",
                text.getStringExtra(Intent.EXTRA_TEXT));
        // The first initial intent targets the activity that was registered above.
        Intent labeled = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("org.example.mail.Send", labeled.getComponent().getClassName());
    }
}
