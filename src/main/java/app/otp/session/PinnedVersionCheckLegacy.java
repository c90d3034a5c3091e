package app.otp.session;

import android.content.Context;

import app.callback.TimerListener;
import app.util.crypto.TextLookup;

import ir.dorlevel.dorlevel.helper.Global;
import ir.dorlevel.dorlevel.helper.InputValidator;
import ir.dorlevel.dorlevel.helper.ServerCertVerifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import javax.net.ssl.TrustManagerFactory;

/**
 * Same check as PinnedVersionCheck, except that it reports through OtpController's listener and
 * repeats through OtpController.checkUpdate.
 */
class PinnedVersionCheckLegacy implements Runnable {
    final String token;
    final OtpController owner;
    final Context context;
    final int localVersion;
    final TimerListener listener;

    PinnedVersionCheckLegacy(OtpController owner, Context context, String token, int localVersion, TimerListener listener) {
        this.owner = owner;
        this.context = context;
        this.token = token;
        this.localVersion = localVersion;
        this.listener = listener;
    }

    @Override
    public void run() {
        String serverHost = Global.serverHost;

        String responsePayload;

        String certType = TextLookup.lookup(-13977832197744L);
        String certStoreName = TextLookup.lookup(-14003602001520L);

        int responseCode;

        String pinnedKey;
        String publicKey;

        SSLSocket sslSocket;
        PublicKey publicKeyFromCertificate;
        Certificate certificate;
        InputStream caInput;
        KeyStore keyStore;
        TrustManagerFactory tmf;

        SSLContext sslContext;

        String trustStoreKeyAlias = TextLookup.lookup(-14055141609072L);
        String sslContextAlgo = TextLookup.lookup(-14068026510960L);
        String pinnedKeyText = TextLookup.lookup(-14085206380144L);

        try {
            // region SSL Pinning

            sslSocket = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(serverHost, 443);
            // A 10000 ms read timeout makes a stalled handshake fail with an IOException instead
            // of blocking this background thread.
            sslSocket.setSoTimeout(10000);
            sslSocket.startHandshake();
            // Index 0 is the server's own certificate, and its issuers follow it in the chain.
            publicKeyFromCertificate = sslSocket.getSession().getPeerCertificates()[0].getPublicKey();

            // Cert
            CertificateFactory cf = CertificateFactory.getInstance(certType);
            caInput = context.getResources().getAssets().open(certStoreName);
            certificate = cf.generateCertificate(caInput);

            // KeyStore
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A KeyStore must be loaded before entries can be added. Loading null creates it
            // empty, so the bundled certificate is its only trust anchor.
            keyStore.load(null, null);
            keyStore.setCertificateEntry(trustStoreKeyAlias, certificate);

            // TrustManager
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            // Create SSLContext with TrustManager
            sslContext = SSLContext.getInstance(sslContextAlgo);
            // This context trusts only that one certificate, and only the version request below
            // uses it.
            sslContext.init(null, tmf.getTrustManagers(), null);

            // Compare fetched public key with pinned value
            publicKey = String.valueOf(publicKeyFromCertificate);
            // The string forms of the two keys are compared. On a mismatch no request is sent and
            // no listener is called.
            pinnedKey = String.valueOf(InputValidator.toPublicKey(pinnedKeyText));

            // endregion

            if (publicKey.equals(pinnedKey)) {
                URL url;
                HttpsURLConnection con;
                BufferedReader in;
                StringBuilder content;

                // region Request Version

                String headerName = TextLookup.lookup(-24358768152176L);
                String headerValue = TextLookup.lookup(-24414602727024L);

                String apiEndpoint = TextLookup.lookup(-24298638610032L);

                String tokenHeaderName = TextLookup.lookup(-24487617171056L);
                String tokenPrefix = TextLookup.lookup(-24547746713200L);

                String requestMethod = TextLookup.lookup(-24582106451568L);

                String responseDelimiter = TextLookup.lookup(-24599286320752L);

                url = new URL(Global.baseUrl + apiEndpoint);
                con = (HttpsURLConnection) url.openConnection();

                // This must be set before getResponseCode, which opens the connection.
                con.setSSLSocketFactory(sslContext.getSocketFactory());
                con.setRequestProperty(headerName, headerValue);
                con.setRequestProperty(tokenHeaderName, tokenPrefix + token);
                con.setRequestMethod(requestMethod);

                responseCode = con.getResponseCode();

                // endregion

                if ((HttpsURLConnection.HTTP_OK <= responseCode && responseCode <= 299)) {
                    InputStream inputStream = con.getInputStream();
                    in = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    content = new StringBuilder();
                    while ((line = in.readLine()) != null) {
                        content.append(line);
                    }
                    in.close();
                    responsePayload = content.toString();
                    // Only the first delimited field is the version, but the whole payload goes to
                    // the listener. An empty or non-numeric field throws NumberFormatException, which
                    // the catch below ends with no callback.
                    int remoteVersion = Integer.parseInt(responsePayload.split(responseDelimiter)[0]);

                    if (localVersion < remoteVersion) {
                        owner.listener.onUpdateAvailable(responsePayload);
                    }
                } else if (responseCode == HttpsURLConnection.HTTP_FORBIDDEN) {
                    // After the verifier answers 2xx, the owner starts a fresh check, which reads
                    // the stored code again and replaces its listener. Any other answer ends it,
                    // so a server that keeps answering 403 is not asked again and again.
                    int verified = ServerCertVerifier.verifyServerCertificate(context);
                    if (HttpsURLConnection.HTTP_OK <= verified && verified <= 299)
                        owner.checkUpdate(context, listener, localVersion);
                }
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | KeyManagementException | IOException | CertificateException | NumberFormatException e) {
            // Any listed failure ends the check with no callback.
            e.printStackTrace();
        }
    }
}
