/*
 * Shows a static placeholder layout, inflated without attaching it to the container. Its click
 * handler ignores every view id.
 */
package com.velbetix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.R;

public class CommingSoonFragment extends BaseFragmentActivity {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.commingsoon_fragment, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
