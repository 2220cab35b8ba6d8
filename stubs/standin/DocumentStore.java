package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in data: the store of JSON documents behind both the forecast server stand-in
 * (ForecastServer) and the Firestore stand-in. A document is named by its api key (the Firestore
 * collection, e.g. "countryforecast", or a server path such as "weatherdata.php") and its id (the
 * Firestore document, e.g. "WEATHER_DANEMARK" or a city id); its text is the JSON the app parses.
 * It also keeps what the server records: likes in the articles' details and the registered push
 * tokens.
 * The store starts empty: a run or a test puts the documents it needs (the start run loads the
 * sample set of stubs/data).
 */
public final class DocumentStore {
    private static final Map<String, String> documents = new ConcurrentHashMap<>();
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static final List<String> answered = Collections.synchronizedList(new ArrayList<>());

    private DocumentStore() {
    }

    private static String key(String api, String id) {
        return api + "\n" + id;
    }

    public static void put(String api, String id, String json) {
        documents.put(key(api, id), json);
    }

    /** The JSON text of the document, or null when there is none. */
    public static String get(String api, String id) {
        return documents.get(key(api, id));
    }

    /**
     * Puts every document of a data folder: the file {@code <api>/<id>.json} (the api may hold
     * folders, e.g. infos/technicalmaps.php/Danemark.json; the id "" is the file _.json).
     */
    public static void load(File folder) throws IOException {
        String root = folder.getPath() + File.separator;
        for (File file : Files.walk(folder.toPath()).map(java.nio.file.Path::toFile).toArray(File[]::new)) {
            String name = file.getPath().substring(Math.min(root.length(), file.getPath().length()));
            if (file.isFile() && name.endsWith(".json") && name.contains(File.separator)) {
                String api = name.substring(0, name.lastIndexOf(File.separatorChar)).replace(File.separatorChar, '/');
                String id = file.getName().substring(0, file.getName().length() - 5);
                put(api, id.equals("_") ? "" : id, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
    }

    /** Drops the documents, the tokens and the request log. */
    public static void clear() {
        documents.clear();
        tokens.clear();
        answered.clear();
    }

    /**
     * Records one like of the article: raises "likes" in its details (infos/articledetails.php,
     * an array of articles) and returns the new count, or null when there are no such details.
     */
    static synchronized Integer addLike(String articleId) {
        String details = get("infos/articledetails.php", articleId);
        if (details == null) {
            return null;
        }
        JsonArray articles = JsonParser.parseString(details).getAsJsonArray();
        for (JsonElement article : articles) {
            JsonObject fields = article.getAsJsonObject();
            if (fields.get("id").getAsString().equals(articleId)) {
                fields.addProperty("likes", fields.get("likes").getAsInt() + 1);
                put("infos/articledetails.php", articleId, articles.toString());
                return fields.get("likes").getAsInt();
            }
        }
        return null;
    }

    static void addToken(String token) {
        tokens.add(token);
    }

    static void dropToken(String token) {
        tokens.remove(token);
    }

    /** The push tokens registered with the server and not unregistered since. */
    public static Set<String> tokens() {
        return Collections.unmodifiableSet(tokens);
    }

    static void log(String request) {
        answered.add(request);
    }

    /**
     * The requests the server answered, oldest first, each as "path api id status", e.g.
     * "indexstore.php appconfiguration WEATHER_DANEMARK 200".
     */
    public static List<String> answered() {
        synchronized (answered) {
            return new ArrayList<>(answered);
        }
    }
}
