/*
 * Shows a splash screen while an interstitial ad loads, then opens MainActivity when the ad loads,
 * fails to load or a six-second timeout fires, whichever comes first. The ad sits in a static
 * field so the static helpers can load and show it. Every path checks MyApplication's visibility
 * flag, set by onResume and onPause, so navigation happens only while the splash is on screen. The
 * ad callbacks cancel the pending timeout before navigating.
 */
package com.norbelia.sampleyoutubeapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {
    /**
     * Timeout in milliseconds, so 6000 is six seconds.
     */
    int SPLASH_TIME_OUT = 6000;
    static InterstitialAd mInterstitialAd;
    Handler handler;
    Runnable runnable;

    static void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    static void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener set in newInterstitialAd receives the outcome of this load.
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Log.i("flow", "onCreate: ");
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        //If ad will not load in 6 sec , then this runnable will execute
        runnable = new Runnable() {
            @Override
            public void run() {
                if (MyApplication.isActivityVisible()) {
                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        };
        handler = new Handler();
        // onResume removes and reposts this same runnable, so the six seconds in effect count from
        // the latest resume.
        handler.postDelayed(runnable, SPLASH_TIME_OUT);
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (MyApplication.isActivityVisible()) {
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    // Without this, the timeout could start a second MainActivity after this one.
                    handler.removeCallbacks(runnable);
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(intent);
                    showInterstitial();
                    finish();
                } else {
                    // Nothing navigates here; the timeout reposted by the next onResume opens
                    // MainActivity instead.
                    Log.i("flow", "onAdLoaded: but splash not visible ");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure while hidden is ignored, and the timeout handles navigation after the
                // next resume.
                if (MyApplication.isActivityVisible()) {
                    Log.i("flow", "onAdFailedToLoad: splash is visible");
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    handler.removeCallbacks(runnable);
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onAdClosed() {
                Log.i("flow", "onAdClosed: ");
            }
        });
        return interstitialAd;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.activityResumed();
        Log.i("flow", "(SplashScreen)onResume: Splash Visible");
        // The timeout skips navigation while hidden, so it starts again on return.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, SPLASH_TIME_OUT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the flag is cleared, the runnable and the ad callbacks skip navigation.
        MyApplication.activityPaused();
        Log.i("flow", "(SplashScreen)onPause: Splash Not Visible");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("flow", "(SplashScreen)onDestroy: ");
        // showInterstitial does nothing from here on because of its null check.
        mInterstitialAd = null;
    }
}
