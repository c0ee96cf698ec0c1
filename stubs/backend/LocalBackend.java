/*
 * Stand-in for the app's backend server (not available here): a small HTTP server on 127.0.0.1
 * on a port chosen when it starts. It decrypts each request's "params" with the app's AES key and
 * IV (ServerConfig) and works every answer out from the request and what it stores: accounts and
 * tokens, VIP end time, uses left, orders, feedback, published versions, and share links that
 * resolve to local video files it serves, and the settings the app reads (review mode, splash
 * click type, praise, reward-video rates, banners; see set). It also answers the WeChat OAuth and
 * QQ's side: the authorization that issues an openid and token, and the graph user-info call.
 * Pay never succeeds here: every order stays unpaid.
 */
package backend;

import cn.zalnevio.watermark.common.ServerConfig;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LocalBackend {
    /** Uses a new account starts with. */
    public static final int FREE_USES = 3;
    /** Uses the praise reward (once per account) and the daily share reward add. */
    public static final int PRAISE_USES = 3;
    public static final int SHARE_USES = 1;
    /** Reward videos that add a use, per account and day. */
    public static final int REWARD_CAP = 5;
    private static final Pattern LINK = Pattern.compile("https?://\\S+");
    private static final Gson GSON = new Gson();

    private static final class User {
        final String uid;
        final String key;
        String pwdHash;
        String salt;
        long vipEndTime;
        int videoCount = FREE_USES;
        boolean praised;
        String shareDay;
        String rewardDay;
        int rewardCount;

        User(String uid, String key) {
            this.uid = uid;
            this.key = key;
        }
    }

    private static final class Goods {
        final int id;
        final int vipType;
        final String name;
        final String truePrice;
        final String price;

        Goods(int id, int vipType, String name, String truePrice, String price) {
            this.id = id;
            this.vipType = vipType;
            this.name = name;
            this.truePrice = truePrice;
            this.price = price;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** order number → uid of its buyer; nothing marks an order paid. */
    private final Map<String, String> orders = new LinkedHashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final Map<String, String> videos = new LinkedHashMap<>();
    private final Map<String, File> files = new HashMap<>();
    private final List<Goods> goods = new ArrayList<>();
    private int latestVersion;
    private boolean latestForced;
    private String latestRemark = "";
    private int nextUid = 1;
    /** The app's settings; review mode is bgUrl "1.jpg". */
    private String bgUrl = "bg.jpg";
    private String splashAdClickType = "part";
    private boolean canPraise = true;
    private int primaryRate = 100;
    private int backupRate;
    private final JsonArray banners = new JsonArray();
    /** QQ openid → the access token QQ's side issued for it. */
    private final Map<String, String> qqTokens = new HashMap<>();

    private LocalBackend(int port) throws IOException {
        goods.add(new Goods(1, 1, "月度会员", "18", "30"));
        goods.add(new Goods(2, 1, "年度会员", "68", "198"));
        goods.add(new Goods(3, 2, "终身会员", "98", "298"));
        goods.add(new Goods(4, 2, "10次", "6", "10"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given port (0: a free one). */
    public static LocalBackend start(int port) throws IOException {
        return new LocalBackend(port);
    }

    /** Starts on a free port and points the app at it (ServerConfig.API_URL). */
    public static LocalBackend startForApp() throws IOException {
        LocalBackend backend = start(0);
        System.setProperty(ServerConfig.API_URL, backend.url());
        return backend;
    }

    /** Base URL, e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A share link the server can resolve, and the video file it stands for. */
    public synchronized void addVideo(String shareUrl, File file) {
        String id = "v" + (videos.size() + 1);
        videos.put(shareUrl, id);
        files.put(id + ".mp4", file);
    }

    /** Publishes a version of the app; an older client is offered it (forced: it must update). */
    public synchronized void publishVersion(int versionCode, boolean forced, String remark, File apk) {
        latestVersion = versionCode;
        latestForced = forced;
        latestRemark = remark;
        files.put("app-" + versionCode + ".apk", apk);
    }

    /**
     * Sets one of the app's settings: bgUrl ("1.jpg": review mode), splashAdClickType, canPraise,
     * primaryRate and backupRate (reward videos, percent), or adds a banner ("picUrl,jumpUrl").
     * Returns false for another name.
     */
    public synchronized boolean set(String name, String value) {
        switch (name) {
            case "bgUrl":
                bgUrl = value;
                return true;
            case "splashAdClickType":
                splashAdClickType = value;
                return true;
            case "canPraise":
                canPraise = Boolean.parseBoolean(value);
                return true;
            case "primaryRate":
                primaryRate = Integer.parseInt(value);
                return true;
            case "backupRate":
                backupRate = Integer.parseInt(value);
                return true;
            case "banner": {
                String[] parts = value.split(",", 2);
                JsonObject banner = new JsonObject();
                banner.addProperty("picUrl", parts[0]);
                banner.addProperty("jumpUrl", parts.length > 1 ? parts[1] : "");
                banners.add(banner);
                return true;
            }
            default:
                return false;
        }
    }

    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("api/")) {
                JsonObject req = decrypt(formParams(exchange));
                User user = userOf(req);
                JsonObject answer = api(path.substring(4), req, user);
                answer.addProperty("serverTime", now());
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("sns/oauth2/access_token")) {
                String openid = "o" + hash("wx:" + query(exchange, "code")).substring(0, 16);
                JsonObject o = new JsonObject();
                o.addProperty("access_token", wxToken(openid));
                o.addProperty("openid", openid);
                o.addProperty("refresh_token", hash("refresh:" + openid).substring(0, 24));
                o.addProperty("expires_in", 7200);
                sendJson(exchange, o);
            } else if (path.equals("sns/userinfo")) {
                String openid = query(exchange, "openid");
                JsonObject o = new JsonObject();
                if (openid == null || !wxToken(openid).equals(query(exchange, "access_token"))) {
                    o.addProperty("errcode", 40001);
                    o.addProperty("errmsg", "invalid credential");
                } else {
                    o.addProperty("openid", openid);
                    o.addProperty("nickname", "微信用户" + openid.substring(1, 5));
                    o.addProperty("sex", 1);
                    o.addProperty("headimgurl", "");
                    o.addProperty("province", "");
                    o.addProperty("city", "");
                    o.addProperty("unionid", "u" + openid.substring(1));
                }
                sendJson(exchange, o);
            } else if (path.equals("oauth2.0/authorize")) {
                String openid = hash("qq:" + query(exchange, "client_id") + ":" + query(exchange, "account"))
                        .substring(0, 32).toUpperCase();
                String token = hash(openid + ":" + random.nextLong()).substring(0, 32).toUpperCase();
                qqTokens.put(openid, token);
                JsonObject o = new JsonObject();
                o.addProperty("ret", 0);
                o.addProperty("openid", openid);
                o.addProperty("access_token", token);
                o.addProperty("expires_in", 7776000);
                sendJson(exchange, o);
            } else if (path.equals("user/get_user_info")) {
                String openid = query(exchange, "openid");
                JsonObject o = new JsonObject();
                // QQ's get_user_info also takes the app's oauth_consumer_key. This one ignores it
                // and checks only that the token is the one last issued for the openid.
                if (!qqIssued(openid, query(exchange, "access_token"))) {
                    o.addProperty("ret", 100016);
                    o.addProperty("msg", "access token check failed");
                } else {
                    o.addProperty("ret", 0);
                    o.addProperty("nickname", "QQ用户" + hash(openid).substring(0, 4));
                    o.addProperty("gender", "男");
                    o.addProperty("figureurl_qq_1", "");
                    o.addProperty("figureurl_qq_2", "");
                    o.addProperty("province", "");
                    o.addProperty("city", "");
                }
                sendJson(exchange, o);
            } else if (path.equals("agreement.html") || path.equals("privacy.html")) {
                String title = path.startsWith("agreement") ? "用户协议" : "隐私政策";
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                        + title + "</h1></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                File file = files.get(path.substring(6));
                send(exchange, 200, path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream",
                        Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String name, JsonObject req, User user) {
        switch (name) {
            case "login":
                return login(req);
            case "loginWithQQ":
                return qqIssued(str(req, "openid"), str(req, "access_token"))
                        ? loginAs("qq:" + str(req, "openid")) : fail(0, "QQ授权无效");
            case "getGoodsList": {
                JsonArray list = new JsonArray();
                for (Goods g : goods) {
                    if (g.vipType == num(req, "vipType")) {
                        list.add(goodsJson(g));
                    }
                }
                return ok(list);
            }
            case "submitFeedback": {
                String content = str(req, "content");
                if (content == null || content.trim().isEmpty()) {
                    return fail(0, "请输入反馈内容");
                }
                feedback.add((user == null ? "-" : user.uid) + ": " + content.trim());
                return ok(new JsonArray());
            }
            case "getNewVersion": {
                JsonObject v = new JsonObject();
                boolean newer = num(req, "versionCode") < latestVersion;
                v.addProperty("status", !newer ? 0 : latestForced ? 3 : 1);
                v.addProperty("downloadUrl", newer ? url() + "files/app-" + latestVersion + ".apk" : "");
                v.addProperty("remark", newer ? latestRemark : "");
                return ok(v);
            }
            case "getUpdate": {
                JsonObject u = new JsonObject();
                u.addProperty("bgUrl", bgUrl);
                u.addProperty("splashAdClickType", splashAdClickType);
                return ok(u);
            }
            case "getCommonInfo": {
                JsonObject c = new JsonObject();
                c.addProperty("canPraise", canPraise);
                return ok(c);
            }
            case "getSettings": {
                JsonObject rate = new JsonObject();
                rate.addProperty("primaryRate", primaryRate);
                rate.addProperty("backupRate", backupRate);
                JsonObject s = new JsonObject();
                s.add("videoRate", rate);
                return ok(s);
            }
            case "getPlatform": {
                List<String> hosts = new ArrayList<>();
                for (String link : videos.keySet()) {
                    String host = link.replaceFirst("^https?://", "").replaceFirst("/.*$", "");
                    if (!hosts.contains(host)) {
                        hosts.add(host);
                    }
                }
                JsonObject p = new JsonObject();
                p.addProperty("platformInfo", "支持的平台：" + String.join("、", hosts));
                return ok(p);
            }
            case "getBanners":
                return ok(banners.deepCopy());
            default:
                return user == null ? fail(403, "请先登录") : userApi(name, req, user);
        }
    }

    private JsonObject userApi(String name, JsonObject req, User user) {
        switch (name) {
            case "getUserInfo": {
                JsonObject u = new JsonObject();
                u.addProperty("vipEndTime", user.vipEndTime);
                u.addProperty("videoCount", user.videoCount);
                return ok(u);
            }
            case "addCount":
                return addCount(user, num(req, "type"));
            case "getMarketingInfo": {
                JsonObject m = new JsonObject();
                m.addProperty("isPraise", user.praised ? 2 : 1);
                return ok(m);
            }
            case "createAliPayOrder":
            case "createWeChatOrder": {
                Goods g = null;
                for (Goods each : goods) {
                    if (each.id == num(req, "goodsId")) {
                        g = each;
                    }
                }
                if (g == null) {
                    return fail(0, "商品不存在");
                }
                String orderSn = "S" + now() + (orders.size() + 1);
                orders.put(orderSn, user.uid);
                JsonObject o = new JsonObject();
                if (name.equals("createAliPayOrder")) {
                    o.addProperty("url", "out_trade_no=" + orderSn + "&subject=" + g.name + "&total_amount=" + g.truePrice);
                    o.addProperty("orderSn", orderSn);
                } else {
                    o.addProperty("url", "appid=wxlocal&partnerid=local&prepayid=" + orderSn + "&package=SignWXPay"
                            + "&noncestr=" + hash(orderSn).substring(0, 16) + "&timestamp=" + now()
                            + "&sign=" + hash("sign:" + orderSn).substring(0, 32));
                    o.addProperty("order_sn", orderSn);
                }
                return ok(o);
            }
            case "checkPayResult": {
                if (!user.uid.equals(orders.get(str(req, "orderSn")))) {
                    return fail(0, "订单不存在");
                }
                JsonObject p = new JsonObject();
                p.addProperty("payStatus", 1);
                return ok(p);
            }
            case "getVideo": {
                String text = str(req, "link");
                Matcher m = LINK.matcher(text == null ? "" : text);
                if (!m.find()) {
                    return fail(0, "链接无效");
                }
                String id = videos.get(m.group());
                if (id == null) {
                    return fail(0, "解析失败");
                }
                JsonObject v = new JsonObject();
                v.addProperty("url", url() + "files/" + id + ".mp4");
                v.addProperty("cover", "");
                return ok(v);
            }
            case "signOut":
                tokens.values().removeIf(user.uid::equals);
                return ok(new JsonArray());
            case "cancelAccount":
                tokens.values().removeIf(user.uid::equals);
                users.remove(user.key);
                return ok(new JsonPrimitive("注销成功"));
            default:
                return fail(404, "未知接口");
        }
    }

    private JsonObject addCount(User user, int type) {
        String today = String.valueOf(now() / 86400);
        String refusal = null;
        switch (type) {
            case 1:
                break;
            case 2:
                if (user.praised) {
                    refusal = "已领取过好评奖励";
                } else {
                    user.praised = true;
                    user.videoCount += PRAISE_USES;
                }
                break;
            case 3:
                if (today.equals(user.shareDay)) {
                    refusal = "今天已领取过分享奖励";
                } else {
                    user.shareDay = today;
                    user.videoCount += SHARE_USES;
                }
                break;
            case 4:
                if (user.vipEndTime > now()) {
                    break;
                }
                if (user.videoCount <= 0) {
                    return fail(0, "剩余次数不足");
                }
                user.videoCount--;
                break;
            case 100:
                if (!today.equals(user.rewardDay)) {
                    user.rewardDay = today;
                    user.rewardCount = 0;
                }
                if (user.rewardCount >= REWARD_CAP) {
                    refusal = "今天的奖励次数已用完";
                } else {
                    user.rewardCount++;
                    user.videoCount++;
                }
                break;
            default:
                return fail(0, "未知类型");
        }
        JsonObject s = new JsonObject();
        s.addProperty("surplusNum", refusal == null ? user.videoCount : -1);
        s.addProperty("vipEndTime", user.vipEndTime);
        JsonObject answer = ok(s);
        if (refusal != null) {
            answer.addProperty("msg", refusal);
        }
        return answer;
    }

    private JsonObject login(JsonObject req) {
        if (req.has("account")) {
            String account = str(req, "account");
            String pwd = str(req, "pwd");
            if (account == null || account.trim().isEmpty() || pwd == null || pwd.isEmpty()) {
                return fail(0, "请输入账号和密码");
            }
            User user = users.get("account:" + account.trim());
            if (user != null && !hash(user.salt + pwd).equals(user.pwdHash)) {
                return fail(0, "账号或密码错误");
            }
            JsonObject answer = loginAs("account:" + account.trim());
            user = users.get("account:" + account.trim());
            if (user.pwdHash == null) {
                user.salt = hash(String.valueOf(random.nextLong())).substring(0, 16);
                user.pwdHash = hash(user.salt + pwd);
            }
            return answer;
        }
        String openid = str(req, "openid");
        if (openid == null || !wxToken(openid).equals(str(req, "access_token"))) {
            return fail(0, "微信授权无效");
        }
        return loginAs("wx:" + openid);
    }

    private JsonObject loginAs(String key) {
        if (key.endsWith(":null")) {
            return fail(0, "登录信息无效");
        }
        User user = users.get(key);
        if (user == null) {
            user = new User(String.valueOf(nextUid++), key);
            users.put(key, user);
        }
        String token = hash(key + ":" + random.nextLong());
        tokens.put(token, user.uid);
        JsonObject info = new JsonObject();
        info.addProperty("token", token);
        JsonObject answer = ok(info);
        answer.addProperty("msg", "登录成功");
        return answer;
    }

    private boolean qqIssued(String openid, String token) {
        return token != null && token.equals(qqTokens.get(openid));
    }

    private User userOf(JsonObject req) {
        String uid = tokens.get(str(req, "token"));
        for (User user : users.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject goodsJson(Goods g) {
        JsonObject o = new JsonObject();
        o.addProperty("goodsId", g.id);
        o.addProperty("goodsName", g.name);
        o.addProperty("goodsTruePrice", g.truePrice);
        o.addProperty("goodsPrice", g.price);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "成功");
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String wxToken(String openid) {
        return hash("token:" + openid).substring(0, 32);
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request's encrypted JSON, decrypted (AES/CBC/PKCS5Padding, Base64); none: {}. */
    private static JsonObject decrypt(String params) {
        if (params == null || params.isEmpty()) {
            return new JsonObject();
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(ServerConfig.aesKey().getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(ServerConfig.aesIv().getBytes(StandardCharsets.UTF_8)));
            byte[] json = cipher.doFinal(Base64.getMimeDecoder().decode(params));
            return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalArgumentException("bad params", e);
        }
    }

    private static String formParams(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(readAll(in), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            if (pair.startsWith("params=")) {
                return URLDecoder.decode(pair.substring(7), "UTF-8");
            }
        }
        return null;
    }

    private static String query(HttpExchange exchange, String key) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, JsonObject o) throws IOException {
        send(exchange, 200, "application/json", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** java backend.LocalBackend [port] [shareUrl=videoFile | setting=value ...]: runs until stopped. */
    public static void main(String[] args) throws IOException {
        LocalBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            if (!backend.set(pair[0], pair[1])) {
                backend.addVideo(pair[0], new File(pair[1]));
            }
        }
        System.out.println("backend at " + backend.url() + " (run the app with -D" + ServerConfig.API_URL + "=" + backend.url() + ")");
    }
}
