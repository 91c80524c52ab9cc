/*
 * Checks that tapping an image in the recent grid, the start strip or the saved grid starts the
 * matching gallery activity on the tapped file. shown checks the target class, starts that
 * activity from the captured intent and reads which file its pager is on.
 */
package com.pelvavex.whatscan.activity;

import static com.pelvavex.whatscan.Statuses.items;
import static com.pelvavex.whatscan.Statuses.page;
import static com.pelvavex.whatscan.Statuses.paths;
import static com.pelvavex.whatscan.Statuses.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.pelvavex.whatscan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {

    /** The file that the gallery started by intent shows. */
    String shown(Class<? extends RecentImageGalleryActivity> gallery, Intent intent) {
        // The intent must name exactly the expected gallery class; a subclass does not match.
        assertEquals(gallery.getName(), intent.getComponent().getClassName());
        RecentImageGalleryActivity activity = Robolectric.buildActivity(gallery, intent).setup().get();
        // The test is in the gallery's package, so it can read images and viewPager directly.
        return activity.images.get(activity.viewPager.getCurrentItem()).getImageFilePath();
    }

    @Test
    public void tapInRecentGridOrStripOpensTheGalleryOnTheTappedImage() throws Exception {
        // Only the three images are listed; the .mp4 checks that a video takes no position among
        // them.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.mp4"}) {
            write("Whatsapp/Media/.Statuses/" + name);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third path in the images grid is the expected file for both taps.
        String third = paths(page(main, 0)).get(2);
        items(page(main, 0)).get(2).findViewById(R.id.img).performClick();
        // Grid position 2 must point at the same file in the gallery's list.
        assertEquals(third, shown(RecentImageGalleryActivity.class, shadowOf(main).getNextStartedActivity()));

        ViewGroup strip = main.findViewById(R.id.imageRecyclerView);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(2).performClick();
        // The strip's third item must open the same file, so the strip and the grid agree on
        // order.
        assertEquals(third, shown(RecentImageGalleryActivity.class, shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void tapInSavedGridOpensTheSavedGalleryOnTheTappedImage() throws Exception {
        // Two files let the tap land on a position other than 0.
        write("statussaver/Images/a.jpg");
        write("statussaver/Images/b.png");
        SavedGalleryActivity saved = Robolectric.buildActivity(SavedGalleryActivity.class).setup().get();
        items(page(saved, 0)).get(1).findViewById(R.id.img).performClick();
        // A tap in the saved grid must start SavedImageGalleryActivity, which reads
        // statussaver/Images.
        assertEquals(paths(page(saved, 0)).get(1), shown(SavedImageGalleryActivity.class, shadowOf(saved).getNextStartedActivity()));
    }
}
