/*
 * Pins the server's TLS key against a certificate bundled in the app's assets and, only if they
 * match, makes one HTTP call whose 2xx JSON reply updates the stored Transaction in an encrypted
 * Realm. It returns the HTTP status, or 0 when the keys differ or any I/O, certificate or JSON
 * error occurs. All network work blocks, so it must run off the main thread.
 */
package ir.dorlevel.dorlevel.helper;

import android.content.Context;
import android.util.Log;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.MigrationHelper;
import app.model.Transaction;
import app.util.crypto.TextLookup;

public abstract class ServerCertVerifier {
    /**
     * The Realm configuration is built first but opened only after a successful response.
     */
    public static int verifyServerCertificate(Context context) {
        Realm.init(context);
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        // Schema version 10 with MigrationHelper: Realm runs the migration when it opens a file
        // stored at an older schema version.
        configBuilder.schemaVersion(10L);
        configBuilder.migration(new MigrationHelper());
        configBuilder.name(TextLookup.lookup(-203781026942576L));
        // Realm can open the file only with the key it was created with.
        configBuilder.encryptionKey(Global.realmKey);
        RealmConfiguration config = configBuilder.build();
        try {
            {
                String hostname = Global.serverHost;
                // The default factory still validates the certificate chain during the handshake;
                // a failure throws an IOException and the method returns 0.
                SSLSocket socket = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(hostname, 443);
                // A 10,000 ms read timeout also bounds the handshake; expiry throws an IOException
                // and leads to 0.
                socket.setSoTimeout(10000);
                socket.startHandshake();
                // Index 0 is the server's own certificate, the leaf of the chain.
                PublicKey publicKey = socket.getSession().getPeerCertificates()[0].getPublicKey();
                String certificateType = TextLookup.lookup(-203845451452016L);
                CertificateFactory certificateFactory = CertificateFactory.getInstance(certificateType);
                String certificateAsset = TextLookup.lookup(-203871221255792L);
                InputStream fis = context.getResources().getAssets().open(certificateAsset);
                Certificate hardcodedCert = certificateFactory.generateCertificate(fis);
                // Only talk to the server when its key matches the bundled certificate's key.
                if (String.valueOf(publicKey).equals(String.valueOf(hardcodedCert.getPublicKey()))) {
                    OkHttpClient httpClient = new OkHttpClient();
                    Headers.Builder headerNames = new Headers.Builder();
                    headerNames.add(TextLookup.lookup(-203922760863344L), TextLookup.lookup(-203970005503600L));
                    headerNames.add(TextLookup.lookup(-204051609882224L), TextLookup.lookup(-204077379686000L));
                    headerNames.add(TextLookup.lookup(-204081674653296L), TextLookup.lookup(-204124624326256L));
                    // The header value depends on Global.modeFlag.
                    String transparentMode = Global.modeFlag ? TextLookup.lookup(-204257768312432L) : TextLookup.lookup(-204416682102384L);
                    headerNames.add(TextLookup.lookup(-204197638770288L), transparentMode);
                    Headers headers = headerNames.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(Global.baseUrl + TextLookup.lookup(-204575595892336L));
                    requestBuilder.headers(headers);
                    // execute runs the call synchronously on the current thread.
                    Response response = httpClient.newCall(requestBuilder.build()).execute();
                    int responseCode = response.code();
                    // The body is read in full before the status check; a non-2xx body is read but
                    // never used.
                    String body = response.body().string();
                    // Inclusive range 200–299: a 204 reply with an empty body reaches the JSON
                    // parse, which throws JSONException, so the method returns 0.
                    if (200 <= responseCode && responseCode <= 299) {
                        JSONObject jsonResponse = new JSONObject(body);
                        Realm realm = Realm.getInstance(config);
                        try {
                            // Only the first stored Transaction is updated; any others are left
                            // unchanged.
                            Transaction transaction = realm.where(Transaction.class).findFirst();
                            realm.beginTransaction();
                            // With no stored Transaction, the empty write is still committed and
                            // the status code is returned.
                            if (transaction!= null) {
                                {
                                    transaction.writeAmount(0);
                                    transaction.writeCreatedAt(null);
                                    // getString throws JSONException when the key is absent,
                                    // skipping the commit.
                                    transaction.writeCode(jsonResponse.getString(TextLookup.lookup(-204627135499888L)));
                                    String tag = TextLookup.lookup(-204682970074736L);
                                    String message = TextLookup.lookup(-204717329813104L);
                                    message += jsonResponse.getString(TextLookup.lookup(-204755984518768L));
                                    Log.i(tag, message);
                                }
                            }
                            realm.commitTransaction();
                            // Returned from inside try, so the finally block closes the Realm
                            // after this value is chosen.
                            return responseCode;
                        } finally {
                            // A missing field leaves the write uncommitted; closing drops it.
                            realm.close();
                        }
                    } else {
                        // Non-2xx codes are passed back unchanged and nothing is written.
                        return responseCode;
                    }
                } else {
                    // Key mismatch returns 0, the same value as the exception path, so callers
                    // cannot tell the two apart.
                    return 0;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, which are printed and not rethrown.
        return 0;
    }
}
