// Stand-in for the platform's sign-in and pay server: a plain HTTP server on 127.0.0.1 with real
// accounts, tokens and SMS codes kept in memory, orders made on request. Every request is a POST of a flat JSON
// object signed with the appKey; answers are {"errno":1,"data":...}, {"errno":0,"msg":...} or
// {"errno":2} for an unknown token. Runs inside tests (start/stop) or alone (main).
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class PlatformServer {

    private static final String SDK_FLAG = "xm";
    private static final String COOKIE_NAME = "XMSESSID";
    private static PlatformServer running;

    public int silenceLogin = 0;
    public int isUpdate = 0;
    public String updateMsg = "发现新版本";
    public String updateUrl = "";
    public String showPhone = "0";
    public boolean adEnabled = true;
    public boolean realNameRequired = false;
    public boolean payAllowed = true;
    public String vipQQ = "";
    public int regType = 0;
    public String platformFlag = "taptap";
    public String indexUrl = "https://www.taptap.cn/";
    public String forumUrl = "https://www.taptap.cn/forum";
    public String commentUrl = "https://www.taptap.cn/review";

    /** Each request path, in order of arrival. */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    /** Each request method, in the same order. */
    public final List<String> methods = Collections.synchronizedList(new ArrayList<String>());

    private final String appKey;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private volatile boolean verbose = false;

    // All state below is guarded by "this".
    private final List<String[]> bodies = new ArrayList<>(); // {path, body}
    private String lastCookie;
    private final Map<String, Account> accounts = new HashMap<>(); // by user name
    private final Map<String, Account> sessions = new HashMap<>(); // token -> logged-in user or null
    private final Map<String, String> codes = new HashMap<>(); // phone -> last SMS code
    private int nextUserId = 100001;
    private int nextOrder = 1;

    private static class Account {
        String id, name, password, phone = "";
        boolean realName = false;
    }

    /** An answer other than success, thrown from inside a handler. */
    private static class Reply extends Exception {
        final JSONObject json;
        Reply(JSONObject json) {
            super(json.toString());
            this.json = json;
        }
    }

    private PlatformServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized PlatformServer start(int port, String appKey) {
        if (running == null) {
            try {
                running = new PlatformServer(port, appKey);
            } catch (IOException e) {
                throw new UncheckedIOException("cannot start the platform server on port " + port, e);
            }
        }
        return running;
    }

    public void stop() {
        server.stop(0);
        synchronized (PlatformServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        String appKey = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/XMConfig")),
                StandardCharsets.UTF_8)).getString("appKey");
        start(18931, appKey).verbose = true;
        System.out.println("PlatformServer on http://127.0.0.1:18931");
    }

    public synchronized JSONObject lastBody(String pathSuffix) {
        for (int i = bodies.size() - 1; i >= 0; i--) {
            if (bodies.get(i)[0].endsWith(pathSuffix)) {
                return parse(bodies.get(i)[1]);
            }
        }
        return null;
    }

    public synchronized String lastCookie() {
        return lastCookie;
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        paths.add(path);
        methods.add(exchange.getRequestMethod());
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + path + " cookie=" + cookie + " " + text);
        }
        JSONObject answer;
        synchronized (this) {
            bodies.add(new String[] {path, text});
            lastCookie = cookie;
            JSONObject body = parse(text);
            try {
                check(body != null, "bad body");
                check(sign(body).equals(body.optString("sign")), "sign error");
                answer = obj("errno", 1, "data", dispatch(path, body));
            } catch (Reply reply) {
                answer = reply.json;
            }
        }
        int at = cookie == null ? -1 : cookie.indexOf(COOKIE_NAME + "=");
        String session = at < 0 ? randomId()
                : cookie.substring(at + COOKIE_NAME.length() + 1).split(";")[0].trim();
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE_NAME + "=" + session + "; Path=/");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(String path, JSONObject b) throws Reply {
        if (path.equals("/platformv1/init")) {
            String token = randomId();
            sessions.put(token, null);
            JSONObject ad = adEnabled ? obj("topon_placementId", "b_stub_placement",
                    "toponAppId", "a_stub_app", "toponAppKey", "stub_topon_key") : new JSONObject();
            return obj("token", token, "sdk_flag", SDK_FLAG, "is_silence_login", silenceLogin,
                    "reg_type", regType, "is_update", isUpdate, "update_msg", updateMsg,
                    "update_url", updateUrl, "ad_params", ad);
        }
        String token = b.optString("token");
        if (!sessions.containsKey(token)) {
            throw new Reply(obj("errno", 2, "msg", "token invalid"));
        }
        String phone = b.optString("phone");
        Account a;
        switch (path) {
            case "/platformv1/quickregister":
                return login(token, newAccount(madeUpName(), randomId().substring(0, 8)), true, true);
            case "/platformv1/register":
                check(!accounts.containsKey(b.optString("user_name")), "用户名已存在");
                a = newAccount(b.optString("user_name"), b.optString("password"));
                return login(token, a, true, true);
            case "/platformv1/login":
                a = accounts.get(b.optString("user_name"));
                check(a != null && a.password.equals(b.optString("password")), "用户名或密码错误");
                return login(token, a, false, false);
            case "/publishv1/login": {
                String name = b.optString("user_name");
                a = accounts.get(name);
                boolean isNew = a == null;
                if (isNew) {
                    a = newAccount(name.isEmpty() ? madeUpName() : name, randomId().substring(0, 8));
                }
                return login(token, a, isNew, false);
            }
            case "/platformv1/sendsms/normal":
                return sendCode(phone);
            case "/platformv1/sendunbundlingphonesms":
                ownPhone(user(token), phone);
                return sendCode(phone);
            case "/platformv1/sendsms/findpass":
                check(byPhone(phone) != null, "该手机号未绑定账号");
                return sendCode(phone);
            case "/platformv1/setphone":
                a = user(token);
                check(byPhone(phone) == null || byPhone(phone) == a, "该手机号已绑定其他账号");
                checkCode(phone, b.optString("sms_code"));
                a.phone = phone;
                return obj("phone", phone);
            case "/platformv1/unbundlingphone":
                a = user(token);
                ownPhone(a, phone);
                checkCode(phone, b.optString("sms_code"));
                a.phone = "";
                return new JSONObject();
            case "/platformv1/resetpassbyphone":
                a = byPhone(phone);
                check(a != null, "该手机号未绑定账号");
                checkCode(phone, b.optString("sms_code"));
                check(!b.optString("new_password").isEmpty(), "新密码不能为空");
                a.password = b.optString("new_password");
                return obj("user_name", a.name);
            case "/platformv1/fcm/setidcardinfo":
                a = user(token);
                check(!b.optString("true_name").isEmpty() && !b.optString("id_card").isEmpty(),
                        "请填写姓名和身份证号");
                a.realName = true;
                return new JSONObject();
            case "/platformv1/fcm/checkpay":
                user(token);
                check(payAllowed, "根据防沉迷规定，您当前不能充值");
                return new JSONObject();
            case "/platformv1/paylist":
                return new JSONArray().put(obj("pay_type", "alipay", "pay_name", "支付宝"))
                        .put(obj("pay_type", "wxpay", "pay_name", "微信支付"));
            case "/platformv1/topay/app":
            case "/platformv1/androidwxinit": {
                a = user(token);
                String payType = b.optString("pay_type", path.endsWith("wxinit") ? "wxpay" : "alipay");
                String money = b.optString("money");
                String orderId = "XM" + System.currentTimeMillis() + String.format("%04d", nextOrder++);
                String payData = "order_id=" + orderId + "&pay_type=" + payType + "&money=" + money;
                return obj("order_id", orderId, "pay_type", payType, "money", money,
                        "pay_data", payData + "&user_id=" + a.id);
            }
            case "/common/game/platforminfo":
                return obj("platform_flag", platformFlag, "index_url", indexUrl,
                        "forum_url", forumUrl, "comment_url", commentUrl);
            case "/common/role/createrole":
            case "/common/role/entergame":
            case "/common/role/behavior":
            case "/platformv1/ad/behavior": // reports: the body is kept, nothing more
                return new JSONObject();
            default:
                throw fail("unknown path");
        }
    }

    private Account newAccount(String name, String password) {
        Account a = new Account();
        a.id = String.valueOf(nextUserId++);
        a.name = name;
        a.password = password;
        accounts.put(name, a);
        return a;
    }

    private String madeUpName() {
        String name;
        do {
            name = "xm" + String.format("%06d", random.nextInt(1000000));
        } while (accounts.containsKey(name));
        return name;
    }

    private Account user(String token) throws Reply {
        Account a = sessions.get(token);
        check(a != null, "请先登录");
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private void ownPhone(Account a, String phone) throws Reply {
        check(!phone.isEmpty() && phone.equals(a.phone), "该手机号不是当前账号绑定的手机号");
    }

    private JSONObject sendCode(String phone) throws Reply {
        check(!phone.isEmpty(), "手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // The code is only printed and kept in memory, where lastCode can read it; the real
        // platform delivers it by SMS.
        System.out.println("PlatformServer: SMS code for " + phone + ": " + code);
        return new JSONObject();
    }

    private void checkCode(String phone, String code) throws Reply {
        check(!code.isEmpty() && code.equals(codes.get(phone)), "验证码错误");
        codes.remove(phone);
    }

    /** Logs the token in as that user; the login data all four login endpoints answer with. */
    private JSONObject login(String token, Account a, boolean isNew, boolean withPassword) {
        sessions.put(token, a);
        long timestamp = System.currentTimeMillis() / 1000;
        JSONObject data = obj("user_id", a.id, "user_name", a.name, "sdk_flag", SDK_FLAG,
                "timestamp", timestamp, "sign", md5(a.id + timestamp + appKey),
                "is_new", isNew ? 1 : 0, "is_bind_phone", a.phone.isEmpty() ? 0 : 1,
                "phone", a.phone, "vip_qq", vipQQ, "show_phone", showPhone,
                "is_real_name", realNameRequired && !a.realName ? 0 : 1);
        return withPassword ? put(data, "password", a.password) : data;
    }

    private static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** MD5 of the values of all fields but "sign", sorted by key, then the appKey. */
    private String sign(JSONObject body) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            String key = it.next();
            sorted.put(key, body.opt(key));
        }
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Object value : sorted.values()) {
            sb.append(value);
        }
        return md5(sb + appKey);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void check(boolean ok, String msg) throws Reply {
        if (!ok) {
            throw fail(msg);
        }
    }

    private static Reply fail(String msg) {
        return new Reply(obj("errno", 0, "msg", msg));
    }

    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
