// Stands in for the app's server (the GiftWishes backend, which can't be had): the in-memory records
// of the replacement in AppServer and how each is written as the JSON the app reads.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Model {
    private Model() {}

    static final class User {
        int id;
        String firstName = "", lastName = "", username = "", email = "", phone = "", bio = "", birthDate = "";
        String password, avatarUrl, coverUrl, lastSeen = "";
        JsonObject shipping;
        boolean linkedGmail, linkedFacebook, confirmed = true;
        final Set<Integer> friends = new HashSet<>();
        int online;
        double balance;
        final Map<String, String> providers = new HashMap<>();
        /** Friends this user's stories are hidden from (PUT /events/-1/hide: story privacy, no event). */
        List<Integer> storyHideIds = new ArrayList<>();

        String fullName() { return (firstName + " " + lastName).trim(); }
    }

    static final class FriendRequest { int id, from, to; }

    static final class Event {
        int id, userId;
        String publicId, title = "", description = "", startDate, endDate, photoUrl, createdAt;
        List<Integer> hideIds = new ArrayList<>();
        final List<Gift> gifts = new ArrayList<>();
        final List<Like> likes = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Gift {
        int id, eventId;
        String name = "", link = "", photoUrl, status = "Shooting", size = "", color = "", extraDescription = "";
        double price, totalFund;
        final List<Donation> donations = new ArrayList<>();
    }

    static final class Donation {
        int id, userId, recipientId, eventId, giftId;
        double amount;
        String message = "", nonce, createdAt;
    }

    static final class Like { int id, eventId, userId; String createdAt; }

    static final class Comment { int id, eventId, parentId, userId; String text, createdAt; }

    static final class Conversation {
        int id, a, b;
        final List<Message> messages = new ArrayList<>();
        final Map<Integer, Integer> lastRead = new HashMap<>();

        int other(int me) { return me == a ? b : a; }
        boolean has(int user) { return a == user || b == user; }
    }

    static final class Message {
        int id, conversationId, userId;
        String body = "", createdAt;
        Integer donationId, eventId;
    }

    static final class Device { int id, userId; String udid = "", name = "", platform = "android", pushToken = ""; }

    static final class WalletEntry { int id, userId; Integer giftId; String category, createdAt; double amount; }

    /** One friend's event as a story for one viewer (GET /friends/new_events). */
    static final class Story { int id, viewerId, friendId, eventId; boolean read; }

    // ---- time ----

    static String now() { return format(new Date()); }

    static String format(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    static Date parse(String s) {
        if (s == null || s.isEmpty()) return null;
        for (String p : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "dd.MM.yyyy", "dd/MM/yyyy", "MM/dd/yyyy"}) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try { return f.parse(s); } catch (ParseException ignored) { }
        }
        return null;
    }

    static String timeAgo(String created) {
        Date d = parse(created);
        if (d == null) return "";
        long s = (System.currentTimeMillis() - d.getTime()) / 1000;
        if (s < 60) return "just now";
        if (s < 3600) return s / 60 + "m";
        if (s < 86400) return s / 3600 + "h";
        return s / 86400 + "d";
    }

    // ---- JSON ----

    /** An object from key/value pairs; null becomes JSON null, lists become arrays. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(el(x));
            return a;
        }
        throw new IllegalArgumentException(String.valueOf(v));
    }

    static JsonObject photo(String url) {
        return obj("url", url, "thumb", obj("url", url));
    }

    static String str(String s) { return s == null ? "" : s; }
}
