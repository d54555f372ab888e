/*
 * Shows a full-screen web page, with its path and title taken from the intent extras page_url and
 * page_title and loaded under a fixed base address. onCreate hides the system bars, configures and
 * loads the WebView, and keeps it in a field. onDestroy uses that field to clear the view and tear
 * it down. The back arrow goes through ActivityClickListener kind 1 to onBackClick, which finishes
 * the activity.
 */
package com.garletor.tuner.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.garletor.tuner.R;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewActivity extends AppCompatActivity {
   private WebView webview;
   private String pageTitle;
   private String pageUrl;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Drawing behind the system bars and hiding them gives an immersive page. A swipe shows the
      // bars briefly, and then they hide again.
      WindowCompat.setDecorFitsSystemWindows(this.getWindow(), false);
      WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(this.getWindow(), this.getWindow().getDecorView());
      controller.hide(WindowInsetsCompat.Type.systemBars());
      controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
      this.setContentView(R.layout.activity_web_view);
      // Missing extras become empty strings, so the title is blank and the base address alone is
      // loaded.
      String title = this.getIntent().getStringExtra("page_title");
      if (title == null) {
         title = "";
      }

      this.pageTitle = title;
      String url = this.getIntent().getStringExtra("page_url");
      if (url == null) {
         url = "";
      }

      this.pageUrl = url;
      View view = this.findViewById(R.id.web_view);
      WebView webView = (WebView)view;
      WebSettings settings = webView.getSettings();
      // The wide viewport with overview mode scales the page to the screen width, and media may
      // start playing without a tap.
      settings.setJavaScriptEnabled(true);
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
      settings.setMediaPlaybackRequiresUserGesture(false);
      settings.setDomStorageEnabled(true);
      settings.setAllowFileAccess(true);
      settings.setAllowContentAccess(true);
      // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
      // another app.
      webView.setWebViewClient(new WebViewClient());
      // The transparent background lets the layout show through until the page paints.
      webView.setBackgroundColor(Color.TRANSPARENT);
      StringBuilder urlBuilder = (new StringBuilder()).append("https://pages.example/");
      String pageUrl = this.pageUrl;
      if (pageUrl == null) {
         Intrinsics.throwUninitializedPropertyAccessException("pageUrl");
         throw null;
      }
      // page_url is appended directly to the fixed base, so a relative value such as terms.html
      // loads the base followed by terms.html.
      webView.loadUrl(urlBuilder.append(pageUrl).toString());
      Intrinsics.checkNotNullExpressionValue(view, "apply(...)");
      this.webview = webView;
      TextView titleView = (TextView)this.findViewById(R.id.tv_title);
      String pageTitle = this.pageTitle;
      if (pageTitle == null) {
         Intrinsics.throwUninitializedPropertyAccessException("pageTitle");
         throw null;
      }
      titleView.setText(pageTitle);
      ((ImageView)this.findViewById(R.id.iv_back)).setOnClickListener(new ActivityClickListener(this, 1));
   }

   public static void onBackClick(WebViewActivity activity, View view) {
      finishOnBack(activity, view);
   }

   private static final void finishOnBack(WebViewActivity activity, View it) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.finish();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      WebView webView = this.webview;
      if (webView != null) {
         ViewGroup group = null;
         if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webview");
            throw null;
         }
         // Cache and history are cleared, then the view is removed from its parent before destroy,
         // because a WebView should leave the view hierarchy before it is destroyed.
         webView.clearCache(true);
         webView.clearHistory();
         ViewParent parent = webView.getParent();
         if (parent instanceof ViewGroup) {
            group = (ViewGroup)parent;
         }
         if (group != null) {
            group.removeView(webView);
         }
         webView.destroy();
      }

   }
}
