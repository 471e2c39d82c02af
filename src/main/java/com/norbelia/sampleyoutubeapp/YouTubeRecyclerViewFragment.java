/*
 * Fetches up to 50 titles per playlist id on a background task started in onCreate, and shows them
 * as one-line rows. newInstance sets the client and ids straight into fields. setRetainInstance
 * keeps this same object, with its fields and titles, when the activity is recreated, so the fetch
 * runs once per instance. mTitles is filled only in onPostExecute, on the main thread, and
 * notifyDataSetChanged then lets the adapter show it.
 */
package com.norbelia.sampleyoutubeapp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the titles of the given playlists' videos; retained, so it survives recreation.
 */
public class YouTubeRecyclerViewFragment extends Fragment {
    private YouTube mYoutubeDataApi;
    private String[] mPlaylistIds;
    private final List<String> mTitles = new ArrayList<>();
    /**
     * Created with the fragment and set on every new view, so a view rebuilt after recreation
     * shows the titles already fetched.
     */
    private final RecyclerView.Adapter mAdapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The root of simple_list_item_1 is a TextView, which onBindViewHolder casts to;
            // ViewHolder is abstract, hence the empty subclass.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mTitles.get(position));
        }

        @Override
        public int getItemCount() {
            return mTitles.size();
        }
    };

    /**
     * The ids array is stored as given, not copied, and nothing goes into the fragment arguments.
     */
    public static YouTubeRecyclerViewFragment newInstance(YouTube youTubeDataApi, String[] playlistIds) {
        YouTubeRecyclerViewFragment fragment = new YouTubeRecyclerViewFragment();
        fragment.mYoutubeDataApi = youTubeDataApi;
        fragment.mPlaylistIds = playlistIds;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // The application context is taken now, so the toast at the end does not depend on
        // getActivity at that later time.
        final Context context = getActivity().getApplicationContext();
        new AsyncTask<Void, Void, List<String>>() {
            private String failure;

            @Override
            protected List<String> doInBackground(Void... params) {
                List<String> titles = new ArrayList<>();
                try {
                    // Ids are fetched one after another, and titles keep that order: ids with 3
                    // and 2 items give the first id's 3 titles, then the second's 2.
                    for (String playlistId : mPlaylistIds) {
                        for (PlaylistItem item : mYoutubeDataApi.playlistItems()
                                .list(Collections.singletonList("snippet")).setPlaylistId(playlistId)
                                .setMaxResults(50L).setKey(ApiKey.YOUTUBE_API_KEY).execute().getItems()) {
                            titles.add(item.getSnippet().getTitle());
                        }
                    }
                } catch (IOException e) {
                    // One failing id empties the whole list, including titles already gathered
                    // from earlier ids; only IOException is caught.
                    titles.clear();
                    // An HTTP error status arrives here as an IOException whose message includes
                    // the code, such as 404, and that message is shown in the toast.
                    failure = e.getMessage();
                }
                return titles;
            }

            @Override
            protected void onPostExecute(List<String> titles) {
                if (failure != null) {
                    Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
                }
                mTitles.addAll(titles);
                mAdapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }
}
