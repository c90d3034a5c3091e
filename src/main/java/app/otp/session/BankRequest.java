/*
 * Builds a JSON body from name/value pairs and posts it, adding a bearer token when one is given.
 * Every outcome becomes a BankRequest: the HTTP status with the parsed answer, or a negative
 * status when the network failed. Callers test ok() before they read answer; on failure they map
 * status to a screen's result code. Each call opens its own connection and disconnects it in
 * finally.
 */
package app.otp.session;

import ir.dorlevel.dorlevel.helper.Global;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * One POST of plain JSON to the bank's server (Global.baseUrl + path) over HTTPS, with the stored
 * token as a bearer token. It keeps the HTTP status, or one of the negative statuses below when no
 * answer came, and the JSON answer. The background tasks of this package share it.
 */
final class BankRequest {

    /** The server's host name is unknown, as when the device has no network. */
    static final int NO_NETWORK = -1;
    /** No connection could be made, or it broke before an answer came. */
    static final int NO_CONNECTION = -2;
    /** The server did not connect or answer within the timeout. */
    static final int TIMED_OUT = -3;

    /**
     * Applied separately to connecting and to each read, so a slow answer can take longer than 10
     * s in all.
     */
    static final int TIMEOUT_MILLIS = 10000;

    final int status;
    /** The answer's JSON object, or null when there was none or it was not JSON. */
    final JSONObject answer;

    private BankRequest(int status, JSONObject answer) {
        this.status = status;
        this.answer = answer;
    }

    /** True for a 2xx status with a JSON answer. */
    boolean ok() {
        // For example, a 204 with an empty body parses to null, so it is not ok, and a 301 with
        // JSON is not ok either.
        return HttpsURLConnection.HTTP_OK <= status && status <= 299 && answer != null;
    }

    /**
     * Posts the fields, given as name, value, name, value..., as one JSON object. A null token
     * sends no Authorization header; a null value leaves its field out.
     */
    static BankRequest post(String path, String token, Object... fields) {
        HttpsURLConnection con = null;
        try {
            JSONObject body = new JSONObject();
            // Fields must come in pairs with String names. An odd count throws
            // ArrayIndexOutOfBoundsException and a non-String name throws ClassCastException;
            // neither is caught, and both happen before any connection opens.
            for (int i = 0; i < fields.length; i += 2) {
                body.put((String) fields[i], fields[i + 1]);
            }
            con = (HttpsURLConnection) new URL(Global.baseUrl + path).openConnection();
            con.setConnectTimeout(TIMEOUT_MILLIS);
            con.setReadTimeout(TIMEOUT_MILLIS);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            con.setRequestProperty("Accept", "application/json");
            if (token != null) {
                con.setRequestProperty("Authorization", "Bearer " + token);
            }
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = con.getResponseCode();
            // A status of 400 or more carries its body on the error stream, which can be null when
            // there is no body; parse turns that into a null answer.
            InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
            return new BankRequest(status, parse(in));
        } catch (UnknownHostException e) {
            return new BankRequest(NO_NETWORK, null);
        } catch (SocketTimeoutException e) {
            return new BankRequest(TIMED_OUT, null);
        } catch (ConnectException e) {
            return new BankRequest(NO_CONNECTION, null);
        } catch (IOException e) {
            // A failed TLS handshake or a dropped connection: no answer either.
            e.printStackTrace();
            return new BankRequest(NO_CONNECTION, null);
        } catch (JSONException e) {
            // Only body.put raises this, for a null name or a value JSON cannot hold, so it is
            // treated as a bad argument and not as a network result.
            throw new IllegalArgumentException(e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream in 4 KB chunks, closes it and decodes it as UTF-8. An empty body, or
     * one that is not a JSON object (such as an array), gives null instead of an exception.
     */
    private static JSONObject parse(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        try {
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (JSONException e) {
            return null;
        }
    }
}
