/*
 * Replacement for the hospital's servers (the web center under PublicData.url, the news server
 * under PublicData.GgUrl and each hospital's service under Hospital_XQ.BaseUrl): a small HTTP
 * server on 127.0.0.1 that keeps its state in memory, seeded from data.json beside this file.
 * A request is routed by the part of its path after "api/" (the web center's "MobileAPIs/" prefix
 * and the hospital's base path are not part of the route); the session comes from the "Bear"
 * header. The answers use the envelopes the app parses.
 */
package hospitalserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HospitalServer {
    /** The state: data.json as loaded, changed by the requests. */
    public final JSONObject data;
    /** Session token (the "Bear" header) to the telephone of its user. */
    public final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    /** The push server (UDP), which queues messages for users. */
    public final PushApi push;
    private ServerSocket socket;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private String base;

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public String method, route, bear;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> form = new HashMap<>();

        /** A query or form parameter, "" when absent. */
        public String param(String name) {
            String value = form.containsKey(name) ? form.get(name) : query.get(name);
            return value == null ? "" : value;
        }
    }

    public HospitalServer() throws IOException {
        try (InputStream in = HospitalServer.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        AuthApi.register(this);
        SPHospApi.register(this);
        ManageApi.register(this);
        push = PushApi.register(this);
        PayApi.register(this);
        AccountApi.register(this);
        BookingApi.register(this);
        RecordsApi.register(this);
        VisitApi.register(this);
    }

    public void route(String route, Handler handler) {
        routes.put(route, handler);
    }

    /** Starts on 127.0.0.1 and a free port; gives the base address, ending in "/". */
    public String start() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        threads.execute(() -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    threads.execute(() -> serve(client));
                }
            } catch (IOException e) {
                // stopped
            }
        });
        base = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        return base;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        threads.shutdownNow();
        push.stop();
    }

    /** PublicData.url */
    public String webCenterUrl() {
        return base + "SC_CenterWeb_2_0/";
    }

    /** PublicData.GgUrl */
    public String newsUrl() {
        return base + "SC_BizWeb/";
    }

    /** Hospital_XQ.BaseUrl of a hospital */
    public String hospitalUrl(String spcode) {
        return base + "Hosp/" + spcode + "/";
    }

    public static void log(String text) {
        System.out.println("[hospital server] " + text);
    }

    /**
     * One HTTP request per connection. The request line is read as UTF-8: the app puts Chinese
     * text into a query unencoded, and its bytes arrive as they are.
     */
    private void serve(Socket client) {
        try (Socket connection = client) {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String header; !(header = readLine(in)).isEmpty(); ) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            byte[] form = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            new DataInputStream(in).readFully(form);
            OutputStream out = connection.getOutputStream();
            serve(line[0], line[1], headers.get("bear"), new String(form, StandardCharsets.UTF_8), out);
            out.flush();
        } catch (IOException e) {
            log("connection: " + e);
        }
    }

    private void serve(String method, String target, String bear, String form, OutputStream out) throws IOException {
        Request request = new Request();
        request.method = method;
        request.bear = bear;
        int question = target.indexOf('?');
        String path = (question < 0 ? target : target.substring(0, question)).replaceAll("/+", "/");
        int api = path.indexOf("/api/");
        request.route = api >= 0 ? path.substring(api + 5) : path.substring(1);
        parse(question < 0 ? null : target.substring(question + 1), request.query);
        parse(form, request.form);
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            Handler handler = routes.get(request.route);
            Object answer;
            try {
                answer = handler == null ? null : handler.handle(request);
            } catch (Exception e) {
                e.printStackTrace();
                answer = fail("服务器错误：" + e.getMessage());
            }
            if (answer == null) {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                body = answer.toString().replace("{server}", base).getBytes(StandardCharsets.UTF_8);
                if (answer.toString().startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
            }
        }
        log(request.method + " " + request.route + " -> " + status);
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
    }

    /** A line of the request's head, without its CR LF. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            line.write(c);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8).replace("\r", "");
    }

    private static void parse(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- shared state and envelopes ----

    /** {"isOK":"true","ErrorMsg":"","RstData":rstData} */
    public static JSONObject ok(Object rstData) throws org.json.JSONException {
        return new JSONObject().put("isOK", "true").put("ErrorMsg", "").put("RstData", rstData);
    }

    /** {"isOK":"false","ErrorMsg":message,"RstData":""} */
    public static JSONObject fail(String message) {
        try {
            return new JSONObject().put("isOK", "false").put("ErrorMsg", message).put("RstData", "");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first item of data[list] whose key has the value, or null. */
    public JSONObject find(String list, String key, String value) throws org.json.JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (value.equals(items.getJSONObject(i).optString(key))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /** The user of the request's session, or null when it has none. */
    public JSONObject user(Request request) throws org.json.JSONException {
        String phone = request.bear == null ? null : sessions.get(request.bear);
        return phone == null ? null : find("users", "telephone", phone);
    }

    /** Opens a session for the user and gives its token. */
    public String openSession(JSONObject user) throws org.json.JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.getString("telephone"));
        return token;
    }
}
