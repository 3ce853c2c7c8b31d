/*
 * Opens the address passed in the "url" intent extra inside a WebView with JavaScript enabled. A
 * loading dialog stays up until the first page finishes. Links open in the same WebView, load
 * errors raise a toast and an alert, and the btnleft button closes the screen.
 */
package com.velbetix.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velbetix.mypresentwork.BaseActivity;
import com.velbetix.mypresentwork.R;

public class ChatFileViewActivity extends BaseActivity {

    String url;
    WebView webView;
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_file_view);
        webView = (WebView) findViewById(R.id.webView);
        // The intent must carry a "url" extra; it is also logged and loaded at the end of
        // onCreate.
        url = getIntent().getExtras().getString("url");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        progressBar = ProgressDialog.show(ChatFileViewActivity.this, "Quotation App", "Loading...");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("test", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("test", "Finished loading URL: " + url);
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("test", "Error: " + description);
                Toast.makeText(ChatFileViewActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                // OK only closes the alert; the activity stays open.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        return;
                    }
                });
                alertDialog.show();
            }
        });
        Log.e("URL", url);
        webView.loadUrl(url);

        // setClick registers btnleft, so taps arrive in onClick below and finish the activity.
        setClick(R.id.btnleft);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnleft) {
            finish();
        }
    }
}
