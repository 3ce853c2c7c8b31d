package com.velbetix.mypresentwork;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Base of the app's fragments: the helpers of BaseFragmentActivityNew, looked up in a given root
 * view or, without one, in this fragment's own view.
 */
public class BaseFragmentActivity extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

    public View setClick(int id, View view) {
        View v = view.findViewById(id);
        v.setOnClickListener(this);
        return v;
    }

    public void setViewVisibility(int id, int visibility, View view) {
        view.findViewById(id).setVisibility(visibility);
    }

    public void setTextViewText(int id, String strText, View view) {
        ((TextView) view.findViewById(id)).setText(strText);
    }

    public void setEditText(int id, String strText) {
        ((EditText) getView().findViewById(id)).setText(strText);
    }

    public String getEditTextText(int id) {
        return ((EditText) getView().findViewById(id)).getText().toString().trim();
    }

    public String getTextViewText(int id) {
        return ((TextView) getView().findViewById(id)).getText().toString().trim();
    }
}
