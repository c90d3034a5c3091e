// A stand-in for the bank's server, which cannot be had. It listens over HTTPS on port 443 of this
// machine (the port the app fixes; Global.baseUrl is https://localhost/) and does its part from what
// it is told: it registers devices and hands out fresh random tokens, keeps the verification codes
// the app asks it to send to a phone (no SMS exists here, so a test reads them with lastCode) and
// checks them, checks cards and internet-bank users against the one-time codes it issued for them
// (issueCard, issueInternetUser), and adds them, answering with what the app stores. Requests and
// answers are plain JSON; every call but "register" needs "Authorization: Bearer <token>".
// The TLS key comes from the PKCS12 keystore at -Dbank.keystore (password "changeit"), which the
// build makes with keytool for CN=localhost.
package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BankServer {
    public static final int PORT = 443;
    /** A verification code is good for this long, and for this many wrong tries. */
    static final long CODE_LIFETIME_MILLIS = 5 * 60 * 1000;
    static final int CODE_TRIES = 3;
    /** The paths that need a token; "register" is the only other one. */
    static final String PATHS = "phone/(code|verify)|card/(verify|request|save)|internet/(request|save)";

    private static final class Device {
        final String id, model;
        String phone;
        final List<String> added = new ArrayList<>(); // cards and internet-bank users
        Device(String id, String model) { this.id = id; this.model = model; }
    }

    private static final class PhoneCode {
        final String code;
        final long sentAt = System.currentTimeMillis();
        int wrongTries;
        PhoneCode(String code) { this.code = code; }
    }

    /** A checked card or user, waiting for the device to save it. */
    private static final class Ticket {
        final Device device;
        final String kind, subject;
        final int count;
        Ticket(Device d, String kind, String subject, int count) { device = d; this.kind = kind; this.subject = subject; this.count = count; }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Device> devices = new HashMap<>();          // by token
    private final Map<String, PhoneCode> pendingCodes = new HashMap<>();  // by phone
    private final Map<String, String> lastCodes = new HashMap<>();        // by phone, kept after use
    private final Map<String, String> cardCodes = new HashMap<>();        // card -> one-time code (null once used)
    private final Map<String, String> userCodes = new HashMap<>();        // internet-bank user -> one-time code
    private final Map<String, Ticket> tickets = new HashMap<>();
    private HttpsServer server;

    public static BankServer start() throws IOException, GeneralSecurityException {
        String path = System.getProperty("bank.keystore");
        if (path == null) throw new IllegalStateException("-Dbank.keystore is not set");
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) { keys.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        BankServer bank = new BankServer();
        bank.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        bank.server.setHttpsConfigurator(new HttpsConfigurator(tls));
        bank.server.createContext("/", bank::handle);
        // Each exchange gets a thread of its own, so a client that connects and never sends a
        // request (the version checks stop after the handshake) holds up no one else.
        bank.server.setExecutor(Executors.newCachedThreadPool());
        bank.server.start();
        return bank;
    }

    public void stop() { server.stop(0); }

    /** The last verification code the app asked the bank to send to this phone, or null. */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    /** Issues a card (or a new one-time code for it, as an ATM receipt would) and returns the code. */
    public synchronized String issueCard(String number, int digits) { return issue(cardCodes, number, digits); }

    /** Issues an internet-bank user (or a new one-time code for it) and returns the code. */
    public synchronized String issueInternetUser(String user, int digits) { return issue(userCodes, user, digits); }

    private String issue(Map<String, String> codes, String subject, int digits) {
        String code = digits(digits);
        codes.put(subject, code);
        return code;
    }

    /** The cards and internet-bank users added by the device that holds this token. */
    public synchronized List<String> addedBy(String token) {
        Device device = devices.get(token);
        return device == null ? new ArrayList<>() : new ArrayList<>(device.added);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JSONObject answer = new JSONObject();
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (!path.matches("register|" + PATHS)) {
                status = 404;
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else {
                JSONObject body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
                synchronized (this) { status = answer(path, token, body, answer); }
            }
        } catch (JSONException e) {
            status = 400;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        String text = status >= 400 ? "{\"error\":" + status + "}" : answer.toString();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    /** Does what the request asks, fills the answer and returns the HTTP status. */
    private int answer(String path, String token, JSONObject body, JSONObject answer) throws JSONException {
        if (path.equals("register")) {
            String fresh = hex(16);
            devices.put(fresh, new Device(body.optString("device", null), body.optString("model", null)));
            answer.put("token", fresh);
            return 200;
        }
        Device device = token == null ? null : devices.get(token);
        if (device == null) return 401;
        String phone = body.optString("phone"), code = body.optString("code");
        String card = body.optString("card"), user = body.optString("user"), ticket = body.optString("ticket");
        int count = body.optInt("count", 0);
        switch (path) {
            case "phone/code":
                if (!phone.matches("\\+?\\d{10,15}") || !code.matches("\\d{4,8}")) return 400;
                pendingCodes.put(phone, new PhoneCode(code));
                lastCodes.put(phone, code);
                answer.put("phone", phone);
                return 200;
            case "phone/verify": {
                PhoneCode pending = pendingCodes.get(phone);
                if (pending == null) return 404;
                if (pending.wrongTries >= CODE_TRIES) return 429;
                if (System.currentTimeMillis() - pending.sentAt > CODE_LIFETIME_MILLIS) return 410;
                if (!pending.code.equals(code)) { pending.wrongTries++; return 403; }
                pendingCodes.remove(phone);
                device.phone = phone;
                String fresh = hex(16);
                devices.remove(token);
                devices.put(fresh, device);
                answer.put("token", fresh).put("phone", phone);
                return 200;
            }
        }
        // card/verify, card/request, card/save, internet/request, internet/save
        boolean isCard = path.startsWith("card/");
        Map<String, String> codes = isCard ? cardCodes : userCodes;
        String subject = isCard ? card : user;
        if (path.endsWith("/save")) {
            Ticket pending = tickets.get(ticket);
            if (pending == null || pending.device != device || !pending.subject.equals(subject)
                    || pending.kind.equals("card") != isCard) return 404;
            tickets.remove(ticket);
            device.added.add(subject);
            if (isCard) {
                answer.put("id", hex(8)).put("number", card).put("code", hex(10)).put("seconds", 120);
            } else {
                answer.put("user", user).put("seed", hex(20)).put("count", pending.count);
            }
            return 200;
        }
        if (!codes.containsKey(subject)) return 404;
        if (!code.equals(codes.get(subject))) return 403;
        boolean request = path.endsWith("/request");
        if (request && (count < 1 || count > 50)) return 400;
        codes.put(subject, null); // a one-time code is used up
        answer.put(isCard ? "card" : "user", subject);
        if (request) {
            String fresh = hex(16);
            tickets.put(fresh, new Ticket(device, isCard ? "card" : "user", subject, count));
            answer.put("ticket", fresh);
            if (isCard) answer.put("seconds", 120);
            else answer.put("count", count);
        }
        return 200;
    }

    private String hex(int bytes) {
        return String.format("%0" + 2 * bytes + "x", new BigInteger(8 * bytes, random));
    }

    private String digits(int n) {
        return String.format("%0" + n + "d", new BigInteger(n * 4, random).mod(BigInteger.TEN.pow(n)));
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Bank stand-in listening on https://localhost:" + PORT + "/");
        Thread.currentThread().join();
    }
}
