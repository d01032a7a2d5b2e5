package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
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
 * The data queries of the stub server: the query list with its filters, a saved module's fields by
 * status, a field's configuration and history, the reply of the CRC or PI, the CRA's pass,
 * question and cancel, pass all, module remarks, the module pictures' history, replaced doubt
 * pictures, table history and the CRA's monitor lists. The values and pictures of a module are
 * those the visit records (VisitData) hold; what the queries add to a module (its fields'
 * statuses and questions, its history, remarks and table history) is kept in QueryData, a row per
 * record and module. Field definitions come from Modules, names from the project's menu.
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

    static JsonObject row(JsonArray rows, String key, String value) {
        if (rows != null) {
            for (JsonElement e : rows) {
                if (str(e.getAsJsonObject(), key).equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A saved module: its visit record, the module in it, and what the queries keep of it. */
    private class Entry {
        final JsonObject record;
        final JsonObject module;
        JsonObject query;

        Entry(JsonObject record, JsonObject module) {
            this.record = record;
            this.module = module;
            for (JsonElement e : server.table("QueryData")) {
                JsonObject q = e.getAsJsonObject();
                if (str(q, "DataId").equals(dataId()) && str(q, "ModuleId").equals(moduleId())) {
                    query = q;
                }
            }
        }

        String dataId() {
            return str(record, "DataId");
        }

        String moduleId() {
            return str(module, "ModuleId");
        }

        String projectId() {
            return str(record, "ProjectId");
        }

        JsonObject patient() {
            return server.find("Patients", "Id", str(record, "PatientId"));
        }

        JsonArray fields() {
            return module.getAsJsonArray("Fields");
        }

        JsonObject field(String fieldId) {
            return row(fields(), "FieldID", fieldId);
        }

        /** What the queries keep of the module, made on the first write. */
        JsonObject query() {
            if (query == null) {
                query = new JsonObject();
                query.addProperty("DataId", dataId());
                query.addProperty("ModuleId", moduleId());
                for (String list : new String[]{"Columns", "Remarks", "History"}) {
                    query.add(list, new JsonArray());
                }
                server.table("QueryData").add(query);
            }
            return query;
        }

        JsonArray list(String name) {
            return query == null || !query.has(name) ? new JsonArray() : query.getAsJsonArray(name);
        }

        /** The query state of a field: its status and question, made on the first write. */
        JsonObject column(String fieldId) {
            JsonObject column = row(query().getAsJsonArray("Columns"), "ColumnId", fieldId);
            if (column == null) {
                column = new JsonObject();
                column.addProperty("ColumnId", fieldId);
                column.addProperty("Status", status(fieldId));
                query.getAsJsonArray("Columns").add(column);
            }
            return column;
        }

        /** A field's status: as the queries set it, else waiting for a check once the module is saved. */
        int status(String fieldId) {
            JsonObject column = row(list("Columns"), "ColumnId", fieldId);
            if (column != null) {
                return num(column, "Status");
            }
            return num(module, "ModuleStatus") == 404 ? 0 : 1;
        }

        boolean hasStatus(int... statuses) {
            for (JsonElement e : fields()) {
                int status = status(str(e.getAsJsonObject(), "FieldID"));
                for (int wanted : statuses) {
                    if (status == wanted) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The module's status from its fields': an open question first, then waiting for a check. */
        int moduleStatus() {
            for (int status : new int[]{2, 6, 7}) {
                if (hasStatus(status)) {
                    return status;
                }
            }
            if (hasStatus(1, 3)) {
                return 1;
            }
            return hasStatus(0) ? 0 : 4;
        }
    }

    private Entry entry(String dataId, String moduleId) {
        JsonObject record = server.find("VisitData", "DataId", dataId);
        JsonObject module = record == null ? null : row(record.getAsJsonArray("Modules"), "ModuleId", moduleId);
        return module == null ? null : new Entry(record, module);
    }

    /** The project's saved modules, and those the queries hold, in the hospitals the user has charge of. */
    private List<Entry> entries(String userId, String projectId) {
        JsonArray charge = charge(userId, projectId);
        List<Entry> list = new ArrayList<>();
        for (JsonElement e : server.table("VisitData")) {
            JsonObject record = e.getAsJsonObject();
            if (!str(record, "ProjectId").equals(projectId)) {
                continue;
            }
            for (JsonElement m : record.getAsJsonArray("Modules")) {
                Entry entry = new Entry(record, m.getAsJsonObject());
                if ((num(entry.module, "ModuleStatus") != 404 || entry.query != null)
                        && charge.contains(entry.patient().get("HosId"))) {
                    list.add(entry);
                }
            }
        }
        return list;
    }

    /** The open questions (QuestionStatus 1) on the fields of the user's patients, for the dashboards. */
    int openQuestions(String userId, String projectId) {
        int n = 0;
        for (Entry entry : entries(userId, projectId)) {
            for (JsonElement e : entry.list("Columns")) {
                n += !str(e.getAsJsonObject(), "QuestionHistoryId").isEmpty() && num(e.getAsJsonObject(), "QuestionStatus") == 1 ? 1 : 0;
            }
        }
        return n;
    }

    /** The field's definition in Modules (a table's columns included), or null. */
    private JsonObject definition(String moduleId, String columnId) {
        JsonObject module = server.find("Modules", "Id", moduleId);
        return module == null ? null : row(module.getAsJsonArray("Fields"), "Id", columnId);
    }

    private static String unit(JsonObject definition) {
        if (definition != null && definition.has("Unit")) {
            for (JsonElement u : definition.getAsJsonArray("Unit")) {
                if (num(u.getAsJsonObject(), "IsDefaultUnit") == 1) {
                    return str(u.getAsJsonObject(), "UnitName");
                }
            }
        }
        return "";
    }

    /** The value shown for a saved field: the option's text where it has one. */
    static String shown(JsonObject field) {
        return str(field, "InputKey").isEmpty() ? str(field, "InputValue") : str(field, "InputKey");
    }

    private String statusName(int status) {
        return str(server.find("ColumnStatus", "Id", String.valueOf(status)), "Name");
    }

    private String visitName(String projectId, String visitId) {
        JsonObject project = server.find("Projects", "Id", projectId);
        if (!project.has("Menu")) {
            return "";
        }
        return str(row(project.getAsJsonObject("Menu").getAsJsonArray("MenuGroups"), "VisitId", visitId), "VisitName");
    }

    private String moduleName(String moduleId) {
        return str(server.find("Modules", "Id", moduleId), "ModuleName");
    }

    private String hospitalName(String projectId, String hosId) {
        return str(row(server.find("Projects", "Id", projectId).getAsJsonArray("HospitalDDL"), "Id", hosId), "Name");
    }

    private String userName(String userId) {
        return str(server.find("Users", "UserId", userId), "RealName");
    }

    /** The hospitals the user has charge of in the project. */
    JsonArray charge(String userId, String projectId) {
        JsonObject user = server.find("Users", "UserId", userId);
        JsonObject project = user == null ? null : row(user.getAsJsonArray("Project"), "Id", projectId);
        return project == null ? new JsonArray() : project.getAsJsonArray("ChargeHospital");
    }

    private static <T> List<T> page(List<T> list, Request r) {
        int size = r.param("pageSize").isEmpty() ? list.size() : Integer.parseInt(r.param("pageSize"));
        int index = r.param("pageIndex").isEmpty() ? 1 : Integer.parseInt(r.param("pageIndex"));
        int from = Math.min(list.size(), (index - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private void addHistory(Entry entry, String columnId, String rowId, int historyType, int changeType,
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
        entry.query().getAsJsonArray("History").add(h);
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
        for (Entry entry : entries(r.param("userId"), projectId)) {
            JsonObject patient = entry.patient();
            String visitName = visitName(projectId, str(entry.record, "VisitId"));
            if (!r.param("hosId").isEmpty() && !r.param("hosId").equals(str(patient, "HosId"))
                    || !r.param("visitName").isEmpty() && !r.param("visitName").startsWith("全部")
                    && !r.param("visitName").equals(visitName)
                    || !str(patient, "PatientName").contains(r.param("textValue"))
                    && !str(patient, "PatientCode").contains(r.param("textValue"))) {
                continue;
            }
            for (JsonElement e : entry.list("Columns")) {
                JsonObject column = e.getAsJsonObject();
                if (str(column, "QuestionHistoryId").isEmpty()
                        || !r.param("QStatus").isEmpty() && !r.param("QStatus").equals(str(column, "QuestionStatus"))
                        || !r.param("columnStatus").isEmpty() && !r.param("columnStatus").equals("全部")
                        && !r.param("columnStatus").equals(statusName(num(column, "Status")))) {
                    continue;
                }
                JsonObject q = new JsonObject();
                q.add("Id", column.get("QuestionHistoryId"));
                q.add("MongoId", entry.record.get("MongoId"));
                q.add("EditStatus", entry.record.get("IsEdit"));
                q.addProperty("ProjectId", projectId);
                q.add("PatientId", entry.record.get("PatientId"));
                q.add("PatientName", patient.get("PatientName"));
                q.add("PatientNumber", patient.get("PatientCode"));
                q.add("HosID", patient.get("HosId"));
                q.addProperty("HosName", hospitalName(projectId, str(patient, "HosId")));
                q.add("VisitID", entry.record.get("VisitId"));
                q.addProperty("VisitName", visitName);
                q.addProperty("ModuleID", entry.moduleId());
                q.addProperty("ModuleName", moduleName(entry.moduleId()));
                q.addProperty("RowId", "");
                q.add("ColumnId", column.get("ColumnId"));
                q.addProperty("ColumnName", str(definition(entry.moduleId(), str(column, "ColumnId")), "ColumnName"));
                q.addProperty("ColumnValue", shown(entry.field(str(column, "ColumnId"))));
                q.add("QuestionType", column.get("QuestionType"));
                q.add("QuestionStatus", column.get("QuestionStatus"));
                q.add("QuestionDesc", column.get("QuestionDesc"));
                q.addProperty("DataStatusInfoID", entry.dataId());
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
        Entry entry = entry(r.param("dataId"), r.param("moduleId"));
        if (entry == null) {
            return fail("数据不存在");
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("全部", entry.fields().size());
        for (JsonElement s : server.table("ColumnStatus")) {
            for (JsonElement e : entry.fields()) {
                if (entry.status(str(e.getAsJsonObject(), "FieldID")) == num(s.getAsJsonObject(), "Id")) {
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

    /** A saved table row's cells, each as the app's ColumnsDataBean. */
    private static JsonArray cells(JsonObject table, JsonObject row) {
        JsonArray cells = new JsonArray();
        for (JsonElement c : row.getAsJsonArray("FieldCollection")) {
            JsonObject saved = c.getAsJsonObject();
            JsonObject definition = table == null ? null : row(table.getAsJsonArray("TableColumn"), "Id", str(saved, "FieldID"));
            JsonObject cell = new JsonObject();
            cell.add("ColumnId", saved.get("FieldID"));
            cell.addProperty("ColumnName", definition == null ? str(saved, "FieldName") : str(definition, "ColumnName"));
            cell.addProperty("ColumnValue", shown(saved));
            cell.addProperty("InputVal", str(saved, "InputValue"));
            cell.addProperty("ColumnUnit", str(saved, "CurrentUnit"));
            cell.addProperty("ColumnInputType", num(saved, "FieldInputType"));
            cell.addProperty("ColumnValueImg", str(saved, "InputImg"));
            cells.add(cell);
        }
        return cells;
    }

    private static boolean hasTableHistory(Entry entry, String columnId) {
        return row(entry.list("TableHistory"), "ColumnId", columnId) != null;
    }

    /** GET projectId, visitId, moduleId, moduleName, roleId, roleName, dataId, patientId, columnStatus. */
    public Object fields(Request r) {
        Entry entry = entry(r.param("dataId"), r.param("moduleId"));
        if (entry == null) {
            return fail("数据不存在");
        }
        String wanted = r.param("columnStatus");
        JsonArray columns = new JsonArray();
        for (JsonElement e : entry.fields()) {
            JsonObject field = e.getAsJsonObject();
            String fieldId = str(field, "FieldID");
            int status = entry.status(fieldId);
            if (!wanted.isEmpty() && !wanted.equals("全部") && !wanted.equals(statusName(status))) {
                continue;
            }
            JsonObject definition = definition(entry.moduleId(), fieldId);
            JsonObject column = row(entry.list("Columns"), "ColumnId", fieldId);
            JsonObject bean = new JsonObject();
            bean.addProperty("ColumnId", fieldId);
            bean.addProperty("ColumnName", definition == null ? str(field, "FieldName") : str(definition, "ColumnName"));
            bean.addProperty("ColumnValue", shown(field));
            bean.addProperty("InputVal", str(field, "InputValue"));
            bean.addProperty("ColumnValueImg", str(field, "InputImg"));
            bean.addProperty("ColumnUnit", str(field, "CurrentUnit").isEmpty() ? unit(definition) : str(field, "CurrentUnit"));
            bean.addProperty("ColumnInputType", num(field, "FieldInputType"));
            bean.addProperty("ColumnType", num(definition, "ColumnType"));
            bean.addProperty("ColumnStatus", status);
            bean.addProperty("ColumnStatusIcon", "");
            bean.addProperty("QuestionHistoryId", str(column, "QuestionHistoryId"));
            bean.addProperty("QuestionType", num(column, "QuestionType"));
            bean.addProperty("QuestionDesc", str(column, "QuestionDesc"));
            bean.addProperty("TableTitle", str(definition, "TableTitle"));
            bean.addProperty("ShowTableDeleteHistory", hasTableHistory(entry, fieldId) ? 1 : 0);
            JsonArray rows = new JsonArray();
            if (field.get("InputTableValue") != null && field.get("InputTableValue").isJsonArray()) {
                for (JsonElement re : field.getAsJsonArray("InputTableValue")) {
                    JsonObject row = re.getAsJsonObject();
                    JsonObject bean2 = new JsonObject();
                    bean2.add("RowId", row.get("rowid"));
                    bean2.addProperty("RowStatus", row.has("RowStatus") ? num(row, "RowStatus") : status);
                    bean2.addProperty("QuestionHistoryId", "");
                    bean2.add("ColumnsData", cells(definition, row));
                    rows.add(bean2);
                }
            }
            bean.add("TableColumnData", rows);
            columns.add(bean);
        }
        JsonArray images = new JsonArray();
        for (JsonElement e : entry.module.getAsJsonArray("Images")) {
            images.add(e.getAsJsonObject().get("Img_Url"));
        }
        JsonObject fieldList = new JsonObject();
        fieldList.add("ColumnData", columns);
        fieldList.add("ImgData", images);
        fieldList.add("RangeValueData", new JsonArray());
        return ok(fieldList);
    }

    /** GET columnId, projectId, visitId, moduleId, roleId: the field's configuration as a list. */
    public Object fieldConfig(Request r) {
        JsonObject definition = definition(r.param("moduleId"), r.param("columnId"));
        JsonArray list = new JsonArray();
        if (definition != null) {
            list.add(definition);
        }
        return ok(list);
    }

    /** The field as the form sent it, or null. */
    private static JsonObject sentField(String changeDataJson, String columnId) {
        if (changeDataJson.isEmpty()) {
            return null;
        }
        JsonObject data = JsonParser.parseString(changeDataJson).getAsJsonObject();
        for (JsonElement m : data.getAsJsonArray("ModuleCollection")) {
            JsonObject field = row(m.getAsJsonObject().getAsJsonArray("FieldCollection"), "FieldID", columnId);
            if (field != null) {
                return field;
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
     * PatientId, VisitId, RowId, rangeJson, MongoId, RelatedColumnIds: the CRC's or PI's change
     * of a saved field (of a table's row, with RowId). A value past a warn limit comes back as
     * Result 2 with the warnings, unsaved.
     */
    public Object reply(Request r) {
        Entry entry = entry(r.param("DataId"), r.param("ModuleId"));
        String columnId = r.param("columnId");
        JsonObject field = entry == null ? null : entry.field(columnId);
        if (field == null) {
            return fail("字段不存在");
        }
        if (r.param("Description").isEmpty()) {
            return fail("请填写说明");
        }
        JsonObject row = null;
        if (!r.param("RowId").isEmpty() && field.get("InputTableValue").isJsonArray()) {
            row = row(field.getAsJsonArray("InputTableValue"), "rowid", r.param("RowId"));
        }
        String oldValue = row == null ? shown(field) : row.getAsJsonArray("FieldCollection").toString();
        String newValue = oldValue;
        JsonObject sent = null;
        if (!Boolean.parseBoolean(r.param("IsRefuse"))) {
            sent = sentField(r.param("ChangeDataJson"), columnId);
            if (sent == null) {
                return fail("未收到修改的数据");
            }
            JsonObject sentRow = null;
            if (row != null && sent.get("InputTableValue") != null && sent.get("InputTableValue").isJsonArray()
                    && sent.getAsJsonArray("InputTableValue").size() > 0) {
                sentRow = sent.getAsJsonArray("InputTableValue").get(0).getAsJsonObject();
                newValue = sentRow.getAsJsonArray("FieldCollection").toString();
            } else {
                newValue = shown(sent);
            }
            if (newValue.equals(oldValue)) {
                return fail("修改后的值与原值相同");
            }
            JsonArray warnings = warnings(r.param("rangeJson"), columnId, str(sent, "InputValue"));
            if (warnings.size() > 0) {
                JsonObject reply = ok(warnings);
                reply.addProperty("Result", 2);
                return reply;
            }
            if (sentRow != null) {
                row.add("FieldCollection", sentRow.getAsJsonArray("FieldCollection"));
            } else {
                for (String key : new String[]{"InputValue", "InputKey", "InputImg"}) {
                    field.addProperty(key, str(sent, key));
                }
            }
        }
        boolean answer = "3".equals(r.param("ChangeType"));
        JsonObject column = entry.column(columnId);
        column.addProperty("Status", answer ? 3 : 1);
        if (answer && !str(column, "QuestionHistoryId").isEmpty()) {
            column.addProperty("QuestionStatus", 2);
        }
        column.addProperty("RelatedColumnIds", r.param("RelatedColumnIds"));
        addHistory(entry, columnId, r.param("RowId"), 4, answer ? 3 : 2, 0, r.param("Description"), oldValue, newValue, r);
        return done("提交成功");
    }

    /**
     * POST roleName, projectId, ModuleId, PatientId, roleId, OperationType (1 pass, 2 question,
     * 3 cancel the question), DataId, VisitId, Id, ColumnId, Description, MongoId, QuestionType,
     * RowId, userId: the CRA's review of a field.
     */
    public Object review(Request r) {
        Entry entry = entry(r.param("DataId"), r.param("ModuleId"));
        String columnId = r.param("ColumnId");
        if (entry == null || entry.field(columnId) == null) {
            return fail("字段不存在");
        }
        int status = entry.status(columnId);
        String value = shown(entry.field(columnId));
        JsonObject column;
        switch (r.param("OperationType")) {
            case "1":
                if (status != 1 && status != 3 && status != 5) {
                    return fail("当前状态不能通过");
                }
                column = entry.column(columnId);
                column.addProperty("Status", 4);
                if (!str(column, "QuestionHistoryId").isEmpty()) {
                    column.addProperty("QuestionStatus", 3);
                }
                addHistory(entry, columnId, r.param("RowId"), 1, 0, 0, r.param("Description"), value, value, r);
                return done("操作成功");
            case "2":
                if (status == 2 || status == 0) {
                    return fail("当前状态不能提出质疑");
                }
                if (r.param("Description").isEmpty() || r.param("QuestionType").isEmpty()) {
                    return fail("请填写质疑类型和描述");
                }
                column = entry.column(columnId);
                column.addProperty("Status", 2);
                column.addProperty("QuestionHistoryId", newId());
                column.addProperty("QuestionType", Integer.parseInt(r.param("QuestionType")));
                column.addProperty("QuestionDesc", r.param("Description"));
                column.addProperty("QuestionStatus", 1);
                column.addProperty("CreateTime", now());
                addHistory(entry, columnId, r.param("RowId"), 2, 0, Integer.parseInt(r.param("QuestionType")),
                        r.param("Description"), value, "", r);
                return done("操作成功");
            case "3":
                if (status != 2) {
                    return fail("该字段没有未解决的质疑");
                }
                column = entry.column(columnId);
                column.addProperty("Status", 1);
                column.addProperty("QuestionStatus", 4);
                addHistory(entry, columnId, r.param("RowId"), 3, 0, 0, r.param("Description"), value, value, r);
                return done("操作成功");
            default:
                return fail("操作类型错误");
        }
    }

    /** POST projectId, patientId, dataId, moduleId, userId, roleId, roleName: the CRA passes the module. */
    public Object passAll(Request r) {
        Entry entry = entry(r.param("dataId"), r.param("moduleId"));
        if (entry == null) {
            return fail("数据不存在");
        }
        if (entry.hasStatus(2, 6)) {
            return fail("存在未解决的质疑，不能通过");
        }
        for (JsonElement e : entry.fields()) {
            String fieldId = str(e.getAsJsonObject(), "FieldID");
            int status = entry.status(fieldId);
            if (status == 1 || status == 3 || status == 5) {
                entry.column(fieldId).addProperty("Status", 4);
                addHistory(entry, fieldId, "", 1, 0, 0, "", shown(e.getAsJsonObject()), shown(e.getAsJsonObject()), r);
            }
        }
        return done("操作成功");
    }

    /** GET projectId, dataId, patientId, visitId, moduleId, columnId, rowId: the field's history. */
    public Object history(Request r) {
        Entry entry = entry(r.param("dataId"), r.param("moduleId"));
        if (entry == null) {
            return fail("数据不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : entry.list("History")) {
            JsonObject h = e.getAsJsonObject();
            if (str(h, "ColumnId").equals(r.param("columnId")) && str(h, "RowId").equals(r.param("rowId"))) {
                JsonObject history = h.deepCopy();
                JsonObject definition = definition(entry.moduleId(), str(h, "ColumnId"));
                history.addProperty("ProjectId", entry.projectId());
                history.addProperty("DataId", entry.dataId());
                history.add("VisitId", entry.record.get("VisitId"));
                history.addProperty("ModuleId", entry.moduleId());
                history.addProperty("ColumnName", str(definition, "ColumnName"));
                history.addProperty("ColumnInputType", num(definition, "ColumnInputType"));
                list.add(history);
            }
        }
        return ok(list);
    }

    /** GET projectId, userId, dataId, moduleId: the module's remarks, editable while the visit is. */
    public Object remarks(Request r) {
        Entry entry = entry(r.param("dataId"), r.param("moduleId"));
        if (entry == null) {
            return fail("数据不存在");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("IsEdit", num(entry.record, "IsEdit"));
        JsonArray list = new JsonArray();
        for (JsonElement e : entry.list("Remarks")) {
            JsonObject remark = e.getAsJsonObject().deepCopy();
            remark.addProperty("DatastatusinfoId", entry.dataId());
            remark.addProperty("ModuleId", entry.moduleId());
            list.add(remark);
        }
        bean.add("Remark", list);
        return ok(bean);
    }

    /** POST Id, DatastatusinfoId, ModuleId, ModuleRemark, CreateUser, CreateRolename, Type (0 save, 1 delete). */
    public Object operateRemark(Request r) {
        Entry entry = entry(r.param("DatastatusinfoId"), r.param("ModuleId"));
        if (entry == null) {
            return fail("数据不存在");
        }
        JsonArray remarks = entry.query().getAsJsonArray("Remarks");
        JsonObject remark = r.param("Id").isEmpty() ? null : row(remarks, "Id", r.param("Id"));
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

    /** Adds to the picture history of a module what was done to its pictures. */
    private void logImages(String dataId, String moduleId, String type, String userId, List<String> urls, String remark) {
        JsonObject log = new JsonObject();
        log.addProperty("DataId", dataId);
        log.addProperty("ModuleId", moduleId);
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

    /** A picture of a visit record's module, by its id or address: {record, module, picture}, or null. */
    private JsonObject[] picture(String idOrUrl) {
        for (JsonElement e : server.table("VisitData")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("Modules")) {
                for (JsonElement i : m.getAsJsonObject().getAsJsonArray("Images")) {
                    JsonObject image = i.getAsJsonObject();
                    if (str(image, "ImgId").equals(idOrUrl) || str(image, "Img_Url").equals(idOrUrl)) {
                        return new JsonObject[]{e.getAsJsonObject(), m.getAsJsonObject(), image};
                    }
                }
            }
        }
        return null;
    }

    /**
     * POST visitId, imgUrls (comma-joined), moduleId, projectId, dataId, creatUserId, patientId,
     * roleId: pictures saved to a module of the visit record (made when the visit has none yet),
     * logged for the module's picture history. The reply carries the record's DataId.
     */
    public Object addImages(Request r) {
        if (r.param("imgUrls").isEmpty()) {
            return fail("请上传图片");
        }
        JsonObject record = server.find("VisitData", "DataId", r.param("dataId"));
        if (record == null) {
            JsonObject project = server.find("Projects", "Id", r.param("projectId"));
            JsonObject patient = server.find("Patients", "Id", r.param("patientId"));
            if (project == null || patient == null || row(project.getAsJsonObject("Menu").getAsJsonArray("MenuGroups"),
                    "VisitId", r.param("visitId")) == null) {
                return fail("访视数据不存在");
            }
            record = new JsonObject();
            record.addProperty("DataId", "D" + newId());
            record.addProperty("MongoId", "MG" + newId());
            record.addProperty("ProjectId", r.param("projectId"));
            record.addProperty("PatientId", r.param("patientId"));
            record.addProperty("VisitId", r.param("visitId"));
            record.add("HosId", patient.get("HosId"));
            record.addProperty("DataStatus", 0);
            record.addProperty("IsEdit", 1);
            record.addProperty("IsTelVisit", 0);
            record.addProperty("Signature_Id", "");
            record.add("Modules", new JsonArray());
            server.table("VisitData").add(record);
        }
        JsonObject module = row(record.getAsJsonArray("Modules"), "ModuleId", r.param("moduleId"));
        if (module == null) {
            module = new JsonObject();
            module.addProperty("ModuleId", r.param("moduleId"));
            module.addProperty("JudgeRequire", 0);
            module.addProperty("ModuleStatus", 404);
            module.add("Images", new JsonArray());
            module.add("Fields", new JsonArray());
            record.getAsJsonArray("Modules").add(module);
        }
        List<String> urls = new ArrayList<>();
        for (String url : r.param("imgUrls").split(",")) {
            if (url.trim().isEmpty()) {
                continue;
            }
            JsonObject image = new JsonObject();
            image.addProperty("ImgId", "IMG" + newId());
            image.addProperty("Img_Url", url.trim());
            image.addProperty("ApproveStatus", 0);
            image.addProperty("ApproveTypeStr", "");
            image.addProperty("ModuleId", r.param("moduleId"));
            image.addProperty("Remark", "");
            image.addProperty("ModuleName", moduleName(r.param("moduleId")));
            image.add("Patient_Id", record.get("PatientId"));
            module.getAsJsonArray("Images").add(image);
            urls.add(url.trim());
        }
        logImages(str(record, "DataId"), r.param("moduleId"), "上传", r.param("creatUserId"), urls, "");
        return ok(str(record, "DataId"));
    }

    /** POST ImgId (the picture's id or address), userId, projectId, roleId, loginname: deletes a module picture. */
    public Object deleteImage(Request r) {
        JsonObject[] picture = picture(r.param("ImgId"));
        if (picture == null) {
            return fail("图片不存在");
        }
        picture[1].getAsJsonArray("Images").remove(picture[2]);
        logImages(str(picture[0], "DataId"), str(picture[1], "ModuleId"), "删除", r.param("userId"),
                Arrays.asList(str(picture[2], "Img_Url")), "");
        return ok("");
    }

    /** POST newImgUrls (comma-joined), oldImgId, roleId, isNotImgRecord, userId: new pictures for a doubted one. */
    public Object replaceDoubtImages(Request r) {
        JsonObject[] old = picture(r.param("oldImgId"));
        if (old == null || num(old[2], "ApproveStatus") != 2) {
            return fail("该图片没有疑问");
        }
        if (r.param("newImgUrls").isEmpty()) {
            return fail("没有图片");
        }
        JsonArray images = old[1].getAsJsonArray("Images");
        images.remove(old[2]);
        List<String> urls = Arrays.asList(r.param("newImgUrls").split(","));
        for (String url : urls) {
            JsonObject image = old[2].deepCopy();
            image.addProperty("ImgId", newId());
            image.addProperty("Img_Url", url);
            image.addProperty("ApproveStatus", 0);
            image.addProperty("ApproveTypeStr", "");
            image.addProperty("Remark", "");
            images.add(image);
        }
        logImages(str(old[0], "DataId"), str(old[1], "ModuleId"), "替换", r.param("userId"), urls, str(old[2], "ApproveTypeStr"));
        return ok(null);
    }

    /** GET projectId, patientId, visitId, moduleId, dataId: what was done to the module's pictures, newest first. */
    public Object imageHistory(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.table("ImageLog")) {
            JsonObject log = e.getAsJsonObject();
            if (!str(log, "DataId").equals(r.param("dataId")) || !str(log, "ModuleId").equals(r.param("moduleId"))) {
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

    private static JsonArray pairs(JsonObject table, JsonObject values) {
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
        Entry entry = entry(r.param("dataId"), r.param("moduleId"));
        if (entry == null) {
            return fail("数据不存在");
        }
        JsonObject table = definition(entry.moduleId(), r.param("columnId"));
        JsonArray list = new JsonArray();
        for (JsonElement e : entry.list("TableHistory")) {
            JsonObject h = e.getAsJsonObject();
            if (table == null || !str(h, "ColumnId").equals(r.param("columnId"))) {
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
        return ok(list);
    }

    /**
     * GET userId, projectId, roleId, visitStats, pageIndex, pageSize: the saved modules waiting for
     * the CRA's check (a field to check, or an answer to review).
     */
    public Object monitorModules(Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (Entry entry : entries(r.param("userId"), r.param("projectId"))) {
            if (!entry.hasStatus(1, 3)) {
                continue;
            }
            JsonObject patient = entry.patient();
            JsonObject row = new JsonObject();
            row.add("HosId", patient.get("HosId"));
            row.addProperty("HosName", hospitalName(r.param("projectId"), str(patient, "HosId")));
            row.add("PatientId", patient.get("Id"));
            row.add("PatientNumber", patient.get("PatientCode"));
            row.add("PatientName", patient.get("PatientName"));
            row.add("VisitId", entry.record.get("VisitId"));
            row.addProperty("VisitDate", str(entry.record, "VisitDate"));
            row.addProperty("VisitName", visitName(r.param("projectId"), str(entry.record, "VisitId")));
            row.add("MongoId", entry.record.get("MongoId"));
            row.addProperty("DataId", entry.dataId());
            row.addProperty("ModuleId", entry.moduleId());
            row.addProperty("ModuleName", moduleName(entry.moduleId()));
            row.addProperty("ModuleStatus", entry.moduleStatus());
            row.addProperty("CommitDate", str(entry.module, "CommitDate"));
            row.add("EditStatus", entry.record.get("IsEdit"));
            list.add(row);
        }
        return ok(page(list, r));
    }

    /**
     * GET userId, projectId, roleId, visitStats, pageIndex, pageSize: the visits under the CRA's
     * monitoring, those with a question open, with the time of the CRA's last review.
     */
    public Object monitorVisits(Request r) {
        Map<String, JsonObject> visits = new LinkedHashMap<>();
        for (Entry entry : entries(r.param("userId"), r.param("projectId"))) {
            if (!entry.hasStatus(2)) {
                continue;
            }
            JsonObject row = visits.get(entry.dataId());
            if (row == null) {
                JsonObject patient = entry.patient();
                row = new JsonObject();
                row.add("PatientId", patient.get("Id"));
                row.add("PatientName", patient.get("PatientName"));
                row.add("PatientNumber", patient.get("PatientCode"));
                row.addProperty("DataId", entry.dataId());
                row.add("VisitId", entry.record.get("VisitId"));
                row.addProperty("VisitName", visitName(r.param("projectId"), str(entry.record, "VisitId")));
                row.add("HosId", patient.get("HosId"));
                row.addProperty("HosName", hospitalName(r.param("projectId"), str(patient, "HosId")));
                row.add("VisitStatus", entry.record.get("DataStatus"));
                row.addProperty("QStatus", 1);
                row.addProperty("VisitDate", str(entry.record, "VisitDate"));
                row.addProperty("LastTaskTime", "");
                row.add("IsEdit", entry.record.get("IsEdit"));
                visits.put(entry.dataId(), row);
            }
            for (JsonElement e : entry.list("History")) {
                JsonObject h = e.getAsJsonObject();
                if ("CRA".equals(str(h, "RoleName")) && str(h, "CreateTime").compareTo(str(row, "LastTaskTime")) > 0) {
                    row.add("LastTaskTime", h.get("CreateTime"));
                }
            }
        }
        return ok(page(new ArrayList<>(visits.values()), r));
    }
}
