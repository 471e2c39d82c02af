package com.norbelia.sampleyoutubeapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import youtube.YouTubeApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @BeforeClass
    public static void startYouTubeApiStandIn() throws Exception {
        // Port 0 picks a free port; the server is never stopped, so it lives as long as the JVM.
        System.setProperty("youtube.root.url", new YouTubeApiServer(0).rootUrl());
    }

    private static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Asserts that the activity finished itself, then returns the class name of the activity it
     * started.
     */
    private static String nextStarted(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits for the fragment in the container to answer; returns the rows it lists. */
    static List<String> listedTitles(MainActivity activity) throws InterruptedException {
        // The container fragment's view is the RecyclerView built in onCreateView.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container).getView();
        // Up to 200 rounds of 50 ms, about 10 seconds, stopping early on the first toast or once
        // any row is laid out. The sleep lets the background task finish, and idle then runs its
        // onPostExecute and the layout.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> titles = new ArrayList<>();
        // Reads the rows laid out as child views rather than the adapter, so only rows that are
        // actually on screen count.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void splashMovesOnWhenTheAdLoadsAndWhenItFailsOffline() {
        assertEquals(MainActivity.class.getName(), nextStarted(Robolectric.setupActivity(SplashScreen.class)));
        goOffline();
        assertEquals(MainActivity.class.getName(), nextStarted(Robolectric.setupActivity(SplashScreen.class)));
    }

    @Test
    public void pausedSplashStartsNothingThenTimesOutAfterResume() {
        ActivityController<SplashScreen> controller =
                Robolectric.buildActivity(SplashScreen.class).create().start().resume().pause();
        // idleFor advances the main looper clock by 6 seconds and runs every task that falls due,
        // yet nothing may start while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), nextStarted(controller.get()));
    }

    @Test
    public void firstScreenListsRowOnesPlaylistAndAnUnknownOneFails() throws Exception {
        // setupActivity runs create through resume; the first list is row 1 of YOUTUBE_PLAYLISTS.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(asList("Sourdough Starter", "Shaping the Loaf", "Baking"), listedTitles(activity));
        YouTube client = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(),
                null).setRootUrl(System.getProperty("youtube.root.url")).build();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                YouTubeRecyclerViewFragment.newInstance(client, new String[]{"PLunknown"})).commitNow();
        assertEquals(0, listedTitles(activity).size());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
    }

    @Test
    public void menuButtonListsItsPlaylistAlsoAfterRecreation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<String> rowOne = listedTitles(controller.get());
        // recreate rebuilds the activity; savedInstanceState is then non-null, so no second
        // fragment is added, and the retained fragment comes back with the titles it already
        // fetched.
        controller.recreate();
        assertEquals(rowOne, listedTitles(controller.get()));
        controller.get().findViewById(R.id.two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must also close the menu, which onCreate opened.
        assertFalse(((FloatingActionMenu) controller.get().findViewById(R.id.fab_menu)).isOpened());
        assertEquals(asList("Tomato Seeds", "First Harvest"), listedTitles(controller.get()));
        controller.get().findViewById(R.id.one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("Ukulele Chords", "Strumming"), listedTitles(controller.get()));
    }

    @Test
    public void offlineSnackbarTurnOnOpensWifiSettings() {
        goOffline();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling runs the queued work so the snackbar is in the view tree before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("App Requires Internet !", ((TextView) activity.findViewById(
                android.support.design.R.id.snackbar_text)).getText().toString());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
