package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer.Request;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * The start and login path of the stub server: password and SMS login, the push client id, the
 * project list, the visit menu, the login info, WeChat's oauth with the login and binding
 * that follow it, the forgotten password, and the upgrade check with its download.
 */
public class LoginApi {
    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();

    public LoginApi(StubServer server) {
        this.server = server;
    }

    /** Sends a new code to the mobile: the server's log stands for the SMS. */
    public String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        server.log("SMS code " + code + " to " + mobile);
        return code;
    }

    /** True when the code is the last one sent to the mobile; a code serves once. */
    public boolean checkCode(String mobile, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(mobile)) && smsCodes.remove(mobile) != null;
    }

    /** The user as the app's Doctor: its projects with their hospitals, roles and charge. */
    public JsonObject doctor(JsonObject user) {
        JsonObject doctor = user.deepCopy();
        doctor.remove("Password");
        JsonArray projects = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("Project")) {
            JsonObject mine = e.getAsJsonObject();
            JsonObject project = server.find("Projects", "Id", mine.get("Id").getAsString()).deepCopy();
            project.remove("Menu");
            project.add("RoleList", mine.get("RoleList"));
            // Is_Sign is the project's until the user signs its agreements (HomeApi.saveSignRecord).
            if (mine.has("Is_Sign")) {
                project.add("Is_Sign", mine.get("Is_Sign"));
            }
            JsonArray charge = new JsonArray();
            for (JsonElement hospital : project.getAsJsonArray("HospitalDDL")) {
                if (mine.getAsJsonArray("ChargeHospital").contains(hospital.getAsJsonObject().get("Id"))) {
                    charge.add(hospital);
                }
            }
            project.add("ChargeHospital", charge);
            projects.add(project);
        }
        doctor.add("Project", projects);
        return doctor;
    }

    private JsonObject user(Request r) {
        return server.find("Users", "UserId", r.param("userId"));
    }

    /** POST loginName, password, clientId, source. */
    public Object login(Request r) {
        JsonObject user = server.find("Users", "LoginName", r.param("loginName"));
        if (user == null || !user.get("Password").getAsString().equals(r.param("password"))) {
            return fail("用户名或密码错误");
        }
        user.addProperty("ClientId", r.param("clientId"));
        return ok(doctor(user));
    }

    /** POST mobile, source. */
    public Object sendSms(Request r) {
        if (server.find("Users", "Mobile", r.param("mobile")) == null) {
            return fail("该手机号未注册");
        }
        sendCode(r.param("mobile"));
        return ok("验证码已发送");
    }

    /** POST mobile, code, clientId, source: the code login. */
    public Object checkSms(Request r) {
        JsonObject user = server.find("Users", "Mobile", r.param("mobile"));
        if (user == null || !checkCode(r.param("mobile"), r.param("code"))) {
            return fail("验证码错误");
        }
        user.addProperty("ClientId", r.param("clientId"));
        return ok(doctor(user));
    }

    /**
     * POST userId, clientId, token, device. The account's device is the one that logged in last
     * (its ClientId): another device is told by Result 10 that it has been logged out.
     */
    public Object setPushConfig(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return fail("用户不存在");
        }
        String device = user.has("ClientId") ? user.get("ClientId").getAsString() : "";
        if (!device.isEmpty() && !device.equals(r.param("clientId"))) {
            JsonObject reply = fail("您的账号已在其他设备登录，请重新登录");
            reply.addProperty("Result", 10);
            return reply;
        }
        user.addProperty("ClientId", r.param("clientId"));
        return ok(null);
    }

    /** POST userId, password, mobile, code: a new password for the account of the mobile. */
    public Object forgetPassword(Request r) {
        JsonObject user = server.find("Users", "Mobile", r.param("mobile"));
        if (user == null || !checkCode(r.param("mobile"), r.param("code"))) {
            return fail("验证码错误");
        }
        user.addProperty("Password", r.param("password"));
        return ok(null);
    }

    /** GET userId: the user's projects, grouped by domain. */
    public Object projects(Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return fail("用户不存在");
        }
        Map<String, JsonArray> domains = new LinkedHashMap<>();
        for (JsonElement e : user.getAsJsonArray("Project")) {
            JsonObject project = server.find("Projects", "Id", e.getAsJsonObject().get("Id").getAsString());
            JsonObject own = new JsonObject();
            own.add("ProjectId", project.get("Id"));
            own.add("ProjectName", project.get("ProjectName"));
            domains.computeIfAbsent(project.get("ProjectDomainName").getAsString(), d -> new JsonArray()).add(own);
        }
        JsonArray list = new JsonArray();
        domains.forEach((domain, own) -> {
            JsonObject select = new JsonObject();
            select.addProperty("ProjectDomainName", domain);
            select.add("OwnProject", own);
            list.add(select);
        });
        return ok(list);
    }

    /** GET userId, source, projectId: the project's visit menu. */
    public Object menu(Request r) {
        JsonObject project = server.find("Projects", "Id", r.param("projectId"));
        if (project == null || user(r) == null) {
            return fail("项目不存在");
        }
        return ok(project.get("Menu"));
    }

    /** GET userId, source. */
    public Object loginInfo(Request r) {
        JsonObject user = user(r);
        return user == null ? fail("用户不存在") : ok(doctor(user));
    }

    /** WeChat: POST appid, secret, code, grant_type. Any code stands for the WeChat user "code". */
    public Object wxAccessToken(Request r) {
        JsonObject reply = new JsonObject();
        if (r.param("code").isEmpty()) {
            reply.addProperty("errcode", 40029);
            reply.addProperty("errmsg", "invalid code");
            return reply;
        }
        reply.addProperty("access_token", "token-" + r.param("code"));
        reply.addProperty("expires_in", 7200);
        reply.addProperty("openid", "openid-" + r.param("code"));
        reply.addProperty("scope", "snsapi_userinfo");
        return reply;
    }

    /** WeChat: GET access_token, openid. */
    public Object wxUserInfo(Request r) {
        String openid = r.param("openid");
        JsonObject reply = new JsonObject();
        if (!r.param("access_token").equals("token-" + openid.replaceFirst("^openid-", ""))) {
            reply.addProperty("errcode", 40001);
            reply.addProperty("errmsg", "invalid access_token");
            return reply;
        }
        String name = openid.replaceFirst("^openid-", "");
        reply.addProperty("openid", openid);
        reply.addProperty("nickname", name);
        reply.addProperty("headimgurl", "");
        reply.addProperty("unionid", "union-" + name);
        return reply;
    }

    /** POST unionId, headImg, nickName: the user bound to that WeChat account. */
    public Object wxLogin(Request r) {
        JsonObject user = r.param("unionId").isEmpty() ? null : server.find("Users", "UnionId", r.param("unionId"));
        return user == null ? fail("该微信未绑定账号") : ok(doctor(user));
    }

    /** POST userName, password, NickName, HeadImg, WxUnionId: binds the WeChat account. */
    public Object wxBind(Request r) {
        JsonObject user = server.find("Users", "LoginName", r.param("userName"));
        if (user == null || !user.get("Password").getAsString().equals(r.param("password"))) {
            return fail("用户名或密码错误");
        }
        user.addProperty("UnionId", r.param("WxUnionId"));
        user.addProperty("NickName", r.param("NickName"));
        user.addProperty("HeadImg", r.param("HeadImg"));
        return ok(doctor(user));
    }

    /**
     * Bugly's upgrade check (see the Beta stand-in): GET appId, packageName, versionCode. The
     * newest release of the package above that version, or {} when there is none.
     */
    public Object upgrade(Request r) {
        JsonObject newest = null;
        for (JsonElement e : server.table("Releases")) {
            JsonObject release = e.getAsJsonObject();
            int version = release.get("VersionCode").getAsInt();
            if (release.get("PackageName").getAsString().equals(r.param("packageName"))
                    && version > Integer.parseInt(r.param("versionCode"))
                    && (newest == null || version > newest.get("VersionCode").getAsInt())) {
                newest = release;
            }
        }
        JsonObject reply = new JsonObject();
        if (newest != null) {
            reply.add("versionCode", newest.get("VersionCode"));
            reply.addProperty("apkUrl", "/app/download?packageName=" + newest.get("PackageName").getAsString()
                    + "&versionCode=" + newest.get("VersionCode").getAsInt());
        }
        return reply;
    }

    /** GET packageName, versionCode: the package of that release, a file naming it. */
    public Object download(Request r) {
        for (JsonElement e : server.table("Releases")) {
            JsonObject release = e.getAsJsonObject();
            if (release.get("PackageName").getAsString().equals(r.param("packageName"))
                    && release.get("VersionCode").getAsString().equals(r.param("versionCode"))) {
                return (r.param("packageName") + " " + release.get("VersionName").getAsString()
                        + " (" + r.param("versionCode") + ")").getBytes(StandardCharsets.UTF_8);
            }
        }
        return fail("没有这个版本");
    }

    /** The privacy policy and user agreement page (HOST_START_WEB) that the first start shows. */
    public Object agreementPage(Request r) {
        return "<html><head><meta charset=\"utf-8\"><title>隐私政策与用户协议</title></head>"
                + "<body><h1>隐私政策与用户协议</h1></body></html>";
    }
}
