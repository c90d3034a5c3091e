package ir.dorlevel.dorlevel.helper;

import android.content.Context;
import android.util.Log;

import g.b0;
import g.c0;
import g.n0;
import g.s0;
import g.x0;

import io.realm.b1;
import io.realm.o0;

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
    public static int verifyServerCertificate(Context context) {
        o0.t0(context);
        b1.a configBuilder = new b1.a();
        configBuilder.f(10L);
        configBuilder.d(new MigrationHelper());
        configBuilder.e(TextLookup.lookup(-203781026942576L));
        configBuilder.b(Global.realmKey);
        b1 config = configBuilder.a();
        try {
            {
                String hostname = Global.host;
                SSLSocket socket = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(hostname, 443);
                socket.setSoTimeout(10000);
                socket.startHandshake();
                PublicKey publicKey = socket.getSession().getPeerCertificates()[0].getPublicKey();
                String string = TextLookup.lookup(-203845451452016L);
                CertificateFactory certificateFactory = CertificateFactory.getInstance(string);
                String string_1 = TextLookup.lookup(-203871221255792L);
                InputStream fis = context.getResources().getAssets().open(string_1);
                Certificate hardcodedCert = certificateFactory.generateCertificate(fis);
                // Only talk to the server when its key matches the bundled certificate's key.
                if (String.valueOf(publicKey).equals(String.valueOf(hardcodedCert.getPublicKey()))) {
                    n0 httpClient = new n0();
                    b0 headerNames = new b0();
                    headerNames.a(TextLookup.lookup(-203922760863344L), TextLookup.lookup(-203970005503600L));
                    headerNames.a(TextLookup.lookup(-204051609882224L), TextLookup.lookup(-204077379686000L));
                    headerNames.a(TextLookup.lookup(-204081674653296L), TextLookup.lookup(-204124624326256L));
                    String transparentMode = Global.modeFlag ? TextLookup.lookup(-204257768312432L) : TextLookup.lookup(-204416682102384L);
                    headerNames.a(TextLookup.lookup(-204197638770288L), transparentMode);
                    c0 headers = headerNames.b();
                    s0 requestBuilder = new s0();
                    requestBuilder.g(Global.baseUrl + TextLookup.lookup(-204575595892336L));
                    requestBuilder.e(headers);
                    x0 response = httpClient.q(requestBuilder.a()).t();
                    int responseCode = response.F();
                    String string2 = response.t().J();
                    JSONObject jsonResponse = new JSONObject(string2);
                    if (200 <= responseCode && responseCode <= 299) {
                        {
                            o0 realm = o0.q0(config);
                            Transaction transaction = realm.w0(Transaction.class).g();
                            realm.t();
                            if (transaction!= null) {
                                {
                                    int initAmount = 0;
                                    transaction.writeAmount(initAmount);
                                    transaction.writeCreatedAt(null);
                                    transaction.writeCode(jsonResponse.getString(TextLookup.lookup(-204627135499888L)));
                                    String mehTag = TextLookup.lookup(-204682970074736L);
                                    String mehMsg = TextLookup.lookup(-204717329813104L);
                                    mehMsg += jsonResponse.getString(TextLookup.lookup(-204755984518768L));
                                    Log.i(mehTag, mehMsg);
                                }
                            }
                            realm.J();
                            return responseCode;
                        }
                    } else {
                        return responseCode;
                    }
                } else {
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
        return 0;
    }
}
