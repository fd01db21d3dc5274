// Server stand-in (see ReadingServer): a reader's own works on a book — written texts, told
// stories, drawings, videos and photos (user/saveData, user/getData, user/deleteData,
// center/queryDataList, center/queryUserWorkBookList), the dubbing records (center/queryWorkList,
// circle/queryRecordDetail, center/deleteStudentRecord), a teacher's students and scores
// (user/getStudentsByClassId, user/saveBookScore) and the drawing backgrounds of a book
// (circle/getBackGround). The works and records are kept per user in memory, seeded from
// data.json's "works" and "dubRecords"; the books (names, icons, backgrounds) from its "books".
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WorkRoutes {
    /** The kinds of work (the app's modeType) and the word each is shown with. */
    private static final Map<String, String> MODES = new LinkedHashMap<>();

    static {
        MODES.put("text", "编");
        MODES.put("audio", "讲");
        MODES.put("image", "画");
        MODES.put("video", "演");
        MODES.put("photo", "拍");
    }

    private final ReadingServer server;
    private final List<JsonObject> works = new ArrayList<>();
    /** A teacher's score of a student's works: "studentId/bookId/modeType" -> score. */
    private final Map<String, Integer> scores = new HashMap<>();
    private long nextId = 1;

    private WorkRoutes(ReadingServer server) {
        this.server = server;
        for (JsonElement work : array("works")) {
            JsonObject copy = AccountRoutes.copy(work.getAsJsonObject());
            works.add(copy);
            nextId = Math.max(nextId, copy.get("id").getAsLong() + 1);
        }
        for (JsonElement record : array("dubRecords")) {
            server.dubRecords.add(AccountRoutes.copy(record.getAsJsonObject()));
        }
        File[] files = ReadingServer.defaultDataFile().resolveSibling("files").toFile().listFiles();
        for (File file : files == null ? new File[0] : files) {
            try {
                String type = file.getName().endsWith(".png") ? "image/png" : "audio/mpeg";
                server.files.put("/reading/file/" + file.getName(), new ReadingServer.Part(file.getName(), type, Files.readAllBytes(file.toPath())));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    static void register(ReadingServer server) {
        WorkRoutes routes = new WorkRoutes(server);
        server.route("user/saveData", routes::save);
        server.route("user/getData", routes::byMode);
        server.route("user/deleteData", p -> routes.delete(routes.works, p));
        server.route("center/queryDataList", routes::dataList);
        server.route("center/queryUserWorkBookList", routes::workBooks);
        server.route("center/queryWorkList", routes::dubList);
        server.route("circle/queryRecordDetail", routes::dubDetail);
        server.route("center/deleteStudentRecord", p -> routes.delete(server.dubRecords, p));
        server.route("user/getStudentsByClassId", routes::students);
        server.route("user/saveBookScore", routes::saveScore);
        server.route("circle/getBackGround", p -> {
            JsonObject book = routes.book(p.get("bookId"));
            return AccountRoutes.answer("data", book != null && book.has("backgrounds") ? book.get("backgrounds") : new JsonArray());
        });
    }

    private JsonArray array(String key) {
        return server.data.has(key) ? server.data.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private JsonObject book(String bookId) {
        for (JsonElement book : array("books")) {
            if (str(book.getAsJsonObject(), "id").equals(bookId)) {
                return book.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean inClass(JsonObject user, String classId) {
        if (user.has("classInfoList")) {
            for (JsonElement info : user.getAsJsonArray("classInfoList")) {
                if (str(info.getAsJsonObject(), "classId").equals(classId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The authors a list is asked for: the user of that id, or the students of the class of that id. */
    private List<String> authors(String id) {
        if (server.users.containsKey(id)) {
            return Arrays.asList(id);
        }
        List<String> students = new ArrayList<>();
        for (JsonObject user : server.users.values()) {
            if ("student".equals(str(user, "userType")) && inClass(user, id)) {
                students.add(str(user, "userId"));
            }
        }
        return students;
    }

    private Object save(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return AccountRoutes.fail("用户不存在");
        }
        String mode = p.get("modeType");
        if (!MODES.containsKey(mode)) {
            return AccountRoutes.fail("作品类型不正确");
        }
        if (empty(p.get("title")) || empty(p.get("content"))) {
            return AccountRoutes.fail("作品内容不能为空");
        }
        JsonObject book = book(p.get("bookId"));
        Date now = new Date();
        JsonObject work = new JsonObject();
        work.addProperty("id", nextId++);
        work.addProperty("userId", Long.parseLong(p.get("userId")));
        work.addProperty("authorId", Long.parseLong(p.get("userId")));
        work.addProperty("userName", str(user, "userName"));
        work.addProperty("bookId", empty(p.get("bookId")) ? 0 : Long.parseLong(p.get("bookId")));
        work.addProperty("bookName", book == null ? "" : str(book, "bookName"));
        work.addProperty("bookIcon", book == null ? "" : str(book, "bookIcon"));
        work.addProperty("title", p.get("title"));
        work.addProperty("content", p.get("content"));
        work.addProperty("modeType", mode);
        work.addProperty("modeDesc", MODES.get(mode));
        work.addProperty("remark", p.containsKey("remark") ? p.get("remark") : "");
        if (!empty(p.get("audioTime"))) {
            work.addProperty("audioTime", p.get("audioTime"));
        }
        work.addProperty("praiseNum", 0);
        work.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        work.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd").format(now));
        works.add(work);
        JsonObject answer = AccountRoutes.ok("保存成功");
        answer.addProperty("id", work.get("id").getAsLong());
        return answer;
    }

    /** Newest first: the works of the authors, on the book (any book when none is given), of the kind (any when none). */
    private JsonArray find(List<String> authors, String bookId, String mode) {
        JsonArray found = new JsonArray();
        for (int i = works.size() - 1; i >= 0; i--) {
            JsonObject work = works.get(i);
            if (authors.contains(str(work, "userId")) && (empty(bookId) || str(work, "bookId").equals(bookId))
                    && (empty(mode) || str(work, "modeType").equals(mode))) {
                found.add(work);
            }
        }
        return found;
    }

    /** user/getData: the author's works on the book, one group a kind (ReadingWoDeBean). */
    private Object byMode(Map<String, String> p) {
        String author = empty(p.get("authorId")) ? p.get("userId") : p.get("authorId");
        if (!server.users.containsKey(author)) {
            return AccountRoutes.fail("用户不存在");
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, String> mode : MODES.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("modeType", mode.getKey());
            group.addProperty("modeDesc", mode.getValue());
            group.addProperty("score", score(author, p.get("bookId"), mode.getKey()));
            group.add("sublist", find(Arrays.asList(author), p.get("bookId"), mode.getKey()));
            groups.add(group);
        }
        return AccountRoutes.answer("result", groups);
    }

    /** center/queryDataList: a user's (or a class's) works of a kind, with the teacher's score of them. */
    private Object dataList(Map<String, String> p) {
        if (!server.users.containsKey(p.get("operatorId"))) {
            return AccountRoutes.fail("用户不存在");
        }
        JsonObject answer = AccountRoutes.answer("list", find(authors(p.get("userId")), p.get("bookId"), p.get("modeType")));
        answer.addProperty("score", score(p.get("userId"), p.get("bookId"), p.get("modeType")));
        return answer;
    }

    private int score(String studentId, String bookId, String mode) {
        Integer score = scores.get(studentId + "/" + bookId + "/" + mode);
        return score == null ? 0 : score;
    }

    /** center/queryUserWorkBookList: the books a user (or a class's students) made works on, with how many. */
    private Object workBooks(Map<String, String> p) {
        List<String> authors = authors(p.get("userId"));
        Map<String, JsonObject> books = new LinkedHashMap<>();
        for (JsonElement element : find(authors, null, null)) {
            JsonObject work = element.getAsJsonObject();
            JsonObject book = books.get(str(work, "bookId"));
            if (book == null) {
                book = new JsonObject();
                book.addProperty("id", str(work, "bookId"));
                book.addProperty("bookName", str(work, "bookName"));
                book.addProperty("bookIcon", str(work, "bookIcon"));
                book.addProperty("workCount", 0);
                books.put(str(work, "bookId"), book);
            }
            book.addProperty("workCount", book.get("workCount").getAsInt() + 1);
        }
        JsonArray list = new JsonArray();
        books.values().forEach(list::add);
        return AccountRoutes.answer("list", list);
    }

    /** Takes away the item of that id when it is the user's own. */
    private Object delete(List<JsonObject> store, Map<String, String> p) {
        String userId = empty(p.get("userId")) ? p.get("operatorId") : p.get("userId");
        for (JsonObject item : store) {
            if (str(item, "id").equals(p.get("id"))) {
                if (!str(item, "userId").equals(userId)) {
                    return AccountRoutes.fail("只能删除自己的作品");
                }
                store.remove(item);
                return AccountRoutes.ok("删除成功");
            }
        }
        return AccountRoutes.fail("作品不存在");
    }

    /** center/queryWorkList: a user's dubbing records, newest first (of one book when given). */
    private Object dubList(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (int i = server.dubRecords.size() - 1; i >= 0; i--) {
            JsonObject record = server.dubRecords.get(i);
            if (str(record, "userId").equals(p.get("userId"))
                    && (empty(p.get("bookId")) || str(record, "bookId").equals(p.get("bookId")))) {
                JsonObject item = AccountRoutes.copy(record);
                item.remove("recordContent");
                list.add(item);
            }
        }
        return AccountRoutes.answer("list", list);
    }

    private Object dubDetail(Map<String, String> p) {
        for (JsonObject record : server.dubRecords) {
            if (str(record, "id").equals(p.get("recordId"))) {
                JsonObject detail = AccountRoutes.copy(record);
                JsonObject user = server.users.get(str(record, "userId"));
                detail.addProperty("userName", user == null ? "" : str(user, "userName"));
                return AccountRoutes.answer("record", detail);
            }
        }
        return AccountRoutes.fail("作品不存在");
    }

    /** user/getStudentsByClassId: the students of a class, for one of its teachers. */
    private Object students(Map<String, String> p) {
        JsonObject teacher = server.users.get(p.get("operatorId"));
        String classId = p.get("classId");
        if (teacher == null || !"teacher".equals(str(teacher, "userType")) || !inClass(teacher, classId)) {
            return AccountRoutes.fail("不是该班级的老师");
        }
        JsonArray list = new JsonArray();
        for (String studentId : authors(classId)) {
            JsonObject student = server.users.get(studentId);
            JsonObject info = new JsonObject();
            info.addProperty("userId", Long.parseLong(studentId));
            info.addProperty("userName", str(student, "userName"));
            info.addProperty("logoUrl", str(student, "logoUrl"));
            info.addProperty("classId", Long.parseLong(classId));
            for (JsonElement c : teacher.getAsJsonArray("classInfoList")) {
                if (str(c.getAsJsonObject(), "classId").equals(classId)) {
                    info.addProperty("className", str(c.getAsJsonObject(), "className"));
                }
            }
            list.add(info);
        }
        return AccountRoutes.answer("studentInfos", list);
    }

    /** user/saveBookScore: a teacher scores (0 to 100) a student's works of one kind on a book. */
    private Object saveScore(Map<String, String> p) {
        JsonObject teacher = server.users.get(p.get("teacherId"));
        JsonObject student = server.users.get(p.get("studentId"));
        if (teacher == null || !"teacher".equals(str(teacher, "userType")) || student == null) {
            return AccountRoutes.fail("只有老师可以打分");
        }
        int score;
        try {
            score = Integer.parseInt(p.get("score"));
        } catch (NumberFormatException e) {
            return AccountRoutes.fail("分数不正确");
        }
        if (score < 0 || score > 100) {
            return AccountRoutes.fail("分数不正确");
        }
        scores.put(p.get("studentId") + "/" + p.get("bookId") + "/" + p.get("modeType"), score);
        return AccountRoutes.ok("打分成功");
    }
}
