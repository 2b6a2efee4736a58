/*
 * Checks core rules that need no screen. It covers how a server's JSON answer becomes a result
 * with items, status and errors, and how the core and cache stores key their values. It also
 * checks that the HTTP connection labels a body with its MIME type and sends the app's User-Agent,
 * and that a custom dialog still answers after recreation. The placeholder test reads
 * src/main/java as text and checks every formatted string resource against the values passed to
 * it, using two regular expressions and the small parser args. It relies on the working directory
 * being the module root.
 */
package com.belretor.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.belretor.android.R;
import com.belretor.android.testing.AppTestCase;
import com.belretor.android.view.dialog.CustomDialogActivity;
import com.belretor.module.modulebase.net.http.DataHttpConnection;
import com.belretor.module.modulebase.settings.LocalSettings;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.databaseutils.DataAppCacheDB;
import com.cysanix.android.databaseutils.DataAppCoreDB;
import com.sun.net.httpserver.HttpServer;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CoreRulesTest extends AppTestCase {

    @Test
    public void serverAnswersParseIntoResultsWithTheirItems() {
        // totalcount arrives as the string "12" and becomes maxCount 12; items become the item
        // list, and the body's other fields such as userid land in detailInfo.
        DataJsonResult ok = new DataJsonResult("{\"result\":1,\"message\":\"成功\",\"resultbody\":{\"totalcount\":\"12\","
                + "\"userid\":\"u9\",\"items\":[{\"jobid\":\"j1\",\"isfavorite\":\"1\"},{\"jobid\":\"j2\"}]}}");
        DataItemResult body = ok.toDataItemResult();
        assertFalse(body.hasError);
        assertEquals("成功", body.message);
        assertEquals("u9", body.detailInfo.getString("userid"));
        assertEquals(2, body.getDataCount());
        assertEquals(12, body.maxCount);
        assertEquals("j2", body.getItem(1).getString("jobid"));
        // An isfavorite value of "1" reads as true.
        assertTrue(body.getItem(0).getBoolean("isfavorite"));

        // A result of 0 marks an error; status 5 becomes the status code and the message is kept.
        DataJsonResult refused = new DataJsonResult("{\"result\":0,\"status\":5,\"message\":\"您的登录已失效\"}");
        assertTrue(refused.getHasError());
        assertEquals(5, refused.getStatusCode());
        assertEquals("您的登录已失效", refused.toDataItemResult().message);
        assertTrue(refused.toDataItemResult().hasError);

        // A body that is not JSON yields a result flagged both as an error and as a parse error.
        DataItemResult broken = new DataJsonResult("<html>502</html>").toDataItemResult();
        assertTrue(broken.hasError && broken.parseError);
    }

    @Test
    public void storesKeepValuesByTypeAndKey() {
        DataAppCoreDB core = AppCoreInfo.getCoreDB();
        // Writing the same type and key twice keeps the last value, while the same key under
        // another type stays separate.
        core.setStrValue("CORE_USER_INFO", "UserName", "a");
        core.setStrValue("CORE_USER_INFO", "UserName", "b");
        core.setStrValue("CORE_OTHER", "UserName", "c");
        assertEquals("b", core.getStrValue("CORE_USER_INFO", "UserName"));
        assertEquals("c", core.getStrValue("CORE_OTHER", "UserName"));
        core.removeStrItem("CORE_USER_INFO", "UserName");
        // A removed string reads back as empty rather than null, and the other type's entry is
        // left alone.
        assertEquals("", core.getStrValue("CORE_USER_INFO", "UserName"));
        assertEquals("c", core.getStrValue("CORE_OTHER", "UserName"));
        core.setIntValue("CORE_USER_INFO", "AgreePrivacy", 1);
        assertTrue(core.hasIntItem("CORE_USER_INFO", "AgreePrivacy"));
        // An int that was never stored returns the default passed in, here 7.
        assertEquals(7, core.getIntValue("CORE_USER_INFO", "missing", 7));

        DataAppCacheDB cache = AppCoreInfo.getCacheDB();
        DataItemResult jobs = new DataJsonResult("{\"result\":1,\"resultbody\":{\"totalcount\":\"30\",\"items\":[{\"jobid\":\"j3\"}]}}")
                .toDataItemResult();
        // Items cached under a type and key come back with their maxCount of 30, and a key never
        // saved gives null.
        cache.saveItemsCache("CACHE_HOME_TABLAYOUT", "1", jobs);
        DataItemResult back = cache.getItemsCache("CACHE_HOME_TABLAYOUT", "1");
        assertEquals("j3", back.getItem(0).getString("jobid"));
        assertEquals(30, back.maxCount);
        assertNull(cache.getItemsCache("CACHE_HOME_TABLAYOUT", "2"));
    }

    /** A body sent with its MIME type is labelled with that type; the User-Agent stays the app's own. */
    @Test
    public void aBodySentWithAMimeTypeCarriesItAsItsContentType() throws IOException {
        Map<String, String> seen = new HashMap<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The handler records the two headers it received before answering, so they are in
            // seen by the time request returns.
            seen.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
            seen.put("agent", exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] answer = "{\"result\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            // request posts the bytes with the given MIME type and returns the response body's
            // bytes.
            byte[] back = new DataHttpConnection().request("http://127.0.0.1:" + server.getAddress().getPort() + "/post",
                    "{\"jobid\":\"j1\"}".getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
            assertEquals("{\"result\":1}", new String(back, StandardCharsets.UTF_8));
        } finally {
            // stop runs in finally, so the server closes even when the request throws.
            server.stop(0);
        }
        assertEquals("application/json;charset=UTF-8", seen.get("type"));
        // The User-Agent is the product name followed by -android-client.
        assertEquals(LocalSettings.APP_PRODUCT_NAME + "-android-client", seen.get("agent"));
    }

    /**
     * Each string that the code formats (String.format(getString(R.string.x), ...) or
     * getString(R.string.x, ...)) carries one placeholder for each value its calls pass, %s where
     * a call passes text and %d where it passes a whole number literal.
     */
    @Test
    public void formattedStringsCarryAPlaceholderForEachValueTheCodePasses() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // The first alternative matches a format call over getString(R.string.x) and puts the name
        // in group 1, with the values after that call's closing parenthesis. The second matches
        // getString(R.string.x, and puts the name in group 2, with the values right after the
        // comma.
        Pattern call = Pattern.compile("format\\(\\s*(?:[\\w.!()]+\\.)?getString\\(\\s*R\\.string\\.(\\w+)\\s*\\)"
                + "|getString\\(\\s*R\\.string\\.(\\w+)\\s*,");
        // Group 1 is an optional explicit index, as in %2$s, and after the flags, width and
        // precision comes group 2, the conversion letter.
        Pattern spec = Pattern.compile("%(?:(\\d+)\\$)?[-#+ 0,(]*\\d*(?:\\.\\d+)?([a-zA-Z%])");
        List<String> wrong = new ArrayList<>();
        int calls = 0;
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            sources = files.filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".kt")).collect(java.util.stream.Collectors.toList());
        }
        for (Path file : sources) {
            String code = new String(Files.readAllBytes(file), java.nio.charset.StandardCharsets.UTF_8);
            Matcher m = call.matcher(code);
            while (m.find()) {
                String name = m.group(1) != null ? m.group(1) : m.group(2);
                int at = m.end();
                if (m.group(1) != null) { // after getString(..): the values follow a comma, else none
                    while (at < code.length() && Character.isWhitespace(code.charAt(at))) at++;
                    // In the format form, a comma after the whitespace marks where the values
                    // start; with no comma, at = -1 means the call passes no values.
                    if (code.charAt(at) != ',') at = -1;
                    else at++;
                }
                List<String> args = at < 0 ? new ArrayList<>() : args(code, at);
                // A name that is not among this app's strings gives 0 and is skipped without being
                // counted.
                int id = app.getResources().getIdentifier(name, "string", app.getPackageName());
                if (id == 0) continue; // another package's R
                calls++;
                List<Character> kinds = new ArrayList<>();
                Matcher p = spec.matcher(app.getString(id));
                while (p.find()) {
                    // %% and %n consume no value, so they take no slot.
                    if (p.group(2).equals("%") || p.group(2).equals("n")) continue;
                    // An explicit index fills its own slot, otherwise the next slot is used. For
                    // example, "%2$d then %1$s" gives kinds [s, d], and any gap stays null.
                    int index = p.group(1) != null ? Integer.parseInt(p.group(1)) - 1 : kinds.size();
                    while (kinds.size() <= index) kinds.add(null);
                    kinds.set(index, p.group(2).charAt(0));
                }
                // The location is the file name, the 1-based line of the match (the number of
                // pieces the text before it splits into at newlines) and the string's name.
                String where = file.getFileName() + ":" + (code.substring(0, m.start()).split("\n", -1).length) + " " + name;
                // A count mismatch is reported once, and the per-value kind checks are skipped for
                // that call.
                if (kinds.size() != args.size()) {
                    wrong.add(where + ": " + args.size() + " values, " + kinds.size() + " placeholders in \"" + app.getString(id) + "\"");
                    continue;
                }
                for (int i = 0; i < args.size(); i++) {
                    String a = args.get(i);
                    // A value counts as text when it is a string literal, a String.valueOf call,
                    // ends in .toString(), or is a getString call with a quoted key. A bare digit
                    // run counts as a whole number, and any other value is not checked for kind.
                    boolean text = a.startsWith("\"") || a.startsWith("String.valueOf(") || a.endsWith(".toString()")
                            || a.matches("(?s).*getString\\(\"\\w+\"\\)");
                    if ((text && kinds.get(i) != 's') || (a.matches("\\d+") && kinds.get(i) != 'd'))
                        wrong.add(where + ": value " + a + " for %" + kinds.get(i));
                }
            }
        }
        // Requiring more than 40 checked calls keeps the test from passing when the patterns match
        // nothing.
        assertTrue("formatted strings found: " + calls, calls > 40);
        assertTrue(String.join("\n", wrong), wrong.isEmpty());
    }

    /** The comma-separated values of a call, read from just after its first comma to its closing parenthesis. */
    private static List<String> args(String code, int from) {
        List<String> out = new ArrayList<>();
        // depth counts brackets opened inside the values. A comma at depth 0 ends one value, and a
        // closing bracket at depth 0 ends the call.
        int depth = 0, start = from;
        for (int i = from; i < code.length(); i++) {
            char c = code.charAt(i);
            if (c == '"') {
                // String literals are skipped whole, with each backslash also skipping the next
                // character, so commas and brackets inside quotes are ignored.
                for (i++; code.charAt(i) != '"'; i++) if (code.charAt(i) == '\\') i++;
            } else if (c == '(' || c == '[' || c == '{') {
                depth++;
            } else if ((c == ',' && depth == 0) || ((c == ')' || c == ']' || c == '}') && depth-- == 0)) {
                out.add(code.substring(start, i).trim());
                if (c != ',') return out;
                start = i + 1;
            }
        }
        // If no closer is found before the end of the code, the values read so far are returned.
        return out;
    }

    /** The app's plain dialog, turned with the phone, still answers its buttons and closes. */
    @Test
    public void customDialogTurnedStillAnswersItsButtons() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AtomicInteger clicked = new AtomicInteger(-1);
        Bundle data = new Bundle();
        data.putString(CustomDialogActivity.DIALOG_CONTENT, "c");
        // showDialog starts the dialog screen and hands it the callback, which receives the index
        // of the pressed button.
        CustomDialogActivity.showDialog(from, data, clicked::set);
        ActivityController<CustomDialogActivity> dialog = Robolectric.buildActivity(CustomDialogActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // recreate rebuilds the dialog as a rotation would; the rebuilt dialog's right button must
        // still reach the callback and finish the dialog.
        dialog.recreate();
        dialog.get().findViewById(R.id.dialog_right_tv).performClick();
        assertEquals(CustomDialogActivity.RIGHT_BUTTON, clicked.get());
        assertTrue(dialog.get().isFinishing());
    }
}
