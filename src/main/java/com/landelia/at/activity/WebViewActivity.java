/*
 * Shows a web page inside the app, with a back button. A chrome client drives the progress bar,
 * and a custom client keeps link navigation inside the same WebView. JavaScript is turned on
 * before the fixed page address is loaded.
 */
package com.landelia.at.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landelia.at.MainBaseActivity;
import com.landelia.at.databinding.ActivityWebViewBinding;

public class WebViewActivity extends MainBaseActivity {

  ActivityWebViewBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityWebViewBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    binding.imgBtnBack.setOnClickListener((view) -> {
      playButtonSound();
      onBackPressed();
    });

    binding.webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // Each progress report shows the bar, and it is hidden only at exactly 100, so a later
        // page load shows it again.
        binding.progressBar.setVisibility(View.VISIBLE);
        if (newProgress == 100) {
          binding.progressBar.setVisibility(View.GONE);
        }
      }
    });
    binding.webView.setWebViewClient(new CustomWebViewClient());
    if (binding.webView.getSettings() != null) {
      binding.webView.getSettings().setJavaScriptEnabled(true);
    }
    binding.webView.loadUrl("https://privacy-policy.example/gdpr2?language=us");
  }

  private static class CustomWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Loading the URL here and returning true keeps clicked links in this WebView instead of
      // handing them to another app.
      view.loadUrl(url);
      return true;
    }
  }
}
