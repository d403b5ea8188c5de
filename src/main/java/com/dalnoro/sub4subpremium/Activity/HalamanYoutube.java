package com.dalnoro.sub4subpremium.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnoro.sub4subpremium.R;
import com.dalnoro.sub4subpremium.Retrofit.AppConfig;

/**
 * Shows the campaign's video (extra id_video) on the YouTube watch page, where the user
 * subscribes; pressing back returns to NewSubscribe, which then checks the subscription.
 */
public class HalamanYoutube extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_halaman_youtube);
        WebView web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(AppConfig.YOUTUBE_WATCH_URL + getIntent().getStringExtra("id_video"));
    }
}
