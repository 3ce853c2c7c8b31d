package com.velbetix.mypresentwork;

/**
 * Base of the app's activities; the helpers live in BaseFragmentActivityNew.
 */
public class BaseActivity extends BaseFragmentActivityNew {
}
