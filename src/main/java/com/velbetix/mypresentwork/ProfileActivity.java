/*
 * Shows a screen with a back button and a two-page ViewPager joined to a TabLayout. onCreate
 * builds the pager adapter and hooks the tabs to it, and onClick closes the screen when the left
 * button is tapped.
 */
package com.velbetix.mypresentwork;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velbetix.fragments.ProfileFragment;
import com.velbetix.fragments.WorkProfileFragment;

/**
 * The logged-in user's profile: two tabs, ProfileFragment and WorkProfileFragment.
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTextViewText(R.id.txtTitle, "Profile");
        setClick(R.id.btnleft);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The tabs are set up from this adapter next: one tab per page, each labeled by
        // getPageTitle.
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.ramp_tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnleft) {
            finish();
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is kept for the position, so
            // each page's fragment is created once while the manager holds it; every position
            // other than 0 gives the work profile.
            return position == 0 ? new ProfileFragment() : new WorkProfileFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Profile" : "Work Profile";
        }
    }
}
