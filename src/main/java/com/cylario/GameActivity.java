/*
 * Shows one fixed web page in a WebView with JavaScript turned on.
 */
package com.cylario;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class GameActivity extends AppCompatActivity {

    WebView wv_Game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        initViews();

        wv_Game.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing each
        // URL to an external browser.
        wv_Game.setWebViewClient(new WebViewClient());
        wv_Game.loadUrl("http://games-portal.example/game");
    }

    private void initViews() {
        wv_Game = findViewById(R.id.wv_Game);
    }
}
