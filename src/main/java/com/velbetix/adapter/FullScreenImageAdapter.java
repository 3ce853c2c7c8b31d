/*
 * Pages through a list of image URLs in a ViewPager, showing one full-screen page per URL. Each
 * page is inflated from layout_fullscreen_image, and its image is fetched through the Volley
 * ImageLoader that CustomVolleyRequest holds. The page's close button finishes the hosting
 * activity. instantiateItem returns the page's root view as the page key, so isViewFromObject and
 * destroyItem treat that key as the RelativeLayout root and compare or remove it directly.
 */
package com.velbetix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.TouchImageView;
import com.velbetix.web.CustomVolleyRequest;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {
private Activity _activity;
/**
 * Held by reference, and getCount reads its size on every call, so page N shows the URL at index N
 * of the current list.
 */
private ArrayList<String> _imagePaths;
private LayoutInflater inflater;
private ImageLoader mImageLoader;

public FullScreenImageAdapter(Activity activity,
        ArrayList<String> imagePaths) {
    this._activity = activity;
    this._imagePaths = imagePaths;
    mImageLoader = CustomVolleyRequest.getInstance(_activity.getApplicationContext())
            .getImageLoader();
}

@Override
public int getCount() {
    return this._imagePaths.size();
}

@Override
public boolean isViewFromObject(View view, Object object) {
    // The key made by instantiateItem is the view itself, so an identity check is enough. The cast
    // expects the layout's root to be a RelativeLayout.
    return view == ((RelativeLayout) object);
}

@SuppressLint("WrongViewCast")
@Override
public Object instantiateItem(ViewGroup container, int position) {
    TouchImageView imgDisplay;
    Button btnClose;
    inflater = (LayoutInflater) _activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
            false);

    imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
    btnClose = (Button) viewLayout.findViewById(R.id.btnClose);

    mImageLoader = CustomVolleyRequest.getInstance(_activity).getImageLoader();
    // The listener shows logo_home while the image loads and icon_profle if the request fails.
    mImageLoader.get(_imagePaths.get(position), ImageLoader.getImageListener(imgDisplay,
            R.drawable.logo_home, R.drawable.icon_profle));

    imgDisplay.setImageUrl(_imagePaths.get(position), mImageLoader);

    // close button click event
    btnClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing from any page ends the whole activity, not just that page.
            _activity.finish();
        }
    });

    ((ViewPager) container).addView(viewLayout);

    return viewLayout;
}

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager) container).removeView((RelativeLayout) object);

}
}
