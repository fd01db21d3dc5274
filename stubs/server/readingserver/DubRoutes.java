// Server stand-in (see ReadingServer): dubbing a book (book/saveBookRecord stores a dubbing in
// server.dubRecords, book/queryBookRecordList ranks a book's dubbings by score). A book's detail
// (book/queryBookDetail) and the parent-and-child reading mark (user/parentingReading) are served
// with the books in BookRoutes. The books are seeded from data.json's "books"; the dubbings are
// kept in memory.
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DubRoutes {
    private final ReadingServer server;

    private DubRoutes(ReadingServer server) {
        this.server = server;
    }

    static void register(ReadingServer server) {
        DubRoutes routes = new DubRoutes(server);
        server.route("book/saveBookRecord", routes::save);
        server.route("book/queryBookRecordList", routes::rank);
    }

    private JsonObject book(String bookId) {
        if (server.data.has("books")) {
            for (JsonElement book : server.data.getAsJsonArray("books")) {
                if (str(book.getAsJsonObject(), "id").equals(bookId)) {
                    return book.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A dubbing: the book, its score, what the reader says and the recording of each page
     * (recordContent: [{pageNo, recordUrl}]); each page gets the book page's picture.
     */
    private Object save(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return AccountRoutes.fail("用户不存在");
        }
        JsonObject book = book(p.get("bookId"));
        if (book == null) {
            return AccountRoutes.fail("绘本不存在");
        }
        JsonArray pages = book.getAsJsonArray("contentList");
        JsonArray recordContent = new JsonArray();
        try {
            for (JsonElement element : new JsonParser().parse(p.getOrDefault("recordContent", "[]")).getAsJsonArray()) {
                JsonObject page = element.getAsJsonObject();
                int pageNo = number(str(page, "pageNo"));
                if (pageNo < 1 || pageNo > pages.size() || str(page, "recordUrl").isEmpty()) {
                    return AccountRoutes.fail("配音的页不正确");
                }
                JsonObject record = new JsonObject();
                record.addProperty("pageNo", String.valueOf(pageNo));
                record.addProperty("recordUrl", str(page, "recordUrl"));
                record.addProperty("imageUrl", str(pages.get(pageNo - 1).getAsJsonObject(), "imageUrl"));
                recordContent.add(record);
            }
        } catch (RuntimeException e) {
            return AccountRoutes.fail("配音的页不正确");
        }
        if (recordContent.size() == 0) {
            return AccountRoutes.fail("还没有配音");
        }
        long id = 1;
        for (JsonObject record : server.dubRecords) {
            id = Math.max(id, record.get("id").getAsLong() + 1);
        }
        Date now = new Date();
        JsonObject dubbing = new JsonObject();
        dubbing.addProperty("id", id);
        dubbing.addProperty("userId", Long.parseLong(p.get("userId")));
        dubbing.addProperty("bookId", Long.parseLong(p.get("bookId")));
        dubbing.addProperty("bookName", str(book, "bookName"));
        dubbing.addProperty("bookIcon", str(book, "bookIcon"));
        dubbing.addProperty("content", p.getOrDefault("content", ""));
        dubbing.addProperty("recordDesc", "");
        dubbing.addProperty("score", number(p.get("score")));
        dubbing.addProperty("isAcross", book.has("isAcross") ? book.get("isAcross").getAsInt() : 1);
        dubbing.addProperty("isCross", book.has("isAcross") ? book.get("isAcross").getAsInt() : 1);
        dubbing.addProperty("canShare", 1);
        dubbing.addProperty("delFlag", 0);
        dubbing.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        dubbing.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd").format(now));
        dubbing.add("recordContent", recordContent);
        server.dubRecords.add(dubbing);
        JsonObject saved = new JsonObject();
        saved.addProperty("id", id);
        return AccountRoutes.answer("record", saved);
    }

    /**
     * A book's dubbings, highest score first (the newer first at the same score), a page of them
     * as DubRankBean: the record's id, its reader (name, photo, VIP) and score and words.
     */
    private Object rank(Map<String, String> p) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : server.dubRecords) {
            if (str(record, "bookId").equals(p.get("bookId"))) {
                records.add(0, record);
            }
        }
        records.sort(Comparator.comparingDouble((JsonObject record) -> -record.get("score").getAsDouble()));
        int pageSize = Math.max(1, number(p.get("pageSize")));
        int pageNumber = Math.max(1, number(p.get("pageNumber")));
        JsonArray list = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < Math.min(records.size(), pageNumber * pageSize); i++) {
            JsonObject record = records.get(i);
            JsonObject user = server.users.get(str(record, "userId"));
            JsonObject row = new JsonObject();
            row.addProperty("id", record.get("id").getAsLong());
            row.addProperty("userId", record.get("userId").getAsLong());
            row.addProperty("bookId", record.get("bookId").getAsLong());
            row.addProperty("userName", user == null ? "" : str(user, "userName"));
            row.addProperty("logoUrl", user == null ? "" : str(user, "logoUrl"));
            row.addProperty("isVip", user != null && str(user, "isValid").equals("1") ? 1 : 0);
            row.addProperty("score", record.get("score").getAsDouble());
            row.addProperty("content", str(record, "content"));
            list.add(row);
        }
        JsonObject answer = AccountRoutes.answer("list", list);
        answer.addProperty("pageSize", pageSize);
        answer.addProperty("pageNumber", pageNumber);
        answer.addProperty("count", records.size());
        answer.addProperty("totalPage", (records.size() + pageSize - 1) / pageSize);
        return answer;
    }
}
