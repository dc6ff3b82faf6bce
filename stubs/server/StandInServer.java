/*
 * A stand-in for the game maker's servers (ads, welcome screens, tracking, data upload, game-services REST).
 * Run: java stubs/server/StandInServer.java <port> <repliesDir>
 * Listens on 127.0.0.1 only. A request to /path is answered with the first existing file among
 * <repliesDir>/path/<op>/<location>/<id>/<lang> (parts whose parameter the request lacks are left out, then parts are
 * dropped from the right); op, location, id and lang are looked for in the query, the body and the decoded enc=1 data.
 * No file: 404. Prints one line per request: METHOD /path params (the enc=1 data value decoded).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    static final byte[] KEY = "GLUtils".getBytes(StandardCharsets.US_ASCII);

    // The Encrypter scheme reversed: Base64 URL-safe, then XOR with the repeating key.
    static String decrypt(String s) {
        byte[] b = Base64.getUrlDecoder().decode(s);
        for (int i = 0; i < b.length; i++) {
            b[i] ^= KEY[i % KEY.length];
        }
        return new String(b, StandardCharsets.UTF_8);
    }

    // Parses a form/query string into params; an enc=1 "data" value is replaced by its decoded text, whose params are added too.
    static String parse(String s, Map<String, String> params) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        String[] pairs = s.split("&");
        boolean enc = s.matches("(.*&)?enc=1(&.*)?");
        StringBuilder out = new StringBuilder();
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (enc && name.equals("data")) {
                try {
                    value = decrypt(value);
                    parse(value, params);
                } catch (IllegalArgumentException e) {
                    value = "(undecodable)" + value;
                }
            }
            params.putIfAbsent(name, value);
            out.append(out.length() == 0 ? "" : "&").append(name).append('=').append(value);
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File dir = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, dir));
        server.start();
        System.out.println("listening on 127.0.0.1:" + port);
    }

    static void answer(HttpExchange exchange, File dir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        String query = parse(exchange.getRequestURI().getRawQuery(), params);
        String body = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim(), params);
        synchronized (System.out) {
            System.out.println(exchange.getRequestMethod() + " " + path + " " + query + (body.isEmpty() ? "" : " " + body));
            System.out.flush();
        }
        List<String> parts = new ArrayList<>();
        for (String name : new String[] {"op", "location", "id", "lang"}) {
            if (params.containsKey(name)) {
                parts.add(params.get(name));
            }
        }
        File reply = null;
        for (int n = parts.size(); n >= 0 && reply == null; n--) {
            File f = new File(dir, path);
            for (String part : parts.subList(0, n)) {
                f = new File(f, part);
            }
            String canon = f.getCanonicalPath();
            if (f.isFile() && canon.startsWith(dir.getCanonicalPath() + File.separator)) {
                reply = f;
            }
        }
        byte[] bytes = reply == null ? new byte[0] : Files.readAllBytes(reply.toPath());
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
        exchange.close();
    }
}
