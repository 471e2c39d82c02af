/*
 * Stand-in for the YouTube Data API server, which can't be reached here: its playlistItems
 * endpoint on a loopback port, answering from playlists.tsv (playlist id, title).
 */
package youtube;

import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistItemSnippet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouTubeApiServer {
    private final Map<String, List<String>> playlists = new HashMap<>();
    private final HttpServer server;

    /** Starts serving; port 0 takes a free one. */
    public YouTubeApiServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/youtube/playlists.tsv"))) {
            String[] row = line.split("\t");
            playlists.computeIfAbsent(row[0], id -> new ArrayList<>()).add(row[1]);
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
        // Only playlistId is read, and key, part and maxResults are ignored, so every title comes
        // back in one page. The real API checks the key and pages at maxResults.
        List<String> titles = playlists.get(query.get("playlistId"));
        if (titles == null) {
            // An empty 404, where the real API sends a JSON error body.
            exchange.sendResponseHeaders(404, -1);
        } else {
            List<PlaylistItem> items = new ArrayList<>();
            for (String title : titles) {
                items.add(new PlaylistItem().setSnippet(new PlaylistItemSnippet().setTitle(title)));
            }
            byte[] json = JacksonFactory.getDefaultInstance().toByteArray(
                    new PlaylistItemListResponse().setItems(items));
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
        }
        exchange.close();
    }
}
