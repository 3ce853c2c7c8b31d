/*
 * Shows a web page whose title and address come from the "title" and "url" intent extras. onCreate
 * enables JavaScript, opens a cancelable loading dialog and installs a WebViewClient before
 * loading the URL. The client keeps followed links inside this WebView, closes the loading dialog
 * when a page finishes and reports load errors with a toast and an alert. The back button closes
 * the screen.
 */
package com.velbetix.mypresentwork;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class OtherActivity extends BaseActivity {

    WebView webView;
    /**
     * Shown in onCreate before loading starts and closed by onPageFinished; cancelable, so the
     * user can also close it.
     */
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);

        // The intent must carry "title" and "url" string extras.
        setTextViewText(R.id.txtTitle, getIntent().getExtras().getString("title"));
        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // One dialog is created up front and reused for every load error reported by
        // onReceivedError.
        final AlertDialog alertDialog = new AlertDialog.Builder(OtherActivity.this).create();
        progressBar = ProgressDialog.show(OtherActivity.this, "My Present Work", "Loading...");
        progressBar.setCancelable(true);

        // The client must be set before loadUrl so that even the first page's events reach it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                Log.i("test","Processing webview url click...");
                // Load the requested webpage into the same WebView.
                view.loadUrl(urlNewString);
                // Returning 'true' causes the current WebView to abort loading the current page.
                // Now that we've loaded a new page into the WebView, we abort loading the current one.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("test","Finished loading URL: " +url);

                    // onPageFinished can fire for each page, so the dialog is dismissed only while
                    // it is still showing.
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("test", "Error: " + description);

                Toast.makeText(OtherActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }
        });

        // Loading starts only after the client and the progress dialog are in place.
        webView.loadUrl(getIntent().getExtras().getString("url"));

        setClick(R.id.btnleft);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnleft)
            finish();
    }
}
