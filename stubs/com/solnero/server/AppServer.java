// Stand-in for the app's server (the calls of com.solnero.recorder.api.ApiService that the
// repositories make, and the api/v4 profile calls of com.hd.rectificationlib): a small HTTP server
// on 127.0.0.1 that answers from the signed JSON it is sent and keeps users, codes and orders in
// memory; it also serves the editor SDK's resource lists from a small catalogue. Sign-in is plain:
// the picture and SMS codes it issues (printed on its console, as if sent) are the ones it accepts;
// 10000 is success.
package com.solnero.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Each request goes through handle, which takes the path without its leading slash and parses a
 * POST body as JSON, keeping it only if it is an object and otherwise using an empty one. It then
 * calls answer while holding the server's lock, so the maps, the random source and lastCode are
 * used by one request at a time. ok wraps a value with code 10000 and message ok, while error
 * gives only a code and a message, and Gson writes either one as the response body.
 */
public final class AppServer {

    /** A 3x5 pixel font for the picture code's digits. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private static class User {
        int uid;
        String account, password = "", token = "", nickname, birthday = "";
        int gender;
        long created, vipUntil;
    }

    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> pictureCodes = new HashMap<>(); // by device id
    private final Map<String, String> smsCodes = new HashMap<>(); // by account
    private final Map<String, Integer> smsAsked = new HashMap<>(); // code requests without a picture code, by account
    private final Map<String, String> orders = new HashMap<>(); // order number -> package id
    private String lastCode;

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port (0: any free port). */
    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last code it issued: what the message or the picture shows the user. */
    public synchronized String lastCode() {
        return lastCode;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject body = new JsonObject();
        if (exchange.getRequestMethod().equals("POST")) {
            JsonElement e = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            if (e.isJsonObject()) body = e.getAsJsonObject();
        }
        Object answer;
        synchronized (this) {
            answer = answer(path, body);
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // A path that answer does not know gives null, which is sent with status 404 and the JSON
        // body null.
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String path, JsonObject body) throws IOException {
        String account = text(body, "account");
        User user = users.get(account);
        switch (path) {
            case "api/getutctime":
            case "api/v4/getutctime":
                return ok("utctime", System.currentTimeMillis() / 1000);
            case "config/cloudactivity":
                Map<String, Object> cloud = new LinkedHashMap<>();
                cloud.put("is_edit_switch", true);
                cloud.put("is_year_switch", true);
                cloud.put("is_home_window_switch", false);
                return cloud;
            case "config/buypackage":
                List<Map<String, Object>> packages = new ArrayList<>();
                for (int i = 0; i < 6; i++) packages.add(map("remainder", i, "value", i % 2 == 0 ? "A" : "B"));
                return packages;
            case "api/login/imgverify":
                String picture = digits(4);
                pictureCodes.put(text(body, "deviceid"), picture);
                System.out.println("server: picture code " + picture);
                lastCode = picture;
                return ok("message", "data:image/png;base64," + png(picture));
            case "api/login/safsms":
                // a second code for the same account without the picture code is refused
                if (smsAsked.merge(account, 1, Integer::sum) > 1) return error(28001, "Enter the picture code to get another code");
                return sendSms(account);
            case "api/login/sms":
                if (!text(body, "imgcode").equals(pictureCodes.get(text(body, "deviceid")))) return error(19004, "Wrong picture code");
                return sendSms(account);
            case "api/login/phone":
                if (!text(body, "imgcode").equals(pictureCodes.get(text(body, "deviceid")))) return error(19004, "Wrong picture code");
                // fall through: the SMS code as below
            case "api/login/safphone":
                if (!codeMatches(account, body)) return error(19003, "Wrong or expired verification code");
                return login(user != null ? user : newUser(account));
            case "api/login/safregister":
                if (!codeMatches(account, body)) return error(19003, "Wrong or expired verification code");
                if (user == null) user = newUser(account);
                user.password = text(body, "password");
                return login(user);
            case "api/login/account":
                if (user == null || user.password.isEmpty() || !user.password.equals(text(body, "password"))) {
                    return error(19001, "Wrong e-mail or password");
                }
                return login(user);
            case "api/user/info":
                if (user == null || !user.token.equals(text(body, "usertoken"))) return error(10060, "Please sign in again");
                return ok("userinfo", info(user));
            // the profile editor (com.hd.rectificationlib); membasicinfo and changebasicinfo send the token alone
            case "api/v4/memprofile":
            case "api/v4/changenick":
                if (user == null || !user.token.equals(text(body, "usertoken"))) return error(10060, "Please sign in again");
                if (path.endsWith("changenick")) user.nickname = text(body, "nickname");
                return ok("userinfo", info(user));
            case "api/v4/membasicinfo":
            case "api/v4/changebasicinfo":
                User owner = byToken(text(body, "usertoken"));
                if (owner == null) return error(10060, "Please sign in again");
                String title = text(body, "infotitle"), value = text(body, "infovalue");
                if (title.equals("gender") && value.matches("[12]")) owner.gender = Integer.parseInt(value);
                else if (title.equals("birthday") && value.matches("\\d{4}-\\d{2}-\\d{2}")) owner.birthday = value;
                else if (path.endsWith("changebasicinfo")) return error(10062, "Unknown field or value");
                return ok("basicinfo", map("birthday", owner.birthday, "gender", owner.gender));
            case "api/pay/changerate":
                double rate = text(body, "currencycode").equals("USD") ? 7.1 : 1;
                return ok("exchangerate", map("exchange_rate", String.valueOf(rate),
                        "cny_price", String.valueOf(rate * Double.parseDouble(text(body, "productprice")))));
            case "api/pay/subscribeparm":
                String order = "GP" + System.currentTimeMillis() + digits(3);
                orders.put(order, text(body, "packageid"));
                return ok("paypack", order);
            case "api/pay/google":
                String pack = orders.remove(text(body, "productinfo"));
                if (pack == null || user == null) return error(10061, "Unknown order");
                // package 697 is a month, 698 a year
                long from = Math.max(System.currentTimeMillis() / 1000, user.vipUntil);
                user.vipUntil = from + (pack.equals("697") ? 31L : 365L) * 24 * 3600;
                JsonObject paid = ok("orderno", text(body, "productinfo"));
                paid.addProperty("paygateway", "google");
                return paid;
            case "filemanage2/public/filemanage/file/typeData":
                return resources(CATEGORIES, text(body, "type"));
            case "filemanage2/public/filemanage/file/appData":
                return resources(ITEMS, text(body, "type") + "/" + text(body, "category"));
            default:
                return null;
        }
    }

    /** The editor SDK's resource catalogue: the categories of each type. */
    private static final Map<String, List<Object>> CATEGORIES = new HashMap<>();
    /** The items of each type/category; file and cover are paths under the server. */
    private static final Map<String, List<Object>> ITEMS = new HashMap<>();

    static {
        CATEGORIES.put("recorderAE", List.of(category("1", "Daily"), category("2", "Travel")));
        CATEGORIES.put("filter2", List.of(category("10", "Film")));
        ITEMS.put("recorderAE/1", List.of(item("Sunny", "ae/sunny.zip"), item("Party", "ae/party.zip")));
        ITEMS.put("recorderAE/2", List.of(item("Road", "ae/road.zip")));
        ITEMS.put("filter2/10", List.of(item("Warm", "filter/warm.png"), item("Cold", "filter/cold.png")));
    }

    private static Map<String, Object> category(String id, String name) {
        return map("id", id, "name", name, "name_en", name, "appkey", "", "type", "", "icon", "", "icon_checked", "",
                "icon_unchecked", "", "updatetime", "1700000000");
    }

    private static Map<String, Object> item(String name, String file) {
        return map("name", name, "file", file, "cover", file + ".cover.png", "updatetime", 1700000000L);
    }

    /** code 0 and the list (empty when unknown), as the SDK's resource lists answer. */
    private static Map<String, Object> resources(Map<String, List<Object>> table, String key) {
        return map("code", 0, "data", table.getOrDefault(key, List.of()));
    }

    private Object sendSms(String account) {
        if (account.isEmpty()) return error(19009, "Enter a phone number or e-mail address");
        String code = digits(6);
        smsCodes.put(account, code);
        System.out.println("server: verification code " + code + " sent to " + account);
        lastCode = code;
        return ok("message", "sent");
    }

    private boolean codeMatches(String account, JsonObject body) {
        String code = smsCodes.get(account);
        if (code == null || !code.equals(text(body, "smscode"))) return false;
        smsCodes.remove(account);
        smsAsked.remove(account);
        return true;
    }

    private User byToken(String token) {
        for (User user : users.values()) if (!token.isEmpty() && user.token.equals(token)) return user;
        return null;
    }

    private User newUser(String account) {
        User user = new User();
        // No user is ever removed, so uids run 10001 for the first user, 10002 for the second, and
        // so on.
        user.uid = 10000 + users.size() + 1;
        user.account = account;
        user.nickname = "User" + user.uid;
        user.created = System.currentTimeMillis() / 1000;
        users.put(account, user);
        return user;
    }

    private JsonObject login(User user) {
        user.token = UUID.randomUUID().toString();
        return ok("userinfo", info(user));
    }

    private Map<String, Object> info(User user) {
        boolean email = user.account.contains("@");
        List<Object> vip = new ArrayList<>();
        if (user.vipUntil > 0) vip.add(map("id", 1, "auth_type", 1, "auth_value", user.vipUntil));
        return map("usertoken", user.token, "nickname", user.nickname, "uid", user.uid, "head_portrait", "",
                "username", user.account, "createtime", user.created, "nowtime", System.currentTimeMillis() / 1000,
                "lastloginip", "127.0.0.1", "accounttype", email ? 1 : 0, "bindmobile", email ? "" : user.account,
                "ispwd", user.password.isEmpty() ? 0 : 1, "bindemail", email ? user.account : "", "vip", vip);
    }

    private static String text(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static JsonObject ok(String key, Object value) {
        JsonObject o = new Gson().toJsonTree(map("code", 10000, "message", "ok")).getAsJsonObject();
        o.add(key, new Gson().toJsonTree(value));
        return o;
    }

    private static Map<String, Object> error(int code, String message) {
        return map("code", code, "message", message);
    }

    private String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    /** The code drawn in the font above, 8 pixels a font pixel, as a base64 PNG. */
    private static String png(String code) throws IOException {
        int scale = 8;
        // Each digit takes 4 font columns (3 plus a gap), plus one margin column, and the height
        // is 5 rows plus a margin above and below. A 4-digit code is therefore 17 × 7 font pixels,
        // or 136 × 56 pixels.
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, 0xFFFFFF);
        for (int c = 0; c < code.length(); c++) {
            String glyph = DIGITS[code.charAt(c) - '0'];
            for (int p = 0; p < 15; p++) {
                if (glyph.charAt(p) != '1') continue;
                for (int dx = 0; dx < scale; dx++) for (int dy = 0; dy < scale; dy++) {
                    image.setRGB((1 + c * 4 + p % 3) * scale + dx, (1 + p / 3) * scale + dy, 0x333333);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
