// Stand-in for the SDK's game server (the multi-channel server and the SDK's own server), which
// can't be had here: a small HTTP server on 127.0.0.1 that answers the paths the SDK calls and
// computes each answer from the request and what it was told before. It keeps every request it
// received, and logs it (tag "GameServer").
package gameserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GameServer {
    private final HttpServer server;
    private final List<String> paths = new ArrayList<String>();
    private final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
    private final Map<String, String> usersByDevice = new HashMap<String, String>();
    private final Map<String, String> usersByToken = new HashMap<String, String>();
    private final List<String> orders = new ArrayList<String>();
    private final Set<String> paidOrders = new HashSet<String>();
    private JSONObject versionInfo;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The billing side: the order is paid (only a test's own call does this). */
    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** The ids of the orders it made, oldest first. */
    public synchronized List<String> orders() {
        return new ArrayList<String>(orders);
    }

    /** Publishes a new version of the game, which the ingame answer then offers. */
    public synchronized void publishVersion(int lastVer, int forcedUpdate, String downUrl, String verName)
            throws JSONException {
        versionInfo = new JSONObject().put("lastVer", lastVer).put("forcedUpdate", forcedUpdate)
                .put("downUrl", downUrl).put("verName", verName);
    }

    /** The parameters of each request received on the path, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (int n = 0; n < paths.size(); n++) {
            if (paths.get(n).equals(path)) {
                result.add(requests.get(n));
            }
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parse(query);
        params.putAll(parse(body));
        String answer;
        synchronized (this) {
            paths.add(path);
            requests.add(params);
            try {
                answer = answer(path, params);
            } catch (JSONException e) {
                answer = null;
            }
        }
        Log.i("GameServer", path + " " + params + " -> " + answer);
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "/api/active":
            case "/api/event":
            case "/api/role":
                return state(!value(p, "deviceId").isEmpty(), "no device id").toString();
            case "/api/device":
            case "/api/device/ingame":
                return new JSONObject().put("code", value(p, "deviceId").isEmpty() ? 0 : 1)
                        .put("data", new JSONObject()).toString();
            case "/api/ingame": {
                JSONObject answer = state(!value(p, "appid").isEmpty(), "unknown app");
                JSONObject data = new JSONObject().put("simple_switch", new JSONObject().put("log_switch", 1));
                if (versionInfo != null) {
                    data.put("vinfo", versionInfo);
                }
                return answer.put("data", data).toString();
            }
            case "/api/check/user":
                if (value(p, "sid").isEmpty()) {
                    return state(false, "session invalid").toString();
                }
                return login(p.get("deviceid"), p.get("appid"));
            case "/api/login":
                return login(p.get("deviceId"), p.get("appid"));
            case "/api/pay/order": {
                String user = usersByToken.get(value(p, "token"));
                if (user == null) {
                    return state(false, "not logged in").toString();
                }
                String orderId = UUID.randomUUID().toString().replace("-", "");
                orders.add(orderId);
                JSONObject data = new JSONObject().put("cpOrderId", orderId).put("payType", value(p, "ptype"))
                        .put("callbackInfo", value(p, "object")).put("notifyUrl", "/api/pay/notify")
                        .put("amount", value(p, "money")).put("accountId", user).put("signType", "MD5")
                        .put("sign", md5(orderId + value(p, "money")));
                return state(true, "").put("data", data).toString();
            }
            case "/api/change/status":
                return paidOrders.contains(value(p, "changeId")) ? "4" : "0";
            default:
                return null;
        }
    }

    private String login(String deviceId, String appid) throws JSONException {
        if (deviceId == null || deviceId.isEmpty()) {
            return state(false, "no device id").toString();
        }
        boolean registered = usersByDevice.containsKey(deviceId);
        if (!registered) {
            usersByDevice.put(deviceId, String.valueOf(100000 + usersByDevice.size()));
        }
        String user = usersByDevice.get(deviceId);
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        JSONObject data = new JSONObject().put("token", token).put("userid", user).put("appid", appid)
                .put("hasRegistered", registered ? "1" : "0");
        return state(true, "").put("data", data).toString();
    }

    private static JSONObject state(boolean ok, String msg) throws JSONException {
        return new JSONObject().put("state", ok ? 1 : 0).put("msg", ok ? "" : msg);
    }

    private static String value(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String val = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
