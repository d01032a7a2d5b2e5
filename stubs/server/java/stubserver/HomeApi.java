package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer.Request;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * The home, settings and messages path of the stub server: the dashboards' figures and hospital
 * lists (counted from the patients of the hospitals the user is in charge of), the messages, the
 * real name, the password, the SMS check of the signature reset, the sign record of a project, and
 * the web pages (home by role, PI report, help) whose links call the app's JS bridge "test".
 */
public class HomeApi {
    private final StubServer server;
    private final LoginApi login;
    private final QueryApi query;

    public HomeApi(StubServer server, LoginApi login, QueryApi query) {
        this.server = server;
        this.login = login;
        this.query = query;
    }

    private JsonObject user(Request r) {
        return server.find("Users", "UserId", r.param("userId"));
    }

    /** The user's entry for the project: its roles and the hospitals in the user's charge. */
    private JsonObject membership(JsonObject user, String projectId) {
        for (JsonElement e : user.getAsJsonArray("Project")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(projectId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The hospitals of the project in the user's charge, in the project's order. */
    private List<JsonObject> hospitals(JsonObject mine) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject project = server.find("Projects", "Id", mine.get("Id").getAsString());
        for (JsonElement h : project.getAsJsonArray("HospitalDDL")) {
            if (mine.getAsJsonArray("ChargeHospital").contains(h.getAsJsonObject().get("Id"))) {
                list.add(h.getAsJsonObject());
            }
        }
        return list;
    }

    /** The patients of the project in one hospital (hosId) or in all the given ones (null). */
    private List<JsonObject> patients(String projectId, List<JsonObject> hospitals, String hosId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.table("Patients")) {
            JsonObject p = e.getAsJsonObject();
            String hos = p.get("HosId").getAsString();
            boolean inCharge = false;
            for (JsonObject h : hospitals) {
                inCharge |= h.get("Id").getAsString().equals(hos);
            }
            if (p.get("ProjectId").getAsString().equals(projectId) && inCharge && (hosId == null || hosId.equals(hos))) {
                list.add(p);
            }
        }
        return list;
    }

    private static int count(List<JsonObject> rows, String field, String value) {
        int n = 0;
        for (JsonObject row : rows) {
            n += row.get(field).getAsString().equals(value) ? 1 : 0;
        }
        return n;
    }

    /** The patients due a follow-up visit: those with a next visit date, as the reminders list them. */
    private static int dueVisits(List<JsonObject> patients) {
        int n = 0;
        for (JsonObject p : patients) {
            n += p.has("NextVisitTime") && !p.get("NextVisitTime").getAsString().isEmpty() ? 1 : 0;
        }
        return n;
    }

    /** The user and membership of a dashboard request (userId, projectId), or null. */
    private JsonObject member(Request r) {
        JsonObject user = user(r);
        return user == null ? null : membership(user, r.param("projectId"));
    }

    /** GET userId, projectId, roleId: the general dashboard (HomeData). */
    public Object homeData(Request r) {
        JsonObject mine = member(r);
        if (mine == null) {
            return fail("无此项目权限");
        }
        List<JsonObject> patients = patients(r.param("projectId"), hospitals(mine), null);
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        Map<String, Integer> byMonth = new TreeMap<>();
        int thisMonth = 0;
        for (JsonObject p : patients) {
            String m = p.get("CreateTime").getAsString().substring(0, 7);
            byMonth.merge(m, 1, Integer::sum);
            thisMonth += m.equals(month) ? 1 : 0;
        }
        JsonArray chartData = new JsonArray();
        byMonth.forEach((m, n) -> {
            JsonObject point = new JsonObject();
            point.addProperty("Key", m);
            point.addProperty("Value", String.valueOf(n));
            chartData.add(point);
        });
        JsonObject chart = new JsonObject();
        chart.addProperty("Title", "入组趋势");
        chart.addProperty("ChartType", 1);
        chart.add("ChartData", chartData);
        JsonObject data = new JsonObject();
        data.addProperty("AllInAmount", patients.size());
        data.addProperty("ThisMonthInAmount", thisMonth);
        data.addProperty("TransformingAmount", count(patients, "DataStatus", "0"));
        data.addProperty("TransfromProblemAmount", count(patients, "DataStatus", "1"));
        data.addProperty("VisitRemindCount", dueVisits(patients));
        data.addProperty("QuestionCount", query.openQuestions(r.param("userId"), r.param("projectId")));
        data.add("Chart", new JsonArray());
        data.getAsJsonArray("Chart").add(chart);
        return ok(data);
    }

    /** The patients per hospital as the chart pages read them: [{key, value}]. */
    private String chartJson(String projectId, List<JsonObject> hospitals) {
        JsonArray rows = new JsonArray();
        for (JsonObject h : hospitals) {
            JsonObject row = new JsonObject();
            row.add("key", h.get("Name"));
            row.addProperty("value", patients(projectId, hospitals, h.get("Id").getAsString()).size());
            rows.add(row);
        }
        return rows.toString();
    }

    /** GET userId, projectId, roleId: the PI dashboard (HomePiData). */
    public Object piReport(Request r) {
        JsonObject mine = member(r);
        if (mine == null) {
            return fail("无此项目权限");
        }
        List<JsonObject> hospitals = hospitals(mine);
        List<JsonObject> patients = patients(r.param("projectId"), hospitals, null);
        JsonObject data = new JsonObject();
        data.addProperty("PatientCount", String.valueOf(patients.size()));
        data.addProperty("HosCount", String.valueOf(hospitals.size()));
        data.addProperty("InGroupCount", String.valueOf(count(patients, "IsRandom", "1")));
        // Each patient's baseline visit: in-group ones, surveyed ones (DataStatus 1), done (2).
        data.addProperty("VisitCount", String.valueOf(patients.size()));
        data.addProperty("InGroupVisitCount", String.valueOf(count(patients, "IsRandom", "1")));
        data.addProperty("HaveSurveyVisitCount", String.valueOf(count(patients, "DataStatus", "1")));
        data.addProperty("HaveAllVisitCount", String.valueOf(count(patients, "DataStatus", "2")));
        data.addProperty("TransfromProblemAmount", String.valueOf(count(patients, "DataStatus", "1")));
        data.addProperty("VisitRemindCount", String.valueOf(dueVisits(patients)));
        data.addProperty("QuestionCount", String.valueOf(query.openQuestions(r.param("userId"), r.param("projectId"))));
        data.addProperty("ChartJsonStr", chartJson(r.param("projectId"), hospitals));
        return ok(data);
    }

    /** GET userId, projectId: the CRA dashboard (HomeCraData). */
    public Object craReport(Request r) {
        JsonObject mine = member(r);
        if (mine == null) {
            return fail("无此项目权限");
        }
        List<JsonObject> hospitals = hospitals(mine);
        List<JsonObject> patients = patients(r.param("projectId"), hospitals, null);
        JsonObject data = new JsonObject();
        data.addProperty("PatientCount", String.valueOf(patients.size()));
        data.addProperty("HospitalCount", String.valueOf(hospitals.size()));
        data.addProperty("UnSubmitedVisitCount", String.valueOf(count(patients, "DataStatus", "0")));
        data.addProperty("ChartJsonStr", chartJson(r.param("projectId"), hospitals));
        return ok(data);
    }

    /** One page (pageIndex from 1, pageSize) of the hospitals, each made a row by the kind. */
    private JsonArray hospitalRows(Request r, JsonObject mine, String kind) {
        List<JsonObject> hospitals = hospitals(mine);
        int size = Integer.parseInt(r.param("pageSize"));
        int from = (Integer.parseInt(r.param("pageIndex")) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(from + size, hospitals.size()); i++) {
            JsonObject h = hospitals.get(i);
            List<JsonObject> patients = patients(r.param("projectId"), hospitals, h.get("Id").getAsString());
            int inGroup = count(patients, "IsRandom", "1");
            String rate = patients.isEmpty() ? "0%" : (100 * inGroup / patients.size()) + "%";
            JsonObject row = new JsonObject();
            if (kind.equals("pi")) {
                row.add("hosId", h.get("Id"));
                row.add("Hos_Number", h.get("Number"));
                row.add("Hos_Full_Name", h.get("Name"));
                row.addProperty("Rate", rate);
                row.addProperty("入组人数", inGroup);
            } else {
                row.add("HosNumber", h.get("Number"));
                row.add("HosName", h.get("Name"));
                row.addProperty("completion", rate);
                if (kind.equals("visit")) {
                    row.addProperty("VisitCount", String.valueOf(patients.size()));
                    row.addProperty("UnCommitCount", String.valueOf(count(patients, "DataStatus", "0")));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /** GET userId, projectId, pageIndex, pageSize: the PI's hospitals (HosListEntity). */
    public Object piHosList(Request r) {
        JsonObject mine = member(r);
        if (mine == null) {
            return fail("无此项目权限");
        }
        JsonObject data = new JsonObject();
        data.add("HospitalVisitInfo", hospitalRows(r, mine, "pi"));
        return ok(data);
    }

    /** GET as piHosList: the CRA's hospitals with their visits (CraHosListEntity). */
    public Object craHosVisitList(Request r) {
        JsonObject mine = member(r);
        return mine == null ? fail("无此项目权限") : ok(hospitalRows(r, mine, "visit"));
    }

    /** GET as piHosList: the CRA's hospitals with their queries (CraHosQuesListEntity). */
    public Object craHosQuestionList(Request r) {
        JsonObject mine = member(r);
        return mine == null ? fail("无此项目权限") : ok(hospitalRows(r, mine, "question"));
    }

    /** GET userId, pageIndex, pageSize: the user's messages, newest first. */
    public Object messages(Request r) {
        if (user(r) == null) {
            return fail("用户不存在");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : server.table("Messages")) {
            if (e.getAsJsonObject().get("UserId").getAsString().equals(r.param("userId"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> b.get("CreateTime").getAsString().compareTo(a.get("CreateTime").getAsString()));
        int size = Integer.parseInt(r.param("pageSize"));
        int from = (Integer.parseInt(r.param("pageIndex")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, mine.size()); i++) {
            page.add(mine.get(i));
        }
        return ok(page);
    }

    /** POST id: the message is read. */
    public Object setRead(Request r) {
        JsonObject message = server.find("Messages", "Id", r.param("id"));
        if (message == null) {
            return fail("消息不存在");
        }
        message.addProperty("IsRead", 1);
        return ok(null);
    }

    /** A success whose message the settings screens show. */
    private static JsonObject done(String message) {
        JsonObject reply = ok(null);
        reply.addProperty("ErrorMsg", message);
        return reply;
    }

    /** POST userId, realName (token, appname). */
    public Object setRealName(Request r) {
        JsonObject user = user(r);
        String name = r.param("realName").trim();
        if (user == null) {
            return fail("用户不存在");
        }
        if (name.isEmpty() || name.length() > 10) {
            return fail("姓名须为1到10个字");
        }
        user.addProperty("RealName", name);
        return done("修改成功");
    }

    /** POST userId, oldPassword, newPassword (token, appname). */
    public Object setPassword(Request r) {
        JsonObject user = user(r);
        if (user == null || !user.get("Password").getAsString().equals(r.param("oldPassword"))) {
            return fail("原密码错误");
        }
        user.addProperty("Password", r.param("newPassword"));
        return done("密码修改成功");
    }

    /** POST mobile: a code for the signature reset, to a registered mobile. */
    public Object sendSmsGeneral(Request r) {
        if (server.find("Users", "Mobile", r.param("mobile")) == null) {
            return fail("该手机号未注册");
        }
        login.sendCode(r.param("mobile"));
        return ok("验证码已发送");
    }

    /** POST mobile, code. */
    public Object checkSmsGeneral(Request r) {
        return login.checkCode(r.param("mobile"), r.param("code")) ? ok(null) : fail("验证码错误");
    }

    /** POST projectId, userId: the user accepted the project's agreements, which it asks no more. */
    public Object saveSignRecord(Request r) {
        JsonObject mine = member(r);
        if (mine == null) {
            return fail("无此项目权限");
        }
        JsonObject record = new JsonObject();
        record.addProperty("UserId", r.param("userId"));
        record.addProperty("ProjectId", r.param("projectId"));
        record.addProperty("SignTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.table("SignRecords").add(record);
        mine.addProperty("Is_Sign", 0);
        return ok(null);
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>";
    }

    /**
     * GET userId, projectId, roleId, token: the home page of a role (vue/app, its craform, piform
     * and pmform). Each hospital in the user's charge shows its patients, and its links call the
     * bridge: its patient list, its open queries, the follow-up lists, and its page.
     */
    public Object homePage(Request r) {
        JsonObject mine = member(r);
        if (mine == null) {
            return page("首页", "<p>无此项目权限</p>");
        }
        List<JsonObject> hospitals = hospitals(mine);
        StringBuilder body = new StringBuilder();
        for (JsonObject h : hospitals) {
            String id = h.get("Id").getAsString();
            body.append("<div><h2>").append(h.get("Name").getAsString()).append("</h2><p>患者 ")
                    .append(patients(r.param("projectId"), hospitals, id).size()).append("</p>")
                    .append("<a onclick=\"test.toPatient('").append(id).append("','1')\">患者列表</a> ")
                    .append("<a onclick=\"test.toQuestion('").append(id).append("','1')\">待处理疑问</a> ")
                    .append("<a onclick=\"test.toFollow('')\">随访提醒</a> ")
                    .append("<a onclick=\"test.toFollow('100')\">未提交数据</a> ")
                    .append("<a onclick=\"test.toFollow('101')\">计划外访视</a> ")
                    .append("<a onclick=\"test.toPage(location.origin + '/vue/app/hospital?hosId=").append(id)
                    .append("&projectId=").append(r.param("projectId")).append("&userId=").append(r.param("userId"))
                    .append("','").append(h.get("Name").getAsString()).append("')\">中心详情</a></div>");
        }
        return page("首页", body.toString());
    }

    /** GET hosId, projectId, userId: a hospital's page, its patients by name and code. */
    public Object hospitalPage(Request r) {
        JsonObject mine = member(r);
        if (mine == null) {
            return page("中心详情", "<p>无此项目权限</p>");
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonObject p : patients(r.param("projectId"), hospitals(mine), r.param("hosId"))) {
            body.append("<li>").append(p.get("PatientCode").getAsString()).append(' ')
                    .append(p.get("PatientName").getAsString()).append("</li>");
        }
        return page("中心详情", body.append("</ul>").toString());
    }

    /** GET userId, projectId, roleId, token: the PI's report, in-group patients per hospital. */
    public Object piReportPage(Request r) {
        JsonObject mine = member(r);
        if (mine == null) {
            return page("报表", "<p>无此项目权限</p>");
        }
        List<JsonObject> hospitals = hospitals(mine);
        StringBuilder body = new StringBuilder("<table><tr><th>中心</th><th>患者</th><th>入组</th></tr>");
        for (JsonObject h : hospitals) {
            List<JsonObject> patients = patients(r.param("projectId"), hospitals, h.get("Id").getAsString());
            body.append("<tr><td>").append(h.get("Name").getAsString()).append("</td><td>").append(patients.size())
                    .append("</td><td>").append(count(patients, "IsRandom", "1")).append("</td></tr>");
        }
        return page("报表", body.append("</table>").toString());
    }

    /** GET projectId: the beginner's handbook of the project. */
    public Object helpPage(Request r) {
        JsonObject project = server.find("Projects", "Id", r.param("projectId"));
        return page("新手手册", project == null ? "<p>项目不存在</p>"
                : "<p>" + project.get("ProjectName").getAsString() + "：录入患者、填写访视、处理疑问。</p>");
    }
}
