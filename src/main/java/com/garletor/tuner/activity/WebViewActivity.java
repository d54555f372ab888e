package com.garletor.tuner.activity;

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

import com.garletor.tuner.R;

import app.loading.LoadingDialogManager;
import insets.InsetsController;
import insets.WindowDecor;

public final class WebViewActivity extends AppCompatActivity {
   private WebView webview;
   private String pageTitle;
   private String pageUrl;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      WindowDecor.setFitsSystemWindows(this.getWindow(), false);
      InsetsController controller = new InsetsController(this.getWindow(), this.getWindow().getDecorView());
      controller.impl.hide(7);
      controller.impl.setSystemBarsBehavior(2);
      this.setContentView(R.layout.activity_web_view);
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
      settings.setJavaScriptEnabled(true);
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
      settings.setMediaPlaybackRequiresUserGesture(false);
      settings.setDomStorageEnabled(true);
      settings.setAllowFileAccess(true);
      settings.setAllowContentAccess(true);
      webView.setWebViewClient(new WebViewClient());
      webView.setBackgroundColor(0);
      StringBuilder urlBuilder = (new StringBuilder()).append("https://pages.example/");
      String pageUrl = this.pageUrl;
      if (pageUrl == null) {
         LoadingDialogManager.throwUninitialized("pageUrl");
         throw null;
      }
      webView.loadUrl(urlBuilder.append(pageUrl).toString());
      LoadingDialogManager.checkExpression(view, "apply(...)");
      this.webview = (WebView)view;
      TextView titleView = (TextView)this.findViewById(R.id.tv_title);
      String pageTitle = this.pageTitle;
      if (pageTitle == null) {
         LoadingDialogManager.throwUninitialized("pageTitle");
         throw null;
      }
      titleView.setText(pageTitle);
      ((ImageView)this.findViewById(R.id.iv_back)).setOnClickListener(new ActivityClickListener(this, 1));
   }

   public static void onBackClick(WebViewActivity activity, View view) {
      onBackClick$lambda$1(activity, view);
   }

   private static final void onBackClick$lambda$1(WebViewActivity activity, View it) {
      LoadingDialogManager.checkParameter(activity, "this$0");
      activity.finish();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      WebView webView = this.webview;
      if (webView != null) {
         ViewGroup group = null;
         if (webView == null) {
            LoadingDialogManager.throwUninitialized("webview");
            throw null;
         }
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
