/*
 * Checks the saved statuses screen. The button on the start screen opens it, its tabs list only
 * the saved .jpg and .mp4 files, and delete in either tab removes only the checked file, and only
 * after the confirming button. clickDialog asserts the dialog's message before pressing a button,
 * then idles the main looper so the delete and the grid refresh finish.
 */
package com.pelvavex.whatscan.fragments;

import static com.pelvavex.whatscan.Statuses.items;
import static com.pelvavex.whatscan.Statuses.page;
import static com.pelvavex.whatscan.Statuses.paths;
import static com.pelvavex.whatscan.Statuses.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.pelvavex.whatscan.R;
import com.pelvavex.whatscan.activity.MainActivity;
import com.pelvavex.whatscan.activity.SavedGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SavedStatusesTest {

    SavedGalleryActivity open() {
        return Robolectric.buildActivity(SavedGalleryActivity.class).setup().get();
    }

    void clickDialog(String message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedStatusesButtonOpensTabsOfTheSavedImagesAndVideos() throws Exception {
        File image = write("statussaver/Images/a.jpg");
        File video = write("statussaver/Videos/b.mp4");
        // The .txt file must not appear in either tab.
        write("statussaver/Videos/c.txt");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start screen's button must start SavedGalleryActivity.
        main.findViewById(R.id.btnSavedStatuses).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SavedGalleryActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the button started, as the system would build it.
        SavedGalleryActivity saved = Robolectric.buildActivity(SavedGalleryActivity.class, intent).setup().get();
        ViewPager pager = saved.findViewById(R.id.viewPager);
        assertEquals("Videos", pager.getAdapter().getPageTitle(1));
        // The images tab holds only the saved .jpg.
        assertEquals(Arrays.asList(image.getPath()), paths(page(saved, 0)));
        // The videos tab holds only the .mp4, not the .txt beside it.
        assertEquals(Arrays.asList(video.getPath()), paths(page(saved, 1)));
    }

    @Test
    public void deleteInImagesTabRemovesTheCheckedImagesOnOkOnly() throws Exception {
        write("statussaver/Images/a.jpg");
        write("statussaver/Images/b.jpg");
        SavedGalleryActivity saved = open();
        // The path of the first grid item, read before it is selected.
        File checked = new File(paths(page(saved, 0)).get(0));
        items(page(saved, 0)).get(0).findViewById(R.id.img).performLongClick();

        shadowOf(saved).clickMenuItem(R.id.action_delete);
        // Cancelling keeps the file on disk.
        clickDialog("Are you sure to delete 1 Images ?", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(checked.exists());

        shadowOf(saved).clickMenuItem(R.id.action_delete);
        clickDialog("Are you sure to delete 1 Images ?", DialogInterface.BUTTON_POSITIVE);
        // Confirming removes the checked file from disk.
        assertFalse(checked.exists());
        // The grid is rebuilt with the one remaining file.
        assertEquals(1, paths(page(saved, 0)).size());
        assertFalse(paths(page(saved, 0)).contains(checked.getPath()));
    }

    @Test
    public void deleteInVideosTabRemovesTheCheckedVideosOnYesAndRateUsOpensTheStore() throws Exception {
        File kept = write("statussaver/Videos/a.mp4");
        write("statussaver/Videos/b.mp4");
        SavedGalleryActivity saved = open();
        ((ViewPager) saved.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The listing order is not fixed, so the test finds where the kept file sits.
        int index = paths(page(saved, 1)).indexOf(kept.getPath());
        // With two items, 1 - index is the other one: index 0 gives 1, and index 1 gives 0.
        items(page(saved, 1)).get(1 - index).findViewById(R.id.img).performLongClick();

        shadowOf(saved).clickMenuItem(R.id.action_delete);
        clickDialog("Are you sure to delete 1 Videos ?", DialogInterface.BUTTON_POSITIVE);
        // Only the kept video is left in the tab.
        assertEquals(Arrays.asList(kept.getPath()), paths(page(saved, 1)));
        // The folder on disk also holds one file.
        assertEquals(1, kept.getParentFile().list().length);
        // The toast text is checked exactly as the app spells it.
        assertEquals("Sucessfully deleted", ShadowToast.getTextOfLatestToast());

        // The saved screen also has the rate us item, which opens the store page.
        shadowOf(saved).clickMenuItem(R.id.action_rate_us);
        assertEquals(Uri.parse("market://details?id=com.pelvavex.whatscan"), shadowOf(saved).getNextStartedActivity().getData());
    }
}
