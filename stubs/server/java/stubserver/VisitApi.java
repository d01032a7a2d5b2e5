/*
 * Each public method is a handler that takes a Request, reads and changes the JSON rows of the
 * StubServer's tables through find and table, and answers through ok or fail, or through signReply
 * for the signature server. A visit's lifecycle runs through those rows. save makes the patient
 * and the VisitData record on the first save. moduleCommit sets a module's ModuleStatus to 1,
 * commitVisit sets DataStatus to 2, and sendBack puts DataStatus back to 0 and every module's
 * status back to 404. The OCR handlers turn a recognition reply into lines, and ocrFields matches
 * those lines against the module's column names.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubserver.StubServer.Request;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * Visits: a visit's menus and its record (table VisitData: one record a patient and visit, its
 * modules with their fields, pictures and status), module saves and commits, the visit's commit
 * and send-back, the cross-visit jump, the form's start values, ranges and column states, the
 * picture log, OCR (the backend's field mapping, and Tencent's and Ali's recognition, which read
 * the text a picture carries as a QR code), and signing: the signature server and the visit's
 * signature.
 */
public class VisitApi {
    private final StubServer server;

    public VisitApi(StubServer server) {
        this.server = server;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private JsonObject record(Request r) {
        return server.find("VisitData", "DataId", r.param("dataId"));
    }

    /** The visit group (VisitId, VisitName, MenuList) of a project's menu, or null. */
    private JsonObject visitGroup(String projectId, String visitId) {
        JsonObject project = server.find("Projects", "Id", projectId);
        if (project == null) {
            return null;
        }
        for (JsonElement e : project.getAsJsonObject("Menu").getAsJsonArray("MenuGroups")) {
            if (str(e.getAsJsonObject(), "VisitId").equals(visitId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Every menu of a list, sub-menus after their parent. */
    private static List<JsonObject> allMenus(JsonArray menus) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : menus) {
            all.add(e.getAsJsonObject());
            JsonElement children = e.getAsJsonObject().get("ChildMenuList");
            if (children != null && children.isJsonArray()) {
                all.addAll(allMenus(children.getAsJsonArray()));
            }
        }
        return all;
    }

    private JsonArray showMenuIds(String projectId, String visitId) {
        JsonArray ids = new JsonArray();
        JsonObject group = visitGroup(projectId, visitId);
        if (group != null) {
            for (JsonObject menu : allMenus(group.getAsJsonArray("MenuList"))) {
                ids.add(str(menu, "Id"));
            }
        }
        return ids;
    }

    private JsonObject menuOfModule(JsonObject record, String moduleId) {
        JsonObject group = visitGroup(str(record, "ProjectId"), str(record, "VisitId"));
        if (group != null) {
            for (JsonObject menu : allMenus(group.getAsJsonArray("MenuList"))) {
                if (str(menu, "ModuleId").equals(moduleId)) {
                    return menu;
                }
            }
        }
        return null;
    }

    private String moduleName(JsonObject record, String moduleId) {
        JsonObject menu = menuOfModule(record, moduleId);
        return menu == null ? "" : str(menu, "MenuName");
    }

    /** The record's entry of a module, added empty when asked to. */
    private static JsonObject module(JsonObject record, String moduleId, boolean add) {
        for (JsonElement e : record.getAsJsonArray("Modules")) {
            if (str(e.getAsJsonObject(), "ModuleId").equals(moduleId)) {
                return e.getAsJsonObject();
            }
        }
        if (!add) {
            return null;
        }
        JsonObject module = new JsonObject();
        module.addProperty("ModuleId", moduleId);
        module.addProperty("JudgeRequire", 0);
        module.addProperty("ModuleStatus", 404);
        module.add("Images", new JsonArray());
        module.add("Fields", new JsonArray());
        record.getAsJsonArray("Modules").add(module);
        return module;
    }

    /** A module's columns, hidden (nested) ones included. */
    private List<JsonObject> columns(String moduleId) {
        List<JsonObject> all = new ArrayList<>();
        JsonObject module = server.find("Modules", "Id", moduleId);
        if (module != null) {
            addColumns(module.getAsJsonArray("Fields"), all);
        }
        return all;
    }

    private static void addColumns(JsonArray columns, List<JsonObject> into) {
        if (columns == null) {
            return;
        }
        for (JsonElement e : columns) {
            into.add(e.getAsJsonObject());
            addColumns(e.getAsJsonObject().getAsJsonArray("HiddenColumn"), into);
        }
    }

    private JsonObject newRecord(String projectId, String patientId, String visitId, String hosId) {
        JsonObject record = new JsonObject();
        record.addProperty("DataId", newId("D"));
        record.addProperty("MongoId", newId("MG"));
        record.addProperty("ProjectId", projectId);
        record.addProperty("PatientId", patientId);
        record.addProperty("VisitId", visitId);
        record.addProperty("HosId", hosId);
        record.addProperty("DataStatus", 0);
        record.addProperty("IsEdit", 1);
        record.addProperty("IsTelVisit", 0);
        record.addProperty("Signature_Id", "");
        record.add("Modules", new JsonArray());
        server.table("VisitData").add(record);
        return record;
    }

    /**
     * Sets a module's pictures to those given (comma-separated addresses): the pictures it had
     * keep their ids and statuses, new ones are added, those left out are deleted.
     */
    private void setImages(JsonObject record, String moduleId, String urls) {
        JsonObject module = module(record, moduleId, true);
        JsonArray old = module.getAsJsonArray("Images");
        JsonArray images = new JsonArray();
        for (String url : urls.split(",")) {
            if (url.trim().isEmpty()) {
                continue;
            }
            JsonObject img = null;
            for (JsonElement e : old) {
                if (str(e.getAsJsonObject(), "Img_Url").equals(url.trim())) {
                    img = e.getAsJsonObject();
                }
            }
            if (img == null) {
                img = new JsonObject();
                img.addProperty("ImgId", newId("IMG"));
                img.addProperty("Img_Url", url.trim());
                img.addProperty("ApproveStatus", 0);
                img.addProperty("ApproveTypeStr", "");
                img.addProperty("ModuleId", moduleId);
                img.addProperty("Remark", "");
                img.addProperty("ModuleName", moduleName(record, moduleId));
                img.addProperty("Patient_Id", str(record, "PatientId"));
            }
            images.add(img);
        }
        module.add("Images", images);
    }

    /** GET patientId, visitId, projectId, roleId: the menus a visit without a record shows. */
    public Object visitModule(Request r) {
        if (visitGroup(r.param("projectId"), r.param("visitId")) == null) {
            return fail("访视不存在");
        }
        JsonObject data = new JsonObject();
        data.add("ShowMenuIdsList", showMenuIds(r.param("projectId"), r.param("visitId")));
        return ok(data);
    }

    /** GET dataId, roleName, roleId: the visit's record as the menu shows it (MenuList). */
    public Object visitData(Request r) {
        JsonObject record = record(r);
        if (record == null) {
            return fail("访视数据不存在");
        }
        JsonObject group = visitGroup(str(record, "ProjectId"), str(record, "VisitId"));
        JsonArray collections = new JsonArray();
        JsonArray images = new JsonArray();
        JsonArray statuses = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("Modules")) {
            JsonObject module = e.getAsJsonObject();
            String moduleId = str(module, "ModuleId");
            if (module.getAsJsonArray("Fields").size() > 0) {
                JsonObject collection = new JsonObject();
                collection.addProperty("TableId", moduleId);
                collection.addProperty("TableName", moduleName(record, moduleId));
                collection.add("JudgeRequire", module.get("JudgeRequire"));
                collection.add("FieldCollection", module.get("Fields"));
                collections.add(collection);
            }
            JsonArray imgs = module.getAsJsonArray("Images");
            if (imgs.size() > 0) {
                JsonArray urls = new JsonArray();
                for (JsonElement img : imgs) {
                    urls.add(str(img.getAsJsonObject(), "Img_Url"));
                }
                JsonObject image = new JsonObject();
                image.addProperty("ModuleId", moduleId);
                image.add("imgs", imgs);
                image.add("ImgUrl", urls);
                images.add(image);
            }
            JsonObject status = new JsonObject();
            status.addProperty("ModuleId", moduleId);
            status.addProperty("ModuleName", moduleName(record, moduleId));
            status.add("ModuleStatus", module.get("ModuleStatus"));
            status.addProperty("HasValue", module.getAsJsonArray("Fields").size() > 0);
            status.addProperty("HasImg", imgs.size() > 0);
            statuses.add(status);
        }
        JsonObject dataJson = new JsonObject();
        dataJson.addProperty("_id", str(record, "MongoId"));
        dataJson.addProperty("TableId", str(record, "VisitId"));
        dataJson.addProperty("TableName", group == null ? "" : str(group, "VisitName"));
        dataJson.addProperty("PatientId", str(record, "PatientId"));
        dataJson.add("ModuleCollection", collections);
        int status = record.get("DataStatus").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("Id", str(record, "DataId"));
        data.addProperty("PatientId", str(record, "PatientId"));
        data.add("IsEdit", record.get("IsEdit"));
        data.addProperty("DataStatus", status);
        data.addProperty("TransformStatus", status >= 2 ? 1 : 0);
        data.addProperty("DataJson", GSON.toJson(dataJson));
        data.add("Images", images);
        data.add("ModuleStatusList", statuses);
        data.addProperty("Signature_Id", str(record, "Signature_Id"));
        data.addProperty("Signature_Status", str(record, "Signature_Id").isEmpty() ? 0 : 1);
        data.add("ShowMenuIdsList", showMenuIds(str(record, "ProjectId"), str(record, "VisitId")));
        return ok(data);
    }

    /**
     * POST projectId, patientId, mongoId, dataId, visitId, moduleId, userId, roleId, hosId,
     * judgeRequire, img, dataJson, IsSaveData, hideColumnIds, rangeJson: saves one module (its
     * fields from the filled save template, and its pictures), making the visit's record on
     * its first save. A submitted visit is changed only once the user confirmed (Result 2, then
     * IsSaveData 1). A value that a column sends to another visit comes back as SkipVisitData.
     */
    public Object save(Request r) {
        JsonObject record = r.param("dataId").isEmpty() ? null : record(r);
        if (!r.param("dataId").isEmpty() && record == null) {
            return fail("访视数据不存在");
        }
        if (record == null) {
            if (visitGroup(r.param("projectId"), r.param("visitId")) == null) {
                return fail("访视不存在");
            }
            for (JsonElement e : server.table("VisitData")) {
                JsonObject other = e.getAsJsonObject();
                if (!r.param("patientId").isEmpty() && str(other, "PatientId").equals(r.param("patientId"))
                        && str(other, "VisitId").equals(r.param("visitId"))) {
                    record = other;
                }
            }
        }
        if (record != null && record.get("DataStatus").getAsInt() >= 2 && !"1".equals(r.param("IsSaveData"))) {
            JsonObject reply = fail("该访视已提交，修改后需重新核查，是否继续保存？");
            reply.addProperty("Result", 2);
            return reply;
        }
        String patientId = r.param("patientId");
        JsonArray fields = new JsonArray();
        if (!r.param("dataJson").isEmpty()) {
            JsonObject template = JsonParser.parseString(r.param("dataJson")).getAsJsonObject();
            for (JsonElement e : template.getAsJsonArray("ModuleCollection")) {
                fields.addAll(e.getAsJsonObject().getAsJsonArray("FieldCollection"));
            }
        }
        if (patientId.isEmpty()) {
            patientId = newPatient(r, fields);
        }
        if (record == null) {
            record = newRecord(r.param("projectId"), patientId, r.param("visitId"), r.param("hosId"));
        }
        JsonObject module = module(record, r.param("moduleId"), true);
        if (fields.size() > 0) {
            module.add("Fields", fields);
            module.addProperty("JudgeRequire", "1".equals(r.param("judgeRequire")) ? 1 : 0);
        }
        setImages(record, r.param("moduleId"), r.param("img"));
        JsonObject patient = server.find("Patients", "Id", patientId);
        JsonObject data = new JsonObject();
        data.addProperty("DataId", str(record, "DataId"));
        data.addProperty("MongoId", str(record, "MongoId"));
        data.addProperty("PatientId", patientId);
        data.addProperty("PatientName", str(patient, "PatientName"));
        data.addProperty("PatientNumber", str(patient, "PatientCode"));
        data.addProperty("HosId", str(record, "HosId"));
        data.addProperty("IsRandom", r.param("patientId").isEmpty() ? patient.get("IsRandom").getAsInt() : 0);
        data.addProperty("IsHasVisitDataRange", 0);
        data.add("ValidationData", new JsonArray());
        data.add("CRCDVPData", new JsonArray());
        data.add("SkipVisitData", skipVisits(record, r.param("moduleId"), fields));
        return ok(data);
    }

    /** The patient's fields that the form fills, each with the map (or English) name of its column. */
    private static final String[][] PATIENT_FIELDS = {{"name", "PatientName"}, {"id card", "IdCard"}, {"sex", "Sex"},
            {"name short", "PatientShortName"}, {"mobile", "Mobile"}, {"birthday", "Birthday"}};

    /**
     * A new patient of the project, with the fields mapped to the name, ID number, sex, initials,
     * mobile and birthday as the form shows them, with the age from the birthday, numbered after the
     * patients of its centre.
     */
    private String newPatient(Request r, JsonArray fields) {
        JsonObject patient = new JsonObject();
        patient.addProperty("Id", newId("PT"));
        patient.addProperty("ProjectId", r.param("projectId"));
        patient.addProperty("HosId", r.param("hosId"));
        patient.addProperty("DoctorId", r.param("userId"));
        patient.addProperty("PatientName", "");
        for (JsonObject column : columns(r.param("moduleId"))) {
            for (String[] map : PATIENT_FIELDS) {
                if (map[0].equals(str(column, "MapName")) || map[0].equals(str(column, "EnName"))) {
                    for (JsonElement f : fields) {
                        if (str(f.getAsJsonObject(), "FieldID").equals(str(column, "Id"))) {
                            patient.addProperty(map[1], QueryApi.shown(f.getAsJsonObject()));
                        }
                    }
                }
            }
        }
        if (!str(patient, "Birthday").isEmpty()) {
            patient.addProperty("Age", String.valueOf(Period.between(LocalDate.parse(str(patient, "Birthday")), LocalDate.now()).getYears()));
        }
        int number = 1;
        for (JsonElement e : server.table("Patients")) {
            number += str(e.getAsJsonObject(), "ProjectId").equals(r.param("projectId"))
                    && str(e.getAsJsonObject(), "HosId").equals(r.param("hosId")) ? 1 : 0;
        }
        JsonObject hospital = QueryApi.row(server.find("Projects", "Id", r.param("projectId")).getAsJsonArray("HospitalDDL"), "Id", r.param("hosId"));
        if (hospital != null) {
            patient.addProperty("PatientCode", String.format("%s-%03d", str(hospital, "Number"), number));
        }
        patient.addProperty("DataStatus", "0");
        patient.addProperty("CreateTime", now());
        patient.addProperty("IsRandom", server.find("PatientGroups", "ProjectId", r.param("projectId")) == null ? 0 : 1);
        patient.addProperty("RandomNumber", "");
        server.table("Patients").add(patient);
        return patient.get("Id").getAsString();
    }

    /** The visits the saved values send the patient to, unless that jump was already made. */
    private JsonArray skipVisits(JsonObject record, String moduleId, JsonArray fields) {
        JsonArray skips = new JsonArray();
        for (JsonObject column : columns(moduleId)) {
            if (str(column, "SkipVisitId").isEmpty()) {
                continue;
            }
            for (JsonElement e : fields) {
                JsonObject field = e.getAsJsonObject();
                if (!str(field, "FieldID").equals(str(column, "Id"))
                        || !str(field, "InputValue").equals(str(column, "SkipValue"))) {
                    continue;
                }
                boolean done = false;
                for (JsonElement link : server.table("SkipVisits")) {
                    done |= str(link.getAsJsonObject(), "ColumnId").equals(str(column, "Id"))
                            && str(link.getAsJsonObject(), "PatientId").equals(str(record, "PatientId"));
                }
                JsonObject group = visitGroup(str(record, "ProjectId"), str(column, "SkipVisitId"));
                if (done || group == null) {
                    continue;
                }
                JsonObject target = null;
                for (JsonElement t : server.table("VisitData")) {
                    if (str(t.getAsJsonObject(), "PatientId").equals(str(record, "PatientId"))
                            && str(t.getAsJsonObject(), "VisitId").equals(str(group, "VisitId"))) {
                        target = t.getAsJsonObject();
                    }
                }
                JsonObject skip = new JsonObject();
                skip.addProperty("ColumnId", str(column, "Id"));
                skip.addProperty("RowId", "");
                skip.addProperty("VisitId", str(group, "VisitId"));
                skip.addProperty("VistName", str(group, "VisitName"));
                skip.addProperty("CycleName", str(group, "VisitName"));
                skip.addProperty("DataId", str(target, "DataId"));
                skip.addProperty("MongoId", str(target, "MongoId"));
                skip.addProperty("PatientId", str(record, "PatientId"));
                skip.addProperty("HosId", str(record, "HosId"));
                skip.addProperty("EditStatus", 0);
                skips.add(skip);
            }
        }
        return skips;
    }

    /**
     * POST ColumnId, ColumnModuleId, ColumnDataId, RowId, SkipvisitDataId, CreateUser: the visit
     * a jump led to was saved; the jump is recorded and not offered again.
     */
    public Object skipVisit(Request r) {
        JsonObject target = server.find("VisitData", "DataId", r.param("SkipvisitDataId"));
        if (target == null || r.param("ColumnId").isEmpty()) {
            return fail("跳转访视不存在");
        }
        JsonObject link = new JsonObject();
        for (String name : new String[]{"ColumnId", "ColumnModuleId", "ColumnDataId", "RowId", "SkipvisitDataId", "CreateUser"}) {
            link.addProperty(name, r.param(name));
        }
        link.addProperty("PatientId", str(target, "PatientId"));
        server.table("SkipVisits").add(link);
        JsonObject reply = ok(null);
        reply.addProperty("ErrorMsg", "已关联跳转访视");
        return reply;
    }

    /**
     * POST dataId, moduleId, userId, roleName, roleId, noCheckModuleImg: commits a saved module.
     * A module that needs pictures (CheckModuleType 1) is refused without one unless
     * noCheckModuleImg is 1.
     */
    public Object moduleCommit(Request r) {
        JsonObject record = record(r);
        JsonObject module = record == null ? null : module(record, r.param("moduleId"), false);
        if (module == null) {
            return fail("请先保存模块数据");
        }
        JsonObject menu = menuOfModule(record, r.param("moduleId"));
        if (menu != null && menu.get("CheckModuleType").getAsInt() == 1 && !"1".equals(r.param("noCheckModuleImg"))
                && module.getAsJsonArray("Images").size() == 0) {
            return fail("请上传" + str(menu, "MenuName") + "图片后提交");
        }
        module.addProperty("ModuleStatus", 1);
        return ok(null);
    }

    /**
     * GET roleName, roleId, dataId, userId: submits the visit. Refused while a required module is
     * unsaved; Result 2, still submitted, names the modules saved incomplete.
     */
    public Object commitVisit(Request r) {
        JsonObject record = record(r);
        if (record == null) {
            return fail("访视数据不存在");
        }
        if (record.get("DataStatus").getAsInt() >= 2) {
            return fail("访视已提交");
        }
        JsonObject group = visitGroup(str(record, "ProjectId"), str(record, "VisitId"));
        List<String> missing = new ArrayList<>();
        List<String> incomplete = new ArrayList<>();
        for (JsonObject menu : allMenus(group.getAsJsonArray("MenuList"))) {
            JsonObject module = str(menu, "ModuleId").isEmpty() ? null : module(record, str(menu, "ModuleId"), false);
            if (module == null) {
                if (menu.get("IsRequired").getAsInt() == 1) {
                    missing.add(str(menu, "MenuName"));
                }
            } else if (module.get("JudgeRequire").getAsInt() == 0 && module.getAsJsonArray("Fields").size() > 0) {
                incomplete.add(str(menu, "MenuName"));
            }
        }
        if (!missing.isEmpty()) {
            return fail(String.join("、", missing) + "为必填模块，请填写后提交");
        }
        record.addProperty("DataStatus", 2);
        if (!incomplete.isEmpty()) {
            JsonObject reply = ok(null);
            reply.addProperty("Result", 2);
            reply.addProperty("ErrorMsg", "访视已提交，" + String.join("、", incomplete) + "未填写完整");
            return reply;
        }
        return ok(null);
    }

    /** POST dataId, userId, roleId: a CRA sends a submitted visit back to not submitted. */
    public Object sendBack(Request r) {
        JsonObject record = record(r);
        if (record == null) {
            return fail("访视数据不存在");
        }
        if (!"CRA".equals(roleName(r.param("userId"), r.param("roleId")))) {
            return fail("只有CRA可以退回访视");
        }
        if (record.get("DataStatus").getAsInt() != 2) {
            return fail("访视未提交，不能退回");
        }
        record.addProperty("DataStatus", 0);
        for (JsonElement e : record.getAsJsonArray("Modules")) {
            e.getAsJsonObject().addProperty("ModuleStatus", 404);
        }
        return ok("");
    }

    private String roleName(String userId, String roleId) {
        JsonObject user = server.find("Users", "UserId", userId);
        if (user != null) {
            for (JsonElement p : user.getAsJsonArray("Project")) {
                for (JsonElement role : p.getAsJsonObject().getAsJsonArray("RoleList")) {
                    if (str(role.getAsJsonObject(), "Id").equals(roleId)) {
                        return str(role.getAsJsonObject(), "RoleName");
                    }
                }
            }
        }
        return "";
    }

    /**
     * POST projectId, patientId, visitId, moduleId, dataId: the values a module starts with, the
     * patient's latest values of the same fields in other visits, where this visit has none.
     */
    public Object initValues(Request r) {
        JsonObject record = record(r);
        JsonArray values = new JsonArray();
        if (record != null && module(record, r.param("moduleId"), false) != null) {
            return ok(values);
        }
        Map<String, JsonObject> latest = new HashMap<>();
        for (JsonElement e : server.table("VisitData")) {
            JsonObject other = e.getAsJsonObject();
            if (!str(other, "PatientId").equals(r.param("patientId")) || str(other, "VisitId").equals(r.param("visitId"))) {
                continue;
            }
            JsonObject module = module(other, r.param("moduleId"), false);
            if (module != null) {
                for (JsonElement f : module.getAsJsonArray("Fields")) {
                    if (!str(f.getAsJsonObject(), "InputValue").isEmpty()) {
                        latest.put(str(f.getAsJsonObject(), "FieldID"), f.getAsJsonObject());
                    }
                }
            }
        }
        for (JsonObject field : latest.values()) {
            JsonObject value = new JsonObject();
            value.addProperty("FieldId", str(field, "FieldID"));
            value.addProperty("FieldValue", str(field, "InputValue"));
            value.addProperty("FieldUnit", str(field, "CurrentUnit"));
            values.add(value);
        }
        return ok(values);
    }

    /** The range rules of a module (table RangeRules): those under a trigger, or the plain ones. */
    private List<JsonObject> rangeRules(String moduleId, String triggerId) {
        List<JsonObject> rules = new ArrayList<>();
        for (JsonElement e : server.table("RangeRules")) {
            JsonObject rule = e.getAsJsonObject();
            if (str(rule, "ModuleId").equals(moduleId) && str(rule, "TriggerId").equals(triggerId)) {
                rules.add(rule);
            }
        }
        return rules;
    }

    /** GET projectId, hosId, moduleId, mongoId, userId: a module's triggers and plain ranges. */
    public Object rangeAndCondition(Request r) {
        JsonArray triggers = new JsonArray();
        for (JsonElement e : server.table("RangeRules")) {
            JsonObject rule = e.getAsJsonObject();
            if (str(rule, "ModuleId").equals(r.param("moduleId")) && !str(rule, "TriggerId").isEmpty()
                    && !triggers.contains(rule.get("TriggerId"))) {
                triggers.add(rule.get("TriggerId"));
            }
        }
        JsonArray ranges = new JsonArray();
        for (JsonObject rule : rangeRules(r.param("moduleId"), "")) {
            ranges.add(rule.get("Range"));
        }
        JsonObject data = new JsonObject();
        data.add("Triggers", triggers);
        data.add("Ranges", ranges);
        return ok(data);
    }

    /** GET projectId, hosId, moduleId, userId, triggerColId: the columns a trigger depends on. */
    public Object conditionCols(Request r) {
        JsonArray cols = new JsonArray();
        for (JsonObject rule : rangeRules(r.param("moduleId"), r.param("triggerColId"))) {
            for (String col : rule.getAsJsonObject("When").keySet()) {
                if (!cols.contains(new com.google.gson.JsonPrimitive(col))) {
                    cols.add(col);
                }
            }
        }
        return ok(cols);
    }

    /**
     * GET projectId, hosId, moduleId, userId, mongoId, triggerId, triggerCols (the changes, oldest
     * first, as [{ColId, Value}]): the ranges whose condition the latest values meet.
     */
    public Object range(Request r) {
        Map<String, String> values = new HashMap<>();
        if (!r.param("triggerCols").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.param("triggerCols")).getAsJsonArray()) {
                values.put(str(e.getAsJsonObject(), "ColId"), str(e.getAsJsonObject(), "Value"));
            }
        }
        JsonArray ranges = new JsonArray();
        for (JsonObject rule : rangeRules(r.param("moduleId"), r.param("triggerId"))) {
            boolean met = true;
            for (Map.Entry<String, JsonElement> when : rule.getAsJsonObject("When").entrySet()) {
                met &= when.getValue().getAsString().equals(values.get(when.getKey()));
            }
            if (met) {
                ranges.add(rule.get("Range"));
            }
        }
        return ok(ranges);
    }

    /** GET dataId, moduleId, patientId (columnId): the module's column states (table ColumnStates). */
    public Object columnStates(Request r) {
        JsonArray states = new JsonArray();
        for (JsonElement e : server.table("ColumnStates")) {
            if (str(e.getAsJsonObject(), "ModuleId").equals(r.param("moduleId"))) {
                JsonObject state = new JsonObject();
                state.add("Key", e.getAsJsonObject().get("Key"));
                state.add("ColList", e.getAsJsonObject().get("ColList"));
                states.add(state);
            }
        }
        return ok(states);
    }

    /** GET projectId, dataId: 1 when the visit is held by telephone. */
    public Object visitType(Request r) {
        JsonObject record = record(r);
        return ok(record == null ? 0 : record.get("IsTelVisit").getAsInt());
    }

    /**
     * POST projectId, userId, patientId, visitId, moduleId, dataId, imgUrl, type: the picture log
     * (type 3 a picture deleted in a form, 4 a form's changes given up).
     */
    public Object imageLog(Request r) {
        JsonObject entry = new JsonObject();
        for (String name : new String[]{"projectId", "userId", "patientId", "visitId", "moduleId", "dataId", "imgUrl", "type"}) {
            entry.addProperty(name, r.param(name));
        }
        entry.addProperty("Time", now());
        server.table("ImageLogs").add(entry);
        return ok(null);
    }

    /** The text a picture carries as a QR code, or null. */
    static String pictureText(byte[] picture) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
            if (image == null) {
                return null;
            }
            Map<DecodeHintType, Object> hints = new HashMap<>();
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))), hints).getText();
        } catch (NotFoundException | java.io.IOException e) {
            return null;
        }
    }

    private static byte[] base64(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    /** Tencent's general OCR: JSON {appid, image (Base64)}; the lines read, or code 1 with none. */
    public Object tencentOcr(Request r) {
        // The appid is read nowhere and no request signature is checked, unlike Tencent's service,
        // which refuses calls without valid credentials. Each item also carries only itemstring,
        // where Tencent's items give the text's coordinates and confidence as well.
        JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        String text = pictureText(base64(str(body, "image")));
        JsonObject reply = new JsonObject();
        JsonArray items = new JsonArray();
        if (text != null) {
            for (String line : text.split("\n")) {
                JsonObject item = new JsonObject();
                item.addProperty("itemstring", line);
                items.add(item);
            }
        }
        reply.addProperty("code", text == null ? 1 : 0);
        reply.addProperty("message", text == null ? "no text found" : "OK");
        JsonObject data = new JsonObject();
        data.add("items", items);
        reply.add("data", data);
        return reply;
    }

    /** Ali's document OCR: img (Base64); the whole text and its lines. */
    public Object aliOcr(Request r) {
        // No credentials are checked here, unlike Ali's service. Each prism_wordsInfo entry holds
        // only word, without the position that Ali's reply gives for every word.
        String text = pictureText(base64(r.param("img")));
        JsonObject reply = new JsonObject();
        JsonArray words = new JsonArray();
        if (text != null) {
            for (String line : text.split("\n")) {
                JsonObject word = new JsonObject();
                word.addProperty("word", line);
                words.add(word);
            }
        }
        reply.addProperty("content", text == null ? "" : text);
        reply.add("prism_wordsInfo", words);
        return reply;
    }

    /** The lines of an OCR service's reply (1 Baidu, 2 Tencent, 3 Ali). */
    private static List<String> ocrLines(String result, String supplier) {
        List<String> lines = new ArrayList<>();
        JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
        JsonArray items = "1".equals(supplier) ? reply.getAsJsonArray("words_result")
                : "3".equals(supplier) ? reply.getAsJsonArray("prism_wordsInfo")
                : reply.has("data") ? reply.getAsJsonObject("data").getAsJsonArray("items") : null;
        String name = "1".equals(supplier) ? "words" : "3".equals(supplier) ? "word" : "itemstring";
        if (items != null) {
            for (JsonElement e : items) {
                lines.add(str(e.getAsJsonObject(), name));
            }
        }
        return lines;
    }

    /**
     * Fills a module's fields from text: a column's name (or map name), then its value, up to the
     * next name or the end of the line.
     */
    private Object ocrFields(String moduleId, String text) {
        Map<Integer, JsonObject> starts = new java.util.TreeMap<>();
        Map<JsonObject, Integer> ends = new HashMap<>();
        for (JsonObject column : columns(moduleId)) {
            String mapName = str(column, "MapName");
            if (mapName.isEmpty() || "标题".equals(mapName)) {
                continue;
            }
            for (String name : new String[]{str(column, "ColumnName"), mapName}) {
                int at = text.indexOf(name);
                if (at >= 0 && !ends.containsKey(column)) {
                    starts.put(at, column);
                    ends.put(column, at + name.length());
                }
            }
        }
        JsonObject values = new JsonObject();
        List<Integer> at = new ArrayList<>(starts.keySet());
        for (int i = 0; i < at.size(); i++) {
            JsonObject column = starts.get(at.get(i));
            String value = text.substring(ends.get(column), i + 1 < at.size() ? at.get(i + 1) : text.length());
            value = value.split("\n")[0].replaceAll("^[\\s:：]+|[\\s,，;；]+$", "");
            if (!value.isEmpty()) {
                values.addProperty(str(column, "MapName"), value);
            }
        }
        return ok(GSON.toJson(values));
    }

    /** POST moduleId, projectId, hosId, result (text read), ocrSupplier, source: the fields filled. */
    public Object ocrMainKey(Request r) {
        if (server.find("Modules", "Id", r.param("moduleId")) == null) {
            return fail("模块不存在");
        }
        return ocrFields(r.param("moduleId"), r.param("result"));
    }

    /** POST moduleId, projectId, hosId, result (the OCR service's reply), ocrSupplier, source. */
    public Object ocrResult(Request r) {
        if (server.find("Modules", "Id", r.param("moduleId")) == null) {
            return fail("模块不存在");
        }
        return ocrFields(r.param("moduleId"), String.join("\n", ocrLines(r.param("result"), r.param("ocrSupplier"))));
    }

    private static JsonObject signReply(int result, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject jsonBody(Request r) {
        return JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The signature server: JSON {userId, device}; a new signing key for the user. */
    public Object signRegister(Request r) {
        JsonObject body = jsonBody(r);
        if (server.find("Users", "UserId", str(body, "userId")) == null) {
            return signReply(0, "用户不存在", null);
        }
        String key = UUID.randomUUID().toString();
        JsonObject entry = server.find("SignKeys", "UserId", str(body, "userId"));
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("UserId", str(body, "userId"));
            server.table("SignKeys").add(entry);
        }
        entry.addProperty("Key", key);
        entry.addProperty("Time", now());
        return signReply(1, "", new com.google.gson.JsonPrimitive(key));
    }

    /**
     * The signature server: JSON {userId, UserName, Key, DataId, device, Data, RealName, SignImg,
     * Remark}; signs with the user's key (result 0 when it is not the latest one).
     */
    public Object sign(Request r) {
        JsonObject body = jsonBody(r);
        JsonObject key = server.find("SignKeys", "UserId", str(body, "userId"));
        if (key == null || !str(key, "Key").equals(str(body, "Key"))) {
            return signReply(0, "签名密钥无效", null);
        }
        if (str(body, "SignImg").isEmpty()) {
            return signReply(-1, "签名图片为空", null);
        }
        JsonObject signature = new JsonObject();
        signature.addProperty("Id", newId("S"));
        for (String name : new String[]{"userId", "UserName", "RealName", "DataId", "SignImg", "Remark", "Data"}) {
            signature.addProperty(name, str(body, name));
        }
        signature.addProperty("Time", now());
        server.table("Signatures").add(signature);
        return signReply(1, "", signature.get("Id"));
    }

    /** The signature server: GET id; the signature's details. */
    public Object signature(Request r) {
        JsonObject signature = server.find("Signatures", "Id", r.param("id"));
        if (signature == null) {
            return signReply(0, "签名不存在", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("sign_Real_Name", str(signature, "RealName"));
        data.addProperty("sign_User_Name", str(signature, "UserName"));
        data.addProperty("sign_Time", str(signature, "Time"));
        data.addProperty("sign_Img_Url", str(signature, "SignImg"));
        return signReply(1, "", data);
    }

    /** POST userId, dataId, signId: the visit takes the signature. */
    public Object visitSign(Request r) {
        JsonObject record = record(r);
        if (record == null || server.find("Signatures", "Id", r.param("signId")) == null) {
            return fail("签名或访视不存在");
        }
        record.addProperty("Signature_Id", r.param("signId"));
        return ok(null);
    }
}
