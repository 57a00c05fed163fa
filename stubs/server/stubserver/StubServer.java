/*
 * Stands in for the app's REST server (Config.BASE_URL): every path of modle/ServiceAPI and the
 * scan-login address of modle/other/OtherServiceAPI, on the JDK's HTTP server bound to 127.0.0.1.
 * Members, cards, tags, forms, member forms, records and VIP orders live in memory, loaded from
 * stubs/server-data.json (system property stubserver.data overrides the path). Its console is the
 * SMS stand-in; POST /pay/notify is where the payment provider reports a paid order; GET
 * /pc/qrcode is the PC side of the scan login; /card/, /form/ and /download/ serve the pages and
 * the file that the answers point at. It is also the UpYun picture host: PUT /upyun/<save-key> keeps
 * a picture that GET serves, as GET /upload/<name> serves an uploaded avatar.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE_SIZE = 20;
    static final String WAITING = "待提交", SUBMITTED = "已提交";
    static final Map<Integer, String> MSG = new HashMap<>();

    static {
        String[] m = {"6000", "手机号必填", "6001", "手机号格式不正确", "6003", "验证码必填", "6004", "验证码格式错误",
                "6006", "验证码错误", "6007", "用户不存在", "6008", "用户Id必填", "6009", "用户Id格式错误", "6010", "名片不存在",
                "6012", "客户姓名必填", "6017", "会员套餐必填", "6018", "会员套餐格式错误", "6019", "开通数量必填",
                "6020", "开通数量格式错误", "6021", "会员套餐不存在", "6022", "订单不存在", "6023", "页码必填",
                "6024", "页码格式错误", "6025", "问卷id必填", "6026", "问卷id格式错误", "6027", "问卷不存在",
                "6028", "标题必填", "6029", "请选择题目", "6031", "题目格式错误", "6032", "题目不存在",
                "6033", "标题已存在", "6034", "表单id必填", "6035", "表单id格式错误", "6036", "表单不存在",
                "6037", "表单删除失败", "6038", "状态格式错误", "6039", "记录id必填", "6040", "记录id格式错误",
                "6041", "记录不存在", "6042", "操作失败", "6043", "商务表单id必填", "6044", "商务表单id格式错误",
                "6045", "商务表单不存在", "6057", "您的VIP已过期，请续费", "6072", "请先开通VIP"};
        for (int i = 0; i < m.length; i += 2) MSG.put(Integer.valueOf(m[i]), m[i + 1]);
    }

    /** The seed data file. */
    static class Seed {
        List<JsonObject> industries, tags, vips;
        JsonObject apk;
        List<Member> members;
        List<Category> categories;
        Map<String, List<LibForm>> forms;
    }

    static class Category {
        int category_id;
        String category_name;
        List<JsonObject> subject_list;
    }

    /** A form of the library ("ask" questionnaires, "biz" business forms), made of categories. */
    static class LibForm {
        int form_id, industry_id;
        String form_title, institution_name, content, form_update_time;
        List<Integer> cats;
    }

    /** A member with its card; answered as the app's Account, isVip worked out from vip_expire. */
    static class Member {
        int member_id, biz_member_id, biz_card_id, isLogout, new_member, is_update_tag;
        String token, member_mobile, member_avatar, vip_expire, platform = "android", os = "android", version;
        // an empty card answers empty texts, not missing ones
        String biz_card_name = "", biz_card_phone = "", biz_card_wechat = "", biz_card_job = "",
                biz_card_industry = "", biz_card_company = "", biz_office_address = "", biz_show = "all", invite_code;
        transient String password;
        transient List<Integer> tags = new ArrayList<>();
    }

    /** A member's form, built from a library form: its chosen subject ids with their must flag. */
    static class MemberForm {
        int member_form_id, member_id, form_id;
        String module, title, add_time;
        Map<Integer, Integer> subjects;
    }

    /** A form sent to a customer; cats is what was sent, answers what the customer submitted. */
    static class Rec {
        int record_id, member_form_id, is_remind;
        String customer_name, customer_mobile, add_time, submit_time, status, member_form_title,
                institution_say, institution_logo, form_url;
        transient int member_id;
        transient String module;
        transient JsonArray cats;
        transient Map<String, String> answers = new LinkedHashMap<>();
    }

    static class Order {
        int order_id, member_id, vip_id, vip_number;
        String amount, status, add_time, pay_time;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code) {
            super(MSG.get(code));
            this.code = code;
        }
    }

    private final Seed seed;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final String base;
    private final Random random = new Random();
    private final List<Member> members = new ArrayList<>();
    private final List<MemberForm> forms = new ArrayList<>();
    private final List<Rec> records = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    /** Codes waiting to be used, and the SMS outbox (the last code sent to each mobile). */
    private final Map<String, Integer> codes = new HashMap<>();
    private final Map<String, Integer> outbox = new HashMap<>();
    /** PC scan-login sessions: id to "" while waiting, then the member's mobile. */
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int lastMember, lastForm, lastRecord, lastOrder;

    /** Starts the server on 127.0.0.1 at port (0 for any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, System.getProperty("stubserver.data", "stubs/server-data.json"));
    }

    private StubServer(int port, String dataFile) throws IOException {
        seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), Seed.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        for (Member m : seed.members) addMember(m);
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to mobile (the SMS stand-in's outbox), or null. */
    public synchronized String lastCode(String mobile) {
        Integer code = outbox.get(mobile);
        return code == null ? null : String.valueOf(code);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server running at " + server.baseUrl());
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> f = parse(ex.getRequestURI().getRawQuery());
            if (type.startsWith("application/x-www-form-urlencoded")) f.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            boolean post = "POST".equals(ex.getRequestMethod());
            String[] p = path.split("/");
            synchronized (this) {
                if (path.equals("pc/qrcode")) {
                    String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                    sessions.put(id, "");
                    send(ex, 200, "text/plain; charset=utf-8", (base + "pc/login/" + id + "/").getBytes(StandardCharsets.UTF_8));
                } else if (p[0].equals("card") && p.length == 2 && !post) {
                    Member m = null;
                    for (Member x : members) if (String.valueOf(x.biz_card_id).equals(p[1])) m = x;
                    if (m == null) send(ex, 404, "text/plain", "no such card".getBytes(StandardCharsets.UTF_8));
                    else html(ex, 200, cardPage(m));
                } else if (p[0].equals("form") && p.length == 2) {
                    Rec r = null;
                    for (Rec x : records) if (String.valueOf(x.record_id).equals(p[1])) r = x;
                    if (r == null) send(ex, 404, "text/plain", "no such form".getBytes(StandardCharsets.UTF_8));
                    else formPage(ex, r, post, f);
                } else if (p[0].equals("download") && p.length == 2 && p[1].equals(seed.apk.get("file").getAsString())) {
                    byte[] apk = new byte[seed.apk.get("upgrade_size").getAsInt()];
                    for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
                    send(ex, 200, "application/vnd.android.package-archive", apk);
                } else if (p[0].equals("upyun") && "PUT".equals(ex.getRequestMethod())) {
                    // The PUT is stored with no check of the Authorization signature that UpYun's
                    // REST API demands before it keeps a file.
                    uploads.put(path, body);
                    send(ex, 200, "text/plain", new byte[0]);
                } else if (uploads.containsKey(path) && !post) {
                    send(ex, 200, "application/octet-stream", uploads.get(path));
                } else {
                    JsonObject r = new JsonObject();
                    try {
                        JsonElement data = GSON.toJsonTree(api(path, p, f, ex, body, type));
                        r.addProperty("resultCode", 1);
                        r.addProperty("errorMsg", "");
                        r.add("data", data);
                    } catch (Fail e) {
                        r.addProperty("resultCode", e.code);
                        r.addProperty("errorMsg", e.getMessage());
                    }
                    if (r.get("resultCode").getAsInt() == 404) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object api(String path, String[] p, Map<String, String> f, HttpExchange ex, byte[] body, String type) {
        switch (path) {
            case "v1/auth/getVerifyCode": {
                String mobile = mobile(f, "member_mobile");
                int code = 1000 + random.nextInt(9000); // four digits: ValCodeValidation takes exactly 4
                codes.put(mobile, code);
                outbox.put(mobile, code);
                System.out.println("[SMS] to " + mobile + ": 您的验证码是 " + code);
                return null;
            }
            case "v1/auth/login": {
                String mobile = mobile(f, "member_mobile");
                checkCode(mobile, str(f, "verify_code"), true);
                Member m = memberFor(mobile);
                m.isLogout = 0;
                return account(m);
            }
            case "v1/auth/checkVersion": {
                JsonObject apk = seed.apk.deepCopy();
                if (compareVersions(apk.get("version_code").getAsString(), str(f, "version_code")) <= 0) return null;
                apk.addProperty("download_url", base + "download/" + apk.remove("file").getAsString());
                return apk;
            }
            case "v1/bizcard/getCardInfo":
                return account(member(f));
            case "v1/bizcard/editCard": {
                Member m = member(f);
                if (!String.valueOf(m.biz_card_id).equals(str(f, "biz_card_id"))) throw new Fail(6010);
                if (f.containsKey("biz_card_name")) m.biz_card_name = f.get("biz_card_name");
                if (f.containsKey("biz_card_phone")) m.biz_card_phone = f.get("biz_card_phone");
                if (f.containsKey("biz_card_wechat")) m.biz_card_wechat = f.get("biz_card_wechat");
                if (f.containsKey("biz_card_job")) m.biz_card_job = f.get("biz_card_job");
                if (f.containsKey("biz_card_industry")) m.biz_card_industry = f.get("biz_card_industry");
                if (f.containsKey("biz_card_company")) m.biz_card_company = f.get("biz_card_company");
                if (f.containsKey("biz_office_address")) m.biz_office_address = f.get("biz_office_address");
                if (f.containsKey("biz_show")) m.biz_show = f.get("biz_show");
                if (f.containsKey("invite_code")) m.invite_code = f.get("invite_code");
                if (f.containsKey("member_avatar")) m.member_avatar = f.get("member_avatar");
                return account(m);
            }
            case "v1/bizcard/shareCard": {
                Member m = member(f);
                vipGate(m);
                JsonObject share = new JsonObject();
                share.addProperty("title", (m.biz_card_name == null ? "" : m.biz_card_name) + "的名片");
                share.addProperty("content", join(" ", m.biz_card_company, m.biz_card_job, m.biz_card_phone));
                share.addProperty("url", base + "card/" + m.biz_card_id);
                share.addProperty("img", m.member_avatar);
                return share;
            }
            case "v1/tag/getTagList": {
                Member m = member(f);
                List<JsonObject> tags = new ArrayList<>();
                for (JsonObject group : seed.tags) {
                    JsonObject g = group.deepCopy();
                    for (JsonElement t : g.getAsJsonArray("children")) {
                        int id = t.getAsJsonObject().get("tag_id").getAsInt();
                        t.getAsJsonObject().addProperty("selected", m.tags.contains(id) ? 1 : 0);
                    }
                    tags.add(g);
                }
                return tags;
            }
            case "v1/tag/updateMemberTag": {
                Member m = member(f);
                List<Integer> ids = new ArrayList<>();
                try {
                    for (JsonElement t : JsonParser.parseString(str(f, "tag_list")).getAsJsonArray())
                        ids.add(t.getAsJsonObject().get("tag_id").getAsInt());
                } catch (RuntimeException e) {
                    throw new Fail(6042);
                }
                m.tags = ids;
                m.is_update_tag = 1;
                m.new_member = 0;
                return account(m);
            }
            case "v1/vip/getVipList": {
                JsonObject a = account(member(f));
                a.add("vipList", GSON.toJsonTree(seed.vips));
                return a;
            }
            case "v1/vip/pay": {
                Member m = member(f);
                int vipId = num(f, "vip_id", 6017, 6018), number = num(f, "vip_number", 6019, 6020);
                JsonObject vip = vip(vipId);
                if (number < 1) throw new Fail(6020);
                Order o = new Order();
                o.order_id = ++lastOrder;
                o.member_id = m.member_id;
                o.vip_id = vipId;
                o.vip_number = number;
                o.amount = new BigDecimal(vip.get("vip_price").getAsString()).multiply(BigDecimal.valueOf(number)).toPlainString();
                o.status = "unpaid";
                o.add_time = now();
                orders.add(o);
                JsonObject pay = new JsonObject();
                pay.addProperty("message", "订单已创建，等待支付");
                pay.addProperty("pay_params", "order_id=" + o.order_id + "&vip_id=" + vipId + "&vip_number=" + number
                        + "&total_amount=" + o.amount + "&notify_url=" + encode(base + "pay/notify"));
                return pay;
            }
            case "v1/biz/getIndustryList":
                member(f);
                return seed.industries;
            case "pay/notify": {
                Order o = null;
                for (Order x : orders) if (String.valueOf(x.order_id).equals(str(f, "order_id"))) o = x;
                if (o == null) throw new Fail(6022);
                if (o.status.equals("unpaid")) {
                    Member m = byId(o.member_id);
                    Calendar c = Calendar.getInstance();
                    if (isVip(m)) c.setTime(parseTime(m.vip_expire));
                    c.add(Calendar.MONTH, vip(o.vip_id).get("vip_duration").getAsInt() * o.vip_number);
                    m.vip_expire = format(c.getTime());
                    o.status = "paid";
                    o.pay_time = now();
                }
                return o;
            }
            case "appUser/getInfo":
                return account(headerMember(ex));
            case "appUser/uploadMyHeader": {
                Member m = headerMember(ex);
                String raw = new String(body, StandardCharsets.ISO_8859_1);
                int at = raw.indexOf("filename=\"");
                if (at < 0 || !type.contains("boundary=")) throw new Fail(6042);
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                int start = raw.indexOf("\r\n\r\n", at) + 4;
                String name = (uploads.size() + 1) + "-" + raw.substring(at + 10, raw.indexOf('"', at + 10)).replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put("upload/" + name, raw.substring(start, raw.indexOf("\r\n" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1));
                m.member_avatar = base + "upload/" + name;
                return m.member_avatar;
            }
            case "appUser/register": {
                String mobile = mobile(f, "userName");
                checkCode(mobile, str(f, "identifyingCode"), true);
                Member m = memberFor(mobile);
                m.password = str(f, "password");
                return m.token;
            }
            case "appUser/updateAffirm":
                checkCode(mobile(f, "userName"), str(f, "identifyingCode"), false);
                return "验证成功";
            case "appUser/update": {
                String mobile = mobile(f, "userName");
                checkCode(mobile, str(f, "identifyingCode"), true);
                Member m = byMobile(mobile);
                if (m == null) throw new Fail(6007);
                m.password = str(f, "password");
                return "修改成功";
            }
            case "appUser/loginOut":
                headerMember(ex).isLogout = 1;
                return true;
        }
        if (p.length == 3 && p[0].equals("pc") && p[1].equals("login")) {
            String state = sessions.get(p[2]);
            if (state == null) throw new Fail(6042);
            if (!"POST".equals(ex.getRequestMethod())) {
                JsonObject s = new JsonObject();
                s.addProperty("status", state.isEmpty() ? "waiting" : "logged_in");
                s.addProperty("member_mobile", state.isEmpty() ? null : state);
                return s;
            }
            if (!state.isEmpty()) throw new Fail(6042);
            Member m = byMobile(mobile(f, "member_mobile"));
            if (m == null) throw new Fail(6007);
            sessions.put(p[2], m.member_mobile);
            return account(m);
        }
        if (p.length == 3 && p[0].equals("v1") && p[1].matches("(ask|biz)(_member)?")) {
            String mod = p[1].substring(0, 3);
            Member m = member(f);
            switch ((p[1].length() > 3 ? "m/" : "") + p[2]) {
                case "getFormList": {
                    int page = page(f), industry = str(f, "industry_id").isEmpty() ? 0 : num(f, "industry_id", 0, 6042);
                    List<JsonObject> list = new ArrayList<>();
                    for (LibForm x : seed.forms.get(mod)) {
                        if ((industry != 0 && x.industry_id != industry) || !x.form_title.contains(str(f, "keyword"))) continue;
                        JsonObject o = GSON.toJsonTree(x).getAsJsonObject();
                        o.remove("cats");
                        list.add(o);
                    }
                    return page(list, page);
                }
                case "getFormInfo":
                    return cats(libForm(mod, num(f, "form_id", mod.equals("ask") ? 6025 : 6043, mod.equals("ask") ? 6026 : 6044)), null, false);
                case "m/getFormList": {
                    int page = page(f);
                    List<JsonObject> list = new ArrayList<>();
                    for (int i = forms.size() - 1; i >= 0; i--) {
                        MemberForm x = forms.get(i);
                        if (x.member_id != m.member_id || !x.module.equals(mod) || !x.title.contains(str(f, "keyword"))) continue;
                        LibForm lf = libForm(mod, x.form_id);
                        JsonObject o = new JsonObject();
                        o.addProperty("member_form_id", x.member_form_id);
                        o.addProperty("form_id", x.form_id);
                        o.addProperty("member_id", x.member_id);
                        o.addProperty("member_form_title", x.title);
                        o.addProperty("member_form_add_time", x.add_time);
                        o.addProperty("form_title", lf.form_title);
                        o.addProperty("content", lf.content);
                        o.addProperty("institution_name", m.biz_card_company);
                        o.addProperty("institution_logo", m.member_avatar);
                        list.add(o);
                    }
                    return page(list, page);
                }
                case "m/getFormInfo": {
                    MemberForm x = memberForm(m, mod, f);
                    return cats(libForm(mod, x.form_id), x.subjects, true);
                }
                case "m/editForm": {
                    MemberForm x = memberForm(m, mod, f);
                    return cats(libForm(mod, x.form_id), x.subjects, false);
                }
                case "m/saveForm": {
                    LibForm lf = libForm(mod, num(f, "form_id", mod.equals("ask") ? 6025 : 6043, mod.equals("ask") ? 6026 : 6044));
                    String title = str(f, "member_form_title");
                    if (title.isEmpty()) throw new Fail(6028);
                    Map<Integer, Integer> subjects = subjects(lf, str(f, "member_form_subject"));
                    MemberForm mf = null;
                    for (MemberForm x : forms)
                        if (x.member_id == m.member_id && x.module.equals(mod) && x.form_id == lf.form_id) mf = x;
                    for (MemberForm x : forms)
                        if (x != mf && x.member_id == m.member_id && x.module.equals(mod) && x.title.equals(title)) throw new Fail(6033);
                    if (mf == null) {
                        mf = new MemberForm();
                        mf.member_form_id = ++lastForm;
                        mf.member_id = m.member_id;
                        mf.form_id = lf.form_id;
                        mf.module = mod;
                        mf.add_time = now();
                        forms.add(mf);
                    }
                    mf.title = title;
                    mf.subjects = subjects;
                    return new ArrayList<>();
                }
                case "m/delForm": {
                    int id = num(f, "member_form_id", 6034, 6035);
                    for (MemberForm x : forms) {
                        if (x.member_form_id != id) continue;
                        if (x.member_id != m.member_id || !x.module.equals(mod)) throw new Fail(6037);
                        forms.remove(x);
                        return new ArrayList<>();
                    }
                    throw new Fail(6036);
                }
                case "m/shareForm": {
                    vipGate(m);
                    MemberForm mf = memberForm(m, null, f);
                    String name = str(f, "customer_name"), mobile = mobile(f, "customer_mobile");
                    if (name.isEmpty()) throw new Fail(6012);
                    LibForm lf = libForm(mf.module, mf.form_id);
                    Rec r = new Rec();
                    r.record_id = ++lastRecord;
                    r.member_id = m.member_id;
                    r.module = mf.module;
                    r.member_form_id = mf.member_form_id;
                    r.customer_name = name;
                    r.customer_mobile = mobile;
                    r.add_time = now();
                    r.status = WAITING;
                    r.member_form_title = mf.title;
                    r.institution_say = lf.content;
                    r.institution_logo = m.member_avatar;
                    r.form_url = base + "form/" + r.record_id;
                    r.cats = cats(lf, mf.subjects, true);
                    records.add(r);
                    JsonObject share = new JsonObject();
                    share.addProperty("title", mf.title);
                    share.addProperty("content", lf.content);
                    share.addProperty("url", r.form_url);
                    share.addProperty("img", m.member_avatar);
                    return share;
                }
                case "m/getTransmitTop": {
                    MemberForm mf = memberForm(m, mod, f);
                    List<Rec> sent = records(m, mod, mf.member_form_id, "");
                    JsonObject top = sent.isEmpty() ? new JsonObject() : GSON.toJsonTree(sent.get(0)).getAsJsonObject();
                    top.addProperty("member_form_id", mf.member_form_id);
                    top.addProperty("member_form_title", mf.title);
                    top.addProperty("institution_say", libForm(mod, mf.form_id).content);
                    top.addProperty("institution_logo", m.member_avatar);
                    return top;
                }
                case "m/getTransmitList": {
                    MemberForm mf = memberForm(m, mod, f);
                    return page(records(m, mod, mf.member_form_id, ""), page(f));
                }
                case "m/getRecordList": {
                    String status = str(f, "status");
                    if (!status.matches("|0|1")) throw new Fail(6038);
                    return page(records(m, mod, 0, status.isEmpty() ? "" : status.equals("0") ? WAITING : SUBMITTED), page(f));
                }
                case "m/getRecordInfo":
                    return record(m, mod, f);
                case "m/delRecord":
                    records.remove(record(m, mod, f));
                    return new ArrayList<>();
                case "m/remind":
                    record(m, mod, f).is_remind = 1;
                    return new ArrayList<>();
            }
        }
        throw new Fail(404);
    }

    // ---- data helpers

    private void addMember(Member m) {
        m.member_id = ++lastMember;
        m.biz_member_id = 1000 + m.member_id;
        m.biz_card_id = 2000 + m.member_id;
        m.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        m.version = seed.apk.get("version_code").getAsString();
        members.add(m);
    }

    private Member byId(int id) {
        for (Member m : members) if (m.member_id == id) return m;
        return null;
    }

    private Member byMobile(String mobile) {
        for (Member m : members) if (m.member_mobile.equals(mobile)) return m;
        return null;
    }

    /** The member with that mobile; a first login or registration creates a new one. */
    private Member memberFor(String mobile) {
        Member m = byMobile(mobile);
        if (m == null) {
            m = new Member();
            m.member_mobile = mobile;
            m.new_member = 1;
            addMember(m);
        }
        return m;
    }

    private Member member(Map<String, String> f) {
        Member m = byId(num(f, "member_id", 6008, 6009));
        if (m == null) throw new Fail(6007);
        return m;
    }

    /** The member the request's headers (token, else uid = biz_member_id) name. */
    private Member headerMember(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("token"), uid = ex.getRequestHeaders().getFirst("uid");
        if ((token == null || token.isEmpty()) && (uid == null || uid.isEmpty())) throw new Fail(6008);
        for (Member m : members)
            if (m.token.equals(token) || String.valueOf(m.biz_member_id).equals(uid)) return m;
        throw new Fail(6007);
    }

    private JsonObject account(Member m) {
        JsonObject a = GSON.toJsonTree(m).getAsJsonObject();
        a.addProperty("isVip", isVip(m) ? 1 : 0);
        a.add("vipList", new JsonArray());
        return a;
    }

    private static boolean isVip(Member m) {
        return m.vip_expire != null && parseTime(m.vip_expire).after(new Date());
    }

    /** 6072 for a member who never had VIP, 6057 when it has run out. */
    private static void vipGate(Member m) {
        if (m.vip_expire == null) throw new Fail(6072);
        if (!isVip(m)) throw new Fail(6057);
    }

    private JsonObject vip(int id) {
        for (JsonObject v : seed.vips) if (v.get("vip_id").getAsInt() == id) return v;
        throw new Fail(6021);
    }

    private void checkCode(String mobile, String code, boolean use) {
        if (code.isEmpty()) throw new Fail(6003);
        Integer sent = codes.get(mobile);
        try {
            if (sent == null || sent != Integer.parseInt(code)) throw new Fail(6006);
        } catch (NumberFormatException e) {
            throw new Fail(6004);
        }
        if (use) codes.remove(mobile);
    }

    private LibForm libForm(String mod, int id) {
        for (LibForm x : seed.forms.get(mod)) if (x.form_id == id) return x;
        throw new Fail(mod.equals("ask") ? 6027 : 6045);
    }

    /** The member's form named by member_form_id, in module mod (any module when null). */
    private MemberForm memberForm(Member m, String mod, Map<String, String> f) {
        int id = num(f, "member_form_id", 6034, 6035);
        for (MemberForm x : forms)
            if (x.member_form_id == id && x.member_id == m.member_id && (mod == null || x.module.equals(mod))) return x;
        throw new Fail(6036);
    }

    private Rec record(Member m, String mod, Map<String, String> f) {
        int id = num(f, "record_id", 6039, 6040);
        for (Rec r : records) if (r.record_id == id && r.member_id == m.member_id && r.module.equals(mod)) return r;
        throw new Fail(6041);
    }

    /** The member's records in mod, newest first, of one member form (0: any) and status ("": any). */
    private List<Rec> records(Member m, String mod, int memberFormId, String status) {
        List<Rec> list = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Rec r = records.get(i);
            if (r.member_id == m.member_id && r.module.equals(mod) && (memberFormId == 0 || r.member_form_id == memberFormId)
                    && (status.isEmpty() || r.status.equals(status))) list.add(r);
        }
        return list;
    }

    /**
     * The form's categories with their subjects; chosen (subject id to must flag) marks them
     * (subject_selected, member_subject_status), or with onlyChosen keeps just the chosen ones.
     */
    private JsonArray cats(LibForm form, Map<Integer, Integer> chosen, boolean onlyChosen) {
        JsonArray out = new JsonArray();
        for (int id : form.cats) {
            for (Category c : seed.categories) {
                if (c.category_id != id) continue;
                JsonArray subjects = new JsonArray();
                for (JsonObject s : c.subject_list) {
                    Integer must = chosen == null ? null : chosen.get(s.get("subject_id").getAsInt());
                    if (onlyChosen && must == null) continue;
                    JsonObject x = s.deepCopy();
                    x.addProperty("category_id", c.category_id);
                    x.addProperty("category_name", c.category_name);
                    x.addProperty("subject_selected", must == null ? 0 : 1);
                    x.addProperty("member_subject_status", must == null ? 0 : must);
                    subjects.add(x);
                }
                if (subjects.size() == 0) continue;
                JsonObject cat = new JsonObject();
                cat.addProperty("category_id", c.category_id);
                cat.addProperty("category_name", c.category_name);
                cat.add("subject_list", subjects);
                out.add(cat);
            }
        }
        return out;
    }

    /** member_form_subject: the ticked SubjectList items as JSON; subject_id to must flag. */
    private Map<Integer, Integer> subjects(LibForm form, String json) {
        if (json.isEmpty()) throw new Fail(6029);
        List<Integer> known = new ArrayList<>();
        for (JsonElement c : cats(form, null, false))
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("subject_list"))
                known.add(s.getAsJsonObject().get("subject_id").getAsInt());
        Map<Integer, Integer> chosen = new LinkedHashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject s = e.getAsJsonObject();
                boolean must = (s.has("member_subject_status") && s.get("member_subject_status").getAsInt() != 0)
                        || (s.has("isMust") && s.get("isMust").getAsBoolean());
                chosen.put(s.get("subject_id").getAsInt(), must ? 1 : 0);
            }
        } catch (RuntimeException e) {
            throw new Fail(6031);
        }
        if (chosen.isEmpty()) throw new Fail(6029);
        if (!known.containsAll(chosen.keySet())) throw new Fail(6032);
        return chosen;
    }

    // ---- pages

    private String cardPage(Member m) {
        List<String> shown = Arrays.asList(String.valueOf(m.biz_show).split("\\|"));
        boolean all = "all".equals(m.biz_show);
        StringBuilder b = new StringBuilder();
        if ((all || shown.contains("member_avatar")) && m.member_avatar != null)
            b.append("<img src=\"").append(esc(m.member_avatar)).append("\" width=\"96\">");
        String[][] rows = {{"biz_card_name", "姓名", m.biz_card_name}, {"biz_card_phone", "电话", m.biz_card_phone},
                {"biz_card_wechat", "微信", m.biz_card_wechat}, {"biz_card_job", "职位", m.biz_card_job},
                {"biz_card_industry", "行业", m.biz_card_industry}, {"biz_card_company", "公司名称", m.biz_card_company},
                {"biz_office_address", "地址", m.biz_office_address}};
        b.append("<dl>");
        for (String[] r : rows)
            if ((all || shown.contains(r[0])) && r[2] != null) b.append("<dt>").append(r[1]).append("</dt><dd>").append(esc(r[2])).append("</dd>");
        return page((m.biz_card_name == null ? "" : m.biz_card_name) + "的名片", b.append("</dl>").toString());
    }

    /** The customer's page of a sent form: the form while it waits (POST submits it), else the answers. */
    private void formPage(HttpExchange ex, Rec r, boolean post, Map<String, String> f) throws IOException {
        if (post && r.status.equals(WAITING)) {
            Map<String, String> answers = new LinkedHashMap<>();
            for (JsonElement c : r.cats) {
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("subject_list")) {
                    JsonObject s = e.getAsJsonObject();
                    String key = "s" + s.get("subject_id").getAsInt(), title = s.get("subject_title").getAsString(), answer = "";
                    JsonArray info = s.getAsJsonArray("subject_info");
                    if (info.get(0).getAsJsonObject().get("type").getAsString().equals("input")) {
                        for (int i = 0; i < info.size(); i++) {
                            String v = str(f, key + "_" + i);
                            if (!v.isEmpty()) answer = join(" ", answer, v + text(info.get(i), "unit"));
                        }
                    } else answer = str(f, key);
                    if (answer.isEmpty() && s.get("member_subject_status").getAsInt() != 0) {
                        html(ex, 400, page(r.member_form_title, "<p>请填写必填项：" + esc(title) + "</p><p><a href=\"" + esc(r.form_url) + "\">返回</a></p>"));
                        return;
                    }
                    answers.put(title, answer);
                }
            }
            r.answers = answers;
            r.status = SUBMITTED;
            r.submit_time = now();
        }
        StringBuilder b = new StringBuilder("<p>").append(esc(r.institution_say)).append("</p>");
        if (r.status.equals(SUBMITTED)) {
            b.append("<p>").append(SUBMITTED).append(" ").append(esc(r.submit_time)).append("</p><dl>");
            for (Map.Entry<String, String> a : r.answers.entrySet())
                b.append("<dt>").append(esc(a.getKey())).append("</dt><dd>").append(esc(a.getValue())).append("</dd>");
            b.append("</dl>");
        } else {
            b.append("<form method=\"post\">");
            for (JsonElement c : r.cats) {
                b.append("<h3>").append(esc(text(c, "category_name"))).append("</h3>");
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("subject_list")) {
                    JsonObject s = e.getAsJsonObject();
                    boolean must = s.get("member_subject_status").getAsInt() != 0;
                    String key = "s" + s.get("subject_id").getAsInt();
                    JsonArray info = s.getAsJsonArray("subject_info");
                    String type = text(info.get(0), "type");
                    b.append("<fieldset><legend>").append(esc(text(s, "subject_title"))).append(must ? " *" : "").append("</legend>");
                    if (type.equals("input")) {
                        for (int i = 0; i < info.size(); i++)
                            b.append("<label>").append(esc(text(info.get(i), "subject_title"))).append(" <input name=\"").append(key).append('_').append(i)
                                    .append("\"").append(must ? " required" : "").append("> ").append(esc(text(info.get(i), "unit"))).append("</label><br>");
                    } else {
                        for (JsonElement o : info.get(0).getAsJsonObject().getAsJsonArray("option"))
                            b.append("<label><input type=\"").append(type.equals("checkbox") ? "checkbox" : "radio").append("\" name=\"").append(key)
                                    .append("\" value=\"").append(esc(text(o, "value"))).append("\"").append(must && !type.equals("checkbox") ? " required" : "")
                                    .append("> ").append(esc(text(o, "value"))).append("</label><br>");
                    }
                    b.append("</fieldset>");
                }
            }
            b.append("<button type=\"submit\">提交</button></form>");
        }
        html(ex, 200, page(r.member_form_title, b.toString()));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    // ---- plumbing

    private static String str(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(Map<String, String> f, String key, int missing, int format) {
        String v = str(f, key);
        if (v.isEmpty()) throw new Fail(missing);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(format);
        }
    }

    private static String mobile(Map<String, String> f, String key) {
        String v = str(f, key);
        if (v.isEmpty()) throw new Fail(6000);
        if (!v.matches("1\\d{10}")) throw new Fail(6001);
        return v;
    }

    private static int page(Map<String, String> f) {
        int page = num(f, "page", 6023, 6024);
        if (page < 1) throw new Fail(6024);
        return page;
    }

    /** Page number page (from 1) of PAGE_SIZE rows; past the end an empty list. */
    private static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) return u < v ? -1 : 1;
        }
        return 0;
    }

    private static String now() {
        return format(new Date());
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static Date parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
        } catch (ParseException e) {
            throw new IllegalStateException("bad time " + s, e);
        }
    }

    private static String text(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String join(String sep, String... parts) {
        StringBuilder b = new StringBuilder();
        for (String s : parts) if (s != null && !s.isEmpty()) b.append(b.length() > 0 ? sep : "").append(s);
        return b.toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Form-urlencoded pairs; a repeated key (ticked checkboxes) keeps its values joined by "、". */
    private static Map<String, String> parse(String s) throws IOException {
        Map<String, String> f = new HashMap<>();
        if (s == null || s.isEmpty()) return f;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            f.merge(k, v, (a, b) -> a + "、" + b);
        }
        return f;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void html(HttpExchange ex, int status, String html) throws IOException {
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
