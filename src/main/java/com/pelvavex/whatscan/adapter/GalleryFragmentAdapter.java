/*
 * Supplies a two-tab pager for recent media. Position 0 builds a RecentImagesFragment and any
 * other position builds a RecentVideosFragment, each given its own position. Tab titles come from
 * a fixed two-entry array.
 */
package com.pelvavex.whatscan.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvavex.whatscan.fragments.RecentImagesFragment;
import com.pelvavex.whatscan.fragments.RecentVideosFragment;

public class GalleryFragmentAdapter extends FragmentPagerAdapter {
    Context context;
    String tabTitle[] = new String[]{"Images", "Videos"};

    public GalleryFragmentAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                // Images tab
                return RecentImagesFragment.newInstance(position);
        }
        // Any position other than 0 falls through to the videos page. getCount keeps the pager's
        // positions at 0 and 1.
        return RecentVideosFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0..1 would overrun the two-entry array, so this relies on the pager
        // asking only for positions below getCount.
        return tabTitle[position];
    }

    @Override
    public int getCount() {
        return 2;
    }
}
