/*
 * Stand-in for the outside servers the app talks to: the info page (app-info.example), the blog page
 * (blog.example), the servers backend (api.service.example) and the account providers' sites
 * (Sites). One server on ports 80 (http) and 443 (https) answers them all from the request and the
 * data file stubs/standin-data.json. The host names are pointed at this machine by stubs/hosts
 * (-Djdk.net.hosts.file) and the https certificate in stubs/standin.jks is trusted through
 * -Djavax.net.ssl.trustStore.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class StandIn {
    // System properties are shared by every class loader (each Robolectric sandbox has its own)
    static final String STARTED = "standin.started", SERVING = "standin.serving";
    static JsonObject data;
    static final List<Link> links = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();

    /** A server from the data file, as its provider's site knows it. */
    static class Srv {
        JsonObject json;
        String id, site, title, host, ip, type, captcha;
        int limit;
        boolean pro;
    }

    /** One create page: a link of a server, with the days its accounts last. */
    static class Link {
        Srv srv;
        String url, pageId;
        int days;
        boolean premium;
    }

    /**
     * Starts the stand-in once per JVM (a flag in the system properties is shared by every class
     * loader, Robolectric's included). When another process holds the ports, that one answers and
     * this one keeps trying to take them over in the background.
     */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) return;
        System.setProperty(STARTED, "true");
        try {
            load();
            Thread starter = new Thread(StandIn::bindLoop, "standin-start");
            // The server threads inherit the daemon flag, so the stand-in never keeps a JVM alive.
            starter.setDaemon(true);
            starter.start();
            starter.join(2000);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in failed to start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in serving on ports 80 and 443");
        Thread.currentThread().join();
    }

    private static void bindLoop() {
        HttpServer http = null;
        HttpsServer https = null;
        boolean told = false;
        while (http == null || https == null) {
            try {
                if (http == null) http = serve(HttpServer.create(new InetSocketAddress(80), 50));
                if (https == null) {
                    HttpsServer server = HttpsServer.create(new InetSocketAddress(443), 50);
                    server.setHttpsConfigurator(new HttpsConfigurator(sslContext()) {
                        @Override
                        public void configure(HttpsParameters params) {
                            // the engine's own defaults
                        }
                    });
                    https = (HttpsServer) serve(server);
                }
            } catch (BindException e) {
                if (!told) System.out.println("Stand-in: ports taken by another process, it answers for now");
                told = true;
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ie) {
                    return;
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-in failed to start", e);
            }
        }
        System.setProperty(SERVING, "true");
    }

    /**
     * For tests: makes host answer as a server that is down (503), or up again. The switch lives in
     * this JVM, so this waits until this JVM's stand-in holds the ports.
     */
    public static void down(String host, boolean down) throws InterruptedException {
        start();
        for (int i = 0; System.getProperty(SERVING) == null && i < 1200; i++) Thread.sleep(100);
        if (System.getProperty(SERVING) == null) throw new IllegalStateException("ports 80/443 are held by another process");
        if (down) downHosts().add(host);
        else downHosts().remove(host);
    }

    /** Hosts that answer 503, as a server that is down does. */
    @SuppressWarnings("unchecked")
    private static Set<String> downHosts() {
        return (Set<String>) System.getProperties().computeIfAbsent("standin.down", k -> ConcurrentHashMap.newKeySet());
    }

    private static HttpServer serve(HttpServer server) {
        server.createContext("/", StandIn::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    /** stubs/ is found beside the hosts file the JVM was given, else in the working directory. */
    static File dir() {
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null && new File(hosts).getAbsoluteFile().getParentFile() != null)
            return new File(hosts).getAbsoluteFile().getParentFile();
        return new File("stubs");
    }

    private static KeyManager[] keyManagers;
    private static Provider engineProvider;
    private static SSLContext engineContext;

    /**
     * The server's TLS context. Each connection gets its engine from Conscrypt when it is installed
     * (Robolectric installs it for each test, and the JDK's own engine fails once it is) and from
     * the JDK otherwise.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(dir(), "standin.jks"))) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        keyManagers = kmf.getKeyManagers();
        SSLContextSpi engines = new SSLContextSpi() {
            protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom sr) {
            }

            protected SSLSocketFactory engineGetSocketFactory() {
                return engineContext().getSocketFactory();
            }

            protected SSLServerSocketFactory engineGetServerSocketFactory() {
                return engineContext().getServerSocketFactory();
            }

            protected SSLEngine engineCreateSSLEngine() {
                return engineContext().createSSLEngine();
            }

            protected SSLEngine engineCreateSSLEngine(String host, int port) {
                return engineContext().createSSLEngine(host, port);
            }

            protected SSLSessionContext engineGetServerSessionContext() {
                return engineContext().getServerSessionContext();
            }

            protected SSLSessionContext engineGetClientSessionContext() {
                return engineContext().getClientSessionContext();
            }
        };
        return new SSLContext(engines, null, "TLS") {
        };
    }

    private static synchronized SSLContext engineContext() {
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (engineContext == null || conscrypt != engineProvider) {
            try {
                engineContext = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS", "SunJSSE");
                engineContext.init(keyManagers, null, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            engineProvider = conscrypt;
        }
        return engineContext;
    }

    static synchronized void load() throws Exception {
        if (data != null) return;
        try (InputStreamReader in = new InputStreamReader(
                new FileInputStream(new File(dir(), "standin-data.json")), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        for (JsonElement e : data.getAsJsonArray("servers")) {
            JsonObject o = e.getAsJsonObject();
            Srv s = new Srv();
            s.json = o;
            s.id = o.get("id").getAsString();
            s.title = o.get("title").getAsString();
            s.host = o.get("host").getAsString();
            s.ip = o.get("ip").getAsString();
            s.type = o.get("type").getAsString();
            s.pro = o.has("pro") && o.get("pro").getAsBoolean();
            s.limit = o.has("limit") ? o.get("limit").getAsInt() : 100;
            s.captcha = o.has("captcha") ? o.get("captcha").getAsString() : null;
            for (Map.Entry<String, JsonElement> l : o.getAsJsonObject("links").entrySet()) {
                Link link = new Link();
                link.srv = s;
                link.premium = l.getKey().endsWith(" itspremium");
                link.url = l.getKey().replace(" itspremium", "");
                link.days = Integer.parseInt(l.getValue().getAsString().split("-")[0]);
                link.pageId = s.id + "-" + link.days;
                s.site = bare(URI.create(link.url).getHost());
                links.add(link);
            }
        }
    }

    /**
     * The host without port and "www.", the way a site answers for both names. vpnudp.com and
     * sunssh.com answer as the sites their creators follow (sshudp.com, speedssh.com).
     */
    static String bare(String host) {
        if (host == null) return "";
        host = host.toLowerCase().replaceFirst(":\\d+$", "").replace("vpnudp.com", "sshudp.com").replace("sunssh.com", "speedssh.com");
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    // ---- requests

    /** What a handler needs from one request. */
    static class Req {
        HttpExchange ex;
        String host, path, query, method;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> cookies = new HashMap<>();

        String param(String name) {
            return params.get(name);
        }
    }

    static void handle(HttpExchange ex) {
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.host = bare(ex.getRequestHeaders().getFirst("Host"));
            r.path = ex.getRequestURI().getRawPath();
            r.query = ex.getRequestURI().getRawQuery();
            parseForm(r.query, r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) r.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
            route(r);
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/html", "<html><body><h1>500 Internal Server Error</h1></body></html>");
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void route(Req r) throws Exception {
        if (downHosts().contains(r.host)) {
            send(r.ex, 503, "text/html", "<html><head><title>503 Service Unavailable</title></head><body>"
                    + "<h1>Service Unavailable</h1></body></html>");
            return;
        }
        switch (r.host) {
            case "app-info.example":
                if (r.path.equals("/p/info.html")) infoPage(r);
                else notFound(r);
                return;
            case "blog.example":
                if (r.path.equals("/p/vpn-hackers.html")) blogPage(r);
                else notFound(r);
                return;
            case "api.service.example":
                backend(r);
                return;
            default:
                if (Sites.handles(r.host) && Sites.handle(r)) return;
                if (r.path.matches(".*\\.(png|gif|jpg)$")) {
                    // Logos and credits pictures: a plain square, its colour from the path
                    send(r.ex, 200, "image/png", Png.square(r.path.hashCode() & 0xffffff, 48));
                } else notFound(r);
        }
    }

    // ---- info page, blog page

    private static void infoPage(Req r) throws Exception {
        JsonObject info = data.getAsJsonObject("info");
        int ssh = 0, vpn = 0;
        for (JsonElement e : data.getAsJsonArray("servers")) {
            if (e.getAsJsonObject().get("type").getAsString().startsWith("VPN")) vpn++;
            else ssh++;
        }
        String text = info.get("text").getAsString().replace("{ssh}", String.valueOf(ssh))
                .replace("{vpn}", String.valueOf(vpn));
        send(r.ex, 200, "text/html", "<html><head><title>App info</title></head><body>\n"
                + "<form id=\"app_endpoint\" action=\"" + esc(info.get("backend").getAsString()) + "\" method=\"get\"></form>\n"
                + "<div id=\"second_ad\">" + esc(info.get("secondAd").getAsString()) + "</div>\n"
                + "<div id=\"app_info\">\n  " + esc(text) + "\n</div>\n</body></html>");
    }

    private static void blogPage(Req r) throws Exception {
        StringBuilder html = new StringBuilder("<html><head><title>VPN hackers</title></head><body>\n");
        for (JsonElement e : data.getAsJsonArray("blog")) {
            JsonObject post = e.getAsJsonObject();
            html.append("<div class=\"post\"><h3 class=\"post-title\"><a href=\"http://blog.example/p/")
                    .append(esc(post.get("slug").getAsString())).append(".html\">")
                    .append(esc(post.get("title").getAsString())).append("</a></h3><div class=\"post-body\">")
                    .append(esc(post.get("body").getAsString())).append("</div></div>\n");
        }
        send(r.ex, 200, "text/html", html.append("</body></html>").toString());
    }

    // ---- servers backend

    private static void backend(Req r) throws Exception {
        String path = r.path.replaceAll("/+$", "");
        JsonArray out = new JsonArray();
        if (path.equals("/ssh/all") || path.equals("/vpn/all")) {
            String kind = path.startsWith("/ssh") ? "SSH" : "VPN";
            boolean pro = "true".equals(r.param("pro"));
            for (JsonElement e : data.getAsJsonArray("servers")) {
                JsonObject s = e.getAsJsonObject();
                if (!s.get("type").getAsString().startsWith(kind)) continue;
                JsonObject o = new JsonObject();
                for (String key : new String[]{"name", "country", "continent", "countryLink", "continentLink",
                        "host", "hostName", "type", "links", "detail", "webOnly"})
                    o.add(key, s.get(key));
                // The free app gets the pro servers marked, so it can show them locked
                if (!pro && s.has("pro") && s.get("pro").getAsBoolean()) o.addProperty("type", kind + "Pro");
                out.add(o);
            }
        } else if (path.equals("/proxy") || path.matches("/proxy/(http|https|squid)/all")) {
            String type = path.equals("/proxy") ? null : path.split("/")[2];
            for (JsonElement e : data.getAsJsonArray("proxies")) {
                if (type == null || type.equals(e.getAsJsonObject().get("type").getAsString())) out.add(e);
            }
        } else {
            send(r.ex, 404, "application/json", "{\"error\":\"Not Found\",\"path\":\"" + esc(r.path) + "\"}");
            return;
        }
        send(r.ex, 200, "application/json", out.toString());
    }

    // ---- helpers

    static void notFound(Req r) throws Exception {
        send(r.ex, 404, "text/html", "<html><head><title>404 Not Found</title></head><body><h1>Not Found</h1>"
                + "<p>The requested URL " + esc(r.path) + " was not found on this server.</p></body></html>");
    }

    static void send(HttpExchange ex, int code, String type, String body) throws Exception {
        send(ex, code, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A new session id, as PHP and Laravel make them: 26 characters of [0-9a-v]. */
    static String newSession() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 26; i++) id.append(Character.forDigit(random.nextInt(32), 32));
        return id.toString();
    }

    /** A value only this server can derive from a session: tokens, ssid, captcha numbers. */
    static byte[] sign(String session, String purpose) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            return sha.digest((data.get("secret").getAsString() + ":" + session + ":" + purpose)
                    .getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String token(String session, String purpose, int length) {
        StringBuilder hex = new StringBuilder();
        for (byte b : sign(session, purpose)) hex.append(String.format("%02x", b));
        return hex.substring(0, length);
    }

    /**
     * For tests: the answer of the captcha that the site showed to the session in cookie (the
     * Cookie header the app sends, e.g. "PHPSESSID=...; path=/").
     */
    public static String captchaAnswer(String cookie) {
        try {
            load();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Map<String, String> cookies = new HashMap<>();
        for (String part : cookie.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        int[] c = Sites.captcha(cookies.get("PHPSESSID"));
        return String.valueOf(c[3]);
    }
}
