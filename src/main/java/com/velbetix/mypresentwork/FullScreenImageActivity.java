package com.velbetix.mypresentwork;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.velbetix.adapter.FullScreenImageAdapter;
import com.velbetix.utils.Constants;

import java.util.ArrayList;

public class FullScreenImageActivity extends BaseActivity {
    private FullScreenImageAdapter adapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Pages come from the string list in the "obj" extra; the pager starts on the entry whose
        // index the "selectedImage" extra holds.
        ArrayList<String> list =
                getIntent().getExtras().getStringArrayList("obj");
        String selectedImage = getIntent().getExtras().getString("selectedImage");
        adapter = new FullScreenImageAdapter(this, list);
        int position = Integer.parseInt(selectedImage);
        Log.e(Constants.TAG, "Position is::> " + position);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }
}
