// Server stand-in (see ReadingServer): the reading circle's posts (seeded from data.json's
// "circlePosts") as the share and post pages save them (circle/saveSendInfo), the circle or a
// module lists them by scope — the poster's school, grade or class — (circle/querySendList) and one
// person's posts (circle/queryMySendList), each with the asker's praise; and the books recommended
// after one is read (book/recommendBookList), from data.json's "books".
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShareRoutes {
    private final ReadingServer server;
    private final JsonArray books;

    private ShareRoutes(ReadingServer server) {
        this.server = server;
        this.books = server.data.getAsJsonArray("books");
        if (server.data.has("circlePosts")) {
            for (JsonElement post : server.data.getAsJsonArray("circlePosts")) {
                server.posts.add(AccountRoutes.copy(post.getAsJsonObject()));
            }
        }
    }

    static void register(ReadingServer server) {
        ShareRoutes routes = new ShareRoutes(server);
        server.route("circle/saveSendInfo", routes::saveSendInfo);
        server.route("circle/querySendList", routes::querySendList);
        server.route("circle/queryMySendList", routes::queryMySendList);
        server.route("book/recommendBookList", routes::recommendBooks);
    }

    /** A post of a user: its text, and what it shares (a book, a dubbing record, attachments). */
    private Object saveSendInfo(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return AccountRoutes.fail("用户不存在");
        }
        if (isEmpty(p.get("content")) && isEmpty(p.get("attachUrl"))) {
            return AccountRoutes.fail("内容不能为空");
        }
        JsonObject post = new JsonObject();
        if ("book".equals(p.get("objectType"))) {
            JsonObject book = book(books, p.get("objectId"));
            if (book == null) {
                return AccountRoutes.fail("绘本不存在");
            }
            post.addProperty("objectContent", book.toString());
        } else if ("record".equals(p.get("objectType"))) {
            JsonObject record = null;
            for (JsonObject dub : server.dubRecords) {
                record = str(dub, "id").equals(p.get("objectId")) ? dub : record;
            }
            if (record == null) {
                return AccountRoutes.fail("配音不存在");
            }
            post.addProperty("objectContent", record.toString());
        }
        post.addProperty("id", String.valueOf(nextId()));
        post.addProperty("userId", p.get("userId"));
        post.addProperty("userName", str(user, "userName"));
        post.addProperty("logoUrl", str(user, "logoUrl"));
        for (String key : new String[]{"circleId", "objectType", "objectId", "attachUrl", "shareContent", "content"}) {
            post.addProperty(key, p.getOrDefault(key, ""));
        }
        post.addProperty("createTime", now());
        post.addProperty("praiseNum", 0);
        post.addProperty("replyNum", 0);
        post.addProperty("skimNum", "0");
        post.add("praisers", new JsonArray());
        server.posts.add(post);
        return AccountRoutes.ok("发布成功");
    }

    private int nextId() {
        int id = 0;
        for (JsonObject post : server.posts) {
            id = Math.max(id, number(str(post, "id"), 0));
        }
        return id + 1;
    }

    /**
     * A module's posts (all posts for an empty circleId), newest first, a page at a time; with a
     * scope ("school", "grade" or "class" and its id) only those whose poster is in it.
     */
    private Object querySendList(Map<String, String> p) {
        String circleId = p.getOrDefault("circleId", "");
        String scope = p.getOrDefault("scope", "");
        String scopeId = p.getOrDefault("id", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : server.posts) {
            if ((circleId.isEmpty() || circleId.equals(str(post, "circleId")))
                    && (scopeId.isEmpty() || inScope(server.users.get(str(post, "userId")), scope, scopeId))) {
                list.add(view(post, p.get("operatorId")));
            }
        }
        Collections.reverse(list);
        return page(list, p, "list", "暂无帖子信息");
    }

    /** One person's posts (userId), of a module or all, newest first, a page at a time. */
    private Object queryMySendList(Map<String, String> p) {
        String circleId = p.getOrDefault("circleId", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject post : server.posts) {
            if (str(post, "userId").equals(p.get("userId")) && (circleId.isEmpty() || circleId.equals(str(post, "circleId")))) {
                list.add(view(post, p.get("operatorId")));
            }
        }
        Collections.reverse(list);
        return page(list, p, "list", "暂无帖子信息");
    }

    /** Whether the user is in the school, or has a class of the grade, or the class. */
    private static boolean inScope(JsonObject user, String scope, String scopeId) {
        if (user == null) {
            return false;
        }
        if ("school".equals(scope)) {
            return scopeId.equals(str(user, "schoolId"));
        }
        if (user.has("classInfoList")) {
            for (JsonElement element : user.getAsJsonArray("classInfoList")) {
                String key = "grade".equals(scope) ? "grade" : "classId";
                if (scopeId.equals(str(element.getAsJsonObject(), key))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The post as the asker sees it: whether they praised it ("1" or "0"), without who did. */
    static JsonObject view(JsonObject post, String userId) {
        JsonObject view = AccountRoutes.copy(post);
        JsonArray praisers = view.has("praisers") ? view.remove("praisers").getAsJsonArray() : new JsonArray();
        view.addProperty("isPraise", userId != null && praisers.contains(new com.google.gson.JsonPrimitive(userId)) ? "1" : "0");
        view.addProperty("praiseNum", praisers.size());
        return view;
    }

    /**
     * The other books of the data file for the book just read: those of its type ("Chinese",
     * "English"...), the most read ("hot") first, two of them (one row of the last page).
     */
    private Object recommendBooks(Map<String, String> p) {
        JsonObject read = book(books, p.get("bookId"));
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement book : books) {
            if (!str(book.getAsJsonObject(), "id").equals(p.get("bookId"))
                    && (read == null || str(read, "type").equals(str(book.getAsJsonObject(), "type")))) {
                others.add(book.getAsJsonObject());
            }
        }
        others.sort((a, b) -> Integer.compare(number(str(b, "hot"), 0), number(str(a, "hot"), 0)));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(2, others.size()); i++) {
            list.add(others.get(i));
        }
        if (list.size() == 0) {
            JsonObject none = AccountRoutes.fail("暂无推荐");
            none.addProperty("resultCode", "-2");
            return none;
        }
        return AccountRoutes.answer("list", list);
    }

    /**
     * One page (pageNumber from 1, pageSize) of items under key, with the paging fields; "-2"
     * with the message when the page holds nothing.
     */
    static JsonObject page(List<JsonObject> items, Map<String, String> p, String key, String emptyMessage) {
        int size = number(p.get("pageSize"), 20);
        int number = number(p.get("pageNumber"), 1);
        int from = Math.max(0, (number - 1) * size);
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + size); i++) {
            list.add(items.get(i));
        }
        JsonObject answer = list.size() == 0 ? AccountRoutes.fail(emptyMessage) : AccountRoutes.ok("");
        if (list.size() == 0) {
            answer.addProperty("resultCode", "-2");
        }
        answer.add(key, list);
        answer.addProperty("pageNumber", number);
        answer.addProperty("pageSize", size);
        answer.addProperty("totalPage", (items.size() + size - 1) / size);
        return answer;
    }

    static JsonObject book(JsonArray books, String id) {
        for (JsonElement book : books) {
            if (str(book.getAsJsonObject(), "id").equals(id)) {
                return book.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }
}
