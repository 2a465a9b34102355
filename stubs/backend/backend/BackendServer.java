/*
 * Stand-in for the app's backend (the real one can't be had). Written from the app's callers:
 * Connection/AppConnections, the activities, fragments and adapters that call it, and the Gson
 * models in ConnectionModels/. It does the work on its own
 * data, read from a seed file (stubs/backend/seed.json) and kept in memory: provinces, services,
 * categories, ads (views, ratings, create/update/delete by the owning device, uploaded images kept
 * and served back), search with paging, nearby places by haversine distance, sliders, news, links,
 * settings, texts, contact messages and device registrations. Prayer times come from
 * com.batoulapps.adhan. Images named in the seed are generated at start as solid-colour PNGs.
 *
 * Start: BackendServer.start(port, seedFile) (port 0 = any free port), or main(port, seedFile).
 * The API lives under http://127.0.0.1:PORT/api/, images under http://127.0.0.1:PORT/images/.
 */
package backend;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BackendServer {
    static final ZoneId ZONE = ZoneId.of("Asia/Amman");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path imagesDir;
    private final JsonObject seed;
    private final List<JsonObject> provinces, services, categories, ads, sliders, news, links;
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, JsonObject> registrations = new LinkedHashMap<>();
    private final int perPage;
    private final double nearbyKm;
    private int nextAdId, uploads;
    private String host; // Host header of the request being answered, for absolute URLs

    private BackendServer(int port, Path seedFile) throws IOException {
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(r, JsonObject.class);
        }
        provinces = list("provinces");
        services = list("services");
        categories = list("categories");
        ads = list("ads");
        sliders = list("sliders");
        news = list("news");
        links = list("links");
        perPage = seed.has("per_page") ? seed.get("per_page").getAsInt() : 10;
        nearbyKm = seed.has("nearby_km") ? seed.get("nearby_km").getAsDouble() : 50;
        nextAdId = ads.stream().mapToInt(a -> num(a, "id")).max().orElse(0) + 1;
        imagesDir = Files.createTempDirectory("backend-images");
        generateImages();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    private volatile int failWith;

    public static BackendServer start(int port, Path seedFile) throws IOException {
        return new BackendServer(port, seedFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (var files = Files.list(imagesDir)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(imagesDir);
        } catch (IOException ignored) {
        }
    }

    /** Usage: BackendServer PORT SEED_FILE. Starts the server and blocks until the JVM exits. */
    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: backend.BackendServer PORT SEED_FILE");
            System.exit(2);
        }
        BackendServer s = start(Integer.parseInt(args[0]), Path.of(args[1]));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Backend stand-in listening on " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    /** Makes every API answer this HTTP error status (a server error, for the tests; a code outside HTTP's, such as 1000,
     * gives an answer that no client can read, as a broken connection would); 0 answers normally again. */
    public void failWith(int httpStatus) {
        failWith = httpStatus;
    }

    private volatile long delayMillis;

    /** Makes every API answer wait this long first (a slow connection, for the tests); 0 answers at once again. */
    public void delayAnswers(long millis) {
        delayMillis = millis;
    }

    // ---- what it holds, for the tests (copies) ----

    public synchronized List<JsonObject> ads() {
        return copies(ads);
    }

    public synchronized JsonObject ad(int id) {
        JsonObject a = byId(ads, id);
        return a == null ? null : a.deepCopy();
    }

    public synchronized List<JsonObject> messages() {
        return copies(messages);
    }

    public synchronized List<JsonObject> registrations() {
        return copies(new ArrayList<>(registrations.values()));
    }

    /** device id -> rating of the ad. */
    public synchronized Map<String, Double> ratings(int adId) {
        Map<String, Double> m = new LinkedHashMap<>();
        byId(ads, adId).getAsJsonObject("ratings").entrySet()
                .forEach(e -> m.put(e.getKey(), e.getValue().getAsDouble()));
        return m;
    }

    public synchronized double averageRate(int adId) {
        return avg(byId(ads, adId));
    }

    /** Activates (1) or deactivates (0) an ad, as the site's reviewer would. */
    public synchronized void setAdStatus(int adId, int status) {
        byId(ads, adId).addProperty("status", status);
    }

    public Path imagesDir() {
        return imagesDir;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                serveImage(ex, path.substring("/images/".length()));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            LockSupport.parkNanos(delayMillis * 1_000_000);
            if (failWith != 0) {
                throw new IllegalStateException("failing on purpose");
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String[] p = path.startsWith("/api/") ? path.substring(5).split("/") : new String[0];
            synchronized (this) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h != null ? h : "127.0.0.1:" + port();
                out = p.length == 0 || p[0].isEmpty() ? null
                        : route(p, query, body, ex.getRequestHeaders().getFirst("Content-Type"));
            }
            if (out == null) {
                code = 404;
                out = status(false);
            }
        } catch (RuntimeException e) {
            code = failWith != 0 ? failWith : 500;
            out = status(false);
            ((JsonObject) out).addProperty("error", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Answers the request for path segments p (after /api/); null = no such endpoint (404). */
    private JsonElement route(String[] p, Map<String, String> q, byte[] body, String contentType) {
        int n = p.length;
        switch (p[0]) {
            case "provinces":
                if (n == 1) return listAnswer(provinces.stream().map(o -> pick(o, "id", "name", "name_en")));
                if (n == 2) return provinceServices(toInt(p[1]));
                if (n == 4 && p[2].equals("services")) return categoriesOf(toInt(p[1]), toInt(p[3]));
                if (n == 6 && p[2].equals("services") && p[4].equals("ads"))
                    return categoryAds(toInt(p[1]), toInt(p[3]), toInt(p[5]));
                return null;
            case "category-types":
                return listAnswer(services.stream().map(s -> {
                    JsonObject o = pick(s, "id", "name", "name_en");
                    o.add("nameEn", s.get("name_en")); // ServiceModel has no @SerializedName
                    o.addProperty("logo", url(str(s, "logo")));
                    return o;
                }));
            case "single-ad":
                return n == 2 ? singleAd(toInt(p[1])) : null;
            case "search":
                return search(json(body), q.containsKey("page") ? toInt(q.get("page")) : 1);
            case "ads-marks":
                return adsMarks(json(body));
            case "rate":
                return rate(json(body));
            case "user-ads": {
                String device = str(json(body), "device_id");
                return listAnswer(ads.stream().filter(a -> !device.isEmpty() && device.equals(str(a, "device_id")))
                        .map(this::adJson));
            }
            case "delete-ad":
                return deleteAd(json(body));
            case "create-ad":
            case "update-ad":
                return saveAd(p[0].equals("create-ad"), multipart(body, contentType));
            case "contact-us":
                return contactUs(json(body));
            case "find-user":
                return findUser(json(body));
            case "prayer-times":
                return prayerTimes(q.get("lat"), q.get("lon"));
            case "settings": {
                JsonObject o = status(true);
                o.add("data", seed.getAsJsonObject("settings"));
                return o;
            }
            case "links":
                return listAnswer(links.stream().map(l -> pick(l, "id", "key", "value")));
            case "news":
                if (n == 1) return listAnswer(news.stream().map(this::newsJson));
                if (n == 2) {
                    JsonObject item = byId(news, toInt(p[1]));
                    if (item == null) return status(false);
                    item.addProperty("views", num(item, "views") + 1);
                    return dataAnswer(newsJson(item));
                }
                return null;
            case "slider":
                return n == 1 ? slidersOf(0, 0) : null;
            case "province-slider":
                if (n == 2) return slidersOf(toInt(p[1]), 0);
                if (n == 4 && p[2].equals("service-slider")) return slidersOf(toInt(p[1]), toInt(p[3]));
                return null;
            default: // GET {type}: terms, prices, about (OthersActivity)
                JsonObject texts = seed.getAsJsonObject("texts");
                if (n != 1) return null;
                if (!texts.has(p[0])) return status(false);
                JsonObject o = status(true);
                o.add("data", texts.get(p[0]));
                return o;
        }
    }

    // ---- lookups ----

    /** The services that have a category in the province (SingleProvince). */
    private JsonObject provinceServices(int provinceId) {
        if (byId(provinces, provinceId) == null) return status(false);
        return listAnswer(services.stream()
                .filter(s -> categories.stream().anyMatch(c -> num(c, "service_id") == num(s, "id") && inProvince(c, provinceId)))
                .map(s -> {
                    JsonObject o = pick(s, "id", "name", "name_en");
                    o.addProperty("logo", url(str(s, "logo")));
                    o.addProperty("city_id", provinceId);
                    return o;
                }));
    }

    /** A service's categories in a province (SingleCat). */
    private JsonObject categoriesOf(int provinceId, int serviceId) {
        if (byId(provinces, provinceId) == null) return status(false);
        return listAnswer(categories.stream()
                .filter(c -> num(c, "service_id") == serviceId && inProvince(c, provinceId))
                .map(c -> {
                    JsonObject o = pick(c, "id", "name", "name_en", "service_id");
                    o.addProperty("logo", url(str(c, "logo")));
                    o.addProperty("province_id", provinceId);
                    return o;
                }));
    }

    /** The active ads of a category in a province (CategoryAds), VIP first. */
    private JsonObject categoryAds(int provinceId, int serviceId, int categoryId) {
        JsonObject cat = byId(categories, categoryId);
        if (cat == null || num(cat, "service_id") != serviceId) return status(false);
        return listAnswer(ads.stream()
                .filter(a -> num(a, "status") == 1 && num(a, "category_id") == categoryId && num(a, "province_id") == provinceId)
                .sorted(Comparator.comparingInt(a -> -num(a, "vip")))
                .map(this::adJson));
    }

    /** A single ad (AdDetails); counts a view. */
    private JsonObject singleAd(int id) {
        JsonObject a = byId(ads, id);
        if (a == null) return status(false);
        a.addProperty("views", num(a, "views") + 1);
        JsonObject o = adJson(a);
        o.addProperty("lat", str(a, "lat"));
        o.addProperty("lon", str(a, "lon"));
        return dataAnswer(o);
    }

    private JsonObject slidersOf(int provinceId, int serviceId) {
        return listAnswer(sliders.stream()
                .filter(s -> provinceId == 0 || num(s, "province_id") == provinceId)
                .filter(s -> serviceId == 0 || num(s, "service_id") == serviceId)
                .filter(s -> num(s, "ad_id") == 0 || isActive(num(s, "ad_id")))
                .map(s -> {
                    JsonObject o = pick(s, "id", "ad_id");
                    o.addProperty("slide_link", str(s, "link"));
                    o.addProperty("image_url", url(str(s, "image")));
                    return o;
                }));
    }

    private JsonObject newsJson(JsonObject item) {
        JsonObject o = pick(item, "id", "title", "about", "views", "created_at");
        o.addProperty("image", url(str(item, "image")));
        return o;
    }

    // ---- search and nearby ----

    private JsonObject search(JsonObject req, int page) {
        String keyword = str(req, "keyword").trim().toLowerCase();
        int provinceId = num(req, "province_id"), serviceId = num(req, "service_id");
        boolean nearby = num(req, "nearby") == 1, highRate = num(req, "high_rate") == 1;
        double lat = dbl(req, "lat"), lon = dbl(req, "lon");
        List<JsonObject> found = ads.stream()
                .filter(a -> num(a, "status") == 1)
                .filter(a -> keyword.isEmpty() || (str(a, "name") + " " + str(a, "about")).toLowerCase().contains(keyword))
                // the nearest search has no province (its form hides the province it may still carry)
                .filter(a -> nearby || provinceId == 0 || num(a, "province_id") == provinceId)
                .filter(a -> serviceId == 0 || serviceOf(a) == serviceId)
                .collect(Collectors.toList());
        if (nearby) found.sort(Comparator.comparingDouble(a -> distance(a, lat, lon)));
        else if (highRate) found.sort(Comparator.comparingDouble((JsonObject a) -> -avg(a))
                .thenComparingInt(a -> -a.getAsJsonObject("ratings").size()));
        else found.sort(Comparator.comparingInt(a -> -num(a, "vip")));
        int from = (Math.max(page, 1) - 1) * perPage;
        if (from >= found.size()) return status(false);
        JsonArray items = new JsonArray();
        for (JsonObject a : found.subList(from, Math.min(from + perPage, found.size()))) {
            JsonObject o = adJson(a);
            if (nearby) o.addProperty("distance", round(distance(a, lat, lon), 2));
            items.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("current_page", Math.max(page, 1));
        data.addProperty("per_page", perPage);
        data.addProperty("total", found.size());
        data.add("next_page_url", from + perPage < found.size()
                ? GSON.toJsonTree("http://" + host + "/api/search?page=" + (Math.max(page, 1) + 1)) : JsonNull.INSTANCE);
        data.add("data", items);
        return dataAnswer(data);
    }

    /** Active ads within nearby_km of the place, nearest first (NearPlaces; status is 1 or 0). */
    private JsonObject adsMarks(JsonObject req) {
        double lat = dbl(req, "lat"), lon = dbl(req, "lon");
        JsonArray data = new JsonArray();
        ads.stream().filter(a -> num(a, "status") == 1 && distance(a, lat, lon) <= nearbyKm)
                .sorted(Comparator.comparingDouble(a -> distance(a, lat, lon)))
                .forEach(a -> {
                    JsonObject o = pick(a, "id", "name");
                    o.addProperty("distance", round(distance(a, lat, lon), 2));
                    o.addProperty("lat", str(a, "lat"));
                    o.addProperty("lon", str(a, "lon"));
                    data.add(o);
                });
        JsonObject o = new JsonObject();
        o.addProperty("status", data.size() > 0 ? 1 : 0);
        o.add("data", data);
        return o;
    }

    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.sqrt(h));
    }

    private static double distance(JsonObject ad, double lat, double lon) {
        return haversineKm(lat, lon, dbl(ad, "lat"), dbl(ad, "lon"));
    }

    // ---- a device's actions ----

    private JsonObject rate(JsonObject req) {
        JsonObject a = byId(ads, num(req, "ad_id"));
        String device = str(req, "device_id");
        double value = dbl(req, "rate");
        if (a == null || device.isEmpty() || value <= 0 || value > 5) return status(false);
        a.getAsJsonObject("ratings").addProperty(device, value);
        JsonObject o = status(true);
        o.addProperty("rate", avg(a));
        return o;
    }

    private JsonObject deleteAd(JsonObject req) {
        JsonObject a = byId(ads, num(req, "ad_id"));
        String device = str(req, "device_id");
        if (a == null || device.isEmpty() || !device.equals(str(a, "device_id"))) return status(false);
        ads.remove(a);
        sliders.removeIf(s -> num(s, "ad_id") == num(a, "id"));
        return status(true);
    }

    private static final String[] AD_TEXTS = {"name", "about", "address", "phone", "email", "whatsapp",
            "facebook", "twitter", "youtube", "website"};

    /** create-ad / update-ad from the multipart form; the answer is read with org.json ("status"). */
    private JsonObject saveAd(boolean create, Map<String, Part> form) {
        List<String> errors = new ArrayList<>();
        for (String f : new String[]{"name", "address", "phone", "about", "lat", "lon", "category_id", "province_id", "device_id"})
            if (text(form, f).trim().isEmpty()) errors.add("The " + f + " field is required.");
        JsonObject a = create ? new JsonObject() : byId(ads, toInt(text(form, "ad_id")));
        if (a == null) errors.add("No such ad.");
        else if (!create && !text(form, "device_id").equals(str(a, "device_id"))) errors.add("This ad belongs to another device.");
        JsonObject cat = byId(categories, toInt(text(form, "category_id")));
        int provinceId = toInt(text(form, "province_id"));
        if (cat == null || byId(provinces, provinceId) == null || !inProvince(cat, provinceId))
            errors.add("Unknown category or province.");
        Double lat = null, lon = null;
        try {
            lat = Double.valueOf(text(form, "lat").trim());
            lon = Double.valueOf(text(form, "lon").trim());
        } catch (NumberFormatException e) {
            if (errors.isEmpty()) errors.add("The location is not valid.");
        }
        if (!errors.isEmpty()) {
            JsonObject o = status(false);
            o.add("errors", GSON.toJsonTree(errors));
            return o;
        }
        for (String f : AD_TEXTS) a.addProperty(f, text(form, f).trim());
        a.addProperty("lat", lat);
        a.addProperty("lon", lon);
        a.addProperty("category_id", num(cat, "id"));
        a.addProperty("province_id", provinceId);
        if (create) {
            a.addProperty("id", nextAdId++);
            a.addProperty("device_id", text(form, "device_id"));
            a.addProperty("vip", 0);
            a.addProperty("status", 0); // waits for review, like the app's red "inactive" ads
            a.addProperty("views", 0);
            a.add("images", new JsonArray());
            a.add("ratings", new JsonObject());
            ads.add(a);
        }
        Part image = form.values().stream().filter(x -> x.filename != null && x.data.length > 0).findFirst().orElse(null);
        if (image != null) {
            JsonArray images = a.getAsJsonArray("images");
            String name = keepUpload(image);
            if (images.size() == 0) images.add(name);
            else images.set(0, GSON.toJsonTree(name));
        }
        return dataAnswer(adJson(a));
    }

    private JsonObject contactUs(JsonObject req) {
        List<String> errors = new ArrayList<>();
        for (String f : new String[]{"name", "phone", "email", "title", "message"})
            if (str(req, f).trim().isEmpty()) errors.add("The " + f + " field is required.");
        JsonObject o = status(errors.isEmpty());
        if (!errors.isEmpty()) {
            o.add("errors", GSON.toJsonTree(errors));
            return o;
        }
        JsonObject m = pick(req, "name", "phone", "email", "title", "message", "device_id");
        m.addProperty("id", messages.size() + 1);
        messages.add(m);
        return o;
    }

    private JsonObject findUser(JsonObject req) {
        String device = str(req, "device_id");
        JsonObject o = status(!device.isEmpty());
        if (device.isEmpty()) {
            o.addProperty("msg_ar", "رقم الجهاز مطلوب");
            o.addProperty("msg_en", "The device id is required.");
            return o;
        }
        JsonObject r = pick(req, "device_id", "onesignal_id", "lat", "lon");
        boolean known = registrations.containsKey(device);
        registrations.put(device, r);
        o.addProperty("msg_ar", known ? "تم تحديث بيانات الجهاز" : "تم تسجيل الجهاز");
        o.addProperty("msg_en", known ? "Device updated" : "Device registered");
        return o;
    }

    // ---- prayer times ----

    private JsonObject prayerTimes(String latText, String lonText) {
        JsonObject o = new JsonObject();
        double lat, lon;
        try {
            lat = Double.parseDouble(latText);
            lon = Double.parseDouble(lonText);
        } catch (RuntimeException e) {
            o.addProperty("status", 0);
            return o;
        }
        LocalDate today = LocalDate.now(ZONE);
        PrayerTimes t = new PrayerTimes(new Coordinates(lat, lon),
                new DateComponents(today.getYear(), today.getMonthValue(), today.getDayOfMonth()),
                CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        hm.setTimeZone(TimeZone.getTimeZone(ZONE));
        JsonObject data = new JsonObject();
        data.addProperty("fajr", hm.format(t.fajr));
        data.addProperty("sunrise", hm.format(t.sunrise));
        data.addProperty("duhr", hm.format(t.dhuhr));
        data.addProperty("asr", hm.format(t.asr));
        data.addProperty("maghrib", hm.format(t.maghrib));
        data.addProperty("isha", hm.format(t.isha));
        o.addProperty("status", 1);
        o.addProperty("date", today.toString());
        o.add("data", data);
        return o;
    }

    // ---- ads as JSON ----

    /** Every field the app's ad models read (CategoryAds, AdDetails, search Datum). */
    private JsonObject adJson(JsonObject a) {
        JsonObject o = pick(a, "id", "name", "about", "address", "phone", "email", "whatsapp", "facebook",
                "twitter", "youtube", "website", "vip", "status", "views", "province_id", "category_id");
        for (String f : AD_TEXTS) if (!o.has(f)) o.addProperty(f, "");
        JsonObject province = byId(provinces, num(a, "province_id"));
        o.addProperty("province_ar", province == null ? "" : str(province, "name"));
        o.addProperty("province_en", province == null ? "" : str(province, "name_en"));
        o.addProperty("service_id", serviceOf(a));
        o.addProperty("rate", avg(a));
        o.addProperty("avg_rate", avg(a));
        JsonArray images = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("images")) {
            JsonObject img = new JsonObject();
            img.addProperty("image", url(e.getAsString()));
            images.add(img);
        }
        o.add("images", images);
        return o;
    }

    private double avg(JsonObject ad) {
        JsonObject r = ad.getAsJsonObject("ratings");
        return r.size() == 0 ? 0 : round(r.entrySet().stream().mapToDouble(e -> e.getValue().getAsDouble()).average().orElse(0), 1);
    }

    private int serviceOf(JsonObject ad) {
        JsonObject c = byId(categories, num(ad, "category_id"));
        return c == null ? 0 : num(c, "service_id");
    }

    private boolean isActive(int adId) {
        JsonObject a = byId(ads, adId);
        return a != null && num(a, "status") == 1;
    }

    /** A category without a "provinces" list exists in every province. */
    private static boolean inProvince(JsonObject category, int provinceId) {
        if (!category.has("provinces")) return true;
        for (JsonElement e : category.getAsJsonArray("provinces")) if (e.getAsInt() == provinceId) return true;
        return false;
    }

    // ---- images ----

    /** Writes a solid-colour PNG for every image the seed names (svc-/cat- logos square). */
    private void generateImages() throws IOException {
        List<String> names = new ArrayList<>();
        for (JsonObject s : services) names.add(str(s, "logo"));
        for (JsonObject c : categories) names.add(str(c, "logo"));
        for (JsonObject s : sliders) names.add(str(s, "image"));
        for (JsonObject item : news) names.add(str(item, "image"));
        for (JsonObject a : ads) {
            a.getAsJsonArray("images").forEach(e -> names.add(e.getAsString()));
            if (!a.has("ratings")) a.add("ratings", new JsonObject());
        }
        for (String name : names) {
            if (name.isEmpty() || name.startsWith("http") || !safeName(name)) continue;
            boolean logo = name.startsWith("svc-") || name.startsWith("cat-");
            BufferedImage img = new BufferedImage(logo ? 128 : 480, logo ? 128 : 270, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ImageIO.write(img, "png", imagesDir.resolve(name.replaceAll("\\.\\w+$", "") + ".png").toFile());
        }
    }

    private String keepUpload(Part part) {
        Matcher m = Pattern.compile("\\.(png|jpe?g|gif|webp)$", Pattern.CASE_INSENSITIVE).matcher(part.filename);
        String name = "upload-" + (++uploads) + "-" + System.nanoTime() + (m.find() ? m.group().toLowerCase() : ".jpg");
        try {
            Files.write(imagesDir.resolve(name), part.data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return name;
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        Path file = imagesDir.resolve(name);
        if (!safeName(name) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        ex.getResponseHeaders().set("Content-Type", ext.equals("jpg") ? "image/jpeg" : "image/" + ext);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static boolean safeName(String name) {
        return name.matches("[A-Za-z0-9._-]+") && !name.contains("..");
    }

    /** Absolute URL of an image by the request's Host (seed names of generated images are .png). */
    private String url(String name) {
        if (name.isEmpty() || name.startsWith("http")) return name;
        String file = name.startsWith("upload-") ? name : name.replaceAll("\\.\\w+$", "") + ".png";
        return "http://" + host + "/images/" + file;
    }

    // ---- multipart ----

    static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return parts;
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String chunk : all.split(Pattern.quote("--" + b.group(1)))) {
            int sep = chunk.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = chunk.substring(0, sep), data = chunk.substring(sep + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) parts.put(name.group(1), new Part(file.find() ? file.group(1) : null,
                    data.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    private static String text(Map<String, Part> form, String field) {
        Part p = form.get(field);
        return p == null ? "" : new String(p.data, StandardCharsets.UTF_8);
    }

    // ---- small JSON helpers ----

    private List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        if (seed.has(key)) seed.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static List<JsonObject> copies(List<JsonObject> l) {
        return l.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    private static JsonObject byId(List<JsonObject> l, int id) {
        return l.stream().filter(o -> num(o, "id") == id).findFirst().orElse(null);
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    private static JsonObject status(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        return o;
    }

    private static JsonObject dataAnswer(JsonElement data) {
        JsonObject o = status(true);
        o.add("data", data);
        return o;
    }

    /** {"status": true, "data": [...]}, or {"status": false} for an empty list. */
    private static JsonObject listAnswer(java.util.stream.Stream<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a.size() == 0 ? status(false) : dataAnswer(a);
    }

    private static JsonObject json(byte[] body) {
        JsonObject o = body.length == 0 ? null : GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int num(JsonObject o, String k) {
        return toInt(str(o, k));
    }

    private static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
