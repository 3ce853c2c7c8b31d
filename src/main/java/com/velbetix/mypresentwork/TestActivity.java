/*
 * Displays the activity_test layout when created, and does nothing more.
 */
package com.velbetix.mypresentwork;

import android.app.ProgressDialog;
import android.os.Bundle;

public class TestActivity extends BaseActivity
{
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

    }
}
