/*
 * Runs MainActivity under Robolectric over a folder on disk named by the "storage" system property
 * and waits for image loading. It then prints the paths each tab's grid lists and the strip's
 * logged paths, and saves the drawn window as a PNG. It makes no assertions, and it uses native
 * graphics so the drawing has real pixels.
 */
package com.pelvavex.whatscan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvavex.whatscan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, run as README says (not one of the tests): the launcher activity over the storage
 * folder -Dstorage names, what it shows printed, and a screenshot in target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreen {

    @Test
    public void show() throws Exception {
        // A relative value resolves against the working directory. The mounted state is needed, or
        // the start screen shows a toast instead of listing files.
        ShadowEnvironment.setExternalStorageDirectory(new File(System.getProperty("storage", "stubs/sample")).getAbsoluteFile().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Thirty rounds of 100 ms give the background loads about three seconds; each idle() runs
        // whatever they posted to the main looper.
        for (int i = 0; i < 30; i++) {  // Glide decodes on its own threads
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ViewPager pager = activity.findViewById(R.id.viewPager);
        for (int tab = 0; tab < 2; tab++) {
            // Prints each of the two tab titles with the file paths its grid shows, in grid order.
            System.out.println("tab " + pager.getAdapter().getPageTitle(tab) + ": " + Statuses.paths(Statuses.page(activity, tab)));
        }
        // Of the messages under that log tag, only those containing a '/' are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("position of recycler view")) {
            if (item.msg.contains("/")) {
                System.out.println("strip: " + item.msg);
            }
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; drawing onto a canvas over it renders
        // the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-screen.png");
    }
}
