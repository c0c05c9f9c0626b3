/*
 * Shows the splash image for five seconds, then opens LoginActivity and closes itself.
 */
package com.cylario;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class SplashScreenActivity extends AppCompatActivity {

    ImageView img_SplashScreen;
    public static String TAG = "SplashActivity";

    /**
     * Delay in milliseconds passed to postDelayed, so 5000 gives five seconds before the login
     * screen opens.
     */
    private final int SPLASH_DISPLAY_LENGTH = 5000;

    private void initViews() {
        img_SplashScreen = (ImageView) findViewById(R.id.img_SplashScreen);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        initViews();


        Picasso.get().load(R.drawable.splash).into(img_SplashScreen);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                startActivity(i);
                // Finishing here removes the splash from the back stack, so Back from the login
                // screen does not return to it.
                finish();
            }


        }, SPLASH_DISPLAY_LENGTH);
    }
}
