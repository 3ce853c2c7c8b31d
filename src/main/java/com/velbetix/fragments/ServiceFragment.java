/*
 * Shows the service layout and opens the location chooser when its change-location button is
 * tapped; the base class's setClick routes that tap to onClick.
 */
package com.velbetix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.mypresentwork.SelectLocationActivity;

public class ServiceFragment extends BaseFragmentActivity {

    public ServiceFragment()
    {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.service_fragment, container, false);
        setClick(R.id.changeLocationBtn, rootView);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeLocationBtn:
                // Unlike the profile screen, this passes no "act" extra to the location screen.
                startActivity(new Intent(getActivity(), SelectLocationActivity.class));
                break;
        }
    }
}
