// Stand-in for the app's loan-marketplace server, which can't be had here: a small JDK-only
// HTTP server (com.sun.net.httpserver) answering the retrofit interface the app uses
// (base URL http://127.0.0.1:8686/). Every answer is computed from the request and the
// in-memory state (users, SMS codes, session tokens, submitted forms); products, display mode
// and available amount come from a data file (default stubs/api/data.json).
// "Sent" SMS codes are printed as "SMS <phone> <code>" lines on the SMS output stream.
//
// Start: javac -d /tmp/api $(find stubs/api -name '*.java') && java -cp /tmp/api api.ApiServer [port] [dataFile]
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PRODUCT_PAGE = Pattern.compile("^/pages/product/([^/]+)\\.html$");
    private static final Pattern REPORT_PDF = Pattern.compile("^/files/report-([^/]+)\\.pdf$");
    private static final String[] LOAN_ANSWERS = {"accumulationFund", "socialSecurity", "houseProperty",
            "carProperty", "sesameScore", "insurancePolicy", "carLoan", "houseLoan", "borrowUse", "microCredit"};
    private static final long TOKEN_TTL_SECONDS = 7L * 24 * 3600;

    /** A request that ends in an error answer {"code": code, "message": ..., "data": null}. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code, http;
        Fail(int code, String message) { this(code, message, 200); }
        Fail(int code, String message, int http) { super(message, null, false, false); this.code = code; this.http = http; }
    }

    private record Ok(String message, Object data) {}

    private record Session(String userId, long expiresAtMillis) {}

    private static final class User {
        final String id, phone, nickName;
        volatile Map<String, String> lastLogin, idCard, basic, loanInfo;
        final List<Map<String, String>> applies = Collections.synchronizedList(new ArrayList<>());
        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
            this.nickName = "用户" + phone.substring(phone.length() - 4);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final PrintStream smsOut;
    private final String base;
    private final String displayStatus, avAmount;
    private final List<Map<String, String>> products;
    private final Map<String, Map<String, String>> productById = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();     // phone -> last code sent
    private final Map<String, User> usersById = new ConcurrentHashMap<>();
    private final Map<String, User> usersByPhone = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();    // token -> session
    private final List<Map<String, String>> inits = Collections.synchronizedList(new ArrayList<>());

    private ApiServer(int port, Path dataFile, PrintStream smsOut) throws IOException {
        Object root;
        try {
            root = Json.parse(Files.readString(dataFile, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        if (!(root instanceof Map)) throw new IOException("bad data file " + dataFile + ": top level must be an object");
        Map<?, ?> m = (Map<?, ?>) root;
        displayStatus = orElse(Json.text(m.get("status")), "2");
        avAmount = orElse(Json.text(m.get("avAmount")), "50000");
        List<Map<String, String>> list = new ArrayList<>();
        Object items = m.get("products");
        if (items instanceof List) {
            for (Object o : (List<?>) items) {
                if (!(o instanceof Map)) continue;
                Map<?, ?> p = (Map<?, ?>) o;
                Map<String, String> pr = new LinkedHashMap<>();
                pr.put("proId", orElse(Json.text(p.get("proId")), String.valueOf(list.size() + 1)));
                pr.put("iconUrl", orElse(Json.text(p.get("iconUrl")), ""));
                pr.put("productName", orElse(Json.text(p.get("productName")), "产品" + pr.get("proId")));
                pr.put("proType", orElse(Json.text(p.containsKey("proType") ? p.get("proType") : p.get("prodType")), "1"));
                pr.put("maxAmount", orElse(Json.text(p.get("maxAmount")), "0"));
                String ter = orElse(Json.text(p.get("maxTer")), "12");
                pr.put("maxTer", ter.matches("\\d+") ? ter + "个月" : ter);
                pr.put("monthRate", orElse(Json.text(p.get("monthRate")), "0"));
                list.add(pr);
                productById.putIfAbsent(pr.get("proId"), pr);
            }
        }
        products = List.copyOf(list);
        this.smsOut = smsOut;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        AtomicInteger n = new AtomicInteger();
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "api-stand-in-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns the running server. */
    public static ApiServer start(int port, Path dataFile, PrintStream smsOut) throws IOException {
        ApiServer s = new ApiServer(port, dataFile, smsOut == null ? System.out : smsOut);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The port actually bound. */
    public int port() { return http.getAddress().getPort(); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/api/data.json");
        ApiServer s = start(port, data, System.out);
        System.out.println("api stand-in listening on http://127.0.0.1:" + s.port() + "/");
        System.out.flush();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            try {
                if (path.equals("/api/ip")) {
                    send(ex, 200, "text/plain; charset=utf-8", ex.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/api/")) {
                    Ok ok = api(path, params(ex), ex);
                    sendJson(ex, 200, answer(200, ok.message(), ok.data()));
                } else {
                    serveFile(ex, path);
                }
            } catch (Fail f) {
                sendJson(ex, f.http, answer(f.code, f.getMessage(), null));
            } catch (RuntimeException e) {
                e.printStackTrace();
                sendJson(ex, 200, answer(500, "服务器内部错误", null));
            }
        } finally {
            ex.close();
        }
    }

    private Ok api(String path, Map<String, String> p, HttpExchange ex) {
        switch (path) {
            case "/api/home/title": return homeTitle(p);
            case "/api/sms/code": return smsCode(p);
            case "/api/user/login": return login(p);
            case "/api/app/init": return appInit(p);
            case "/api/product/home": return productPage(ex, p, null);
            case "/api/product/loan": return productPage(ex, p, "2");
            case "/api/report": return report(p);
            case "/api/product/apply": return apply(p);
            case "/api/auth/idcard": return authIdCard(p);
            case "/api/auth/basic": return authBasic(p);
            case "/api/auth/loan": return authLoan(p);
            default: throw new Fail(404, "接口不存在：" + path, 404);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Ok homeTitle(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("userId", "").trim());
        if (u == null) throw new Fail(401, "用户不存在");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", displayStatus);
        d.put("phone", u.phone);
        d.put("avAmount", avAmount);
        d.put("fakeLinks", base + "/pages/offer.html");
        return new Ok("成功", d);
    }

    private Ok smsCode(Map<String, String> p) {
        String phone = mobile(p);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        synchronized (smsOut) {
            smsOut.println("SMS " + phone + " " + code);
            smsOut.flush();
        }
        return new Ok("验证码已发送", null);
    }

    private Ok login(Map<String, String> p) {
        String phone = mobile(p);
        String code = p.getOrDefault("code", "").trim();
        if (code.isEmpty() || !smsCodes.containsKey(phone)) throw new Fail(400, "请先获取验证码");
        if (!smsCodes.remove(phone, code)) {     // atomic compare-and-consume
            throw new Fail(400, smsCodes.containsKey(phone) ? "验证码错误" : "请先获取验证码");
        }
        User u = usersByPhone.computeIfAbsent(phone, ph -> {
            User nu = new User(String.valueOf(nextUserId.getAndIncrement()), ph);
            usersById.put(nu.id, nu);
            return nu;
        });
        u.lastLogin = pick(p, "phoneId", "userIp", "vestType", "vestBagName");
        String token = hex(24);
        sessions.put(token, new Session(u.id, System.currentTimeMillis() + TOKEN_TTL_SECONDS * 1000));
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("access_token", token);
        inner.put("token_type", "Bearer");
        inner.put("userId", u.id);
        inner.put("nickName", u.nickName);
        inner.put("phone", u.phone);
        inner.put("status", displayStatus);
        inner.put("expires_in", String.valueOf(TOKEN_TTL_SECONDS));
        return new Ok("登录成功", answer(200, "登录成功", inner));
    }

    private Ok appInit(Map<String, String> p) {
        required(p, "vestName", "vestType", "phone");
        inits.add(pick(p, "ip", "vestName", "vestType", "phone"));
        return new Ok("初始化成功", null);
    }

    private Ok productPage(HttpExchange ex, Map<String, String> p, String defaultType) {
        requireSession(ex);
        String type = p.getOrDefault("prodType", "").trim();
        if (type.isEmpty()) type = defaultType;
        int pageNo = positive(p, "pageNo", 1), pageSize = positive(p, "pageSize", 10);
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> pr : products) if (type == null || type.equals(pr.get("proType"))) all.add(pr);
        long from = (long) (pageNo - 1) * pageSize, to = Math.min(all.size(), from + pageSize);
        List<Object> list = new ArrayList<>();
        for (long k = from; k < to; k++) list.add(productJson(all.get((int) k)));
        boolean hasNext = from + pageSize < all.size();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("total", String.valueOf(all.size()));
        d.put("list", list);
        d.put("pageNum", String.valueOf(pageNo));
        d.put("hasNextPage", hasNext);
        d.put("nextPage", hasNext ? String.valueOf(pageNo + 1) : "0");
        return new Ok("成功", d);
    }

    private Ok report(Map<String, String> p) {
        required(p, "userId");
        User u = user(p);
        Map<String, Object> d = new LinkedHashMap<>();
        if (u.loanInfo != null) {
            d.put("url", base + "/files/report-" + u.id + ".pdf");
            d.put("status", "3");
        } else {
            d.put("url", base + "/pages/report.html");
            d.put("status", "1");
        }
        return new Ok("成功", d);
    }

    private Ok apply(Map<String, String> p) {
        required(p, "userId", "proId");
        User u = user(p);
        if (!productById.containsKey(p.get("proId").trim())) throw new Fail(404, "产品不存在");
        u.applies.add(pick(p, "proId", "vestType", "vestBagName"));
        return new Ok("申请成功", null);
    }

    private Ok authIdCard(Map<String, String> p) {
        required(p, "userName", "userIdCard", "userId");
        user(p).idCard = pick(p, "userName", "userIdCard", "avAmount", "borrDemand");
        return new Ok("提交成功", null);
    }

    private Ok authBasic(Map<String, String> p) {
        required(p, "city", "address", "jobType", "monIncome", "userId");
        user(p).basic = pick(p, "city", "address", "jobType", "monIncome", "avAmount");
        return new Ok("提交成功", null);
    }

    private Ok authLoan(Map<String, String> p) {
        required(p, LOAN_ANSWERS);
        required(p, "userId");
        User u = user(p);
        for (String k : LOAN_ANSWERS) positive(p, k, 0);
        Map<String, String> answers = pick(p, LOAN_ANSWERS);
        String av = p.getOrDefault("avAmount", "").trim();
        if (!av.isEmpty()) answers.put("avAmount", av);
        u.loanInfo = answers;
        return new Ok("提交成功", null);
    }

    // ---------------------------------------------------------------- pages and files

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Matcher m;
        if (path.equals("/pages/offer.html")) {
            StringBuilder b = new StringBuilder("<h1>专属借款额度</h1><p>可用额度：￥" + esc(avAmount) + "</p><p>展示模式：" + esc(displayStatus) + "</p><ul>");
            for (Map<String, String> pr : products) {
                if ("3".equals(pr.get("proType"))) b.append("<li><a href=\"").append(productUrl(pr)).append("\">").append(esc(pr.get("productName"))).append("</a></li>");
            }
            html(ex, "专属额度", b.append("</ul>").toString());
        } else if ((m = PRODUCT_PAGE.matcher(path)).matches() && productById.containsKey(m.group(1))) {
            Map<String, String> pr = productById.get(m.group(1));
            html(ex, pr.get("productName"), "<h1>" + esc(pr.get("productName")) + "</h1><p>产品编号：" + esc(pr.get("proId"))
                    + "</p><p>最高额度：￥" + esc(pr.get("maxAmount")) + "</p><p>最高期限：" + esc(pr.get("maxTer"))
                    + "</p><p>月利率：" + esc(pr.get("monthRate")) + "%</p><p>申请次数：" + applyCount(pr.get("proId")) + "</p>");
        } else if (path.equals("/pages/report.html")) {
            String q = params(ex).getOrDefault("userId", "").trim();
            User u = usersById.get(q);
            String state = u == null ? "完成第三步资料填写后即可生成 PDF 报告。"
                    : "用户 " + esc(u.id) + "：" + (u.loanInfo != null ? "报告已生成。" : "资料尚未提交完整，报告生成中。");
            html(ex, "信用报告", "<h1>信用报告</h1><p>" + state + "</p>");
        } else if ((m = REPORT_PDF.matcher(path)).matches() && usersById.containsKey(m.group(1))) {
            send(ex, 200, "application/pdf", reportPdf(usersById.get(m.group(1))));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("404 Not Found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private int applyCount(String proId) {
        int n = 0;
        for (User u : usersById.values()) {
            synchronized (u.applies) {
                for (Map<String, String> a : u.applies) if (proId.equals(a.get("proId"))) n++;
            }
        }
        return n;
    }

    private byte[] reportPdf(User u) {
        List<String> lines = new ArrayList<>();
        lines.add("Credit report (stand-in server)");
        lines.add("User " + u.id + ", phone " + u.phone.substring(0, 3) + "****" + u.phone.substring(7));
        lines.add("Generated " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        lines.add("ID card submitted: " + (u.idCard != null ? "yes" : "no") + ", basic info submitted: " + (u.basic != null ? "yes" : "no"));
        lines.add("Product applications: " + u.applies.size());
        Map<String, String> li = u.loanInfo;
        if (li == null) lines.add("Loan questionnaire: not submitted");
        else for (Map.Entry<String, String> e : li.entrySet()) lines.add(e.getKey() + " = " + e.getValue());
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td\n");
        for (String l : lines) {
            StringBuilder t = new StringBuilder();
            for (char c : l.toCharArray()) {
                if (c == '(' || c == ')' || c == '\\') t.append('\\').append(c);
                else t.append(c >= 32 && c < 127 ? c : '?');
            }
            content.append('(').append(t).append(") Tj T*\n");
        }
        content.append("ET\n");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            offsets[k] = pdf.length();   // all ASCII, so chars == bytes
            pdf.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> productJson(Map<String, String> pr) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("proId", pr.get("proId"));
        d.put("iconUrl", pr.get("iconUrl"));
        d.put("productName", pr.get("productName"));
        d.put("proType", pr.get("proType"));
        d.put("proUrl", productUrl(pr));
        d.put("maxAmount", pr.get("maxAmount"));
        d.put("maxTer", pr.get("maxTer"));
        d.put("monthRate", pr.get("monthRate"));
        return d;
    }

    private String productUrl(Map<String, String> pr) { return base + "/pages/product/" + pr.get("proId") + ".html"; }

    private void requireSession(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String token = h == null ? "" : h.trim();
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7).trim();
        Session s = token.isEmpty() ? null : sessions.get(token);
        if (s == null || s.expiresAtMillis() < System.currentTimeMillis() || !usersById.containsKey(s.userId())) {
            if (s != null) sessions.remove(token);
            throw new Fail(402, "登录已失效，请重新登录");
        }
    }

    private User user(Map<String, String> p) {
        User u = usersById.get(p.getOrDefault("userId", "").trim());
        if (u == null) throw new Fail(401, "用户不存在");
        return u;
    }

    private static String mobile(Map<String, String> p) {
        required(p, "phone");
        String phone = p.get("phone").trim();
        if (!MOBILE.matcher(phone).matches()) throw new Fail(400, "手机号格式不正确");
        return phone;
    }

    private static void required(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(400, "缺少参数：" + k);
        }
    }

    /** Positive integer parameter; absent/blank gives dflt (dflt 0 = required). */
    private static int positive(Map<String, String> p, String key, int dflt) {
        String v = p.getOrDefault(key, "").trim();
        if (v.isEmpty() && dflt > 0) return dflt;
        if (!v.matches("\\d{1,9}") || Integer.parseInt(v) <= 0) throw new Fail(400, "参数格式错误：" + key + " 须为正整数");
        return Integer.parseInt(v);
    }

    private static Map<String, String> pick(Map<String, String> p, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, p.getOrDefault(k, "").trim());
        return m;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** Query parameters, overridden by a form-urlencoded (or flat JSON) request body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        try {
            decodeForm(ex.getRequestURI().getRawQuery(), p);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.contains("json") && !body.isBlank()) {
                Object o = Json.parse(body);
                if (o instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (e.getValue() != null) p.put(String.valueOf(e.getKey()), Json.text(e.getValue()));
                }
            } else {
                decodeForm(body, p);
            }
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "请求参数格式错误");
        }
        return p;
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "<p><small>（本页由本地替身服务器生成）</small></p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String orElse(String v, String dflt) { return v == null || v.trim().isEmpty() ? dflt : v.trim(); }
}
