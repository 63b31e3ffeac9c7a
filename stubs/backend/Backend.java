/*
 * Backend stand-in for the Matka app (com.mivovik.matka), for tests and local runs.
 *
 * The app's real backend can't be had here, so this small HTTP server on 127.0.0.1 plays it. It
 * serves every call of the app's Retrofit interface (apiclient/APIInterface) as POST /<name>,
 * keeps its state in memory seeded from one plain data file (stubs/backend/data.json, or the path
 * in the system property matka.backendData), and does the real work: accounts and OTPs (which would
 * go by SMS: run alone, it prints them; tests read them with otpSentTo), balances, bids with balance
 * checks, wallet history, transfers, withdrawals, payout numbers, bank details, declared results,
 * wins, histories and charts. Every answer is HTTP 200 with a JSON body holding "status"
 * (true/false) and "msg", but for the calls a test has made fail with HTTP 500. A response key is
 * the name of the app's model getter without get/is, first letter lower-cased (getMin_transfer() -> "min_transfer"); the models that came with
 * the app keep their own keys (walletList, balance_type, upi_title, ...).
 *
 * Tests: Backend b = Backend.start(0); point the app at b.url(); b.stop().
 * Alone:  java -cp <gson jar>:<classes> backend.Backend [port]   (default 8080)
 *
 * Only the JDK (com.sun.net.httpserver, javax.imageio) and Gson are used.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public final class Backend {

    // ------------------------------------------------------------------ formats

    /** Market times on the wire. */
    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");
    /** open_time_advance / close_time_advance: today's date and the time, no separator. */
    private static final DateTimeFormatter ADVANCE = DateTimeFormatter.ofPattern("ddMMyyyyHH:mm:ss");
    /** Dates shown in bid, win and wallet rows. */
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
    /** Dates of chart rows. */
    private static final DateTimeFormatter CHART_DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Dates the history calls accept for from_date and to_date: the app sends "dd-MMM-yyyy" (bid
     * and starline histories' first load) and "d-MMM-yyyy" (main win history's first load, and any
     * date picked), both with English month names.
     */
    private static final List<DateTimeFormatter> HISTORY_DAYS = new ArrayList<>();

    static {
        String[] patterns = {"uuuu-MM-dd", "d-MMM-uuuu", "d-M-uuuu", "d/M/uuuu", "d MMM uuuu"};
        for (String p : patterns) {
            HISTORY_DAYS.add(new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(p)
                    .toFormatter(Locale.ENGLISH));
        }
    }

    // ------------------------------------------------------------------ state types

    /** The game types a bid can be of; the key names the rate in data.json. */
    enum Kind {
        SINGLE_DIGIT("single_digit", "Single Digit", true),
        JODI("jodi", "Jodi Digit", false),
        SINGLE_PANNA("single_panna", "Single Panna", true),
        DOUBLE_PANNA("double_panna", "Double Panna", true),
        TRIPLE_PANNA("triple_panna", "Triple Panna", true),
        HALF_SANGAM("half_sangam", "Half Sangam", false),
        FULL_SANGAM("full_sangam", "Full Sangam", false);

        final String key;
        final String title;
        final boolean onStarline;

        Kind(String key, String title, boolean onStarline) {
            this.key = key;
            this.title = title;
            this.onStarline = onStarline;
        }
    }

    private static final class User {
        String userId;
        String name;
        String mobile;
        String email;
        String mpin;
        String password;
        String token = "";
        int balance;
        String otp;
        String paytmNo;
        String phonepayNo;
        String googlepayNo;
        /** bank, ac_no, branch, ac_name, ifsc_code as saved; null until saved. */
        Map<String, String> bank;
    }

    /** A main market, or a starline game (which has only an open time and one panna a day). */
    private static final class Market {
        String gameId;
        String name;
        String openTime;
        String closeTime;
        String status;
        boolean starline;
        /** Declared pannas by date: [open, close] (starline: [panna, null]); null = not declared. */
        final Map<LocalDate, String[]> results = new TreeMap<>();
    }

    /** A payout rate: a bid of {@code bid} points that wins gets {@code win} points. */
    private static final class Rate {
        String gameName;
        int bid;
        int win;
    }

    private static final class Bid {
        String userId;
        Market market;
        Kind kind;
        /** "Open", "Close", or null where a session does not apply (jodi, full sangam, starline). */
        String session;
        /** The open-side number (digit or panna), the close-side one, and a jodi's two digits. */
        String open = "";
        String close = "";
        String jodi = "";
        int points;
        LocalDateTime time;
        boolean settled;
        int won;
    }

    private static final class WalletEntry {
        String userId;
        int amount;
        boolean plus;
        String remark;
        String sessionType = "";
        LocalDateTime time;
        /** "1" marks a deposit or withdrawal request whose stage the wallet shows. */
        String requestStatus = "0";
        String requestStage = "";
        String requestRemark = "";
    }

    private static final class Deposit {
        String userId;
        byte[] receipt;
    }

    /** A refusal: answered as status false with this message. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;

        Refusal(String message) {
            super(message);
        }
    }

    private interface Endpoint {
        JsonObject call(Request r) throws Refusal, Request.BadRequest;
    }

    // ------------------------------------------------------------------ fields

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private final Map<String, String> settings = new LinkedHashMap<>();
    private final Map<String, String> contact = new LinkedHashMap<>();
    private String howToPlay = "";
    private String videoLink = "";
    private final List<String> banners = new ArrayList<>();
    private String upiId = "";
    private final List<JsonObject> upiApps = new ArrayList<>();
    private final Map<Kind, Rate> rates = new LinkedHashMap<>();
    private final Map<Kind, Rate> starlineRates = new LinkedHashMap<>();
    private final Map<String, Market> markets = new LinkedHashMap<>();
    private final Map<String, Market> starline = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Bid> bids = new ArrayList<>();
    private final List<WalletEntry> wallet = new ArrayList<>();
    private final List<Deposit> deposits = new ArrayList<>();
    private final Map<String, String> fundOrders = new HashMap<>();
    /** Calls that a test has made answer as a failing server would (see answerWithHttpError). */
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private HttpServer server;
    private ExecutorService pool;
    private volatile boolean log;

    private Backend() {
        routes();
    }

    // ------------------------------------------------------------------ start and stop

    /**
     * Loads data.json (stubs/backend/data.json relative to the working directory, or the system
     * property matka.backendData), binds 127.0.0.1:port (0 = any free port) and starts serving.
     */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.load(Paths.get(System.getProperty("matka.backendData", "stubs/backend/data.json")));
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        b.pool = Executors.newFixedThreadPool(4, runnable -> {
            Thread t = new Thread(runnable, "matka-backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        b.log = true;
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println(b.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ test hooks

    /**
     * Declares today's result of a main market (a null panna leaves that half as it is) and credits
     * the bids it decides.
     */
    public synchronized void declareResult(String gameId, String openPanna, String closePanna) {
        Market m = markets.get(gameId);
        if (m == null) {
            throw new IllegalArgumentException("No market " + gameId);
        }
        String[] r = m.results.computeIfAbsent(LocalDate.now(), d -> new String[2]);
        if (openPanna != null) {
            r[0] = requirePanna(openPanna);
        }
        if (closePanna != null) {
            r[1] = requirePanna(closePanna);
        }
        settle();
    }

    /** Declares today's panna of a starline game and credits the bids it decides. */
    public synchronized void declareStarlineResult(String gameId, String panna) {
        Market m = starline.get(gameId);
        if (m == null) {
            throw new IllegalArgumentException("No starline game " + gameId);
        }
        m.results.put(LocalDate.now(), new String[]{requirePanna(panna), null});
        settle();
    }

    /** Changes one setting of data.json's "settings" (e.g. maintainence_status, paymentType). */
    public synchronized void setSetting(String key, String value) {
        if (!settings.containsKey(key)) {
            throw new IllegalArgumentException("No setting " + key);
        }
        settings.put(key, value);
    }

    /** Moves a main market's open and close times ("HH:mm"). */
    public synchronized void setMarketTimes(String gameId, String openTime, String closeTime) {
        markets.get(gameId).openTime = openTime;
        markets.get(gameId).closeTime = closeTime;
    }

    /**
     * From now on the named calls (e.g. "checklohins") answer HTTP 500 with no body, as a failing
     * server would; with none named, every call answers normally again.
     */
    public void answerWithHttpError(String... names) {
        failing.clear();
        failing.addAll(Arrays.asList(names));
    }

    /** The OTP last sent by SMS to the mobile number and not yet used, or null. */
    public synchronized String otpSentTo(String mobile) {
        User u = userByMobile(mobile);
        return u == null ? null : u.otp;
    }

    /** The user's balance, or -1 for an unknown user. */
    public synchronized int balanceOf(String userId) {
        User u = users.get(userId);
        return u == null ? -1 : u.balance;
    }

    /** The bytes of the user's last uploaded payment receipt, or null. */
    public synchronized byte[] lastReceipt(String userId) {
        for (int i = deposits.size() - 1; i >= 0; i--) {
            if (deposits.get(i).userId.equals(userId)) {
                return deposits.get(i).receipt.clone();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equalsIgnoreCase("GET") && path.endsWith(".png")) {
                sendBytes(ex, "image/png", image(path));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (failing.contains(name)) {
                ex.sendResponseHeaders(500, -1);
                return;
            }
            JsonObject reply;
            try {
                Request r = Request.parse(ex.getRequestHeaders().getFirst("Content-Type"), body,
                        ex.getRequestURI().getRawQuery());
                reply = dispatch(name, r);
            } catch (Request.BadRequest e) {
                reply = fail(e.getMessage());
            }
            if (log) {
                String text = gson.toJson(reply);
                System.out.println(ex.getRequestMethod() + " /" + name + " -> "
                        + (text.length() > 200 ? text.substring(0, 200) + "..." : text));
            }
            sendBytes(ex, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject reply = fail("Server error: " + e);
            sendBytes(ex, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private synchronized JsonObject dispatch(String name, Request r) throws Request.BadRequest {
        settle();
        Endpoint e = endpoints.get(name);
        if (e == null) {
            return fail("Unknown call: " + name);
        }
        try {
            return e.call(r);
        } catch (Refusal refusal) {
            return fail(refusal.getMessage());
        }
    }

    private static void sendBytes(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("msg", msg);
        return o;
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        // accounts
        endpoints.put("singpai", this::signup);
        endpoints.put("loginapi", this::login);
        endpoints.put("checkLoginapi", this::otpLogin);
        endpoints.put("forgotPassword", this::forgotPassword);
        endpoints.put("changePassword", this::changePassword);
        endpoints.put("checklohins", this::checkLogin);
        // content
        endpoints.put("contacapia", r -> contact());
        endpoints.put("howtolay", r -> howToPlay());
        endpoints.put("gtbanner", r -> banners());
        // markets, rates, charts
        endpoints.put("getgameist", r -> markets());
        endpoints.put("gamerateapi", r -> rates(rates));
        endpoints.put("chartapi", this::chart);
        endpoints.put("strlineapi", r -> starlineGames());
        endpoints.put("stargamerateapi", r -> rates(starlineRates));
        endpoints.put("starlinechaert", r -> starlineChart());
        // lists
        endpoints.put("singlelistapi", r -> digitList());
        endpoints.put("digitlisttapi", r -> textList(Pannas.JODIS));
        endpoints.put("singlePannaList", r -> textList(Pannas.SINGLE));
        endpoints.put("doublePannaList", r -> textList(Pannas.DOUBLE));
        endpoints.put("triplePannaList", r -> textList(Pannas.TRIPLE));
        endpoints.put("pannaslistapi", r -> textList(Pannas.ALL));
        // bids: the *_v2 bulk calls and the one-bid multipart calls (main market or starline by gameId)
        endpoints.put("singleDigitBid_v2", r -> bid(r, Kind.SINGLE_DIGIT));
        endpoints.put("singledigitgame", r -> bid(r, Kind.SINGLE_DIGIT));
        endpoints.put("jodiDigitBid_v2", r -> bid(r, Kind.JODI));
        endpoints.put("jodiDigitBid", r -> bid(r, Kind.JODI));
        endpoints.put("singlePannaBid_v2", r -> bid(r, Kind.SINGLE_PANNA));
        endpoints.put("singlePannaBid", r -> bid(r, Kind.SINGLE_PANNA));
        endpoints.put("doublePannaBid_v2", r -> bid(r, Kind.DOUBLE_PANNA));
        endpoints.put("doublePannaBid", r -> bid(r, Kind.DOUBLE_PANNA));
        endpoints.put("triplePannaBid_v2", r -> bid(r, Kind.TRIPLE_PANNA));
        endpoints.put("triplePannaBid", r -> bid(r, Kind.TRIPLE_PANNA));
        endpoints.put("halfSangamBid_v2", r -> bid(r, Kind.HALF_SANGAM));
        endpoints.put("halfSangamBid", r -> bid(r, Kind.HALF_SANGAM));
        endpoints.put("fullSangamBid_v2", r -> bid(r, Kind.FULL_SANGAM));
        endpoints.put("fullSangamBid", r -> bid(r, Kind.FULL_SANGAM));
        // histories
        endpoints.put("bidHistory", r -> history(r, false, false));
        endpoints.put("winhistoryapi", r -> history(r, false, true));
        endpoints.put("starLineBidHistory", r -> history(r, true, false));
        endpoints.put("starLineWinHistory", r -> history(r, true, true));
        // wallet and funds
        endpoints.put("wallerlist", this::walletList);
        endpoints.put("upilist", r -> upiApps());
        endpoints.put("addUpiMethode", r -> upiMethod());
        endpoints.put("addFundApi", this::addFund);
        endpoints.put("uploadPaymentReceipt", this::uploadReceipt);
        endpoints.put("withdrawPoint", this::withdraw);
        endpoints.put("fetchName", this::fetchName);
        endpoints.put("checkTransferPoint", this::checkTransfer);
        endpoints.put("transferPoint", this::transfer);
        // payout numbers and bank details
        endpoints.put("getacoundd", this::payoutNumbers);
        endpoints.put("savepaytmdetails", r -> savePayoutNumber(r, "Paytm"));
        endpoints.put("savephonerepapi", r -> savePayoutNumber(r, "PhonePe"));
        endpoints.put("savegoogledetails", r -> savePayoutNumber(r, "Google Pay"));
        endpoints.put("savedetails", this::saveBank);
        endpoints.put("bankdetails", this::bankDetails);
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject signup(Request r) throws Refusal {
        String mobile = r.get("mobile");
        if (r.get("name").isEmpty()) {
            throw new Refusal("Please enter your name");
        }
        if (!mobile.matches("\\d{10}")) {
            throw new Refusal("Please enter a valid 10 digit mobile number");
        }
        if (userByMobile(mobile) != null) {
            throw new Refusal("This mobile number is already registered");
        }
        if (r.get("password").isEmpty()) {
            throw new Refusal("Please enter a password");
        }
        User u = new User();
        u.userId = nextUserId();
        u.name = r.get("name");
        u.mobile = mobile;
        u.email = r.get("email");
        u.mpin = r.get("mpin");
        u.password = r.get("password");
        u.token = r.get("token_id");
        users.put(u.userId, u);
        return account(ok("Your account has been created"), u);
    }

    private JsonObject login(Request r) throws Refusal {
        User u = userByMobile(r.get("mobile"));
        if (u == null || !u.password.equals(r.get("password"))) {
            throw new Refusal("Invalid mobile number or password");
        }
        u.token = r.get("token_id");
        return account(ok("Login successful"), u);
    }

    private JsonObject otpLogin(Request r) throws Refusal {
        User u = userByMobile(r.get("mobile"));
        if (u == null || u.otp == null || !u.otp.equals(r.get("otp"))) {
            throw new Refusal("Incorrect OTP");
        }
        u.otp = null;
        return account(ok("Login successful"), u);
    }

    private JsonObject forgotPassword(Request r) throws Refusal {
        User u = userByMobile(r.get("mobile"));
        if (u == null) {
            throw new Refusal("This mobile number is not registered");
        }
        u.otp = String.format("%04d", random.nextInt(10000));
        if (log) {
            System.out.println("SMS to " + u.mobile + ": your OTP is " + u.otp);
        }
        JsonObject o = ok("OTP sent to your mobile number");
        o.addProperty("mobile", u.mobile);
        return o;
    }

    private JsonObject changePassword(Request r) throws Refusal {
        User u = userByMobile(r.get("mobile"));
        if (u == null) {
            throw new Refusal("This mobile number is not registered");
        }
        if (u.otp == null || !u.otp.equals(r.get("otp"))) {
            throw new Refusal("Incorrect OTP");
        }
        if (r.get("password").isEmpty()) {
            throw new Refusal("Please enter a password");
        }
        u.otp = null;
        u.password = r.get("password");
        return account(ok("Password changed successfully"), u);
    }

    private static JsonObject account(JsonObject o, User u) {
        o.addProperty("userId", u.userId);
        o.addProperty("name", u.name);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email);
        o.addProperty("mpin", u.mpin);
        return o;
    }

    /** checklohins: the session check and the app's settings and limits, with the balance. */
    private JsonObject checkLogin(Request r) throws Refusal {
        User u = requireUser(r);
        JsonObject o = ok("Success");
        o.addProperty("balanceAvailable", u.balance);
        for (Map.Entry<String, String> e : settings.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    // ------------------------------------------------------------------ content

    private JsonObject contact() {
        JsonObject o = ok("Success");
        for (Map.Entry<String, String> e : contact.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    private JsonObject howToPlay() {
        JsonObject o = ok("Success");
        o.addProperty("howToPlayContent", howToPlay);
        o.addProperty("videoLink", videoLink);
        return o;
    }

    private JsonObject banners() {
        JsonArray list = new JsonArray();
        for (String b : banners) {
            JsonObject item = new JsonObject();
            item.addProperty("image", absolute(b));
            list.add(item);
        }
        JsonObject o = ok("Success");
        o.add("sliderlist", list);
        return o;
    }

    private String absolute(String pathOrUrl) {
        return pathOrUrl.contains("://") ? pathOrUrl : url() + pathOrUrl;
    }

    /** A small PNG made here for any GET of *.png: a coloured band, its colour from the name. */
    private synchronized byte[] image(String path) throws IOException {
        byte[] cached = images.get(path);
        if (cached != null) {
            return cached;
        }
        System.setProperty("java.awt.headless", "true");
        int w = 600;
        int h = 250;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color base = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f);
        g.setColor(base);
        g.fillRect(0, 0, w, h);
        g.setColor(base.darker());
        g.fillRect(0, h * 2 / 3, w, h / 3);
        g.setColor(Color.WHITE);
        g.fillOval(w / 2 - 60, h / 3 - 60, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        byte[] bytes = out.toByteArray();
        images.put(path, bytes);
        return bytes;
    }

    // ------------------------------------------------------------------ markets, rates, charts

    private JsonObject markets() {
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        for (Market m : markets.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("gameId", m.gameId);
            item.addProperty("name", m.name);
            item.addProperty("openTime", m.openTime);
            item.addProperty("closeTime", m.closeTime);
            item.addProperty("open_time_advance", today.atTime(LocalTime.parse(m.openTime, HH_MM)).format(ADVANCE));
            item.addProperty("close_time_advance", today.atTime(LocalTime.parse(m.closeTime, HH_MM)).format(ADVANCE));
            item.addProperty("result", resultText(m.results.get(today)));
            item.addProperty("market_status", status(m));
            list.add(item);
        }
        JsonObject o = ok("Success");
        o.add("gameList", list);
        return o;
    }

    /**
     * "1" while data.json says "1" and the market still takes a bid today: a close-session bid on a
     * main market, a starline bid on a starline game (checkStillOpen). Else "0".
     */
    private static String status(Market m) {
        Bid last = new Bid();
        last.market = m;
        last.kind = Kind.SINGLE_DIGIT;
        last.session = "Close";
        try {
            checkStillOpen(last, LocalDateTime.now());
        } catch (Refusal closed) {
            return "0";
        }
        return m.status;
    }

    /** "146-19-900" when both halves are declared, "146-1*-***" after the open, "***-**-***" before. */
    private static String resultText(String[] r) {
        String open = r == null ? null : r[0];
        String close = r == null ? null : r[1];
        return (open == null ? "***" : open) + "-"
                + (open == null ? "*" : Pannas.digitOf(open)) + (close == null ? "*" : Pannas.digitOf(close)) + "-"
                + (close == null ? "***" : close);
    }

    private static JsonObject rates(Map<Kind, Rate> table) {
        JsonArray list = new JsonArray();
        for (Rate rate : table.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("gameName", rate.gameName);
            item.addProperty("rate", rate.bid + " - " + rate.win);
            list.add(item);
        }
        JsonObject o = ok("Success");
        o.add("gameList", list);
        return o;
    }

    /** chartapi: one row per declared day, resultList = [open panna, jodi, close panna]. */
    private JsonObject chart(Request r) throws Refusal {
        Market m = markets.get(r.get("gameId"));
        if (m == null) {
            throw new Refusal("No such market");
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<LocalDate, String[]> e : m.results.entrySet()) {
            String open = e.getValue()[0];
            String close = e.getValue()[1];
            JsonArray cells = new JsonArray();
            cells.add(open == null ? "***" : open);
            cells.add((open == null ? "*" : Pannas.digitOf(open)) + (close == null ? "*" : Pannas.digitOf(close)));
            cells.add(close == null ? "***" : close);
            JsonObject row = new JsonObject();
            row.addProperty("date", e.getKey().format(CHART_DAY));
            row.add("resultList", cells);
            rows.add(row);
        }
        JsonObject o = ok("Success");
        o.addProperty("gameTitle", m.name);
        o.add("panelChart", rows);
        return o;
    }

    private JsonObject starlineGames() {
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        for (Market m : starline.values()) {
            String[] r = m.results.get(today);
            JsonObject item = new JsonObject();
            item.addProperty("gameId", m.gameId);
            item.addProperty("name", m.name);
            item.addProperty("openTime", m.openTime);
            item.addProperty("result", r == null ? "***-*" : r[0] + "-" + Pannas.digitOf(r[0]));
            item.addProperty("market_status", status(m));
            list.add(item);
        }
        JsonObject o = ok("Success");
        o.add("gameList", list);
        return o;
    }

    /** starlinechaert: heading "Date" + game names, one row per day with {digit, panna} per game. */
    private JsonObject starlineChart() {
        JsonArray heading = new JsonArray();
        heading.add("Date");
        TreeSet<LocalDate> days = new TreeSet<>();
        for (Market m : starline.values()) {
            heading.add(m.name);
            days.addAll(m.results.keySet());
        }
        JsonArray rows = new JsonArray();
        for (LocalDate day : days) {
            JsonArray cells = new JsonArray();
            for (Market m : starline.values()) {
                String[] r = m.results.get(day);
                JsonObject cell = new JsonObject();
                cell.addProperty("digit", r == null ? "*" : Pannas.digitOf(r[0]));
                cell.addProperty("panna", r == null ? "***" : r[0]);
                cells.add(cell);
            }
            JsonObject row = new JsonObject();
            row.addProperty("date", day.format(CHART_DAY));
            row.add("resultList", cells);
            rows.add(row);
        }
        JsonObject o = ok("Success");
        o.addProperty("gameTitle", "Starline Chart");
        o.add("chartHeading", heading);
        o.add("panelChart", rows);
        return o;
    }

    // ------------------------------------------------------------------ lists

    private static JsonObject digitList() {
        JsonArray list = new JsonArray();
        for (int d = 0; d <= 9; d++) {
            list.add(d);
        }
        JsonObject o = ok("Success");
        o.add("digitList", list);
        return o;
    }

    private static JsonObject textList(List<String> values) {
        JsonArray list = new JsonArray();
        for (String v : values) {
            list.add(v);
        }
        JsonObject o = ok("Success");
        o.add("digitList", list);
        return o;
    }

    // ------------------------------------------------------------------ bids

    /**
     * Places the bids of one call: checks the user, the game, each bid's numbers and points
     * (minBidAmount..maxBidAmount), then that the total is within the balance. Only then are the
     * points deducted, the bids recorded and one wallet entry written; otherwise nothing changes.
     */
    private JsonObject bid(Request r, Kind kind) throws Refusal, Request.BadRequest {
        User u = requireUser(r);
        String gameId = r.get("gameId");
        Market m = markets.containsKey(gameId) ? markets.get(gameId) : starline.get(gameId);
        if (m == null) {
            throw new Refusal("No such game");
        }
        if (m.starline && !kind.onStarline) {
            throw new Refusal(kind.title + " is not played on starline");
        }
        if (!"1".equals(settings.get("bettingStatus"))) {
            throw new Refusal("Betting is closed");
        }
        if (!"1".equals(m.status)) {
            throw new Refusal("Game Closed");
        }
        List<JsonObject> items = r.bids();
        if (items.isEmpty()) {
            throw new Refusal("Please add a bid");
        }
        int min = intSetting("minBidAmount");
        int max = intSetting("maxBidAmount");
        List<Bid> placed = new ArrayList<>();
        long total = 0;
        LocalDateTime now = LocalDateTime.now();
        for (JsonObject item : items) {
            Bid b = readBid(kind, m, item);
            checkStillOpen(b, now);
            b.points = whole(Request.str(item, "point"));
            if (b.points <= 0) {
                throw new Refusal("Please enter valid points");
            }
            if (b.points < min) {
                throw new Refusal("Minimum bid is " + min + " points");
            }
            if (b.points > max) {
                throw new Refusal("Maximum bid is " + max + " points");
            }
            b.userId = u.userId;
            b.time = now;
            total += b.points;
            placed.add(b);
        }
        if (total > u.balance) {
            throw new Refusal("Insufficient balance");
        }
        u.balance -= (int) total;
        bids.addAll(placed);
        WalletEntry w = entry(u.userId, (int) total, false,
                "Bid: " + gameTitle(m, kind) + " (" + placed.size() + (placed.size() == 1 ? " bid)" : " bids)"));
        w.sessionType = placed.get(0).session == null ? "" : placed.get(0).session;
        settle();
        return ok(placed.size() == 1 ? "Bid placed successfully" : placed.size() + " bids placed successfully");
    }

    /**
     * A bid must come before its session is over: the open side (open-session bids, jodi, both
     * sangams, starline) until the minute of the open time, the close side until the minute of the
     * close time, and never once the result that decides it has been declared.
     */
    private static void checkStillOpen(Bid b, LocalDateTime now) throws Refusal {
        boolean openSide = b.market.starline || !"Close".equals(b.session)
                || b.kind == Kind.HALF_SANGAM || b.kind == Kind.FULL_SANGAM || b.kind == Kind.JODI;
        LocalTime limit = LocalTime.parse(openSide ? b.market.openTime : b.market.closeTime, HH_MM);
        if (now.toLocalTime().truncatedTo(ChronoUnit.MINUTES).isAfter(limit)) {
            throw new Refusal(b.market.starline ? "Game Closed" : openSide ? "Open Market is Closed" : "Market is Closed");
        }
        String[] declared = b.market.results.get(now.toLocalDate());
        if (declared != null && declared[openSide ? 0 : 1] != null) {
            throw new Refusal("Result already declared");
        }
    }

    /** Reads one bid's numbers by game type, checking them against the digit and panna lists. */
    private static Bid readBid(Kind kind, Market m, JsonObject o) throws Refusal {
        Bid b = new Bid();
        b.kind = kind;
        b.market = m;
        String session = session(Request.str(o, "session"));
        boolean valid;
        switch (kind) {
            case SINGLE_DIGIT:
                side(b, m, session, Request.str(o, "open_digit"), Request.str(o, "close_digit"));
                if (!Pannas.isDigit(b.open + b.close)) {
                    throw new Refusal("Please Enter Valid Digit");
                }
                break;
            case SINGLE_PANNA:
            case DOUBLE_PANNA:
            case TRIPLE_PANNA:
                side(b, m, session, Request.str(o, "open_panna"), Request.str(o, "close_panna"));
                String panna = b.open + b.close;
                valid = kind == Kind.SINGLE_PANNA ? Pannas.isSingle(panna)
                        : kind == Kind.DOUBLE_PANNA ? Pannas.isDouble(panna) : Pannas.isTriple(panna);
                if (!valid) {
                    throw new Refusal("Please Enter Valid " + kind.title + ": " + panna);
                }
                break;
            case JODI:
                b.jodi = Request.str(o, "digit");
                if (!Pannas.isJodi(b.jodi)) {
                    throw new Refusal("Please Enter Valid Jodi");
                }
                break;
            case HALF_SANGAM:
                // Open: open digit + close panna. Close: open panna + close digit.
                String openDigit = Request.str(o, "open_digit");
                String closePanna = Request.str(o, "close_panna");
                String closeDigit = Request.str(o, "close_digit");
                String openPanna = Request.str(o, "open_panna");
                if (!openDigit.isEmpty() && !closePanna.isEmpty()) {
                    b.session = "Open";
                    b.open = openDigit;
                    b.close = closePanna;
                    valid = Pannas.isDigit(openDigit) && Pannas.isPanna(closePanna);
                } else {
                    b.session = "Close";
                    b.open = openPanna;
                    b.close = closeDigit;
                    valid = Pannas.isPanna(openPanna) && Pannas.isDigit(closeDigit);
                }
                if (!valid) {
                    throw new Refusal("Please Enter Valid Half Sangam");
                }
                break;
            case FULL_SANGAM:
                b.open = Request.str(o, "open_panna");
                b.close = Request.str(o, "close_panna");
                if (!Pannas.isPanna(b.open) || !Pannas.isPanna(b.close)) {
                    throw new Refusal("Please Enter Valid Full Sangam");
                }
                break;
            default:
                throw new Refusal("Unknown game type");
        }
        return b;
    }

    /**
     * Puts a one-sided number on the open or close side. The session sent decides; without one,
     * the side that was filled does. A starline bid has one side (open) and no session.
     */
    private static void side(Bid b, Market m, String session, String open, String close) {
        String value = !open.isEmpty() ? open : close;
        if (m.starline) {
            b.open = value;
            return;
        }
        if (session == null) {
            session = open.isEmpty() && !close.isEmpty() ? "Close" : "Open";
        }
        b.session = session;
        if (session.equals("Open")) {
            b.open = value;
        } else {
            b.close = value;
        }
    }

    private static String session(String s) {
        if (s.equalsIgnoreCase("open")) {
            return "Open";
        }
        if (s.equalsIgnoreCase("close")) {
            return "Close";
        }
        return null;
    }

    private static String gameTitle(Market m, Kind kind) {
        return (m.starline ? "Starline " : "") + m.name + " (" + kind.title + ")";
    }

    /** The numbers of a bid as the history rows show them, open side first. */
    private static String remark(Bid b) {
        switch (b.kind) {
            case JODI:
                return b.jodi;
            case HALF_SANGAM:
            case FULL_SANGAM:
                return b.open + "-" + b.close;
            default:
                return b.open + b.close;
        }
    }

    // ------------------------------------------------------------------ results and wins

    /**
     * Decides every open bid whose market has the results it needs for the bid's day. A winner is
     * credited points * win / bid of its rate (whole points, rounded down) with a wallet entry.
     */
    private void settle() {
        for (Bid b : bids) {
            if (b.settled) {
                continue;
            }
            String[] r = b.market.results.get(b.time.toLocalDate());
            Boolean wins = r == null ? null : wins(b, r[0], r[1]);
            if (wins == null) {
                continue;
            }
            b.settled = true;
            if (wins) {
                Rate rate = (b.market.starline ? starlineRates : rates).get(b.kind);
                b.won = (int) ((long) b.points * rate.win / rate.bid);
                users.get(b.userId).balance += b.won;
                WalletEntry w = entry(b.userId, b.won, true, "Win: " + gameTitle(b.market, b.kind) + " " + remark(b));
                w.sessionType = b.session == null ? "" : b.session;
            }
        }
    }

    /** True or false once the needed pannas are declared, null while they are not. */
    private static Boolean wins(Bid b, String openPanna, String closePanna) {
        if (b.market.starline) {
            if (openPanna == null) {
                return null;
            }
            return b.kind == Kind.SINGLE_DIGIT ? Pannas.digitOf(openPanna).equals(b.open) : openPanna.equals(b.open);
        }
        boolean open = "Open".equals(b.session);
        switch (b.kind) {
            case SINGLE_DIGIT:
                if (open) {
                    return openPanna == null ? null : Pannas.digitOf(openPanna).equals(b.open);
                }
                return closePanna == null ? null : Pannas.digitOf(closePanna).equals(b.close);
            case SINGLE_PANNA:
            case DOUBLE_PANNA:
            case TRIPLE_PANNA:
                if (open) {
                    return openPanna == null ? null : openPanna.equals(b.open);
                }
                return closePanna == null ? null : closePanna.equals(b.close);
            default:
                break;
        }
        if (openPanna == null || closePanna == null) {
            return null;
        }
        switch (b.kind) {
            case JODI:
                return (Pannas.digitOf(openPanna) + Pannas.digitOf(closePanna)).equals(b.jodi);
            case HALF_SANGAM:
                return open ? Pannas.digitOf(openPanna).equals(b.open) && closePanna.equals(b.close)
                        : openPanna.equals(b.open) && Pannas.digitOf(closePanna).equals(b.close);
            case FULL_SANGAM:
                return openPanna.equals(b.open) && closePanna.equals(b.close);
            default:
                return false;
        }
    }

    // ------------------------------------------------------------------ histories

    /**
     * The user's bids (or wins) on main markets or starline whose day lies in from_date..to_date,
     * both inclusive, newest first. A win row's point is the amount won.
     */
    private JsonObject history(Request r, boolean ofStarline, boolean winsOnly) throws Refusal {
        User u = requireUser(r);
        LocalDate from = historyDay(r.get("from_date"));
        LocalDate to = historyDay(r.get("to_date"));
        JsonArray list = new JsonArray();
        for (int i = bids.size() - 1; i >= 0; i--) {
            Bid b = bids.get(i);
            LocalDate day = b.time.toLocalDate();
            if (!b.userId.equals(u.userId) || b.market.starline != ofStarline
                    || day.isBefore(from) || day.isAfter(to) || (winsOnly && b.won == 0)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("point", String.valueOf(winsOnly ? b.won : b.points));
            item.addProperty("bidRemark", remark(b));
            item.addProperty("title", gameTitle(b.market, b.kind));
            item.addProperty("date", b.time.format(SHOWN));
            if (b.session != null) {
                item.addProperty("session", b.session);
            }
            list.add(item);
        }
        JsonObject o = list.size() > 0 ? ok("Success") : fail(winsOnly ? "No Win Found" : "No Bid Found");
        o.add("bidList", list);
        return o;
    }

    private static LocalDate historyDay(String text) throws Refusal {
        if (text.isEmpty()) {
            return LocalDate.now();
        }
        for (DateTimeFormatter f : HISTORY_DAYS) {
            try {
                return LocalDate.parse(text, f);
            } catch (DateTimeParseException ignored) {
                // try the next format
            }
        }
        throw new Refusal("Invalid date: " + text);
    }

    // ------------------------------------------------------------------ wallet and funds

    private JsonObject walletList(Request r) throws Refusal {
        User u = requireUser(r);
        JsonArray list = new JsonArray();
        for (int i = wallet.size() - 1; i >= 0; i--) {
            WalletEntry w = wallet.get(i);
            if (!w.userId.equals(u.userId)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("amount", String.valueOf(w.amount));
            item.addProperty("remark", w.remark);
            item.addProperty("date", w.time.format(SHOWN));
            item.addProperty("sessionType", w.sessionType);
            item.addProperty("balance_type", w.plus ? "plus" : "minus");
            item.addProperty("requestStatus", w.requestStatus);
            item.addProperty("requestStage", w.requestStage);
            item.addProperty("requestRemark", w.requestRemark);
            list.add(item);
        }
        JsonObject o = list.size() > 0 ? ok("Success") : fail("History Not Found");
        o.add("walletList", list);
        return o;
    }

    private JsonObject upiApps() {
        JsonArray list = new JsonArray();
        for (JsonObject app : upiApps) {
            JsonObject item = new JsonObject();
            item.addProperty("upiId", upiId);
            item.addProperty("upi_title", Request.str(app, "upi_title"));
            item.addProperty("icon", absolute(Request.str(app, "icon")));
            item.addProperty("qr_code", absolute(Request.str(app, "qr_code")));
            item.addProperty("package", Request.str(app, "package"));
            list.add(item);
        }
        JsonObject o = ok("Success");
        o.add("upiList", list);
        return o;
    }

    private JsonObject upiMethod() {
        JsonObject item = new JsonObject();
        item.addProperty("upiId", upiId);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject o = ok("Success");
        o.add("upiList", list);
        return o;
    }

    /** addFundApi: a UPI-app payment that went through; credited at once, once per orderId. */
    private JsonObject addFund(Request r) throws Refusal {
        User u = requireUser(r);
        int amount = depositAmount(r.get("amount"));
        String orderId = r.get("orderId");
        if (!orderId.isEmpty() && fundOrders.containsKey(orderId)) {
            throw new Refusal("This payment has already been added");
        }
        if (!orderId.isEmpty()) {
            fundOrders.put(orderId, u.userId);
        }
        u.balance += amount;
        String txn = r.get("transactionId");
        entry(u.userId, amount, true, "Added by UPI" + (txn.isEmpty() ? "" : " (" + txn + ")"));
        return ok(amount + " points added to your wallet");
    }

    /** uploadPaymentReceipt: keeps the receipt and records a pending deposit; no credit yet. */
    private JsonObject uploadReceipt(Request r) throws Refusal {
        User u = requireUser(r);
        int amount = depositAmount(r.get("amount"));
        Request.FilePart file = r.file("upload_receipt");
        if (file == null || file.bytes.length == 0) {
            throw new Refusal("Please upload the payment receipt");
        }
        Deposit d = new Deposit();
        d.userId = u.userId;
        d.receipt = file.bytes;
        WalletEntry entry = entry(u.userId, amount, true, "Deposit request (receipt " + file.fileName + ")");
        entry.requestStatus = "1";
        entry.requestStage = "Pending";
        deposits.add(d);
        return ok("Your payment receipt has been uploaded. Points will be added after verification.");
    }

    private int depositAmount(String text) throws Refusal {
        int amount = whole(text);
        if (amount <= 0) {
            throw new Refusal("Please enter a valid amount");
        }
        if (amount < intSetting("minDeposite")) {
            throw new Refusal("Minimum deposit is " + intSetting("minDeposite"));
        }
        if (amount > intSetting("maxDeposite")) {
            throw new Refusal("Maximum deposit is " + intSetting("maxDeposite"));
        }
        return amount;
    }

    /** withdrawPoint: amount within the limits and the balance, to a saved payout number. */
    private JsonObject withdraw(Request r) throws Refusal {
        User u = requireUser(r);
        int amount = whole(r.get("amount"));
        if (amount <= 0) {
            throw new Refusal("Please Enter Points");
        }
        String method = r.get("method");
        String number;
        if (method.equalsIgnoreCase("payTm")) {
            number = u.paytmNo;
        } else if (method.equalsIgnoreCase("phonePe")) {
            number = u.phonepayNo;
        } else if (method.equalsIgnoreCase("googlePay")) {
            number = u.googlepayNo;
        } else {
            throw new Refusal("Please Select Payment Method");
        }
        if (number == null) {
            throw new Refusal("Please add your " + method + " number first");
        }
        if (amount < intSetting("minWithdrawal")) {
            throw new Refusal("Minimum Withdrawal Limit is " + intSetting("minWithdrawal"));
        }
        if (amount > intSetting("maxWithdrawal")) {
            throw new Refusal("Maximum Withdrawal Limit is " + intSetting("maxWithdrawal"));
        }
        if (amount > u.balance) {
            throw new Refusal("Insufficient balance");
        }
        u.balance -= amount;
        WalletEntry w = entry(u.userId, amount, false, "Withdrawal to " + method + " " + number);
        w.requestStatus = "1";
        w.requestStage = "Pending";
        return ok("Your withdrawal request of " + amount + " points has been received");
    }

    private JsonObject fetchName(Request r) throws Refusal {
        User u = userByMobile(r.get("mobile"));
        if (u == null) {
            throw new Refusal("User not found");
        }
        JsonObject o = ok("Success");
        o.addProperty("name", u.name);
        return o;
    }

    /** checkTransferPoint: the receiver by mobile, and the points checked against the limits. */
    private JsonObject checkTransfer(Request r) throws Refusal {
        User to = userByMobile(r.get("mobile"));
        if (to == null) {
            throw new Refusal("User not found");
        }
        int points = transferPoints(r.get("point"));
        JsonObject o = ok("Success");
        o.addProperty("transferUserId", to.userId);
        o.addProperty("point", String.valueOf(points));
        o.addProperty("name", to.name);
        return o;
    }

    private JsonObject transfer(Request r) throws Refusal {
        User from = requireUser(r);
        User to = users.get(r.get("transferUserId"));
        if (to == null) {
            throw new Refusal("User not found");
        }
        if (to == from) {
            throw new Refusal("You can't transfer points to yourself");
        }
        int points = transferPoints(r.get("point"));
        if (points > from.balance) {
            throw new Refusal("Insufficient balance");
        }
        from.balance -= points;
        to.balance += points;
        entry(from.userId, points, false, "Transferred to " + to.name + " (" + to.mobile + ")");
        entry(to.userId, points, true, "Received from " + from.name + " (" + from.mobile + ")");
        return ok(points + " points transferred to " + to.name);
    }

    private int transferPoints(String text) throws Refusal {
        if (!"1".equals(settings.get("transferStatus"))) {
            throw new Refusal("Suspended By Admin");
        }
        int points = whole(text);
        if (points <= 0) {
            throw new Refusal("Please Enter Points");
        }
        if (points < intSetting("min_transfer")) {
            throw new Refusal("Minimum Transfer will be " + intSetting("min_transfer"));
        }
        if (points > intSetting("maxTransfer")) {
            throw new Refusal("Maximum Transfer will be " + intSetting("maxTransfer"));
        }
        return points;
    }

    // ------------------------------------------------------------------ payout numbers, bank

    /** getacoundd: the saved numbers; one not saved is left out (the app reads it as null). */
    private JsonObject payoutNumbers(Request r) throws Refusal {
        User u = requireUser(r);
        JsonObject o = ok("Success");
        o.addProperty("paytmNo", u.paytmNo);
        o.addProperty("phonepayNo", u.phonepayNo);
        o.addProperty("googlepayNo", u.googlepayNo);
        return o;
    }

    private JsonObject savePayoutNumber(Request r, String method) throws Refusal {
        User u = requireUser(r);
        String mobile = r.get("mobile");
        if (!mobile.matches("\\d{10}")) {
            throw new Refusal("Please enter a valid 10 digit number");
        }
        if (method.equals("Paytm")) {
            u.paytmNo = mobile;
        } else if (method.equals("PhonePe")) {
            u.phonepayNo = mobile;
        } else {
            u.googlepayNo = mobile;
        }
        return ok(method + " number saved");
    }

    private static final String[] BANK_FIELDS = {"bank", "ac_no", "branch", "ac_name", "ifsc_code"};

    private JsonObject saveBank(Request r) throws Refusal {
        User u = requireUser(r);
        Map<String, String> bank = new LinkedHashMap<>();
        for (String key : BANK_FIELDS) {
            if (r.get(key).isEmpty()) {
                throw new Refusal("Please enter " + key.replace('_', ' '));
            }
            bank.put(key, r.get(key));
        }
        u.bank = bank;
        return ok("Bank details saved");
    }

    private JsonObject bankDetails(Request r) throws Refusal {
        User u = requireUser(r);
        if (u.bank == null) {
            throw new Refusal("No bank details saved");
        }
        JsonObject o = ok("Success");
        o.addProperty("acName", u.bank.get("ac_name"));
        o.addProperty("acNo", u.bank.get("ac_no"));
        o.addProperty("ifscCode", u.bank.get("ifsc_code"));
        o.addProperty("bank", u.bank.get("bank"));
        o.addProperty("branch", u.bank.get("branch"));
        return o;
    }

    // ------------------------------------------------------------------ helpers

    private User requireUser(Request r) throws Refusal {
        User u = users.get(r.get("userId"));
        if (u == null) {
            throw new Refusal("Invalid user");
        }
        return u;
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private String nextUserId() {
        int max = 0;
        for (String id : users.keySet()) {
            try {
                max = Math.max(max, Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
                // ids from data.json need not be numbers
            }
        }
        return String.valueOf(max + 1);
    }

    private WalletEntry entry(String userId, int amount, boolean plus, String remark) {
        WalletEntry w = new WalletEntry();
        w.userId = userId;
        w.amount = amount;
        w.plus = plus;
        w.remark = remark;
        w.time = LocalDateTime.now();
        wallet.add(w);
        return w;
    }

    private int intSetting(String key) {
        return Integer.parseInt(settings.get(key));
    }

    /** A whole, non-negative number such as "10", "010" or "500.00"; -1 for anything else. */
    private static int whole(String text) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            if (v.signum() < 0 || v.stripTrailingZeros().scale() > 0
                    || v.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) > 0) {
                return -1;
            }
            return v.intValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return -1;
        }
    }

    private static String requirePanna(String panna) {
        if (!Pannas.isPanna(panna)) {
            throw new IllegalArgumentException("Not a panna: " + panna);
        }
        return panna;
    }

    // ------------------------------------------------------------------ data.json

    private void load(Path file) throws IOException {
        JsonObject root;
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("settings").entrySet()) {
            settings.put(e.getKey(), text(e.getValue()));
        }
        for (String key : new String[]{"mobile1", "mobile2", "whatsappMobile", "email1", "email2", "address",
                "landline1", "landline2", "facebook", "googlePlus", "instagram", "twitter", "youtube"}) {
            contact.put(key, "");
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("contact").entrySet()) {
            contact.put(e.getKey(), text(e.getValue()));
        }
        JsonObject how = root.getAsJsonObject("howToPlay");
        howToPlay = Request.str(how, "content");
        videoLink = Request.str(how, "videoLink");
        for (JsonElement b : root.getAsJsonArray("banners")) {
            banners.add(b.getAsString());
        }
        upiId = Request.str(root.getAsJsonObject("upi"), "upiId");
        for (JsonElement a : root.getAsJsonArray("upiApps")) {
            upiApps.add(a.getAsJsonObject());
        }
        loadRates(root.getAsJsonArray("rates"), rates);
        loadRates(root.getAsJsonArray("starlineRates"), starlineRates);
        LocalDate today = LocalDate.now();
        for (JsonElement e : root.getAsJsonArray("markets")) {
            Market m = market(e.getAsJsonObject(), false);
            m.closeTime = LocalTime.parse(Request.str(e.getAsJsonObject(), "closeTime"), HH_MM).format(HH_MM);
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("results")) {
                JsonObject o = r.getAsJsonObject();
                String open = Request.str(o, "open");
                String close = Request.str(o, "close");
                m.results.put(resultDay(o, today), new String[]{
                        open.isEmpty() ? null : requirePanna(open), close.isEmpty() ? null : requirePanna(close)});
            }
            markets.put(m.gameId, m);
        }
        for (JsonElement e : root.getAsJsonArray("starline")) {
            Market m = market(e.getAsJsonObject(), true);
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("results")) {
                JsonObject o = r.getAsJsonObject();
                m.results.put(resultDay(o, today), new String[]{requirePanna(Request.str(o, "panna")), null});
            }
            starline.put(m.gameId, m);
        }
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userId = Request.str(o, "userId");
            u.name = Request.str(o, "name");
            u.mobile = Request.str(o, "mobile");
            u.email = Request.str(o, "email");
            u.password = Request.str(o, "password");
            u.mpin = Request.str(o, "mpin");
            u.balance = o.get("balance").getAsInt();
            users.put(u.userId, u);
        }
    }

    private static Market market(JsonObject o, boolean ofStarline) {
        Market m = new Market();
        m.gameId = Request.str(o, "gameId");
        m.name = Request.str(o, "name");
        m.openTime = LocalTime.parse(Request.str(o, "openTime"), HH_MM).format(HH_MM);
        m.status = Request.str(o, "market_status");
        m.starline = ofStarline;
        return m;
    }

    /** A seeded result's day: "date" as yyyy-MM-dd, or "daysAgo" counted back from today. */
    private static LocalDate resultDay(JsonObject o, LocalDate today) {
        if (o.has("date")) {
            return LocalDate.parse(Request.str(o, "date"));
        }
        return today.minusDays(o.get("daysAgo").getAsInt());
    }

    private static void loadRates(JsonArray list, Map<Kind, Rate> into) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Kind kind = null;
            for (Kind k : Kind.values()) {
                if (k.key.equals(Request.str(o, "type"))) {
                    kind = k;
                }
            }
            if (kind == null) {
                throw new IllegalArgumentException("Unknown rate type in data.json: " + o);
            }
            Rate rate = new Rate();
            rate.gameName = Request.str(o, "gameName");
            rate.bid = o.get("bid").getAsInt();
            rate.win = o.get("win").getAsInt();
            into.put(kind, rate);
        }
    }

    /** A setting's text; numbers are written whole ("250", never "250.0"). */
    private static String text(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            return e.getAsBigDecimal().stripTrailingZeros().toPlainString();
        }
        return e.getAsString();
    }
}
