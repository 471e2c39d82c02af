/*
 * Shows a list of playlist video titles and lets the floating menu switch playlists. onCreate goes
 * fullscreen and reports whether a network is present. It then builds one YouTube client, whose
 * root URL comes from the system property youtube.root.url when it is set (the tests point it at a
 * loopback server) and otherwise from the library default. On first creation it adds a fragment
 * for row 1; each of the four buttons builds a new fragment from its own row with that same
 * client, stores it in the fragment field and calls loadFragment, which reads that field straight
 * away.
 */
package com.norbelia.sampleyoutubeapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;

/**
 * Hosts one playlist list fragment in R.id.container and switches playlists from the floating
 * action menu.
 */
public class MainActivity extends AppCompatActivity {
    private FloatingActionMenu floatingActionMenu;
    /**
     * Button names don't match rows: four loads YOUTUBE_PLAYLISTS[1], three loads row 3, two loads
     * row 4 and one loads row 2.
     */
    private FloatingActionButton four, three, two, one;
    /**
     * Transport and JSON factory are shared by the YouTube client built in onCreate.
     */
    private final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    private final JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
    /**
     * Built once in onCreate and handed to every fragment, so all playlists share one client and
     * its root URL.
     */
    private YouTube mYoutubeDataApi;
    /**
     * Set by a button tap just before loadFragment reads it.
     */
    Fragment fragment = null;
    /* YouTube playlist ids loaded by the menu buttons. */
    private String[][] YOUTUBE_PLAYLISTS = {
            {
                    "PLqIVmFaHA8BpljMA2j3BgYufqtrXjiLBh"
            },
            {
                    "PL4qLto13WOldyB1spYHWEcfwBuZPQldi_"
            },
            {
                    "PLw-eJlTbDpJdgaGRPYtd-qYABh6lZhNtI"
            },
            {
                    "PLqIVmFaHA8BpljMA2j3BgYufqtrXjiLBh"
            },
            {
                    "PL4CgKphl0mIc9XSQ-tBhAB5kbKrh9-SI3"
            }
    };

    /**
     * Steps run in a fixed order: the layout is set before any findViewById, and the client is
     * built before the first fragment, which is made from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is laid out fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Only shows a message; the fragment below is added whether or not a network is present.
        if (!isConnected()) {
            wifiEnableSnackBar();
        } else {
            // Attached to the system content view, while the offline bar attaches to R.id.main.
            Snackbar.make(findViewById(android.R.id.content), "Loading , Please wait", Snackbar.LENGTH_LONG)
                    .setActionTextColor(Color.GREEN)
                    .show();
        }

        // A null request initializer means requests get no extra per-request setup.
        mYoutubeDataApi = new YouTube.Builder(transport, jsonFactory, null)
                .setApplicationName(this.getResources().getString(R.string.app_name))
                .setRootUrl(System.getProperty("youtube.root.url", YouTube.DEFAULT_ROOT_URL))
                .build();
        // Only on first creation; after recreation the FragmentManager restores the existing
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            // Starts on row 1, the same row as button four.
            Fragment fragment = YouTubeRecyclerViewFragment.newInstance(mYoutubeDataApi, YOUTUBE_PLAYLISTS[1]);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, fragment);
            // commit is queued rather than run at once, so the fragment attaches after onCreate
            // returns, and its own onCreate then starts the fetch.
            fragmentTransaction.commit();
        }

        floatingActionMenu = findViewById(R.id.fab_menu);
        four = findViewById(R.id.four);
        three = findViewById(R.id.three);
        two = findViewById(R.id.two);
        one = findViewById(R.id.one);
        // The menu starts open and closes on a touch outside it.
        floatingActionMenu.setClosedOnTouchOutside(true);
        floatingActionMenu.open(true);

        // Every tap builds a new fragment that fetches again, even for the row already shown;
        // titles are never cached across swaps.
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                // Row 1 is the same row the first screen shows, so tapping four at start reloads
                // the same list.
                fragment = YouTubeRecyclerViewFragment.newInstance(mYoutubeDataApi, YOUTUBE_PLAYLISTS[1]);
                loadFragment();
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                fragment = YouTubeRecyclerViewFragment.newInstance(mYoutubeDataApi, YOUTUBE_PLAYLISTS[3]);
                loadFragment();
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                fragment = YouTubeRecyclerViewFragment.newInstance(mYoutubeDataApi, YOUTUBE_PLAYLISTS[4]);
                loadFragment();
            }
        });
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                fragment = YouTubeRecyclerViewFragment.newInstance(mYoutubeDataApi, YOUTUBE_PLAYLISTS[2]);
                loadFragment();
            }
        });
    }

    /**
     * False when there is no active network; a connection still being set up counts as connected.
     */
    public boolean isConnected() {
        // getActiveNetworkInfo gives null when no network is up, so the null check must come first
        // to avoid a NullPointerException.
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Offline notice whose Turn On action opens the Wi-Fi settings; the text color and the action
     * color are both set before show.
     */
    private void wifiEnableSnackBar() {
        // The indefinite length is overridden by setDuration, so the bar stays for 8000 ms, 8
        // seconds.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main), "App Requires Internet !", Snackbar.LENGTH_INDEFINITE);
        snackbar.setDuration(8000);
        snackbar.setAction("Turn On", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens settings: nothing reloads on return, because onResume just reopens
                // the menu and the fragment fetched once, in its own onCreate.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        snackbar.setActionTextColor(Color.GREEN);
        View sbView = snackbar.getView();
        // Uses the support library's snackbar text id to recolor the message text.
        TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.CYAN);
        snackbar.show();
    }

    /**
     * Replaces whatever is in the container with the fragment field, which must be set first; the
     * swap is not added to the back stack, so Back does not return to the previous playlist.
     */
    private void loadFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes the current fragment and its list before adding the new one; if the
        // container is empty, replace just adds.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();

        // Shown at once on every swap; it does not wait for the fetch and stays for LENGTH_LONG
        // even if titles arrive sooner.
        Snackbar.make(findViewById(android.R.id.content), "Loading , Please wait", Snackbar.LENGTH_LONG)
                .setActionTextColor(Color.GREEN)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the menu every time the activity returns to the foreground.
        floatingActionMenu.open(true);
    }
}
