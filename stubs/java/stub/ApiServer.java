/*
 * Stand-in for the order business API (its server): a JDK HttpServer on loopback serving ApiService's four paths
 * from stubs/data.json, checking passwords and tokens.
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    private final HttpServer server;
    private final Map<String, JsonElement> sessions = new ConcurrentHashMap<>();

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject data = StubData.load();
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        JsonElement account = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("token")));
        JsonObject user = null;
        JsonObject body = route.startsWith("POST /alliance/") ? new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject candidate = element.getAsJsonObject();
            if (body == null ? candidate.get("account").equals(account)
                    : candidate.get("account").equals(body.get("account")) && candidate.get("password").equals(body.get("password"))) {
                user = candidate;
            }
        }
        JsonObject reply;
        if (route.equals("GET /android/allianceTv/release/update")) {
            reply = reply(200, "成功", data.get("update"));
        } else if (route.equals("POST /alliance/business/login")) {
            reply = user == null ? reply(400, "账号或密码错误", null) : reply(200, "登录成功", login(user));
        } else if (!route.equals("POST /house/keep/order/alllist") && !route.equals("POST /membershipScore/userScore")) {
            reply = reply(404, "接口不存在", null);
        } else if (user == null) {
            reply = reply(401, "登录已过期，请重新登录", null);
        } else if (route.endsWith("alllist")) {
            JsonObject list = new JsonObject();
            list.add("list", user.get("orders"));
            reply = reply(200, "成功", list);
        } else {
            reply = reply(200, "成功", user.get("score"));
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject login(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.get("account"));
        JsonObject info = new JsonObject();
        for (String name : new String[]{"name", "latitude", "longitude"}) {
            info.add(name, user.get(name));
        }
        info.addProperty("token", token);
        return info;
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }
}
