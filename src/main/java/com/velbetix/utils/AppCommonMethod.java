package com.velbetix.utils;

import android.content.Context;
import android.content.Intent;

import com.velbetix.mypresentwork.OtherActivity;

public class AppCommonMethod {

    /**
     * Opens a tapped ad's target page in the app's web screen.
     */
    public static void adsUrl(Context context, String targetLink, String adId) {
        context.startActivity(new Intent(context, OtherActivity.class).putExtra("url", targetLink));
    }
}
