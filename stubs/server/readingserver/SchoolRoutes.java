// Server stand-in (see ReadingServer): the schools of a region, and the user's own data that the
// app changes through hyun/user/modifyUserInfo (the school first of all), on the server's
// in-memory state: the schools seeded from data.json's "schools", the users in server.users.
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class SchoolRoutes {
    /** The fields of a user that hyun/user/modifyUserInfo may change as they are sent. */
    private static final List<String> PLAIN_FIELDS = Arrays.asList("userEngName", "birthday", "logoUrl");

    private SchoolRoutes() {
    }

    static void register(ReadingServer server) {
        JsonArray schools = server.data.getAsJsonArray("schools");

        // 某地区的学校：BaseResponse2，列表在 data
        server.route("hyun/school/getSchoolListByRegionId", params -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : schools) {
                JsonObject school = element.getAsJsonObject();
                if (school.get("regionId").getAsString().equals(params.get("regionId"))) {
                    list.add(school);
                }
            }
            JsonObject answer = result("0", "");
            answer.add("data", list);
            return answer;
        });

        // 修改用户信息：学校（schoolId，连同学校的地区和名称）、昵称、生日、头像
        server.route("hyun/user/modifyUserInfo", params -> {
            JsonObject user = server.users.get(params.get("userId"));
            if (user == null) {
                return result("-1", "用户不存在");
            }
            JsonObject school = null;
            if (params.containsKey("schoolId")) {
                school = find(schools, params.get("schoolId"));
                if (school == null) {
                    return result("-1", "学校不存在");
                }
            }
            if (school != null) {
                user.addProperty("schoolId", school.get("id").getAsString());
                user.addProperty("schoolName", school.get("schoolName").getAsString());
                user.addProperty("regionId", school.get("regionId").getAsInt());
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (PLAIN_FIELDS.contains(param.getKey())) {
                    user.addProperty(param.getKey(), param.getValue());
                }
            }
            return result("0", "修改成功");
        });
    }

    private static JsonObject find(JsonArray schools, String id) {
        for (JsonElement element : schools) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        answer.addProperty("message", message);
        return answer;
    }
}
