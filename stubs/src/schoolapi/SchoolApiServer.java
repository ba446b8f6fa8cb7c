// Working replacement of the school's web API, a server that can't be had here. GET /api/<list>
// answers {"Status":true,"Data":[...],"CreatedDate":"yyyy-MM-dd HH:mm:ss"} with the items of
// <list>.json in the data folder (with changedSince, only those whose DateModified is later), or
// {"Status":false} when that file holds no list. POST /api/devices stores the posted device.
package schoolapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SchoolApiServer {

    public final List<JsonObject> devices = new CopyOnWriteArrayList<>();
    public final HttpServer http;
    private final File mDataFolder;

    public SchoolApiServer(int port, File dataFolder) throws IOException {
        mDataFolder = dataFolder;
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        File list = new File(mDataFolder, name + ".json");
        String body;
        if (name.equals("devices") && exchange.getRequestMethod().equals("POST")) {
            devices.add(JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
            body = "{\"Status\":true}";
        } else if (exchange.getRequestMethod().equals("GET") && !name.contains("/") && list.isFile()) {
            body = answerList(list, changedSince(exchange.getRequestURI().getRawQuery()));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String changedSince(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("changedSince=")) {
                    return URLDecoder.decode(pair.substring("changedSince=".length()), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static String answerList(File list, String changedSince) throws IOException {
        JsonElement items;
        try {
            items = JsonParser.parseString(new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8));
        } catch (RuntimeException ex) {
            items = null;
        }
        boolean listed = items != null && items.isJsonArray();
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", listed);
        if (listed) {
            JsonArray data = new JsonArray();
            for (JsonElement item : items.getAsJsonArray()) {
                JsonElement modified = item.getAsJsonObject().get("DateModified");
                // "yyyy-MM-dd HH:mm:ss" dates sort as text
                if (changedSince == null || (modified != null && !modified.isJsonNull() && modified.getAsString().compareTo(changedSince) > 0)) {
                    data.add(item);
                }
            }
            answer.add("Data", data);
            answer.addProperty("CreatedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        return answer.toString();
    }
}
