// Stand-in for the app's backend (m.example, m.service.example, m.cardapp.example, m.app.example
// and the other host names the app writes in its code): a small HTTPS (443) and HTTP (80) server on
// loopback. The JVM resolves those names to this machine through stubs/server/hosts
// (-Djdk.net.hosts.file) and trusts the self-signed stubs/server/server.p12
// (-Djavax.net.ssl.trustStore). Each endpoint is a small Handler over the shared Store; answers
// are computed from what earlier requests created, and what only operators create comes from
// stubs/server/seed.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** Code of an answer to a request that lacks a value or carries a wrong one. */
    public static final int BAD_REQUEST = 400;
    /** Code of an answer to a request that needs a signed-in user and has no valid token. */
    public static final int NOT_SIGNED_IN = 11998;
    /** Code (and HTTP status) of an answer to a path no handler serves. */
    public static final int NOT_FOUND = 404;

    /** Set once per JVM, so a second class loader (another Robolectric sandbox) starts nothing. */
    private static final String STARTED = "server.started";

    /** Folder of the seed file and keystore, relative to the project root unless given. */
    static final String DIR = System.getProperty("server.dir", "stubs/server");

    private static final String STORE_PASSWORD = "changeit";

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    /**
     * One endpoint: reads the call, works on the store and returns the answer's JSON.
     */
    public interface Handler {
        JSONObject handle(Call call) throws Exception;
    }

    private Backend() {
    }

    /**
     * Registers a handler for a method ("GET", "POST", "PUT", "DELETE") and a path without host,
     * e.g. "api/zm/w/account/login"; a trailing slash does not matter, and a "*" segment stands
     * for any one segment (read with Call.segment).
     */
    public static void on(String method, String path, Handler handler) {
        if (HANDLERS.put(key(method, path), handler) != null) {
            throw new IllegalStateException("two handlers for " + method + " " + path);
        }
    }

    /**
     * Starts the servers on 443 and 80 of the loopback address the app's host names resolve to,
     * once per JVM.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        Store.load(new File(DIR, "seed.json"));
        AccountApi.register();
        CardApi.register();
        UploadApi.register();
        MediaApi.register();
        GroupApi.register();
        LiveApi.register();
        ContactsApi.register();
        PeopleApi.register();
        ImApi.register();
        HomeApi.register();
        SignInApi.register();
        ContentApi.register();
        StartApi.register();
        SettingApi.register();
        PayApi.register();
        GroupMoreApi.register();
        RtcApi.register();
        LiveDocApi.register();
        LiveTypeApi.register();
        RelayApi.register();
        BossApi.register();
        MallApi.register();
        EnergyApi.register();
        LeavingApi.register();
        TagsApi.register();
        TemplateApi.register();
        HomeV2Api.register();
        RankingApi.register();

        // The address the hosts file gives the app's host names: a loopback address of this
        // checkout's own (see tools/android-resources.sh), so that two checkouts can test at once.
        InetAddress loopback = InetAddress.getByName("m.example");
        if (!loopback.isLoopbackAddress()) {
            throw new IllegalStateException("m.example must resolve to this machine, not " + loopback);
        }
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }
        });
        HttpHandler dispatcher = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        };
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", dispatcher);
        https.setExecutor(executor);
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", dispatcher);
        http.setExecutor(executor);
        https.start();
        http.start();
        System.setProperty(STARTED, "true");
    }

    /**
     * Starts the servers and keeps the JVM alive.
     */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on 443 and 80 of "
                + InetAddress.getLoopbackAddress().getHostAddress());
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(DIR, "server.p12"));
        try {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(
                KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, STORE_PASSWORD.toCharArray());
        // The first provider's TLS: under Robolectric that is Conscrypt, and the JDK's own
        // SSLEngine then fails to initialise (its EC groups go through Conscrypt).
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer = null;
        Call call = null;
        try {
            call = new Call(exchange);
            Handler handler = find(key(call.method, call.path));
            if (handler == null) {
                status = NOT_FOUND;
                answer = error(NOT_FOUND, "no such path: " + call.method + " " + call.path);
            } else {
                synchronized (Store.class) {
                    answer = handler.handle(call);
                }
            }
        } catch (Refusal e) {
            answer = e.answer;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        byte[] body;
        if (answer == null && call != null && call.raw != null) {
            body = call.raw;
            exchange.getResponseHeaders().set("Content-Type", call.rawType);
        } else {
            if (answer == null) {
                status = NOT_FOUND;
                answer = error(NOT_FOUND, "not found: " + call.path);
            }
            body = answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Handler find(String key) {
        Handler handler = HANDLERS.get(key);
        if (handler != null) {
            return handler;
        }
        String[] segments = key.split("/");
        for (Map.Entry<String, Handler> entry : HANDLERS.entrySet()) {
            String[] pattern = entry.getKey().split("/");
            boolean match = pattern.length == segments.length;
            for (int i = 0; match && i < pattern.length; i++) {
                match = "*".equals(pattern[i]) || pattern[i].equals(segments[i]);
            }
            if (match) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static String key(String method, String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return method.toUpperCase() + " " + p;
    }

    /** An answer with code 0, the fields given in pairs (name, value, …). */
    public static JSONObject ok(Object... pairs) throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("message", "success");
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            answer.put((String) pairs[i], pairs[i + 1]);
        }
        return answer;
    }

    /** An answer with a non-zero code and its message. */
    public static JSONObject error(int code, String message) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
            answer.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    /** The value, or when it is null the end of the call with the error answer (code, message). */
    public static <T> T need(T value, int code, String message) throws Refusal {
        if (value == null) {
            throw new Refusal(error(code, message));
        }
        return value;
    }

    /**
     * A request as the handlers read it: method, path, every value of query and body (form or
     * JSON) by name, and the user its token names.
     */
    public static final class Call {

        public final String method;
        public final String path;
        public final String host;
        /** The files of a multipart body, in the order sent. */
        public final List<Part> files = new ArrayList<>();
        private final Map<String, String> params = new HashMap<>();
        private byte[] raw;
        private String rawType;

        Call(HttpExchange exchange) throws IOException, JSONException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            host = exchange.getRequestHeaders().getFirst("Host");
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] bytes = read(exchange.getRequestBody());
            String body = new String(bytes, "UTF-8");
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json") && body.trim().startsWith("{")) {
                JSONObject json = new JSONObject(body);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    params.put(name, json.optString(name));
                }
            } else if (type != null && type.contains("multipart")) {
                parseMultipart(bytes, type.substring(type.indexOf("boundary=") + 9));
            } else {
                parseForm(body);
            }
        }

        /** Answers these bytes instead of JSON; the handler then returns null. */
        public void replyRaw(byte[] body, String type) {
            raw = body;
            rawType = type;
        }

        /** Segment i of the path (0 is the first after the host). */
        public String segment(int i) {
            String[] segments = key("", path).trim().split("/");
            return i < segments.length ? segments[i] : null;
        }

        /** The value sent under name, or null. */
        public String param(String name) {
            return params.get(name);
        }

        /** The value sent under name, or fallback when it is blank. */
        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.trim().isEmpty() ? fallback : value;
        }

        /** The whole number sent under name, or fallback when there is none. */
        public int number(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /**
         * The items of page "pageNo" (from 1) of a list, "pageSize" items a page (size when not
         * sent).
         */
        public <T> List<T> page(List<T> all, int size) {
            int pageSize = Math.max(1, number("pageSize", size));
            int from = Math.min(all.size(), (Math.max(1, number("pageNo", 1)) - 1) * pageSize);
            return all.subList(from, Math.min(all.size(), from + pageSize));
        }

        /** The value sent under name; when it is blank or missing the call ends in error(code, message). */
        public String required(String name, int code, String message) throws Refusal {
            return need(missing(name) ? null : param(name), code, message);
        }

        /** true when the value sent under name is blank or missing. */
        public boolean missing(String name) {
            String value = params.get(name);
            return value == null || value.trim().isEmpty();
        }

        /** The signed-in user the token names, or null. */
        public Store.User user() {
            return Store.userByToken(param("token"));
        }

        /** The signed-in user the token names; with none the call is answered NOT_SIGNED_IN. */
        public Store.User signedIn() throws Refusal {
            return need(user(), NOT_SIGNED_IN, "请先登录");
        }

        private void parseForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                // A value sent twice (query and body) keeps the last one, the body's.
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        /** Fields go to params, files to files. */
        private void parseMultipart(byte[] body, String boundary) throws IOException {
            byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes("UTF-8");
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int next = indexOf(body, delimiter, headersStart);
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), headersStart);
                if (next < 0 || headersEnd < 0 || headersEnd > next) {
                    break;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, "UTF-8");
                // The part's data ends with the CRLF before the next delimiter.
                byte[] data = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
                System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                String name = headerValue(headers, " name=\"");
                String fileName = headerValue(headers, " filename=\"");
                if (fileName == null) {
                    params.put(name, new String(data, "UTF-8"));
                } else {
                    String type = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            type = line.substring(13).trim();
                        }
                    }
                    files.add(new Part(name, fileName, type, data));
                }
                start = next;
            }
        }

        private static String headerValue(String headers, String prefix) {
            int i = headers.indexOf(prefix);
            if (i < 0) {
                return null;
            }
            int from = i + prefix.length();
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            for (int i = from; i <= data.length - pattern.length; i++) {
                int j = 0;
                while (j < pattern.length && data[i + j] == pattern[j]) {
                    j++;
                }
                if (j == pattern.length) {
                    return i;
                }
            }
            return -1;
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }

    /** Ends a call early with the error answer it carries (see need). */
    static final class Refusal extends Exception {
        final JSONObject answer;

        Refusal(JSONObject answer) {
            this.answer = answer;
        }
    }

    /** One file of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String type;
        public final byte[] data;

        Part(String name, String fileName, String type, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }
}
