package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the servers bp_road talks to (its backend, the signature server, the video-visit
 * API, WeChat oauth, OCR, picture upload and the web pages), written from the app's callers. Every
 * address of the app points here when the app runs with -Dbproad.server=http://127.0.0.1:PORT/.
 * It starts from stub-data.json, keeps what the app sends in that tree, and answers reads from
 * it. Paths are matched without case and with repeated slashes folded, since the app's addresses
 * carry both.
 */
public class StubServer {

    /** Answers one request: a reply made by ok/fail, a raw JSON tree, a page (String) or bytes. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /**
     * A request: its method, path, parameters (query and form body, names without case), and its
     * body as sent, with its content type, for the bodies that are no form.
     */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public String contentType;
        public byte[] body;
        /** The server's address as the app reached it (http://host:port/), for the links it hands out. */
        public String base;
        public com.sun.net.httpserver.Headers headers;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The data: the tables of stub-data.json, changed by what the app sends. */
    public JsonObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private HttpServer server;

    public StubServer() {
        reset();
        routes();
    }

    /** Back to the data of stub-data.json. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub-data.json not on the class path", e);
        }
    }

    /** The table of paths and their handlers. */
    private void routes() {
        LoginApi login = new LoginApi(this);
        on("/user/login", login::login);
        on("/SMS/SendSMS", login::sendSms);
        on("/SMS/CheckSMS", login::checkSms);
        on("/User/SetPushConfig", login::setPushConfig);
        on("/User/GetProject", login::projects);
        on("/User/GetMenu", login::menu);
        on("/user/GetLoginInfo", login::loginInfo);
        on("/sns/oauth2/access_token", login::wxAccessToken);
        on("/sns/userinfo", login::wxUserInfo);
        on("/user/wechatlogin", login::wxLogin);
        on("/user/binding", login::wxBind);
        on("/html-fwxy/index.html", login::agreementPage);

        // Start and account (continued).
        on("/User/GetCode", login::sendSms);
        on("/User/ForgetPassword", login::forgetPassword);
        on("/bugly/upgrade", login::upgrade);
        on("/app/download", login::download);

        // Home, settings, messages, push and web.
        QueryApi query = new QueryApi(this);
        HomeApi home = new HomeApi(this, login, query);
        on("/Visit/Home", home::homeData);
        on("/PI/PIHomeReport", home::piReport);
        on("/PI/PIHomeHosList", home::piHosList);
        on("/CRAHome/CRAHomeReport", home::craReport);
        on("/CRAHome/CRAHomeHosVisitList", home::craHosVisitList);
        on("/CRAHome/CRAHomeHosQuestionList", home::craHosQuestionList);
        on("/Message/List", home::messages);
        on("/Message/SetRead", home::setRead);
        on("/User/SetRealName", home::setRealName);
        on("/User/SetPassword", home::setPassword);
        on("/sms/SendSMSGeneral", home::sendSmsGeneral);
        on("/sms/CheckSMSGeneral", home::checkSmsGeneral);
        on("/User/SaveSignRecord", home::saveSignRecord);
        on("/vue/app", home::homePage);
        on("/vue/app/craform", home::homePage);
        on("/vue/app/piform", home::homePage);
        on("/vue/app/pmform", home::homePage);
        on("/vue/app/hospital", home::hospitalPage);
        on("/Mobile/PI/PIReportList", home::piReportPage);
        on("/html/centerpage.html", home::helpPage);

        // Patients.
        PatientApi patient = new PatientApi(this);
        on("/api/Patient/GetPatientGroup", patient::groups);
        on("/Patient/GetVisitStatus", patient::statuses);
        on("/api/patient/GetPatientListDDL", patient::listOptions);
        on("/api/Patient/QueryPatientListNew", patient::patients);
        on("/api/visit/VisitListByPatientIdNew", patient::visitsByPatient);
        on("/Patient/PatientRandom", patient::random);
        on("/Patient/CheckIDCardUsed", patient::checkIdCard);
        on("/Patient/GetNameShort", patient::nameShort);
        on("/VisitRemind/VisitRemind", patient::followRemind);
        on("/Visit/GetUnSubmittedDatas", patient::unsubmitted);
        on("/visit/GetUnplannedTaskList", patient::unplanned);
        on("/Patientpicture/PatientPictureList", patient::pictures);
        on("/Patientpicture/DeletePicture", patient::deletePicture);
        on("/html/list.html", patient::casePage);
        on("/html/lists.html", patient::patientPage);

        // Visits, pictures, OCR and signing.
        VisitApi visit = new VisitApi(this);
        on("/Visit/GetPatientVisitModule", visit::visitModule);
        on("/Visit/GetVisitData", visit::visitData);
        on("/Visit/Save", visit::save);
        on("/Visit/NewModuleSave", visit::moduleCommit);
        on("/api/visit/NewCommitVisit", visit::commitVisit);
        on("/Task/SendBackToNotSubmited", visit::sendBack);
        on("/Patient/PatientSkipVisit", visit::skipVisit);
        on("/Visit/ModuleInitFillInValue", visit::initValues);
        on("/Visit/LoadRangeAndCondition", visit::rangeAndCondition);
        on("/Visit/GetConditionCols", visit::conditionCols);
        on("/Visit/GetRange", visit::range);
        on("/Visit/InitColumnShowHide", visit::columnStates);
        on("/Visit/JudgeIsTelVisit", visit::visitType);
        on("/VisitImg/SaveSubImgLog", visit::imageLog);
        on("/ocr/general", visit::tencentOcr);
        on("/ocrservice/document", visit::aliOcr);
        on("/OCR/OCR_MainKey", visit::ocrMainKey);
        on("/Ocr/OCR_Result", visit::ocrResult);
        on("/Sign/Register", visit::signRegister);
        on("/Sign/Sign", visit::sign);
        on("/Sign/GetSignature", visit::signature);
        on("/Visit/Sign", visit::visitSign);

        // The form engine.
        FormApi form = new FormApi(this);
        on("/Config/ColumnConfig", form::columnConfig);
        on("/Visit/PageCalculate", form::pageCalculate);
        on("/Visit/NewMultiShowHide", form::multiShowHide);
        on("/Visit/BPRoadSpecialLogic", form::bpRoadSpecialLogic);
        on("/Config/DrugConfig", form::drugConfig);
        on("/Visit/GetProDrugCategory", form::drugCategories);
        on("/Common/Audio", form::audio);
        on("/Common/UploadImg", form::uploadImage);
        on("/Common/Img", form::image);

        // Queries.
        on("/Question/GetQuestionStatus", query::questionStatus);
        on("/Question/GetVisitListNew", query::visits);
        on("/Question/QuestionListNew", query::questions);
        on("/Question/GetColNum", query::columnCounts);
        on("/Question/QuestionColList", query::fields);
        on("/Question/GetQuestionColJson", query::fieldConfig);
        on("/Question/ReplyQuestion", query::reply);
        on("/Question/QuestionHistoryList", query::history);
        on("/Task/SubmitQuestionORCancelQuestionORPass", query::review);
        on("/Task/PassAll", query::passAll);
        on("/Patient/ModuleRemark", query::remarks);
        on("/Patient/OperateRemark", query::operateRemark);
        on("/VisitImg/NewAddImg", query::addImages);
        on("/VisitImg/DelImg", query::deleteImage);
        on("/VisitImg/ReplaceDoubtImgs", query::replaceDoubtImages);
        on("/VisitImg/GetVisitImgHistoryV2", query::imageHistory);
        on("/Visit/GetTableDataHistory", query::tableHistory);
        on("/Task/TaskModuleList", query::monitorModules);
        on("/Task/TaskList", query::monitorVisits);

        // Video follow-up.
        VideoApi video = new VideoApi(this);
        on("/videovisitapi/User/GetToken", video::token);
        on("/videovisitapi/video-visit/usersig", video::userSig);
        on("/videovisitapi/video-visit/start", video::start);
        on("/videovisitapi/video-visit/finish", video::finish);
        on("/videovisitapi/video-visit/videohistory", video::history);
        on("/videovisitapi/video-visit/*", video::ofCall);
    }

    /** A path ending in "/*" takes the paths below it that have no route of their own. */
    public void on(String path, Handler handler) {
        routes.put(key(path), handler);
    }

    private static String key(String path) {
        return path.replaceAll("/+", "/").toLowerCase();
    }

    /** Starts on the given port (0: a free one) of 127.0.0.1 and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What the server wrote to its log, SMS codes among it. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    public synchronized void log(String line) {
        log.add(line);
        System.out.println("[stub server] " + line);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        // The request target as sent: a path starting "//" would read as an authority in a URI.
        String target = exchange.getRequestURI().toString();
        int query = target.indexOf('?');
        Request request = new Request(exchange.getRequestMethod(), query < 0 ? target : target.substring(0, query));
        parse(query < 0 ? null : target.substring(query + 1), request.params);
        request.contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        request.base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        request.body = readAll(exchange.getRequestBody());
        request.headers = exchange.getRequestHeaders();
        if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        String params = request.params.toString();
        log(request.method + " " + request.path + " " + (params.length() > 300 ? params.substring(0, 300) + "..." : params));
        String path = key(request.path);
        Handler handler = routes.get(path);
        for (int slash = path.lastIndexOf('/'); handler == null && slash > 0; slash = path.lastIndexOf('/', slash - 1)) {
            handler = routes.get(path.substring(0, slash + 1) + "*");
        }
        int status = 200;
        Object reply;
        if (handler == null) {
            status = 404;
            reply = fail("no such path: " + request.path);
        } else {
            try {
                reply = handler.handle(request);
            } catch (Exception e) {
                log("error: " + e);
                status = 500;
                reply = fail(String.valueOf(e));
            }
        }
        byte[] out;
        if (reply instanceof byte[]) {
            out = (byte[]) reply;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else if (reply instanceof String) {
            out = ((String) reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The backend's reply to a success: {Result: 1, ErrorMsg: "", Data}. */
    public static JsonObject ok(Object value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", 1);
        reply.addProperty("ErrorMsg", "");
        reply.add("Data", value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return reply;
    }

    /** The backend's reply to a refusal: {Result: 0, ErrorMsg: message, Data: null}. */
    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", 0);
        reply.addProperty("ErrorMsg", message);
        reply.add("Data", null);
        return reply;
    }

    /** A table of the data (a JSON array), made empty when it is not there yet. */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first row of the table whose field holds the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Runs the server on the port given first on the command line (8080 without one). */
    public static void main(String[] args) throws IOException {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("bp_road stub server on http://127.0.0.1:" + port
                + "/ ; run the app with -Dbproad.server=http://127.0.0.1:" + port + "/");
    }
}
