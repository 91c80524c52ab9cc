/*
 * A test helper that writes files onto the shadowed external storage and reads a pager page back
 * as item views and file paths. write marks storage as mounted before it writes. page finds a
 * tab's fragment by the tag a FragmentPagerAdapter gives it, and items and paths walk that page's
 * grid rows.
 */
package com.pelvavex.whatscan;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Test helper: status files on mounted external storage, and the grids that list them. */
public class Statuses {

    public static File write(String path) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates any missing folders, such as the .Statuses path, before the write.
        file.getParentFile().mkdirs();
        // The content is the relative path itself, so a copied file can be checked by reading it
        // back.
        Files.write(file.toPath(), path.getBytes());
        return file;
    }

    public static Fragment page(FragmentActivity activity, int position) {
        // Returns null when the pager has not created that page.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** The item views of a page's grid (the view above its banner), in position order. */
    public static List<View> items(Fragment page) {
        List<View> items = new ArrayList<>();
        // The first child of the banner's parent is taken as the grid, and each child of the grid
        // as a row whose children are the items.
        ViewGroup grid = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.adView).getParent()).getChildAt(0);
        for (int row = 0; row < grid.getChildCount(); row++) {
            for (int column = 0; column < ((ViewGroup) grid.getChildAt(row)).getChildCount(); column++) {
                items.add(((ViewGroup) grid.getChildAt(row)).getChildAt(column));
            }
        }
        return items;
    }

    public static List<String> paths(Fragment page) {
        List<String> paths = new ArrayList<>();
        for (View item : items(page)) {
            // Each item keeps its file's path as the tag of its checkbox.
            paths.add((String) item.findViewById(R.id.chkbox).getTag());
        }
        return paths;
    }
}
