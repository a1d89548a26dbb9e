/*
 * Builds an album.getinfo request address from two settings and the album and artist names, then
 * sends it with one shared HTTP client and turns the JSON answer into an AlbumInfo. getAlbumInfo
 * only builds the address; nothing is sent until Call.execute().
 */
package com.bralaria.musicplayer.api.lastfm;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bralaria.musicplayer.PlayerApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.HttpClient;
import unnamed.HttpClientBuilder;
import unnamed.HttpResponse;
import unnamed.RequestBuilder;

/**
 * Last.fm web service 2.0; the base address and API key are the settings lastfm_base_url and
 * lastfm_api_key.
 */
public final class LastFm {
    /**
     * Built once with a five-second timeout and shared by every Call.
     */
    private static final HttpClient client = new HttpClientBuilder().timeout(5, TimeUnit.SECONDS).build();

    private LastFm() {
    }

    /**
     * album.getinfo for the album and artist names.
     */
    public static Call getAlbumInfo(String album, String artist) {
        // Settings are read on each call, so a changed key or base address applies to the next
        // request.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PlayerApplication.getAppContext());
        // Each value is URL-encoded: an artist "AC/DC" becomes "AC%2FDC", and spaces become "+".
        String url = settings.getString("lastfm_base_url", "https://ws.audioscrobbler.com")
                + "/2.0/?method=album.getinfo&album=" + encode(album) + "&artist=" + encode(artist)
                + "&api_key=" + encode(settings.getString("lastfm_api_key", "")) + "&format=json";
        return new Call(url);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this cannot happen.
            throw new AssertionError(e);
        }
    }

    /**
     * A request not yet sent; execute() sends it.
     */
    public static final class Call {
        private final String url;

        Call(String url) {
            this.url = url;
        }

        public Response execute() throws IOException {
            HttpResponse response = client.newCall(new RequestBuilder().url(url).get().build()).execute();
            // A non-200 status gives a Response with a null body rather than an exception.
            if (response.code() != 200) {
                return new Response(null);
            }
            try {
                return new Response(parse(new JSONObject(new String(response.body().bytes(), "UTF-8"))));
            } catch (JSONException e) {
                // Unparseable JSON surfaces as IOException, the same as a network failure.
                throw new IOException(e);
            }
        }
    }

    /**
     * The answer; body() gives the album info, or null when Last.fm reported an error.
     */
    public static final class Response {
        private final AlbumInfo body;

        Response(AlbumInfo body) {
            this.body = body;
        }

        public AlbumInfo body() {
            return body;
        }
    }

    static AlbumInfo parse(JSONObject json) {
        // An answer with an error key returns null, so body() is null, as it is for a bad status.
        if (json.has("error")) {
            return null;
        }
        JSONObject album = json.optJSONObject("album");
        if (album == null) {
            // A missing album object gives an AlbumInfo with a null album, which is distinct from
            // an error.
            return new AlbumInfo(null);
        }
        // Stays null when there is no image array, as opposed to an empty list.
        List<Image> images = null;
        JSONArray array = album.optJSONArray("image");
        if (array != null) {
            images = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject image = array.optJSONObject(i);
                // Entries that are not objects are skipped, and optString gives an empty string
                // for a missing key.
                if (image != null) {
                    images.add(new Image(image.optString("#text"), image.optString("size")));
                }
            }
        }
        return new AlbumInfo(new Album(images));
    }
}
