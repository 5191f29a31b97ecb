/*
 * Shows the privacy policy from the URL held in Constant, in a WebView set up for fit-to-width and
 * zoom. A private WebViewClient keeps every link inside the view. It shows a loading dialog when
 * each page starts and dismisses it when the page finishes.
 */
package com.telvinix.backbutton.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvinix.backbutton.R;
import com.telvinix.backbutton.Utils.Constant;
import com.telvinix.backbutton.Utils.ConstantMethod;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private Dialog loading_dialog;
    private TextView loading_dialog_message;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy);

        ConstantMethod.BottomNavigationColor(this);

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        // Wide viewport together with overview mode lays the page out at full width, scaled to fit
        // the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(Constant.privacy_policy_url);
    }

    public void LoadingDialog(String message) {

        // Closing any open dialog first means repeated page starts leave one dialog on screen
        // instead of a stack.
        DismissLoadingDialog();
        loading_dialog = new Dialog(this, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);
        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);

        Typeface typeface = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);
        loading_dialog_message.setTypeface(typeface);

        loading_dialog_message.setText(message);
        loading_dialog.show();
    }

    private void ShowLoadingDialog(String message) {
        LoadingDialog(message);
    }

    private void DismissLoadingDialog() {

        // The field is null before the first page starts. Dismissing a dialog that is already
        // closed has no effect.
        if (loading_dialog != null) {
            loading_dialog.dismiss();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView rather
            // than handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ShowLoadingDialog("Fetching Privacy & Policy");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DismissLoadingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it isn't left showing over a destroyed
        // activity.
        DismissLoadingDialog();
        super.onDestroy();
    }
}
