package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Request;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * The data queries of the stub server: the query list with its filters, a module record's fields
 * by status, a field's configuration and history, the reply of the CRC or PI, the CRA's pass,
 * question and cancel, pass all, module remarks, module pictures with their history, replaced
 * doubt pictures, table history and the CRA's monitor lists. A module record is a row of
 * QueryData (its fields' values, statuses and questions); field definitions come from Modules,
 * names from the project's menu, patients and hospitals.
 */
public class QueryApi {
    private final StubServer server;

    public QueryApi(StubServer server) {
        this.server = server;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }

    /** A success whose ErrorMsg carries the message the app shows. */
    private static JsonObject done(String message) {
        JsonObject reply = ok(null);
        reply.addProperty("ErrorMsg", message);
        return reply;
    }

    private JsonObject record(String dataId) {
        return server.find("QueryData", "DataId", dataId);
    }

    private static JsonObject column(JsonObject record, String columnId) {
        for (JsonElement e : record.getAsJsonArray("Columns")) {
            if (str(e.getAsJsonObject(), "ColumnId").equals(columnId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The field's definition in Modules (a table's columns included), or null. */
    private JsonObject field(String moduleId, String columnId) {
        JsonObject module = server.find("Modules", "Id", moduleId);
        if (module == null) {
            return null;
        }
        for (JsonElement e : module.getAsJsonArray("Fields")) {
            if (str(e.getAsJsonObject(), "Id").equals(columnId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String unit(JsonObject field) {
        if (field != null && field.has("Unit")) {
            for (JsonElement u : field.getAsJsonArray("Unit")) {
                if (num(u.getAsJsonObject(), "IsDefaultUnit") == 1) {
                    return str(u.getAsJsonObject(), "UnitName");
                }
            }
        }
        return "";
    }

    private String statusName(int status) {
        JsonObject row = server.find("ColumnStatus", "Id", String.valueOf(status));
        return str(row, "Name");
    }

    private String visitName(String projectId, String visitId) {
        JsonObject project = server.find("Projects", "Id", projectId);
        if (!project.has("Menu")) {
            return "";
        }
        for (JsonElement g : project.getAsJsonObject("Menu").getAsJsonArray("MenuGroups")) {
            if (str(g.getAsJsonObject(), "VisitId").equals(visitId)) {
                return str(g.getAsJsonObject(), "VisitName");
            }
        }
        return "";
    }

    private String moduleName(String moduleId) {
        return str(server.find("Modules", "Id", moduleId), "ModuleName");
    }

    private String hospitalName(String projectId, String hosId) {
        JsonObject project = server.find("Projects", "Id", projectId);
        for (JsonElement h : project.getAsJsonArray("HospitalDDL")) {
            if (str(h.getAsJsonObject(), "Id").equals(hosId)) {
                return str(h.getAsJsonObject(), "Name");
            }
        }
        return "";
    }

    private JsonObject patient(JsonObject record) {
        return server.find("Patients", "Id", str(record, "PatientId"));
    }

    private String userName(String userId) {
        return str(server.find("Users", "UserId", userId), "RealName");
    }

    /** The hospitals the user has charge of in the project. */
    private JsonArray charge(String userId, String projectId) {
        JsonObject user = server.find("Users", "UserId", userId);
        if (user != null) {
            for (JsonElement p : user.getAsJsonArray("Project")) {
                if (str(p.getAsJsonObject(), "Id").equals(projectId)) {
                    return p.getAsJsonObject().getAsJsonArray("ChargeHospital");
                }
            }
        }
        return new JsonArray();
    }

    /** The records of the project in the hospitals the user has charge of. */
    private List<JsonObject> records(String userId, String projectId) {
        JsonArray charge = charge(userId, projectId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.table("QueryData")) {
            JsonObject record = e.getAsJsonObject();
            if (str(record, "ProjectId").equals(projectId)
                    && charge.contains(patient(record).get("HosId"))) {
                list.add(record);
            }
        }
        return list;
    }

    private static boolean hasStatus(JsonObject record, int... statuses) {
        for (JsonElement e : record.getAsJsonArray("Columns")) {
            for (int status : statuses) {
                if (num(e.getAsJsonObject(), "Status") == status) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The module's status from its fields': an open question first, then waiting for a check. */
    private static int moduleStatus(JsonObject record) {
        for (int status : new int[]{2, 6, 7}) {
            if (hasStatus(record, status)) {
                return status;
            }
        }
        if (hasStatus(record, 1, 3)) {
            return 1;
        }
        return hasStatus(record, 0) ? 0 : 4;
    }

    private static <T> List<T> page(List<T> list, Request r) {
        int size = r.param("pageSize").isEmpty() ? list.size() : Integer.parseInt(r.param("pageSize"));
        int index = r.param("pageIndex").isEmpty() ? 1 : Integer.parseInt(r.param("pageIndex"));
        int from = Math.min(list.size(), (index - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private void addHistory(JsonObject record, String columnId, String rowId, int historyType, int changeType,
                            int questionType, String description, String oldValue, String newValue, Request r) {
        JsonObject h = new JsonObject();
        h.addProperty("Id", newId());
        h.addProperty("ColumnId", columnId);
        h.addProperty("RowId", rowId);
        h.addProperty("HistoryType", historyType);
        h.addProperty("ChangeType", changeType);
        h.addProperty("QuestionType", questionType);
        h.addProperty("Description", description);
        h.addProperty("OldValue", oldValue);
        h.addProperty("NewValue", newValue);
        h.addProperty("OperatorName", userName(r.param("userId")));
        h.addProperty("RoleName", r.param("roleName"));
        h.addProperty("CreateTime", now());
        record.getAsJsonArray("History").add(h);
    }

    /** GET Projectid: the statuses of a question. */
    public Object questionStatus(Request r) {
        if (server.find("Projects", "Id", r.param("Projectid")) == null || !server.data.has("QuestionStatus")) {
            return fail("没有质疑状态");
        }
        return ok(server.data.get("QuestionStatus"));
    }

    /** GET Projectid: the project's visits. */
    public Object visits(Request r) {
        JsonObject project = server.find("Projects", "Id", r.param("Projectid"));
        if (project == null || !project.has("Menu")) {
            return fail("项目没有访视");
        }
        JsonArray list = new JsonArray();
        for (JsonElement g : project.getAsJsonObject("Menu").getAsJsonArray("MenuGroups")) {
            JsonObject visit = new JsonObject();
            visit.add("VisitName", g.getAsJsonObject().get("VisitName"));
            visit.add("VisitId", g.getAsJsonObject().get("VisitId"));
            list.add(visit);
        }
        return ok(list);
    }

    /**
     * GET projectId, userId, visitName, hosId, textValue, roleName, roleId, QStatus, pageIndex,
     * pageSize, columnStatus: the questions on the fields of the user's patients. A visit name
     * that names no visit of the project ("全部…") and an empty value filter nothing.
     */
    public Object questions(Request r) {
        String projectId = r.param("projectId");
        if (server.find("Projects", "Id", projectId) == null) {
            return fail("项目不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records(r.param("userId"), projectId)) {
            JsonObject patient = patient(record);
            String visitName = visitName(projectId, str(record, "VisitId"));
            if (!r.param("hosId").isEmpty() && !r.param("hosId").equals(str(patient, "HosId"))
                    || !r.param("visitName").isEmpty() && !r.param("visitName").startsWith("全部")
                    && !r.param("visitName").equals(visitName)
                    || !str(patient, "PatientName").contains(r.param("textValue"))
                    && !str(patient, "PatientCode").contains(r.param("textValue"))) {
                continue;
            }
            for (JsonElement e : record.getAsJsonArray("Columns")) {
                JsonObject column = e.getAsJsonObject();
                String status = statusName(num(column, "Status"));
                if (str(column, "QuestionHistoryId").isEmpty()
                        || !r.param("QStatus").isEmpty() && !r.param("QStatus").equals(str(column, "QuestionStatus"))
                        || !r.param("columnStatus").isEmpty() && !r.param("columnStatus").equals("全部")
                        && !r.param("columnStatus").equals(status)) {
                    continue;
                }
                JsonObject field = field(str(record, "ModuleId"), str(column, "ColumnId"));
                JsonObject q = new JsonObject();
                q.add("Id", column.get("QuestionHistoryId"));
                q.add("MongoId", record.get("MongoId"));
                q.add("EditStatus", record.get("EditStatus"));
                q.addProperty("ProjectId", projectId);
                q.add("PatientId", record.get("PatientId"));
                q.add("PatientName", patient.get("PatientName"));
                q.add("PatientNumber", patient.get("PatientCode"));
                q.add("HosID", patient.get("HosId"));
                q.addProperty("HosName", hospitalName(projectId, str(patient, "HosId")));
                q.add("VisitID", record.get("VisitId"));
                q.addProperty("VisitName", visitName);
                q.add("ModuleID", record.get("ModuleId"));
                q.addProperty("ModuleName", moduleName(str(record, "ModuleId")));
                q.addProperty("RowId", "");
                q.add("ColumnId", column.get("ColumnId"));
                q.addProperty("ColumnName", str(field, "ColumnName"));
                q.add("ColumnValue", column.get("Value"));
                q.add("QuestionType", column.get("QuestionType"));
                q.add("QuestionStatus", column.get("QuestionStatus"));
                q.add("QuestionDesc", column.get("QuestionDesc"));
                q.add("DataStatusInfoID", record.get("DataId"));
                q.add("DataStatus", column.get("Status"));
                q.add("QStatus", column.get("QuestionStatus"));
                q.add("CreateTime", column.get("CreateTime"));
                list.add(q);
            }
        }
        return ok(page(list, r));
    }

    /** GET projectId, visitId, moduleId, roleId, roleName, dataId, patientId, columnStatus: a tab per status. */
    public Object columnCounts(Request r) {
        JsonObject record = record(r.param("dataId"));
        if (record == null) {
            return fail("数据不存在");
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("全部", record.getAsJsonArray("Columns").size());
        for (JsonElement s : server.table("ColumnStatus")) {
            int status = num(s.getAsJsonObject(), "Id");
            for (JsonElement e : record.getAsJsonArray("Columns")) {
                if (num(e.getAsJsonObject(), "Status") == status) {
                    counts.merge(str(s.getAsJsonObject(), "Name"), 1, Integer::sum);
                }
            }
        }
        JsonArray list = new JsonArray();
        counts.forEach((name, count) -> {
            JsonObject tab = new JsonObject();
            tab.addProperty("TabName", name);
            tab.addProperty("ColumnStatusName", name);
            tab.addProperty("ColumnsCount", count);
            list.add(tab);
        });
        return ok(list);
    }

    /** The fields of a table row, each as the app's ColumnsDataBean. */
    private JsonArray cells(JsonObject table, JsonObject values) {
        JsonArray cells = new JsonArray();
        for (JsonElement c : table.getAsJsonArray("TableColumn")) {
            JsonObject def = c.getAsJsonObject();
            JsonObject cell = new JsonObject();
            cell.add("ColumnId", def.get("Id"));
            cell.add("ColumnName", def.get("ColumnName"));
            cell.addProperty("ColumnValue", str(values, str(def, "Id")));
            cell.addProperty("InputVal", str(values, str(def, "Id")));
            cell.addProperty("ColumnUnit", unit(def));
            cell.add("ColumnInputType", def.get("ColumnInputType"));
            cell.addProperty("ColumnValueImg", "");
            cells.add(cell);
        }
        return cells;
    }

    private boolean hasTableHistory(JsonObject record, String columnId) {
        if (record.has("TableHistory")) {
            for (JsonElement e : record.getAsJsonArray("TableHistory")) {
                if (str(e.getAsJsonObject(), "ColumnId").equals(columnId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** GET projectId, visitId, moduleId, moduleName, roleId, roleName, dataId, patientId, columnStatus. */
    public Object fields(Request r) {
        JsonObject record = record(r.param("dataId"));
        if (record == null) {
            return fail("数据不存在");
        }
        String wanted = r.param("columnStatus");
        JsonArray columns = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("Columns")) {
            JsonObject column = e.getAsJsonObject();
            if (!wanted.isEmpty() && !wanted.equals("全部") && !wanted.equals(statusName(num(column, "Status")))) {
                continue;
            }
            JsonObject field = field(str(record, "ModuleId"), str(column, "ColumnId"));
            JsonObject bean = new JsonObject();
            bean.add("ColumnId", column.get("ColumnId"));
            bean.add("ColumnName", field.get("ColumnName"));
            bean.add("ColumnValue", column.get("Value"));
            bean.addProperty("InputVal", str(column, "Value"));
            bean.addProperty("ColumnValueImg", "");
            bean.addProperty("ColumnUnit", unit(field));
            bean.add("ColumnInputType", field.get("ColumnInputType"));
            bean.add("ColumnType", field.get("ColumnType"));
            bean.add("ColumnStatus", column.get("Status"));
            bean.addProperty("ColumnStatusIcon", "");
            bean.addProperty("QuestionHistoryId", str(column, "QuestionHistoryId"));
            bean.addProperty("QuestionType", num(column, "QuestionType"));
            bean.addProperty("QuestionDesc", str(column, "QuestionDesc"));
            bean.addProperty("TableTitle", str(field, "TableTitle"));
            bean.addProperty("ShowTableDeleteHistory", hasTableHistory(record, str(column, "ColumnId")) ? 1 : 0);
            JsonArray rows = new JsonArray();
            if (column.has("Rows")) {
                for (JsonElement re : column.getAsJsonArray("Rows")) {
                    JsonObject row = re.getAsJsonObject();
                    JsonObject bean2 = new JsonObject();
                    bean2.add("RowId", row.get("RowId"));
                    bean2.add("RowStatus", row.get("Status"));
                    bean2.addProperty("QuestionHistoryId", str(row, "QuestionHistoryId"));
                    bean2.add("ColumnsData", cells(field, row.getAsJsonObject("Cells")));
                    rows.add(bean2);
                }
            }
            bean.add("TableColumnData", rows);
            columns.add(bean);
        }
        JsonArray images = new JsonArray();
        for (JsonElement e : server.table("ModuleImages")) {
            if (str(e.getAsJsonObject(), "DataId").equals(str(record, "DataId"))) {
                images.add(e.getAsJsonObject().get("ImgUrl"));
            }
        }
        JsonObject entity = new JsonObject();
        entity.add("ColumnData", columns);
        entity.add("ImgData", images);
        entity.add("RangeValueData", new JsonArray());
        return ok(entity);
    }

    /** GET columnId, projectId, visitId, moduleId, roleId: the field's configuration as a list. */
    public Object fieldConfig(Request r) {
        JsonObject field = field(r.param("moduleId"), r.param("columnId"));
        JsonArray list = new JsonArray();
        if (field != null) {
            list.add(field);
        }
        return ok(list);
    }

    /** The value the form sent for the field: its InputValue, or for a table row its cells. */
    private static JsonObject sentField(String changeDataJson, String columnId) {
        if (changeDataJson.isEmpty()) {
            return null;
        }
        JsonObject data = JsonParser.parseString(changeDataJson).getAsJsonObject();
        for (JsonElement m : data.getAsJsonArray("ModuleCollection")) {
            for (JsonElement f : m.getAsJsonObject().getAsJsonArray("FieldCollection")) {
                if (str(f.getAsJsonObject(), "FieldID").equals(columnId)) {
                    return f.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The warnings for a value outside the warn limits the app sent in rangeJson. */
    private static JsonArray warnings(String rangeJson, String columnId, String value) {
        JsonArray warnings = new JsonArray();
        double v;
        try {
            v = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return warnings;
        }
        for (JsonElement e : JsonParser.parseString(rangeJson.isEmpty() ? "[]" : rangeJson).getAsJsonArray()) {
            JsonObject limits = e.getAsJsonObject();
            if (!str(limits, "ColumnId").equals(columnId)) {
                continue;
            }
            String max = str(limits, "MaxWarnValue");
            String min = str(limits, "MinWarnValue");
            String msg = null;
            if (!max.isEmpty() && !max.equals("0") && v > Double.parseDouble(max)) {
                msg = "高于警戒值" + max;
            } else if (!min.isEmpty() && !min.equals("0") && v < Double.parseDouble(min)) {
                msg = "低于警戒值" + min;
            }
            if (msg != null) {
                JsonObject w = new JsonObject();
                w.addProperty("FieldId", columnId);
                w.addProperty("ErrMsg", msg);
                warnings.add(w);
            }
        }
        return warnings;
    }

    /**
     * POST projectId, userId, roleId, roleName, Id, ChangeDataJson, Description, ChangeType (2
     * modify, 3 answer), IsRefuse, OldValue, columnId, DataId, ModuleId, OperationType,
     * PatientId, VisitId, RowId, rangeJson, MongoId, RelatedColumnIds: the CRC's or PI's change.
     * A value past a warn limit comes back as Result 2 with the warnings, unsaved.
     */
    public Object reply(Request r) {
        JsonObject record = record(r.param("DataId"));
        JsonObject column = record == null ? null : column(record, r.param("columnId"));
        if (column == null) {
            return fail("字段不存在");
        }
        if (r.param("Description").isEmpty()) {
            return fail("请填写说明");
        }
        String rowId = r.param("RowId");
        JsonObject row = null;
        if (!rowId.isEmpty() && column.has("Rows")) {
            for (JsonElement e : column.getAsJsonArray("Rows")) {
                if (str(e.getAsJsonObject(), "RowId").equals(rowId)) {
                    row = e.getAsJsonObject();
                }
            }
        }
        String oldValue = row == null ? str(column, "Value") : row.getAsJsonObject("Cells").toString();
        String newValue = oldValue;
        if (!Boolean.parseBoolean(r.param("IsRefuse"))) {
            JsonObject sent = sentField(r.param("ChangeDataJson"), r.param("columnId"));
            if (sent == null) {
                return fail("未收到修改的数据");
            }
            if (row != null && sent.get("InputTableValue") != null && sent.get("InputTableValue").isJsonArray()) {
                JsonObject cells = row.getAsJsonObject("Cells").deepCopy();
                for (JsonElement v : sent.getAsJsonArray("InputTableValue")) {
                    for (JsonElement c : v.getAsJsonObject().getAsJsonArray("FieldCollection")) {
                        cells.addProperty(str(c.getAsJsonObject(), "FieldID"), str(c.getAsJsonObject(), "InputValue"));
                    }
                }
                newValue = cells.toString();
            } else {
                newValue = str(sent, "InputValue");
            }
            if (newValue.equals(oldValue)) {
                return fail("修改后的值与原值相同");
            }
            JsonArray warnings = warnings(r.param("rangeJson"), r.param("columnId"), newValue);
            if (warnings.size() > 0) {
                JsonObject reply = ok(warnings);
                reply.addProperty("Result", 2);
                return reply;
            }
        }
        if (row != null) {
            row.add("Cells", JsonParser.parseString(newValue));
            row.addProperty("Status", "3".equals(r.param("ChangeType")) ? 3 : 1);
        } else {
            column.addProperty("Value", newValue);
        }
        column.addProperty("Status", "3".equals(r.param("ChangeType")) ? 3 : 1);
        if ("3".equals(r.param("ChangeType")) && !str(column, "QuestionHistoryId").isEmpty()) {
            column.addProperty("QuestionStatus", 2);
        }
        column.addProperty("RelatedColumnIds", r.param("RelatedColumnIds"));
        addHistory(record, r.param("columnId"), rowId, 4, "3".equals(r.param("ChangeType")) ? 3 : 2, 0,
                r.param("Description"), oldValue, newValue, r);
        return done("提交成功");
    }

    /**
     * POST roleName, projectId, ModuleId, PatientId, roleId, OperationType (1 pass, 2 question,
     * 3 cancel the question), DataId, VisitId, Id, ColumnId, Description, MongoId, QuestionType,
     * RowId, userId: the CRA's review of a field.
     */
    public Object review(Request r) {
        JsonObject record = record(r.param("DataId"));
        JsonObject column = record == null ? null : column(record, r.param("ColumnId"));
        if (column == null) {
            return fail("字段不存在");
        }
        int status = num(column, "Status");
        String value = str(column, "Value");
        switch (r.param("OperationType")) {
            case "1":
                if (status != 1 && status != 3 && status != 5) {
                    return fail("当前状态不能通过");
                }
                column.addProperty("Status", 4);
                if (!str(column, "QuestionHistoryId").isEmpty()) {
                    column.addProperty("QuestionStatus", 3);
                }
                addHistory(record, r.param("ColumnId"), r.param("RowId"), 1, 0, 0, r.param("Description"), value, value, r);
                return done("操作成功");
            case "2":
                if (status == 2 || status == 0) {
                    return fail("当前状态不能提出质疑");
                }
                if (r.param("Description").isEmpty() || r.param("QuestionType").isEmpty()) {
                    return fail("请填写质疑类型和描述");
                }
                column.addProperty("Status", 2);
                column.addProperty("QuestionHistoryId", newId());
                column.addProperty("QuestionType", Integer.parseInt(r.param("QuestionType")));
                column.addProperty("QuestionDesc", r.param("Description"));
                column.addProperty("QuestionStatus", 1);
                column.addProperty("CreateTime", now());
                addHistory(record, r.param("ColumnId"), r.param("RowId"), 2, 0,
                        Integer.parseInt(r.param("QuestionType")), r.param("Description"), value, "", r);
                return done("操作成功");
            case "3":
                if (status != 2) {
                    return fail("该字段没有未解决的质疑");
                }
                column.addProperty("Status", 1);
                column.addProperty("QuestionStatus", 4);
                addHistory(record, r.param("ColumnId"), r.param("RowId"), 3, 0, 0, r.param("Description"), value, value, r);
                return done("操作成功");
            default:
                return fail("操作类型错误");
        }
    }

    /** POST projectId, patientId, dataId, moduleId, userId, roleId, roleName: the CRA passes the module. */
    public Object passAll(Request r) {
        JsonObject record = record(r.param("dataId"));
        if (record == null) {
            return fail("数据不存在");
        }
        if (hasStatus(record, 2, 6)) {
            return fail("存在未解决的质疑，不能通过");
        }
        for (JsonElement e : record.getAsJsonArray("Columns")) {
            JsonObject column = e.getAsJsonObject();
            int status = num(column, "Status");
            if (status == 1 || status == 3 || status == 5) {
                column.addProperty("Status", 4);
                addHistory(record, str(column, "ColumnId"), "", 1, 0, 0, "", str(column, "Value"), str(column, "Value"), r);
            }
        }
        return done("操作成功");
    }

    /** GET projectId, dataId, patientId, visitId, moduleId, columnId, rowId: the field's history. */
    public Object history(Request r) {
        JsonObject record = record(r.param("dataId"));
        if (record == null) {
            return fail("数据不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("History")) {
            JsonObject h = e.getAsJsonObject();
            if (str(h, "ColumnId").equals(r.param("columnId")) && str(h, "RowId").equals(r.param("rowId"))) {
                JsonObject entity = h.deepCopy();
                JsonObject field = field(str(record, "ModuleId"), str(h, "ColumnId"));
                entity.add("ProjectId", record.get("ProjectId"));
                entity.add("DataId", record.get("DataId"));
                entity.add("VisitId", record.get("VisitId"));
                entity.add("ModuleId", record.get("ModuleId"));
                entity.addProperty("ColumnName", str(field, "ColumnName"));
                entity.addProperty("ColumnInputType", num(field, "ColumnInputType"));
                list.add(entity);
            }
        }
        return ok(list);
    }

    /** GET projectId, userId, dataId, moduleId: the module's remarks, editable unless the data is locked. */
    public Object remarks(Request r) {
        JsonObject record = record(r.param("dataId"));
        if (record == null || !str(record, "ModuleId").equals(r.param("moduleId"))) {
            return fail("数据不存在");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("IsEdit", num(record, "EditStatus") == 3 ? 0 : 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("Remarks")) {
            JsonObject remark = e.getAsJsonObject().deepCopy();
            remark.add("DatastatusinfoId", record.get("DataId"));
            remark.add("ModuleId", record.get("ModuleId"));
            list.add(remark);
        }
        bean.add("Remark", list);
        return ok(bean);
    }

    /** POST Id, DatastatusinfoId, ModuleId, ModuleRemark, CreateUser, CreateRolename, Type (0 save, 1 delete). */
    public Object operateRemark(Request r) {
        JsonObject record = record(r.param("DatastatusinfoId"));
        if (record == null) {
            return fail("数据不存在");
        }
        JsonArray remarks = record.getAsJsonArray("Remarks");
        JsonObject remark = null;
        for (JsonElement e : remarks) {
            if (str(e.getAsJsonObject(), "Id").equals(r.param("Id"))) {
                remark = e.getAsJsonObject();
            }
        }
        if ("1".equals(r.param("Type"))) {
            if (remark == null) {
                return fail("备注不存在");
            }
            remarks.remove(remark);
            return ok(null);
        }
        if (r.param("ModuleRemark").isEmpty()) {
            return fail("备注不能为空");
        }
        if (remark == null) {
            if (!r.param("Id").isEmpty()) {
                return fail("备注不存在");
            }
            remark = new JsonObject();
            remark.addProperty("Id", newId());
            remark.addProperty("CreateUser", r.param("CreateUser"));
            remark.addProperty("CreateUserName", userName(r.param("CreateUser")));
            remark.addProperty("CreateRolename", r.param("CreateRolename"));
            remark.addProperty("CreateTime", now());
            remarks.add(remark);
        }
        remark.addProperty("ModuleRemark", r.param("ModuleRemark"));
        return ok(null);
    }

    private void logImages(String dataId, String type, String userId, List<String> urls, String remark) {
        JsonObject log = new JsonObject();
        log.addProperty("DataId", dataId);
        log.addProperty("Date", now());
        log.addProperty("Type", type);
        log.addProperty("UserName", userName(userId));
        JsonArray images = new JsonArray();
        for (String url : urls) {
            JsonObject image = new JsonObject();
            image.addProperty("ImgName", url.substring(url.lastIndexOf('/') + 1));
            image.addProperty("ImgUrl", url);
            image.addProperty("Description", "");
            image.addProperty("Remark", remark);
            images.add(image);
        }
        log.add("Images", images);
        server.table("ImageLog").add(log);
    }

    /** POST visitId, imgUrls (comma-joined), moduleId, projectId, dataId, creatUserId, patientId, roleId. */
    public Object addImages(Request r) {
        if (r.param("imgUrls").isEmpty()) {
            return fail("没有图片");
        }
        List<String> urls = new ArrayList<>();
        for (String url : r.param("imgUrls").split(",")) {
            JsonObject image = new JsonObject();
            image.addProperty("ImgId", newId());
            image.addProperty("ProjectId", r.param("projectId"));
            image.addProperty("PatientId", r.param("patientId"));
            image.addProperty("VisitId", r.param("visitId"));
            image.addProperty("ModuleId", r.param("moduleId"));
            image.addProperty("DataId", r.param("dataId"));
            image.addProperty("ImgUrl", url);
            image.addProperty("ApproveStatus", 0);
            image.addProperty("ApproveTypeStr", "");
            image.addProperty("Remark", "");
            image.addProperty("CreateUser", r.param("creatUserId"));
            image.addProperty("CreateTime", now());
            server.table("ModuleImages").add(image);
            urls.add(url);
        }
        logImages(r.param("dataId"), "上传", r.param("creatUserId"), urls, "");
        return ok(null);
    }

    private JsonObject image(String imgIdOrUrl) {
        for (JsonElement e : server.table("ModuleImages")) {
            JsonObject image = e.getAsJsonObject();
            if (str(image, "ImgId").equals(imgIdOrUrl) || str(image, "ImgUrl").equals(imgIdOrUrl)) {
                return image;
            }
        }
        return null;
    }

    /** POST ImgId (the picture's id or address), userId, projectId, roleId, loginname. */
    public Object deleteImage(Request r) {
        JsonObject image = image(r.param("ImgId"));
        if (image == null) {
            return fail("图片不存在");
        }
        server.table("ModuleImages").remove(image);
        List<String> urls = new ArrayList<>();
        urls.add(str(image, "ImgUrl"));
        logImages(str(image, "DataId"), "删除", r.param("userId"), urls, "");
        return ok(null);
    }

    /** POST newImgUrls (comma-joined), oldImgId, roleId, isNotImgRecord, userId: new pictures for a doubted one. */
    public Object replaceDoubtImages(Request r) {
        JsonObject old = image(r.param("oldImgId"));
        if (old == null || num(old, "ApproveStatus") != 2) {
            return fail("该图片没有疑问");
        }
        if (r.param("newImgUrls").isEmpty()) {
            return fail("没有图片");
        }
        server.table("ModuleImages").remove(old);
        List<String> urls = new ArrayList<>();
        for (String url : r.param("newImgUrls").split(",")) {
            JsonObject image = old.deepCopy();
            image.addProperty("ImgId", newId());
            image.addProperty("ImgUrl", url);
            image.addProperty("ApproveStatus", 0);
            image.addProperty("ApproveTypeStr", "");
            image.addProperty("Remark", "");
            image.addProperty("CreateUser", r.param("userId"));
            image.addProperty("CreateTime", now());
            server.table("ModuleImages").add(image);
            urls.add(url);
        }
        logImages(str(old, "DataId"), "替换", r.param("userId"), urls, str(old, "ApproveTypeStr"));
        return ok(null);
    }

    /** GET projectId, patientId, visitId, moduleId, dataId: the module's pictures, newest change first. */
    public Object imageHistory(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("ImageLog")) {
            JsonObject log = e.getAsJsonObject();
            if (!str(log, "DataId").equals(r.param("dataId"))) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.add("date", log.get("Date"));
            bean.add("type", log.get("Type"));
            bean.addProperty("color", "删除".equals(str(log, "Type")) ? "#FF5A5A" : "替换".equals(str(log, "Type")) ? "#FFA500" : "#06C1AE");
            bean.add("userName", log.get("UserName"));
            JsonArray data = new JsonArray();
            for (JsonElement i : log.getAsJsonArray("Images")) {
                JsonObject pic = new JsonObject();
                pic.add("imgName", i.getAsJsonObject().get("ImgName"));
                pic.add("imgUrl", i.getAsJsonObject().get("ImgUrl"));
                pic.add("description", i.getAsJsonObject().get("Description"));
                pic.add("remark", i.getAsJsonObject().get("Remark"));
                data.add(pic);
            }
            bean.add("data", data);
            list.add(bean);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return ok(newestFirst);
    }

    private JsonArray pairs(JsonObject table, JsonObject values) {
        JsonArray pairs = new JsonArray();
        for (JsonElement c : table.getAsJsonArray("TableColumn")) {
            JsonObject pair = new JsonObject();
            pair.add("columnName", c.getAsJsonObject().get("ColumnName"));
            pair.addProperty("value", str(values, str(c.getAsJsonObject(), "Id")));
            pairs.add(pair);
        }
        return pairs;
    }

    /** GET projectId, patientId, visitId, moduleId, dataId, columnId: the deleted and changed rows of a table. */
    public Object tableHistory(Request r) {
        JsonObject record = record(r.param("dataId"));
        if (record == null) {
            return fail("数据不存在");
        }
        JsonObject table = field(str(record, "ModuleId"), r.param("columnId"));
        JsonArray list = new JsonArray();
        if (table != null && record.has("TableHistory")) {
            for (JsonElement e : record.getAsJsonArray("TableHistory")) {
                JsonObject h = e.getAsJsonObject();
                if (!str(h, "ColumnId").equals(r.param("columnId"))) {
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.add("date", h.get("Date"));
                bean.add("userName", h.get("UserName"));
                bean.add("rowId", h.get("RowId"));
                bean.add("type", h.get("Type"));
                bean.add("remark", h.get("Remark"));
                bean.add("columns", pairs(table, h.getAsJsonObject("Cells")));
                JsonArray changes = new JsonArray();
                for (JsonElement c : h.getAsJsonArray("Changes")) {
                    JsonObject change = c.getAsJsonObject();
                    JsonObject child = new JsonObject();
                    child.add("type", change.get("Type"));
                    child.add("userName", change.get("UserName"));
                    child.add("roleName", change.get("RoleName"));
                    child.add("date", change.get("Date"));
                    child.add("remark", change.get("Remark"));
                    child.add("before", pairs(table, change.getAsJsonObject("Before")));
                    child.add("after", pairs(table, change.getAsJsonObject("After")));
                    changes.add(child);
                }
                bean.add("history", changes);
                list.add(bean);
            }
        }
        return ok(list);
    }

    /**
     * GET userId, projectId, roleId, visitStats, pageIndex, pageSize: the modules waiting for the
     * CRA's check (a field to check, or an answer to review).
     */
    public Object monitorModules(Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject record : records(r.param("userId"), r.param("projectId"))) {
            if (!hasStatus(record, 1, 3)) {
                continue;
            }
            JsonObject patient = patient(record);
            JsonObject row = new JsonObject();
            row.add("HosId", patient.get("HosId"));
            row.addProperty("HosName", hospitalName(r.param("projectId"), str(patient, "HosId")));
            row.add("PatientId", record.get("PatientId"));
            row.add("PatientNumber", patient.get("PatientCode"));
            row.add("PatientName", patient.get("PatientName"));
            row.add("VisitId", record.get("VisitId"));
            row.add("VisitDate", record.get("VisitDate"));
            row.addProperty("VisitName", visitName(r.param("projectId"), str(record, "VisitId")));
            row.add("MongoId", record.get("MongoId"));
            row.add("DataId", record.get("DataId"));
            row.add("ModuleId", record.get("ModuleId"));
            row.addProperty("ModuleName", moduleName(str(record, "ModuleId")));
            row.addProperty("ModuleStatus", moduleStatus(record));
            row.add("CommitDate", record.get("CommitDate"));
            row.add("EditStatus", record.get("EditStatus"));
            list.add(row);
        }
        return ok(page(list, r));
    }

    /**
     * GET userId, projectId, roleId, visitStats, pageIndex, pageSize: the visits under the CRA's
     * monitoring, those with a question open, with the time of the last review.
     */
    public Object monitorVisits(Request r) {
        Map<String, JsonObject> visits = new LinkedHashMap<>();
        for (JsonObject record : records(r.param("userId"), r.param("projectId"))) {
            if (!hasStatus(record, 2)) {
                continue;
            }
            JsonObject patient = patient(record);
            String key = str(record, "PatientId") + "/" + str(record, "VisitId");
            JsonObject row = visits.get(key);
            if (row == null) {
                row = new JsonObject();
                row.add("PatientId", record.get("PatientId"));
                row.add("PatientName", patient.get("PatientName"));
                row.add("PatientNumber", patient.get("PatientCode"));
                row.add("DataId", record.get("DataId"));
                row.add("VisitId", record.get("VisitId"));
                row.addProperty("VisitName", visitName(r.param("projectId"), str(record, "VisitId")));
                row.add("HosId", patient.get("HosId"));
                row.addProperty("HosName", hospitalName(r.param("projectId"), str(patient, "HosId")));
                row.addProperty("VisitStatus", moduleStatus(record));
                row.addProperty("QStatus", 1);
                row.add("VisitDate", record.get("VisitDate"));
                row.addProperty("LastTaskTime", "");
                row.add("IsEdit", record.get("EditStatus"));
                visits.put(key, row);
            }
            for (JsonElement e : record.getAsJsonArray("History")) {
                JsonObject h = e.getAsJsonObject();
                if ("CRA".equals(str(h, "RoleName")) && str(h, "CreateTime").compareTo(str(row, "LastTaskTime")) > 0) {
                    row.add("LastTaskTime", h.get("CreateTime"));
                }
            }
        }
        return ok(page(new ArrayList<>(visits.values()), r));
    }
}
