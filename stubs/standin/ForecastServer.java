package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in of the app's forecast servers (http(s)://host/api/...): one small HTTP server on the
 * loopback address answering the /api/ paths the app uses from DocumentStore. One port speaks
 * both http and https: a connection that opens with a TLS handshake is relayed to an inner TLS
 * port serving a throwaway self-signed certificate (CN=127.0.0.1) made at start with the JDK's
 * keytool; start() makes this JVM trust it (javax.net.ssl.trustStore). start() also sets the remote-configuration value
 * WEATHER_DANEMARK_SRVS (read by the FirebaseRemoteConfig stand-in) to "host-fst": this server
 * first, Firestore second.
 * Answers: indexstore.php (POST api, id) the document (api, id); lookupfornearbycity.php and
 * locations.php (city) the cities of the countrycities/WEATHER_DANEMARK document whose name or
 * name_EN contains the text; likes/add_like.php (articleid) raises the likes of the article's
 * details (infos/articledetails.php) and returns the new count; fcm/register.php and
 * fcm/unregister.php (token) record and drop a push token; any other path the document (path,
 * first of the parameters id, cityid, articleid, mapid, cat, country, count, else ""). A missing
 * document answers 404 with the text page "Not Found".
 */
public final class ForecastServer {
    /** The system property the FirebaseRemoteConfig stand-in reads for WEATHER_DANEMARK_SRVS. */
    public static final String SERVER_LIST_PROPERTY = "firebase.remoteconfig.WEATHER_DANEMARK_SRVS";
    private static final String[] ID_PARAMETERS = {"id", "cityid", "articleid", "mapid", "cat", "country", "count"};
    private static ServerSocket serverSocket;
    private static ServerSocket tlsSocket;
    private static String host;

    private ForecastServer() {
    }

    /** Starts the server once and returns its host, e.g. "127.0.0.1:41234". */
    public static synchronized String start() throws IOException {
        if (host == null) {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            if (tlsSocket == null) {
                tlsSocket = makeTrustedTls().getServerSocketFactory().createServerSocket(0, 50, loopback);
                listen(tlsSocket);
            }
            serverSocket = new ServerSocket(0, 50, loopback);
            host = "127.0.0.1:" + serverSocket.getLocalPort();
            listen(serverSocket);
            System.setProperty(SERVER_LIST_PROPERTY, host + "-fst");
        }
        return host;
    }

    /** The running server's host, or null. */
    public static synchronized String host() {
        return host;
    }

    /** Stops the server; later requests to its host fail as with a server that is down. */
    public static synchronized void stop() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
            serverSocket = null;
            host = null;
        }
    }

    private static void listen(ServerSocket listening) {
        Thread acceptor = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    Thread worker = new Thread(() -> serve(socket), "forecast-server-request");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "forecast-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Answers a request. On the public port a connection that opens with a TLS handshake record
     * is relayed to the inner TLS port, which answers it in turn.
     */
    private static void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            if (socket instanceof SSLSocket) {
                answer(in, socket.getOutputStream());
                return;
            }
            int first = in.read();
            if (first == 0x16) {
                try (Socket inner = new Socket(tlsSocket.getInetAddress(), tlsSocket.getLocalPort())) {
                    inner.getOutputStream().write(first);
                    Thread upstream = new Thread(() -> relay(in, inner), "forecast-server-relay");
                    upstream.setDaemon(true);
                    upstream.start();
                    relay(inner.getInputStream(), socket);
                }
            } else if (first >= 0) {
                answer(new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) first}), in), socket.getOutputStream());
            }
        } catch (IOException ignored) {
            // The client went away.
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void relay(InputStream in, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int count = in.read(buffer); count > 0; count = in.read(buffer)) {
                out.write(buffer, 0, count);
                out.flush();
            }
        } catch (IOException ignored) {
            // Either side closed.
        }
    }

    private static void answer(InputStream in, OutputStream out) throws IOException {
        String[] requestLine = readLine(in).split(" ");
        int length = 0;
        boolean form = false;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            String name = header.substring(0, Math.max(header.indexOf(':'), 0)).trim().toLowerCase(Locale.ROOT);
            String value = header.substring(header.indexOf(':') + 1).trim();
            if (name.equals("content-length")) {
                length = Integer.parseInt(value);
            } else if (name.equals("content-type")) {
                form = value.startsWith("application/x-www-form-urlencoded");
            }
        }
        byte[] body = in.readNBytes(length);
        String target = requestLine.length > 1 ? requestLine[1] : "/";
        int question = target.indexOf('?');
        String path = question < 0 ? target : target.substring(0, question);
        Map<String, String> params = new HashMap<>();
        if (question >= 0) {
            parseForm(target.substring(question + 1), params);
        }
        if (form) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String reply = path.startsWith("/api/") ? reply(path.substring(5), params) : null;
        // a missing document: a web server's short 404 page, which a JSON parser refuses
        byte[] bytes = (reply == null ? "Not Found" : reply).getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + (reply == null ? "404 Not Found" : "200 OK") + "\r\n"
                + "Content-Type: " + (reply == null ? "text/plain" : "application/json") + "; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    /** The answer's JSON text for the path under /api/, or null for 404. */
    private static String reply(String api, Map<String, String> params) {
        String reply;
        String logged;
        switch (api) {
            case "indexstore.php":
                logged = params.get("api") + " " + params.get("id");
                reply = DocumentStore.get(params.get("api"), params.get("id"));
                break;
            case "lookupfornearbycity.php":
            case "locations.php":
                logged = params.get("city");
                reply = findCities(params.getOrDefault("city", ""));
                break;
            case "likes/add_like.php": {
                logged = params.get("articleid");
                Integer likes = DocumentStore.addLike(params.get("articleid"));
                JsonObject count = new JsonObject();
                count.addProperty("articleid", params.get("articleid"));
                count.addProperty("likes", likes);
                reply = likes == null ? null : count.toString();
                break;
            }
            case "fcm/register.php":
            case "fcm/unregister.php": {
                logged = params.get("token");
                if (api.equals("fcm/register.php")) {
                    DocumentStore.addToken(params.get("token"));
                } else {
                    DocumentStore.dropToken(params.get("token"));
                }
                JsonObject status = new JsonObject();
                status.addProperty("success", 1);
                reply = status.toString();
                break;
            }
            default: {
                String id = "";
                for (String name : ID_PARAMETERS) {
                    if (params.containsKey(name)) {
                        id = params.get(name);
                        break;
                    }
                }
                logged = api + " " + id;
                reply = DocumentStore.get(api, id);
            }
        }
        DocumentStore.log(api + " " + logged + " " + (reply == null ? 404 : 200));
        return reply;
    }

    /** The cities whose name or name_EN contains the text (ignoring case), as a JSON array. */
    private static String findCities(String text) {
        String cities = DocumentStore.get("countrycities", "WEATHER_DANEMARK");
        if (cities == null) {
            return null;
        }
        String wanted = text.toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement city : JsonParser.parseString(cities).getAsJsonArray()) {
            for (String field : new String[]{"name", "name_EN"}) {
                JsonElement name = city.getAsJsonObject().get(field);
                if (name != null && name.getAsString().toLowerCase(Locale.ROOT).contains(wanted)) {
                    found.add(city);
                    break;
                }
            }
        }
        return found.toString();
    }

    private static void parseForm(String text, Map<String, String> params) {
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                params.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /**
     * Makes the throwaway certificate with keytool, returns the TLS context that serves it, and
     * points this JVM's default trust store at a store holding only that certificate. The context
     * comes from the default provider (under Robolectric that is Conscrypt, which the JDK's own
     * TLS cannot run beside).
     */
    private static SSLContext makeTrustedTls() throws IOException {
        try {
            // One certificate per process: test sandboxes of the same JVM share the trust store.
            File dir = new File(System.getProperty("java.io.tmpdir"), "forecast-server-" + ProcessHandle.current().pid());
            File keys = new File(dir, "server.p12");
            char[] password = "standin".toCharArray();
            if (!keys.exists()) {
                dir.mkdirs();
                dir.deleteOnExit();
                keys.deleteOnExit();
                String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
                Process process = new ProcessBuilder(keytool, "-genkeypair", "-keystore", keys.getPath(),
                        "-storetype", "PKCS12", "-storepass", "standin", "-keypass", "standin", "-alias", "server",
                        "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=127.0.0.1")
                        .redirectErrorStream(true).start();
                process.getInputStream().readAllBytes();
                if (process.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                store.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);

            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("forecast-server", store.getCertificate("server"));
            File trust = new File(dir, "trust.p12");
            trust.deleteOnExit();
            try (OutputStream out = new FileOutputStream(trust)) {
                trusted.store(out, password);
            }
            System.setProperty("javax.net.ssl.trustStore", trust.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
