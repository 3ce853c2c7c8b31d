/*
 * Hosts eight post-creation forms as swipeable tabs. onCreate sets a MyAdapter on the ViewPager,
 * then links the TabLayout to it. MyAdapter builds each form fragment and tab title by position
 * 0–7.
 */
package com.velbetix.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velbetix.fragments.createpost.CreateBuyFragment;
import com.velbetix.fragments.createpost.CreateNeedJobsFragment;
import com.velbetix.fragments.createpost.CreateNeedWorkerFragment;
import com.velbetix.fragments.createpost.CreateRentFragment;
import com.velbetix.fragments.createpost.CreateSellFragment;
import com.velbetix.fragments.createpost.CreateSocialFragment;
import com.velbetix.fragments.createpost.CreateTranportFragment;
import com.velbetix.fragments.createpost.VarVadhuFragment;
import com.velbetix.mypresentwork.BaseActivity;
import com.velbetix.mypresentwork.R;

public class CreatePostFragment extends BaseActivity {
    /**
     * Static fields are overwritten on each onCreate, so they refer to the latest instance.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Must match the eight positions (0–7) handled in getItem and getPageTitle.
     */
    public static int int_items = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_post_fragment);
        setTextViewText(R.id.txtTitle, getResources().getString(R.string.myPost));
        setClick(R.id.btnleft);
        tabLayout = (TabLayout) findViewById(R.id.ramp_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // Linking is posted to the tab layout's message queue, so it runs after onCreate returns.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnleft:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Inner class with adapter
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Return fragment with respect to Position .
         */

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new CreateNeedJobsFragment();
                case 1:
                    return new CreateNeedWorkerFragment();
                case 2:
                    return new CreateBuyFragment();
                case 3:
                    return new CreateSellFragment();
                case 4:
                    return new CreateRentFragment();
                case 5:
                    return new CreateTranportFragment();
                case 6:
                    return new CreateSocialFragment();
                case 7:
                    return new VarVadhuFragment();
            }
            // Reached only for positions outside 0–7, which getCount never exposes.
            return null;
        }

        @Override
        public int getCount() {

            return int_items;

        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the same position order as getItem, e.g. position 5 is the transport
            // form titled "Friend Transport".
            switch (position) {
                case 0:
                    return "Need Job";
                case 1:
                    return "Need Worker";
                case 2:
                    return "Buy";
                case 3:
                    return "Sell";
                case 4:
                    return "Rent";
                case 5:
                    return "Friend Transport";
                case 6:
                    return "Social Khabar";
                case 7:
                    return "Var Vadhu";
            }
            return null;
        }
    }


}
