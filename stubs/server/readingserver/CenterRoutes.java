// Server stand-in (see ReadingServer): the user centre. The reading statistics, rankings, details
// and the report page are computed from the reading records (ReadingServer.readRecords, seeded from
// data.json's "readRecords"; reading a book adds to them), for a period the app sends as year,
// season, month and week (0 or empty: not set; a week is an ISO week of the year). Also the centre's
// buttons with their "new" marks, feedback, and the medals with the zip of their pictures (made at
// start from stubs/server/files/medal_<medalCode>.png, each entry named as MedalBean looks for it:
// md5(medalCode + ".png")).
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class CenterRoutes {
    static final String MEDAL_ZIP = "/reading/file/medals.zip";
    private static final String REPORT_URL = "http://h5.reading-app.example/h5/readReport?userId=";
    private static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private final ReadingServer server;
    /** userId -> the ids of the centre buttons whose "new" mark the user has cleared */
    private final Map<String, Set<String>> clicked = new HashMap<>();

    private CenterRoutes(ReadingServer server) {
        this.server = server;
        for (JsonElement record : array("readRecords")) {
            server.readRecords.add(AccountRoutes.copy(record.getAsJsonObject()));
        }
        server.files.put(MEDAL_ZIP, new ReadingServer.Part("medals.zip", "application/zip", medalZip()));
    }

    static void register(ReadingServer server) {
        CenterRoutes routes = new CenterRoutes(server);
        server.route("report1/queryPieGraphData", p -> routes.withRecords(p, routes::pie));
        server.route("report1/queryLineGraphData", p -> routes.withRecords(p, records -> routes.line(records, p)));
        server.route("report1/queryClassStudentsReadList", routes::ranking);
        server.route("report1/queryStudentReadDetail", routes::studentDetail);
        server.route("report/queryMyReadRecord", routes::myReadRecord);
        server.route("h5/checkStatus", routes::reportState);
        server.route("h5/readReport", routes::reportPage);
        server.route("center/getCenterButton", routes::centerButtons);
        server.route("center/clickButton", routes::clickButton);
        server.route("user/saveUserFeedback", routes::feedback);
        server.route("medal/queryMedalList", routes::medalList);
        server.route("medal/queryMedalZipUrl", p -> server.users.containsKey(p.get("operatorId"))
                ? AccountRoutes.answer("data", new JsonPrimitive(FileRoutes.FILE_URL + "medals.zip")) : AccountRoutes.fail("用户不存在"));
    }

    private JsonArray array(String key) {
        return server.data.has(key) ? server.data.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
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

    private List<JsonObject> studentsOf(String classId) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject user : server.users.values()) {
            if ("student".equals(str(user, "userType")) && inClass(user, classId)) {
                students.add(user);
            }
        }
        students.sort(Comparator.comparing(user -> str(user, "userId")));
        return students;
    }

    /** Whether the operator may see the reading of a student: the student, or a teacher of one of its classes. */
    private boolean maySee(JsonObject operator, JsonObject student) {
        if (operator == student) {
            return true;
        }
        if ("teacher".equals(str(operator, "userType")) && student.has("classInfoList")) {
            for (JsonElement info : student.getAsJsonArray("classInfoList")) {
                if (inClass(operator, str(info.getAsJsonObject(), "classId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the record's date lies in the period the request names. */
    private static boolean inPeriod(JsonObject record, Map<String, String> p) {
        LocalDate date = LocalDate.parse(str(record, "date"));
        int year = num(p, "year"), season = num(p, "season"), month = num(p, "month"), week = num(p, "week");
        if (week > 0) {
            return date.get(IsoFields.WEEK_BASED_YEAR) == year && date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == week;
        }
        return (year <= 0 || date.getYear() == year)
                && (season <= 0 || (date.getMonthValue() - 1) / 3 + 1 == season)
                && (month <= 0 || date.getMonthValue() == month);
    }

    /** The records of the given users in the request's period, oldest first. */
    private List<JsonObject> records(Set<String> userIds, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : server.readRecords) {
            if (userIds.contains(str(record, "userId")) && inPeriod(record, p)) {
                list.add(record);
            }
        }
        list.sort(Comparator.comparing(record -> str(record, "readTime")));
        return list;
    }

    /**
     * The records a graph is asked for: one user's (userId, seen by the operator) or a class's
     * (classId, asked by its teacher or one of its students).
     */
    private Object withRecords(Map<String, String> p, Function<List<JsonObject>, JsonArray> graph) {
        JsonObject operator = server.users.get(p.get("operatorId"));
        if (operator == null) {
            return AccountRoutes.fail("用户不存在");
        }
        Set<String> ids = new HashSet<>();
        if (p.containsKey("classId")) {
            if (!inClass(operator, p.get("classId"))) {
                return AccountRoutes.fail("无权查看该班级");
            }
            for (JsonObject student : studentsOf(p.get("classId"))) {
                ids.add(str(student, "userId"));
            }
        } else {
            JsonObject user = server.users.get(p.get("userId"));
            if (user == null || !maySee(operator, user)) {
                return AccountRoutes.fail("无权查看");
            }
            ids.add(str(user, "userId"));
        }
        return AccountRoutes.answer("list", graph.apply(records(ids, p)));
    }

    /** UserReadTypeBean: the reads by type, each with its reads by catalogue. */
    private JsonArray pie(List<JsonObject> records) {
        Map<String, Map<String, Integer>> types = new LinkedHashMap<>();
        for (JsonObject record : records) {
            types.computeIfAbsent(str(record, "type"), k -> new LinkedHashMap<>()).merge(str(record, "catalogName"), 1, Integer::sum);
        }
        JsonArray list = new JsonArray();
        int id = 1;
        for (Map.Entry<String, Map<String, Integer>> type : types.entrySet()) {
            JsonObject bean = new JsonObject();
            JsonArray subList = new JsonArray();
            int count = 0;
            for (Map.Entry<String, Integer> catalog : type.getValue().entrySet()) {
                JsonObject sub = new JsonObject();
                sub.addProperty("id", id++);
                sub.addProperty("catalogName", catalog.getKey());
                sub.addProperty("type", type.getKey());
                sub.addProperty("count", catalog.getValue());
                subList.add(sub);
                count += catalog.getValue();
            }
            bean.addProperty("type", type.getKey());
            bean.addProperty("count", count);
            bean.add("subList", subList);
            list.add(bean);
        }
        return list;
    }

    /**
     * UserReadGuiJiBean: the reads of each part of the period (the days of a week, the days of a
     * month, the months of a season or year; without a period, the years), with the books read.
     */
    private JsonArray line(List<JsonObject> records, Map<String, String> p) {
        int season = num(p, "season"), month = num(p, "month"), week = num(p, "week"), year = num(p, "year");
        Map<String, List<JsonObject>> points = new LinkedHashMap<>();
        Function<LocalDate, String> label;
        if (week > 0) {
            for (String day : WEEK_DAYS) {
                points.put(day, new ArrayList<>());
            }
            label = date -> WEEK_DAYS[date.getDayOfWeek().getValue() - 1];
        } else if (month > 0) {
            int days = LocalDate.of(year > 0 ? year : LocalDate.now().getYear(), month, 1).lengthOfMonth();
            for (int day = 1; day <= days; day++) {
                points.put(day + "日", new ArrayList<>());
            }
            label = date -> date.getDayOfMonth() + "日";
        } else if (year > 0) {
            for (int m = season > 0 ? season * 3 - 2 : 1; m <= (season > 0 ? season * 3 : 12); m++) {
                points.put(m + "月", new ArrayList<>());
            }
            label = date -> date.getMonthValue() + "月";
        } else {
            label = date -> date.getYear() + "年";
        }
        for (JsonObject record : records) {
            points.computeIfAbsent(label.apply(LocalDate.parse(str(record, "date"))), k -> new ArrayList<>()).add(record);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> point : points.entrySet()) {
            JsonObject bean = new JsonObject();
            bean.addProperty("time", point.getKey());
            bean.addProperty("count", point.getValue().size());
            JsonArray books = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonObject record : point.getValue()) {
                if (seen.add(str(record, "bookId"))) {
                    JsonObject book = new JsonObject();
                    book.addProperty("bookId", record.get("bookId").getAsLong());
                    book.addProperty("bookName", str(record, "bookName"));
                    book.addProperty("bookIcon", str(record, "bookIcon"));
                    books.add(book);
                }
            }
            bean.add("bookList", books);
            list.add(bean);
        }
        return list;
    }

    /** UserReadRankingBean of each student of the class, most reads first. */
    private Object ranking(Map<String, String> p) {
        JsonObject operator = server.users.get(p.get("operatorId"));
        String classId = p.get("classId");
        if (operator == null || !inClass(operator, classId)) {
            return AccountRoutes.fail("无权查看该班级");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject student : studentsOf(classId)) {
            Set<String> id = new HashSet<>();
            id.add(str(student, "userId"));
            int parent = 0, own = 0;
            for (JsonObject record : records(id, p)) {
                if ("parent".equals(str(record, "readType"))) {
                    parent++;
                } else {
                    own++;
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("userId", student.get("userId").getAsLong());
            bean.addProperty("userName", str(student, "userName"));
            bean.addProperty("logoUrl", str(student, "logoUrl"));
            bean.addProperty("parentReading", parent);
            bean.addProperty("ownReading", own);
            bean.addProperty("totalReading", parent + own);
            list.add(bean);
        }
        list.sort(Comparator.comparing((JsonObject bean) -> -bean.get("totalReading").getAsInt()));
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return AccountRoutes.answer("list", array);
    }

    /** Records grouped by book, in the order of their first record; each group oldest first. */
    private static Map<String, List<JsonObject>> byBook(List<JsonObject> records) {
        Map<String, List<JsonObject>> books = new LinkedHashMap<>();
        for (JsonObject record : records) {
            books.computeIfAbsent(str(record, "bookId"), k -> new ArrayList<>()).add(record);
        }
        return books;
    }

    /** One page (pageSize, pageNumber from 1) of the list, with the number of pages. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int size = Math.max(1, num(p, "pageSize")), number = Math.max(1, num(p, "pageNumber"));
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = AccountRoutes.answer("list", list);
        answer.addProperty("pageNumber", number);
        answer.addProperty("pageSize", size);
        answer.addProperty("totalPage", (all.size() + size - 1) / size);
        return answer;
    }

    /** StudentReadDetailBean of each book the student read in the period, paged. */
    private Object studentDetail(Map<String, String> p) {
        JsonObject operator = server.users.get(p.get("operatorId"));
        JsonObject student = server.users.get(p.get("userId"));
        if (operator == null || student == null || !maySee(operator, student)) {
            return AccountRoutes.fail("无权查看");
        }
        Set<String> id = new HashSet<>();
        id.add(str(student, "userId"));
        List<JsonObject> books = new ArrayList<>();
        for (List<JsonObject> reads : byBook(records(id, p)).values()) {
            JsonObject first = reads.get(0);
            int parent = 0, scoreSum = 0;
            for (JsonObject read : reads) {
                parent += "parent".equals(str(read, "readType")) ? 1 : 0;
                scoreSum += read.has("score") ? read.get("score").getAsInt() : 0;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("bookId", first.get("bookId").getAsLong());
            bean.addProperty("bookName", str(first, "bookName"));
            bean.addProperty("bookIcon", str(first, "bookIcon"));
            bean.addProperty("parentReading", parent);
            bean.addProperty("ownReading", reads.size() - parent);
            bean.addProperty("totalReading", reads.size());
            bean.addProperty("correctRate", scoreSum / (float) reads.size() / 100f);
            books.add(bean);
        }
        return page(books, p);
    }

    /** MyReadingBean of each book the user read, the last read first, paged. */
    private Object myReadRecord(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return AccountRoutes.fail("用户不存在");
        }
        Set<String> id = new HashSet<>();
        id.add(str(user, "userId"));
        List<JsonObject> books = new ArrayList<>();
        for (List<JsonObject> reads : byBook(records(id, new HashMap<>())).values()) {
            JsonObject last = reads.get(reads.size() - 1);
            JsonObject bean = new JsonObject();
            bean.addProperty("bookId", last.get("bookId").getAsLong());
            bean.addProperty("bookName", str(last, "bookName"));
            bean.addProperty("bookIcon", str(last, "bookIcon"));
            bean.addProperty("catalogName", str(last, "catalogName"));
            bean.addProperty("type", str(last, "type"));
            bean.addProperty("lastTime", str(last, "readTime"));
            bean.addProperty("times", reads.size());
            books.add(bean);
        }
        books.sort(Comparator.comparing((JsonObject bean) -> str(bean, "lastTime")).reversed());
        return page(books, p);
    }

    /** ReportBean: status 1 and the report page when the user has read something. */
    private Object reportState(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return AccountRoutes.fail("用户不存在");
        }
        Set<String> id = new HashSet<>();
        id.add(str(user, "userId"));
        JsonObject report = new JsonObject();
        boolean has = !records(id, new HashMap<>()).isEmpty();
        report.addProperty("status", has ? 1 : 0);
        report.addProperty("url", has ? REPORT_URL + str(user, "userId") : "");
        return AccountRoutes.answer("data", report);
    }

    /** The report page: the user's reads, by type and by book. */
    private Object reportPage(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return new ReadingServer.Page("<html><body><p>没有这个用户</p></body></html>");
        }
        Set<String> id = new HashSet<>();
        id.add(str(user, "userId"));
        List<JsonObject> records = records(id, new HashMap<>());
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>阅读报告</title></head><body>");
        html.append("<h1>").append(escape(str(user, "userName"))).append("的阅读报告</h1>");
        html.append("<p id=\"total\">共阅读 ").append(records.size()).append(" 次</p><ul>");
        for (JsonElement type : pie(records)) {
            html.append("<li>").append(escape(str(type.getAsJsonObject(), "type"))).append(": ")
                    .append(type.getAsJsonObject().get("count").getAsInt()).append(" 次</li>");
        }
        html.append("</ul><ol>");
        for (List<JsonObject> reads : byBook(records).values()) {
            html.append("<li>").append(escape(str(reads.get(0), "bookName"))).append(" × ").append(reads.size()).append("</li>");
        }
        return new ReadingServer.Page(html.append("</ol></body></html>").toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The centre's buttons (CenterButton), each with its "new" mark unless the user cleared it. */
    private Object centerButtons(Map<String, String> p) {
        String userId = p.get("userId");
        if (!server.users.containsKey(userId)) {
            return AccountRoutes.fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : array("centerButtons")) {
            JsonObject button = AccountRoutes.copy(element.getAsJsonObject());
            if (clicked.getOrDefault(userId, new HashSet<>()).contains(str(button, "id"))) {
                button.addProperty("isNew", 0);
            }
            list.add(button);
        }
        return AccountRoutes.answer("list", list);
    }

    private Object clickButton(Map<String, String> p) {
        if (!server.users.containsKey(p.get("userId"))) {
            return AccountRoutes.fail("用户不存在");
        }
        clicked.computeIfAbsent(p.get("userId"), k -> new HashSet<>()).add(p.get("id"));
        return AccountRoutes.ok("");
    }

    private Object feedback(Map<String, String> p) {
        if (!server.users.containsKey(p.get("userId"))) {
            return AccountRoutes.fail("用户不存在");
        }
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return AccountRoutes.fail("反馈内容不能为空");
        }
        JsonObject feedback = new JsonObject();
        for (String key : new String[]{"userId", "type", "content", "contact", "attachUrl"}) {
            feedback.addProperty(key, p.getOrDefault(key, ""));
        }
        server.feedbacks.add(feedback);
        return AccountRoutes.ok("提交成功");
    }

    /** MedalBean of each medal for the user's kind, with whether the user has it. */
    private Object medalList(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return AccountRoutes.fail("用户不存在");
        }
        JsonArray gained = user.has("medals") ? user.getAsJsonArray("medals") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement element : array("medals")) {
            JsonObject medal = element.getAsJsonObject();
            String kind = str(medal, "userType");
            if (!"all".equals(kind) && !kind.equals(str(user, "userType"))) {
                continue;
            }
            String code = str(medal, "medalCode");
            JsonObject bean = new JsonObject();
            bean.addProperty("medalCode", code);
            bean.addProperty("realMedalCode", code);
            bean.addProperty("content", str(medal, "medalName"));
            bean.addProperty("imageUrl", FileRoutes.FILE_URL + "medal_" + code + ".png");
            bean.addProperty("hasGain", gained.contains(new JsonPrimitive(code)) ? 1 : 0);
            list.add(bean);
        }
        return AccountRoutes.answer("list", list);
    }

    private byte[] medalZip() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JsonElement medal : array("medals")) {
                String code = str(medal.getAsJsonObject(), "medalCode");
                ReadingServer.Part picture = server.files.get("/reading/file/medal_" + code + ".png");
                if (picture == null) {
                    java.nio.file.Path file = ReadingServer.defaultDataFile().resolveSibling("files").resolve("medal_" + code + ".png");
                    if (!java.nio.file.Files.exists(file)) {
                        continue;
                    }
                    picture = new ReadingServer.Part(file.getFileName().toString(), "image/png", java.nio.file.Files.readAllBytes(file));
                }
                zip.putNextEntry(new ZipEntry(md5(code + ".png")));
                zip.write(picture.data);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
