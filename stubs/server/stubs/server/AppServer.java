// Stands in for the app's server (the GiftWishes backend, which can't be had): a small in-memory
// replacement on loopback that does the real work behind the REST API under /api/v1 (main host and
// events host), the location host's json/{query}, uploaded files, and the ActionCable socket at
// /cable?<token> (see Cable). State lives only in this object; codes "sent" by SMS or mail are logged
// and kept for tests (lastCode).
package stubs.server;

import com.alrerex.giftwishes.ui.main.MainActivityPresenter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static stubs.server.Model.*;

public class AppServer {

    /** Thrown inside a handler to answer with an error status and {"error", "message"}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Held so the quieter level stays: MockWebServer logs every request at INFO otherwise. */
    private static final java.util.logging.Logger MWS_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());

        private final MockWebServer web = new MockWebServer();
    private final Random random = new Random();
    private int seq = 1;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<String> codeLog = new ArrayList<>();
    final List<FriendRequest> requests = new ArrayList<>();
    final Map<Integer, Event> events = new LinkedHashMap<>();
    final Map<Integer, Gift> gifts = new HashMap<>();
    final Map<Integer, Donation> donations = new LinkedHashMap<>();
    final Map<Integer, Conversation> conversations = new LinkedHashMap<>();
    final Map<Integer, Message> messages = new HashMap<>();
    final Map<Integer, Device> devices = new HashMap<>();
    final List<WalletEntry> wallet = new ArrayList<>();
    final List<Story> stories = new ArrayList<>();
    private final Map<String, Integer> usedNonces = new HashMap<>();
    final List<String> reports = new ArrayList<>(), helps = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    // seeds
    private final List<JsonObject> templates = new ArrayList<>();
    private final Map<String, List<JsonObject>> stores = new LinkedHashMap<>();
    private final Map<String, Double> rates = new LinkedHashMap<>();
    private String versionAndroid = MainActivityPresenter.APP_VERSION, versionIos = "1.0", countryCode = "US";
    private boolean forceAndroid;

    final List<Cable> cables = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService pinger;

    // ---------------------------------------------------------------- public API

    public AppServer() {
        MWS_LOG.setLevel(java.util.logging.Level.WARNING);
        web.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { return handle(request); }
        });
    }

    public AppServer start() throws IOException { return start(0); }

    public AppServer start(int port) throws IOException {
        web.start(InetAddress.getByName("127.0.0.1"), port);
        pinger = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "cable-ping"); t.setDaemon(true); return t; });
        pinger.scheduleAtFixedRate(() -> { for (Cable c : cables) c.ping(); }, 3, 3, TimeUnit.SECONDS);
        return this;
    }

    public int port() { return web.getPort(); }

    /** e.g. http://127.0.0.1:8089 (no trailing slash), the value for -Dgiftwishes.server. */
    public String url() { return "http://127.0.0.1:" + port(); }

    public void shutdown() throws IOException {
        if (pinger != null) pinger.shutdownNow();
        for (Cable c : cables) c.close();
        web.shutdown();
    }

    /** Seeds what the app can't create itself: templates, stores, currency rates, app version. */
    public synchronized AppServer seedDefaults() {
        for (String t : new String[]{"Birthday", "Wedding", "Graduation", "New baby", "Housewarming"}) seedTemplate(t, null);
        seedStore("US", "Amazon", "https://www.amazon.com");
        seedStore("US", "eBay", "https://www.ebay.com");
        seedStore("GB", "Amazon UK", "https://www.amazon.co.uk");
        seedStore("AE", "Noon", "https://www.noon.com");
        seedRate("USD", 1.0); seedRate("EUR", 0.92); seedRate("GBP", 0.79); seedRate("AED", 3.6725);
        seedRate("SAR", 3.75); seedRate("KWD", 0.307); seedRate("RUB", 92.5);
        return this;
    }

    /** photoUrl null: a 1x1 image served by this server. */
    public synchronized int seedTemplate(String title, String photoUrl) {
        int id = seq++;
        String url = photoUrl != null ? photoUrl : fileUrl("template" + id + ".png", PNG);
        templates.add(obj("id", id, "title", title, "description", title, "photo", url));
        return id;
    }

    public synchronized void seedStore(String country, String name, String url) {
        stores.computeIfAbsent(country.toUpperCase(Locale.US), k -> new ArrayList<>())
                .add(obj("name", name, "image", fileUrl("store" + seq++ + ".png", PNG), "url", url));
    }

    /** Units of `code` per 1 USD. */
    public synchronized void seedRate(String code, double perUsd) { rates.put(code, perUsd); }

    public synchronized void setAppVersion(String android, boolean forceUpdate) { versionAndroid = android; forceAndroid = forceUpdate; }

    /** The country the location host reports for any query. */
    public synchronized void setCountryCode(String code) { countryCode = code; }

    /** A finished account made directly (as "another person"); returns its id. */
    public synchronized int createUser(String firstName, String lastName, String username, String password) {
        User u = newUser();
        u.firstName = firstName; u.lastName = lastName; u.username = username; u.password = password;
        u.email = username.isEmpty() ? "" : username + "@example.com";
        return u.id;
    }

    /** A new token for a user, as a sign-in would give. */
    public synchronized String tokenFor(int userId) { return issueToken(user(userId)); }

    public synchronized Integer userIdForToken(String token) { return tokens.get(token); }

    public synchronized Integer userIdByUsername(String username) {
        return users.values().stream().filter(u -> u.username.equalsIgnoreCase(username)).map(u -> u.id).findFirst().orElse(null);
    }

    public synchronized Integer userIdByPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).map(u -> u.id).findFirst().orElse(null);
    }

    /** The last code "sent" to a phone number or username (sign-in, registration, password reset). */
    public synchronized String lastCode(String phoneOrUsername) { return codes.get(phoneOrUsername.toLowerCase(Locale.US)); }

    /** Every "sent" code, as lines "to: code". */
    public synchronized List<String> codeLog() { return new ArrayList<>(codeLog); }

    public synchronized void makeFriends(int a, int b) { befriend(a, b); }

    /** A friend request from one user to another, pushed to the recipient's socket; returns its id. */
    public synchronized int sendFriendRequest(int from, int to) { return createRequest(user(from), to).id; }

    /** An event with one gift made by a user directly; returns the event id. */
    public synchronized int createEvent(int userId, String title, String description, String giftName, double price) {
        Map<String, String> f = new HashMap<>();
        f.put("title", title); f.put("description", description);
        Map<String, String> g = new HashMap<>();
        g.put("name", giftName); g.put("price", String.valueOf(price)); g.put("link", "");
        return newEvent(user(userId), f, g, null, fileUrl(UUID.randomUUID() + ".png", PNG)).id;
    }

    /** One more gift on an event, as POST /gifts would add it; returns the gift id. */
    public synchronized int addGift(int eventId, String giftName, double price) {
        Event e = event(eventId);
        Map<String, String> g = new HashMap<>();
        g.put("name", giftName); g.put("price", String.valueOf(price)); g.put("link", "");
        Gift gift = newGift(e, g, fileUrl(UUID.randomUUID() + ".png", PNG));
        e.gifts.add(gift);
        return gift.id;
    }

    /** Moves an event's end date (ISO "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), e.g. into the past so it is expired. */
    public synchronized void setEndDate(int eventId, String endDate) { event(eventId).endDate = endDate; }

    /** Gives an event a cover picture, as an upload of event[photo] would. */
    public synchronized void setCover(int eventId) { event(eventId).photoUrl = fileUrl(UUID.randomUUID() + ".png", PNG); }

    public synchronized List<Integer> giftIds(int eventId) { return event(eventId).gifts.stream().map(g -> g.id).collect(Collectors.toList()); }

    public synchronized String giftStatus(int giftId) { return gift(giftId).status; }

    public synchronized double balance(int userId) { return user(userId).balance; }

    /** A card donation by a user (as "another person"), with its chat message; returns its id. */
    public synchronized int donate(int userId, int giftId, double amount, String message) {
        return donate(user(userId), obj("nonce", "card-" + UUID.randomUUID(), "gift_id", giftId, "amount", amount, "message", message)).id;
    }

    /** A donation from the web by someone without an account: the one anonymous donor account. */
    public synchronized int donateAnonymously(int giftId, double amount, String message) {
        User anon = users.values().stream().filter(u -> u.email.equals(ANONYM_EMAIL)).findFirst().orElseGet(() -> {
            User u = newUser();
            u.firstName = "Anonym"; u.lastName = "Donation"; u.email = ANONYM_EMAIL; u.confirmed = false;
            u.avatarUrl = "https://www.sample-media.example/logo_1024.jpg";
            return u;
        });
        return donate(anon.id, giftId, amount, message);
    }

    private static final String ANONYM_EMAIL = "anonym_donation@sample-host.example";

    /** Find or create the conversation of two users; returns its id. */
    public synchronized int conversationOf(int a, int b) { return findOrCreateConversation(a, b).id; }

    /** A chat message sent by a user as the socket's speak would; returns the message id. */
    public synchronized int speak(int fromUserId, int conversationId, String body) {
        return postMessage(fromUserId, conversation(conversationId, fromUserId), body, null, null).id;
    }

    /** The typing signal as the socket's typing action would. */
    public synchronized void typing(int fromUserId, int conversationId) {
        Conversation c = conversation(conversationId, fromUserId);
        sendTyping(user(fromUserId), c);
    }

    /** Bodies of a conversation's messages, oldest first. */
    public synchronized List<String> messageBodies(int conversationId) {
        return conversations.get(conversationId).messages.stream().map(m -> m.body).collect(Collectors.toList());
    }

    public synchronized boolean isOnline(int userId) { return user(userId).online > 0; }

    /** Whom the user's stories are hidden from (story privacy). */
    public synchronized List<Integer> storyHiddenFrom(int userId) { return new ArrayList<>(user(userId).storyHideIds); }

    /** The questions the user sent to support (POST /helps), oldest first. */
    public synchronized List<String> helpsOf(int userId) {
        return helps.stream().filter(h -> h.startsWith(userId + ": ")).map(h -> h.substring((userId + ": ").length())).collect(Collectors.toList());
    }

    /** A JSON view of any record as the app would get it, for checks: user, event. */
    public synchronized JsonObject userJson(int userId, int viewerId) { return userJson(user(userId), viewerId, false); }

    public synchronized JsonObject eventJson(int eventId, int viewerId) { return eventJson(event(eventId), viewerId); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        AppServer s = new AppServer().seedDefaults().start(port);
        System.out.println("GiftWishes server stand-in on " + s.url() + " (set -Dgiftwishes.server=" + s.url() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private MockResponse handle(RecordedRequest req) {
        HttpUrl url = req.getRequestUrl();
        String path = url.encodedPath();
        try {
            if (path.equals("/cable") || path.equals("/cable/")) {
                return new MockResponse().withWebSocketUpgrade(new Cable(this, url.encodedQuery() == null ? "" : url.encodedQuery()));
            }
            if (path.startsWith("/uploads/")) {
                byte[] b;
                synchronized (this) { b = files.get(path.substring("/uploads/".length())); }
                if (b == null) throw new Fail(404, "Not found");
                return new MockResponse().setHeader("Content-Type", b == PNG || path.endsWith(".png") ? "image/png" : "image/jpeg")
                        .setBody(new okio.Buffer().write(b));
            }
            Request r = new Request(req, url);
            JsonElement out;
            synchronized (this) { out = route(r); }
            return json(200, out == null ? new JsonObject() : out);
        } catch (Fail f) {
            return json(f.code, obj("error", f.getMessage(), "message", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(422, obj("error", String.valueOf(e), "message", String.valueOf(e)));
        }
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    /** One request: method, path segments after /api/v1, query, body and the caller. */
    final class Request {
        final String method;
        final String[] seg;
        final HttpUrl url;
        final String contentType;
        final byte[] body;
        final String auth;
        JsonObject json;
        Map<String, String> form;
        Map<String, byte[]> parts;
        Map<String, String> partNames;

        Request(RecordedRequest req, HttpUrl url) {
            method = req.getMethod();
            this.url = url;
            String p = url.encodedPath();
            if (p.startsWith("/api/v1")) p = p.substring(7);
            seg = Arrays.stream(p.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            contentType = req.getHeader("Content-Type") == null ? "" : req.getHeader("Content-Type");
            body = req.getBody().clone().readByteArray();
            String a = req.getHeader("Authorization");
            if (a == null) a = req.getHeader("X-Auth-Token");
            if (a == null) a = url.queryParameter("token");
            if (a != null) a = a.replaceFirst("(?i)^(bearer|token)\\s+", "").replaceFirst("^token=", "").replace("\"", "").trim();
            auth = a;
            if (contentType.startsWith("multipart/")) parseMultipart();
            else if (body.length > 0) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) { json = new JsonObject(); }
            }
            if (json == null) json = new JsonObject();
        }

        /** Path matches: "*" takes any one segment. */
        boolean is(String m, String pattern) {
            if (!method.equalsIgnoreCase(m)) return false;
            String[] p = pattern.split("/");
            if (p.length != seg.length) return false;
            for (int i = 0; i < p.length; i++) if (!p[i].equals("*") && !p[i].equals(seg[i])) return false;
            return true;
        }

        int id(int i) {
            try { return Integer.parseInt(seg[i]); } catch (NumberFormatException e) { throw new Fail(404, "Not found"); }
        }

        String q(String name) { return url.queryParameter(name); }

        int qi(String name, int def) {
            String v = q(name);
            try { return v == null || v.isEmpty() ? def : Integer.parseInt(v); } catch (NumberFormatException e) { return def; }
        }

        JsonObject o(String key) {
            JsonElement e = json.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : json;
        }

        User me() {
            Integer id = auth == null ? null : tokens.get(auth);
            if (id == null || !users.containsKey(id)) throw new Fail(401, "Unauthorized");
            return users.get(id);
        }

        private void parseMultipart() {
            form = new LinkedHashMap<>(); parts = new LinkedHashMap<>(); partNames = new HashMap<>();
            String boundary = null;
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            if (boundary == null) return;
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (hEnd < 0 || hEnd > next) break;
                String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2));
                String name = param(headers, "name"), file = param(headers, "filename");
                if (name != null) {
                    if (file != null) { parts.put(name, content); partNames.put(name, file); }
                    else form.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }
    }

    private static String param(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- routes

    private JsonElement route(Request r) {
        if (r.seg.length == 0) throw new Fail(404, "Not found");
        switch (r.seg[0]) {
            case "json": return obj("status", "success", "countryCode", countryCode, "query", r.seg.length > 1 ? r.seg[1] : "");
            case "users": return usersRoutes(r);
            case "providers": return providerRoutes(r);
            case "settings":
                if (r.is("GET", "settings/force_update"))
                    return obj("version_android", versionAndroid, "version_ios", versionIos, "force_update_android", forceAndroid, "force_update_ios", false);
                break;
            case "statistics":
                if (r.is("GET", "statistics/currency")) {
                    JsonObject o = new JsonObject();
                    rates.forEach(o::addProperty);
                    return obj("rates", o, "base", "USD", "updated_time", now());
                }
                break;
            case "stores":
                if (r.is("GET", "stores")) {
                    r.me();
                    String c = r.q("country_code") == null ? "" : r.q("country_code").toUpperCase(Locale.US);
                    List<JsonObject> list = stores.getOrDefault(c, stores.getOrDefault("US", new ArrayList<>()));
                    return obj("success", stores.containsKey(c), "stores", list.stream().map(x -> obj("name", x.get("name"), "image", abs(x.get("image").getAsString()), "url", x.get("url"))).collect(Collectors.toList()));
                }
                break;
            case "profiles": return profileRoutes(r);
            case "devices": return deviceRoutes(r);
            case "helps":
                if (r.is("POST", "helps")) { helps.add(r.me().id + ": " + s(r.o("help"), "question")); return obj("message", "Thank you"); }
                break;
            case "friends": return friendRoutes(r);
            case "search_friends":
                if (r.is("GET", "search_friends")) return searchFriends(r);
                break;
            case "friend_requests": return requestRoutes(r);
            case "events": return eventRoutes(r);
            case "friend_events": {
                User me = r.me();
                if (r.is("GET", "friend_events")) return events(page(friendEvents(me), r.qi("page", 1), r.qi("per_page", 10)), me);
                if (r.is("GET", "friend_events/*")) return events(eventsOf(r.id(1), me), me);
                break;
            }
            case "gifts": return giftRoutes(r);
            case "donations": {
                User me = r.me();
                if (r.is("POST", "donations")) return obj("donation", donationJson(donate(me, r.o("donation")), me.id, true));
                if (r.is("GET", "donations")) {
                    List<JsonObject> l = donations.values().stream().filter(d -> d.userId == me.id)
                            .sorted(Comparator.comparingInt((Donation d) -> d.id).reversed()).map(d -> donationJson(d, me.id, true)).collect(Collectors.toList());
                    return obj("donations", l);
                }
                break;
            }
            case "wallets": return walletRoutes(r);
            case "conversations": {
                User me = r.me();
                if (r.is("POST", "conversations")) {
                    int other = i(r.o("conversation"), "user_id");
                    user(other);
                    return obj("conversation", conversationJson(findOrCreateConversation(me.id, other), me.id));
                }
                if (r.is("GET", "conversations")) {
                    List<Conversation> mine = conversations.values().stream().filter(c -> c.has(me.id))
                            .sorted(Comparator.comparingInt((Conversation c) -> c.messages.isEmpty() ? c.id : c.messages.get(c.messages.size() - 1).id + 1_000_000).reversed())
                            .collect(Collectors.toList());
                    return obj("unread_conversations", unreadConversations(me.id),
                            "conversations", page(mine, r.qi("page", 1), r.qi("per_page", 20)).stream().map(c -> conversationJson(c, me.id)).collect(Collectors.toList()));
                }
                break;
            }
            case "messages": return messageRoutes(r);
            default: break;
        }
        throw new Fail(404, "Not found");
    }

    // ---- auth

    private JsonElement usersRoutes(Request r) {
        JsonObject b = r.json;
        if (r.is("POST", "users/login")) {
            String phone = s(b, "phoneNumber", "phone_number");
            if (phone.isEmpty()) throw new Fail(422, "Phone number is required");
            sendCode(phone);
            // The app reads the user of this answer (AuthModel.login(phone)): the phone's user, or a new one (id 0) without token.
            Integer id = userIdByPhone(phone);
            JsonObject pending = new JsonObject();
            pending.addProperty("id", id == null ? 0 : id);
            pending.addProperty("phone_number", phone);
            return obj("message", "Confirmation code sent", "user", pending);
        }
        if (r.is("POST", "users/confirm_code")) {
            String phone = s(b, "phoneNumber", "phone_number");
            checkCode(phone, s(b, "confirmationCode", "confirmation_code"));
            Integer id = userIdByPhone(phone);
            User u = id != null ? users.get(id) : newUser();
            u.phone = phone;
            return userResponse(u, issueToken(u));
        }
        if (r.is("POST", "users/username_registration")) {
            JsonObject o = r.o("user");
            String username = s(o, "username"), email = s(o, "email");
            if (username.isEmpty() || s(o, "password").isEmpty()) throw new Fail(422, "Username and password are required");
            User old = find(username);
            if (old != null && old.confirmed) throw new Fail(422, "Email or username has been taken");
            if (!email.isEmpty() && users.values().stream().anyMatch(u -> u != old && u.confirmed && email.equalsIgnoreCase(u.email)))
                throw new Fail(422, "Email or username has been taken");
            User u = old != null ? old : newUser();
            u.confirmed = false;
            u.username = username; u.email = email; u.password = s(o, "password");
            applyProfile(u, o);
            sendCode(username);
            return userResponse(u, "");
        }
        if (r.is("POST", "users/username_confirm_code")) {
            String username = s(b, "username");
            User u = find(username);
            if (u == null) throw new Fail(404, "User not found");
            checkCode(username, s(b, "confirmation_code", "confirmationCode"));
            u.confirmed = true;
            return userResponse(u, issueToken(u));
        }
        if (r.is("POST", "users/username_login")) {
            User u = find(s(b, "username"));
            if (u == null || u.password == null) throw new Fail(404, "User not found");
            if (!u.password.equals(s(b, "password"))) throw new Fail(422, "Incorrect password");
            u.confirmed = true;
            return userResponse(u, issueToken(u));
        }
        if (r.is("POST", "users/forgot_password")) {
            User u = find(s(b, "username"));
            if (u == null) throw new Fail(404, "User not found");
            sendCode(u.username);
            return obj("message", "Reset code sent");
        }
        if (r.is("POST", "users/create_new_password")) {
            User u = find(s(b, "username"));
            if (u == null) throw new Fail(404, "User not found");
            checkCode(u.username, s(b, "confirmation_code"));
            if (s(b, "password").isEmpty()) throw new Fail(422, "Password is required");
            u.password = s(b, "password");
            u.confirmed = true;
            return userResponse(u, issueToken(u));
        }
        throw new Fail(404, "Not found");
    }

    private JsonElement providerRoutes(Request r) {
        if (r.is("POST", "providers/login")) {
            String key = s(r.json, "variant") + ":" + s(r.json, "token");
            if (s(r.json, "token").isEmpty()) throw new Fail(422, "Token is required");
            User u = users.values().stream().filter(x -> x.providers.containsKey(key)).findFirst().orElse(null);
            if (u == null) { u = newUser(); u.providers.put(key, key); link(u, s(r.json, "variant")); }
            return userResponse(u, issueToken(u));
        }
        if (r.is("DELETE", "providers/logout")) { r.me(); tokens.remove(r.auth); return null; }
        if (r.is("POST", "providers/link_account")) {
            User me = r.me();
            String key = s(r.json, "variant") + ":" + s(r.json, "token");
            if (users.values().stream().anyMatch(x -> x != me && x.providers.containsKey(key))) throw new Fail(422, "Account is already linked to another user");
            me.providers.put(key, key);
            link(me, s(r.json, "variant"));
            return userResponse(me, r.auth);
        }
        throw new Fail(404, "Not found");
    }

    private static void link(User u, String variant) {
        if (variant.toLowerCase(Locale.US).contains("facebook")) u.linkedFacebook = true; else u.linkedGmail = true;
    }

    private void sendCode(String to) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(to.toLowerCase(Locale.US), code);
        codeLog.add(to + ": " + code);
        System.out.println("[server stand-in] code for " + to + ": " + code);
    }

    private void checkCode(String to, String code) {
        String want = codes.get(to.toLowerCase(Locale.US));
        if (want == null || !want.equals(code)) throw new Fail(422, "Confirmation code is incorrect");
        codes.remove(to.toLowerCase(Locale.US));
    }

    private User find(String username) {
        return users.values().stream().filter(u -> !username.isEmpty() && (u.username.equalsIgnoreCase(username) || u.email.equalsIgnoreCase(username))).findFirst().orElse(null);
    }

    private User newUser() {
        User u = new User();
        u.id = seq++;
        u.lastSeen = now();
        users.put(u.id, u);
        return u;
    }

    private String issueToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    private JsonObject userResponse(User u, String token) {
        JsonObject o = userJson(u, u.id, true);
        o.addProperty("authentication_token", token == null ? "" : token);
        return obj("user", o);
    }

    // ---- profiles and devices

    private JsonElement profileRoutes(Request r) {
        User me = r.me();
        if (r.is("POST", "profiles/last_seen")) { if (me.online == 0) me.lastSeen = now(); return null; }
        if (r.is("GET", "profiles/*/last_seen")) {
            User u = user(r.id(1));
            return obj("user", userJson(u, me.id, false), "lastSeen", lastSeen(u), "last_seen", lastSeen(u));
        }
        if (r.is("GET", "profiles/*")) return obj("user", userJson(user(r.id(1)), me.id, r.id(1) == me.id));
        if (r.is("PATCH", "profiles/*")) {
            if (r.id(1) != me.id) throw new Fail(403, "Forbidden");
            if (r.parts != null) {
                for (Map.Entry<String, byte[]> p : r.parts.entrySet()) {
                    String url = store(p.getValue(), r.partNames.get(p.getKey()));
                    if (p.getKey().contains("avatar")) me.avatarUrl = url; else me.coverUrl = url;
                }
                JsonObject o = new JsonObject();
                r.form.forEach((k, v) -> o.addProperty(last(k), v));
                applyProfile(me, o);
            } else applyProfile(me, r.o("user").has("first_name") || r.json.has("user") ? r.o("user") : r.o("profile"));
            return userResponse(me, r.auth);
        }
        if (r.is("POST", "profiles/*/avatar")) {
            if (r.id(1) != me.id) throw new Fail(403, "Forbidden");
            if (r.parts == null || r.parts.isEmpty()) throw new Fail(422, "Avatar is required");
            String name = r.parts.keySet().iterator().next();
            me.avatarUrl = store(r.parts.get(name), r.partNames.get(name));
            return obj("avatar_url", abs(me.avatarUrl));
        }
        if (r.is("POST", "profiles/*/report")) {
            user(r.qi("report_receiver_id", -1));
            reports.add("user " + me.id + " reported user " + r.q("report_receiver_id") + " option " + r.q("report_option"));
            return obj("message", "Reported");
        }
        throw new Fail(404, "Not found");
    }

    private void applyProfile(User u, JsonObject o) {
        // A refused update changes nothing: the checks run before any field is applied.
        if (o.has("username") && !s(o, "username").isEmpty()) {
            User other = find(s(o, "username"));
            if (other != null && other != u && other.confirmed) throw new Fail(422, "Username has been taken");
        }
        if (o.has("email")) {
            String e = s(o, "email");
            if (!e.isEmpty() && users.values().stream().anyMatch(x -> x != u && x.confirmed && e.equalsIgnoreCase(x.email)))
                throw new Fail(422, "Email has been taken");
        }
        if (o.has("first_name")) u.firstName = s(o, "first_name");
        if (o.has("last_name")) u.lastName = s(o, "last_name");
        if (o.has("username") && !s(o, "username").isEmpty()) u.username = s(o, "username");
        if (o.has("email")) u.email = s(o, "email");
        if (o.has("phone_number") && !s(o, "phone_number").isEmpty()) u.phone = s(o, "phone_number");
        if (o.has("birth_date")) u.birthDate = s(o, "birth_date");
        if (o.has("bio")) u.bio = s(o, "bio");
        JsonElement sa = o.get("shipping_address_attributes");
        if (sa != null && sa.isJsonObject()) {
            JsonObject a = sa.getAsJsonObject(), n = new JsonObject();
            n.addProperty("id", u.id);
            for (String k : new String[]{"street", "apartment", "country", "city", "postal_code"})
                n.addProperty(k, a.has(k) ? s(a, k) : a.has(camel(k)) ? s(a, camel(k)) : u.shipping != null ? s(u.shipping, k) : "");
            u.shipping = n;
        }
    }

    private static String camel(String k) { return k.equals("postal_code") ? "postalCode" : k; }

    private String lastSeen(User u) { return u.online > 0 ? "online" : u.lastSeen; }

    private JsonElement deviceRoutes(Request r) {
        User me = r.me();
        JsonObject o = r.o("device");
        Device d;
        if (r.is("POST", "devices")) {
            d = devices.values().stream().filter(x -> x.userId == me.id && !s(o, "udid").isEmpty() && x.udid.equals(s(o, "udid"))).findFirst().orElse(null);
            if (d == null) { d = new Device(); d.id = seq++; d.userId = me.id; devices.put(d.id, d); }
        } else if (r.is("PATCH", "devices/*") || r.is("PUT", "devices/*")) {
            d = devices.get(r.id(1));
            if (d == null || d.userId != me.id) throw new Fail(404, "Device not found");
        } else throw new Fail(404, "Not found");
        if (o.has("udid")) d.udid = s(o, "udid");
        if (o.has("name")) d.name = s(o, "name");
        if (o.has("platform")) d.platform = s(o, "platform");
        if (o.has("push_token")) d.pushToken = s(o, "push_token");
        return obj("device", obj("id", d.id, "udid", d.udid, "user_id", d.userId, "name", d.name, "platform", d.platform, "push_token", d.pushToken));
    }

    /** Push tokens of a user's devices (pushes themselves are outside this replacement). */
    public synchronized List<String> pushTokens(int userId) {
        return devices.values().stream().filter(d -> d.userId == userId).map(d -> d.pushToken).collect(Collectors.toList());
    }

    // ---- friends

    private JsonElement friendRoutes(Request r) {
        User me = r.me();
        if (r.is("GET", "friends")) return obj("users", friendsOf(me).stream().map(u -> friendItem(u.id, u, me.id)).collect(Collectors.toList()));
        if (r.is("GET", "friends/mutual_friends")) {
            User other = user(r.qi("user_id", -1));
            return obj("mutual_friends", friendsOf(me).stream().filter(u -> other.friends.contains(u.id)).map(u -> userJson(u, me.id, false)).collect(Collectors.toList()));
        }
        if (r.is("GET", "friends/all_friends_of_user")) {
            User other = user(r.qi("user_id", -1));
            return obj("all_friends", page(friendsOf(other), r.qi("page", 1), r.qi("per_page", 20)).stream().map(u -> userJson(u, me.id, false)).collect(Collectors.toList()));
        }
        if (r.is("GET", "friends/suggested") || r.is("GET", "friends/suggested-friends")) {
            List<User> list = users.values().stream()
                    .filter(u -> u.id != me.id && u.confirmed && !u.fullName().isEmpty() && !me.friends.contains(u.id) && pending(me.id, u.id) == null)
                    .sorted(Comparator.comparingLong((User u) -> u.friends.stream().filter(me.friends::contains).count()).reversed().thenComparingInt(u -> u.id))
                    .collect(Collectors.toList());
            return obj("suggestedFriends", page(list, r.qi("page", 1), r.qi("per_page", 20)).stream().map(u -> userJson(u, me.id, false)).collect(Collectors.toList()));
        }
        if (r.is("GET", "friends/new_events")) return obj("friendships", page(storiesFor(me), r.qi("page", 1), r.qi("per_page", 50)));
        if (r.is("PATCH", "friends/friendship_events/*") || r.is("PUT", "friends/friendship_events/*")) {
            int id = r.id(2);
            Story st = stories.stream().filter(x -> x.id == id && x.viewerId == me.id).findFirst().orElseThrow(() -> new Fail(404, "Story not found"));
            st.read = !r.json.has("read") || r.json.get("read").getAsBoolean();
            return null;
        }
        if (r.is("DELETE", "friends/*")) {
            User other = user(r.id(1));
            me.friends.remove(other.id); other.friends.remove(me.id);
            return null;
        }
        throw new Fail(404, "Not found");
    }

    private JsonElement searchFriends(Request r) {
        User me = r.me();
        String q = r.q("query") == null ? "" : r.q("query").trim().toLowerCase(Locale.US);
        List<JsonObject> l = users.values().stream().filter(u -> u.id != me.id && u.confirmed && !q.isEmpty()
                && (u.fullName().toLowerCase(Locale.US).contains(q) || u.username.toLowerCase(Locale.US).contains(q)
                || u.email.toLowerCase(Locale.US).contains(q) || u.phone.contains(q)))
                .map(u -> friendItem(u.id, u, me.id)).collect(Collectors.toList());
        return obj("users", l);
    }

    private JsonElement requestRoutes(Request r) {
        User me = r.me();
        if (r.is("GET", "friend_requests"))
            return obj("friend_requests", requests.stream().filter(x -> x.to == me.id).map(x -> friendItem(x.id, users.get(x.from), me.id)).collect(Collectors.toList()));
        if (r.is("GET", "friend_requests/mine"))
            return obj("friend_requests", requests.stream().filter(x -> x.from == me.id).map(x -> friendItem(x.id, users.get(x.to), me.id)).collect(Collectors.toList()));
        if (r.is("POST", "friend_requests")) {
            FriendRequest fr = createRequest(me, i(r.o("friend_request"), "friend_id"));
            return obj("friend_request", friendItem(fr.id, users.get(fr.to), me.id));
        }
        if (r.is("PUT", "friend_requests/*") || r.is("PATCH", "friend_requests/*")) {
            FriendRequest fr = request(r.id(1), me.id, true);
            requests.remove(fr);
            befriend(fr.from, fr.to);
            pushDestroyedRequest(fr);
            return null;
        }
        if (r.is("DELETE", "friend_requests/*")) {
            FriendRequest fr = request(r.id(1), me.id, true);
            requests.remove(fr);
            pushDestroyedRequest(fr);
            return null;
        }
        if (r.is("DELETE", "friend_requests/*/destroy_mine")) {
            FriendRequest fr = request(r.id(1), me.id, false);
            requests.remove(fr);
            pushDestroyedRequest(fr);
            return null;
        }
        throw new Fail(404, "Not found");
    }

    /** By request id, or else by the other user's id; incoming: the caller is the recipient. */
    private FriendRequest request(int id, int me, boolean incoming) {
        return requests.stream().filter(x -> x.id == id && (incoming ? x.to : x.from) == me).findFirst()
                .orElseGet(() -> requests.stream().filter(x -> incoming ? x.to == me && x.from == id : x.from == me && x.to == id).findFirst()
                        .orElseThrow(() -> new Fail(404, "Friend request not found")));
    }

    private FriendRequest createRequest(User me, int to) {
        User other = user(to);
        if (other.id == me.id) throw new Fail(422, "You can't add yourself");
        if (me.friends.contains(other.id)) throw new Fail(422, "Already friends");
        FriendRequest back = requests.stream().filter(x -> x.from == other.id && x.to == me.id).findFirst().orElse(null);
        if (back != null) { requests.remove(back); befriend(me.id, other.id); pushDestroyedRequest(back); return back; }
        FriendRequest fr = requests.stream().filter(x -> x.from == me.id && x.to == other.id).findFirst().orElse(null);
        if (fr != null) return fr;
        fr = new FriendRequest();
        fr.id = seq++; fr.from = me.id; fr.to = other.id;
        requests.add(fr);
        JsonObject u = userJson(me, other.id, false);
        push(other.id, "FriendRequestsChannel", obj("friend_request_id", fr.id, "friend_requests_count", incomingCount(other.id), "user", u));
        return fr;
    }

    private void pushDestroyedRequest(FriendRequest fr) {
        push(fr.to, "FriendRequestsChannel", obj("destroyed_request_id", fr.id, "friend_requests_count", incomingCount(fr.to)));
    }

    private int incomingCount(int userId) { return (int) requests.stream().filter(x -> x.to == userId).count(); }

    private FriendRequest pending(int a, int b) {
        return requests.stream().filter(x -> (x.from == a && x.to == b) || (x.from == b && x.to == a)).findFirst().orElse(null);
    }

    private void befriend(int a, int b) {
        User ua = user(a), ub = user(b);
        ua.friends.add(b); ub.friends.add(a);
        requests.removeIf(x -> (x.from == a && x.to == b) || (x.from == b && x.to == a));
    }

    private List<User> friendsOf(User u) {
        return u.friends.stream().map(users::get).sorted(Comparator.comparing(User::fullName)).collect(Collectors.toList());
    }

    private JsonObject friendItem(int id, User u, int viewer) { return obj("id", id, "user", userJson(u, viewer, false)); }

    private List<JsonObject> storiesFor(User me) {
        Map<Integer, List<Story>> byFriend = new LinkedHashMap<>();
        stories.stream().filter(s -> s.viewerId == me.id && events.containsKey(s.eventId) && me.friends.contains(s.friendId)
                        && !events.get(s.eventId).hideIds.contains(me.id)
                        && !users.get(s.friendId).storyHideIds.contains(me.id))
                .sorted(Comparator.comparingInt((Story s) -> s.id).reversed())
                .forEach(s -> byFriend.computeIfAbsent(s.friendId, k -> new ArrayList<>()).add(s));
        return byFriend.entrySet().stream()
                .sorted(Comparator.comparing((Map.Entry<Integer, List<Story>> e) -> e.getValue().stream().allMatch(s -> s.read)))
                .map(e -> obj("id", e.getKey(), "friend", userJson(users.get(e.getKey()), me.id, false),
                        "friendship_events", e.getValue().stream().map(s -> obj("id", s.id, "event_id", s.eventId, "read", s.read, "is_read", s.read,
                                "event", eventJson(events.get(s.eventId), me.id))).collect(Collectors.toList())))
                .collect(Collectors.toList());
    }

    // ---- events, gifts, likes, comments

    private JsonElement eventRoutes(Request r) {
        User me = r.me();
        if (r.is("GET", "events/templates")) return obj("event_templates", templates.stream().map(t -> obj("id", t.get("id"), "title", t.get("title"), "description", t.get("description"), "photo", photo(t.get("photo").getAsString()))).collect(Collectors.toList()));
        if (r.is("GET", "events/get-my-friends-events")) return events(page(friendEvents(me), r.qi("page", 1), r.qi("per_page", 10)), me);
        if (r.is("GET", "events/get-friend-events")) return events(eventsOf(r.qi("friendId", -1), me), me);
        if (r.is("GET", "events/get-my-events")) return events(page(eventsOf(me.id, me), r.qi("page", 1), r.qi("per_page", 10)), me);
        if (r.is("GET", "events/get-event")) return obj("event", eventJson(visible(event(r.qi("eventId", -1)), me), me.id));
        if (r.is("GET", "events")) return events(page(eventsOf(me.id, me), r.qi("page", 1), r.qi("per_page", 20)), me);
        if (r.is("POST", "events")) {
            Map<String, String> ev = new HashMap<>(), gift = new HashMap<>();
            splitFields(r, ev, gift);
            String eventPhoto = null, giftPhoto = null;
            for (Map.Entry<String, byte[]> p : r.parts.entrySet()) {
                String url = store(p.getValue(), r.partNames.get(p.getKey()));
                if (p.getKey().toLowerCase(Locale.US).contains("gift")) giftPhoto = url; else eventPhoto = url;
            }
            if (giftPhoto == null) { giftPhoto = eventPhoto; eventPhoto = null; }
            if (giftPhoto == null) throw new Fail(422, "Gift photo is required");
            return obj("event", eventJson(newEvent(me, ev, gift, eventPhoto, giftPhoto), me.id));
        }
        if (r.is("GET", "events/*/public")) {
            String pid = r.seg[1];
            Event e = events.values().stream().filter(x -> x.publicId.equals(pid) || String.valueOf(x.id).equals(pid)).findFirst().orElseThrow(() -> new Fail(404, "Event not found"));
            return obj("event", eventJson(visible(e, me), me.id));
        }
        if (r.is("GET", "events/*")) return obj("event", eventJson(visible(event(r.id(1)), me), me.id));
        if (r.is("PUT", "events/*") || r.is("PATCH", "events/*")) {
            Event e = own(event(r.id(1)), me);
            Map<String, String> ev = new HashMap<>(), gift = new HashMap<>();
            splitFields(r, ev, gift);
            // The gift whose id is sent (without one, the first) takes the gift fields and photo.
            Gift g = gift.containsKey("id") ? e.gifts.stream().filter(x -> gift.get("id").trim().equals(String.valueOf(x.id))).findFirst()
                    .orElseThrow(() -> new Fail(404, "Gift not found")) : e.gifts.isEmpty() ? null : e.gifts.get(0);
            applyEvent(e, ev);
            if (r.parts != null) for (Map.Entry<String, byte[]> p : r.parts.entrySet()) {
                String url = store(p.getValue(), r.partNames.get(p.getKey()));
                if (p.getKey().toLowerCase(Locale.US).contains("gift")) { if (g != null) g.photoUrl = url; }
                else e.photoUrl = url;
            }
            if (!gift.isEmpty() && g != null) applyGift(g, gift);
            return obj("event", eventJson(e, me.id));
        }
        if (r.is("DELETE", "events/*")) {
            Event e = own(event(r.id(1)), me);
            // What its gifts raised goes to the owner's wallet first, as a withdrawal would.
            e.gifts.stream().filter(g -> g.totalFund > 0 && (g.status.equals("Shooting") || g.status.equals("Pending"))).forEach(g -> withdraw(me, g));
            events.remove(e.id);
            e.gifts.forEach(g -> gifts.remove(g.id));
            stories.removeIf(s -> s.eventId == e.id);
            return null;
        }
        if (r.is("POST", "events/*/share")) {
            Event e = visible(event(r.id(1)), me);
            JsonObject m = r.o("message");
            int to = i(m, "recipient_id");
            user(to);
            postMessage(me.id, findOrCreateConversation(me.id, to), s(m, "body"), null, e.id);
            return null;
        }
        if (r.is("PUT", "events/*/hide") || r.is("PATCH", "events/*/hide")) {
            JsonElement ids = r.o("event").get("hide_ids");
            if (r.id(1) == -1) {
                // No event: the story privacy screen saves whom all of the user's stories are hidden from.
                me.storyHideIds = new ArrayList<>();
                if (ids != null && ids.isJsonArray()) ids.getAsJsonArray().forEach(x -> me.storyHideIds.add(x.getAsInt()));
                return obj("hide_ids", me.storyHideIds);
            }
            Event e = own(event(r.id(1)), me);
            e.hideIds = new ArrayList<>();
            if (ids != null && ids.isJsonArray()) ids.getAsJsonArray().forEach(x -> e.hideIds.add(x.getAsInt()));
            return obj("event", eventJson(e, me.id));
        }
        if (r.is("GET", "events/*/likes")) {
            Event e = visible(event(r.id(1)), me);
            return obj("likes", e.likes.stream().map(l -> likeJson(l, me.id)).collect(Collectors.toList()));
        }
        if (r.is("POST", "events/*/likes")) {
            Event e = visible(event(r.id(1)), me);
            Like l = e.likes.stream().filter(x -> x.userId == me.id).findFirst().orElse(null);
            if (l == null) { l = new Like(); l.id = seq++; l.eventId = e.id; l.userId = me.id; l.createdAt = now(); e.likes.add(l); }
            return obj("like", likeJson(l, me.id));
        }
        if (r.is("DELETE", "events/*/likes/destroy_my_like")) {
            Event e = event(r.id(1));
            if (!e.likes.removeIf(x -> x.userId == me.id)) throw new Fail(404, "Like not found");
            return null;
        }
        if (r.is("GET", "events/*/comments")) {
            Event e = visible(event(r.id(1)), me);
            List<Comment> top = e.comments.stream().filter(c -> c.parentId == 0).collect(Collectors.toList());
            return obj("comments", page(top, r.qi("page", 1), r.qi("per_page", 20)).stream().map(c -> commentJson(e, c)).collect(Collectors.toList()));
        }
        if (r.is("POST", "events/*/comments")) {
            Event e = visible(event(r.id(1)), me);
            JsonObject o = r.o("comment");
            String text = s(o, "text_content", "text");
            if (text.trim().isEmpty()) throw new Fail(422, "Comment can't be blank");
            Comment c = new Comment();
            c.id = seq++; c.eventId = e.id; c.userId = me.id; c.text = text; c.createdAt = now();
            c.parentId = o.has("parent_id") && !o.get("parent_id").isJsonNull() ? o.get("parent_id").getAsInt() : 0;
            if (c.parentId != 0 && e.comments.stream().noneMatch(x -> x.id == c.parentId)) throw new Fail(404, "Comment not found");
            e.comments.add(c);
            return obj("comment", commentJson(e, c));
        }
        if (r.is("DELETE", "events/*/comments/*")) {
            Event e = event(r.id(1));
            int cid = r.id(3);
            Comment c = e.comments.stream().filter(x -> x.id == cid).findFirst().orElseThrow(() -> new Fail(404, "Comment not found"));
            if (c.userId != me.id && e.userId != me.id) throw new Fail(403, "Forbidden");
            List<Integer> gone = new ArrayList<>(List.of(cid));
            for (int i = 0; i < gone.size(); i++) { int p = gone.get(i); e.comments.stream().filter(x -> x.parentId == p).forEach(x -> gone.add(x.id)); }
            e.comments.removeIf(x -> gone.contains(x.id));
            return obj("n", gone.size(), "ok", 1, "deletedCount", gone.size());
        }
        if (r.is("POST", "events/*/comments/*/report")) {
            Event e = event(r.id(1));
            int cid = r.id(3);
            if (e.comments.stream().noneMatch(x -> x.id == cid)) throw new Fail(404, "Comment not found");
            reports.add("user " + me.id + " reported comment " + cid + " option " + r.q("report_option"));
            return obj("message", "Reported");
        }
        throw new Fail(404, "Not found");
    }

    private JsonObject events(List<Event> l, User me) {
        return obj("events", l.stream().map(e -> eventJson(e, me.id)).collect(Collectors.toList()));
    }

    private List<Event> eventsOf(int userId, User viewer) {
        return events.values().stream().filter(e -> e.userId == userId && (userId == viewer.id || !e.hideIds.contains(viewer.id)))
                .sorted(Comparator.comparingInt((Event e) -> e.id).reversed()).collect(Collectors.toList());
    }

    private List<Event> friendEvents(User me) {
        return events.values().stream().filter(e -> me.friends.contains(e.userId) && !e.hideIds.contains(me.id))
                .sorted(Comparator.comparingInt((Event e) -> e.id).reversed()).collect(Collectors.toList());
    }

    private Event visible(Event e, User me) {
        if (e.userId != me.id && e.hideIds.contains(me.id)) throw new Fail(404, "Event not found");
        return e;
    }

    private static Event own(Event e, User me) {
        if (e.userId != me.id) throw new Fail(403, "Forbidden");
        return e;
    }

    /** Text parts by their last bracketed name; names that speak of a gift go to the gift. */
    private static void splitFields(Request r, Map<String, String> ev, Map<String, String> gift) {
        Map<String, String> src = r.form != null ? r.form : new HashMap<>();
        if (r.form == null) {
            JsonObject o = r.o("event");
            o.entrySet().forEach(en -> { if (en.getValue().isJsonPrimitive()) src.put(en.getKey(), en.getValue().getAsString()); });
            JsonElement g = o.get("gifts_attributes");
            if (g != null && g.isJsonObject()) g.getAsJsonObject().entrySet().forEach(en -> { if (en.getValue().isJsonPrimitive()) src.put("gift[" + en.getKey() + "]", en.getValue().getAsString()); });
        }
        src.forEach((k, v) -> {
            String key = last(k);
            if (k.toLowerCase(Locale.US).contains("gift") && !key.equals("event_id")) gift.put(key, v);
            else ev.put(key, v);
        });
    }

    private static String last(String k) {
        String[] p = k.replace("]", "").split("\\[");
        return p[p.length - 1];
    }

    private Event newEvent(User me, Map<String, String> ev, Map<String, String> giftFields, String photo, String giftPhoto) {
        if (ev.getOrDefault("title", "").trim().isEmpty()) throw new Fail(422, "Title can't be blank");
        Event e = new Event();
        e.id = seq++; e.userId = me.id; e.createdAt = now();
        e.publicId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        e.photoUrl = photo;
        applyEvent(e, ev);
        e.gifts.add(newGift(e, giftFields, giftPhoto));
        events.put(e.id, e);
        for (int f : me.friends) {
            Story s = new Story();
            s.id = seq++; s.viewerId = f; s.friendId = me.id; s.eventId = e.id;
            stories.add(s);
        }
        return e;
    }

    private static void applyEvent(Event e, Map<String, String> f) {
        if (f.containsKey("title")) e.title = f.get("title");
        if (f.containsKey("description")) e.description = f.get("description");
        if (f.containsKey("start_date")) e.startDate = f.get("start_date");
        if (f.containsKey("end_date")) e.endDate = f.get("end_date");
        if (f.containsKey("hide_ids")) {
            e.hideIds = new ArrayList<>();
            for (String x : f.get("hide_ids").replaceAll("[\\[\\] ]", "").split(",")) if (!x.isEmpty()) e.hideIds.add(Integer.parseInt(x));
        }
    }

    private Gift newGift(Event e, Map<String, String> f, String photo) {
        if (f.getOrDefault("name", "").trim().isEmpty()) throw new Fail(422, "Gift name can't be blank");
        Gift g = new Gift();
        g.id = seq++; g.eventId = e.id; g.photoUrl = photo;
        applyGift(g, f);
        if (g.price <= 0) throw new Fail(422, "Gift price must be greater than 0");
        gifts.put(g.id, g);
        return g;
    }

    private static void applyGift(Gift g, Map<String, String> f) {
        if (f.containsKey("name")) g.name = f.get("name");
        if (f.containsKey("link")) g.link = f.get("link");
        if (f.containsKey("price")) {
            try { g.price = Double.parseDouble(f.get("price").replace(",", ".")); } catch (NumberFormatException ex) { throw new Fail(422, "Price is not a number"); }
        }
        if (f.containsKey("size")) g.size = f.get("size");
        if (f.containsKey("color")) g.color = f.get("color");
        if (f.containsKey("extra_description")) g.extraDescription = f.get("extra_description");
    }

    private JsonElement giftRoutes(Request r) {
        User me = r.me();
        if (r.is("POST", "gifts")) {
            Map<String, String> f = new HashMap<>();
            if (r.form != null) r.form.forEach((k, v) -> f.put(last(k), v));
            else r.o("gift").entrySet().forEach(en -> { if (en.getValue().isJsonPrimitive()) f.put(en.getKey(), en.getValue().getAsString()); });
            Event e = own(event(Integer.parseInt(f.getOrDefault("event_id", "-1").trim())), me);
            // The app sends an empty photo part when the gift has a link but no picture.
            String name = r.parts == null || r.parts.isEmpty() ? null : r.parts.keySet().iterator().next();
            Gift g = newGift(e, f, name == null ? null : store(r.parts.get(name), r.partNames.get(name)));
            e.gifts.add(g);
            return obj("gift", giftJson(g, me.id, true));
        }
        if (r.is("DELETE", "gifts/*")) {
            Gift g = gift(r.id(1));
            Event e = own(event(g.eventId), me);
            // What it raised goes to the owner's wallet first (a withdrawn gift's already is there).
            if (!g.status.equals("Withdrawn") && (!g.status.equals("Shooting") || g.totalFund > 0)) withdraw(me, g);
            e.gifts.remove(g);
            gifts.remove(g.id);
            return null;
        }
        if (r.is("PUT", "gifts/*/process")) {
            Gift g = gift(r.id(1));
            own(event(g.eventId), me);
            if (!g.status.equals("Pending")) throw new Fail(422, "The gift is not funded yet");
            g.status = "Processing";
            return null;
        }
        throw new Fail(404, "Not found");
    }

    // ---- money

    private Donation donate(User me, JsonObject o) {
        String nonce = s(o, "nonce");
        if (nonce.isEmpty()) throw new Fail(422, "Payment nonce is required");
        if (!nonce.equals("wallet") && usedNonces.containsKey(nonce)) {
            Donation d = donations.get(usedNonces.get(nonce));
            if (d != null) return d;
        }
        Gift g = gift(i(o, "gift_id"));
        Event e = event(g.eventId);
        double amount = o.has("amount") ? o.get("amount").getAsDouble() : 0;
        if (amount <= 0) throw new Fail(422, "Amount must be greater than 0");
        if (!g.status.equals("Shooting") && !g.status.equals("Pending")) throw new Fail(422, "The gift doesn't take donations any more");
        if (nonce.equals("wallet")) {
            if (me.balance + 1e-9 < amount) throw new Fail(422, "Insufficient funds");
            me.balance -= amount;
        }
        Donation d = new Donation();
        d.id = seq++; d.userId = me.id; d.recipientId = e.userId; d.eventId = e.id; d.giftId = g.id;
        d.amount = amount; d.message = s(o, "message"); d.nonce = nonce; d.createdAt = now();
        donations.put(d.id, d);
        if (!nonce.equals("wallet")) usedNonces.put(nonce, d.id);
        if (nonce.equals("wallet")) walletEntry(me.id, "Donation", -amount, g.id);
        g.donations.add(d);
        g.totalFund += amount;
        if (g.totalFund + 1e-9 >= g.price && g.status.equals("Shooting")) g.status = "Pending";
        if (e.userId != me.id) postMessage(me.id, findOrCreateConversation(me.id, e.userId), d.message, d.id, null);
        return d;
    }

    private void walletEntry(int userId, String category, double amount, Integer giftId) {
        WalletEntry w = new WalletEntry();
        w.id = seq++; w.userId = userId; w.category = category; w.amount = amount; w.giftId = giftId; w.createdAt = now();
        wallet.add(w);
    }

    private JsonElement walletRoutes(Request r) {
        User me = r.me();
        JsonObject o = r.o("wallet");
        if (r.is("GET", "wallets")) {
            List<WalletEntry> mine = wallet.stream().filter(w -> w.userId == me.id).sorted(Comparator.comparingInt((WalletEntry w) -> w.id).reversed()).collect(Collectors.toList());
            List<JsonObject> h = page(mine, r.qi("page", 1), r.qi("per_page", 20)).stream().map(w -> obj("id", w.id, "category", w.category,
                    "amount", w.amount, "created_at", w.createdAt, "gift", w.giftId == null || !gifts.containsKey(w.giftId) ? null : giftJson(gifts.get(w.giftId), me.id, false)))
                    .collect(Collectors.toList());
            return obj("wallet", obj("id", me.id, "user_id", me.id, "balance", me.balance, "history", h));
        }
        if (r.is("POST", "wallets/refill")) {
            String nonce = s(o, "nonce");
            double amount = o.has("amount") ? o.get("amount").getAsDouble() : 0;
            if (nonce.isEmpty() || amount <= 0) throw new Fail(422, "Amount and payment nonce are required");
            if (usedNonces.containsKey("refill:" + nonce)) return null;
            usedNonces.put("refill:" + nonce, me.id);
            me.balance += amount;
            walletEntry(me.id, "Refill", amount, null);
            return null;
        }
        if (r.is("POST", "wallets/withdraw")) {
            Gift g = gift(i(o, "gift_id"));
            own(event(g.eventId), me);
            withdraw(me, g);
            return null;
        }
        throw new Fail(404, "Not found");
    }

    /** Moves what a gift has raised to its owner's wallet: a withdrawal, also before a funded gift or event is deleted. */
    private void withdraw(User owner, Gift g) {
        if (g.status.equals("Withdrawn")) throw new Fail(422, "Already withdrawn");
        if (!g.status.equals("Shooting") && !g.status.equals("Pending")) throw new Fail(422, "The gift is already being delivered");
        owner.balance += g.totalFund;
        walletEntry(owner.id, "Withdrawn", g.totalFund, g.id);
        g.status = "Withdrawn";
    }

    // ---- chat

    private JsonElement messageRoutes(Request r) {
        User me = r.me();
        if (r.is("GET", "messages/*")) {
            Conversation c = conversation(r.id(1), me.id);
            List<Message> l = new ArrayList<>(c.messages);
            java.util.Collections.reverse(l);
            return obj("messages", page(l, r.qi("page", 1), r.qi("per_page", 20)).stream().map(this::messageJson).collect(Collectors.toList()));
        }
        if (r.is("GET", "messages/*/read/*") || r.is("POST", "messages/*/read/*")) {
            Conversation c = conversation(r.id(1), me.id);
            int id = r.id(3);
            c.lastRead.merge(me.id, id, Math::max);
            sendUnread(me.id, c);
            return null;
        }
        if (r.is("DELETE", "messages/*")) {
            Message m = messages.get(r.id(1));
            if (m == null) throw new Fail(404, "Message not found");
            if (m.userId != me.id) throw new Fail(403, "Forbidden");
            Conversation c = conversations.get(m.conversationId);
            c.messages.remove(m);
            messages.remove(m.id);
            JsonObject out = obj("service_message", obj("destroy", true), "message_id", m.id, "conversation_id", c.id);
            push(c.a, "ConversationChannel", out);
            push(c.b, "ConversationChannel", out);
            sendUnread(c.other(me.id), c);
            return null;
        }
        throw new Fail(404, "Not found");
    }

    Conversation findOrCreateConversation(int a, int b) {
        if (a == b) throw new Fail(422, "You can't chat with yourself");
        for (Conversation c : conversations.values()) if (c.has(a) && c.has(b)) return c;
        Conversation c = new Conversation();
        c.id = seq++; c.a = a; c.b = b;
        conversations.put(c.id, c);
        return c;
    }

    Conversation conversation(int id, int member) {
        Conversation c = conversations.get(id);
        if (c == null || !c.has(member)) throw new Fail(404, "Conversation not found");
        return c;
    }

    /** Stores a message and sends it on both sides' ConversationChannel, then the recipient's counters. */
    Message postMessage(int from, Conversation c, String body, Integer donationId, Integer eventId) {
        Message m = new Message();
        m.id = seq++; m.conversationId = c.id; m.userId = from; m.body = body == null ? "" : body; m.createdAt = now();
        m.donationId = donationId; m.eventId = eventId;
        c.messages.add(m);
        messages.put(m.id, m);
        c.lastRead.merge(from, m.id, Math::max);
        JsonObject out = obj("message", m.body, "message_id", m.id, "user_id", from, "conversation_id", c.id, "created_at", m.createdAt,
                "donation", donationId == null ? new JsonObject() : donationMessageJson(donations.get(donationId)),
                "event", eventId == null ? new JsonObject() : eventMessageJson(events.get(eventId), true));
        push(c.a, "ConversationChannel", out);
        push(c.b, "ConversationChannel", out);
        sendUnread(c.other(from), c);
        return m;
    }

    void sendTyping(User from, Conversation c) {
        push(c.other(from.id), "ConversationChannel", obj("service_message", obj("typing", true), "user_id", from.id,
                "first_name", from.firstName, "last_name", from.lastName, "conversation_id", c.id));
    }

    private void sendUnread(int userId, Conversation c) {
        push(userId, "ConversationChannel", obj("service_message", obj("unread_messages", unread(c, userId), "unread_conversations", unreadConversations(userId)),
                "conversation_id", c.id));
    }

    private int unread(Conversation c, int userId) {
        int last = c.lastRead.getOrDefault(userId, 0);
        return (int) c.messages.stream().filter(m -> m.userId != userId && m.id > last).count();
    }

    private int unreadConversations(int userId) {
        return (int) conversations.values().stream().filter(c -> c.has(userId) && unread(c, userId) > 0).count();
    }

    // ---- socket side (called by Cable under this lock)

    synchronized void cableOpened(Cable c) { cables.add(c); }

    synchronized void cableClosed(Cable c) {
        cables.remove(c);
        if (c.online) { c.online = false; setOnline(c.userId, -1); }
    }

    synchronized void cableAction(Cable cable, String channel, String action, JsonObject data) {
        User me = users.get(cable.userId);
        if (me == null) return;
        try {
            if (channel.equals("ConversationChannel") && action.equals("speak")) {
                String body = s(data, "body");
                if (body.trim().isEmpty()) return;
                postMessage(me.id, conversation(i(data, "conversation_id"), me.id), body, null, null);
            } else if (channel.equals("ConversationChannel") && action.equals("typing")) {
                sendTyping(me, conversation(i(data, "conversation_id"), me.id));
            } else if (channel.equals("OnlineUsersChannel") && (action.equals("subscribe") || action.equals("online"))) {
                if (!cable.online) { cable.online = true; setOnline(me.id, 1); }
            }
        } catch (Fail f) {
            System.out.println("[server stand-in] cable " + action + ": " + f.getMessage());
        }
    }

    private void setOnline(int userId, int delta) {
        User u = users.get(userId);
        if (u == null) return;
        int before = u.online;
        u.online = Math.max(0, u.online + delta);
        if (before > 0 && u.online == 0) u.lastSeen = now();
        if ((before == 0) == (u.online == 0)) return;
        for (Conversation c : conversations.values()) {
            if (!c.has(userId)) continue;
            push(c.other(userId), "ConversationChannel", obj("service_message", obj("last_seen", lastSeen(u)), "user_id", userId, "conversation_id", c.id));
        }
    }

    boolean knownChannel(String channel) {
        return channel.equals("ConversationChannel") || channel.equals("FriendRequestsChannel") || channel.equals("OnlineUsersChannel");
    }

    void push(int userId, String channel, JsonObject message) {
        for (Cable c : cables) if (c.userId != null && c.userId == userId) c.send(channel, message);
    }

    // ---------------------------------------------------------------- JSON views

    JsonObject userJson(User u, int viewer, boolean self) {
        boolean friend = u.friends.contains(viewer);
        boolean sent = requests.stream().anyMatch(x -> x.from == viewer && x.to == u.id);
        return obj("id", u.id, "first_name", u.firstName, "last_name", u.lastName, "username", u.username, "email", u.email,
                "phone_number", u.phone, "birth_date", u.birthDate, "bio", u.bio, "last_seen", lastSeen(u), "authentication_token", "",
                "avatar", photo(u.avatarUrl), "cover", photo(u.coverUrl), "shipping_address", self || friend ? u.shipping : null,
                "is_friend", friend ? "true" : sent ? "pending" : "false",
                "friends_count", u.friends.size(), "events_count", (int) events.values().stream().filter(e -> e.userId == u.id).count(),
                "linked_gmail", u.linkedGmail, "linked_facebook", u.linkedFacebook);
    }

    JsonObject eventJson(Event e, int viewer) {
        List<Comment> top = e.comments.stream().filter(c -> c.parentId == 0).collect(Collectors.toList());
        List<Comment> lastTop = top.subList(Math.max(0, top.size() - 3), top.size());
        return obj("id", e.id, "public_id", e.publicId, "user_id", e.userId, "title", e.title, "start_date", e.startDate, "end_date", e.endDate,
                "description", e.description, "photo", e.photoUrl == null ? null : photo(e.photoUrl), "is_expired", expired(e), "hide_ids", e.hideIds,
                "gifts", e.gifts.stream().map(g -> giftJson(g, viewer, true)).collect(Collectors.toList()),
                "user", userJson(users.get(e.userId), viewer, e.userId == viewer),
                "like_status", e.likes.stream().anyMatch(l -> l.userId == viewer), "total_comments_count", e.comments.size(),
                "total_likes_count", e.likes.size(), "last_comments", lastTop.stream().map(c -> commentJson(e, c)).collect(Collectors.toList()),
                "created_at", e.createdAt);
    }

    private static boolean expired(Event e) {
        Date end = parse(e.endDate);
        return end != null && end.getTime() + 86_400_000L < System.currentTimeMillis();
    }

    JsonObject giftJson(Gift g, int viewer, boolean withDonations) {
        return obj("id", g.id, "event_id", g.eventId, "name", g.name, "link", g.link, "price", g.price, "photo", photo(g.photoUrl), "status", g.status,
                "size", g.size, "color", g.color, "extra_description", g.extraDescription, "total_fund", g.totalFund,
                "total_fund_percentage", g.price <= 0 ? 0.0 : Math.min(100.0, g.totalFund * 100.0 / g.price), "is_funded", g.totalFund + 1e-9 >= g.price,
                "donations", withDonations ? g.donations.stream().map(d -> donationJson(d, viewer, false)).collect(Collectors.toList()) : new ArrayList<>());
    }

    JsonObject donationJson(Donation d, int viewer, boolean withGift) {
        Gift g = gifts.get(d.giftId);
        Event e = events.get(d.eventId);
        return obj("id", d.id, "amount", d.amount, "percentage_of", g == null || g.price <= 0 ? 0.0 : d.amount * 100.0 / g.price, "message", d.message,
                "recipient_id", d.recipientId, "event_id", d.eventId, "gift_id", d.giftId, "event_title", e == null ? "" : e.title,
                "event_description", e == null ? "" : e.description, "user", userJson(users.get(d.userId), viewer, false),
                "gift", withGift && g != null ? giftJson(g, viewer, false) : null, "created_at", d.createdAt);
    }

    private JsonObject donationMessageJson(Donation d) {
        if (d == null) return new JsonObject();
        Gift g = gifts.get(d.giftId);
        return obj("id", d.id, "gift_id", d.giftId, "user_id", d.userId, "event_id", d.eventId, "amount", d.amount,
                "gift_name", g == null ? "" : g.name, "gift_photo", g == null ? "" : str(abs(g.photoUrl)), "recipient_id", d.recipientId,
                "percentage_of", g == null || g.price <= 0 ? 0.0 : d.amount * 100.0 / g.price);
    }

    private JsonObject eventMessageJson(Event e, boolean withUser) {
        if (e == null) return new JsonObject();
        User u = users.get(e.userId);
        return obj("id", e.id, "user_id", e.userId, "title", e.title, "start_date", str(e.startDate), "end_date", str(e.endDate),
                "description", e.description, "photo", str(abs(e.photoUrl)), "is_expired", expired(e),
                "gifts", e.gifts.stream().map(g -> giftJson(g, u.id, false)).collect(Collectors.toList()),
                "user", withUser ? userJson(u, u.id, false) : null, "user_full_name", u.fullName());
    }

    JsonObject messageJson(Message m) {
        return obj("id", m.id, "body", m.body, "user_id", m.userId, "conversation_id", m.conversationId, "created_at", m.createdAt,
                "donation", m.donationId == null ? null : donationMessageJson(donations.get(m.donationId)),
                "event", m.eventId == null || !events.containsKey(m.eventId) ? null : eventMessageJson(events.get(m.eventId), true));
    }

    JsonObject conversationJson(Conversation c, int viewer) {
        List<JsonObject> last = c.messages.isEmpty() ? new ArrayList<>() : List.of(messageJson(c.messages.get(c.messages.size() - 1)));
        return obj("id", c.id, "unread_messages", unread(c, viewer), "user", userJson(users.get(c.other(viewer)), viewer, false), "messages", last);
    }

    private JsonObject commentJson(Event e, Comment c) {
        User u = users.get(c.userId);
        List<JsonObject> children = e.comments.stream().filter(x -> x.parentId == c.id).map(x -> commentJson(e, x)).collect(Collectors.toList());
        return obj("id", c.id, "text", c.text, "event_id", String.valueOf(e.id), "parent_id", c.parentId, "created_at", c.createdAt,
                "user_id", c.userId, "username", u.username.isEmpty() ? u.fullName() : u.username, "user_picture", photo(u.avatarUrl),
                "time_ago", timeAgo(c.createdAt), "children", obj("comments", children));
    }

    private JsonObject likeJson(Like l, int viewer) {
        return obj("id", String.valueOf(l.id), "event_id", l.eventId, "user", userJson(users.get(l.userId), viewer, false), "time_ago", timeAgo(l.createdAt));
    }

    // ---------------------------------------------------------------- small helpers

    private String fileUrl(String name, byte[] bytes) {
        files.put(name, bytes);
        return "/uploads/" + name;
    }

    /** Stored file paths become absolute URLs of this server when written out. */
    private String abs(String url) { return url != null && url.startsWith("/") ? url() + url : url; }

    private JsonObject photo(String url) { return Model.photo(abs(url)); }

    private String store(byte[] bytes, String filename) {
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : ".jpg";
        return fileUrl(UUID.randomUUID().toString().replace("-", "") + ext.replaceAll("[^.A-Za-z0-9]", ""), bytes);
    }

    User user(int id) {
        User u = users.get(id);
        if (u == null) throw new Fail(404, "User not found");
        return u;
    }

    private Event event(int id) {
        Event e = events.get(id);
        if (e == null) throw new Fail(404, "Event not found");
        return e;
    }

    private Gift gift(int id) {
        Gift g = gifts.get(id);
        if (g == null) throw new Fail(404, "Gift not found");
        return g;
    }

    static <T> List<T> page(List<T> all, int page, int per) {
        if (per <= 0) per = 20;
        int from = (Math.max(1, page) - 1) * per;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    static String s(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
        }
        return "";
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try { return e == null || e.isJsonNull() ? -1 : e.getAsInt(); } catch (RuntimeException ex) { throw new Fail(422, key + " is not a number"); }
    }
}
