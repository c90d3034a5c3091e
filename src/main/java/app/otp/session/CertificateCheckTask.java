/*
 * Runs in the background: it opens a TLS connection to Global.serverHost on port 443 and compares
 * the server's leaf public key with a pinned key. Only on a match does it send a version request,
 * using an SSLContext that trusts a certificate bundled in assets. ConfigLoader.fetchVersion
 * builds this task with the stored token and starts it through AsyncTask.execute. Results go to
 * the owner's callback field, which fetchVersion sets before scheduling. A key mismatch, a status
 * that is neither 2xx nor 403, or any of the caught exceptions ends the run without notifying
 * anyone.
 */
package app.otp.session;

import android.content.Context;
import android.content.res.AssetManager;

import app.callback.TextListener;
import app.util.crypto.TextLookup;

import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.ServerCertVerifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class CertificateCheckTask implements Runnable {

    final Context context;
    final String token;
    final int versionCode;
    /**
     * Supplies the callback field that is read when the task finishes, and is the object that
     * fetchVersion is called on again after a 403.
     */
    final ConfigLoader owner;
    /**
     * Passed back unchanged to fetchVersion when a check is retried; results themselves go through
     * owner.callback, not through this field.
     */
    final TextListener listener;

    CertificateCheckTask(ConfigLoader owner, Context context, String token, int versionCode, TextListener listener) {
        this.owner = owner;
        this.context = context;
        this.token = token;
        this.versionCode = versionCode;
        this.listener = listener;
    }

    @Override
    public void run() {

        SSLSocket socket;
        try {

            String host = Global.serverHost;
            SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
            // This probe connection only reads the certificate chain the server presents; the
            // version request below opens its own connection.
            socket = (SSLSocket) factory.createSocket(host, 443);
            // A ten-second read timeout; a timeout arrives as an IOException, which is caught and
            // only printed below.
            socket.setSoTimeout(10000);
            socket.startHandshake();

            // public key of the certificate the server presents
            PublicKey pubkey = socket.getSession().getPeerCertificates()[0].getPublicKey();

            // Builds a trust store that holds only the certificate read from the bundled asset, so
            // the request's SSLContext trusts that certificate rather than the system defaults.
            CertificateFactory f = CertificateFactory.getInstance(TextLookup.lookup(-51597450743408L));
            AssetManager manager = context.getResources().getAssets();
            InputStream caInput = manager.open(TextLookup.lookup(-51623220547184L));
            Certificate ca = f.generateCertificate(caInput);
            String keyStoreType = KeyStore.getDefaultType();

            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null, null) initialises an empty keystore; without it setCertificateEntry
            // throws KeyStoreException.
            keyStore.load(null, null);
            keyStore.setCertificateEntry(TextLookup.lookup(-51674760154736L), ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance(TextLookup.lookup(-51687645056624L));
            sslContext.init(null, tmf.getTrustManagers(), null);

            // Both keys are compared as String.valueOf text, that is by their toString output, not
            // by equals; a mismatch ends the run with no callback.
            String pinnedKeyText = TextLookup.lookup(-51704824925808L);

            // only continue if the server's key matches the pinned one
            if (String.valueOf(pubkey).equals(String.valueOf(InputValidator.toPublicKey(pinnedKeyText)))) {

                HttpsURLConnection urlc = (HttpsURLConnection) new URL(Global.baseUrl + TextLookup.lookup(-61918257155696L)).openConnection();
                // The pinned-trust socket factory must be set before getResponseCode, which opens
                // the connection.
                urlc.setSSLSocketFactory(sslContext.getSocketFactory());
                urlc.setRequestProperty(TextLookup.lookup(-61978386697840L), TextLookup.lookup(-62034221272688L));
                // The stored token is appended to a looked-up prefix to form a header value.
                urlc.setRequestProperty(TextLookup.lookup(-62107235716720L), TextLookup.lookup(-62167365258864L) + token);
                urlc.setRequestMethod(TextLookup.lookup(-62201724997232L));

                int statusCode = urlc.getResponseCode();
                // Any 2xx status counts as success, for example 200 or 204.
                if (HttpURLConnection.HTTP_OK <= statusCode && statusCode <= 299) {

                    InputStream responseStream = urlc.getInputStream();
                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(responseStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String inputStr;

                    // readLine drops line breaks, so a body of several lines is joined without
                    // separators before it is split.
                    while ((inputStr = streamReader.readLine()) != null)
                        stringBuilder.append(inputStr);

                    streamReader.close();
                    // The version is the text before the first match of a looked-up separator,
                    // which split treats as a regex; for example, a first field of 42 gives
                    // newReleaseVersion 42. A non-numeric field throws NumberFormatException.
                    Integer newReleaseVersion = Integer.valueOf(stringBuilder.toString().split(TextLookup.lookup(-62218904866416L))[0]);

                    // Check if there's a newer version available
                    if (versionCode < newReleaseVersion) {

                        // With versionCode 41 and a parsed version of 42 this branch runs, and it
                        // passes the whole joined body, not just the number.
                        owner.callback.onUpdateAvailable(stringBuilder.toString());

                    } else {

                        // Equal or lower server versions land here, for example 42 against a
                        // current 42.
                        owner.callback.onUpToDate();
                    }
                } else if (statusCode == HttpsURLConnection.HTTP_FORBIDDEN) {

                    // On 403 the server certificate is verified again, and a fresh check is queued
                    // only when that answers 2xx, so a server that keeps answering 403 ends it.
                    int verified = ServerCertVerifier.verifyServerCertificate(context);
                    // A verification result outside 2xx ends the task without any callback.
                    if (HttpURLConnection.HTTP_OK <= verified && verified <= 299)
                        owner.fetchVersion(context, listener, versionCode);
                }
            }
        } catch (KeyStoreException e) {
            // None of these handlers notify owner.callback, so the listener never hears about a
            // failed check.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (IOException | NumberFormatException e) {
            // NumberFormatException is grouped with IOException, so a malformed version body is
            // handled like a network failure: printed, with no callback.
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
    }
}
