// Server stand-in (see ReadingServer): the reading circle around its posts (ShareRoutes keeps and
// lists them) — the banners from data.json's "banners" and who opened which (circle/queryBannerList,
// circle/saveUserBanner, and the banners' own activity page, circle/activityPage), a post's views
// (circle/skimNum), praise (circle/savaPraiseInfo, a second praise takes it back) and deletion by
// its poster (circle/delSendInfo), the new messages a reply leaves its post's poster and the one
// replied to (circle/queryNewMessage reads and clears them, circle/queryNewMessageCount counts
// them), and the scopes of the circle: a teacher's grades and classes
// (user/queryClassListByTeacherId) and a student's class (user/queryStudentInfo).
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CircleRoutes {
    private final ReadingServer server;
    /** Each banner's openings: bannerId -> the users who opened it, in order. */
    private final Map<String, List<String>> bannerOpenings = new LinkedHashMap<>();

    private CircleRoutes(ReadingServer server) {
        this.server = server;
    }

    static void register(ReadingServer server) {
        CircleRoutes routes = new CircleRoutes(server);
        server.route("circle/queryBannerList", p -> AccountRoutes.answer("list",
                server.data.has("banners") ? server.data.getAsJsonArray("banners") : new JsonArray()));
        server.route("circle/saveUserBanner", routes::saveUserBanner);
        server.route("circle/activityPage", routes::activityPage);
        server.route("circle/skimNum", p -> routes.withPost(p.get("id"), post -> {
            post.addProperty("skimNum", String.valueOf(number(ShareRoutes.str(post, "skimNum")) + 1));
            return AccountRoutes.ok("");
        }));
        server.route("circle/savaPraiseInfo", routes::praise);
        server.route("circle/delSendInfo", routes::delete);
        server.route("circle/queryNewMessage", routes::newMessages);
        server.route("circle/queryNewMessageCount", p -> {
            JsonObject answer = AccountRoutes.ok("");
            answer.addProperty("count", routes.unread(p.get("userId")).size());
            return answer;
        });
        server.route("user/queryClassListByTeacherId", routes::teacherClasses);
        server.route("user/queryStudentInfo", routes::studentInfo);
    }

    /**
     * A reply was saved to the post sendId (by replier, to the reply of reuserId when not empty),
     * which now has replyCount replies: the post shows the count, and its poster and the one
     * replied to, other than the replier, get a new message. The reply route calls this.
     */
    static synchronized void replied(ReadingServer server, String sendId, JsonObject replier, String reuserId, String content,
                                     String time, int replyCount) {
        JsonObject post = find(server, sendId);
        if (post == null || replier == null) {
            return;
        }
        post.addProperty("replyNum", replyCount);
        String from = ShareRoutes.str(replier, "userId");
        List<String> to = new ArrayList<>();
        for (String userId : new String[]{ShareRoutes.str(post, "userId"), reuserId}) {
            if (userId != null && !userId.isEmpty() && !userId.equals(from) && !to.contains(userId)) {
                to.add(userId);
            }
        }
        for (String userId : to) {
            JsonObject message = new JsonObject();
            message.addProperty("id", String.valueOf(server.circleMessages.size() + 1));
            message.addProperty("sendId", sendId);
            message.addProperty("userId", from);
            message.addProperty("userName", ShareRoutes.str(replier, "userName"));
            message.addProperty("logoUrl", ShareRoutes.str(replier, "logoUrl"));
            message.addProperty("content", content);
            message.addProperty("createTime", time);
            message.addProperty("toUserId", userId);
            message.addProperty("read", false);
            server.circleMessages.add(message);
        }
    }

    private static JsonObject find(ReadingServer server, String postId) {
        for (JsonObject post : server.posts) {
            if (ShareRoutes.str(post, "id").equals(postId)) {
                return post;
            }
        }
        return null;
    }

    private Object withPost(String postId, java.util.function.Function<JsonObject, Object> action) {
        JsonObject post = find(server, postId);
        return post == null ? AccountRoutes.fail("帖子不存在") : action.apply(post);
    }

    private Object saveUserBanner(Map<String, String> p) {
        for (JsonElement banner : server.data.getAsJsonArray("banners")) {
            if (ShareRoutes.str(banner.getAsJsonObject(), "id").equals(p.get("bannerId"))) {
                bannerOpenings.computeIfAbsent(p.get("bannerId"), id -> new ArrayList<>()).add(p.get("userId"));
                return AccountRoutes.ok("");
            }
        }
        return AccountRoutes.fail("轮播图不存在");
    }

    /** A "link" banner's page: its title and how often it was opened. */
    private Object activityPage(Map<String, String> p) {
        for (JsonElement element : server.data.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject();
            if (ShareRoutes.str(banner, "id").equals(p.get("id"))) {
                String title = ShareRoutes.str(banner, "title").replace("&", "&amp;").replace("<", "&lt;");
                int opened = bannerOpenings.getOrDefault(p.get("id"), new ArrayList<>()).size();
                return new ReadingServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h2>" + title + "</h2><p>已有 " + opened + " 人次参加</p></body></html>");
            }
        }
        return new ReadingServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>活动不存在</title></head><body></body></html>");
    }

    /** Praises the post for the user, or takes a praise back; answers the post's count and state. */
    private Object praise(Map<String, String> p) {
        if (server.users.get(p.get("userId")) == null) {
            return AccountRoutes.fail("请先登录");
        }
        return withPost(p.get("sendId"), post -> {
            JsonArray praisers = post.has("praisers") ? post.getAsJsonArray("praisers") : new JsonArray();
            post.add("praisers", praisers);
            JsonPrimitive user = new JsonPrimitive(p.get("userId"));
            boolean praised = !praisers.remove(user);
            if (praised) {
                praisers.add(user);
            }
            post.addProperty("praiseNum", praisers.size());
            JsonObject answer = AccountRoutes.ok(praised ? "点赞成功" : "已取消点赞");
            answer.addProperty("praiseCount", praisers.size());
            answer.addProperty("isPraise", praised ? "1" : "0");
            return answer;
        });
    }

    private Object delete(Map<String, String> p) {
        return withPost(p.get("sendId"), post -> {
            if (!ShareRoutes.str(post, "userId").equals(p.get("userId"))) {
                return AccountRoutes.fail("只能删除自己的帖子");
            }
            server.posts.remove(post);
            return AccountRoutes.ok("删除成功");
        });
    }

    private List<JsonObject> unread(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject message : server.circleMessages) {
            if (ShareRoutes.str(message, "toUserId").equals(userId) && !message.get("read").getAsBoolean()) {
                list.add(message);
            }
        }
        return list;
    }

    /** The user's unread messages, newest first; they are read from now on. */
    private Object newMessages(Map<String, String> p) {
        List<JsonObject> unread = unread(p.get("userId"));
        JsonArray list = new JsonArray();
        for (int i = unread.size() - 1; i >= 0; i--) {
            JsonObject message = unread.get(i);
            message.addProperty("read", true);
            JsonObject view = AccountRoutes.copy(message);
            view.remove("toUserId");
            view.remove("read");
            list.add(view);
        }
        if (list.size() == 0) {
            JsonObject none = AccountRoutes.fail("暂无新消息");
            none.addProperty("resultCode", "-2");
            return none;
        }
        return AccountRoutes.answer("list", list);
    }

    /** A teacher's classes by grade: each grade with its classes. */
    private Object teacherClasses(Map<String, String> p) {
        JsonObject teacher = server.users.get(p.get("teacherId"));
        if (teacher == null || !"teacher".equals(ShareRoutes.str(teacher, "userType"))) {
            return AccountRoutes.fail("不是老师");
        }
        Map<String, JsonObject> grades = new LinkedHashMap<>();
        for (JsonElement element : classes(teacher)) {
            JsonObject schoolClass = element.getAsJsonObject();
            JsonObject grade = grades.computeIfAbsent(ShareRoutes.str(schoolClass, "grade"), id -> {
                JsonObject g = new JsonObject();
                g.addProperty("grade", id);
                g.addProperty("gradeName", ShareRoutes.str(schoolClass, "gradeName"));
                g.add("classList", new JsonArray());
                return g;
            });
            JsonObject item = new JsonObject();
            item.addProperty("classId", ShareRoutes.str(schoolClass, "classId"));
            item.addProperty("className", ShareRoutes.str(schoolClass, "className"));
            grade.getAsJsonArray("classList").add(item);
        }
        if (grades.isEmpty()) {
            JsonObject none = AccountRoutes.fail("暂无班级");
            none.addProperty("resultCode", "-2");
            return none;
        }
        JsonArray result = new JsonArray();
        grades.values().forEach(result::add);
        return AccountRoutes.answer("result", result);
    }

    /** A student's school, grade and class (the first class they are in). */
    private Object studentInfo(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("userId"));
        if (user == null) {
            return AccountRoutes.fail("用户不存在");
        }
        JsonArray classes = classes(user);
        if (classes.size() == 0) {
            JsonObject none = AccountRoutes.fail("还没有加入班级");
            none.addProperty("resultCode", "-2");
            return none;
        }
        JsonObject schoolClass = classes.get(0).getAsJsonObject();
        JsonObject record = new JsonObject();
        for (String key : new String[]{"userId", "userName", "schoolId", "schoolName"}) {
            record.addProperty(key, ShareRoutes.str(user, key));
        }
        for (String key : new String[]{"grade", "gradeName", "classId", "className"}) {
            record.addProperty(key, ShareRoutes.str(schoolClass, key));
        }
        return AccountRoutes.answer("record", record);
    }

    private static JsonArray classes(JsonObject user) {
        return user.has("classInfoList") ? user.getAsJsonArray("classInfoList") : new JsonArray();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
