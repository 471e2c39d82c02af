package com.norbelia.sampleyoutubeapp;

/**
 * Constant holder with no instance state; read statically as ApiKey.YOUTUBE_API_KEY.
 */
public class ApiKey {
    /* Google API key used for the YouTube Data API. */
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
}
