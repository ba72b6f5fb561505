package com.zentetec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The community API (every route of the app's NetworkService) with its rules over an in-memory store. */
final class Api {
    static final String BASE = "http://dev.api.community.example";
    private static final String[] LEVEL_NAMES = {"새싹", "일반", "열심", "우수", "전설"};
    private static final int[] LEVEL_SCORES = {0, 10, 30, 60, 100};

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        long id, createdAt;
        String socialType, socialUserId, name, photo, pushToken;
        boolean blocked, withdrawn;
    }

    static final class Board {
        long id;
        String type, name;
        boolean writable;
    }

    static final class Article {
        long id, boardId, userId, createdAt, updatedAt;
        String title, content;
        JsonArray files;
        int reads;
        boolean deleted, blocked;
        final Set<Long> likes = new HashSet<>(), reports = new HashSet<>();
    }

    static final class Comment {
        long id, articleId, userId, createdAt, updatedAt;
        String content;
        boolean deleted;
    }

    static final class Message {
        long id, senderId, receiverId, createdAt;
        String text;
        boolean read, senderDeleted, receiverDeleted;
    }

    static final class Notice {
        long id, createdAt, updatedAt;
        String title, content;
    }

    private final Map<Long, User> users = new TreeMap<>();
    private final Map<String, User> socials = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<Long, Board> boards = new TreeMap<>();
    private final Map<Long, Article> articles = new TreeMap<>();
    private final Map<Long, Comment> comments = new TreeMap<>();
    private final Map<Long, Message> messages = new TreeMap<>();
    private final Map<Long, Notice> notices = new TreeMap<>();
    private final long[] seq = new long[5];
    private long lastTime;
    private long[] ids;

    /** Loads boards and optional users, articles and notices from the seed file. */
    Api(String seed) {
        JsonObject root = new JsonParser().parse(seed).getAsJsonObject();
        for (JsonElement e : arr(root, "boards")) {
            JsonObject o = e.getAsJsonObject();
            Board b = new Board();
            b.id = o.get("id").getAsLong();
            b.type = str(o, "type");
            b.name = str(o, "name");
            b.writable = !o.has("writable") || o.get("writable").getAsBoolean();
            boards.put(b.id, b);
        }
        for (JsonElement e : arr(root, "users")) {
            JsonObject o = e.getAsJsonObject();
            account(str(o, "socialType"), str(o, "socialUserId"), str(o, "name"), null, null);
        }
        for (JsonElement e : arr(root, "articles")) {
            JsonObject o = e.getAsJsonObject();
            writeArticle(socials.get(str(o, "user")), board(o.get("board").getAsLong()), o);
        }
        for (JsonElement e : arr(root, "notices")) {
            writeNotice(new Notice(), e.getAsJsonObject());
        }
    }

    synchronized int signedInCount() {
        return new HashSet<>(sessions.values()).size();
    }

    synchronized List<String> latestTitles(int n) {
        return newestFirst(articles.values(), this::visible).stream().limit(n).map(a -> a.title).collect(Collectors.toList());
    }

    synchronized List<String> noticeTitles() {
        return notices.values().stream().map(x -> x.title).collect(Collectors.toList());
    }

    synchronized List<String> rankingNames(int n) {
        return ranking().stream().limit(n).map(u -> u.name + " (" + score(u) + ")").collect(Collectors.toList());
    }

    /** One API call: path is the part after /apps/{appId}/; the answer is the JSON body of a 200. */
    synchronized JsonElement handle(String m, String path, Map<String, String> q, String sid, String body) {
        String[] s = path.split("/");
        Long myId = sid == null ? null : sessions.get(sid);
        User me = myId == null ? null : users.get(myId);

        if (at(m, s, "POST accounts/signin")) return signIn(obj(body));
        if (at(m, s, "DELETE accounts/signout")) {
            need(me);
            sessions.remove(sid);
            return new JsonObject();
        }
        if (at(m, s, "DELETE accounts/withdraw")) {
            need(me).withdrawn = true;
            sessions.values().removeIf(id -> id == me.id);
            socials.remove(me.socialType + ":" + me.socialUserId);
            return new JsonObject();
        }
        if (at(m, s, "PUT users/me")) {
            JsonObject b = obj(body);
            String name = str(b, "name").trim();
            need(me);
            if (name.isEmpty()) throw new Fail(400, "name is empty");
            for (User u : users.values()) {
                if (u != me && !u.withdrawn && u.name.equals(name)) throw new Fail(409, "name is taken");
            }
            me.name = name;
            if (!str(b, "pushToken").isEmpty()) me.pushToken = str(b, "pushToken");
            if (!str(b, "socialPhotoUrl").isEmpty()) me.photo = str(b, "socialPhotoUrl");
            return user(me, sid);
        }
        if (at(m, s, "GET boards")) {
            JsonArray out = new JsonArray();
            for (Board b : boards.values()) {
                if (q.get("type") == null || q.get("type").equals(b.type)) out.add(board(b));
            }
            return out;
        }
        if (at(m, s, "GET boards/#/articles")) {
            long boardId = board(ids[0]).id;
            return articleList(page(newestFirst(articles.values(), a -> visible(a) && a.boardId == boardId), q), me);
        }
        if (at(m, s, "GET boards/#/articles/#")) return article(shown(ids[0], ids[1]), me);
        if (at(m, s, "GET boards/#/articles/#/read")) {
            Article a = shown(ids[0], ids[1]);
            a.reads++;
            return article(a, me);
        }
        if (at(m, s, "GET boards/#/articles/#/comments")) {
            Article a = shown(ids[0], ids[1]);
            long last = num(q, "lastId", 0);
            JsonArray out = new JsonArray();
            comments.values().stream().filter(c -> !c.deleted && c.articleId == a.id && c.id > last)
                    .limit(num(q, "size", 20)).forEach(c -> out.add(comment(c)));
            return out;
        }
        if (at(m, s, "POST boards/#/articles")) {
            User w = writer(me);
            Board b = board(ids[0]);
            if (!b.writable) throw new Fail(403, "board is read-only");
            return article(writeArticle(w, b, obj(body)), me);
        }
        if (at(m, s, "PUT boards/#/articles/#")) {
            User w = writer(me);
            Article a = shown(ids[0], ids[1]);
            if (a.userId != w.id) throw new Fail(403, "not the writer");
            JsonObject b = obj(body);
            if (a.files == null) checkArticle(b);
            a.title = str(b, "title");
            a.content = str(b, "content");
            if (files(b) != null) a.files = files(b);
            a.updatedAt = now();
            return article(a, me);
        }
        if (at(m, s, "DELETE boards/#/articles/#")) {
            Article a = shown(ids[0], ids[1]);
            if (need(me).id != a.userId && !admin(me)) throw new Fail(403, "not the writer");
            a.deleted = true;
            return new JsonObject();
        }
        if (at(m, s, "POST boards/#/articles/#/like")) {
            User w = writer(me);
            shown(ids[0], ids[1]).likes.add(w.id);
            return new JsonObject();
        }
        if (at(m, s, "DELETE boards/#/articles/#/like")) {
            User w = writer(me);
            shown(ids[0], ids[1]).likes.remove(w.id);
            return new JsonObject();
        }
        if (at(m, s, "POST boards/#/articles/#/comments")) {
            User w = writer(me);
            Article a = shown(ids[0], ids[1]);
            String content = str(obj(body), "content").trim();
            if (content.isEmpty()) throw new Fail(400, "content is empty");
            Comment c = new Comment();
            c.id = ++seq[1];
            c.articleId = a.id;
            c.userId = w.id;
            c.content = content;
            c.createdAt = c.updatedAt = now();
            comments.put(c.id, c);
            return comment(c);
        }
        if (at(m, s, "DELETE boards/#/articles/#/comments/#")) {
            Article a = shown(ids[0], ids[1]);
            Comment c = comments.get(ids[2]);
            if (c == null || c.deleted || c.articleId != a.id) throw new Fail(404, "no such comment");
            if (need(me).id != c.userId && !admin(me)) throw new Fail(403, "not the writer");
            c.deleted = true;
            return new JsonObject();
        }
        if (at(m, s, "POST boards/#/articles/#/report")) {
            User w = writer(me);
            if (!shown(ids[0], ids[1]).reports.add(w.id)) throw new Fail(409, "already reported");
            return new JsonObject();
        }
        if (at(m, s, "POST boards/#/articles/#/block")) {
            needAdmin(me);
            shown(ids[0], ids[1]).blocked = true;
            return new JsonObject();
        }
        if (at(m, s, "GET accounts/block/#")) {
            needAdmin(me);
            User u = users.get(ids[0]);
            if (u == null || u.withdrawn) throw new Fail(404, "no such user");
            u.blocked = true;
            return new JsonPrimitive(true);
        }
        if (at(m, s, "GET users/#/articles")) {
            long userId = existing(ids[0]).id;
            return articleList(page(newestFirst(articles.values(), a -> visible(a) && a.userId == userId), q), me);
        }
        if (at(m, s, "GET users/#/comments")) {
            long userId = existing(ids[0]).id;
            Set<Long> commented = comments.values().stream().filter(c -> !c.deleted && c.userId == userId)
                    .map(c -> c.articleId).collect(Collectors.toSet());
            return articleList(page(newestFirst(articles.values(), a -> visible(a) && commented.contains(a.id)), q), me);
        }
        if (at(m, s, "GET users/ranking")) {
            JsonArray out = new JsonArray();
            ranking().stream().limit(100).forEach(u -> out.add(user(u, null)));
            return out;
        }
        if (at(m, s, "GET search")) return search(q, me);
        if (at(m, s, "GET notices")) {
            JsonArray out = new JsonArray();
            newestFirst(notices.values(), x -> true).forEach(x -> out.add(notice(x)));
            return out;
        }
        if (at(m, s, "POST notices")) {
            needAdmin(me);
            return notice(writeNotice(new Notice(), obj(body)));
        }
        if (at(m, s, "PUT notices/#")) {
            needAdmin(me);
            Notice x = notices.get(ids[0]);
            if (x == null) throw new Fail(404, "no such notice");
            return notice(writeNotice(x, obj(body)));
        }
        if (at(m, s, "POST messages")) {
            User w = writer(me);
            JsonObject b = obj(body);
            String text = str(b, "message").trim();
            long to = b.has("receiverId") ? b.get("receiverId").getAsLong() : 0;
            if (text.isEmpty()) throw new Fail(400, "message is empty");
            if (to == w.id) throw new Fail(400, "message to oneself");
            Message x = new Message();
            x.id = ++seq[3];
            x.senderId = w.id;
            x.receiverId = known(to).id;
            x.text = text;
            x.createdAt = now();
            messages.put(x.id, x);
            return message(x, w);
        }
        if (at(m, s, "GET messages")) {
            need(me);
            JsonArray out = new JsonArray();
            page(newestFirst(messages.values(), x -> mine(x, me)), q).forEach(x -> out.add(message(x, me)));
            return out;
        }
        if (at(m, s, "GET messages/exists")) {
            need(me);
            return new JsonPrimitive(messages.values().stream()
                    .anyMatch(x -> x.receiverId == me.id && !x.receiverDeleted && !x.read));
        }
        if (at(m, s, "PUT messages/#/read")) {
            Message x = messages.get(ids[0]);
            if (x == null || !mine(x, need(me))) throw new Fail(404, "no such message");
            if (x.receiverId != me.id) throw new Fail(403, "not the receiver");
            x.read = true;
            return new JsonObject();
        }
        if (at(m, s, "DELETE messages/#")) {
            Message x = messages.get(ids[0]);
            if (x == null || !mine(x, need(me))) throw new Fail(404, "no such message");
            if (x.senderId == me.id) x.senderDeleted = true;
            if (x.receiverId == me.id) x.receiverDeleted = true;
            return new JsonObject();
        }
        throw new Fail(404, "no route " + m + " " + path);
    }

    private JsonObject signIn(JsonObject b) {
        Long known = str(b, "xsessionId").isEmpty() ? null : sessions.remove(str(b, "xsessionId"));
        User u = known == null ? null : users.get(known);
        if (u == null) {
            String type = str(b, "socialType").toUpperCase(), id = str(b, "socialUserId");
            if (type.isEmpty() || id.isEmpty()) throw new Fail(401, "no session and no social account");
            u = socials.get(type + ":" + id);
            if (u == null) u = account(type, id, str(b, "name").trim(), str(b, "socialPhotoUrl"), null);
        }
        if (!str(b, "pushToken").isEmpty()) u.pushToken = str(b, "pushToken");
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, u.id);
        return user(u, sid);
    }

    private User account(String type, String socialId, String name, String photo, String pushToken) {
        User u = new User();
        u.id = ++seq[0];
        u.socialType = type.toUpperCase();
        u.socialUserId = socialId;
        u.name = name == null || name.isEmpty() ? "회원" + u.id : name;
        for (User o : users.values()) {
            if (!o.withdrawn && o.name.equals(u.name)) u.name = u.name + u.id;
        }
        u.photo = photo == null || photo.isEmpty() ? BASE + "/photos/" + u.socialType + "/" + socialId + ".png" : photo;
        u.pushToken = pushToken;
        u.createdAt = now();
        users.put(u.id, u);
        socials.put(u.socialType + ":" + socialId, u);
        return u;
    }

    private Article writeArticle(User w, Board b, JsonObject o) {
        checkArticle(o);
        Article a = new Article();
        a.id = ++seq[2];
        a.boardId = b.id;
        a.userId = w.id;
        a.title = str(o, "title");
        a.content = str(o, "content");
        a.files = files(o);
        a.createdAt = a.updatedAt = now();
        articles.put(a.id, a);
        return a;
    }

    private Notice writeNotice(Notice x, JsonObject o) {
        if (str(o, "title").trim().isEmpty() || str(o, "content").trim().isEmpty()) throw new Fail(400, "title or content is empty");
        x.title = str(o, "title");
        x.content = str(o, "content");
        x.updatedAt = now();
        if (x.id == 0) {
            x.id = ++seq[4];
            x.createdAt = x.updatedAt;
            notices.put(x.id, x);
        }
        return x;
    }

    private static void checkArticle(JsonObject o) {
        if (str(o, "title").trim().isEmpty() && str(o, "content").trim().isEmpty() && files(o) == null) {
            throw new Fail(400, "article is empty");
        }
    }

    private static JsonArray files(JsonObject o) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(o, "files")) {
            JsonObject f = new JsonObject();
            f.addProperty("name", str(e.getAsJsonObject(), "name"));
            f.addProperty("contentType", str(e.getAsJsonObject(), "contentType"));
            out.add(f);
        }
        return out.size() == 0 ? null : out;
    }

    private JsonArray search(Map<String, String> q, User me) {
        String word = q.getOrDefault("query", "").trim().toLowerCase();
        if (word.isEmpty()) throw new Fail(400, "query is empty");
        JsonArray out = new JsonArray();
        long boardId = -1;
        JsonArray run = null;
        for (Article a : page(newestFirst(articles.values(), a -> visible(a)
                && (a.title + "\n" + a.content).toLowerCase().contains(word)), q)) {
            if (a.boardId != boardId) {
                boardId = a.boardId;
                JsonObject group = new JsonObject();
                group.add("board", board(boards.get(boardId)));
                group.add("articles", run = new JsonArray());
                out.add(group);
            }
            run.add(article(a, me));
        }
        return out;
    }

    private List<User> ranking() {
        return users.values().stream().filter(u -> !u.withdrawn && score(u) > 0)
                .sorted(Comparator.comparingInt(this::score).reversed().thenComparingLong(u -> u.id))
                .collect(Collectors.toList());
    }

    /** Activity: 5 a live article, 2 a live comment, 1 a like received. */
    private int score(User u) {
        int score = 0;
        for (Article a : articles.values()) {
            if (a.userId == u.id && !a.deleted && !a.blocked) score += 5 + a.likes.size();
        }
        for (Comment c : comments.values()) {
            if (c.userId == u.id && !c.deleted) score += 2;
        }
        return score;
    }

    private boolean visible(Article a) {
        return !a.deleted && !a.blocked;
    }

    private static boolean mine(Message x, User me) {
        return (x.senderId == me.id && !x.senderDeleted) || (x.receiverId == me.id && !x.receiverDeleted);
    }

    private static boolean admin(User u) {
        String key = (u.socialType + ":" + u.socialUserId).toLowerCase();
        return Arrays.asList(System.getProperty("stub.admins", "").toLowerCase().split("\\s*,\\s*")).contains(key);
    }

    private static User need(User me) {
        if (me == null) throw new Fail(401, "not signed in");
        return me;
    }

    private static User writer(User me) {
        if (need(me).blocked) throw new Fail(403, "user is blocked");
        return me;
    }

    private static void needAdmin(User me) {
        if (!admin(need(me))) throw new Fail(403, "admins only");
    }

    private User existing(long id) {
        User u = users.get(id);
        if (u == null) throw new Fail(404, "no such user");
        return u;
    }

    private User known(long id) {
        if (existing(id).withdrawn) throw new Fail(404, "user has withdrawn");
        return users.get(id);
    }

    private Board board(long id) {
        Board b = boards.get(id);
        if (b == null) throw new Fail(404, "no such board");
        return b;
    }

    private Article shown(long boardId, long id) {
        Article a = articles.get(id);
        if (a == null || a.boardId != boardId) throw new Fail(404, "no such article");
        if (!visible(a)) throw new Fail(403, "article is deleted");
        return a;
    }

    private static <T> List<T> newestFirst(java.util.Collection<T> all, Predicate<T> filter) {
        List<T> out = all.stream().filter(filter).collect(Collectors.toList());
        java.util.Collections.reverse(out);
        return out;
    }

    /** Items older than lastId (all when it is 0), at most size of them; items are newest first. */
    private <T> List<T> page(List<T> newest, Map<String, String> q) {
        long last = num(q, "lastId", 0);
        List<T> out = new ArrayList<>();
        for (T t : newest) {
            if (out.size() >= num(q, "size", 20)) break;
            if (last <= 0 || idOf(t) < last) out.add(t);
        }
        return out;
    }

    private static long idOf(Object t) {
        return t instanceof Article ? ((Article) t).id : t instanceof Message ? ((Message) t).id : 0;
    }

    private JsonObject user(User u, String sid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("socialPhotoUrl", u.photo);
        o.addProperty("status", u.withdrawn ? "WITHDRAWN" : u.blocked ? "BLOCKED" : "ACTIVE");
        o.addProperty("admin", admin(u));
        o.addProperty("createdAt", u.createdAt);
        int score = score(u), n = 0;
        while (n + 1 < LEVEL_SCORES.length && score >= LEVEL_SCORES[n + 1]) n++;
        JsonObject level = new JsonObject();
        level.addProperty("name", LEVEL_NAMES[n]);
        level.addProperty("image", BASE + "/levels/" + (n + 1) + ".png");
        o.add("level", level);
        if (sid != null) {
            o.addProperty("pushToken", u.pushToken);
            o.addProperty("xsessionId", sid);
        }
        return o;
    }

    private static JsonObject board(Board b) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("writable", b.writable);
        return o;
    }

    private JsonArray articleList(List<Article> list, User me) {
        JsonArray out = new JsonArray();
        list.forEach(a -> out.add(article(a, me)));
        return out;
    }

    private JsonObject article(Article a, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.add("board", board(boards.get(a.boardId)));
        o.add("user", user(users.get(a.userId), null));
        o.addProperty("title", a.title);
        o.addProperty("content", a.content);
        if (a.files != null) o.add("files", a.files);
        o.addProperty("likeCount", a.likes.size());
        o.addProperty("commentCount", comments.values().stream().filter(c -> !c.deleted && c.articleId == a.id).count());
        o.addProperty("readCount", a.reads);
        o.addProperty("liked", me != null && a.likes.contains(me.id));
        o.addProperty("editable", me != null && me.id == a.userId);
        o.addProperty("createdAt", a.createdAt);
        o.addProperty("updatedAt", a.updatedAt);
        return o;
    }

    private JsonObject comment(Comment c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.add("user", user(users.get(c.userId), null));
        o.addProperty("content", c.content);
        o.addProperty("createdAt", c.createdAt);
        o.addProperty("updatedAt", c.updatedAt);
        return o;
    }

    private JsonObject message(Message x, User me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        o.addProperty("type", x.senderId == me.id ? "SENT" : "RECEIVED");
        o.add("sender", user(users.get(x.senderId), null));
        o.add("receiver", user(users.get(x.receiverId), null));
        o.addProperty("message", x.text);
        o.addProperty("isRead", x.read);
        o.addProperty("createdAt", x.createdAt);
        return o;
    }

    private static JsonObject notice(Notice x) {
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        o.addProperty("title", x.title);
        o.addProperty("content", x.content);
        o.addProperty("createdAt", x.createdAt);
        return o;
    }

    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    /** Matches "METHOD a/#/b" against the path segments; the numbers at # go to ids. */
    private boolean at(String m, String[] s, String route) {
        String[] p = route.substring(route.indexOf(' ') + 1).split("/");
        if (!route.startsWith(m + " ") || p.length != s.length) return false;
        long[] found = new long[3];
        int n = 0;
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("#")) {
                if (!s[i].matches("\\d{1,18}")) return false;
                found[n++] = Long.parseLong(s[i]);
            } else if (!p[i].equals(s[i])) {
                return false;
            }
        }
        ids = found;
        return true;
    }

    private static JsonObject obj(String body) {
        try {
            JsonElement e = new JsonParser().parse(body == null ? "" : body);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw new Fail(400, "body is not a JSON object");
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static long num(Map<String, String> q, String name, long fallback) {
        try {
            return q.containsKey(name) ? Long.parseLong(q.get(name)) : fallback;
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad " + name);
        }
    }
}
