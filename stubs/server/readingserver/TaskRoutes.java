// Server stand-in (see ReadingServer): a teacher's book lists and reading tasks. The books to pick
// come from data.json's "books" (by type, catalog and grade, by name, or from the user's collected
// books, server.collects); a list is saved as a draft (task/saveListInfo) or given to students of
// the teacher's classes (task/shareListInfo), listed for the teacher and for each student, deleted;
// a task's progress is computed from the reading records (server.readRecords): a book of the task
// counts for a student once the student has a reading record of it from the day the task was given
// on. Tasks are kept in memory, seeded from data.json's "tasks".
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TaskRoutes {
    private static final int STATE_DELETE = -1, STATE_NOT_SEND = 0, STATE_GOING = 1, STATE_COMPLETE = 2, STATE_NOT_COMPLETE = 3;

    private final ReadingServer server;
    /** Each task: {taskId, taskName, taskDesc, userId, endTime, createDate, sendDate, status, bookIds, studentIds}. */
    private final List<JsonObject> tasks = new ArrayList<>();
    private long nextId = 1;

    private TaskRoutes(ReadingServer server) {
        this.server = server;
        for (JsonElement task : array("tasks")) {
            JsonObject copy = AccountRoutes.copy(task.getAsJsonObject());
            tasks.add(copy);
            nextId = Math.max(nextId, copy.get("taskId").getAsLong() + 1);
        }
        for (JsonElement collect : array("collects")) {
            JsonObject c = collect.getAsJsonObject();
            server.collects.computeIfAbsent(str(c, "userId"), k -> new HashSet<>()).add(str(c, "bookId"));
        }
    }

    static void register(ReadingServer server) {
        TaskRoutes routes = new TaskRoutes(server);
        server.route("task/queryBookByCatalog", p -> routes.books(p, book -> passes(book, "type", p.get("type"))
                && passes(book, "catalogId", p.get("catalogId")) && passes(book, "grade", p.get("grade"))));
        server.route("task/queryBookBySearch", p -> ShareRoutes.isEmpty(p.get("keyword")) ? AccountRoutes.fail("请输入搜索内容")
                : routes.books(p, book -> str(book, "bookName").toLowerCase(Locale.ROOT).contains(p.get("keyword").trim().toLowerCase(Locale.ROOT))));
        server.route("task/queryBookByCollect", p -> routes.books(p, book ->
                server.collects.getOrDefault(p.get("userId"), new HashSet<>()).contains(str(book, "id"))));
        server.route("task/saveListInfo", p -> routes.save(p, false));
        server.route("task/shareListInfo", p -> routes.save(p, true));
        server.route("task/queryTeacherTaskList", p -> routes.list(p, true));
        server.route("task/queryStudentTaskList", p -> routes.list(p, false));
        server.route("task/delListInfo", routes::delete);
        server.route("task/queryBookTaskDetail", routes::studentsOfClass);
        server.route("task/queryUserTaskDetail", routes::booksOfStudent);
    }

    private JsonArray array(String key) {
        return server.data.has(key) ? server.data.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject object, String key) {
        return ShareRoutes.str(object, key);
    }

    private static boolean passes(JsonObject book, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || str(book, key).equals(wanted);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date());
    }

    private JsonObject book(String id) {
        for (JsonElement book : array("books")) {
            if (str(book.getAsJsonObject(), "id").equals(id)) {
                return book.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject task(String taskId) {
        for (JsonObject task : tasks) {
            if (str(task, "taskId").equals(taskId)) {
                return task;
            }
        }
        return null;
    }

    private static List<String> strings(JsonObject task, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : task.getAsJsonArray(key)) {
            list.add(e.getAsString());
        }
        return list;
    }

    /** The books that match, a page at a time when the app asks so; those of the task taskId are marked isSelected. */
    private Object books(Map<String, String> p, java.util.function.Predicate<JsonObject> match) {
        JsonObject task = task(p.get("taskId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : array("books")) {
            if (match.test(element.getAsJsonObject())) {
                JsonObject book = AccountRoutes.copy(element.getAsJsonObject());
                book.addProperty("isSelected", task != null && strings(task, "bookIds").contains(str(book, "id")) ? 1 : 0);
                found.add(book);
            }
        }
        int size = number(p.get("pageSize"), found.size());
        int page = Math.max(1, number(p.get("pageNumber"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(found.get(i));
        }
        JsonObject answer = AccountRoutes.answer("list", list);
        answer.addProperty("pageNumber", page);
        answer.addProperty("count", found.size());
        return answer;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    private boolean isTeacher(String userId) {
        JsonObject user = server.users.get(userId);
        return user != null && "teacher".equals(str(user, "userType"));
    }

    /** The teacher's class the student is in, or null. */
    private JsonObject classOf(JsonObject teacher, String studentId) {
        JsonObject student = server.users.get(studentId);
        if (student == null || !"student".equals(str(student, "userType")) || !student.has("classInfoList")) {
            return null;
        }
        for (JsonElement c : teacher.getAsJsonArray("classInfoList")) {
            for (JsonElement s : student.getAsJsonArray("classInfoList")) {
                if (str(c.getAsJsonObject(), "classId").equals(str(s.getAsJsonObject(), "classId"))) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** task/saveListInfo keeps a draft; task/shareListInfo gives the list to the students userIds. */
    private Object save(Map<String, String> p, boolean send) {
        String teacherId = p.get("userId");
        if (!isTeacher(teacherId)) {
            return AccountRoutes.fail("只有老师可以布置书单");
        }
        if (ShareRoutes.isEmpty(p.get("taskName"))) {
            return AccountRoutes.fail("请输入书单名称");
        }
        JsonArray bookIds = new JsonArray();
        for (String id : p.getOrDefault("bookIds", "").split(",")) {
            if (book(id.trim()) != null) {
                bookIds.add(id.trim());
            }
        }
        if (bookIds.size() == 0) {
            return AccountRoutes.fail("请选择书籍");
        }
        JsonArray studentIds = new JsonArray();
        if (send) {
            for (String id : p.getOrDefault("userIds", "").split(",")) {
                if (classOf(server.users.get(teacherId), id.trim()) != null) {
                    studentIds.add(id.trim());
                }
            }
            if (studentIds.size() == 0) {
                return AccountRoutes.fail("请选择班级学生");
            }
        }
        JsonObject task = ShareRoutes.isEmpty(p.get("id")) ? null : task(p.get("id"));
        if (task == null) {
            task = new JsonObject();
            task.addProperty("taskId", nextId++);
            task.addProperty("userId", teacherId);
            task.addProperty("createDate", today());
            tasks.add(task);
        } else if (!str(task, "userId").equals(teacherId) || task.get("status").getAsInt() != STATE_NOT_SEND) {
            return AccountRoutes.fail("书单已发布，不能修改");
        }
        task.addProperty("taskName", p.get("taskName").trim());
        task.addProperty("taskDesc", p.getOrDefault("taskDesc", ""));
        task.addProperty("endTime", p.getOrDefault("endTime", ""));
        task.add("bookIds", bookIds);
        task.add("studentIds", studentIds);
        task.addProperty("status", send ? STATE_GOING : STATE_NOT_SEND);
        if (send) {
            task.addProperty("sendDate", today());
        }
        JsonObject answer = AccountRoutes.ok(send ? "发布成功" : "保存成功");
        answer.addProperty("data", task.get("taskId").getAsString());
        return answer;
    }

    /** The task's books the student read (a reading record of the book from the day it was given on). */
    private List<String> readBooks(JsonObject task, String studentId) {
        List<String> read = new ArrayList<>();
        String since = str(task, "sendDate");
        for (JsonObject record : server.readRecords) {
            String bookId = str(record, "bookId");
            if (str(record, "userId").equals(studentId) && str(record, "date").compareTo(since) >= 0
                    && strings(task, "bookIds").contains(bookId) && !read.contains(bookId)) {
                read.add(bookId);
            }
        }
        return read;
    }

    /** A task as TaskTeacherBean reads it: for the teacher (forTeacher) or for the student studentId. */
    private JsonObject bean(JsonObject task, boolean forTeacher, String studentId) {
        JsonObject teacher = server.users.get(str(task, "userId"));
        JsonObject bean = new JsonObject();
        long taskId = task.get("taskId").getAsLong();
        bean.addProperty("taskId", taskId);
        bean.addProperty("id", taskId);
        bean.addProperty("taskName", str(task, "taskName"));
        bean.addProperty("taskDesc", str(task, "taskDesc"));
        bean.addProperty("userId", Integer.parseInt(str(task, "userId")));
        bean.addProperty("userName", str(teacher, "userName"));
        bean.addProperty("endTime", str(task, "endTime"));
        bean.addProperty("createDate", str(task, "createDate"));
        boolean over = !str(task, "endTime").isEmpty() && str(task, "endTime").compareTo(today()) < 0;
        bean.addProperty("timeOver", over ? 1 : 0);
        List<String> bookIds = strings(task, "bookIds");
        JsonArray books = new JsonArray();
        for (String id : bookIds) {
            JsonObject book = book(id);
            JsonObject b = new JsonObject();
            b.addProperty("bookId", Long.parseLong(id));
            b.addProperty("taskId", taskId);
            for (String key : new String[]{"bookIcon", "catalogName", "type", "bookLabel"}) {
                b.addProperty(key, str(book, key));
            }
            books.add(b);
        }
        bean.add("bookList", books);
        bean.addProperty("bookNum", bookIds.size());
        JsonArray classes = new JsonArray();
        List<String> classIds = new ArrayList<>();
        int finished = 0;
        for (String student : strings(task, "studentIds")) {
            JsonObject c = classOf(teacher, student);
            if (c != null && !classIds.contains(str(c, "classId"))) {
                classIds.add(str(c, "classId"));
                JsonObject cls = new JsonObject();
                cls.addProperty("classId", Integer.parseInt(str(c, "classId")));
                cls.addProperty("className", str(c, "className"));
                cls.addProperty("taskId", taskId);
                classes.add(cls);
            }
            if (readBooks(task, student).size() == bookIds.size()) {
                finished++;
            }
        }
        bean.add("classList", classes);
        int students = strings(task, "studentIds").size();
        int status = task.get("status").getAsInt();
        boolean complete;
        if (forTeacher) {
            bean.addProperty("finishNum", finished);
            bean.addProperty("unFinishNum", students - finished);
            bean.addProperty("progress", students == 0 ? 0f : (float) finished / students);
            complete = students > 0 && finished == students;
        } else {
            int read = readBooks(task, studentId).size();
            bean.addProperty("readNum", read);
            bean.addProperty("progress", bookIds.isEmpty() ? 0f : (float) read / bookIds.size());
            complete = read == bookIds.size();
            bean.addProperty("isFinish", complete ? 1 : 0);
        }
        if (status == STATE_GOING) {
            status = complete ? STATE_COMPLETE : over ? STATE_NOT_COMPLETE : STATE_GOING;
        }
        bean.addProperty("taskStatus", status);
        return bean;
    }

    /** The teacher's own lists (not the deleted ones), or the tasks given to the student; newest first, a page at a time. */
    private Object list(Map<String, String> p, boolean forTeacher) {
        String userId = p.get("userId");
        if (!server.users.containsKey(userId)) {
            return AccountRoutes.fail("用户不存在");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            JsonObject task = tasks.get(i);
            int status = task.get("status").getAsInt();
            if (forTeacher ? str(task, "userId").equals(userId) && status != STATE_DELETE
                    : status != STATE_NOT_SEND && strings(task, "studentIds").contains(userId)) {
                mine.add(task);
            }
        }
        int size = number(p.get("pageSize"), 10);
        int page = Math.max(1, number(p.get("pageNumber"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            list.add(bean(mine.get(i), forTeacher, userId));
        }
        JsonObject answer = AccountRoutes.answer("list", list);
        answer.addProperty("pageNumber", page);
        answer.addProperty("count", mine.size());
        return answer;
    }

    /** A teacher deletes one of the lists: its students then see it as deleted. */
    private Object delete(Map<String, String> p) {
        JsonObject task = task(p.get("id"));
        if (task == null || !str(task, "userId").equals(p.get("operatorId")) || task.get("status").getAsInt() == STATE_DELETE) {
            return AccountRoutes.fail("书单不存在");
        }
        task.addProperty("status", STATE_DELETE);
        return AccountRoutes.ok("删除成功");
    }

    /** The task's students of one class, who read all its books and who not yet (task/queryBookTaskDetail). */
    private Object studentsOfClass(Map<String, String> p) {
        JsonObject task = task(p.get("taskId"));
        if (task == null || !str(task, "userId").equals(p.get("operatorId"))) {
            return AccountRoutes.fail("书单不存在");
        }
        JsonObject teacher = server.users.get(str(task, "userId"));
        JsonArray finish = new JsonArray();
        JsonArray unFinish = new JsonArray();
        int bookNum = strings(task, "bookIds").size();
        for (String studentId : strings(task, "studentIds")) {
            JsonObject c = classOf(teacher, studentId);
            if (c == null || !str(c, "classId").equals(p.get("classId"))) {
                continue;
            }
            JsonObject student = server.users.get(studentId);
            JsonObject bean = new JsonObject();
            bean.addProperty("userId", Long.parseLong(studentId));
            bean.addProperty("userName", str(student, "userName"));
            bean.addProperty("logoUrl", str(student, "logoUrl"));
            int read = readBooks(task, studentId).size();
            bean.addProperty("readNum", read);
            bean.addProperty("bookNum", bookNum);
            (read == bookNum ? finish : unFinish).add(bean);
        }
        JsonObject answer = AccountRoutes.ok("");
        answer.add("finishList", finish);
        answer.add("unFinishList", unFinish);
        return answer;
    }

    /** The task's books one student read and not yet (task/queryUserTaskDetail), for the student or the teacher. */
    private Object booksOfStudent(Map<String, String> p) {
        JsonObject task = task(p.get("taskId"));
        String studentId = p.get("userId");
        if (task == null || task.get("status").getAsInt() == STATE_NOT_SEND || !strings(task, "studentIds").contains(studentId)
                || !(p.get("operatorId").equals(studentId) || p.get("operatorId").equals(str(task, "userId")))) {
            return AccountRoutes.fail("书单不存在");
        }
        List<String> read = readBooks(task, studentId);
        JsonArray finish = new JsonArray();
        JsonArray unFinish = new JsonArray();
        for (String id : strings(task, "bookIds")) {
            JsonObject book = book(id);
            JsonObject bean = new JsonObject();
            bean.addProperty("id", Integer.parseInt(id));
            for (String key : new String[]{"bookName", "bookIcon", "catalogName", "type"}) {
                bean.addProperty(key, str(book, key));
            }
            (read.contains(id) ? finish : unFinish).add(bean);
        }
        JsonObject answer = AccountRoutes.ok("");
        answer.add("finishList", finish);
        answer.add("unFinishList", unFinish);
        return answer;
    }
}
