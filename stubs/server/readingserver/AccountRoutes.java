// Server stand-in (see ReadingServer): accounts — log-in, registration and password reset with SMS
// codes (the stand-in also plays the SMS gateway: it makes each code, keeps it and writes it to its
// log), user info (center/queryUserInfo, hyun/user/getUserById), daily sign-in, a teacher's classes and the first-trip medal.
package readingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class AccountRoutes {
    private final ReadingServer server;
    private final Map<String, String[]> smsCodes;
    private final Random random = new Random();

    private AccountRoutes(ReadingServer server) {
        this.server = server;
        this.smsCodes = server.smsCodes;
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            JsonObject record = copy(user.getAsJsonObject());
            server.users.put(record.get("userId").getAsString(), record);
        }
    }

    static void register(ReadingServer server) {
        AccountRoutes routes = new AccountRoutes(server);
        server.route("hyun/auth/login", routes::login);
        server.route("users/sms/getCode", routes::sendCode);
        server.route("users/sms/checkSmsCode", p -> routes.checkCode(p.get("identifier"), null, p.get("rand_code"))
                ? ok("验证成功") : fail("验证码错误"));
        server.route("hyun/auth/mobileRegister", routes::registerAccount);
        server.route("hyun/auth/resetPwdByAccountOld", routes::resetPassword);
        server.route("users/user/modifyPwd", routes::modifyPassword);
        server.route("center/queryUserInfo", p -> routes.withUser(p, user -> answer("record", routes.publicUser(user))));
        server.route("hyun/user/getUserById", p -> routes.withUser(p, user -> answer("data", routes.publicUser(user))));
        server.route("center/signIn", routes::signIn);
        server.route("user/getTeacherClass", p -> routes.withUser(p, user -> answer("classList",
                user.has("classInfoList") ? user.get("classInfoList") : new JsonArray())));
        server.route("book/queryModuleList", p -> contains(server.data.getAsJsonArray("moduleSchools"), p.get("schoolId"))
                ? ok("") : fail("该学校未开通"));
        server.route("medal/startTrip", routes::startTrip);
        server.route("hyun/auth/saveInviteInfo", routes::saveInviteInfo);
    }

    static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "0");
        answer.addProperty("message", message);
        return answer;
    }

    static JsonObject fail(String message) {
        JsonObject answer = ok(message);
        answer.addProperty("resultCode", "-1");
        return answer;
    }

    static JsonObject answer(String key, JsonElement value) {
        JsonObject answer = ok("");
        answer.add(key, value);
        return answer;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject byAccount(String account) {
        for (JsonObject user : server.users.values()) {
            if (account != null && (account.equals(str(user, "account")) || account.equals(str(user, "mobile")))) {
                return user;
            }
        }
        return null;
    }

    static JsonObject copy(JsonObject object) {
        return ReadingServer.GSON.fromJson(object, JsonObject.class);
    }

    private static String str(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    /** The user as the app reads it: the stored record without its password. */
    private JsonObject publicUser(JsonObject user) {
        JsonObject copy = copy(user);
        copy.remove("password");
        copy.remove("account");
        copy.remove("medals");
        return copy;
    }

    private Object withUser(Map<String, String> p, java.util.function.Function<JsonObject, Object> action) {
        JsonObject user = server.users.get(p.get("userId"));
        return user == null ? fail("用户不存在") : action.apply(user);
    }

    private Object login(Map<String, String> p) {
        JsonObject user = byAccount(p.get("account"));
        if (user == null) {
            return fail("账号不存在");
        }
        if (!String.valueOf(p.get("password")).equals(str(user, "password"))) {
            return fail("密码错误");
        }
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject answer = answer("data", publicUser(user));
        answer.addProperty("message", "登录成功");
        return answer;
    }

    private Object sendCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean registered = byAccount(mobile) != null;
        if ("register".equals(p.get("optType")) && registered) {
            return fail("该手机号已注册");
        }
        if ("reset".equals(p.get("optType")) && !registered) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        String identifier = UUID.randomUUID().toString();
        smsCodes.put(identifier, new String[]{mobile, code});
        System.out.println("[stand-in SMS] to " + mobile + ": " + code);
        JsonObject answer = ok("验证码已发送");
        answer.addProperty("identifier", identifier);
        return answer;
    }

    private boolean checkCode(String identifier, String mobile, String code) {
        String[] sent = identifier == null ? null : smsCodes.get(identifier);
        return sent != null && sent[1].equals(code) && (mobile == null || sent[0].equals(mobile));
    }

    private Object registerAccount(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (!checkCode(p.get("identifier"), mobile, p.get("randCode"))) {
            return fail("验证码错误");
        }
        if (byAccount(mobile) != null) {
            return fail("该手机号已注册");
        }
        String userId = String.valueOf(1000 + server.users.size() + 1);
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("account", mobile);
        user.addProperty("userCode", mobile);
        user.addProperty("mobile", mobile);
        user.addProperty("password", p.get("pwd"));
        user.addProperty("userName", p.get("userName"));
        user.addProperty("userEngName", p.get("userName"));
        user.addProperty("userType", p.get("userType"));
        user.addProperty("schoolId", "-9"); // no school chosen yet
        user.addProperty("schoolName", "");
        user.addProperty("birthday", "");
        user.addProperty("isValid", 0);
        user.addProperty("endTime", ""); // never a VIP
        user.add("classInfoList", new JsonArray());
        server.users.put(userId, user);
        smsCodes.remove(p.get("identifier"));
        JsonObject answer = ok("注册成功");
        answer.addProperty("userId", userId);
        return answer;
    }

    private Object resetPassword(Map<String, String> p) {
        String mobile = p.get("mobile");
        JsonObject user = byAccount(mobile);
        if (!checkCode(p.get("identifier"), mobile, p.get("randCode")) || user == null) {
            return fail("验证码错误");
        }
        user.addProperty("password", p.get("pwd"));
        smsCodes.remove(p.get("identifier"));
        return ok("密码重置成功");
    }

    private Object modifyPassword(Map<String, String> p) {
        return withUser(p, user -> {
            if (!String.valueOf(p.get("originPwd")).equals(str(user, "password"))) {
                return fail("原密码错误");
            }
            user.addProperty("password", p.get("newPwd"));
            return ok("密码修改成功");
        });
    }

    private Object signIn(Map<String, String> p) {
        return withUser(p, user -> {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (today.equals(str(user, "signDate"))) {
                return fail("今天已经签到");
            }
            user.addProperty("signDate", today);
            user.addProperty("isSign", 1);
            return ok("签到成功");
        });
    }

    /** The user's invitation link, with the user's own invite code (made once). */
    private Object saveInviteInfo(Map<String, String> p) {
        JsonObject user = server.users.get(p.get("operatorId"));
        if (user == null) {
            return fail("用户不存在");
        }
        if (!user.has("inviteCode")) {
            user.addProperty("inviteCode", Integer.toString(100000 + random.nextInt(900000), 36));
        }
        return answer("data", new com.google.gson.JsonPrimitive(
                "http://share.example/invite/index.html?inviteCode=" + str(user, "inviteCode")));
    }

    /** The first trip earns the "start" medal, once. */
    private Object startTrip(Map<String, String> p) {
        return withUser(p, user -> {
            JsonArray earned = new JsonArray();
            if (!user.has("medals")) {
                user.add("medals", new JsonArray());
            }
            JsonArray medals = user.getAsJsonArray("medals");
            for (JsonElement medal : server.data.getAsJsonArray("medals")) {
                String code = str(medal.getAsJsonObject(), "medalCode");
                if ("start".equals(code) && !contains(medals, code)) {
                    medals.add(code);
                    earned.add(medal);
                }
            }
            return answer("list", earned);
        });
    }
}
