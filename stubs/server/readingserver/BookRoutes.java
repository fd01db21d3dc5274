// Server stand-in (see ReadingServer): the picture books — a book's detail and series, collecting
// it, downloading it as the zip the app unpacks (made here in memory from data.json's "books": the
// book's config, one placeholder picture a page — a solid shape — its short sounds and a small
// quiz), the page sounds the reader downloads, comments with stars (and deleting one's own
// comment, on a book or in its chat), a teacher's class authorisation, the reading records (read
// to the end, which also goes into server.readRecords; parent or own reading, the reading-aloud
// record, the first-book medal and the reading counts a teacher sees), and the replies to a circle
// post (text, or a recorded voice the data file seeds).
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class BookRoutes {
    /** One colour a page, in turn, so that pages tell apart. */
    private static final Color[] PAGE_COLOURS = {new Color(0xE57373), new Color(0x64B5F6), new Color(0x81C784),
            new Color(0xFFD54F), new Color(0xBA68C8)};

    private final ReadingServer server;
    private final JsonArray books;
    /** userId -> how often the user downloaded each book */
    private final Map<String, Map<String, Integer>> downloads = new HashMap<>();
    /** the books' comments, oldest first: {id, bookId, userId, userName, logoUrl, content, score, createTime} */
    private final List<JsonObject> comments = new ArrayList<>();
    /** classId -> the ids of the books a teacher authorised for the class */
    private final Map<String, Set<String>> classBooks = new HashMap<>();
    /** each reading: {userId, bookId, isParent} */
    private final List<JsonObject> readings = new ArrayList<>();
    /** userId -> the ids of the books the user read to the end */
    private final Map<String, Set<String>> readOver = new HashMap<>();
    /** the reading-aloud records: {recordId, userId, bookId, recordContent, recordDesc, score} */
    private final List<JsonObject> records = new ArrayList<>();
    /** the replies to circle posts, oldest first: {id, sendId, userId, userName, receiverId, content, audioUrl, audioTime, createTime} */
    private final List<JsonObject> replies = new ArrayList<>();
    /** Book comments are numbered apart from the book chat's (ChatRoutes), whose ids user/delUserComment also takes. */
    private int nextCommentId = 10001;

    private BookRoutes(ReadingServer server) {
        this.server = server;
        this.books = server.data.getAsJsonArray("books");
        for (JsonElement seed : server.data.getAsJsonArray("bookComments")) {
            JsonObject comment = seed.getAsJsonObject();
            JsonObject user = server.users.get(comment.get("userId").getAsString());
            addComment(comment.get("bookId").getAsString(), user, comment.get("content").getAsString(),
                    comment.get("score").getAsInt(), comment.get("createTime").getAsString());
        }
    }

    static void register(ReadingServer server) {
        BookRoutes routes = new BookRoutes(server);
        for (JsonElement seed : server.data.getAsJsonArray("circleReplies")) {
            JsonObject reply = seed.getAsJsonObject();
            routes.addReply(server.users.get(str(reply, "userId")), str(reply, "sendId"), "", str(reply, "content"),
                    str(reply, "audioUrl"), reply.has("audioTime") ? reply.get("audioTime").getAsInt() : 0, str(reply, "createTime"));
        }
        server.route("book/queryBookDetail", p -> routes.withBook(p, book -> AccountRoutes.answer("record", routes.detail(book, p.get("userId")))));
        server.route("book/querySeriesByBookId", routes::series);
        server.route("user/updateBookCollect", p -> routes.withBook(p, book -> routes.collect(p.get("userId"), book)));
        server.route("user/downLoadBook", p -> routes.withBook(p, book -> routes.download(p.get("userId"), book)));
        server.route("book/queryCommentList", routes::commentList);
        server.route("user/saveUserComment", routes::saveComment);
        server.route("user/delUserComment", routes::deleteComment);
        server.route("circle/queryReplyList", routes::replyList);
        server.route("circle/savaReplyInfo", routes::saveReply);
        server.route("book/getTeacherClassBook", routes::teacherClassBook);
        server.route("book/setBookClass", routes::setBookClass);
        server.route("user/parentingReading", routes::parentingReading);
        server.route("user/readOverBook", p -> routes.withBook(p, book -> routes.readOver(p.get("userId"), book)));
        server.route("medal/readBook", routes::readBookMedal);
        server.route("user/saveUserRecord", routes::saveRecord);
        server.route("user/getTeacherClassRecord", routes::teacherClassRecord);
        server.route("user/getStudentsReadRecord", routes::studentsRecord);
        server.route("user/getBookReadRecord", routes::bookRecord);
        for (JsonElement element : routes.books) {
            JsonObject book = element.getAsJsonObject();
            if (book.has("contentList") && book.has("hasExercise")) { // the books this stand-in makes the zip of
                routes.serveFiles(book);
            }
        }
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private JsonObject book(String id) {
        for (JsonElement element : books) {
            if (str(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Object withBook(Map<String, String> p, java.util.function.Function<JsonObject, Object> action) {
        JsonObject book = book(p.get("bookId"));
        return book == null ? AccountRoutes.fail("书本不存在") : action.apply(book);
    }

    /** The book as the app's ImageBookConfigBean reads it, with the user's collect flag and the comments' score. */
    private JsonObject detail(JsonObject book, String userId) {
        JsonObject detail = AccountRoutes.copy(book);
        detail.addProperty("isCollect", server.collects.getOrDefault(userId, new HashSet<>()).contains(str(book, "id")) ? 1 : 0);
        detail.addProperty("score", score(book));
        return detail;
    }

    /** The book as PictureBookBean reads it: no pages. */
    private JsonObject summary(JsonObject book) {
        JsonObject summary = AccountRoutes.copy(book);
        summary.remove("contentList");
        summary.addProperty("score", score(book));
        return summary;
    }

    /** The mean of the book's comment stars, to one decimal; the seeded score without comments. */
    private float score(JsonObject book) {
        int sum = 0;
        int count = 0;
        for (JsonObject comment : comments) {
            if (str(comment, "bookId").equals(str(book, "id"))) {
                sum += comment.get("score").getAsInt();
                count++;
            }
        }
        if (count == 0) {
            return book.has("score") ? book.get("score").getAsFloat() : 0;
        }
        return Math.round(sum * 10f / count) / 10f;
    }

    private Object series(Map<String, String> p) {
        return withBook(p, book -> {
            JsonArray infos = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("series")) {
                if (str(element.getAsJsonObject(), "id").equals(str(book, "seriesId"))) {
                    infos.add(element);
                }
            }
            return AccountRoutes.answer("infos", infos);
        });
    }

    private Object collect(String userId, JsonObject book) {
        if (!server.users.containsKey(userId)) {
            return AccountRoutes.fail("请先登录");
        }
        Set<String> collected = server.collects.computeIfAbsent(userId, k -> new HashSet<>());
        boolean isCollect = collected.add(str(book, "id"));
        if (!isCollect) {
            collected.remove(str(book, "id"));
        }
        JsonObject answer = AccountRoutes.ok(isCollect ? "收藏成功" : "已取消收藏");
        answer.addProperty("isCollect", isCollect);
        return answer;
    }

    private Object download(String userId, JsonObject book) {
        downloads.computeIfAbsent(userId, k -> new HashMap<>()).merge(str(book, "id"), 1, Integer::sum);
        return AccountRoutes.ok("");
    }

    private void addComment(String bookId, JsonObject user, String content, int score, String time) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextCommentId++);
        comment.addProperty("bookId", Integer.parseInt(bookId));
        comment.addProperty("userId", Integer.parseInt(str(user, "userId")));
        comment.addProperty("userName", str(user, "userName"));
        comment.addProperty("logoUrl", str(user, "logoUrl"));
        comment.addProperty("content", content);
        comment.addProperty("score", score);
        comment.addProperty("createTime", time);
        comments.add(comment);
    }

    private Object saveComment(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return AccountRoutes.fail("请先登录");
        }
        if (book(p.get("bookId")) == null) {
            return AccountRoutes.fail("书本不存在");
        }
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return AccountRoutes.fail("请输入评论内容");
        }
        int score;
        try {
            score = Integer.parseInt(p.getOrDefault("score", ""));
        } catch (NumberFormatException e) {
            score = 0;
        }
        if (score < 1 || score > 5) {
            return AccountRoutes.fail("请输入分数");
        }
        addComment(p.get("bookId"), user, content, score, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return AccountRoutes.ok("评论成功");
    }

    /** A page of the book's comments, newest first; "-2" past the last one. */
    private Object commentList(Map<String, String> p) {
        List<JsonObject> ofBook = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (str(comment, "bookId").equals(p.get("bookId"))) {
                ofBook.add(0, comment);
            }
        }
        int size = parse(p.get("pageSize"), 20);
        int number = parse(p.get("pageNumber"), 1);
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i >= 0 && i < ofBook.size() && i < number * size; i++) {
            list.add(ofBook.get(i));
        }
        JsonObject answer = list.size() == 0 ? AccountRoutes.fail("没有更多的评论了") : AccountRoutes.answer("list", list);
        if (list.size() == 0) {
            answer.addProperty("resultCode", "-2");
        }
        answer.addProperty("pageNumber", number);
        answer.addProperty("pageSize", size);
        answer.addProperty("count", ofBook.size());
        return answer;
    }

    /** A user deletes one of their own comments on a book, or one of their book chat comments (ChatRoutes). */
    private Object deleteComment(Map<String, String> p) {
        List<JsonObject> store = null;
        JsonObject found = null;
        for (List<JsonObject> list : java.util.Arrays.asList(comments, server.chats)) {
            for (JsonObject comment : list) {
                if (str(comment, "id").equals(p.get("commentId"))) {
                    store = list;
                    found = comment;
                }
            }
        }
        if (found == null) {
            return AccountRoutes.fail("评论不存在");
        }
        if (!str(found, "userId").equals(p.get("userId"))) {
            return AccountRoutes.fail("只能删除自己的评论");
        }
        store.remove(found);
        return AccountRoutes.ok("删除成功");
    }

    private void addReply(JsonObject user, String sendId, String receiverId, String content, String audioUrl, int audioTime, String time) {
        JsonObject reply = new JsonObject();
        String id = String.valueOf(replies.size() + 1);
        reply.addProperty("id", id);
        reply.addProperty("receiverId", id);
        reply.addProperty("sendId", sendId);
        reply.addProperty("userId", str(user, "userId"));
        reply.addProperty("userName", str(user, "userName"));
        reply.addProperty("logoUrl", str(user, "logoUrl"));
        for (JsonObject other : replies) {
            if (str(other, "id").equals(receiverId)) {
                reply.addProperty("receiverName", str(other, "userName"));
            }
        }
        reply.addProperty("content", content);
        reply.addProperty("audioUrl", audioUrl);
        reply.addProperty("audioTime", audioTime);
        reply.addProperty("createTime", time);
        replies.add(reply);
    }

    /** A page of a circle post's replies, oldest first; "-2" past the last one. */
    private Object replyList(Map<String, String> p) {
        List<JsonObject> ofPost = new ArrayList<>();
        for (JsonObject reply : replies) {
            if (str(reply, "sendId").equals(p.get("sendId"))) {
                ofPost.add(reply);
            }
        }
        int size = parse(p.get("pageSize"), 20);
        int number = parse(p.get("pageNumber"), 1);
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i >= 0 && i < ofPost.size() && i < number * size; i++) {
            list.add(ofPost.get(i));
        }
        JsonObject answer = AccountRoutes.answer("list", list);
        if (list.size() == 0) {
            answer.addProperty("resultCode", "-2");
        }
        answer.addProperty("pageNumber", number);
        answer.addProperty("pageSize", size);
        return answer;
    }

    /**
     * A text reply to a circle post (or to one of its replies, by its id: "id" as the circle's
     * reply board sends it, or "replyId"); the post counts it and the ones it reaches get a new
     * message (CircleRoutes.replied).
     */
    private Object saveReply(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return AccountRoutes.fail("请先登录");
        }
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty() || p.getOrDefault("sendId", "").isEmpty()) {
            return AccountRoutes.fail("说点什么吧");
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        addReply(user, p.get("sendId"), p.getOrDefault("id", p.getOrDefault("replyId", "")), content, "", 0, time);
        JsonObject answer = AccountRoutes.ok("回复成功");
        int count = 0;
        for (JsonObject reply : replies) {
            count += str(reply, "sendId").equals(p.get("sendId")) ? 1 : 0;
        }
        answer.addProperty("replyCount", count);
        CircleRoutes.replied(server, p.get("sendId"), user, p.getOrDefault("reuserId", ""), content, time, count);
        return answer;
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    private JsonArray classesOf(JsonObject user) {
        return user != null && user.has("classInfoList") ? user.getAsJsonArray("classInfoList") : new JsonArray();
    }

    /** A teacher's classes, each with whether the book is authorised for it. */
    private Object teacherClassBook(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null || !"teacher".equals(str(user, "userType"))) {
            return AccountRoutes.fail("只有老师可以授权绘本");
        }
        if (book(p.get("bookId")) == null) {
            return AccountRoutes.fail("书本不存在");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : classesOf(user)) {
            String classId = str(element.getAsJsonObject(), "classId");
            JsonObject item = new JsonObject();
            item.addProperty("classId", Integer.parseInt(classId));
            item.addProperty("className", str(element.getAsJsonObject(), "className"));
            item.addProperty("allowed", classBooks.getOrDefault(classId, new HashSet<>()).contains(p.get("bookId")) ? 1 : 0);
            result.add(item);
        }
        return AccountRoutes.answer("result", result);
    }

    /** Authorises the book for the class, or takes the authorisation back. */
    private Object setBookClass(Map<String, String> p) {
        if (book(p.get("bookId")) == null) {
            return AccountRoutes.fail("书本不存在");
        }
        String classId = p.get("classId");
        boolean known = false;
        for (JsonObject user : server.users.values()) {
            for (JsonElement element : classesOf(user)) {
                known |= str(element.getAsJsonObject(), "classId").equals(classId);
            }
        }
        if (!known) {
            return AccountRoutes.fail("班级不存在");
        }
        Set<String> allowed = classBooks.computeIfAbsent(classId, k -> new HashSet<>());
        if (!allowed.add(p.get("bookId"))) {
            allowed.remove(p.get("bookId"));
        }
        return AccountRoutes.ok("设置成功");
    }

    private Object parentingReading(Map<String, String> p) {
        if (!server.users.containsKey(p.get("userId")) || book(p.get("bookId")) == null) {
            return AccountRoutes.fail("参数错误");
        }
        JsonObject reading = new JsonObject();
        reading.addProperty("userId", p.get("userId"));
        reading.addProperty("bookId", p.get("bookId"));
        reading.addProperty("isParent", "1".equals(p.get("isParent")));
        readings.add(reading);
        return AccountRoutes.ok("");
    }

    private Object readOver(String userId, JsonObject book) {
        if (!server.users.containsKey(userId)) {
            return AccountRoutes.fail("请先登录");
        }
        readOver.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(str(book, "id"));
        // a book read to the end is a reading record (the user centre's statistics, a task's progress)
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("bookId", Long.parseLong(str(book, "id")));
        for (String key : new String[]{"bookName", "bookIcon", "type", "catalogName"}) {
            record.addProperty(key, str(book, key));
        }
        String readType = "own";
        for (JsonObject reading : readings) {
            if (str(reading, "userId").equals(userId) && str(reading, "bookId").equals(str(book, "id"))) {
                readType = reading.get("isParent").getAsBoolean() ? "parent" : "own";
            }
        }
        record.addProperty("readType", readType);
        String now = ShareRoutes.now();
        record.addProperty("readTime", now);
        record.addProperty("date", now.substring(0, 10));
        server.readRecords.add(record);
        return AccountRoutes.answer("record", summary(book));
    }

    private Set<String> readOver(String userId) {
        return readOver.getOrDefault(userId, new LinkedHashSet<>());
    }

    /** The first book read to the end earns the "firstBook" medal, once; no list when none is earned. */
    private Object readBookMedal(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return AccountRoutes.fail("请先登录");
        }
        if (!user.has("medals")) {
            user.add("medals", new JsonArray());
        }
        JsonArray medals = user.getAsJsonArray("medals");
        JsonArray earned = new JsonArray();
        if (!readOver(p.get("userId")).isEmpty() && !medals.contains(new com.google.gson.JsonPrimitive("firstBook"))) {
            for (JsonElement medal : server.data.getAsJsonArray("medals")) {
                if ("firstBook".equals(str(medal.getAsJsonObject(), "medalCode"))) {
                    medals.add("firstBook");
                    earned.add(medal);
                }
            }
        }
        return earned.size() == 0 ? AccountRoutes.ok("") : AccountRoutes.answer("list", earned);
    }

    private Object saveRecord(Map<String, String> p) {
        if (!server.users.containsKey(p.get("userId")) || book(p.get("bookId")) == null) {
            return AccountRoutes.fail("参数错误");
        }
        JsonObject record = new JsonObject();
        String recordId = String.valueOf(records.size() + 1);
        record.addProperty("recordId", recordId);
        for (String key : new String[]{"userId", "bookId", "recordContent", "recordDesc", "score"}) {
            record.addProperty(key, p.getOrDefault(key, ""));
        }
        records.add(record);
        JsonObject answer = AccountRoutes.ok("保存成功");
        answer.addProperty("recordId", recordId);
        return answer;
    }

    /** The users of a class. */
    private List<JsonObject> studentsOf(String classId) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject user : server.users.values()) {
            if ("student".equals(str(user, "userType"))) {
                for (JsonElement element : classesOf(user)) {
                    if (str(element.getAsJsonObject(), "classId").equals(classId)) {
                        students.add(user);
                    }
                }
            }
        }
        return students;
    }

    /** Counts the parent and own readings and the comments of the given users (of one book when bookId is given). */
    private JsonObject counts(List<JsonObject> users, String bookId) {
        Set<String> ids = new HashSet<>();
        for (JsonObject user : users) {
            ids.add(str(user, "userId"));
        }
        int parent = 0;
        int own = 0;
        int commentCount = 0;
        int stars = 0;
        for (JsonObject reading : readings) {
            if (ids.contains(str(reading, "userId")) && (bookId == null || bookId.equals(str(reading, "bookId")))) {
                if (reading.get("isParent").getAsBoolean()) {
                    parent++;
                } else {
                    own++;
                }
            }
        }
        for (JsonObject comment : comments) {
            if (ids.contains(str(comment, "userId")) && (bookId == null || bookId.equals(str(comment, "bookId")))) {
                commentCount++;
                stars += comment.get("score").getAsInt();
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("parentReading", parent);
        counts.addProperty("ownReading", own);
        counts.addProperty("comments", commentCount);
        counts.addProperty("commentScore", commentCount == 0 ? 0 : stars / commentCount);
        return counts;
    }

    /** Each of the teacher's classes with its students' readings and comments. */
    private Object teacherClassRecord(Map<String, String> p) {
        JsonObject teacher = server.users.get(p.get("userId"));
        if (teacher == null || !"teacher".equals(str(teacher, "userType"))) {
            return AccountRoutes.fail("只有老师可以查看班级阅读情况");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : classesOf(teacher)) {
            String classId = str(element.getAsJsonObject(), "classId");
            JsonObject item = counts(studentsOf(classId), null);
            item.remove("commentScore");
            item.addProperty("classId", Integer.parseInt(classId));
            item.addProperty("className", str(element.getAsJsonObject(), "className"));
            result.add(item);
        }
        return AccountRoutes.answer("result", result);
    }

    /** Each student of a class with their readings and the mean of their comment stars. */
    private Object studentsRecord(Map<String, String> p) {
        JsonArray result = new JsonArray();
        for (JsonObject student : studentsOf(p.get("classId"))) {
            JsonObject item = counts(java.util.Collections.singletonList(student), null);
            item.remove("comments");
            item.addProperty("userId", Integer.parseInt(str(student, "userId")));
            item.addProperty("userName", str(student, "userName"));
            item.addProperty("logoUrl", str(student, "logoUrl"));
            result.add(item);
        }
        return result.size() == 0 ? AccountRoutes.fail("该班级还没有学生") : AccountRoutes.answer("result", result);
    }

    /** Each book with the readings and comments of the school's students. */
    private Object bookRecord(Map<String, String> p) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject user : server.users.values()) {
            if ("student".equals(str(user, "userType")) && str(user, "schoolId").equals(p.get("schoolId"))) {
                students.add(user);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : books) {
            JsonObject book = element.getAsJsonObject();
            JsonObject item = counts(students, str(book, "id"));
            item.remove("commentScore");
            item.addProperty("bookId", book.get("id").getAsInt());
            item.addProperty("bookName", str(book, "bookName"));
            item.addProperty("bookIcon", str(book, "bookIcon"));
            result.add(item);
        }
        return AccountRoutes.answer("result", result);
    }

    // ---- the book's files ----

    /** The path the app asks for a url: everything after the host, e.g. "reading/books/book101.zip". */
    private static String pathOf(String url) {
        return java.net.URI.create(url).getPath().substring(1);
    }

    /** The name the app gives a page's file in the book's folder: the MD5 of the url's file name. */
    static String localName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves the book's zip (made on first request), its cover, and each page's picture and sounds. */
    private void serveFiles(JsonObject book) {
        byte[][] zip = new byte[1][];
        server.route(pathOf(str(book, "zipUrl")), p -> {
            if (zip[0] == null) {
                zip[0] = zip(book);
            }
            return new ReadingServer.Bytes("application/zip", zip[0]);
        });
        server.route(pathOf(str(book, "bookIcon")), p -> new ReadingServer.Bytes("image/png", png(0, 240, 320)));
        JsonArray pages = book.getAsJsonArray("contentList");
        for (int i = 0; i < pages.size(); i++) {
            JsonObject page = pages.get(i).getAsJsonObject();
            int number = i + 1;
            server.route(pathOf(str(page, "imageUrl")), p -> new ReadingServer.Bytes("image/png", png(number, 320, 240)));
            for (String sound : sounds(page)) {
                server.route(pathOf(sound), p -> new ReadingServer.Bytes("audio/wav", wav()));
            }
        }
    }

    /** The urls of a page's sounds: its reading and its English reading, where it has them. */
    private static List<String> sounds(JsonObject page) {
        List<String> sounds = new ArrayList<>();
        for (String key : new String[]{"mp3Url", "englishUrl"}) {
            if (!str(page, key).isEmpty()) {
                sounds.add(str(page, key));
            }
        }
        return sounds;
    }

    /**
     * The zip the app unpacks into its download folder: book&lt;id&gt;/ holding book.json (the config),
     * each page's picture and sound under the MD5 of the url's file name (as ImageBookPageBean
     * names them), and, for a book with exercises, exam.json (the quiz AnswerEntry reads).
     */
    private byte[] zip(JsonObject book) {
        String folder = "book" + str(book, "id") + "/";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(folder));
            put(zip, folder + "book.json", ReadingServer.GSON.toJson(book).getBytes(StandardCharsets.UTF_8));
            JsonArray pages = book.getAsJsonArray("contentList");
            for (int i = 0; i < pages.size(); i++) {
                JsonObject page = pages.get(i).getAsJsonObject();
                put(zip, folder + localName(str(page, "imageUrl")), png(i + 1, 320, 240));
                for (String sound : sounds(page)) {
                    put(zip, folder + localName(sound), wav());
                }
            }
            if (book.get("hasExercise").getAsInt() == 1) {
                put(zip, folder + "exam.json", exam(book).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

    /** One choice question on the book's last page, in the shape of the practice quiz's exam.json. */
    private static String exam(JsonObject book) {
        JsonArray pages = book.getAsJsonArray("contentList");
        String last = str(pages.get(pages.size() - 1).getAsJsonObject(), "content");
        JsonObject topic = new JsonObject();
        topic.addProperty("id", 1);
        topic.addProperty("bookId", book.get("id").getAsInt());
        topic.addProperty("itemType", "1");
        topic.addProperty("createTime", "2024-05-01");
        topic.addProperty("correct", "1");
        topic.addProperty("topic", "《" + str(book, "bookName") + "》的最后一页说了什么？");
        JsonArray options = new JsonArray();
        options.add(option(1, last, 1));
        options.add(option(2, "小熊睡着了。", 0));
        topic.addProperty("options", options.toString());
        JsonArray result = new JsonArray();
        result.add(topic);
        JsonObject exam = AccountRoutes.answer("result", result);
        exam.remove("message");
        return exam.toString();
    }

    private static JsonObject option(int id, String content, int correct) {
        JsonObject option = new JsonObject();
        option.addProperty("optionId", id);
        option.addProperty("optionContent", content);
        option.addProperty("isCorrect", correct);
        return option;
    }

    /** A placeholder picture: one solid circle on white, in the page's colour (page 0: the cover, a square). */
    static byte[] png(int page, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(PAGE_COLOURS[(page + PAGE_COLOURS.length - 1) % PAGE_COLOURS.length]);
        int size = Math.min(width, height) * 2 / 3;
        if (page == 0) {
            g.fillRect((width - size) / 2, (height - size) / 2, size, size);
        } else {
            g.fillOval((width - size) / 2, (height - size) / 2, size, size);
        }
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** A short sound: 0.3 s of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
    static byte[] wav() {
        int rate = 8000;
        int samples = rate * 3 / 10;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        out.write(text.getBytes(StandardCharsets.US_ASCII), 0, text.length());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value & 0xFFFF);
        writeShort(out, value >>> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >>> 8) & 0xFF);
    }
}
