// Stand-in for the app's server, on the data files beside it; sign-ins, registrations and new
// passwords live in memory, and no video is served. Alone: java stubs/server/StubServer.java [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final Path DIR = Paths.get("stubs", "server");
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<String[]> materials = new ArrayList<>();
    private final HttpServer http;

    public static void main(String[] args) throws IOException {
        new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public StubServer(int port) throws IOException {
        for (String line : Files.readAllLines(DIR.resolve("users.tsv"))) {
            users.put(line.split("\t")[0], line.split("\t", -1));
        }
        for (String line : Files.readAllLines(DIR.resolve("materials.tsv"))) {
            materials.add(line.split("\t"));
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        String reply = reply(path, form, "http://" + exchange.getRequestHeaders().getFirst("Host"));
        Path cover = DIR.resolve("covers").resolve("" + Paths.get(path).getFileName());
        byte[] body = reply != null ? reply.getBytes(UTF_8)
                : path.startsWith("/covers/") && Files.isRegularFile(cover) ? Files.readAllBytes(cover) : new byte[0];
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private String reply(String path, Map<String, String> form, String host) {
        String phone = form.getOrDefault("phonenumber", "");
        String password = form.getOrDefault("password", "");
        String[] user = users.get(phone);
        switch (path) {
            case "/app/sso/login":
                if (user == null) return refuse("手机号未注册");
                if (!user[1].equals(password)) return refuse("密码错误");
                String token = UUID.randomUUID().toString();
                tokens.put(token, phone);
                return ok(object("app_sso_token", token));
            case "/app/member/getMemberInfo":
                user = users.get(tokens.get(form.getOrDefault("app_sso_token", "")));
                if (user == null) return refuse("登录已失效");
                return ok(object("phonenumber", user[0], "userName", user[2], "memberFlag", user[3],
                        "vipExpirationTime", user[4]));
            case "/app/sso/register":
                if (user != null) return refuse("手机号已注册");
                users.put(phone, new String[]{phone, password, "用户" + phone, "0", ""});
                return ok(null);
            case "/app/sso/updatePassword":
                if (user == null) return refuse("手机号未注册");
                user[1] = password;
                return ok(null);
            case "/app/resources/getAppMaterialList":
                StringJoiner list = new StringJoiner(",", "[", "]");
                for (String[] m : materials) {
                    if (m[1].equals(form.get("scenesAbbreviation"))) list.add(material(m, host));
                }
                return "".equals(form.get("scenesAbbreviation")) ? refuse("没有选择场景") : ok(list.toString());
            case "/app/resources/getAppMaterialInfo":
                for (String[] m : materials) {
                    if (m[0].equals(form.get("materialId"))) return ok(material(m, host));
                }
                return refuse("素材不存在");
            default:
                return null;
        }
    }

    private static String material(String[] m, String host) {
        return object("materialId", m[0], "scenesName", m[2], "materialName", m[3], "materialClickVolume", m[4],
                "materialCover", host + "/covers/" + m[5], "materialUrl", host + "/videos/" + m[0] + ".mp4");
    }

    private static String object(String... keysAndValues) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.add(quote(keysAndValues[i]) + ":" + quote(keysAndValues[i + 1]));
        }
        return json.toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String ok(String data) {
        return "{\"code\":\"200\",\"msg\":\"成功\"" + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static String refuse(String msg) {
        return "{\"code\":\"500\",\"msg\":" + quote(msg) + "}";
    }
}
