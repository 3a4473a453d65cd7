/*
 * Shows the privacy policy from an HTML file bundled in the app's assets in a WebView, with a
 * banner ad in a frame layout. onCreate calls setupUI, which sets up the toolbar and then starts
 * the load. A progress dialog stays up until the first page finishes, and onDestroy dismisses it
 * if loading never completed.
 */
package sysavan.bible.kjv.pinkbible;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.util.AdMobUtils;

import yuku.afw.V;

public class PrivacyPolicyActivity extends BaseActivity {
    WebView webviewPolicy;
    String StrPrivacyPolicyUrl = "file:///android_asset/privacypolicy.html";

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setupUI();
        FrameLayout layoutAdd = findViewById(R.id.layoutAdd);
        AdMobUtils.loadBannerAd(PrivacyPolicyActivity.this,getResources().getString(R.string.admob_banner_ads_id),layoutAdd);
    }

    private void setupUI() {

        Toolbar toolbar = V.get(PrivacyPolicyActivity.this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.privacy));
        toolbar.setNavigationIcon(com.facebook.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener((view) -> navigateUp());

        webviewPolicy = findViewById(R.id.webviewPolicy);
        loadUrlInWebView();
    }

    private void loadUrlInWebView() {
        webviewPolicy.getSettings().setJavaScriptEnabled(true);
        webviewPolicy.loadUrl(StrPrivacyPolicyUrl);

        // The dialog appears after loading has started; the WebViewClient set below is what
        // dismisses it.
        progressDialog = new ProgressDialog(PrivacyPolicyActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        webviewPolicy.setWebViewClient(new WebViewClient() {
            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // Nulling the field lets onDestroy skip it; on any later page-finish the
                        // null field throws, and the catch absorbs it.
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen before the page finished, when the dialog is still showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
