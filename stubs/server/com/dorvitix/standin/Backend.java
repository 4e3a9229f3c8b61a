// Stand-in for the app's backend (tests and local runs): the in-memory state and every endpoint the app calls.
package com.dorvitix.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The state and the endpoints of the stand-in for the app's backend (for tests and local runs).
 * Every entity is a JSON object kept in a named collection; what one call adds, changes or
 * deletes, the next call reads. Replies are the app's envelope {code, message, data, SESSIONID}:
 * code "0" success, "-2" unknown session, "-3" invalid scan code / order / ticket, "101" wrong
 * password, "103" unknown user, "-1" a missing or foreign record, a missing required field or a
 * sign that is not SHA-1(s + salt).
 */
final class Backend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] COLLECTIONS = {"users", "businesses", "cartes", "dishgroups", "recommends",
            "dishes", "meals", "tickets", "rorders", "bills", "goodsgroups", "goods", "brands", "discounts",
            "conversations", "messages", "feedback", "pushtokens"};

    private final String base;
    private final Map<String, List<JsonObject>> db = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId;

    Backend(String base) {
        this.base = base;
        // Calls that need no session; every other route answers "-2" without a valid SESSIONID.
        open("POST /user/login", this::login);
        open("GET /business/public/data", r -> publicData("publicInfo", r.lang));
        open("GET /dish/public/data", r -> publicData("dishpublicdata", r.lang));
        open("GET /restaurant/public/data", r -> publicData("restaurantpublicdata", r.lang));
        open("GET /shop/public/data", r -> publicData("shopInfo", r.lang));
        route("POST /user/logout", this::logout);
        route("POST /user/pwd", this::modPassword);
        route("PUT /user/feedback", this::feedback);
        route("POST /user/token", this::pushToken);
        route("GET /business/mine", this::businessMine);
        route("GET /restaurant/list", this::restaurantList);
        route("GET /restaurant/detail", this::restaurantDetail);
        route("POST /restaurant/mod", this::modBusiness);
        route("PUT /image/business_image", r -> businessImages(r, true));
        route("DELETE /image/business_image", r -> businessImages(r, false));
        route("GET /shop/detail", this::shopDetail);
        route("GET /qrcode/scan", this::scan);
        route("POST /meal/ticket/check", this::ticketCheck);
        route("POST /meal/ticket/consume", this::consume);
        route("GET /meal/tickets", this::consumeHistory);
        route("GET /bill/history", this::billHistory);
        route("GET /rtable/rorders", this::rorders);
        route("GET /rorder", this::rorderDetail);
        route("POST /rorder/take", this::takeOrder);
        route("GET /carte/list", this::cartes);
        route("POST /carte/add", this::carteAdd);
        route("POST /carte/del", this::carteDel);
        route("GET /dishgroup/list", this::dishGroups);
        route("GET /dishgroup/recommend_list", this::recommends);
        route("POST /dishgroup/add_by_recommend", this::addByRecommend);
        route("POST /dishgroup/del", this::dishGroupDel);
        route("GET /dish/list", this::dishList);
        route("GET /dish/detail", this::dishDetail);
        route("POST /dish/add", r -> dishSave(r, null));
        route("POST /dish/mod", r -> dishSave(r, get("dishes", r.p("id"))));
        route("POST /dish/del", this::dishDel);
        route("GET /meals", this::meals);
        route("PUT /meal", this::mealAdd);
        route("POST /meal", this::mealModify);
        route("GET /goodsgroup/list", r -> groupList(r, "goodsgroups"));
        route("POST /goodsgroup/add", this::goodsGroupAdd);
        route("POST /goodsgroup/del", this::goodsGroupDel);
        route("GET /brand/list", r -> groupList(r, "brands"));
        route("POST /brand/add", this::brandAdd);
        route("POST /brand/del", this::brandDel);
        route("GET /goods/list", this::goodsList);
        route("GET /goods/detail", this::goodsDetail);
        route("POST /goods/add", r -> goodsSave(r, null));
        route("POST /goods/mod", r -> goodsSave(r, get("goods", r.p("id"))));
        route("POST /goods/del", this::goodsDel);
        route("GET /discount/list", this::discountList);
        route("POST /discount/add", this::discountAdd);
        route("GET /discount/detail", this::discountDetail);
        route("POST /discount/del", this::discountDel);
        route("GET /conversation/list", this::conversations);
        route("POST /conversation/response/add", this::messageAdd);
        route("GET /conversation/response/list", this::messages);
        reset();
    }

    // ================================================================== plumbing

    /** The request: the envelope's four fields, with s parsed and the session resolved. */
    private static final class Req {
        String sid, uid, lang;
        JsonObject s;

        String p(String key) {
            return str(s, key);
        }

        boolean has(String key) {
            return s.has(key) && !s.get(key).isJsonNull();
        }
    }

    /** An app-level failure: answered with HTTP 200 and this code. */
    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    private final Map<String, Boolean> needsSession = new HashMap<>();

    private void open(String key, Function<Req, JsonElement> h) {
        routes.put(key, h);
        needsSession.put(key, false);
    }

    private void route(String key, Function<Req, JsonElement> h) {
        routes.put(key, h);
        needsSession.put(key, true);
    }

    /** The reply text for an API call, or null when no such endpoint exists. */
    synchronized String api(String method, String path, Map<String, String> params) {
        String key = method + " " + path;
        Function<Req, JsonElement> h = routes.get(key);
        if (h == null) return null;
        Req r = new Req();
        r.sid = params.getOrDefault("SESSIONID", "");
        r.uid = sessions.get(r.sid);
        String lang = params.getOrDefault("_i18n_", "");
        r.lang = lang.isEmpty() ? "en_US" : lang;
        r.s = new JsonObject();
        try {
            JsonElement s = JsonParser.parseString(params.getOrDefault("s", ""));
            if (s != null && s.isJsonObject()) r.s = s.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // s missing or not JSON: no parameters
        }
        JsonObject reply = new JsonObject();
        JsonElement data;
        try {
            if (!sign(params.getOrDefault("s", "")).equals(params.get("sign"))) throw new Fail("-1", "wrong sign");
            if (needsSession.get(key) && r.uid == null) throw new Fail("-2", "session expired");
            data = h.apply(r);
            reply.addProperty("code", "0");
            reply.addProperty("message", "");
        } catch (Fail f) {
            reply.addProperty("code", f.code);
            reply.addProperty("message", f.getMessage());
            data = new JsonObject();
        }
        reply.add("data", data == null ? new JsonObject() : data);
        reply.addProperty("SESSIONID", r.sid == null ? "" : r.sid);
        return GSON.toJson(reply);
    }

    /** The app's request sign: SHA-1 (lower-case hex) of s followed by the salt. */
    private static String sign(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest((s + "SIGN_SALT_PLACEHOLDER").getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized void reset() {
        db.clear();
        sessions.clear();
        images.clear();
        JsonObject seed = JsonParser.parseString(read(seedFile())).getAsJsonObject();
        for (String name : COLLECTIONS) {
            List<JsonObject> list = new ArrayList<>();
            if (seed.has(name)) for (JsonElement e : seed.getAsJsonArray(name)) list.add(e.getAsJsonObject().deepCopy());
            db.put(name, list);
        }
        int i = 0;
        if (seed.has("images")) for (JsonElement e : seed.getAsJsonArray("images")) {
            images.put(e.getAsString() + ".jpg", placeholder(i, 240));
            images.put(e.getAsString() + "_s.jpg", placeholder(i++, 120));
        }
        nextId = 1000;
    }

    synchronized String json(String collection) {
        return GSON.toJson(db.getOrDefault(collection, new ArrayList<>()));
    }

    synchronized byte[] image(String key) {
        return images.get(key);
    }

    /** Stores an OSS object under its key (the image host serves it from then on); answers its MD5 as ETag. */
    synchronized String putObject(String key, byte[] body) {
        images.put(key, body);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The federation token that the SDK's OSSAuthCredentialsProvider reads (one hour). */
    String sts() {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", 200);
        o.addProperty("AccessKeyId", "STS.standin");
        o.addProperty("AccessKeySecret", "standin-secret");
        o.addProperty("SecurityToken", "standin-token-" + Long.toHexString(random.nextLong()));
        o.addProperty("Expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
        return GSON.toJson(o);
    }

    /** The preview/share page of a meal, goods, event or shop: /preview/&lt;kind&gt;?id=&lt;id&gt; (the app appends "&amp;lang=.."). */
    synchronized String page(String path, String id) {
        String[] p = path.split("/");
        if (p.length < 3 || id == null) return null;
        JsonObject o = p[2].equals("meal") ? get("meals", id) : p[2].equals("goods") ? get("goods", id)
                : p[2].equals("event") ? get("discounts", id) : find("businesses", "uuid", id);
        return o == null ? null : "<html><body><h1>" + str(o, "name").replace("<", "&lt;") + "</h1></body></html>";
    }

    // ------------------------------------------------------------------ state helpers

    private List<JsonObject> all(String coll) {
        return db.get(coll);
    }

    private List<JsonObject> where(String coll, Predicate<JsonObject> p) {
        return all(coll).stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject find(String coll, String key, String value) {
        if (value.isEmpty()) return null;
        for (JsonObject o : all(coll)) if (value.equals(str(o, key))) return o;
        return null;
    }

    private JsonObject get(String coll, String id) {
        return find(coll, "id", id);
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static List<String> split(String csv) {
        return Arrays.stream(csv.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    private static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static Comparator<JsonObject> byNum(String key) {
        return Comparator.comparingLong(o -> {
            try {
                return Long.parseLong(str(o, key));
            } catch (NumberFormatException e) {
                return 0L;
            }
        });
    }

    /** Copies the given request keys (request key -> stored key) that the request carries. */
    private static void copy(Req r, JsonObject to, String... keys) {
        for (String k : keys) {
            String[] m = k.split(">");
            if (r.has(m[0])) to.addProperty(m.length > 1 ? m[1] : m[0], r.p(m[0]));
        }
    }

    private static String required(Req r, String key) {
        String v = r.p(key);
        if (v.isEmpty()) throw new Fail("-1", key + " is required");
        return v;
    }

    /** The business with this uuid, when the session user owns it. */
    private JsonObject owned(Req r, String uuid) {
        JsonObject b = find("businesses", "uuid", uuid);
        if (b == null || !str(b, "owner").equals(r.uid)) throw new Fail("-1", "no such business");
        return b;
    }

    /** The record with this id whose business (field businessKey holds its uuid) the user owns. */
    private JsonObject ownedRecord(Req r, String coll, String id, String businessKey) {
        JsonObject o = get(coll, id);
        if (o == null) throw new Fail("-1", "no such record");
        owned(r, str(o, businessKey));
        return o;
    }

    // ------------------------------------------------------------------ reference data and files

    /** The data part of src/main/assets/&lt;name&gt;_&lt;lang&gt;.txt (shopInfo&lt;lang&gt; is the data itself). */
    private JsonElement publicData(String name, String lang) {
        String shortLang = lang.contains("_") ? lang.substring(0, lang.indexOf('_')) : lang;
        Path assets = root().resolve("src/main/assets");
        List<String> files = name.equals("shopInfo") ? Arrays.asList("shopInfo" + shortLang, "shopInfoen")
                : Arrays.asList(name + "_" + lang + ".txt", name + "_" + shortLang + ".txt", name + "_en_US.txt");
        for (String f : files) {
            Path p = assets.resolve(f);
            if (Files.isRegularFile(p)) {
                JsonElement e = JsonParser.parseString(read(p));
                return name.equals("shopInfo") ? e : e.getAsJsonObject().get("data");
            }
        }
        String[] keys = name.equals("publicInfo") ? new String[]{"paymentTool", "language", "country", "currency", "portionunit", "weekday", "continent"}
                : name.equals("dishpublicdata") ? new String[]{"cooktechnique", "mouthfeel", "ingredient"}
                : name.equals("restaurantpublicdata") ? new String[]{"diningOption", "carteType", "cuisineStyle"} : new String[]{"goodsTag"};
        JsonObject empty = new JsonObject();
        for (String k : keys) empty.add(k, new JsonArray());
        return empty;
    }

    private JsonObject refItem(String name, String list, String id, String lang) {
        JsonElement data = publicData(name, lang);
        if (data.isJsonObject() && data.getAsJsonObject().has(list)) {
            for (JsonElement e : data.getAsJsonObject().getAsJsonArray(list)) {
                if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** The currency {id, name, iso_code, icon} of the reference list; an empty one if unknown. */
    private JsonObject currency(String id, String lang) {
        JsonObject c = refItem("publicInfo", "currency", id, lang);
        return c != null ? c : obj("id", id, "name", "", "iso_code", "", "icon", "");
    }

    /** {price, num, portionunit_id, portionunit_name} from a stored dish or goods. */
    private JsonObject price(JsonObject o, String lang) {
        JsonObject unit = refItem("publicInfo", "portionunit", str(o, "price_unit"), lang);
        return obj("price", str(o, "price"), "num", str(o, "price_num"), "portionunit_id", str(o, "price_unit"),
                "portionunit_name", unit == null ? "" : str(unit, "name"));
    }

    private static Path root() {
        List<Path> starts = new ArrayList<>();
        String prop = System.getProperty("dorvitixBC.root");
        if (prop != null) starts.add(Paths.get(prop));
        starts.add(Paths.get(System.getProperty("user.dir")));
        try {
            starts.add(Paths.get(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (Path s : starts) {
            for (Path d = s.toAbsolutePath(); d != null; d = d.getParent()) {
                if (Files.isRegularFile(d.resolve("stubs/server/seed.json"))) return d;
            }
        }
        return Paths.get(System.getProperty("user.dir"));
    }

    private static Path seedFile() {
        return root().resolve("stubs/server/seed.json");
    }

    private static String read(Path p) {
        try {
            if (Files.isRegularFile(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
                if (in == null) throw new IllegalStateException("missing " + p);
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid-colour JPEG for the seeded image uuids. */
    private static byte[] placeholder(int n, int size) {
        Color[] colours = {new Color(0xC0392B), new Color(0x2980B9), new Color(0x27AE60), new Color(0x8E44AD), new Color(0xD35400), new Color(0x16A085)};
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(colours[n % colours.length]);
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ================================================================== account

    private JsonElement login(Req r) {
        JsonObject user = find("users", "username", r.p("username"));
        if (user == null || str(user, "password").isEmpty()) throw new Fail("103", "username or password error");
        if (!str(user, "password").equals(r.p("password"))) throw new Fail("101", "wrong password");
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sid = new StringBuilder();
        for (byte x : b) sid.append(String.format("%02x", x));
        r.sid = sid.toString();
        sessions.put(r.sid, str(user, "uid"));
        return userInfo(user);
    }

    private static JsonObject userInfo(JsonObject user) {
        return obj("uid", str(user, "uid"), "id", str(user, "uid"), "username", str(user, "username"), "email", str(user, "email"),
                "mobile", str(user, "mobile"), "mobile_code", str(user, "mobile_code"), "icon", str(user, "icon"), "status", "1");
    }

    private JsonElement logout(Req r) {
        sessions.remove(r.sid);
        r.sid = "";
        return null;
    }

    private JsonElement modPassword(Req r) {
        JsonObject user = find("users", "uid", r.uid);
        if (!str(user, "password").equals(r.p("oldpassword"))) throw new Fail("101", "wrong password");
        user.addProperty("password", required(r, "newpassword"));
        return null;
    }

    private JsonElement feedback(Req r) {
        all("feedback").add(obj("id", newId(), "uid", r.uid, "content", required(r, "content"), "add_time", "" + now()));
        return null;
    }

    private JsonElement pushToken(Req r) {
        all("pushtokens").removeIf(t -> str(t, "uid").equals(r.uid) && str(t, "device").equals(r.p("device")));
        all("pushtokens").add(obj("uid", r.uid, "device", r.p("device"), "token", required(r, "token"), "add_time", "" + now()));
        return null;
    }

    // ================================================================== business

    private JsonObject business(JsonObject b, String lang) {
        JsonObject o = b.deepCopy();
        o.remove("shop");
        JsonArray imgs = new JsonArray();
        if (b.has("image")) for (JsonElement e : b.getAsJsonArray("image")) imgs.add(obj("uuid", e.getAsString()));
        o.add("image", imgs);
        o.add("currency", currency(str(b, "currency_id"), lang));
        o.addProperty("menu_num", "" + where("cartes", c -> str(c, "business_uuid").equals(str(b, "uuid"))).size());
        o.addProperty("meal_num", "" + where("meals", m -> str(m, "b_uuid").equals(str(b, "uuid")) && !str(m, "status").equals("-1")).size());
        return o;
    }

    private List<JsonObject> ownedBusinesses(Req r) {
        return where("businesses", b -> str(b, "owner").equals(r.uid));
    }

    private JsonElement businessMine(Req r) {
        List<JsonObject> mine = ownedBusinesses(r);
        if (mine.isEmpty()) return new JsonPrimitive("");
        JsonObject o = new JsonObject();
        o.addProperty("has", "1");
        o.add("business", business(mine.get(0), r.lang));
        return o;
    }

    private JsonElement restaurantList(Req r) {
        return array(ownedBusinesses(r).stream().map(b -> business(b, r.lang)).collect(Collectors.toList()));
    }

    private JsonElement restaurantDetail(Req r) {
        JsonObject b = owned(r, r.p("uuid"));
        JsonObject o = new JsonObject();
        o.add("business", business(b, r.lang));
        o.add("restaurant", obj("id", str(b, "id"), "currency_id", str(b, "currency_id"), "cuisine_style", str(b, "cuisine_style"),
                "has_menu", where("cartes", c -> str(c, "business_uuid").equals(str(b, "uuid"))).isEmpty() ? "0" : "1"));
        return o;
    }

    private JsonElement modBusiness(Req r) {
        JsonObject b = owned(r, r.p("uuid"));
        copy(r, b, "name", "address", "state", "city", "zip", "phone", "email", "cuisine_style", "cover",
                "country>country_id", "currency>currency_id");
        return null;
    }

    /** PUT adds the comma-joined image uuids to the gallery, DELETE removes them (a removed cover is cleared). */
    private JsonElement businessImages(Req r, boolean add) {
        JsonObject b = owned(r, r.p("business_uuid"));
        List<String> list = new ArrayList<>();
        if (b.has("image")) for (JsonElement e : b.getAsJsonArray("image")) list.add(e.getAsString());
        for (String uuid : split(required(r, "images"))) {
            if (add && !list.contains(uuid)) list.add(uuid);
            if (!add) {
                list.remove(uuid);
                if (uuid.equals(str(b, "cover"))) b.addProperty("cover", "");
            }
        }
        b.add("image", strings(list));
        return null;
    }

    private JsonElement shopDetail(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        JsonObject o = urls("shop", str(b, "uuid"));
        o.addProperty("cargo_share_url", base + "/share/cargo/" + str(b, "uuid"));
        o.addProperty("cargo_preview_url", base + "/preview/cargo/" + str(b, "uuid"));
        JsonObject shop = b.has("shop") ? b.getAsJsonObject("shop").deepCopy() : obj("id", "");
        if (!shop.has("goods_tags")) shop.add("goods_tags", new JsonArray());
        o.add("shop", shop);
        o.add("business", business(b, r.lang));
        return o;
    }

    private JsonObject urls(String kind, String id) {
        return obj("share_url", base + "/share/" + kind + "?id=" + id, "preview_url", base + "/preview/" + kind + "?id=" + id);
    }

    // ================================================================== tickets, table orders, bills

    private JsonObject ticket(JsonObject t, String lang) {
        JsonObject o = t.deepCopy();
        o.addProperty("username", str(find("users", "uid", str(t, "uid")), "username"));
        JsonObject meal = get("meals", str(t, "meal_id"));
        if (meal != null) {
            JsonObject m = meal.deepCopy();
            m.add("currency", currency(str(meal, "currency_id"), lang));
            o.add("meal", m);
        }
        return o;
    }

    /** The unused, unexpired ticket of this business with this code, else "-3". */
    private JsonObject validTicket(String businessUuid, String code) {
        JsonObject t = null;
        for (JsonObject x : all("tickets")) {
            if (str(x, "business_uuid").equals(businessUuid) && str(x, "sequence").equals(code)) t = x;
        }
        if (t == null) throw new Fail("-3", "invalid code");
        if (!str(t, "status").equals("1")) throw new Fail("-3", "ticket already used");
        String to = str(t, "validity_to");
        if (!to.isEmpty() && LocalDate.now().toString().compareTo(to) > 0) throw new Fail("-3", "ticket expired");
        return t;
    }

    private JsonElement scan(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        String code = r.p("sequence").replace(" ", "");
        JsonObject data = obj("is_valid", "1", "sequence", code);
        JsonObject order = null;
        for (JsonObject o : all("rorders")) {
            if (str(o, "b_uuid").equals(str(b, "uuid")) && str(o, "sequence").equals(code)) order = o;
        }
        if (order != null) {
            data.addProperty("type", "2");
            data.add("detail", rorder(order, r.lang, false));
        } else {
            data.addProperty("type", "1");
            data.add("detail", ticket(validTicket(str(b, "uuid"), code), r.lang));
        }
        return data;
    }

    private JsonElement ticketCheck(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        String code = r.p("ticket").replace(" ", "");
        JsonObject data = obj("is_valid", "1", "ticket", code, "sequence", code, "type", "1");
        data.add("detail", ticket(validTicket(str(b, "uuid"), code), r.lang));
        return data;
    }

    private JsonElement consume(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        JsonObject t = validTicket(str(b, "uuid"), r.p("ticket").replace(" ", ""));
        t.addProperty("status", "2");
        t.addProperty("used_time", "" + now());
        return null;
    }

    private static JsonObject page(List<JsonObject> items, String p, String ps) {
        int size = ps.matches("\\d+") && !ps.equals("0") ? Integer.parseInt(ps) : Math.max(items.size(), 1);
        int no = p.matches("\\d+") && !p.equals("0") ? Integer.parseInt(p) : 1;
        int from = Math.min(items.size(), (no - 1) * size);
        JsonObject o = new JsonObject();
        o.add("list", array(items.subList(from, Math.min(items.size(), from + size))));
        o.add("pager", obj("p", "" + no, "ps", "" + size, "total", "" + items.size()));
        return o;
    }

    private JsonElement consumeHistory(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        List<JsonObject> used = where("tickets", t -> str(t, "business_uuid").equals(str(b, "uuid")) && str(t, "status").equals("2"));
        used.sort(byNum("used_time").reversed());
        return page(used.stream().map(t -> ticket(t, r.lang)).collect(Collectors.toList()), "1", "");
    }

    private JsonElement billHistory(Req r) {
        JsonObject b = owned(r, r.p("uuid"));
        List<JsonObject> bills = where("bills", x -> str(x, "b_uuid").equals(str(b, "uuid")));
        bills.sort(byNum("id").reversed());
        return page(bills.stream().map(x -> {
            JsonObject o = x.deepCopy();
            o.addProperty("b_id", str(b, "id"));
            o.addProperty("b_name", str(b, "name"));
            o.add("currency", currency(str(x, "currency_id"), r.lang));
            return o;
        }).collect(Collectors.toList()), "1", "");
    }

    private JsonObject rorder(JsonObject order, String lang, boolean html) {
        JsonObject o = order.deepCopy();
        JsonObject b = find("businesses", "uuid", str(order, "b_uuid"));
        o.addProperty("r_id", str(b, "id"));
        o.addProperty("r_name", str(b, "name"));
        o.add("currency", currency(str(order, "currency_id"), lang));
        o.add("payment", new JsonObject());
        o.remove("last_waiter_uid");
        JsonObject waiter = find("users", "uid", str(order, "last_waiter_uid"));
        if (waiter != null) o.add("last_waiter", userInfo(waiter));
        if (html) {
            StringBuilder h = new StringBuilder("<html><body><h1>" + str(b, "name") + "</h1><ul>");
            for (JsonElement d : order.getAsJsonArray("dishes")) {
                h.append("<li>").append(str(d.getAsJsonObject(), "num")).append(" x ").append(str(d.getAsJsonObject(), "name")).append("</li>");
            }
            o.addProperty("html", h.append("</ul><p>").append(str(order, "price")).append("</p></body></html>").toString());
        }
        return o;
    }

    private JsonElement rorders(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        String table = r.p("table_number");
        List<JsonObject> list = where("rorders", o -> str(o, "b_uuid").equals(str(b, "uuid"))
                && (table.isEmpty() || table.equals("-1") || table.equals(str(o, "table_number"))));
        list.sort(byNum("add_time").thenComparing(byNum("id")).reversed());
        return page(list.stream().map(o -> rorder(o, r.lang, false)).collect(Collectors.toList()), r.p("p"), r.p("ps"));
    }

    /** order_id is the scanned sequence (take-order screen) or the order id (order list). */
    private JsonObject ownedOrder(Req r) {
        String id = r.p("order_id");
        for (JsonObject o : all("rorders")) {
            if (!id.isEmpty() && (id.equals(str(o, "id")) || id.equals(str(o, "sequence")))) {
                JsonObject b = find("businesses", "uuid", str(o, "b_uuid"));
                if (b != null && str(b, "owner").equals(r.uid)) return o;
            }
        }
        throw new Fail("-3", "invalid order");
    }

    private JsonElement rorderDetail(Req r) {
        return rorder(ownedOrder(r), r.lang, r.p("with_html").equals("1"));
    }

    private JsonElement takeOrder(Req r) {
        JsonObject o = ownedOrder(r);
        if (!str(o, "status").equals("1")) throw new Fail("-3", "order already taken");
        o.addProperty("status", "2");
        o.addProperty("waiter", r.p("waiter_id"));
        o.addProperty("last_waiter_uid", r.uid);
        o.addProperty("mod_time", "" + now());
        return null;
    }

    // ================================================================== cartes, dish groups, dishes

    private JsonElement cartes(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        List<JsonObject> list = where("cartes", c -> str(c, "business_uuid").equals(str(b, "uuid")));
        list.sort(byNum("id"));
        return array(list.stream().map(c -> {
            JsonObject type = refItem("restaurantpublicdata", "carteType", str(c, "type_id"), r.lang);
            return obj("id", str(c, "id"), "name", type == null ? "" : str(type, "name"), "type_id", str(c, "type_id"), "tag", str(c, "tag"));
        }).collect(Collectors.toList()));
    }

    private JsonElement carteAdd(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        JsonObject c = obj("id", newId(), "business_uuid", str(b, "uuid"), "type_id", required(r, "type_id"), "tag", r.p("tag"));
        all("cartes").add(c);
        return obj("id", str(c, "id"));
    }

    /** Deleting a carte deletes its dishes and detaches it from the dish groups. */
    private JsonElement carteDel(Req r) {
        JsonObject c = ownedRecord(r, "cartes", r.p("id"), "business_uuid");
        all("cartes").remove(c);
        all("dishes").removeIf(d -> str(d, "carte_id").equals(str(c, "id")));
        for (JsonObject g : all("dishgroups")) g.add("cartes", strings(cartesOf(g).stream().filter(x -> !x.equals(str(c, "id"))).collect(Collectors.toList())));
        return null;
    }

    private static List<String> cartesOf(JsonObject group) {
        List<String> ids = new ArrayList<>();
        if (group.has("cartes")) for (JsonElement e : group.getAsJsonArray("cartes")) ids.add(e.getAsString());
        return ids;
    }

    private static JsonObject dishGroup(JsonObject g, JsonObject b) {
        JsonObject o = g.deepCopy();
        o.remove("cartes");
        o.remove("business_uuid");
        o.addProperty("restaurant_id", str(b, "id"));
        return o;
    }

    /** With carte_id: the groups attached to that carte or holding a dish in it; else all groups of the business. */
    private JsonElement dishGroups(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        String carte = r.p("carte_id");
        List<JsonObject> list = where("dishgroups", g -> str(g, "business_uuid").equals(str(b, "uuid"))
                && (carte.isEmpty() || cartesOf(g).contains(carte) || !where("dishes",
                d -> str(d, "carte_id").equals(carte) && str(d, "dishgroup_id").equals(str(g, "id"))).isEmpty()));
        list.sort(byNum("sortrank").thenComparing(byNum("id")));
        return array(list.stream().map(g -> dishGroup(g, b)).collect(Collectors.toList()));
    }

    private JsonElement recommends(Req r) {
        owned(r, r.p("business_uuid"));
        return array(all("recommends"));
    }

    /** Adds the template groups (ids) to the carte: an existing group of that template is attached, else created. */
    private JsonElement addByRecommend(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        String carte = r.p("carte_id");
        if (!carte.isEmpty()) ownedRecord(r, "cartes", carte, "business_uuid");
        for (String id : split(required(r, "ids"))) {
            JsonObject template = get("recommends", id);
            if (template == null) throw new Fail("-1", "no such dish group template");
            JsonObject g = null;
            for (JsonObject x : all("dishgroups")) if (str(x, "business_uuid").equals(str(b, "uuid")) && str(x, "refer_id").equals(id)) g = x;
            if (g == null) {
                String gid = newId();
                g = obj("id", gid, "business_uuid", str(b, "uuid"), "refer_id", id, "name", str(template, "name"), "visible", "1", "sortrank", gid);
                g.add("cartes", new JsonArray());
                all("dishgroups").add(g);
            }
            List<String> cartes = cartesOf(g);
            if (!carte.isEmpty() && !cartes.contains(carte)) cartes.add(carte);
            g.add("cartes", strings(cartes));
        }
        return null;
    }

    /** Deleting a dish group deletes its dishes. */
    private JsonElement dishGroupDel(Req r) {
        JsonObject g = ownedRecord(r, "dishgroups", r.p("id"), "business_uuid");
        all("dishgroups").remove(g);
        all("dishes").removeIf(d -> str(d, "dishgroup_id").equals(str(g, "id")));
        return null;
    }

    private JsonObject dish(JsonObject d, String lang) {
        JsonObject o = d.deepCopy();
        o.remove("business_uuid");
        o.remove("price_num");
        o.remove("price_unit");
        o.add("price", price(d, lang));
        return o;
    }

    private JsonElement dishList(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        JsonObject g = ownedRecord(r, "dishgroups", r.p("dishgroup_id"), "business_uuid");
        String carte = r.p("carte_id");
        List<JsonObject> dishes = where("dishes", d -> str(d, "dishgroup_id").equals(str(g, "id"))
                && (carte.isEmpty() || str(d, "carte_id").equals(carte)));
        dishes.sort(byNum("sortrank").thenComparing(byNum("id")));
        JsonObject o = dishGroup(g, b);
        o.add("currency", currency(str(b, "currency_id"), r.lang));
        o.add("dishes", array(dishes.stream().map(d -> dish(d, r.lang)).collect(Collectors.toList())));
        return o;
    }

    private JsonElement dishDetail(Req r) {
        JsonObject d = ownedRecord(r, "dishes", r.p("id"), "business_uuid");
        JsonObject b = find("businesses", "uuid", str(d, "business_uuid"));
        JsonObject o = dish(d, r.lang);
        o.addProperty("restaurant_id", str(b, "id"));
        o.add("currency", currency(str(b, "currency_id"), r.lang));
        return o;
    }

    /** Add (dish null) or partial edit; the business comes from the dish group, which the request names on add. */
    private JsonElement dishSave(Req r, JsonObject d) {
        if (d == null && r.has("id")) throw new Fail("-1", "no such record");
        String business = d == null ? str(ownedRecord(r, "dishgroups", required(r, "dishgroup_id"), "business_uuid"), "business_uuid")
                : str(owned(r, str(d, "business_uuid")), "uuid");
        if (r.has("dishgroup_id") && !str(get("dishgroups", r.p("dishgroup_id")), "business_uuid").equals(business)) throw new Fail("-1", "no such dish group");
        if (r.has("carte_id") && !str(get("cartes", r.p("carte_id")), "business_uuid").equals(business)) throw new Fail("-1", "no such carte");
        if (d == null) {
            String id = newId();
            d = obj("id", id, "business_uuid", business, "carte_id", "", "dishgroup_id", "", "name", required(r, "name"), "number", "",
                    "cover", "", "ingredient_ids", "", "cooktechnique_ids", "", "mouthfeel_ids", "", "tag", "", "visible", "1",
                    "recommend", "0", "like_num", "0", "sortrank", id, "refer_cover", "", "price", "", "price_num", "", "price_unit", "");
            all("dishes").add(d);
        }
        copy(r, d, "carte_id", "dishgroup_id", "name", "number", "cover", "tag", "visible", "recommended>recommend",
                "ingredient>ingredient_ids", "cooktechnique>cooktechnique_ids", "mouthfeel>mouthfeel_ids", "price", "price_num", "price_unit");
        return obj("id", str(d, "id"));
    }

    private JsonElement dishDel(Req r) {
        all("dishes").remove(ownedRecord(r, "dishes", r.p("id"), "business_uuid"));
        return null;
    }

    // ================================================================== meals

    private JsonObject meal(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject u = urls("meal", str(m, "id"));
        o.add("share_url", u.get("share_url"));
        o.add("preview_url", u.get("preview_url"));
        return o;
    }

    private JsonElement meals(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        List<JsonObject> list = where("meals", m -> str(m, "b_uuid").equals(str(b, "uuid")) && !str(m, "status").equals("-1"));
        list.sort(byNum("add_time").thenComparing(byNum("id")).reversed());
        JsonObject o = new JsonObject();
        o.addProperty("num", "" + list.size());
        o.add("list", array(list.stream().map(this::meal).collect(Collectors.toList())));
        return o;
    }

    private JsonElement mealAdd(Req r) {
        JsonObject b = owned(r, r.p("b_uuid"));
        String t = "" + now();
        JsonObject m = obj("id", newId(), "b_id", str(b, "id"), "b_uuid", str(b, "uuid"), "name", required(r, "name"), "name_cn", "",
                "description_cn", "", "digest_cn", "", "currency_id", str(b, "currency_id"), "status", "1", "order_num", "0",
                "like_num", "0", "add_time", t, "mod_time", t);
        copy(r, m, "type", "cover", "d_price", "o_price", "description", "nt_preorder_type", "nt_preorder_time", "nt_use_time",
                "nt_use_weekend", "nt_validity_from", "nt_validity_to", "category", "digest", "nt_content", "address", "lat", "lon",
                "nt_sale", "nt_retreat", "nt_notice");
        m.addProperty("preorder_time", str(m, "nt_preorder_time"));
        m.add("images", strings(split(r.p("images"))));
        all("meals").add(m);
        return obj("id", str(m, "id"));
    }

    /** Partial edit; status "1" on sale, "2" off sale, "-1" deleted (no longer listed). */
    private JsonElement mealModify(Req r) {
        JsonObject m = ownedRecord(r, "meals", r.p("id"), "b_uuid");
        copy(r, m, "cover", "status", "nt_content", "nt_notice");
        if (r.has("images")) m.add("images", strings(split(r.p("images"))));
        m.addProperty("mod_time", "" + now());
        return null;
    }

    // ================================================================== goods groups, brands, goods

    private JsonElement groupList(Req r, String coll) {
        JsonObject b = owned(r, r.p("business_uuid"));
        List<JsonObject> list = where(coll, g -> str(g, "business_uuid").equals(str(b, "uuid")));
        list.sort(byNum("id"));
        JsonObject o = new JsonObject();
        o.add("list", array(list.stream().map(g -> {
            JsonObject x = g.deepCopy();
            x.remove("business_uuid");
            return x;
        }).collect(Collectors.toList())));
        o.addProperty("cargo_share_url", base + "/share/cargo/" + str(b, "uuid"));
        o.addProperty("cargo_preview_url", base + "/preview/cargo/" + str(b, "uuid"));
        return o;
    }

    private JsonObject addGroup(Req r, String coll) {
        JsonObject b = owned(r, r.p("business_uuid"));
        JsonObject g = obj("id", newId(), "s_id", str(b.getAsJsonObject("shop"), "id"), "business_uuid", str(b, "uuid"),
                "name", required(r, "name"), "name_cn", "", "refer_id", "0", "add_time", "" + now());
        all(coll).add(g);
        return obj("id", str(g, "id"));
    }

    private JsonElement goodsGroupAdd(Req r) {
        return addGroup(r, "goodsgroups");
    }

    /** Deleting a goods group deletes its goods. */
    private JsonElement goodsGroupDel(Req r) {
        JsonObject g = ownedRecord(r, "goodsgroups", r.p("id"), "business_uuid");
        all("goodsgroups").remove(g);
        all("goods").removeIf(x -> str(x, "g_id").equals(str(g, "id")));
        return null;
    }

    private JsonElement brandAdd(Req r) {
        return addGroup(r, "brands");
    }

    private JsonElement brandDel(Req r) {
        JsonObject g = ownedRecord(r, "brands", r.p("id"), "business_uuid");
        all("brands").remove(g);
        for (JsonObject x : all("goods")) if (str(x, "bd_id").equals(str(g, "id"))) x.addProperty("bd_id", "");
        return null;
    }

    private JsonObject goods(JsonObject g, String lang) {
        JsonObject o = g.deepCopy();
        o.remove("business_uuid");
        o.remove("price_num");
        o.remove("price_unit");
        o.add("price", price(g, lang));
        return o;
    }

    private JsonElement goodsList(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        String group = r.p("g_id");
        List<JsonObject> list = where("goods", g -> str(g, "business_uuid").equals(str(b, "uuid")) && (group.isEmpty() || group.equals(str(g, "g_id"))));
        list.sort(byNum("id"));
        JsonObject o = new JsonObject();
        o.add("goods", array(list.stream().map(g -> goods(g, r.lang)).collect(Collectors.toList())));
        o.add("currency", currency(str(b, "currency_id"), r.lang));
        return o;
    }

    private JsonElement goodsDetail(Req r) {
        JsonObject g = ownedRecord(r, "goods", r.p("id"), "business_uuid");
        JsonObject o = goods(g, r.lang);
        o.add("currency", currency(str(find("businesses", "uuid", str(g, "business_uuid")), "currency_id"), r.lang));
        urls("goods", str(g, "id")).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    /** Add (goods null; the shop comes from the goods group g_id) or partial edit. */
    private JsonElement goodsSave(Req r, JsonObject g) {
        if (g == null && r.has("id")) throw new Fail("-1", "no such record");
        String business = g == null ? str(ownedRecord(r, "goodsgroups", required(r, "g_id"), "business_uuid"), "business_uuid")
                : str(owned(r, str(g, "business_uuid")), "uuid");
        if (r.has("g_id") && !str(get("goodsgroups", r.p("g_id")), "business_uuid").equals(business)) throw new Fail("-1", "no such goods group");
        if (g == null) {
            JsonObject shop = find("businesses", "uuid", business).getAsJsonObject("shop");
            g = obj("id", newId(), "s_id", str(shop, "id"), "business_uuid", business, "g_id", "", "g_refer_id", "0", "bd_id", "",
                    "bd_refer_id", "0", "name", required(r, "name"), "name_cn", "", "description", "", "number", "", "cover", "",
                    "images", "", "status", "1", "recommend", "0", "add_time", "" + now(), "price", "", "price_num", "", "price_unit", "");
            all("goods").add(g);
        }
        copy(r, g, "g_id", "g_refer_id", "bd_id", "bd_refer_id", "name", "description", "number", "cover", "images",
                "recomend>recommend", "price", "price_num", "price_unit");
        return obj("id", str(g, "id"));
    }

    private JsonElement goodsDel(Req r) {
        all("goods").remove(ownedRecord(r, "goods", r.p("id"), "business_uuid"));
        return null;
    }

    // ================================================================== discounts

    private JsonObject discount(JsonObject d) {
        JsonObject o = d.deepCopy();
        JsonObject b = find("businesses", "uuid", str(d, "business_uuid"));
        o.addProperty("b_id", str(b, "id"));
        o.addProperty("b_name", str(b, "name"));
        o.addProperty("b_category", str(b, "category"));
        o.addProperty("b_subcategory", str(b, "subcategory_id"));
        o.addProperty("currency_id", str(b, "currency_id"));
        return o;
    }

    private JsonElement discountList(Req r) {
        List<JsonObject> list = where("discounts", d -> r.has("business_uuid") ? str(d, "business_uuid").equals(r.p("business_uuid"))
                : ownedBusinesses(r).stream().anyMatch(b -> str(b, "uuid").equals(str(d, "business_uuid"))));
        if (r.has("business_uuid")) owned(r, r.p("business_uuid"));
        list.sort(byNum("mod_time").thenComparing(byNum("id")).reversed());
        JsonObject o = page(list.stream().map(this::discount).collect(Collectors.toList()), r.p("p"), r.p("ps"));
        o.addProperty("num", "" + list.size());
        return o;
    }

    private JsonElement discountAdd(Req r) {
        JsonObject b = owned(r, r.p("business_uuid"));
        JsonObject d = obj("id", newId(), "business_uuid", str(b, "uuid"), "name", r.p("name"), "name_cn", "", "description", "",
                "description_cn", "", "d_type", required(r, "d_type"), "d_num", "", "c_type", "0", "c_num", "", "gift", "",
                "is_all_in", "1", "groups", "", "goods", "", "has_time_limit", "0", "validity_from", "", "validity_to", "",
                "status", "1", "mod_time", "" + now());
        copy(r, d, "d_num", "c_type", "c_num", "gift", "is_all_in", "groups", "goods", "has_time_limit", "validity_from", "validity_to");
        all("discounts").add(d);
        return obj("id", str(d, "id"));
    }

    /** The event with its groups and goods as objects, and the business's currency and place. */
    private JsonElement discountDetail(Req r) {
        JsonObject d = ownedRecord(r, "discounts", r.p("id"), "business_uuid");
        JsonObject b = find("businesses", "uuid", str(d, "business_uuid"));
        JsonObject o = discount(d);
        o.add("groups", array(split(str(d, "groups")).stream().map(id -> get("goodsgroups", id)).filter(x -> x != null)
                .map(x -> obj("id", str(x, "id"), "s_id", str(x, "s_id"), "name", str(x, "name"), "name_cn", str(x, "name_cn"),
                        "refer_id", str(x, "refer_id"), "add_time", str(x, "add_time"))).collect(Collectors.toList())));
        o.add("goods", array(split(str(d, "goods")).stream().map(id -> get("goods", id)).filter(x -> x != null)
                .map(x -> obj("id", str(x, "id"), "s_id", str(x, "s_id"), "name", str(x, "name"), "name_cn", str(x, "name_cn"),
                        "add_time", str(x, "add_time"))).collect(Collectors.toList())));
        o.add("currency", currency(str(b, "currency_id"), r.lang));
        for (String k : new String[]{"address", "lat", "lon"}) o.addProperty(k, str(b, k));
        urls("event", str(d, "id")).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private JsonElement discountDel(Req r) {
        all("discounts").remove(ownedRecord(r, "discounts", r.p("id"), "business_uuid"));
        return null;
    }

    // ================================================================== conversations

    private JsonObject ownedConversation(Req r, JsonObject c) {
        if (c == null || ownedBusinesses(r).stream().noneMatch(b -> str(b, "id").equals(str(c, "bid")))) throw new Fail("-1", "no such conversation");
        return c;
    }

    private JsonElement conversations(Req r) {
        List<String> bids = (r.has("business_uuid") ? Arrays.asList(owned(r, r.p("business_uuid"))) : ownedBusinesses(r))
                .stream().map(b -> str(b, "id")).collect(Collectors.toList());
        List<JsonObject> list = where("conversations", c -> bids.contains(str(c, "bid")));
        list.sort(byNum("update_time").reversed());
        JsonObject o = page(list.stream().map(c -> {
            JsonObject x = c.deepCopy();
            x.add("user", userInfo(find("users", "uid", str(c, "uid"))));
            JsonObject b = find("businesses", "id", str(c, "bid"));
            JsonObject bo = new JsonObject();
            for (String k : new String[]{"id", "category", "subcategory_id", "name", "name_cn", "address", "cover", "lat", "lon", "score", "phone", "city_id", "country_id"}) {
                bo.addProperty(k, str(b, k));
            }
            x.add("business", bo);
            return x;
        }).collect(Collectors.toList()), r.p("p"), r.p("ps"));
        o.addProperty("num", "" + list.size());
        return o;
    }

    /** The business's reply (type "2") to the customer uid. */
    private JsonElement messageAdd(Req r) {
        JsonObject c = null;
        for (JsonObject x : all("conversations")) if (str(x, "uid").equals(r.p("uid")) && str(x, "bid").equals(r.p("bid"))) c = x;
        ownedConversation(r, c);
        JsonObject m = addMessage(c, "2", required(r, "content"), "u_unread_num");
        return obj("type", "2", "content", str(m, "content"), "add_time", str(m, "add_time"));
    }

    /** For tests: the customer's message (type "1") in the conversation cstId, unread by the shop. */
    synchronized void customerMessage(String cstId, String content) {
        addMessage(find("conversations", "_id", cstId), "1", content, "b_unread_num");
    }

    /** A message in conversation c, later than every earlier one; the other side's unread count goes up. */
    private JsonObject addMessage(JsonObject c, String type, String content, String unread) {
        long t = now();
        for (JsonObject m : all("messages")) {
            if (str(m, "cst_id").equals(str(c, "_id"))) t = Math.max(t, Long.parseLong(str(m, "add_time")) + 1);
        }
        JsonObject m = obj("id", newId(), "cst_id", str(c, "_id"), "type", type, "content", content, "add_time", "" + t);
        all("messages").add(m);
        c.addProperty("last_content", content);
        c.addProperty("update_time", "" + t);
        c.addProperty(unread, "" + (Integer.parseInt("0" + str(c, unread)) + 1));
        return m;
    }

    /**
     * Newest first. direction "1": the messages after start (the oldest "limit" of them);
     * "-1": the messages before start (an add_time, required). Reading clears the shop's unread count.
     */
    private JsonElement messages(Req r) {
        JsonObject c = ownedConversation(r, find("conversations", "_id", r.p("cst_id")));
        long start = Long.parseLong(required(r, "start"));
        boolean newer = r.p("direction").equals("1");
        int limit = r.p("limit").matches("\\d+") ? Integer.parseInt(r.p("limit")) : 10;
        List<JsonObject> list = where("messages", m -> str(m, "cst_id").equals(str(c, "_id"))
                && (newer ? Long.parseLong(str(m, "add_time")) > start : Long.parseLong(str(m, "add_time")) < start));
        list.sort(byNum("add_time").thenComparing(byNum("id")));
        if (newer) {
            list = new ArrayList<>(list.subList(0, Math.min(limit, list.size())));
            java.util.Collections.reverse(list);
        } else {
            java.util.Collections.reverse(list);
            list = list.subList(0, Math.min(limit, list.size()));
        }
        c.addProperty("b_unread_num", "0");
        JsonObject o = new JsonObject();
        o.add("list", array(list.stream().map(m -> obj("type", str(m, "type"), "content", str(m, "content"), "add_time", str(m, "add_time")))
                .collect(Collectors.toList())));
        return o;
    }

    /** The customer takes every dish off the table order with this id. */
    synchronized void clearOrder(String id) {
        get("rorders", id).add("dishes", new JsonArray());
    }
}
