// Stand-in for the app's backend (the real server can't be had): a small working HTTP server
// that serves the catalogue in /stubserver/data.json and keeps logins, follows, orders and
// cooperation forms in memory. Answers are computed from the data, never canned.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.regex.*;

public class StubServer {
    static final String OK = "0", REFUSED = "9500", EXPIRED = "9443";
    static final int PAGE_SIZE = 6;
    static final long TOKEN_LIFETIME = 7L * 24 * 60 * 60 * 1000;
    static final String CAPTCHA_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    static final Pattern PICTURE = Pattern.compile("/pic/(car|slide)/(\\d{1,6})\\.png");
    static final DateTimeFormatter SN_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneId.systemDefault());
    static final DateTimeFormatter ADD_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    static {
        System.setProperty("java.awt.headless", "true"); // pictures and captchas are drawn without a display
    }

    // Filter buckets of Goods/getList: name -> {from (inclusive), to (exclusive)} in 元.
    static final Map<String, int[]> DOWN_PAY_BUCKETS = Map.of(
            "one_down", new int[] {0, 10000},
            "one_to_two", new int[] {10000, 20000},
            "two_to_three", new int[] {20000, 30000},
            "three_to_four", new int[] {30000, 40000},
            "four_upper", new int[] {40000, Integer.MAX_VALUE});
    static final Map<String, int[]> FIRST_MONTH_PAY_BUCKETS = Map.of(
            "two_down", new int[] {0, 2000},
            "two_to_three", new int[] {2000, 3000},
            "three_to_four", new int[] {3000, 4000},
            "four_to_fix", new int[] {4000, 5000},
            "fix_upper", new int[] {5000, Integer.MAX_VALUE});

    // Shapes of data.json, filled in by Gson.
    static class Data { List<Brand> brands; List<Car> goods; List<Slide> slides; Seed user; }
    static class Brand { int id; String name; String abc_sort; }
    static class Car {
        int id, brand_id, series_id;
        String series_name, car_name, car_mold, guide_price, w_color;
        List<Entry> entry;
    }
    static class Entry { int id; String name; int down_pay, first_month_pay, month_pay; String rebate_num; int reduce; }
    static class Slide { int id; String title; String color; }
    static class Seed { String tel; List<Follow> follows; Map<String, String> order; }
    static class Follow { int goods_id; int follow_down_pay; }

    // In-memory state.
    record User(String tel, List<Follow> follows) {}
    record Token(String tel, long expires) {}

    /** Thrown by an endpoint to answer with a non-success code. */
    static class Refused extends RuntimeException {
        final String code;
        Refused(String code, String msg) { super(msg); this.code = code; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Data data;
    private final Map<Integer, Brand> brands = new HashMap<>();
    private final Map<Integer, Car> cars = new LinkedHashMap<>();
    private final Map<Integer, Entry> entries = new HashMap<>();
    private final Map<Integer, Car> carOfEntry = new HashMap<>();
    private final Map<String, Function<Map<String, String>, JsonElement>> routes = new HashMap<>();

    private final Map<String, String> captchas = new HashMap<>();   // tel -> captcha now issued
    private final Map<String, String> smsPending = new HashMap<>(); // tel -> SMS code not yet used
    private final Map<String, String> smsSent = new HashMap<>();    // tel -> last SMS code sent
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, List<Map<String, String>>> stored = new HashMap<>();
    private long clockOffset;

    private HttpServer http;
    private ExecutorService pool;

    private StubServer() {
        data = loadData();
        data.brands.forEach(b -> brands.put(b.id, b));
        for (Car c : data.goods) {
            cars.put(c.id, c);
            c.entry.forEach(e -> { entries.put(e.id, e); carOfEntry.put(e.id, c); });
        }
        users.put(data.user.tel, new User(data.user.tel, new ArrayList<>(data.user.follows)));
        Map<String, String> order = new LinkedHashMap<>(data.user.order);
        order.put("tel", data.user.tel);
        rows("order").add(order);

        routes.put("Slide/getList", this::slideList);
        routes.put("Goods/getReduceList", f -> rowsOf(c -> cheapest(c).reduce > 0));
        routes.put("Goods/getRebateList", f -> rowsOf(c -> isRebate(cheapest(c))));
        routes.put("Goods/getList", this::goodsList);
        routes.put("Goods/getInfo", this::goodsInfo);
        routes.put("Brand/getAbcBrand", this::abcBrand);
        routes.put("Login/getCaptcha", this::getCaptcha);
        routes.put("Login/sendCode", this::sendCode);
        routes.put("Login/userLogin", this::userLogin);
        routes.put("User/getInfo", this::userInfo);
        routes.put("Order/getInfo", this::orderInfo);
        routes.put("FollowGoods/getList", this::followList);
        routes.put("Cooperate/addBusinessCooperation", f -> store("business", f, "tel", "content"));
        routes.put("Cooperate/addJoinShop", f -> store("joinshop", f, "tel"));
        routes.put("Pay/intentGold100", this::intentGold100);
    }

    // ---- public surface ----

    /** Binds 127.0.0.1 on the port (0 = any free port) and starts serving. */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/api/", s::handleApi);
        s.http.createContext("/pic/", s::handlePicture);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join(); // serve until killed
    }

    /** The captcha now issued for that phone, or null. */
    public synchronized String captcha(String tel) { return captchas.get(tel); }

    /** The last SMS code sent to that phone, or null. */
    public synchronized String smsCode(String tel) { return smsSent.get(tel); }

    /** Moves the server's clock forward. */
    public synchronized void advanceClock(long millis) { clockOffset += millis; }

    /** Copies of the rows stored under a kind: "business", "joinshop" or "order". */
    public synchronized List<Map<String, String>> stored(String kind) {
        List<Map<String, String>> copy = new ArrayList<>();
        stored.getOrDefault(kind, List.of()).forEach(r -> copy.add(new LinkedHashMap<>(r)));
        return copy;
    }

    // ---- HTTP ----

    private void handleApi(HttpExchange ex) throws IOException {
        try (ex) {
            String act = ex.getRequestURI().getPath().substring("/api/".length());
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer(act, query, body)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** GET /pic/car/<id>.png and /pic/slide/<n>.png: a rectangle in the car's or slide's colour. */
    private void handlePicture(HttpExchange ex) throws IOException {
        try (ex) {
            Color color = pictureColor(ex.getRequestURI().getPath());
            if (color == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, 120, 80);
            g.dispose();
            send(ex, 200, "image/png", png(img));
        }
    }

    /** The colour of the picture a path names, or null when it names none. */
    private Color pictureColor(String path) {
        Matcher m = PICTURE.matcher(path);
        if (!m.matches()) return null;
        int id = Integer.parseInt(m.group(2));
        if (m.group(1).equals("car")) return cars.containsKey(id) ? Color.decode(cars.get(id).w_color) : null;
        return id >= 1 && id <= data.slides.size() ? Color.decode(data.slides.get(id - 1).color) : null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body); // the caller's try (ex) closes the stream
    }

    /** Decodes a query string or form body (UTF-8). */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return form;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) form.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return form;
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static String encode(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    /** Runs one act on the form fields of query and body; wraps the outcome as {"code", "msg", "result"}. */
    private synchronized JsonObject answer(String act, String query, String body) {
        Function<Map<String, String>, JsonElement> route = routes.get(act);
        try {
            if (route == null) throw refused("未知接口: " + act);
            Map<String, String> form = parseForm(query);
            form.putAll(parseForm(body));
            return reply(OK, "操作成功", route.apply(form));
        } catch (Refused r) {
            return reply(r.code, r.getMessage(), new JsonArray());
        } catch (RuntimeException e) { // e.g. a malformed %-escape in the form
            return reply(REFUSED, "请求无法处理: " + e.getMessage(), new JsonArray());
        }
    }

    private static JsonObject reply(String code, String msg, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("result", result);
        return reply;
    }

    // ---- catalogue ----

    private JsonElement slideList(Map<String, String> f) {
        JsonArray list = new JsonArray();
        for (Slide s : data.slides) {
            JsonObject o = new JsonObject();
            o.addProperty("picture", picUrl("slide/" + s.id));
            list.add(o);
        }
        return list;
    }

    private JsonElement goodsList(Map<String, String> f) {
        String keyword = param(f, "keyword");
        String mold = param(f, "car_mold");
        int[] down = bucket(DOWN_PAY_BUCKETS, param(f, "down_pay"), "首付");
        int[] first = bucket(FIRST_MONTH_PAY_BUCKETS, param(f, "first_month_pay"), "首月月供");
        if (mold != null && !mold.equals("car") && !mold.equals("suv")) throw refused("车型参数错误: " + mold);
        Comparator<Car> order = order(param(f, "order"));
        int page = page(f);

        List<Car> hits = new ArrayList<>();
        for (Car c : cars.values()) {
            Entry e = cheapest(c);
            if (keyword != null && !matches(c, keyword)) continue;
            if (mold != null && !mold.equals(c.car_mold)) continue;
            if (down != null && (e.down_pay < down[0] || e.down_pay >= down[1])) continue;
            if (first != null && (e.first_month_pay < first[0] || e.first_month_pay >= first[1])) continue;
            hits.add(c);
        }
        hits.sort(order);
        JsonArray list = new JsonArray();
        pageOf(hits, page).forEach(c -> list.add(row(c)));
        return list;
    }

    private JsonElement goodsInfo(Map<String, String> f) {
        Car car = cars.get(intParam(f, "id"));
        if (car == null) throw refused("车辆不存在");
        JsonObject info = row(car);
        JsonArray list = new JsonArray();
        for (Entry e : car.entry) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.id);
            o.addProperty("name", e.name);
            addFigures(o, e);
            list.add(o);
        }
        info.add("entry", list);
        return info;
    }

    private JsonElement abcBrand(Map<String, String> f) {
        Map<String, JsonArray> byLetter = new TreeMap<>();
        data.brands.stream().sorted(Comparator.comparingInt(b -> b.id))
                .forEach(b -> byLetter.computeIfAbsent(b.abc_sort, k -> new JsonArray()).add(gson.toJsonTree(b)));
        JsonArray list = new JsonArray();
        byLetter.forEach((letter, son) -> {
            JsonObject o = new JsonObject();
            o.addProperty("abc", letter);
            o.add("son", son);
            list.add(o);
        });
        return list;
    }

    /** The goods row of a car: its details plus the figures of its cheapest entry. */
    private JsonObject row(Car c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("brand_id", c.brand_id);
        o.addProperty("brand_name", brands.get(c.brand_id).name);
        o.addProperty("series_id", c.series_id);
        o.addProperty("series_name", c.series_name);
        o.addProperty("car_id", c.id);
        o.addProperty("car_name", c.car_name);
        o.addProperty("car_mold", c.car_mold);
        o.addProperty("guide_price", c.guide_price);
        o.addProperty("w_color", c.w_color);
        o.addProperty("picture", picUrl("car/" + c.id));
        addFigures(o, cheapest(c));
        return o;
    }

    /** The money figures of an entry, as rows and entries show them. */
    private static void addFigures(JsonObject o, Entry e) {
        o.addProperty("down_pay", String.valueOf(e.down_pay));
        o.addProperty("first_month_pay", String.valueOf(e.first_month_pay));
        o.addProperty("month_pay", String.valueOf(e.month_pay));
        o.addProperty("rebate_num", isRebate(e) ? e.rebate_num : "0.00");
        o.addProperty("reduce", Math.max(e.reduce, 0));
        o.addProperty("is_rebate", isRebate(e) ? 1 : 0);
        o.addProperty("is_reduce", e.reduce > 0 ? 1 : 0);
    }

    private JsonArray rowsOf(Predicate<Car> which) {
        JsonArray list = new JsonArray();
        cars.values().stream().filter(which).forEach(c -> list.add(row(c)));
        return list;
    }

    private static Entry cheapest(Car c) {
        return c.entry.stream().min(Comparator.<Entry>comparingInt(e -> e.down_pay).thenComparingInt(e -> e.id)).orElseThrow();
    }

    private static boolean isRebate(Entry e) {
        return e.rebate_num != null && new BigDecimal(e.rebate_num).signum() > 0;
    }

    private boolean matches(Car c, String keyword) {
        String k = keyword.toLowerCase();
        return brands.get(c.brand_id).name.toLowerCase().contains(k)
                || c.series_name.toLowerCase().contains(k) || c.car_name.toLowerCase().contains(k);
    }

    private static int[] bucket(Map<String, int[]> buckets, String value, String what) {
        if (value == null) return null;
        int[] range = buckets.get(value);
        if (range == null) throw refused(what + "参数错误: " + value);
        return range;
    }

    private static Comparator<Car> order(String order) {
        Comparator<Car> byId = Comparator.comparingInt(c -> c.id);
        if (order == null) return byId;
        Comparator<Car> down = Comparator.comparingInt(c -> cheapest(c).down_pay);
        Comparator<Car> first = Comparator.comparingInt(c -> cheapest(c).first_month_pay);
        return switch (order) {
            case "down_pay_rise" -> down.thenComparing(byId);
            case "down_pay_drop" -> down.reversed().thenComparing(byId);
            case "first_month_pay_rise" -> first.thenComparing(byId);
            case "first_month_pay_drop" -> first.reversed().thenComparing(byId);
            default -> throw refused("排序参数错误: " + order);
        };
    }

    private String picUrl(String path) {
        return "http://127.0.0.1:" + port() + "/pic/" + path + ".png";
    }

    // ---- login ----

    private JsonElement getCaptcha(Map<String, String> f) {
        String tel = need(f, "tel");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) text.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        captchas.put(tel, text.toString());
        JsonObject o = new JsonObject();
        o.addProperty("base64", Base64.getEncoder().encodeToString(png(drawCaptcha(text.toString()))));
        return o;
    }

    private BufferedImage drawCaptcha(String text) {
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF0F2F5));
        g.fillRect(0, 0, 120, 48);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 4; i++) { // a little noise
            g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            g.drawLine(random.nextInt(120), random.nextInt(48), random.nextInt(120), random.nextInt(48));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(random.nextInt(80), random.nextInt(80), 60 + random.nextInt(80)));
            g.drawString(String.valueOf(text.charAt(i)), 10 + i * 27, 36 + random.nextInt(6) - 3);
        }
        g.dispose();
        return img;
    }

    private JsonElement sendCode(Map<String, String> f) {
        String tel = need(f, "tel");
        String given = need(f, "captcha");
        String issued = captchas.get(tel);
        if (issued == null || !issued.equalsIgnoreCase(given)) throw refused("图形验证码错误");
        captchas.remove(tel);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsPending.put(tel, code);
        smsSent.put(tel, code);
        System.out.println("SMS to " + tel + ": " + code);
        return new JsonArray();
    }

    private JsonElement userLogin(Map<String, String> f) {
        String tel = need(f, "tel");
        String code = need(f, "code");
        if (!code.equals(smsPending.get(tel))) throw refused("短信验证码错误");
        smsPending.remove(tel);
        users.computeIfAbsent(tel, t -> new User(t, new ArrayList<>()));
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, new Token(tel, now() + TOKEN_LIFETIME));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return o;
    }

    private long now() { return System.currentTimeMillis() + clockOffset; }

    /** The user of a live token, or null for a guest (no, unknown or expired token). */
    private User user(Map<String, String> f) {
        Token t = tokens.get(f.getOrDefault("token", ""));
        return t != null && t.expires() > now() ? users.get(t.tel()) : null;
    }

    // ---- user ----

    private JsonElement userInfo(Map<String, String> f) {
        Token t = tokens.get(f.getOrDefault("token", ""));
        if (t == null) return new JsonArray();
        if (t.expires() <= now()) throw new Refused(EXPIRED, "登录已过期，请重新登录");
        JsonObject o = new JsonObject();
        o.addProperty("tel", t.tel());
        return o;
    }

    private JsonElement orderInfo(Map<String, String> f) {
        User u = user(f);
        if (u == null) return new JsonArray();
        List<Map<String, String>> orders = rows("order");
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, String> order = orders.get(i);
            if (!u.tel().equals(order.get("tel"))) continue;
            Car car = cars.get(Integer.parseInt(order.get("goods_id")));
            JsonObject o = new JsonObject();
            o.addProperty("order_sn", order.get("order_sn"));
            o.addProperty("series_name", car.series_name);
            o.addProperty("car_name", car.car_name);
            o.addProperty("money", car.guide_price);
            o.addProperty("entry_name", entries.get(Integer.parseInt(order.get("entry_id"))).name);
            o.addProperty("status", order.get("status"));
            o.addProperty("add_time", order.get("add_time"));
            return o;
        }
        return new JsonArray();
    }

    private JsonElement followList(Map<String, String> f) {
        User u = user(f);
        int page = page(f);
        JsonArray list = new JsonArray();
        if (u == null) return list;
        for (Follow follow : pageOf(u.follows(), page)) {
            Car car = cars.get(follow.goods_id);
            JsonObject o = row(car);
            o.addProperty("follow_down_pay", follow.follow_down_pay);
            o.addProperty("min_down_pay", cheapest(car).down_pay);
            list.add(o);
        }
        return list;
    }

    // ---- forms and payment ----

    private JsonElement store(String kind, Map<String, String> f, String... required) {
        for (String field : required) need(f, field);
        rows(kind).add(new LinkedHashMap<>(f));
        return new JsonArray();
    }

    private JsonElement intentGold100(Map<String, String> f) {
        User u = user(f);
        if (u == null) throw refused("请先登录");
        int geid = intParam(f, "geid");
        Entry entry = entries.get(geid);
        if (entry == null) throw refused("购车方案不存在");
        Car car = carOfEntry.get(geid);
        Map<String, String> order = new LinkedHashMap<>();
        Instant at = Instant.ofEpochMilli(now());
        String sn = "TI" + SN_TIME.format(at) + String.format("%04d", random.nextInt(10000));
        order.put("order_sn", sn);
        order.put("goods_id", String.valueOf(car.id));
        order.put("entry_id", String.valueOf(entry.id));
        for (String field : List.of("name", "tel_extra", "car_address", "card_front", "card_back")) order.put(field, need(f, field));
        order.put("total_amount", "100.00");
        order.put("status", "unpaid");
        order.put("add_time", ADD_TIME.format(at));
        order.put("tel", u.tel());
        rows("order").add(order);

        // The order string a payment SDK takes: URL-encoded key=value pairs joined by &.
        String payData = "out_trade_no=" + encode(sn) + "&total_amount=100.00"
                + "&subject=" + encode(car.series_name + " " + car.car_name) + "&body=" + encode(entry.name);
        JsonObject o = new JsonObject();
        o.addProperty("pay_data", payData);
        return o;
    }

    // ---- helpers ----

    private List<Map<String, String>> rows(String kind) {
        return stored.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private static Refused refused(String msg) { return new Refused(REFUSED, msg); }

    /** A trimmed parameter, or null when missing or blank. */
    private static String param(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null || v.isBlank() ? null : v.trim();
    }

    private static String need(Map<String, String> f, String key) {
        String v = param(f, key);
        if (v == null) throw refused("缺少参数: " + key);
        return v;
    }

    private static int intParam(Map<String, String> f, String key) {
        String v = need(f, key);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw refused("参数错误: " + key + "=" + v);
        }
    }

    /** The 1-based page number (default 1). */
    private static int page(Map<String, String> f) {
        int page = param(f, "page") == null ? 1 : intParam(f, "page");
        if (page < 1) throw refused("页码错误: " + page);
        return page;
    }

    private static <T> List<T> pageOf(List<T> all, int page) {
        long from = (long) (page - 1) * PAGE_SIZE;
        if (from >= all.size()) return List.of();
        return all.subList((int) from, (int) Math.min(from + PAGE_SIZE, all.size()));
    }

    private static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private Data loadData() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/data.json is not on the class path");
            return gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
