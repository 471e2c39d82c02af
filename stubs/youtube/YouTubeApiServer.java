/*
 * Stand-in for the YouTube Data API server, which can't be reached here: its playlistItems
 * endpoint on a loopback port, answering from playlists.tsv (playlist id, video id, title).
 */
package youtube;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistItemSnippet;
import com.google.api.services.youtube.model.ResourceId;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouTubeApiServer {
    private final Map<String, List<String[]>> playlists = new HashMap<>();
    private final HttpServer server;

    /** Starts serving; port 0 takes a free one. */
    public YouTubeApiServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/youtube/playlists.tsv"))) {
            String[] row = line.split("\t");
            playlists.computeIfAbsent(row[0], id -> new ArrayList<>()).add(row);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/v3/playlistItems", this::playlistItems);
        server.start();
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void playlistItems(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
        }
        List<String[]> rows = playlists.get(query.get("playlistId"));
        int status = query.get("key") == null ? 403 : rows == null ? 404 : 200;
        Object body;
        if (status == 200) {
            List<PlaylistItem> items = new ArrayList<>();
            int maxResults = Integer.parseInt(query.getOrDefault("maxResults", "5"));
            for (String[] row : rows.subList(0, Math.min(maxResults, rows.size()))) {
                items.add(new PlaylistItem().setSnippet(new PlaylistItemSnippet().setTitle(row[2])
                        .setResourceId(new ResourceId().setVideoId(row[1]))));
            }
            body = new PlaylistItemListResponse().setItems(items);
        } else {
            Map<String, Object> error = new HashMap<>();
            error.put("code", status);
            error.put("message", status == 403 ? "API key missing." : "Playlist not found.");
            body = Collections.singletonMap("error", error);
        }
        byte[] json = JacksonFactory.getDefaultInstance().toByteArray(body);
        exchange.sendResponseHeaders(status, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }
}
