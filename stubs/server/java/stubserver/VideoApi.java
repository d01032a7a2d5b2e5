package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Request;

/**
 * The video-visit API (Api.BASE_URL_Voide): the token for a user of a project, the user's TRTC
 * signature, and the calls of a visit record, kept in the table VideoCalls with the users that
 * joined them and their log. The invite link leads to the join page of a call, where a guest
 * named by the parameter name gets the room and a signature to enter it with. A finished call
 * holds its recording's address. Replies use the API's envelope (BaseVideoResponse).
 */
public class VideoApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final StubServer server;
    private final SecureRandom random = new SecureRandom();

    public VideoApi(StubServer server) {
        this.server = server;
    }

    private static JsonObject reply(int status, String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("gatewayStatus", 1);
        reply.addProperty("gatewayMessage", "");
        reply.addProperty("detailedStatus", status);
        reply.addProperty("detailedMessage", message);
        reply.add("data", StubServer.GSON.toJsonTree(data));
        return reply;
    }

    private static JsonObject ok(Object data) {
        return reply(1, "", data);
    }

    private static JsonObject fail(String message) {
        return reply(0, message, null);
    }

    private static JsonObject body(Request r) {
        return r.body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The token's row of VideoTokens (UserId, ProjectId), from the header Authorization. */
    private JsonObject session(Request r) {
        String auth = r.headers.getFirst("Authorization");
        return auth == null ? null : server.find("VideoTokens", "Token", auth.replaceFirst("^Bearer ", ""));
    }

    private JsonObject call(String callId) {
        return server.find("VideoCalls", "CallId", callId);
    }

    /**
     * The signature here is only an HMAC-SHA256 of "SdkAppId:userId", in plain Base64, with no
     * issue time or expiry. A real TRTC UserSig also signs its time and lifetime, and is
     * compressed JSON in URL-safe Base64, so TRTC itself would refuse this value.
     */
    private String sign(String userId) throws Exception {
        JsonObject app = server.data.getAsJsonObject("VideoApp");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(text(app, "SecretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal((text(app, "SdkAppId") + ":" + userId).getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject userSig(String userId) throws Exception {
        JsonObject sig = new JsonObject();
        sig.addProperty("sdkAppId", server.data.getAsJsonObject("VideoApp").get("SdkAppId").getAsInt());
        sig.addProperty("userId", userId);
        sig.addProperty("userSig", sign(userId));
        return sig;
    }

    private static void join(JsonObject call, String userId, String userName, boolean anchor, String time) {
        JsonObject user = new JsonObject();
        user.addProperty("id", call.getAsJsonArray("Users").size() + 1 + "");
        user.addProperty("isAnchor", anchor);
        user.addProperty("joinTime", time);
        user.addProperty("userId", userId);
        user.addProperty("userName", userName);
        call.getAsJsonArray("Users").add(user);
        log(call, anchor ? 1 : 2, userName, time);
    }

    private static void log(JsonObject call, int type, String userName, String time) {
        JsonObject log = new JsonObject();
        log.addProperty("Id", call.getAsJsonArray("Logs").size() + 1 + "");
        log.addProperty("LogType", type);
        log.addProperty("UserName", userName);
        log.addProperty("LogTime", time);
        call.getAsJsonArray("Logs").add(log);
    }

    /** POST {source, version, device, projectId, userId}: a token for a user of the project. */
    public Object token(Request r) {
        JsonObject b = body(r);
        JsonObject user = server.find("Users", "UserId", text(b, "userId"));
        boolean member = false;
        for (JsonElement p : user == null ? new JsonArray() : user.getAsJsonArray("Project")) {
            member |= text(p.getAsJsonObject(), "Id").equals(text(b, "projectId"));
        }
        if (!member) {
            return fail("用户不属于该项目");
        }
        JsonObject session = new JsonObject();
        session.addProperty("Token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        session.addProperty("UserId", text(b, "userId"));
        session.addProperty("ProjectId", text(b, "projectId"));
        server.table("VideoTokens").add(session);
        JsonObject token = new JsonObject();
        token.add("token", session.get("Token"));
        return ok(token);
    }

    /** GET: the TRTC user id and signature of the token's user. */
    public Object userSig(Request r) throws Exception {
        JsonObject session = session(r);
        return session == null ? fail("登录已过期") : ok(userSig(text(session, "UserId")));
    }

    /** POST {projectId, patientId, visitId, dataId}: a new call of the visit record, its anchor in it. */
    public Object start(Request r) {
        JsonObject session = session(r);
        JsonObject b = body(r);
        if (session == null) {
            return fail("登录已过期");
        }
        JsonObject patient = server.find("Patients", "Id", text(b, "patientId"));
        if (patient == null || text(b, "dataId").isEmpty()) {
            return fail("访视不存在");
        }
        String callNum;
        do {
            callNum = String.valueOf(100000 + random.nextInt(900000));
        } while (server.find("VideoCalls", "CallNum", callNum) != null);
        JsonObject call = new JsonObject();
        call.addProperty("CallId", String.format("VC%04d", server.table("VideoCalls").size() + 1));
        call.addProperty("CallNum", callNum);
        call.addProperty("ProjectId", text(b, "projectId"));
        call.addProperty("PatientName", text(patient, "PatientName"));
        call.addProperty("VisitId", text(b, "visitId"));
        call.addProperty("DataId", text(b, "dataId"));
        call.addProperty("InviteCode", Integer.toHexString(random.nextInt()));
        call.addProperty("StartTime", LocalDateTime.now().format(TIME));
        call.add("Users", new JsonArray());
        call.add("Logs", new JsonArray());
        JsonObject user = server.find("Users", "UserId", text(session, "UserId"));
        join(call, text(session, "UserId"), text(user, "RealName"), true, text(call, "StartTime"));
        server.table("VideoCalls").add(call);
        JsonObject room = new JsonObject();
        room.add("callId", call.get("CallId"));
        room.add("callNum", call.get("CallNum"));
        return ok(room);
    }

    /** POST {callId}: ends the call and keeps its recording's address. */
    public Object finish(Request r) {
        JsonObject call = call(text(body(r), "callId"));
        JsonObject session = session(r);
        if (session == null || call == null) {
            return fail(session == null ? "登录已过期" : "通话不存在");
        }
        if (!call.has("EndTime")) {
            call.addProperty("EndTime", LocalDateTime.now().format(TIME));
            call.addProperty("VideoUrl", "http://" + r.headers.getFirst("Host") + "/videovisitapi/records/" + text(call, "CallNum") + ".mp4");
            log(call, 3, text(server.find("Users", "UserId", text(session, "UserId")), "RealName"), text(call, "EndTime"));
        }
        return ok(null);
    }

    /**
     * GET {callId}/users and {callId}/invite-link with the token; {callId}/join?code=&name=, the
     * invite link's page, without one.
     */
    public Object ofCall(Request r) throws Exception {
        String[] parts = r.path.split("/");
        JsonObject call = call(parts[parts.length - 2]);
        String what = parts[parts.length - 1];
        if (what.equals("join")) {
            if (call == null || !text(call, "InviteCode").equals(r.param("code")) || call.has("EndTime")) {
                return fail("邀请链接已失效");
            }
            String userId = text(call, "CallId") + "-" + (call.getAsJsonArray("Users").size() + 1);
            join(call, userId, r.param("name"), false, LocalDateTime.now().format(TIME));
            JsonObject room = userSig(userId);
            room.add("roomId", call.get("CallNum"));
            return ok(room);
        }
        if (session(r) == null || call == null) {
            return fail(call == null ? "通话不存在" : "登录已过期");
        }
        if (what.equals("users")) {
            return ok(call.get("Users"));
        }
        return ok("http://" + r.headers.getFirst("Host") + "/videovisitapi/video-visit/" + text(call, "CallId")
                + "/join?code=" + text(call, "InviteCode"));
    }

    /** POST {dataId, projectId}: the finished calls of the visit record, the latest first. */
    public Object history(Request r) {
        JsonObject b = body(r);
        if (session(r) == null) {
            return fail("登录已过期");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("VideoCalls")) {
            JsonObject call = e.getAsJsonObject();
            if (call.has("EndTime") && text(call, "DataId").equals(text(b, "dataId")) && text(call, "ProjectId").equals(text(b, "projectId"))) {
                list.add(record(call));
            }
        }
        JsonArray latestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            latestFirst.add(list.get(i));
        }
        return ok(latestFirst);
    }

    /** A finished call as VideoFollowUpRecordBean. */
    private static JsonObject record(JsonObject call) {
        LocalDateTime start = LocalDateTime.parse(text(call, "StartTime"), TIME);
        LocalDateTime end = LocalDateTime.parse(text(call, "EndTime"), TIME);
        long seconds = Duration.between(start, end).getSeconds();
        JsonArray details = new JsonArray();
        for (JsonElement e : call.getAsJsonArray("Logs")) {
            JsonObject log = e.getAsJsonObject();
            LocalDateTime time = LocalDateTime.parse(text(log, "LogTime"), TIME);
            JsonObject detail = new JsonObject();
            detail.add("id", log.get("Id"));
            detail.addProperty("logTime", time.format(DateTimeFormatter.ofPattern("MM-dd HH:mm")));
            detail.addProperty("logTimeStr", text(log, "LogTime"));
            detail.add("logType", log.get("LogType"));
            detail.addProperty("logTypeStr", new String[]{"", "发起视频随访", "加入视频随访", "结束视频随访"}[log.get("LogType").getAsInt()]);
            detail.add("userName", log.get("UserName"));
            details.add(detail);
        }
        JsonObject video = new JsonObject();
        video.add("videoUrl", call.get("VideoUrl"));
        JsonArray records = new JsonArray();
        records.add(video);
        JsonObject record = new JsonObject();
        record.add("callId", call.get("CallId"));
        record.add("historyDetails", details);
        record.add("name", call.get("PatientName"));
        record.addProperty("userCount", call.getAsJsonArray("Users").size());
        record.addProperty("videoDate", start.toLocalDate().toString());
        record.addProperty("videoDuration", String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
        record.addProperty("videoEndTime", end.format(DateTimeFormatter.ofPattern("HH:mm")));
        record.addProperty("videoStartTime", start.format(DateTimeFormatter.ofPattern("HH:mm")));
        record.addProperty("videoWeek", start.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA));
        record.add("records", records);
        return record;
    }
}
