// Server stand-in (see ReadingServer): the book chat ("聊一聊"): each book's comments (text or a
// recorded voice's address), listed newest first with the book's topic, posted by a user, deleted
// by their own writer only (user/delUserComment, served with the book comments in BookRoutes).
// Seeded from data.json's "bookChats"; a book's topic is its "chatTopic".
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class ChatRoutes {
    private final ReadingServer server;
    private final JsonArray books;
    private int lastId;

    private ChatRoutes(ReadingServer server) {
        this.server = server;
        this.books = server.data.getAsJsonArray("books");
        for (JsonElement chat : server.data.getAsJsonArray("bookChats")) {
            JsonObject comment = AccountRoutes.copy(chat.getAsJsonObject());
            lastId = Math.max(lastId, comment.get("id").getAsInt());
            server.chats.add(comment);
        }
    }

    static void register(ReadingServer server) {
        ChatRoutes routes = new ChatRoutes(server);
        server.route("user/getComments", routes::comments);
        server.route("user/saveUserPComment", routes::save);
    }

    private Object comments(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : server.chats) {
            if (ShareRoutes.str(comment, "bookId").equals(p.get("bookId"))) {
                list.add(comment);
            }
        }
        Collections.reverse(list);
        JsonObject answer = ShareRoutes.page(list, p, "comments", "暂无聊一聊哦");
        JsonObject book = ShareRoutes.book(books, p.get("bookId"));
        answer.addProperty("topic", book == null ? "" : ShareRoutes.str(book, "chatTopic"));
        return answer;
    }

    /** A text, or a voice (audioUrl with audioTime in seconds), of a user on a book. */
    private Object save(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return AccountRoutes.fail("用户不存在");
        }
        if (ShareRoutes.book(books, p.get("bookId")) == null) {
            return AccountRoutes.fail("绘本不存在");
        }
        String audioUrl = p.getOrDefault("audioUrl", "");
        if (ShareRoutes.isEmpty(p.get("content")) && ShareRoutes.isEmpty(audioUrl)) {
            return AccountRoutes.fail("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", ++lastId);
        comment.addProperty("bookId", Integer.parseInt(p.get("bookId")));
        comment.addProperty("userId", Integer.parseInt(p.get("userId")));
        comment.addProperty("userName", ShareRoutes.str(user, "userName"));
        comment.addProperty("logoUrl", ShareRoutes.str(user, "logoUrl"));
        comment.addProperty("content", p.getOrDefault("content", ""));
        comment.addProperty("audioUrl", audioUrl);
        comment.addProperty("audioTime", audioUrl.isEmpty() ? -1 : Integer.parseInt(p.getOrDefault("audioTime", "0")));
        comment.addProperty("isInner", Integer.parseInt(p.getOrDefault("isInner", "1")));
        comment.addProperty("createTime", ShareRoutes.now());
        server.chats.add(comment);
        return AccountRoutes.ok("发表成功");
    }
}
