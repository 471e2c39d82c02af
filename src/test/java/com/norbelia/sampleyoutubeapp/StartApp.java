package com.norbelia.sampleyoutubeapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import youtube.YouTubeApiServer;

/** Starts the app against the YouTube API stand-in: mvn -B test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.setProperty("youtube.root.url", new YouTubeApiServer(0).rootUrl());
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        System.out.println("Screen: SplashScreen");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Screen: " + next.getComponent().getShortClassName());
        // Built from the splash's own intent, so whatever that intent carries reaches
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Titles: " + AppTest.listedTitles(main));
    }
}
