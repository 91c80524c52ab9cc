/*
 * Shows the saved statuses as a pager whose tabs come from SavedGalleryFragmentAdapter, built on
 * the activity's support fragment manager.
 */
package com.pelvavex.whatscan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.pelvavex.whatscan.R;
import com.pelvavex.whatscan.adapter.SavedGalleryFragmentAdapter;

/**
 * The saved statuses: the tabs "Images" and "Videos".
 */
public class SavedGalleryActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_gallery);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The pager comes from the inflated layout, so setContentView has to run before this line.
        viewPager.setAdapter(new SavedGalleryFragmentAdapter(getSupportFragmentManager(), this));
    }
}
