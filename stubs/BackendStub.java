/*
 * Stand-in for the app's backend, which cannot be had here: not the real server.
 * A small HTTPS server on 127.0.0.1 that answers every /api/account/ call the app makes, whatever the host; the app
 * reaches it as its HTTPS proxy (the JVM's https.proxyHost / https.proxyPort): the stand-in takes each CONNECT and
 * ends TLS itself, with the key and certificate for the four hosts that the build makes (the JVM trusts that
 * certificate through javax.net.ssl.trustStore). It loads accounts, stores, employees, questions and weightage from
 * data.json at start and keeps what the app saves in memory; every answer is computed from those and today's date.
 *
 * Usage: java BackendStub PORT stubs/data.json KEYSTORE.p12 PASSWORD
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {

    static final List<String> GROUPS = Arrays.asList("G", "U", "E", "S", "T");
    static final List<String> ANSWERS = Arrays.asList("yes", "no", "n_a");

    static class Account { String id, username, password, employee_id, employee_name, designation, mobile; }
    static class Store { String site_id, id, site_name, region, account_id; }
    static class Employee {
        String employee_id, employee_name, site_id, doj, dob, cluster_manager, store_manager, rsm_username, rtm_username;
        boolean inactive;
    }
    static class Question { String question_id, group, q_no, question, n_a; }
    static class Data {
        List<Account> accounts;
        List<Store> stores;
        List<Employee> employees;
        List<Question> questions;
        Map<String, String> weightage;
    }

    /** One observation sheet: an employee of a store, in a month. */
    static class Form {
        String account_id;
        final Map<String, Answer> answers = new LinkedHashMap<>();
        String comment = "";
        String date = "";
        boolean submitted;
    }
    static class Answer {
        Question question;
        String ans = "";
        String comm = "";
    }

    static class Fail extends Exception {
        Fail(String message) { super(message); }
    }

    final Data data;
    final Map<String, Form> forms = new HashMap<>();
    final Map<String, Form> formOfAnswer = new HashMap<>();
    int nextAnswerId = 1;
    final Gson gson = new Gson();

    BackendStub(Data data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Data data;
        try (Reader reader = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        BackendStub stub = new BackendStub(data);
        char[] password = args[3].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        SSLContext tls = SSLContext.getInstance("TLS");
        try (InputStream in = Files.newInputStream(Paths.get(args[2]))) {
            keys.load(in, password);
        }
        keyManagers.init(keys, password);
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", stub::handle);
        server.start();
        int tlsPort = server.getAddress().getPort();
        ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Backend stand-in listening on 127.0.0.1:" + port);
        while (true) {
            Socket client = proxy.accept();
            Thread tunnel = new Thread(() -> tunnel(client, tlsPort));
            tunnel.setDaemon(true);
            tunnel.start();
        }
    }

    /** Answers a proxy's CONNECT, then carries the bytes both ways between the client and the HTTPS server. */
    static void tunnel(Socket client, int tlsPort) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), tlsPort)) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b; !head.toString("ISO-8859-1").endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) head.write(b);
            OutputStream out = c.getOutputStream();
            if (!head.toString("ISO-8859-1").startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException e) {
                    // the client went away: the other direction ends too
                }
            });
            up.setDaemon(true);
            up.start();
            server.getInputStream().transferTo(out);
        } catch (IOException e) {
            // a connection that ends early ends its tunnel
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            int at = path.indexOf("/api/account/");
            if (at < 0) throw new Fail("Not found");
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Object answer = answer(path.substring(at + 13).replaceAll("/+$", ""), params);
            body = answer instanceof String ? (String) answer : gson.toJson(answer);
        } catch (Fail e) {
            status = 400;
            body = e.getMessage();
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (body.startsWith("[") || body.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    Object answer(String call, Map<String, String> p) throws Fail {
        YearMonth thisMonth = YearMonth.now();
        switch (call) {
            case "login_apk": {
                Account a = accountByName(p.get("username"));
                if (a == null || !a.password.equals(p.get("password"))) throw new Fail("Wrong user name or password");
                return row("id", a.id, "employee_id", a.employee_id, "employee_name", a.employee_name,
                        "designation", a.designation, "mobile", a.mobile);
            }
            case "forget_password_apk": {
                Account a = accountByName(p.get("username"));
                if (a == null) throw new Fail("Unknown user name");
                a.password = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE, 36).substring(0, 8);
                System.out.println("New password of " + a.username + ": " + a.password);
                return "A new password has been sent";
            }
            case "change_password_apk": {
                Account a = account(p.get("account_id"));
                String password = p.get("password");
                if (a == null || password == null || !password.equals(p.get("cpassword"))) {
                    throw new Fail("The password and its confirmation differ");
                }
                a.password = password;
                return "Password changed";
            }
            case "get_stores": {
                List<Map<String, String>> rows = new ArrayList<>();
                boolean select = "1".equals(p.get("select"));
                if (select) rows.add(row("site_id", "", "id", "", "site_name", "Select", "region", ""));
                for (Store s : storesOf(p.get("id"))) {
                    Map<String, String> r = row("site_id", s.site_id, "id", s.id, "site_name", s.site_name, "region", s.region);
                    if (!select) {
                        int employees = 0, submitted = 0, total = 0;
                        for (Employee e : employeesOf(s.site_id)) {
                            employees++;
                            Form f = forms.get(key(s.site_id, e.employee_id, thisMonth));
                            if (f != null && f.submitted) {
                                submitted++;
                                total += overall(f);
                            }
                        }
                        r.put("overall", String.valueOf(submitted == 0 ? 0 : Math.round((float) total / submitted)));
                        r.put("completion", String.valueOf(percent(submitted, employees)));
                    }
                    rows.add(r);
                }
                return rows;
            }
            case "current_month_year": {
                List<Map<String, String>> rows = new ArrayList<>();
                rows.add(row("m", "Select Month", "y", ""));
                for (int m = 1; m <= thisMonth.getMonthValue(); m++) {
                    rows.add(row("m", Month.of(m).getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                            "y", String.valueOf(thisMonth.getYear())));
                }
                return rows;
            }
            case "total_stores":
                return list(row("total", String.valueOf(storesOf(p.get("id")).size())));
            case "profile": {
                Account a = account(p.get("id"));
                if (a == null) return new ArrayList<>();
                return list(row("employee_name", a.employee_name, "employee_id", a.employee_id,
                        "total_csd", String.valueOf(employeeCount(a.id)),
                        "total_submited_form", String.valueOf(submittedThisMonth(a.id))));
            }
            case "my_completion":
                return list(row("percentage", String.valueOf(percent(submittedThisMonth(p.get("id")), employeeCount(p.get("id"))))));
            case "get_questions": {
                Form f = form(p.get("site_id"), p.get("employee_id"), thisMonth);
                if (f == null) return new ArrayList<>();
                if (f.answers.isEmpty()) {
                    f.account_id = p.get("account_id");
                    for (Question q : data.questions) {
                        String ansId = String.valueOf(nextAnswerId++);
                        Answer a = new Answer();
                        a.question = q;
                        f.answers.put(ansId, a);
                        formOfAnswer.put(ansId, f);
                    }
                }
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map.Entry<String, Answer> e : f.answers.entrySet()) {
                    Question q = e.getValue().question;
                    if (q.group.equals(p.get("groups"))) {
                        rows.add(row("question_id", q.question_id, "q_no", q.q_no, "question", q.question, "n_a", q.n_a,
                                "ans_id", e.getKey(), "ans", e.getValue().ans, "comm", e.getValue().comm));
                    }
                }
                return rows;
            }
            case "get_comment": {
                Form f = forms.get(key(p.get("site_id"), p.get("employee_id"), thisMonth));
                return list(row("comment", f == null ? "" : f.comment));
            }
            case "get_weightage":
                return list(row("weightage", weightage(p.get("groups"))));
            case "view_employee": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Employee e : data.employees) {
                    if (e.employee_id.equals(p.get("employee_id"))) {
                        rows.add(row("employee_id", e.employee_id, "employee_name", e.employee_name, "doj", e.doj,
                                "dob", e.dob, "cluster_manager", e.cluster_manager, "store_manager", e.store_manager,
                                "rsm_username", e.rsm_username, "rtm_username", e.rtm_username));
                    }
                }
                return rows;
            }
            case "save_ans_questions":
                return save(p);
            case "csd_report": {
                Store s = store(p.get("site_id"));
                Employee e = employee(p.get("employee_id"));
                if (s == null || e == null) return new ArrayList<>();
                Form latest = null;
                for (YearMonth m = thisMonth; latest == null && m.isAfter(thisMonth.minusYears(1)); m = m.minusMonths(1)) {
                    Form f = forms.get(key(s.site_id, e.employee_id, m));
                    if (f != null && !f.date.isEmpty()) latest = f;
                }
                Map<String, String> r = row("site_name", s.site_name, "site_id", s.site_id, "employee_name", e.employee_name);
                for (String g : GROUPS) {
                    r.put("total_" + g.toLowerCase(), String.valueOf(latest == null ? 0 : Math.round(score(latest, g))));
                    r.put("weightage_" + g.toLowerCase(), weightage(g));
                }
                r.put("overall", String.valueOf(latest == null ? 0 : overall(latest)));
                return list(r);
            }
            case "get_employees": {
                YearMonth month = thisMonth;
                if (p.get("month") != null && !p.get("month").isEmpty()) {
                    month = YearMonth.of(thisMonth.getYear(), Month.valueOf(p.get("month").toUpperCase(Locale.ENGLISH)));
                }
                List<Map<String, String>> rows = new ArrayList<>();
                for (Store s : storesOf(p.get("id"))) {
                    if (p.get("site_id") != null && !p.get("site_id").equals(s.site_id)) continue;
                    for (Employee e : employeesOf(s.site_id)) {
                        Form f = forms.get(key(s.site_id, e.employee_id, month));
                        String type = e.inactive ? "3" : f != null && f.submitted ? "1" : f != null && !f.date.isEmpty() ? "0" : "2";
                        rows.add(row("employee_id", e.employee_id, "employee_name", e.employee_name, "site_id", s.site_id,
                                "site_name", s.site_name, "type", type, "date_of_observation", f == null ? "" : f.date,
                                "overall", String.valueOf(f == null ? 0 : overall(f))));
                    }
                }
                return rows;
            }
            default:
                throw new Fail("Not found");
        }
    }

    /** Stores each answer and comment by its ans_id, and the overall comment on their form; submit_type=1 submits. */
    String save(Map<String, String> p) throws Fail {
        JsonObject submit = gson.fromJson(p.get("Submit"), JsonObject.class);
        Map<String, JsonObject> items = new HashMap<>();
        if (submit != null) {
            for (String g : GROUPS) {
                JsonArray group = submit.getAsJsonArray("alSubmitData" + g);
                if (group == null) continue;
                for (JsonElement item : group) {
                    JsonObject o = item.getAsJsonObject();
                    if (o.has("ans_id")) items.put(o.get("ans_id").getAsString(), o);
                }
            }
        }
        Form f = null;
        for (String ansId : items.keySet()) {
            if (f == null) f = formOfAnswer.get(ansId);
        }
        if (f == null) throw new Fail("No such form");
        boolean submitting = "1".equals(p.get("submit_type"));
        if (submitting) {
            for (String ansId : f.answers.keySet()) {
                JsonObject o = items.get(ansId);
                if (o == null || !o.has("answer") || !ANSWERS.contains(o.get("answer").getAsString())) return "error";
            }
        }
        for (Map.Entry<String, Answer> e : f.answers.entrySet()) {
            JsonObject o = items.get(e.getKey());
            if (o == null) continue;
            String ans = o.has("answer") ? o.get("answer").getAsString() : "";
            e.getValue().ans = ANSWERS.contains(ans) ? ans : "";
            if (o.has("comm")) e.getValue().comm = o.get("comm").getAsString();
        }
        if (p.get("Comment") != null) f.comment = p.get("Comment");
        f.date = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        f.submitted = submitting;
        return submitting ? "Submitted" : "Saved as draft";
    }

    /** yes ÷ (yes + no) × 100 over one group's answers; N/A and unanswered left out, 0 when none. */
    static double score(Form f, String group) {
        int yes = 0, no = 0;
        for (Answer a : f.answers.values()) {
            if (!a.question.group.equals(group)) continue;
            if (a.ans.equals("yes")) yes++;
            if (a.ans.equals("no")) no++;
        }
        return yes + no == 0 ? 0 : 100.0 * yes / (yes + no);
    }

    /** The weightage-weighted mean of the group scores, a whole number. */
    int overall(Form f) {
        double sum = 0, weights = 0;
        for (String g : GROUPS) {
            double w = Double.parseDouble(weightage(g));
            sum += w * score(f, g);
            weights += w;
        }
        return weights == 0 ? 0 : (int) Math.round(sum / weights);
    }

    /** The form of an employee of a store in a month, made when first asked; null for an unknown employee. */
    Form form(String siteId, String employeeId, YearMonth month) {
        if (store(siteId) == null || employee(employeeId) == null) return null;
        return forms.computeIfAbsent(key(siteId, employeeId, month), k -> new Form());
    }

    static String key(String siteId, String employeeId, YearMonth month) {
        return siteId + "|" + employeeId + "|" + month;
    }

    static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(100f * part / whole);
    }

    int submittedThisMonth(String accountId) {
        int n = 0;
        for (Map.Entry<String, Form> e : forms.entrySet()) {
            Form f = e.getValue();
            if (f.submitted && e.getKey().endsWith("|" + YearMonth.now()) && f.account_id != null && f.account_id.equals(accountId)) n++;
        }
        return n;
    }

    int employeeCount(String accountId) {
        int n = 0;
        for (Store s : storesOf(accountId)) n += employeesOf(s.site_id).size();
        return n;
    }

    String weightage(String group) {
        String w = data.weightage.get(group);
        return w == null ? "0" : w;
    }

    Account accountByName(String username) {
        for (Account a : data.accounts) if (a.username.equals(username)) return a;
        return null;
    }

    Account account(String id) {
        for (Account a : data.accounts) if (a.id.equals(id)) return a;
        return null;
    }

    Store store(String siteId) {
        for (Store s : data.stores) if (s.site_id.equals(siteId)) return s;
        return null;
    }

    Employee employee(String employeeId) {
        for (Employee e : data.employees) if (e.employee_id.equals(employeeId)) return e;
        return null;
    }

    List<Store> storesOf(String accountId) {
        List<Store> stores = new ArrayList<>();
        for (Store s : data.stores) if (s.account_id.equals(accountId)) stores.add(s);
        return stores;
    }

    List<Employee> employeesOf(String siteId) {
        List<Employee> employees = new ArrayList<>();
        for (Employee e : data.employees) if (e.site_id.equals(siteId)) employees.add(e);
        return employees;
    }

    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return row;
    }

    static List<Map<String, String>> list(Map<String, String> row) {
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }
}
