package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the car wash's backend, which can't be had here: a small HTTP server on this
 * machine, written from the app's calls under /api/. It keeps its orders in memory, seeded with a
 * few packages, add-ons, promos, locations and the day's slots, and computes every answer from that
 * state and the request. POST bodies are form fields; answers are JSON. The bearer token is
 * ignored, and the user id is taken as sent (empty, as nothing signs in).
 */
public class Backend {

    record WashPackage(int id, String name, String description, String neededTime, long price, String... details) { }

    record Addon(int id, String name, long price) { }

    record Promo(String code, String image, long amount) { }

    record Location(int id, String name, String status) { }

    static final List<WashPackage> PACKAGES = List.of(
            new WashPackage(1, "Basic Wash", "Foam wash and rinse outside", "30 min", 299, "Foam wash", "Rinse", "Tyre shine"),
            new WashPackage(2, "Premium Wash", "Outside wash and inside vacuum", "60 min", 599, "Foam wash", "Interior vacuum", "Dashboard polish"),
            new WashPackage(3, "Full Detailing", "Deep clean inside and out", "120 min", 1199, "Foam wash", "Seat shampoo", "Wax coat", "Engine bay clean"));
    static final List<Addon> ADDONS = List.of(new Addon(1, "Wax polish", 150), new Addon(2, "Engine bay clean", 200),
            new Addon(3, "Air freshener", 50));
    static final List<Promo> PROMOS = List.of(new Promo("MAD50", "mad50.png", 50), new Promo("WELCOME", "welcome.png", 0),
            new Promo("FIRST100", "first100.png", 100));
    static final List<Location> LOCATIONS = List.of(new Location(1, "Kochi", "1"), new Location(2, "Thrissur", "1"),
            new Location(3, "Munnar", "0"));
    static final List<String> SLOTS = List.of("08:00-09:00", "09:00-10:00", "10:00-11:00", "11:00-12:00", "12:00-13:00",
            "14:00-15:00", "15:00-16:00", "16:00-17:00", "17:00-18:00");

    static class Order {
        int id, packageId, status, usedPromo;
        String userId, vehicleType, vehicleBrand, vehicleName, slot, date, addons, updatedAt;
        String address = "", feedbackStatus = "0", feedback, rating;
        long amount, promoAmount;
    }

    private final List<Order> orders = new ArrayList<>();
    private final HttpServer server;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::serve);
        server.start();
    }

    /** Starts a server on the port given, or on a free one for 0. */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String answer = call(exchange.getRequestURI().getPath().substring("/api/".length()), form);
        byte[] bytes = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Answers one call, as its path under /api/ and its form fields; null for an unknown path. The
     * server and the car wash's own side (order_status) both come through here.
     */
    public synchronized String call(String path, Map<String, String> form) {
        try {
            String[] parts = path.split("/", 2);
            Order order = form.containsKey("o_id") ? findOrder(form.get("o_id")) : null;
            switch (parts[0]) {
                case "showPromos": {
                    JSONArray promos = new JSONArray();
                    for (Promo promo : PROMOS) {
                        promos.put(new JSONObject().put("code_name", promo.code()).put("image", promo.image())
                                .put("amount", String.valueOf(promo.amount())));
                    }
                    return promos.toString();
                }
                case "get_packages": {
                    JSONArray packages = new JSONArray();
                    for (WashPackage p : PACKAGES) {
                        packages.put(new JSONObject().put("id", p.id()).put("package_name", p.name())
                                .put("description", p.description()).put("needed_time", p.neededTime()));
                    }
                    return packages.toString();
                }
                case "addons": {
                    JSONArray addons = new JSONArray();
                    for (Addon addon : ADDONS) {
                        addons.put(new JSONObject().put("id", addon.id()).put("addon_name", addon.name()).put("price", addon.price()));
                    }
                    return addons.toString();
                }
                case "locations": {
                    JSONArray locations = new JSONArray();
                    for (Location location : LOCATIONS) {
                        locations.put(new JSONObject().put("id", location.id()).put("name", location.name())
                                .put("status", location.status()));
                    }
                    return locations.toString();
                }
                case "get_package_details": {
                    WashPackage p = findPackage(form.get("packageId"));
                    if (p == null) {
                        return failed();
                    }
                    return new JSONObject().put("id", p.id()).put("package_name", p.name()).put("price", p.price())
                            .put("details", new JSONArray(Arrays.asList(p.details()))).toString();
                }
                case "time_slot": {
                    JSONArray slots = new JSONArray();
                    for (String slot : SLOTS) {
                        slots.put(new JSONObject().put("slot", slot).put("status", isTaken(parts[1], slot) ? 0 : 1));
                    }
                    return slots.toString();
                }
                case "send_to_server":
                    return placeOrder(form);
                case "get_from_server": {
                    Order newest = newestOrder(form.get("u_id"), false);
                    return newest == null ? failed() : orderJson(newest).toString();
                }
                case "get_pending_order": {
                    Order pending = newestOrder(form.get("u_id"), true);
                    if (pending == null) {
                        return new JSONObject().put("response", "failed").put("feedback_status", "0").toString();
                    }
                    return new JSONObject().put("response", "success").put("feedback_status", pending.feedbackStatus)
                            .put("data", orderJson(pending)).toString();
                }
                case "get_order_by_id":
                    return order == null ? failed() : orderJson(order).put("response", "success").toString();
                case "checkout":
                    if (order == null || order.status != 0) {
                        return failed();
                    }
                    order.status = 1;
                    return success();
                case "check_promo": {
                    Promo promo = PROMOS.stream().filter(p -> p.code().equalsIgnoreCase(form.get("promo_code"))).findFirst().orElse(null);
                    if (order == null || order.status != 0 || promo == null || promo.amount() == 0) {
                        return failed();
                    }
                    order.usedPromo = 1;
                    order.promoAmount = promo.amount();
                    return success();
                }
                case "update_order_address":
                    if (order == null || form.getOrDefault("address", "").isEmpty()) {
                        return failed();
                    }
                    order.address = form.get("address");
                    return success();
                case "feedback":
                    if (order == null) {
                        return failed();
                    }
                    order.feedback = form.get("feedback");
                    order.rating = form.get("rating");
                    order.feedbackStatus = "1";
                    return success();
                case "order_status": {
                    int status = Integer.parseInt(form.get("status"));
                    if (order == null || (status != 2 && status != 3)) {
                        return failed();
                    }
                    order.status = status;
                    return success();
                }
                default:
                    return null;
            }
        } catch (JSONException | RuntimeException e) {
            return failed();
        }
    }

    private String placeOrder(Map<String, String> form) throws JSONException {
        String userId = form.getOrDefault("user_id", "");
        for (Order order : orders) {
            if (order.userId.equals(userId) && order.status <= 2) {
                return new JSONObject().put("response", "failed").put("message", "order_exists").toString();
            }
        }
        String date = form.get("selected_date"), slot = form.get("selected_slot");
        if (findPackage(form.get("packageId")) == null || !SLOTS.contains(slot) || isTaken(date, slot)) {
            return new JSONObject().put("response", "failed").put("message", "order_place_failed").toString();
        }
        Order order = new Order();
        order.id = orders.size() + 1;
        order.userId = userId;
        order.packageId = Integer.parseInt(form.get("packageId"));
        order.vehicleType = form.get("vehicle_type");
        order.vehicleBrand = form.get("vehicle_brand");
        order.vehicleName = form.get("vehicle_name");
        order.slot = slot;
        order.date = date;
        order.amount = Long.parseLong(form.get("amount"));
        order.addons = form.getOrDefault("addons", "");
        order.updatedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        orders.add(order);
        return success();
    }

    private JSONObject orderJson(Order order) throws JSONException {
        List<String> ids = Arrays.asList(order.addons.split(","));
        long addonsTotal = 0;
        StringBuilder addonsName = new StringBuilder();
        for (Addon addon : ADDONS) {
            if (ids.contains(String.valueOf(addon.id()))) {
                addonsTotal += addon.price();
                addonsName.append(',').append(addon.name());
            }
        }
        return new JSONObject().put("id", order.id).put("status", order.status).put("selected_date", order.date)
                .put("selected_slot", order.slot).put("package_id", order.packageId).put("address", order.address)
                .put("vehicle_type", order.vehicleType).put("vehicle_brand", order.vehicleBrand)
                .put("vehicle_name", order.vehicleName).put("amount", order.amount)
                .put("adjusted_amount", order.amount - order.promoAmount).put("updated_at", order.updatedAt)
                .put("used_promo", order.usedPromo).put("promo_amount", order.promoAmount)
                .put("package_name", findPackage(String.valueOf(order.packageId)).name())
                .put("addons_total", String.valueOf(addonsTotal)).put("addons_name", addonsName.toString());
    }

    /** The user's newest order; with stillPending, the newest whose feedback is not yet given. */
    private Order newestOrder(String userId, boolean stillPending) {
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            if (order.userId.equals(userId) && !(stillPending && order.feedbackStatus.equals("1"))) {
                return order;
            }
        }
        return null;
    }

    private boolean isTaken(String date, String slot) {
        return orders.stream().anyMatch(order -> order.date.equals(date) && order.slot.equals(slot));
    }

    private Order findOrder(String id) {
        return orders.stream().filter(order -> String.valueOf(order.id).equals(id)).findFirst().orElse(null);
    }

    private WashPackage findPackage(String id) {
        return PACKAGES.stream().filter(p -> String.valueOf(p.id()).equals(id)).findFirst().orElse(null);
    }

    private static String success() {
        return "{\"response\":\"success\"}";
    }

    private static String failed() {
        return "{\"response\":\"failed\"}";
    }
}
