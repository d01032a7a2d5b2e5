package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer.Request;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * The patient path of the stub server: the patient list with its groups, statuses and filter
 * lists, search, a patient's visits, randomisation, the ID-number check, name initials, the
 * follow-up reminder lists, a visit's pictures with their delete, and the case and patient pages.
 */
public class PatientApi {
    private final StubServer server;
    private final QueryApi query;

    public PatientApi(StubServer server) {
        this.server = server;
        this.query = new QueryApi(server);
    }

    private static String text(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.table(table)) {
            if (text(e.getAsJsonObject(), field).equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The visit groups of the project's menu, in order. */
    private List<JsonObject> visitGroups(String projectId) {
        List<JsonObject> groups = new ArrayList<>();
        JsonObject project = server.find("Projects", "Id", projectId);
        if (project != null) {
            for (JsonElement e : project.getAsJsonObject("Menu").getAsJsonArray("MenuGroups")) {
                groups.add(e.getAsJsonObject());
            }
        }
        return groups;
    }

    private String visitName(String projectId, String visitId) {
        for (JsonObject group : visitGroups(projectId)) {
            if (text(group, "VisitId").equals(visitId)) {
                return text(group, "VisitName");
            }
        }
        return "";
    }

    /** The patient's last visit record (VisitData) that is no unplanned task, or null. */
    private JsonObject lastVisit(String patientId) {
        JsonObject last = null;
        for (JsonObject visit : rows("VisitData", "PatientId", patientId)) {
            if (!"1".equals(text(visit, "IsUnplan"))) {
                last = visit;
            }
        }
        return last;
    }

    /** A patient as the app's PatientManagerXc. */
    private JsonObject listItem(JsonObject patient) {
        JsonObject item = patient.deepCopy();
        item.add("PatientId", patient.get("Id"));
        item.add("PatientNumber", patient.get("PatientCode"));
        item.remove("IdCard");
        JsonObject last = lastVisit(text(patient, "Id"));
        if (last != null) {
            JsonObject lastData = new JsonObject();
            lastData.add("VisitId", last.get("VisitId"));
            lastData.add("DataId", last.get("DataId"));
            lastData.add("MongoId", last.get("MongoId"));
            lastData.addProperty("VistName", visitName(text(patient, "ProjectId"), text(last, "VisitId")));
            lastData.addProperty("VisitDate", text(last, "VisitDate"));
            lastData.addProperty("Completion", completion(last));
            item.add("LastVisitData", lastData);
            item.add("VistName", lastData.get("VistName"));
            item.add("VisitDate", lastData.get("VisitDate"));
            item.add("DataId", last.get("DataId"));
            item.add("MongoId", last.get("MongoId"));
        }
        // The pictures of the patient's visit records that the CRA doubts (ApproveStatus 2).
        JsonArray doubted = new JsonArray();
        for (JsonObject visit : rows("VisitData", "PatientId", text(patient, "Id"))) {
            for (JsonElement module : visit.getAsJsonArray("Modules")) {
                for (JsonElement image : module.getAsJsonObject().getAsJsonArray("Images")) {
                    if (image.getAsJsonObject().get("ApproveStatus").getAsInt() == 2) {
                        doubted.add(image);
                    }
                }
            }
        }
        item.add("DoubtImg", doubted);
        return item;
    }

    /** 1 for a visit saved, 2 for one submitted (DataStatus 2 and on). */
    private static int completion(JsonObject visit) {
        return visit.get("DataStatus").getAsInt() >= 2 ? 2 : 1;
    }

    /** True when the filter is empty or the value is one of its comma-joined entries. */
    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || Arrays.asList(filter.split(",")).contains(value);
    }

    /** GET Projectid: the project's patient groups. */
    public Object groups(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject group : rows("PatientGroups", "ProjectId", r.param("Projectid"))) {
            JsonObject item = new JsonObject();
            item.add("GroupId", group.get("GroupId"));
            item.add("GroupName", group.get("GroupName"));
            list.add(item);
        }
        return ok(list);
    }

    /** GET Projectid: the project's visit statuses. */
    public Object statuses(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject status : rows("VisitStatuses", "ProjectId", r.param("Projectid"))) {
            JsonObject item = new JsonObject();
            item.add("StatuId", status.get("StatuId"));
            item.add("StatusName", status.get("StatusName"));
            list.add(item);
        }
        return ok(list);
    }

    private static JsonObject option(String text, String value) {
        JsonObject option = new JsonObject();
        option.addProperty("Text", text);
        option.addProperty("Value", value);
        return option;
    }

    /**
     * GET Projectid, roleId, roleName: the patient list's filter lists: visit types from the
     * project's menu, visit statuses, and the lists of PatientListOptions.
     */
    public Object listOptions(Request r) {
        String projectId = r.param("Projectid");
        if (server.find("Projects", "Id", projectId) == null) {
            return fail("项目不存在");
        }
        JsonObject lists = new JsonObject();
        JsonArray visits = new JsonArray();
        for (JsonObject group : visitGroups(projectId)) {
            visits.add(option(text(group, "VisitName"), text(group, "VisitId")));
        }
        lists.add("VisitDDL", visits);
        JsonArray statuses = new JsonArray();
        for (JsonObject status : rows("VisitStatuses", "ProjectId", projectId)) {
            statuses.add(option(text(status, "StatusName"), text(status, "StatuId")));
        }
        lists.add("VisitStatusDDL", statuses);
        for (JsonElement e : server.table("PatientListOptions")) {
            JsonObject row = e.getAsJsonObject();
            if (!lists.has(text(row, "List"))) {
                lists.add(text(row, "List"), new JsonArray());
            }
            lists.getAsJsonArray(text(row, "List")).add(option(text(row, "Text"), text(row, "Value")));
        }
        return ok(lists);
    }

    /**
     * GET userId, projectId, searchText, transformStatus, groupId, hospital, patientDataStatus,
     * ordertype, tablename, isInGroup, researchStatus, bloodPressureStatus, pageIndex, pageSize:
     * one page of the project's patients in the user's centres that pass every filter given.
     */
    public Object patients(Request r) {
        String search = r.param("searchText");
        JsonArray charge = query.charge(r.param("userId"), r.param("projectId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject patient : rows("Patients", "ProjectId", r.param("projectId"))) {
            JsonObject last = lastVisit(text(patient, "Id"));
            boolean pass = search.isEmpty()
                    || (text(patient, "PatientName") + " " + text(patient, "PatientCode") + " "
                    + text(patient, "PatientShortName") + " " + text(patient, "Mobile")).contains(search);
            pass &= matches(r.param("transformStatus"), patient.has("TransformState") ? text(patient, "TransformState") : "0");
            pass &= matches(r.param("groupId"), text(patient, "GroupId"));
            pass &= matches(r.param("hospital"), text(patient, "HosId"));
            pass &= charge.contains(patient.get("HosId"));
            pass &= matches(r.param("patientDataStatus"), text(patient, "DataStatus"));
            pass &= matches(r.param("tablename"), last == null ? "" : text(last, "VisitId"));
            pass &= matches(r.param("isInGroup"), text(patient, "GroupId").isEmpty() ? "0" : "1");
            pass &= matches(r.param("researchStatus"), text(patient, "ResearchStatus"));
            pass &= matches(r.param("bloodPressureStatus"), text(patient, "BloodPressureStatus"));
            if (pass) {
                found.add(patient);
            }
        }
        if ("1".equals(r.param("ordertype"))) {
            found.sort(Comparator.comparing((JsonObject p) -> text(p, "CreateTime")).reversed());
        } else if ("2".equals(r.param("ordertype"))) {
            found.sort(Comparator.comparing((JsonObject p) -> text(p, "PatientCode")));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject patient : found) {
            items.add(listItem(patient));
        }
        return ok(page(items, r));
    }

    private static JsonObject visitRow(JsonObject group, JsonObject visit, int elseVisit) {
        JsonObject row = new JsonObject();
        row.add("VisitId", group.get("VisitId"));
        row.add("VistName", group.get("VisitName"));
        row.addProperty("ElseVisit", elseVisit);
        row.addProperty("VisitType", visit != null && "1".equals(text(visit, "IsUnplan")) ? 1 : 0);
        row.addProperty("DataId", visit == null ? "" : text(visit, "DataId"));
        row.addProperty("MongoId", visit == null ? "" : text(visit, "MongoId"));
        row.addProperty("VisitDate", visit == null ? "" : text(visit, "VisitDate"));
        row.addProperty("Completion", visit == null ? 0 : completion(visit));
        row.addProperty("EditStatus", visit == null || !visit.has("EditStatus") ? 1 : visit.get("EditStatus").getAsInt());
        row.addProperty("IsUnplan", visit == null ? "0" : text(visit, "IsUnplan"));
        return row;
    }

    /**
     * GET patientId, projectid, roleId, userid: the patient with its visits. Every visit held is
     * a row; a baseline visit without data is listed to be filled; each follow-up visit type is
     * also offered for adding (ElseVisit 1).
     */
    public Object visitsByPatient(Request r) {
        JsonObject patient = server.find("Patients", "Id", r.param("patientId"));
        if (patient == null || !text(patient, "ProjectId").equals(r.param("projectid"))) {
            return fail("受试者不存在");
        }
        JsonArray visits = new JsonArray();
        List<JsonObject> held = rows("VisitData", "PatientId", text(patient, "Id"));
        for (JsonObject group : visitGroups(text(patient, "ProjectId"))) {
            boolean any = false;
            for (JsonObject visit : held) {
                if (text(visit, "VisitId").equals(text(group, "VisitId"))) {
                    visits.add(visitRow(group, visit, 0));
                    any = true;
                }
            }
            if (group.get("VisitType").getAsInt() == 1 && !any) {
                visits.add(visitRow(group, null, 0));
            } else if (group.get("VisitType").getAsInt() == 2) {
                visits.add(visitRow(group, null, 1));
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("Age", patient.get("Age"));
        detail.add("Mobile", patient.get("Mobile"));
        detail.add("Sex", patient.get("Sex"));
        detail.addProperty("IsRandom", "1".equals(text(patient, "IsRandom")) ? 1 : 0);
        detail.add("VisitData", visits);
        return ok(detail);
    }

    /**
     * POST patientId, dataId, projectId, userId, roleId: randomises a patient that waits for it
     * (IsRandom 1, no random number yet): the next random number, and the group that has fewer
     * patients.
     */
    public Object random(Request r) {
        JsonObject patient = server.find("Patients", "Id", r.param("patientId"));
        if (patient == null || !text(patient, "ProjectId").equals(r.param("projectId"))) {
            return fail("受试者不存在");
        }
        if (!text(patient, "RandomNumber").isEmpty() || !"1".equals(text(patient, "IsRandom"))) {
            return fail("该受试者已随机");
        }
        List<JsonObject> patients = rows("Patients", "ProjectId", text(patient, "ProjectId"));
        int numbered = 0;
        for (JsonObject p : patients) {
            if (!text(p, "RandomNumber").isEmpty()) {
                numbered++;
            }
        }
        JsonObject chosen = null;
        long fewest = Long.MAX_VALUE;
        for (JsonObject group : rows("PatientGroups", "ProjectId", text(patient, "ProjectId"))) {
            long members = patients.stream().filter(p -> text(p, "GroupId").equals(text(group, "GroupId"))).count();
            if (members < fewest) {
                fewest = members;
                chosen = group;
            }
        }
        String number = String.format("R%03d", numbered + 1);
        patient.addProperty("RandomNumber", number);
        patient.addProperty("IsRandom", 0);
        if (chosen != null) {
            patient.add("GroupId", chosen.get("GroupId"));
            patient.add("GroupName", chosen.get("GroupName"));
        }
        JsonObject reply = ok(null);
        reply.addProperty("ErrorMsg", "随机成功，随机号" + number + (chosen == null ? "" : "，" + text(chosen, "GroupName")));
        return reply;
    }

    /** True for an 18-digit resident ID number whose last character is its check code. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * POST projectId, patientId, idcard: 0 for a number that is no ID number, 2 (to confirm) for
     * one that another patient of the project holds, else 1.
     */
    public Object checkIdCard(Request r) {
        String id = r.param("idcard");
        if (!validIdNumber(id)) {
            return fail("身份证号码格式不正确");
        }
        for (JsonObject patient : rows("Patients", "ProjectId", r.param("projectId"))) {
            if (id.equalsIgnoreCase(text(patient, "IdCard")) && !text(patient, "Id").equals(r.param("patientId"))) {
                JsonObject reply = ok(null);
                reply.addProperty("Result", 2);
                reply.addProperty("ErrorMsg", "该身份证号已被受试者" + text(patient, "PatientCode") + "使用，是否继续？");
                return reply;
            }
        }
        return ok(null);
    }

    private static final int[] SECTION_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * GET projectId, name: the name's initials, upper case: the first letter of each Chinese
     * character's pinyin (by its GB2312 position), letters as they are.
     */
    public Object nameShort(Request r) {
        String name = r.param("name").trim();
        if (name.isEmpty()) {
            return fail("姓名不能为空");
        }
        StringBuilder initials = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (c < 128) {
                if (Character.isLetter(c)) {
                    initials.append(Character.toUpperCase(c));
                }
                continue;
            }
            byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            int code = gb.length == 2 ? ((gb[0] & 0xff) - 160) * 100 + ((gb[1] & 0xff) - 160) : 0;
            for (int i = 0; i < INITIALS.length(); i++) {
                if (code >= SECTION_STARTS[i] && code < SECTION_STARTS[i + 1]) {
                    initials.append(INITIALS.charAt(i));
                }
            }
        }
        return ok(initials.toString());
    }

    /** The rows of one page, from pageIndex and pageSize. */
    private static JsonArray page(List<JsonObject> rows, Request r) {
        int size = r.param("pageSize").isEmpty() ? 10 : Integer.parseInt(r.param("pageSize"));
        int from = (Integer.parseInt(r.param("pageIndex")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    /** True when the patient is in the group named (all for "") and matches the search text. */
    private static boolean wanted(JsonObject patient, Request r) {
        String text = r.param("TextValue");
        return (r.param("GroupValue").isEmpty() || r.param("GroupValue").equals(text(patient, "GroupName")))
                && (text.isEmpty() || (text(patient, "PatientName") + " " + text(patient, "PatientCode")).contains(text));
    }

    /**
     * GET GroupValue, UserId, TextValue, VisitValue, pageIndex, pageSize, projectId: the next
     * follow-up visit of each patient that has a date for it, soonest first, with the days to go
     * or overdue.
     */
    public Object followRemind(Request r) {
        String projectId = r.param("projectId");
        JsonObject next = null;
        for (JsonObject group : visitGroups(projectId)) {
            if (next == null && group.get("VisitType").getAsInt() == 2) {
                next = group;
            }
        }
        List<JsonObject> reminders = new ArrayList<>();
        for (JsonObject patient : rows("Patients", "ProjectId", projectId)) {
            if (next == null || text(patient, "NextVisitTime").isEmpty() || !wanted(patient, r)) {
                continue;
            }
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(text(patient, "NextVisitTime")));
            JsonObject item = new JsonObject();
            item.add("Id", patient.get("Id"));
            item.add("PatientId", patient.get("Id"));
            item.add("HosId", patient.get("HosId"));
            item.add("Patient_Name_Short", patient.get("PatientShortName"));
            item.add("Patient_Number", patient.get("PatientCode"));
            item.add("GroupValue", patient.get("GroupName"));
            item.add("Mobile", patient.get("Mobile"));
            item.add("VisitId", next.get("VisitId"));
            item.addProperty("DataId", "");
            for (JsonObject visit : rows("VisitData", "PatientId", text(patient, "Id"))) {
                if (text(visit, "VisitId").equals(text(next, "VisitId"))) {
                    item.add("DataId", visit.get("DataId"));
                }
            }
            item.add("VisitValue", next.get("VisitName"));
            item.add("TableInfoName", next.get("VisitName"));
            item.addProperty("NextDate", text(patient, "NextVisitTime").replace('-', '/'));
            item.addProperty("Days", days < 0 ? "逾期" + (-days) + "天" : days + "天后");
            reminders.add(item);
        }
        reminders.sort(Comparator.comparing(item -> text(item, "NextDate")));
        return ok(page(reminders, r));
    }

    /** The visit records of the project's patients that pass the filters, as follow rows. */
    private List<JsonObject> visitItems(Request r, boolean unplanned) {
        String projectId = r.param("projectId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : server.table("VisitData")) {
            JsonObject visit = e.getAsJsonObject();
            JsonObject patient = server.find("Patients", "Id", text(visit, "PatientId"));
            boolean kind = unplanned ? "1".equals(text(visit, "IsUnplan"))
                    : !"1".equals(text(visit, "IsUnplan")) && completion(visit) == 1;
            if (patient == null || !text(patient, "ProjectId").equals(projectId) || !kind || !wanted(patient, r)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("PatientId", patient.get("Id"));
            item.add("HosId", patient.get("HosId"));
            item.add("PatientName", patient.get("PatientName"));
            item.add("PatientNumber", patient.get("PatientCode"));
            item.add("PatientGroup", patient.get("GroupName"));
            item.add("DataId", visit.get("DataId"));
            item.add("MongoId", visit.get("MongoId"));
            item.add("VisitId", visit.get("VisitId"));
            item.addProperty("VisitName", visitName(projectId, text(visit, "VisitId")));
            item.addProperty("VisitDate", text(visit, "VisitDate"));
            item.addProperty("EditStatus", visit.has("EditStatus") ? text(visit, "EditStatus") : "1");
            String last = text(visit, "VisitDate").replaceFirst(".*~", "");
            long over = last.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(last), LocalDate.now());
            item.addProperty("OutDays", over > 0 ? "逾期" + over + "天" : "");
            items.add(item);
        }
        return items;
    }

    /** GET as followRemind: the visits saved but not yet submitted. */
    public Object unsubmitted(Request r) {
        return ok(page(visitItems(r, false), r));
    }

    /** GET as followRemind: the unplanned visit tasks. */
    public Object unplanned(Request r) {
        return ok(page(visitItems(r, true), r));
    }

    /** GET patientid, VisitId: the visit's pictures, grouped by upload day. */
    public Object pictures(Request r) {
        Map<String, JsonArray> days = new TreeMap<>();
        for (JsonObject picture : rows("PatientPictures", "PatientId", r.param("patientid"))) {
            if (!text(picture, "VisitId").equals(r.param("VisitId"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("Id", picture.get("Id"));
            item.add("ImgUrl", picture.get("ImgUrl"));
            item.add("MenuName", picture.get("MenuName"));
            item.addProperty("PictureStatus", 1);
            days.computeIfAbsent(text(picture, "UpTime"), d -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        days.forEach((day, pictures) -> {
            JsonObject group = new JsonObject();
            group.addProperty("UpTime", day);
            group.add("Pictures", pictures);
            list.add(group);
        });
        return ok(list);
    }

    /** PUT token, appname, id: deletes a picture. */
    public Object deletePicture(Request r) {
        JsonObject picture = server.find("PatientPictures", "Id", r.param("id"));
        if (picture == null) {
            return fail("图片不存在");
        }
        server.table("PatientPictures").remove(picture);
        return ok(null);
    }

    /** The case page of a follow-up visit (CaseFragment): the visit's modules. */
    public Object casePage(Request r) {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        for (JsonElement e : server.table("Projects")) {
            for (JsonObject group : visitGroups(text(e.getAsJsonObject(), "Id"))) {
                if (text(group, "VisitId").equals(r.param("followid"))) {
                    page.append("<h1>").append(text(group, "VisitName")).append("</h1><ul>");
                    for (JsonElement menu : group.getAsJsonArray("MenuList")) {
                        page.append("<li>").append(text(menu.getAsJsonObject(), "MenuName")).append("</li>");
                    }
                    page.append("</ul>");
                }
            }
        }
        return page.append("</body></html>").toString();
    }

    /** GET token, patientid (dataid, tableid, ActivityName, isedit): the patient's page of the follow details. */
    public Object patientPage(Request r) {
        JsonObject patient = server.find("Patients", "Id", r.param("patientid"));
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (patient == null) {
            return page.append("<p>受试者不存在</p></body></html>").toString();
        }
        page.append("<h1>").append(text(patient, "PatientName")).append("</h1><ul>");
        String[][] rows = {{"编号", "PatientCode"}, {"性别", "Sex"}, {"年龄", "Age"}, {"手机号", "Mobile"}, {"分组", "GroupName"}};
        for (String[] row : rows) {
            page.append("<li>").append(row[0]).append("：").append(text(patient, row[1])).append("</li>");
        }
        return page.append("</ul></body></html>").toString();
    }
}
