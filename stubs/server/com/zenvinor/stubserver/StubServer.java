/*
 * Stand-in API server (test code, not part of the app): a small learning-site server on the JDK's
 * com.sun.net.httpserver, bound to 127.0.0.1 on a free port. It serves every endpoint of the app's
 * ZenvinorApi under /skillportfe/rapi/learner/ and the content URLs it hands out (book chunks,
 * mp3, mp4, HLS playlists, WebVTT captions, course pages, cover images). Every answer is computed
 * from data.json (beside this file) and the state kept in memory (sessions, home topics, My
 * Learning sets, bookmarks); nothing is canned per request.
 *
 * Use: StubServer server = StubServer.start(); then point the app at it with the JVM proxy
 * properties http.proxyHost=127.0.0.1 and http.proxyPort=server.port(), so that a site such as
 * http://acme.skillport.com/skillportfe/rapi/learner/ reaches it (requests may carry an absolute
 * URI; the site is taken from its host or the Host header). server.stop() ends it.
 */
package com.zenvinor.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubServer {

    private static final String API = "/skillportfe/rapi/learner/";
    private static final String CONTENT = "/skillportfe/content/";
    private static final String IMAGES = "/skillportfe/images/";
    /** The id the app gives its own root of the set tree (MyLearningSet.ID_ROOT). */
    private static final String ROOT_SET_ID = "__Zenvinor_hierarchical_set_root__";
    private static final int NEW_RELEASE_DAYS = 30;
    /** Page size of a text search, which sends none; small so that the small data still pages. */
    private static final int SEARCH_PAGE_SIZE = 5;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Map<String, JsonObject> assets = new LinkedHashMap<>();
    private final Map<String, JsonObject> topics = new HashMap<>();
    private final Map<String, String> topicPaths = new HashMap<>();
    private final Map<String, UserState> users = new LinkedHashMap<>();
    private final Map<String, UserState> sessions = new HashMap<>();
    private final Set<String> contentTokens = new HashSet<>();
    private int nextId = 7000;

    // The request being answered; set and used only while holding this server's lock.
    private Request req;
    private UserState me;

    /** Loads data.json and starts serving on 127.0.0.1 and a free port. */
    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private StubServer() throws IOException {
        data = JsonParser.parseString(resource("data.json")).getAsJsonObject();
        for (JsonElement a : data.getAsJsonArray("assets")) {
            assets.put(str(a, "id"), a.getAsJsonObject());
        }
        indexTopics(data.getAsJsonObject("topics"), "");
        for (JsonElement u : data.getAsJsonArray("users")) {
            UserState state = new UserState(u.getAsJsonObject());
            users.put(state.name.toLowerCase(Locale.ROOT), state);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StubServer");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP plumbing

    private static final class Request {
        String method, path, hostPort, host;
        Map<String, String> query, headers = new HashMap<>();
        byte[] body;

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String q(String name, String fallback) {
            String v = q(name);
            return v == null ? fallback : v;
        }

        int qInt(String name, int fallback) {
            String v = q(name);
            return v == null ? fallback : Integer.parseInt(v);
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        String base() {
            return "http://" + hostPort;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request r = new Request();
            URI uri = exchange.getRequestURI();
            r.method = exchange.getRequestMethod();
            r.path = uri.getPath();
            r.query = parseForm(uri.getRawQuery());
            exchange.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            // A proxied request names its site in the absolute URI, a direct one in Host.
            r.hostPort = uri.getHost() != null
                    ? uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort())
                    : r.header("Host");
            r.host = r.hostPort == null ? "" : r.hostPort.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            r.body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                req = r;
                me = null;
                reply = route();
            }
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        byte[] body = reply.body;
        if (reply.type != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
        }
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        boolean empty = body.length == 0 || reply.status == 204 || reply.status == 304;
        exchange.sendResponseHeaders(reply.status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Reply route() throws IOException {
        if (site() == null) {
            return error(404, "Unknown site " + req.host);
        }
        String path = req.path;
        if (path.startsWith(IMAGES) && path.endsWith(".png")) {
            return image(path.substring(IMAGES.length(), path.length() - 4));
        }
        if (path.startsWith(CONTENT)) {
            String[] s = path.substring(CONTENT.length()).split("/");
            if (!contentTokens.contains(req.header("Authorization"))) {
                return error(401, "Content needs its authorization header");
            }
            return s.length == 2 ? content(s[0], s[1]) : error(404, "No such content");
        }
        if (!path.startsWith(API)) {
            return error(404, "Not found");
        }
        String[] s = path.substring(API.length()).split("/");
        String m = req.method;
        String p = String.join("/", s);
        if (p.equals("site") && m.equals("GET")) {
            return site(site());
        }
        if (p.equals("auth/login")) {
            return m.equals("POST") ? login() : ssoForm(null, 200);
        }
        me = sessions.get(req.header("Authorization"));
        if (me == null) {
            return error(401, "Not signed in");
        }
        switch (s[0]) {
            case "user":
                return m.equals("GET") && s.length == 1 ? json(user()) : notFound();
            case "topic":
                if (s.length == 2 && s[1].equals("home")) {
                    return homeTopics();
                }
                return s.length == 2 && s[1].equals("hierarchy") && m.equals("GET") ? hierarchy() : notFound();
            case "asset":
                return assetCall(s);
            case "mylearning":
                return myLearning(s);
            default:
                return notFound();
        }
    }

    private JsonObject site() {
        for (JsonElement site : data.getAsJsonArray("sites")) {
            for (JsonElement host : site.getAsJsonObject().getAsJsonArray("hosts")) {
                if (host.getAsString().equalsIgnoreCase(req.host)) {
                    return site.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Site, sign-in, user

    private Reply site(JsonObject site) {
        JsonObject o = new JsonObject();
        o.add("http", site.get("http"));
        o.add("supportedVersions", site.get("supportedVersions"));
        o.add("uimode", site.get("uimode"));
        return json(o);
    }

    /** POST /auth/login: the form of the app (LoginResponse) or of the SSO page (a redirect). */
    private Reply login() {
        Map<String, String> form = parseForm(new String(req.body, StandardCharsets.UTF_8));
        boolean sso = form.containsKey("uimode");
        UserState user = users.get(form.getOrDefault("username", "").toLowerCase(Locale.ROOT));
        if (user == null || !user.password.equals(form.get("password"))) {
            return sso ? ssoForm("Wrong user name or password.", 401) : error(401, "Invalid credentials");
        }
        if (user.status != 200) {
            return sso ? ssoForm("This account cannot sign in.", user.status)
                    : error(user.status, user.status == 402 ? "Password expired" : "Account locked");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        if (sso) {
            return new Reply(302, null, new byte[0]).header("Location", "intent://signin?token=" + token);
        }
        JsonObject o = new JsonObject();
        o.addProperty("authToken", token);
        return json(o);
    }

    /** GET /auth/login?uimode=embedded_browser: the sign-in page a browser-mode site shows. */
    private Reply ssoForm(String message, int status) {
        String html = "<html><body><h1>Sign in</h1>"
                + (message == null ? "" : "<p>" + esc(message) + "</p>")
                + "<form method=\"post\" action=\"login\"><input type=\"hidden\" name=\"uimode\" value=\"embedded_browser\"/>"
                + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
        return new Reply(status, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject user() {
        JsonObject o = new JsonObject();
        JsonObject profile = new JsonObject();
        profile.addProperty("name", str(me.json, "name"));
        o.add("userProfile", profile);
        JsonArray topicList = new JsonArray();
        me.homeTopics.forEach(topicList::add);
        o.add("topics", topicList);
        o.addProperty("userID", str(me.json, "userID"));
        JsonArray bins = new JsonArray();
        for (String bin : strings(me.json.get("bins"))) {
            JsonObject b = new JsonObject();
            b.addProperty("binId", bin);
            b.addProperty("displayName", str(data.get("binNames"), bin));
            bins.add(b);
        }
        o.add("bins", bins);
        JsonArray langs = new JsonArray();
        for (String lang : strings(me.json.get("contentLangs"))) {
            JsonObject l = new JsonObject();
            l.addProperty("langId", lang);
            l.addProperty("displayName", str(data.get("langNames"), lang));
            langs.add(l);
        }
        o.add("contentLangs", langs);
        o.add("entitlements", me.json.has("entitlements") ? me.json.get("entitlements") : new JsonArray());
        o.addProperty("pushNotificationCompany", str(me.json, "pushNotificationCompany"));
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Topics

    /** Indexes the topics by id with their paths ("/Business/Leadership"; the root's is "/"). */
    private void indexTopics(JsonObject topic, String path) {
        topics.put(str(topic, "id"), topic);
        topicPaths.put(str(topic, "id"), path.isEmpty() ? "/" : path);
        if (topic.has("children")) {
            for (JsonElement child : topic.getAsJsonArray("children")) {
                indexTopics(child.getAsJsonObject(), path + "/" + str(child.getAsJsonObject().getAsJsonObject("names"), "en"));
            }
        }
    }

    private String topicName(String id, String lang) {
        JsonObject t = topics.get(id);
        if (t == null) {
            return id;
        }
        JsonObject names = t.getAsJsonObject("names");
        return names.has(lang) ? str(names, lang) : str(names, "en");
    }

    /** The topic and all topics below it. */
    private Set<String> subtree(String id) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(id);
        JsonObject t = topics.get(id);
        if (t != null && t.has("children")) {
            for (JsonElement child : t.getAsJsonArray("children")) {
                ids.addAll(subtree(str(child, "id")));
            }
        }
        return ids;
    }

    private static JsonObject topicJson(String id, String name, String sortType, String order, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("displayName", name);
        o.addProperty("sortType", sortType);
        o.addProperty("order", order);
        o.addProperty("contentLanguage", lang);
        return o;
    }

    /** GET, POST and DELETE /topic/home?contentLang[&topicId]: the user's home topics. */
    private Reply homeTopics() {
        String lang = req.q("contentLang", "en");
        switch (req.method) {
            case "GET": {
                JsonArray list = new JsonArray();
                for (JsonObject t : me.homeTopics) {
                    if (str(t, "contentLanguage").equals(lang)) {
                        list.add(t);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("homeTopics", list);
                return json(o);
            }
            case "POST":
                for (JsonElement e : JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    String id = str(e, "id");
                    if (id == null) {
                        return error(400, "Topic without id");
                    }
                    me.homeTopics.removeIf(t -> str(t, "id").equals(id) && str(t, "contentLanguage").equals(lang));
                    me.homeTopics.add(topicJson(id, str(e, "displayName") != null ? str(e, "displayName") : topicName(id, lang),
                            str(e, "sortType") != null ? str(e, "sortType") : "rapi_recommended",
                            str(e, "order") != null ? str(e, "order") : "0", lang));
                }
                return noContent();
            case "DELETE": {
                String id = req.q("topicId");
                me.homeTopics.removeIf(t -> str(t, "contentLanguage").equals(lang) && (id == null || str(t, "id").equals(id)));
                return noContent();
            }
            default:
                return notFound();
        }
    }

    /** GET /topic/hierarchy?contentLang: the topic tree with an ETag; 304 when If-None-Match matches. */
    private Reply hierarchy() {
        String lang = req.q("contentLang", "en");
        JsonObject o = new JsonObject();
        o.addProperty("HierarchyLocator", str(data.getAsJsonObject("topics"), "id"));
        JsonArray root = new JsonArray();
        JsonObject tree = hierarchyNode(data.getAsJsonObject("topics"), lang);
        if (tree != null) {
            root.add(tree);
        }
        o.add("Root", root);
        byte[] body = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        String etag = "\"" + sha1(body) + "\"";
        if (etag.equals(req.header("If-None-Match"))) {
            return new Reply(304, null, new byte[0]).header("ETag", etag);
        }
        return new Reply(200, "application/json; charset=UTF-8", body).header("ETag", etag);
    }

    private JsonObject hierarchyNode(JsonObject topic, String lang) {
        JsonObject names = topic.getAsJsonObject("names");
        if (!names.has(lang)) {
            return null;
        }
        String id = str(topic, "id");
        JsonObject o = new JsonObject();
        o.addProperty("DisplayName", str(names, lang));
        o.addProperty("Id", id);
        JsonArray children = new JsonArray();
        if (topic.has("children")) {
            for (JsonElement child : topic.getAsJsonArray("children")) {
                JsonObject node = hierarchyNode(child.getAsJsonObject(), lang);
                if (node != null) {
                    children.add(node);
                }
            }
        }
        o.add("Children", children);
        o.addProperty("ModifiedDate", daysAgo(topic.get("modifiedDaysAgo").getAsInt(), "yyyy-MM-dd HH:mm:ss.SSS"));
        o.addProperty("Path", topicPaths.get(id));
        o.addProperty("Onboarding", topic.has("onboarding") && topic.get("onboarding").getAsBoolean());
        // The bins of the assets filed under this topic in this language.
        Set<String> bins = new LinkedHashSet<>();
        for (JsonObject a : assetsOf(subtree(id), lang, null)) {
            bins.add(str(a, "bin"));
        }
        JsonArray binArray = new JsonArray();
        bins.forEach(binArray::add);
        o.add("Bins", binArray);
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Assets: browse, search, details, content location, bookmarks

    private Reply assetCall(String[] s) {
        String m = req.method;
        if (s.length >= 2 && s[1].equals("browse") && m.equals("GET")) {
            if (s.length == 4 && s[2].equals("topic")) {
                return browse(new String[] {s[3]}, new String[] {req.q("sortType")}, null);
            }
            if (s.length == 3 && s[2].equals("topics")) {
                String ids = req.q("topicIds", "");
                return browse(ids.isEmpty() ? new String[0] : ids.split(","), req.q("sortType", "").split(","), req.q("filterType"));
            }
            if (s.length == 3 && s[2].equals("newreleases")) {
                return newReleases();
            }
            return notFound();
        }
        if (s.length == 2 && s[1].equals("search") && m.equals("GET")) {
            return search();
        }
        JsonObject asset = s.length == 3 ? assets.get(s[1]) : null;
        if (asset == null) {
            return error(404, "No such asset");
        }
        switch (s[2]) {
            case "details":
                return m.equals("GET") ? json(details(asset)) : notFound();
            case "contentLocation":
                return m.equals("GET") ? contentLocation(asset) : notFound();
            case "bookmark":
                return bookmarks(asset);
            default:
                return notFound();
        }
    }

    /** The assets of a language filed under any of the topics (null: all), of one bin (null or "all": every bin). */
    private List<JsonObject> assetsOf(Set<String> topicIds, String lang, String bin) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : assets.values()) {
            boolean inTopic = topicIds == null;
            for (String t : strings(a.get("topics"))) {
                inTopic |= topicIds != null && topicIds.contains(t);
            }
            if (inTopic && str(a, "lang").equals(lang) && (bin == null || bin.equals("all") || bin.equals(str(a, "bin")))) {
                list.add(a);
            }
        }
        return list;
    }

    /** rapi_recent: newest first; every other sort type keeps the data's (recommended) order. */
    private static List<JsonObject> sorted(List<JsonObject> list, String sortType) {
        if ("rapi_recent".equals(sortType)) {
            list.sort(Comparator.comparingInt(a -> a.get("publishedDaysAgo").getAsInt()));
        }
        return list;
    }

    private List<JsonObject> page(List<JsonObject> list, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    private JsonObject topicAssetList(String topicId, String name, List<JsonObject> all, List<JsonObject> shown, int order) {
        JsonObject o = new JsonObject();
        o.addProperty("topicId", topicId);
        o.addProperty("topicDisplayName", name);
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", all.size());
        o.add("page", page);
        JsonArray list = new JsonArray();
        shown.forEach(a -> list.add(assetJson(a)));
        o.add("assets", list);
        o.addProperty("order", order);
        return o;
    }

    private static JsonObject browseResponse(JsonArray lists) {
        JsonObject o = new JsonObject();
        o.addProperty("topicCount", lists.size());
        o.add("topicAssets", lists);
        return o;
    }

    /** /asset/browse/topic/{id} and /asset/browse/topics: one asset list a topic, paged. */
    private Reply browse(String[] topicIds, String[] sortTypes, String filterType) {
        String lang = req.q("contentLang", "en");
        int page = req.qInt("page", 1);
        int pageSize = req.qInt("pageSize", 20);
        JsonArray lists = new JsonArray();
        for (int i = 0; i < topicIds.length; i++) {
            List<JsonObject> all = assetsOf(subtree(topicIds[i]), lang, req.q("binId"));
            if ("filter_isFeatured".equals(filterType)) {
                all.removeIf(a -> !bool(a, "isFeatured"));
            }
            sorted(all, i < sortTypes.length ? sortTypes[i] : null);
            lists.add(topicAssetList(topicIds[i], topicName(topicIds[i], lang), all, page(all, page, pageSize), i));
        }
        return json(browseResponse(lists));
    }

    /** /asset/browse/newreleases: assets of the last 30 days, newest first, one list per (first) topic. */
    private Reply newReleases() {
        String lang = req.q("contentLang", "en");
        List<JsonObject> recent = sorted(assetsOf(null, lang, null), "rapi_recent");
        recent.removeIf(a -> a.get("publishedDaysAgo").getAsInt() > NEW_RELEASE_DAYS);
        recent = page(recent, 1, req.qInt("assetLimit", 50));
        Map<String, List<JsonObject>> byTopic = new LinkedHashMap<>();
        for (JsonObject a : recent) {
            byTopic.computeIfAbsent(strings(a.get("topics")).get(0), k -> new ArrayList<>()).add(a);
        }
        JsonArray lists = new JsonArray();
        byTopic.forEach((topic, list) -> lists.add(topicAssetList(topic, topicName(topic, lang), list, list, lists.size())));
        return json(browseResponse(lists));
    }

    /** /asset/search?search=words or ?author=name, with binId, contentLang, sortType, page and pageSize. */
    private Reply search() {
        String lang = req.q("contentLang", "en");
        String text = req.q("search");
        // Names are matched without surrounding blanks: the app sends the tokens of "A, B" as they are.
        String author = req.q("author") == null ? null : req.q("author").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : assetsOf(null, lang, req.q("binId"))) {
            boolean match = true;
            if (text != null) {
                StringBuilder hay = new StringBuilder(str(a, "title") + " " + str(a, "author") + " " + str(a, "description"));
                for (String t : strings(a.get("topics"))) {
                    hay.append(' ').append(topicName(t, lang));
                }
                for (String word : text.toLowerCase(Locale.ROOT).split("\\s+")) {
                    match &= hay.toString().toLowerCase(Locale.ROOT).contains(word);
                }
            }
            if (author != null) {
                boolean byAuthor = str(a, "author") != null && str(a, "author").toLowerCase(Locale.ROOT).contains(author.toLowerCase(Locale.ROOT));
                for (JsonElement bio : authors(a)) {
                    byAuthor |= author.equalsIgnoreCase(str(bio, "displayName"));
                }
                match &= byAuthor;
            }
            if (match) {
                found.add(a);
            }
        }
        sorted(found, req.q("sortType"));
        JsonArray results = new JsonArray();
        page(found, req.qInt("page", 1), req.qInt("pageSize", SEARCH_PAGE_SIZE)).forEach(a -> results.add(assetJson(a)));
        JsonObject o = new JsonObject();
        o.add("searchResults", results);
        o.addProperty("totalCount", found.size());
        return json(o);
    }

    private boolean entitled(JsonObject asset) {
        return strings(me.json.get("entitlements")).contains(str(asset, "bin"));
    }

    private static String key(JsonObject asset) {
        return str(asset, "id").replace(':', '-');
    }

    private JsonObject assetJson(JsonObject a) {
        JsonObject o = new JsonObject();
        List<String> topicIds = strings(a.get("topics"));
        o.addProperty("id", str(a, "id"));
        o.addProperty("entitledContent", entitled(a));
        o.addProperty("title", str(a, "title"));
        o.addProperty("binId", str(a, "bin"));
        o.addProperty("imageUrl", req.base() + IMAGES + key(a) + ".png");
        o.addProperty("author", str(a, "author"));
        if (a.has("pages")) {
            o.add("pages", a.get("pages"));
        }
        o.addProperty("duration", str(a, "duration"));
        JsonObject bin = new JsonObject();
        bin.addProperty("binId", str(a, "bin"));
        bin.add("mediaFormat", a.get("mediaFormat"));
        o.add("assetBin", bin);
        o.addProperty("publishedDate", daysAgo(a.get("publishedDaysAgo").getAsInt(), "yyyy-MM-dd"));
        o.addProperty("relatedTopics", topicIds.get(0));
        o.addProperty("isFeatured", bool(a, "isFeatured"));
        o.addProperty("parentTopic", topicIds.get(0));
        JsonArray related = new JsonArray();
        for (String t : topicIds) {
            JsonObject r = new JsonObject();
            r.addProperty("guid", t);
            r.addProperty("isSeries", false);
            related.add(r);
        }
        o.add("relatedTopicsList", related);
        o.addProperty("copyrightDate", str(a, "copyrightDate"));
        o.addProperty("publisher", str(a, "publisher"));
        o.addProperty("supportedOnThisPlatform", !a.has("supportedOnThisPlatform") || bool(a, "supportedOnThisPlatform"));
        boolean started = me.bookmarks.entrySet().stream().anyMatch(e -> e.getKey().startsWith(str(a, "id") + "|")
                && e.getValue().stream().anyMatch(b -> bool(b, "resume")));
        o.addProperty("progressState", started ? "IN_PROGRESS" : "NOT_STARTED");
        return o;
    }

    private static JsonArray authors(JsonObject a) {
        return a.has("authors") ? a.getAsJsonArray("authors") : new JsonArray();
    }

    private JsonObject details(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("assetSummary", assetJson(a));
        o.addProperty("description", str(a, "description"));
        o.addProperty("isbn", str(a, "isbn"));
        if (a.has("pages")) {
            o.add("pageCount", a.get("pages"));
        }
        o.addProperty("publisher", str(a, "publisher"));
        o.addProperty("author", str(a, "author"));
        o.addProperty("copyright", str(a, "copyrightDate"));
        o.addProperty("duration", str(a, "duration"));
        if (a.has("backCover")) {
            JsonObject back = new JsonObject();
            back.addProperty("displayText", str(a, "backCover"));
            o.add("backCover", back);
        }
        JsonArray bios = new JsonArray();
        for (JsonElement bio : authors(a)) {
            JsonObject b = bio.getAsJsonObject().deepCopy();
            b.addProperty("imageUrl", req.base() + IMAGES + str(bio, "displayName").replaceAll("\\W", "") + ".png");
            bios.add(b);
        }
        o.add("authorOrSpeakerBioList", bios);
        if (isReadable(a)) {
            o.add("toc", a.has("toc") ? a.get("toc") : generatedToc(a));
        }
        return o;
    }

    private static boolean isReadable(JsonObject a) {
        return strings(a.get("mediaFormat")).contains("bookchunk");
    }

    /** A book without chunk files in the data reads as one chunk made from its description; external
     * chunk ids are numbers, as the app reads them. */
    private static JsonArray chunks(JsonObject a) {
        if (a.has("chunks")) {
            return a.getAsJsonArray("chunks");
        }
        JsonObject chunk = new JsonObject();
        chunk.addProperty("id", "1");
        chunk.addProperty("ext", str(a, "id").replaceAll("\\D", "") + "01");
        JsonArray rows = new JsonArray();
        rows.add("1");
        chunk.add("rows", rows);
        JsonArray list = new JsonArray();
        list.add(chunk);
        return list;
    }

    private static JsonObject generatedToc(JsonObject a) {
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapterTitle", str(a, "title"));
        chapter.addProperty("rowId", "1");
        chapter.add("sections", new JsonArray());
        JsonArray chapters = new JsonArray();
        chapters.add(chapter);
        JsonObject part = new JsonObject();
        part.addProperty("title", str(a, "title"));
        part.addProperty("label", "");
        part.addProperty("id", "part1");
        part.add("chapters", chapters);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject toc = new JsonObject();
        toc.add("parts", parts);
        return toc;
    }

    private String chunkXml(JsonObject a, JsonObject chunk) throws IOException {
        if (chunk.has("file")) {
            return resource(str(chunk, "file"));
        }
        return "<bookchunk currid=\"1\" extchunkid=\"" + str(chunk, "ext") + "\" nextid=\"-1\" previd=\"-1\" lastid=\"1\">"
                + "<h1 id=\"h1\">" + esc(str(a, "title")) + "</h1>"
                + "<p id=\"p1\">" + esc(str(a, "description")) + "</p>"
                + (a.has("backCover") ? "<p id=\"p2\">" + esc(str(a, "backCover")) + "</p>" : "")
                + "</bookchunk>";
    }

    /** /asset/{id}/contentLocation?chunkId|rowId|externalChunkId: where the content of an asset is. */
    private Reply contentLocation(JsonObject a) {
        if (!entitled(a)) {
            return error(403, "Not entitled to this asset");
        }
        me.contentToken = me.contentToken != null ? me.contentToken : "content-" + UUID.randomUUID();
        contentTokens.add(me.contentToken);
        String base = req.base() + CONTENT + key(a) + "/";
        String bin = str(a, "bin");
        List<String> formats = strings(a.get("mediaFormat"));
        JsonObject o = new JsonObject();
        JsonObject assetBin = new JsonObject();
        assetBin.addProperty("binId", bin);
        assetBin.add("mediaFormat", a.get("mediaFormat"));
        o.add("assetBin", assetBin);
        if (isReadable(a)) {
            JsonObject chunk = null;
            for (JsonElement c : chunks(a)) {
                String chunkId = req.q("chunkId"), rowId = req.q("rowId"), ext = req.q("externalChunkId");
                boolean match = chunkId != null ? chunkId.equals(str(c, "id"))
                        : rowId != null ? strings(c.getAsJsonObject().get("rows")).contains(rowId)
                        : ext == null || ext.equals(str(c, "ext"));
                if (match) {
                    chunk = c.getAsJsonObject();
                    break;
                }
            }
            if (chunk == null) {
                return error(404, "No such chunk");
            }
            o.add("bookchunk", location(base + "chunk-" + str(chunk, "id") + ".xml"));
        }
        if (formats.contains("mp3")) {
            JsonArray mp3 = new JsonArray();
            int parts = a.getAsJsonArray("audioParts").size();
            for (int i = 0; i < parts; i++) {
                mp3.add(location(base + "part-" + i + ".mp3"));
            }
            o.add("mp3", mp3);
        }
        if (bin.equals("rapi_video")) {
            JsonArray hls = new JsonArray();
            hls.add(location(base + "master.m3u8"));
            o.add("hls", hls);
            JsonArray mp4 = new JsonArray();
            mp4.add(location(base + "video.mp4"));
            o.add("mp4", mp4);
        }
        if (formats.contains("course")) {
            o.add("course", location(base + "course.html?objname=course.html"));
        }
        return json(o);
    }

    private JsonObject location(String url) {
        JsonObject o = new JsonObject();
        o.addProperty("authorizationHeader", me.contentToken);
        o.addProperty("url", url);
        return o;
    }

    /** GET, PUT and DELETE /asset/{id}/bookmark?mediaFormat[&chunkId&paragraphId]. */
    private Reply bookmarks(JsonObject a) {
        List<JsonObject> list = me.bookmarks.computeIfAbsent(str(a, "id") + "|" + req.q("mediaFormat", ""), k -> new ArrayList<>());
        switch (req.method) {
            case "GET": {
                JsonArray array = new JsonArray();
                list.forEach(array::add);
                JsonObject o = new JsonObject();
                o.add("bookmarks", array);
                return json(o);
            }
            case "PUT":
                for (JsonElement e : JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    JsonObject bm = e.getAsJsonObject();
                    if (!bm.has("assetId")) {
                        bm.addProperty("assetId", str(a, "id"));
                    }
                    // One resume position per asset and format; other bookmarks are unique by place.
                    list.removeIf(old -> bool(bm, "resume") ? bool(old, "resume")
                            : !bool(old, "resume") && samePlace(old, bm, "chunkId", "paragraphId", "time", "part"));
                    list.add(bm);
                }
                return noContent();
            case "DELETE": {
                JsonObject place = new JsonObject();
                place.addProperty("chunkId", req.q("chunkId"));
                place.addProperty("paragraphId", req.q("paragraphId"));
                list.removeIf(old -> !bool(old, "resume") && samePlace(old, place, "chunkId", "paragraphId"));
                return noContent();
            }
            default:
                return notFound();
        }
    }

    private static boolean samePlace(JsonObject x, JsonObject y, String... fields) {
        for (String f : fields) {
            String a = str(x, f) == null ? "" : str(x, f);
            String b = str(y, f) == null ? "" : str(y, f);
            if (!a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // Content and images

    private Reply content(String key, String file) throws IOException {
        JsonObject a = null;
        for (JsonObject candidate : assets.values()) {
            a = key(candidate).equals(key) ? candidate : a;
        }
        if (a == null) {
            return error(404, "No such asset");
        }
        if (file.startsWith("chunk-") && file.endsWith(".xml") && isReadable(a)) {
            for (JsonElement c : chunks(a)) {
                if (file.equals("chunk-" + str(c, "id") + ".xml")) {
                    return new Reply(200, "application/xml; charset=UTF-8", chunkXml(a, c.getAsJsonObject()).getBytes(StandardCharsets.UTF_8));
                }
            }
        } else if (file.matches("part-\\d+\\.mp3") && strings(a.get("mediaFormat")).contains("mp3")) {
            JsonArray parts = a.getAsJsonArray("audioParts");
            int part = Integer.parseInt(file.substring("part-".length(), file.indexOf('.')));
            if (part < parts.size()) {
                return new Reply(200, "audio/mpeg", mp3(parts.get(part).getAsInt()));
            }
        } else if (str(a, "bin").equals("rapi_video")) {
            String captions = str(a, "captions");
            switch (file) {
                case "video.mp4":
                    return new Reply(200, "video/mp4", mp4());
                case "master.m3u8":
                    return playlist("#EXTM3U\n"
                            + (captions == null ? "#EXT-X-STREAM-INF:BANDWIDTH=500000\n"
                            : "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES,"
                            + "AUTOSELECT=YES,URI=\"captions.m3u8\"\n#EXT-X-STREAM-INF:BANDWIDTH=500000,SUBTITLES=\"subs\"\n")
                            + "video.m3u8\n");
                case "video.m3u8":
                    return playlist(mediaPlaylist("video.mp4"));
                case "captions.m3u8":
                    return captions == null ? notFound() : playlist(mediaPlaylist("captions.vtt"));
                case "captions.vtt":
                    return captions == null ? notFound() : new Reply(200, "text/vtt; charset=UTF-8", resource(captions).getBytes(StandardCharsets.UTF_8));
                default:
                    break;
            }
        } else if (file.equals("course.html") && strings(a.get("mediaFormat")).contains("course")) {
            String html = "<html><head><title>" + esc(str(a, "title")) + "</title></head><body><h1>" + esc(str(a, "title"))
                    + "</h1><p>" + esc(str(a, "description")) + "</p></body></html>";
            return new Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return error(404, "No such content");
    }

    private static String mediaPlaylist(String file) {
        return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:10.0,\n" + file + "\n#EXT-X-ENDLIST\n";
    }

    private static Reply playlist(String text) {
        return new Reply(200, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Silent MPEG-1 Layer III frames (128 kbit/s, 48 kHz, mono: 384 bytes and 24 ms each, the
     * side info and main data all zero), as many as the seconds take; over 33 s is over 512000
     * bytes, so that a download reports progress. */
    private static byte[] mp3(int seconds) {
        int frame = 384;
        byte[] bytes = new byte[seconds * 1000 / 24 * frame];
        for (int i = 0; i < bytes.length; i += frame) {
            bytes[i] = (byte) 0xFF;
            bytes[i + 1] = (byte) 0xFB;
            bytes[i + 2] = (byte) 0x94;
            bytes[i + 3] = (byte) 0xC4;
        }
        return bytes;
    }

    /** An ftyp box and an empty 1 MiB mdat box: enough to be taken for an mp4 file, and big enough
     * that a download reports progress. */
    private static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        out.write(ftyp, 0, ftyp.length);
        byte[] mdat = new byte[0x100000];
        mdat[1] = 0x10;
        mdat[4] = 'm';
        mdat[5] = 'd';
        mdat[6] = 'a';
        mdat[7] = 't';
        out.write(mdat, 0, mdat.length);
        return out.toByteArray();
    }

    /** A small cover: one solid colour picked from the name. */
    private Reply image(String name) throws IOException {
        BufferedImage img = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xFF) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------------------------------------
    // My Learning: sets and assignments

    private static final class SetNode {
        String id, title;
        boolean general;
        final List<SetNode> sets = new ArrayList<>();
        final List<Assignment> items = new ArrayList<>();
    }

    private static final class Assignment {
        String id, assetId, notes, dueDate;
    }

    private final class UserState {
        final JsonObject json;
        final String name, password;
        final int status;
        final List<JsonObject> homeTopics = new ArrayList<>();
        final List<SetNode> sets, assigned;
        final Map<String, List<JsonObject>> bookmarks = new HashMap<>();
        String contentToken;

        UserState(JsonObject json) {
            this.json = json;
            name = str(json, "username");
            password = str(json, "password");
            status = json.has("status") ? json.get("status").getAsInt() : 200;
            if (json.has("topics")) {
                for (Map.Entry<String, JsonElement> byLang : json.getAsJsonObject("topics").entrySet()) {
                    List<String> ids = strings(byLang.getValue());
                    for (int i = 0; i < ids.size(); i++) {
                        String lang = byLang.getKey();
                        homeTopics.add(topicJson(ids.get(i), topicName(ids.get(i), lang), "rapi_recommended", String.valueOf(i), lang));
                    }
                }
            }
            sets = buildSets(json.getAsJsonArray("sets"));
            assigned = buildSets(json.getAsJsonArray("assigned"));
        }

        private List<SetNode> buildSets(JsonArray array) {
            List<SetNode> list = new ArrayList<>();
            if (array == null) {
                return list;
            }
            for (JsonElement e : array) {
                SetNode set = newSet(str(e, "title"));
                set.general = bool(e.getAsJsonObject(), "general");
                for (JsonElement item : e.getAsJsonObject().getAsJsonArray("assets")) {
                    Assignment as = newAssignment(item.isJsonPrimitive() ? item.getAsString() : str(item, "id"));
                    if (item.isJsonObject()) {
                        as.notes = str(item, "notes");
                        as.dueDate = item.getAsJsonObject().has("dueInDays")
                                ? daysAgo(-item.getAsJsonObject().get("dueInDays").getAsInt(), "EEE MMM dd HH:mm:ss zzz yyyy") : null;
                    }
                    set.items.add(as);
                }
                set.sets.addAll(buildSets(e.getAsJsonObject().getAsJsonArray("sets")));
                list.add(set);
            }
            return list;
        }
    }

    private SetNode newSet(String title) {
        SetNode set = new SetNode();
        set.id = String.valueOf(nextId++);
        set.title = title;
        return set;
    }

    private Assignment newAssignment(String assetId) {
        Assignment as = new Assignment();
        as.id = String.valueOf(nextId++);
        as.assetId = assetId;
        return as;
    }

    /** The list (a root list or a set's child sets) that holds the set with this id, or null. */
    private static List<SetNode> listHolding(List<SetNode> list, String id) {
        for (SetNode set : list) {
            if (set.id.equals(id)) {
                return list;
            }
            List<SetNode> inside = listHolding(set.sets, id);
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    private static SetNode find(List<SetNode> list, String id) {
        List<SetNode> holder = listHolding(list, id);
        if (holder != null) {
            for (SetNode set : holder) {
                if (set.id.equals(id)) {
                    return set;
                }
            }
        }
        return null;
    }

    /** A set of the user's own tree or the assigned tree; the app's root id means the General set. */
    private SetNode anySet(String id) {
        if (ROOT_SET_ID.equals(id)) {
            for (SetNode set : me.sets) {
                if (set.general) {
                    return set;
                }
            }
        }
        SetNode set = find(me.sets, id);
        return set != null ? set : find(me.assigned, id);
    }

    private List<SetNode> treeOf(String setId) {
        return listHolding(me.sets, setId) != null ? me.sets : me.assigned;
    }

    private static SetNode setHolding(List<SetNode> list, String assignmentId) {
        for (SetNode set : list) {
            for (Assignment as : set.items) {
                if (as.id.equals(assignmentId)) {
                    return set;
                }
            }
            SetNode inside = setHolding(set.sets, assignmentId);
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    private JsonObject setJson(SetNode set, int assetLimit) {
        JsonObject o = new JsonObject();
        o.addProperty("setId", set.id);
        o.addProperty("title", set.title);
        JsonArray children = new JsonArray();
        set.sets.forEach(child -> children.add(setJson(child, assetLimit)));
        o.add("childSets", children);
        JsonArray items = new JsonArray();
        for (Assignment as : set.items.subList(0, Math.min(assetLimit, set.items.size()))) {
            JsonObject item = new JsonObject();
            item.add("asset", assetJson(assets.get(as.assetId)));
            item.addProperty("assignmentId", as.id);
            item.addProperty("notes", as.notes);
            item.addProperty("dueDate", as.dueDate);
            items.add(item);
        }
        o.add("childAssignments", items);
        o.addProperty("generalSet", set.general);
        return o;
    }

    private Reply myLearning(String[] s) {
        String m = req.method;
        String p = String.join("/", s);
        if (p.equals("mylearning/sets") || p.equals("mylearning/myassigned/sets")) {
            if (m.equals("POST") && s.length == 2) {
                return createSet();
            }
            if (!m.equals("GET")) {
                return notFound();
            }
            JsonObject o = new JsonObject();
            o.addProperty("tPLMS", false);
            JsonArray roots = new JsonArray();
            // An assetLimit of 0, as none, sets no limit on a set's titles.
            int asked = req.qInt("assetLimit", 0);
            int limit = asked == 0 ? Integer.MAX_VALUE : asked;
            (s.length == 2 ? me.sets : me.assigned).forEach(set -> roots.add(setJson(set, limit)));
            o.add("rootSets", roots);
            return json(o);
        }
        if (s.length == 4 && s[1].equals("myassigned") && m.equals("GET")) {
            SetNode set = find(me.assigned, s[3]);
            return set == null ? error(404, "No such set") : json(setJson(set, req.qInt("pageSize", 50)));
        }
        if (s.length == 4 && s[1].equals("move") && m.equals("PUT")) {
            return s[2].equals("set") ? moveSet(s[3]) : s[2].equals("assignment") ? moveAssignment(s[3]) : notFound();
        }
        if (!s[1].equals("sets") || s.length < 3) {
            return notFound();
        }
        SetNode set = s.length == 3 && m.equals("GET") ? find(me.sets, s[2]) : anySet(s[2]);
        if (set == null) {
            return error(404, "No such set");
        }
        if (s.length == 3) {
            switch (m) {
                case "GET":
                    return json(setJson(set, req.qInt("pageSize", 50)));
                case "PUT":
                    if (req.q("title") == null || req.q("title").trim().isEmpty()) {
                        return error(400, "A set needs a title");
                    }
                    set.title = req.q("title");
                    return noContent();
                case "DELETE":
                    if (set.general) {
                        return error(403, "The General set cannot be deleted");
                    }
                    listHolding(treeOf(set.id), set.id).remove(set);
                    return noContent();
                default:
                    return notFound();
            }
        }
        if (s.length == 4 && s[3].equals("assignments") && m.equals("POST")) {
            if (req.q("assetId") == null || !assets.containsKey(req.q("assetId"))) {
                return error(404, "No such asset");
            }
            Assignment as = newAssignment(req.q("assetId"));
            set.items.add(as);
            return created(API + "mylearning/sets/" + set.id + "/assignments/" + as.id);
        }
        if (s.length == 5 && s[3].equals("assignments") && m.equals("DELETE")) {
            return set.items.removeIf(as -> as.id.equals(s[4])) ? noContent() : error(404, "No such assignment");
        }
        return notFound();
    }

    /** POST /mylearning/sets?title&parentSetId (none: a root set), added last. */
    private Reply createSet() {
        String title = req.q("title");
        if (title == null || title.trim().isEmpty()) {
            return error(400, "A set needs a title");
        }
        String parentId = req.q("parentSetId");
        List<SetNode> target = me.sets;
        if (parentId != null && !parentId.equals(ROOT_SET_ID)) {
            SetNode parent = find(me.sets, parentId);
            if (parent == null) {
                return error(404, "No such parent set");
            }
            target = parent.sets;
        }
        SetNode set = newSet(title);
        target.add(set);
        return created(API + "mylearning/sets/" + set.id);
    }

    /** Where TOP, BOTTOM, ABOVE or BELOW (next to the item at relative, -1 if none) puts an item. */
    private static int place(String position, int size, int relative) {
        switch (position == null ? "" : position) {
            case "TOP":
                return 0;
            case "BOTTOM":
                return size;
            case "ABOVE":
                return relative;
            case "BELOW":
                return relative < 0 ? -1 : relative + 1;
            default:
                return -1;
        }
    }

    /** PUT /mylearning/move/set/{id}?newParentSetId (none: the root)&relativeSetId&position. */
    private Reply moveSet(String id) {
        SetNode set = anySet(id);
        if (set == null) {
            return error(404, "No such set");
        }
        List<SetNode> tree = treeOf(id);
        List<SetNode> from = listHolding(tree, id);
        List<SetNode> to = tree;
        String parentId = req.q("newParentSetId");
        if (parentId != null && !parentId.equals(ROOT_SET_ID)) {
            SetNode parent = find(tree, parentId);
            if (parent == null) {
                return error(404, "No such parent set");
            }
            if (parent == set || find(set.sets, parentId) != null) {
                return error(400, "A set cannot move into itself");
            }
            to = parent.sets;
        }
        int old = from.indexOf(set);
        from.remove(set);
        int relative = -1;
        for (int i = 0; i < to.size(); i++) {
            relative = to.get(i).id.equals(req.q("relativeSetId")) ? i : relative;
        }
        int index = place(req.q("position"), to.size(), relative);
        if (index < 0) {
            from.add(old, set);
            return error(400, "Bad position or relative set");
        }
        to.add(index, set);
        return noContent();
    }

    /** PUT /mylearning/move/assignment/{id}?newParentSetId (none: its set)&relativeAssignment&position. */
    private Reply moveAssignment(String id) {
        SetNode from = setHolding(me.sets, id);
        from = from != null ? from : setHolding(me.assigned, id);
        if (from == null) {
            return error(404, "No such assignment");
        }
        SetNode to = req.q("newParentSetId") == null ? from : anySet(req.q("newParentSetId"));
        if (to == null) {
            return error(404, "No such set");
        }
        Assignment moving = null;
        for (Assignment as : from.items) {
            moving = as.id.equals(id) ? as : moving;
        }
        int old = from.items.indexOf(moving);
        from.items.remove(moving);
        int relative = -1;
        for (int i = 0; i < to.items.size(); i++) {
            relative = to.items.get(i).id.equals(req.q("relativeAssignment")) ? i : relative;
        }
        int index = place(req.q("position"), to.items.size(), relative);
        if (index < 0) {
            from.items.add(old, moving);
            return error(400, "Bad position or relative assignment");
        }
        to.items.add(index, moving);
        return noContent();
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private Reply json(JsonElement body) {
        return new Reply(200, "application/json; charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return new Reply(status, "application/json; charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Reply notFound() {
        return error(404, "No such endpoint: " + req.method + " " + req.path);
    }

    private static Reply noContent() {
        return new Reply(204, null, new byte[0]);
    }

    /** 201 with a Location header whose last segment is the new id. */
    private Reply created(String path) {
        return new Reply(201, null, new byte[0]).header("Location", req.base() + path);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String str(JsonElement o, String name) {
        JsonElement e = o.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            array.getAsJsonArray().forEach(e -> list.add(e.getAsString()));
        }
        return list;
    }

    /** A date some days before today (negative: after), at noon UTC, in the given pattern. */
    private static String daysAgo(int days, String pattern) {
        Calendar c = Calendar.getInstance(UTC);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -days);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(UTC);
        return format.format(c.getTime());
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("Missing resource " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
