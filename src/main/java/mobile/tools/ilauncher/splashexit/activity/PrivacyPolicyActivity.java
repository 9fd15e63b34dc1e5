/*
 * Opens the link held in Common.privacyPolicy in a WebView that fills the screen.
 */
package mobile.tools.ilauncher.splashexit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import mobile.tools.ilauncher.splashexit.Utils.Common;

/**
 * Shows the privacy policy at Common.privacyPolicy.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The static field is read at creation, so a later change to it shows on the next open.
        webView.loadUrl(Common.privacyPolicy);
    }
}
