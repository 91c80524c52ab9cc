/*
 * Builds the start screen: a pager of fragment tabs, a horizontal strip of the status images found
 * under external storage, and a button that opens the saved statuses. The strip and the
 * full-screen gallery both get their list from RecentImagesFragment.listImages over the same
 * .Statuses folder, so a strip position also points at the same file in the gallery.
 */
package com.pelvavex.whatscan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvavex.whatscan.R;
import com.pelvavex.whatscan.adapter.GalleryFragmentAdapter;
import com.pelvavex.whatscan.adapter.ImageRecycerAdapter;
import com.pelvavex.whatscan.fragments.RecentImagesFragment;

import java.io.File;

/**
 * The start: a strip of the recent status images, the way to the saved statuses, and the tabs
 * "Images" and "Videos" of the recent statuses.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The tabs are fragments, so the adapter needs the support fragment manager as well as
        // this activity.
        viewPager.setAdapter(new GalleryFragmentAdapter(getSupportFragmentManager(), this));

        RecyclerView recyclerView = findViewById(R.id.imageRecyclerView);
        // A horizontal, non-reversed layout turns the list into a strip that scrolls sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The folder is resolved under the external storage root each time the activity is
        // created.
        File imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
        // The list is read once here, so files that appear later show only after the activity is
        // built again.
        recyclerView.setAdapter(new ImageRecycerAdapter(this, RecentImagesFragment.listImages(imageRoot)));

        findViewById(R.id.btnSavedStatuses).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the saved statuses screen.
                startActivity(new Intent(MainActivity.this, SavedGalleryActivity.class));
            }
        });
    }
}
