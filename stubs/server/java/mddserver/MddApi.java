// Stands in for the app's server: the calls of the stand-in server (see MddServer). Every answer
// is {"result":1|code,"status":..,"message":..,"resultbody":{fields..,"items":[..],child:{..}}}
// built from the seed file and from what each account stored before; the resultbody keys are
// also copied to the top level, where some callers read them.
package mddserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mddserver.MddServer.Req;

import static mddserver.MddServer.str;

final class MddApi {
    private static final SecureRandom RND = new SecureRandom();
    /**
     * fields(r) drops these keys, so no stored form ever holds the login or device parameters. Any
     * name added here disappears from every record built through fields: resume base, feedback,
     * interest labels, push settings and trace rows.
     */
    private static final Set<String> COMMON = new LinkedHashSet<>(Arrays.asList(
            "accountid", "key", "format", "productname", "partner", "uuid", "version", "language", "userid"));
    /** Calls that need no login; every other call must carry a valid accountid and key. */
    private static final Set<String> PUBLIC = new LinkedHashSet<>(Arrays.asList(
            "user/login_byphone.php", "user/send_verifycode.php", "user/get_phone_verifycode.php",
            "user/auto_login.php", "user/get_verification_type.php", "user/get_verification_info.php",
            "user/check_drag_verification.php", "search/search_job_list.php", "search/get_job_info.php",
            "search/get_mingqi_joblist.php", "search/get_newest_joblist.php", "search/get_recommend_jobs.php",
            "search/get_recommend_joblist.php", "search/get_co_alljob.php", "search/get_co_filter.php",
            "search/get_directchat_area.php", "search/get_directchat_joblist.php", "job/get_co_info.php",
            "job/associate_keyword.php", "job/get_samejob_list.php", "market/get_advertise.php",
            "resume/get_associate_keyword.php",
            "market/get_ads.php", "market/adtrace.php", "market/add_feedback.php", "util/set_log.php",
            "util/get_location.php", "util/set_event_record.php", "my/get_interest_data.php",
            "my/guess_you_like.php", "my/update_privacy_status.php", "my/get_personal_status.php",
            "util/get_pushnotify_info.php", "util/set_pushnotify_info.php", "user/logout.php", "app/get_live_info.php",
            "callback/trace.php", "callback/sdk.php", "callback/im.php", "channel/get_video_list.php", "ai/report.php", "util/push_feedback.php"));
    static { // pages, version, ads images and videos need no login; the password change carries none (its device says who)
        // This block runs after the PUBLIC initialiser above, because static initialisers run in
        // text order. If the block came before the field, it would call addAll on a null set.
        PUBLIC.addAll(Arrays.asList("util/check_version.php", "util/redirect.php", "app/get_rn_config.php",
                "market/get_ad_image.php", "channel/get_video_file.php", "user/modify_password.php"));
    }
    private static final String TRTC_APP = "1400000000"; // the app id of the stand-in audio/video SDK
    private static final String PAGES = "https://appapi.recruit.example/api/"; // the pages this server serves (webPage)

    /**
     * The seed is parsed once in the constructor, and every handler reads its groups by name. A
     * group or column that a handler reads and the seed lacks makes that call throw, instead of
     * returning a fail answer.
     */
    private final JsonObject seed;
    /**
     * Both maps are keyed by jobid and coid in seed order, so listings keep that order until
     * search sorts them. Job values are flat objects built from the twelve positional columns the
     * constructor names; jobItem and company always answer with deep copies of them.
     */
    private final Map<String, JsonObject> jobs = new LinkedHashMap<>(), cos = new LinkedHashMap<>();
    private final Map<String, String> names = new HashMap<>(); // "dict|code" -> value
    /**
     * cityOf maps any area code to its city code, and a city maps to itself. For city C with
     * district D, cityOf gives C for D and C for C. cityName holds city names only, so a district
     * code looked up there gives the default.
     */
    private final Map<String, String> cityOf = new HashMap<>(), cityName = new HashMap<>();
    /**
     * Both maps hold the same Acct objects. login puts a new account in both. bind_phone removes
     * the old mobile key before adding the new one; without that step the old number would still
     * reach the account through byMobile.
     */
    private final Map<String, Acct> byId = new ConcurrentHashMap<>(), byMobile = new ConcurrentHashMap<>();
    /**
     * This holds one pending SMS code per mobile, and sending again replaces it. login removes the
     * code after a match, so it logs in once. checkCode on its own leaves the code in place.
     */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> devicePush = new ConcurrentHashMap<>(); // device uuid -> push switch
    private final Map<String, JsonObject> rooms = new ConcurrentHashMap<>(); // video interview roomid -> room
    private final Map<String, Set<String>> watchers = new ConcurrentHashMap<>(); // AI category/live/video -> users
    /**
     * This is a plain ArrayList, so the trace handler adds to it only inside synchronized
     * (traces).
     */
    private final List<JsonObject> traces = new ArrayList<>();
    private final Map<String, Acct> deviceAcct = new ConcurrentHashMap<>(); // uuid -> account last signed in there
    private final Map<String, String> passwords = new ConcurrentHashMap<>(); // account id -> password
    /**
     * A device's entry holds either the drag gap (x, y) or a code: the digits of a picture, or the
     * hex code granted after a passed drag. Each new puzzle or picture replaces the last one.
     */
    private final Map<String, JsonObject> puzzles = new ConcurrentHashMap<>(); // uuid -> captcha (gap, passed code)
    private final Map<String, String> onAir = new ConcurrentHashMap<>(); // talk -> live_status: "2" started, "3" ended
    /**
     * One counter serves every kind of id: accounts, userids, records, applications, rooms, runs
     * and reports. The first value handed out is 100001. A new account takes two values in a row,
     * for example id 100001 and userid 100002.
     */
    private int seq = 100000;

    /** One account and all it stored. */
    static final class Acct {
        /**
         * key is replaced at every login and logout, and acct() compares requests against it. Any
         * link or token built from the key therefore stops working after the next sign-in.
         */
        String id, key, mobile, nation = "", userid, email = "", photoType = "image/jpeg";
        JsonObject base; // null while the account has no resume
        String selfinfo = "", situation = "0", openstatus = "1", refreshdate = "", personal = "1", privacy = "1";
        /**
         * These are the raw image bytes from set_photo or set_avatar after Base64 decoding;
         * get_photo serves them under photoType.
         */
        byte[] photo;
        final List<JsonObject> edu = new ArrayList<>(), work = new ArrayList<>(), intents = new ArrayList<>(),
                attach = new ArrayList<>(), feedback = new ArrayList<>(), messages = new ArrayList<>(),
                views = new ArrayList<>(), aiRuns = new ArrayList<>(), reports = new ArrayList<>(),
                videoInvites = new ArrayList<>();
        /**
         * These are the uploaded bytes by attachid, the same id that the matching record in attach
         * carries.
         */
        final Map<String, byte[]> attachBytes = new HashMap<>();
        final Map<String, String> favs = new LinkedHashMap<>(); // jobid -> date
        final Map<String, JsonObject> applies = new LinkedHashMap<>(); // jobid -> apply record
        final Set<String> shield = new LinkedHashSet<>();
        final JsonObject push = new JsonObject(), interest = new JsonObject(), invites = new JsonObject(),
                videoSeen = new JsonObject(), // channel videoid -> {progress, time, isfavorite}
                tasks = new JsonObject(); // taskid -> day claimed; until0/until1 -> privilege end (ms)
    }

    /**
     * The constructor loads seed.json from the class path and fills the lookup maps. If the
     * resource is absent, the reader gets a null stream and construction throws.
     */
    MddApi() {
        seed = JsonParser.parseReader(new InputStreamReader(
                MddApi.class.getResourceAsStream("/mddserver/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Each city row is positional, with code at 0 and name at 1; cities() also reads letter at
        // 2, ishot at 3, and latitude and longitude at 4 and 5. A city is its own city in cityOf.
        for (JsonElement c : seed.getAsJsonArray("cities")) {
            JsonArray a = c.getAsJsonArray();
            names.put("area|" + str(a.get(0)), str(a.get(1)));
            cityName.put(str(a.get(0)), str(a.get(1)));
            cityOf.put(str(a.get(0)), str(a.get(0)));
        }
        // Districts are grouped under their city's code, one [code, name] row each. Their names go
        // into the shared "area" dictionary, and cityOf points each one at its city.
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("districts").entrySet())
            for (JsonElement d : e.getValue().getAsJsonArray()) {
                names.put("area|" + str(d.getAsJsonArray().get(0)), str(d.getAsJsonArray().get(1)));
                cityOf.put(str(d.getAsJsonArray().get(0)), e.getKey());
            }
        // Dictionary names lose their first three characters, so rows of "dd_degree" become keys
        // like "degree|04". Rows with only one column have no name and are skipped, and name()
        // then shows their code as it is.
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("dicts").entrySet())
            for (JsonElement d : e.getValue().getAsJsonArray())
                if (d.getAsJsonArray().size() > 1)
                    names.put(e.getKey().substring(3) + "|" + str(d.getAsJsonArray().get(0)), str(d.getAsJsonArray().get(1)));
        for (JsonElement c : seed.getAsJsonArray("companies")) {
            JsonObject o = c.getAsJsonObject();
            cos.put(str(o.get("coid")), o);
        }
        String[] f = {"jobid", "coid", "jobname", "funtype", "jobareacode", "saltype", "degree", "workyear", "jobterm",
                "welfare", "days", "jobinfo"};
        for (JsonElement j : seed.getAsJsonArray("jobs")) {
            JsonObject o = new JsonObject();
            // Each seed job row must have at least as many columns as f, in that order. Every
            // value is stored as a string, so numeric fields such as days are parsed again where
            // they are used.
            for (int i = 0; i < f.length; i++) o.addProperty(f[i], str(j.getAsJsonArray().get(i)));
            jobs.put(str(o.get("jobid")), o);
        }
    }

    // ---------------------------------------------------------------- answers

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("status", code);
        o.addProperty("message", msg);
        return o;
    }

    static JsonObject fail(int code, String msg, JsonObject body) {
        JsonObject o = fail(code, msg);
        o.add("resultbody", body);
        return o;
    }

    /**
     * Body keys are copied to the top level only where they do not clash with result, status or
     * message. A body {"status":"1"} therefore leaves the top-level status at the success code,
     * and only resultbody shows the body's value; get_shieldco_status overwrites it afterwards on
     * purpose.
     */
    static JsonObject ok(String msg, JsonObject body) {
        JsonObject o = fail(1, msg);
        for (Map.Entry<String, JsonElement> e : body.entrySet())
            if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue());
        o.add("resultbody", body);
        return o;
    }

    static JsonObject list(List<JsonObject> items) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        o.add("items", a);
        o.addProperty("totalcount", items.size());
        return o;
    }

    /**
     * pagesize defaults to 20 and pageno to 1, and both are clamped to at least 1. Both ends of
     * subList are clamped to the list size. With 45 items and pagesize 20, page 3 gives items 40
     * to 44 and page 4 gives none. totalcount always counts the whole list.
     */
    static JsonObject page(Req r, List<JsonObject> items) {
        int size = Math.max(1, num(r.get("pagesize"), 20)), no = Math.max(1, num(r.get("pageno"), 1));
        JsonObject o = list(items.subList(Math.min(items.size(), (no - 1) * size), Math.min(items.size(), no * size)));
        o.addProperty("totalcount", items.size());
        return o;
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        // Keys and values alternate. A trailing key without a value is ignored.
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /**
     * Any failure, a null string included, since trim then throws, gives def. Callers use this to
     * default absent or malformed numbers.
     */
    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * As with num, text that does not parse gives 0. Progress values compared through dec
     * therefore treat junk as no progress.
     */
    static double dec(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * This is a date without time in the JVM's default time zone. day(0) is today, and callers
     * take its first four characters as the current year.
     */
    static String day(long daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * This gives two lowercase hex characters per random byte, so hex(16) is 32 characters long.
     */
    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /**
     * The input is split on comma, hash, pipe or semicolon; blanks are dropped and the rest
     * trimmed. "01, 02#;03" gives [01, 02, 03], and an empty string gives an empty list.
     */
    static List<String> codes(String s) {
        List<String> l = new ArrayList<>();
        for (String c : s.split("[,#|;]")) if (!c.trim().isEmpty()) l.add(c.trim());
        return l;
    }

    /** The fields a caller posted, without the common/auth parameters. */
    static JsonObject fields(Req r) {
        JsonObject o = new JsonObject();
        r.p.forEach((k, v) -> {
            if (!COMMON.contains(k)) o.addProperty(k, v);
        });
        return o;
    }

    /**
     * Each code is looked up as "dict|code", and an unknown code stays as it is. With 04 known and
     * 99 unknown, "04,99" gives the name of 04, a comma, then 99.
     */
    private String name(String dict, String code) {
        List<String> out = new ArrayList<>();
        for (String c : codes(code)) {
            String v = names.get(dict + "|" + c);
            out.add(v == null ? c : v);
        }
        return String.join(",", out);
    }

    /** Adds the display names of the dictionary codes a stored record holds. */
    private JsonObject named(JsonObject o) {
        String[][] m = {{"degree", "degree"}, {"topdegree", "degree"}, {"workyear", "searchworkyear"},
                {"gender", "gender"}, {"location", "area"}, {"expectarea", "area"}, {"area", "area"},
                {"expectfuntype", "funtype"}, {"funtype", "funtype"}, {"indtype", "indtype"},
                {"expectsalary", "saltype"}, {"situation", "jobstatus"}, {"expectsalarytype", "salarytype"}};
        for (String[] x : m)
            if (o.has(x[0])) o.addProperty(x[0] + "name", name(x[1], str(o.get(x[0]))));
        // The loop above has already named expectsalary from saltype; for intentions this replaces
        // that name. For type 2 and salary 300 the name stays "300", and the suffix below makes it
        // a daily figure.
        if (o.has("expectsalarytype")) { // an intention's pay type: 4 names a yearly band,
            String t = str(o.get("expectsalarytype")), s = str(o.get("expectsalary")); // 2 and 3 are a typed daily or hourly pay
            o.addProperty("expectsalaryname", t.equals("4") ? name("yearsalary", s) : t.equals("2") || t.equals("3") ? s : name("saltype", s));
            // An intention counts as confirmed only when both the job function and the place are
            // set.
            o.addProperty("isconfirmed", str(o.get("expectfuntype")).isEmpty() || str(o.get("expectarea")).isEmpty() ? "0" : "1");
        }
        // These are read after the override above, so an intention's expectsalary_str uses the
        // typed or yearly name and not the saltype one.
        String pay = str(o.get("expectsalaryname")), type = str(o.get("expectsalarytype"));
        if (o.has("expectsalary"))
            o.addProperty("expectsalary_str", pay + (pay.isEmpty() ? "" : type.equals("2") ? "元/天" : type.equals("3") ? "元/小时" : ""));
        if (o.has("majordesc")) o.addProperty("majorname", str(o.get("majordesc")));
        return o;
    }

    // ---------------------------------------------------------------- routing

    Object call(Req r) {
        // Only the last two path segments choose the handler. For a path ending
        // "user/login_byphone.php", dir is "user" and k is "user/login_byphone.php"; anything
        // before them is ignored.
        String[] seg = r.path.split("/");
        String file = seg[seg.length - 1], dir = seg.length > 1 ? seg[seg.length - 2] : "";
        // open.php under any directory, and the dictionary calls below, are answered before the
        // login check. Neither needs an account.
        if (file.equals("open.php")) return geetest(r);
        // substring(4) drops "get_", so get_dd_funtype.php asks dict for "dd_funtype".
        if (dir.equals("datadict") && file.startsWith("get_"))
            return dict(r, file.substring(4).replace(".php", ""));
        String k = dir + "/" + file;
        // Room calls check their own credentials in room(), so they come before the account gate.
        if (dir.equals("interview")) return room(r, file);
        if (k.equals("job/share.php") || k.equals("job/flash_interview.php")) return webPage(r, file.startsWith("flash"));
        Acct a = acct(r);
        // Every call that carries valid credentials and a uuid records the device's account.
        // modify_password depends on this, because it carries no account.
        if (a != null && !r.get("uuid").isEmpty()) deviceAcct.put(r.get("uuid"), a);
        // get_attach_photo is let through without login, and its handler answers empty bytes for a
        // null account. Handlers of PUBLIC paths must allow a to be null.
        if (a == null && !PUBLIC.contains(k) && !k.equals("resume/get_attach_photo.php"))
            return fail(0, "您的登录已失效，请重新登录");
        switch (k) {
            // login, account
            case "user/get_phone_verifycode.php":
                return phoneCode(r);
            case "user/send_verifycode.php":
                // pictureCode removes the device's picture even when the typed code is wrong, so
                // each picture allows one try.
                if (!pictureCode(r, r.get("code"))) return fail(4, "图片验证码错误，请重新输入");
                return sendCode(r.get("mobilephone"));
            case "user/get_login_verifycode.php":
                return sendCode(r.get("mobilephone"));
            case "user/login_byphone.php":
                return login(r);
            case "user/auto_login.php":
                return a == null ? fail(0, "登录已失效，请重新登录") : ok("", loginInfo(a, false));
            case "user/logout.php":
                // A new key ends every session that used the old one. The removeIf then drops each
                // device entry that points at this account.
                if (a != null) a.key = hex(16);
                deviceAcct.values().removeIf(x -> x == a); // the device no longer speaks for it
                return ok("已退出登录", new JsonObject());
            case "user/bind_phone.php":
                // Either parameter name may hold the SMS code. checkCode leaves the code stored,
                // so the same code can bind again.
                if (!checkCode(r.get("mobilephone"), r.get("verifycode").isEmpty() ? r.get("code") : r.get("verifycode")))
                    return fail(0, "验证码错误，请重新输入");
                byMobile.remove(a.mobile);
                a.mobile = r.get("mobilephone");
                byMobile.put(a.mobile, a);
                return ok("手机号绑定成功", obj("mobilephone", a.mobile));
            case "user/modify_user_email.php":
                // The address must have text, an @, text, a dot and text, with no spaces and only
                // one @. This check runs before the picture code, so a malformed address leaves
                // the device's picture unused.
                if (!r.get("email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(0, "邮箱格式不正确");
                if (!pictureCode(r, r.get("verify_code"))) return fail(4, "图片验证码错误，请重新输入");
                a.email = r.get("email");
                return ok("邮箱修改成功", obj("email", a.email));
            case "user/modify_password.php":
                return modifyPassword(r);
            case "user/check_drag_verification.php":
                return checkDrag(r);
            case "user/get_verification_info.php": { // the picture code: four digits drawn on a small image
                if (r.get("type").equals("0")) return dragPuzzle(r);
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(80, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
                // The four digits are zero-padded, so a draw of 42 shows "0042". They are stored
                // before drawing, so the drawn picture and the stored code always agree.
                String digits = String.format("%04d", RND.nextInt(10000));
                puzzles.put(r.get("uuid"), obj("code", digits));
                img.getGraphics().drawString(digits, 20, 20);
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                try {
                    javax.imageio.ImageIO.write(img, "png", png);
                } catch (java.io.IOException e) {
                    return fail(0, "验证码生成失败");
                }
                return ok("", obj("type", "1", "verifydata", Base64.getEncoder().encodeToString(png.toByteArray())));
            }
            case "user/get_verification_type.php": // style 0: the drag puzzle; a mobile that has an account is refused with 2
                // Code 2 tells the caller that the mobile already has an account.
                if (byMobile.containsKey(r.get("mobilephone"))) return fail(2, "该手机号已注册，请直接登录");
                return ok("", obj("type", "0", "style", "0"));
            case "my/get_my_info.php":
                return ok("", myInfo(a));
            case "my/get_personal_status.php":
                // Without login the switch reads as on.
                return ok("", obj("switch", a == null ? "1" : a.personal));
            case "my/update_personal_status.php":
                a.personal = r.get("switch");
                return ok("设置成功", obj("switch", a.personal));
            case "my/update_privacy_status.php":
                if (a != null) a.privacy = r.get("switch");
                return ok("", obj("switch", r.get("switch")));
            case "im/get_im_accid.php":
                // The token is the login key, so the IM token changes at every login and logout.
                return ok("", obj("accid", "mdd" + a.id, "token", a.key, "isvaliduser", "1"));
            case "im/get_job_contactinfo.php": {
                JsonObject j = jobs.get(r.get("jobid"));
                if (j == null) return fail(0, "职位不存在");
                JsonObject c = cos.get(str(j.get("coid"))), o = jobItem(j, a);
                o.addProperty("accid", "hr" + str(c.get("coid")));
                // The HR display name comes from the seed's "hrnames", keyed like the accid: "hr"
                // plus the coid.
                o.addProperty("hrname", str(seed.getAsJsonObject("hrnames").get("hr" + str(c.get("coid"))))); // as the IM names it
                return ok("", o);
            }
            case "im/set_interview_invite_status.php": {
                JsonObject s = a.invites.getAsJsonObject(r.get("invite_id"));
                if (s != null) { // answered before: err_code 1002 accepted, 1003 refused
                    // Only the first answer is stored under its invite_id. Later calls report it,
                    // and interview_status "1" counts as accepted.
                    boolean yes = "1".equals(str(s.get("interview_status")));
                    return ok("您已" + (yes ? "接受" : "拒绝") + "过该面试邀请", obj("err_code", yes ? "1002" : "1003"));
                }
                s = obj("invite_id", r.get("invite_id"), "cvlogid", r.get("cvlogid"),
                        "interview_status", r.get("interview_status"), "date", now(), "err_code", "0");
                a.invites.add(r.get("invite_id"), s);
                return ok("操作成功", s);
            }
            // job search and jobs
            case "search/search_job_list.php": { // with the searched city, whose area pop-up has landmarks, no subway (3)
                // The nearby tab picks its own radius in nearby(), and the other filters still
                // apply there.
                if (r.get("indexsearchtype").equals("nearjob")) return nearby(r, a);
                JsonObject o = page(r, search(r, a)), c = categoryOf(r, a);
                if (c != null) o.add("categorylabels", c);
                // The first code of jobarea is mapped to its city. A district code gives its city,
                // and an unknown code or no area gives an empty city.
                String city = cityOf.getOrDefault(codes(r.get("jobarea")).stream().findFirst().orElse(""), "");
                o.addProperty("currentcitycode", city);
                o.addProperty("currentcityvalue", cityName.getOrDefault(city, ""));
                o.addProperty("uselandmarkstatus", 3);
                // This is only sent when nothing was found. It holds the hot words that would find
                // jobs with the request's other filters.
                if (o.get("totalcount").getAsInt() == 0) o.addProperty("suggestsearch", String.join(",", hotWords(r, a)));
                return ok("", o);
            }
            case "search/get_mingqi_joblist.php": {
                List<JsonObject> l = search(r, a);
                // ismingqi on each row comes from the job's company through jobItem.
                l.removeIf(j -> !"1".equals(str(j.get("ismingqi"))));
                return ok("", page(r, l));
            }
            case "search/get_newest_joblist.php":
            case "search/get_recommend_jobs.php":
            case "search/get_recommend_joblist.php":
                return ok("", page(r, recommend(r, a)));
            case "search/get_directchat_joblist.php":
                return ok("", page(r, search(r, a)));
            case "search/get_directchat_area.php": { // each city with the job types (code, value) of its jobs
                // cities() builds fresh objects, so adding funtypes to them changes nothing
                // shared. A job counts for a city when its area, or that area's city, is the
                // city's code. Functions are collapsed by code in first-seen order.
                List<JsonObject> l = cities(false);
                for (JsonObject c : l) {
                    Map<String, JsonObject> f = new LinkedHashMap<>();
                    for (JsonObject j : jobs.values())
                        if (cityOf.getOrDefault(str(j.get("jobareacode")), str(j.get("jobareacode"))).equals(str(c.get("code"))))
                            f.put(str(j.get("funtype")), obj("code", str(j.get("funtype")), "value", name("funtype", str(j.get("funtype")))));
                    JsonArray fa = new JsonArray();
                    f.values().forEach(fa::add);
                    c.add("funtypes", fa);
                }
                return ok("", list(l));
            }
            case "job/get_samejob_list.php": {
                JsonObject j = jobs.get(r.get("jobid"));
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : jobs.values())
                    if (j != null && x != j && str(x.get("funtype")).equals(str(j.get("funtype")))) l.add(jobItem(x, a));
                return ok("", page(r, l));
            }
            case "search/get_job_info.php": {
                JsonObject j = jobs.get(r.get("jobid"));
                // Code 2 tells the caller that the job is gone.
                if (j == null) return fail(2, "该职位已下线");
                JsonObject o = jobItem(j, a);
                o.addProperty("tracecode", r.get("tracecode"));
                return ok("", o);
            }
            case "job/associate_keyword.php":
            case "resume/get_associate_keyword.php":
                // Only the resume variant passes its type to associate. The job variant passes "",
                // so it suggests job and company names.
                return ok("", list(associate(r.get("keyword"), k.startsWith("resume") ? r.get("type") : "")));
            case "my/guess_you_like.php":
                return ok("", list(dictItems("dd_funtype")));
            case "job/get_co_info.php": {
                JsonObject c = cos.get(r.get("coid"));
                if (c == null) return fail(0, "公司不存在");
                return ok("", company(c, a));
            }
            case "search/get_co_alljob.php": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject j : jobs.values())
                    if (str(j.get("coid")).equals(r.get("coid")) && match(j, r)) l.add(jobItem(j, a));
                return ok("", page(r, l));
            }
            case "search/get_co_filter.php":
                return coFilter(r.get("coid"));
            // apply, favourites, records
            case "resume/get_better_resume.php":
                return a.base == null ? fail(2, "您还没有简历，请先创建简历") : ok("", better(a));
            case "my/apply_job.php":
                return apply(r, a);
            case "my/get_cvlog_tab_list.php": {
                List<JsonObject> l = new ArrayList<>();
                String tab = r.get("applystatus"); // 0 all, 1 read, 2 interested, 3 invited to an interview
                // A tab of 0, or one that is not a number (num defaults to 0), lists every
                // application. The history is left out of list rows and shown only by
                // get_apply_status.
                for (JsonObject ap : a.applies.values())
                    if (num(tab, 0) == 0 || tab.equals(str(ap.get("applystatus")))) {
                        JsonObject o = ap.deepCopy();
                        o.remove("history");
                        l.add(o);
                    }
                return ok("", page(r, l));
            }
            case "my/get_apply_status.php": {
                for (JsonObject ap : a.applies.values())
                    if (str(ap.get("cvlogid")).equals(r.get("cvlogid")) || str(ap.get("jobid")).equals(r.get("jobid"))) {
                        JsonObject o = ap.deepCopy();
                        o.add("items", o.remove("history"));
                        return ok("", o);
                    }
                return fail(0, "没有该投递记录");
            }
            case "my/remind_hr_message.php":
            case "my/send_contact_sms.php": {
                JsonObject ap = null;
                for (JsonObject x : a.applies.values())
                    if (str(x.get("cvlogid")).equals(r.get("cvlogid")) || str(x.get("jobid")).equals(r.get("jobid"))) ap = x;
                if (ap == null) return fail(0, "您还没有申请该职位");
                // Only the remind call needs one of the two statuses that moveApplication can set.
                // send_contact_sms skips that check but shares the one-time remind_status flag.
                if (k.startsWith("my/remind") && !str(ap.get("apply_status")).matches("已到岗|已录用")) return fail(0, "HR录用后才能提醒HR");
                if ("1".equals(str(ap.get("remind_status")))) return fail(0, "您已提醒过HR，请耐心等待");
                ap.addProperty("remind_status", "1");
                return ok("已提醒HR", obj("jobid", str(ap.get("jobid")), "remind_status", "1"));
            }
            case "user/add_favorite.php":
                // Unknown job ids are skipped silently, while the answer echoes every id
                // requested. Favouriting a job again keeps its place in the map and only updates
                // its date.
                for (String id : codes(r.get("jobids"))) if (jobs.containsKey(id)) a.favs.put(id, day(0));
                return ok("收藏成功", obj("jobids", r.get("jobids")));
            case "user/del_favorite.php":
                for (String id : codes(r.get("jobids"))) a.favs.remove(id);
                return ok("已取消收藏", obj("jobids", r.get("jobids")));
            case "my/get_favorite.php": {
                List<JsonObject> l = new ArrayList<>();
                for (String id : a.favs.keySet()) {
                    // The lookup cannot miss, because add_favorite stores only known job ids and
                    // jobs never loses entries.
                    JsonObject j = jobItem(jobs.get(id), a);
                    j.addProperty("isexpired", "0");
                    // Adding each row at the front reverses insertion order, so the newest
                    // favourite comes first.
                    l.add(0, j);
                }
                return ok("", page(r, l));
            }
            // blocked companies
            case "user/set_shieldco.php":
                if (!cos.containsKey(r.get("coid"))) return fail(0, "公司不存在");
                a.shield.add(r.get("coid"));
                return ok("屏蔽成功", obj("status", "1"));
            case "user/del_shieldco.php":
                a.shield.remove(r.get("coid"));
                return ok("已解除屏蔽", obj("status", "0"));
            case "user/get_shieldco_status.php": { // the app reads the shield status from the answer's own status
                JsonObject o = ok("", obj("status", a.shield.contains(r.get("coid")) ? "1" : "0", "coid", r.get("coid")));
                // This overwrites the top-level status with a number: 1 when shielded, 0 when not,
                // even though the call succeeded. result still carries the success code.
                o.addProperty("status", a.shield.contains(r.get("coid")) ? 1 : 0);
                return o;
            }
            case "user/get_shieldco_info.php": {
                List<JsonObject> l = new ArrayList<>();
                for (String id : a.shield) l.add(company(cos.get(id), a));
                return ok("", page(r, l));
            }
            case "user/get_shieldco_company_search.php": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : cos.values())
                    if (str(c.get("coname")).contains(r.get("keyword").trim())) l.add(company(c, a));
                return ok("", page(r, l));
            }
            // who viewed my resume, messages
            case "my/get_resumeview_all.php": {
                if (a.base == null) return fail(2, "您还没有简历，请先创建简历");
                JsonObject o = page(r, a.views);
                o.addProperty("viewcount", a.views.size());
                // The heat is 10 points a view, capped at 100: 7 views give 70 and 12 give 100.
                o.addProperty("resumeheat", Math.min(100, a.views.size() * 10));
                // apply() inserts views at the front, so the first one is the newest.
                o.addProperty("maxviewtimestamp", a.views.isEmpty() ? "0" : str(a.views.get(0).get("viewtimestamp")));
                o.addProperty("showimprovebtn", a.base == null ? "1" : "0");
                JsonObject ri = a.base == null ? new JsonObject() : better(a);
                o.add("resumeinfo", obj("userid", a.userid, "hasedu", a.edu.isEmpty() ? "0" : "1", "haswork",
                        a.work.isEmpty() ? "0" : "1", "hasselfinfo", a.selfinfo.isEmpty() ? "0" : "1",
                        "hasworkyear", str(ri.get("workyear")).isEmpty() ? "0" : "1", "hasattachphoto", a.attach.isEmpty() ? "0" : "1"));
                o.addProperty("viewcocount", a.views.stream().map(x -> str(x.get("coid"))).distinct().count());
                // until0 is the end, in milliseconds, of the privilege that task 0 grants (see
                // finish_user_task).
                boolean seesAll = a.tasks.has("until0") && a.tasks.get("until0").getAsLong() > System.currentTimeMillis();
                o.addProperty("service", seesAll ? 1 : 0); // without the privilege the app shows the first three
                o.addProperty("service_message", "完成任务领取特权，查看全部看过您简历的公司");
                o.addProperty("towechat", false);
                return ok("", o);
            }
            case "user/get_resumeview_new.php": {
                // Timestamps are seconds. A view counts as new when it is later than the caller's
                // timestamp; an absent or unparsable one counts every view.
                long since = num(r.get("maxviewtimestamp"), 0);
                int n = 0;
                for (JsonObject v : a.views) if (num(str(v.get("viewtimestamp")), 0) > since) n++;
                return ok("", obj("viewcount", "" + n, "newcount", "" + n, "viewtimestamp",
                        a.views.isEmpty() ? "" : str(a.views.get(0).get("viewtimestamp"))));
            }
            case "my/get_user_messages.php":
            case "my/get_new_message.php":
                return ok("", page(r, a.messages));
            case "market/add_feedback.php": {
                JsonObject fb = fields(r);
                fb.addProperty("date", now());
                // Feedback is kept only for a logged-in account, but it is logged either way.
                if (a != null) a.feedback.add(fb);
                MddServer.log("feedback: " + fb.get("feedback"));
                return ok("感谢您的反馈", new JsonObject());
            }
            case "util/get_pushnotify_info.php": {
                JsonObject o = obj("pushnotify", "1", "status", "1", "systemstatus", "1");
                // The account's stored fields override the defaults, and then the device's own
                // switch overrides pushnotify.
                if (a != null) a.push.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
                if (devicePush.containsKey(r.get("uuid"))) o.addProperty("pushnotify", devicePush.get(r.get("uuid")));
                return ok("", o);
            }
            case "util/set_pushnotify_info.php":
                // The device switch is stored only when status is sent. A logged-in account stores
                // every posted field.
                if (!r.get("status").isEmpty()) devicePush.put(r.get("uuid"), r.get("status"));
                if (a != null) fields(r).entrySet().forEach(e -> a.push.add(e.getKey(), e.getValue()));
                return ok("设置成功", a == null ? new JsonObject() : a.push);
            // home feed
            case "my/get_interest_data.php": { // status 0: no labels set yet, the home then offers to set them
                JsonObject o = ok("", interest(a));
                // This replaces the top-level status set by ok(); result still says success.
                if (a == null || str(a.interest.get("area")).isEmpty() && str(a.interest.get("funtype")).isEmpty())
                    o.addProperty("status", 0);
                return o;
            }
            case "my/set_interest_data.php": {
                // Posted keys merge into the account's labels. interest() and recommend() read
                // area, funtype, salarytype, inputsalary and welfare.
                fields(r).entrySet().forEach(e -> a.interest.add(e.getKey(), e.getValue()));
                JsonObject o = interest(a);
                o.addProperty("refresh_resume", false); // the labels leave the resume as it was
                return ok("保存成功", o);
            }
            case "market/get_advertise.php":
            case "market/get_ads.php":
                return ads(r, k);
            case "market/get_ad_image.php":
                return adImage(r.get("adid"));
            // resume
            case "resume/get_resume_detail.php":
                return a.base == null ? fail(2, "您还没有简历，请先创建简历") : ok("", resume(a));
            case "resume/save_resume_guideone.php": {
                // The guide form passes guide=true, so a mobile is also required when the account
                // has none.
                JsonObject f = fields(r), bad = missing(f, a, true);
                if (bad.size() > 0) return fail(0, "请完善基本信息", bad);
                if (a.base == null) a.base = new JsonObject();
                JsonObject w = new JsonObject(), ed = new JsonObject();
                // Work and education fields are moved out of f before the rest merges into base.
                // replace("edu","") renames "edutimefrom" to "timefrom" and leaves the other names
                // as they are.
                for (String x : new String[]{"coname", "position", "timefrom", "timeto", "workdesc", "funtype", "indtype"})
                    if (f.has(x)) w.add(x, f.remove(x));
                for (String x : new String[]{"schoolname", "degree", "majordesc", "edutimefrom", "edutimeto"})
                    if (f.has(x)) ed.add(x.replace("edu", ""), f.remove(x));
                f.entrySet().forEach(e -> a.base.add(e.getKey(), e.getValue()));
                // Neither record carries an id, so saveIn always appends. Running the guide again
                // adds another work or education record.
                if (w.has("coname")) saveIn(a.work, "workid", w);
                if (ed.has("schoolname")) saveIn(a.edu, "eduid", ed);
                return ok("保存成功", better(a));
            }
            case "resume/save_resume_guidetwo.php": { // the school step of the guide: one education record
                JsonObject f = fields(r), ed = new JsonObject();
                for (String x : new String[]{"schoolname", "degree", "majordesc", "isfulltime", "edutimefrom", "edutimeto"})
                    if (f.has(x)) ed.add(x.replace("edu", ""), f.remove(x));
                if (a.base == null) a.base = new JsonObject();
                f.entrySet().forEach(e -> a.base.add(e.getKey(), e.getValue()));
                // The education record is saved only with a non-empty school name; other fields
                // still go to base.
                if (!str(ed.get("schoolname")).isEmpty()) saveIn(a.edu, "eduid", ed);
                return ok("保存成功", named(a.base.deepCopy()));
            }
            case "resume/set_base_info.php":
            case "resume/set_expect_info.php": {
                // Only set_base_info checks the required fields. set_expect_info merges whatever
                // it is sent.
                JsonObject f = fields(r), bad = k.contains("base") ? missing(f, a, false) : new JsonObject();
                if (bad.size() > 0) return fail(0, "请完善基本信息", bad);
                if (a.base == null) a.base = new JsonObject();
                f.remove("mobilephone"); // the form shows the bound mobile masked; bind_phone changes it
                f.entrySet().forEach(e -> a.base.add(e.getKey(), e.getValue()));
                return ok("保存成功", named(a.base.deepCopy()));
            }
            case "resume/get_base_info.php":
            case "resume/get_expect_info.php":
                return a.base == null ? fail(2, "您还没有简历，请先创建简历") : ok("", baseInfo(a));
            case "resume/get_eduexp_info.php":
                // An empty eduid answers an empty body, which the form shows as a new record.
                return r.get("eduid").isEmpty() ? ok("", new JsonObject()) : one(a.edu, "eduid", r.get("eduid"));
            case "resume/set_eduexp_info.php": {
                // fields(r) is called again for saving, so saveIn stores a fresh object.
                JsonObject bad = need(fields(r), "schoolname", "请填写学校名称", "degree", "请选择学历");
                if (bad.size() > 0) return fail(0, "请完善教育经历", bad);
                // saveIn returns the stored record itself, so the deepCopy keeps named() from
                // writing display names into it.
                return ok("保存成功", named(saveIn(a.edu, "eduid", fields(r)).deepCopy()));
            }
            case "resume/get_workexp_list.php":
                return ok("", list(namedAll(a.work)));
            case "resume/get_workexp_info.php":
                return one(a.work, "workid", r.get("workid"));
            case "resume/set_workexp_info.php":
                // Work records are saved without any required field.
                return ok("保存成功", named(saveIn(a.work, "workid", fields(r)).deepCopy()));
            case "resume/del_workexp_info.php":
                a.work.removeIf(w -> str(w.get("workid")).equals(r.get("workid")));
                return ok("删除成功", new JsonObject());
            case "resume/get_newintention_list.php":
                return ok("", list(namedAll(a.intents)));
            case "resume/get_newintention_info.php":
                return one(a.intents, "intentionid", r.get("intentionid"));
            case "resume/save_new_intention.php": { // the form marks the job under the key "expectfunc"
                JsonObject f = fields(r), bad = need(f, "expectarea", "请选择期望地点");
                if (str(f.get("expectfuntype")).trim().isEmpty()) bad.addProperty("expectfunc", "请选择期望职位");
                if (bad.size() > 0) return fail(0, "请完善求职意向", bad);
                return ok("保存成功", named(saveIn(a.intents, "intentionid", f).deepCopy()));
            }
            case "resume/del_new_intention.php":
                a.intents.removeIf(w -> str(w.get("intentionid")).equals(r.get("intentionid")));
                return ok("删除成功", new JsonObject());
            case "resume/get_self_introduction.php":
                return ok("", obj("selfinfo", a.selfinfo, "selfintro", a.selfinfo));
            case "resume/set_self_introduction.php":
                a.selfinfo = r.get("selfinfo");
                return ok("保存成功", obj("selfinfo", a.selfinfo, "selfintro", a.selfinfo));
            case "resume/set_resume_situation.php":
                a.situation = r.get("situation");
                // The situation's name comes from the jobstatus dictionary; an unknown code shows
                // as the code itself.
                return ok("设置成功", obj("situation", a.situation, "situationname", name("jobstatus", a.situation)));
            case "resume/set_resume_openstatus.php":
                a.openstatus = r.get("openstatus");
                return ok("设置成功", obj("openstatus", a.openstatus));
            case "user/refresh_resume.php":
                if (a.base == null) return fail(2, "您还没有简历，请先创建简历");
                a.refreshdate = now();
                return ok("简历刷新成功", obj("refreshdate", a.refreshdate));
            // Only resume parts are cleared. Applications, favourites, views, messages, tasks,
            // situation and open status stay on the account.
            case "resume/del_resume.php":
                a.base = null;
                a.edu.clear();
                a.work.clear();
                a.intents.clear();
                a.attach.clear();
                a.selfinfo = "";
                a.photo = null;
                return ok("简历已删除", new JsonObject());
            case "resume/set_photo.php":
            case "im/set_avatar.php":
                // The MIME decoder accepts line breaks. A value that is not Base64 throws
                // IllegalArgumentException out of call.
                a.photo = Base64.getMimeDecoder().decode(r.get("photo").isEmpty() ? r.get("avatar") : r.get("photo"));
                return ok("头像上传成功", new JsonObject());
            case "resume/get_photo.php":
            case "im/get_avatar.php":
                // With no photo, an empty body is served. The content type is always photoType,
                // whatever was uploaded.
                return new MddServer.Raw(a.photo == null ? new byte[0] : a.photo, a.photoType);
            case "resume/del_photo.php":
                a.photo = null;
                return ok("删除成功", new JsonObject());
            case "resume/get_attach_list.php":
                return ok("", list(a.attach));
            case "resume/set_user_attach.php": {
                if (r.files.isEmpty()) return fail(0, "请选择要上传的图片");
                // Only the first uploaded file is kept. The link carries the account id and
                // current key, so it stops working once the key changes.
                String id = "" + (++seq);
                a.attachBytes.put(id, r.files.values().iterator().next());
                JsonObject at = obj("attachid", id, "attachmentid", id, "attachmenttype", "1", "attachmenturl", // the resume's list reads attachmentid
                        "https://appapi.example/app/resume/get_attach_photo.php?attachid=" + id + "&accountid=" + a.id + "&key=" + a.key);
                a.attach.add(at);
                return ok("上传成功", at);
            }
            case "resume/del_user_attach.php":
                a.attach.removeIf(x -> str(x.get("attachid")).equals(r.get("attachid")));
                a.attachBytes.remove(r.get("attachid"));
                return ok("删除成功", new JsonObject());
            case "resume/get_attach_photo.php": {
                // Without a valid account, or for an unknown attachid, the answer is an empty
                // image.
                byte[] b = a == null ? null : a.attachBytes.get(r.get("attachid"));
                return new MddServer.Raw(b == null ? new byte[0] : b, "image/jpeg");
            }
            case "resume/get_uploadpic_status.php":
                return ok("", obj("status", a.attach.isEmpty() ? "0" : "1"));
            // plain calls that only record or report
            case "util/set_log.php":
            case "util/push_feedback.php":
            case "util/set_event_record.php":
            case "market/adtrace.php":
                return ok("", new JsonObject());
            case "util/get_location.php":
                return ok("", location(r));
            case "util/check_version.php":
                return checkVersion(r);
            case "util/get_wechat_accesstoken.php": // the account's token for the subscribe message
                // The token is derived from the id and the current key, so it changes at every
                // login.
                return ok("", obj("access_token", md5("wx" + a.id + a.key), "expires_in", "7200"));
            case "util/redirect.php":
                return webPage(r, a);
            case "my/get_follow_status.php": { // the WeChat official account: no WeChat here, so never followed
                JsonObject o = ok("", new JsonObject());
                o.addProperty("status", 0);
                return o;
            }
            case "my/get_user_tasks.php": {
                List<JsonObject> l = new ArrayList<>();
                // Each row's status is worked out again on every call by task().
                for (JsonElement e : seed.getAsJsonArray("tasks")) l.add(task(a, e.getAsJsonArray()));
                JsonObject o = list(l);
                o.addProperty("remain_whosawrsm", remain(a, "0"));
                o.addProperty("remain_rsmrefresh", remain(a, "1"));
                return ok("", o);
            }
            case "my/finish_user_task.php": { // claims a finished task's privilege days
                JsonArray t = row("tasks", r.get("taskid"));
                if (t == null) return fail(0, "任务不存在");
                // Code 6 tells the caller to create a resume first.
                if (a.base == null) return fail(6, "您还没有简历，请先创建简历");
                // Status 1 means reached and not yet claimed; 0 and 2 are refused.
                if (task(a, t).get("status").getAsInt() != 1) return fail(0, "任务未完成或已领取");
                // The claim day is stored under the task id. task() compares it with today for
                // daily tasks and treats any stored day as claimed for special ones.
                a.tasks.addProperty(str(t.get(0)), day(0));
                String u = "until" + str(t.get(5));
                // Privilege days extend from the later of now and the current end. With 3 days
                // left, a 7-day claim ends 10 days from now; after expiry it ends 7 days from now.
                long from = Math.max(System.currentTimeMillis(), a.tasks.has(u) ? a.tasks.get(u).getAsLong() : 0);
                a.tasks.addProperty(u, from + num(str(t.get(6)), 0) * 86400000L);
                return ok("领取成功，特权时间+" + str(t.get(6)) + "天", new JsonObject());
            }
            // AI interview
            case "ai/get_interview_list.php": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("ai")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.remove("questions");
                    // usernum counts the distinct accounts that opened (behavior_records) or
                    // started a practice interview of this category.
                    c.addProperty("usernum", "" + seen("ai" + str(c.get("aiinterviewcategoryid"))).size());
                    c.addProperty("userphoto", "");
                    c.addProperty("categorylogo", "");
                    l.add(c);
                }
                JsonObject o = list(l);
                List<String> who = new ArrayList<>(); // surnames of those who finished one
                for (Acct x : byId.values())
                    if (!x.reports.isEmpty() && x.base != null && !str(x.base.get("name")).isEmpty())
                        who.add(str(x.base.get("name")).substring(0, 1));
                o.addProperty("randomnames", String.join(",", who));
                o.addProperty("toptext", "刚刚完成了一场AI模拟面试");
                o.addProperty("hasnewreport", newReport(a));
                return ok("", o);
            }
            case "ai/behavior_records.php":
                if (ai(r.get("aiinterviewcategoryid")) == null) return fail(0, "该面试不存在");
                seen("ai" + r.get("aiinterviewcategoryid")).add(a.id);
                return ok("", new JsonObject());
            case "ai/interview_start.php":
                return aiStart(r, a);
            case "ai/interview_end.php":
            case "ai/interview_abandon.php": {
                JsonObject run = null;
                // The last run with that id is used. State 0 is running and 1 and 2 are end and
                // abandon, so each run can be closed once.
                for (JsonObject x : a.aiRuns) if (str(x.get("aiinterviewid")).equals(r.get("aiinterviewid"))) run = x;
                if (run == null || !"0".equals(str(run.get("state")))) return fail(0, "该面试已结束或不存在");
                run.addProperty("state", file.contains("end") ? "1" : "2");
                return file.contains("end") ? aiReport(r, a, run) : ok("", new JsonObject());
            }
            case "ai/get_report_list.php":
                return ok("", page(r, a.reports));
            case "ai/report.php":
                return aiPage(r);
            case "ai/del_report.php": {
                List<String> ids = codes(r.get("reportid"));
                // removeIf returns false when no report matched, and that becomes the error
                // answer.
                if (!a.reports.removeIf(x -> ids.contains(str(x.get("reportid"))))) return fail(0, "请选择要删除的报告");
                return ok("删除成功", new JsonObject());
            }
            case "ai/requirement.php":
                if (r.get("content").trim().isEmpty()) return fail(0, "请填写您的面试需求");
                a.feedback.add(obj("type", "ai_requirement", "feedback", r.get("content").trim(), "date", now()));
                return ok("提交成功，我们会尽快为您定制面试", new JsonObject());
            // video interviews, live talks, channel videos
            case "user/get_video_interview_list.php": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject v : a.videoInvites) {
                    JsonObject o = v.deepCopy();
                    // The member map stays in the room record for room(), and is left out of list
                    // rows.
                    o.remove("people");
                    l.add(o);
                }
                return ok("", page(r, l));
            }
            case "app/get_live_info.php":
                return live(r, a);
            case "app/get_rn_config.php": // the React Native bundles to download: none (no JS engine here)
                return ok("", list(new ArrayList<>()));
            case "app/get_switch_liverole_authority.php":
                if (row("lives", r.get("liveid")) == null) return fail(0, "直播不存在");
                // Starting (actid 1) needs the anchor role 3; any other actid needs the guest role
                // 2. An audience member (role 1) asking for either is refused.
                if (liveRole(r.get("liveid"), a) != (r.get("actid").equals("1") ? 3 : 2)) // 1: anchor starts, 2: guest asks to join
                    return fail(0, r.get("actid").equals("1") ? "您没有主播权限" : "您没有连麦权限");
                // Starting marks the talk on air (2), which live() then reports in place of the
                // seed's status.
                if (r.get("actid").equals("1")) onAir.put(r.get("liveid"), "2");
                seen("link" + r.get("liveid")).add(a.id);
                return ok("", obj("liveid", r.get("liveid"), "actid", r.get("actid")));
            case "callback/im.php": { // the IM's call after a group message: the anchor's end command ends the talk
                // Group ids are "live" plus the talk id. The talk ends only when the sender is its
                // anchor's IM id and the body holds the end command.
                String live = r.get("GroupId").replaceFirst("^live", "");
                if (row("lives", live) != null && !live.isEmpty() && r.get("From_Account").equals(anchorId(live)) && r.get("MsgBody").contains("CMD_JOBLIVE_END"))
                    onAir.put(live, "3");
                return ok("", new JsonObject());
            }
            case "callback/trace.php":
            case "callback/sdk.php": {
                JsonObject t = fields(r);
                t.addProperty("accountid", a == null ? "" : a.id);
                t.addProperty("date", now());
                synchronized (traces) {
                    traces.add(t);
                }
                return ok("", new JsonObject());
            }
            case "channel/get_video_list.php":
                return videos(r, a);
            case "channel/get_video_file.php":
                // Any known video gets the same clip.
                return row("videos", r.get("videoid")) == null ? fail(0, "视频不存在") : new MddServer.Raw(clip(), "video/mp4");
            case "channel/set_video_process.php": { // progress: "[{"collectionid":..,"videoid":..,"progress":..,"time":..}, ..]"
                // Each {...} without nested braces is parsed as one entry. Entries for unknown
                // videos are skipped and not counted. Progress only rises, so a stored 0.4 stays
                // when 0.3 arrives, while time is always replaced.
                Matcher m = Pattern.compile("\\{[^}]*}").matcher(r.get("progress"));
                int n = 0;
                while (m.find()) {
                    JsonObject x = JsonParser.parseString(m.group()).getAsJsonObject(), v = seenVideo(a, str(x.get("videoid")));
                    if (v == null) continue;
                    if (dec(str(x.get("progress"))) > dec(str(v.get("progress")))) v.add("progress", x.get("progress"));
                    v.add("time", x.get("time"));
                    n++;
                }
                return ok("", obj("count", "" + n));
            }
            case "channel/set_video_favorite.php": {
                JsonObject v = seenVideo(a, r.get("videoid"));
                if (v == null) return fail(0, "视频不存在");
                // Nothing in this class clears the mark once set.
                v.addProperty("isfavorite", "1");
                return ok("", obj("videoid", r.get("videoid"), "isfavorite", "1"));
            }
            default:
                return fail(0, "该功能暂不可用（" + k + "）");
        }
    }

    private Acct acct(Req r) {
        Acct a = byId.get(r.get("accountid"));
        String key = r.get("key");
        // The key is accepted as sent or as MddServer.dec returns it. An unknown accountid or a
        // key that does not match gives null, which call treats as no login.
        return a != null && (a.key.equals(key) || a.key.equals(MddServer.dec(key))) ? a : null;
    }

    // ---------------------------------------------------------------- login

    /** The body SignFor51 builds: {"time":..,"content":"<JSON text>","sign":MD5 of time + content}. */
    private Object geetest(Req r) {
        JsonObject b, c;
        try {
            b = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            c = JsonParser.parseString(str(b.get("content"))).getAsJsonObject();
        } catch (Exception e) {
            return fail(0, "请求格式错误");
        }
        // content is itself JSON text, signed as sent. The sign is the lowercase MD5 hex of time
        // followed by content, compared ignoring case.
        if (!md5(str(b.get("time")) + str(b.get("content"))).equalsIgnoreCase(str(b.get("sign"))))
            return fail(0, "签名错误");
        // Only this module sends an SMS. Any other gets a fresh random challenge with success "0".
        if (!r.get("module").equals("sendphonecodewithgeetest"))
            return ok("", obj("success", "0", "challenge", hex(16), "gt", hex(16), "new_captcha", "1"));
        return sendCode(str(c.get("phone")));
    }

    /**
     * This gives 32 lowercase hex characters, or an empty string if the platform lacks MD5.
     */
    static String md5(String s) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                h.append(String.format("%02x", x));
            return h.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private JsonObject sendCode(String mobile) {
        // The mobile must be 5 to 15 digits. The code is six zero-padded digits, so a draw of 42
        // gives "000042", and it replaces any earlier code for that mobile.
        if (!mobile.matches("\\d{5,15}")) return fail(0, "请输入正确的手机号码");
        String code = String.format("%06d", RND.nextInt(1000000));
        smsCodes.put(mobile, code);
        MddServer.log("SMS code for " + mobile + ": " + code);
        return ok("短信验证码已发送", obj("interval", "60", "time", "60"));
    }

    /**
     * For a mobile that fails the digit check nothing new is stored, so this returns any earlier
     * code for it, or null.
     */
    String sendSmsCode(String mobile) {
        sendCode(mobile);
        return smsCodes.get(mobile);
    }

    /**
     * An empty code never matches, even when no code was ever sent.
     */
    private boolean checkCode(String mobile, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    /**
     * Synchronized, so two logins with the same mobile cannot each create an account.
     */
    private synchronized JsonObject login(Req r) {
        String mobile = r.get("mobilephone");
        if (!checkCode(mobile, r.get("sms_code"))) return fail(0, "验证码错误，请重新输入");
        smsCodes.remove(mobile);
        Acct a = byMobile.get(mobile);
        boolean isNew = a == null;
        if (isNew) {
            a = new Acct();
            // A new account takes two consecutive ids, account id then userid.
            a.id = "" + (++seq);
            a.userid = "" + (++seq);
            a.mobile = mobile;
            byId.put(a.id, a);
            byMobile.put(mobile, a);
        }
        // Each login issues a new key, which ends sessions opened earlier on other devices.
        a.key = hex(16);
        if (!r.get("uuid").isEmpty()) deviceAcct.put(r.get("uuid"), a);
        a.nation = r.get("nation");
        return ok("登录成功", loginInfo(a, isNew));
    }

    private JsonObject loginInfo(Acct a, boolean isNew) {
        // userid is sent empty until the account has a resume. logincookie is random on every
        // call.
        String name = a.base == null ? "" : str(a.base.get("name"));
        return obj("accountid", a.id, "key", a.key, "userid", a.base == null ? "" : a.userid, "mobilephone", a.mobile, "mobilenation", a.nation, "email", a.email,
                "username", a.mobile, "name", name, "logincookie", hex(8), "is_newphone", isNew ? "1" : "0",
                "bindmobilephone", "1", "bindemail", a.email.isEmpty() ? "0" : "1", "personalrecommend", a.personal,
                "situation", a.situation, "openstatus", a.openstatus);
    }

    private JsonObject myInfo(Acct a) {
        JsonObject o = loginInfo(a, false);
        o.addProperty("applycount", a.applies.size());
        o.addProperty("favoritecount", a.favs.size());
        o.addProperty("viewcount", a.views.size());
        o.addProperty("shieldcount", a.shield.size());
        o.addProperty("hasresume", a.base == null ? "0" : "1");
        o.addProperty("hasnewreport", newReport(a));
        String wy = a.base == null ? "" : str(a.base.get("workyear"));
        // workyear holds a start year. A start year five years before the current year gives 5
        // years. A start this year or later, or a value that is not a number, falls to the
        // searchworkyear name of code 06, and an empty value stays empty.
        int start = num(wy, 0), years = start <= 0 ? 0 : Integer.parseInt(day(0).substring(0, 4)) - start;
        o.addProperty("workyear", wy.isEmpty() ? "" : years <= 0 ? name("searchworkyear", "06") : years + "年经验");
        o.addProperty("area", a.base == null ? "" : str(a.base.get("location")));
        o.addProperty("areaname", a.base == null ? "" : name("area", str(a.base.get("location"))));
        // 我的面试 once an HR invited the account to an interview; the privilege banner (seed ad) while it holds no privilege
        o.addProperty("showinterview", !a.videoInvites.isEmpty() || a.applies.values().stream()
                .anyMatch(x -> "3".equals(str(x.get("applystatus")))) ? "1" : "0");
        // Both privileges must have run out (remain gives "0天") for the banner to show.
        boolean noPrivilege = remain(a, "0").equals("0天") && remain(a, "1").equals("0天");
        o.addProperty("showsuperpowerbanner", seed.getAsJsonObject("ads").has("superpower") && noPrivilege ? "1" : "0");
        return o;
    }

    // ---------------------------------------------------------------- account: captcha, password, version, ads, pages

    /** A seed account's password by mobile (seed "accounts"), else null. */
    private String seedPassword(String mobile) {
        // Seed account rows are [mobile, password]. A mobile listed twice uses its first row.
        for (JsonElement e : seed.getAsJsonArray("accounts"))
            if (str(e.getAsJsonArray().get(0)).equals(mobile)) return str(e.getAsJsonArray().get(1));
        return null;
    }

    /** The call carries no account: the device (uuid) says whose password changes. Values come URL-encoded once more. */
    private JsonObject modifyPassword(Req r) {
        Acct a = deviceAcct.get(r.get("uuid"));
        if (a == null) return fail(0, "您的登录已失效，请重新登录");
        String old = MddServer.dec(r.get("oldpwd")), pwd = MddServer.dec(r.get("newpwd"));
        // A password set here replaces the seed's for good. Before the first change, the seed's
        // row is the old password.
        String have = passwords.containsKey(a.id) ? passwords.get(a.id) : seedPassword(a.mobile);
        if (have == null) return fail(0, "您还没有设置密码");
        if (!have.equals(old)) return fail(0, "原密码错误，请重新输入");
        // The length is checked after the old password, so a wrong old password is reported first.
        if (pwd.length() < 6 || pwd.length() > 20) return fail(0, "新密码长度应为6-20位");
        passwords.put(a.id, pwd);
        return ok("密码修改成功", new JsonObject());
    }

    /** Text the app decrypts with CQEncrypt, Base64 encoded (the app's own CQEncrypt when on the class path). */
    private static String sealed(String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        try {
            Class<?> c = Class.forName("com.belretor.module.modulebase.data.encrypt.CQEncrypt");
            // If the class is absent or the call fails, the plain UTF-8 bytes are Base64 encoded
            // instead.
            b = (byte[]) c.getMethod("encrypt", byte[].class, boolean.class).invoke(null, b, false);
        } catch (Throwable ignored) {
        }
        return Base64.getEncoder().encodeToString(b);
    }

    /** The drag puzzle: a 310x190 picture with a dark square gap at a random place, kept for the device. */
    private Object dragPuzzle(Req r) {
        // x falls in 60 to 189 and y in 20 to 109, so the 60-pixel gap always fits inside the 310
        // by 190 picture, with its right edge at 249 at most.
        int w = 310, h = 190, size = 60, x = 60 + RND.nextInt(130), y = 20 + RND.nextInt(h - size - 40); // the piece can reach x
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0x90CAF9));
        g.fillRect(0, 0, w, h);
        g.setColor(new java.awt.Color(0x37474F));
        g.fillRect(x, y, size, size);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (java.io.IOException e) {
            return fail(0, "验证码生成失败");
        }
        // The gap is stored as fractions (x 155 gives 0.5), while the app receives the sealed
        // pixel values.
        puzzles.put(r.get("uuid"), obj("x", "" + (double) x / w, "y", "" + (double) y / h));
        return ok("", obj("type", "0", "verifydata", Base64.getEncoder().encodeToString(png.toByteArray()),
                "point_x", sealed("" + x), "point_y", sealed("" + y)));
    }

    /** The dragged piece (fractions of the picture) must lie within 3% of the gap; one try per puzzle. */
    private JsonObject checkDrag(Req r) {
        // The puzzle is removed before checking, so a failed drag also ends it.
        JsonObject p = puzzles.remove(r.get("uuid"));
        if (p == null || !p.has("x")) return fail(0, "验证已过期，请重新验证");
        try {
            // Each axis may miss by 0.03 of the picture. With the gap at 0.5, 0.52 passes and 0.54
            // fails.
            if (Math.abs(Double.parseDouble(r.get("point_x")) - p.get("x").getAsDouble()) > 0.03
                    || Math.abs(Double.parseDouble(r.get("point_y")) - p.get("y").getAsDouble()) > 0.03)
                return fail(0, "验证失败，请重新拖动");
        } catch (NumberFormatException e) {
            return fail(0, "验证失败，请重新拖动");
        }
        // A passed drag leaves an 8-character hex code for the device, which phoneCode accepts as
        // verifycode.
        String code = hex(4);
        puzzles.put(r.get("uuid"), obj("code", code));
        return ok("验证成功", obj("verification_code", code));
    }

    /** Whether the typed code is the one on the picture get_verification_info last drew for this device; one try a picture. */
    private boolean pictureCode(Req r, String typed) {
        JsonObject p = puzzles.remove(r.get("uuid"));
        return p != null && p.has("code") && !typed.isEmpty() && str(p.get("code")).equalsIgnoreCase(typed.trim());
    }

    /** The digits on the picture code last served to the device (MddServer.pictureCode: the user reads them). */
    synchronized String pictureCode(String uuid) {
        // This reads without removing, unlike the private check above, so peeking does not use up
        // the device's try.
        JsonObject p = puzzles.get(uuid);
        return p == null ? null : str(p.get("code"));
    }

    /** The SMS code once a puzzle or picture code was passed on this device (is_need_verification=1). */
    private JsonObject phoneCode(Req r) {
        if (r.get("is_need_verification").equals("1")) {
            JsonObject p = puzzles.get(r.get("uuid"));
            // Unlike pictureCode, a wrong code leaves the puzzle in place. It is removed only
            // after a match.
            if (p == null || !str(p.get("code")).equalsIgnoreCase(r.get("verifycode")))
                return fail(4, "图片验证码错误，请重新输入");
            puzzles.remove(r.get("uuid"));
        }
        return sendCode(r.get("mobilephone"));
    }

    /** No newer version unless the seed has one ("version": {versioncode, versionname, updatelog, forceupgrade}). */
    private JsonObject checkVersion(Req r) {
        JsonObject v = seed.has("version") ? seed.getAsJsonObject("version").deepCopy() : new JsonObject();
        // The seed's record is sent only when its versioncode is greater than the client's. With
        // seed 120 and client 118 the caller sees 120; with client 120 its own version comes back
        // with no forced upgrade.
        if (num(str(v.get("versioncode")), 0) <= num(r.get("versioncode"), 0))
            v = obj("versioncode", r.get("versioncode"), "versionname", "", "updatelog", "", "forceupgrade", "0");
        v.addProperty("valid", "1");
        if (!v.has("downloadurl")) v.addProperty("downloadurl", "");
        v.addProperty("privacyupdate", "0");
        return ok("", v);
    }

    /** An ad record of the seed, with its picture served here by get_ad_image (at the address the caller reached, as image
     *  loaders that skip the setting fetch it) and dates around now. */
    private JsonObject ad(JsonObject s, Req r) {
        JsonObject o = s.deepCopy();
        // Times are in seconds. An ad runs from one day ago to days days from now, 30 when the
        // seed gives none.
        long now = System.currentTimeMillis() / 1000, end = now + num(str(s.get("days")), 30) * 86400L;
        // self is the address the request reached, so image loaders fetch the picture from this
        // same server.
        o.addProperty("imgurl", (r.self.isEmpty() ? "https://appapi.example" : "http://" + r.self)
                + "/app/market/get_ad_image.php?adid=" + str(s.get("adid")));
        o.addProperty("startdate", "" + (now - 86400));
        o.addProperty("enddate", "" + end);
        o.addProperty("starttime", "" + (now - 86400));
        o.addProperty("endtime", "" + end);
        o.addProperty("isshowad", "1");
        return o;
    }

    /** get_advertise: position launch (the open image), home (banners, activity button, icon switches); get_ads: list ads. */
    private JsonObject ads(Req r, String k) {
        JsonObject s = seed.getAsJsonObject("ads"), o = new JsonObject();
        List<JsonObject> l = new ArrayList<>();
        if (k.endsWith("get_ads.php")) {
            for (JsonElement e : s.getAsJsonArray("listads")) l.add(ad(e.getAsJsonObject(), r));
            o.add("listads", list(l));
            return ok("", o);
        }
        // launch returns one ad record; any other position gets the home set.
        if (r.get("position").equals("launch")) return ok("", ad(s.getAsJsonObject("launch"), r));
        for (JsonElement e : s.getAsJsonArray("homebanner")) l.add(ad(e.getAsJsonObject(), r));
        o.add("homebanner", list(l));
        o.add("activitybutton", ad(s.getAsJsonObject("activitybutton"), r));
        // controlicon is passed through from the seed as it stands, without ad() dates or an image
        // link.
        o.add("controlicon", s.getAsJsonObject("controlicon"));
        return ok("", o);
    }

    /** An ad's picture: a PNG in the ad's colour with its title. */
    private Object adImage(String adid) {
        JsonObject found = null, s = seed.getAsJsonObject("ads");
        // Array groups are searched first, then the two single ads. The last match wins.
        for (String k : s.keySet())
            for (JsonElement e : s.get(k).isJsonArray() ? s.getAsJsonArray(k) : new JsonArray())
                if (str(e.getAsJsonObject().get("adid")).equals(adid)) found = e.getAsJsonObject();
        for (String k : new String[]{"launch", "activitybutton"})
            if (str(s.getAsJsonObject(k).get("adid")).equals(adid)) found = s.getAsJsonObject(k);
        if (found == null) return fail(0, "广告不存在");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(360, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        // The seed colour must be a form Color.decode reads, such as "#RRGGBB"; otherwise it
        // throws NumberFormatException out of call.
        g.setColor(java.awt.Color.decode(str(found.get("color"))));
        g.fillRect(0, 0, 360, 160);
        g.setColor(java.awt.Color.WHITE);
        g.drawString(str(found.get("title")), 20, 80);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", png);
        } catch (java.io.IOException e) {
            return fail(0, "图片生成失败");
        }
        return new MddServer.Raw(png.toByteArray(), "image/png");
    }

    /** The seed ad that opens this page (a home banner, else the open image), else seed "share"'s picture. */
    private String adOpening(String url) {
        // The match is on the exact url string.
        JsonObject s = seed.getAsJsonObject("ads");
        for (JsonElement e : s.getAsJsonArray("homebanner"))
            if (str(e.getAsJsonObject().get("url")).equals(url)) return str(e.getAsJsonObject().get("adid"));
        if (str(s.getAsJsonObject("launch").get("url")).equals(url)) return str(s.getAsJsonObject("launch").get("adid"));
        return str(seed.getAsJsonObject("share").get("adid"));
    }

    private static String esc(String s) {
        // & is replaced first, so the entities added after it are not escaped again: "<a&b>"
        // becomes "&lt;a&amp;b&gt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static MddServer.Raw html(String title, String body) {
        // Only the title is escaped. The body goes in as it is, so callers escape their own text.
        return new MddServer.Raw(("<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    /** util/redirect.php: url= redirects there; type= the seed's page of that type, or one built from the data
     *  (jobreport: the job, newresumepreview: the account's resume, cojobs: a company's jobs, videolist: a channel collection). */
    private Object webPage(Req r, Acct a) {
        if (!r.get("url").isEmpty()) // a page of the app's own hosts (*.example) is served here: the redirect keeps to this server
            return MddServer.Raw.redirect(r.get("url").replaceFirst("^https?://[^/]*\\.example(:\\d+)?(?=/)", ""));
        String type = r.get("type");
        JsonObject pages = seed.getAsJsonObject("pages");
        // Seed pages are [title, text, optional [link text, app link]] and take precedence over
        // the built types below.
        if (pages.has(type)) { // [title, text, optional [link text, app link]]
            JsonArray pg = pages.getAsJsonArray(type), link = pg.size() > 2 ? pg.get(2).getAsJsonArray() : null;
            return html(str(pg.get(0)), "<p>" + esc(str(pg.get(1))) + "</p>" + (link == null ? ""
                    : "<p><a href=\"" + esc(str(link.get(1))) + "\">" + esc(str(link.get(0))) + "</a></p>"));
        }
        StringBuilder b = new StringBuilder();
        switch (type) {
            case "jobreport": {
                JsonObject j = jobs.get(r.get("jobid"));
                // An unknown job falls through to the not-found page.
                if (j == null) break;
                return html("举报职位", "<p>您正在举报：" + esc(str(j.get("jobname"))) + "（" + esc(str(cos.get(str(j.get("coid"))).get("coname")))
                        + "）</p><p>请选择举报原因：虚假职位、收取费用、信息不符。</p>");
            }
            case "newresumepreview": {
                if (a == null) return html("简历预览", "<p>请先登录</p>");
                if (a.base == null) return html("简历预览", "<p>您还没有简历</p>");
                JsonObject base = baseInfo(a);
                b.append("<p>").append(esc(str(base.get("name")))).append(" ").append(esc(str(base.get("gendername"))))
                        .append(" ").append(esc(str(base.get("mobilephone")))).append("</p>");
                for (JsonObject w : a.work) b.append("<p>").append(esc(str(w.get("coname")))).append(" ").append(esc(str(w.get("position")))).append("</p>");
                for (JsonObject e : a.edu) b.append("<p>").append(esc(str(e.get("schoolname")))).append(" ").append(esc(str(e.get("majordesc")))).append("</p>");
                if (!a.selfinfo.isEmpty()) b.append("<p>").append(esc(a.selfinfo)).append("</p>");
                return html("简历预览", b.toString());
            }
            case "cojobs": { // with the share element the app's web page reads (share_url, share_img, sharetitle, sharetxt)
                JsonObject c = cos.get(r.get("coid"));
                if (c == null) break;
                String url = "https://appapi.jobsite.example/mobile/util/redirect.php?type=cojobs&coid=" + r.get("coid");
                List<String> names = new ArrayList<>();
                b.append("<p>").append(esc(str(c.get("coinfo")))).append("</p><ul>");
                for (JsonObject j : jobs.values())
                    if (str(j.get("coid")).equals(r.get("coid"))) {
                        names.add(str(j.get("jobname")));
                        b.append("<li>").append(esc(str(j.get("jobname")))).append(" ").append(esc(name("searchsaltype", str(j.get("saltype"))))).append("</li>");
                    }
                b.append("</ul><div id=\"share\" share_url=\"").append(esc(url))
                        .append("\" share_img=\"https://appapi.example/app/market/get_ad_image.php?adid=").append(esc(adOpening(url)))
                        .append("\" sharetitle=\"").append(esc(str(c.get("coname"))))
                        .append("\" sharetxt=\"").append(esc(str(c.get("coname")) + "在招：" + String.join("、", names))).append("\"></div>");
                return html(str(c.get("coname")), b.toString());
            }
            case "videolist": {
                String title = "";
                b.append("<ul>");
                for (JsonElement e : seed.getAsJsonArray("videos"))
                    if (str(e.getAsJsonArray().get(1)).equals(r.get("collectionid"))) {
                        title = str(e.getAsJsonArray().get(2));
                        b.append("<li>").append(esc(str(e.getAsJsonArray().get(3)))).append("</li>");
                    }
                // The title comes from the last matching row. A collection with no videos falls
                // through to not found.
                if (title.isEmpty()) break;
                return html(title + "的视频", b.append("</ul>").toString());
            }
            default:
        }
        return html("页面不存在", "<p>没有找到该页面</p>");
    }

    /** A talk's role for the account: 3 its anchor, 2 a guest (link-mic), 1 audience, 0 not logged in (seed "liveroles" by mobile). */
    private int liveRole(String liveid, Acct a) {
        if (a == null) return 0;
        // A talk that is not in "liveroles" makes every logged-in account audience.
        JsonObject lr = seed.getAsJsonObject("liveroles").getAsJsonObject(liveid);
        if (lr == null) return 1;
        if (str(lr.get("anchor")).equals(a.mobile)) return 3;
        for (JsonElement g : lr.getAsJsonArray("guests")) if (str(g).equals(a.mobile)) return 2;
        return 1;
    }

    /** The IM id of a talk's anchor (the id its get_live_info hands the anchor as live_userid). */
    private String anchorId(String liveid) {
        JsonObject lr = seed.getAsJsonObject("liveroles").getAsJsonObject(liveid);
        // This matches the live_userid that live() gives a logged-in account ("lv" plus its
        // mobile), which is what the IM callback compares against.
        return lr == null ? "" : "lv" + str(lr.get("anchor"));
    }

    /** The channel's clip: a small MP4 file (ftyp + an empty movie box; no encoder on the machine to make frames). */
    private static byte[] clip() {
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        byte[] mvhd = new byte[108];
        mvhd[3] = 108;
        System.arraycopy("mvhd".getBytes(StandardCharsets.US_ASCII), 0, mvhd, 4, 4);
        mvhd[23] = (byte) 0xe8; // timescale 1000
        mvhd[22] = 0x03;
        mvhd[29] = 0x01; // rate 1.0
        mvhd[32] = 0x01; // volume 1.0
        mvhd[45] = 0x01; // matrix
        mvhd[61] = 0x01;
        mvhd[76] = 0x40;
        mvhd[107] = 1; // next track id
        o.write(ftyp, 0, ftyp.length);
        // The moov length 116 is its own 8 header bytes plus the 108-byte mvhd written after it.
        o.write(new byte[]{0, 0, 0, 116, 'm', 'o', 'o', 'v'}, 0, 8);
        o.write(mvhd, 0, mvhd.length);
        return o.toByteArray();
    }

    /** The app's error keys of the fields left empty: pairs of field and message. */
    private static JsonObject need(JsonObject f, String... fieldMessage) {
        // Arguments come as field and message pairs. A trailing field without a message is
        // ignored.
        JsonObject bad = new JsonObject();
        for (int i = 0; i + 1 < fieldMessage.length; i += 2)
            if (str(f.get(fieldMessage[i])).trim().isEmpty()) bad.addProperty(fieldMessage[i], fieldMessage[i + 1]);
        return bad;
    }

    /** The fields a resume's base info must carry, each under its key with the message the form shows. */
    private JsonObject missing(JsonObject f, Acct a, boolean guide) {
        JsonObject bad = new JsonObject();
        String[][] need = {{"name", "请填写姓名"}, {"gender", "请选择性别"}, {"birthday", "请选择出生日期"},
                {"location", "请选择现居住地"}, {"workyear", "请选择开始工作时间"}};
        for (String[] n : need) if (str(f.get(n[0])).trim().isEmpty()) bad.addProperty(n[0], n[1]);
        // The length check overwrites the empty-name message only for a name that is not empty, so
        // the two never clash.
        if (str(f.get("name")).trim().length() > 20) bad.addProperty("name", "姓名不能超过20个字");
        String mail = str(f.get("email")).trim();
        if (!mail.isEmpty() && !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) bad.addProperty("email", "邮箱格式不正确");
        // The guide requires a mobile only when the form has none and the account has none either.
        if (guide && str(f.get("mobilephone")).isEmpty() && (a.mobile == null || a.mobile.isEmpty()))
            bad.addProperty("mobilephone", "请绑定手机号");
        return bad;
    }

    // ---------------------------------------------------------------- jobs

    private JsonObject jobItem(JsonObject j, Acct a) {
        // The seed job is copied and its codes are replaced by display names. match() therefore
        // reads the seed records and never these rows. Coordinates come from the job's company.
        JsonObject o = j.deepCopy();
        JsonObject c = cos.get(str(j.get("coid")));
        String area = str(j.get("jobareacode")), city = cityOf.getOrDefault(area, area);
        double[] ll = {c.get("lat").getAsDouble(), c.get("lon").getAsDouble()}; // at its company's address
        o.remove("days");
        o.addProperty("coname", str(c.get("coname")));
        o.addProperty("cotype", name("cotype", str(c.get("cotype"))));
        o.addProperty("cosize", name("searchcompanysize", str(c.get("cosize"))));
        o.addProperty("ismingqi", str(c.get("ismingqi")));
        o.addProperty("logourl", "");
        o.addProperty("funtypecode", str(j.get("funtype")));
        o.addProperty("funtypename", name("funtype", str(j.get("funtype"))));
        o.addProperty("cityname", cityName.getOrDefault(city, ""));
        o.addProperty("jobarea", cityName.getOrDefault(city, "") + "-" + name("area", area));
        o.addProperty("workareacode", area);
        o.addProperty("workareaname", name("area", area));
        o.addProperty("providesalary", name("searchsaltype", str(j.get("saltype"))));
        o.addProperty("degree", name("searchdegree", str(j.get("degree"))));
        o.addProperty("workyear", name("searchworkyear", str(j.get("workyear"))));
        o.addProperty("welfare", name("searchwelfare", str(j.get("welfare"))));
        o.addProperty("jobwelfare", str(o.get("welfare")));
        // days is how many days ago the job was issued. days 0 gives today, isnew "1" and a flash
        // interview; days 3 gives isnew "0" and no interview. An unparsable days counts as 9 for
        // isnew.
        o.addProperty("issuedate", day(num(str(j.get("days")), 0)));
        o.addProperty("lastupdate", str(o.get("issuedate")));
        o.addProperty("isnew", num(str(j.get("days")), 9) < 2 ? "1" : "0");
        o.addProperty("address", str(c.get("caddr")));
        o.addProperty("caddr", str(c.get("caddr")));
        o.addProperty("joblat", "" + ll[0]);
        o.addProperty("joblon", "" + ll[1]);
        o.addProperty("lat", "" + ll[0]);
        o.addProperty("lon", "" + ll[1]);
        // jobnum is one more than the length of the jobid, so jobid "1234" gives "5".
        o.addProperty("jobnum", "" + (1 + str(j.get("jobid")).length()));
        o.addProperty("jobtype", "0");
        o.addProperty("istop", "0");
        o.addProperty("isext", "0");
        // The even-days rule here is the one match() applies to the interview tab, so the two
        // agree.
        if (num(str(j.get("days")), 0) % 2 == 0) o.addProperty("interview", "1"); // flash interview; the home feed opens the others' detail
        if (o.has("interview")) o.addProperty("interviewurl", PAGES + "job/flash_interview.php?jobid=" + str(j.get("jobid")));
        // The flag is set when the company's place lies inside one of the city's business
        // districts.
        o.addProperty("showbd", inDistrict(city, o) ? "1" : "0");
        o.addProperty("jobphone", "");
        o.addProperty("isapply", a != null && a.applies.containsKey(str(j.get("jobid"))) ? "1" : "0");
        o.addProperty("isfavorite", a != null && a.favs.containsKey(str(j.get("jobid"))) ? "1" : "0");
        share(o, "jobid=" + str(j.get("jobid")), str(j.get("jobname")) + "-" + str(c.get("coname")),
                str(o.get("providesalary")) + " | " + str(o.get("jobarea")) + " | " + str(o.get("degree")));
        return o;
    }

    /** The share fields; seed "share": the mini program (original id, page path), the picture (an ad's image). */
    private void share(JsonObject o, String query, String subject, String text) {
        JsonObject s = seed.getAsJsonObject("share");
        o.addProperty("share_url", PAGES + "job/share.php?" + query);
        o.addProperty("weixinsharesubject", subject);
        o.addProperty("qqsharesubject", subject);
        o.addProperty("weixinsharetxt", text);
        o.addProperty("qqsharetxt", text);
        o.addProperty("share_img", "https://appapi.example/app/market/get_ad_image.php?adid=" + str(s.get("adid")));
        o.addProperty("weixinshareurl", str(s.get("path")) + "?" + query);
        o.addProperty("miniprogramname", str(s.get("miniprogramname")));
    }

    /** The page of a job (its share link, or for a flash-interview job the interview's arrangement) or of a company. */
    private Object webPage(Req r, boolean interview) {
        JsonObject j = jobs.get(r.get("jobid")), c = cos.get(j == null ? r.get("coid") : str(j.get("coid")));
        JsonObject o = j == null ? c == null ? null : company(c, null) : jobItem(j, null);
        if (o == null || interview && !o.has("interview")) return fail(0, "页面不存在");
        String title = str(o.get(j == null ? "coname" : "jobname"));
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3><p>")
                .append(j == null ? str(o.get("coinfo")) : str(o.get("coname")) + "</p><p>" + str(o.get("weixinsharetxt"))
                        + "</p><p>" + str(o.get("jobinfo"))).append("</p><p>").append(str(o.get("caddr"))).append("</p>");
        if (interview) h.append("<p>51闪面：申请后HR当天与您约定面试时间，面试地点同上。</p>");
        h.append("</body></html>");
        return new MddServer.Raw(h.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    /** Whether a job lies in one of its city's popular business districts (seed "bdplaces": lon, lat, radius m). */
    private boolean inDistrict(String city, JsonObject job) {
        JsonArray lm = seed.getAsJsonObject("landmarks").getAsJsonArray(city);
        if (lm != null) for (JsonElement e : lm) {
            // bdplaces rows are [lon, lat, radius in metres], which is why dist receives index 1
            // as the latitude.
            JsonArray p = seed.getAsJsonObject("bdplaces").getAsJsonArray(str(e.getAsJsonArray().get(0)));
            if (p != null && dist(p.get(1).getAsDouble(), p.get(0).getAsDouble(), job) <= p.get(2).getAsDouble()) return true;
        }
        return false;
    }

    /**
     * An empty wanted list accepts anything; otherwise one shared code is enough. Wanted "01,02"
     * against "02" passes.
     */
    private static boolean any(String wanted, String have) {
        List<String> w = codes(wanted);
        if (w.isEmpty()) return true;
        for (String h : codes(have)) if (w.contains(h)) return true;
        return false;
    }

    /** The filters of the search screens and the home tabs. */
    private boolean match(JsonObject j, Req r) {
        JsonObject c = cos.get(str(j.get("coid")));
        String area = str(j.get("jobareacode"));
        String text = (str(j.get("jobname")) + " " + str(c.get("coname")) + " " + name("funtype", str(j.get("funtype")))
                + " " + str(j.get("jobinfo"))).toLowerCase();
        // Every word must appear in the job's text, and a word starting with "-" must not. "java
        // -intern" keeps jobs that mention java but not intern.
        for (String kw : new String[]{r.get("keyword"), r.get("categorykeyword")})
            for (String w : kw.trim().toLowerCase().split("\\s+")) {
                if (w.isEmpty()) continue;
                if (w.startsWith("-") ? text.contains(w.substring(1)) : !text.contains(w)) return false;
            }
        List<String> areas = codes(r.get("jobarea"));
        // A job passes when its own code or its city is among the wanted areas, so a city code
        // also matches its districts' jobs.
        if (!areas.isEmpty() && !areas.contains(area) && !areas.contains(cityOf.getOrDefault(area, area))) return false;
        if (!r.get("landmark").isEmpty()) {
            JsonArray lm = seed.getAsJsonObject("landmarks").getAsJsonArray(cityOf.getOrDefault(area, area));
            // The landmark is matched as a substring of the JSON text of the city's landmark rows.
            if (lm == null || !lm.toString().contains(r.get("landmark"))) return false;
        }
        String[][] f = {{"funtype", "funtype"}, {"degree", "degree"}, {"workyear", "workyear"},
                {"jobterm", "jobterm"}, {"welfare", "welfare"}};
        for (String[] x : f) if (!any(r.get(x[0]), str(j.get(x[1])))) return false;
        if (!paid(r.get("saltype"), str(j.get("saltype")))) return false;
        for (String x : new String[]{"cotype", "cosize", "indtype"}) if (!any(r.get(x), str(c.get(x)))) return false;
        if (r.get("famoustype").equals("01") && !"1".equals(str(c.get("ismingqi")))) return false; // 名企 only
        int issued = num(r.get("issuedate"), 0);
        // issuedate N keeps jobs issued within N days: with 7, days up to 7 pass.
        if (issued > 0 && num(str(j.get("days")), 0) > issued) return false;
        if (r.get("indexsearchtype").equals("interview") && num(str(j.get("days")), 0) % 2 != 0) return false;
        // Shielding uses the request's own credentials, so a Req built without them (as in
        // interest()) hides no company.
        if (a(r) != null && a(r).shield.contains(str(c.get("coid")))) return false;
        return true;
    }

    /** The salary filter: codes of the salary dictionary, or a typed monthly range ("7500-9500") that takes
     *  the jobs whose salary band (seed "salaryranges", 0: no upper end) overlaps it. */
    private boolean paid(String wanted, String code) {
        List<String> w = codes(wanted);
        JsonArray band = seed.getAsJsonObject("salaryranges").getAsJsonArray(code);
        for (String x : w) {
            Matcher m = Pattern.compile("(\\d+)-(\\d+)").matcher(x);
            // A typed range overlaps a band when the band's low is at most the range's high and
            // its high, with 0 meaning no upper end, is at least the range's low. A band [8000,
            // 12000] matches "7500-9500". A code equal to the job's also matches.
            if (x.equals(code) || m.matches() && band != null && band.get(0).getAsInt() <= Integer.parseInt(m.group(2))
                    && (band.get(1).getAsInt() == 0 || band.get(1).getAsInt() >= Integer.parseInt(m.group(1)))) return true;
        }
        return w.isEmpty();
    }

    private Acct a(Req r) {
        return acct(r);
    }

    /** The label row of the job function that most of the jobs found have, counted without the chosen label. */
    private JsonObject categoryOf(Req r, Acct a) {
        // The copy drops categorykeyword, so the counts reflect the search before any label was
        // chosen.
        Req q = new Req();
        q.p.putAll(r.p);
        q.p.remove("categorykeyword");
        Map<String, Integer> n = new HashMap<>();
        for (JsonObject j : search(q, a)) n.merge(str(j.get("funtype")), 1, Integer::sum);
        JsonObject best = null;
        for (JsonObject c : categories())
            if (n.getOrDefault(str(c.get("code")), 0) > (best == null ? 0 : n.get(str(best.get("code"))))) best = c;
        return best;
    }

    private List<JsonObject> search(Req r, Acct a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject j : jobs.values()) if (match(j, r)) l.add(jobItem(j, a));
        String[] ll = r.get("lonlat").split(",");
        // Jobs are sorted by distance only for the nearby tab or when a radius is sent, and only
        // with two lonlat parts.
        if (ll.length == 2 && (r.get("indexsearchtype").equals("nearjob") || !r.get("radius").isEmpty())) {
            double x = Double.parseDouble(ll[0]), y = Double.parseDouble(ll[1]);
            // Either order is accepted. If the first value fits a latitude and the second does
            // not, the first is the latitude; otherwise the second is. "31.2,121.4" and
            // "121.4,31.2" both give 31.2, and "40,80" gives 80.
            double lat = Math.abs(x) <= 90 && Math.abs(y) > 90 ? x : y, lon = lat == x ? y : x;
            int radius = num(r.get("radius"), 0);
            for (JsonObject j : l) j.addProperty("distance", (int) dist(lat, lon, j));
            if (radius > 0) l.removeIf(j -> j.get("distance").getAsInt() > radius);
            l.sort(Comparator.comparingInt(j -> j.get("distance").getAsInt()));
        } else if (r.get("indexsearchtype").equals("highsalary"))
            l.sort(Comparator.comparing((JsonObject j) -> str(j.get("saltype"))).reversed());
        else l.sort(Comparator.comparing((JsonObject j) -> str(j.get("issuedate"))).reversed());
        return l;
    }

    /** The nearby tab's first page: jobs within the smallest of 3, 5, 10, 20 km that holds any, with that radius,
     *  which later pages send back; without a place, status 5 (the app then asks for the location). */
    private JsonObject nearby(Req r, Acct a) {
        if (r.get("lonlat").split(",").length != 2) return fail(5, "无法获取您的位置，请开启定位或填写住址");
        Req q = new Req();
        q.p.putAll(r.p);
        List<JsonObject> l = new ArrayList<>();
        int km = 0;
        // Radii are tried from 3 km up, stopping at the first with jobs. With none at all, km
        // stays 20 and the list is empty.
        for (int k : new int[]{3, 5, 10, 20}) {
            q.p.put("radius", "" + (km = k) * 1000);
            if (!(l = search(q, a)).isEmpty()) break;
        }
        // Paging reads the original request, while the category counts use the copy that has the
        // chosen radius.
        JsonObject o = page(r, l), c = categoryOf(q, a);
        if (c != null) o.add("categorylabels", c);
        o.addProperty("searchradius", "" + km * 1000);
        o.addProperty("nearjobmessage", "为您推荐" + km + "公里内的职位");
        return ok("", o);
    }

    private static double dist(double lat, double lon, JsonObject j) {
        double la = Double.parseDouble(str(j.get("joblat"))), lo = Double.parseDouble(str(j.get("joblon")));
        double dLat = Math.toRadians(la - lat), dLon = Math.toRadians(lo - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(dLon / 2), 2);
        // This is the haversine formula on a 6371 km sphere, in metres. Two points 0.01 degrees of
        // latitude apart come out near 1112 m. It reads joblat and joblon, so it only works on
        // jobItem rows.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Jobs matching the account's interests and intentions (or the given filters), not yet applied to;
     *  type 1 (famous-company picks) only famous companies' jobs, type 2 (the home's panel) those of the last 7 days. */
    private List<JsonObject> recommend(Req r, Acct a) {
        Req q = new Req();
        q.p.putAll(r.p);
        if (a != null) {
            if (q.get("funtype").isEmpty()) {
                StringBuilder f = new StringBuilder(str(a.interest.get("funtype")));
                // The account's labels and every intention are joined. A label "0100" and one
                // intention "0200" give "0100,0200"; empty parts give extra commas, which codes()
                // drops.
                for (JsonObject i : a.intents) f.append(",").append(str(i.get("expectfuntype")));
                q.p.put("funtype", f.toString());
            }
            if (q.get("jobarea").isEmpty()) q.p.put("jobarea", str(a.interest.get("area")));
            if (q.get("saltype").isEmpty()) // the salary label: a code, or a typed range
                q.p.put("saltype", str(a.interest.get("salarytype")) + "," + str(a.interest.get("inputsalary")));
        }
        if (q.get("type").equals("2")) q.p.put("issuedate", "7");
        List<JsonObject> l = search(q, a);
        if (q.get("type").equals("1")) l.removeIf(j -> !"1".equals(str(j.get("ismingqi"))));
        // isapply comes from jobItem, so jobs already applied to are never recommended.
        l.removeIf(j -> "1".equals(str(j.get("isapply"))));
        return l;
    }

    /** The seed's hot words (dd_guesslike) that find jobs with the request's other filters. */
    private List<String> hotWords(Req r, Acct a) {
        List<String> l = new ArrayList<>();
        Req q = new Req();
        q.p.putAll(r.p);
        q.p.remove("categorykeyword");
        for (JsonObject w : dictItems("dd_guesslike")) {
            // Each hot word runs a full search with the other filters, so the cost grows with the
            // number of hot words times the number of jobs.
            q.p.put("keyword", str(w.get("value")));
            if (!search(q, a).isEmpty()) l.add(str(w.get("value")));
        }
        return l;
    }

    private List<JsonObject> associate(String kw, String type) {
        Set<String> s = new LinkedHashSet<>();
        kw = kw.trim();
        if (type.contains("school")) { // the resume's school field
            for (JsonElement e : seed.getAsJsonArray("schools")) if (str(e).contains(kw)) s.add(str(e));
        } else if (type.contains("co") || type.equals("1")) {
            for (JsonObject c : cos.values()) if (str(c.get("coname")).contains(kw)) s.add(str(c.get("coname")));
        } else {
            for (JsonObject j : jobs.values()) if (str(j.get("jobname")).contains(kw)) s.add(str(j.get("jobname")));
            for (JsonObject c : cos.values()) if (str(c.get("coname")).contains(kw)) s.add(str(c.get("coname")));
        }
        List<JsonObject> l = new ArrayList<>();
        // An empty keyword matches every name, so it answers no suggestions at all.
        if (kw.isEmpty()) return l;
        // The set keeps first-seen order and drops duplicates, so a job name that is also a
        // company name appears once.
        for (String x : s) l.add(obj("keyword", x, "value", x, "code", x));
        return l;
    }

    private JsonObject company(JsonObject c, Acct a) {
        JsonObject o = c.deepCopy();
        o.addProperty("cotype", name("cotype", str(c.get("cotype"))));
        o.addProperty("cosize", name("searchcompanysize", str(c.get("cosize"))));
        o.addProperty("indtype", name("indtype", str(c.get("indtype"))));
        o.addProperty("cokey", str(c.get("coname")));
        o.addProperty("logourl", "");
        o.addProperty("isvalid", "1");
        o.addProperty("isshield", a != null && a.shield.contains(str(c.get("coid"))) ? "1" : "0");
        int n = 0;
        // The job count is taken from the seed's jobs of this company and ignores any filter.
        for (JsonObject j : jobs.values()) if (str(j.get("coid")).equals(str(c.get("coid")))) n++;
        o.addProperty("jobcount", "" + n);
        o.addProperty("lat", str(c.get("lat"))); // its address's place (seed)
        o.addProperty("lon", str(c.get("lon")));
        share(o, "coid=" + str(c.get("coid")), str(c.get("coname")),
                str(o.get("cotype")) + " | " + str(o.get("cosize")) + " | " + str(o.get("indtype")) + " | 在招职位" + n + "个");
        return o;
    }

    private JsonObject coFilter(String coid) {
        Map<String, JsonObject> areas = new LinkedHashMap<>(), funs = new LinkedHashMap<>();
        for (JsonObject j : jobs.values())
            if (str(j.get("coid")).equals(coid)) {
                String area = str(j.get("jobareacode")), city = cityOf.getOrDefault(area, area);
                // Rows are keyed by city, so jobs in several districts of one city give a single
                // area row.
                areas.put(city, obj("code", city, "value", cityName.getOrDefault(city, "")));
                funs.put(str(j.get("funtype")), obj("code", str(j.get("funtype")), "value", name("funtype", str(j.get("funtype")))));
            }
        JsonObject o = new JsonObject();
        o.add("jobarealist", list(new ArrayList<>(areas.values())));
        o.add("funtypelist", list(new ArrayList<>(funs.values())));
        return ok("", o);
    }

    private Object apply(Req r, Acct a) {
        if (a.mobile == null || a.mobile.isEmpty()) return fail(16, "请先绑定手机号");
        if (a.base == null) return fail(5, "您还没有简历，请先创建简历");
        // Ids may carry a ":" suffix, which is stripped: "101:x,102:y" gives 101 and 102.
        List<String> ids = codes(r.get("jobids").replaceAll(":[^,]*", ""));
        int added = 0;
        String aiid = "0";
        for (String id : ids) {
            JsonObject j = jobs.get(id);
            // Unknown jobs and jobs already applied to are skipped without an error; only the
            // count below reports them.
            if (j == null || a.applies.containsKey(id)) continue;
            JsonObject item = jobItem(j, a), ap = new JsonObject();
            for (String f : new String[]{"jobid", "jobname", "coid", "coname", "providesalary", "jobarea", "degree",
                    "workyear", "welfare"}) ap.add(f, item.get(f));
            ap.addProperty("cvlogid", "" + (++seq));
            ap.addProperty("senddate", now());
            status(ap, "0", "投递成功", "简历已投递"); // under no status tab until the HR side moves it
            ap.addProperty("remind_status", "0");
            ap.addProperty("showaibtn", aiFor(str(j.get("funtype"))) ? "1" : "0"); // a practice interview of the job's function
            ap.addProperty("aiinterviewcategoryid", aiOf(str(j.get("funtype"))));
            // The answer points to the first applied job whose function has a practice interview.
            if (aiid.equals("0")) aiid = aiOf(str(j.get("funtype")));
            ap.addProperty("tracecode", r.get("tracecode"));
            a.applies.put(id, ap);
            added++;
            // the company reads the resume it was sent, and the assistant reports the application
            JsonObject c = cos.get(str(j.get("coid")));
            JsonObject v = obj("coid", str(c.get("coid")), "coname", str(c.get("coname")), "jobid", id, "cologourl", "",
                    "viewtime", now(), "viewtimename", now(), "viewtimestamp", "" + System.currentTimeMillis() / 1000,
                    "ismysend", "1", "viewresumename", a.base == null ? "" : str(a.base.get("name")),
                    "indtypename", name("indtype", str(c.get("indtype"))), "cotypename", name("cotype", str(c.get("cotype"))),
                    "cosizename", name("searchcompanysize", str(c.get("cosize"))));
            JsonArray vj = new JsonArray();
            vj.add(obj("jobid", id, "jobname", str(j.get("jobname")), "salary", str(item.get("providesalary")),
                    "isapply", "1", "tracecode", r.get("tracecode")));
            v.add("jobs", vj);
            // Each application also adds a view at the front of views and a message at the front
            // of messages, which the view and message lists show newest first.
            a.views.add(0, v);
            a.messages.add(0, obj("type", "1", "title", "投递成功", "desc", "您已成功投递" + str(c.get("coname")) + "的"
                    + str(j.get("jobname")) + "职位", "jobname", str(j.get("jobname")), "coname", str(c.get("coname")),
                    "createdate", now(), "date", now(), "link", "", "status", "0"));
        }
        // Code 9 covers both an empty selection and a selection where every job was unknown or
        // already applied to.
        if (added == 0) return fail(9, ids.isEmpty() ? "请选择要申请的职位" : "您已申请过该职位");
        return ok("申请成功", obj("toai", aiid.equals("0") ? "0" : "1", "aiinterviewcategoryid", aiid, "applycount", "" + added));
    }

    /** The application moves to a status tab (1 read, 2 interested, 3 invited) and status, which its history keeps. */
    private static void status(JsonObject ap, String tab, String status, String desc) {
        ap.addProperty("applystatus", tab);
        ap.addProperty("apply_status", status);
        ap.addProperty("apply_status_time", now());
        // The new entry goes first, so the history runs newest to oldest.
        JsonArray h = new JsonArray();
        h.add(obj("apply_status", status, "desc", desc, "apply_status_time", now()));
        if (ap.has("history")) h.addAll(ap.getAsJsonArray("history"));
        ap.add("history", h);
    }

    // ---------------------------------------------------------------- resume

    private JsonObject saveIn(List<JsonObject> l, String idKey, JsonObject f) {
        // An id that is given and found merges the posted fields into the stored record and
        // returns it. Otherwise a new id from seq is written over any id that was sent, so an
        // unknown workid "5" creates a record with a new id.
        String id = str(f.get(idKey));
        for (JsonObject x : l)
            if (!id.isEmpty() && str(x.get(idKey)).equals(id)) {
                f.entrySet().forEach(e -> x.add(e.getKey(), e.getValue()));
                return x;
            }
        f.addProperty(idKey, "" + (++seq));
        l.add(f);
        return f;
    }

    private JsonObject one(List<JsonObject> l, String idKey, String id) {
        for (JsonObject x : l) if (str(x.get(idKey)).equals(id)) return ok("", named(x.deepCopy()));
        return fail(0, "记录不存在");
    }

    private List<JsonObject> namedAll(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : l) out.add(named(x.deepCopy()));
        return out;
    }

    private JsonObject baseInfo(Acct a) {
        JsonObject o = named(a.base.deepCopy());
        o.addProperty("userid", a.userid);
        o.addProperty("mobilephone", a.mobile);
        o.addProperty("mobile", a.mobile);
        o.addProperty("situation", a.situation);
        o.addProperty("situationname", name("jobstatus", a.situation));
        o.addProperty("selfinfo", a.selfinfo);
        o.addProperty("startworkyear", str(a.base.get("workyear")));
        o.addProperty("hasphoto", a.photo == null ? "0" : "1");
        o.addProperty("refreshdate", a.refreshdate);
        o.addProperty("showtopdegree", a.edu.isEmpty() ? "1" : "0"); // without an education the base info asks the degree
        // The year is the part of birthday before the first "-". A birthday whose year part is Y
        // gives the current year minus Y; an unparsable birthday sends no age.
        int y = num(str(a.base.get("birthday")).replaceAll("-.*", ""), 0);
        if (y > 0) o.addProperty("age", "" + (Integer.parseInt(day(0).substring(0, 4)) - y));
        return o;
    }

    private int percent(Acct a) {
        // Base info gives 40, education and work 15 each, intention, self introduction and photo
        // or attachment 10 each, for 100 at most. Education and work alone give 70.
        int p = 40;
        if (!a.edu.isEmpty()) p += 15;
        if (!a.work.isEmpty()) p += 15;
        if (!a.intents.isEmpty()) p += 10;
        if (!a.selfinfo.isEmpty()) p += 10;
        if (a.photo != null || !a.attach.isEmpty()) p += 10;
        return p;
    }

    /** The parts percent() counts, each with whether the resume has it (the completeness dialog's rows). */
    private List<JsonObject> finished(Acct a) {
        // The rows follow percent()'s parts in the same order, and base info always counts as
        // done.
        boolean[] has = {true, !a.edu.isEmpty(), !a.work.isEmpty(), !a.intents.isEmpty(), !a.selfinfo.isEmpty(),
                a.photo != null || !a.attach.isEmpty()};
        String[] part = {"基本信息", "教育经历", "工作经历", "求职意向", "自我评价", "照片"};
        List<JsonObject> l = new ArrayList<>();
        for (int i = 0; i < part.length; i++) l.add(obj("text", part[i], "value", has[i] ? "1" : "0"));
        return l;
    }

    private JsonObject better(Acct a) {
        JsonObject o = baseInfo(a);
        o.addProperty("hasedu", a.edu.isEmpty() ? "2" : "1");
        o.addProperty("haswork", a.work.isEmpty() ? "2" : "1");
        o.addProperty("hasattachphoto", a.attach.isEmpty() ? "0" : "1");
        o.addProperty("percent", percent(a) + "%");
        return o;
    }

    private JsonObject resume(Acct a) {
        JsonObject o = new JsonObject();
        JsonObject base = better(a);
        o.add("baseinfo", base);
        // Both keys carry the same object.
        o.add("expect_info", base);
        List<JsonObject> edu = namedAll(a.edu);
        o.add("eduexp_list", list(edu));
        // list() holds the same objects, so the mark set after it still shows in eduexp_list. It
        // falls on the first education saved.
        if (!edu.isEmpty()) edu.get(0).addProperty("topeduxp", "1"); // the one education the resume shows
        o.add("workexp_list", list(namedAll(a.work)));
        o.add("attachment_list", list(a.attach));
        o.add("new_intention", list(namedAll(a.intents)));
        JsonObject fin = list(finished(a));
        fin.addProperty("percent", percent(a) + "%");
        fin.addProperty("isconfirmed", "1");
        o.add("resume_finish", fin);
        o.addProperty("selfinfo", a.selfinfo);
        return o;
    }

    private JsonObject interest(Acct a) {
        JsonObject o = new JsonObject();
        String[][] f = {{"area", "area"}, {"funtype", "funtype"}, {"salary", "saltype"}, {"welfare", "welfare"}};
        for (String[] x : f) {
            List<JsonObject> l = new ArrayList<>();
            // The salary label is stored under "salarytype". Salary and welfare use the "search"
            // dictionaries.
            String v = a == null ? "" : str(a.interest.get(x[0].equals("salary") ? "salarytype" : x[0]));
            String dict = x[1].equals("area") ? "area" : x[1].equals("funtype") ? "funtype" : "search" + x[1];
            for (String c : codes(v)) l.add(obj("code", c, "value", name(dict, c)));
            o.add(x[0], list(l));
        }
        if (a != null) o.addProperty("inputsalary", str(a.interest.get("inputsalary")));
        JsonObject sal = o.getAsJsonObject("salary"); // the screens read the one salary from the record itself
        JsonArray si = sal.getAsJsonArray("items");
        sal.addProperty("code", si.size() == 0 ? "" : str(si.get(0).getAsJsonObject().get("code")));
        sal.addProperty("value", si.size() == 0 ? "" : str(si.get(0).getAsJsonObject().get("value")));
        sal.addProperty("inputsalary", a == null ? "" : str(a.interest.get("inputsalary")));
        // An empty Req applies no filter and carries no credentials, so these counts cover every
        // job.
        Req q = new Req(); // the fixed tabs, each shown while its feed has jobs
        List<JsonObject> all = search(q, a);
        q.p.put("indexsearchtype", "interview");
        String any = all.isEmpty() ? "0" : "1";
        o.add("statistic", obj("showtab_newest", any, "showtab_nearby", any, "showtab_interview", search(q, a).isEmpty() ? "0" : "1",
                "showtab", all.stream().anyMatch(j -> "1".equals(str(j.get("ismingqi")))) ? "1" : "0"));
        return o;
    }

    // ---------------------------------------------------------------- AI interview, live talks, channel videos

    private Set<String> seen(String key) {
        // Each key is a prefix plus an id ("ai", "live", "link", "video"), and the set counts
        // distinct viewers. The set is created on first use.
        return watchers.computeIfAbsent(key, x -> ConcurrentHashMap.newKeySet());
    }

    private JsonArray row(String group, String id) {
        // Seed group rows have their id first. An unknown id gives null, which callers turn into a
        // fail answer.
        for (JsonElement e : seed.getAsJsonArray(group)) if (str(e.getAsJsonArray().get(0)).equals(id)) return e.getAsJsonArray();
        return null;
    }

    private JsonObject ai(String categoryId) {
        for (JsonElement e : seed.getAsJsonArray("ai"))
            if (str(e.getAsJsonObject().get("aiinterviewcategoryid")).equals(categoryId)) return e.getAsJsonObject();
        return null;
    }

    private boolean aiFor(String funtype) {
        return !aiOf(funtype).equals("0");
    }

    /** The practice interview (category id) of a job function, "0" for none. */
    private String aiOf(String funtype) {
        // The first category whose function matches wins.
        for (JsonElement e : seed.getAsJsonArray("ai"))
            if (str(e.getAsJsonObject().get("funtype")).equals(funtype)) return str(e.getAsJsonObject().get("aiinterviewcategoryid"));
        return "0";
    }

    private static String newReport(Acct a) {
        return a != null && a.reports.stream().anyMatch(x -> "1".equals(str(x.get("isnew")))) ? "1" : "0";
    }

    private static String nick(Acct a) {
        String n = a.base == null ? "" : str(a.base.get("name"));
        // A mobile is masked to its first three and last four digits: "12345678901" shows as
        // "123****8901".
        return n.isEmpty() ? a.mobile.replaceAll("(\\d{3})\\d*(\\d{4})", "$1****$2") : n;
    }

    /** A practice interview of a category, or one for a job (its category by the job's function, else the general one). */
    private synchronized Object aiStart(Req r, Acct a) {
        // A category id that is not known, given with a job, falls to category "1" unless some
        // category's function matches the job's. In that case the last match wins.
        JsonObject j = jobs.get(r.get("jobid")), c = ai(r.get("aiinterviewcategoryid"));
        if (c == null && j != null) {
            c = ai("1");
            for (JsonElement e : seed.getAsJsonArray("ai"))
                if (str(e.getAsJsonObject().get("funtype")).equals(str(j.get("funtype")))) c = e.getAsJsonObject();
        }
        if (c == null) return fail(0, "该面试不存在");
        String id = "" + (++seq), cat = str(c.get("aiinterviewcategoryid"));
        JsonArray qs = new JsonArray();
        for (JsonElement q : c.getAsJsonArray("questions"))
            qs.add(obj("recordid", id + "_" + (qs.size() + 1), "subject", str(q), "audiolink", ""));
        JsonObject run = obj("aiinterviewid", id, "aiinterviewcategoryid", cat, "categoryname", str(c.get("categoryname")),
                "jobid", j == null ? "" : str(j.get("jobid")), "source", r.get("source"), "state", "0",
                "start", "" + System.currentTimeMillis(), "userid", "ai" + a.userid, "roomid", "" + (++seq), "appid", TRTC_APP,
                "usersig", hex(16), "streamid", "ai_" + id, "answertime", str(c.get("answertime")), "welcomeaudiolink", "");
        run.add("aiinterviewdetail", qs);
        a.aiRuns.add(run);
        seen("ai" + cat).add(a.id);
        return ok("", run);
    }

    /** The report of an interview answered to the end: 5 points off a restart, 15 if it took under 15 s a question. */
    private synchronized JsonObject aiReport(Req r, Acct a, JsonObject run) {
        JsonArray qs = run.getAsJsonArray("aiinterviewdetail");
        int round = Math.max(1, num(r.get("round"), 1));
        long secs = (System.currentTimeMillis() - Long.parseLong(str(run.get("start")))) / 1000;
        // Each restart after the first takes 5 points off, and answering in under 15 seconds a
        // question takes 15 more; the score never goes below 60. Round 2 with 5 questions in 40 s
        // scores 100 - 5 - 15 = 80.
        int score = Math.max(60, 100 - 5 * (round - 1) - (secs < 15L * qs.size() ? 15 : 0));
        String id = "" + (++seq), token = hex(8);
        String link = "https://appapi.interview.example/api/ai/report.php?reportid=" + id + "&token=" + token;
        JsonObject rep = obj("reportid", id, "token", token, "aiinterviewid", str(run.get("aiinterviewid")),
                "categoryname", str(run.get("categoryname")), "type", str(run.get("jobid")).isEmpty() ? "0" : "1",
                "createdate", now(), "isnew", "1", "totalscore", "" + score, "reportlink", link, "round", "" + round,
                "seconds", "" + secs);
        rep.add("questions", qs);
        a.reports.add(0, rep);
        a.messages.add(0, obj("type", "5", "behavior", "201", "title", "您的AI面试报告已生成", "desc",
                str(run.get("categoryname")), "link", link, "createdate", now(), "date", now(), "score", "" + score, "status", "0"));
        return ok("面试已完成", obj("reportid", id, "totalscore", "" + score));
    }

    /** The report page the app shows in its web view; reading it clears the report's "new" mark. */
    private Object aiPage(Req r) {
        // The page needs no login, so every account's reports are searched for the reportid and
        // token pair.
        for (Acct x : byId.values())
            for (JsonObject rep : x.reports)
                if (str(rep.get("reportid")).equals(r.get("reportid")) && str(rep.get("token")).equals(r.get("token"))) {
                    rep.addProperty("isnew", "0");
                    StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>AI面试报告</title></head><body><h3>")
                            .append(str(rep.get("categoryname"))).append("</h3><p>总分：").append(str(rep.get("totalscore")))
                            .append("</p><p>第").append(str(rep.get("round"))).append("轮作答，用时").append(str(rep.get("seconds")))
                            .append("秒</p><ol>");
                    for (JsonElement q : rep.getAsJsonArray("questions"))
                        h.append("<li>").append(str(q.getAsJsonObject().get("subject"))).append("（已作答）</li>");
                    h.append("</ol></body></html>");
                    return new MddServer.Raw(h.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
                }
        return fail(0, "报告不存在");
    }

    private Object live(Req r, Acct a) {
        JsonArray lv = row("lives", r.get("liveid"));
        if (lv == null) return fail(0, "直播不存在");
        // A guest's id is "guest" plus the device uuid, and a logged-in user's is "lv" plus the
        // mobile. live_hot counts the distinct ids that opened the talk.
        String id = str(lv.get(0)), uid = a == null ? "guest" + r.get("uuid") : "lv" + a.mobile;
        Set<String> viewers = seen("live" + id);
        viewers.add(uid);
        // user_role 0: not logged in, 1: audience; live_status 1: not started yet, 2: on air, 3: ended
        JsonObject o = obj("user_name", a == null ? "游客" : nick(a), "user_role", "" + liveRole(id, a), "live_userid", uid,
                "trtc_appid", TRTC_APP, "trtc_roomid", id, "trtc_usersig", hex(16), "im_appid", TRTC_APP, "im_groupid", "live" + id,
                "im_usersig", hex(16), "live_avatar", "", "live_name", str(lv.get(2)), "live_hot", "" + viewers.size(),
                "live_url_notice", "", "live_url_end", "", "live_status_start", liveRole(id, a) == 3 ? "1" : "0",
                "live_status", onAir.getOrDefault(id, str(lv.get(3))),
                "live_streamid", "live_" + id, "anchor_userid", anchorId(id), "live_type", "1", "obs_stream_url", "",
                "only_message", "0", "live_share_img", "");
        JsonArray buttons = new JsonArray(); // the talk's company jobs, a web page
        buttons.add(obj("id", "jobs" + id, "type", "1", "name", "在招职位", "tag", "jobs", "forcelogin", "false",
                "link", "https://appapi.jobsite.example/mobile/util/redirect.php?type=cojobs&coid=" + str(lv.get(1))));
        o.add("live_buttons", buttons);
        o.add("live_messages", new JsonArray());
        return ok("", o);
    }

    /** The account's record of a channel video (counted as one of its viewers), or null for no such video. */
    private JsonObject seenVideo(Acct a, String id) {
        // Only known videos get a record. Each call also counts the account as a viewer of that
        // video.
        if (row("videos", id) == null) return null;
        seen("video" + id).add(a.id);
        if (!a.videoSeen.has(id)) a.videoSeen.add(id, obj("videoid", id, "progress", "0"));
        return a.videoSeen.getAsJsonObject(id);
    }

    /** The video and up to prev/after videos around it in its collection (all videos for collection 0). */
    private Object videos(Req r, Acct a) {
        List<JsonArray> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("videos"))
            if (num(r.get("collectionid"), 0) == 0 || str(e.getAsJsonArray().get(1)).equals(r.get("collectionid")))
                all.add(e.getAsJsonArray());
        int i = 0;
        // When the videoid is not in the list, the window centres on the first video.
        for (int x = 0; x < all.size(); x++) if (str(all.get(x).get(0)).equals(r.get("videoid"))) i = x;
        JsonArray out = new JsonArray();
        // With 10 videos, the target at 4, prev 2 and after 3, the window covers indexes 2 to 7,
        // clamped to the list.
        for (int x = Math.max(0, i - num(r.get("prev"), 0)); x <= Math.min(all.size() - 1, i + num(r.get("after"), 0)); x++) {
            JsonArray v = all.get(x);
            String id = str(v.get(0));
            JsonObject s = a == null ? null : a.videoSeen.getAsJsonObject(id);
            out.add(obj("videoid", id, "collectionid", str(v.get(1)), "collectionname", str(v.get(2)), "name", str(v.get(3)),
                    "coid", str(v.get(4)), "index", "" + x, "heat", "" + seen("video" + id).size(), "logo", "",
                    "playurl", "https://appapi.example/app/channel/get_video_file.php?videoid=" + id,
                    "companyurl", "https://appapi.jobsite.example/mobile/util/redirect.php?type=cojobs&coid=" + str(v.get(4)),
                    "listurl", "https://appapi.jobsite.example/mobile/util/redirect.php?type=videolist&collectionid=" + str(v.get(1)), "progress", s == null ? "0" : str(s.get("progress")),
                    "isfavorite", s != null && s.has("isfavorite") ? "1" : "0"));
        }
        JsonObject o = new JsonObject();
        o.add("videos", out);
        o.addProperty("totalcount", all.size());
        return ok("", o);
    }

    /** A task center row: [taskid, type, title, desc, target, privilege (0 who viewed, 1 refresh), days]. */
    private JsonObject task(Acct a, JsonArray t) {
        String id = str(t.get(0)), today = day(0);
        // Task 5 is always done once, task 10 counts the resume's percent, and task 9 counts
        // applications sent today. Any other task counts 0.
        int done = id.equals("5") ? 1 : id.equals("10") ? (a.base == null ? 0 : percent(a)) : 0;
        if (id.equals("9")) for (JsonObject ap : a.applies.values()) if (str(ap.get("senddate")).startsWith(today)) done++;
        int target = num(str(t.get(4)), 1);
        // Special tasks count as claimed once ever; others count as claimed only on the day they
        // were claimed.
        boolean claimed = a.tasks.has(id) && (str(t.get(1)).equals("special") || str(a.tasks.get(id)).equals(today));
        JsonObject o = obj("taskid", id, "type", str(t.get(1)), "title", str(t.get(2)), "desc", str(t.get(3)), "image", "",
                "link", str(seed.getAsJsonObject("tasklinks").get(id)), "process", Math.min(done, target) + "/" + target);
        o.addProperty("status", claimed ? 2 : done >= target ? 1 : 0);
        return o;
    }

    private static String remain(Acct a, String privilege) {
        long ms = a.tasks.has("until" + privilege) ? a.tasks.get("until" + privilege).getAsLong() - System.currentTimeMillis() : 0;
        // Remaining time rounds up to whole days: 1 ms left gives 1 day, one day and 1 ms gives 2,
        // and a past end gives 0.
        return Math.max(0, (ms + 86399999L) / 86400000L) + "天";
    }

    /** The HR side moves the account's application for the job to a status the app names (MddServer.moveApplication);
     *  已浏览, 感兴趣 and 邀请面试 have their own tabs, the others show under all. The HR acts on an application sent
     *  sentDaysAgo days before. */
    synchronized void moveApplication(String mobile, String jobid, String status, int sentDaysAgo) {
        Acct a = byMobile.get(mobile);
        JsonObject ap = a == null ? null : a.applies.get(jobid);
        // The three named statuses map to tabs 1 to 3. Any other status gives 0 here and keeps the
        // application's current tab.
        int tab = Arrays.asList("已浏览", "感兴趣", "邀请面试").indexOf(status) + 1;
        if (ap == null || !status.matches("已浏览|感兴趣|邀请面试|不合适|已到岗|已录用"))
            throw new IllegalArgumentException("no application of " + mobile + " for " + jobid + " or no status " + status);
        // senddate is moved back by sentDaysAgo days, which can move the application out of task
        // 9's count of applications sent today.
        ap.addProperty("senddate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - sentDaysAgo * 86400000L)));
        status(ap, tab > 0 ? "" + tab : str(ap.get("applystatus")), status, "HR已将您的申请标记为" + status);
    }

    // ---------------------------------------------------------------- video interview rooms

    /** The HR side invites the account to a video interview for the job (MddServer.inviteVideoInterview). */
    synchronized String inviteVideo(String mobile, String jobid) {
        Acct a = byMobile.get(mobile);
        JsonObject j = jobs.get(jobid);
        if (a == null || j == null) throw new IllegalArgumentException("no account " + mobile + " or job " + jobid);
        JsonObject c = cos.get(str(j.get("coid")));
        // The interviewer's key is "hr" plus the coid and the job seeker's is "js" plus the
        // userid, and room() tells the two roles apart by these prefixes.
        String id = "" + (++seq), hr = "hr" + str(c.get("coid")), js = "js" + a.userid, coname = str(c.get("coname"));
        JsonObject v = obj("roomid", id, "interviewroomid", id, "interviewcode", String.format("%06d", RND.nextInt(1000000)),
                "interviewtype", "0", "interviewstatus", "0", "interviewurl", "", "coid", str(c.get("coid")), "coname", coname,
                "hrname", coname + "面试官", "logourl", "", "jobid", jobid, "jobname", str(j.get("jobname")),
                "interviewtime", new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L)),
                "accountid", a.id, "interviewerid", hr, "jobseekerid", js,
                "content", coname + "邀请您参加" + str(j.get("jobname")) + "职位的视频面试，请准时进入面试间。");
        JsonObject people = new JsonObject(); // linkstatus 2: not in the room yet
        people.add(hr, obj("interviewerid", hr, "interviewername", str(v.get("hrname")), "ismaster", "1", "linkstatus", "2"));
        people.add(js, obj("jobseekerid", js, "jobseekername", nick(a), "linkstatus", "2"));
        v.add("people", people);
        rooms.put(id, v);
        a.videoInvites.add(0, v);
        // An existing application for the job moves to tab 3 with the invitation text in its
        // history.
        if (a.applies.containsKey(jobid)) status(a.applies.get(jobid), "3", "邀请面试", str(v.get("content")));
        videoMessage(a, v, "100", "视频面试邀请");
        return id;
    }

    /** The assistant's message (type 3) of an interview: behavior 100 invited, 102 started, 104 ended. */
    private static void videoMessage(Acct a, JsonObject v, String behavior, String title) {
        JsonObject m = obj("type", "3", "behavior", behavior, "title", title, "date", now(), "createdate", now(), "status", "0",
                "desc", str(v.get("content")));
        // The message copies the room's fields. interviewroomid, interviewtime and content must
        // already be set on v.
        for (String f : new String[]{"interviewroomid", "interviewtime", "jobid", "jobname", "coname", "content"}) m.add(f, v.get(f));
        a.messages.add(0, m);
    }

    /** The room calls: they carry the room id and "accountid|key" (userdata) or the invitation code, no login. */
    private synchronized Object room(Req r, String file) {
        JsonObject v = rooms.get(r.get("roomid"));
        // A room that was not found by roomid may be found by its invitation code alone.
        for (JsonObject x : rooms.values()) // entered by invitation code alone
            if (v == null && !r.get("authorizecode").isEmpty() && r.get("authorizecode").equals(str(x.get("interviewcode")))) v = x;
        String[] ud = r.get("userdata").split("\\|");
        Acct a = byId.get(ud[0]);
        // Entry needs userdata "accountid|key" of the invited account with its current key, or the
        // room's invitation code.
        if (v == null || !(a != null && ud.length > 1 && a.key.equals(ud[1]) && a.id.equals(str(v.get("accountid")))
                || r.get("authorizecode").equals(str(v.get("interviewcode")))))
            return fail(-1, "面试间不存在或您无权进入");
        if ("1".equals(str(v.get("finished")))) return fail(file.equals("finish_room.php") ? -5 : -6, "面试已结束");
        // From here a is the invited account, even for a caller that entered by code, so room
        // messages always reach the invitee.
        a = byId.get(str(v.get("accountid")));
        JsonObject people = v.getAsJsonObject("people"), o = new JsonObject();
        // interviewerid and jobseekerid are joined into one key, so a call is expected to send
        // only one of them.
        String who = r.get("interviewerid") + r.get("jobseekerid");
        JsonObject me = people.getAsJsonObject(str(v.get(r.get("role").equals("1") ? "interviewerid" : "jobseekerid"))),
                p = people.getAsJsonObject(who);
        switch (file) {
            case "create_link.php": {
                String st = str(me.get("linkstatus"));
                // Link statuses 0 and 4 count as not in line; any other value counts as in line.
                o = obj("isinline", st.equals("0") || st.equals("4") ? "0" : "1", "status", st, "interviewerid",
                        str(v.get("interviewerid")), "jobseekerid", str(v.get("jobseekerid")), "appid", TRTC_APP, "im_appid",
                        TRTC_APP, "usersig", hex(16), "im_usersig", hex(16), "roomnum", str(v.get("roomid")), "roomname",
                        str(v.get("coname")) + "视频面试");
                o.add("supportctls", obj("issupportsuspend", "1", "issupportim", "1"));
                break;
            }
            case "get_room_runtime_info.php": {
                JsonArray hr = new JsonArray(), js = new JsonArray();
                for (Map.Entry<String, JsonElement> e : people.entrySet()) (e.getKey().startsWith("hr") ? hr : js).add(e.getValue());
                o.add("interviewers", hr);
                o.add("jobseekers", js);
                break;
            }
            case "get_link_status.php":
            case "update_link_status.php":
                if (p == null) return fail(-2, "该成员不在面试间");
                if (file.startsWith("update")) {
                    p.addProperty("linkstatus", r.get("status"));
                    // The first member to reach status 0 starts the interview. Only then does
                    // interviewstatus leave 0, so message 102 is sent once.
                    if (r.get("status").equals("0") && str(v.get("interviewstatus")).equals("0")) {
                        v.addProperty("interviewstatus", "1");
                        videoMessage(a, v, "102", "视频面试已开始");
                    }
                }
                o = obj("status", str(p.get("linkstatus")));
                break;
            case "set_controls.php":
                for (String id : codes(r.get("interviewerids") + "," + r.get("jobseekerids"))) {
                    JsonObject x = people.getAsJsonObject(id);
                    if (x != null) for (String f : new String[]{"issuspendaudio", "issuspendvideo", "issuspendreceiving"}) {
                        // Parameters are prefixed by role, for example hr_issuspendaudio for
                        // interviewers and js_issuspendaudio for job seekers. Empty values leave a
                        // setting as it was.
                        String val = r.get((id.startsWith("hr") ? "hr_" : "js_") + f);
                        if (!val.isEmpty()) x.addProperty(f, val);
                    }
                }
                break;
            case "finish_room.php":
                v.addProperty("finished", "1");
                v.addProperty("interviewstatus", "2");
                videoMessage(a, v, "104", "视频面试已结束");
                break;
            default:
                return fail(0, "该功能暂不可用（interview/" + file + "）");
        }
        JsonObject d = new JsonObject();
        // Every room answer nests its result under "data".
        d.add("data", o);
        return ok("", d);
    }

    // ---------------------------------------------------------------- dictionaries

    private List<JsonObject> dictItems(String name) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray arr = seed.getAsJsonObject("dicts").getAsJsonArray(name);
        if (arr != null) for (JsonElement e : arr) {
            JsonArray d = e.getAsJsonArray();
            // The value is the row's last column, so a three-column row shows its third value. A
            // dictionary the seed lacks gives an empty list.
            l.add(obj("code", str(d.get(0)), "value", str(d.get(d.size() - 1)), "hassub", "0"));
        }
        return l;
    }

    /** The category label rows: a job function's code and name, and its labels ("category", comma separated). */
    private List<JsonObject> categories() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonObject("dicts").getAsJsonArray("dd_categorylabels")) {
            JsonArray d = e.getAsJsonArray();
            l.add(obj("code", str(d.get(0)), "value", str(d.get(1)), "category", str(d.get(2))));
        }
        return l;
    }

    /**
     * Rows are built fresh on every call, so callers may change them freely.
     */
    private List<JsonObject> cities(boolean hotOnly) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonArray c = e.getAsJsonArray();
            if (!hotOnly || c.get(3).getAsInt() == 1)
                l.add(obj("code", str(c.get(0)), "value", str(c.get(1)), "letter", str(c.get(2)), "hassub", "1",
                        "lat", str(c.get(4)), "lon", str(c.get(5))));
        }
        return l;
    }

    private List<JsonObject> pairs(String group, String city) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray arr = seed.getAsJsonObject(group).getAsJsonArray(city);
        if (arr != null) for (JsonElement e : arr)
            l.add(obj("code", str(e.getAsJsonArray().get(0)), "value", str(e.getAsJsonArray().get(1)), "hassub", "0"));
        return l;
    }

    private Object dict(Req r, String name) {
        String code = r.get("code");
        switch (name) {
            case "dd_area":
            case "dd_mddarea":
            case "dd_location":
            case "dd_bd": {
                // A known city code returns that city's districts for every name except dd_area,
                // which always lists cities.
                if (!code.isEmpty() && cityName.containsKey(code) && !name.equals("dd_area"))
                    return ok("", list(pairs("districts", code)));
                List<JsonObject> all = cities(false);
                if (name.equals("dd_location")) { // the hot cities (ishot 1), then all by province (ishot 0)
                    List<JsonObject> l = cities(true);
                    // The hot and full lists are separate objects from separate cities() calls, so
                    // each keeps its own ishot value.
                    l.forEach(c -> c.addProperty("ishot", "1"));
                    all.forEach(c -> c.addProperty("ishot", "0"));
                    l.addAll(all);
                    return ok("", list(l));
                }
                JsonObject o = list(all);
                o.add("hot", list(cities(true)));
                Map<String, List<JsonObject>> letters = new LinkedHashMap<>();
                for (JsonObject c : all) letters.computeIfAbsent(str(c.get("letter")), x -> new ArrayList<>()).add(c);
                // One extra key per initial letter, in seed order, each holding that letter's
                // cities.
                letters.forEach((k, v) -> o.add(k, list(v)));
                return ok("", o);
            }
            case "dd_district": { // the area pop-up's rows: whole city, nearby, hot landmarks, then the districts
                String city = cityOf.getOrDefault(code, code);
                List<JsonObject> l = pairs("districts", city);
                // The whole-city, nearby and hot rows are added only when the city has districts.
                if (!l.isEmpty()) l.addAll(0, Arrays.asList(obj("code", city, "value", cityName.get(city)),
                        obj("code", "nearby", "value", "附近", "isnearby", "1"), obj("code", "hot", "value", "热门商圈", "ishotlandmark", "1")));
                return ok("", list(l));
            }
            case "dd_districtcounty":
                return ok("", list(pairs("districts", cityOf.getOrDefault(code, code))));
            case "dd_landmark":
            case "dd_hot_landmark": {
                JsonObject o = list(pairs("landmarks", cityOf.getOrDefault(code, code)));
                o.addProperty("currentareacode", code);
                o.addProperty("currentareavalue", name("area", code));
                return ok("", o);
            }
            case "dd_bdlandmark": { // business districts: code "lon,lat" and radius (m), which the pick sends on as lonlat/radius
                List<JsonObject> l = pairs("landmarks", cityOf.getOrDefault(code, code));
                for (JsonObject x : l) {
                    JsonArray p = seed.getAsJsonObject("bdplaces").getAsJsonArray(str(x.get("code")));
                    // code becomes "lon,lat" from bdplaces. search() accepts either coordinate
                    // order, so a picked district can be sent back as lonlat with its radius.
                    x.addProperty("code", str(p.get(0)) + "," + str(p.get(1)));
                    x.addProperty("radius", str(p.get(2)));
                }
                return ok("", list(l));
            }
            case "dd_line_landmark":
                return ok("", list(new ArrayList<>())); // the seed has no subway lines
            case "dd_search": {
                JsonObject o = new JsonObject(), s = seed.getAsJsonObject("search");
                List<String> mods = codes(r.get("modular"));
                for (String m : s.keySet())
                    if (mods.isEmpty() || mods.contains(m)) {
                        List<JsonObject> l = new ArrayList<>();
                        for (JsonElement e : s.getAsJsonArray(m))
                            l.add(obj("code", str(e.getAsJsonArray().get(0)), "value", str(e.getAsJsonArray().get(1))));
                        o.add(m, list(l));
                    }
                return ok("", o);
            }
            case "dd_interest_hot": {
                JsonObject o = list(cities(true));
                o.add("hot", list(cities(true)));
                o.add("hot_funtype", list(dictItems("dd_funtype")));
                o.add("hot_saltype", list(dictItems("dd_searchsaltype")));
                o.add("hot_welfare", list(dictItems("dd_searchwelfare")));
                return ok("", o);
            }
            case "dd_categorylabels": { // funtypecode: the job functions that have labels
                List<JsonObject> l = categories();
                List<String> c = new ArrayList<>();
                for (JsonObject x : l) c.add(str(x.get("code")));
                JsonObject o = list(l);
                o.addProperty("funtypecode", String.join(",", c));
                return ok("", o);
            }
            case "dd_funtype_search": {
                List<JsonObject> l = dictItems("dd_funtype");
                l.removeIf(x -> !str(x.get("value")).contains(r.get("keyword").trim()));
                return ok("", list(l));
            }
            case "dd_funtype":
            case "dd_betterfuntype": // the job picker (showall given): its groups as sections, a group's jobs on the right
                // Without showall this falls through to default, which lists the plain dictionary.
                // With showall and no code, only showall "1" lists every group's jobs; any other
                // value lists the groups as sections.
                if (!r.get("showall").isEmpty()) {
                    List<JsonObject> l = new ArrayList<>();
                    for (JsonElement e : seed.getAsJsonArray("funtype_groups")) {
                        JsonArray g = e.getAsJsonArray();
                        if (code.isEmpty() && !r.get("showall").equals("1"))
                            l.add(obj("code", str(g.get(0)), "value", str(g.get(1)), "issection", "1", "hassub", "1"));
                        else if (code.isEmpty() || code.equals(str(g.get(0)))) // showall 1 with no group: every group's jobs
                            for (JsonElement c : g.get(2).getAsJsonArray())
                                l.add(obj("code", str(c), "value", name("funtype", str(c)), "issection", "0", "hassub", "0"));
                    }
                    return ok("", list(l));
                }
            default: {
                Map<String, String> alias = new HashMap<>();
                alias.put("dd_bdfuntype", "dd_funtype");
                alias.put("dd_betterfuntype", "dd_funtype");
                alias.put("dd_trade", "dd_indtype");
                alias.put("dd_resume_degree", "dd_degree");
                String n = alias.getOrDefault(name, name);
                // An hr type switches feedback to the HR dictionary.
                if (n.equals("dd_feedbacktype") && r.get("type").contains("hr")) n = "dd_feedbacktype_hr";
                if (!seed.getAsJsonObject("dicts").has(n)) return fail(0, "没有该数据字典（" + name + "）");
                JsonObject o = list(dictItems(n));
                if (name.equals("dd_guesslike")) for (JsonElement e : o.getAsJsonArray("items"))
                    e.getAsJsonObject().addProperty("keyword", str(e.getAsJsonObject().get("value")));
                // This lists the hot words that find any job with no other filter.
                if (name.equals("dd_guesslike")) o.addProperty("keywordsuggest", String.join(",", hotWords(new Req(), null)));
                return ok("", o);
            }
        }
    }

    private JsonObject location(Req r) {
        double lat = 0, lon = 0;
        try {
            // Latitude is read from latitude or lat, longitude from longitude, lon or lng. A parse
            // failure leaves the value at 0, so a good latitude with a bad longitude keeps the
            // latitude.
            lat = Double.parseDouble(r.get("latitude").isEmpty() ? r.get("lat") : r.get("latitude"));
            lon = Double.parseDouble(!r.get("longitude").isEmpty() ? r.get("longitude") : r.get("lon").isEmpty() ? r.get("lng") : r.get("lon"));
        } catch (Exception ignored) {
        }
        if (lat == 0 && lon == 0) return list(new ArrayList<>()); // no fix: no city
        // The closest city is picked by straight distance in degrees. The first city is the
        // fallback, and a tie keeps the earlier city.
        JsonObject best = cities(false).get(0);
        double bd = Double.MAX_VALUE;
        for (JsonObject c : cities(false)) {
            double d = Math.hypot(lat - Double.parseDouble(str(c.get("lat"))), lon - Double.parseDouble(str(c.get("lon"))));
            if (d < bd) {
                bd = d;
                best = c;
            }
        }
        JsonObject o = list(Arrays.asList(obj("type", "job", "code", str(best.get("code")),
                "value", str(best.get("value")), "evalue", str(best.get("value")))));
        // The chosen city's code and name are also copied to the top level, under several names.
        for (String k : new String[]{"code", "value"}) o.add(k, best.get(k));
        o.add("areacode", best.get("code"));
        o.add("areaname", best.get("value"));
        o.add("address", best.get("value"));
        return o;
    }
}
