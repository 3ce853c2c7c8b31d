/*
 * Shows the stored user's work-profile edit page in a WebView with JavaScript enabled. init
 * configures the WebView, attaches a client that follows links in the same view and reports load
 * errors with a toast and an alert, then builds the page address from the service URL and the
 * user's id and loads it.
 */
package com.velbetix.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velbetix.Entity.User;
import com.velbetix.mypresentwork.BaseFragmentActivity;
import com.velbetix.mypresentwork.R;
import com.velbetix.utils.Utils;

public class WorkProfileFragment extends BaseFragmentActivity {

    WebView webView;
    public WorkProfileFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.work_profile_fragment,container,false);
        init(v);
        return v;

    }

    private void init(View v)
    {
        webView=(WebView)v.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // keep link clicks inside the WebView and report load errors
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url)
            {
                Log.i("test", "Processing webview url click...");
                // Returning true tells the WebView this load was handled here.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                Log.i("test", "Finished loading URL: " +url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {

                Log.e("test", "Error: " + description);

                Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();

                // The one dialog made before the client is reused for every error; only its title
                // and message change before it is shown again.
                alertDialog.setTitle("Error");

                alertDialog.setMessage(description);

                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                    // The listener does nothing itself; pressing the button closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {

                        return;

                    }

                });

                alertDialog.show();

            }
        });

        // getUid is called on this directly, so a stored user must exist before the view is
        // created.
        User useObj= Utils.getUser(getActivity());

        // The address is the service URL plus editworkprofile with userid and ServiceKey
        // parameters and a bare viewuser flag; a uid of 7 starts the query with "?userid=7&".
        String accesStr=getResources().getString(R.string.service_url)+"editworkprofile?userid="+useObj.getUid()+"" +
                "&ServiceKey=YOUR_SERVICE_KEY&viewuser";

        webView.loadUrl(accesStr);
    }
}
