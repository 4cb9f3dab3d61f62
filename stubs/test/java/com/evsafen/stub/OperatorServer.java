// Stand-in for the operators' web services (Taoyuan timetable search, Taipei ticketinfo/routetimepathinfo,
// Taichung FareTime) for tests and local runs. Answers are computed from the stations asked, which are
// read from the app's assets (system property stub.assets, default src/main/assets).
// The app sends its requests here when run with -Djie.http.server=http://127.0.0.1:PORT.
package com.evsafen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class OperatorServer {
    private interface Answer {
        String get(HttpExchange exchange) throws Exception;
    }

    private final HttpServer server;

    private OperatorServer(HttpServer server) {
        this.server = server;
    }

    public static OperatorServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            handle(server, "/tymetro-new/tw/_pages/travel-guide/timetable-search.php", "text/html", OperatorServer::taoyuan);
            handle(server, "/apis/metrostationapi/ticketinfo", "application/json", e -> taipei(e, true));
            handle(server, "/apis/metrostationapi/routetimepathinfo", "application/json", e -> taipei(e, false));
            handle(server, "/api/public/FareTime/", "application/json", OperatorServer::taichung);
            server.start();
            return new OperatorServer(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        OperatorServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Operator stand-in running: -Djie.http.server=http://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    // Any exception (unknown station, bad input) answers HTTP 400.
    private static void handle(HttpServer server, String path, String type, Answer answer) {
        server.createContext(path, exchange -> {
            int code = 200;
            String text;
            try {
                text = answer.get(exchange);
            } catch (Exception e) {
                code = 400;
                text = String.valueOf(e.getMessage());
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JSONObject station(String file, Predicate<JSONObject> match) throws Exception {
        JSONArray list = new JSONArray(Files.readString(Path.of(System.getProperty("stub.assets", "src/main/assets"), file)));
        for (int i = 0; i < list.length(); i++) {
            if (match.test(list.getJSONObject(i))) return list.getJSONObject(i);
        }
        throw new IllegalArgumentException("Unknown station");
    }

    private static String hm(int minutes) {
        return String.format("%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    // Taoyuan: form fields start_station/end_station are station orders (StationID digits, +1 from 14 up).
    private static String taoyuan(HttpExchange exchange) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body(exchange).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        int from = taoyuanOrder(form.get("start_station")), diff = Math.abs(from - taoyuanOrder(form.get("end_station")));
        String[] time = form.get("gotime").split(":");
        StringBuilder html = new StringBuilder("<h3><i class=\"fa fa-search\" aria-hidden=\"true\"></i>您的查詢結果</h3>\n");
        int t = (Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]) + 14) / 15 * 15;
        if (t > 23 * 60 + 45) html.append("<p>查無班次</p>\n");
        else {
            html.append("<table>\n");
            for (; t <= 23 * 60 + 45; t += 15) {
                boolean express = t / 15 % 2 == 0;
                int duration = 2 + diff * (express ? 3 : 4);
                html.append("<tr class=\"counter\"><td>").append(express ? "直達車" : "普通車").append("</td><td>").append(hm(t))
                        .append("</td><td>").append(hm(t + duration)).append("</td><td>").append(hm(duration)).append("</td></tr>\n");
            }
            html.append("</table>\n");
        }
        int fare = 20 + 10 * diff;
        return html.append("<table><tr><th scope=\"col\">單程票</th><th scope=\"col\">回數票</th></tr>\n<tr><td>").append(fare)
                .append("元</td><td>").append(fare / 2).append("元</td><td>").append(fare * 2 / 5).append("元</td></tr></table>\n").toString();
    }

    private static int taoyuanOrder(String order) throws Exception {
        int wanted = Integer.parseInt(order);
        station("MetroStationTaoyuan.json", s -> {
            int n = Integer.parseInt(s.optString("StationID").replaceAll("\\D", ""));
            return (n >= 14 ? n + 1 : n) == wanted;
        });
        return wanted;
    }

    // Taipei: JSON body {"StartSID","EndSID","Lang"}; fares and time from the great-circle distance.
    private static String taipei(HttpExchange exchange, boolean fare) throws Exception {
        JSONObject request = new JSONObject(body(exchange));
        JSONObject from = taipeiStation(request.getString("StartSID")), to = taipeiStation(request.getString("EndSID"));
        double a = Math.toRadians(from.getDouble("lat")), b = Math.toRadians(to.getDouble("lat"));
        double h = Math.pow(Math.sin((b - a) / 2), 2)
                + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(to.getDouble("lng") - from.getDouble("lng")) / 2), 2);
        double km = 12742 * Math.asin(Math.sqrt(h));
        if (fare) {
            int full = Math.min(65, 20 + 5 * (int) (km / 2));
            return new JSONObject().put("DeductedFare", "" + full).put("Discount60", "" + Math.round(full * 0.6))
                    .put("Discount40", "" + Math.round(full * 0.4)).toString();
        }
        return new JSONObject().put("TravelTime", "" + (2 + Math.round(km * 2)))
                .put("Path", from.getString("name") + "搭乘 " + from.getString("line") + " =>  " + to.getString("name")).toString();
    }

    private static JSONObject taipeiStation(String sid) throws Exception {
        return station("MetroStationTaipei.json", s -> s.optString("sid").equals(sid));
    }

    // Taichung: GET /api/public/FareTime/{fromId}?stop={toId}; fares and time from the SequenceNo difference.
    private static String taichung(HttpExchange exchange) throws Exception {
        String from = exchange.getRequestURI().getPath().substring("/api/public/FareTime/".length());
        String to = exchange.getRequestURI().getQuery().replaceFirst("^stop=", "");
        int diff = Math.abs(station("MetroStationTaichung.json", s -> s.optString("ID").equals(from)).getInt("SequenceNo")
                - station("MetroStationTaichung.json", s -> s.optString("ID").equals(to)).getInt("SequenceNo"));
        int general = 20 + 2 * diff;
        return new JSONObject().put("GeneralFare", "" + general).put("ElectronicFare", "" + general * 9 / 10)
                .put("RespectFare", "" + general / 2).put("SpendTime", "" + (2 * diff + 1)).toString();
    }
}
