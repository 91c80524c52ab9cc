/*
 * Shows the images of imageRoot full screen in a ViewPager built in code, one ImageView a page,
 * and opens on the page named by the "filePosition" extra. The list comes from
 * RecentImagesFragment.listImages, the same call the start strip uses, so the caller's position
 * points at the same file here. The anonymous adapter creates each page when the pager asks for it
 * and removes it when the pager drops it.
 */
package com.pelvavex.whatscan.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvavex.whatscan.fragments.RecentImagesFragment;
import com.pelvavex.whatscan.models.ImageFileModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The status images full screen, one a page, opened at the "filePosition" extra: the position
 * counts, since "fileName" may be null.
 */
public class RecentImageGalleryActivity extends FragmentActivity {
    /**
     * Not final, because SavedImageGalleryActivity replaces it in its constructor; that runs after
     * this initializer and before onCreate reads the folder.
     */
    File imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    /**
     * Package-visible like viewPager, so tests in this package can read which file is shown.
     */
    ArrayList<ImageFileModel> images;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = RecentImagesFragment.listImages(imageRoot);
        viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(RecentImageGalleryActivity.this);
                // Glide decodes off the main thread and sets the picture later, so the page is
                // added before its image arrives.
                Glide.with(RecentImageGalleryActivity.this).load(new File(images.get(position).getImageFilePath())).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so the match is by
                // identity.
                return view == object;
            }
        });
        // Called after the adapter is set, so the pager has a count to fit the position into;
        // without the extra the pager opens on page 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("filePosition", 0));
        setContentView(viewPager);
    }
}
