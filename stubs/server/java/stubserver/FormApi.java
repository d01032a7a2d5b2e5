package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Request;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/**
 * The form engine's side of the stub server: a module's column configuration with its save
 * template, auto-calculation, show/hide linkage and the blood-pressure scheme check (from the
 * rules in the data), the drug lists, audio clips, and picture upload and download.
 */
public class FormApi {
    private static final Pattern FIELD = Pattern.compile("[A-Za-z]\\w*");
    private final StubServer server;

    public FormApi(StubServer server) {
        this.server = server;
    }

    /** GET projectId, id (the module), contentRange, contentCode, roleId: the module's fields. */
    public Object columnConfig(Request r) {
        JsonObject module = server.find("Modules", "Id", r.param("id"));
        if (module == null) {
            return fail("模块不存在");
        }
        JsonArray fields = module.getAsJsonArray("Fields").deepCopy();
        linkAudio(fields, r.base);
        JsonObject content = new JsonObject();
        content.addProperty("ModuleId", module.get("Id").getAsString());
        content.addProperty("ModuleName", module.get("ModuleName").getAsString());
        content.add("Fields", fields);
        JsonObject config = new JsonObject();
        config.addProperty("ContentTitle", module.get("ModuleName").getAsString());
        config.addProperty("DataContent", GSON.toJson(content));
        config.addProperty("Version", module.get("Version").getAsString());
        config.addProperty("SaveModuleBson", GSON.toJson(saveTemplate(module)));
        return ok(config);
    }

    /** An audio clip named in the data is handed out at this server's address. */
    private void linkAudio(JsonArray columns, String base) {
        if (columns == null) {
            return;
        }
        for (JsonElement e : columns) {
            JsonObject column = e.getAsJsonObject();
            if (column.has("AudioUrl") && !column.get("AudioUrl").getAsString().startsWith("http")) {
                column.addProperty("AudioUrl", base + "Common/Audio?name=" + column.get("AudioUrl").getAsString());
            }
            linkAudio(column.getAsJsonArray("HiddenColumn"), base);
            linkAudio(column.getAsJsonArray("TableColumn"), base);
        }
    }

    /** The document a save fills: one empty entry per field, nested ones (options' children) included. */
    private JsonObject saveTemplate(JsonObject module) {
        JsonArray fields = new JsonArray();
        addFields(module.getAsJsonArray("Fields"), fields);
        JsonObject collection = new JsonObject();
        collection.addProperty("TableName", module.get("ModuleName").getAsString());
        collection.addProperty("TableId", module.get("Id").getAsString());
        collection.add("FieldCollection", fields);
        JsonArray collections = new JsonArray();
        collections.add(collection);
        JsonObject template = new JsonObject();
        template.addProperty("TableId", module.get("Id").getAsString());
        template.addProperty("TableName", module.get("ModuleName").getAsString());
        template.add("ModuleCollection", collections);
        return template;
    }

    private void addFields(JsonArray columns, JsonArray into) {
        if (columns == null) {
            return;
        }
        for (JsonElement e : columns) {
            JsonObject column = e.getAsJsonObject();
            JsonObject field = new JsonObject();
            field.addProperty("FieldID", column.get("Id").getAsString());
            field.addProperty("FieldName", column.get("ColumnName").getAsString());
            field.addProperty("FieldInputType", column.get("ColumnInputType").getAsInt());
            field.addProperty("IsRequired", column.has("IsRequired") ? column.get("IsRequired").getAsInt() : 0);
            field.addProperty("InputValue", "");
            field.addProperty("InputKey", "");
            field.addProperty("InputImg", "");
            field.addProperty("CurrentUnit", "");
            field.add("InputTableValue", new JsonArray());
            into.add(field);
            addFields(column.getAsJsonArray("HiddenColumn"), into);
        }
    }

    /** The values the app sent ([{fieldId, value, CurrentUnit, tableId}]) by field id. */
    private static Map<String, String> values(String linkFields) {
        Map<String, String> values = new HashMap<>();
        if (linkFields.isEmpty()) {
            return values;
        }
        for (JsonElement e : JsonParser.parseString(linkFields).getAsJsonArray()) {
            JsonObject field = e.getAsJsonObject();
            JsonElement value = field.get("value");
            values.put(field.get("fieldId").getAsString(), value == null || value.isJsonNull() ? "" : value.getAsString());
        }
        return values;
    }

    /**
     * POST visitId, moduleId, dataId, patientId, userId, roleId, projectId, calculatecolids: each
     * rule of the module whose fields were all sent gives its field a value, "" while an input is
     * empty or no number.
     */
    public Object pageCalculate(Request r) {
        Map<String, String> values = values(r.param("calculatecolids"));
        JsonArray results = new JsonArray();
        for (JsonElement e : server.table("CalculateRules")) {
            JsonObject rule = e.getAsJsonObject();
            String formula = rule.get("Formula").getAsString();
            Set<String> inputs = new LinkedHashSet<>();
            Matcher m = FIELD.matcher(formula);
            while (m.find()) {
                inputs.add(m.group());
            }
            if (!rule.get("ModuleId").getAsString().equals(r.param("moduleId")) || !values.keySet().containsAll(inputs)) {
                continue;
            }
            String value;
            try {
                BigDecimal result = new Formula(formula, values).sum();
                value = result.setScale(rule.get("Accuracy").getAsInt(), RoundingMode.HALF_UP).toPlainString();
            } catch (RuntimeException noNumber) {
                value = "";
            }
            JsonObject result = new JsonObject();
            result.addProperty("FieldId", rule.get("FieldId").getAsString());
            result.addProperty("FieldValue", value);
            result.addProperty("FieldUnit", rule.has("Unit") ? rule.get("Unit").getAsString() : "");
            results.add(result);
        }
        return ok(results);
    }

    /** A formula of field ids, numbers, + - * / and brackets, read on the sent values. */
    private static class Formula {
        private final String text;
        private final Map<String, String> values;
        private int at;

        Formula(String text, Map<String, String> values) {
            this.text = text.replace(" ", "");
            this.values = values;
        }

        BigDecimal sum() {
            BigDecimal value = product();
            while (at < text.length() && (text.charAt(at) == '+' || text.charAt(at) == '-')) {
                value = text.charAt(at++) == '+' ? value.add(product()) : value.subtract(product());
            }
            return value;
        }

        private BigDecimal product() {
            BigDecimal value = factor();
            while (at < text.length() && (text.charAt(at) == '*' || text.charAt(at) == '/')) {
                value = text.charAt(at++) == '*' ? value.multiply(factor()) : value.divide(factor(), 10, RoundingMode.HALF_UP);
            }
            return value;
        }

        private BigDecimal factor() {
            if (text.charAt(at) == '(') {
                at++;
                BigDecimal value = sum();
                at++;
                return value;
            }
            Matcher m = Pattern.compile("[A-Za-z]\\w*|[0-9.]+").matcher(text).region(at, text.length());
            m.lookingAt();
            at = m.end();
            return new BigDecimal(Character.isLetter(m.group().charAt(0)) ? values.get(m.group()).trim() : m.group());
        }
    }

    /**
     * POST visitId, projectId, moduleId, currentColumnId, roleId, userId, dataId, patientId,
     * linkfields, alllinkfield: each rule on a sent field shows its columns when the field holds
     * the rule's value, and hides them otherwise.
     */
    public Object multiShowHide(Request r) {
        Map<String, String> values = values(r.param("linkfields"));
        StringBuilder show = new StringBuilder();
        StringBuilder hide = new StringBuilder();
        for (JsonElement e : server.table("ShowHideRules")) {
            JsonObject rule = e.getAsJsonObject();
            String value = values.get(rule.get("FieldId").getAsString());
            if (!rule.get("ModuleId").getAsString().equals(r.param("moduleId")) || value == null) {
                continue;
            }
            StringBuilder into = value.equals(rule.get("Value").getAsString()) ? show : hide;
            into.append(into.length() > 0 ? "," : "").append(rule.get("Columns").getAsString());
        }
        return ok(showHide(show.toString(), hide.toString()));
    }

    private static JsonObject showHide(String show, String hide) {
        JsonObject entity = new JsonObject();
        entity.addProperty("Show", show);
        entity.addProperty("Hide", hide);
        return entity;
    }

    /**
     * POST visitId, moduleId, patientId, projectId, dataId, currentTableBson (the value of the
     * 降压方案 table): a plan whose every row's drug is in the project's scheme shows the scheme's
     * "followed" columns; any other plan shows its "not followed" ones.
     */
    public Object bpRoadSpecialLogic(Request r) {
        JsonObject scheme = null;
        for (JsonElement e : server.table("SchemeRules")) {
            JsonObject rule = e.getAsJsonObject();
            if (rule.get("ProjectId").getAsString().equals(r.param("projectId"))
                    && rule.get("ModuleId").getAsString().equals(r.param("moduleId"))) {
                scheme = rule;
            }
        }
        JsonObject plan = JsonParser.parseString(r.param("currentTableBson")).getAsJsonObject();
        JsonArray rows = plan.has("InputTableValue") && plan.get("InputTableValue").isJsonArray()
                ? plan.getAsJsonArray("InputTableValue") : new JsonArray();
        if (scheme == null || rows.size() == 0) {
            return fail("降压方案为空");
        }
        boolean followed = true;
        for (JsonElement row : rows) {
            for (JsonElement f : row.getAsJsonObject().getAsJsonArray("FieldCollection")) {
                JsonObject field = f.getAsJsonObject();
                if (field.get("FieldID").getAsString().equals(scheme.get("DrugField").getAsString())
                        && !scheme.getAsJsonArray("Drugs").contains(field.get("InputValue"))) {
                    followed = false;
                }
            }
        }
        String yes = scheme.get("Followed").getAsString();
        String no = scheme.get("NotFollowed").getAsString();
        return ok(followed ? showHide(yes, no) : showHide(no, yes));
    }

    /** GET projectId: the project's drug categories with their drugs. */
    public Object drugConfig(Request r) {
        JsonArray drugs = new JsonArray();
        for (JsonElement e : server.table("Drugs")) {
            JsonObject category = e.getAsJsonObject();
            if (category.get("ProjectId").getAsString().equals(r.param("projectId"))) {
                JsonObject bean = new JsonObject();
                bean.add("CategoryName", category.get("CategoryName"));
                bean.add("DrugNameList", category.get("DrugNameList"));
                drugs.add(bean);
            }
        }
        return ok(drugs);
    }

    /** GET drugcategoryname, projectId, pagesize, pageindex: the categories whose name holds the text. */
    public Object drugCategories(Request r) {
        int size = Integer.parseInt(r.param("pagesize"));
        int skip = (Integer.parseInt(r.param("pageindex")) - 1) * size;
        JsonArray page = new JsonArray();
        for (JsonElement e : server.table("Drugs")) {
            JsonObject category = e.getAsJsonObject();
            if (category.get("ProjectId").getAsString().equals(r.param("projectId"))
                    && category.get("CategoryName").getAsString().contains(r.param("drugcategoryname"))
                    && skip-- <= 0 && page.size() < size) {
                JsonObject bean = new JsonObject();
                bean.add("CategoryName", category.get("CategoryName"));
                page.add(bean);
            }
        }
        return ok(page);
    }

    /** GET name: an audio clip of the data, a tone of its pitch and length as 16-bit mono WAV. */
    public Object audio(Request r) {
        JsonObject clip = server.find("Audios", "Name", r.param("name"));
        if (clip == null) {
            throw new IllegalArgumentException("no audio " + r.param("name"));
        }
        int rate = 8000;
        int samples = rate * clip.get("Ms").getAsInt() / 1000;
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(wav, 36 + samples * 2, 4);
        wav.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(wav, 16, 4);
        le(wav, 1, 2);
        le(wav, 1, 2);
        le(wav, rate, 4);
        le(wav, rate * 2, 4);
        le(wav, 2, 2);
        le(wav, 16, 2);
        wav.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(wav, samples * 2, 4);
        double hz = clip.get("Hz").getAsDouble();
        for (int i = 0; i < samples; i++) {
            le(wav, (int) (Math.sin(2 * Math.PI * hz * i / rate) * 12000), 2);
        }
        return wav.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    /**
     * POST multipart: fromPushType and the picture in the part "file". The picture is kept and its
     * address (at this server) is the reply.
     */
    public Object uploadImage(Request r) {
        byte[] picture = part(r, "file");
        if (picture == null || picture.length == 0) {
            return fail("没有图片");
        }
        String name = UUID.randomUUID() + ".jpg";
        JsonObject image = new JsonObject();
        image.addProperty("Name", name);
        image.addProperty("Content", Base64.getEncoder().encodeToString(picture));
        server.table("Images").add(image);
        return ok(r.base + "Common/Img?name=" + name);
    }

    /** GET name: a picture uploaded before. */
    public Object image(Request r) {
        JsonObject image = server.find("Images", "Name", r.param("name"));
        if (image == null) {
            throw new IllegalArgumentException("no picture " + r.param("name"));
        }
        return Base64.getDecoder().decode(image.get("Content").getAsString());
    }

    /** The content of the multipart form part of that name, or null. */
    private static byte[] part(Request r, String name) {
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + r.contentType.substring(b + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the offsets found are byte offsets.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (int at = body.indexOf(boundary); at >= 0; ) {
            int next = body.indexOf(boundary, at + boundary.length());
            int head = body.indexOf("\r\n\r\n", at);
            if (next < 0 || head < 0 || head > next) {
                return null;
            }
            if (body.substring(at, head).contains("name=\"" + name + "\"")) {
                return body.substring(head + 4, next - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
            at = next;
        }
        return null;
    }
}
