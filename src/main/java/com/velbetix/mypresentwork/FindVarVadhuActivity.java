/*
 * Shows two tabs in a ViewPager, one holding a VarFragment and the other a VadhuFragment, under a
 * title taken from the launching intent, with a random banner ad at the top. init sets MyAdapter
 * on the pager and then links the TabLayout to it. The pager, the tab layout and the tab count are
 * public static fields.
 */
package com.velbetix.mypresentwork;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.velbetix.fragments.VadhuFragment;
import com.velbetix.fragments.VarFragment;
import com.velbetix.utils.AppCommonMethod;
import com.velbetix.utils.AppController;
import com.velbetix.web.CustomVolleyRequest;

import java.util.concurrent.ThreadLocalRandom;

public class FindVarVadhuActivity extends BaseFragmentActivityNew {

    String subCatId;

    private NetworkImageView imageView;
    private ImageLoader imageLoader;
    int adIndex = 0;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_var_vadhu);
        init();
    }


    /**
     * Static, so these fields refer to the views of the most recently created instance of this
     * activity.
     */
    public static ViewPager viewPager;
    /**
     * Must match the cases in getItem and getPageTitle: a count above 2 would make getItem return
     * null for the extra positions.
     */
    public static int int_items = 2;
    public static TabLayout tabLayout;

    /**
     * init layout from xml and
     * set adapter to Tab layout
     **/
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        if (MainActivity.adsResponses.size() > 0) {
            // The exclusive upper bound gives an ad index from 0 to size-1.
            adIndex = ThreadLocalRandom.current().nextInt(0, MainActivity.adsResponses.size());

            imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
            imageView = findViewById(R.id.ads);
            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            imageView.setImageUrl(MainActivity.adsResponses.get(adIndex).getImage(), imageLoader);
        }
        tabLayout = findViewById(R.id.ramp_tabs);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // setupWithViewPager is posted to the tab layout's queue, so it runs on the UI thread
        // after init has returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        // The intent must carry extras with "catId" and "catName".
        subCatId = getIntent().getExtras().getString("catId");
        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("catName"));
        setClick(R.id.btnleft);
        setClick(R.id.ads);


    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.btnleft:
                finish();
                break;
            case R.id.ads:
                if (MainActivity.adsResponses.size() > 0) {
                    AppCommonMethod.adsUrl(FindVarVadhuActivity.this,
                            MainActivity.adsResponses.get(adIndex).getTargetlink(),
                            MainActivity.adsResponses.get(adIndex).getAdid());
                }
                break;
        }
    }

    //--------Adapter class for tab layout----------///////
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // A new fragment instance is created on each call; positions 0 and 1 match the two
            // titles in getPageTitle.
            switch (position) {
                case 0:
                    return new VarFragment();
                case 1:
                    return new VadhuFragment();

            }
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

            // Each title puts a Hindi line and an English line together, split by a newline.
            switch (position) {
                case 0:
                    return "वर चाहिए \n Want the Groom";

                case 1:
                    return "वधू चाहिए \n Need a Bride";

            }
            return null;
        }
    }
}
