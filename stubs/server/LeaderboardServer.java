// Stand-in for the game's leaderboard server (a game's server, not rebuilt): a JDK HttpServer on
// 127.0.0.1 answering GET /user, /user/score, /user/edit and /leaderboard under /api/v1/gamesdk
// with the JSON that core.sdk.leaderboard.services.UserService reads. Users, names and scores
// are kept in memory and, when a file is given, in that file: read at start, written on each
// change. Ranks are computed from the scores.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class LeaderboardServer {
    public static final String BASE = "/api/v1/gamesdk";
    private static final int TOP = 100;
    private static final int AROUND = 2;

    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, Map<String, Double>> scores = new HashMap<>();
    private final Path file;
    private HttpServer server;

    /** Keeps the users in memory only. */
    public LeaderboardServer() {
        this.file = null;
    }

    /**
     * Keeps the users in the file as well, read here and written on each change: {@code n.token},
     * {@code n.name} and {@code n.score.board} for the n-th user, in the order they came.
     */
    public LeaderboardServer(Path file) throws IOException {
        this.file = file;
        if (!Files.exists(file)) return;
        Properties saved = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            saved.load(in);
        }
        for (int n = 0; saved.containsKey(n + ".token"); n++) {
            String token = saved.getProperty(n + ".token");
            names.put(token, saved.getProperty(n + ".name"));
            String prefix = n + ".score.";
            for (String key : saved.stringPropertyNames()) {
                if (key.startsWith(prefix)) {
                    scores.computeIfAbsent(key.substring(prefix.length()), k -> new HashMap<>())
                            .put(token, Double.parseDouble(saved.getProperty(key)));
                }
            }
        }
    }

    /** Starts on 127.0.0.1; port 0 lets the system choose. Returns the port in use. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String token = query.get("token");
        String body;
        if (path.equals("/user")) {
            token = UUID.randomUUID().toString();
            names.put(token, "Player " + (names.size() + 1));
            save();
            body = userData(token, null);
        } else if (!names.containsKey(token)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        } else if (path.equals("/user/score")) {
            scores.computeIfAbsent(query.get("leaderboard"), k -> new HashMap<>())
                    .put(token, Double.parseDouble(query.get("score")));
            save();
            body = userData(token, query.get("leaderboard"));
        } else if (path.equals("/user/edit")) {
            names.put(token, query.get("name"));
            save();
            body = userData(token, null);
        } else if (path.equals("/leaderboard")) {
            body = leaderboard(token, query.get("leaderboard"));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void save() throws IOException {
        if (file == null) return;
        Properties saved = new Properties();
        int n = 0;
        for (Map.Entry<String, String> user : names.entrySet()) {
            saved.setProperty(n + ".token", user.getKey());
            saved.setProperty(n + ".name", user.getValue());
            for (Map.Entry<String, Map<String, Double>> board : scores.entrySet()) {
                Double score = board.getValue().get(user.getKey());
                if (score != null) saved.setProperty(n + ".score." + board.getKey(), score.toString());
            }
            n++;
        }
        try (OutputStream out = Files.newOutputStream(file)) {
            saved.store(out, "Leaderboard stand-in: users, names and scores");
        }
    }

    /** Tokens of the board's users, best score first (a user with no score yet counts 0). */
    private List<String> ranking(String board) {
        Map<String, Double> boardScores = scores.getOrDefault(board, new HashMap<>());
        List<String> tokens = new ArrayList<>(names.keySet());
        tokens.sort((a, b) -> Double.compare(boardScores.getOrDefault(b, 0.0), boardScores.getOrDefault(a, 0.0)));
        return tokens;
    }

    private String userData(String token, String board) {
        return "{\"data\":{\"user\":" + user(token, board, true) + "}}";
    }

    private String leaderboard(String token, String board) {
        List<String> ranking = ranking(board);
        int me = ranking.indexOf(token);
        StringBuilder top = new StringBuilder();
        for (int i = 0; i < Math.min(TOP, ranking.size()); i++) {
            top.append(i > 0 ? "," : "").append("{\"user\":").append(user(ranking.get(i), board, false)).append("}");
        }
        // A window of 2 * AROUND + 1 users around the asking one, moved inward at either end of
        // the ranking: the game shows neighbours once it gets 3 or more.
        int first = Math.max(0, Math.min(me - AROUND, ranking.size() - 1 - 2 * AROUND));
        StringBuilder around = new StringBuilder();
        for (int i = first; i <= Math.min(ranking.size() - 1, first + 2 * AROUND); i++) {
            String other = ranking.get(i);
            around.append(around.length() > 0 ? "," : "").append("{\"user\":").append(user(other, board, other.equals(token))).append("}");
        }
        return "{\"data\":{\"user\":" + user(token, board, true) + ",\"leaderboard\":[" + top
                + "],\"leaderboardAroundMe\":[" + around + "]}}";
    }

    /** The rank is 0-based: the number of users ahead. Only the asking user sees a token. */
    private String user(String token, String board, boolean withToken) {
        double score = scores.getOrDefault(board, new HashMap<>()).getOrDefault(token, 0.0);
        return "{\"name\":" + quote(names.get(token)) + ",\"token\":" + (withToken ? quote(token) : "null")
                + ",\"rank\":" + ranking(board).indexOf(token) + ",\"score\":" + score + "}";
    }

    private static String quote(String text) {
        if (text == null) return "null";
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /**
     * Runs the server on the port given as the first argument (default 8765) until stopped,
     * keeping its users in the file given as the second (default leaderboard.properties here).
     */
    public static void main(String[] args) throws IOException {
        Path file = Paths.get(args.length > 1 ? args[1] : "leaderboard.properties");
        int port = new LeaderboardServer(file).start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Leaderboard stand-in on http://127.0.0.1:" + port + BASE + ", users in " + file.toAbsolutePath());
    }
}
